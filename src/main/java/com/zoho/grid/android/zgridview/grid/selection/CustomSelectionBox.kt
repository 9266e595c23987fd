/*
 * Models one rectangular grid selection: a cell range plus its extent in unzoomed grid units
 * (xRect, yRect, xRectMax, yRectMax). From these it derives the on-screen box (mLeft, mTop, wt,
 * ht), clipped against frozen panes and the viewport, along with handle positions, fill and
 * outline paths and the paints that drawing code reads through the getters. updateSelectionBox
 * asks GridViewController for row tops and column lefts, stores them, then calls
 * updateSelectionView, which reruns the height, width and handle calculations. A handle drag runs
 * onDown (hit test, then setRawFactorValues and onStart on the GridManager listener), then onMove
 * (onDrag), then onUp (onStop), gated by circleFlag. Any method that uses gridViewController needs
 * an instance built with the constructor that supplies it, since that field is lateinit.
 */
package com.zoho.grid.android.zgridview.grid.selection

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.InputDevice
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.constants.Point
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.grid.GridManager
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.SpreadsheetHolder
import com.zoho.grid.android.zgridview.utils.setFillPaint
import com.zoho.grid.android.zgridview.utils.setStrokePaint

/**
 * Helper class that holds the details needed to draw, animate and drag a selection on the grid.
 */
class CustomSelectionBox {
    internal var wt: Float = 0f // actual width of the selection box
    internal var ht: Float = 0f // actual height of the selection box
    /**
     * Only ever reset to false in onDown.
     */
    private var actionUpFlag: Boolean = false
    /**
     * Centre of the bottom/end handle in screen pixels, set by calcCirclePos; onDown hit-tests
     * against it.
     */
    private var bcLeft: Float = 0f
    private var bcTop: Float = 0f
    // position for anchor circles
    private lateinit var circleTopPoint: PointF
    /**
     * Copies of the handle centres, refreshed on every updateSelectionView whether or not
     * calcCirclePos ran for this box type.
     */
    private lateinit var circleBottomPoint: PointF
    /**
     * True from a successful onDown until onUp; onMove and onUp forward to the listener only while
     * it is set, and updateSelectionBox skips setting startAnimation while it is set.
     */
    private var circleFlag: Boolean = false
    private var circleRadius: Float = 0f
    internal lateinit var copyPasteSelectionPath: Path
    /**
     * The cell at the corner opposite the grabbed handle: a top-handle press stores endRow/endCol,
     * a bottom-handle press stores startRow/startCol.
     */
    private var curRow: Int = 0
    private var curCol: Int = 0
    /**
     * Normalised range bounds as written by updateSelectionBox, so startRow <= endRow and startCol
     * <= endCol after that call; direct assignment can break this.
     */
    var startRow: Int = 0
    var endRow: Int = 0
    var startCol: Int = 0
    var endCol: Int = 0
    // variables for focused selection
    private var focusedCircleRadius: Float = 0f
    private var greaterThanM: Boolean = false
    /**
     * Forced to true by setSelectionType and hideHandles(Boolean) when the controller says not to
     * draw selection circles.
     */
    internal var hideHandles: Boolean = false
    var isActiveCellSelection: Boolean = false
    /**
     * Records which handle onDown matched for the non fill_series handle pair.
     */
    private var isTopCircle: Boolean = false
    /**
     * Press position saved by onDown once a drag has started.
     */
    private var mLastTouchX: Float = 0f
    private var mLastTouchY: Float = 0f
    internal var mLeft: Float = 0f // actual left position on screen
    internal var mTop: Float = 0f // actual top position on screen
    /**
     * lateinit handle centres; calcCirclePos assigns only the ones the current selection type
     * uses, so reading an unassigned one throws.
     */
    private lateinit var middleBottomCircle: CirclePos
    private lateinit var middleLeftCircle: CirclePos
    private lateinit var middleRightCircle: CirclePos
    private lateinit var middleTopCircle: CirclePos
    /**
     * Renames the property getter on the JVM so it does not clash with the explicit getRangeId()
     * below, which has the same signature.
     */
    @get:JvmName("rangeIdValue")
    var rangeId: Int? = null

    fun getRangeId(): Int? = rangeId
    private var selectionBoxListener: GridManager? = null
    internal var selectionColor: Int = 0
    /**
     * Selection kind read by the layout code: 1 takes the full grid width, 2 the full grid height,
     * 4 both, and 0 is clipped on both axes.
     */
    internal var selectionType: Int = 0
    /**
     * Set by updateSelectionBox when no drag is in progress; not read anywhere else in this class.
     */
    private var startAnimation = false
    /**
     * Drag phase written by the touch handlers: 1 after onDown, 2 on each onMove, 3 on onUp.
     */
    internal var state: Int = 0
    var tag: Any? = null
    /**
     * Centre of the top/start handle in screen pixels; topCirclePosition exposes it together with
     * circleRadius.
     */
    private var tcLeft: Float = 0f
    private var tcTop: Float = 0f
    internal var textPaint: TextPaint? = null
    /**
     * Collaborator label size in unzoomed pixels; getUpWidth and upHeight scale these by the
     * current zoom.
     */
    internal var upHt: Int = 0
    internal var upWidth: Int = 0
    internal var userNameText: String? = null
    private lateinit var viewportBoundaries: ViewportBoundaries
    var visibility: Int = 0
    /**
     * Left and top of the range in unzoomed grid units, taken from getColumnLeft and getRowTop.
     */
    var xRect: Float = 0f
    var yRect: Float = 0f
    /**
     * Full width and height of the range in unzoomed grid units, before any clipping to the
     * viewport.
     */
    private var xRectMax: Float = 0f
    private var yRectMax: Float = 0f

    /**
     * Radius of 5 dp in whole pixels; onDown adds 15 dp to it to get the touch slop for
     * fill_series handles.
     */
    private var innerCircleRadius: Int = (5 * SpreadsheetHolder.instance.deviceDensity).toInt()
    private var flag: Int = 1
    private var flagSelection: Boolean = true
    /**
     * Which handle the last onDown matched, or -1 when none matched.
     */
    var touchPoint: Int = Point.NULL
    var isTouchable: Boolean = true
    /**
     * Drives paint setup in init and which paths and handles updateSelectionView builds; compared
     * against fixed strings such as "Selection", "CopyPaste" and "cell_edit".
     */
    internal var selectionBoxType: String = "Selection"
    /**
     * When false, getFillSelection never uses its multi-range tint branch.
     */
    var doFillSelection: Boolean = true
    private var paintStroke: Paint = Paint()
    private var whitePaintStroke: Paint = Paint()
    private var circlePaint: Paint = Paint()
    private var whiteCirclePaint: Paint = Paint()
    private var fillSelection: Paint = Paint()
    private var selectedColumnHeaderPaint: Paint = Paint()
    private var selectedRowHeaderPaint: Paint = Paint()
    private var focusedCirclePaint: Paint = Paint()
    internal var trianglePath: Path = Path()
    internal var whitePaint: Paint = Paint()
    /**
     * Reused rectangle for the CopyPaste and UserPresenceEditSelection outline, rebuilt in
     * updateSelectionView.
     */
    internal var rectF: RectF = RectF()
    /**
     * Fill area for "Selection" boxes: replaced with a new Path by updateMainSelectionPath each
     * time it runs.
     */
    internal var mainSelectionFillRectPath: Path = Path()
    private var context: Context

    /**
     * Only the third constructor assigns this, so boxes built with the first two throw on any
     * method that reaches the controller.
     */
    private lateinit var gridViewController: GridViewController

