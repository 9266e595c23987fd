/*
 * Coordinates a spreadsheet-style grid view by wiring a GridManager, a SelectionBoxHolder, a
 * CanvasCellView, a TouchHandler overlay, scroll bars and a ResizeHelper into one GridViewLayout.
 * The constructor builds these pieces in order, and initGridManager later supplies the
 * GridMetaData and SheetGridMeta that most queries read from. Until that metadata arrives, each
 * lookup returns a fixed fallback such as 0, true, an empty array or the index itself, so callers
 * can run before data exists. Redraw requests pass through a small set of update methods that
 * refresh the selection boxes first and then invalidate the canvas. Cell editing adds an EditText
 * on top of the grid, and its bounds are tied to a dedicated "cell_edit" selection box.
 */
package com.zoho.grid.android.zgridview.controller

import android.content.Context
import android.widget.EditText
import com.zoho.grid.android.zgridview.DrawTestListener
import com.zoho.grid.android.zgridview.GridDataListener
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.SelectionTouchListener
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.grid.GridManager
import com.zoho.grid.android.zgridview.grid.ResizeHelper
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.grid.selection.SelectionBoxHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils
import com.zoho.grid.android.zgridview.utils.SpreadsheetHolder
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.grid.android.zgridview.view.CanvasCellView
import com.zoho.grid.android.zgridview.view.ScrollBarView
import com.zoho.grid.android.zgridview.view.TouchHandler

class GridViewController(context: Context, gridviewLayout: GridViewLayout) {

    private val gridViewLayout: GridViewLayout = gridviewLayout

    /**
     * Built in init and passed to the SelectionBoxHolder, scroll bars and touch handler, so all of
     * them share one manager instance.
     */
    internal var gridManager: GridManager

    internal var sheetMetaData: SheetGridMeta? = null

    private var scrollBarView: ScrollBarView? = null

    /**
     * Effective row header width, recomputed by updateHeadersParameter. It is 0 while headers are
     * hidden, and getRowHeaderWidth returns this value.
     */
    private var rowHeaderWt = 0f

    /**
     * Effective column header height, kept in step with rowHeaderWt by updateHeadersParameter.
     */
    private var colHeaderHt = 0f

    private var rowHeaderWidth = 0f

    private var colHeaderHeight = 0f

    /**
     * Height of the frozen rows. Reset to 0 by resetFreezeValues, and counted by
     * getFreezePaneHeight only when a row freeze is active.
     */
    internal var freezeRowHt = 0f

    internal var freezeColWt = 0f

    internal var gridMetaData: GridMetaData? = null

    internal var isHeadersHidden = false

    private var isDrawing = false

    private var zoom = ZGridConstants.DEFAULTZOOM

    var drawTestListener: DrawTestListener? = null

    /**
     * Non-null only while a cell edit view has been added by addCellEditView. The update methods
     * skip their work when it is null.
     */
    internal var activeCellEdit: EditText? = null

    /**
     * Set by addCellEditView to the edit text size divided by zoom and density and then scaled by
     * 0.75.
     */
    internal var cellEditTextSize: Float? = null

    internal var selectionBoxHolder: SelectionBoxHolder

    private var skipGridSizeChange = false

    internal var canvasCellView: CanvasCellView

    internal var gridDataListener: GridDataListener? = null

    internal var selectionTouchListener: SelectionTouchListener? = null

    internal var resizeHelper: ResizeHelper? = null

    /**
     * Touch overlay added after canvasCellView, so it sits above the canvas in the layout's child
     * order.
     */
    internal var topView: TouchHandler? = null

    var context: Context = context

    internal fun getGridViewLayout(): GridViewLayout {
        return gridViewLayout
    }

    init {

        // Density is stored before any component is built, so constructors that read
        // SpreadsheetHolder already see the device value.
        SpreadsheetHolder.instance.deviceDensity = context.resources.displayMetrics.density

        gridManager = GridManager(context, this)

        // The holder needs gridManager, so it must be built after it. createMainSelectionBox below
        // in turn needs the holder.
        selectionBoxHolder = SelectionBoxHolder(context, gridManager)

        createMainSelectionBox()

        canvasCellView = CanvasCellView(context, this)

        // The canvas is added before initViews so that the touch layer and scroll bars added later
        // stack above it.
        gridViewLayout.addView(canvasCellView)

        initViews()

    }

