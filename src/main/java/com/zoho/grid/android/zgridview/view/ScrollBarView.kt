/*
 * Draws and drives two draggable scroll handles for a spreadsheet grid: one on the side edge for
 * rows and one on the bottom edge for columns, each a RelativeLayout holding one ImageView. During
 * a drag, the raw touch coordinate and the previous one go through two adapter objects into
 * YScrollBarUseCase or XScrollBarUseCase. The handle moves to the returned position, and the
 * returned delta goes to gridManager.scrollSheet. When the grid scrolls by other means,
 * setVerticalScrollBarYPos and setHorizontalScrollBarXPos map the scroll position back onto the
 * handle. The visibility flags, scrollBarTouched and the shared lastTouchPoint decide which handle
 * may show, and hideScrollBars schedules both to hide three seconds later.
 */
package com.zoho.grid.android.zgridview.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.grid.GridManager
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.SpreadsheetHolder
import com.zoho.grid.android.zgridview.view.usecase.XScrollBarUseCase
import com.zoho.grid.android.zgridview.view.usecase.YScrollBarUseCase

/**
 * Both collaborators must be ready at construction, because init already reads the sheet layout
 * size and RTL state from the controller to place the handles.
 */
class ScrollBarView(ctx: Context, val gridViewController: GridViewController, val gridManager: GridManager) {

    /**
     * Used to build both handle views and to look up the vibrator service.
     */
    internal var context: Context = ctx
    private lateinit var verticalScrollBar: View
    private lateinit var horizontalScrollBar: View
    /**
     * Raw screen coordinate of the previous touch event, shared by both handles. It holds rawY
     * while the vertical handle is dragged and rawX while the horizontal one is dragged. Each
     * ACTION_MOVE reads it as the previous point and then overwrites it.
     */
    private var lastTouchPoint:Float = 0.0f
    /**
     * Set only from the use-case output on ACTION_MOVE and cleared on ACTION_UP or ACTION_CANCEL.
     * While it is true, the hide methods and both position-sync methods do nothing, so scroll
     * updates from elsewhere do not move a handle under the finger.
     */
    private var scrollBarTouched:Boolean = false
    /**
     * Handle thickness in dp. Every use multiplies it by deviceDensity, and halves such as
     * SCROLLBARWIDTH/2 = 25 and SCROLLBARWIDTH/8 = 6 are integer divisions done before that
     * multiplication.
     */
    private val SCROLLBARWIDTH = 50
    /**
     * These two flags mark which handle showScrollBar has claimed. A claimed handle is not hidden
     * and blocks the other handle's show method, until hideScrollBars clears both.
     */
    private var isHorizontalScrollBarVisible = false
    private var isVerticalScrollBarVisible = false
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this view, and the delayed hide runs there.
     */
    private val scrollBarHandler = Handler()
    /**
     * Assigned in init rather than here. hideScrollBars posts it, so the assignment must come
     * before the hideScrollBars call at the end of init.
     */
    private var scrollBarRunnable: Runnable
    val yScrollBarViewUseCase = YScrollBarUseCase()
    /**
     * Adapter handed to YScrollBarUseCase.getDistanceScrolled. Each getter reads the live value
     * from the controller, the manager or the vertical handle at call time, and every setter is
     * empty, so whatever the use case assigns to those properties is dropped. Only rawY and
     * lastTouchPoint are stored fields, written by the touch listener just before each call.
     */
    private val yScrollBarViewUseCaseInput = object : YScrollBarUseCase.YScollBarUseCaseInput {
        override var rawY: Float = 0.toFloat()
        override var lastTouchPoint: Float = 0.toFloat()

        override var colHeaderHeight: Float
            get() = gridViewController.getColHeaderHeight()
            set(value) {}

        override var freezeRowHt: Float
            get() = gridViewController.freezeRowHt
            set(value) {}

        // Read from the manager's viewportBoundaries, so it reflects the current viewport scroll.
        override var verticalScroll: Float
            get() = gridManager.viewportBoundaries.verticalScroll
            set(value) {}

        override var minVerticalScroll: Float
            get() = gridManager.minVerticalScroll
            set(value) {}

        override var zoom: Float
            get() = gridViewController.getZoom()
            set(value) {}

        override fun getRowTop(row: Int): Float = gridViewController.getRowTop(row)

        override fun getRowHeight(row: Int): Float = gridViewController.getRowHeight(row)

        // The handle's current on-screen y, so the use case works from where the previous move
        // left it.
        override var scrollBarY: Float
            get() = verticalScrollBar.y
            set(value) {}

        override var gridHeight: Float
            get() = gridViewController.getGridHeight()
            set(value) {}

        override var scrollBarHt: Int
            get() = verticalScrollBar.height
            set(value) {}

        override var rowHeaderHeight: Float
            get() = gridViewController.rowHeaderHeight
            set(value) {}

        // The raw controller value; the step-back applied in setVerticalScrollBarYPos is not
        // applied here.
        override var maxUsedRow: Int
            get() = gridViewController.maxUsedRow
            set(value) {}

        override var rowCount: Int
            get() = gridViewController.getRowCount()
            set(value) {}
    }

