/*
 * Presents a spreadsheet grid by handing grid and sheet metadata to the bound GridViewLayout and
 * forwarding scroll, freeze, selection and repaint requests to it. Data loading starts in
 * getCellData: it bumps the shared fetch counter, copies the layout's visible window into the
 * active sheet's viewport boundaries, and asks the view model to fetch. The result comes back
 * through the observer that init registers, which either hides the loading bars and refreshes grid
 * info, or moves the bitmap cache range after a prefetch. Scroll methods notify the registered
 * GridViewPresenterCallbacks after the layout has moved, and most repaint paths end by notifying
 * ContentUpdateListeners so the formula bar content follows the grid.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject
import javax.inject.Named

@ActivityScope
class GridViewPresenter @Inject
constructor(owner: LifecycleOwner, var viewModel: GridViewViewModel) : ZSBaseView<GridViewViewModel>(owner, viewModel) {


    // Injected under the name "rid" as a StringBuffer; getResourceId converts it on each call, so
    // later edits to the shared buffer show up in later results.
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    // Passed to the layout together with sheetMetaData by both init and initViews, and read
    // directly for header sizes, column count and cell content.
    @Inject
    lateinit var gridMetaData: GridMetaDataImpl


    // Decides the isVisibleRange flag that getCellData sends with each fetch.
    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    @Inject
    lateinit var headersEnabled: HeadersEnabled


    @BindView(resId = R.id.sheet_layout)
    lateinit var sheetLayout: ViewGroup


    @Inject
    lateinit var sheetMetaData: SheetMetaDataImpl

    // Serves as the lifecycle owner for the fetch observer, as the root for the editor progress
    // bar lookup, and as the UI-thread dispatcher in onCompleteAction.
    @Inject
    lateinit var activity: AppCompatActivity

    @BindView(resId = R.id.grid_view_layout)
    lateinit var gridViewLayout: GridViewLayout


    @Inject
    lateinit var cellImageView: CellImageView


    // Acts only on finished tasks (taskStatus 1): request code 200 is handled as a fetch or a
    // prefetch result, -2 is only logged, and any other code is ignored.
    private val fetchdataActionObserver = object : Observer<FetchDataTask> {

        override fun onChanged(fetchDataTask: FetchDataTask) {

            if (fetchDataTask != null) {


                if (fetchDataTask.taskStatus == 1) {

                    var requestCode = fetchDataTask.result!!.requestCode

                    if (requestCode == 200) {
                        if (fetchDataTask.result!!.isFetch) {


                            // Starts as true so that a null response counts as empty; for a
                            // non-null "" the length check keeps it true, and that case then
                            // matches neither branch below, so nothing happens.
                            var isEmptyResponse = true
                            val response = fetchDataTask.result!!.response

                            response?.let {
                                isEmptyResponse = response.length == 0
                            }

                            if (response != null && !isEmptyResponse) {
                                onCompleteAction()
                                return
                            }


                            // Only a null response hides the editor loading bar here; a non-empty
                            // response has already returned through onCompleteAction.
                            if (fetchDataTask.result!!.response == null) {

                                val progressBar = activity.findViewById<FrameLayout>(R.id.editor_loading_progress_bar)
                                if(progressBar.visibility == View.VISIBLE){
                                    progressBar.visibility = View.GONE
                                }
                            }

                        } else if (fetchDataTask.result!!.isPrefetch) {

                            // A prefetch without a boundary range leaves the bitmap cache range
                            // unchanged.
                            val boundaryRange = fetchDataTask.result!!.boundaryRange
                            boundaryRange?.let {
                                updateBitmapCacheRange(boundaryRange)
                            }

                        }

                    } else if (requestCode == -2) {

                        ZSLogger.LOGD(GridViewPresenter::class.java.simpleName, "exception on fetch data ")

                    }


                }


            }

        }

    }

    // Listeners added through addGridScrollListener; 5 is only the starting capacity, duplicates
    // are kept, and they are notified after scrolls and after each getCellData call.
    var viewPresenterCallbacks: MutableList<GridViewPresenterCallbacks> = ArrayList(5)


    // Must run before any fetch result can be handled, because it registers the observer against
    // the activity and gives the layout its metadata.
    override fun init() {

        viewModel.fetchDataObserver.observe(activity, fetchdataActionObserver)


        gridViewLayout.setData(gridMetaData, sheetMetaData);


    }


    // Stops the painting threads before giving the layout its metadata again, then refreshes the
    // cell image view; init only sets the data.
    fun initViews() {

        clearPainting()
        gridViewLayout.setData(gridMetaData, sheetMetaData);
        cellImageView.refreshData()


    }

    // Draws the grid first, then notifies the content listeners, so they see the grid after it is
    // drawn.
    fun invalidateView() {

        gridViewLayout.drawGrid()

        updateFormularBarContent()
    }


    fun getColLayoutHeight() = gridMetaData.getColHeaderHeight()

    fun getRowLayoutWidth() = gridMetaData.getRowHeaderWidth()

    // Returns 0f when there is no workbook or no active sheet; otherwise the helper computes it
    // from the active sheet and the grid metadata.
    fun getMinHorizontalScroll()
            = if (viewModel.workbook != null && viewModel.workbook.activeSheet != null) GridViewHelper.getMinHorizontalScroll(viewModel.workbook.activeSheet!!, gridMetaData) else 0f

    fun getMinVerticalScroll()
            = if (viewModel.workbook?.activeSheet != null) GridViewHelper.getMinVerticalScroll(viewModel.workbook.activeSheet!!, gridMetaData) else 0f

    // Property forms of the getters above and below, for the callers that read them as properties.
    @get:JvmName("colLayoutHeightValue") val colLayoutHeight get() = getColLayoutHeight()
    @get:JvmName("rowLayoutWidthValue") val rowLayoutWidth get() = getRowLayoutWidth()
    @get:JvmName("minHorizontalScrollValue") val minHorizontalScroll get() = getMinHorizontalScroll()
    @get:JvmName("minVerticalScrollValue") val minVerticalScroll get() = getMinVerticalScroll()
    @get:JvmName("freezePaneWidthValue") val freezePaneWidth get() = getFreezePaneWidth()
    @get:JvmName("freezePaneHeightValue") val freezePaneHeight get() = getFreezePaneHeight()
    @get:JvmName("freezedPaneValue") val freezedPane get() = getFreezedPane()
    @get:JvmName("mainSelectionBoxValue") val mainSelectionBox get() = getMainSelectionBox()

    // Arguments go in the order start row, end row, start column, end column, unlike
    // updateGridArea, which takes row and column pairs.
    fun getContentBitmap(startRow: Int, endRow: Int, startCol: Int, endCol: Int) = gridViewLayout.getContentBitmap(startRow, endRow, startCol, endCol)

    // The helper turns the range, which may be null, into the array form the layout expects.
    fun updateBitmapCacheRange(currCacheRange: Range<*>?) {
        gridViewLayout.updateBitmapCacheRange(GridViewHelper.getRangeArray(currCacheRange))
    }

    fun updateFreeze() {
        gridViewLayout.updateFreeze()
    }

    // With true, this recomputes the boundaries, refreshes the selection boxes and the grid,
    // notifies the listeners and then fetches data for the new viewport; with false it stops
    // before the fetch.
    fun updateGridBoundaries(isCallCellData: Boolean) {
        ZSLogger.LOGD("GridViewPresenter", "updateGridBoundaries : $isCallCellData")
        gridViewLayout.updateGridBoundaries()
        ZSLogger.LOGD("GridViewPresenter", "updateGridBoundaries before updateGridView call : $isCallCellData")
        updateGridView()
        if (isCallCellData)
            this.getCellData()
    }

    // Only recomputes the layout boundaries, with no repaint, listener call or fetch.
    fun updateGridBoundaries() {
        gridViewLayout.updateGridBoundaries()
    }

    fun scrollSheet(eveX: Float, eveY: Float, distX: Float, distY: Float)
            = gridViewLayout.scrollSheet(eveX, eveY, distX, distY)

    fun getGridHeight()
            = gridViewLayout.gridHeight

    fun getGridWidth()
            = gridViewLayout.gridWidth

    fun isScrolling()
            = gridViewLayout.isViewScrolling

    fun clearSelectionBox() = gridViewLayout.clearTemporarySelectionBox()

    // Unlike updateGridPaint, this also redraws every selection box before the grid is
    // invalidated.
    fun updateGridView() {
        gridViewLayout.updateAllSelectionBoxView()
        gridViewLayout.invalidateGridView()
        updateFormularBarContent()
    }

    fun updateGridPaint() {

        gridViewLayout.invalidateGridView()

        updateFormularBarContent()

    }

    fun updateGridInfo() {

        gridViewLayout.updateGridInfo()


    }

    fun getColumnHeaderWidth()
            = gridViewLayout.columnHeaderWidth

    fun getFreezePaneWidth()
            = gridViewLayout.freezePaneWidth

    fun getFreezePaneHeight()
            = gridViewLayout.freezePaneHeight

    // Passes the active sheet to the helper even when it is null.
    fun getFreezedPane()
            = GridViewHelper.getFreezedPane(viewModel.workbook.activeSheet)


    // Null events are dropped; the rest go to the layout's top view.
    fun topViewOnTouchEvent(motionEvent: MotionEvent?) {

        motionEvent?.let {

            gridViewLayout.getTopViewOnTouchEvent(motionEvent)
        }
    }

    fun hideResizeImg() {
        gridViewLayout.hideResizeImg()
    }

    fun getRowHeaderWidth(): Float {
        return gridViewLayout.rowHeaderWidth
    }


    // The base teardown runs first, then the layout releases its own resources.
    override fun onDestroy() {
        super.onDestroy()
        gridViewLayout.onViewDestroy()
    }


    // Implementations are kept in contentUpdateListeners and called from updateFormularBarContent.
    interface ContentUpdateListeners {
        fun updateContent()
    }

    // Order: the layout scrolls to a non-null box within the active range, a pending orientation
    // change is applied and cleared, data is fetched if asked, and then the callbacks run, even
    // when the box is null.
    fun scrollToSelectionBox(customSelectionBox: CustomSelectionBox?, isScrollToCellCalled: Boolean) {
        customSelectionBox?.let {


            gridViewLayout.scrollToSelectionBox(customSelectionBox, GridViewHelper.getRangeArray(viewModel.workbook?.activeSheet?.activeInfo?.activeRange))
        }

        if (viewModel.isOrientationChange) {
            updateAfterRotation()
            viewModel.isOrientationChange = false
        }

        if (isScrollToCellCalled)
            getCellData()
        viewPresenterCallbacks.forEach {

            it.scrollToSelectionBox()

        }


    }


    // During a pending orientation change, this skips the scroll and only re-lays out the grid,
    // whereas scrollToSelectionBox does both.
    fun scrollToSelectionBoxEnd(customSelectionBox: CustomSelectionBox?, isScrollToCellCalled: Boolean) {


        if (viewModel.isOrientationChange.not()) {

            customSelectionBox?.let {


                gridViewLayout.scrollToSelectionBoxEnd(customSelectionBox, GridViewHelper.getRangeArray(viewModel.workbook?.activeSheet?.activeInfo?.activeRange))
            }
        } else {
            updateAfterRotation()
            viewModel.isOrientationChange = false
        }

        if (isScrollToCellCalled)
            getCellData()
        viewPresenterCallbacks.forEach {

            it.scrollToSelectionBoxEnd()

        }


    }

    // Boundaries must be recomputed before grid info, and both before updateGridView repaints the
    // selection boxes and the grid.
    fun updateAfterRotation() {
        gridViewLayout.updateGridBoundaries()
        gridViewLayout.updateGridInfo()
        updateGridView()

    }


    // Always fetches data for the new position and then notifies the callbacks.
    fun scrollToCell(row: Int, col: Int, callOnTap: Boolean) {
        gridViewLayout.scrollToCell(row, col)

        getCellData()
        viewPresenterCallbacks.forEach {

            it.scrollToCell()

        }
    }

    fun skipGridSizeChange(isSkip: Boolean) {
        gridViewLayout.invalidateOnGridSizeChanged(isSkip)
    }

    fun resetScrollBars() {
        gridViewLayout.resetScrollBars()
    }

    fun addHorScroll(dx: Float)
            = gridViewLayout.addHorScroll(dx)


    fun addVerScroll(dy: Float)
            = gridViewLayout.addVerScroll(dy)

    fun setIsHeadersHidden()
            = gridViewLayout.isHeadersHidden

    // A true flag also fetches data after the header change; the content listeners are notified in
    // either case.
    fun hideHeaders(isHidden: Boolean, flag: Boolean) {
        gridViewLayout.hideHeaders(isHidden, flag)
        if (flag)
            getCellData()

        updateFormularBarContent()
    }

    fun stopScrolling() {
        gridViewLayout.stopScrolling()
    }

    fun updateVerticalScroll(verticalScroll: Float) {
        gridViewLayout.updateVerticalScroll(verticalScroll)
    }

    // Refreshes from the layout first, so the result reflects the current scroll; null when the
    // workbook has no active sheet.
    fun getViewportBoundaries(): ViewportBoundaries? {
        updateViewportBoundaries()
        return viewModel.workbook.activeSheet?.viewportBoundaries
    }

    fun updateViewportBoundaries() {
        val viewportBoundaries = gridViewLayout.viewportBoundaries
        setViewportBoundaries(viewportBoundaries)
    }

    fun addGridScrollListener(listener: GridViewPresenterCallbacks) {
        viewPresenterCallbacks.add(listener)
    }


    fun removeGridScrollListener(listener: GridViewPresenterCallbacks) {
        viewPresenterCallbacks.remove(listener)
    }

    // Copies field by field into the active sheet's existing objects rather than replacing them,
    // so any holder of those objects sees the new values; pane fields go to
    // cachedViewportBoundaries. Without an active sheet nothing changes.
    private fun setViewportBoundaries(viewportBoundaries: com.zoho.grid.android.zgridview.data.ViewportBoundaries) {

        viewModel.workbook?.activeSheet?.apply {

            this.viewportBoundaries.startRow = viewportBoundaries.startRow
            this.viewportBoundaries.startCol = viewportBoundaries.startCol


            this.viewportBoundaries.endRow = viewportBoundaries.endRow
            this.viewportBoundaries.endCol = viewportBoundaries.endCol

            this.viewportBoundaries.freezeEndCol = viewportBoundaries.freezeendCol
            this.viewportBoundaries.freezeStartCol = viewportBoundaries.freezestartCol

            this.viewportBoundaries.freezeStartRow = viewportBoundaries.freezeStartRow
            this.viewportBoundaries.freezeEndRow = viewportBoundaries.freezeendRow

            this.viewportBoundaries.horizontalScroll = viewportBoundaries.horizontalScroll
            this.viewportBoundaries.verticalScroll = viewportBoundaries.verticalScroll

            this.viewportBoundaries.horizontalFreezeScroll = viewportBoundaries.horizontalFreezeScroll
            this.viewportBoundaries.verticalFreezeScroll = viewportBoundaries.verticalFreezeScroll


            this.cachedViewportBoundaries.startColPane = viewportBoundaries.startColPane
            this.cachedViewportBoundaries.startRowPane = viewportBoundaries.startRowPane

            this.cachedViewportBoundaries.endColPane = viewportBoundaries.endColPane
            this.cachedViewportBoundaries.endRowPane = viewportBoundaries.endRowPane

            this.cachedViewportBoundaries.freezeEndRowPane = viewportBoundaries.freezeEndRowPane
            this.cachedViewportBoundaries.freezeEndColPane = viewportBoundaries.freezeEndColPane

            this.cachedViewportBoundaries.freezeStartRowPane = viewportBoundaries.freezeStartRowPane
            this.cachedViewportBoundaries.freezeStartColPane = viewportBoundaries.freezeStartColPane


        }

    }

    fun getMainSelectionBox(): CustomSelectionBox? {

        return gridViewLayout.mainSelectionBox
    }

    fun setSelectionType(selectionTypeCellSelectHover: Int) {
        gridViewLayout.setSelectionType(selectionTypeCellSelectHover)
    }

    // Called at the end of most repaint paths, so the formula bar is refreshed after each grid
    // redraw.
    fun updateFormularBarContent() {

        contentUpdateListeners.forEach {

            it.updateContent()
        }


    }


    var contentUpdateListeners = mutableListOf<ContentUpdateListeners>()

    fun clearPainting() {
        gridViewLayout.stopAllPaintingThreads()
    }

    fun getResourceId(): String {
        return rid.toString()
    }

    fun hideScrollBars() {
        gridViewLayout.hideScrollBars()
    }

    fun showScrollBars() {
        gridViewLayout.showScrollBars()
    }

    // Scans the active row to the right of the active column, then to the left. Cells without
    // content are skipped; a cell whose overlay source value, looked up with the key "row:col", is
    // not -1 is repainted; the first one with -1 stops that direction. Example: active column 2,
    // column 3 has source 2 and column 4 has -1, with no content to the left; column 3 is
    // repainted and the scan stops at column 4. At the end, column 2 is repainted as the recorded
    // source, and again because redrawRightCellFound is -1, not 2.
    fun redrawCellOverlayCells(actCell: Range<SelectionProps>?) {

        var redrawNeeded = false
        var redrawLeftCellFound = -1
        var redrawRightCellFound = -1
        if(actCell!=null) {
            if (actCell.startCol < gridMetaData.colCount) {
                val nextStartCol : Int = actCell.startCol+1
                for (columnCell: Int in nextStartCol until gridMetaData.colCount){
                    val cellContent = gridMetaData.getCellContent(actCell.startRow, columnCell)

                    if(cellContent!=null) {
                        val cellOverlaySrc1 = cellContent.getCellOverLaySourceVal(actCell.startRow.toString() + ":" + columnCell)
                        if (cellOverlaySrc1 == -1) {
                            redrawRightCellFound = -1
                            break
                        } else {
                            gridViewLayout.updateGridArea(actCell.startRow, columnCell, actCell.startRow, columnCell)
                            redrawNeeded = true
                            redrawLeftCellFound = cellOverlaySrc1
                            redrawRightCellFound = cellOverlaySrc1
                        }
                    }
                }

            }

            if( actCell.startCol > 0 ){
                val previousStartCol : Int = actCell.startCol-1

                for (columnCell: Int in previousStartCol downTo 0 ){
                    val cellContent = gridMetaData.getCellContent(actCell.startRow, columnCell)

                    if(cellContent!=null) {
                        val cellOverlaySrc2 = cellContent.getCellOverLaySourceVal(actCell.startRow.toString() + ":" + columnCell)
                        if (cellOverlaySrc2 == -1) {
                            redrawRightCellFound = -1
                            break
                        } else {
                            gridViewLayout.updateGridArea(actCell.startRow, columnCell, actCell.startRow, columnCell)
                            redrawNeeded = true
                            redrawLeftCellFound = cellOverlaySrc2
                            redrawRightCellFound = cellOverlaySrc2
                        }
                    }
                }

            }
        }

        if(redrawNeeded){
            if(redrawLeftCellFound!=-1){
                gridViewLayout.updateGridArea(actCell!!.startRow, redrawLeftCellFound, actCell.startRow, redrawLeftCellFound)
            }
            if(redrawRightCellFound!=actCell!!.startCol) {
                gridViewLayout.updateGridArea(actCell.startRow, actCell.startCol, actCell.startRow, actCell.startCol)
            }
        }

    }

    // Returns true for a hidden sheet and false when the sheet is not found. A zero rowSpan or
    // colSpan checks only the start row or start column. Larger ranges count as hidden unless they
    // have at least one visible row and one visible column. Example: rows 2..4 with only row 3
    // visible, and columns 5..6 both hidden, gives true.
    fun checkForHidden(sheetId: String?, rng: Range<*>) : Boolean{
        var hidden = false
        val sheet = viewModel.workbook.getSheet(sheetId)
        if(sheet !=null){
            if(sheet.isHidden()){
                return true
            }
        }
        if(sheet != null){
            // The range must have an ordered form; the non-null assertion throws otherwise.
            val orderedRange = rng.orderedRange!!
            if((orderedRange.rowSpan == 0 && sheet.isRowHidden(orderedRange.startRow))|| (orderedRange.colSpan == 0 && sheet.isColumnHidden(orderedRange.startCol))){
                hidden = true
            }else if(orderedRange.rowSpan > 0 || orderedRange.colSpan > 0){
                var anyRowVisible = false
                for(row  in orderedRange.startRow..orderedRange.endRow){
                    if(!sheet.isRowHidden(row)){
                        anyRowVisible = true
                    }
                }
                hidden = true
                for(col  in orderedRange.startCol..orderedRange.endCol){
                    if(!sheet.isColumnHidden(col) && anyRowVisible){
                        hidden = false
                        break
                    }
                }
            }
        }
        return hidden
    }


    // Moves one page down: the target is endRow+1 plus the visible row span, capped at the last
    // permitted row. Example: rows 10..30 give 31+20 = 51, kept at startCol.
    fun scrollPageDown() {
        var startRow = viewModel.workbook.getActiveSheet()?.getViewportBoundaries()?.startRow?: 0
        var endRow = viewModel.workbook.getActiveSheet()?.getViewportBoundaries()?.endRow?:0
        var startCol = viewModel.workbook.getActiveSheet()?.getViewportBoundaries()?.startCol?: 0

        var lastCellId = (endRow+1)+(endRow-startRow)
        if (lastCellId>(viewModel.workbook.getMaxPermittedRows()-1))
            lastCellId = viewModel.workbook.getMaxPermittedRows()-1

        scrollToCell(lastCellId ,startCol ,false)
    }

    // Moves one page up by the visible row span, clamped at row 0. Example: rows 50..70 give 30,
    // and rows 10..30 give -10, which becomes 0.
    fun scrollPageUp(){
        var startRow = viewModel.workbook.getActiveSheet()?.getViewportBoundaries()?.startRow?: 0
        var startCol = viewModel.workbook.getActiveSheet()?.getViewportBoundaries()?.startCol?: 0
        var endRow = viewModel.workbook.getActiveSheet()?.getViewportBoundaries()?.endRow?:0


        var lastCellId = (startRow)-(endRow-startRow)
        if (lastCellId < 0)
            lastCellId = 0

        scrollToCell(lastCellId ,startCol ,false)
    }

    fun getGridMetaData(): GridMetaData {
        return gridMetaData
    }

    // The counter is incremented before it is read, so each request carries a new value. In
    // formula edit mode isVisibleRange is "false". A fetch is sent only when an active sheet
    // supplies boundaries, but the sparkline callbacks run in every case.
    fun getCellData(){
        FetchDataUtil.fetchDataCounter += 1;

        val isVisibleRange = if (formulaEditMode.isFormulaEditMode) "false" else "true"
        val counter = FetchDataUtil.fetchDataCounter;


        getViewportBoundaries()?.let {
            viewModel.fetchDataAction(isVisibleRange, counter, it)
        }


        viewPresenterCallbacks.forEach {
            it.fetchSparklineData()
        }
    }


    // Hidden by onCompleteAction once a non-empty fetch response arrives.
    @BindView(resId = 2873)
    lateinit var spreadsheetLoadingProgressBar: View

    // Both UI changes go through runOnUiThread. The grid info refresh is skipped while the layout
    // is scrolling, so a fetch that ends mid-scroll leaves grid info as it was.
    fun onCompleteAction() {

        activity.runOnUiThread {
            if (spreadsheetLoadingProgressBar.visibility == View.VISIBLE) {
                spreadsheetLoadingProgressBar.visibility = View.GONE

            }
        }

        if (!isScrolling()) {

            activity.runOnUiThread {

                updateGridInfo()
            }

        }
        ZSLogger.LOGD("tag", " updateGrid Fetchdata >> updateData after onData ")

    }

    fun getCurrentSheet(): Sheet? {

        return viewModel.workbook.activeSheet
    }

    fun getWorkBook(): Workbook {
        return viewModel.workbook
    }

    fun updateGridArea(startRow: Int, startCol: Int, endRow: Int, endCol: Int) {
        gridViewLayout.updateGridArea(startRow, startCol, endRow, endCol)
    }

    // The grid width minus the row header width, truncated toward zero: 1080 - 96.5 = 983.5 gives
    // 983.
    fun getGridAreaWd(): Int {
        val gridWidth = gridViewLayout.gridWidth.toFloat()
        val gridAreaWidth = gridWidth - gridViewLayout.rowHeaderWidth
        return gridAreaWidth.toInt()
    }

    fun changeGridDirection() {
        gridViewLayout.changeGridDirection()
    }


    // Any saved state bundle marks an orientation change; scrollToSelectionBox or
    // scrollToSelectionBoxEnd applies it and clears the flag.
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        viewModel.isOrientationChange = savedInstanceState != null
    }

    // The resize image is hidden on disconnect only when the workbook is not in offline mode.
    override fun onNetworkDisconnected() {
        super.onNetworkDisconnected()
        if (!getWorkBook().isOffline) {
            hideResizeImg()
        }

    }


    fun refreshGridOnBoundaryChange() = gridViewLayout.refreshGridOnBoundaryChange()

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {


    }

    // Abstract with empty default hooks, so a listener overrides only the events it needs.
    abstract class GridViewPresenterCallbacks {

        open fun fetchSparklineData() {

        }

        open fun scrollToCell() {

        }

        open fun scrollToSelectionBox() {

        }

        open fun scrollToSelectionBoxEnd() {

        }


    }


}
