/*
 * Turns touches on the spreadsheet grid into cell selections: the grid layout calls back here for
 * single taps, drag start, drag moves and drag stop, and each phase asks a Selection controller
 * for a row/column range and draws it on a selection box. Three controller slots are kept, one for
 * formula editing, one for named-range or multi-selection mode and one for regular selection, with
 * a fill-series controller used instead of the regular one while the main box is in fill-series
 * mode. onTap creates a fresh controller for the current mode; onStart may create one if its slot
 * is empty; onDrag and onStop only reuse what is stored. Objects in tapListener are called before
 * and after each phase according to the marker interfaces they implement, and eventListeners hear
 * the outcome of taps made while a cell is being edited. updateSelectionRange applies ranges
 * pushed from the grid manager, and onCellTap outlines sparkline source and destination cells
 * under the selection.
 */
package com.zoho.sheet.android.reader.feature.selection

import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.SelectionTouchListener
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.AfterOnDrag
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.AfterOnStart
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.AfterOnStop
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.AfterOnTap
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.AfterSingleTap
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.AfterUpdateSelectionRange
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.BeforeOnStart
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.BeforeOnStop
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.BeforeOnTap
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.BeforeSetTapSelection
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.BeforeUpdateSelectionRange
import com.zoho.sheet.android.reader.feature.selection.OnTapListener.DispatchOnTap
import com.zoho.sheet.android.reader.feature.selection.type.Selection
import com.zoho.sheet.android.reader.feature.selection.type.impl.FillSeriesImpl
import com.zoho.sheet.android.reader.feature.selection.type.impl.RangeSelectionImpl
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog

import java.util.ArrayList

import javax.inject.Inject

/**
 * Activity-scoped; implements SelectionTouchListener so that gridViewLayout can deliver touch
 * phases once initViews has registered this instance.
 */
