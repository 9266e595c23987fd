/*
 * Declares the per-sheet update steps, one method for each part of a sheet's response. Nearly
 * every part is taken as a nullable JSONObject or JSONArray, so a caller can pass an optional
 * lookup straight in and each implementation has to handle null. The listener given to setListener
 * is the ParsingCompleteListener the parser reports to, and onComplete takes no arguments.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/** Applies one sheet's part of a server response (rows, columns, merges, cells, ranges of each kind, floating objects) to the sheet. */
interface WorksheetParser {
    fun setListener(listener: ParsingCompleteListener)
    fun updateRowHeaders(rowHeaders: JSONObject?)
    fun updateColumnHeaders(colHeaders: JSONObject?)
    fun updateColumnLevelCellStyles(colLevelCellStyles: JSONObject?)
    fun updateFreezePanes(freezePanes: JSONObject?)
    fun updateHiddenRows(hiddenRows: JSONObject?)
    fun updateHiddenColumns(hiddenColumns: JSONObject?)
    /**
     * Merges are declared twice: this method takes an isMergeAcross flag, while updateMergeAcross
     * takes the same kind of object on its own.
     */
    fun updateMergeCells(mergeCells: JSONObject?, isMergeAcross: Boolean)
    fun updateMergeAcross(mergeCells: JSONObject?)
    fun updateArrayFormulas(arrayFormulas: JSONObject?)
    fun updateDataValidation(dataValidations: JSONObject?)
    fun updateConditionalFormat(conditionalFormats: JSONObject?)
    fun updateProtectedRanges(protectedRanges: JSONObject?)
    fun updateFilterDetails(filterDetails: JSONObject?)
    fun updateFormRange(formRanges: JSONObject?)
    fun updateMaxUsedCell(maxUsedCells: JSONObject?)
    fun updateMaxUsedCellFormat(maxUsedCells: JSONObject?)
    /**
     * Cell data arrives as three parts in one call: row data and conditional styles as arrays,
     * column data as an object.
     */
    fun updateCellData(rowData: JSONArray?, columnData: JSONObject?, condStyle: JSONArray?)
    /**
     * The same isCFRangeFaulty flag appears in updateFaultyRange, which takes an already built
     * Range instead of JSON.
     */
    fun updateFaultyCells(faultyCells: JSONArray?, isCFRangeFaulty: Boolean)
    fun updateActiveCell(activeCell: JSONArray?)
    fun updateActiveRange(activeRange: JSONArray?)
    fun updatePersistedPosition(persistedPosition: JSONArray?)
    /**
     * Takes the same ArrayList<IconSetStyle> type that Container and SheetMetaParser pass along.
     */
    fun updateAppliedCondStyleName(appliedCond: JSONArray?, iconSetStyle: ArrayList<IconSetStyle>)
    fun updateCheckBoxRanges(checkboxedRanges: JSONObject?)
    fun updateFaultyRange(range: Range<Any>, isCFRangeFaulty: Boolean)
    /**
     * Each shift method takes its range as a nullable JSONArray rather than a Range.
     */
    fun shiftCellsRight(range: JSONArray?)
    fun shiftCellsDown(range: JSONArray?)
    fun shiftCellsLeft(range: JSONArray?)
    fun shiftCellsUp(range: JSONArray?)
    fun updateGridlineVisibility(visible: Boolean)
    fun updateImageAndButtonRanges(imgResponse: JSONObject?, btnResponse: JSONObject?)
    fun updateChartInfo(chartInfo: JSONObject?)
    fun updateSheetView(sheetView: String?)
    fun updatePicklistRange(pickList: JSONObject?)
    fun updateSparklineInfo(sparklineObj: JSONObject?)
    fun updateGridDirection(direction: String?)
    fun onComplete()
}
