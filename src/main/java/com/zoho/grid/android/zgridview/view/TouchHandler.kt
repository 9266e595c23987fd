/*
 * A transparent View that receives raw touch, mouse-wheel and drag events for the grid and turns
 * them into calls on a TouchListener (the GridManager) and the GridViewController. onTouchEvent
 * passes every MotionEvent to a GestureDetector and a ScaleGestureDetector first. Their callbacks
 * choose between panning the sheet, moving a selection box, pinch zoom and long-press
 * drag-and-drop. Flings run on a Scroller that computeScroll advances frame by frame, forwarding
 * each step to scrollSheetOnMove. Near a grid edge, calcVelocityAndDrag starts a Handler loop that
 * repeats a scroll every 20 ms until an up, a drop, a drag end or the next move removes it, and
 * ACTION_UP resets the shared mode, selection and velocity fields.
 */
package com.zoho.grid.android.zgridview.view

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.DragEvent
import android.view.GestureDetector
import android.view.InputDevice
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller

import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.GridManager
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.GridViewUtils

/**
 * Handles touch, gesture, fling and drag-and-drop events of the grid
 */
class TouchHandler : View {
    /**
     * Shadow builder assigned at each long-press drag start; being lateinit, reading it before the
     * first drag throws.
     */
    internal lateinit var myShadow: DragShadowBuilder
    /**
     * Set only by onShowPress for mouse input; while true, the next onScroll may pick a selection
     * box under the start point. Cleared on down, tap-up and finger up.
     */
    private var isShowPress: Boolean = false
    private lateinit var gridViewController: GridViewController
    private var gridManagerListener: TouchListener? = null
    /**
     * Start point of the current pan, recorded by onDown and onFling; computeScroll passes it with
     * every fling step.
     */
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    private var mScaleDetector: ScaleGestureDetector? = null
    /**
     * fling scroller
     */
    private var mScroller: Scroller? = null
    private var edgeEffect: EdgeEffect? = null
    /**
     * Running scroll offset that onScroll accumulates and clamps at zero; onMeasure resets both to
     * the view size.
     */
    private var distX: Float = 0.toFloat()
    private var distY: Float = 0.toFloat()
    /**
     * Matrix used to stored the Matrix values
     */
    internal var matrix: Matrix = Matrix()
    private var m: FloatArray? = null
    private var vc: ViewConfiguration? = null
    private var mMinFlingVelocity: Int = 0

    /**
     * Total scrollable extent set by setMaxScrollVal; fling and computeScroll subtract the view
     * size to get the largest scroll position.
     */
    private var maxHorScroll: Int = 0
    private var maxVerScroll: Int = 0

    /**
     * Edge auto-scroll loop; scrollActive is true while mStatusChecker is posted, and every stop
     * path removes the callback and clears the flag together.
     */
    private var mHandler: Handler? = null
    private var mStatusChecker: Runnable? = null
    private var scrollActive: Boolean = false
    /**
     * Selection type of the main box captured when a drag starts; during a long-press drag 1 drops
     * horizontal auto-scroll and 2 drops vertical.
     */
    private var dragType: Int = 0
    /**
     * NONE, DRAG or ZOOM; any event with more than one pointer forces ZOOM, and onScroll does not
     * pan while in ZOOM.
     */
    private var mode = NONE
    /**
     * True from onFling until the Scroller finishes in computeScroll; while true, ACTION_UP leaves
     * isScrolling set.
     */
    private var isFling: Boolean = false
    private var fingerCount: Int = 0
    /**
     * True when the gesture began on a selection box or was a single tap; routes onScroll to
     * moving the box instead of the sheet and blocks flings.
     */
    private var selectionBoxTouched: Boolean = false
    /**
     * Auto-scroll step chosen once when an edge zone is entered; a non-zero value is reused, and
     * it is zeroed on finger up and on moves outside auto-scroll.
     */
    private var xVelocity: Int = 0
    private var yVelocity: Int = 0
    private var selectionBoxObj: CustomSelectionBox? = null
    private var mVelocityTracker: VelocityTracker? = null
    /**
     * Offset [x, y] from the box's top-left to the top-left of the cell under the long press;
     * subtracted from drag points before getRowColPositionOnDrag.
     */
    private var xyDiff: FloatArray = FloatArray(2)
    /**
     * [0] and [1] hold the grab offset inside the box so the floating image keeps the same spot
     * under the finger; [2] and [3] hold the box width and height.
     */
    private var imageParams: FloatArray = FloatArray(4)

