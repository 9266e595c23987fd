/*
 * Keeps the spreadsheet grid widget and its selection boxes in step with the active sheet of the
 * workbook held by the view model. Server responses and boundary changes come in through
 * updateGridOnResponse or updateGridBoundaries, which refresh the layout, selection boxes and
 * headers and then ask the presenter for cell data. Each box (main, active cell, fill series,
 * collaborator, sparkline, copy-paste) is placed from the active sheet's ActiveInfo or from the
 * shared clip object in UserDataContainer. goToRng clamps a target range, then either scrolls the
 * current sheet or passes the range to listeners for another sheet. Registered
 * GridViewManagerEvent listeners hear of formula bar and selection changes, and event-bus
 * receivers handle clipboard events and data-validation errors.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClipUtil
import com.zoho.sheet.android.data.workbook.range.validator.SheetIdValidatorImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils.Companion.divideFactor
import com.zoho.sheet.android.reader.GridUtils.Companion.isCol
import com.zoho.sheet.android.reader.GridUtils.Companion.isRow
import com.zoho.sheet.android.reader.GridUtils.Companion.multiplyFactor
import com.zoho.sheet.android.reader.base.CopyClipEvents
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper.Companion.getRangeArray
import com.zoho.sheet.android.reader.feature.grid.helper.GridViewHelper.Companion.getRangeFromArray
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import java.util.ArrayList

import javax.inject.Inject

import kotlin.Pair

/**
 * One instance per activity scope. Every lateinit collaborator is filled by field injection, and
 * gridViewLayout by view binding, so no method may run before both are done.
 */
@ActivityScope
class GridViewManager @Inject constructor(owner: LifecycleOwner, viewModel: GridViewViewModel) : ZSBaseView<GridViewViewModel>(owner, viewModel) {

    @Inject
    lateinit var gridMetaData: GridMetaDataImpl

    @Inject
    lateinit var formulaBarEnabled: FormulaBarEnabled

    @Inject
    lateinit var cellImageView: CellImageView
    /**
     * The last alert opened by showAlertDialog, kept so a second alert is not stacked on top of
     * one that is still showing.
     */
    private var shownAlertDialog: ZSAlertDialog? = null

    /**
     * Public listener list; every notify loop walks it in insertion order, so a listener added
     * twice is called twice.
     */
    val eventListener: ArrayList<GridViewManagerEvent> = ArrayList()
    /**
     * Copy of the constructor argument, assigned in init, that every workbook lookup in this class
     * goes through.
     */
    var viewModel: GridViewViewModel

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode

    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    @Inject
    lateinit var editMode: EditMode

    @Inject
    lateinit var rangeSelectionMode: RangeSelectorMode

    /**
     * The grid widget that all drawing, invalidation and selection-box calls are routed to.
     */
    @BindView(R.id.grid_view_layout)
    lateinit var gridViewLayout: GridViewLayout

    fun getWorkBook(): Workbook {
        return viewModel.workbook
    }

    init {
        this.viewModel = viewModel
    }

    /**
     * Recomputes the layout boundaries, redraws the grid with boxes only redrawn rather than
     * repositioned, repaints headers and, when isUpdateData is true, fetches cell data last so the
     * fetch sees the new boundaries. Any exception is logged and swallowed, so a failing step
     * leaves the later steps undone.
     */
    fun updateGridBoundaries(isUpdateData: Boolean) {
        ZSLogger.LOGD("GridViewManager", "updateGridBoundaries : $isUpdateData")
        try {
            gridViewLayout.updateGridBoundaries()
            ZSLogger.LOGD("GridViewManager", "updateGridBoundaries !! : $isUpdateData")
            updateGridView(isUpdateData, false)
            updateHeaderPaint()
            if (isUpdateData) {
                gridViewPresenter.getCellData()
            }
        } catch (e: Exception) {
            ZSLogger.LOGD("GridViewManager", "updateGridBoundaries !! exception !!! : $isUpdateData")
            e.printStackTrace()
        }
    }

    /**
     * Header repaint is always followed by a formula bar refresh on every listener.
     */
    fun updateHeaderPaint() {
        gridViewLayout.updateHeaderPaint()
        for (event in eventListener) {
            event.updateFormulaBarContent()
        }
    }

    /**
     * Same pattern as updateHeaderPaint, but for selection box paint.
     */
    fun updateSelectionBoxPaint() {
        gridViewLayout.updateSelectionBoxPaint()
        for (event in eventListener) {
            event.updateFormulaBarContent()
        }
    }