    fun setRowHeaderWidth(rowHeaderWidth: Float) {
        this.rowHeaderWidth = rowHeaderWidth
    }

    /**
     * Returns the cached rowHeaderWt set by updateHeadersParameter, which can lag behind the
     * metadata until that method runs again.
     */
    fun getRowHeaderWidth(): Float {
        return rowHeaderWt
    }

    fun setColHeaderHeight(colHeaderHeight: Float) {
        this.colHeaderHeight = colHeaderHeight
    }

    fun getColHeaderHeight(): Float {
        return colHeaderHt
    }

    /**
     * Height left for scrolling rows below the column header and the frozen rows. Example: a view
     * height of 1000, a header of 30 and freezeRowHt of 120 give 850. It subtracts freezeRowHt
     * even when no row freeze is active.
     */
    internal val rowHeaderHeight: Float
        get() = canvasCellView.height - getColHeaderHeight() - freezeRowHt

    internal val columnHeaderWidth: Float
        get() = canvasCellView.width - getRowHeaderWidth() - freezeColWt

    /**
     * Reads the header width live from the metadata through resolveRowHeaderWidth, unlike
     * getGridWidth, which uses the cached value.
     */
    fun getColLayoutWidth(): Float {
        return canvasCellView.width - resolveRowHeaderWidth()
    }

    fun getRowLayoutHeight(): Float {
        return canvasCellView.height - resolveColHeaderHeight()
    }

    fun getGridWidth(): Float {
        return canvasCellView.width - getRowHeaderWidth()
    }

    fun getGridHeight(): Float {
        return canvasCellView.height - getColHeaderHeight()
    }

    /**
     * Width of the scrolling pane. The freeze width counts only when a column freeze is active.
     * Example: 1080 − 40 header − 200 frozen gives 840.
     */
    fun getPaneZeroWidth(): Float {
        return canvasCellView.width - getRowHeaderWidth() - getFreezePaneWidth()
    }

    fun getPaneZeroHeight(): Float {
        return canvasCellView.height - getColHeaderHeight() - getFreezePaneHeight()
    }

    fun isDrawing(): Boolean {
        return isDrawing
    }

    fun setDrawing(isDrawing: Boolean) {
        this.isDrawing = isDrawing
    }

    fun setZoom(zoom: Float) {
        // The zoom field is written here, but getZoom reads the canvas, so a zoom set by
        // initGridManager also shows up there.
        this.zoom = zoom
        canvasCellView.zoom = zoom
    }

    fun getZoom(): Float {
        return canvasCellView.zoom
    }

    fun getRowCount(): Int {
        // Returns 0 before initGridManager has supplied metadata.
        return if (gridMetaData != null) gridMetaData!!.getRowCount() else 0
    }

    fun getColCount(): Int {
        return if (gridMetaData != null) gridMetaData!!.getColCount() else 0
    }

    fun getSheetLayoutWidth(): Int {
        return gridViewLayout.width
    }

    fun getSheetLayoutHeight(): Int {
        return gridViewLayout.height
    }

    fun getSelectionBoxArray(): ArrayList<CustomSelectionBox> {
        return selectionBoxHolder.temporarySelectionBoxArray
    }

    fun getMainSelectionBox(): CustomSelectionBox {
        return selectionBoxHolder.mainSelectionBox
    }

    /**
     * Registers the box as the main selection right away. The MainSelectionBoxRunnable is posted,
     * so it runs on the layout's message queue after the current work finishes.
     */
    private fun createMainSelectionBox() {
        val customSelectionBox = createSelectionBox(null, "Selection")
        selectionBoxHolder.mainSelectionBox =(customSelectionBox)
        gridViewLayout.post(MainSelectionBoxRunnable(customSelectionBox))
    }

