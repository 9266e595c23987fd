/*
 * Static helpers for a spreadsheet grid view: converting ranges to and from four-int arrays,
 * working out how far scrolling may go back when panes are frozen, and building sparkline data.
 * Both scroll-floor methods first classify the sheet through getFreezedPane, then read the edge of
 * the first unfrozen column or row from the grid metadata. getSparklineData reads one row or
 * column of cells into a value list and axis bounds. getSparklineCellSourceRange maps a cell of a
 * sparkline's destination back to the source slice that feeds it. The helpers keep no state of
 * their own.
 */
package com.zoho.sheet.android.reader.feature.grid.helper

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.utils.ZGridConstants
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import java.util.regex.Pattern

import kotlin.Triple

class GridViewHelper {
    companion object {
        @JvmStatic
        fun getRangeArray(range: Range<*>?): IntArray {
            // The array order is startRow, startCol, endRow, endCol. A null range becomes an empty
            // array, which getRangeFromArray turns back into null.
            return if (range != null) {
                intArrayOf(range.startRow, range.startCol, range.endRow, range.endCol)
            } else {
                IntArray(0)
            }
        }

        @JvmStatic
        fun getRangeFromArray(rangeArray: IntArray): Range<*>? {
            // Any non-empty array is read at indices 0 to 3, so it must hold at least four values
            // in the order getRangeArray writes them.
            return if (rangeArray.isNotEmpty()) {
                RangeImpl<Any>(rangeArray[0], rangeArray[1], rangeArray[2], rangeArray[3])
            } else {
                null
            }
        }

        @JvmStatic
        fun getMinHorizontalScroll(sheet: Sheet, gridMetaData: GridMetaData): Float {
            // The floor applies only to codes 1 and 3, the two cases where columns are frozen. For
            // example, with freezeColumns = 2 it returns the left edge that gridMetaData reports
            // for column index 2. In every other case it returns 0.
            if (getFreezedPane(sheet) != 0 && getFreezedPane(sheet) != 2) {
                if (getFreezedPane(sheet) == 3) {
                    return gridMetaData.getColLeft(sheet.freezeColumns)
                } else if (getFreezedPane(sheet) == 1) {
                    return gridMetaData.getColLeft(sheet.freezeColumns)
                }
            }
            return 0f
        }

        @JvmStatic
        fun getMinVerticalScroll(sheet: Sheet, gridMetaData: GridMetaData): Float {
            // This mirrors the horizontal case. Only codes 1 and 2, where rows are frozen, give a
            // floor, namely the top of row index freezeRows.
            if (getFreezedPane(sheet) != 0 && getFreezedPane(sheet) != 3) {
                if (getFreezedPane(sheet) == 2) {
                    return gridMetaData.getRowTop(sheet.freezeRows)
                } else if (getFreezedPane(sheet) == 1) {
                    return gridMetaData.getRowTop(sheet.freezeRows)
                }
            }
            return 0f
        }

        /*
        * Returns 1 when rows and columns are frozen, 2 when only rows are frozen,
        * 3 when only columns are frozen and 0 when nothing is frozen.
        */
        @JvmStatic
        fun getFreezedPane(sheet: Sheet?): Int {
            // A null sheet is treated as having no frozen panes.
            if (sheet != null) {
                if (sheet.freezeColumns != 0 && sheet.freezeRows != 0) {
                    return ZGridConstants.ROW_COLUMN_FREEZED
                } else if (sheet.freezeRows != 0) {
                    return ZGridConstants.ROW_FREEZED
                } else if (sheet.freezeColumns != 0) {
                    return ZGridConstants.COLUMN_FREEZED
                }
            }
            return 0
        }

        /*
    *getSparklineData function returns the sparkline value list,
    *vertical axis maximum and minimum values.
    */
        @JvmStatic
        fun getSparklineData(
            workbook: Workbook,
            srcRange: WRange<Any>,
            sheet: Sheet,
            sparklineData: SparklineData,
            resourceId: String,
            activeSheetId: String,
            sheetList: List<SheetProperties>
        ): Triple<ArrayList<Any>, Float, Float> {
            // When isHidden is true, hidden cells are included and the walk steps one cell at a
            // time. emptyCell decides what a non-numeric cell adds: "zero" adds the Int 0, "skip"
            // adds nothing, and any other value adds an empty-string placeholder.
            val hiddenValues = sparklineData.isHidden
            val emptyValues = sparklineData.emptyCell
            val dataList = arrayListOf<Any>()
            val validator =
                RangeValidatorImpl(
                    activeSheetId,
                    sheetList,
                    srcRange.toString(),
                    workbook.maxPermittedRows,
                    workbook.maxPermittedCols
                )
            // An invalid range leaves the list empty, so both bounds are 0 unless overridden
            // below.
            if (validator.isValidRange) {
                if (sheet.isCellDataAvailable(
                        srcRange.startRow,
                        srcRange.startCol,
                        srcRange.endRow,
                        srcRange.endCol
                    )
                ) {
                    // The pattern allows an optional sign, optional digits, at most one dot, and
                    // must end in a digit. So "3", "-.5" and "+2.0" match, while "1." and "1e3" do
                    // not.
                    val isNumberFormat = Pattern.compile("^[+-]?\\d*\\.?\\d+$")
                    // A range with more than one row, or a single cell, is read down startCol
                    // only. Any other columns in the range are ignored.
                    if (srcRange.endRow - srcRange.startRow > 0 || srcRange.isSingleCell) {
                        var row = srcRange.startRow
                        // If that column is hidden and hidden values are excluded, the loop never
                        // runs and the list stays empty.
                        while (row <= srcRange.endRow && (hiddenValues || !sheet.isColumnHidden(srcRange.startCol))) {
                            val cellData =
                                sheet.getCellContent(row, srcRange.startCol)
                            if (cellData != null && cellData.actualValue != null && isNumberFormat.matcher(cellData.actualValue!!)
                                    .matches()
                            )
                                dataList.add(cellData.actualValue!!.toFloat())
                            else {
                                if (emptyValues == "zero") dataList.add(
                                    0
                                ) else if (emptyValues != "skip") dataList.add("")
                            }
                            // The loop ends only once getNextVisibleRow yields an index past
                            // endRow.
                            if (hiddenValues) row++ else row = sheet.getNextVisibleRow(row)
                        }
                    } else if (srcRange.endCol - srcRange.startCol > 0) {
                        var col = srcRange.startCol
                        while (col <= srcRange.endCol && (hiddenValues || !sheet.isRowHidden(srcRange.startRow))) {
                            val cellData =
                                sheet.getCellContent(srcRange.startRow, col)
                            if (cellData != null && cellData.actualValue != null && isNumberFormat.matcher(cellData.actualValue!!).matches()) {
                                dataList.add(cellData.actualValue!!.toFloat())
                            } else {
                                if (emptyValues == "zero") dataList.add(
                                    0
                                ) else if (emptyValues != "skip") dataList.add("")
                            }
                            if (hiddenValues) col++ else col =
                                sheet.getNextVisibleColumn(col)
                        }
                    }
                }
                // Reversing happens after collection, so the placeholders keep their positions
                // relative to the numbers.
                if (sparklineData.isReverse) dataList.reverse()
            }
            // Only Float entries count toward the bounds, so the Int zeros and the string
            // placeholders are excluded. With fewer than two numbers, both bounds are 0. For
            // example, [3f, "", 7f] gives max 7 and min 3, while [5f] gives 0 and 0.
            var maxValue = if (dataList.filterIsInstance<Float>().size > 1)
                dataList.filterIsInstance<Float>().maxOrNull() ?: 0f else 0f
            var minValue = if (dataList.filterIsInstance<Float>().size > 1)
                dataList.filterIsInstance<Float>().minOrNull() ?: 0f else 0f
            // The "same" and "custom" modes replace the computed bound with the value stored on
            // the sparkline.
            if (sparklineData.verticalAxisMinimum == "same" || sparklineData.verticalAxisMinimum == "custom") {
                minValue = sparklineData.minValue.toFloat()
            }

            if (sparklineData.verticalAxisMaximum == "same" || sparklineData.verticalAxisMaximum == "custom") {
                maxValue = sparklineData.maxValue.toFloat()
            }
            // The second element is the maximum and the third is the minimum.
            return Triple(dataList, maxValue, minValue)
        }

        /*
        * Maps a cell of the sparkline destination range to the row or column
        * of the source range that feeds it.
        */
        @JvmStatic
        fun getSparklineCellSourceRange(
            sparkline: SparklineData,
            row: Int,
            col: Int
        ): WRange<Any>? {
            val destinationRange = sparkline.destinationRange ?:
                return null
            // The destination, source and orientation lists are parallel by index. The first
            // destination range that contains the cell decides the result.
            for (i in destinationRange.indices) {
                if (destinationRange[i]!!.isIntersect(RangeImpl<Any>(row, col, row, col))) {
                    val sourceRange = sparkline.sourceRange
                    if (sourceRange != null && sourceRange.size > i) {
                        val range = sourceRange[i]!!
                        val destRange = destinationRange[i]!!
                        val orientation = sparkline.orientation ?:
                            return null
                        val angleMode = orientation[i] ?: return null
                        // If the cell lies on the destination's first row, the offset is its
                        // column distance; otherwise it is its row distance. This assumes each
                        // destination is a single row or a single column. For example, destination
                        // B5:B9 with cell B7 gives an offset of 2.
                        val offsetVal: Int = if (row - destRange.startRow == 0) {
                            col - destRange.startCol
                        } else {
                            row - destRange.startRow
                        }
                        val sheetId = range.sheetId!!
                        // HORIZONTAL picks the source row at startRow + offset across all source
                        // columns, so source A1:D5 with offset 2 gives A3:D3. Otherwise it picks
                        // the column at startCol + offset across all source rows, which gives
                        // C1:C5.
                        return if (angleMode == "HORIZONTAL") {
                            WRangeImpl(
                                sheetId,
                                range.startRow + offsetVal,
                                range.startCol,
                                range.startRow + offsetVal,
                                range.endCol
                            )
                        } else {
                            WRangeImpl(
                                sheetId,
                                range.startRow,
                                range.startCol + offsetVal,
                                range.endRow,
                                range.startCol + offsetVal
                            )
                        }
                    } else {
                        // A missing source for the matched index returns null at once, without
                        // checking later destinations.
                        return null
                    }
                }
            }
            // Reached when no destination range contains the cell.
            return null
        }
    }
}
