/*
 * Holds the viewport state that every redraw reads, and routes gesture callbacks from the touch
 * handler and the selection box into it. init must run first: it restores the four scroll offsets
 * and builds the freeze-pane info, and until then updateGridBoundaries returns without doing
 * anything. Scrolling, resizing and scaling each change the offsets or the zoom, then call
 * updateGridBoundaries to clamp the offsets and recompute the visible rows and columns, then ask
 * the controller to redraw. Most other callbacks pass straight to the optional data or selection
 * listener; when a listener is null, the boolean callbacks return false.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.zoho.grid.android.zgridview.GridDataListener
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SelectionTouchListener
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.view.TouchHandler

/**
 * Keeps the grid's viewport (scroll offsets in unzoomed pixels and the visible rows and columns)
 * and turns touches, scrolls and scale gestures into viewport changes and listener calls.
 */
class GridManager(private val context: Context, val gridViewController: GridViewController) :
    TouchHandler.TouchListener, CustomSelectionBox.SelectionBoxListener {

    /**
     * The JvmName on the getter keeps the property's generated Java getter from clashing with the
     * explicit getViewportBoundaries() below. The object is a val, so it is changed in place and
     * never replaced.
     */
    @get:JvmName("viewportBoundariesValue")
    val viewportBoundaries = ViewportBoundaries()

    /**
     * Null until init creates it, and the private setter means only this class replaces it. The
     * JvmName avoids the same getter clash as viewportBoundaries.
     */
    @get:JvmName("freezeCellsInfoValue")
    var freezeCellsInfo: FreezeCellsInfo? = null
        private set

    private var gridDataListener: GridDataListener? = null
    private var selectionTouchListener: SelectionTouchListener? = null
    private var freezeRowScrolled = false
    private var freezeColScrolled = false

    fun getViewportBoundaries(): ViewportBoundaries = viewportBoundaries

    fun getFreezeCellsInfo(): FreezeCellsInfo? = freezeCellsInfo

    /** The main pane never scrolls above the frozen rows or left of the frozen columns. */
    internal val minVerticalScroll: Float
        get() = gridViewController.getRowTop(gridViewController.freezeRows)

    internal val minHorizontalScroll: Float
        get() = gridViewController.getColumnLeft(gridViewController.freezeColumns)

    /**
     * Furthest the main pane can scroll: the last row's bottom edge minus the pane height
     * converted by divideFactor with the zoom. maxOf keeps it at least minVerticalScroll, so on a
     * sheet shorter than the pane max equals min and coerceIn always gets a valid range.
     */
    private val maxVerticalScroll: Float
        get() = maxOf(minVerticalScroll, lastEdge(gridViewController.getRowCount(), true) -
                GridViewUtils.divideFactor(gridViewController.getPaneZeroHeight(), gridViewController.getZoom()))

    /**
     * Same rule as maxVerticalScroll, using the last column's right edge and the pane width.
     */
    private val maxHorizontalScroll: Float
        get() = maxOf(minHorizontalScroll, lastEdge(gridViewController.getColCount(), false) -
                GridViewUtils.divideFactor(gridViewController.getPaneZeroWidth(), gridViewController.getZoom()))

    /**
     * Far edge of the last row or column. With 10 rows it is rowTop(9) + rowHeight(9). An empty
     * sheet gives 0, so the max scroll falls back to the min.
     */
    private fun lastEdge(count: Int, rows: Boolean): Float {
        if (count <= 0) return 0f
        return if (rows) gridViewController.getRowTop(count - 1) + gridViewController.getRowHeight(count - 1)
        else gridViewController.getColumnLeft(count - 1) + gridViewController.getColumnWidth(count - 1)
    }

    /**
     * Takes the sheet's stored viewport (see SheetGridMeta.getViewportBoundaries) and lays the
     * grid out for it.
     */
    internal fun init(gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        // Only entries 8 to 11 of the stored array are read here. They are the main and frozen
        // offsets. A null or shorter array starts all four offsets at 0, and the size check keeps
        // index 11 in range.
        val stored = sheetGridMeta?.getViewportBoundaries()
        with(viewportBoundaries) {
            if (stored != null && stored.size >= 12) {
                horizontalScroll = stored[8]
                verticalScroll = stored[9]
                horizontalFreezeScroll = stored[10]
                verticalFreezeScroll = stored[11]
            } else {
                horizontalScroll = 0f
                verticalScroll = 0f
                horizontalFreezeScroll = 0f
                verticalFreezeScroll = 0f
            }
        }
        // The freeze info has to exist before updateGridBoundaries runs on the last line, because
        // that method returns early while it is null.
        freezeCellsInfo = FreezeCellsInfo(gridViewController)
        gridViewController.updateHeadersParameter()
        freezeCellsInfo?.init()
        updateGridBoundaries()
    }

    /** Recomputes the visible rows and columns of every pane from the scroll offsets and view size. */
    internal fun updateGridBoundaries() {
        val freeze = freezeCellsInfo ?: return
        val zoom = gridViewController.getZoom()
        with(viewportBoundaries) {
            // Clamping here pulls every changed offset back into range before rows are looked up.
            // This covers scrolls, restored values, zoom and resize. For example, a vertical
            // offset of -50 with minVerticalScroll 0 becomes 0.
            verticalScroll = verticalScroll.coerceIn(minVerticalScroll, maxVerticalScroll)
            horizontalScroll = horizontalScroll.coerceIn(minHorizontalScroll, maxHorizontalScroll)
            startRow = gridViewController.getRowHeaderPosition(verticalScroll)
            // The last visible row is the one under the pane's bottom edge, capped at the last row
            // index. On an empty sheet the cap gives -1.
            endRow = minOf(gridViewController.getRowHeaderPosition(verticalScroll +
                    GridViewUtils.divideFactor(gridViewController.getPaneZeroHeight(), zoom)), gridViewController.getRowCount() - 1)
            startCol = gridViewController.getColHeaderPosition(horizontalScroll)
            endCol = minOf(gridViewController.getColHeaderPosition(horizontalScroll +
                    GridViewUtils.divideFactor(gridViewController.getPaneZeroWidth(), zoom)), gridViewController.getColCount() - 1)
            // The frozen bands get their own offsets only when rows or columns are frozen. Those
            // offsets are not clamped here.
            if (freeze.freezedRows > 0) freeze.scrollFreezeRow(verticalFreezeScroll)
            if (freeze.freezedColumns > 0) freeze.scrollFreezeCol(horizontalFreezeScroll)
        }
    }

    /**
     * Scrolls by dx, dy screen pixels. A touch inside the frozen rows or columns scrolls that
     * frozen band instead of the main pane.
     */
    internal fun scrollSheet(eveX: Float, eveY: Float, dx: Float, dy: Float, isInfinite: Boolean) {
        val zoom = gridViewController.getZoom()
        val freeze = freezeCellsInfo
        // A touch is in the frozen rows when its y lies above the column header height plus the
        // frozen rows' height. The x test against the row header width decides the frozen columns.
        // Both can hold at once, so a drag in the frozen top-left corner scrolls both frozen bands
        // and leaves the main pane still.
        val inFreezeRows = freeze != null && freeze.freezedRows > 0 &&
                eveY < gridViewController.getColHeaderHeight() + gridViewController.freezeRowHt
        val inFreezeCols = freeze != null && freeze.freezedColumns > 0 &&
                eveX < gridViewController.getRowHeaderWidth() + gridViewController.freezeColWt
        with(viewportBoundaries) {
            // The screen distance goes through divideFactor with the zoom before it is added,
            // since the offsets are kept unzoomed.
            if (inFreezeRows) verticalFreezeScroll += GridViewUtils.divideFactor(dy, zoom)
            else verticalScroll += GridViewUtils.divideFactor(dy, zoom)
            if (inFreezeCols) horizontalFreezeScroll += GridViewUtils.divideFactor(dx, zoom)
            else horizontalScroll += GridViewUtils.divideFactor(dx, zoom)
        }
        // Boundaries are recomputed before the listener and the redraw, so both see the new
        // visible range.
        updateGridBoundaries()
        gridDataListener?.scrollGrid(eveX, eveY)
        gridViewController.updateGrid(false)
    }

    /**
     * Recomputes the visible range and redraws with the same false flag scrolling uses. Size
     * changes and scale end pass true instead.
     */
    internal fun invalidateOnUi() {
        updateGridBoundaries()
        gridViewController.updateGrid(false)
    }

    internal fun onGridSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Header sizes and the frozen view are refreshed before the visible range is recomputed
        // for the new view size. After that come the listener, the scroll bars and a redraw with
        // paint.
        gridViewController.updateHeadersParameter()
        freezeCellsInfo?.setFreezedListView()
        updateGridBoundaries()
        gridDataListener?.onGridSizeChanged()
        gridViewController.resetScrollBars() // the handles rest at the edges of the new size
        gridViewController.updateGrid(true)
        gridViewController.updateGridPaint()
    }

    internal fun processOnScaleStart() {
        gridDataListener?.onScaleStart()
    }

    internal fun processOnScale(zoomValue: Float, focusX: Float, focusY: Float) {
        // The requested zoom is clamped to the device's limits, so a pinch past them stops at the
        // limit rather than failing.
        val zoom = zoomValue.coerceIn(GridViewUtils.getMinZoom(context), GridViewUtils.getMaxZoom(context))
        // The new zoom is set first. Header sizes, the frozen view and the visible range are
        // recomputed after it.
        gridViewController.canvasCellView.zoom = zoom
        gridViewController.updateHeadersParameter()
        freezeCellsInfo?.setFreezedListView()
        updateGridBoundaries()
        gridViewController.updateGridOnZoom()
        gridDataListener?.onScale()
    }

    internal fun processOnScaleEnd() {
        // Unlike processOnScale, the end of a gesture redraws with the true flag and updates the
        // paint.
        updateGridBoundaries()
        gridViewController.updateGrid(true)
        gridViewController.updateGridPaint()
    }

    internal fun setFreezeRowScrolled(scrolled: Boolean) {
        freezeRowScrolled = scrolled
    }

    internal fun setFreezeColScrolled(scrolled: Boolean) {
        freezeColScrolled = scrolled
    }

    internal fun setGridDataListener(listener: GridDataListener?) {
        gridDataListener = listener
    }

    internal fun setSelectionTouchListener(listener: SelectionTouchListener?) {
        selectionTouchListener = listener
    }

    override fun onDoubleTap() {
        gridDataListener?.onDoubleTap()
    }

    override fun onTouchEvent(event: MotionEvent) {
        gridDataListener?.onTouchEvent(event)
    }

    override fun onDragStart() {
        gridDataListener?.onDragStart()
    }

    override fun onLongPress(e: MotionEvent): Boolean {
        // With no data listener, the long press is reported as not handled.
        return gridDataListener?.onLongPress(e) ?: false
    }

    override fun scrollSheetOnDown() {
    }

    override fun scrollSheetOnMove(eveX: Float, eveY: Float, xDistance: Float, yDistance: Float, isInfinite: Boolean) {
        scrollSheet(eveX, eveY, xDistance, yDistance, isInfinite)
    }

    override fun scrollSheetOnUp() {
        gridDataListener?.onScrollStopped()
    }

    override fun onResizeScroll(e1: MotionEvent, e2: MotionEvent, distX: Float, distY: Float): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        // Returns false when no data listener is set.
        return gridDataListener?.onDown(e) ?: false
    }

    override fun onSingleTapUp(x: Float, y: Float, motionEvent: MotionEvent) {
        // The data listener hears of the tap before the selection listener does.
        gridDataListener?.onTapUp(x, y)
        selectionTouchListener?.onSingleTap(x, y, motionEvent)
    }

    override fun getRowColPositionOnDrag(rowPos: Float, colPos: Float) {
    }

    override fun onScale(detector: ScaleGestureDetector, w: Int, h: Int) {
        // scaleFactor is the change since the previous scale event, so it multiplies the current
        // zoom. For example, zoom 1.0 and factor 1.1 ask for 1.1, which processOnScale then
        // clamps.
        processOnScale(gridViewController.getZoom() * detector.scaleFactor, detector.focusX, detector.focusY)
    }

    override fun onScaleStart(detector: ScaleGestureDetector) {
        processOnScaleStart()
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        processOnScaleEnd()
    }

    override fun verticalScrolled(rawY1: Float, rawY2: Float) {
        gridDataListener?.verticalScrolled(rawY1, rawY2)
    }

    override fun onLongPressDrop() {
        gridDataListener?.onLongPressDrop(null)
    }

    override fun onStart(x: Float, y: Float, point: Int, selectionBox: CustomSelectionBox) {
        // The header sizes are subtracted, so the selection listener gets coordinates from the
        // cell area's top-left corner. For example, x 150 with a 50 px row header becomes 100.
        selectionTouchListener?.onStart(x - gridViewController.getRowHeaderWidth(), y - gridViewController.getColHeaderHeight(), selectionBox, point)
    }

    override fun onStop(x: Float, y: Float, point: Int, csb: CustomSelectionBox, event: MotionEvent) {
        selectionTouchListener?.onStop(x - gridViewController.getRowHeaderWidth(), y - gridViewController.getColHeaderHeight(), csb, point, event)
        // The selection box is repainted after the listener has updated it.
        gridViewController.updateSelectionBoxPaint()
    }

    override fun onDrag(x: Float, y: Float, selectionBox: CustomSelectionBox, xVelocity: Float, yVelocity: Float, onDrag: Boolean) {
        selectionTouchListener?.onDrag(x - gridViewController.getRowHeaderWidth(), y - gridViewController.getColHeaderHeight(), selectionBox, onDrag)
        // As in onStop, coordinates are shifted by the header sizes and the box is repainted after
        // the listener runs.
        gridViewController.updateSelectionBoxPaint()
    }

    override fun setRawFactorValues(x: Float, y: Float, csb: CustomSelectionBox) {
    }
}
