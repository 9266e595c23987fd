/*
 * Almost every call forwards to one GridViewController or to its gridManager, selectionBoxHolder
 * or canvasCellView; the controller is the only field this class holds. Range arrays from the host
 * are turned into grid ranges with GridViewUtils.getGRange before they reach the controller.
 * Scroll positions live in gridManager.viewportBoundaries in unzoomed sheet pixels. The scroll
 * helpers write those positions and then call invalidateOnUi, while addHorScroll and addVerScroll
 * convert screen offsets back into that space. Whether a scroll is in progress is kept on
 * TouchHandler rather than on this view, so every grid view shares it.
 */
package com.zoho.grid.android.zgridview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.zoho.grid.android.zgridview.controller.GridViewController
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.view.TouchHandler

/**
 * The grid view a host puts in its layout: it holds the drawing canvas, the touch layer and the
 * scroll bars (through its GridViewController) and is the host's one handle on the grid. The host
 * hands it the sheet through setData. Ranges are passed as [startRow, startCol, endRow, endCol].
 */
class GridViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Created before the init block runs, because initializers run in declaration order; the
     * controller is handed this layout.
     */
    private val gridViewController = GridViewController(context, this)

    init {
        // The drawing canvas fills the whole layout.
        gridViewController.canvasCellView.setLayoutParameters(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setData(gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?) {
        // Both values go to the controller's initGridManager; sheetGridMeta may be null.
        gridViewController.initGridManager(gridMetaData, sheetGridMeta)
    }

    fun setGridListener(gridDataListener: GridDataListener?) {
        gridViewController.setGridDataListener(gridDataListener)
    }

    fun setSelectionListener(selectionTouchListener: SelectionTouchListener?) {
        gridViewController.setSelectionTouchListener(selectionTouchListener)
    }

    /** Lays the grid out again for the current viewport and redraws every tile. */
    fun drawGrid() {
        // invalidate comes before updateGridPaint, so the paint pass works from the freshly
        // laid-out viewport.
        gridViewController.invalidate()
        gridViewController.updateGridPaint()
    }

    fun updateGridBoundaries() {
        gridViewController.updateGridBoundaries()
    }

    fun updateGridInfo() {
        gridViewController.updateGridOnResize()
    }

    fun invalidateGridView() {
        gridViewController.updateGrid(false)
    }

    fun updateGridOnDataChange() {
        gridViewController.updateGridOnDataChange()
        // Unlike refreshGridOnDataChange, which only forwards a range, this also repaints the grid
        // after the data update.
        gridViewController.updateGridPaint()
    }

    fun refreshGridOnDataChange(rangeArray: IntArray?) {
        gridViewController.refreshGridOnDataChange(rangeArray)
    }

    /** Redraws the tiles holding the given cells. */
    fun updateGridArea(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        // Takes the cells as row, column, row, column, rather than as the range array the other
        // calls use.
        gridViewController.canvasCellView.gridDataController.updateGridRangeArea(startRow, startCol, endRow, endCol)
    }

    fun updateBitmapCacheRange(rangeArray: IntArray?) {
        // A null array returns without touching the bitmap cache.
        val range = rangeArray?.let { GridViewUtils.getGRange(it) } ?: return
        gridViewController.canvasCellView.gridDataController.updateBitmapCacheRange(range)
    }

    fun refreshGridOnBoundaryChange() {
        gridViewController.invalidate()
    }

    fun updateFreeze() {
        // When freezeCellsInfo is null, its init is skipped and only the invalidate runs.
        gridViewController.gridManager.freezeCellsInfo?.init()
        gridViewController.invalidate()
    }

    fun updateSelectionBoxPaint() {
        gridViewController.updateSelectionBoxPaint()
    }

    fun updateHeaderPaint() {
        gridViewController.updateHeaderPaint()
    }

    fun updateAllSelectionBoxView() {
        gridViewController.updateAllSelectionBoxView()
    }

    fun changeGridDirection() {
        gridViewController.changeGridDirection()
    }

    fun hideHeaders(hideHeaders: Boolean, reload: Boolean) {
        gridViewController.hideHeaders(hideHeaders, reload)
    }

    val isHeadersHidden: Boolean
        get() = gridViewController.isHeadersHidden

    val viewportBoundaries: ViewportBoundaries
        get() = gridViewController.gridManager.viewportBoundaries

    val rowHeaderWidth: Float
        get() = gridViewController.getRowHeaderWidth()

    val gridWidth: Float
        get() = gridViewController.getGridWidth()

    val gridHeight: Float
        get() = gridViewController.getGridHeight()

    val columnHeaderWidth: Float
        get() = gridViewController.columnHeaderWidth

    /**
     * JvmName gives the property getter its own JVM name, so it does not clash with the
     * getFreezePaneWidth function below. The same applies to the four JvmName properties that
     * follow. Java callers use the get functions, and Kotlin code can use either form.
     */
    @get:JvmName("freezePaneWidthValue")
    val freezePaneWidth: Float
        get() = gridViewController.getFreezePaneWidth()

    fun getFreezePaneWidth(): Float = gridViewController.getFreezePaneWidth()

    @get:JvmName("freezePaneHeightValue")
    val freezePaneHeight: Float
        get() = gridViewController.getFreezePaneHeight()

    fun getFreezePaneHeight(): Float = gridViewController.getFreezePaneHeight()

    @get:JvmName("mainSelectionBoxValue")
    val mainSelectionBox: CustomSelectionBox
        get() = gridViewController.getMainSelectionBox()

    fun getMainSelectionBox(): CustomSelectionBox = gridViewController.getMainSelectionBox()

    @get:JvmName("temporarySelectionBoxArrayValue")
    val temporarySelectionBoxArray: ArrayList<CustomSelectionBox>
        get() = gridViewController.getSelectionBoxArray()

    fun getTemporarySelectionBoxArray(): ArrayList<CustomSelectionBox> = gridViewController.getSelectionBoxArray()

    @get:JvmName("cellEditSelectionBoxValue")
    val cellEditSelectionBox: CustomSelectionBox?
        get() = gridViewController.selectionBoxHolder.cellEditSelectionBox

    fun getCellEditSelectionBox(): CustomSelectionBox? = gridViewController.selectionBoxHolder.cellEditSelectionBox

    fun getCopyPasteBox(): CustomSelectionBox? = gridViewController.selectionBoxHolder.copyPasteSelectionBox

    fun setSelectionType(selectionBoxType: Int) {
        gridViewController.setSelectionBoxType(selectionBoxType)
    }

    fun createSelectionBox(rangeArray: IntArray?, selectionBoxType: String): CustomSelectionBox {
        // A null array passes a null range on to the controller.
        return gridViewController.createSelectionBox(rangeArray?.let { GridViewUtils.getGRange(it) }, selectionBoxType)
    }

    fun addSelectionBox(customSelectionBox: CustomSelectionBox) {
        gridViewController.selectionBoxHolder.addSelectionBoxView(customSelectionBox)
    }

    fun removeSelectionBox(customSelectionBox: CustomSelectionBox) {
        gridViewController.selectionBoxHolder.removeSelectionBoxView(customSelectionBox)
    }

    fun clearTemporarySelectionBox() {
        gridViewController.selectionBoxHolder.clearTemporarySelectionBox()
    }

    fun addCopyPasteSelectionBox(rangeArray: IntArray?): CustomSelectionBox {
        return gridViewController.selectionBoxHolder.createCopyPasteBox(rangeArray?.let { GridViewUtils.getGRange(it) })
    }

    fun removeCopyPasteBox() {
        gridViewController.selectionBoxHolder.removeCopyPasteBox()
    }

    fun addActiveRangeSelection(rangeArray: IntArray?) {
        gridViewController.selectionBoxHolder.createActiveRangeBox(rangeArray?.let { GridViewUtils.getGRange(it) })
    }

    fun removeActiveRangeSelection() {
        gridViewController.selectionBoxHolder.removeActiveRangeBox()
    }

    /** A fill-series box over the main selection, added to the temporary boxes. */
    fun addFillSeriesSelectionBox(): CustomSelectionBox {
        // When the main box has no selected range, range is null and the fill-series box is
        // created with a null range.
        val range = gridViewController.getMainSelectionBox()?.selectedRange?.let { GridViewUtils.getGRange(it) }
        val box = gridViewController.createSelectionBox(range, "fill_series")
        // The new box is already added to the holder's temporary boxes before it is returned.
        gridViewController.selectionBoxHolder.addSelectionBoxView(box)
        return box
    }

    fun hideMainSelectionBox() {
        // GONE hides the box without removing it; the selection boxes are then repainted.
        gridViewController.getMainSelectionBox()?.visibility = GONE
        gridViewController.updateSelectionBoxPaint()
    }

    fun hideResizeImg() {
        gridViewController.hideResizeImg()
    }

    fun showScrollBars() {
        gridViewController.addScrollBars()
    }

    fun hideScrollBars() {
        gridViewController.hideScrollBars()
    }

    fun resetScrollBars() {
        gridViewController.resetScrollBars()
    }

    /** Scrolls by screen pixels, as a drag at (eveX, eveY) would. */
    fun scrollSheet(eveX: Float, eveY: Float, distX: Float, distY: Float) {
        gridViewController.gridManager.scrollSheet(eveX, eveY, distX, distY, false)
    }

    /** The sheet x (unzoomed) of a point x screen pixels right of the row header, in the frozen columns or the scrolled pane. */
    fun addHorScroll(x: Float): Float {
        val boundaries = gridViewController.gridManager.viewportBoundaries
        val freezeWt = gridViewController.freezeColWt
        // freezeColWt is the on-screen width of the frozen columns. A point inside it is measured
        // from horizontalFreezeScroll, and a later point from horizontalScroll after that width is
        // subtracted. For example, with freezeColWt 100 and x 150, the 50 pixels past the frozen
        // part are scaled by the zoom through divideFactor and added to horizontalScroll.
        return if (x < freezeWt) boundaries.horizontalFreezeScroll + GridViewUtils.divideFactor(x, gridViewController.getZoom())
        else boundaries.horizontalScroll + GridViewUtils.divideFactor(x - freezeWt, gridViewController.getZoom())
    }

    /** The sheet y (unzoomed) of a point y screen pixels below the column header, in the frozen rows or the scrolled pane. */
    fun addVerScroll(y: Float): Float {
        val boundaries = gridViewController.gridManager.viewportBoundaries
        val freezeHt = gridViewController.freezeRowHt
        // Mirrors addHorScroll on the vertical axis, using the frozen rows' height and the
        // vertical scroll offsets.
        return if (y < freezeHt) boundaries.verticalFreezeScroll + GridViewUtils.divideFactor(y, gridViewController.getZoom())
        else boundaries.verticalScroll + GridViewUtils.divideFactor(y - freezeHt, gridViewController.getZoom())
    }

    /** Sets the vertical scroll (unzoomed pixels) and redraws. */
    fun updateVerticalScroll(verticalScroll: Float) {
        gridViewController.gridManager.viewportBoundaries.verticalScroll = verticalScroll
        gridViewController.gridManager.invalidateOnUi()
    }

    /** Scrolls so that the cell is at the top left of the scrolling pane, if it is not in view. */
    fun scrollToCell(row: Int, col: Int) {
        val boundaries = gridViewController.gridManager.viewportBoundaries
        // Each axis is checked on its own with inclusive bounds. For example, a visible row with
        // an off-screen column scrolls only horizontally.
        if (row < boundaries.startRow || row > boundaries.endRow) {
            boundaries.verticalScroll = gridViewController.getRowTop(row)
        }
        if (col < boundaries.startCol || col > boundaries.endCol) {
            boundaries.horizontalScroll = gridViewController.getColumnLeft(col)
        }
        // The redraw runs even when neither axis changed.
        gridViewController.gridManager.invalidateOnUi()
    }

    fun scrollToSelectionBox(customSelectionBox: CustomSelectionBox?, rangeArray: IntArray) {
        // Scrolls to the range's start cell at indices 0 and 1; an array whose size is not 4 does
        // nothing.
        if (rangeArray.size == 4) scrollToCell(rangeArray[0], rangeArray[1])
    }

    fun scrollToSelectionBoxEnd(customSelectionBox: CustomSelectionBox?, rangeArray: IntArray) {
        // Uses the range's end cell at indices 2 and 3 instead of the start cell.
        if (rangeArray.size == 4) scrollToCell(rangeArray[2], rangeArray[3])
    }

    val isViewScrolling: Boolean
        get() = TouchHandler.isScrolling

    fun stopScrolling() {
        // Clears the flag on TouchHandler, which every grid view shares.
        TouchHandler.isScrolling = false
    }

    fun stopAllPaintingThreads() {
        gridViewController.shutDownNow()
    }

    fun getTopViewOnTouchEvent(event: MotionEvent) {
        // When topView is null, the event is dropped.
        gridViewController.topView?.onTouchEvent(event)
    }

    fun invalidateOnGridSizeChanged(skip: Boolean) {
        // Only stores the flag on canvasCellView; this call does not redraw anything.
        gridViewController.canvasCellView.skipGridSizeChange = skip
    }

    fun getContentBitmap(rowStart: Int, rowEnd: Int, colStart: Int, colEnd: Int): Bitmap? {
        // The order here is rowStart, rowEnd, colStart, colEnd, unlike updateGridArea's row,
        // column, row, column.
        return gridViewController.canvasCellView.getContentBitmap(rowStart, rowEnd, colStart, colEnd)
    }

    fun onViewDestroy() {
        // Only the data controller's onDestroy runs here; stopAllPaintingThreads separately calls
        // shutDownNow on the controller.
        gridViewController.canvasCellView.gridDataController.onDestroy()
    }
}
