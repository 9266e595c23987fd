/*
 * Adapts the workbook's active sheet to the grid view's SheetGridMeta contract, answering
 * questions about padding, zoom, viewport, merges, hidden and filtered rows, protection and pivot
 * filter icons. Every method calls workbook.getActiveSheet() again on each query, so answers
 * follow whichever sheet is active at that moment. When there is no active sheet, each method
 * returns a default: false, 0, the index passed in, an empty array or null. Viewport and range
 * data are flattened into primitive arrays that the grid reads by position. The injected workbook
 * must be set before any method runs.
 */
package com.zoho.sheet.android.reader.feature.grid.data

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.constants.SheetViewConstants
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONException

@ActivityScope
class SheetMetaDataImpl @Inject constructor() : SheetGridMeta {

    /**
     * Set by field injection after construction, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var workbook: Workbook

    override fun hasPickList(row: Int, col: Int): Boolean {
        // All three checks must pass: editing enabled, isEditable() exactly 1, and a pick list at
        // the cell. With no active sheet, null == true is false.
        return workbook.isEditEnabled() && workbook.isEditable() == 1 && workbook.getActiveSheet()?.hasPickList(row, col) == true
    }


    override fun getVerticalTextPadding(): Int {
        try {
            val sheetView: String? = workbook.getActiveSheet()?.sheetView
            if (sheetView != null){
                // The view name must match exactly, including case. Any other name, a null
                // sheetView or a JSONException from a missing key falls through to the default
                // below.
                when (sheetView) {
                    "COMFORT" -> return SheetViewConstants.getDimensionValuesForComfort()
                        .getInt("vertical_padding")


                    "CLASSIC" -> return SheetViewConstants.getDimensionValuesForClassic()
                        .getInt("vertical_padding")


                    "COZY" -> return SheetViewConstants.getDimensionValuesForCozy()
                        .getInt("vertical_padding")

                }
            }
        } catch (e: JSONException) {
            ZSLogger.LOGD(
                GridMetaData::class.java.simpleName,
                "exception : $e"
            )
        }
        // The vertical default is 0, while the horizontal default in getHorizontalTextPadding is
        // 2.
        return 0
    }

    override fun getHorizontalTextPadding(): Int {

        try {
            val sheetView: String? = workbook.getActiveSheet()?.sheetView
            if (sheetView != null){
                when (sheetView) {
                    "COMFORT" -> return SheetViewConstants.getDimensionValuesForComfort()
                        .getInt("horizontal_padding")


                    "CLASSIC" -> return SheetViewConstants.getDimensionValuesForClassic()
                        .getInt("horizontal_padding")


                    "COZY" -> return SheetViewConstants.getDimensionValuesForCozy()
                        .getInt("horizontal_padding")

                }
            }
        } catch (e: JSONException) {
            ZSLogger.LOGD(
                GridMetaData::class.java.simpleName,
                "exception : $e"
            )
        }
        // An unknown view name, a null view or a missing key gives 2 pixels of horizontal padding
        // rather than 0.
        return 2
    }

    override fun getZoom(): Float {
        // With no active sheet the grid is drawn at 1.2 zoom rather than 1.0.
        return workbook.getActiveSheet()?.zoom ?: 1.2f
    }

    override fun getViewportBoundaries(): FloatArray {
        // The return inside let exits the whole function, so the trailing elvis runs only when
        // there is no active sheet and yields an empty array that callers must check before
        // indexing.
        workbook.getActiveSheet()?.let {
            with(it.getViewportBoundaries()) {
                val pane = it.getCachedViewportBoundaries()
                // Positions are fixed: 0-3 are the visible start row, start column, end row and
                // end column; 4-7 are the frozen area in the same order; 8-11 are the scroll
                // offsets; 12-19 are the cached pane bounds in the order of 0-7. Reordering breaks
                // any reader that indexes by position.
                return floatArrayOf(
                    startRow.toFloat(),
                    startCol.toFloat(),
                    endRow.toFloat(),
                    endCol.toFloat(),
                    freezeStartRow.toFloat(),
                    freezeStartCol.toFloat(),
                    freezeEndRow.toFloat(),
                    freezeEndCol.toFloat(),
                    horizontalScroll.toFloat(),
                    verticalScroll.toFloat(),
                    horizontalFreezeScroll.toFloat(),
                    verticalFreezeScroll.toFloat(),
                    pane.startRowPane.toFloat(),
                    pane.startColPane.toFloat(),
                    pane.endRowPane.toFloat(),
                    pane.endColPane.toFloat(),
                    pane.freezeStartRowPane.toFloat(),
                    pane.freezeStartColPane.toFloat(),
                    pane.freezeEndRowPane.toFloat(),
                    pane.freezeEndColPane.toFloat()
                )

            }
        } ?: return floatArrayOf()
    }

    override fun isDataAvailable(curRowSt: Int, curColSt: Int, curRowEnd: Int, curColEnd: Int): Boolean {
        return workbook.getActiveSheet()?.isCellDataAvailable(curRowSt, curColSt, curRowEnd, curColEnd) ?: false
    }

    override fun getDataAvailability(curRowSt: Int, curColSt: Int, curRowEnd: Int, curColEnd: Int): Int {
        return workbook.getActiveSheet()?.getDataAvailability(curRowSt, curColSt, curRowEnd, curColEnd) ?: 0
    }

    override fun isMergeCell(startRow: Int, startCol: Int): Boolean {
        return workbook.getActiveSheet()?.isMergeCell(startRow, startCol) ?: false
    }

    /**
     * The queried bounds count as merged only if they equal a stored range exactly. A merge-across
     * range also requires the queried range's getRowSpan() to be 0, while a plain merged range
     * needs equality alone. Merge-across ranges are checked first.
     */
    override fun isMergedCell(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
        val range: Range<Any> =
            RangeImpl(startRow, startCol, endRow, endCol)

        workbook.getActiveSheet()?.let {
            val mergeAcrossRanges = it.getMergeAcrossRangeManager()
            val mergeRanges = it.getMergedRangeManager()

            mergeAcrossRanges?.let {
                var list = it.getRangeList()
                var index = 0
                // A null range list skips the loop instead of throwing.
                while (list != null && index < list.size) {
                    if (range.isEquals(list.get(index) as Range<Any>) && range.getRowSpan() == 0) {
                        return true
                    }
                    index++
                }
            }
            mergeRanges?.let {
                var list = it.getRangeList()
                var index = 0
                while (list != null && index < list.size) {
                    if (range.isEquals(list.get(index) as Range<Any>)) {
                        return true
                    }
                    index++
                }
            }
        }
        return false
    }