@ActivityScope
class SelectionView @Inject constructor(
    owner: LifecycleOwner,
    val viewModel: SelectionViewModel
) : ZSBaseView<SelectionViewModel>(owner, viewModel), SelectionTouchListener {


    /**
     * Set only by switchSelectionToFillSeries; onStart, onDrag and onStop use it while the main
     * box's selectionBoxType equals "fill_series", ignoring case.
     */
    private var fillSeriescontroller: Selection? = null
    /**
     * Replaced with a new controller on every onTap in named-range or multi-selection mode;
     * onStart creates one only when this is still null.
     */
    private var nameRangeSelectionController: Selection? = null
    /**
     * Replaced on every onTap in formula edit mode; onStart creates one only when this is still
     * null, and onDrag and onStop reuse it as is.
     */
    private var formulaSelectionController: Selection? = null
    /**
     * Regular-mode controller, replaced by onTap outside formula and named-range mode, by both
     * edit-mode branches of onTap and by updateSelectionRange.
     */
    var selectionController: Selection? = null
    /**
     * Null until the first onCellTap; each later call empties it through clearSparklineCsb and
     * then assigns a fresh list, so only boxes from the latest call are tracked.
     */
    private var sparklineCsbList : ArrayList<CustomSelectionBox>? = null // holds the references to sparkline destination and source cell the user intersects

    /**
     * Result of the last onSingleTap hit test; null when that tap did not land on an embedded
     * object.
     */
    var singleTapOleObject: OleObject? = null

    /**
     * Holds objects of any type; every dispatch site filters with an is-check on one OnTapListener
     * marker, so one object can implement several markers and is called only for those phases, in
     * list order.
     */
    var tapListener: MutableList<Any> = ArrayList()
    /**
     * Called only from onTap, and only on the paths taken while editMode is visible.
     */
    val eventListeners : ArrayList<SelectionViewListener> = ArrayList()

    @Inject
    lateinit var activity : AppCompatActivity
    @Inject
    lateinit var olePresenter: OlePresenter
    @Inject
    lateinit var dragAndDropMode :DragAndDropMode
    @Inject
    lateinit var fullscreenMode: FullscreenMode
    @Inject
    lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode
    @Inject
    lateinit var gridViewManager : GridViewManager
    /**
     * Bound from the layout; must be bound before getMainSelectionBox, getCopyPasteBox or
     * initViews run, since lateinit access throws otherwise.
     */
    @BindView(resId = R.id.grid_view_layout)
    lateinit var gridViewLayout: GridViewLayout
    @Inject
    lateinit var formulaEditMode: FormulaEditMode
    @Inject
    lateinit var ocrMode: OcrMode
    @Inject
    lateinit var gridViewPresenter :GridViewPresenter
    @Inject
    lateinit var editMode :EditMode
    @Inject
    lateinit var toolbarView :ToolbarView

    /**
     * Every phase reads the main box through this call, so it always reflects gridViewLayout's
     * current box.
     */
    fun getMainSelectionBox() : CustomSelectionBox{
        return gridViewLayout.getMainSelectionBox()
    }

    /**
     * May return null, unlike the main selection box.
     */
    fun getCopyPasteBox() : CustomSelectionBox?{
       return gridViewLayout.getCopyPasteBox()

    }

    /**
     * Run by injection after construction; registers a grid manager listener so that every
     * selection update it reports with a non-null range is applied through updateSelectionRange,
     * while the sheet id it passes is not used.
     */
    @Inject
    fun attachListeners(){
        gridViewManager.eventListener.add(object: GridViewManager.GridViewManagerEvent(){
            override fun updateSelectionEvent(rng: Range<Any>?, sheetId: String?) {
                super.updateSelectionEvent(rng, sheetId)
                rng?.let { updateSelectionRange(it) }
            }
        })
    }

    /**
     * Must be called after gridViewLayout is bound; from then on touch phases reach onSingleTap,
     * onStart, onDrag and onStop, and sparkline boxes are drawn at once for the active sheet's
     * active range.
     */
    fun initViews()
    {
        gridViewLayout.setSelectionListener(this)
        onCellTap(viewModel.workbook.activeSheet, viewModel.workbook.activeSheet?.activeInfo?.activeRange)
    }

    /**
     * Builds a fill-series controller using the main box's current selectionType and asks it for a
     * range at the current scroll offsets, with refId -1 and end 0; only when that range carries a
     * property is a fill-series box added and tagged with the property's id.
     */
    fun switchSelectionToFillSeries(){
        fillSeriescontroller = FillSeriesImpl(getMainSelectionBox().selectionType)
        fillSeriescontroller.apply {

            // getSheet()!! throws when no sheet is open, so this must only run with a sheet
            // loaded.
            val range = this?.getRange(viewModel.workbook, viewModel.getSheet()!!, getMainSelectionBox(), -1, gridViewPresenter.addHorScroll(0f), gridViewPresenter.addVerScroll(0f), getMainSelectionBox().selectionType, 0, rangeSelectorMode.isInNamedRangeMode)
            range.apply {
                if(this != null && this.property != null){
                    val csb = gridViewLayout.addFillSeriesSelectionBox()
                    csb?.rangeId = property!!.id
                }
            }
        }
    }

    /**
     * Removes earlier sparkline boxes first, then looks up a sparkline only at the top-left cell
     * of activeRange. For each destination range on this sheet that intersects activeRange it adds
     * a destination box plus, when on the same sheet, the source range for that top-left cell;
     * e.g. a tap starting at row 5, column 3 inside one destination yields two boxes.
     */
    fun onCellTap(sheet: Sheet?, activeRange: Range<SelectionProps>?){
        clearSparklineCsb()
        if(sheet != null && activeRange != null){
            // Testing if current selection intersects with any sparklines
            val sparkline = sheet.getSparklineProperty(activeRange.startRow, activeRange.startCol)
            // Allocated even when no sparkline is found, so later clears work on an empty list
            // instead of a null one.
            sparklineCsbList = ArrayList()
            if(sparkline != null && sparkline.sourceRange != null && sparkline.destinationRange != null){
                val destinationRanges = sparkline.destinationRange
                if (destinationRanges != null) {
                    for(destinationRange in destinationRanges) {
                        // Ranges whose sheetId differs from this sheet's associatedName are
                        // skipped, so boxes appear only for cells on the sheet in view.
                        if(destinationRange.sheetId == sheet.associatedName) {
                            if (destinationRange.isIntersect(activeRange)) {
                                addSparklineCsb(destinationRange, false)

                                // The source range is derived from the start cell of activeRange,
                                // not from every cell the selection covers.
                                val sourceRange = GridViewHelper.getSparklineCellSourceRange(
                                    sparkline,
                                    activeRange.startRow,
                                    activeRange.startCol
                                )
                                if (sourceRange != null && sourceRange.sheetId == sheet.associatedName) {
                                    addSparklineCsb(sourceRange, true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the first onCellTap because the list is still null; otherwise each
     * tracked box is removed from the grid manager and the list is emptied for reuse.
     */
    private fun clearSparklineCsb(){
        sparklineCsbList?.let {
            val size = it.size
            for (count in 0 until size){
                gridViewManager.removeSelectionBox(it[count])
            }
            it.clear()
        }
    }

    /**
     * isSrcRange is used to indicate which range csb needs to be shown. If true its the source range csb. else its the destination range csb.
     */
    private fun addSparklineCsb(rang: WRange<*>, isSrcRange : Boolean){
        // Created through the grid manager with the "SparklineSelection" label; the cast to
        // Range<Any> is unchecked.
        val csb = gridViewManager.addSelectionBox("SparklineSelection", rang as Range<Any>?)
        /**
         * setting the below attributes to prevent the touch listeners from executing when user taps on the sparkline selection box
         */
        csb.setIsTouchable(false)
        csb.hideHandles(true)
        // Source and destination boxes differ only in colour, taken from the two sparkline colour
        // resources.
        if(isSrcRange) csb.setColor(ContextCompat.getColor(activity, R.color.sparkline_source_selection)) else csb.setColor(
            ContextCompat.getColor(activity, R.color.sparkline_destination_selection)
        )
        // Added to the view only after being made untouchable, losing its handles and getting its
        // colour, and then tracked so clearSparklineCsb can remove it later.
        gridViewManager.addSelectionBoxView(csb)
        sparklineCsbList?.add(csb)
    }

    /**
     * Hit-tests embedded objects first; when one is hit, no cell selection happens, the resize
     * image is hidden, the box paint refreshed and null returned. Otherwise the tap goes to
     * setTapSelectionRowColValues with dragType 0. AfterSingleTap listeners run in both cases with
     * the hit object or null.
     */
    override fun onSingleTap(dX: Float, dY: Float, e: MotionEvent?):IntArray? {
        ZSLogger.LOGD("RSOnTapUp", "single Tap called")
        singleTapOleObject = olePresenter.onInterceptTouchEvent(dX, dY, true)
        // In formula edit mode the sheet's selectedOleObject is left as it was, while
        // singleTapOleObject is still updated.
        if (!formulaEditMode.isFormulaEditMode) viewModel.getSheet()?.activeInfo?.selectedOleObject = singleTapOleObject
        var selectedRange: IntArray? = null
        if (singleTapOleObject == null) {
            selectedRange = setTapSelectionRowColValues(dX, dY, true, 0, gridViewPresenter.getFreezedPane(), gridViewPresenter.getMinVerticalScroll(), e)
        } else {
            gridViewPresenter.hideResizeImg()
            gridViewManager.updateSelectionBoxPaint()

        }

        tapListener.forEach {
            if(it is AfterSingleTap){
                it.afterSingleTap(singleTapOleObject)
            }
        }

        return selectedRange
    }

    /**
     * Start of a drag on a box: type is 1, or 5 when the box's selectionType is 4. The controller
     * comes from the mode, creating a formula or named-range controller from the box's
     * selectionType if the slot is empty; its range is applied to the box and returned as
     * startRow, startCol, endRow, endCol, or null when nothing was computed.
     */
    override fun onStart(dX: Float, dY: Float, selectionBox: CustomSelectionBox?, end: Int): IntArray? {
        tapListener.forEach {
            if(it is BeforeOnStart){
                it.beforeOnStart()
            }
        }
        var type = 1
        if(selectionBox != null && selectionBox.selectionType == 4){
            type = 5
        }
        // start selection
        gridViewPresenter.updateViewportBoundaries()
        var range : Range<SelectionProps>? = null
        var controller: Selection? = null
        if(formulaEditMode.isFormulaEditMode) {
            // When selectionBox is null no controller is built, the slot is reset to null and no
            // range is computed.
            controller = if(formulaSelectionController == null) selectionBox?.selectionType?.let {
                viewModel.workbook.activeSheetId?.let { it1 ->
                    RangeSelectionImpl(
                        viewModel.workbook, it1, it, true, false
                    )
                }
            } else formulaSelectionController
            formulaSelectionController = controller
            ZSLogger.LOGD("ControllerObj", "865 :  " + controller)
        }else if(rangeSelectorMode.isInNamedRangeMode || multiSelectionMode.isVisible){
            controller = if(nameRangeSelectionController == null) selectionBox?.selectionType?.let {
                viewModel.getSheet()?.associatedName?.let { it1 ->
                    viewModel.workbook?.let { it2 ->
                        RangeSelectionImpl(
                            it2, it1, it, true, true
                        )
                    }
                }
            } else nameRangeSelectionController
            nameRangeSelectionController = controller
        }
       else{
            // No controller is created in regular mode; if no earlier onTap or fill-series switch
            // stored one, the range stays null and null is returned.
            controller = if(getMainSelectionBox().selectionBoxType.equals("fill_series", true)) fillSeriescontroller else selectionController
        }
        viewModel.getSheet()?.let {
            selectionBox?.let { cb ->
                val refId = cb.rangeId?:0
                // A box without a rangeId is passed as reference 0.
                range = controller?.getRange(viewModel.workbook, it, selectionBox, refId, gridViewPresenter.addHorScroll(dX), gridViewPresenter.addVerScroll(dY), end, type, rangeSelectorMode.isInNamedRangeMode)
            }
        }

        if(range != null) {
            // updateSelectionBox takes startRow, endRow, startCol, endCol, while the returned
            // array uses startRow, startCol, endRow, endCol.
            selectionBox?.updateSelectionBox(
                range?.startRow?:0, range?.endRow?:0, range?.startCol?:0, range?.endCol!!
            )
        }

        tapListener.forEach {
            // AfterOnStart listeners run only when a range was computed and a sheet exists.
            if(it is AfterOnStart && range != null) {
                    viewModel.getSheet()?.let { sheet ->
                        it.afterOnStart(sheet, selectionBox, range!!)
                    }
            }
        }

        // The result array is built from a plain RangeImpl copy of the computed bounds.
        val rangeCopy =
            range?.let { RangeImpl<Any>(it.startRow, it.startCol, it.endRow, it.endCol) }
        ZSLogger.LOGD("UpdateTest", "called from sheet details : 943")
        // The formula bar is refreshed on every start, even when no range was found.
        gridViewPresenter.updateFormularBarContent()

        return if(rangeCopy != null){
            intArrayOf(rangeCopy.startRow, rangeCopy.startCol, rangeCopy.endRow, rangeCopy.endCol)
        }else null
    }

    /**
     * Drag step: type is 2, or 5 for selectionType 4, and end is passed as -1. It never creates a
     * controller, only reuses the one chosen by mode; when one exists, a missing sheet, box or box
     * rangeId throws through the non-null assertions.
     */
    override fun onDrag(dX: Float, dY: Float, selectionBox: CustomSelectionBox?, end: Boolean):IntArray? {
        gridViewPresenter.updateViewportBoundaries()
        var type = 2
        if(selectionBox != null && selectionBox.selectionType == 4){
            type = 5
        }
        var range: Range<SelectionProps>? = null
        var controller: Selection?
        val isFillSeriesSelectionMode = getMainSelectionBox().selectionBoxType.equals("fill_series", true)
        if(formulaEditMode.isFormulaEditMode) {
            controller = formulaSelectionController
            ZSLogger.LOGD("ControllerObj", "865 :  " + controller)
        }
        else if(rangeSelectorMode.isInNamedRangeMode || multiSelectionMode.isVisible) controller = nameRangeSelectionController else controller = if(isFillSeriesSelectionMode) fillSeriescontroller else selectionController
        controller?.let {
            range = it.getRange(viewModel.workbook, viewModel.getSheet()!!, selectionBox!!, selectionBox.rangeId!!, gridViewPresenter.addHorScroll(dX), gridViewPresenter.addVerScroll(dY), -1, type, rangeSelectorMode.isInNamedRangeMode)
        }
        ZSLogger.LOGD("RangeSelectionImpl", "temp range : $range controller : $controller : selectionController : $selectionController ")
        if(range != null) {
            selectionBox?.updateSelectionBox(
                range?.startRow?:0, range?.endRow?:0, range?.startCol?:0, range?.endCol!!
            )
        }

        var rangeCp = range?.let { RangeImpl<Any>(it.startRow, it.startCol, it.endRow, it.endCol) }
        ZSLogger.LOGD("RangeSelectionImpl", "onDrag rangeSelection : " + rangeCp + " tempRange : " + range + " activeRange : " + viewModel.getSheet()?.activeInfo?.activeRange)
        // The active range selection is removed for the duration of the drag; onStop calls
        // updateActiveRangeSelection when the gesture ends.
        gridViewManager.removeActiveRangeSelection()

        tapListener.forEach {
            if(it is AfterOnDrag ){
                // range!! throws if an AfterOnDrag listener is registered while no controller
                // produced a range.
                it.afterOnDrag(end, selectionBox, range!!, rangeCp, viewModel.getSheet()!!)
            }
        }
        ZSLogger.LOGD("UpdateTest", "called from sheet details : 994")
        gridViewPresenter.updateFormularBarContent()

        return if(rangeCp != null){
            intArrayOf(rangeCp.startRow, rangeCp.startCol, rangeCp.endRow, rangeCp.endCol)
        }else null
    }

    /**
     * End of a drag: type is 3, or 5 for selectionType 4, and a missing rangeId becomes 0.
     * Controller choice matches onDrag. With a sheet, the active range selection is updated even
     * when no range was computed, AfterOnStop listeners get a possibly null range plus the
     * fill-series flag, and the bounds are returned; without a sheet nothing runs after
     * BeforeOnStop and null is returned.
     */
    override fun onStop(dX: Float, dY: Float, selectionBox: CustomSelectionBox?, end: Int, e: MotionEvent?): IntArray? {
        tapListener.forEach {
            if(it is BeforeOnStop){
                it.beforeOnStop()
            }
        }
        gridViewPresenter.updateViewportBoundaries()
        var type = 3
        if(selectionBox?.selectionType == 4){
            type = 5
        }
        var range : Range<SelectionProps>? = null
        val isFillSeriesSelectionMode = getMainSelectionBox().selectionBoxType.equals("fill_series", true)
        val source = e?.source
        var controller : Selection?
        if(formulaEditMode.isFormulaEditMode) {
            controller = formulaSelectionController
            ZSLogger.LOGD("ControllerObj", "865 :  " + controller)
        }
        else if(rangeSelectorMode.isInNamedRangeMode || multiSelectionMode.isVisible) controller = nameRangeSelectionController else controller = if(isFillSeriesSelectionMode) fillSeriescontroller else selectionController
        viewModel.getSheet()?.let {
            controller?.let { cntr ->
                if(selectionBox != null) {
                    range = cntr.getRange(viewModel.workbook, it, selectionBox, selectionBox.rangeId ?: 0, gridViewPresenter.addHorScroll(dX), gridViewPresenter.addVerScroll(dY), end, type, rangeSelectorMode.isInNamedRangeMode)
                }
            }
            gridViewManager.updateActiveRangeSelection()

            range?.let {
                selectionBox?.updateSelectionBox(it.startRow, it.endRow, it.startCol, it.endCol)
            }

            tapListener.forEach { activeRange ->
                if(activeRange is AfterOnStop){
                    activeRange.afterOnStop(dX, dY, it, selectionBox, range, isFillSeriesSelectionMode, e)
                }
            }
            gridViewPresenter.updateFormularBarContent()

            return if(range != null){
                intArrayOf(range!!.startRow, range!!.startCol, range!!.endRow, range!!.endCol)
            }else null
        }

        return null
    }


    /**
     * Sorts a tap into cell or header: x left of the row header width, or dragType 1, means row
     * header; y above the column header height, or dragType 2, means column header. The box is the
     * first non-null one offered by a BeforeSetTapSelection listener, else the main box. E.g. with
     * a 40-wide row header and 30-high column header, a tap at (25, 100) becomes onTap(25, 70, 1).
     */
    private fun setTapSelectionRowColValues(xVal: Float, yVal: Float, didUserTap: Boolean, dragType: Int, freezedPane: Int?, minVerticalScroll: Float, event: MotionEvent?): IntArray? {
        gridViewPresenter.updateViewportBoundaries()
        val isRowHeaderSelected = xVal < gridViewPresenter.getRowLayoutWidth() || dragType == 1
        val isColHeaderSelected = yVal < gridViewPresenter.getColLayoutHeight() || dragType == 2
        var selectionBox : CustomSelectionBox? = null
        for (listener in tapListener) {
            if(listener !is BeforeSetTapSelection){
                continue
            }
            val customBox = listener.beforeSetTapSelection()
            if (customBox != null) {
                selectionBox = customBox
                break
            }
        }
        if(selectionBox == null){
            selectionBox = getMainSelectionBox()
        }
        val activeRange : Range<Any>?
        if (!isRowHeaderSelected && !isColHeaderSelected) {
            // Cell taps are shifted by both header sizes, so onTap receives coordinates relative
            // to the cell area.
            activeRange = onTap(xVal - gridViewPresenter.getRowLayoutWidth(), yVal - gridViewPresenter.getColLayoutHeight(), 0, selectionBox, didUserTap, event)
        } else {
            activeRange = setTapHeaderView(selectionBox, xVal, yVal, isRowHeaderSelected, isColHeaderSelected, didUserTap, event)
        }
        // Runs only while the app bar height reads 0 and no edit, fullscreen or drag-and-drop mode
        // is active: vertical scroll grows by the default app bar height converted with the sheet
        // zoom, embedded objects are re-measured and scrolled, and the grid, headers and app bar
        // height are refreshed.
        if(toolbarView.appbarHeight == 0) {
            if (!editMode.isVisible && !fullscreenMode.isVisible && !dragAndDropMode.isDragDrop) {
                viewModel.getSheet()?.let {
                    val currScroll = it.viewportBoundaries.verticalScroll
                    val divideFactor = GridUtils.divideFactor(
                        toolbarView.toolbarViewModel.defaultAppbarHeight.toFloat(),
                        it.zoom
                    )
                    it.viewportBoundaries.verticalScroll = currScroll + divideFactor
                    gridViewPresenter.updateVerticalScroll(it.viewportBoundaries.verticalScroll)
                    val updatedScroll = it.viewportBoundaries.verticalScroll
                    // With frozen rows, both with and without frozen columns, the scroll passed on
                    // is measured from minVerticalScroll; with only columns frozen or nothing
                    // frozen the full scroll is used. The trailing integer arguments differ per
                    // freeze mode.
                    if (freezedPane != null && freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                        olePresenter.measureScrollRow(
                            GridUtils.multiplyFactor(
                                updatedScroll - minVerticalScroll,
                                it.zoom
                            ), 2, 3
                        )
                    } else if (freezedPane != null && freezedPane == ZGridConstants.ROW_FREEZED) {
                        olePresenter.measureScrollRow(
                            GridUtils.multiplyFactor(
                                updatedScroll - minVerticalScroll,
                                it.zoom
                            ), 1
                        )
                    } else if (freezedPane != null && freezedPane == ZGridConstants.COLUMN_FREEZED) {
                        olePresenter.measureScrollRow(
                            GridUtils.multiplyFactor(updatedScroll, it.zoom),
                            0,
                            1
                        )
                    } else {
                        olePresenter.measureScrollRow(
                            GridUtils.multiplyFactor(updatedScroll, it.zoom),
                            0
                        )
                    }
                }
                olePresenter.doScroll()

                gridViewPresenter.updateGridBoundaries(false)

                gridViewManager.updateHeaderPaint()
                toolbarView.refreshAppbarHeight()
            }
        }

        // In named-range or formula edit mode the box paint is refreshed and null is returned, so
        // the caller gets no range array even after a successful tap.
        if(!rangeSelectorMode.isInNamedRangeMode && !formulaEditMode.isFormulaEditMode) {
            return if(activeRange!=null) {
                intArrayOf(
                    activeRange.startRow,
                    activeRange.startCol,
                    activeRange.endRow,
                    activeRange.endCol
                )
            } else null
        }else{
            gridViewManager.updateSelectionBoxPaint()
            return null
        }
    }

    /**
     * Returns null without selecting anything in OCR mode. A row-header tap keeps x and subtracts
     * the column header height from y; a column-header tap subtracts the row header width from x
     * and keeps y; any other case, both headers at once, selects the whole sheet with coordinates
     * -1, -1.
     */
    fun setTapHeaderView(selectionBox : CustomSelectionBox?, dX: Float, dY: Float, isRowHeaderSelected: Boolean, isColHeaderSelected: Boolean, userGeneratedTap: Boolean, event: MotionEvent?) : Range<Any>?{
        if (ocrMode.isUnderOcrMode) return null
        // tap types: 1 row header, 2 column header, 4 whole sheet
        if (isRowHeaderSelected && !isColHeaderSelected) {
            return  onTap(dX, dY - gridViewPresenter.getColLayoutHeight(), 1, selectionBox, userGeneratedTap, event)
        } else if (!isRowHeaderSelected && isColHeaderSelected) {
            return onTap(dX - gridViewPresenter.getRowLayoutWidth(), dY, 2, selectionBox, userGeneratedTap, event)
        } else {
            return onTap(-1f, -1f, 4, selectionBox, userGeneratedTap, event)
        }
    }

    /**
     * Central tap handler. It notifies BeforeOnTap, leaves fill-series mode, builds a new
     * controller for the current mode, computes the range with refId -1, tags and redraws the box,
     * handles taps made during cell editing, notifies AfterOnTap, redraws overlays, outlines
     * sparklines and refreshes the formula bar. The returned copy is null when there is no sheet
     * or no range.
     */
    fun onTap(dX: Float, dY: Float, type: Int, selectionBox: CustomSelectionBox?, userGeneratedTap: Boolean, event: MotionEvent?) : Range<Any>?{
        val source = event?.source
        tapListener.forEach {
            if(it is BeforeOnTap){
                it.beforeOnTap(type)
            }
        }

        // The fill-series check reads the main box, while the type reset applies to the box passed
        // in; the sheet's fill is removed either way.
        if(getMainSelectionBox().selectionBoxType.equals("fill_series", true)) {
            selectionBox?.selectionBoxType = "Selection"
            viewModel.getSheet()?.activeInfo?.removeFill()
        }

        var controller: Selection? = null
        // The box takes the tap type before getRange runs, so the controller sees the new type on
        // the box.
        selectionBox?.selectionType = type
        var range : Range<SelectionProps>? = null
        var rangeSelection : Range<Any>? = null
        viewModel.getSheet()?.let {
            // Read before the new range is computed; it goes to AfterOnTap and is the range whose
            // overlay cells are redrawn at the end.
            val activeInfoActiveRange = it.activeInfo?.activeRange
            if (formulaEditMode.isFormulaEditMode) {
                // Unlike onStart, every tap creates a new controller. The two boolean arguments
                // differ by mode: true, false for formula edit, true, true for named-range or
                // multi-selection, and false, true for regular selection. A missing active sheet
                // throws at associatedName!!.
                controller = RangeSelectionImpl(
                    viewModel.workbook, viewModel.workbook
                            .activeSheet?.associatedName!!, type, true, false
                )

                formulaSelectionController = controller
                ZSLogger.LOGD("ControllerObj", "399 :  " + controller)
            } else if (rangeSelectorMode.isInNamedRangeMode || multiSelectionMode.isVisible) {
                controller = RangeSelectionImpl(
                    viewModel.workbook, viewModel.workbook
                        .activeSheet?.associatedName!!, type, true, true
                )

                nameRangeSelectionController = controller
            } else {
                controller = RangeSelectionImpl(
                    viewModel.workbook, viewModel.workbook
                        .activeSheet?.associatedName!!, type, false, true
                )
                selectionController = controller
                ZSLogger.LOGD("ControllerObj", "404 :  " + controller)
            }
            // A whole-sheet tap, type 4, is passed to getRange as 5; row, column and cell taps
            // pass 0.
            val currType = if(type == 4) 5 else 0
            controller?.let { cntr ->
                range = cntr.getRange(viewModel.workbook, it, selectionBox!!, -1, gridViewPresenter.addHorScroll(dX), gridViewPresenter.addVerScroll(dY)
                    , -1, currType, rangeSelectorMode.isInNamedRangeMode)

            }
            if (range != null) {
                rangeSelection = RangeImpl(
                    range!!.startRow, range!!.startCol, range!!.endRow, range!!.endCol
                )
                ZSLogger.LOGD(
                    "SelectionIssue",
                    "setting range id to selection box : " + range!!.property!!.id + " to range : " + range
                )

                // Tagging the box with the range's property id lets later drags pass that id to
                // getRange; property!! throws when the range has none.
                selectionBox?.rangeId = range!!.property!!.id
            }

            gridViewManager.updateActiveRangeSelection()

            rangeSelection?.let {range ->
                selectionBox?.updateSelectionBox(range.startRow, range.endRow, range.startCol, range.endCol)
            }

            // Read after getRange and updateActiveRangeSelection; it drives the pivot, protected,
            // checkbox and pick-list checks below.
            var activeCellRange = it.activeInfo?.activeCellRange
            var borderOffset = getMainSelectionBox().getmTop()
            var handleSize = getMainSelectionBox().ht
            var borderOffsetHz = getMainSelectionBox().getmLeft()
            var handleSizeHz = getMainSelectionBox().wt
            var handledAsOle = false
            // Only in formula edit mode can DispatchOnTap listeners claim the tap; each listener
            // overwrites the flag, so the last one's answer counts.
            if(formulaEditMode.isFormulaEditMode) {
                if (range != null) {
                    tapListener.forEach { listen ->
                        if(listen is DispatchOnTap){
                            handledAsOle = listen.dispatchOnTapToChildren(viewModel.getSheet()!!, selectionBox, range!!)
                        }
                    }
                }
            }
            val finalHandledAsOle = handledAsOle
            // While a cell is being edited, the main selection is updated first and, unless a
            // listener claimed the tap, every eventListener is asked to submit the edited content
            // before the tap is handled further.
            if (editMode.isVisible) {
                gridViewManager.updateMainSelectionOnEdit()
                for(eventListeners in eventListeners){
                    if(!finalHandledAsOle)
                    eventListeners.onTapCellInEditModeSubmitContent()
                }
                viewModel.getSheet()?.let {
                    if(!finalHandledAsOle) {
                        // Tapping during formula editing moves the main box to the tapped range,
                        // installs a regular controller, recomputes the range against the main box
                        // and sends notifyNewCellEdit with false; range!! there throws if that
                        // recomputation returned null.
                        if (formulaEditMode.isFormulaEditMode) {
                            getMainSelectionBox().rangeId = range?.property?.id
                            if (rangeSelection != null) getMainSelectionBox().updateSelectionBox(
                                rangeSelection!!.startRow, rangeSelection!!.endRow, rangeSelection!!.startCol, rangeSelection!!.endCol
                            )
                            selectionController = RangeSelectionImpl(
                                viewModel.workbook, viewModel.workbook
                                    .activeSheet?.associatedName!!, type, false, true
                            )
                            controller = selectionController
                            ZSLogger.LOGD("ControllerObj", "472 :  " + controller)
                            range = selectionController?.getRange(viewModel.workbook, viewModel.getSheet()!!, getMainSelectionBox(), -1, gridViewPresenter.addHorScroll(dX), gridViewPresenter.addVerScroll(dY), -1, currType, rangeSelectorMode.isInNamedRangeMode)

                            tapListener.forEach { listener ->
                                if(listener is DispatchOnTap){
                                    listener.notifyNewCellEdit(viewModel.getSheet()!!, range!!, false)
                                }
                            }
                        } else {
                            // Checks run in order pivot, protected range, checkbox, pick list, and
                            // only the first match is handled. The pivot and protected cases also
                            // show a confirmation dialog, tagged "LOCKED_CELL_ERROR" and
                            // "LOCKED_CELLS_EDIT".
                            val pivotRangeManager = it.pivotRanges
                            // The cast to Range<Pivot> is unchecked, and activeCellRange may be
                            // null at this point.
                            if (pivotRangeManager.isIntersects(activeCellRange as Range<Pivot>)) {
                                val dialog =
                                    ConfirmationDialog().setMessage(R.string.Error_Pivot_Table_Part_Change)
                                        .setPositiveActionLabel(
                                            R.string.ok
                                        )
                                val fm = activity.supportFragmentManager
                                dialog.show(fm, "LOCKED_CELL_ERROR")
                                for(listener in eventListeners){
                                    listener.onPivotRangeTapInEditMode(viewModel.getSheet()!!)
                                }
                            } else if (it.protectedRanges.isIntersects(activeCellRange)) {
                                val dialog =
                                    ConfirmationDialog().setMessage(R.string.ProtectedRange_alert_ProtectRangeMessage)
                                        .setPositiveActionLabel(R.string.ok)
                                val fm = activity.supportFragmentManager
                                dialog.show(fm, "LOCKED_CELLS_EDIT")
                                for(listener in eventListeners){
                                    listener.onLockedRangeTapInEditMode(viewModel.getSheet()!!)
                                }
                            } else if (it.isRangeContainsCheckBox(activeCellRange)) {
                                for(listener in eventListeners){
                                    listener.onCheckBoxTapInEditMode(viewModel.getSheet()!!)
                                }

                            } else if (it.pickListManager?.isIntersects(activeCellRange) == true) {
                                for(listener in eventListeners){
                                    listener.onPickListRangeTapInEditMode(viewModel.getSheet()!!)
                                }
                            } else {
                                // true when the selection spans all permitted columns or all permitted rows
                                val isIntersectingMaxLimitOfSheet =
                                    rangeSelection?.let { rng ->
                                        rng.endCol - rng.startCol == viewModel.workbook.maxPermittedCols - 1 ||
                                                rng.endRow - rng.startRow == viewModel.workbook.maxPermittedRows - 1
                                    } ?: false
                                // Row, column or whole-sheet taps that span the full permitted
                                // size only notify onHeaderTapInEditMode and do not move the edit.
                                // E.g. with 100 permitted columns, a range from column 0 to 99
                                // gives 99 == 100 - 1, so the test is true.
                                if ((selectionBox?.selectionType == 1 || selectionBox?.selectionType == 2 || GridUtils.isSheet(
                                        viewModel.workbook.activeSheet,
                                        rangeSelection,
                                        viewModel.workbook.maxPermittedRows,
                                        viewModel.workbook.maxPermittedCols
                                    )
                                            ) && isIntersectingMaxLimitOfSheet
                                ) {
                                    for(listener in eventListeners){
                                        listener.onHeaderTapInEditMode(viewModel.getSheet()!!)
                                    }
                                } else {
                                    getMainSelectionBox().rangeId = range?.property?.id
                                    if (rangeSelection != null) getMainSelectionBox().updateSelectionBox(
                                        rangeSelection!!.startRow, rangeSelection!!.endRow, rangeSelection!!.startCol, rangeSelection!!.endCol
                                    )
                                    selectionController = RangeSelectionImpl(
                                        viewModel.workbook, viewModel.workbook
                                            .activeSheet?.associatedName!!, type, false, true
                                    )
                                    // In multi-selection mode the controller is left as the one
                                    // created for that mode, and each eventListener gets
                                    // onMultiRangeAdded with this tap's range and its property id;
                                    // otherwise the new regular controller is used.
                                    if(!multiSelectionMode.isVisible) {
                                        controller = selectionController
                                    }else{
                                        range?.let { rng ->
                                        for (listner in eventListeners){
                                                listner.onMultiRangeAdded(rng, rng.property!!.id)
                                            }
                                        }
                                    }
                                    ZSLogger.LOGD("ControllerObj", "508 :  " + controller);

                                    // The range is recomputed against the main box, then
                                    // DispatchOnTap listeners get notifyNewCellEdit with true;
                                    // range!! throws if the recomputation returned null.
                                    controller?.let { cntr ->
                                        range = cntr.getRange(viewModel.workbook, viewModel.getSheet()!!, getMainSelectionBox(), -1, gridViewPresenter.addHorScroll(dX), gridViewPresenter.addVerScroll(dY), -1, currType, rangeSelectorMode.isInNamedRangeMode)
                                    }
                                    tapListener.forEach { listener ->
                                        if(listener is DispatchOnTap){
                                            listener.notifyNewCellEdit(viewModel.getSheet()!!, range!!, true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    }
                }


            // AfterOnTap runs for every tap handled with a sheet, whether or not a cell was being
            // edited.
            tapListener.forEach {
                if(it is AfterOnTap){
                    it.afterOnTap(viewModel.getSheet()!!, activeCellRange, dX, dY, rangeSelection, userGeneratedTap, type, activeInfoActiveRange, selectionBox, event)
                }
            }

            // Overlay cells are redrawn for the range that was active before this tap, not the new
            // one.
            activeInfoActiveRange?.let { activeRange ->
                gridViewPresenter.redrawCellOverlayCells(activeRange)
            }


        }
        // Reached with a non-null range only when a sheet existed, so sparkline boxes follow the
        // new selection.
        rangeSelection?.let {
            onCellTap(viewModel.getSheet(), it as Range<SelectionProps>)
        }
        ZSLogger.LOGD("UpdateTest", "called from sheet details : 696")
        gridViewPresenter.updateFormularBarContent()
        ZSLogger.LOGD("RSOntap", "selectedRange: $rangeSelection  ")
        return rangeSelection

    }


     /**
      * Applies a range pushed from outside touch handling, such as the grid manager's selection
      * event. The target box is the main box unless a BeforeUpdateSelectionRange listener returns
      * one, the last non-null answer winning. The range is stored as the selection, the active
      * cell set, the box and paints refreshed, and embedded objects synced to the viewport.
      */
     fun updateSelectionRange(rng : Range<Any>) {
         var rng = rng
         var customBox = getMainSelectionBox()
         tapListener.forEach {
            if(it is BeforeUpdateSelectionRange){
                val box = it.beforeUpdateSelectionRange()
                if(box!=null){
                    customBox = box
                }
            }
        }

        // extend the range over merged cells unless a whole row or column is selected
        if(viewModel.getSheet() != null && (customBox.selectionType != 2 && customBox.selectionType != 1)) {
            // getExtendedRange!! throws when it returns null; row and column selections skip this
            // step and keep their bounds.
            rng = viewModel.getSheet()!!.getExtendedRange(rng.startRow, rng.startCol, rng.endRow, rng.endCol)!! as Range<Any>
        }

        // A new regular controller is built whose type comes from the range's shape, so later
        // drags use it; a missing sheet throws at associatedName!!.
        val selectionController: Selection =
            RangeSelectionImpl(
                viewModel.workbook, viewModel.getSheet()?.associatedName!!, GridUtils.getSelectionType(
                    viewModel.getSheet(), rng, viewModel.workbook.maxPermittedRows, viewModel.workbook.maxPermittedCols
                ), false, true
            )
        this.selectionController = selectionController
        ZSLogger.LOGD("ControllerObj", "1382 :  " + selectionController)
        // In named-range mode the selection goes to rangeSelectorActiveInfo, where the box's
        // rangeId must be non-null, and the active cell is the extended top-left cell; if that
        // lookup fails the active cell is set at row 0, column 0.
        if (rangeSelectorMode.isInNamedRangeMode) {
            viewModel.getSheet()?.let {
                it.rangeSelectorActiveInfo?.addSelection(rng as Range<SelectionProps>, customBox.rangeId!!, "")
            }
            val orderedRange =viewModel.getSheet()?.getExtendedRange(  rng.startRow,rng.startCol, rng.startRow,rng.startCol )?.orderedRange
            viewModel.getSheet()?.let {
                it.rangeSelectorActiveInfo?.setActiveCellRange( orderedRange, if (orderedRange != null) orderedRange.startRow else 0, if (orderedRange != null) orderedRange.startCol  else 0)
            }
        } else {
            viewModel.getSheet()?.let { currentSheet ->
                currentSheet.activeInfo?.addSelection(rng as Range<SelectionProps>, customBox.rangeId?:0,"")
                // The active cell is the top-left cell extended over any merge, so a range
                // starting inside a merged block makes the whole block the active cell.
                currentSheet.setActiveCell(currentSheet.getExtendedRange(rng.startRow,rng.startCol, rng.startRow,rng.startCol)!! as Range<SelectionProps>)
            }
        }
        // Runs after the selection is stored so the main box's type is corrected before the box is
        // redrawn.
        updateSelectionType(rng, customBox.selectionType)
        ZSLogger.LOGD("SheetDetails", "goToRng: " + rng + " selectiontype " + customBox.selectionType + "")
        gridViewManager.updateActiveRangeSelection()
        customBox.updateSelectionBox(rng.startRow, rng.endRow, rng.startCol, rng.endCol)

        val actRng = viewModel.getSheet()?.activeInfo?.activeRange // actRng normalized rng
        val actCell =  viewModel.getSheet()?.activeInfo?.activeCellRange // actCell original rng
        tapListener.forEach {
            if(it is AfterUpdateSelectionRange){
                it.afterUpdateSelectionRange(actCell, rng)
            }
        }
        ZSLogger.LOGD("SheetDetails", "goToRng: actRng $actRng actCell $actCell")
        gridViewPresenter.updateGridPaint()
        gridViewManager.updateHeaderPaint()

        // Viewport boundaries are refreshed before syncing embedded objects, and
        // getViewportBoundaries()!! throws if they are still null.
        gridViewPresenter.updateViewportBoundaries()
        olePresenter.syncOleScroll(
             gridViewPresenter.getViewportBoundaries()!!
        )
    }

    /**
     * Resets the main box's selectionType from the range shape only when the stored type no longer
     * fits: 4 when the range is not the whole sheet, 2 when it is not a column, 1 when it is not a
     * row. Any other stored type is left untouched, and the main box is changed even if another
     * box received the range.
     */
    private fun updateSelectionType(rng: Range<*>, selType: Int) {
        val selTypeChanged =
            selType == 4 && !GridUtils.isSheet(
                viewModel.workbook.activeSheet,
                rng,
                viewModel.workbook.maxPermittedRows,
                viewModel.workbook.maxPermittedCols.toInt()
            ) ||
                    selType == 2 && !GridUtils.isCol(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows) ||
                    selType == 1 && !GridUtils.isRow(viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedCols.toInt())
        if (selTypeChanged) {
            getMainSelectionBox().selectionType = GridUtils.getSelectionType(
                viewModel.workbook.activeSheet, rng, viewModel.workbook.maxPermittedRows, viewModel.workbook.maxPermittedCols
            )
        }
    }
    /**
     * After a merge change, re-extends the sheet's fill range, active range and active cell in
     * place and registers them again in activeInfo. When removeMerge is true the active cell
     * shrinks to its top-left cell instead. The clipboard's combined range is re-extended only
     * when the clip is a server clip on updatedSheetId; the other ranges come from the current
     * sheet without checking that id.
     */
    fun extendSelectionOnMergeCellsStatusChange(updatedSheetId: String, removeMerge: Boolean) {
        viewModel.getSheet()?.let {
                var range: Range<SelectionProps>? =
                    it.activeInfo?.fillRange
                var actRng: Range<SelectionProps>? = it.activeInfo?.activeRange
                var actCell = it.activeInfo?.activeCellRange
                val clipObject = UserDataContainer.getClipObject()
                if (range != null) {
                    val extendedRange = it.getExtendedRange(range)
                    // copyValues writes the extended bounds into the stored range object, which is
                    // then registered again as the fill with its own id and type and a last
                    // argument of -1.
                    range.copyValues(extendedRange as Range<SelectionProps>)
                    it.activeInfo?.addFill(
                        range,
                        range.property!!.id,
                        range.property!!.type!!, -1
                    )
                }
                if (actRng != null) {
                    val extendedRange = it.getExtendedRange(actRng)
                    actRng.copyValues(extendedRange as Range<SelectionProps>)
                }
                if (removeMerge) {
                    if (actCell != null) {
                        // E.g. an active cell spanning B2:C3 becomes B2:B2 after unmerging, since
                        // start row and column are reused as the end.
                        actCell.copyValues(RangeImpl<Any>(actCell.startRow, actCell.startCol, actCell.startRow, actCell.startCol))
                    }
                } else if (actCell != null) {
                    val extendedRange = it.getExtendedRange(actCell)
                    actCell.copyValues(extendedRange as Range<SelectionProps>)
                }
                // The active range is registered again with its existing property id and type, and
                // the active cell with its start row and column.
                if (actRng != null) {
                    it.activeInfo?.addSelection(
                        actRng,
                        actRng.property!!.id,
                        actRng.property!!.type!!
                    )
                }
                if (actCell != null) {
                    it.activeInfo?.setActiveCellRange(
                        actCell, actCell.startRow, actCell.startCol
                    )
                }
                if (clipObject != null && clipObject.sheetId == updatedSheetId && clipObject is RangeServerClip) {
                    val combinedRange = clipObject.getCombinedRange()
                    if (combinedRange != null) {
                        val extendedRange = it.getExtendedRange(combinedRange)
                        combinedRange.copyValues(extendedRange!!)
                    }
                }
                // The active range selection is redrawn once all ranges have been adjusted.
                gridViewManager.updateActiveRangeSelection()
            }

        }

    /**
     * Required by the base view; nothing is set up here, as setup happens in attachListeners and
     * initViews.
     */
    override fun init() {
    }

    /**
     * View-model property changes are ignored; selection changes come only through touch callbacks
     * and the grid manager listener.
     */
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
    }

    /**
     * Every hook defaults to a no-op so implementers override only what they need; all are called
     * from onTap while a cell is being edited, and onMultiRangeAdded only in multi-selection mode.
     */
    abstract class SelectionViewListener{
        open fun onHeaderTapInEditMode(sheet : Sheet){}
        open fun onLockedRangeTapInEditMode(sheet : Sheet){}
        open fun onPivotRangeTapInEditMode(sheet : Sheet){}
        open fun onCheckBoxTapInEditMode(sheet : Sheet){}
        open fun onPickListRangeTapInEditMode(sheet : Sheet){}
        open fun onTapCellInEditModeSubmitContent(){}
        open fun onMultiRangeAdded(range: Range<*>, rangeId: Int) {}
    }

}