    val xScrollBarUseCase = XScrollBarUseCase()
    /**
     * Same adapter pattern as the vertical input, used for XScrollBarUseCase: live getters, empty
     * setters, and rawX plus lastTouchPoint as the only stored values. It also exposes RTL state,
     * view width and grid height, and unlike the vertical input it is public.
     */
    val xScrollBarUseCaseInput = object : XScrollBarUseCase.XScrollBarUseCaseInput {
        override var rawX: Float = 0.toFloat()
        override var lastTouchPoint: Float = 0.toFloat()

        override var rtl: Boolean
            get() = gridViewController.isRtl()
            set(value) {}
        override var columnHeaderWidth: Float
            get() = gridViewController.columnHeaderWidth
            set(value) {}

        override var freezeColWt: Float
            get() = gridViewController.freezeColWt
            set(value) {}

        override var horizontalScroll: Float
            get() = gridManager.viewportBoundaries.horizontalScroll
            set(value) {}

        override var minHorizontalScroll: Float
            get() = gridManager.minHorizontalScroll
            set(value) {}

        override var zoom: Float
            get() = gridViewController.getZoom()
            set(value) {}

        override fun getColumnLeft(col: Int): Float = gridViewController.getColumnLeft(col)

        override fun getColumnWidth(col: Int): Float = gridViewController.getColumnWidth(col)

        override var scrollBarX: Float
            get() = horizontalScrollBar.x
            set(value) {}

        override var gridWidth: Float
            get() = gridViewController.getGridWidth()
            set(value) {}

        override var scrollBarWt: Int
            get() = horizontalScrollBar.width
            set(value) {}

        override var rowHeaderWidth: Float
            get() = gridViewController.getRowHeaderWidth()
            set(value) {}

        override var maxUsedCol: Int
            get() = gridViewController.maxUsedCol
            set(value) {}

        override var colCount: Int
            get() = gridViewController.getColCount()
            set(value) {}

        override var viewWidth: Int
            get() = gridViewController.getViewWidth()
            set(value) {}

        override var gridHeight: Float
            get() = gridViewController.getGridHeight()
            set(value) {}
    }
    /**
     * Builds both handles in collapsed form, then prepares the hide task and schedules the first
     * hide. The handles therefore disappear three seconds after construction unless showScrollBar
     * cancels the task.
     */
    init {
        initVerticalScrollBarView()
        initHorizontalScrollBarView()
        scrollBarRunnable = object: Runnable {
            override fun run() {
                // Re-checks the touch state when the task fires, since a drag may have started
                // after it was posted. Each hide method also checks its own visibility flag.
                if(!scrollBarTouched){
                    hideHorizontalScrollBar()
                    hideVerticalScrollBar()
                }
            }
        }
        hideScrollBars()
    }