    /**
     * A null pair does nothing. When pairValue.first is true the whole grid is recalculated. When
     * it is false, only the cells listed in the viewport array plus the faulty ranges are
     * refreshed. first is force-unwrapped, so a pair whose first value is null throws.
     */
    fun updateGridOnResponse(pairValue: Pair<Boolean?, IntArray?>?, faultyRange: List<Range<Any>?>?) {
        if (pairValue != null) {
            gridViewLayout.updateGridBoundaries()
            if (pairValue.first!!) {
                updateGridView(true, false)
            } else {
                gridViewLayout.updateAllSelectionBoxView()
                // faultyRange must be non-null on this path because getRangeArrayFromList
                // force-unwraps it.
                gridViewLayout.refreshGridOnDataChange(getRangeArrayFromList(faultyRange, pairValue.second))
                gridViewPresenter.updateFormularBarContent()
            }
            updateHeaderPaint()
            gridViewPresenter.getCellData()
        }
    }

    /**
     * Flattens each faulty range into four ints (startRow, startCol, endRow, endCol) and appends
     * them after the viewport entries. Example: viewport [0,0,20,10] and one range rows 3 to 4,
     * cols 1 to 2 gives [0,0,20,10,3,1,4,2]. An empty list returns viewportCells unchanged, both
     * empty gives null, and a null list or null element throws.
     */
    private fun getRangeArrayFromList(faultyRange: List<Range<Any>?>?, viewportCells: IntArray?): IntArray? {
        var faultyCells: IntArray? = null
        if (faultyRange!!.isNotEmpty()) {
            faultyCells = IntArray(faultyRange.size * 4)
            var i = 0
            for (obj in faultyRange) {
                val range: Range<*> = obj as Range<*>
                faultyCells[i] = range.getStartRow()
                faultyCells[i + 1] = range.getStartCol()
                faultyCells[i + 2] = range.getEndRow()
                faultyCells[i + 3] = range.getEndCol()
                i += 4
            }
        }
        // Viewport entries always come first in the merged array, faulty quads after them.
        if (viewportCells != null && viewportCells.isNotEmpty()) {
            if (faultyCells != null && faultyCells.isNotEmpty()) {
                val temp = IntArray(viewportCells.size + faultyCells.size)
                System.arraycopy(viewportCells, 0, temp, 0, viewportCells.size)
                System.arraycopy(faultyCells, 0, temp, viewportCells.size, faultyCells.size)
                return temp
            }
            return viewportCells
        }
        return faultyCells
    }

    /**
     * recalculateSelectionBox repositions every box from the model, otherwise boxes are only
     * redrawn. recalculateGrid reloads data and cell images, otherwise the grid is only
     * invalidated. The formula bar is updated in all four combinations.
     */
    fun updateGridView(recalculateGrid: Boolean, recalculateSelectionBox: Boolean) {
        if (recalculateSelectionBox) {
            refreshAllSelectionBox()
        } else {
            gridViewLayout.updateAllSelectionBoxView()
        }
        if (recalculateGrid) {
            gridViewLayout.updateGridOnDataChange()
            // Cell images are refreshed together with the data so they are redrawn against the
            // reloaded cells.
            cellImageView.refreshData()
        } else {
            gridViewLayout.invalidateGridView()
        }
        gridViewPresenter.updateFormularBarContent()
    }

    /**
     * These getters can return null when the layout holds no such box; several callers in this
     * class force-unwrap the main box.
     */
    fun getMainSelectionBox(): CustomSelectionBox? {
        return gridViewLayout.getMainSelectionBox()
    }

    fun getCellEditSelectionBox(): CustomSelectionBox? {
        return gridViewLayout.getCellEditSelectionBox()
    }

    fun getCopyPasteBox(): CustomSelectionBox? {
        return gridViewLayout.getCopyPasteBox()
    }

    fun setSelectionType(type: Int) {
        gridViewLayout.setSelectionType(type)
    }

    fun removeSelectionBox(customSelectionBox: CustomSelectionBox?) {
        customSelectionBox?.let { gridViewLayout.removeSelectionBox(it) }
    }

    /**
     * In formula edit mode the boxes are left as they are, but listeners are still notified,
     * always with isInEditMode false and the current formula-edit flag.
     */
    fun updateSelectionBoxArray() {
        if (!formulaEditMode.isFormulaEditMode()) updateCustomSelectionBoxArray()
        for (event in eventListener) {
            event.onSelectionBoxArrayUpdate(false, formulaEditMode.isFormulaEditMode())
        }
    }

    fun addSelectionBoxView(customSelectionBox: CustomSelectionBox) {
        gridViewLayout.addSelectionBox(customSelectionBox)
    }

