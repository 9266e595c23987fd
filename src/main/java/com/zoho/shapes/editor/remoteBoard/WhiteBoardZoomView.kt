/*
 * Turns touch input into panning and pinch-zooming of a whiteboard and reports the resulting board
 * position to a ZoomViewListener. Every event reaching onInterceptTouchEvent or onTouchEvent
 * passes through handleTranslateAndZoom, a small state machine over EditMode; the gesture detector
 * switches it to DRAG on a long press. Moves and zooms are applied through
 * iTalkToInfiniteViewGroup, whose returned scale is tracked in two fields: previousScale is the
 * live pinch scale and previousRenderedScale is the committed one. The iTalkToZoomView object
 * exposes scale, animated focus moves and cursor scrolling to editors, and setZoomViewListener
 * must be called on it before any touch, navigation or animation end, since zoomViewListener is
 * lateinit.
 */
package com.zoho.shapes.editor.remoteBoard

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.show.zoho.shapes.R
import com.zoho.shapes.editor.EditableArea
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.ViewEventType
import com.zoho.shapes.editor.container.scribbleContainer.ScribbleContainer
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.view.DragSelectionView

/**
 * slideId is attached to every tap, long-press and drag event sent to the listener.
 */
internal class WhiteBoardZoomView(
        context: Context,
        private val iTalkToInfiniteViewGroup: InfiniteViewGroup.ITalkToInfiniteViewGroup,
        private val slideId: String
) : FrameLayout(context) {
    /**
     * Last pointer position, used to turn each ACTION_MOVE into a delta while in TRANSLATE;
     * reseeded on ACTION_DOWN and when one of two fingers lifts.
     */
    private var previousEventX: Float = 0.toFloat()
    private var previousEventY: Float = 0.toFloat()
    private lateinit var zoomViewListener: ZoomViewListener
    /**
     * Live scale during a pinch, taken from performActionZoom's return value; it becomes
     * previousRenderedScale only on pointer-up with two pointers or in endZoom.
     */
    private var previousScale: Float = 1.0f
    /**
     * Committed scale, seeded from the group's scaleX; it is the base a pinch ratio multiplies and
     * the factor that converts content offsets into screen pixels in navigateToLocation and
     * translateToLocation.
     */
    private var previousRenderedScale: Float = iTalkToInfiniteViewGroup.getScaleX()
    /**
     * Target scale for a double-tap on a shape.
     */
    private val defaultScaleFactor = 2.0f

    // negative value indicates uninitialised.
    private var initialZoomDistance = -1.0f
    /**
     * Duration in milliseconds of the focus animations started from iTalkToZoomView.
     */
    private val textZoomDuration: Long = 300
    /**
     * Fed only from onTouchEvent, so taps and long presses are recognised only for events
     * delivered to this view's own onTouchEvent.
     */
    private val gestureOnTouchDetector: GestureDetector
    /**
     * Assigned on ACTION_DOWN, long press or startZoom; reading it before any of these throws.
     */
    private lateinit var editMode: EditMode


    init {
        // Lets translated or scaled child content still be drawn beyond this frame's own bounds.
        clipChildren = false
        gestureOnTouchDetector = GestureDetector(context, GestureOnTouchListener())
    }

    /**
     * The gap between the content's current left-top and the target is multiplied by the committed
     * scale to get a pixel translation; for example left 100, toX 40 and scale 2 translate by 120
     * px. Bounds are read again after the move so the reported position includes it.
     */
    fun navigateToLocation(toX: Float, toY: Float, scale: Float) {
        val contentBounds = iTalkToInfiniteViewGroup.performActionUp()
        val xTrans = contentBounds.left - toX
        val yTrans = contentBounds.top - toY

        Log.d("devtag", "updateLocationCalled, previousRenderedScale: $previousRenderedScale, xTrans: $xTrans, yTrans: $yTrans")

        iTalkToInfiniteViewGroup.performTranslation(xTrans  * previousRenderedScale, yTrans * previousRenderedScale)
        zoomViewListener.reDrawBBox()
        val newBounds = iTalkToInfiniteViewGroup.performActionUp()
        zoomViewListener.onEventTriggered(ViewEventType.WhiteBoardLayout.UpdateBoardPosition(
            newBounds.left,
            newBounds.top,
            newBounds.right,
            newBounds.bottom,
            previousRenderedScale
        ))

    }
    /**
     * Same translation as navigateToLocation, without redrawing the bounding box or notifying the
     * listener.
     */
    fun translateToLocation(toX: Float, toY: Float) {
        val contentBounds = iTalkToInfiniteViewGroup.performActionUp()
        val xTrans = contentBounds.left - toX
        val yTrans = contentBounds.top - toY
        iTalkToInfiniteViewGroup.performTranslation(xTrans  * previousRenderedScale, yTrans * previousRenderedScale)
    }

    val iTalkToZoomView: ITalkToZoomView = object : ITalkToZoomView {
        // Returns the committed scale, not the live one during an unfinished pinch.
        override fun getZoomScale(): Float = previousRenderedScale

        override fun getSlideLeftTop(): PointF {
            TODO("Not yet implemented")
        }

        override fun setZoomViewListener(zoomViewListener: ZoomViewListener) {
            this@WhiteBoardZoomView.zoomViewListener = zoomViewListener
        }

        override fun onShapeRemoveTextFocus() {
            // Animates to scale 1.01 so the view-local point (0,0) ends at a quarter of the width
            // and height; if the committed scale is already 1.01 this becomes a pure translation
            // between those points.
            performAnimation(PointF(0f,0f), PointF(width/4f, height/4.0f), 1.01f, 1.01f, textZoomDuration)
        }

        override fun onShapeDoubleTap(rawX: Float, rawY: Float) {

            // Raw coordinates are made local by subtracting this view's window position, then the
            // tapped point is zoomed to scale 2 and placed at the horizontal centre, three padding
            // units (60dp) from the top.
            val location = getLocation()
            val xLocation = rawX - location[0]
            val yLocation = rawY - location[1]
            val editPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
            performAnimation(PointF(xLocation, yLocation), PointF(width/2.0f, 3.0f * editPadding), defaultScaleFactor, defaultScaleFactor, textZoomDuration)
        }

        override fun resetSlide() {
            TODO("Not yet implemented")
        }

        override fun scrollToMakeVisible(rawX: Float, rawY: Float) {
          updateViewOnKeyStroke(arrayOf(rawX,rawY))
        }

        override fun startZoomViewActionMode(callback: ActionMode.Callback): ActionMode {
            // TYPE_FLOATING exists only from API 23, so older devices get the default action mode.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this@WhiteBoardZoomView.startActionMode(callback, ActionMode.TYPE_FLOATING)
            } else {
                this@WhiteBoardZoomView.startActionMode(callback)
            }
        }

        override fun getLocation(): IntArray {
            val location = IntArray(2)
            getLocationInWindow(location)
            return location
        }


        // Keeps the cursor inside a band 40dp from the left and right edges and between 40dp and
        // 160dp from the top. Example with a 40 px padding: a cursor at local y 400 exceeds 320,
        // so scrollYDelta is 320 - 400 = -80 and the content shifts up 80 px, leaving the cursor
        // at 320.
        override fun updateViewOnKeyStroke(cursorPosition: Array<Float>) {
            var scrollXDelta = 0.0f
            var scrollYDelta = 0.0f
            val location = getLocation()
            val xLocation = cursorPosition[0] - location[0]
            val yLocation = cursorPosition[1] - location[1]
            val editPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
            if (xLocation > width.toFloat() - (2 * editPadding)) {
                scrollXDelta = width - (2 * editPadding) - xLocation
            } else if (xLocation < (2 * editPadding)) {
                scrollXDelta = -xLocation + (2 * editPadding)
            }
            if (yLocation > 8 * editPadding) {
                scrollYDelta = 8 * editPadding - yLocation
            } else if (yLocation < 2 * editPadding) {
                scrollYDelta = 2 * editPadding - yLocation
            }
            iTalkToInfiniteViewGroup.performTranslation(scrollXDelta, scrollYDelta)
        }

        override fun getDragSelectionView(): DragSelectionView {
            // The !! throws if no view with this id is in the hierarchy.
            return findViewById(R.id.drag_select_view)!!
        }

        override fun getScribbleContainer(): ScribbleContainer {
            return findViewById(R.id.scribble_container)!!
        }

        // Requires the first child to be a ViewGroup; each EditableArea found overwrites the
        // array, so the last one's window location wins, and (0,0) is returned when there is none.
        override fun getEditorContainerLocation(): IntArray {
            val location = intArrayOf(0, 0)
            for (child in 0 until (getChildAt(0) as ViewGroup).childCount) {
                val lastChild = (getChildAt(0) as ViewGroup).getChildAt(child)
                if (lastChild is EditableArea) {
                    lastChild.editorContainer.getLocationInWindow(location)
                }
            }
            return location
        }

        override fun updateMenuState(menuVisible: Boolean) {
            TODO("Not yet implemented")
        }

        override fun onDeleteViewUpdateLayout() {
        }

        override fun startZoom() {
            // -1 makes the first ZOOM move record its finger distance as the baseline.
            initialZoomDistance = -1.0f
            editMode = EditMode.ZOOM
        }

        // Reports the live scale and commits it, so the next pinch multiplies from the scale
        // reached here.
        override fun endZoom() {
            editMode = EditMode.TRANSLATE
            val contentBounds: RectF = iTalkToInfiniteViewGroup.performActionUp()
            zoomViewListener.onEventTriggered(ViewEventType.WhiteBoardLayout.UpdateBoardPosition(
                contentBounds.left,
                contentBounds.top,
                contentBounds.right,
                contentBounds.bottom,
                previousScale
            ))
            previousRenderedScale = previousScale
        }
    }

    /**
     * Swaps the just-finished animation for a 1 ms no-op translation, leaving the view's animation
     * slot without the finished transform once the group's real translation or zoom has been
     * applied.
     */
    private fun removeFlicker() {
        val removeFlickerAnimation = TranslateAnimation(0f, 0f, 0f, 0f)
        removeFlickerAnimation.duration = 1
        animation = removeFlickerAnimation
    }

    /**
     * activePoint is the local point to move and scaleFactor is where it should end up; scaleX and
     * scaleY are absolute scales compared against the committed scale.
     */
    private fun performAnimation(activePoint: PointF, scaleFactor: PointF, scaleX: Float, scaleY: Float, zoomDuration: Long) {

        // Exact float comparison: only a target equal to the committed scale takes the
        // pure-translation path.
        if (scaleX / previousRenderedScale == 1.0f && (scaleY / previousRenderedScale == 1.0f)) {
            val xTranslation = scaleFactor.x - activePoint.x
            val yTranslation = scaleFactor.y - activePoint.y
            val translateAnimation = TranslateAnimation(0f, xTranslation, 0f, yTranslation)
            translateAnimation.duration = zoomDuration
            animation = translateAnimation
            
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // The animation only moves pixels, so the real translation is applied to the group
                // once it ends, keeping the content where the animation left it.
                override fun onAnimationEnd(animation: Animation?) {
                    iTalkToInfiniteViewGroup.
                        performTranslation(xTranslation,yTranslation )
                    removeFlicker()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            requestLayout()

        } else {
            // Scaling by ratio r about pivot p maps a to p + r(a - p); setting that to the target
            // t gives p = (r·a - t) / (r - 1). Example: r = 2, a = 100, t = 60 gives p = 140, and
            // 140 + 2(100 - 140) = 60.
            val pivotX = (scaleX / previousRenderedScale *  activePoint.x -  scaleFactor.x) / ((scaleX / previousRenderedScale) - 1)
            val pivotY:   Float    = (scaleY / previousRenderedScale *  activePoint.y - scaleFactor.y)/ ((scaleY/ previousRenderedScale) - 1)
            val scaleAnimation = ScaleAnimation(1.0f, scaleX / previousRenderedScale, 1.0f, scaleY / previousRenderedScale, pivotX, pivotY)
            scaleAnimation.duration = zoomDuration
            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Commits the scale the group actually applied.
                    previousRenderedScale =
                            iTalkToInfiniteViewGroup.performActionZoom(scaleX, scaleY, pivotX, pivotY)
                    removeFlicker()
                    zoomViewListener.reDrawBBox()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            animation = scaleAnimation
            requestLayout()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Tracks gestures on events headed for children while returning the default result, so
        // children still receive them.
        handleTranslateAndZoom(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureOnTouchDetector.onTouchEvent(event)
        handleTranslateAndZoom(event)
        // Always consumes, so the rest of the gesture keeps arriving here.
        return true
    }

    private fun handleTranslateAndZoom(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                previousEventX = event.x
                previousEventY = event.y
                editMode = EditMode.TRANSLATE
            }
            // Translate and zoom report the content bounds with the committed scale; a drag
            // instead reports where the drag ended.
            MotionEvent.ACTION_UP -> {
                when (editMode) {
                    EditMode.TRANSLATE, EditMode.ZOOM -> {
                        val contentBounds: RectF = iTalkToInfiniteViewGroup.performActionUp()
                        zoomViewListener.onEventTriggered(ViewEventType.WhiteBoardLayout.UpdateBoardPosition(
                            contentBounds.left,
                            contentBounds.top,
                            contentBounds.right,
                            contentBounds.bottom,
                            previousRenderedScale
                        ))
                    }
                    EditMode.DRAG -> { zoomViewListener.onEventTriggered(
                        ViewEventType.Slide.LongPressDragUp(event.x ,event.y, slideId)
                    )}
                }
                zoomViewListener.reDrawBBox()
            }
            // Translate moves by the change since the last event; zoom rescales around the
            // two-finger midpoint.
            MotionEvent.ACTION_MOVE -> when (editMode) {
                EditMode.TRANSLATE -> {
                    val xTrans = (event.x - previousEventX)
                    val yTrans = (event.y - previousEventY)
                    iTalkToInfiniteViewGroup.performTranslation(xTrans, yTrans)
                    previousEventX = event.x
                    previousEventY = event.y
                }
                EditMode.ZOOM -> {
                    val point1 = PointF(event.getX(0), event.getY(0))

                    val point2 = PointF(event.getX(1), event.getY(1))
                    val midPoint = MathUtil.getMidPoint(point1, point2)
                    val distance = MathUtil.distanceBetweenPoints(point1.x, point1.y, point2.x, point2.y)
                    if (initialZoomDistance == -1.0f) {
                        initialZoomDistance = distance
                    }
                    // Ratio of current to starting finger distance times the committed scale; for
                    // example 300 px against 200 px at scale 1.5 gives 2.25.
                    val value = distance / initialZoomDistance
                    val changingScale = value * previousRenderedScale
                    // Skips the zoom call when the scale has not changed since the last move.
                    if (changingScale != previousScale) {
                        previousScale = iTalkToInfiniteViewGroup.
                            performActionZoom(changingScale, changingScale, midPoint.x, midPoint.y)
                    }
                }
                EditMode.DRAG -> {zoomViewListener.onEventTriggered(ViewEventType.Slide.LongPressAndDrag(
                    event.x, event.y, slideId
                )) }
            }

            // A second finger switches to ZOOM; with exactly two pointers the baseline distance is
            // recorded and the live scale restarts from the committed one.
            MotionEvent.ACTION_POINTER_DOWN -> {
                editMode = EditMode.ZOOM

                when(editMode) {
                    EditMode.ZOOM -> {
                        if (event.pointerCount == 2) {
                            val spaceX = event.getX(0)
                            val spaceY = event.getY(0)
                            val x = event.getX(1)
                            val y = event.getY(1)
                            initialZoomDistance = MathUtil.distanceBetweenPoints(spaceX, spaceY, x, y)
                            previousScale = previousRenderedScale
                        }
                    }
                    else -> {}
                }

            }
            // With two pointers down, one is lifting: the remaining finger reseeds the translate
            // origin so the next move does not jump, and the pinch scale is committed.
            MotionEvent.ACTION_POINTER_UP -> when(editMode) {
                EditMode.ZOOM -> {
                    if (event.pointerCount == 2) {
                        editMode = EditMode.TRANSLATE
                        val pointerIndex = event.actionIndex
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        previousEventX = event.getX(newPointerIndex)
                        previousEventY = event.getY(newPointerIndex)
                        previousRenderedScale = previousScale
                    }
                }
                else -> {}
            }
        }
    }

    private enum class EditMode {
        TRANSLATE,
        ZOOM,
        DRAG
    }

    private inner class GestureOnTouchListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Coordinates are normalised by the listener's layout size; x 270 on a 1080 px width is
         * sent as 0.25.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            zoomViewListener.onEventTriggered(ViewEventType.Slide.SingleTapConfirmed(
                e.x/zoomViewListener.layoutWidth,
                e.y/zoomViewListener.layoutHeight,
                slideId
            ))
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            zoomViewListener.onEventTriggered(ViewEventType.Slide.LongPressDown(e.x, e.y, slideId))
            // DRAG lasts until the next ACTION_DOWN, so the following moves and the lift are sent
            // as drag events.
            editMode = EditMode.DRAG
        }

    }

}
