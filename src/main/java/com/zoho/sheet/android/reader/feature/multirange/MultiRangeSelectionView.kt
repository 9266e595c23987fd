/*
 * Draws extra, display-only selection boxes on the grid for the ranges of the active sheet's
 * multi-range selection, but only while multi-selection mode is on and formula editing is off.
 * Boxes are added in three cases: when the grid manager reports that its selection box array was
 * updated, when a tap is about to move the main selection (the old range is kept as a box), and
 * when the selection view announces a new range. addMultiRangeSelectionCsb is the one place that
 * creates these boxes. Undo/redo rebuilds the sheet's stored ranges and then asks the grid to
 * refresh on the UI thread.
 */
package com.zoho.sheet.android.reader.feature.multirange

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.R
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.OnTapListener
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.utils.ZSLogger

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Named

@ActivityScope
class MultiRangeSelectionView @Inject constructor(owner: LifecycleOwner, viewModel: MultiRangeSelectionViewModel) : ZSBaseView<MultiRangeSelectionViewModel>(owner, viewModel)  {

    @BindView(resId = R.id.grid_view_layout)
    lateinit var gridViewLayout: GridViewLayout

    @Inject
    lateinit var olePresenter: OlePresenter

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var multiSelectionMode: MultiSelectionMode

    @Inject
    lateinit var formulaEditMode: FormulaEditMode

    @Inject
    lateinit var editMode: EditMode

    @Inject
    @Named("rid")
    lateinit var resourceId: StringBuffer

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var functionBarView: FunctionBarView

    public var viewModel: MultiRangeSelectionViewModel