    /**
     * Keeps the given flag and type but leaves gridViewController unset.
     */
    constructor(context: Context, flag: Int, type: String) {
        this.flag = flag
        selectionBoxType = type
        this.context = context
        init()
    }

    /**
     * attrs is accepted but not read; otherwise behaves like the constructor above.
     */
    constructor(context: Context, attrs: AttributeSet, flag: Int, type: String) {
        this.flag = flag
        selectionBoxType = type
        this.context = context
        init()
    }

    /**
     * Only constructor that supplies the controller; clone uses it, and flag keeps its default of
     * 1.
     */
    constructor(context: Context, type: String, gridViewController: GridViewController) {
        selectionBoxType = type
        this.context = context
        this.gridViewController = gridViewController
        init()
    }

    /**
     * Three values: handle x, handle y and handle radius.
     */
    val topCirclePosition: FloatArray
        get() = floatArrayOf(tcLeft, tcTop, circleRadius)

    /**
     * Two values only, x and y of the bottom/end handle; no radius.
     */
    val bottomCirclePosition: FloatArray
        get() = floatArrayOf(bcLeft, bcTop)

    /**
     * Throws if calcCirclePos has not yet set middleLeftCircle, which it does only for selection
     * types 0, 2 and 4.
     */
    fun getMiddleLeftCircleLeftPos(): Float {
        return middleLeftCircle.left
    }

    fun getMiddleLeftCircleTopPos(): Float {
        return middleLeftCircle.top
    }

    fun getMiddleRightCircleLeftPos(): Float {
        return middleRightCircle.left
    }

    fun getMiddleRightCircleTopPos(): Float {
        return middleRightCircle.top
    }

    val middleBottomCircleLeftPos: Float
        get() = middleBottomCircle.left

    val middleBottomCircleTopPos: Float
        get() = middleBottomCircle.top

    val middleTopCircleLeftPos: Float
        get() = middleTopCircle.left

    val middleTopCircleTopPos: Float
        get() = middleTopCircle.top

    /**
     * Order is startRow, startCol, endRow, endCol; the JvmName keeps the getter from clashing with
     * getSelectedRange().
     */
    @get:JvmName("selectedRangeValue")
    val selectedRange: IntArray
        get() = intArrayOf(startRow, startCol, endRow, endCol)

    fun getSelectedRange(): IntArray = selectedRange

    /**
     * This method is used to init the paints, circle and statuses
     */
    private fun init() {
        // Adding values to draw circle at the end of selection
        circleRadius = context.resources.getDimension(R.dimen.selection_box_handle_radius).toInt().toFloat()

        // Setting values for focused selection
        focusedCircleRadius = context.resources.getDimension(R.dimen.selection_box_handle_focused_bg_radius).toInt().toFloat()

        // These three objects are created here, not at declaration, so clone can write into the
        // new box's points straight after construction.
        copyPasteSelectionPath = Path()
        circleTopPoint = PointF()
        circleBottomPoint = PointF()

        // Default accent colour; setColor overrides it, and the stroke, handle and focus paints
        // below all start from it.
        selectionColor = ContextCompat.getColor(context, R.color.grid_accentLight)

        //Creating paint for border of selection box
        paintStroke.color = selectionColor
        // Only the fill style is set here; the fill colour is chosen by box type just below and is
        // changed later by getFillSelection, onMove and setSelectionType.
        fillSelection.style = Paint.Style.FILL

        // Alpha 66 of 255 makes the focused-handle halo translucent.
        focusedCirclePaint.setFillPaint(selectionColor, true)
        focusedCirclePaint.alpha = 66

        // Editing boxes get an opaque white interior; every other type starts with the shared
        // inside colour.
        if (selectionBoxType == "cell_edit") {
            fillSelection.color = Color.WHITE
        } else {
            fillSelection.color = ContextCompat.getColor(context, R.color.selection_box_inside_color)
        }

        // The same stroke width goes to the outline and to whitePaintStroke below, so both borders
        // match.
        val paintSize = if (getSelectionBoxType() == "cell_edit") context.resources.getDimension(R.dimen.cell_edit_selection_box_weight) else context.resources.getDimension(R.dimen.selection_box_border_weight)

        paintStroke.strokeWidth = paintSize
        paintStroke.style = Paint.Style.STROKE

        // Copy-paste boxes get a dashed darker stroke that replaces the width and colour set
        // above, and cannot be dragged.
        if (selectionBoxType == "CopyPaste") {
            paintStroke.setStrokePaint(context.resources.getDimension(R.dimen.copy_paste_selection_box_border_weight),
                    ContextCompat.getColor(context, R.color.grid_colorPrimaryDark), false)
            paintStroke.pathEffect = GridViewUtils.dashPathEffect
            isTouchable = false
        }
        // Presence-edit boxes use the same darker colour with a shorter dash and stay touchable.
        if (selectionBoxType == "UserPresenceEditSelection") {
            paintStroke.setStrokePaint(context.resources.getDimension(R.dimen.user_presence_edit_selection_box_border_weight),
                    ContextCompat.getColor(context, R.color.grid_colorPrimaryDark), false)
            paintStroke.pathEffect = GridViewUtils.smallDashPathEffect
        }
        // Editing boxes also get a drop shadow on the outline.
        if (selectionBoxType == "cell_edit") {
            paintStroke.setShadowLayer(context.resources.getDimension(R.dimen.elevation_radius), context.resources.getDimension(R.dimen.elevation_xy), context.resources.getDimension(R.dimen.elevation_xy), ContextCompat.getColor(context, R.color.elevation_color_code))
        }
        whitePaintStroke.setStrokePaint(paintSize, Color.WHITE, false)
        circlePaint.setFillPaint(selectionColor, true)
        whiteCirclePaint.setFillPaint(Color.WHITE, true)
        whitePaint.setFillPaint(Color.WHITE, false)

        // Header highlight paints get their colours later in calcHeightAndMarginTop and
        // calcWidthAndMarginLeft, which know the selection type.
        selectedColumnHeaderPaint.isAntiAlias = true
        selectedColumnHeaderPaint.style = Paint.Style.FILL

        selectedRowHeaderPaint.isAntiAlias = true
        selectedRowHeaderPaint.style = Paint.Style.FILL
    }

    /**
     * Alpha is set again after the colour because Paint.setColor replaces the alpha with the
     * colour's own.
     */
    fun setColor(selectionColor: Int) {
        this.selectionColor = selectionColor
        circlePaint.color = selectionColor
        paintStroke.color = selectionColor
        focusedCirclePaint.color = selectionColor
        focusedCirclePaint.alpha = 66
    }

    /**
     * Changes only the outline, leaving handles and fill in the previous colour.
     */
    fun setUserColor(i: Int) {
        paintStroke.color = i
    }

    fun getSelectionType(): Int {
        return selectionType
    }

    fun setSelectionBoxType(type: String) {
        selectionBoxType = type
    }

    /**
     * Type 4 gets a visible inside colour and is never draggable; other types are transparent, and
     * touchability follows drawSelectionCircle, which also forces handles hidden when it is false.
     */
    fun setSelectionType(selectionTypeValue: Int) {
        selectionType = selectionTypeValue
        if (selectionTypeValue == 4) {
            fillSelection.color = ContextCompat.getColor(context, R.color.selection_box_inside_color)
            isTouchable = false
        } else {
            fillSelection.color = Color.TRANSPARENT
            if (gridViewController.drawSelectionCircle()) {
                isTouchable = true
            } else {
                isTouchable = false
                hideHandles = true
            }
        }
    }