    /**
     * Creates the vertical handle at the collapsed x from getXPos and wires its drag handling.
     * ACTION_DOWN expands it, ACTION_MOVE scrolls the sheet, and ACTION_UP or ACTION_CANCEL
     * collapses it and schedules hiding.
     */
    private fun initVerticalScrollBarView() {
        verticalScrollBar = RelativeLayout(context)
        verticalScrollBar.setBackgroundResource(R.drawable.scroll_handler_background)
        // A z of 99 plus a density-scaled elevation of 20 dp lift the handle above the grid's
        // other child views.
        verticalScrollBar.z = 99.0f
        verticalScrollBar.setElevation((20 * SpreadsheetHolder.instance.deviceDensity).toInt().toFloat());
        // This image becomes the handle's only child. Later code finds it again with getChildAt(0)
        // and casts it to ImageView, so it must stay the first child.
        val scrollBarImageView = ImageView(context)
        scrollBarImageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial)
        (verticalScrollBar as RelativeLayout).addView(scrollBarImageView)
        // Applies the collapsed size and image layout at once, with updateParams true, instead of
        // through the animator.
        updateVerticalScrollParamsWhenNotTouched(getXPos().toFloat(), true)
        verticalScrollBar.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if(event.action == ACTION_DOWN) {
                    // Records the start point and gives haptic feedback. It then cancels any
                    // pending hide, shows only this handle and switches it to the expanded square.
                    lastTouchPoint = event.rawY
                    vibrateEffect()
                    showScrollBar(true)
                    setVerticalScrollBarXPos(true)
                }
                else if (event.action == ACTION_MOVE) {
                    // update vertical scrollBar yPos in grid view
                    showVerticalScrollBar()
                    // Both values are set right before the call. The use case reads everything
                    // else through the adapter's live getters, including this handle's current y
                    // and height.
                    yScrollBarViewUseCaseInput.rawY = event.rawY
                    yScrollBarViewUseCaseInput.lastTouchPoint = lastTouchPoint
                    val yScrollBarViewOutput: YScrollBarUseCase.YScrollBarViewUseCaseOutput = yScrollBarViewUseCase.getDistanceScrolled(yScrollBarViewUseCaseInput)
                    // Moves the handle to the y the use case returns; dy, taken from the same
                    // output, is how far the grid should scroll.
                    verticalScrollBar.y = yScrollBarViewOutput.scrollBarY
                    val dy = yScrollBarViewOutput.dy
                    // Stored only after the use case has read the old value, so the next move
                    // measures from this event.
                    lastTouchPoint = event.rawY
                    scrollBarTouched = yScrollBarViewOutput.scrollBarTouched
                    // In RTL, the handle's x relative to the row header is subtracted from the
                    // column layout width to measure from the far side. The y passed is the
                    // handle's top below the column header. Only dy is nonzero, so this drag
                    // scrolls the sheet vertically only.
                    if (gridViewController.isRtl()) {
                        gridManager.scrollSheet(
                            gridViewController.getColLayoutWidth() - (verticalScrollBar.x - gridViewController.getRowHeaderWidth()),
                            verticalScrollBar.y - (gridViewController.getColHeaderHeight().toFloat()
                                ), 0f, dy, true
                        )
                    } else {
                        gridManager.scrollSheet(
                            verticalScrollBar.x - gridViewController.getRowHeaderWidth(),
                            verticalScrollBar.y - (gridViewController.getColHeaderHeight().toFloat()
                                ), 0f, dy, true
                        )
                    }
                }
                else if (event.action == ACTION_UP || event.action == ACTION_CANCEL) {
                    // On release it redraws once and clears the drag state so position syncing
                    // resumes. It then animates the handle back to its collapsed place and
                    // schedules both handles to hide after three seconds.
                    gridManager.invalidateOnUi()
                    scrollBarTouched = false
                    setVerticalScrollBarXPos(false)
                    hideScrollBars()
                }
                // Returning true for every action, including ACTION_DOWN, keeps the following move
                // and up events coming to this handle.
                return true
            }
        })
    }

    /**
     * Collapsed x of the vertical handle, half past the side edge so only half of its 50 dp width
     * shows. In RTL that edge is the left one and x = -25 dp; otherwise x = sheet layout width -
     * 25 dp. With density 2 and a 1080 px sheet, LTR gives 1080 - 50 = 1030.
     */
    private fun getXPos(): Int{
        return if(gridViewController.isRtl()){
            -(SCROLLBARWIDTH/2 * SpreadsheetHolder.instance.deviceDensity).toInt()
        } else {
            gridViewController.getSheetLayoutWidth() - (SCROLLBARWIDTH/2 * SpreadsheetHolder.instance.deviceDensity).toInt()
        }
    }

    /**
     * Switches the vertical handle between its two shapes. On release (false) it animates x back
     * to getXPos and applies the collapsed size only on the final frame, so the handle keeps its
     * expanded square while sliding. On touch (true) it jumps straight to a 56 dp square inset 8
     * dp from the edge.
     */
    private fun setVerticalScrollBarXPos(isTouched:Boolean){
        if(!isTouched){
             val positionAnimator = ValueAnimator.ofInt(verticalScrollBar.x.toInt(), getXPos())
            positionAnimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val animatorValue = animation.animatedValue as Int
                    // animatedFraction equals 1 only on the last update; earlier frames just move
                    // x.
                    if (animation.animatedFraction == 1f) {
                        updateVerticalScrollParamsWhenNotTouched(animatorValue.toFloat(), true)
                    } else {
                        updateVerticalScrollParamsWhenNotTouched(animatorValue.toFloat(), false)
                    }
                }
            })
            positionAnimator.start()
        }
        else {
            // LTR example with density 2 and a 1080 px sheet: the square is 56 × 2 = 112 px, and x
            // = 1080 - (112 + 16) = 952. In RTL the square sits 8 dp from the left edge, 16 px
            // here.
            val verticalScrollBarWidth = 56 * SpreadsheetHolder.instance.deviceDensity
            val xPos = if (gridViewController.isRtl()) {
                (8 * SpreadsheetHolder.instance.deviceDensity)
            } else {
                (gridViewController.getSheetLayoutWidth() - ((verticalScrollBarWidth).toInt() + 8 * SpreadsheetHolder.instance.deviceDensity).toInt()).toFloat()
            }
            // Equal width and height make the expanded handle square, replacing the collapsed 50
            // by 62 dp params.
            val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(verticalScrollBarWidth.toInt(), verticalScrollBarWidth.toInt()
                )
            verticalScrollBar.layoutParams = layoutParams
            verticalScrollBar.x = xPos
            val scrollBarImageView: ImageView = (verticalScrollBar as RelativeLayout).getChildAt(0) as ImageView
            scrollBarImageView.setImageResource(R.drawable.zs_ic_scroll_handler_expanded)
            val imageViewParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            // The image is centered in the expanded square; the collapsed form offsets it with a
            // left margin instead.
            imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            scrollBarImageView.layoutParams = imageViewParams
        }
    }

    /**
     * Moves the vertical handle to xVal. When updateParams is true it also rebuilds the collapsed
     * layout: a 50 dp by 62 dp box with the initial image centered vertically. The animator passes
     * false on all frames but the last, so the params are not rebuilt on every frame.
     */
    private fun updateVerticalScrollParamsWhenNotTouched(xVal: Float, updateParams:Boolean){
        if(updateParams) {
            val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    (SCROLLBARWIDTH * SpreadsheetHolder.instance.deviceDensity).toInt(),
                    (62 * SpreadsheetHolder.instance.deviceDensity).toInt()
                )
            verticalScrollBar.layoutParams = layoutParams
            val scrollBarImageView: ImageView =
                (verticalScrollBar as RelativeLayout).getChildAt(0) as ImageView
            scrollBarImageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial)
            val imageViewParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            // Pushes the image into the half of the box that stays on screen. That is 25 dp in
            // from the left in RTL, where the left half is off screen, or 6 dp in LTR, where the
            // right half is off screen.
            if (gridViewController.isRtl()){
                imageViewParams.leftMargin =
                    (SCROLLBARWIDTH / 2 * SpreadsheetHolder.instance.deviceDensity).toInt()
            }
            else{
                imageViewParams.leftMargin =
                    (SCROLLBARWIDTH / 8 * SpreadsheetHolder.instance.deviceDensity).toInt()
            }
            scrollBarImageView.layoutParams = imageViewParams
        }
        verticalScrollBar.x = xVal
    }

    /**
     * Acts only when no drag is active and showScrollBar has not claimed this handle.
     */
    private fun hideVerticalScrollBar(){
        if(!scrollBarTouched && !isVerticalScrollBarVisible){
            verticalScrollBar.animate().alpha(0f)
            verticalScrollBar.visibility = View.GONE
        }
    }

    /**
     * Does nothing while the horizontal handle is claimed, so a vertical show request cannot
     * surface during a horizontal drag.
     */
    private fun showVerticalScrollBar() {
        if(!isHorizontalScrollBarVisible) {
            verticalScrollBar.visibility = View.VISIBLE
            verticalScrollBar.alpha = 1.0f
        }
    }

    // Maps the sheet's vertical scroll position to the scroll bar's y offset
    internal fun setVerticalScrollBarYPos(verticalScrollBarPos:Int){
        // Skipped during a drag, so the handle follows the finger rather than the sheet's scroll
        // position.
        if(!scrollBarTouched) {
            // y starts just below the column header and frozen rows. maxscroll is the grid height
            // minus the handle height, the largest offset that keeps the whole handle inside the
            // grid.
            var y = gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt
            val maxscroll = gridViewController.getGridHeight() - verticalScrollBar.height
            var oldX = verticalScrollBarPos.toFloat()
            // A maxUsedRow beyond rowCount is stepped back by one before it is used as a row
            // index.
            val maxUsedRow =
                if (gridViewController.maxUsedRow > gridViewController.getRowCount()) gridViewController.maxUsedRow - 1 else gridViewController.maxUsedRow
            // livebuffer is the bottom edge of the last used row, combined with the current zoom
            // through GridViewUtils.multiplyFactor. It picks which mapping the scroll position
            // goes through.
            val livebuffer = GridViewUtils.multiplyFactor(
                gridViewController.getRowTop(maxUsedRow) + gridViewController.getRowHeight(maxUsedRow),
                gridViewController.getZoom()
            )
            // For content taller than twice rowHeaderHeight, the position is scaled by
            // (rowHeaderHeight - handle height) / (livebuffer - rowHeaderHeight). Example:
            // rowHeaderHeight 2000, a 124 px handle, livebuffer 10000 and position 4000 give 1876
            // × 4000 / 8000 = 938.
            if (livebuffer > 2 * gridViewController.rowHeaderHeight) {
                var widthExtra =
                    (livebuffer - gridViewController.rowHeaderHeight)
                var maxScrollVertical =
                    ((gridViewController.rowHeaderHeight - verticalScrollBar.height).toFloat() * verticalScrollBarPos)
                oldX = maxScrollVertical / widthExtra
            } else if (livebuffer > gridViewController.rowHeaderHeight) {
                var widthExtra =
                    (livebuffer - (gridViewController.rowHeaderHeight / 2))
                var maxScrollVertical =
                    (((gridViewController.rowHeaderHeight / 2 - verticalScrollBar.height).toFloat() * verticalScrollBarPos))
                oldX = maxScrollVertical / widthExtra
            }
            // If the offset plus the freeze pane height overruns maxscroll, or the offset is below
            // zero, the handle goes to colHeaderHeight + maxscroll. Otherwise the offset is added
            // to the base. Continuing the example with a 60 px header, no frozen rows and room to
            // spare, y = 60 + 938 = 998.
            if (oldX + gridViewController.getFreezePaneHeight() > maxscroll || oldX < 0) {
                y = gridViewController.getColHeaderHeight() + maxscroll
            } else {
                y += oldX
            }
            // A negative result falls back to the base position below the header and frozen rows.
            if (y < 0f) {
                y = gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt
            }
            verticalScrollBar.y = y
        }
    }

    internal fun getVerticalScrollBar(): View {
        return verticalScrollBar
    }

    /**
     * Mirrors the vertical setup for the bottom handle: collapsed at getYPos, with the same touch
     * phases, but driven by rawX and scrolling horizontally only.
     */
    private fun initHorizontalScrollBarView() {
        horizontalScrollBar = RelativeLayout(context)
        horizontalScrollBar.setBackgroundResource(R.drawable.scroll_handler_background)
        horizontalScrollBar.z = 99.0f
        horizontalScrollBar.setElevation((20 * SpreadsheetHolder.instance.deviceDensity).toInt().toFloat());
        val scrollBarImageView = ImageView(context)
        scrollBarImageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial)
        // The same handle image as the vertical bar, rotated 90 degrees to lie along the bottom
        // edge.
        scrollBarImageView.rotation = 90f
        (horizontalScrollBar as RelativeLayout).addView(scrollBarImageView)
        updateHorizontalScrollParamsWhenNotTouched(getYPos().toFloat(), true)
        horizontalScrollBar.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // Every touch action is reported to the controller's gridDataListener, if one is
                // set, before this handle reacts to it.
                val gridListener = gridViewController.gridDataListener
                gridListener?.onHorizontalScrollBarTouched(event.action)

                if(event.action == ACTION_DOWN) {
                    lastTouchPoint = event.rawX
                    vibrateEffect()
                    showScrollBar(false)
                    setHorizontalScrollBarYPos(true)
                }
                else if (event.action == ACTION_MOVE) {
                    val isRtl = gridViewController.isRtl()
                    // update horizontal scrollBar x pos in grid view
                    showHorizontalScrollBar()
                    // Same call pattern as the vertical drag: set both inputs, read the new handle
                    // x and dx, then store this event's rawX as the next previous point.
                    xScrollBarUseCaseInput.rawX = event.rawX
                    xScrollBarUseCaseInput.lastTouchPoint = lastTouchPoint
                    val xOutput = xScrollBarUseCase.getDistanceScrolled(xScrollBarUseCaseInput)
                    horizontalScrollBar.x = xOutput.scrollBarX
                    val dx = xOutput.dx
                    lastTouchPoint = event.rawX
                    scrollBarTouched = xOutput.scrollBarTouched
                    // The RTL mapping matches the vertical drag. Here only dx is nonzero, so the
                    // sheet scrolls horizontally only; the y passed is the handle's top below the
                    // column header.
                    if(isRtl){
                        gridManager.scrollSheet(gridViewController.getColLayoutWidth() - (horizontalScrollBar.x - gridViewController.getRowHeaderWidth()), horizontalScrollBar.y-(gridViewController.getColHeaderHeight()), dx, 0f, true)
                    } else {
                        gridManager.scrollSheet(horizontalScrollBar.x - gridViewController.getRowHeaderWidth(), horizontalScrollBar.y-(gridViewController.getColHeaderHeight()), dx, 0f, true)
                    }
                }
                else if (event.action == ACTION_UP || event.action == ACTION_CANCEL) {
                    // Same release sequence as the vertical handle: redraw, clear the drag state,
                    // animate back to the collapsed spot and schedule hiding.
                    gridManager.invalidateOnUi()
                    scrollBarTouched = false
                    setHorizontalScrollBarYPos(false)
                    hideScrollBars()
                }
                return true
            }
        })
    }

    /**
     * Collapsed y of the horizontal handle, sheet layout height minus 25 dp, so half of its 50 dp
     * height lies below the bottom edge. There is no RTL branch because only x is mirrored. With
     * density 2 and a 1920 px sheet, y = 1870.
     */
    private fun getYPos(): Int{
        return gridViewController.getSheetLayoutHeight() - (SCROLLBARWIDTH/2 * SpreadsheetHolder.instance.deviceDensity).toInt()
    }

    /**
     * Same two shapes as setVerticalScrollBarXPos, along y. Release animates back to getYPos;
     * touch jumps to a 62 dp square inset 8 dp from the bottom. With density 2 and a 1920 px
     * sheet, the square is 124 px and y = 1920 - (124 + 16) = 1780.
     */
    private fun setHorizontalScrollBarYPos(isTouched:Boolean){
        if(!isTouched) {
            val positionAnimator =
                ValueAnimator.ofInt(horizontalScrollBar.y.toInt(), getYPos())
            positionAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val animatorValue = animation.animatedValue as Int
                    if (animation.animatedFraction == 1f) {
                        updateHorizontalScrollParamsWhenNotTouched(animatorValue.toFloat(), true)
                    } else {
                        updateHorizontalScrollParamsWhenNotTouched(animatorValue.toFloat(), false)
                    }
                }

            })
            positionAnimator.start()
        } else {
            val horizontalScrollBarHeight = 62 * SpreadsheetHolder.instance.deviceDensity
            val yPos = gridViewController.getSheetLayoutHeight() - ((horizontalScrollBarHeight).toInt() + 8 * SpreadsheetHolder.instance.deviceDensity).toInt()
            val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(horizontalScrollBarHeight.toInt(), horizontalScrollBarHeight.toInt()
                )
            horizontalScrollBar.layoutParams = layoutParams
            horizontalScrollBar.y = yPos.toFloat()
            val scrollBarImageView: ImageView = (horizontalScrollBar as RelativeLayout).getChildAt(0) as ImageView
            scrollBarImageView.setImageResource(R.drawable.zs_ic_scroll_handler_expanded)
            val imageViewParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            scrollBarImageView.layoutParams = imageViewParams
        }
    }

    /**
     * Moves the horizontal handle to yVal. When updateParams is true it also rebuilds the
     * collapsed 62 dp wide by 50 dp tall box, with the image centered horizontally and a 6 dp top
     * margin so it sits in the upper half that stays on screen.
     */
    private fun updateHorizontalScrollParamsWhenNotTouched(yVal: Float, updateParams:Boolean){
        if(updateParams) {
            val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    (62 * SpreadsheetHolder.instance.deviceDensity).toInt(),
                    (SCROLLBARWIDTH * SpreadsheetHolder.instance.deviceDensity).toInt()
                )
            horizontalScrollBar.layoutParams = layoutParams
            val scrollBarImageView: ImageView =
                (horizontalScrollBar as RelativeLayout).getChildAt(0) as ImageView
            scrollBarImageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial)
            val imageViewParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            imageViewParams.topMargin =
                (SCROLLBARWIDTH / 8 * SpreadsheetHolder.instance.deviceDensity).toInt()
            scrollBarImageView.layoutParams = imageViewParams
        }
        horizontalScrollBar.y = yVal
    }

    /**
     * Same rule as hideVerticalScrollBar, checked against the horizontal flag.
     */
    private fun hideHorizontalScrollBar(){
        if(!scrollBarTouched && !isHorizontalScrollBarVisible){
            horizontalScrollBar.animate().alpha(0f)
            horizontalScrollBar.visibility = View.GONE
        }
    }

    /**
     * Does nothing while the vertical handle is claimed.
     */
    private fun showHorizontalScrollBar(){
        if(!isVerticalScrollBarVisible) {
            horizontalScrollBar.visibility = View.VISIBLE
            horizontalScrollBar.alpha = 1.0f
        }
    }

    // Maps the sheet's horizontal scroll position to the scroll bar's x offset
    internal fun setHorizontalScrollBarXPos(horScrollBarPos:Int) {
        // Same mapping as setVerticalScrollBarYPos along x, using columnHeaderWidth,
        // getFreezePaneWidth and the last used column. It is skipped during a drag.
        if(!scrollBarTouched) {
            var x = gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt
            val maxscroll = gridViewController.getGridWidth() - horizontalScrollBar.width
            var oldY = horScrollBarPos.toFloat()
            // A maxUsedCol beyond colCount is stepped back by one before it is used as a column
            // index.
            val maxUsedCol =
                if (gridViewController.maxUsedCol > gridViewController.getColCount()) gridViewController.maxUsedCol - 1 else gridViewController.maxUsedCol
            val livebuffer = GridViewUtils.multiplyFactor(
                gridViewController.getColumnLeft(maxUsedCol) + gridViewController.getColumnWidth(
                    maxUsedCol
                ), gridViewController.getZoom()
            )
            // Example: columnHeaderWidth 1000, a 124 px handle, livebuffer 5000 and position 2000
            // give 876 × 2000 / 4000 = 438.
            if (livebuffer > 2 * gridViewController.columnHeaderWidth) {
                var widthExtra =
                    (livebuffer - gridViewController.columnHeaderWidth)
                var maxScrollvertical =
                    ((gridViewController.columnHeaderWidth - horizontalScrollBar.width).toFloat() * horScrollBarPos)
                oldY = maxScrollvertical / widthExtra
            } else if (livebuffer > gridViewController.columnHeaderWidth) {
                var widthExtra =
                    (livebuffer - (gridViewController.columnHeaderWidth / 2))
                var maxScrollvertical =
                    (((gridViewController.columnHeaderWidth / 2 - horizontalScrollBar.width).toFloat() * horScrollBarPos))
                oldY = maxScrollvertical / widthExtra
            }
            // Offsets that overrun maxscroll with the freeze pane width, or that are negative, pin
            // the handle at getRowHeaderWidth() + maxscroll.
            if (oldY + gridViewController.getFreezePaneWidth() > maxscroll || oldY < 0) {
                x = gridViewController.getRowHeaderWidth() + maxscroll
            } else {
                x += oldY
            }
            // In RTL, the left-measured x is mirrored across the view width and then shifted by
            // the handle width so the handle's right edge lands there. Example: view width 1080, x
            // 300 and a 124 px handle give 1080 - 300 - 124 = 656.
            if (gridViewController.isRtl()) {
                x = gridViewController.getViewWidth() - x
                x -= horizontalScrollBar.width
            }
            horizontalScrollBar.x = x
        }
    }

    internal fun getHorizontalScrollBar(): View{
        return horizontalScrollBar
    }

    /**
     * Clears both claims so the hide methods will act, then posts the hide task 3000 ms later.
     * Earlier posts are not removed here; showScrollBar removes every pending one.
     */
    internal fun hideScrollBars() {
        isHorizontalScrollBarVisible = false
        isVerticalScrollBarVisible = false
        scrollBarHandler.postDelayed(scrollBarRunnable, 3000)
    }

    /**
     * Puts both handles back in collapsed form without animation, at edge positions computed from
     * the current sheet layout size and RTL state.
     */
    internal fun resetScrollBars(){
        updateVerticalScrollParamsWhenNotTouched(getXPos().toFloat(), true)
        updateHorizontalScrollParamsWhenNotTouched(getYPos().toFloat(), true)
    }

    /**
     * Cancels every pending hide, claims one handle and sets the other's alpha to 0 without
     * changing its visibility. The other handle's show method later restores its alpha to 1.
     */
    internal fun showScrollBar(showVerticalScroll: Boolean){
        scrollBarHandler.removeCallbacks(scrollBarRunnable)
        if (showVerticalScroll) {
            isVerticalScrollBarVisible = true
            isHorizontalScrollBarVisible = false
            showVerticalScrollBar()
            horizontalScrollBar.alpha = 0.0f
        }
        else {
            isVerticalScrollBarVisible = false
            isHorizontalScrollBarVisible = true
            showHorizontalScrollBar()
            verticalScrollBar.alpha = 0.0f
        }
    }

    /**
     * Gives a 20 ms haptic tick: on API 26 and later through VibrationEffect with the default
     * amplitude, and on older versions through the plain duration call.
     */
    private fun vibrateEffect() {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                v.vibrate(20)
            }
        }
    }
}
