/*
 * Turns grid touch events into selection ranges and stores them in one of three places: the
 * sheet's activeInfo, the sheet's rangeSelectorActiveInfo in named-range mode, or the workbook's
 * formula selections when sheetSpecific is false. getRange picks a handler by event type. Down and
 * whole-sheet events may first clear the chosen store and flush IDGenerator, then add a range
 * under a new ID. Start, drag and stop events look up an existing range by ID, pass it to the one
 * shared RangePredictor, and store the result again under that range's id and type. Because those
 * lookups use !! or throw, a start, drag or stop event for an id with no stored range ends in a
 * NullPointerException, so a down event has to create the range first.
 */
package com.zoho.sheet.android.reader.feature.selection.type.impl

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.feature.selection.RangePredictor
import com.zoho.sheet.android.reader.feature.selection.type.Selection
import com.zoho.sheet.android.utils.ZSLogger

/**
 * accumulate sets whether down and whole-sheet events keep earlier selections. sheetSpecific
 * chooses sheet storage over workbook storage. sheetId is only used to tag ranges added to the
 * workbook's formula selections.
 */
class RangeSelectionImpl(
    var workbook: Workbook,
    var sheetId: String,
    var tapType : Int,
    var accumulate : Boolean,
    var sheetSpecific : Boolean
) : Selection {

    /**
     * The predictor reads this value once, when it is built during construction, so setting
     * considerMerge later does not change the existing rangePredictor.
     */
    var considerMerge : Boolean = true
    /**
     * tapType is also copied in here at construction, so reassigning the tapType property
     * afterwards leaves this predictor unchanged.
     */
    var rangePredictor = RangePredictor(tapType = tapType, considerMerge = considerMerge)

    override fun getRange(
        workbook: Workbook,
        sheet: Sheet,
        csb: CustomSelectionBox,
        rangeId: Int,
        x: Float,
        y: Float,
        point: Int,
        eventType: Int,
        isInNamedRangeMode: Boolean
    ): Range<SelectionProps>? {
        // event types: 0 down, 1 start, 2 drag, 3 stop, 5 whole-sheet selection
        return when (eventType) {
            // The workbook and sheet passed in here shadow the constructor's workbook, and each
            // handler uses the parameters. Any event type other than 0, 1, 2, 3 or 5 returns null.
            0 -> onDown(workbook, sheet, x, y, accumulate = accumulate, isInNamedRangeMode)
            1 -> onStart(workbook, sheet, rangeId, x, y, point, isInNamedRangeMode)
            2 -> onDrag(workbook, sheet, csb, rangeId, x, y, isInNamedRangeMode)
            3 -> onStop(workbook, sheet, csb, rangeId, x, y, isInNamedRangeMode)
            5 -> onSheetSelect(workbook, sheet, accumulate = accumulate, isInNamedRangeMode)
            else -> null
        }
    }

    private fun onDown(
        workbook: Workbook,
        sheet: Sheet,
        x: Float, y: Float,
        accumulate : Boolean,
        isInNamedRangeMode: Boolean
    ): Range<SelectionProps> {


        var selPropForActiveCell: Range<SelectionProps>? = null
        // The store is cleared and IDGenerator flushed only when not accumulating, so with
        // accumulate on the new range is added next to the ranges already stored.
        if (!accumulate) {
            if (sheetSpecific) {
                // In named-range mode rangeSelectorActiveInfo is cleared instead of activeInfo.
                if (isInNamedRangeMode) sheet.rangeSelectorActiveInfo!!.clearRanges() else sheet.activeInfo!!.clearRanges()
            } else {
                workbook.clearAllFormulaSelection()
            }
            IDGenerator.flush()
        }

        ZSLogger.LOGD(RangeSelectionImpl::class.java.simpleName,"onTap: called")
        // Passes point -1 and no current range, whereas onStart passes the real point and an
        // existing range.
        val newRange = rangePredictor.getRange(workbook, sheet, x, y, -1, null)
        // The active cell is read from the same predictor right after getRange; onStart and onDrag
        // use the same order.
        val newActiveCell = rangePredictor.getActiveCellRange(sheet)

        ZSLogger.LOGD(RangeSelectionImpl::class.java.simpleName,"onDown $newRange $newActiveCell")

        // The result is the range returned by addSelection, not newRange itself. The named-range
        // branch uses !! and the activeInfo branch throws explicitly, so a null result ends in a
        // NullPointerException either way.
        val selPropD = if (sheetSpecific) {
            if(isInNamedRangeMode) {
                val selProp = sheet.rangeSelectorActiveInfo!!.addSelection(
                    newRange as Range<SelectionProps>,
                    IDGenerator.get(), ""
                )!!
                selPropForActiveCell = newActiveCell as Range<SelectionProps>
                sheet.rangeSelectorActiveInfo!!.setActiveCellRange(
                    selPropForActiveCell,
                    selPropForActiveCell.startRow,
                    selPropForActiveCell.startCol
                )
                selProp
            }
            else{
                val selProp = sheet.activeInfo!!.addSelection(
                    newRange as Range<SelectionProps>,
                    IDGenerator.get(), ""
                )
                    ?: throw NullPointerException("null cannot be cast to non-null type com.zoho.sheet.android.data.workbook.range.Range<com.zoho.sheet.android.data.workbook.range.selection.SelectionProps>")
                selPropForActiveCell = newActiveCell as Range<SelectionProps>
                sheet.setActiveCell(selPropForActiveCell)
                selProp
            }
        }

        else {
            // The workbook path sets no active cell. The range is tagged with the constructor's
            // sheetId, not read from the sheet parameter.
            workbook.addFormulaSelection(newRange as Range<SelectionProps>, IDGenerator.get(), sheetId)
                ?: throw NullPointerException("null cannot be cast to non-null type com.zoho.sheet.android.data.workbook.range.Range<com.zoho.sheet.android.data.workbook.range.selection.SelectionProps>")
        }
        return selPropD
    }


    private fun onStart(workbook: Workbook, sheet: Sheet, id: Int, x: Float, y: Float, point: Int, isInNamedRangeMode: Boolean): Range<SelectionProps> {

        var selPropForActiveCell: Range<SelectionProps>? = null

        // A negative id is raised to 0, so an id of -1 looks up range 0. onDrag and onStop do not
        // do this.
        val curRngId : Int = maxOf(id, 0)
        val curRngProp = if (sheetSpecific) {
            if(isInNamedRangeMode)
            {
                sheet.rangeSelectorActiveInfo!!.getRange(curRngId)!!
            }
            else {
                sheet.activeInfo!!.getRange(curRngId)!!
            }
        }

        else {
            workbook.getRangeById(curRngId)!!
        }

        // The return value of this call is discarded, and the method returns the looked-up
        // curRngProp instead.
        rangePredictor.getRange(
            workbook,
            sheet, x, y,
            point, curRngProp
        )
        val newActiveCell = rangePredictor.getActiveCellRange(sheet)
        ZSLogger.LOGD(RangeSelectionImpl::class.java.simpleName,"onStart: curRange $curRngProp newRng $curRngProp activeCell $newActiveCell")

        // Only sheet-specific selections update an active cell; on the workbook path the
        // predictor's active cell is read but not used.
        if(sheetSpecific) {
            if (isInNamedRangeMode) {
                selPropForActiveCell = newActiveCell as Range<SelectionProps>
                sheet.rangeSelectorActiveInfo!!.setActiveCellRange(
                    selPropForActiveCell,
                    selPropForActiveCell.startRow,
                    selPropForActiveCell.startCol
                )
            } else {
                selPropForActiveCell = newActiveCell as Range<SelectionProps>
                sheet.setActiveCell(selPropForActiveCell)
            }
        }
        return curRngProp
    }

    private fun onDrag(workbook: Workbook, sheet: Sheet, csb: CustomSelectionBox, id: Int, x: Float, y: Float, isInNamedRangeMode: Boolean): Range<SelectionProps> {

        // Unlike onStart, the id is used as given, so a negative or unknown id throws here.
        val curRange = if (sheetSpecific) {
            if(isInNamedRangeMode) {
                sheet.rangeSelectorActiveInfo!!.getRange(id)
            }
            else{
                sheet.activeInfo!!.getRange(id)
            }
                ?: throw NullPointerException("null cannot be cast to non-null type com.zoho.sheet.android.data.workbook.range.Range<com.zoho.sheet.android.data.workbook.range.selection.SelectionProps>")
        }

        else {
            workbook.getRangeById(id)
                ?: throw NullPointerException("null cannot be cast to non-null type com.zoho.sheet.android.data.workbook.range.Range<com.zoho.sheet.android.data.workbook.range.selection.SelectionProps>")
        }
        // The property is captured before modify so the id and type of the range being dragged are
        // still at hand when the result is stored.
        val curRangeProp : SelectionProps? = curRange.property
        val prevRange = rangePredictor.modify(workbook, sheet, csb, x, y, curRange) as Range<SelectionProps>?
        ZSLogger.LOGD(RangeSelectionImpl::class.java.simpleName, "onDrag: $prevRange id ${curRangeProp!!.id} curRange : $curRange")
        var selPropForActiveCell: Range<SelectionProps>? = null
        val newActiveCell = rangePredictor.getActiveCellRange(sheet)
        // The modified range is added back under the original id and type, so the drag stays tied
        // to the range that onDown or onStart produced.
        val selPropDr : Range<SelectionProps> = if (sheetSpecific) {
            if(isInNamedRangeMode) {
                val selPropD =
                    sheet.rangeSelectorActiveInfo!!.addSelection(
                        prevRange!!,
                        curRangeProp.id,
                        curRangeProp.type!!
                    )!!
                selPropForActiveCell = newActiveCell as Range<SelectionProps>
                sheet.rangeSelectorActiveInfo!!.setActiveCellRange(
                    selPropForActiveCell,
                    selPropForActiveCell.startRow,
                    selPropForActiveCell.startCol
                )
                selPropD
            }
            else {
                val selPropD =
                    sheet.activeInfo!!.addSelection(
                        prevRange!!,
                        curRangeProp.id,
                        curRangeProp.type!!
                    )!!
                selPropForActiveCell = newActiveCell as Range<SelectionProps>
                sheet.setActiveCell(selPropForActiveCell)
                selPropD
            }
        }

        else {
            workbook.addFormulaSelection(
                prevRange!!,
                curRangeProp.id,
                curRangeProp.type!!
            )!!
        }
        return selPropDr
    }

    /**
     * Follows the same lookup, modify and re-add steps as onDrag, but does not touch the active
     * cell, so the one set by the last drag stays.
     */
    private fun onStop(workbook: Workbook, sheet: Sheet, csb: CustomSelectionBox, id: Int, x: Float, y: Float, isInNamedRangeMode: Boolean): Range<SelectionProps> {

        val curRangeProp = if (sheetSpecific) {
            if(isInNamedRangeMode) {
                sheet.rangeSelectorActiveInfo!!.getRange(id)
            }
            else{
                sheet.activeInfo!!.getRange(id)
            }
        }

        else {
            workbook.getRangeById(id)
        }

        // A missing range or property fails at this !!, before modify runs.
        val property = curRangeProp!!.property
        val prevRange = rangePredictor.modify(workbook, sheet, csb, x, y, curRangeProp) as Range<SelectionProps>?

        return if (sheetSpecific) {
            if(isInNamedRangeMode) {
                sheet.rangeSelectorActiveInfo!!.addSelection(
                    prevRange!!,
                    property!!.id,
                    property.type!!
                )!!
            }
            else{
                sheet.activeInfo!!.addSelection(
                    prevRange!!,
                    property!!.id,
                    property.type!!
                )!!
            }
        }

        else {
            workbook.addFormulaSelection(
                prevRange!!,
                property!!.id,
                property.type!!
            )!!
        }
    }

    private fun onSheetSelect(workbook: Workbook, sheet: Sheet, accumulate : Boolean, isInNamedRangeMode: Boolean): Range<SelectionProps> {

        // Sheet-specific stores are always cleared, even with accumulate on. Workbook formula
        // selections are cleared only when accumulate is off.
        if(!accumulate || sheetSpecific) {
            if (sheetSpecific) {
                if (isInNamedRangeMode) sheet.rangeSelectorActiveInfo!!.clearRanges() else sheet.activeInfo!!.clearRanges()
            } else workbook.clearAllFormulaSelection()
            IDGenerator.flush()
        }

        // The range covers indices 0 through max-1 on both axes. For example, with 1000 permitted
        // rows and 50 permitted columns it ends at row 999, column 49. It is built directly, not
        // through the predictor, so considerMerge plays no part.
        val newRange = RangeImpl<SelectionProps>(0,0,workbook.maxPermittedRows-1,workbook.maxPermittedCols-1)
        // The active cell is the single cell at row 0, column 0, whatever cell was active before.
        val newActiveCell = RangeImpl<SelectionProps>(0,0,0,0)
        val selProp = if(sheetSpecific) {

            // In named-range mode the whole-sheet range and its active cell go to
            // rangeSelectorActiveInfo.
            val selProp = (if (isInNamedRangeMode) sheet.rangeSelectorActiveInfo!!.addSelection(newRange, IDGenerator.get(), "")
                else sheet.activeInfo!!.addSelection(newRange, IDGenerator.get(), ""))
                ?: throw NullPointerException("null cannot be cast to non-null type com.zoho.sheet.android.data.workbook.range.Range<com.zoho.sheet.android.data.workbook.range.selection.SelectionProps>")

            if(isInNamedRangeMode) {
                sheet.rangeSelectorActiveInfo!!.setActiveCellRange(
                    newActiveCell,
                    newActiveCell.startRow,
                    newActiveCell.startCol
                )
            }
            else{
                sheet.setActiveCell(newActiveCell)
            }
            selProp
        }


        else{
            // As in onDown, the workbook path tags the range with the constructor's sheetId and
            // sets no active cell.
            workbook.addFormulaSelection(newRange, IDGenerator.get(), sheetId)
                ?: throw NullPointerException("null cannot be cast to non-null type com.zoho.sheet.android.data.workbook.range.Range<com.zoho.sheet.android.data.workbook.range.selection.SelectionProps>")
        }

        return selProp
    }

}