    override fun isFaulty(row: Int, col: Int): Boolean {
        return workbook.getActiveSheet()?.isFaulty(row, col) ?: false
    }

    override fun getNextVisibleColumn(col: Int): Int {
        return workbook.getActiveSheet()?.getNextVisibleColumn(col) ?: col
    }

    override fun isColumnHidden(col: Int): Boolean {
        return workbook.getActiveSheet()?.isColumnHidden(col) ?: false
    }

    override fun isRowHidden(row: Int): Boolean {
        return workbook.getActiveSheet()?.isRowHidden(row) ?: false
    }

    override fun getNextVisibleRow(row: Int): Int {
        return workbook.getActiveSheet()?.getNextVisibleRow(row) ?: row
    }

    override fun getPrevVisibleRow(row: Int): Int {
        return workbook.getActiveSheet()?.getPrevVisibleRow(row) ?: row
    }

    override fun isFilteredRow(row: Int): Boolean {
        workbook.getActiveSheet()?.let {
            if (it.dataFilter?.getFilteredRows() != null) {
                it.dataFilter?.getFilteredRows()?.run {
                    // Each entry's first value is a start row, and the entry extends its second
                    // value rows beyond that, inclusive. For example, [10, 3] matches rows 10
                    // through 13. Rows outside every entry, or a sheet with no filter, give false.
                    return this.any { prop -> row >= prop[0] && row <= prop[0] + prop[1] }
                }
            }
        }
        return false
    }

    /**
     * The pane name selects a range from the cached map. An unknown pane or no active sheet
     * returns an empty array; otherwise the array holds start row, start column, end row and end
     * column.
     */
    override fun getCachedViewportBoundaries(pane: String): IntArray {
        val range: Range<Any>? = workbook.getActiveSheet()?.getCachedViewportBoundaries()?.getTotalRangesfromMap(pane)
        range?.let{
            return intArrayOf(it.startRow, it.startCol,it.getEndRow(), it.getEndCol())
        }?: return intArrayOf()
    }

    override fun getPrevVisibleColumn(col: Int): Int {
        return workbook.getActiveSheet()?.getPrevVisibleColumn(col) ?: col
    }

    override fun isFilteredRowVisible(row: Int): Boolean {
        return workbook.getActiveSheet()?.run {
            this.dataFilter?.isRowVisible(row) == true
        } ?: false
    }

    /**
     * Returns null when there is no active sheet or no merge covers the cell; otherwise it returns
     * the merge's four bounds.
     */
    override fun getMergeCell(row: Int, col: Int): IntArray? {
        return workbook.getActiveSheet()?.run {
            this.getMergeCell(row, col)?.run {
                intArrayOf(this.startRow, this.startCol, this.getEndRow(), this.getEndCol())
            }
        }
    }