    init {
        this.viewModel = viewModel
    }
    @Inject
    fun attachListeners(){
        gridViewManager.eventListener.add(object : GridViewManager.GridViewManagerEvent() {
            override fun onSelectionBoxArrayUpdate(isInEditMode: Boolean, inFormulaEditMode: Boolean) {
                super.onSelectionBoxArrayUpdate(isInEditMode, inFormulaEditMode)
                // Every stored range except the active one gets a box. The active one is matched
                // by property id. Repeats are filtered in addMultiRangeSelectionCsb.
                if (multiSelectionMode.isVisible() && !formulaEditMode.isFormulaEditMode()) {
                    val selectionRangesList = viewModel.workbook.activeSheet?.getActiveInfo()?.ranges
                    if (selectionRangesList != null) {
                        for (range in selectionRangesList) {
                            if(range?.getProperty() != null) {
                                ZSLogger.LOGD("MultiSelectionView", "updateCsbEvent " + range.getProperty()!!.id + "  " +  viewModel.workbook.activeSheet?.getActiveInfo()?.getActiveRange()?.getProperty()!!.id)
                                if (viewModel.workbook.activeSheet?.getActiveInfo()?.getActiveRange()?.getProperty()!!.id != range.getProperty()!!.id) {
                                    addMultiRangeSelectionCsb(range, range.getProperty()!!.id)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
    }

    override fun init() {
        // If the mode is already on at start, the grid's selection boxes are rebuilt right away.
        if(multiSelectionMode.isVisible()){
            gridViewManager.updateSelectionBoxArray()
        }
    }
    public fun getMainSelectionBox(): CustomSelectionBox {
        return gridViewLayout.mainSelectionBox
    }

    public fun clearMultiRangeSelectionBox(){
        // The loop walks backward so that removeAt never shifts an index it has not yet visited.
        // Only boxes typed "Selection" are removed; other box types stay.
        for(index in gridViewLayout.temporarySelectionBoxArray.size -1 downTo 0 ) {
            if (gridViewLayout.temporarySelectionBoxArray[index].selectionBoxType == "Selection") {
                gridViewLayout.temporarySelectionBoxArray.removeAt(index)
            }
        }
        // The paint is refreshed once, after all removals.
        gridViewLayout.updateSelectionBoxPaint()
    }

    /**
     * This reads the view model's switch flag, not multiSelectionMode.isVisible(), which is what
     * the listeners check.
     */
    public fun isMultiSelectionViewVisible() : Boolean {
        return viewModel.multiSelectionSwitchState
    }

    public fun addMultiRangeSelectionCsb(range: Range<*>, rangeId : Int) : CustomSelectionBox{
        // Only the last box is compared. If it has the same rangeId, or the same four bounds as
        // range, it is returned as is. For example, adding id 5 twice in a row yields one box.
        if(gridViewLayout.temporarySelectionBoxArray.size > 0) {
            val selectionBox = gridViewLayout.temporarySelectionBoxArray[gridViewLayout.temporarySelectionBoxArray.size - 1]
            val previousRange = selectionBox?.selectedRange
            // The last box's four bounds are copied into a RangeImpl so that isEquals can compare
            // them with range.
            val mRange = RangeImpl<Any?>(previousRange!!.get(0), previousRange!!.get(1), previousRange!!.get(2), previousRange!!.get(3))
            if(selectionBox?.rangeId!= null && selectionBox?.rangeId!! == rangeId || mRange!!.isEquals(range)) {
                return selectionBox
            }
        }
        val customSelectionBox : CustomSelectionBox = gridViewManager.addSelectionBox("Selection", range)
        customSelectionBox.selectionBoxType = "Selection"
        // 2: whole column, 1: whole row, 4: whole sheet, 0: plain range
        customSelectionBox.selectionType = if (GridUtils.isCol(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedRows) && !GridUtils.isRow(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedCols)) {
            2
        } else if (!GridUtils.isCol(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedRows) && GridUtils.isRow(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedCols)) {
            1
        } else if (GridUtils.isCol(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedRows) && GridUtils.isRow(viewModel.workbook.activeSheet, range, viewModel.workbook.maxPermittedCols)) {
            4
        } else {
            0
        }
        customSelectionBox.rangeId = rangeId
        // These boxes cannot be touched and show no handles, so only the main selection box can be
        // dragged or resized.
        customSelectionBox.isTouchable = false
        customSelectionBox.isActiveCellSelection = true
        customSelectionBox.hideHandles(true)
        // The box is attached to the grid and then redrawn with the settings above.
        gridViewManager.addSelectionBoxView(customSelectionBox)
        customSelectionBox.updateSelectionView()
        return customSelectionBox
    }

    @Inject
    public fun initOnTapListener(selectionView: SelectionView) {
        selectionView.tapListener.add(object : OnTapListener.BeforeSetTapSelection{
            override fun beforeSetTapSelection(): CustomSelectionBox? {
                // Outside multi-selection mode, or during formula editing, the hook returns null.
                // Otherwise it returns the main box.
                if(multiSelectionMode.isVisible() && !formulaEditMode.isFormulaEditMode()){
                    val box: CustomSelectionBox = getMainSelectionBox()
                    // The range is cloned so the snapshot keeps the old bounds after the tap moves
                    // the main box.
                    val previousRange = box.selectedRange.clone()
                    val previousSelectedRange = RangeImpl<Any?>(previousRange!!.get(0), previousRange!!.get(1), previousRange!!.get(2), previousRange!!.get(3))
                    // The old range is kept on screen as a separate box under the main box's
                    // rangeId. A box without an id is not copied.
                    if (box.rangeId != null) {
                        addMultiRangeSelectionCsb(previousSelectedRange, box.rangeId!!.toInt())
                    }
                    return box
                }
                return null
            }
        })
        
        selectionView.eventListeners.add(object : SelectionView.SelectionViewListener(){
            override fun onMultiRangeAdded(range: Range<*>, rangeId: Int) {
                super.onMultiRangeAdded(range, rangeId)
                addMultiRangeSelectionCsb(range, rangeId)
            }
        })
    }

    /**
     * Picks the sheet to restore. If any range belongs to the active sheet, that sheet is used;
     * otherwise it is the sheet of the last range. For example, with C active, ranges on A and B
     * give B, while ranges on B and C give C. An empty list keeps the active sheet.
     */
    fun updateSelectionOnUndoRedo(rangeList: ArrayList<WRange<Any?>?>): WRange<Any?>? {
        var selectionOnUndoRedo: WRange<Any?>? = null
        var activeStatus = viewModel.workbook.activeSheet?.associatedName
        // selection active work for undo/redo
        for (wRange in rangeList) {
            if (wRange!!.sheetId == viewModel.workbook.activeSheet?.associatedName) {
                activeStatus = viewModel.workbook.activeSheet?.associatedName
                break
            }
            activeStatus = wRange.sheetId
        }
        //clearing the currently selected ranges once active status is updated.
        val currentSheet = viewModel.workbook.getSheet(activeStatus)
        // All stored ranges of that sheet are cleared first, so only the undo/redo ranges remain.
        // With an empty list, the sheet ends up with none.
        currentSheet?.getActiveInfo()?.clearRanges()
        for (`object` in rangeList) {
            if (`object`!!.sheetId == activeStatus && currentSheet != null) {
                // Each range on the chosen sheet is stored as a "Selection" with a fresh id from
                // IDGenerator. Ranges on other sheets are dropped.
                currentSheet.getActiveInfo()?.addSelection(`object` as Range<SelectionProps>, IDGenerator.get(), "Selection")
            }
        }
        // obtaining the active selection on undo/redo and render it to the UI
        if(activeStatus == viewModel.workbook.activeSheet?.associatedName) {
            // Called off the UI thread, the refresh is posted and may run after this method
            // returns.
            activity.runOnUiThread {
                gridViewManager.updateSelectionBoxArray()
            }
            val activeRange = currentSheet?.getActiveInfo()?.getActiveRange()
            if (activeRange != null && activeStatus != null) {
                // The result pairs the sheet name with the bounds of the sheet's active range
                // after the re-add.
                selectionOnUndoRedo = WRangeImpl<Any?>(activeStatus, activeRange.startRow, activeRange.startCol, activeRange.endRow, activeRange.endCol)
            }
        }
        return selectionOnUndoRedo
    }
}