    private fun initViews() {
        topView = TouchHandler(context, this, gridManager)
        topView?.tag = "topView"
        gridViewLayout.addView(topView)
        scrollBarView = ScrollBarView(context, this, gridManager)
        // The scroll bar views are added in a posted runnable, so they join the layout on a later
        // pass, after the children added above.
        gridViewLayout.post(object : Runnable {
            override fun run() {
                gridViewLayout.addView(scrollBarView?.getVerticalScrollBar())
                gridViewLayout.addView(scrollBarView?.getHorizontalScrollBar())
            }
        })
        resizeHelper = ResizeHelper(context, this)
    }


    /**
     * Zoom is applied to the canvas before gridManager.init, so the manager starts at the sheet's
     * zoom. refreshTopView runs last because isRtl reads the gridMetaData that is assigned here.
     */
    internal fun initGridManager(gridMetaDataVal: GridMetaData, sheetGridMetaVal: SheetGridMeta?) {
        if (sheetGridMetaVal != null) {
            canvasCellView.zoom = sheetGridMetaVal.getZoom()
        }
        sheetMetaData = sheetGridMetaVal
        gridMetaData = gridMetaDataVal
        // Right-to-left sheets reset the scroll bars before the manager sets itself up again.
        if (gridMetaDataVal.renderRtl()) {
            resetScrollBars()
        }
        gridManager.init(gridMetaDataVal, sheetGridMetaVal)
        refreshTopView()
    }

    internal fun updateHeadersParameter() {
        // The resolve methods already return 0 when headers are hidden or metadata is missing, so
        // both fields end up 0 in either case.
        rowHeaderWt = if (isHeadersHidden) 0f else resolveRowHeaderWidth()
        colHeaderHt = if (isHeadersHidden) 0f else resolveColHeaderHeight()
    }

    internal fun resolveRowHeaderWidth(): Float {
        return if (isHeadersHidden || gridMetaData == null) 0f else gridMetaData!!.getRowHeaderWidth()
    }

    internal fun resolveColHeaderHeight(): Float {
        return if (isHeadersHidden || gridMetaData == null) 0f else gridMetaData!!.getColHeaderHeight()
    }

    internal fun hideHeaders(hideHeaders: Boolean, reload: Boolean) {
        isHeadersHidden = hideHeaders
        updateHeadersParameter()
        // Without reload, only the cached header sizes change, and the grid keeps its old
        // boundaries and pixels until the next redraw.
        if (reload) {
            updateGridBoundaries()
            updateGrid(true)
        }
    }

    internal fun getRowTop(row: Int): Float {
        return if (gridMetaData != null) gridMetaData!!.getRowTop(row) else 0f
    }

    internal fun getColumnLeft(col: Int): Float {
        return if (gridMetaData != null) gridMetaData!!.getColLeft(col) else 0f
    }

    internal fun getRowHeight(row: Int): Float {
        return if (gridMetaData != null) gridMetaData!!.getRowHeight(row) else 0f
    }


    internal fun getColumnWidth(col: Int): Float {
        return if (gridMetaData != null) gridMetaData!!.getColWidth(col) else 0f
    }

    internal fun getColHeaderPosition(posBeyondHeader: Float): Int {
        return if (gridMetaData != null) gridMetaData!!.getColHeaderPosition(posBeyondHeader) else 0
    }

    internal fun getRowHeaderPosition(veticalPosBeyondHeader: Float): Int {

        return if (gridMetaData != null) gridMetaData!!.getRowHeaderPosition(veticalPosBeyondHeader) else 0

    }

    internal fun isDataAvailable(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
        // With no sheet metadata, all data counts as available, so no fetch is triggered.
        return if (sheetMetaData != null) sheetMetaData!!.isDataAvailable(startRow, startCol, endRow, endCol) else true
    }

