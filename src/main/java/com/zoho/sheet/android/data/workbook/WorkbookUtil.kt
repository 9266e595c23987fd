/*
 * Static helpers for spreadsheet references and range shape. They convert a zero-based column
 * index to letters and pull the sheet part out of a dotted range string. They also test whether a
 * range spans whole rows or whole columns, either because no visible column or row lies outside it
 * on the sheet or because its span matches the given limit.
 */
package com.zoho.sheet.android.data.workbook

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import kotlin.jvm.JvmStatic

class WorkbookUtil {
    companion object {
        @JvmStatic
        fun getColumnReference(column: Int): String {
            var column = column
            val sb = StringBuilder()
            val result = StringBuilder()

            // Add 1 as column number is 0 based.
            column += 1
            while (column > 0) {
                val rem = column % 26
                // Letters have no zero digit, so a remainder of 0 becomes Z and one is borrowed
                // from the quotient. For example, index 25 becomes 26, which gives Z with 0 left,
                // so the result is "Z". Index 26 becomes 27, which gives "AA".
                if (rem == 0) {
                    sb.append("Z")
                    column = column / 26 - 1
                } else {
                    sb.append((rem - 1 + 'A'.toInt()).toChar())
                    column = column / 26
                }
            }
            // Letters are produced least significant first, so they are reversed here.
            for (i in sb.length - 1 downTo 0) {
                result.append(sb[i])
            }
            return result.toString()
        }

        @JvmStatic
        fun getSheetName(dataRange: String?): String? {
            var sheetName: String? = null
            if (dataRange != null && dataRange.contains(".")) {
                // The last dot is used, so dots earlier in the sheet name are kept. Input without
                // a dot yields null.
                sheetName = dataRange.substring(0, dataRange.lastIndexOf("."))
            }
            // Quotes are removed only when the name contains a space.
            if (sheetName != null && sheetName.contains(" ")) {
                sheetName = sheetName.replace("'", "")
            }
            return sheetName
        }

        fun isRow(activeSheet: Sheet, range: Range<*>, maxCols: Int): Boolean {
            // Start and end are ordered first, because the range may be stored reversed.
            val startColumn = if (range.getStartCol() > range.getEndCol()) range.getEndCol() else range.getStartCol()
            val endColumn = if (range.getStartCol() < range.getEndCol()) range.getEndCol() else range.getStartCol()
            // The range counts as whole rows when no visible column exists before or after it, or
            // when its span plus one equals maxCols.
            return (activeSheet.getPrevVisibleColumn(startColumn) == -1 && activeSheet.getNextVisibleColumn(endColumn) == -1) || range.getColSpan() + 1 == maxCols
        }

        fun isCol(activeSheet: Sheet?, range: Range<*>?, maxRows: Int): Boolean {
            // A null range gives false. A null sheet leaves only the span check, because && binds
            // tighter than ||.
            return if (range == null) false else (activeSheet != null && activeSheet.getPrevVisibleRow(
                if (range!!.getStartRow() > range!!.getEndRow()) range!!.getEndRow() else range!!.getStartRow()
            ) == -1 && activeSheet!!.getNextVisibleRow(
                if (range!!.getStartRow() < range!!.getEndRow()) range!!.getEndRow() else range!!.getStartRow()
            ) == -1 || range!!.getRowSpan() + 1 == maxRows)
        }
    }
}
