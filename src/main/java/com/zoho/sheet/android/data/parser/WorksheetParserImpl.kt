/*
 * Applies server-sent JSON change payloads to one Sheet of a Workbook and tells a
 * ParsingCompleteListener what to redraw. Each update method reads arrays stored under numeric
 * string keys and turns them into sheet calls such as row insertion, merging, filtering or image
 * placement. It then fires listener callbacks, many of them only when isActiveSheet says this
 * sheet is the workbook's active one. Cell-data and conditional-style updates also clip the
 * changed ranges to the sheet's viewport and frozen panes, handing the listener a flat list of row
 * * maxPermittedCols + col indexes. setListener must run before any update method, because the
 * listener field is lateinit.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.utils.OleUtilR
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.ArrayFormula
import com.zoho.sheet.android.data.workbook.range.type.DataValidation
import com.zoho.sheet.android.data.workbook.range.type.Protect
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.range.type.ole.Button
import com.zoho.sheet.android.data.workbook.range.type.ole.ButtonImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.SheetImageImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds one workbook and one of its sheets for its whole life; the update methods write into sheet
 * and read limits, dimension tables and style mappings from workbook.
 */
class WorksheetParserImpl(
    val workbook: Workbook,
    val sheet: Sheet
) :
    WorksheetParser {

    /**
     * Receives the redraw and bookkeeping callbacks; since it is lateinit, any update that reaches
     * a listener call before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ParsingCompleteListener

    override fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }

    /**
     * Processes up to four independent keys in a fixed order, 76, 83, 48 then 49, so a payload
     * carrying several of them applies dimension changes before insertions and insertions before
     * deletions. A null argument fails at the !! with a NullPointerException that is not caught
     * here.
     */
    override fun updateRowHeaders(rowHeaders: JSONObject?) {

        // Set by any branch that touched rows; it gates the single selection-box refresh at the
        // end.
        var shouldUpdateActiveCell = false
        if (rowHeaders!!.has(76.toString())) {
            // Only this first block is guarded, so a malformed entry under 76 stops the remaining
            // entries of this key while later keys still run. Each entry's first two ints go to
            // setRowDimension as given, and its third element is a key into
            // workbook.getRowDimension.
            try {
                val resizeRows =
                    rowHeaders.getJSONArray(76.toString())
                shouldUpdateActiveCell = true
                for (i in 0 until resizeRows.length()) {
                    val resizeRow = resizeRows.getJSONArray(i)
                    sheet.setRowDimension(
                        resizeRow!!.getInt(0), resizeRow.getInt(1),
                        workbook.getRowDimension(resizeRow.getString(2))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Nothing here catches JSON errors, so a bad entry under 83 aborts the whole method,
        // including the final refresh.
        if (rowHeaders.has(83.toString())) {
            val hiddenRows =
                rowHeaders.getJSONArray(83.toString())
            shouldUpdateActiveCell = true
            for (i in 0 until hiddenRows.length()) {
                val hiddenRow = hiddenRows.getJSONArray(i)
                sheet.resizeRow(
                    hiddenRow!!.getInt(0), hiddenRow.getInt(1),
                    workbook.getRowDimension(hiddenRow.getString(2))
                )
            }
        }
        var startRow: Int
        var endRow: Int
        // Inserts rows for each entry, then shifts the active range down by the sum of every
        // entry's second value, whatever each entry's start index is. Example: active rows 10..12
        // with entries counting 2 and 3 move to 15..17.
        if (rowHeaders.has(48.toString())) {
            var activeRangeRow = 0
            val movedRows =
                rowHeaders.getJSONArray(48.toString())
            for (i in 0 until movedRows.length()) {
                val movedRow = movedRows.getJSONArray(i)
                sheet.insertRow(
                    movedRow!!.getInt(0), movedRow.getInt(1),
                    workbook.getRowDimension(movedRow.getString(2))
                )
                endRow = movedRow.getInt(1)
                startRow = movedRow.getInt(0)
                activeRangeRow += endRow
            }

            // Update Active Range
            var activeRange = sheet.activeInfo.activeRange
            // Each shifted edge is clamped to maxPermittedRows - 1 on its own; with a limit of 20
            // rows, active rows 14..18 shifted by 5 become 19..19 rather than 19..23.
            if (activeRange != null) {
                activeRange =
                    if ((activeRange.startRow + activeRangeRow) <= workbook.maxPermittedRows - 1 && (activeRange.endRow + activeRangeRow) <= workbook.maxPermittedRows - 1)
                        RangeImpl(
                            activeRange.startRow + activeRangeRow,
                            activeRange.startCol,
                            activeRange.endRow + activeRangeRow,
                            activeRange.endCol
                        )
                    else RangeImpl(
                        if ((activeRange.startRow + activeRangeRow) > workbook.maxPermittedRows - 1) workbook.maxPermittedRows - 1 else activeRange.startRow + activeRangeRow,
                        activeRange.startCol,
                        if ((activeRange.endRow + activeRangeRow) > workbook.maxPermittedRows - 1) workbook.maxPermittedRows - 1 else activeRange.endRow + activeRangeRow,
                        activeRange.endCol
                    )
            }

            // Update Name Range
            listener.onNameRangeUpdated()

            // The new active range reaches the listener only when the sheet has an associatedName;
            // it is cast to Range<Any> to match the callback's parameter type.
            sheet.associatedName?.let {
                if (activeRange != null) listener.updateActiveRange(it, activeRange as Range<Any>)
            }
            shouldUpdateActiveCell = true
        }
        // Each removal entry is handled separately and the active range is recomputed after each
        // one, so several removals apply their shifts one after another. Entries with fewer than
        // two elements skip deleteRow and reuse the previous entry's start and count, or 0 and 0
        // for the first entry.
        if (rowHeaders.has(49.toString())) {
            var startRow = 0
            var endRow = 0
            val removedRows =
                rowHeaders.getJSONArray(49.toString())
            for (i in 0 until removedRows.length()) { // For rows, index 1 will contain number of rows deleted
                val removedRow = removedRows.getJSONArray(i)
                if(removedRow.length() > 1) {
                    sheet.deleteRow(removedRow.getInt(0), removedRow.getInt(1))
                    startRow = removedRow.getInt(0)
                    endRow = removedRow.getInt(1)
                }
                // Update Active Range
                val activeRange = sheet.activeInfo.activeRange
                // When the active range starts below the removed start row it moves up by the
                // removed count: active rows 10..12 after removing 2 rows at row 3 become 8..10.
                // Otherwise it collapses to the single row activeRange.startRow, keeping its
                // columns, so active rows 2..5 with a removal at row 3 become 2..2.
                val newActiveRange: Range<Any>? = if (activeRange != null) {
                    if (activeRange.startRow > startRow) {
                        RangeImpl(
                            activeRange.startRow - endRow,
                            activeRange.startCol,
                            activeRange.endRow - endRow,
                            activeRange.endCol
                        )
                    } else RangeImpl(
                        activeRange.startRow,
                        activeRange.startCol,
                        activeRange.startRow,
                        activeRange.endCol
                    )
                } else null

                // Update Name Range
                listener.onNameRangeUpdated()
                // As with insertion, the listener sees the new range only when associatedName is
                // non-null.
                sheet.associatedName?.let {
                    if (newActiveRange != null) {
                        listener.updateActiveRange(it, newActiveRange)
                    }
                }
            }
            shouldUpdateActiveCell = true
        }

        // The selection box is refreshed once, after all four keys, and only when some branch
        // changed rows and this sheet is the active one.
        if (shouldUpdateActiveCell && isActiveSheet(sheet.associatedName.toString())) {
            listener.refreshSelectionBox(sheet.associatedName.toString())
        }
    }

    /**
     * True only when the workbook has a non-null activeSheetId equal to sheetId; callers pass
     * associatedName.toString(), which for a null name is the literal text "null".
     */
    private fun isActiveSheet(sheetId: String): Boolean {
        return workbook.activeSheetId != null && workbook.activeSheetId == sheetId
    }

    /**
     * Mirrors updateRowHeaders for columns with the same key order 76, 83, 48, 49, but no block
     * here catches JSON errors, so one malformed entry aborts the rest of the method and its
     * refresh.
     */
    override fun updateColumnHeaders(colHeaders: JSONObject?) {

        var shouldUpdateActiveCell = false
        if (colHeaders!!.has(76.toString())) {
            val resizeCols =
                colHeaders.getJSONArray(76.toString())
            for (i in 0 until resizeCols.length()) {
                val resizeCol = resizeCols.getJSONArray(i)
                sheet.setColumnDimension(
                    resizeCol!!.getInt(0), resizeCol.getInt(1),
                    workbook.getColumnDimension(resizeCol.getString(2))
                )
            }
            shouldUpdateActiveCell = true
        }
        if (colHeaders.has(83.toString())) {
            val hiddenCols =
                colHeaders.getJSONArray(83.toString())
            for (i in 0 until hiddenCols.length()) {
                val hiddenCol = hiddenCols.getJSONArray(i)
                sheet.resizeColumn(
                    hiddenCol!!.getInt(0), hiddenCol.getInt(1),
                    workbook.getColumnDimension(hiddenCol.getString(2))
                )
            }
            shouldUpdateActiveCell = true
        }
        var startCol: Int
        var endCol: Int
        // Only entries with more than two elements insert columns and count toward movedCount;
        // shorter entries are skipped entirely. The active range then shifts right by the total,
        // so columns 3..4 with inserts of 1 and 2 become 6..7.
        if (colHeaders.has(48.toString())) {
            var movedCount = 0
            val movedCols =
                colHeaders.getJSONArray(48.toString())
            for (i in 0 until movedCols.length()) {
                val movedCol = movedCols.getJSONArray(i)
                if(movedCol.length() > 2) {
                    sheet.insertColumn(
                        movedCol.getInt(0), movedCol.getInt(1),
                        workbook.getColumnDimension(movedCol.getString(2))
                    )
                    movedCount += movedCol.getInt(1)
                    startCol = movedCol.getInt(0)
                    endCol = movedCol.getInt(1)
                }
            }

            // Update Active Range
            var activeRange = sheet.activeInfo.activeRange
            // Each edge is clamped to maxPermittedCols - 1 independently, the same way the row
            // version clamps rows.
            if (activeRange != null) {
                activeRange =
                    if ((activeRange.startCol + movedCount) <= workbook.maxPermittedCols - 1 && (activeRange.endCol + movedCount) <= workbook.maxPermittedCols - 1)
                        RangeImpl(
                            activeRange.startRow,
                            activeRange.startCol + movedCount,
                            activeRange.endRow,
                            activeRange.endCol + movedCount
                        )
                    else RangeImpl(
                        activeRange.startRow,
                        if ((activeRange.startCol + movedCount) > workbook.maxPermittedCols - 1) workbook.maxPermittedCols - 1 else activeRange.startCol + movedCount,
                        activeRange.endRow,
                        if ((activeRange.endCol + movedCount) > workbook.maxPermittedCols - 1) workbook.maxPermittedCols - 1 else movedCount + activeRange.endCol
                    )
            }
            listener.onNameRangeUpdated()
            // Unlike the row path, this sends the range even when associatedName is null, keyed by
            // its toString form.
            if (activeRange != null) listener.updateActiveRange(sheet.associatedName.toString(), activeRange as Range<Any>)
            shouldUpdateActiveCell = true
        }
        if (colHeaders.has(49.toString())) {
            var startCol = 0
            var endCol = 0
            val removedCols =
                colHeaders.getJSONArray(49.toString())
            // Entries shorter than two elements skip deleteColumn and reuse the previous entry's
            // start and count, which begin at 0 and 0.
            for (i in 0 until removedCols.length()) {

                // Update Active Range before columns get removed
                val activeRange = sheet.activeInfo.activeRange

                val removedCol = removedCols.getJSONArray(i)
                if(removedCol.length() > 1) {
                    sheet.deleteColumn(removedCol.getInt(0), removedCol.getInt(1))
                    startCol = removedCol.getInt(0)
                    endCol = removedCol.getInt(1)
                }
                // Right of the removed start, the range moves left by the removed count: columns
                // 8..9 after removing 3 columns at column 2 become 5..6. Otherwise it collapses to
                // the single column startCol across its rows, the column counterpart of the row
                // path's collapse.
                val newActiveRange: Range<Any>? = if (activeRange != null) {
                    if (activeRange.startCol > startCol) {
                        RangeImpl(
                            activeRange.startRow, activeRange.startCol - endCol,
                            activeRange.endRow, activeRange.endCol - endCol
                        )
                    } else RangeImpl(
                        activeRange.startRow,
                        activeRange.startCol,
                        activeRange.endRow,
                        activeRange.startCol
                    )
                } else null

                // Update Name Range
                listener.onNameRangeUpdated()

                if (newActiveRange != null) {
                    listener.updateActiveRange(sheet.associatedName.toString(), newActiveRange)
                }
            }
            shouldUpdateActiveCell = true
        }
        if (shouldUpdateActiveCell && isActiveSheet(sheet.associatedName.toString())) {
            listener.refreshSelectionBox(sheet.associatedName.toString())
        }
    }

    /**
     * Handles only the first key present, tested in the order 76, 45, 47, 46, 79; a payload
     * carrying two of them applies just the earlier one. Key 76 hands the whole array to
     * initColLevelStyles, while the others walk [colIndex, count, styleName] entries and translate
     * each name through workbook.getMappedStyleName before calling the sheet.
     */
    override fun updateColumnLevelCellStyles(colLevelCellStyles: JSONObject?) {

        try {
            if (colLevelCellStyles!!.has(76.toString())) {
                val initialColStyles =
                    colLevelCellStyles.getJSONArray(76.toString())
                sheet.initColLevelStyles(initialColStyles)
            } else if (colLevelCellStyles.has(45.toString())) {
                val ColLevelStylesToServer =
                    colLevelCellStyles.getJSONArray(45.toString())
                for (j in 0 until ColLevelStylesToServer.length()) {
                    val range = ColLevelStylesToServer.getJSONArray(j)
                    val colIndex = range!!.getInt(0)
                    val count = range.getInt(1)
                    val styleName = range.getString(2)
                    val mappedStyleName = workbook.getMappedStyleName(styleName)
                    // The !! throws when a style name has no mapping; the catch below logs it, and
                    // the remaining entries of this key are not applied.
                    sheet.addColStyle(colIndex, count, mappedStyleName!!)
                }
            } else if (colLevelCellStyles.has(47.toString())) {
                val deleteFromColLevel =
                    colLevelCellStyles.getJSONArray(47.toString())
                for (i in 0 until deleteFromColLevel.length()) {
                    val range = deleteFromColLevel.getJSONArray(i)
                    val colIndex = range!!.getInt(0)
                    val count = range.getInt(1)
                    val styleName = range.getString(2)
                    val mappedStyleName = workbook.getMappedStyleName(styleName)
                    // Removal uses the same triple layout and also passes the mapped style name to
                    // removeColLevelStyle.
                    sheet.removeColLevelStyle(colIndex, count, mappedStyleName!!)
                }
            } else if (colLevelCellStyles.has(46.toString())) {
                val insertColLevelStyle =
                    colLevelCellStyles.getJSONArray(46.toString())
                for (i in 0 until insertColLevelStyle.length()) {
                    val range = insertColLevelStyle.getJSONArray(i)
                    val colIndex = range!!.getInt(0)
                    val count = range.getInt(1)
                    val styleName = range.getString(2)
                    val mappedStyleName = workbook.getMappedStyleName(styleName)
                    // Key 46 calls addColStyle exactly as key 45 does.
                    sheet.addColStyle(colIndex, count, mappedStyleName!!)
                }
            } else if (colLevelCellStyles.has(79.toString())) {
                val ColLevelStyles =
                    colLevelCellStyles.getJSONArray(79.toString())
                for (i in 0 until ColLevelStyles.length()) {
                    val range = ColLevelStyles.getJSONArray(i)
                    val colIndex = range!!.getInt(0)
                    val count = range.getInt(1)
                    val styleName = range.getString(2)
                    val mappedStyleName = workbook.getMappedStyleName(styleName)
                    // Key 79 calls syncColLevelStyles with the same three arguments instead of
                    // addColStyle.
                    sheet.syncColLevelStyles(colIndex, count, mappedStyleName!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both keys pass the array's first two ints to sheet.freeze; key 76 wins when both are
     * present. Only key 46 also notifies the listener, and only when this sheet is active.
     */
    override fun updateFreezePanes(freezePanes: JSONObject?) {
        if (freezePanes!!.has(76.toString())) {
            val freezePane =
                freezePanes.getJSONArray(76.toString())
            sheet.freeze(freezePane.getInt(0), freezePane.getInt(1))
        } else if (freezePanes.has(46.toString())) {
            val unFreezePane =
                freezePanes.getJSONArray(46.toString())
            sheet.freeze(unFreezePane.getInt(0), unFreezePane.getInt(1))
            // Compares activeSheetId directly, which gives the same result as isActiveSheet
            // because a null id never equals a String.
            if (workbook.activeSheetId == sheet.associatedName.toString()) listener.updateFreezePanes(
                sheet.associatedName.toString()
            )
        }
    }

    /**
     * Processes keys 76, 45 and 47 independently in that order; each block catches its own
     * JSONException so one bad key does not stop the others, and each sets shouldUpdateActiveCell
     * once its array has been read.
     */
    override fun updateHiddenRows(hiddenRows: JSONObject?) {
        var shouldUpdateActiveCell = false
        if (hiddenRows!!.has(76.toString())) {
            try {
                val hiddenRowsFocus =
                    hiddenRows.getJSONArray(76.toString())
                shouldUpdateActiveCell = true
                for (i in 0 until hiddenRowsFocus.length()) {
                    val hiddenRowFocus = hiddenRowsFocus.getJSONArray(i)
                    // Entries are the same [start, count] pairs used under key 45, passed straight
                    // to hideRow without moving the selection.
                    sheet.hideRow(hiddenRowFocus.getInt(0), hiddenRowFocus.getInt(1))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (hiddenRows.has(45.toString())) {
            try {
                val hiddenRowsAry =
                    hiddenRows.getJSONArray(45.toString())
                shouldUpdateActiveCell = true
                for (i in 0 until hiddenRowsAry.length()) {
                    val hiddenRow = hiddenRowsAry.getJSONArray(i)
                    sheet.hideRow(hiddenRow.getInt(0), hiddenRow.getInt(1))

                    // Builds a whole-row range over the hidden block, columns 0..maxPermittedCols
                    // - 1 and rows start..start + count - 1; hiding 3 rows from row 5 gives rows
                    // 5..7.
                    val rangeObj = RangeImpl<Any>(
                        hiddenRow.getInt(0),
                        0,
                        hiddenRow.getInt(0) + hiddenRow.getInt(1) - 1,
                        workbook.maxPermittedCols - 1
                    )
                    //here the ranges getStartRow(),getEndrow() will be the one which are invisible
                    val nextVisibleRow = if (rangeObj.endRow != workbook.maxPermittedRows - 1 && sheet.getNextVisibleRow(rangeObj.endRow) != -1) sheet.getNextVisibleRow(
                        rangeObj.endRow
                    ) else sheet.getPrevVisibleRow(
                        rangeObj.startRow
                    )
                    // The selection moves to the first visible row after the block; if the block
                    // ends at the last permitted row or getNextVisibleRow returns -1, it moves to
                    // the previous visible row before the block instead. Hiding rows 5..7 with row
                    // 8 visible selects 8..8 across every column.
                    rangeObj.startRow = nextVisibleRow
                    rangeObj.endRow = nextVisibleRow
                    // One selection is sent per entry, so with several entries the last one
                    // decides where the listener's active range ends up.
                    listener.updateActiveRange(sheet.associatedName.toString(), rangeObj)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (hiddenRows.has(47.toString())) {
            // Reading the array and walking it sit in separate try blocks, so a missing or
            // non-array value only skips this key.
            var unHiddenRowsAry: JSONArray? = null
            try {
                unHiddenRowsAry =
                    hiddenRows.getJSONArray(47.toString())
                shouldUpdateActiveCell = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (unHiddenRowsAry != null) {
                try {
                    for (i in 0 until unHiddenRowsAry.length()) {
                        val unHiddenRow = unHiddenRowsAry.getJSONArray(i)
                        // Entries need all three of start, count and dimension key; the same
                        // dimension goes first to rowObject.resize and then to showRow, and
                        // shorter entries are ignored.
                        if (unHiddenRow.length() > 2) {
                            sheet.rowObject.resize(
                                unHiddenRow.getInt(0),
                                unHiddenRow.getInt(1),
                                workbook.getRowDimension(unHiddenRow.getString(2))
                            )
                            sheet.showRow(
                                unHiddenRow.getInt(0),
                                unHiddenRow.getInt(1),
                                workbook.getRowDimension(unHiddenRow.getString(2))
                            )
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        // Both callbacks fire once per call, after every key has been handled, and only for the
        // active sheet.
        if (shouldUpdateActiveCell && isActiveSheet(sheet.associatedName.toString())) {
            // To Refresh the Row Chnages in Grid View
            listener.refreshVisibilityChange()
            listener.refreshSelectionBox(
                sheet.associatedName.toString()
            )
        }
    }

    /**
     * Column counterpart of updateHiddenRows, with the same keys, per-key exception handling and
     * the same fallback to the previous visible column.
     */
    override fun updateHiddenColumns(hiddenColumns: JSONObject?) {
        var shouldUpdateActiveCell = false
        if (hiddenColumns!!.has(76.toString())) {
            try {
                val hiddenCols = hiddenColumns.getJSONArray(76.toString())
                shouldUpdateActiveCell = true
                for (i in 0 until hiddenCols.length()) {
                    val hiddenCol = hiddenCols.getJSONArray(i)
                    sheet.hideColumn(hiddenCol.getInt(0), hiddenCol.getInt(1))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (hiddenColumns.has(45.toString())) {
            try {
                val hiddenColsAry =
                    hiddenColumns.getJSONArray(45.toString())
                shouldUpdateActiveCell = true
                for (i in 0 until hiddenColsAry.length()) {
                    val hiddenCol = hiddenColsAry.getJSONArray(i)
                    sheet.hideColumn(hiddenCol.getInt(0), hiddenCol.getInt(1))
                    // Whole-column range over the hidden block: rows 0..maxPermittedRows - 1 and
                    // columns start..start + count - 1, so hiding 2 columns from column 4 gives
                    // columns 4..5.
                    val rangeObj = RangeImpl<Any>(
                        0,
                        hiddenCol.getInt(0),
                        workbook.maxPermittedRows - 1,
                        hiddenCol.getInt(0) + hiddenCol.getInt(1) - 1
                    )
                    //here the columns between getStartCol() and getEndCol() will be hidden
                    val nextVisibleCol = if (rangeObj.endCol != workbook.maxPermittedCols - 1 && sheet.getNextVisibleColumn(rangeObj.endCol) != -1) sheet.getNextVisibleColumn(
                        rangeObj.endCol
                    ) else sheet.getPrevVisibleColumn(
                        rangeObj.startCol
                    )
                    // Collapses to the next visible column after the block, or to the previous one
                    // before it when the block reaches the last permitted column or no later
                    // column is visible.
                    rangeObj.startCol = nextVisibleCol
                    rangeObj.endCol = nextVisibleCol
                    listener.updateActiveRange(sheet.associatedName.toString(), rangeObj)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        if (hiddenColumns.has(47.toString())) {
            var unHiddenColsAry: JSONArray? = null
            try {
                unHiddenColsAry =
                    hiddenColumns.getJSONArray(47.toString())
                shouldUpdateActiveCell = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (unHiddenColsAry != null) {
                try {
                    for (i in 0 until unHiddenColsAry.length()) {
                        val unHiddenCol = unHiddenColsAry.getJSONArray(i)
                        // Entries shorter than three elements are skipped; colObject.resize runs
                        // before showColumn with the same dimension.
                        if (unHiddenCol.length() > 2) {
                            sheet.colObject.resize(
                                unHiddenCol.getInt(0),
                                unHiddenCol.getInt(1),
                                workbook.getColumnDimension(unHiddenCol.getString(2))
                            )
                            sheet.showColumn(
                                unHiddenCol.getInt(0),
                                unHiddenCol.getInt(1),
                                workbook.getColumnDimension(unHiddenCol.getString(2))
                            )
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        if (shouldUpdateActiveCell && isActiveSheet(sheet.associatedName.toString())) {
            listener.refreshVisibilityChange()
            listener.refreshSelectionBox(sheet.associatedName.toString())
        }
    }

    /**
     * Keys 76, 47 and 45 run in that order inside one try, so a malformed entry anywhere skips the
     * rest, including the listener calls. Each entry's four ints go in order to the sheet, and
     * isMergeAcross is forwarded to every mergeCell call.
     */
    override fun updateMergeCells(mergeCells: JSONObject?, isMergeAcross: Boolean) {
        try {
            if (mergeCells!!.has(76.toString())) {
                val merge =
                    mergeCells.getJSONArray(76.toString())
                for (m in 0 until merge.length()) {
                    val curMerge = merge.getJSONArray(m)
                    sheet.mergeCell(
                        curMerge.getInt(0),
                        curMerge.getInt(1),
                        curMerge.getInt(2),
                        curMerge.getInt(3),
                        isMergeAcross
                    )
                }
            }
            // Becomes true only if at least one unmerge entry was processed; it is passed to
            // onMergeCellsUpdated, which therefore sees false when the call only added merges.
            var updateAll = false
            if (mergeCells.has(47.toString())) {
                val unMerge =
                    mergeCells.getJSONArray(47.toString())
                for (m in 0 until unMerge.length()) {
                    val curUnMerge = unMerge.getJSONArray(m)
                    sheet.removeMergeCell(
                        curUnMerge.getInt(0),
                        curUnMerge.getInt(1),
                        curUnMerge.getInt(2),
                        curUnMerge.getInt(3)
                    )
                    updateAll = true
                }
            }
            if (mergeCells.has(45.toString())) {
                val updateMerge =
                    mergeCells.getJSONArray(45.toString())
                for (m in 0 until updateMerge.length()) {
                    val resultMerge = updateMerge.getJSONArray(m)
                    // Only entries with at least four elements merge; shorter ones are skipped
                    // without error.
                    if (resultMerge.length() > 3) {
                        sheet.mergeCell(
                            resultMerge.getInt(0),
                            resultMerge.getInt(1),
                            resultMerge.getInt(2),
                            resultMerge.getInt(3),
                            isMergeAcross
                        )
                    }
                }
            }

            // Fires even when none of the keys were present, as long as nothing threw.
            listener.onMergeCellsUpdated(sheet.associatedName.toString(), updateAll)

            if (isActiveSheet(sheet.associatedName.toString())) {
                listener.refreshSelectionBox(sheet.associatedName.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as updateMergeCells, with isMergeAcross forced to true for every merge it applies.
     */
    override fun updateMergeAcross(mergeCells: JSONObject?) {
        updateMergeCells(mergeCells, true)
    }

    /**
     * Requires key 76; when it is absent getJSONArray throws and the catch only logs, so nothing
     * changes. Each entry's four ints become one RangeImpl<ArrayFormula> added to the sheet with
     * no property set.
     */
    override fun updateArrayFormulas(arrayFormulas: JSONObject?) {
        try {
            val arrayFormulasJson =
                arrayFormulas!!.getJSONArray(76.toString())
            for (i in 0 until arrayFormulasJson.length()) {
                val arrayFormulasJsonAry = arrayFormulasJson.getJSONArray(i)
                val arrayFormulasRange = RangeImpl<ArrayFormula>(
                    arrayFormulasJsonAry.getInt(0), arrayFormulasJsonAry.getInt(1),
                    arrayFormulasJsonAry.getInt(2), arrayFormulasJsonAry.getInt(3)
                )
                sheet.addArrayFormulaCells(arrayFormulasRange)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removal under 47 runs before additions under 76 inside one try, so a malformed addition
     * stops later additions but leaves the removal in place.
     */
    override fun updateDataValidation(dataValidations: JSONObject?) {
        try {
            // Under 47 the value is one flat array of four ints, not a list of entries, so at most
            // one range is removed per call; an empty array removes nothing.
            if (dataValidations!!.has(47.toString())) {
                val removeDataValidation =
                    dataValidations.getJSONArray(47.toString())
                if (removeDataValidation.length() > 0) {
                    val removeDataValObj = RangeImpl<DataValidation>(
                        removeDataValidation.getInt(0), removeDataValidation.getInt(1),
                        removeDataValidation.getInt(2), removeDataValidation.getInt(3)
                    )
                    sheet.removeDataValidationRange(removeDataValObj)
                }
            }

            if (dataValidations.has(76.toString())) {
                val addNewDataValidation =
                    dataValidations.getJSONArray(76.toString())
                for (j in 0 until addNewDataValidation.length()) {
                    val addNewDataValidatonAry = addNewDataValidation.getJSONArray(j)
                    // Each addition entry holds the range at indexes 0-3 and two strings at 4 and
                    // 5, which go into the DataValidation constructor together with true.
                    val addDataValObj = RangeImpl<DataValidation>(
                        addNewDataValidatonAry.getInt(0), addNewDataValidatonAry.getInt(1),
                        addNewDataValidatonAry.getInt(2), addNewDataValidatonAry.getInt(3)
                    )
                    val dataelements = DataValidation(
                        true, addNewDataValidatonAry.getString(4),
                        addNewDataValidatonAry.getString(5)
                    )
                    addDataValObj.property = (dataelements)
                    // The sheet is asked to remove the same range just before it is added, so any
                    // validation stored for that range is dropped first.
                    sheet.removeDataValidationRange(addDataValObj)
                    sheet.addDataValidationRange(addDataValObj)
                    // Extra list data exists only when the entry has more than eight elements.
                    // Index 8 is a flag: true means index 9 is a string, treated as a formula
                    // range when it contains "=" and as a plain data range otherwise; false means
                    // index 9 is an array whose strings become the list of valid values.
                    if (addNewDataValidatonAry.length() > 8) {
                        if (addNewDataValidatonAry.getBoolean(8)) {
                            val containsEqual = addNewDataValidatonAry.getString(9).contains(
                                "="
                            )
                            if (containsEqual) {
                                // These setters run after addDataValidationRange, on the same
                                // dataelements object that was assigned to addDataValObj.property;
                                // setFormulaRange is called with the Boolean first and then with
                                // the string.
                                dataelements.setFormulaRange(true)
                                dataelements.setFormulaRange(addNewDataValidatonAry.getString(9))
                            } else if (addNewDataValidatonAry.getString(9) != null) {
                                dataelements.setValidDataRange(addNewDataValidatonAry.getString(9))
                            }
                        } else {
                            val validValuesJSON = addNewDataValidatonAry.getJSONArray(9)
                            val validValues = ArrayList<String>()
                            for (i in 0 until validValuesJSON.length()) {
                                validValues.add(validValuesJSON.getString(i))
                            }
                            dataelements.setValidDataList(validValues)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only key 76 is acted on, handing the whole array to initConditionalformatRanges; other keys
     * are ignored and errors are logged.
     */
    override fun updateConditionalFormat(conditionalFormats: JSONObject?) {
        try {
            if (conditionalFormats!!.has(76.toString())) {
                val cf =
                    conditionalFormats.getJSONArray(76.toString())
                sheet.initConditionalformatRanges(cf)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles just the first key present among 76, 46 and 47. Entries hold four range ints
     * followed by a flag at index 4.
     */
    override fun updateProtectedRanges(protectedRanges: JSONObject?) {
        try {
            if (protectedRanges!!.has(76.toString())) {
                val protectedRangesCellArray =
                    protectedRanges.getJSONArray(76.toString())
                for (i in 0 until protectedRangesCellArray.length()) {
                    val cellRange = protectedRangesCellArray.getJSONArray(i)
                    // Under 76 only entries flagged 1 are added, each carrying Protect(true);
                    // entries with any other flag are skipped.
                    if (cellRange!!.getInt(4) == 1) {
                        val initCf = RangeImpl<Protect>(
                            cellRange.getInt(0),
                            cellRange.getInt(1),
                            cellRange.getInt(2),
                            cellRange.getInt(3)
                        )
                        initCf.property = (Protect(true))
                        sheet.addProtectedRange(initCf)
                    }
                }
            } else if (protectedRanges.has(46.toString())) {
                val protectedRangesCellArr =
                    protectedRanges.getJSONArray(46.toString())
                // Keys 46 and 47 read only the first entry of their array, so further entries are
                // ignored. Under 46 a flag of 1 adds the range, 0 removes it, and any other value
                // does nothing.
                val cellRange = protectedRangesCellArr.getJSONArray(0)
                if (cellRange!!.getInt(4) == 1) {
                    val initCf = RangeImpl<Protect>(
                        cellRange.getInt(0),
                        cellRange.getInt(1),
                        cellRange.getInt(2),
                        cellRange.getInt(3)
                    )
                    initCf.property = (Protect(true))
                    sheet.addProtectedRange(initCf)
                } else if (cellRange.getInt(4) == 0) {
                    val initCf = RangeImpl<Protect>(
                        cellRange.getInt(0),
                        cellRange.getInt(1),
                        cellRange.getInt(2),
                        cellRange.getInt(3)
                    )
                    sheet.removeProtectedRange(initCf)
                }
            } else if (protectedRanges.has(47.toString())) {
                val protectedRangesCellArray =
                    protectedRanges.getJSONArray(47.toString())
                // Key 47 removes the range without looking at any flag.
                val cellRange = protectedRangesCellArray.getJSONArray(0)
                val initCf = RangeImpl<Protect>(
                    cellRange!!.getInt(0),
                    cellRange.getInt(1),
                    cellRange.getInt(2),
                    cellRange.getInt(3)
                )
                sheet.removeProtectedRange(initCf)
            }
            // Called after whichever branch ran, and also when none matched, unless an exception
            // was thrown first.
            listener.updateProtectedRange()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The presence of key 62 alone decides whether a filter counts as applied; without it,
     * updateFilter receives false and three nulls.
     */
    override fun updateFilterDetails(filterDetails: JSONObject?) {
        try {
            var appliedFilter: Boolean
            var colIndexes: IntArray? = null
            var filterArray: Array<IntArray?>? = null
            var valuesToShouldFilter: IntArray? = null
            if (filterDetails!!.has(62.toString())) {
                appliedFilter = true
                val filledCols =
                    filterDetails.getJSONArray(62.toString())
                // An empty 62 array leaves colIndexes null rather than a zero-length array, and
                // the copy loop then does nothing.
                colIndexes = if (filledCols.length() > 0) {
                    IntArray(filledCols.length())
                } else null
                for (i in 0 until filledCols.length()) {
                    colIndexes!![i] = filledCols.getInt(i)
                }
                if (filterDetails.has(63.toString())) {
                    val filtered_Data =
                        filterDetails.getJSONArray(63.toString())
                    // Key 63 holds pairs, and each becomes a two-element IntArray with the pair's
                    // ints in order, so [[3,7],[4,1]] gives {3,7} and {4,1}. An empty array yields
                    // null.
                    if (filtered_Data.length() == 0) filterArray =
                        null else {
                        filterArray = arrayOfNulls(filtered_Data.length())
                        var i = 0
                        while (i < filtered_Data.length()) {
                            val filterCont = filtered_Data.getJSONArray(i)
                            filterArray[i] = IntArray(2)
                            filterArray[i]!![0] = filterCont.getInt(0)
                            filterArray[i]!![1] = filterCont.getInt(1)
                            i++
                        }
                    }
                }
                // Key 65 is a flat int list copied as is, and an empty list becomes null; when 63
                // or 65 is absent, the matching argument stays null.
                if (filterDetails.has(65.toString())) {
                    val filteredValues =
                        filterDetails.getJSONArray(65.toString())
                    if (filteredValues.length() == 0) {
                        valuesToShouldFilter = null
                    } else {
                        valuesToShouldFilter = IntArray(filteredValues.length())
                        for (i in 0 until filteredValues.length()) {
                            valuesToShouldFilter[i] = filteredValues.getInt(i)
                        }
                    }
                }
                sheet.updateFilter(appliedFilter, colIndexes, filterArray, valuesToShouldFilter)
            } else {
                appliedFilter = false
                sheet.updateFilter(appliedFilter, null, null, null)
            }
            // The selection box is refreshed only for an applied filter on the active sheet, while
            // onFilterUpdated fires in both cases.
            if (appliedFilter && isActiveSheet(sheet.associatedName.toString())) {
                listener.refreshSelectionBox(sheet.associatedName.toString())
            }
            listener.onFilterUpdated(appliedFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads one four-int range from key 76; a missing key or a short array is logged, and
     * sheet.updateFormRange is not called.
     */
    override fun updateFormRange(formRanges: JSONObject?) {
        try {
            val formRange = formRanges!!.getJSONArray(76.toString())
            val range = RangeImpl<Any>(
                formRange.getInt(0), formRange.getInt(1),
                formRange.getInt(2), formRange.getInt(3)
            )
            sheet.updateFormRange(range)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Index 0 is taken as the column and index 1 as the row, the reverse of the row-first order
     * used elsewhere in this class. optInt yields 0 for a missing or non-numeric element, but the
     * key itself must exist or getJSONArray throws to the caller.
     */
    override fun updateMaxUsedCell(maxUsedCells: JSONObject?) {
        val maxUsedCellObj =
            maxUsedCells!!.getJSONArray(76.toString())
        val usedColumn = maxUsedCellObj.optInt(0)
        val usedRow = maxUsedCellObj.optInt(1)
        sheet.setMaxUsedCell(usedColumn, usedRow)
    }

    /**
     * Copies up to two ints into a fixed pair, column first and then row. A shorter array leaves
     * the missing slot at 0, and a longer one would run past the pair and throw; nothing here
     * catches JSON errors.
     */
    override fun updateMaxUsedCellFormat(maxUsedCells: JSONObject?) {
        val maxUsedCellFormatObj =
            maxUsedCells!!.getJSONArray(76.toString())
        val maxUsedCellFormat = IntArray(2)
        for (i in 0 until maxUsedCellFormatObj.length()) {
            maxUsedCellFormat[i] = maxUsedCellFormatObj.getInt(i)
        }
        val usedColumn = maxUsedCellFormat[0]
        val usedRow = maxUsedCellFormat[1]
        sheet.setMaxUsedCellFormat(usedColumn, usedRow)
    }

    /**
     * setCellContents stores the data first, then predictModifiedRange turns the same rowData and
     * columnData into visible-cell indexes for the listener. Finally the context menu, quick
     * functions and formula bar are refreshed, whether or not the sheet is active.
     */
    override fun updateCellData(
        rowData: JSONArray?,
        columnData: JSONObject?,
        condStyle: JSONArray?
    ) {
        sheet.setCellContents(rowData, columnData, condStyle)
        predictModifiedRange(rowData, columnData, sheet)

        listener.refreshContextMenu()
        listener.refreshQuickFunctions()

        listener.updateFormulaBarContent(sheet.associatedName.toString())
    }

    /**
     * Each value encodes one cell as row * maxPermittedCols + col, the encoding
     * updateAffectedCellsList produces; if maxPermittedCols were 100, index 1234 would mark row
     * 12, column 34. A null array throws at the !!.
     */
    override fun updateFaultyCells(faultyCells: JSONArray?, isCFRangeFaulty: Boolean) {
        for (i in 0 until faultyCells!!.length()) {
            val cellIndex = faultyCells.getInt(i)
            sheet.setCellFaulty(cellIndex / workbook.maxPermittedCols, cellIndex % workbook.maxPermittedCols, isCFRangeFaulty)
        }
    }

    /**
     * Reads only indexes 0 and 1 and uses them for both corners, so the active cell is always a
     * one-cell range even if the array carries more values.
     */
    override fun updateActiveCell(activeCell: JSONArray?) {

        // Active Cell
        val startRow = activeCell!!.getInt(0)
        val startCol = activeCell.getInt(1)
        val endRow = activeCell.getInt(0)
        val endCol = activeCell.getInt(1)
        sheet.setActiveCell(RangeImpl(startRow, startCol, endRow, endCol))
    }

    /**
     * Adds one selection per four-int entry through addSelection; this method does not clear
     * earlier selections itself.
     */
    override fun updateActiveRange(activeRange: JSONArray?) {
        // Active Range
        for (i in 0 until activeRange!!.length()) {
            val currentRange = activeRange.getJSONArray(i)
            sheet.addSelection(
                RangeImpl(
                    currentRange.getInt(0),
                    currentRange.getInt(1),
                    currentRange.getInt(2),
                    currentRange.getInt(3)
                )
            )
        }
    }

    /**
     * Every part is optional, and missing outer entries or inner values fall back to 0. Entry 0
     * gives the selected cell and entry 1 the foreign active cell, each as [row, col], so [[4,2]]
     * produces setPersistPosition(4, 2, 0, 0).
     */
    override fun updatePersistedPosition(persistedPosition: JSONArray?) {
        // Selection
        var firstSelectedCell = JSONArray()
        var foreignActiveCell = JSONArray()
        var row = 0
        var col = 0
        var foreignRow = 0
        var foreignCol = 0
        if (persistedPosition != null && persistedPosition.length() > 0) {
            firstSelectedCell = persistedPosition.getJSONArray(0)
            if (persistedPosition.length() > 1) foreignActiveCell = persistedPosition.getJSONArray(1)
        }
        if (firstSelectedCell.length() > 0) {
            row = firstSelectedCell.getInt(0)
            if (firstSelectedCell.length() > 1) col = firstSelectedCell.getInt(1)
        }
        if (foreignActiveCell.length() > 0) {
            foreignRow = foreignActiveCell.getInt(0)
            if (foreignActiveCell.length() > 1) foreignCol = foreignActiveCell.getInt(1)
        }
        sheet.setPersistPosition(row, col, foreignRow, foreignCol)
    }

    /**
     * Stores the applied conditional styles and icon sets on the sheet, then reports the visible
     * cells they cover through predictModifiedCFRanges. A null array reaches
     * initAppliedConditionalStyles first and then throws at the !! on the second call.
     */
    override fun updateAppliedCondStyleName(
        appliedCond: JSONArray?,
        iconSetStyle: ArrayList<IconSetStyle>
    ) {

        sheet.initAppliedConditionalStyles(appliedCond, iconSetStyle)
        predictModifiedCFRanges(appliedCond!!, sheet)
    }

    /**
     * Keys 76, 47 and 45 are independent and run in that order, so one payload can initialise,
     * remove and add checkbox ranges. Removal and addition entries are four ints each. Only
     * JSONException is caught, so other exceptions from the sheet propagate.
     */
    override fun updateCheckBoxRanges(checkboxedRanges: JSONObject?) {
        try {
            if (checkboxedRanges!!.has(76.toString())) {
                val checkboxRangeArray =
                    checkboxedRanges.getJSONArray(76.toString())
                sheet.initCheckboxRanges(checkboxRangeArray)
            }
            if (checkboxedRanges.has(47.toString())) {
                val removedRangeArray =
                    checkboxedRanges.getJSONArray(47.toString())
                for (i in 0 until removedRangeArray.length()) {
                    val jsonArray = removedRangeArray.getJSONArray(i)
                    val range: Range<Any> = RangeImpl(
                        jsonArray.getInt(0), jsonArray.getInt(1),
                        jsonArray.getInt(2), jsonArray.getInt(3)
                    )
                    sheet.removeCheckbox(range)
                }
            }
            if (checkboxedRanges.has(45.toString())) {
                val addedRangeArray =
                    checkboxedRanges.getJSONArray(45.toString())
                for (i in 0 until addedRangeArray.length()) {
                    val jsonArray = addedRangeArray.getJSONArray(i)
                    val range = RangeImpl<Any>(
                        jsonArray.getInt(0), jsonArray.getInt(1),
                        jsonArray.getInt(2), jsonArray.getInt(3)
                    )
                    sheet.addCheckBox(range)
                }
            }
            checkboxedRanges.has(46.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Marks a whole range in one call, where updateFaultyCells marks encoded single cells.
     */
    override fun updateFaultyRange(range: Range<Any>, isCFRangeFaulty: Boolean) {
        sheet.setRangeFaulty(range, isCFRangeFaulty)
    }

    /**
     * Each of the four shift methods reads indexes 0-3 as startRow, startCol, endRow and endCol,
     * calls the matching sheet shift and then onNameRangeUpdated; none of them refresh the
     * selection box.
     */
    override fun shiftCellsRight(range: JSONArray?) {
        val startRow = range!!.getInt(0)
        val startCol = range.getInt(1)
        val endRow = range.getInt(2)
        val endCol = range.getInt(3)
        sheet.shiftCellsRight(RangeImpl<Any>(startRow, startCol, endRow, endCol))
        listener.onNameRangeUpdated()
    }

    override fun shiftCellsDown(range: JSONArray?) {
        val startRow = range!!.getInt(0)
        val startCol = range.getInt(1)
        val endRow = range.getInt(2)
        val endCol = range.getInt(3)
        sheet.shiftCellsDown(RangeImpl<Any>(startRow, startCol, endRow, endCol))
        listener.onNameRangeUpdated()
    }

    override fun shiftCellsLeft(range: JSONArray?) {
        val startRow = range!!.getInt(0)
        val startCol = range.getInt(1)
        val endRow = range.getInt(2)
        val endCol = range.getInt(3)
        sheet.shiftCellsLeft(RangeImpl<Any>(startRow, startCol, endRow, endCol))
        listener.onNameRangeUpdated()
    }

    override fun shiftCellsUp(range: JSONArray?) {
        val startRow = range!!.getInt(0)
        val startCol = range.getInt(1)
        val endRow = range.getInt(2)
        val endCol = range.getInt(3)
        sheet.shiftCellsUp(RangeImpl<Any>(startRow, startCol, endRow, endCol))
        listener.onNameRangeUpdated()
    }

    /**
     * Sets the sheet flag and asks the listener to redraw the grid whether or not this sheet is
     * active.
     */
    override fun updateGridlineVisibility(visible: Boolean) {
        sheet.gridlineVisible = visible
        listener.updateGrid()
    }

    /**
     * Either argument may be null. If either carries key 76, the images and buttons under 76 are
     * rebuilt into one list for initImageRangeManager. After that, an image payload without 76 is
     * read as incremental image changes and a button payload without 76 as one incremental button
     * change, each handled independently.
     */
    override fun updateImageAndButtonRanges(imgResponse: JSONObject?, btnResponse: JSONObject?) {
        if ((imgResponse != null && imgResponse.has(76.toString())) || (btnResponse != null && btnResponse.has(
                76.toString()
            ))
        ) {
            // Only the sides that carry key 76 contribute, so if just btnResponse has it, the list
            // handed to initImageRangeManager holds buttons only.
            val images: MutableList<Image> = ArrayList()
            if (imgResponse != null && imgResponse.has(
                    76.toString()
                )
            ) {
                val imagesJSON = imgResponse.getJSONArray(
                    76.toString()
                )
                for (i in 0 until imagesJSON.length()) {
                    val img = imagesJSON.getJSONObject(i)
                    val image = parseImageObject(img)
                    images.add(image)
                }
            }
            if (btnResponse != null && btnResponse.has(
                    76.toString()
                )
            ) {
                val buttonsJSON: JSONArray = btnResponse.getJSONArray(
                    76.toString()
                )
                for (j in 0 until buttonsJSON.length()) {
                    val button_obj: JSONArray = buttonsJSON.getJSONArray(j)
                    // parseButtonObject throws JSONException for a zero id, and nothing in this
                    // method catches it, so one bad button aborts the whole call.
                    val btn = parseButtonObject(sheet,button_obj)
                    // Buttons get z-indexes from 999 upward in array order, so the third button
                    // gets 1001; this overrides the 999 that parseButtonObject sets.
                    btn.setZIndex(j + 999)
                    // buttons are kept in the images list as well
                    images.add(btn)
                }
            }
            sheet.initImageRangeManager(images)
            // initImageRangeManager always runs, but initImageList is requested only for the
            // active sheet.
            if (isActiveSheet(sheet.associatedName.toString())) listener.initImageList()
        }
        // Image keys 48, 49, 52, 83 and 202 are independent, so one payload can insert, delete,
        // move, resize and replace together. The listener's lists and maps are filled for every
        // entry, while the notification callbacks fire only for the active sheet.
        if (imgResponse != null && !imgResponse.has(76.toString())) {
            if (imgResponse.has(48.toString())) {
                val insertedImages =
                    imgResponse.getJSONArray(48.toString())
                val images = ArrayList<Image>()
                // Each inserted image goes to the sheet and to listener.insertedImages, which is
                // cast to ArrayList so it can be appended to.
                for (i in 0 until insertedImages.length()) {
                    val img = parseImageObject(insertedImages.getJSONObject(i))
                    sheet.insertImage(img)
                    images.add(img)
                    (listener.insertedImages as ArrayList<Image?>).add(img)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.onImageInserted(
                    sheet.associatedName.toString()
                )
            }
            if (imgResponse.has(49.toString())) {
                val deletedImages =
                    imgResponse.getJSONArray(49.toString())
                val deletedImageIds = IntArray(deletedImages.length())
                for (i in 0 until deletedImages.length()) {
                    val obj = deletedImages.getJSONObject(i)
                    // Deleted entries are objects; a missing 338 key yields -1, which is still
                    // passed to deleteImage and reported in deletedImageIds.
                    val imageId = when {
                        obj.has(338.toString()) ->
                            obj.getInt(338.toString())
                        else -> -1
                    }
                    sheet.deleteImage(imageId)
                    deletedImageIds[i] = imageId
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.onImageDeleted(
                    sheet.associatedName.toString(),
                    deletedImageIds
                )
            }
            if (imgResponse.has(52.toString())) {
                val movedImages =
                    imgResponse.getJSONArray(52.toString())
                for (i in 0 until movedImages.length()) {
                    val img = parseImageObject(movedImages.getJSONObject(i))
                    // modifyImage returns the image it replaced, and the listener map records each
                    // previous image against its new one; when moveFromToMap is null the safe call
                    // skips the record.
                    val previousImage = sheet.modifyImage(img)
                    listener.moveFromToMap?.put(previousImage, img)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.onImageMoved(
                    sheet.associatedName.toString()
                )
            }
            if (imgResponse.has(83.toString())) {
                val resizedImages =
                    imgResponse.getJSONArray(83.toString())
                for (i in 0 until resizedImages.length()) {
                    val img = parseImageObject(resizedImages.getJSONObject(i))
                    val previousImage = sheet.modifyImage(img)
                    listener.resizeFromToMap?.put(previousImage, img)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.onImageResized(
                    sheet.associatedName.toString()
                )
            }
            if (imgResponse.has(202.toString())) {
                val imageReplace =
                    imgResponse.getJSONArray(202.toString())
                for (i in 0 until imageReplace.length()) {
                    val img = parseImageObject(imageReplace.getJSONObject(i))
                    // Replacement uses replaceImage instead of modifyImage and records the pair in
                    // replaceFromToMap.
                    val previousImage = sheet.replaceImage(img)
                    listener.replaceFromToMap?.put(previousImage, img)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.onImageReplaced(
                    sheet.associatedName.toString()
                )
            }
        }
        // Button changes form an else-if chain on 48, 49, 52, 83 and 46, so only the first key
        // present is applied, and each key holds a single button array rather than a list.
        if (btnResponse != null && !btnResponse.has(76.toString())) {
            if (btnResponse.has(48.toString())) {
                val buttonsJSONArray: JSONArray = btnResponse.getJSONArray(
                    48.toString()
                )
                val button = parseButtonObject(sheet,buttonsJSONArray)
                val imageList = sheet.images as List<Image>
                // A new button's z-index is one more than OleUtilR.getMaximumButtonZ returns for
                // the sheet's current images.
                val zIndex: Int = OleUtilR.getMaximumButtonZ(imageList) + 1
                button.setZIndex(zIndex)
                sheet.insertImage(button)
                // The inserted button is queued on listener.insertedImages only for the active
                // sheet, unlike images inserted under key 48 of imgResponse.
                if (isActiveSheet(sheet.associatedName.toString())) {
                    val buttons = ArrayList<Button>()
                    buttons.add(button)
                    (listener.insertedImages as ArrayList<Image?>).add(button)
                }
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.onImageInserted(
                        sheet.associatedName.toString()
                    )
                }
            } else if (btnResponse.has(49.toString())) {
                val deleteButton: JSONArray = btnResponse.getJSONArray(
                    49.toString()
                )
                // Buttons are deleted by their string id at index 0, and the listener receives
                // that id in a one-element array.
                val buttonId = deleteButton.getString(0)
                sheet.deleteButton(buttonId)
                if (isActiveSheet(sheet.associatedName.toString())) listener.onButtonDeleted(
                    sheet.associatedName.toString(),
                    arrayOf( buttonId )
                )
            } else if (btnResponse.has(52.toString())) {
                val movedButtons: JSONArray = btnResponse.getJSONArray(
                    52.toString()
                )
                val img = parseButtonObject(sheet,movedButtons)as Image
                val previousImage = sheet.modifyImage(img)
                // For moved and resized buttons the previous-to-new pair is recorded only when the
                // sheet is active, whereas image moves and resizes always record it.
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.moveFromToMap?.put(previousImage, img)
                    listener.onImageMoved(
                        sheet.associatedName.toString()
                    )
                }
            } else if (btnResponse.has(83.toString())) {
                val buttonsResizedJSONArray: JSONArray = btnResponse.getJSONArray(
                    83.toString()
                )
                val img = parseButtonObject(sheet,buttonsResizedJSONArray)as Image
                val previousImage = sheet.modifyImage(img)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    listener.resizeFromToMap?.put(previousImage, img)
                    listener.onImageResized(
                        sheet.associatedName.toString()
                    )
                }
            } else if (btnResponse.has(46.toString())) {
                val buttonModifyJSONArray: JSONArray = btnResponse.getJSONArray(
                    46.toString()
                )
                // The parsed Button is cast to Image for modifyImage and back to Button for
                // modifiedButtons; the modified list is filled only for the active sheet.
                val img = parseButtonObject(sheet,buttonModifyJSONArray)as Image
                sheet.modifyImage(img)
                if (isActiveSheet(sheet.associatedName.toString())) {
                    (listener.modifiedButtons as ArrayList<Button?>).add(img as Button)
                    listener.onButtonModified(sheet.associatedName.toString())
                }
            }
        }
    }

    /**
     * A fresh ChartParser bound to this workbook and sheet id handles each call. Keys 76, 48, 83,
     * 49, 52, 202, 266 and 265 run independently in that order, and parsed results are collected
     * in the listener's lists before the matching listener call.
     */
    override fun updateChartInfo(chartInfo: JSONObject?) {
        // Any JSONException that reaches this outer catch is swallowed with nothing logged, and
        // all later keys are skipped.
        try {
            val parser = ChartParser(workbook, sheet.associatedName.toString())
            if (chartInfo!!.has(76.toString())) {
                // The value under 76 must be a JSONObject and the values under the other keys
                // JSONArrays; a wrong type raises ClassCastException, which this method does not
                // catch.
                val jsonObject = chartInfo[76.toString()] as JSONObject
                parser.setChartMeta(jsonObject)
                if (isActiveSheet(sheet.associatedName.toString())) listener.initChartData()
            }
            if (chartInfo.has(48.toString())) {
                val jsonObject = chartInfo[48.toString()] as JSONArray
                for (i in 0 until jsonObject.length()) {
                    // Only insertion catches JSONException per chart, so one bad chart is skipped
                    // while the rest are still inserted.
                    try {
                        val data = parser.insertChart(jsonObject[i] as JSONObject)
                        (listener.insertedCharts as ArrayList<ChartData?>).add(data)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // insertChart and deleteChart are called for any sheet, while the resize, move,
                // edit and modify callbacks are limited to the active sheet.
                listener.insertChart(sheet.associatedName.toString())
            }
            if (chartInfo.has(83.toString())) {
                val jsonObject = chartInfo[83.toString()] as JSONArray
                for (i in 0 until jsonObject.length()) {
                    val data = parser.resizeChart(jsonObject[i] as JSONObject)
                    (listener.resizedCharts as ArrayList<ChartData?>).add(data)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.resizeChart(sheet.associatedName.toString())
            }
            if (chartInfo.has(49.toString())) {
                val jsonObject = chartInfo[49.toString()] as JSONArray
                // Ids come back from parser.deleteChart in payload order and fill a String? array
                // of the same length.
                val chartIds = arrayOfNulls<String>(jsonObject.length())
                for (i in 0 until jsonObject.length()) {
                    val id = parser.deleteChart(jsonObject[i] as JSONObject)
                    chartIds[i] = id
                }
                listener.deleteChart(sheet.associatedName.toString(), chartIds)
            }
            if (chartInfo.has(52.toString())) {
                val jsonObject = chartInfo[52.toString()] as JSONArray
                for (i in 0 until jsonObject.length()) {
                    val data = parser.moveChart(jsonObject[i] as JSONObject)
                    (listener.movedCharts as ArrayList<ChartData?>).add(data)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.moveChart(sheet.associatedName.toString())
            }
            if (chartInfo.has(202.toString())) {
                val jsonObject = chartInfo[202.toString()] as JSONArray
                for (i in 0 until jsonObject.length()) {
                    // Keys 202 and 265 both go through editChart, with true and false as its
                    // second argument; empty results are dropped, so the listener only receives
                    // edits that carry data.
                    val data = parser.editChart(jsonObject[i] as JSONObject, true)
                    if (data.isNotEmpty()) (listener.chartEditData as ArrayList<Array<String?>?>).add(
                        data
                    )
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.editChart(sheet.associatedName.toString())
            }
            if (chartInfo.has(266.toString())) {
                val jsonObject = chartInfo[266.toString()] as JSONArray
                for (i in 0 until jsonObject.length()) {
                    val chartJson = jsonObject.getJSONObject(i)
                    val data = parser.modifyChart(chartJson)
                    (listener.modifiedCharts as ArrayList<ChartData?>).add(data)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.modifyChart(sheet.associatedName.toString())
            }
            if (chartInfo.has(265.toString())) {
                val jsonObject = chartInfo[265.toString()] as JSONArray
                for (i in 0 until jsonObject.length()) {
                    val data = parser.editChart(jsonObject[i] as JSONObject, false)
                    if (data.isNotEmpty()) (listener.chartEditData as ArrayList<Array<String?>?>).add(data)
                }
                if (isActiveSheet(sheet.associatedName.toString())) listener.editChart(sheet.associatedName.toString())
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * A null view is ignored entirely; otherwise the sheet stores it with false as the second
     * argument and the listener is told, whichever sheet is active.
     */
    override fun updateSheetView(sheetView: String?) {
        if (sheetView != null) {
            sheet.updateSheetView(sheetView,false);
            listener.updateSheetView(sheet.associatedName.toString())
        }
    }

    /**
     * Keys 76, 202, 45, 49 and 47 are applied in that order by a PickListResponseParser created
     * for this sheet, and onPickListUpdated fires whenever pickList is non-null, even if no key
     * matched. Key 45 wraps its list in an object under "ranges", and key 47 carries a single int,
     * which selects a different deletePickListRangeSheet overload from key 49's array.
     */
    override fun updatePicklistRange(pickList: JSONObject?) {
        val pickListResponseParser = PickListResponseParser(workbook, sheet.associatedName.toString())
        if(pickList!=null){
            if(pickList.has(76.toString())){
                val initPickList = pickList.getJSONArray(76.toString())
                pickListResponseParser.initPickListSheet(initPickList)
            }
            if(pickList.has(202.toString())){
                val editPickList = pickList.getJSONObject(202.toString())
                pickListResponseParser.editPickListRangeSheet(editPickList)
            }
            if(pickList.has(45.toString())){
                val ranges = pickList.getJSONObject(45.toString()).getJSONArray("ranges")
                pickListResponseParser.addPickListSheet(ranges)
            }
            if(pickList.has(49.toString())){
                val deletePickList = pickList.getJSONArray(49.toString())
                pickListResponseParser.deletePickListRangeSheet(deletePickList)
            }
            if(pickList.has(47.toString())){
                val deletePickListRange = pickList.getInt(47.toString())
                pickListResponseParser.deletePickListRangeSheet(deletePickListRange)
            }

            listener.onPickListUpdated()
        }
    }

    /**
     * Applies sparkline changes in the order 76, then 45 or 48, then 47, 46, 241 and 243. Keys 45
     * and 48 exclude each other with 45 winning, and only 45 asks the listener to refresh
     * sparklines. No JSON error is caught here, so a malformed key aborts the rest.
     */
    override fun updateSparklineInfo(sparklineObj: JSONObject?) {
        if (sparklineObj!!.has(76.toString())) {
            val initSparkline =
                sparklineObj.getJSONArray(76.toString())
            // parseSparklineMeta calls sheet.clearSparklineMeta before adding, so key 76 replaces
            // the sheet's sparkline meta rather than adding to it.
            parseSparklineMeta(initSparkline, sheet.associatedName.toString(), sheet)
        }
        if (sparklineObj.has(45.toString())) {
            val initialSparklineVertical =
                sparklineObj.getJSONArray(45.toString())
            // Only the first inner array is read, and each of its ints is passed to
            // addSparklineRange as an id.
            if (initialSparklineVertical.length() > 0) {
                val ySparklineRanges =
                    initialSparklineVertical.getJSONArray(0)
                for (j in 0 until ySparklineRanges.length()) {
                    sheet.addSparklineRange(ySparklineRanges.getInt(j))
                }
                listener.refreshSparkLine()
            }
        } else if (sparklineObj.has(48.toString())) {
            val initialSparklineHorizontal =
                sparklineObj.getJSONArray(48.toString())
            if (initialSparklineHorizontal.length() > 0) {
                val ySparklineRanges =
                    initialSparklineHorizontal.getJSONArray(0)
                for (j in 0 until ySparklineRanges.length()) {
                    sheet.addSparklineRange(ySparklineRanges.getInt(j))
                }
            }
        }
        // Removal entries are four ints followed by a sheet id at index 4. The range is removed
        // from the sheet named there, which may be a different sheet from this one, and an id that
        // workbook.getSheet cannot resolve is skipped; empty entries are ignored.
        if (sparklineObj.has(47.toString())) {
            val removeSparkline =
                sparklineObj.getJSONArray(47.toString())
            for (i in 0 until removeSparkline.length()) {
                val removeRange = removeSparkline.getJSONArray(i)
                if (removeRange.length() > 0) {
                    val wRange = WRangeImpl<Any>(
                        removeRange.getString(4), removeRange.getInt(0), removeRange.getInt(1),
                        removeRange.getInt(2), removeRange.getInt(3)
                    )
                    val containedSheet = workbook.getSheet(removeRange.getString(4))
                    containedSheet?.removeSparklineRange(wRange)
                }
            }
        }
        if (sparklineObj.has(46.toString())) {
            val updateSparkline =
                sparklineObj.getJSONArray(46.toString())
            // Each update entry carries the sparkline id at index 2 and a property object at index
            // 1, and only the properties present in that object change. An id missing from
            // sparklineDataMap gives null, which setSparklineProperty ignores and which is not
            // added back.
            for (i in 0 until updateSparkline.length()) {
                val typeUpdate = updateSparkline.getJSONArray(i)
                val sparklineId = typeUpdate.getInt(2)
                val sparklineData = sheet.sparklineDataMap[sparklineId]
                val updateSparklineTypeObj =
                    typeUpdate.getJSONObject(1)
                setSparklineProperty(updateSparklineTypeObj, sparklineData)
                if (sparklineData != null) {
                    sheet.addSparkline(sparklineId, sparklineData)
                }
            }
        }
        if (sparklineObj.has(241.toString())) {
            val initialActionsForUpdateSparkline =
                sparklineObj.getJSONArray(241.toString())
            // Index 0 is full meta, parsed after a clear, and index 1 is a list of ids, each
            // removed through removeSparklineRangeById and then added again. An array with only
            // one element passes the length check but fails at getJSONArray(1).
            if (initialActionsForUpdateSparkline.length() > 0) {
                val initialSparkMeta = initialActionsForUpdateSparkline.getJSONArray(0)
                parseSparklineMeta(initialSparkMeta, sheet.associatedName.toString(), sheet)
                val initialSparkRange =
                    initialActionsForUpdateSparkline.getJSONArray(1)
                for (i in 0 until initialSparkRange.length()) {
                    sheet.removeSparklineRangeById(initialSparkRange.getInt(i))
                    sheet.addSparklineRange(initialSparkRange.getInt(i))
                }
            }
        }
        if (sparklineObj.has(243.toString())) {
            val cutPasteSparkMeta =
                sparklineObj.getJSONArray(243.toString())
            if (cutPasteSparkMeta.length() > 0) {
                // Only the first element is read, and each of its entries supplies the sparkline
                // id at index 1.
                val pasteSparkRanges = cutPasteSparkMeta.getJSONArray(0)
                for (i in 0 until pasteSparkRanges.length()) {
                    val pasteSparkRange =
                        pasteSparkRanges.getJSONArray(i)
                    val sparklineId = pasteSparkRange.getInt(1)
                    sheet.addSparklineRange(sparklineId)
                }
            }
        }
    }


    /**
     * Clears the sheet's sparkline meta, then builds one SparklineData per entry: id at 0, source
     * ranges at 1, destination ranges at 2, properties at 3, orientations at 4 and a Boolean at 5.
     */
    private fun parseSparklineMeta(metaArray: JSONArray, sheetId: String, sheet: Sheet) {
        sheet.clearSparklineMeta()
        for (i in 0 until metaArray.length()) {
            val sparklineMetaObj = metaArray.getJSONArray(i)
            val sparklineData = SparklineData()
            sparklineData.id = (sparklineMetaObj.getInt(0))
            sparklineData.sheetId = sheetId
            // Destination ranges and orientations must be set before the source ranges, because
            // getSourceRangeArray computes source coordinates from sparklineData.destinationRange
            // and reads sparklineData.orientation.
            val destiRangeAry = sparklineMetaObj.getJSONArray(2)
            sparklineData.destinationRange = getDestiRangeAry(destiRangeAry)
            val orientationAry = sparklineMetaObj.getJSONArray(4)
            sparklineData.setOrientation(getOrientationAry(orientationAry))
            val sourceRangeAry = sparklineMetaObj.getJSONArray(1)
            sparklineData.setSourceRange(
                getSourceRangeArray(
                    sourceRangeAry,
                    sparklineData.destinationRange,
                    sheetId,
                    sparklineData.orientation
                )
            )
            val propertyObj =
                sparklineMetaObj.getJSONObject(3)
            setSparklineProperty(propertyObj, sparklineData)
            sparklineData.setOrientationPossible(sparklineMetaObj.getBoolean(5))
            // Each entry is added under its own id as soon as it is built, so an exception on a
            // later entry leaves the earlier ones on the sheet.
            sheet.addSparkline(sparklineData.id, sparklineData)
        }
    }

    /**
     * Copies the strings in order; the result's positions line up with the source and destination
     * arrays, since getSourceRangeArray reads orientation[i] for source i.
     */
    private fun getOrientationAry(orientationAry: JSONArray): Array<String?>? {
        val orientationArray: Array<String?> = arrayOfNulls(orientationAry.length())
        for (i in 0 until orientationAry.length()) {
            orientationArray[i] = orientationAry.getString(i)
        }
        return orientationArray
    }

    /**
     * Copies only the keys present in propertyObj and leaves the other fields as they were, which
     * lets key 46 updates change a subset of properties. A null sparklineData fails every check,
     * so the call does nothing, and maxValue and minValue use getInt, which throws for non-numeric
     * values.
     */
    private fun setSparklineProperty(propertyObj: JSONObject, sparklineData: SparklineData?) {
        if (propertyObj.has("sparklineColor") && sparklineData != null) {
            sparklineData.sparklineColor = (propertyObj.getString("sparklineColor"))
        }
        if (propertyObj.has("lowPoint") && sparklineData != null) {
            sparklineData.setHasLowPoint(propertyObj.getBoolean("lowPoint"))
        }
        if (propertyObj.has("markerColor") && sparklineData != null) {
            sparklineData.setMarkerColor(propertyObj.getString("markerColor"))
        }
        if (propertyObj.has("hidden") && sparklineData != null) {
            sparklineData.setHidden(propertyObj.getBoolean("hidden"))
        }
        if (propertyObj.has("verticalAxisMinimum") && sparklineData != null) {
            sparklineData.setVerticalAxisMinimum(propertyObj.getString("verticalAxisMinimum"))
        }
        if (propertyObj.has("maxValue") && sparklineData != null) {
            sparklineData.maxValue = (propertyObj.getInt("maxValue"))
        }
        if (propertyObj.has("firstPointColor") && sparklineData != null) {
            sparklineData.firstPointColor = (propertyObj.getString("firstPointColor"))
        }
        if (propertyObj.has("lastPointColor") && sparklineData != null) {
            sparklineData.setLastPointColor(propertyObj.getString("lastPointColor"))
        }
        if (propertyObj.has("reverse") && sparklineData != null) {
            sparklineData.setReverse(propertyObj.getBoolean("reverse"))
        }
        if (propertyObj.has("highPointColor") && sparklineData != null) {
            sparklineData.setHighPointColor(propertyObj.getString("highPointColor"))
        }
        if (propertyObj.has("sparklineType") && sparklineData != null) {
            sparklineData.setSparklineType(propertyObj.getString("sparklineType"))
        }
        if (propertyObj.has("lastPoint") && sparklineData != null) {
            sparklineData.setHasLastPoint(propertyObj.getBoolean("lastPoint"))
        }
        if (propertyObj.has("negativePoints") && sparklineData != null) {
            sparklineData.setHasNegativePoints(propertyObj.getBoolean("negativePoints"))
        }
        if (propertyObj.has("verticalAxisMaximum") && sparklineData != null) {
            sparklineData.setVerticalAxisMaximum(propertyObj.getString("verticalAxisMaximum"))
        }
        if (propertyObj.has("minValue") && sparklineData != null) {
            sparklineData.minValue = (propertyObj.getInt("minValue"))
        }
        if (propertyObj.has("highPoint") && sparklineData != null) {
            sparklineData.setHasHighPoint(propertyObj.getBoolean("highPoint"))
        }
        if (propertyObj.has("firstPoint") && sparklineData != null) {
            sparklineData.setHasFirstPoint(propertyObj.getBoolean("firstPoint"))
        }
        if (propertyObj.has("marker") && sparklineData != null) {
            sparklineData.setContainsMarker(propertyObj.getBoolean("marker"))
        }
        if (propertyObj.has("negativePointColor") && sparklineData != null) {
            sparklineData.negativePointColor = (propertyObj.getString("negativePointColor"))
        }
        if (propertyObj.has("emptyCell") && sparklineData != null) {
            sparklineData.setEmptyCell(propertyObj.getString("emptyCell"))
        }
        if (propertyObj.has("showAxis") && sparklineData != null) {
            sparklineData.setShowAxis(propertyObj.getBoolean("showAxis"))
        }
        if (propertyObj.has("lowPointColor") && sparklineData != null) {
            sparklineData.lowPointColor = (propertyObj.getString("lowPointColor"))
        }
    }

    /**
     * Returns an array the size of the input. Each non-empty entry of four ints plus a sheet id at
     * index 4 becomes a WRangeImpl built with the sheet id first, and empty entries leave a null
     * slot so that positions still line up with the source ranges.
     */
    private fun getDestiRangeAry(destiRangeAry: JSONArray): Array<WRange<Any>?>? {
        val destinationRange =
            arrayOfNulls<WRange<Any>>(destiRangeAry.length())
        for (i in 0 until destiRangeAry.length()) {
            val destiObj = destiRangeAry.getJSONArray(i)
            if (destiObj.length() > 0) {
                val destiRange = WRangeImpl<Any>(
                    destiObj.getString(4), destiObj.getInt(0), destiObj.getInt(1),
                    destiObj.getInt(2), destiObj.getInt(3)
                )
                destinationRange[i] = destiRange
            }
        }
        return destinationRange
    }

    /**
     * Builds one source range per entry by resolving offsets stored in a nested reference tree
     * against destinationRange[i]. Entry i starts as an all-zero range on the current sheet id,
     * and only entries of type RNG with REF children change it.
     */
    private fun getSourceRangeArray(
        sourceRangeAry: JSONArray,
        destinationRange: Array<WRange<Any>?>?,
        sheetId: String,
        orientation: Array<String?>?
    ): Array<WRange<Any>?> {
        // sheetId is reassigned from an entry's v.asn and keeps that value for every later entry
        // until another asn replaces it; the text "null" counts as absent.
        var sheetId = sheetId
        val sourceRange: Array<WRange<Any>?> =
            arrayOfNulls(sourceRangeAry.length())
        for (i in 0 until sourceRangeAry.length()) {
            val sourceRangeObj = sourceRangeAry.getJSONObject(i)
            if (sourceRangeObj.has("v") && sourceRangeObj.getJSONObject("v")
                    .getString("asn") != null && sourceRangeObj.getJSONObject("v")
                    .getString("asn") != "null"
            ) {
                sheetId = sourceRangeObj.getJSONObject("v").getString("asn")
            }
            sourceRange[i] = WRangeImpl(sheetId, 0, 0, 0, 0)
            // Children alternate: even indexes set the start corner and odd indexes the end
            // corner, so each pair of REF children forms one range, and a later pair overwrites an
            // earlier one.
            if (sourceRangeObj.has("t") && sourceRangeObj.getString("t") == "RNG") {
                if (sourceRangeObj.has("ch")) {
                    val rangeObjInner = sourceRangeObj.getJSONArray("ch")
                    for (j in 0 until rangeObjInner.length()) {
                        val rangeObj = rangeObjInner.getJSONObject(j)
                        if (rangeObj.has("t") && rangeObj.getString("t") == "REF" && rangeObj.has("v")) {
                            val refObj = rangeObj.getJSONObject("v")
                            if (refObj.has("r") && refObj.has("c")) {
                                var actualRow = 0
                                var actualCol = 0
                                var rangeRow = 0
                                var rangeCol = 0
                                var rangeSpan = 0
                                // A row or column offset counts only when its rMod is "R";
                                // otherwise it stays 0 and the destination coordinate is used
                                // alone.
                                if (refObj.getJSONObject("r")
                                        .has("rMod") && refObj.getJSONObject("r")
                                        .getString("rMod") == "R"
                                ) {
                                    rangeRow = refObj.getJSONObject("r").getInt("v")
                                }
                                if (refObj.getJSONObject("c")
                                        .has("rMod") && refObj.getJSONObject("c")
                                        .getString("rMod") == "R"
                                ) {
                                    rangeCol = refObj.getJSONObject("c").getInt("v")
                                }
                                // rangeSpan prefers the destination's row span and falls back to
                                // its column span when the row span is not positive.
                                if (destinationRange != null && destinationRange[i] != null) {
                                    rangeSpan =
                                        if (destinationRange[i]!!.getRowSpan() > 0) destinationRange[i]!!.getRowSpan() else destinationRange[i]!!.getColSpan()
                                }
                                // Start corner = offset + destination start. Example: a
                                // destination starting at row 10, column 5 with row offset -3 and
                                // column offset 0 gives start (7, 5).
                                if (j % 2 == 0) {
                                    actualRow = rangeRow
                                    actualCol = rangeCol
                                    if (destinationRange != null && destinationRange[i] != null) actualRow +=
                                        destinationRange[i]!!.getStartRow()
                                    if (destinationRange != null && destinationRange[i] != null) actualCol +=
                                        destinationRange[i]!!.getStartCol()
                                    sourceRange[i]!!.setStartRow(actualRow)
                                    sourceRange[i]!!.setStartCol(actualCol)
                                } else {
                                    // For HORIZONTAL orientation the end row is offset from the
                                    // destination's end row and the end column from its start
                                    // column. Otherwise both are offset from the start and the
                                    // column also adds rangeSpan: with the destination above,
                                    // offsets -3 and -1 and a span of 4, the end is (7, 8).
                                    if (orientation != null && orientation[i] == "HORIZONTAL") {
                                        actualRow = rangeRow
                                        actualCol = rangeCol
                                        if (destinationRange != null && destinationRange[i] != null) actualRow +=
                                            destinationRange[i]!!.getEndRow()
                                        if (destinationRange != null && destinationRange[i] != null) actualCol +=
                                            destinationRange[i]!!.getStartCol()
                                    } else {
                                        actualRow = rangeRow
                                        actualCol = rangeCol
                                        if (destinationRange != null && destinationRange[i] != null) actualRow +=
                                            destinationRange[i]!!.getStartRow()
                                        if (destinationRange != null && destinationRange[i] != null) actualCol += destinationRange[i]!!
                                            .getStartCol() + rangeSpan else actualCol += rangeSpan
                                    }
                                    sourceRange[i]!!.setEndRow(actualRow)
                                    sourceRange[i]!!.setEndCol(actualCol)
                                }
                                // Negative coordinates wrap from the far edge by adding the sheet
                                // limit; with maxPermittedRows of 1000, a start row of -2 becomes
                                // 998.
                                if (sourceRange[i]!!.getStartRow() < 0) sourceRange[i]!!.setStartRow(
                                    workbook.maxPermittedRows + sourceRange[i]!!.getStartRow()
                                )
                                if (sourceRange[i]!!.getEndRow() < 0) sourceRange[i]!!.setEndRow(
                                    workbook.maxPermittedRows + sourceRange[i]!!.getEndRow()
                                )
                                if (sourceRange[i]!!.getStartCol() < 0) sourceRange[i]!!.setStartCol(
                                    workbook.maxPermittedCols + sourceRange[i]!!.getStartCol()
                                )
                                if (sourceRange[i]!!.getEndCol() < 0) sourceRange[i]!!.setEndCol(
                                    workbook.maxPermittedCols + sourceRange[i]!!.getEndCol()
                                )
                                // The range is re-tagged with the current sheetId after each
                                // reference, so it carries any asn read for this entry.
                                sourceRange[i]!!.setSheetId(sheetId)
                            }
                        }
                    }
                }
            }
        }
        return sourceRange
    }


    /**
     * Works out which cells of each applied conditional-format range fall inside the visible
     * viewport or the frozen panes, and sends their indexes to updateAffectedCFCells. Without
     * viewport boundaries the list stays empty, but the listener is still called.
     */
    private fun predictModifiedCFRanges(appliedCFRange: JSONArray, sheet: Sheet) {
        val affectedCellsInSheet: MutableList<Any> = ArrayList()
        val viewportBoundaries = sheet.viewportBoundaries
        var frozenRange: Range<Any?>? = null
        if (viewportBoundaries != null) {
            val viewEndCol = viewportBoundaries.endCol


            /* Range containing between startrow to endrows and startcol to endcol of viewport */
            var viewRange: Range<Any?> = RangeImpl(
                viewportBoundaries.startRow, viewportBoundaries.startCol,
                viewportBoundaries.endRow, (viewEndCol / 8 + 1) * 8 - 1
            )
            // View ranges end at the last column of the 8-column block holding the viewport's end
            // column: an end column of 13 gives (13 / 8 + 1) * 8 - 1 = 15. The frozen end column
            // is rounded the same way and capped at freezeColumns - 1, so with 3 frozen columns it
            // is at most 2.
            val viewFreezeEndCol: Int =
                Math.min((viewportBoundaries.freezeEndCol / 8 + 1) * 8 - 1, sheet.freezeColumns - 1)

            /* Below if else is for getting frozenRange, range between freezestartrow to freezeendrow
            * and freezestartcol and freezeendcol
            * */
            if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) frozenRange = RangeImpl(
                viewportBoundaries.freezeStartRow, viewportBoundaries.freezeStartCol,
                viewportBoundaries.freezeEndRow, viewFreezeEndCol
            ) else if (sheet.freezeRows > 0) frozenRange = RangeImpl(
                viewportBoundaries.freezeStartRow, viewportBoundaries.freezeStartCol,
                viewportBoundaries.freezeEndRow, (viewportBoundaries.endCol / 8 + 1) * 8 - 1
            ) else if (sheet.freezeColumns > 0) frozenRange = RangeImpl(
                viewportBoundaries.startRow, viewportBoundaries.freezeStartCol,
                viewportBoundaries.endRow, viewFreezeEndCol
            )
            // With both rows and columns frozen, frozenRange starts as the corner pane; with only
            // rows frozen it covers the frozen rows across the rounded view width, and with only
            // columns frozen the view rows over the frozen columns. With no freezing it stays
            // null, so only the viewport clip runs.
            try {

                // Get applied cf ranges from response
                for (i in 0 until appliedCFRange.length()) {
                    // Each entry is [sR, sC, eR, eC]. Every clip intersects it with a pane by
                    // taking the max of the starts and the min of the ends, and an empty
                    // intersection produces no indexes because the loops in
                    // updateAffectedCellsList then run zero times.
                    val currentRange = appliedCFRange.getJSONArray(i)
                    val sR = currentRange.getInt(0)
                    val sC = currentRange.getInt(1)
                    val eR = currentRange.getInt(2)
                    val eC = currentRange.getInt(3)

                    /* If frozenRange and viewRange is different, the cf range belong to both
            *  frozen and view range.
            *  updateAffectedCellsList populates the affectedCellsInSheet list with
            *  visible cf cells. Two function call is for getting proper range intersection of frozen
            *  range and view range
            * */if (frozenRange != null) {
                        updateAffectedCellsList(
                            Math.max(sR, frozenRange.startRow),
                            Math.min(eR, frozenRange.endRow),
                            Math.max(sC, frozenRange.startCol),
                            Math.min(eC, frozenRange.endCol),
                            frozenRange, affectedCellsInSheet
                        )
                        // With both freezes, the corner pane is followed by the frozen-column
                        // strip over the viewport rows and the frozen-row strip over the view
                        // columns, which together cover all three frozen areas.
                        if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {     //Adding the freeze cells affected range in affectedCellsInSheet list
                            frozenRange = RangeImpl(
                                viewportBoundaries.startRow,
                                viewportBoundaries.freezeStartCol, viewportBoundaries.endRow, viewFreezeEndCol
                            )
                            updateAffectedCellsList(
                                Math.max(sR, frozenRange.startRow),
                                Math.min(eR, frozenRange.endRow),
                                Math.max(sC, frozenRange.startCol),
                                Math.min(eC, frozenRange.endCol),
                                frozenRange, affectedCellsInSheet
                            )
                            frozenRange = RangeImpl(
                                viewportBoundaries.freezeStartRow, viewportBoundaries.startCol,
                                viewportBoundaries.freezeEndRow, viewRange.endCol
                            )
                            updateAffectedCellsList(
                                Math.max(sR, frozenRange.startRow),
                                Math.min(eR, frozenRange.endRow),
                                Math.max(sC, frozenRange.startCol),
                                Math.min(eC, frozenRange.endCol),
                                frozenRange, affectedCellsInSheet
                            )
                            // frozenRange is reset to the corner pane so that the next entry
                            // starts from the same pane as this one did.
                            frozenRange = RangeImpl(
                                viewportBoundaries.freezeStartRow, viewportBoundaries.freezeStartCol,
                                viewportBoundaries.freezeEndRow, viewFreezeEndCol
                            )
                        }
                    }
                    // The viewport clip always runs; cells already added through an overlapping
                    // pane are skipped by updateAffectedCellsList.
                    updateAffectedCellsList(
                        Math.max(sR, viewportBoundaries.startRow),
                        Math.min(eR, viewportBoundaries.endRow),
                        Math.max(sC, viewportBoundaries.startCol),
                        Math.min(eC, (viewEndCol / 8 + 1) * 8 - 1),
                        viewRange, affectedCellsInSheet
                    )
                }
            } catch (e: JSONException) {
            }
        }

        listener.updateAffectedCFCells(
            affectedCellsInSheet,
            workbook.maxPermittedCols
        )
    }

    /**
     * Uses the same pane logic as predictModifiedCFRanges, but its ranges come from the changed
     * rows and columns of a cell-data update, and the result goes to updateAffectedCells.
     */
    private fun predictModifiedRange(
        rowData: JSONArray?,
        columnData: JSONObject?,
        sheet: Sheet
    ) {
        val affectedCellsInSheet: MutableList<Any> = ArrayList()
        var columnDataArray: JSONArray?
        var changedRowStartIndex: Int
        var changedRowCount: Int
        var changedColumnStartIndex: Int
        var changedColumnCount: Int
        val viewportBoundaries = sheet.viewportBoundaries
        var frozenRange: Range<Any?>? = null
        if (viewportBoundaries != null) {
            val viewEndCol = viewportBoundaries.endCol


            /* Range containing between startrow to endrows and startcol to endcol of viewport */
            var viewRange: Range<Any?> =
                RangeImpl<Any?>(viewportBoundaries.startRow,
                    viewportBoundaries.startCol, viewportBoundaries.endRow,
                    (viewEndCol / 8 + 1) * 8 - 1)
            val viewFreezeEndCol =
                Math.min((viewportBoundaries.freezeEndCol / 8 + 1) * 8 - 1, sheet.freezeColumns - 1)

            /* Below if else is for getting frozenRange, range between freezestartrow to freezeendrow
          * and freezestartcol and freezeendcol
           * */if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {
            frozenRange =
                RangeImpl(viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeStartCol,
                    viewportBoundaries.freezeEndRow, viewFreezeEndCol)
        } else if (sheet.freezeRows > 0) {
            frozenRange =
                RangeImpl(
                    viewportBoundaries.freezeStartRow,
                    viewportBoundaries.freezeStartCol,
                    viewportBoundaries.freezeEndRow,
                    (viewportBoundaries.endCol / 8 + 1) * 8 - 1
                )
        } else if (sheet.freezeColumns > 0) {
            frozenRange =
                RangeImpl(viewportBoundaries.startRow,
                    viewportBoundaries.freezeStartCol,
                    viewportBoundaries.endRow, viewFreezeEndCol)
        }

            try {
                /* Get changed cells from response,
           * and update affectedCellsInSheet list while passing through updateAffectedCellsList
          * */
                if (rowData != null) {
                    // rowData entries are [start row, row count, key]; the key selects from
                    // columnData an array of [start column, column count] pairs, and each row
                    // block is combined with each of its column blocks. A key missing from
                    // columnData throws JSONException, which the silent catch turns into an early
                    // stop.
                    for (i in 0 until rowData.length()) {
                        val currentRowObject = rowData.getJSONArray(i)
                        changedRowStartIndex = currentRowObject.getInt(0)
                        changedRowCount = currentRowObject.getInt(1)
                        columnDataArray =
                            if (columnData != null) columnData.getJSONArray(currentRowObject.getString(2)) else null
                        if (columnDataArray != null) {
                            for (j in 0 until columnDataArray.length()) {
                                val currentColumnData = columnDataArray.getJSONArray(j)
                                changedColumnStartIndex = currentColumnData.getInt(0)
                                changedColumnCount = currentColumnData.getInt(1)

                                /* If frozenRange and viewRange is different, the changed range belong to both
                                * frozen and view range.
                                * updateAffectedCellsList populates the affectedCellsInSheet list with
                                * visible changed cells. Two function call is for getting proper range intersection of frozen
                                * range and view range
                                * */if (frozenRange != null) {
                                    // Ends are computed as start + count and used inclusively, so
                                    // a block starting at row 4 with count 2 is clipped as rows
                                    // 4..6.
                                    updateAffectedCellsList(
                                        Math.max(changedRowStartIndex, frozenRange.startRow),
                                        Math.min(changedRowStartIndex + changedRowCount, frozenRange.endRow),
                                        Math.max(changedColumnStartIndex, frozenRange.startCol),
                                        Math.min(changedColumnStartIndex + changedColumnCount,
                                            frozenRange.endCol),
                                        frozenRange, affectedCellsInSheet)
                                    if (sheet.freezeColumns > 0 && sheet.freezeRows > 0) {     //Adding the freeze cells affected range in affectedCellsInSheet list
                                        frozenRange =
                                            RangeImpl(
                                                viewportBoundaries.startRow,
                                                viewportBoundaries.freezeStartCol,
                                                viewportBoundaries.endRow,
                                                viewFreezeEndCol)
                                        updateAffectedCellsList(
                                            Math.max(changedRowStartIndex, frozenRange.startRow),
                                            Math.min(changedRowStartIndex + changedRowCount, frozenRange.endRow),
                                            Math.max(changedColumnStartIndex, frozenRange.startCol),
                                            Math.min(changedColumnStartIndex + changedColumnCount,
                                                frozenRange.endCol),
                                            frozenRange, affectedCellsInSheet)
                                        frozenRange = RangeImpl(viewportBoundaries.freezeStartRow,
                                            viewportBoundaries.startCol,
                                            viewportBoundaries.freezeEndRow, viewRange.endCol)
                                        updateAffectedCellsList(
                                            Math.max(changedRowStartIndex, frozenRange.startRow),
                                            Math.min(changedRowStartIndex + changedRowCount, frozenRange.endRow),
                                            Math.max(changedColumnStartIndex, frozenRange.startCol),
                                            Math.min(changedColumnStartIndex + changedColumnCount,
                                                frozenRange.endCol),
                                            frozenRange, affectedCellsInSheet)
                                        // Restores the corner pane before the next column block,
                                        // as predictModifiedCFRanges does.
                                        frozenRange = RangeImpl(viewportBoundaries.freezeStartRow,
                                            viewportBoundaries.freezeStartCol,
                                            viewportBoundaries.freezeEndRow, viewFreezeEndCol)
                                    }


                                }
                                updateAffectedCellsList(
                                    Math.max(changedRowStartIndex, viewportBoundaries.startRow),
                                    Math.min(changedRowStartIndex + changedRowCount, viewportBoundaries.endRow),
                                    Math.max(changedColumnStartIndex, viewportBoundaries.startCol),
                                    Math.min(changedColumnStartIndex + changedColumnCount,
                                        (viewEndCol / 8 + 1) * 8 - 1),
                                    viewRange, affectedCellsInSheet)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
            }
        }
        // Called even when rowData is null or the viewport is unknown, in which case the list is
        // empty.
        listener.updateAffectedCells(affectedCellsInSheet, workbook.maxPermittedCols)
    }

    /**
     * Adds row * maxPermittedCols + col for every cell of the clipped rectangle that also lies
     * inside rng, skipping indexes already in the list. When startRow > endRow or startCol >
     * endCol the loops run zero times, so a clip outside the pane adds nothing. The contains check
     * scans the list, so the cost grows with list length times rectangle area.
     */
    private fun updateAffectedCellsList(startRow: Int, endRow: Int, startCol: Int, endCol: Int, rng: Range<*>?, document: MutableList<Any>) {
        for (i in startRow..endRow) {
            for (j in startCol..endCol) {
                if (rng != null && rng.containsRow(i) && rng.containsColumn(j)) {
                    // Example: with maxPermittedCols of 100, cell (3, 7) is stored as 307, the
                    // form that updateFaultyCells decodes.
                    val index = workbook.maxPermittedCols * i + j
                    if (!document.contains(index)) {
                        document.add(index)
                    }
                }
            }
        }
    }

    /**
     * Every field is optional: each numeric key present sets one property on a fresh
     * SheetImageImpl, and absent keys leave its defaults. Integer fields use getInt, so a
     * non-numeric value throws JSONException to the caller.
     */
    private fun parseImageObject(img: JSONObject): Image {
        val sheetImage: Image = SheetImageImpl()
        if (img.has(185.toString())) sheetImage.setZIndex(
            img.getInt(185.toString())
        )
        if (img.has(187.toString())) sheetImage.setWidth(
            img.getInt(187.toString())
        )
        if (img.has(186.toString())) sheetImage.setHeight(
            img.getInt(186.toString())
        )
        if (img.has(200.toString())) sheetImage.setActualWidth(
            img.getInt(200.toString())
        )
        if (img.has(199.toString())) sheetImage.setActualHeight(
            img.getInt(199.toString())
        )
        if (img.has(188.toString())) sheetImage.setStartRow(
            img.getInt(188.toString())
        )
        if (img.has(189.toString())) sheetImage.setStartCol(
            img.getInt(189.toString())
        )
        if (img.has(190.toString())) sheetImage.setRowDiff(
            img.getInt(190.toString())
        )
        if (img.has(191.toString())) sheetImage.setColDiff(
            img.getInt(191.toString())
        )
        if (img.has(192.toString())) sheetImage.setName(
            img.getString(192.toString())
        )
        if (img.has(194.toString())) sheetImage.setTextStyleName(
            img.getString(194.toString())
        )
        if (img.has(193.toString())) sheetImage.setImageStyleName(
            img.getString(193.toString())
        )
        // The URL is decoded as UTF-8, completed by listener.getCompleteUrl when it does not
        // contain an https scheme, and given the workbook's docId as an extra doc query parameter
        // when it names the remote image display path. An UnsupportedEncodingException leaves the
        // URL unset.
        if (img.has(195.toString())) {
            try {
                var imageUrl = URLDecoder.decode(
                    img.getString(195.toString()),
                    "UTF-8"
                )
                if (!imageUrl.contains("https://")) {
                    imageUrl = listener.getCompleteUrl(imageUrl)
                }
                // Remote image urls get the active document id appended
                if (imageUrl.contains("remoteImageDisplay.do")) imageUrl = imageUrl + "&" + "doc" + "=" + workbook.docId
                sheetImage.setUrl(imageUrl)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        if (img.has(196.toString())) sheetImage.setTitle(
            img.getString(196.toString())
        )
        if (img.has(197.toString())) sheetImage.setDescription(
            img.getString(197.toString())
        )
        if (img.has(198.toString())) sheetImage.setHyperLink(
            img.getString(198.toString())
        )
        if (img.has(201.toString())) sheetImage.setId(
            img.getInt(201.toString())
        )
        if (img.has(338.toString())) sheetImage.setSheetImageId(
            img.getInt(
                338.toString()
            )
        )
        if (img.has("sn")) {
            sheetImage.setSheetName(img.getString("sn"))
        }
        return sheetImage
    }

    /**
     * Expects [id, title, x, y, width, height, optional macro pair]. The sheet image id is derived
     * from the string id by OleUtilR.getIntValue, and a result of 0 is rejected with a
     * JSONException.
     */
    private fun parseButtonObject(sheet: Sheet, btn: JSONArray): Button {
        val button: Button = ButtonImpl()
        // 999 is only a default: the 76 and insert paths of updateImageAndButtonRanges replace it,
        // while moved, resized and modified buttons keep 999.
        button.setZIndex(999)
        val id = btn.getString(0)
        val imageId = OleUtilR.getIntValue(id)
        if (imageId == 0) {
            throw JSONException("ID CANT BE ZERO.. IT WILL MISMATCH WITH THE ORIGINAL IMAGE IDS")
        } else {
            button.setSheetImageId(imageId)
        }

        button.setButtonId(btn.getString(0))
        button.setTitle(btn.getString(1))

        // Update Button Location
        val x = btn.getInt(2)
        val y = btn.getInt(3)
        val top = y.toFloat()
        val left = x.toFloat()
        // x and y locate the button. getRowHeaderPosition and getColHeaderPosition find the row
        // and column that contain them, and rowDiff and colDiff keep the remaining offset inside
        // that cell; y = 130 landing in a row whose top is 120 gives rowDiff 10.
        button.setStartRow(sheet.getRowHeaderPosition(top))
        button.setStartCol(sheet.getColHeaderPosition(left))

        // Update Button Size
        val width = btn.getInt(4)
        val height = btn.getInt(5)
        button.setWidth(width)
        button.setHeight(height)
        button.setRowDiff(y - sheet.getRowTop(button.getStartRow()).toInt())
        button.setColDiff(x - sheet.getColumnLeft(button.getStartCol()).toInt())
        // A seventh element is read as a pair, and only when its first string is "Macros" is the
        // second added as a macro name.
        if (btn.length() >= 7) {
            val macrosObj = btn.getJSONArray(6)
            if (macrosObj.getString(0) == "Macros") {
                val macroName = macrosObj.getString(1)
                button.addMacro(macroName)
            }
        }
        return button
    }

    /**
     * Only "lr-tb" and "rl-tb" change the sheet's direction; any other value, null included,
     * leaves it unchanged, yet setChangeDirection(true) is called in every case.
     */
    override fun updateGridDirection(direction: String?) {
        if (direction == "lr-tb") {
            // Left to right
            sheet.setRtl(false)
        } else if (direction == "rl-tb") {
            // Right to left
            sheet.setRtl(true)
        }
        listener.setChangeDirection(true)
    }

    override fun onComplete() {
    }


}