    internal fun getDataAvailability(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Int {
        // Fallback is 1 when no sheet metadata exists. What the integer levels mean is decided
        // inside SheetGridMeta.
        return if (sheetMetaData != null) sheetMetaData!!.getDataAvailability(startRow, startCol, endRow, endCol) else 1
    }

    internal fun getSelectedSelectionBox(x: Float, y: Float, headerType: Int?): CustomSelectionBox? {
        return selectionBoxHolder.getSelectedSelectionBox(x, y, headerType)
    }

    internal fun updateAllSelectionBoxView() {
        selectionBoxHolder.updateAllSelectionBoxView()
        selectionBoxHolder.updateSelectedHeaderPaint()
    }

    internal fun setSelectionBoxType(selectionBoxType: Int) {
        selectionBoxHolder.setSelectionType(selectionBoxType)
    }

    internal fun createSelectionBox(rangeArray: GRange<Any>?, selectionBoxType: String): CustomSelectionBox {
        return selectionBoxHolder.createSelectionBox(rangeArray, selectionBoxType)
    }

    internal fun updateGridOnDataChange() {
        canvasCellView.invalidateView(true)
    }

    internal fun updateGridView() {
        canvasCellView.invalidateView(false)
    }

    /**
     * true means a data change and invalidates with invalidateView(true); false redraws only the
     * view. Selection boxes are refreshed first in both cases.
     */
    internal fun updateGrid(invaliadateType: Boolean) {
        updateAllSelectionBoxView()
        if (invaliadateType) {
            updateGridOnDataChange()
        } else {
            updateGridView()
        }
    }

    /**
     * Refreshes the cell layout through the data controller instead of invalidating the canvas
     * directly.
     */
    internal fun updateGridOnResize() {
        updateAllSelectionBoxView()
        canvasCellView.gridDataController.updateGridCell()
    }

    internal fun updateInfiniteScroll() {
        canvasCellView.gridDataController.updateInfiniteScroll()
    }

    internal fun updateGridPaint() {
        canvasCellView.invalidateGrid()
    }

    /**
     * Only the selection box views are refreshed, not the header paint. The grid info is then
     * recomputed before the repaint, so the new zoom is used.
     */
    internal fun updateGridOnZoom() {
        selectionBoxHolder.updateAllSelectionBoxView()
        canvasCellView.updateGridInfo()
        canvasCellView.invalidateGrid()
    }

    internal fun updateSelectionBoxPaint() {
        updateHeaderPaint()
        updateGridPaint()
    }

    internal fun updateHeaderPaint() {
        selectionBoxHolder.updateSelectedHeaderPaint()
        canvasCellView.updateHeaderPaint()
    }

    internal fun updateHeaders() {
        // Clears skipGridSizeChange and then recomputes the cached header sizes.
        skipGridSizeChange = false
        updateHeadersParameter()
    }

    internal fun getCellContent(rowOfActiveCell: Int, colOfActiveCell: Int): CellContent? {
        return if (gridMetaData != null) gridMetaData!!.getCellContent(rowOfActiveCell, colOfActiveCell) else null
    }

    /**
     * Boundaries are recomputed before the data-change redraw, so the repaint uses the current
     * viewport.
     */
    internal fun invalidate() {
        updateGridBoundaries()
        updateGrid(true)
    }

    /**
     * Falls back to the plain number when the metadata has no text. For example, column 3 gives
     * "3".
     */
    internal fun getColHeaderText(columnNum: Int): String {
        if (gridMetaData != null) {
            val headerText = gridMetaData!!.getColHeaderText(columnNum)
            if (headerText != null) {
                return headerText
            }
        }
        return columnNum.toString()
    }

    internal fun getRowHeaderText(rowNum: Int): String {
        if (gridMetaData != null) {
            val headerText = gridMetaData!!.getRowHeaderText(rowNum)
            if (headerText != null) {
                return headerText
            }
        }
        return (rowNum).toString()
    }

    fun setGridDataListener(gridDataListener: GridDataListener?) {
        this.gridDataListener = gridDataListener
        this.gridManager.setGridDataListener(gridDataListener)
    }

    fun setSelectionTouchListener(selectionTouchListener: SelectionTouchListener?) {
        this.selectionTouchListener = selectionTouchListener
        gridManager.setSelectionTouchListener(selectionTouchListener)
    }

    /**
     * Runs a full pinch sequence with one scale step. processOnScaleEnd is posted 1000 ms later,
     * so the end of the gesture fires after that delay and not at once.
     */
    fun setZoom(zoomValue: Float, focusX: Float, focusY: Float) {
        gridManager.processOnScaleStart()
        gridManager.processOnScale(zoomValue, focusX, focusY)
        gridViewLayout.postDelayed(object : Runnable {
            override fun run() {
                gridManager.processOnScaleEnd()
            }
        }, 1000)
    }

    internal fun resetFreezeValues() {
        // Clears the local frozen sizes and the data controller's copy together, so the two stay
        // matched.
        freezeRowHt = 0f
        freezeColWt = 0f
        canvasCellView.gridDataController.resetFreezeValues()
    }

    internal fun hideResizeImg() {
        if (resizeHelper != null) {
            resizeHelper?.hideResizeImg()
        }
    }

    internal fun showRowHeaderResizeImg(marginTop: Float, marginLeft: Float, imgSize: Float) {
        // The resize handle is hidden when no metadata exists, when rows are not resizable, or
        // while a cell is being edited.
        if (gridMetaData == null || !gridMetaData!!.isRowResizeable || isInEditMode) {
            if (resizeHelper != null) {
                resizeHelper?.hideResizeImg()
            }
        } else
            if (resizeHelper != null) {
                resizeHelper?.showRowHeaderResizeImg(marginTop, marginLeft, imgSize)
            }
    }

    internal fun showColHeaderResizeImg(marginLeft: Float, marginTop: Float, imgSize: Float) {
        // Same rule as the row handle, but checked against the column resizable flag.
        if (gridMetaData == null || !gridMetaData!!.isColResizeable || isInEditMode) {
            if (resizeHelper != null) resizeHelper?.hideResizeImg()
        } else
            if (resizeHelper != null) {
                resizeHelper?.showColHeaderResizeImg(marginLeft, marginTop, imgSize)
            }
    }

    internal fun drawSelectionCircle(): Boolean {
        // False until metadata exists. After that the metadata decides whether the circle is
        // drawn.
        return gridMetaData != null && gridMetaData!!.drawSelectionBoxCircle()
    }

    internal fun setZoomListener(gridZoom: Float) {
        if (gridDataListener != null) {
            gridDataListener?.setZoom(gridZoom)
        }
    }

    internal fun isMergedCell(row: Int, col: Int, rowSpan: Int, colSpan: Int): Boolean {
        return sheetMetaData != null && sheetMetaData!!.isMergedCell(row, col, rowSpan, colSpan)
    }

    internal fun updateGridBoundaries() {
        gridManager.updateGridBoundaries();
    }

    /**
     * Builds a disabled EditText at the current zoom and sets its text and cursor. It registers a
     * "cell_edit" selection box, which makes isInEditMode true, and places the view inside that
     * box's border. Example: textSize 40 px at zoom 1 and density 2 gives 40 / 2 × 0.75 = 15 for
     * cellEditTextSize.
     */
    internal fun addCellEditView(rangeArray: IntArray, highlightedCellContent: CellContent, enteredCellText: CharSequence, textCursorPosition: Int, alignment: String) {
        activeCellEdit = GridViewUtils.createCellEditView(context, highlightedCellContent, getZoom(), alignment)
        if (activeCellEdit != null) {
            activeCellEdit?.setEnabled(false)
        }
        activeCellEdit?.setScrollBarSize(0)
        activeCellEdit?.setHorizontallyScrolling(true)
        activeCellEdit?.setVerticalScrollBarEnabled(false)

        activeCellEdit?.setHorizontalScrollBarEnabled(true)
        // Text size converted back from zoomed pixels to unzoomed points
        cellEditTextSize = activeCellEdit?.textSize?.div(getZoom() * SpreadsheetHolder.instance.deviceDensity)?.times(0.75f)
        activeCellEdit?.setText(enteredCellText)
        activeCellEdit?.setSelection(textCursorPosition)

        val customSelectionBox = gridViewLayout.createSelectionBox(rangeArray, "cell_edit")
        selectionBoxHolder.setCellEditSelectionBox(customSelectionBox)
        customSelectionBox.hideHandles = true
        customSelectionBox.isTouchable = false
        customSelectionBox.setSelectionBoxType("cell_edit")
        // The tag holds the box so that updateCellEditSelectionBox can find it again from the
        // view.
        activeCellEdit?.tag = customSelectionBox

        val borderWt = context.resources.getDimension(R.dimen.cell_edit_selection_box_border_weight).toInt()
        // The view is inset by the border weight on every side. Example: a 100×30 box with a
        // border of 2 gives a 96×26 view at left + 2, top + 2.
        activeCellEdit?.setX((customSelectionBox.getmLeft() + borderWt))
        activeCellEdit?.setY(customSelectionBox.getmTop() + borderWt)
        activeCellEdit?.setWidth((customSelectionBox.getWt().toInt() - borderWt * 2))
        activeCellEdit?.setHeight((customSelectionBox.getHt().toInt() - borderWt * 2))
        activeCellEdit?.setPadding(0, 0, 0, 0)

        // bringToFront after adding keeps the editor above the touch layer and scroll bars added
        // earlier.
        gridViewLayout.addView(activeCellEdit)
        activeCellEdit?.bringToFront()
    }

    internal fun updateCellEditSelectionBox(rangeArray: IntArray) {
        if (activeCellEdit != null) {
            val range = GridViewUtils.getGRange(rangeArray)
            // The box is read back from the tag set in addCellEditView.
            val customSelectionBox = activeCellEdit?.tag as CustomSelectionBox
            if (range != null) {
                customSelectionBox.updateSelectionBox(range.getStartRow(),
                        range.getEndRow(), range.getStartCol(), range.getEndCol())
            }
            // Touch is turned off and handles hidden even when the range is null, so the edit box
            // never gets drag handles.
            customSelectionBox.setIsTouchable(false)
            customSelectionBox.hideHandles(true)
        }
    }

    /**
     * Moves the editor to the cell-edit box's current bounds, using the full box size with no
     * border inset.
     */
    internal fun updateCellEditView() {
        if (activeCellEdit != null) {
            val customSelectionBox = selectionBoxHolder.cellEditSelectionBox
            if (customSelectionBox != null) {
                val wt = customSelectionBox.getWt()
                val ht = customSelectionBox.getHt()
                var left = customSelectionBox.getmLeft()
                val top = customSelectionBox.getmTop()
                if (isRtl()) {
                    // Mirrors the left edge for right-to-left grids. Example: a view width of
                    // 1080, wt of 200 and left of 100 give 780.
                    left = getViewWidth() - wt - left
                }

                activeCellEdit?.setX(left)
                activeCellEdit?.setY(top)
                activeCellEdit?.setWidth((wt).toInt())
                activeCellEdit?.setHeight((ht).toInt())
                activeCellEdit?.invalidate()
            }
        }
    }


    internal fun showScrollBar(verScrollBarVisibility: Boolean) {
        if (scrollBarView != null) scrollBarView?.showScrollBar(verScrollBarVisibility)
    }

    internal fun setVerticalScrollBarPos(gridViewHeight: Int) {
        if (scrollBarView != null) scrollBarView?.setVerticalScrollBarYPos(gridViewHeight)
    }

    internal fun setHorizontalScrollBarPos(gridViewWidth: Int) {
        if (scrollBarView != null) scrollBarView?.setHorizontalScrollBarXPos(gridViewWidth)
    }

    internal fun hideScrollBars() {
        if (scrollBarView != null) scrollBarView?.hideScrollBars()
    }

    internal fun resetScrollBars() {
        if (scrollBarView != null) scrollBarView?.resetScrollBars()
    }

    internal fun setValidateOnUI(validateOnUI: Boolean) {
        this.canvasCellView.setValidateOnUi(validateOnUI)
    }

    internal fun getNextVisibleColumn(nextColumn: Int): Int {
        if (sheetMetaData != null) {
            return sheetMetaData!!.getNextVisibleColumn(nextColumn)
        }
        // With no sheet metadata, no column is hidden, so the next visible column is just the next
        // index.
        return nextColumn + 1
    }

    internal fun isColumnHidden(col: Int): Boolean {
        return sheetMetaData != null && sheetMetaData!!.isColumnHidden(col)
    }

    internal fun isRowHidden(row: Int): Boolean {
        return sheetMetaData != null && sheetMetaData!!.isRowHidden(row)
    }

    internal fun getNextVisibleRow(nextRowNum: Int): Int {
        if (sheetMetaData != null) {
            return sheetMetaData!!.getNextVisibleRow(nextRowNum)
        }
        return nextRowNum + 1
    }

    internal fun getPrevVisibleRow(prevRowNum: Int): Int {
        if (sheetMetaData != null) {
            return sheetMetaData!!.getPrevVisibleRow(prevRowNum)
        }
        // Fallback steps back one index and can return −1 for row 0.
        return prevRowNum - 1
    }

    internal fun isFilteredRow(row: Int): Boolean {
        return sheetMetaData != null && sheetMetaData!!.isFilteredRow(row)
    }

    internal fun getHorizontalTextPadding(): Int {
        return if (sheetMetaData != null) {
            sheetMetaData!!.getHorizontalTextPadding()
        } else 2
    }

    internal fun getVerticalTextPadding(): Int {
        return if (sheetMetaData != null) {
            sheetMetaData!!.getVerticalTextPadding()
        } else 0
    }

    internal fun getFreezePaneHeight(): Float {
        val freezeCellsInfo = gridManager.getFreezeCellsInfo()
        // freezeRowHt counts only for a row freeze or a row-and-column freeze. Any other freeze
        // type, or no freeze info, gives 0.
        if (freezeCellsInfo != null && (freezeCellsInfo.freezedPane == ZGridConstants.ROW_FREEZED
                        || freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED)) {
            return freezeRowHt
        }
        return 0f
    }

    internal fun getFreezePaneWidth(): Float {
        val freezeCellsInfo = gridManager.getFreezeCellsInfo()
        // The column counterpart of getFreezePaneHeight, counting only for a column freeze or a
        // row-and-column freeze.
        if (freezeCellsInfo != null && (freezeCellsInfo.freezedPane == ZGridConstants.COLUMN_FREEZED
                        || freezeCellsInfo.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED)) {
            return freezeColWt
        }
        return 0f
    }

    /**
     * Editing is detected from the registered cell-edit selection box, not from activeCellEdit.
     */
    internal val isInEditMode: Boolean
        get() = selectionBoxHolder.cellEditSelectionBox != null

    internal val maxUsedRow: Int
        get() = if (sheetMetaData != null) sheetMetaData!!.getMaxUsedRow() else 0

    internal val maxUsedCol: Int
        get() = if (sheetMetaData != null) sheetMetaData!!.getMaxUsedCol() else 0

    internal val isGridlineVisible: Boolean
        get() = gridMetaData != null && gridMetaData!!.isGridLineVisible()

    internal val isLocked: Boolean
        get() = sheetMetaData != null && sheetMetaData!!.isLocked()

    internal val freezeRows: Int
        get() = if (gridMetaData != null) gridMetaData!!.getFreezeRows() else 0

    internal val freezeColumns: Int
        get() = if (gridMetaData != null) gridMetaData!!.getFreezeColumns() else 0

    internal fun getMergeCell(row: Int, col: Int): IntArray {
        return if (sheetMetaData != null) {
            // An empty array means no merge information, whether the metadata is missing or
            // returned null.
            sheetMetaData!!.getMergeCell(row, col) ?: IntArray(0)
        } else IntArray(0)
    }

    /**
     * Returns an empty array when no boundaries are cached for the given key.
     */
    internal fun getCachedViewportBoundaries(boundary: String): IntArray {
        if (sheetMetaData != null) {
            val boundaries = sheetMetaData!!.getCachedViewportBoundaries(boundary)
            if (boundaries != null) {
                return boundaries
            }
        }
        return IntArray(0)
    }

    /**
     * The return type is Any, so callers get whatever SheetGridMeta returns, or an Int fallback of
     * prevColumn − 1.
     */
    internal fun getPrevVisibleColumn(prevColumn: Int): Any {
        if (sheetMetaData != null) {
            return sheetMetaData!!.getPrevVisibleColumn(prevColumn)
        }
        return prevColumn - 1
    }

    internal fun isFilteredRowVisible(row: Int): Boolean {
        return sheetMetaData != null && sheetMetaData!!.isFilteredRowVisible(row)
    }

    internal fun enableLongPress(): Boolean {
        return sheetMetaData != null && sheetMetaData!!.enableLongPress()
    }

    internal fun shutDownNow() {
        // Clears the shared scrolling flag on TouchHandler before the data controller's threads
        // are shut down.
        TouchHandler.isScrolling = false
        canvasCellView.gridDataController.shutDownThreads()
    }

    internal fun getAlign(row: Int, col: Int): String {
        return if (gridMetaData != null) {
            val cellContent = gridMetaData!!.getCellContent(row, col)
            if (cellContent != null) {
                // Both a missing cell and a cell with no alignment fall back to top-left.
                cellContent.getAlign() ?: ZGridConstants.TOP_LEFT_ALIGN
            } else ZGridConstants.TOP_LEFT_ALIGN
        } else ZGridConstants.TOP_LEFT_ALIGN
    }

    fun removeScrollBars() {
        gridViewLayout.post(object : Runnable {
            override fun run() {
                // Removal is guarded by indexOfChild, so calling this twice does not fail.
                if (gridViewLayout.indexOfChild(scrollBarView?.getHorizontalScrollBar()) != -1) {
                    gridViewLayout.removeView(scrollBarView?.getHorizontalScrollBar())
                }
                if (gridViewLayout.indexOfChild(scrollBarView?.getVerticalScrollBar()) != -1) {
                    gridViewLayout.removeView(scrollBarView?.getVerticalScrollBar())
                }
            }
        })
    }

    fun addScrollBars() {
        gridViewLayout.post(object : Runnable {
            override fun run() {
                // Adding is skipped when the bar is already a child, because adding a view that
                // already has a parent throws in Android.
                if (gridViewLayout.indexOfChild(scrollBarView?.getHorizontalScrollBar()) == -1) {
                    gridViewLayout.addView(scrollBarView?.getHorizontalScrollBar())
                }
                if (gridViewLayout.indexOfChild(scrollBarView?.getVerticalScrollBar()) == -1) {
                    gridViewLayout.addView(scrollBarView?.getVerticalScrollBar())
                }
            }
        })
    }

    fun refreshGridOnDataChange(rangeArray: IntArray?) {
        canvasCellView.gridDataController.refreshGridOnDataChange(rangeArray)
    }

    fun changeGridDirection() {
        canvasCellView.gridDataController.refreshGridDirection()
    }

    fun getViewWidth(): Int {
        return canvasCellView.width
    }

    fun getViewHeight(): Int {
        return canvasCellView.height
    }

    fun isRtl(): Boolean {
        return gridMetaData != null && gridMetaData!!.renderRtl()
    }

    // Mirrors the touch layer horizontally for right-to-left grids
    fun refreshTopView() {
        if (isRtl()) {
            topView?.setScaleX(-1f)
        } else {
            // Scale is only restored when the layer was mirrored before, so a layer that is not
            // mirrored is left untouched.
            if (topView?.getScaleX() == -1f)
                topView?.setScaleX(1f)
        }
    }

    fun getScaleValue(): Float {
        // Current canvas zoom relative to DEFAULT_BITMAP_ZOOM. For example, a zoom equal to that
        // constant gives 1.
        return getZoom().div(ZGridConstants.DEFAULT_BITMAP_ZOOM)
    }

    fun getCellSelectionHeaderPaintInfo(): FloatArray {
        // Returns the holder's cellSelectionPoints array itself, so changes made by the caller
        // reach the holder.
        return selectionBoxHolder.cellSelectionPoints
    }

    fun getSelectedHeaderPaintInfo(): FloatArray {
        return selectionBoxHolder.headerSelectionPoints
    }
}
