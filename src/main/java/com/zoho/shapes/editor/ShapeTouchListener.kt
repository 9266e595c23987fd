/*
 * Routes a shape view's touches into ViewEventType events on a ShapeEventListener. Each event
 * carries the shape id, the parent shape id and the slide id. Raw touches drive Down, Move, Up and
 * Cancel, while a GestureDetector fed the same events adds taps, double taps and long presses.
 */
package com.zoho.shapes.editor

import Show.Fields
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ShapeView

/**
 * Turns touches on a shape's path into the shape events of the editable area. Touches off the
 * path are left to the shapes below. Moves are reported in slide units (screen distance divided by
 * the editor's zoom).
 */
class ShapeTouchListener(
    private val baseShapeView: BaseShapeView,
    private val baseParentShapeId: String?,
    private val shapeEventListener: ShapeEventListener,
    private val slideId: String
) : View.OnTouchListener {

    /** The kinds of empty placeholder a tap can ask to fill. */
    enum class PlaceHolderType { PICTURE }

    /**
     * Read from the view on each event, so events always carry the view's current id.
     */
    private val shapeId: String
        get() = baseShapeView.shapeId

    /**
     * Screen (raw) coordinates of the previous event; raw values stay steady even when the view
     * itself moves during a drag.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    private val gestureDetector = GestureDetector(baseShapeView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            shapeEventListener.onEventTriggered(ViewEventType.Shape.SingleTapUp(e.rawX, e.rawY, shapeId, baseParentShapeId, slideId))
            return true
        }

        // GestureDetector calls this only after the double-tap timeout passes with no second tap,
        // so a single tap sends SingleTapUp first and this event later.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            shapeEventListener.onEventTriggered(ViewEventType.Shape.SingleTapConfirmed(shapeId, baseParentShapeId, slideId))
            // A tap on an empty picture placeholder also asks for a picture.
            if (baseShapeView is ShapeView && baseShapeView.shape.nvOProps.nvProps.placeHolder.type == Fields.ShapeField.PlaceHolderType.PICT) {
                shapeEventListener.onEventTriggered(ViewEventType.ImagePlaceHolder.SingleTapConfirmed(PlaceHolderType.PICTURE, shapeId))
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            shapeEventListener.onEventTriggered(ViewEventType.Shape.DoubleTapConfirmed(e.rawX, e.rawY, shapeId, baseParentShapeId, slideId))
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            shapeEventListener.onEventTriggered(ViewEventType.Shape.LongPressDown(shapeId, baseParentShapeId, slideId))
        }
    })

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning false on the down makes the view receive no more of the gesture, so a touch
        // outside the path goes to the views beneath it.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !baseShapeView.isTouchOnShapePath(event.x, event.y)) {
            return false
        }
        // The detector sees every event, including the down, before the raw events are reported.
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                shapeEventListener.onEventTriggered(ViewEventType.Shape.Down(shapeId, baseParentShapeId, slideId))
            }
            MotionEvent.ACTION_MOVE -> {
                val zoom = shapeEventListener.editorScale
                // At zoom 2, a 10 px finger move gives a diffX of 5.
                val diffX = (event.rawX - lastRawX) / zoom
                val diffY = (event.rawY - lastRawY) / zoom
                // Updated on every move, so each Move event reports only the step since the last
                // one.
                lastRawX = event.rawX
                lastRawY = event.rawY
                // Moves with no change are not reported.
                if (diffX != 0f || diffY != 0f) {
                    shapeEventListener.onEventTriggered(ViewEventType.Shape.Move(diffX, diffY, shapeId, baseParentShapeId, slideId))
                }
            }
            MotionEvent.ACTION_UP ->
                shapeEventListener.onEventTriggered(ViewEventType.Shape.Up(shapeId, baseParentShapeId, slideId))
            MotionEvent.ACTION_CANCEL ->
                shapeEventListener.onEventTriggered(ViewEventType.Shape.Cancel(shapeId, baseParentShapeId, slideId))
        }
        return true
    }
}
