/*
 * Receives the grid widget's touch, tap, scroll, zoom and resize callbacks as its GridDataListener
 * and passes them on to the grid presenter, grid manager, OLE presenter, selection view and
 * toolbar. initViews must run once gridViewLayout is bound: it registers this object as the grid's
 * listener, then builds the selection controller and main selection box from the sheet's active
 * range. Other features hook in through two lists: onEditListener entries are notified at fixed
 * points, matched by OnEditListener subtype, and topViewTouchListener entries receive raw down,
 * scroll and touch events. The injected mode objects decide which branch several callbacks take.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import com.zoho.grid.android.zgridview.GridDataListener
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.OnEditListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.selection.type.Selection
import com.zoho.sheet.android.reader.feature.selection.type.impl.RangeSelectionImpl
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject
import javax.inject.Named

@ReaderViewScope
class GridLayoutCallbackView @Inject constructor(owner : LifecycleOwner
                           , private val viewModel: GridLayoutCallbackViewModel) :
    ZSBaseView<GridLayoutCallbackViewModel>(owner, viewModel), GridDataListener {

    /**
     * Typed as Any, so entries of any type can be added; each notification loop checks for one
     * OnEditListener subtype and silently skips entries that don't implement it.
     */
    var onEditListener : MutableList<Any> = ArrayList()
    /**
     * Bound through BindView; mainSelectionBox and cellEditSelectionBox read it on every access,
     * so touching either before binding throws for an uninitialized lateinit.
     */
    @BindView(R.id.grid_view_layout)
    lateinit var gridViewLayout: GridViewLayout

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var olePresenter: OlePresenter

    @Inject
    lateinit var toolbarView: ToolbarView

    @Inject
    lateinit var dragAndDropMode : DragAndDropMode

    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode

    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    @Inject
    lateinit var findMode: FindMode

    @Inject
    lateinit var ocrMode: OcrMode

    @Inject
    @field:Named ("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var selectionView: SelectionView

    /**
     * Listeners that receive onDown, onScroll and onTouchEvent in list order; for the two Boolean
     * callbacks only the last listener's answer is returned.
     */
    var topViewTouchListener: ArrayList<TopViewTouchListener> = ArrayList()
    val mainSelectionBox: CustomSelectionBox
        get() = gridViewLayout.mainSelectionBox

    val cellEditSelectionBox: CustomSelectionBox?
        get() = gridViewLayout.cellEditSelectionBox

    val currentSheet: Sheet?
        get() = viewModel.sheet

    /**
     * Read by onTapUp: 1 forces the row-header branch and 2 the column-header branch of the tap
     * lookup whatever the coordinates; any other value lets the coordinates decide.
     */
    var dragType = 0
    /**
     * When non-null, onTapUp grows the active range from its start cell by this range's rowSpan
     * and colSpan instead of keeping the tapped size.
     */
    var dragAndDropRange: Range<SelectionProps>? = null
    var isDragDrop = false

    /**
     * Refreshes freeze panes, makes sure the sheet has an active range, installs a selection
     * controller typed from that range, then sets drag permission, OLE image holders and their
     * translucency for the current modes.
     */
    private fun initView() {
        gridViewPresenter.updateFreeze()

        var sheetActiveRange : Range<SelectionProps>? = viewModel.activeRange
        // With no active range on the view model, the sheet's stored active cell range is extended
        // and added as a selection so the next read of activeRange has something to use.
        if(sheetActiveRange == null) {
            val activeCellRange = viewModel.workbook.activeSheet?.activeInfo?.activeCellRange
            if(activeCellRange != null) {
                viewModel.workbook.activeSheet?.addSelection(viewModel.workbook.activeSheet?.getExtendedRange(activeCellRange.startRow
                        , activeCellRange.startCol
                        , activeCellRange.endRow
                        , activeCellRange.endCol) as Range<SelectionProps>
                        )
            }
        }

        // Read again from the active sheet, so a selection added just above is picked up here.
        sheetActiveRange = viewModel.workbook.activeSheet?.activeInfo?.activeRange
        if(sheetActiveRange != null) {

            val isCol: Boolean = GridUtils.isCol(viewModel.workbook.activeSheet, sheetActiveRange, viewModel.workbook.maxPermittedRows)
            val isRow: Boolean = GridUtils.isRow(viewModel.workbook.activeSheet, sheetActiveRange, viewModel.workbook.maxPermittedCols)
            // A range spanning every row is a column selection and one spanning every column is a
            // row selection; for example, a range covering all rows and all columns sets both
            // flags and becomes SHEET_SELECT on the next line.
            var SELECTION_TYPE = if (isCol) ZGridConstants.COLUMN_HEADER else if (isRow) ZGridConstants.ROW_HEADER else ZGridConstants.CELL_SELECT
            if (isCol && isRow) SELECTION_TYPE = ZGridConstants.SHEET_SELECT

            // The !! throws if the view model has no sheet or the sheet has no associatedName.
            val controller: Selection = RangeSelectionImpl(viewModel.workbook, viewModel.sheet?.associatedName!!, SELECTION_TYPE, false, true)
            ZSLogger.LOGD("ControllerObj", "129 :  $controller")
            selectionView.selectionController = controller
            // The controller must be set before the selection box array is rebuilt, since the
            // rebuild follows the new selection.
            gridViewManager.updateSelectionBoxArray()

            mainSelectionBox.setSelectionType(SELECTION_TYPE)
        }

        // Listeners get sheetActiveRange even when it is null, so AfterInitView implementations
        // must handle a null range.
        for(listener in onEditListener) {
            if(listener is OnEditListener.AfterInitView) listener.onInitView(sheetActiveRange, viewModel.activeCellRange)
        }

        viewModel.sheet?.associatedName?.let {
            viewModel.workbook?.setIsVisited(it)
        }

        // This step only turns dragging off; nothing in this method turns it back on.
        if(findMode.isVisible || rangeSelectorMode.isInNamedRangeMode || ocrMode.isUnderOcrMode) {
            // selection box dragging is disabled in find, named range and ocr modes
            gridViewManager.setSelectionBoxDragEnabled(false)
        }

        gridViewManager.updateGridBoundaries(true)

        viewModel.sheet?.also {
            olePresenter.initializeImageHolders(it.images as List<Image>, it.chartList)
        }


        // Passes 25 while formula editing or multi-selection is active and 255 otherwise, so OLE
        // views are restyled on every init to match the current mode.
        if(formulaEditMode.isFormulaEditMode || multiSelectionMode.isVisible) {
            olePresenter.toggleVisibleViewsTranslucency(25)
        }
        else {
            olePresenter.toggleVisibleViewsTranslucency(255)
        }


    }
    override fun init() {}
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {}

    //Grid view listener
    override fun onScrollStopped() = olePresenter.onScrollStopped()

    /**
     * Order matters: the listener is registered before initView builds the selection, so grid
     * callbacks can reach this object from the start.
     */
    fun initViews() {
        gridViewLayout.setGridListener(this)
        initView()
    }

    /**
     * Resolves the tapped cell or header into a selection, syncs the stored active range and
     * selection box with it, repaints, refreshes the formula bar, then notifies AfterTapup
     * listeners; returns the tapped bounds or null.
     */
    override fun onTapUp(x: Float, y: Float): IntArray? {
        val selectedRange = setTapSelectionRowColValues(x, y, false, dragType,
                gridViewPresenter.freezedPane , gridViewPresenter.minVerticalScroll)

        val range = viewModel.activeRange
        range?.let {
            dragAndDropRange?.also {     // set the active range when tap up from drag and drop operation
                // The end row is clamped to the last permitted row; for example, startRow 10 with
                // rowSpan 3 and 100 permitted rows gives endRow 13, while startRow 98 with rowSpan
                // 5 gives 99.
                range.endRow = if(range.startRow + it.rowSpan < viewModel.workbook.maxPermittedRows){
                    range.startRow + it.rowSpan
                }
                else{
                    viewModel.workbook.maxPermittedRows - 1
                }

                range.endCol = if(range.startCol + it.colSpan < viewModel.workbook.maxPermittedCols){
                    range.startCol + it.colSpan
                }
                else{
                    viewModel.workbook.maxPermittedCols - 1
                }
            }

            // A range without a property is not recorded in the sheet's active info, though the
            // selection box below is still moved to it.
            range.property?.let {
                viewModel.sheet?.activeInfo?.addSelection(range, it.id, it.type!!)
            }

            gridViewManager.updateActiveRangeSelection()
            gridViewPresenter.mainSelectionBox?.updateSelectionBox(range.startRow,
                    range.endRow,
                    range.startCol,
                    range.endCol)
        }

        gridViewManager.updateSelectionBoxPaint()
        ZSLogger.LOGD("UpdateTest", "called from sheet details : 262")
        gridViewPresenter.updateFormularBarContent()

        // Listeners run after the selection box and formula bar have already been updated.
        for(listener in onEditListener) {
            if(listener is OnEditListener.AfterTapup) listener.afterTapup()
        }
        return selectedRange
    }

    //Used to set the selected row and col values in the selection controller
    //xVal and yVal are the tap touched points
    private fun setTapSelectionRowColValues(xVal: Float, yVal: Float, didUserTap: Boolean
                                            , dragType: Int, freezedPane: Int?, minVerticalScroll: Float): IntArray? {
        var curRow: Range<*>? = null
        // A tap left of the row header's width counts as a row-header tap, and one above the
        // column header's height as a column-header tap; a tap in the corner meets both tests.
        val inRowHeader = xVal < gridViewPresenter.rowLayoutWidth || dragType == 1
        val inColHeader = yVal < gridViewPresenter.colLayoutHeight || dragType == 2

        val mainSelectionBox = gridViewPresenter.mainSelectionBox

        if (!inRowHeader && !inColHeader) {
            // Header sizes are subtracted so the selection view gets cell-area coordinates; for
            // example, x 150 with a 50-wide row header becomes offset 100.
            val offsetX =  xVal - gridViewPresenter.rowLayoutWidth
            val offsetY = yVal - gridViewPresenter.colLayoutHeight

            curRow = selectionView.onTap(offsetX, offsetY, 0, mainSelectionBox, didUserTap, null)
        } else {
             curRow = selectionView.setTapHeaderView(mainSelectionBox, xVal, yVal, inRowHeader, inColHeader, didUserTap, null)
        }

        // The tapped bounds come back as startRow, startCol, endRow, endCol only outside
        // named-range and formula-edit modes; in those modes the box is repainted and null is
        // returned instead.
        if (curRow != null) {
            if (!rangeSelectorMode.isInNamedRangeMode && !formulaEditMode.isFormulaEditMode) {
                return intArrayOf(curRow.startRow, curRow.startCol, curRow.endRow, curRow.endCol)
            }
            gridViewManager.updateSelectionBoxPaint()

        }
        return null
    }

    override fun onDoubleTap() {}

    /**
     * In named-range or formula-edit mode the presenter's rotation update runs; otherwise the grid
     * scrolls to the cell-edit box while editing, or to the main selection box, before
     * GridSizeChanged listeners are told.
     */
    override fun onGridSizeChanged() {
        if (rangeSelectorMode.isInNamedRangeMode || formulaEditMode.isFormulaEditMode) {
            gridViewPresenter.updateAfterRotation()
        } else {
            if (editMode.isVisible && cellEditSelectionBox != null) {
                gridViewPresenter.scrollToSelectionBox(cellEditSelectionBox, true)
            } else {
                gridViewPresenter.scrollToSelectionBox(gridViewPresenter.mainSelectionBox, true)
            }
        }

        for(listener in onEditListener) {
            if(listener is OnEditListener.GridSizeChanged) listener.onGridSizeChanged()
        }
    }

    override fun setZoom(zoom: Float) {
        viewModel.sheet?.zoom = zoom
    }

    override fun verticalScrolled(eventY1: Float, eventY2: Float) {
        // Only runs when the smallest_width_600dp resource is false; a gesture whose first y is
        // greater than its second hides the app bar unless the document is being renamed, and
        // every other case shows it.
        if (!activity.resources.getBoolean(R.bool.smallest_width_600dp)) {
            if (eventY1 > eventY2) {
                if (!toolbarView.isDocRenaming) {
                    toolbarView.hideAppBar()
                    return
                }
            }
            toolbarView.showAppBar()
        }
    }

    fun scrollSheet(eveX: Float, eveY: Float, dx: Float, dy: Float) =
            gridViewPresenter.scrollSheet(eveX, eveY, dx, dy)

    /**
     * After notifying ScrollGrid listeners and dismissing the app bar menu, the viewport is
     * refreshed and OLE scroll offsets are measured for the pane under the touch, each scroll
     * value multiplied by the sheet zoom.
     */
    override fun scrollGrid(eveX: Float, eveY: Float) {
        for(listener in onEditListener) {
            if(listener is OnEditListener.ScrollGrid) listener.beforeScrollGrid()
        }
        toolbarView.dismissAppBarMenu()
        gridViewPresenter.updateViewportBoundaries()
        val freezedPane = gridViewPresenter.freezedPane
        viewModel.sheet?.also {
            val sheetViewport = it.viewportBoundaries
            // A freezedPane of 0 is the unfrozen case, where one vertical and one horizontal
            // offset cover the whole sheet.
            if (freezedPane == 0) {

                olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalScroll, it.zoom), 0)
                olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalScroll, it.zoom), 0)
            } else if (freezedPane == ZGridConstants.ROW_FREEZED) {
                olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalScroll, it.zoom), 0,1)
                // With frozen rows, a touch above freezePaneHeight uses the frozen pane's own
                // vertical scroll; below it, minVerticalScroll is subtracted from the main
                // vertical scroll.
                if (eveY < gridViewPresenter.freezePaneHeight) {
                    olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalFreezeScroll, it.zoom), 0)
                } else {
                    olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalScroll - gridViewPresenter.minVerticalScroll, it.zoom), 1)
                }

            } else if (freezedPane == ZGridConstants.COLUMN_FREEZED) {
                olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalScroll, it.zoom), 0, 1)
                if (eveX < gridViewPresenter.freezePaneWidth) {
                    olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalFreezeScroll, it.zoom), 0)
                } else {
                    olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalScroll - gridViewPresenter.minHorizontalScroll, it.zoom),1)
                }

            } else if (freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                // With rows and columns frozen, the touch point selects one of four quadrants,
                // each pairing the frozen or main horizontal scroll with the frozen or main
                // vertical scroll.
                if (eveX < gridViewPresenter.freezePaneWidth && eveY < gridViewPresenter.freezePaneHeight) {
                    olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalFreezeScroll, it.zoom), 0,2)
                    olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalFreezeScroll, it.zoom),0,1)
                } else if (eveX > gridViewPresenter.freezePaneWidth && eveY < gridViewPresenter.freezePaneHeight) {
                    olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalScroll - gridViewPresenter.minHorizontalScroll, it.zoom),1,3)
                    olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalFreezeScroll, it.zoom),0,1)
                } else if (eveX < gridViewPresenter.freezePaneWidth && eveY > gridViewPresenter.freezePaneHeight) {
                    olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalFreezeScroll, it.zoom),0,2)
                    olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalScroll - gridViewPresenter.minVerticalScroll, it.zoom),2,3)
                } else if (eveX >= gridViewPresenter.freezePaneWidth && eveY >= gridViewPresenter.freezePaneHeight) {
                    olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalScroll - gridViewPresenter.minHorizontalScroll, it.zoom),1,3)
                    olePresenter.measureScrollRow(GridUtils.multiplyFactor(sheetViewport.verticalScroll - gridViewPresenter.minVerticalScroll, it.zoom),2,3)
                }
            }
            // Cell data is fetched only after the viewport and OLE offsets are refreshed, and OLE
            // views are moved last.
            gridViewPresenter.getCellData()

            olePresenter.doScroll()
        }
    }

    override fun onScaleStart() {

        gridViewPresenter.updateViewportBoundaries()

        viewModel.sheet?.also {
            olePresenter.onScale(it, it.zoom)
        }

    }

    /**
     * Unlike scrollGrid, every pane of the current freeze layout is measured here whatever the
     * touch point, since zoom changes all panes together.
     */
    override fun onScale() {
        gridViewPresenter.updateViewportBoundaries()

        viewModel.sheet?.also {
            val sheetViewport = it.viewportBoundaries

            if (gridViewPresenter.freezedPane == 0) {
                olePresenter.measureScrollRow( GridUtils.multiplyFactor(sheetViewport.verticalScroll, it.zoom), 0)
                olePresenter.measureScrollCol(GridUtils.multiplyFactor(sheetViewport.horizontalScroll, it.zoom), 0)
            } else if (gridViewPresenter.freezedPane == ZGridConstants.ROW_FREEZED) {
                olePresenter.measureScrollCol( GridUtils.multiplyFactor(sheetViewport.horizontalScroll, it.zoom), 0, 1)
                olePresenter.measureScrollRow( GridUtils.multiplyFactor(sheetViewport.verticalFreezeScroll, it.zoom), 0)
                olePresenter.measureScrollRow( GridUtils.multiplyFactor(sheetViewport.verticalScroll - gridViewPresenter.minVerticalScroll, it.zoom), 1)
            } else if (gridViewPresenter.freezedPane == ZGridConstants.COLUMN_FREEZED) {
                olePresenter.measureScrollCol( GridUtils.multiplyFactor(sheetViewport.horizontalFreezeScroll, it.zoom), 0)
                olePresenter.measureScrollCol( GridUtils.multiplyFactor(sheetViewport.horizontalScroll - gridViewPresenter.minHorizontalScroll, it.zoom), 1)
                olePresenter.measureScrollRow( GridUtils.multiplyFactor(sheetViewport.verticalScroll, it.zoom),0,1)
            } else {
                olePresenter.measureScrollRow( GridUtils.multiplyFactor(sheetViewport.verticalFreezeScroll, it.zoom), 0, 1)
                olePresenter.measureScrollRow( GridUtils.multiplyFactor(sheetViewport.verticalScroll - gridViewPresenter.minVerticalScroll, it.zoom), 2,3)
                olePresenter.measureScrollCol( GridUtils.multiplyFactor(sheetViewport.horizontalFreezeScroll, it.zoom), 0, 2)
                olePresenter.measureScrollCol( GridUtils.multiplyFactor(sheetViewport.horizontalScroll - gridViewPresenter.minHorizontalScroll, it.zoom), 1, 3)
            }


            // Calling onScaleStart refreshes the viewport once more and passes the sheet and its
            // zoom to the OLE presenter after the offsets are measured.
            onScaleStart()
        }

    }

    /**
     * Every listener sees the event, but earlier return values are overwritten; with no listeners
     * the result is false.
     */
    override fun onDown(e: MotionEvent): Boolean {
        var result = false
        for(listener in topViewTouchListener) {
            result = listener.onDown(e)
        }
        return result
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

        // OnScroll edit listeners are notified before any touch listener handles the scroll.
        for(listener in onEditListener) {
            if(listener is OnEditListener.OnScroll) listener.onScroll()
        }
        var result = false
        for(listener in topViewTouchListener) {
            result = listener.onScroll(e1,e2,distanceX, distanceY)
        }
        return result
    }

    /**
     * Always reports the long press as not handled.
     */
    override fun onLongPress(e: MotionEvent): Boolean {
        return false
    }

    override fun onLongPressDrop(selectedRange: IntArray?) {
    }

    //Drag Drop grid listener

    override fun onDragStart() {

    }

    override fun onRangeSelected(range: IntArray?) {
    }

    override fun onResize(resizeType: Int, eventAction: Int, actSize: Float) {
    }

    override fun showDragDropError() {
    }

    /**
     * Forwards the action code unchanged to HorizontalScrollBarTouched listeners.
     */
    override fun onHorizontalScrollBarTouched(action: Int) {
        for(listener in onEditListener) {
            if(listener is OnEditListener.HorizontalScrollBarTouched) listener.onHorizontalScrollBarTouched(action)
        }
    }

    /**
     * Every registered touch listener receives each raw touch event; nothing is returned to the
     * grid.
     */
    override fun onTouchEvent(event: MotionEvent) {
        for(listener in topViewTouchListener) {
            listener.onTouchEvent(event)
        }
    }

    /**
     * Hooks for views that want grid touch events; this class calls only onDown, onScroll and
     * onTouchEvent on them.
     */
    interface TopViewTouchListener {
        fun onDown(event: MotionEvent): Boolean
        fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean
        fun onTouchEvent(event: MotionEvent?)
        fun onLongPress(e: MotionEvent?): Boolean
        fun onLongPressDrop(selectedRange: IntArray)
        fun onDragStart()
    }
}