    /**
     * The lock icon appears only when the sheet is not locked and the cell is protected. A locked
     * sheet, or a sheet with no associated name, gives false.
     */
    override fun cellContainsLock(row: Int, col: Int): Boolean {
        workbook.getActiveSheet()?.getAssociatedName()?.let {
            if (!workbook.isLocked(it)) {
                return workbook.getActiveSheet()?.isProtectedCell(row, col) == true
            }
        }
        return false
    }

    override fun isCellContentHidden(row: Int, col: Int): Boolean {
        return workbook.getActiveSheet()?.isCellContentHidden(row, col) == true
    }

    override fun hasCheckbox(row: Int, col: Int): Boolean {
        return workbook.getActiveSheet()?.hasCheckbox(row, col) ?: false
    }

    override fun isFilterApplied(row: Int, col: Int): Boolean {
        return workbook.getActiveSheet()?.let {
            it.dataFilter?.let {
                // This return leaves the whole function, so the elvis defaults apply only when the
                // sheet or its filter is missing.
                return it.isFilterHeader(row, col)
            } ?: false
        } ?: false
    }

    override fun isFilterCriteriaAppliedHeader(col: Int): Boolean {
        return workbook.getActiveSheet()?.let {
            it.dataFilter?.let {
                return it.isCrtiteriaAppliedHeader(col)
            } ?: false
        } ?: false
    }

    /**
     * A sheet with no associated name is treated as not locked.
     */
    override fun isLocked(): Boolean {
        workbook.getActiveSheet()?.getAssociatedName()?.run {
            return workbook.isLocked(this)
        }
        return false
    }

    override fun getMaxUsedRow(): Int {
        return workbook.getActiveSheet()?.getMaxUsedRow() ?: 0
    }

    override fun getMaxUsedCol(): Int {
        return workbook.getActiveSheet()?.getMaxUsedCol() ?: 0
    }

    /**
     * Long press is allowed only when no check fails. A later failing check overwrites the code
     * from an earlier one, but the result depends only on whether the code stays 0.
     */
    override fun enableLongPress(): Boolean {
        val sheet = workbook.getActiveSheet()
        val selectionRange = sheet?.getActiveInfo()?.getActiveRange()
        // A null selection sets both flags to false without calling isIntersects.
        val isPivot = selectionRange != null && sheet?.getPivotRanges()?.isIntersects(selectionRange as Range<Pivot>) == true
        val isIntersectProtected = selectionRange != null && sheet?.getProtectedRanges()?.isIntersects(selectionRange as Range<Protect>) == true
        // 0 means no error; any other code disables the long press
        var appErrorCode = 0


        // Only the value 0 blocks here. hasPickList, by contrast, needs exactly 1.
        if(workbook.isEditable() == 0){
            appErrorCode = 1
        }

        if (sheet?.getAssociatedName()?.run { workbook.isLocked(this) } == true) {
            appErrorCode = 2
        }
        if (isPivot) {
            appErrorCode = 3
        }

        if (isIntersectProtected) {
            appErrorCode = 4
        }

        val maxRows: Int = workbook.getMaxPermittedRows()
        val maxCols: Int = workbook.getMaxPermittedCols()
        // Blocks when GridUtils.isSheet is true for the selection, measured against the workbook's
        // maximum permitted rows and columns.
        if (GridUtils.isSheet(workbook.getActiveSheet(), selectionRange, maxRows, maxCols)) {
            appErrorCode = 5
        }

        return appErrorCode == 0
    }

    /**
     * Looks up the pivot filter on a one-cell range and maps its icon to a code: FILTER_NEW 0,
     * FILTER_APPLIED 1, ascending 2, descending 3, filter ascending 4 and filter descending 5.
     * When there is no sheet name or no filter, the result is -1.
     */
    override fun getPivotFilterType(row: Int, col: Int): Int {
        return RangeImpl<Any>(row, col, row,col).let { rangeObject ->
            var type: PivotFilter.IconType? = null
            workbook.getActiveSheet()?.getAssociatedName()?.let { name ->
               type =  workbook.getPivotFilterByRange(name, rangeObject as Range<Any>?)?.iconType
            }
            // The when covers every enum constant plus null. A new IconType constant therefore
            // needs its own branch before this compiles.
            when(type){
                PivotFilter.IconType.FILTER_NEW ->0
                PivotFilter.IconType.PIVOT_ASCENDING ->2
                PivotFilter.IconType.PIVOT_DESCENDING->3
                PivotFilter.IconType.PIVOT_FILTER_ASCENDING ->4
                PivotFilter.IconType.PIVOT_FILTER_DESCENDING->5
                PivotFilter.IconType.FILTER_APPLIED->1
                null -> -1
            }
        }
    }


}
