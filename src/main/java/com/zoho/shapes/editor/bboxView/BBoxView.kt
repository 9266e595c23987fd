/*
 * Serves as the base view for a shape's bounding box, turning gesture callbacks into calls on an
 * optional BBoxEventListener, each tagged with shapeID. It also gives subclasses zoom-scaled sizes
 * and handle-drawing helpers. The sizes are computed once, at construction, from the zoom scale at
 * that moment, so later zoom changes do not resize them. A double tap sets a flag that silences
 * later long-press callbacks.
 */
package com.zoho.shapes.editor.bboxView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.perceiver.BBoxEventListener

abstract class BBoxView(context: Context, val shapeID:String, internal var isSnapEnable: Boolean, protected val iTalkToZoomView: ITalkToZoomView, private  val isTableView: Boolean):View(context),
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener{

    /**
     * Exposed as a plain field to Java callers. While it is null, every gesture is still consumed
     * but no callback fires.
     */
    @JvmField
    protected var bBoxEventListener : BBoxEventListener? = null

    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var gDetector : GestureDetector

    /**
     * Set in onDoubleTapEvent and read in onLongPress; it is protected so subclasses can read or
     * clear it.
     */
    protected var isDoubleTapConfirmed :Boolean = false

    /**
     * Converts dp to pixels, then divides by zoom so the radius shrinks as zoom grows. For
     * example, 10dp at density 2 is 20px, and at zoom 2 that gives 10.
     */
    protected val radiusTouch = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics) / iTalkToZoomView.getZoomScale()
    protected val radiusDisp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics) / iTalkToZoomView.getZoomScale()
    /**
     * Table views keep the full dp padding, while other views divide it by zoom. At density 2 and
     * zoom 2, that is 100 against 50.
     */
    val bBoxPadding = if(isTableView){
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50f, context.resources.displayMetrics)
                         }else{
                         TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50f, context.resources.displayMetrics) / iTalkToZoomView.getZoomScale()
                         }
    /**
     * COMPLEX_UNIT_PX returns 3 unchanged, so only the zoom division applies: 1.5 at zoom 2.
     */
    protected  val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 3F, context.resources.displayMetrics) / iTalkToZoomView.getZoomScale()


    protected fun getBBoxEventListener():BBoxEventListener?{

        return bBoxEventListener
    }

    protected fun setBBoxEventListener(bBoxEventListener: BBoxEventListener?) {
        this.bBoxEventListener = bBoxEventListener
    }
    /*Listener Related Methods*/

    override fun onDown(motionEvent: MotionEvent): Boolean {
        // Returning true consumes the down event.
        return true
    }

    override fun onShowPress(motionEvent: MotionEvent) {

    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(motionEvent: MotionEvent?, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return true
    }

    override fun onLongPress(motionEvent: MotionEvent) {

        // A long press is ignored once a double tap has been handled.
        if(!isDoubleTapConfirmed) {
            // Fires only while no double tap has been recorded on this view.
            bBoxEventListener?.onBBoxLongPress(shapeID)
        }
    }

    override fun onFling(motionEvent: MotionEvent?, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        // Called only once the detector knows no second tap followed, so a double tap never
        // triggers this as well.
        bBoxEventListener?.onBBoxSingleTapConfirmed(shapeID)
        return true
    }

    override fun onDoubleTap(motionEvent: MotionEvent) : Boolean {
        return true
    }

    override fun onDoubleTapEvent(motionEvent: MotionEvent) : Boolean {
        // GestureDetector calls this for the down, move and up events of the second tap, so the
        // listener may be called several times per double tap, each time with raw screen
        // coordinates.
        bBoxEventListener?.onBBoxDoubleTap(motionEvent.rawX,motionEvent.rawY,shapeID)
        isDoubleTapConfirmed = true
        return  true
    }

    /** A handle: a square of the given side centred on (centerX, centerY). */
    protected fun drawSquare(canvas: Canvas, centerX: Float, centerY: Float, side: Float, paint: Paint) {
        // With centre (10,10) and side 4, this draws the rectangle from (8,8) to (12,12).
        canvas.drawRect(centerX - side / 2, centerY - side / 2, centerX + side / 2, centerY + side / 2, paint)
    }

    /** A modifier handle: a square turned 45 degrees, its corners radius from (centerX, centerY). */
    protected fun drawDiamond(canvas: Canvas, centerX: Float, centerY: Float, radius: Float, paint: Paint) {
        // With centre (0,0) and radius 5, the path visits (0,-5), (5,0), (0,5) and (-5,0), then
        // closes.
        val path = Path()
        path.moveTo(centerX, centerY - radius)
        path.lineTo(centerX + radius, centerY)
        path.lineTo(centerX, centerY + radius)
        path.lineTo(centerX - radius, centerY)
        path.close()
        canvas.drawPath(path, paint)
    }

    open fun reDrawBBoxView() {
        // Subclasses may override this; the base version only schedules onDraw through invalidate.
        invalidate()
    }

    enum class BBoxTouchMode{ HEADEND_POINT, TAILEND_POINT, MODIFIER_FIRST, MODIFIER_SECOND, MODIFIER_THIRD, MODIFIER_FOURTH, TOP_LEFT, TOP_MIDDLE, TOP_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_MIDDLE, BOTTOM_RIGHT, ANCHOR, MIDDLE_LEFT_CONNECTOR_POINT, MIDDLE_RIGHT_CONNECTOR_POINT, TOP_MIDDLE_CONNECTOR_POINT, BOTTOM_MIDDLE_CONNECTOR_POINT, ROTATE, DRAG, NONE}

    /**
     * Each product fixes both the single-shape anchor placement and the multi-shape box style.
     * Both products use MultipleBBox and differ only in anchor placement.
     */
    enum class ProductName(internal val bBoxDesign: BBoxDesign, internal val multipleShapeBBoxDesign: MultiShapeBBoxDesign){
        SHOW(BBoxDesign.ANCHOR_ON_TOP, MultiShapeBBoxDesign.MultipleBBox),
        REMOTE_BOARD(BBoxDesign.ANCHOR_ON_CORNER, MultiShapeBBoxDesign.MultipleBBox)
    }

    enum class BBoxDesign {ANCHOR_ON_TOP, ANCHOR_ON_CORNER}
    enum class MultiShapeBBoxDesign {MultipleBBox, SingleBBox}
    enum class ShapeTouchMode {TOP_MOST, BOTTOM_MOST, RIGHT_MOST, LEFT_MOST, TOP_RIGHT_MOST, TOP_LEFT_MOST, BOTTOM_RIGHT_MOST, BOTTOM_LEFT_MOST}
}