    /**
     * Rebuilds box state from the active sheet: clears temporary boxes, redraws the active-cell
     * highlight, points the main box at the fill range or else the active range, then syncs the
     * copy-paste box with the shared clip. Nothing happens when there is no active sheet.
     */
    private fun updateCustomSelectionBoxArray() {
        if (viewModel.workbook.getActiveSheet() != null) {
            // Temporary boxes are cleared first so boxes from the previous selection do not linger
            // next to the rebuilt ones.
            gridViewLayout.clearTemporarySelectionBox()
            updateActiveRangeSelection()
            val mainSelectionBox = getMainSelectionBox()
            var selectionBoxType: Int

            val fillRange = viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getFillRange()
            // A fill range takes precedence over the active range. The main box becomes
            // "fill_series" and takes the fill range's id, so the range property must be
            // SelectionProps or the cast throws.
            if (fillRange != null) {
                val range = viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getFillRange()
                mainSelectionBox!!.setSelectionBoxType("fill_series")
                mainSelectionBox.updateSelectionBox(range?.getStartRow()!!, range?.getEndRow()!!, range?.getStartCol()!!, range?.getEndCol()!!)
                mainSelectionBox.rangeId = (range?.getProperty() as SelectionProps).getId()
            } else {
                val activeRange = viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange()
                if (activeRange != null) {
                    mainSelectionBox!!.setSelectionBoxType("Selection")
                    // Handles and touch are switched on only outside edit mode; in edit mode they
                    // keep whatever state they had.
                    if (!editMode.isVisible()) {
                        mainSelectionBox.hideHandles(false)
                        mainSelectionBox.isTouchable = true
                    }
                    mainSelectionBox.updateSelectionBox(activeRange.getStartRow(), activeRange.getEndRow(), activeRange.getStartCol(), activeRange.getEndCol())

                    mainSelectionBox.rangeId = (activeRange.getProperty() as SelectionProps).getId()

                    // isCol is tested against the permitted row count and isRow against the
                    // permitted column count. Passing only isCol gives COLUMN_HEADER, only isRow
                    // gives ROW_HEADER, and neither gives CELL_SELECT.
                    if (isCol(viewModel.workbook.getActiveSheet(),activeRange, viewModel.workbook.getMaxPermittedRows())) {
                        selectionBoxType = ZGridConstants.COLUMN_HEADER
                    } else if (isRow(viewModel.workbook.getActiveSheet(),activeRange, viewModel.workbook.getMaxPermittedCols())) {
                        selectionBoxType = ZGridConstants.ROW_HEADER
                    } else {
                        selectionBoxType = ZGridConstants.CELL_SELECT
                    }
                    // A range that passes both tests overrides the type chosen above with
                    // SHEET_SELECT.
                    mainSelectionBox.setSelectionType(
                            if (isCol(viewModel.workbook.getActiveSheet(), activeRange, viewModel.workbook.getMaxPermittedRows())
                                    && isRow(viewModel.workbook.getActiveSheet(), activeRange, viewModel.workbook.getMaxPermittedCols()))
                                ZGridConstants.SHEET_SELECT else selectionBoxType)
                }
            }
            // The copy box is kept only when the clip's action is not 759, its resource and sheet
            // match the active workbook and sheet, and it is not flagged isFromPostDocLoad.
            // Otherwise any existing box is removed with resetFlag false, so the clip's
            // copy-selection flag is left as it was.
            val clipObject = UserDataContainer.getClipObject()
            val copyPasteTSSelectionBox = gridViewLayout.getCopyPasteBox()
            val serverClip : RangeServerClip
            if (clipObject != null && clipObject.getAction() != 759
                    && viewModel.workbook.getResourceId() == clipObject.getResourceId() && viewModel.workbook.getActiveSheet()?.getAssociatedName() == clipObject.getSheetId() && !UserDataContainer.getInstance().serverClipUtil.isFromPostDocLoad ) {
                // The cast requires the shared clip to be a RangeServerClip; any other clip type
                // throws here.
                serverClip = clipObject as RangeServerClip
                if (copyPasteTSSelectionBox != null) {
                    val range =  serverClip?.getCombinedRange()
                    var converted : Range<*>? = null
                    if(range != null)
                        // An existing box is moved to getExtendedRange of the clip's combined
                        // range. If either range is null the box keeps its old position, and a new
                        // box is created only when the clip reports a copy selection.
                        converted =  viewModel.workbook.getActiveSheet()?.getExtendedRange(range?.getStartRow()!!, range?.getStartCol()!!, range?.getEndRow()!!, range?.getEndCol()!!)
                    if(converted != null)
                        copyPasteTSSelectionBox.updateSelectionBox(converted?.getStartRow()!!, converted?.getEndRow()!!, converted?.getStartCol()!!, converted?.getEndCol()!!)
                } else if (serverClip.hasCopySelection()) {
                    addCopyPasteBox(serverClip)
                }
            } else if(copyPasteTSSelectionBox != null){
                removeCopyPasteBox(false)
            }
        }
    }