    /**
     * ImageView dragStart dragDrop Listener
     */
    internal var onDragListener: View.OnDragListener = object : View.OnDragListener {


        override fun onDrag(v: View, event: DragEvent): Boolean {
            val container = gridViewController.getGridViewLayout() as ViewGroup
            val action = event.action
            when (action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    // ViewGroup.addView throws if the child already has a parent, so any earlier
                    // copy is removed; re-adding also places it last, drawn above the grid.
                    if (container.indexOfChild(imageView) != -1) {
                        container.removeView(imageView)
                    }
                    container.addView(imageView)
                    imageView?.visibility = View.VISIBLE
                    gridManagerListener?.onDragStart()
                    val cBox = gridViewController.getMainSelectionBox()
                    dragType = cBox.selectionType
                }

                DragEvent.ACTION_DRAG_LOCATION -> {
                    val cx = event.x.toInt()
                    val cy = event.y.toInt()
                    val curCustomBox = gridViewController.getMainSelectionBox()

                    // Reports the drag point shifted by xyDiff so it lines up with the grabbed
                    // cell.
                    gridManagerListener?.getRowColPositionOnDrag(cx - xyDiff[0], cy - xyDiff[1])
                    // In RTL x is mirrored against the view width: width 1000, event.x 300, grab
                    // offset 40 gives 1000 - 260 = 740.
                    imageView?.x = if (gridViewController.isRtl()) {
                        gridViewController.getViewWidth() - (event.x - imageParams[0])
                    } else {
                        event.x - imageParams[0]
                    }
                    imageView?.y = event.y - imageParams[1]
                    // Each location event stops any running loop and may restart it at the new
                    // point, because the loop's runnable keeps fixed coordinates.
                    dragAndDropScrollInfinite(event, curCustomBox)
                }

                DragEvent.ACTION_DROP -> {
                    if (scrollActive) {
                        mHandler?.removeCallbacks(mStatusChecker!!)
                        scrollActive = false
                    }
                    // The image leaves the layout on drop; ENDED also hides it, covering a drag
                    // that ends without a drop.
                    container.removeView(imageView)
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    imageView?.visibility = View.INVISIBLE
                    if (scrollActive) {
                        mHandler?.removeCallbacks(mStatusChecker!!)
                        scrollActive = false
                    }
                    // Called on every drag end, dropped or not.
                    gridManagerListener?.onLongPressDrop()
                    selectionBoxTouched = false
                }
            }

            // Returning true, including for ACTION_DRAG_STARTED, keeps this listener receiving the
            // rest of the drag's events.
            return true
        }
    }

    private var imageView: ImageView? = null
    private var gestureDetector: GestureDetector? = null


    /**
     * Both constructors set the controller and listener before initialize, which only builds
     * detectors and scroll helpers.
     */
    constructor(context: Context, attrs: AttributeSet, gridManager: GridManager) : super(context, attrs) {
        this.gridViewController = gridManager.gridViewController
        this.gridManagerListener = gridManager
        initialize()
    }

    constructor(context: Context, gridViewController: GridViewController, gridManager: GridManager) : super(context) {
        this.gridViewController = gridViewController
        this.gridManagerListener = gridManager
        initialize()
    }

    /**
     * Drag and drop Scroll Implementation
     *
     * @param event           current drag event
     * @param curCustomSelBox box which is selected by selection handler to move it.
     */
    private fun dragAndDropScrollInfinite(event: DragEvent, curCustomSelBox: CustomSelectionBox) {
        if (scrollActive) {
            mHandler?.removeCallbacks(mStatusChecker!!)
            scrollActive = false
        }
        calcVelocityAndDrag(event.x, event.y, curCustomSelBox, true)

    }

    /**
     * Initailize the GestureDetector for zooming and scaling
     */
    private fun initialize() {
        super.setClickable(true)
        if (!isInEditMode) {
        }

        edgeEffect = EdgeEffect(context)
        edgeEffect!!.setColor(-0x10000)

        gestureDetector = GestureDetector(context, MyGestureDetector())
        mScaleDetector = ScaleGestureDetector(context, ScaleListener())

        mScroller = Scroller(context)

        // 0 equals View.OVER_SCROLL_ALWAYS.
        setOverScrollMode(0)
        matrix = Matrix()
        m = FloatArray(9)

        vc = ViewConfiguration.get(context)

        mMinFlingVelocity = vc!!.scaledMinimumFlingVelocity
    }

    /**
     * Must run before a fling for meaningful bounds; an extent smaller than the view gives a
     * negative upper bound.
     */
    internal fun setMaxScrollVal(hor: Int, ver: Int) {
        maxHorScroll = hor
        maxVerScroll = ver
    }

    /**
     * Both detectors see the event before the switch, so their callbacks have already updated mode
     * and selection state when ACTION_UP is handled. Always returns true so the view keeps getting
     * the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        fingerCount = event.pointerCount

        gestureDetector?.onTouchEvent(event)
        mScaleDetector?.onTouchEvent(event)
        if (fingerCount > 1)
            mode = ZOOM

        gridManagerListener?.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_POINTER_UP -> {
                mode = NONE
            }

            MotionEvent.ACTION_CANCEL -> mode = NONE

            MotionEvent.ACTION_POINTER_DOWN -> {
                mode = ZOOM
            }

            MotionEvent.ACTION_UP -> {

                // A running fling keeps isScrolling true after the finger lifts; computeScroll
                // clears it when the Scroller stops.
                if (!isFling)
                    isScrolling = false
                if (scrollActive) {
                    mHandler?.removeCallbacks(mStatusChecker!!)
                }

                isShowPress = false
                scrollActive = false

                xVelocity = 0
                yVelocity = 0

                mode = NONE

                // Ends a box gesture: the box gets onUp, the box and flag are cleared, and the
                // tracker is recycled and nulled so it is not used after recycling. In this case
                // scrollSheetOnUp is not called.
                if (selectionBoxTouched) {
                    if (selectionBoxObj != null) {
                        selectionBoxObj!!.onUp(event.x, event.y, event)
                        selectionBoxObj = null
                    }
                    selectionBoxTouched = false
                    if (mVelocityTracker != null) {
                        mVelocityTracker!!.recycle()
                        mVelocityTracker = null
                    }
                } else {
                    gridManagerListener?.scrollSheetOnUp()
                }
            }
            else -> {
            }
        }

        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

    }

    /**
     * Drops any previous fling and starts a new one at half speed, bounded to 0..extent minus view
     * size. Example: velocity 3000 gives 1500; maxHorScroll 5000 and width 1000 give a maximum x
     * of 4000. The posted frame triggers computeScroll.
     */
    private fun fling(velocityX: Int, velocityY: Int) {
        val oldX = scrollX
        val oldY = scrollY
        mScroller?.forceFinished(true)
        mScroller?.fling(oldX, oldY, velocityX / 2, velocityY / 2, 0, maxHorScroll - getWidth(), 0,
                maxVerScroll - getHeight())
        postInvalidateOnAnimation()
    }

    /**
     * Runs each frame while the Scroller is active. The old position is clamped to range, then
     * diff = old - new is sent to the sheet; a positive diffX is doubled, so old 400 and current
     * 300 give 200. When zoom is below 1 each diff is scaled by 1 - zoom/ratio; zoom 0.5 with a
     * ratio of 1 halves it.
     */
    override fun computeScroll() {
        if (mScroller != null) {
            if (mScroller!!.computeScrollOffset()) {
                var oldX = scrollX
                var oldY = scrollY
                val x = mScroller!!.currX
                val y = mScroller!!.currY
                val range = maxHorScroll - getWidth()
                val verRange = maxVerScroll - getHeight()

                if (oldX > range)
                    oldX = range
                if (oldY > verRange)
                    oldY = verRange

                if (oldX != x || oldY != y) {
                    val overScrolledX = (oldX - x).toFloat()
                    val overScrolledY = (oldY - y).toFloat()

                    var diffX = overScrolledX
                    var diffY = overScrolledY
                    if (diffX > 0) {
                        diffX *= 2f
                    }

                    if (gridViewController.getZoom() < 1) {
                        diffY -= gridViewController.getZoom() / GridViewUtils.getScalingRatio(context) * diffY
                        diffX -= gridViewController.getZoom() / GridViewUtils.getScalingRatio(context) * diffX
                    }


                    gridManagerListener?.scrollSheetOnMove(lastTouchX, lastTouchY, diffX, diffY, false)

                    // Moves this view's own scroll by the same step, allowing OVERSCROLL_DISTANCE
                    // pixels past each bound; onOverScrolled applies the result.
                    overScrollBy(x - oldX, y - oldY, oldX, oldY, range, verRange,
                            OVERSCROLL_DISTANCE, OVERSCROLL_DISTANCE, false)
                }

                // Keeps computeScroll called until computeScrollOffset returns false.
                postInvalidate()
            } else if (isFling) {
                isFling = false
                isScrolling = false
            }
        }
    }

    /**
     * Each mouse wheel event moves the sheet a fixed 100 vertically: a negative AXIS_VSCROLL sends
     * +100, anything else, zero included, sends -100. Other generic events go to the superclass.
     */
    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.source == InputDevice.SOURCE_MOUSE && event.action == MotionEvent.ACTION_SCROLL) {
                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0) {
                    gridManagerListener?.scrollSheetOnMove(event.x, event.y, 0f, 100f, false)
                } else {
                    gridManagerListener?.scrollSheetOnMove(event.x, event.y, 0f, -100f, false)
                }
                return true
            }
        }
        return super.onGenericMotionEvent(event)
    }

    /**
     * Applies the position computed by overScrollBy and shows the scrollbars.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.scrollTo(scrollX, scrollY)
        awakenScrollBars()
    }

    /**
     * Aborts only an unfinished fling; the scroller is then finished, so the next computeScroll
     * clears isFling.
     */
    internal fun stopScrolling() {
        if (mScroller != null) {
            if (!mScroller!!.isFinished) {
                mScroller!!.abortAnimation()
                isScrolling = false
            }
        }
    }

    /**
     * getWidth and getHeight return the last laid-out size, not the one just measured, so on the
     * first pass both are zero.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        distX = getWidth().toFloat()
        distY = getHeight().toFloat()
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        /**
         * A scale gesture starts only with two or more fingers and mode not DRAG; returning false
         * makes the detector ignore the rest of that scale.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return if (fingerCount >= 2 && mode != DRAG) {
                mode = ZOOM
                gridManagerListener?.onScaleStart(detector)
                true
            } else
                false

        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Passes the view size with each scale step.
            gridManagerListener?.onScale(detector, getWidth(), getHeight())
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            gridManagerListener?.onScaleEnd(detector)
        }
    }

    /**
     * Calculate velocity and drag for focus point
     *
     * @param cx            position coordinate x
     * @param cy            position coordinate y
     * @param selectionType object which contains information about selection
     * @param isLongPress   long press behaviour
     */
    private fun calcVelocityAndDrag(cx: Float, cy: Float, selectionType: CustomSelectionBox, isLongPress: Boolean) {
        var velX = 0
        var velY = 0
        val threshold = 100
        // When null, only the bottom and right edges trigger auto-scroll.
        val freezCellInfo = gridViewController.gridManager.getFreezeCellsInfo()
        if (cy > gridViewController.getGridHeight() - threshold) {
            scrollActive = true
            if (yVelocity == 0) {
                if (mVelocityTracker != null) {
                    yVelocity = if (Math.abs(mVelocityTracker!!.yVelocity).toInt() / 2 < 20)
                        20
                    else
                        Math.abs(mVelocityTracker!!.yVelocity).toInt() / 2
                }
            }

            velY = yVelocity

        } else if (freezCellInfo != null) {
            if (cy < freezCellInfo.freezedListRowHt + gridViewController.getColHeaderHeight() + threshold
                    && cy > freezCellInfo.freezedListRowHt + gridViewController.getColHeaderHeight()) {
                scrollActive = true
                if (yVelocity == 0) {
                    if (mVelocityTracker != null) {
                        yVelocity = if (Math.abs(mVelocityTracker!!.yVelocity).toInt() / 2 < 20)
                            20
                        else
                            Math.abs(mVelocityTracker!!.yVelocity).toInt() / 2
                    }
                }
                velY = -yVelocity
            }

        }
        if (cx > gridViewController.getGridWidth() - threshold) {
            scrollActive = true
            if (xVelocity == 0) {
                if (mVelocityTracker != null) {
                    xVelocity = if (Math.abs(mVelocityTracker!!.xVelocity).toInt() / 2 < 20) 20 else Math.abs(mVelocityTracker!!.xVelocity).toInt() / 2
                }

            }

            velX = xVelocity

        } else if (freezCellInfo != null) {
            if (cx < freezCellInfo.freezedListColumnsWt + gridViewController.getRowHeaderWidth() + threshold
                    && cx > freezCellInfo.freezedListColumnsWt + gridViewController.getRowHeaderWidth()) {
                scrollActive = true
                if (xVelocity == 0) {
                    if (mVelocityTracker != null) {
                        xVelocity = if (Math.abs(mVelocityTracker!!.xVelocity).toInt() / 2 < 20) 20 else Math.abs(mVelocityTracker!!.xVelocity).toInt() / 2
                    }
                }

                velX = -xVelocity

            }
        }

        // Callers clear scrollActive before calling, so here it reflects only this call's zones.
        if (scrollActive) {
            if (isLongPress && dragType == 1) {
                velX = 0
            } else if (isLongPress && dragType == 2) {
                velY = 0
            }
            scrollInfinite(cx, cy, velX, velY, selectionType, isLongPress)
        }
    }

    /**
     * Scrolling Implementation
     *
     * @param px              coordinate x
     * @param py              coordinate y
     * @param xVal            horizontal scroll step
     * @param yVal            vertical scroll step
     * @param curCustomSelBox touched selection box
     * @param isLongPress     whether the scroll comes from a long-press drag
     */
    private fun scrollInfinite(px: Float, py: Float, xVal: Int, yVal: Int,
                               curCustomSelBox: CustomSelectionBox, isLongPress: Boolean) {
        mHandler = Handler()
        mStatusChecker = object : Runnable {
            override fun run() {
                try {
                    var veloX = xVal
                    var veloY = yVal
                    // Same zoom scaling as computeScroll, truncated to Int: 20 at zoom 0.5 with a
                    // ratio of 1 gives 10.
                    if (gridViewController.getZoom() < 1) {
                        veloX -= (gridViewController.getZoom() / GridViewUtils.getScalingRatio(context) * veloX).toInt()
                        veloY -= (gridViewController.getZoom() / GridViewUtils.getScalingRatio(context) * veloY).toInt()
                    }


                    gridManagerListener?.scrollSheetOnMove(px, py, veloX.toFloat(), veloY.toFloat(), true)
                    // A long-press drag reports the shifted point; otherwise the box moves, with
                    // the last flag false when the tracked box's type is 1 or 2.
                    if (isLongPress)
                        gridManagerListener?.getRowColPositionOnDrag(px - xyDiff[0], py - xyDiff[1])
                    else {
                        val tempIsBox = selectionBoxObj != null && (selectionBoxObj!!.getSelectionType() == 1 || selectionBoxObj!!.getSelectionType() == 2)
                        curCustomSelBox.onMove(px, py, veloX.toFloat(), veloY.toFloat(), !tempIsBox)
                    }
                    // Keeps the floating image under the finger, using the same RTL mirroring as
                    // the drag listener.
                    if (imageView != null) {
                        imageView!!.x = if (gridViewController.isRtl()) gridViewController.getViewWidth().toFloat() - (px - imageParams[0]) else (px - imageParams[0])
                        imageView!!.y = py - imageParams[1]
                    }
                } finally {
                    mHandler?.postDelayed(mStatusChecker!!, 20)
                }
            }
        }
        mStatusChecker?.run()

    }

    /**
     * Paints the view's background white, and that change stays on the view, then draws it into a
     * bitmap of its full size. Bitmap.createBitmap throws if the view's width or height is zero.
     */
    internal fun screenShot(view: View): Bitmap {
        view.setBackgroundColor(Color.WHITE)
        val bitmap = Bitmap.createBitmap(view.width, view.height,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Gesture callbacks for the grid
     */
    private inner class MyGestureDetector : GestureDetector.SimpleOnGestureListener() {
        /**
         * Order: repaint the boxes, stop in edit mode, let the listener consume the press, then
         * start a drag only on API levels above M (startDragAndDrop needs API 24) and for
         * non-mouse input. The hit test accepts a press inside the box, or in the box's column
         * span within the column header for type 2, or in its row span within the row header for
         * type 1.
         */
        override fun onLongPress(e: MotionEvent) {
            gridViewController.updateSelectionBoxPaint()
            if (gridViewController.isInEditMode)
                return
            if (gridManagerListener?.onLongPress(e) == true)
                return
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && e.getSource() != InputDevice.SOURCE_MOUSE) {

                val cbox = gridViewController.getMainSelectionBox()
                if (e.x >= cbox.getmLeft() && e.x <= cbox.getmLeft() + cbox.wt && e.y >= cbox.getmTop() && e.y <= cbox.getmTop() + cbox.ht || e.x >= cbox.getmLeft() && e.x <= cbox.getmLeft() + cbox.wt && e.y <= gridViewController.getColHeaderHeight() && cbox.selectionType == 2 || e.y >= cbox.getmTop() && e.y <= cbox.getmTop() + cbox.ht && e.x <= gridViewController.getRowHeaderWidth() && cbox.selectionType == 1) {
                    // When long-press dragging is disabled, the data listener is asked to show an
                    // error instead.
                    if (gridViewController.enableLongPress()) {
                        val inRTL = gridViewController.isRtl()
                        gridViewController.selectionBoxHolder.removeCopyPasteBox()

                        (imageView?.parent as? ViewGroup)?.removeView(imageView)
                        imageView = ImageView(context)
                        if (imageView != null) {
                            // The tracker is seeded with the long-press event and measured in
                            // pixels per 100 ms; edge auto-scroll reads it later.
                            if (mVelocityTracker == null) {
                                mVelocityTracker = VelocityTracker.obtain()
                            } else {
                                mVelocityTracker!!.clear()
                            }
                            mVelocityTracker!!.addMovement(e)
                            mVelocityTracker!!.computeCurrentVelocity(100)
                            val layoutParams = RelativeLayout.LayoutParams(cbox.wt.toInt(), cbox.ht.toInt())

                            val marginLeft = if (inRTL) gridViewController.getViewWidth() - cbox.getmLeft().toInt() else cbox.getmLeft().toInt()

                            layoutParams.setMargins(marginLeft, cbox.getmTop().toInt(), 0, 0)

                            imageParams[2] = cbox.wt.toInt().toFloat()
                            imageParams[3] = cbox.ht.toInt().toFloat()

                            // The box is hidden while the grid is captured so its outline stays
                            // out of the image, then shown again.
                            gridViewController.getMainSelectionBox().visibility = View.INVISIBLE

                            // In RTL the crop starts one box width left of the margin: view width
                            // 1000, box left 700, width 200 give margin 300 and offset 100. The
                            // crop rectangle must lie inside the screenshot or createBitmap
                            // throws.
                            val offset = if (inRTL) marginLeft - cbox.wt.toInt() else marginLeft

                            val b = Bitmap.createBitmap(screenShot(gridViewController.canvasCellView as View), offset, cbox.getmTop().toInt(), cbox.wt.toInt(), cbox.ht.toInt())
                            gridViewController.getMainSelectionBox().visibility = View.VISIBLE
                            imageView!!.setImageBitmap(b)

                            // Row and column under the finger, turned into [row top, column left]
                            // for xyDiff.
                            var colPos = floatArrayOf(gridViewController.getRowHeaderPosition(e.y).toFloat(), gridViewController.getColHeaderPosition(e.x).toFloat())

                            colPos[0] = gridViewController.getRowTop(colPos[0].toInt())
                            colPos[1] = gridViewController.getColumnLeft(colPos[1].toInt())

                            // In RTL the grab offset is measured from the box's right edge and is
                            // zero or negative: e.x 750, left 700, width 200 give -150.
                            imageParams[0] = if (inRTL) (e.x - (cbox.getmLeft().toInt() + cbox.wt))
                            else e.x - cbox.getmLeft().toInt()
                            imageParams[1] = e.y - cbox.getmTop().toInt()

                            xyDiff[0] = colPos[1] - cbox.getmLeft()
                            xyDiff[1] = colPos[0] - cbox.getmTop()

                            // The listener must be in place before the drag starts so
                            // ACTION_DRAG_STARTED reaches it.
                            setOnDragListener(onDragListener)
                            imageView!!.tag = "" // any string
                            // value for tag
                            // is okay
                            val item = ClipData.Item(imageView!!.tag as CharSequence)
                            val dragData = ClipData(imageView!!.tag.toString(), arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), item)
                            // Instantiates the drag shadow builder.
                            imageView!!.measure(View.MeasureSpec.makeMeasureSpec(
                                    View.MeasureSpec.UNSPECIFIED,
                                    View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(
                                            View.MeasureSpec.UNSPECIFIED,
                                            View.MeasureSpec.UNSPECIFIED))

                            imageView!!.layout(0, 0, imageView!!.measuredWidth, imageView!!.measuredHeight)

                            myShadow = ImageDragShadowBuilder(imageView!!)
                            // A 20 ms vibration marks the drag start.
                            vibrateEffect()
                            // Starts the drag
                            startDragAndDrop(dragData, // data to be dragged
                                    myShadow, // drag shadow
                                    null, // no local data
                                    0 // flags
                            )

                            invalidate()
                        }
                    } else {
                        gridViewController.gridDataListener?.showDragDropError()
                    }
                }
            }
        }

        /**
         * A missing first event cancels the fling. The x velocity is forced to the sign of the
         * finger's x displacement, zero counting as positive: a displacement of -300 with velocity
         * 1200 gives -1200. An axis moved less than 100 px is zeroed. No fling starts while a
         * selection box is touched.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false

            var velocityX = velocityX

            if (e2.x - e1.x < 0) {
                if (velocityX > 0) {
                    velocityX = -velocityX
                }
            } else {
                velocityX = Math.abs(velocityX)
            }
            if (!selectionBoxTouched) {
                isFling = true
                isScrolling = true

                if ((velocityX != 0f || velocityY != 0f)) {
                    var vY = velocityY.toInt()
                    lastTouchX = e1.x
                    lastTouchY = e1.y
                    if (Math.abs(e2.y - e1.y) < 100)
                        vY = 0
                    if (Math.abs(e2.x - e1.x) < 100)
                        velocityX = 0f
                    fling(velocityX.toInt(), vY)

                }
            }
            return true
        }

        /**
         * Vibrator.vibrate needs the VIBRATE permission; from API 26 a one-shot effect is used,
         * otherwise the older duration call.
         */
        private fun vibrateEffect() {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                v.vibrate(20)
            }
        }

        /**
         * Setting selectionBoxTouched here makes the following ACTION_UP treat the tap as a box
         * release, so scrollSheetOnUp is skipped.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            stopScrolling()
            isShowPress = false
            selectionBoxTouched = true
            gridManagerListener?.onSingleTapUp(e.x, e.y, e)
            return false
        }

        /**
         * Only mouse presses arm isShowPress.
         */
        override fun onShowPress(e: MotionEvent) {
            if (e != null) {
                if (e.getSource() == InputDevice.SOURCE_MOUSE)
                    isShowPress = true
            }
            super.onShowPress(e)
        }

        /**
         * Any fling is stopped before the listener handles the double tap.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (gridManagerListener != null) {
                stopScrolling()
                gridManagerListener!!.onDoubleTap()
            }
            return super.onDoubleTap(e)
        }

        /**
         * distanceX and distanceY are the previous minus the current position, as GestureDetector
         * reports them. A mouse show-press may first pick a box under the start point. The resize
         * handler then gets first refusal. Outside ZOOM, the view's own offset advances, and
         * either the sheet pans or the touched box moves.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (e1 == null) return false

            var distanceX = distanceX
            var distanceY = distanceY
            if (isShowPress) {
                if (e1.getSource() == InputDevice.SOURCE_MOUSE) {
                    gridManagerListener?.onSingleTapUp(e1.x, e1.y, e1)
                }
                val selectionBox = gridViewController.getSelectedSelectionBox(e1.x, e1.y, e1.getSource())
                if (selectionBox != null) {

                    selectionBoxTouched = true
                    selectionBoxObj = selectionBox
                }
            }

            if (gridManagerListener?.onResizeScroll(e1, e2, distanceX, distanceY) == true)
                return super.onScroll(e1, e2, distanceX, distanceY)
            if (mode != ZOOM) {
                distX += distanceX
                distY += distanceY
                if (distX < 0)
                    distX = 0f
                if (distY < 0)
                    distY = 0f
                scrollTo(Math.round(distX), Math.round(distY))
                if (!selectionBoxTouched) {
                    isScrolling = true
                    // An axis with under 20 px of total travel from the start is zeroed to stop
                    // sideways drift: a mostly vertical drag with 12 px of x travel sends no x
                    // distance.
                    if (Math.abs(e2.x - e1.x) < 20) {
                        distanceX = 0f
                    }
                    if (Math.abs(e2.y - e1.y) < 20) {
                        distanceY = 0f
                    }
                    // Reported only when the drag is mostly vertical and longer than 10 px on
                    // screen.
                    if (Math.abs(e1.rawY - e2.rawY) > Math.abs(e1.rawX - e2.rawX)) {
                        if (Math.abs(e1.rawY - e2.rawY) > 10) {
                            gridManagerListener?.verticalScrolled(e1.rawY, e2.rawY)
                        }
                    }
                    if (gridViewController.getZoom() < 1) {
                        distanceX -= gridViewController.getZoom() / GridViewUtils.getScalingRatio(context) * distanceX
                        distanceY -= gridViewController.getZoom() / GridViewUtils.getScalingRatio(context) * distanceY
                    }

                    gridManagerListener?.scrollSheetOnMove(e2.x, e2.y, distanceX, distanceY, false)
                } else if (selectionBoxTouched && selectionBoxObj != null) {

                    if (mVelocityTracker != null) {
                        mVelocityTracker!!.addMovement(e2)
                    }
                    if (mVelocityTracker != null) mVelocityTracker!!.computeCurrentVelocity(100)
                    selectionBoxObj?.onMove(e2.x, e2.y, xVelocity.toFloat(), yVelocity.toFloat(), false)
                    // A running loop keeps its speeds so re-entering an edge reuses them;
                    // otherwise the speeds are zeroed so the next edge entry measures new ones.
                    if (scrollActive) {
                        mHandler?.removeCallbacks(mStatusChecker!!)
                        scrollActive = false
                    } else {
                        xVelocity = 0
                        yVelocity = 0
                    }
                    val event = MotionEvent.obtain(e2)
                    if (selectionBoxObj != null) {
                        calcVelocityAndDrag(event.x, event.y, selectionBoxObj!!, false)
                    }
                    event.recycle()

                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        /**
         * The listener may consume the down. Otherwise a box hit gets a fresh velocity tracker.
         * With no box and none already touched, the fling stops, the start point is kept and the
         * sheet is notified.
         */
        override fun onDown(e: MotionEvent): Boolean {
            if (gridManagerListener?.onDown(e) == true) {
                return super.onDown(e)
            }
            isShowPress = false
            val selectionBox = gridViewController.getSelectedSelectionBox(e.x, e.y, null)
            if (selectionBox != null) {
                selectionBoxTouched = true
                selectionBoxObj = selectionBox
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain()
                } else {
                    mVelocityTracker?.clear()
                }
                mVelocityTracker?.addMovement(e)
            } else if (gridManagerListener != null && !selectionBoxTouched) {
                mScroller?.forceFinished(true)
                lastTouchY = e.y
                lastTouchX = e.x
                gridManagerListener?.scrollSheetOnDown()
            }
            return super.onDown(e)
        }
    }


    /**
     * Image shadow for Long press
     */
    private inner class ImageDragShadowBuilder(v: View) : DragShadowBuilder(v) {
        var touchPointXCoord: Int = 0
        var touchPointYCoord: Int = 0

        override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)
            outShadowSize.set(1, 1)
            outShadowTouchPoint.set(touchPointXCoord, touchPointYCoord)

        }

        override fun onDrawShadow(canvas: Canvas) {
            super.onDrawShadow(canvas)

        }
    }

    /**
     * Callbacks for the touch events handled by this view
     */
    interface TouchListener {
        fun onDoubleTap()

        fun onTouchEvent(event: MotionEvent)

        fun onDragStart()

        fun onLongPress(e: MotionEvent): Boolean

        fun scrollSheetOnDown()

        /**
         * isInfinite is true only for steps from the edge auto-scroll loop.
         */
        fun scrollSheetOnMove(
            eveX: Float,
            eveY: Float,
            xDistance: Float,
            yDistance: Float, isInfinite: Boolean
        )

        fun scrollSheetOnUp()

        fun onResizeScroll(e1: MotionEvent, e2: MotionEvent, distX: Float, distY: Float): Boolean

        fun onDown(e: MotionEvent): Boolean

        fun onSingleTapUp(x: Float, y: Float, motionEvent: MotionEvent)

        /**
         * Called with x first and y second, each already shifted by xyDiff.
         */
        fun getRowColPositionOnDrag(rowPos: Float, colPos: Float)

        fun onScale(detector: ScaleGestureDetector, w: Int, h: Int)

        fun onScaleStart(detector: ScaleGestureDetector)

        fun onScaleEnd(detector: ScaleGestureDetector)

        fun verticalScrolled(rawY1: Float, rawY2: Float)

        fun onLongPressDrop()
    }

    /**
     * Mode values for the mode field; isScrolling sits in the companion, so every TouchHandler
     * instance shares it. It is true while the sheet is panning or flinging.
     */
    companion object {
        val NONE = 0
        val DRAG = 1
        val ZOOM = 2
        protected val OVERSCROLL_DISTANCE = 5
        var isScrolling: Boolean = false
    }
}