    /**
     * Builds the fill area as the selection rectangle minus the active cell. With no active-cell
     * box it is the whole rectangle; otherwise up to four bands are traced around the active cell.
     */
    private fun updateMainSelectionPath() {
        mainSelectionFillRectPath = Path()
        // Reads the active cell's screen box, so that box must have been laid out for the current
        // scroll and zoom before this runs.
        if (gridViewController.selectionBoxHolder.activeCellSelectionBox == null) {
            mainSelectionFillRectPath.moveTo(mLeft, mTop)
            mainSelectionFillRectPath.lineTo(mLeft, mTop + ht)
            mainSelectionFillRectPath.lineTo(mLeft + wt, mTop + ht)
            mainSelectionFillRectPath.lineTo(mLeft + wt, mTop)
            mainSelectionFillRectPath.lineTo(mLeft, mTop)

        } else {
            var topDiff = 0f
            var bottomDiff = 0f
            var rightDiff = 0f
            var leftDiff = 0f
            val activeCellSelectionBox = gridViewController.selectionBoxHolder.activeCellSelectionBox
            if (activeCellSelectionBox != null) {
                // Each diff is positive only when the selection reaches past the active cell on
                // that side. Example: selection rows 2..5 and active cell on row 3 gives topDiff =
                // activeTop - mTop > 0, so a top band is drawn.
                topDiff = if (activeCellSelectionBox.startRow > startRow) activeCellSelectionBox.mTop - mTop else 0f
                // bottomDiff is the distance from the active cell's bottom to the selection's
                // bottom when the selection has rows below it.
                bottomDiff = if (activeCellSelectionBox.endRow < endRow) mTop + ht - (activeCellSelectionBox.mTop + activeCellSelectionBox.ht) else 0f
                leftDiff = if (activeCellSelectionBox.startCol > startCol) activeCellSelectionBox.mLeft - mLeft else 0f
                rightDiff = if (activeCellSelectionBox.endCol < endCol) mLeft + wt - (activeCellSelectionBox.mLeft + activeCellSelectionBox.wt) else 0f
                // Each of the four conditions holds exactly when its own diff is positive. This
                // one adds a full-width band from the active cell's bottom to the selection's
                // bottom.
                if (bottomDiff > 0 && topDiff <= 0 || topDiff > 0 && bottomDiff > 0) {
                    mainSelectionFillRectPath.moveTo(mLeft, activeCellSelectionBox.mTop + activeCellSelectionBox.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, activeCellSelectionBox.mTop + activeCellSelectionBox.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, mTop + ht)
                    mainSelectionFillRectPath.lineTo(mLeft, mTop + ht)
                }
                // Full-width band from the selection top down to the active cell's top.
                if (topDiff > 0 && bottomDiff <= 0 || topDiff > 0 && bottomDiff > 0) {
                    mainSelectionFillRectPath.moveTo(mLeft, mTop)
                    mainSelectionFillRectPath.lineTo(mLeft, activeCellSelectionBox.mTop)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, activeCellSelectionBox.mTop)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, mTop)
                }
                // Band to the right of the active cell, limited to the active cell's own vertical
                // extent so it does not overlap the top and bottom bands.
                if (leftDiff <= 0 && rightDiff > 0 || leftDiff > 0 && rightDiff > 0) {
                    mainSelectionFillRectPath.moveTo(activeCellSelectionBox.mLeft + activeCellSelectionBox.wt, activeCellSelectionBox.mTop)
                    mainSelectionFillRectPath.lineTo(activeCellSelectionBox.mLeft + activeCellSelectionBox.wt, activeCellSelectionBox.mTop + activeCellSelectionBox.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, activeCellSelectionBox.mTop + activeCellSelectionBox.ht)
                    mainSelectionFillRectPath.lineTo(mLeft + wt, activeCellSelectionBox.mTop)

                }
                // Band to the left of the active cell, also limited to the active cell's rows.
                if (leftDiff > 0 && rightDiff <= 0 || leftDiff > 0 && rightDiff > 0) {
                    mainSelectionFillRectPath.moveTo(mLeft, activeCellSelectionBox.mTop)
                    mainSelectionFillRectPath.lineTo(mLeft, activeCellSelectionBox.mTop + activeCellSelectionBox.ht)
                    mainSelectionFillRectPath.lineTo(activeCellSelectionBox.mLeft, activeCellSelectionBox.mTop + activeCellSelectionBox.ht)
                    mainSelectionFillRectPath.lineTo(activeCellSelectionBox.mLeft, activeCellSelectionBox.mTop)
                }
            }
        }
        // Closes the last sub-path; each earlier band ends where the next moveTo starts a new
        // contour.
        mainSelectionFillRectPath.close()
    }

    /**
     * Used to set the width, height, name and paint for collaborator view
     */
    fun setUpCSbWidth(width: Float, text: String, textPaint: TextPaint) {
        // Width is stored unzoomed and truncated to an int; the label height is fixed at 14 dp.
        this.upWidth = width.toInt()
        this.userNameText = text
        this.upHt = (14 * SpreadsheetHolder.instance.deviceDensity).toInt()
        this.textPaint = textPaint

    }

    /**
     * Side effect: sets the shared text paint size to 10 dp times zoom before returning the zoomed
     * width, so the label text and its box scale together.
     */
    fun getUpWidth(): Int {
        textPaint?.textSize = SpreadsheetHolder.instance.deviceDensity * 10 * gridViewController.getZoom()
        return (upWidth.toFloat() * gridViewController.getZoom()).toInt()
    }

    /**
     * Same side effect on the text paint as getUpWidth; returns the 14 dp height times zoom,
     * truncated.
     */
    val upHeight: Int
        get() {
            textPaint?.textSize = SpreadsheetHolder.instance.deviceDensity * 10 * gridViewController.getZoom()
            return (upHt.toFloat() * gridViewController.getZoom()).toInt()
        }

    val collaboratorName: String?
        get() = userNameText

    val upTextPaint: TextPaint?
        get() = textPaint

    /**
     * Label padding of 12 units scaled by zoom.
     */
    val upPadding: Float
        get() = 12f * gridViewController.getZoom()

    /**
     * Stores the range and its unzoomed extent without recomputing anything on screen; callers
     * follow it with updateSelectionView.
     */
    private fun assignValues(startRow: Int, endRow: Int, startCol: Int, endCol: Int, x: Float, y: Float, xMax: Float, yMax: Float) {
        this.startRow = startRow
        this.startCol = startCol
        this.endRow = endRow
        this.endCol = endCol
        this.yRect = y
        this.xRect = x
        this.yRectMax = yMax
        this.xRectMax = xMax
    }

    /**
     * Full unclipped height at the current zoom, unlike ht, which is clipped to the visible area.
     */
    fun getActualHt(): Float {
        return GridViewUtils.multiplyFactor(yRectMax, gridViewController.getZoom())
    }

    /**
     * Full unclipped width at the current zoom; compare with wt, which is clipped.
     */
    fun getActualWt(): Float {
        return GridViewUtils.multiplyFactor(xRectMax, gridViewController.getZoom())
    }

    /**
     * The GridManager receives setRawFactorValues, onStart, onDrag and onStop from the touch
     * handlers; while it is null, touches still update local state but nothing is forwarded.
     */
    internal fun setGridManagerListner(gridManager: GridManager) {
        this.selectionBoxListener = gridManager
    }

    fun getmLeft(): Float {
        return mLeft
    }

    fun getmTop(): Float {
        return mTop
    }

    /**
     * Exposed as a float for drawing; stored as whole pixels.
     */
    internal fun getInnerCircleRadius(): Float {
        return innerCircleRadius.toFloat()
    }

    /**
     * Picks the fill tint at draw time and mutates the shared fillSelection paint. Alpha 36 of 255
     * is applied after each colour because setColor resets alpha.
     */
    internal fun getFillSelection(): Paint {
        // Tinted when the range covers more than one cell, the box type allows fill, the range is
        // not one merged cell and doFillSelection is on.
        if ((startCol != endCol || startRow != endRow) && isFillSelection && !gridViewController.isMergedCell(startRow, startCol, endRow, endCol) && doFillSelection) {
            fillSelection.color = selectionColor
            fillSelection.alpha = 36
        } else if (!isActiveCellSelection) {
            fillSelection.color = Color.TRANSPARENT
        } else {
            fillSelection.color = selectionColor
            fillSelection.alpha = 36
        }
        return fillSelection
    }

    /**
     * False for the two presence types, CopyPaste and ActiveCellSelection; true for every other
     * type string.
     */
    private val isFillSelection: Boolean
        get() {
            return if (selectionBoxType != "UserPresenceEditSelection" && selectionBoxType != "UserPresenceSelection" && selectionBoxType != "CopyPaste" && selectionBoxType != "ActiveCellSelection") true else false
        }

    /**
     * Called on touch down; starts a drag when one of the selection handles is touched.
     */
    internal fun onDown(eventX: Float, eventY: Float, eventSource: Int?): Boolean {
        // Sets up hit testing on press. The first handle that matches wins, in the order shown,
        // and a drag starts only if the box is touchable.
        actionUpFlag = false
        // Touch slop in pixels: inner radius plus 15 dp. Only the fill_series branch uses it.
        val touchArea = innerCircleRadius + (15 * SpreadsheetHolder.instance.deviceDensity).toInt()
        // Cleared on each press, so a miss leaves -1 even if the previous press hit a handle.
        touchPoint = -1
        var isInsideSelection = false
        // Fill-series boxes test the four mid-edge handles in the order top, right, bottom, left,
        // each within a square of half-size touchArea.
        if (selectionBoxType == "fill_series") {
            val touchRange = touchArea.toFloat()
            // Reads middleTopCircle and the other mid handles, which are lateinit, so this branch
            // needs calcCirclePos to have run for a type that sets all four (0 or 4).
            if (eventX > middleTopCircle.left - touchRange && eventX < middleTopCircle.left + touchRange
                    && eventY > middleTopCircle.top - touchRange && eventY < middleTopCircle.top + touchRange) {
                touchPoint = Point.MID_TOP
            } else if (eventX > middleRightCircle.left - touchRange && eventX < middleRightCircle.left + touchRange
                    && eventY > middleRightCircle.top - touchRange && eventY < middleRightCircle.top + touchRange) {
                touchPoint = Point.RIGHT_MID
            } else if (eventX > middleBottomCircle.left - touchRange && eventX < middleBottomCircle.left + touchRange
                    && eventY > middleBottomCircle.top - touchRange && eventY < middleBottomCircle.top + touchRange) {
                touchPoint = Point.MID_BOTTOM
            } else if (eventX > middleLeftCircle.left - touchRange && eventX < middleLeftCircle.left + touchRange
                    && eventY > middleLeftCircle.top - touchRange && eventY < middleLeftCircle.top + touchRange) {
                touchPoint = Point.LEFT_MID
            }
        } else {
            // Other types test the two corner handles with a fixed 30-pixel margin beyond the
            // radius. Example: tcLeft = 100 and circleRadius = 10 accept x strictly between 60 and
            // 140.
            if (eventX > tcLeft - circleRadius - 30f && eventX < tcLeft + circleRadius + 30f
                    && eventY > tcTop - circleRadius - 30f && eventY < tcTop + circleRadius + 30f) {
                // Grabbing the top handle pins the far corner (endRow, endCol) as the anchor for
                // the drag.
                curRow = endRow
                curCol = endCol
                isTopCircle = true
                touchPoint = Point.LEFT_TOP
            } else if (eventX > bcLeft - circleRadius - 30f && eventX < bcLeft + circleRadius + 30f
                    && eventY > bcTop - circleRadius - 30f && eventY < bcTop + circleRadius + 30f) {
                curRow = startRow
                curCol = startCol
                isTopCircle = false
                touchPoint = Point.RIGHT_BOTTOM
            } else if (eventSource != null && eventSource == InputDevice.SOURCE_MOUSE) {
                // A mouse press inside the selection drags it from the bottom right handle
                if (eventX > tcLeft + circleRadius && eventY > tcTop + circleRadius
                        && eventX < bcLeft - circleRadius && eventY < bcTop - circleRadius) {
                    // A mouse press strictly inside the box, clear of both handles, behaves like
                    // grabbing the bottom handle with the start corner as anchor.
                    curRow = startRow
                    curCol = startCol
                    touchPoint = Point.RIGHT_BOTTOM
                    isInsideSelection = true
                }
            }
        }
        // touchPoint may stay set even when this returns false because the box is not touchable.
        if (isTouchable && (touchPoint != -1 || isInsideSelection)) {
            flagSelection = false
            circleFlag = true
            // setRawFactorValues goes before onStart, so the listener has the press point before
            // the drag begins.
            selectionBoxListener?.setRawFactorValues(eventX, eventY, this)
            mLastTouchX = eventX
            mLastTouchY = eventY
            // Start of the drag; onMove moves it to 2 and onUp to 3.
            state = 1
            selectionBoxListener?.onStart(eventX, eventY, touchPoint, this)
            return true
        }
        // Returning false lets the caller handle the press some other way.
        return false
    }

    /**
     * Forwards each move to the listener only while a drag started by onDown is active; the
     * velocities and onDrag flag are passed through unchanged.
     */
    internal fun onMove(eventX: Float, eventY: Float, xVelocity: Float, yVelocity: Float, onDrag: Boolean) {
        if (circleFlag) {
            // While dragging, a single-cell range gets a transparent fill and larger ranges the
            // shared inside colour.
            if (startCol == endCol && startRow == endRow) {
                fillSelection.color = Color.TRANSPARENT
            } else {
                fillSelection.color = ContextCompat.getColor(context, R.color.selection_box_inside_color)
            }
            state = 2
            selectionBoxListener?.onDrag(eventX, eventY, this, xVelocity, yVelocity, onDrag)
        }
    }

    /**
     * Sends onStop with the handle chosen in onDown, then always clears circleFlag so later moves
     * are ignored until the next successful press.
     */
    internal fun onUp(eventX: Float, eventY: Float, event: MotionEvent) {
        if (circleFlag) {
            state = 3
            selectionBoxListener?.onStop(eventX, eventY, touchPoint, this, event)
        }
        circleFlag = false
    }

    /**
     * Normalises the corners, converts the range to unzoomed grid extent through the controller
     * and re-lays out the box. Example: sr = 5, er = 2 gives startRow 2, endRow 5.
     */
    fun updateSelectionBox(sr: Int, er: Int, sc: Int, ec: Int) {
        // Swapping here lets callers pass the corners in drag order, in either direction.
        val startRow = if (sr > er) er else sr
        val endRow = if (sr > er) sr else er
        val startCol = if (sc > ec) ec else sc
        val endCol = if (sc > ec) sc else ec
        val startRowTop = gridViewController.getRowTop(startRow)
        val startColumnLeft = gridViewController.getColumnLeft(startCol)
        var heightDiff: Float
        var widthDiff: Float
        // Height is the next row's top minus the first row's top. Example: row tops 40 for row 2
        // and 120 for row 6 give 80 for rows 2..5.
        if (endRow < gridViewController.getRowCount() - 1) {
            heightDiff = gridViewController.getRowTop(endRow + 1) - gridViewController.getRowTop(startRow)
        } else if (endRow == gridViewController.getRowCount() - 1) {
            // The last row has no next row, so its own height is added to its offset from the
            // start row.
            val rowHeight = gridViewController.getRowHeight(endRow)
            val rowTop = gridViewController.getRowTop(endRow)
            val extraHeight = rowTop - gridViewController.getRowTop(startRow)
            heightDiff = rowHeight + extraHeight
        } else {
            // An endRow past the last row gives zero height.
            heightDiff = 0f
        }

        // Same measurement for columns: the next column's left minus the start column's left, or
        // the last column's width added to its offset.
        if (endCol < gridViewController.getColCount() - 1) {
            widthDiff = gridViewController.getColumnLeft(endCol + 1) - gridViewController.getColumnLeft(startCol)
        } else if (endCol == gridViewController.getColCount() - 1) {
            val columnWidth = gridViewController.getColumnWidth(endCol)
            val columnLeft = gridViewController.getColumnLeft(endCol)
            val extraWidth = columnLeft - gridViewController.getColumnLeft(startCol)
            widthDiff = columnWidth + extraWidth
        } else {
            widthDiff = 0f
        }

        // x and y are the start column's left and start row's top; the widths and heights go into
        // xRectMax and yRectMax.
        assignValues(startRow, endRow, startCol, endCol, startColumnLeft, startRowTop, widthDiff, heightDiff) // Updating the current selection box details with user selected value
        // Marked for animation only when the update does not come from an active drag.
        if (!circleFlag) {
            startAnimation = true
        }
        updateSelectionView()
    }

    /**
     * This method is used to update the selection border according the values available i.e,
     * startRow,endRow,startCol,endCol,startX,StartY,EndX,EndY.
     */
    fun updateSelectionView() {
        // Skipped while all four extent values are zero, as they are before any range has been
        // assigned.
        if (xRect != 0f || yRect != 0f || xRectMax != 0f || yRectMax != 0f) {
            // Viewport scroll offsets are cached in a field because both calc methods read them.
            viewportBoundaries = gridViewController.gridManager.viewportBoundaries
            val freezeCellsInfo = gridViewController.gridManager.freezeCellsInfo

            // With no freeze info, mTop, ht, mLeft and wt keep their previous values.
            if (freezeCellsInfo != null) {
                calcHeightAndMarginTop(freezeCellsInfo)
                calcWidthAndMarginLeft(freezeCellsInfo)
            }

            // Only these three types get handles; others keep whatever handle positions they
            // already had.
            if (selectionBoxType == "Selection" || selectionBoxType == "fill_series" || selectionBoxType == "FormulaSelection") {
                calcCirclePos()
            }
            // Must come after calcCirclePos so the exposed points match the new handle centres.
            circleTopPoint.set(tcLeft, tcTop)
            circleBottomPoint.set(bcLeft, bcTop)
            // Only "Selection" boxes build the fill area that excludes the active cell.
            if (selectionBoxType == "Selection") {
                updateMainSelectionPath()
            }
            // Outline boxes get a plain clockwise rectangle at the clipped screen position.
            if (selectionBoxType == "CopyPaste" || selectionBoxType == "UserPresenceEditSelection") {
                rectF.set(mLeft, mTop, mLeft + wt, mTop + ht)
                copyPasteSelectionPath.reset()
                copyPasteSelectionPath.addRect(rectF, Path.Direction.CW)

            }
        }
    }

    /**
     * Sets mTop and ht. For types other than 2 and 4 the range is clipped to the frozen and
     * scrolling row areas in unzoomed units, then scaled by zoom; the column header height is
     * added last.
     */
    private fun calcHeightAndMarginTop(freezeCellsInfo: FreezeCellsInfo) {
        var scrollValue = 0f

        //For row selections
        if (getSelectionType() != 2 && getSelectionType() != 4) {
            // Types that are clipped vertically get the cell-selection tint for the column
            // headers.
            selectedColumnHeaderPaint.color = ContextCompat.getColor(context, R.color.headers_cell_selection_color)
            // Scroll offset in the same unzoomed units as yRect, used to place the range relative
            // to the visible area.
            val verticalScroll = viewportBoundaries.verticalScroll.toFloat()
            // Starts at the full range height; the branches below clip it.
            ht = yRectMax
            // Default margin, replaced in each branch below.
            var marginTop = yRect - verticalScroll
            // Visible height bound used as a clamp: rowHeaderHeight converted back to unzoomed
            // units.
            val heightToIgnore = GridViewUtils.divideFactor(gridViewController.rowHeaderHeight.toFloat(), gridViewController.getZoom())
            // The whole range lies in frozen rows: it is clipped against the frozen scroll and the
            // frozen-area height, and ht stays between 1 and that height.
            if (startRow < freezeCellsInfo.freezedRows && endRow < freezeCellsInfo.freezedRows) { //Only freezed rows are selected.
                // Range top relative to the frozen area's scroll.
                val freezeScrollVal = yRect - viewportBoundaries.verticalFreezeScroll
                val verticalFreezeScrollActual = viewportBoundaries.verticalFreezeScroll.toFloat()
                val freezeHeight = GridViewUtils.divideFactor(freezeCellsInfo.freezedListRowHt, gridViewController.getZoom())
                // Provisional margin that pins the box at the bottom of the frozen area; it is
                // kept only when the box is clipped to a height below 1.
                marginTop = freezeHeight
                // Part of the range is scrolled above the frozen area, so the hidden part is cut
                // from ht and the margin stays 0.
                if (yRect < verticalFreezeScrollActual) {
                    ht = yRectMax - (verticalFreezeScrollActual - yRect)
                    if (ht < 1) {
                        ht = 1f
                    } else if (ht > freezeHeight) {
                        ht = freezeHeight
                    }
                } else {
                    scrollValue = freezeScrollVal
                }
                // Range runs past the bottom of the frozen area. Example: yRect 40, frozen scroll
                // 0, yRectMax 80, frozen height 100 gives an overflow of 20, so ht becomes 60 with
                // margin 40.
                if (yRect - verticalFreezeScrollActual + yRectMax > freezeHeight) {
                    ht = yRectMax - (yRect - verticalFreezeScrollActual + yRectMax - freezeHeight)
                    if (ht < 1) {
                        ht = 1f
                    } else {
                        if (ht > freezeHeight) {
                            ht = freezeHeight
                        }
                        marginTop = scrollValue
                    }
                } else {
                    marginTop = scrollValue
                }
                // If the range top is at or below the first unfrozen row, the frozen height is
                // added to the margin.
                if (freezeCellsInfo.freezedRows > 0) {
                    if (yRect >= gridViewController.getRowTop(freezeCellsInfo.freezedRows)) {
                        marginTop += GridViewUtils.divideFactor(freezeCellsInfo.freezedListRowHt, gridViewController.getZoom())
                    }
                }

            } else if (startRow < freezeCellsInfo.freezedRows && endRow >= freezeCellsInfo.freezedRows) { //Both freezed and unfreezed rows are selected.
                // Range starts in frozen rows and ends in unfrozen ones. htT sums the heights of
                // the unfrozen rows in the range.
                var htT = 0f
                for (i in startRow..endRow) {
                    if (i >= freezeCellsInfo.freezedRows) {
                        htT += gridViewController.getRowHeight(i)
                    }
                }
                // Removes the part of the unfrozen rows scrolled past the freeze boundary, never
                // going below zero.
                val top = verticalScroll - gridViewController.getRowTop(freezeCellsInfo.freezedRows)
                if (top > 0) {
                    htT -= top
                    if (htT < 0) {
                        htT = 0f
                    }
                }

                // Unfrozen part clamped to the visible bound.
                if (htT > GridViewUtils.divideFactor(gridViewController.rowHeaderHeight.toFloat(), gridViewController.getZoom())) {
                    htT = GridViewUtils.divideFactor(gridViewController.rowHeaderHeight.toFloat(), gridViewController.getZoom())
                }

                // Frozen rows of the range are partly visible: the margin is the range top within
                // the frozen area, and scrollValue is the frozen height left below it. Example:
                // frozen height 100, margin 60 gives 40, so ht = htT + 40.
                if (yRect - viewportBoundaries.verticalFreezeScroll > 0) {
                    marginTop = yRect - viewportBoundaries.verticalFreezeScroll
                    // Floored at zero when the range top is below the frozen area.
                    var finalHeightRemainingSelect = GridViewUtils.divideFactor(freezeCellsInfo.freezedListRowHt, gridViewController.getZoom()) - marginTop
                    if (finalHeightRemainingSelect < 0) {
                        finalHeightRemainingSelect = 0f
                    }
                    scrollValue = finalHeightRemainingSelect
                    if (marginTop > GridViewUtils.divideFactor(freezeCellsInfo.freezedListRowHt, gridViewController.getZoom())) {
                        marginTop = GridViewUtils.divideFactor(freezeCellsInfo.freezedListRowHt, gridViewController.getZoom())
                    }
                } else {
                    // Range top scrolled out of the frozen area: the box covers the whole frozen
                    // height from the top.
                    scrollValue = GridViewUtils.divideFactor(freezeCellsInfo.freezedListRowHt, gridViewController.getZoom())
                    marginTop = 0f
                }
                // Total visible height is the frozen part plus the unfrozen part.
                ht = htT + scrollValue
            } else if (startRow >= freezeCellsInfo.freezedRows && endRow >= freezeCellsInfo.freezedRows) { //Only unfreezed rows are selected.
                // Range starts above the scroll position: the hidden part is cut from ht, clamped
                // to 1..bound, and scrollValue stays 0 so the box starts at the top. Example:
                // yRect 100, scroll 150, yRectMax 80 gives ht 30.
                if (yRect < verticalScroll) {
                    ht = yRectMax - (verticalScroll - yRect)
                    if (ht < 1) {
                        ht = 1f
                    } else if (ht > heightToIgnore) {
                        ht = heightToIgnore
                    }
                } else {
                    scrollValue = marginTop
                }
                // Range extends past the visible bound: overflow is cut from ht. If nothing is
                // left, the box shrinks to height 1 and is pinned at the bound.
                if (yRect - verticalScroll + yRectMax > heightToIgnore) {
                    val overflow = yRect - verticalScroll + yRectMax - heightToIgnore
                    ht = yRectMax - overflow
                    // A negative remaining height means the range starts below the visible bound.
                    if (yRectMax - overflow < 0) {
                        ht = 1f
                        scrollValue = heightToIgnore
                    }
                    if (yRectMax - overflow > heightToIgnore) {
                        ht = heightToIgnore
                    }
                }
                // Unzoomed margin from the top of the scrolling area.
                marginTop = scrollValue

                // Rows below the frozen area are pushed down by the frozen height.
                if (freezeCellsInfo.freezedRows > 0) {
                    if (yRect >= gridViewController.getRowTop(freezeCellsInfo.freezedRows)) {
                        marginTop += GridViewUtils.divideFactor(freezeCellsInfo.freezedListRowHt, gridViewController.getZoom())
                    }
                }
            }
            // Both values are computed unzoomed and scaled by zoom here, before the header offset
            // is added in pixels.
            ht = GridViewUtils.multiplyFactor(ht, gridViewController.getZoom())
            this.mTop = GridViewUtils.multiplyFactor(marginTop, gridViewController.getZoom())

        } else {
            // Types 2 and 4 span the full grid height from the top.
            this.mTop = 0f
            // Header tint differs: type 4 uses the cell-selection colour, type 2 the
            // header-selection colour.
            ht = gridViewController.getGridHeight()
            if (getSelectionType() == 4) {
                selectedColumnHeaderPaint.color = ContextCompat.getColor(context, R.color.headers_cell_selection_color)
            } else {
                selectedColumnHeaderPaint.color = ContextCompat.getColor(context, R.color.headers_selection_color)
            }
        }
        // Shifts below the column header; this applies in both branches.
        this.mTop += gridViewController.getColHeaderHeight()
    }

    /**
     * Sets mTop directly, without the header offset that calcHeightAndMarginTop adds.
     */
    private fun setMarginTop(marginTop: Float) {
        mTop = marginTop
    }

    /**
     * Sets mLeft and wt. Mirrors calcHeightAndMarginTop with columns, except that types 1 and 4
     * skip clipping and span the full grid width; the row header width is added last.
     */
    private fun calcWidthAndMarginLeft(freezeCellsInfo: FreezeCellsInfo) {
        var scrollValue = 0f

        //For column selections
        if (getSelectionType() != 1 && getSelectionType() != 4) {
            // Clipped types get the cell-selection tint for the row headers.
            selectedRowHeaderPaint.color = ContextCompat.getColor(context, R.color.headers_cell_selection_color)
            // Starts at the full range width; the branches below clip it.
            wt = xRectMax
            val horizontalScroll = viewportBoundaries.horizontalScroll.toFloat()
            // Default margin, replaced in each branch below.
            var marginLeft = xRect - horizontalScroll
            // Visible width bound used as a clamp: columnHeaderWidth converted to unzoomed units.
            val widthToIgnore = GridViewUtils.divideFactor(gridViewController.columnHeaderWidth.toFloat(), gridViewController.getZoom())
            // Range entirely in frozen columns: wt is clipped to 1..frozen width. When it
            // collapses to 1 at the right edge, the box is pinned at the frozen width.
            if (startCol < freezeCellsInfo.freezedColumns && endCol < freezeCellsInfo.freezedColumns) { //Only freezedcolumns are selected.
                val freezeScrollVal = xRect - viewportBoundaries.horizontalFreezeScroll
                val horizontalFreezeScrollActual = viewportBoundaries.horizontalFreezeScroll.toFloat()
                val freezeWidth = GridViewUtils.divideFactor(freezeCellsInfo.freezedListColumnsWt, gridViewController.getZoom())
                // Left part scrolled away: width reduced and margin left at 0. Example: xRect 20,
                // frozen scroll 50, xRectMax 100 gives wt 70.
                if (xRect < horizontalFreezeScrollActual) {
                    wt = xRectMax - (horizontalFreezeScrollActual - xRect)
                    if (wt < 1) {
                        wt = 1f
                    } else if (wt > freezeWidth) {
                        wt = freezeWidth
                    }
                } else if (xRect - horizontalFreezeScrollActual + xRectMax > freezeWidth) {
                    // Right part past the frozen area: the overflow is removed. Example: xRect 60,
                    // scroll 0, xRectMax 80, frozen width 100 gives wt 60 and margin 60.
                    wt = xRectMax - (xRect - horizontalFreezeScrollActual + xRectMax - freezeWidth)
                    if (wt < 1) {
                        wt = 1f
                        scrollValue = freezeWidth
                    } else {
                        if (wt > freezeWidth) {
                            wt = freezeWidth
                        }
                        scrollValue = freezeScrollVal
                    }
                } else {
                    scrollValue = freezeScrollVal
                }
                // The margin is always taken from scrollValue in this branch.
                marginLeft = scrollValue
                // The first-unfrozen-column check mirrors the row logic; when it holds, the frozen
                // width is added to the margin.
                if (freezeCellsInfo.freezedColumns > 0) {
                    if (xRect >= gridViewController.getColumnLeft(freezeCellsInfo.freezedColumns)) {
                        marginLeft = scrollValue + GridViewUtils.divideFactor(freezeCellsInfo.freezedListColumnsWt, gridViewController.getZoom())
                    }
                }

            } else if (startCol < freezeCellsInfo.freezedColumns && endCol >= freezeCellsInfo.freezedColumns) { //Both freezed and unfreezed columns are selected.
                // Range straddles the freeze boundary: wtT sums the widths of the unfrozen columns
                // in it.
                var wtT = 0f
                for (i in startCol..endCol) {
                    if (i >= freezeCellsInfo.freezedColumns) {
                        wtT += gridViewController.getColumnWidth(i)
                    }
                }
                // Removes the unfrozen width scrolled past the boundary, floored at zero, then
                // clamps to the visible bound.
                val left = horizontalScroll - gridViewController.getColumnLeft(freezeCellsInfo.freezedColumns)
                if (left > 0) {
                    wtT -= left
                    if (wtT < 0) {
                        wtT = 0f
                    }
                }

                if (wtT > GridViewUtils.divideFactor(gridViewController.columnHeaderWidth.toFloat(), gridViewController.getZoom())) {
                    wtT = GridViewUtils.divideFactor(gridViewController.columnHeaderWidth.toFloat(), gridViewController.getZoom())
                }

                // Frozen columns of the range partly visible: the margin is the range left within
                // the frozen area, and scrollValue is the frozen width remaining to its right.
                if (xRect - viewportBoundaries.horizontalFreezeScroll > 0) {
                    marginLeft = xRect - viewportBoundaries.horizontalFreezeScroll
                    var finalWidthRemainingSelect = GridViewUtils.divideFactor(freezeCellsInfo.freezedListColumnsWt, gridViewController.getZoom()) - marginLeft
                    if (finalWidthRemainingSelect < 0) {
                        finalWidthRemainingSelect = 0f
                    }
                    scrollValue = finalWidthRemainingSelect
                    if (marginLeft > GridViewUtils.divideFactor(freezeCellsInfo.freezedListColumnsWt, gridViewController.getZoom())) {
                        marginLeft = GridViewUtils.divideFactor(freezeCellsInfo.freezedListColumnsWt, gridViewController.getZoom())
                    }
                } else {
                    // Range left scrolled out of the frozen area: the box covers the full frozen
                    // width from the left edge.
                    scrollValue = GridViewUtils.divideFactor(freezeCellsInfo.freezedListColumnsWt, gridViewController.getZoom())
                    marginLeft = 0f
                }
                // Total visible width is the unfrozen part plus the frozen part.
                wt = wtT + scrollValue
            } else if (startCol >= freezeCellsInfo.freezedColumns && endCol >= freezeCellsInfo.freezedColumns) { //Only unfreezedcolumns are selected.
                // Range entirely in scrolling columns. A left part hidden by scroll is cut from
                // wt, with a minimum of 1 and a maximum of the bound, and the margin becomes 0.
                if (xRect < horizontalScroll) {
                    wt = xRectMax - (horizontalScroll - xRect)
                    if (wt < 1) {
                        wt = 1f
                    }
                    if (wt > widthToIgnore) {
                        wt = widthToIgnore
                    }
                } else if (xRect - horizontalScroll + xRectMax > widthToIgnore) {
                    // Right part past the bound is cut. If under 1 pixel remains, the box is
                    // pinned at the bound with width 1.
                    wt = xRectMax - (xRect - horizontalScroll + xRectMax - widthToIgnore)
                    if (wt < 1) {
                        wt = 1f
                        scrollValue = widthToIgnore
                    } else {
                        scrollValue = marginLeft
                    }
                } else {
                    scrollValue = marginLeft
                }
                // Unzoomed margin from the left of the scrolling area, before the frozen width is
                // added.
                marginLeft = scrollValue

                if (freezeCellsInfo.freezedColumns > 0) {
                    if (xRect >= gridViewController.getColumnLeft(freezeCellsInfo.freezedColumns)) {
                        marginLeft = scrollValue + GridViewUtils.divideFactor(freezeCellsInfo.freezedListColumnsWt, gridViewController.getZoom())
                    }
                }
            }
            // Scales both values by zoom before the header offset is added.
            wt = GridViewUtils.multiplyFactor(wt, gridViewController.getZoom())
            this.mLeft = GridViewUtils.multiplyFactor(marginLeft, gridViewController.getZoom())

        } else {
            // Types 1 and 4 span the full grid width from the left edge.
            this.mLeft = 0f
            wt = gridViewController.getGridWidth()
            if (getSelectionType() == 4) {
                selectedRowHeaderPaint.color = ContextCompat.getColor(context, R.color.headers_cell_selection_color)
            } else {
                selectedRowHeaderPaint.color = ContextCompat.getColor(context, R.color.headers_selection_color)
            }
        }
        // Shifts right past the row header in both branches.
        this.mLeft += gridViewController.getRowHeaderWidth()
    }

    private fun setMarginLeft(marginLeft: Float) {
        mLeft = marginLeft
    }

    /**
     * Calculates the positions of the selection handles for the current selection type.
     */
    private fun calcCirclePos() {
        // Type 1: both handles sit on the vertical centre line at the top and bottom edges, and
        // only the top and bottom mid handles are set.
        if (getSelectionType() == 1) {
            val centerAxis = mLeft + wt / 2
            tcLeft = centerAxis
            bcLeft = centerAxis
            tcTop = mTop
            bcTop = mTop + ht
            middleTopCircle = CirclePos(centerAxis, mTop)
            middleBottomCircle = CirclePos(centerAxis, ht + mTop)

            if (selectionBoxType == "Selection") {
                // A height of 1 unit times zoom is the collapsed size the height clamp produces,
                // so the row resize image is hidden then and shown otherwise.
                if (ht == GridViewUtils.multiplyFactor(1f, gridViewController.getZoom())) {
                    gridViewController.hideResizeImg()
                } else {
                    gridViewController.showRowHeaderResizeImg(mLeft, bcTop, gridViewController.getRowHeight(endRow))
                }
            } else {
                gridViewController.hideResizeImg()
            }
        } else if (getSelectionType() == 2) {
            // Type 2: handles at the left and right edges on the horizontal centre line; only the
            // left and right mid handles are set.
            tcLeft = mLeft
            bcLeft = mLeft + wt
            val centreHeight = mTop + ht / 2
            tcTop = centreHeight
            bcTop = centreHeight
            middleLeftCircle = CirclePos(mLeft, centreHeight)
            middleRightCircle = CirclePos(wt + mLeft, centreHeight)

            if (selectionBoxType == "Selection") {
                // Same check on width: a collapsed width hides the column resize image.
                if (wt == GridViewUtils.multiplyFactor(1f, gridViewController.getZoom())) {
                    gridViewController.hideResizeImg()
                } else {
                    gridViewController.showColHeaderResizeImg(mTop, bcLeft, gridViewController.getColumnWidth(endCol))
                }
            } else {
                gridViewController.hideResizeImg()
            }

        } else if (getSelectionType() == 0 || getSelectionType() == 4) {
            // Types 0 and 4: corner handles at top-left and bottom-right, and all four mid handles
            // are set.
            tcLeft = mLeft
            tcTop = mTop
            bcLeft = mLeft + wt
            bcTop = mTop + ht
            val centreHeight = ht / 2 + mTop
            val centerAxis = wt / 2 + mLeft
            middleTopCircle = CirclePos(centerAxis, mTop)
            middleBottomCircle = CirclePos(centerAxis, ht + mTop)
            middleLeftCircle = CirclePos(mLeft, centreHeight)
            middleRightCircle = CirclePos(mLeft + wt, centreHeight)

            // Types 0 and 4 never show a resize image.
            gridViewController.hideResizeImg()
        }
    }

    /**
     * This method is to assign values for top and bottom circles
     */
    private fun setCirclePos(tcLeft: Float, tcTop: Float, bcLeft: Float, bcTop: Float) {
        // Writes the handle centres directly, bypassing calcCirclePos.
        this.tcLeft = tcLeft
        this.tcTop = tcTop
        this.bcLeft = bcLeft
        this.bcTop = bcTop
    }

    /**
     * Creates a box of the same type and copies its layout state. The paints and CirclePos objects
     * are assigned by reference and so shared with this box, while the handle PointF coordinates
     * are copied into the clone's own objects.
     */
    internal fun clone(): CustomSelectionBox {
        val newCSB: CustomSelectionBox
        // Uses the controller constructor, so this box must have been built with one.
        newCSB = CustomSelectionBox(context, selectionBoxType, gridViewController)
        newCSB.selectionType = this.selectionType
        newCSB.selectionBoxListener = this.selectionBoxListener
        newCSB.rangeId = this.rangeId
        newCSB.mLeft = mLeft
        newCSB.mTop = mTop
        newCSB.wt = wt
        newCSB.ht = ht
        newCSB.tcLeft = tcLeft
        newCSB.tcTop = tcTop
        newCSB.bcLeft = bcLeft
        newCSB.bcTop = bcTop

        // Coordinates are copied so that later updates to one box's points do not move the
        // other's.
        newCSB.circleTopPoint.x = this.circleTopPoint.x
        newCSB.circleTopPoint.y = this.circleTopPoint.y
        newCSB.circleBottomPoint.x = this.circleBottomPoint.x
        newCSB.circleBottomPoint.y = this.circleBottomPoint.y
        newCSB.circleRadius = this.circleRadius
        // Only handles that have been assigned are copied, because reading an unset lateinit
        // throws.
        if (this::middleTopCircle.isInitialized) newCSB.middleTopCircle = middleTopCircle
        if (this::middleBottomCircle.isInitialized) newCSB.middleBottomCircle = middleBottomCircle
        if (this::middleLeftCircle.isInitialized) newCSB.middleLeftCircle = middleLeftCircle
        if (this::middleRightCircle.isInitialized) newCSB.middleRightCircle = middleRightCircle

        // Shared paint objects: a colour change made through either box shows on both.
        newCSB.circlePaint = this.circlePaint
        newCSB.paintStroke = this.paintStroke
        newCSB.fillSelection = this.fillSelection
        newCSB.selectedColumnHeaderPaint = this.selectedColumnHeaderPaint
        newCSB.selectedRowHeaderPaint = this.selectedRowHeaderPaint

        // Fields not copied here, such as hideHandles, isTouchable, selectionColor and state, keep
        // the values init and the defaults give the clone.
        newCSB.startRow = this.startRow
        newCSB.endRow = this.endRow
        newCSB.startCol = this.startCol
        newCSB.endCol = this.endCol
        newCSB.xRect = this.xRect
        newCSB.xRectMax = this.xRectMax
        newCSB.yRectMax = this.yRectMax
        newCSB.yRect = this.yRect

        return newCSB
    }

    /**
     * Plain storage; nothing in this class reads the value.
     */
    internal fun setVisibility(visibility: Int) {
        this.visibility = visibility
    }

    internal fun getVisibility(): Int {
        return visibility
    }

    fun getSelectionBoxType(): String {
        return selectionBoxType
    }

    fun getWt(): Float {
        return this.wt
    }

    fun getHt(): Float {
        return this.ht
    }

    internal fun getSelectedColumnHeaderPaint(): Paint {
        return selectedColumnHeaderPaint
    }

    internal fun getSelectedRowHeaderPaint(): Paint {
        return selectedRowHeaderPaint
    }

    internal fun getIsTouchable(): Boolean {
        return isTouchable
    }

    internal fun getPaintStroke(): Paint {
        return paintStroke
    }

    internal fun getCircleTopPoint(): PointF {
        return circleTopPoint
    }

    internal fun getCircleBottomPoint(): PointF {
        return circleBottomPoint
    }

    internal fun getCircleRadius(): Float {
        return circleRadius
    }

    internal fun getCirclePaint(): Paint {
        return circlePaint
    }

    internal fun getFocusedCircleRadius(): Float {
        return focusedCircleRadius
    }

    internal fun getFocusedCirclePaint(): Paint {
        return focusedCirclePaint
    }

    internal fun getWhitePaintStroke(): Paint {
        return whitePaintStroke
    }

    internal fun getWhiteCirclePaint(): Paint {
        return whiteCirclePaint
    }

    /**
     * Returns unzoomed grid units, not screen pixels.
     */
    internal fun getSelectionRowTop(): Float {
        return yRect
    }

    internal fun getSelectionColLeft(): Float {
        return xRect
    }

    /**
     * Bottom edge in unzoomed grid units: top plus full height. Example: yRect 40, yRectMax 80
     * gives 120.
     */
    internal fun getSelectionRowBottom(): Float {
        return yRectMax + yRect
    }

    internal fun getSelectionColRight(): Float {
        return xRect + xRectMax
    }

    internal fun isHideHandles(): Boolean {
        return hideHandles
    }

    /**
     * The request is honoured only when the controller draws selection circles; otherwise the box
     * stays untouchable.
     */
    fun setIsTouchable(istouchable: Boolean) {
        if (this.gridViewController.drawSelectionCircle()) {
            this.isTouchable = istouchable
        } else {
            this.isTouchable = false
        }

    }

    /**
     * Without selection circles the handles are always hidden, whatever is passed.
     */
    fun hideHandles(hideHandles: Boolean) {
        if (this.gridViewController.drawSelectionCircle()) {
            this.hideHandles = hideHandles
        } else {
            this.hideHandles = true
        }
    }

    /**
     * Mutates the same paint that getFillSelection returns, setting alpha 20 of 255 after the
     * colour; a later getFillSelection call replaces both.
     */
    fun getFillSelectionPaint(): Paint {
        fillSelection.color = selectionColor
        fillSelection.alpha = 20
        return fillSelection

    }

    /**
     * Callback set for a handle drag, matching the calls this class makes on its GridManager
     * listener: setRawFactorValues and onStart on press, onDrag on each move, onStop on release.
     */
    interface SelectionBoxListener {

        fun onStart(x: Float, y: Float, point: Int, selectionBox: CustomSelectionBox)

        fun onStop(x: Float, y: Float, point: Int, csb: CustomSelectionBox, event: MotionEvent)

        fun onDrag(x: Float, y: Float, selectionBox: CustomSelectionBox, xVelocity: Float, yVelocity: Float, onDrag: Boolean)

        fun setRawFactorValues(x: Float, y: Float, csb: CustomSelectionBox)

        fun scrollSheetOnMove(eveX: Float, eveY: Float, dx: Float, dy: Float, flag: Boolean)
    }

    /**
     * Inner class, so each instance also holds a reference to its enclosing box.
     */
    inner class CirclePos(var left: Float, var top: Float)
}