    /**
     * The range is flattened with getRangeArray and handed to the layout together with the box
     * type string.
     */
    fun addSelectionBox(type : String, range: Range<*>?): CustomSelectionBox {
        return gridViewLayout.createSelectionBox(getRangeArray(range), type)
    }

    /**
     * In named-range mode only "FormulaSelection" and "Selection" boxes are re-applied from their
     * own stored ranges. Otherwise the edit box follows the active cell range, the highlight and
     * main box follow the active range, each temporary box is updated by its type, and the
     * copy-paste box is refitted.
     */
    fun refreshAllSelectionBox() {
        val editSelectionBox = getCellEditSelectionBox()
        val selectionBoxArray = gridViewLayout.getTemporarySelectionBoxArray()
        if (rangeSelectionMode.isInNamedRangeMode) {
            for (box in selectionBoxArray) {
                if (box.getSelectionBoxType() == "FormulaSelection" ||  box.getSelectionBoxType() == "Selection") {
                    // The four stored selectedRange values pass through RangeImpl so they reach
                    // updateSelectionBox in its startRow, endRow, startCol, endCol order.
                    val range = RangeImpl<Range<*>>(box.selectedRange[0], box.selectedRange[1], box.selectedRange[2], box.selectedRange[3])
                    box.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol())
                }
            }
        } else {
            if (editSelectionBox != null) {
                viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getActiveCellRange()?.let { editSelectionBox.updateSelectionBox(it.getStartRow(), it.getEndRow(), it.getStartCol(), it.getEndCol()) }
            }
            updateActiveRangeSelection()
            val mainSelectionBox = getMainSelectionBox()
            var range= viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange()

            if (range != null) {
                mainSelectionBox!!.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol())
            }
            for (box in selectionBoxArray) {
                // The active-sheet check runs for every box, and break skips all remaining boxes
                // once there is no active sheet.
                if (viewModel.workbook.getActiveSheet() == null) break
                if (box.getSelectionBoxType() == "Selection") {
                    // With multi-selection visible, each "Selection" box keeps its own range and
                    // is marked as an active-cell selection with handles hidden. Otherwise every
                    // "Selection" box is moved onto the single active range.
                    if (multiSelectionMode.isVisible()) {
                        val range = RangeImpl<Range<*>>(box.selectedRange[0], box.selectedRange[1], box.selectedRange[2], box.selectedRange[3])
                        box.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol())
                        box.isActiveCellSelection = true
                        box.hideHandles(true)
                    } else {
                        val range = viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange()
                        ZSLogger.LOGD("movenext", "refreshAllSelectionBox " + range)
                        if (range != null)
                            box.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol())
                    }
                }

                else if (box.getSelectionBoxType() == "fill_series") {
                    val range = viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getFillRange()
                    if (range != null)
                        box.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol())
                }

                else if(box.getSelectionBoxType() == "UserPresenceSelection"  ||
                        box.getSelectionBoxType() == "UserPresenceEditSelection"){
                    // Boxes with an empty selectedRange are skipped. The extended range is
                    // force-unwrapped, so a null result from getExtendedRange throws.
                    if(box.selectedRange.size > 0) {
                        val range = RangeImpl<Range<*>>(box.selectedRange[0], box.selectedRange[1], box.selectedRange[2], box.selectedRange[3])
                        var converted = viewModel.workbook.getActiveSheet()?.getExtendedRange(range)
                        box.updateSelectionBox(converted?.getStartRow()!!, converted?.getEndRow()!!, converted?.getStartCol()!!, converted?.getEndCol()!!)
                    }
                }
                else if(box.getSelectionBoxType() == "SparklineSelection"){
                    // Sparkline boxes are re-applied from their stored range as is, without
                    // getExtendedRange.
                    if(box.selectedRange.size > 0) {
                        val range = RangeImpl<Range<*>>(box.selectedRange[0], box.selectedRange[1], box.selectedRange[2], box.selectedRange[3])
                        box.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol())
                    }
                }
            }
            // The copy-paste box is refitted from its own current coordinates through
            // getExtendedRange; a null result leaves it where it was.
            val copyPasteSelectionBox =  getCopyPasteBox()
            if(copyPasteSelectionBox != null){
                var converted : Range<*>? = null
                converted =  viewModel.workbook.getActiveSheet()?.getExtendedRange(copyPasteSelectionBox.startRow, copyPasteSelectionBox.startCol, copyPasteSelectionBox.endRow, copyPasteSelectionBox.endCol)
                if(converted != null)
                    copyPasteSelectionBox.updateSelectionBox(converted?.getStartRow()!!, converted?.getEndRow()!!, converted?.getStartCol()!!, converted?.getEndCol()!!)
            }
        }
    }

    /**
     * false hides the handles and blocks touch on the main box, true restores both.
     * updateSelectionView then redraws the box with the new state.
     */
    fun setSelectionBoxDragEnabled(draggable: Boolean) {
        if (!draggable) {
            getMainSelectionBox()?.hideHandles(true)
            getMainSelectionBox()?.setIsTouchable(false)
        } else {
            getMainSelectionBox()?.hideHandles(false)
            getMainSelectionBox()?.setIsTouchable(true)
        }
        ZSLogger.LOGD("CustomSelectionBox", "updating selection box type 336 : " + getMainSelectionBox()!!.getSelectionBoxType())
        getMainSelectionBox()?.updateSelectionView()
    }

    /**
     * The active-cell highlight is drawn only when both ranges exist, the active range contains
     * the active cell range, and edit mode is not visible; in every other case it is removed.
     */
    fun updateActiveRangeSelection() {
        val activeCellRange = viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getActiveCellRange()
        val range = viewModel.workbook.getActiveSheet()?.getActiveInfo()?.getActiveRange()
        ZSLogger.LOGD("GridViewManager", "ActiveCellRange : $activeCellRange" + " Active Range : "+ range + " editmode : " + editMode.isVisible())
        if (activeCellRange == null || range == null || !range.isSubset(activeCellRange)) {
            removeActiveRangeSelection()

        } else if (editMode.isVisible()) {
            removeActiveRangeSelection()
        } else {
            val mainSelectionBox = getMainSelectionBox()
            // When the main box's selection type is 1, both rows of the active cell range are set
            // to the active range's start row. Example: an active range starting at row 5 makes
            // the active cell range span rows 5 to 5.
            if (mainSelectionBox != null && mainSelectionBox.getSelectionType() == 1) {
                activeCellRange.setEndRow(range?.getStartRow()!!)
                activeCellRange.setStartRow(range?.getStartRow()!!)
            }
            ZSLogger.LOGD("GridViewManager", "activeRangeSelectionAdded : ")
            activeCellRange.let { gridViewLayout.addActiveRangeSelection(getRangeArray(it)) }
        }
    }

    fun removeActiveRangeSelection() {
        gridViewLayout.removeActiveRangeSelection()
    }

    /**
     * A multi-cell range whose cell at (startRow, endCol) is not merged only refreshes the
     * highlight. A single cell, a merged cell or a null range also hides the main box when not in
     * formula edit mode, and then refreshes the highlight.
     */
    fun updateMainSelectionOnEdit() {
        val mainRange = getMainSelectionBox()!!.selectedRange
        var range = getRangeFromArray(mainRange)
        if (range != null) {
            if (!range.isSingleCell() && viewModel.workbook.getActiveSheet()?.isMergeCell(range.getStartRow(), range.getEndCol()) != true) {
                updateActiveRangeSelection()
                return
            }
            if (!formulaEditMode.isFormulaEditMode()) {
                gridViewLayout.hideMainSelectionBox()
            }
        }
        updateActiveRangeSelection()
    }

    //START COPY PASTE
    fun addCopyPasteBox(serverClip: RangeServerClip?) {
        // Works from the clip and this client's raw id taken from UserDataContainer; a null clip
        // does nothing.
        val userDataContainer = UserDataContainer.getInstance()
        var activeClientId = userDataContainer.getRawClientId()
        ZSLogger.LOGD("COPYPASTE", " activeClientId = " + activeClientId)
        if (serverClip != null) {
            val rsid = serverClip.getRsid()
            // True when the clip's rsid equals this client's raw id.
            val remoteRsid = rsid != null && rsid == activeClientId
            // The box is shown only if the clip came from this client, or the workbook is remote
            // or published and the clip's resource id matches the workbook's. In every other case
            // a visible box is removed with the flag reset, and the method stops.
            if (!remoteRsid && (!viewModel.workbook.isRemote() || !serverClip?.getResourceId().equals(viewModel?.workbook?.getResourceId())) && (!viewModel.workbook.isPublishedDoc() || !serverClip?.getResourceId().equals(viewModel?.workbook?.getResourceId()))) {
                val copypasteBox = getCopyPasteBox()
                if (copypasteBox != null && copypasteBox.getVisibility() == View.VISIBLE) {
                    removeCopyPasteBox(true)
                }
                return
            }
            // The box is placed only when the clip belongs to the active sheet. The old box is
            // removed with the flag reset first, and addCopyPasteSelectionBox then sets the flag
            // back to true.
            if (viewModel.workbook.getActiveSheet()?.getAssociatedName() == serverClip.getSheetId()) {
                removeCopyPasteBox(true)
                val tsSelectionBox = addCopyPasteSelectionBox(serverClip.getCombinedRange())
                tsSelectionBox.setSelectionType(tsSelectionBox.getSelectionType())
                tsSelectionBox.tag = serverClip.getSheetId()
            }
        }
    }

    /**
     * This overload skips the clip-origin checks and compares sheetId with getActiveSheetId, not
     * with the associated name.
     */
    fun addCopyPasteBox(range: Range<*>?, sheetId: String) {
        val userDataContainer = UserDataContainer.getInstance()
        var activeClientId = userDataContainer.getRawClientId()
        ZSLogger.LOGD("COPYPASTE", " activeClientId = " + activeClientId)
        if (viewModel.workbook.getActiveSheetId() == sheetId) {
            removeCopyPasteBox(true)
            val tsSelectionBox = addCopyPasteSelectionBox(range)
            tsSelectionBox.setSelectionType(tsSelectionBox.getSelectionType())
            tsSelectionBox.tag = sheetId
        }
    }

    /**
     * If the shared clip is a RangeServerClip, its copy selection is marked enabled before the
     * layout draws the box.
     */
    fun addCopyPasteSelectionBox(combinedRange: Range<*>?): CustomSelectionBox {
        val clip = UserDataContainer.getClipObject()
        if (clip != null) {
            if(clip is RangeServerClip) clip.setCopySelectionEnabled(true)
        }
        return gridViewLayout.addCopyPasteSelectionBox(getRangeArray(combinedRange))
    }

    /**
     * resetFlag true also clears the clip's copy-selection flag. false, used when the clip belongs
     * elsewhere, only removes the drawn box.
     */
    fun removeCopyPasteBox(resetFlag: Boolean) {
        val clip = UserDataContainer.getClipObject()
        if (resetFlag) {
            if (clip != null) {
               if(clip is RangeServerClip) clip.setCopySelectionEnabled(false)
            }
        }
        gridViewLayout.removeCopyPasteBox()
    }

    //END COPY PASTE
    fun goToRng(sheetId: String?, rng: Range<Any>?, doCheckForHiddenRange: Boolean) {
        // A null range is ignored. Hidden state is checked on the range as the caller passed it,
        // before clamping.
        if (rng == null) return
        val isHidden = gridViewPresenter.checkForHidden(sheetId, rng)
        // Clamping changes the caller's range in place. Example: with 1000 permitted rows, end row
        // 1200 becomes 999, and negative start rows or columns become 0.
        if (rng.getEndRow() >= viewModel.workbook.getMaxPermittedRows()) {
            rng.setEndRow(viewModel.workbook.getMaxPermittedRows() - 1)
        }
        if (rng.getEndCol() >= viewModel.workbook.getMaxPermittedCols()) {
            rng.setEndCol(viewModel.workbook.getMaxPermittedCols() - 1)
        }
        if (rng.getStartRow() < 0) {
            rng.setStartRow(0)
        }
        if (rng.getStartCol() < 0) {
            rng.setStartCol(0)
        }
        getMainSelectionBox()
        ZSLogger.LOGD("RangeSelectorIssue", "is hidden : $isHidden docheck : $doCheckForHiddenRange range : $rng")
        // Only an explicit false from the validator shows the invalid-reference alert and stops. A
        // null result, when the active sheet, its name or the sheet list is missing, lets
        // navigation go on.
        if (sheetId != null) {
            val activeSheet = viewModel.workbook.getActiveSheet()
            val currentsheet = activeSheet?.getAssociatedName()
            val sheetList = viewModel.workbook.getSheetList()
            val isSheetValid = if (activeSheet != null && currentsheet != null && sheetList != null) SheetIdValidatorImpl(currentsheet, sheetList).validateSheetId(sheetId) else null
            if (isSheetValid == false) {
                val alertMsg = activity?.getResources()?.getString(R.string.invalid_cell_reference)
                if (alertMsg != null) {
                    showAlertDialog(alertMsg)
                }
                return
            }
        }
        // A hidden target with checking on shows an alert and does not navigate. Without an active
        // sheet or sheet id, listeners handle the range as one on another sheet.
        if (isHidden && doCheckForHiddenRange) {
            val alertMsg = activity.getResources()?.getString(R.string.goto_hidden_cell_msg)
            alertMsg?.let { showAlertDialog(it) }
        } else {
            val activeSheet = viewModel.workbook.getActiveSheet()
            if (activeSheet == null || sheetId == null) {
                for (event in eventListener) {
                    event.gotoOtherSheetRange(sheetId, rng, doCheckForHiddenRange)
                }
                return
            }
            val currentsheet = activeSheet.getAssociatedName()
            if (sheetId == currentsheet) {

                // On the current sheet, listeners are first sent a null range and, after any
                // scroll, the target range.
                for (event in eventListener) {
                    event.updateSelectionEvent(null, sheetId)
                }
                // Whole-row ranges scroll only vertically and keep the viewport's start column,
                // whole-column ranges scroll only horizontally, and other ranges scroll to their
                // top-left cell. Nothing scrolls when the range lies inside the viewport. Example:
                // viewport rows 10 to 40 and rows 50 to 52 give scrollToCell(50, viewport start
                // column).
                if (isRow(viewModel.workbook.getActiveSheet(),rng, viewModel.workbook.getMaxPermittedCols()) && (rng.getStartRow() < activeSheet.getViewportBoundaries().getStartRow() || rng.getEndRow() > activeSheet.getViewportBoundaries().getEndRow())) {
                    gridViewPresenter.scrollToCell(rng.getStartRow(), activeSheet.getViewportBoundaries().getStartCol(), false)
                } else if (isCol(viewModel.workbook.getActiveSheet(),rng, viewModel.workbook.getMaxPermittedRows()) && (rng.getStartCol() < activeSheet.getViewportBoundaries().getStartCol() || rng.getEndCol() > activeSheet.getViewportBoundaries().getEndCol())) {
                    gridViewPresenter.scrollToCell(activeSheet.getViewportBoundaries().getStartRow(), rng.getStartCol(), false)
                } else if (!isCol(viewModel.workbook.getActiveSheet(),rng, viewModel.workbook.getMaxPermittedRows()) && !isRow(viewModel.workbook.getActiveSheet(),rng, viewModel.workbook.getMaxPermittedCols()) && (rng.getStartRow() < activeSheet.getViewportBoundaries().getStartRow() || rng.getEndRow() > activeSheet.getViewportBoundaries().getEndRow() || rng.getStartCol() < activeSheet.getViewportBoundaries().getStartCol() || rng.getEndCol() > activeSheet.getViewportBoundaries().getEndCol())) {
                    gridViewPresenter.scrollToCell(rng.getStartRow(), rng.getStartCol(), false)
                }
                for (event in eventListener) {
                    event.updateSelectionEvent(rng, sheetId)
                }
            } else {
                for (event in eventListener) {
                    event.gotoOtherSheetRange(sheetId, rng, doCheckForHiddenRange)
                }
            }
        }
    }


    /**
     * Nothing to set up; all collaborators arrive through injection and binding.
     */
    override fun init() {
    }

    /**
     * Observable property changes are ignored by this view.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }

    /**
     * Returns [x of the cell's right edge, y of the row top plus an alignment gap, column index],
     * each x and y value in view coordinates after zoom scaling and scroll subtraction. The mixed
     * array means callers must cast each element by its position.
     */
    fun getIconBoundaryForOnTap(sheet: Sheet, activeRng: Range<SelectionProps>, x: Float, y: Float, nextVal: Float) : Array<Any>{
        var vStartScroll = multiplyFactor(sheet.getViewportBoundaries().getVerticalScroll(), sheet.getZoom())
        var hStartScroll = multiplyFactor(sheet.getViewportBoundaries().getHorizontalScroll(), sheet.getZoom())

        // A tap in frozen rows or columns uses the freeze scroll offsets, because those panes do
        // not share the body's scroll.
        if (sheet.getFreezeRows() > 0 && activeRng.getStartRow() < sheet.getFreezeRows()) {
            vStartScroll = multiplyFactor(sheet.getViewportBoundaries().getVerticalFreezeScroll(), sheet.getZoom())
        }
        if (sheet.getFreezeColumns() > 0 && activeRng.getStartCol() < sheet.getFreezeColumns()) {
            hStartScroll = multiplyFactor(sheet.getViewportBoundaries().getHorizontalFreezeScroll(), sheet.getZoom())
        }

        var isMergeCell = sheet.isMergeCell(activeRng.getStartRow(), activeRng.getStartCol())
        var row: Int
        var col: Int

        // For merged cells the row and column come from the tap point: x or y plus scroll, divided
        // by zoom. Otherwise the active range's start cell is used.
        if (isMergeCell) {
            row = sheet.getRowHeaderPosition(divideFactor(y + vStartScroll, sheet.getZoom()))
            col = sheet.getColHeaderPosition(divideFactor(x + hStartScroll, sheet.getZoom()))
        } else {
            row = activeRng.getStartRow()
            col = activeRng.getStartCol()
        }

        var iconRowHeight = multiplyFactor(sheet.getRowHeight(row), sheet.getZoom())
        var align : String
        // Cells without content fall back to "bottomright" alignment.
        align = gridViewPresenter.getGridMetaData().getCellContent(row, col)?.getAlign() ?:"bottomright"
        ZSLogger.LOGD("IconIssue", "allign : $align")

        // "top" is tested first, so an alignment holding both "top" and "center" counts as top.
        // Example: scaled row height 40 and nextVal 8 give a gap of 8 for top, 28 for center or
        // middle, and 40 otherwise.
        var heightGap: Float = if (align.contains("top") ) {
            nextVal.toFloat()
        } else if (align.contains("center") || align.contains("middle")) {
            (nextVal + iconRowHeight / 2).toFloat()
        } else{
            (iconRowHeight).toFloat()
        }

        // Right edge is the column's scaled left plus its scaled width. In right-to-left sheets it
        // is the scaled left plus the row header width instead.
        var rightEndColumn = multiplyFactor(sheet.getColumnLeft(col), sheet.getZoom()) + multiplyFactor(sheet.getColumnWidth(col), sheet.getZoom())
        if(viewModel.workbook.getActiveSheet()?.isRtl() == true){
            rightEndColumn = multiplyFactor(sheet.getColumnLeft(col), sheet.getZoom()) + gridMetaData.getRowHeaderWidth()
        }
        var leftStartCellContentWidth = rightEndColumn - hStartScroll

        var topStartcellContentHeight = (multiplyFactor(sheet.getRowTop(row),sheet.getZoom())+heightGap) - vStartScroll

        return arrayOf<Any>(leftStartCellContentWidth,topStartcellContentHeight,col)
    }


    /**
     * Does nothing while the previous alert is still showing or once the activity is finishing or
     * destroyed.
     */
    private fun showAlertDialog(alertMsg: String) {
        val alertDialog = this.shownAlertDialog
        if (alertDialog == null || !alertDialog.dialog.isShowing()) {
            if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                val alert = ZSAlertDialog()
                alert.setMessage(alertMsg)
                alert.setPositiveActionLabel(R.string.ok)
                this.shownAlertDialog = alert
                if (this.shownAlertDialog != null) {
                    this.shownAlertDialog?.show(activity, "GridViewManagerAlert")
                }
            }
        }
    }

    // Shows or clears the copy box when a clipboard event arrives for this workbook
    @Receiver
    fun receiveServerClipData(mEvent: CopyClipEvents) {
        // Events are accepted when their collab id matches either the workbook's resource id or
        // its collab id. An added clip is drawn unless ServerClipUtil reports a drop, and the cast
        // requires the stored clip to be a RangeServerClip. Removal and paste both clear the box
        // and reset the flag.
        if ((mEvent.collabId == viewModel.workbook.getResourceId()) || (mEvent.collabId == viewModel.workbook.getCollabId())) {
            when (mEvent.action) {
                CopyClipEvents.COLLAB_EVENT_MSG_CLIP_ADDED -> {
                    if(!ServerClipUtil.getInstance().isDrop()) {
                        val serverClip = UserDataContainer.getClipObject() as RangeServerClip
                        addCopyPasteBox(serverClip)
                    }
                }
                CopyClipEvents.COLLAB_EVENT_MSG_CLIP_REMOVED -> {
                    removeCopyPasteBox(true)
                }
                CopyClipEvents.COLLAB_EVENT_MSG_PASTE -> {
                    removeCopyPasteBox(true)
                }
            }
        }
    }

    /**
     * A data-validation error navigates to the error range with the hidden check on, so a hidden
     * target shows the hidden-cell alert instead of moving the selection.
     */
    @Receiver
    fun onDVErrorEventRecieved(event: ResponseManager.DVErrorEvent) {
        val errorRange = event.range
        if (errorRange != null) {
            goToRng(errorRange.getSheetId(), errorRange, true)
        }

    }

    /**
     * Listener base with empty defaults, so a subclass overrides only the callbacks it needs.
     * updateSelectionEvent may receive a null range, while gotoOtherSheetRange always gets a
     * non-null one.
     */
    abstract class GridViewManagerEvent() {

        open fun updateFormulaBarContent() {}

        open fun updateSelectionEvent(range : Range<Any>?, sheetId:String?){}

        open fun gotoOtherSheetRange(sheetId: String?, rng: Range<Any>, doCheckForHiddenRange: Boolean){
        }
        open fun onSelectionBoxArrayUpdate(isInEditMode: Boolean, inFormulaEditMode: Boolean){}
    }
}
