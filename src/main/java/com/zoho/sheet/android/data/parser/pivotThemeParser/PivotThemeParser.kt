/*
 * Computes the styling of each cell of a pivot table from a theme template. For every cell in the
 * pivot's target range, it layers the JSON styles of each template element that covers the cell,
 * then turns the result into theme colors and border properties stored on the pivot. parseTheme
 * drives the walk, and constructStyle merges one element's fill, border color, alignment and
 * borders into a five-slot working array. getBorderObj turns a border type code into side strings,
 * and computeColorFromTint converts the finished array into a PivotStyleValues. The working array
 * is shared by all elements of one cell, so element order decides which values win.
 */
package com.zoho.sheet.android.data.parser.pivotThemeParser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyleHolder
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotStyleValues
import com.zoho.sheet.android.data.workbook.style.Border
import com.zoho.sheet.android.data.workbook.themes.ThemeValues

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the workbook's theme and template lookups, and reads and writes the pivot's target,
 * template style and per-cell style array.
 */
class PivotThemeParser constructor(val workbook: Workbook, private val pivotObj: Pivot) {

    companion object {
        /**
         * The position of each name is the case number handled in parseTheme's when block, and it
         * is also the layering order. For a cell in both the first column and the header row,
         * FIRST_COLUMN (1) is merged before HEADER_ROW (3), so the header's valid colors overwrite
         * the column's.
         */
        val pivotElements = arrayOf("WHOLE_TABLE", "FIRST_COLUMN", "GRAND_TOTAL_COLUMN", "HEADER_ROW",
                "DATA_RANGE", "FIRST_HEADER_CELL", "REPORTFILTERLABELS", "REPORT_FILTER_VALUES",
                "C_ROW_SUBHEADING", "C_COLUMN_SUBHEADING", "C_HEADER_BLOCK_ROW", "C_SUBTOTAL_ROW",
                "C_SUBTOTAL_COLUMN", "C_SUBTOTALCELL_ROW", "GRAND_TOTAL_ROW")
    }

    /**
     * Builds and stores a PivotStyleValues for every cell of the pivot target, or stores nothing
     * when the template, theme or ranges are unavailable. Any exception is printed and stops the
     * walk, leaving the cells processed so far in place.
     */
    fun parseTheme() {

        try {
            val themeValues: ThemeValues? = workbook.theme

            val target = pivotObj.target
            val pivotTemplateStyle = pivotObj.pivotTemplateStyle
            val pivotTemplateId = pivotObj.pivotTemplateId

            var style: JSONObject? = null
            if (pivotTemplateId != null) {
                // The template JSON maps element names such as WHOLE_TABLE or ROW_SUBHEADING_2 to
                // style arrays that constructStyle reads.
                style = PivotElementParserHelper.getTheme(workbook, pivotTemplateId)
            }
            var cellRange: JSONArray? = null
            var defaultRange: JSONArray? = null

            if (pivotTemplateStyle != null) {
                // Both ranges are read by position as start row, start column, end row, end
                // column. gridRange spans the whole pivot and dfRange spans the data cells.
                cellRange = pivotTemplateStyle!!.gridRange
                defaultRange = pivotTemplateStyle!!.dfRange
            }

            // finding the var color
            var color = "TEXT2"
            if (pivotTemplateId != null)
                // The variant color is a theme color name used by computeColorFromTint as the base
                // for fills and borders; TEXT2 is used when the template gives none.
                color = PivotElementParserHelper.getVariantColor(pivotTemplateId) ?: "TEXT2"
            // Every later step dereferences these values, so missing, empty or colorless input
            // ends parsing before the style array is created.
            if (pivotTemplateStyle == null || pivotTemplateId == null || cellRange == null
                    || cellRange!!.length() == 0 || style == null || style!!.length() == 0
                    || color.isEmpty() || themeValues == null
                    || themeValues!!.colors.isEmpty()) {
                return
            }

        // Each cell is stored at its offset from the target start, so offsets run from 0 to endRow
        // - startRow and from 0 to endCol - startCol.
        pivotObj.initStyleArray(target.rowSpan + 1, target.colSpan + 1)
        for (windowFirstRow in target.startRow..target.endRow) {
            for (windowFirstCol in target.startCol..target.endCol) {
                // A fresh working array per cell. Slot 0 holds the fill object, 1 the border color
                // object, 2 the horizontal alignment, 3 the vertical alignment and 4 the four side
                // border strings.
                var pivotStyle = JSONArray()
                for (i in pivotElements.indices) {
                    // An element's style is layered in only when checkBoundary accepts this cell
                    // for it. The bounds passed to constructStyle below only affect where that
                    // element's borders fall.
                    if (PivotElementParserHelper.checkBoundary(pivotObj, pivotTemplateStyle, style!!, windowFirstRow, windowFirstCol, pivotElements[i])) {

                        when (i) {
                            // Each case's continue moves on to the next element, so one cell can
                            // collect styles from many elements in turn.
                            0 -> {
                                pivotStyle = constructStyle(style!!, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        cellRange!!.getInt(0), cellRange!!.getInt(1), cellRange!!.getInt(2), cellRange!!.getInt(3))
                                continue
                            }

                            1 -> {
                                // The first column spans from the grid's first column up to the
                                // column just before the data range. For example, with a grid
                                // starting at column 2 and data at column 4, its bounds are
                                // columns 2 to 3.
                                pivotStyle = constructStyle(style!!, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        cellRange!!.getInt(0), cellRange!!.getInt(1), cellRange!!.getInt(2), defaultRange!!.getInt(1) - 1)
                                continue
                            }

                            2 -> {
                                // The grand total column is the last grid column alone, from the
                                // grid's first row to its last.
                                pivotStyle = constructStyle(style!!, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        cellRange!!.getInt(0), cellRange!!.getInt(3), cellRange!!.getInt(2), cellRange!!.getInt(3))
                                continue
                            }

                            3 -> {
                                // The header rows run from the grid's top down to the row just
                                // above the data range.
                                pivotStyle = constructStyle(style!!, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        cellRange!!.getInt(0), cellRange!!.getInt(1), defaultRange!!.getInt(0) - 1, cellRange!!.getInt(3))
                                continue
                            }
                            4 -> {
                                pivotStyle = constructStyle(style!!, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        defaultRange!!.getInt(0), defaultRange!!.getInt(1), defaultRange!!.getInt(2), defaultRange!!.getInt(3))
                                continue
                            }

                            5 -> {
                                // The first header cell block stops two rows above the data range
                                // and one column left of it.
                                pivotStyle = constructStyle(style, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        cellRange!!.getInt(0), cellRange!!.getInt(1), defaultRange!!.getInt(0) - 2, defaultRange!!.getInt(1) - 1)
                                continue
                            }

                            6 -> {
                                // Report filter labels sit in the grid's first column, from the
                                // page filter start row down to two rows above the grid. Their
                                // values use the next column.
                                pivotStyle = constructStyle(style, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        pivotTemplateStyle.pageFilterStartRow, cellRange!!.getInt(1), cellRange!!.getInt(0) - 2, cellRange!!.getInt(1))
                                continue
                            }

                            7 -> {
                                pivotStyle = constructStyle(style, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        pivotTemplateStyle.pageFilterStartRow, cellRange!!.getInt(1) + 1, cellRange!!.getInt(0) - 2,
                                        cellRange!!.getInt(1) + 1)
                                continue
                            }

                            8 -> {
                                // rowSeq is the 1-based column position inside the grid. From 4 on
                                // it alternates between 2 and 3: column position 4 gives 4 % 2 + 2
                                // = 2 and 5 gives 3. Positions 1 to 3 use their own key.
                                var rowSeq = windowFirstCol - cellRange!!.getInt(1) + 1
                                if (rowSeq >= 4)
                                    rowSeq = rowSeq % 2 + 2
                                val key = "ROW_SUBHEADING_$rowSeq"
                                if (style.has(key)) {
                                    // The bounds are this single column across the data range's
                                    // rows, so border types draw relative to that column strip.
                                    pivotStyle = constructStyle(style, pivotStyle, key, windowFirstRow, windowFirstCol,
                                            defaultRange!!.getInt(0), windowFirstCol, defaultRange.getInt(2), windowFirstCol)
                                }
                                continue
                            }

                            9 -> {
                                // The same 1, 2, 3, then alternating 2 and 3 sequence, counted by
                                // row position inside the grid. It applies across the data range's
                                // columns in this one row.
                                var seq = windowFirstRow - cellRange!!.getInt(0) + 1
                                if (seq >= 4)
                                    seq = seq % 2 + 2
                                val key = "COLUMN_SUBHEADING_$seq"
                                if (style.has(key))
                                    pivotStyle = constructStyle(style, pivotStyle, key, windowFirstRow, windowFirstCol,
                                            windowFirstRow, defaultRange!!.getInt(1), windowFirstRow, defaultRange.getInt(3))
                                continue
                            }

                            10 -> {
                                val rowHeaderRange = pivotTemplateStyle.rowHeaderRangeMap
                                // Keys are level numbers stored as strings. A key that is not an
                                // integer makes toInt throw, which ends the whole parse through
                                // the outer catch.
                                val keys = rowHeaderRange!!.keys()
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    // levels beyond the third alternate between style 2 and 3
                                    val index = if (key.toInt() + 1 <= 3) key.toInt() + 1 else (key.toInt() + 1) % 2 + 2
                                    val headerKey = "HEADER_BLOCK_ROW_$index"
                                    if (style.has(headerKey)) {
                                        val jsonAry = rowHeaderRange.getJSONArray(key)
                                        // Only ranges with exactly four entries are checked. The
                                        // cell gets the level's style only when it lies inside a
                                        // range, and that range becomes the border bounds.
                                        for (eachRowRange in 0 until jsonAry.length()) {
                                            val range = jsonAry.getJSONArray(eachRowRange)
                                            if (range.length() > 0 && range.length() == 4)
                                                if (windowFirstRow >= range.getInt(0) && windowFirstRow <= range.getInt(2) &&
                                                        windowFirstCol >= range.getInt(1) && windowFirstCol <= range.getInt(3))
                                                    pivotStyle = constructStyle(style, pivotStyle, headerKey, windowFirstRow, windowFirstCol,
                                                            range.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
                                        }
                                    }
                                }
                                continue
                            }

                            11 -> {
                                // Same level-to-key mapping and range test as the header blocks,
                                // with SUBTOTAL_ROW keys: level 0 gives SUBTOTAL_ROW_1 and level 4
                                // gives (4 + 1) % 2 + 2 = 3.
                                val subTotalRow = pivotTemplateStyle.subTotalRowMap
                                val subRowKeys = subTotalRow!!.keys()
                                while (subRowKeys.hasNext()) {
                                    val key = subRowKeys.next()
                                    val index = if (key.toInt() + 1 <= 3) key.toInt() + 1 else (key.toInt() + 1) % 2 + 2
                                    val subTotalKey = "SUBTOTAL_ROW_$index"
                                    if (style.has(subTotalKey)) {
                                        val jsonAry = subTotalRow.getJSONArray(key)
                                        for (eachSubRowRange in 0 until jsonAry.length()) {
                                            val range = jsonAry.getJSONArray(eachSubRowRange)
                                            if (range.length() > 0 && range.length() == 4)
                                                if (windowFirstRow >= range.getInt(0) && windowFirstRow <= range.getInt(2) &&
                                                        windowFirstCol >= range.getInt(1) && windowFirstCol <= range.getInt(3))
                                                    pivotStyle = constructStyle(style, pivotStyle, subTotalKey, windowFirstRow, windowFirstCol,
                                                            range.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
                                        }
                                    }
                                }
                                continue
                            }

                            12 -> {
                                // Same scheme for subtotal columns, read from the column map into
                                // SUBTOTAL_COLUMN keys.
                                val subTotalCol = pivotTemplateStyle.subTotalColMap
                                val subColKeys = subTotalCol!!.keys()
                                while (subColKeys.hasNext()) {
                                    val key = subColKeys.next()
                                    val index = if (key.toInt() + 1 <= 3) key.toInt() + 1 else (key.toInt() + 1) % 2 + 2
                                    val subTotalKey = "SUBTOTAL_COLUMN_$index"
                                    if (style.has(subTotalKey)) {
                                        val jsonAry = subTotalCol.getJSONArray(key)
                                        for (eachSubRowRange in 0 until jsonAry.length()) {
                                            val range = jsonAry.getJSONArray(eachSubRowRange)
                                            if (range.length() > 0 && range.length() == 4)
                                                if (windowFirstRow >= range.getInt(0) && windowFirstRow <= range.getInt(2) &&
                                                        windowFirstCol >= range.getInt(1) && windowFirstCol <= range.getInt(3))
                                                    pivotStyle = constructStyle(style, pivotStyle, subTotalKey, windowFirstRow, windowFirstCol,
                                                            range.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
                                        }
                                    }
                                }
                                continue
                            }

                            13 -> {
                                // Same scheme for subtotal cells, with SUBTOTALCELL_ROW keys; the
                                // shared continue after the when block moves on to the next
                                // element.
                                val subTotalCell = pivotTemplateStyle.subTotalCellMap
                                val subRowCellKeys = subTotalCell!!.keys()
                                while (subRowCellKeys.hasNext()) {
                                    val key = subRowCellKeys.next()
                                    val index = if (key.toInt() + 1 <= 3) key.toInt() + 1 else (key.toInt() + 1) % 2 + 2
                                    val subTotalKey = "SUBTOTALCELL_ROW_$index"
                                    if (style.has(subTotalKey)) {
                                        val jsonAry = subTotalCell.getJSONArray(key)
                                        for (eachSubRowRange in 0 until jsonAry.length()) {
                                            val range = jsonAry.getJSONArray(eachSubRowRange)
                                            if (range.length() > 0 && range.length() == 4)
                                                if (windowFirstRow >= range.getInt(0) && windowFirstRow <= range.getInt(2) &&
                                                        windowFirstCol >= range.getInt(1) && windowFirstCol <= range.getInt(3))
                                                    pivotStyle = constructStyle(style, pivotStyle, subTotalKey, windowFirstRow, windowFirstCol,
                                                            range.getInt(0), range.getInt(1), range.getInt(2), range.getInt(3))
                                        }
                                    }
                                }
                            }
                            14 -> {
                                // The grand total row is the grid's last row alone, spanning the
                                // grid's columns.
                                pivotStyle = constructStyle(style, pivotStyle, pivotElements[i], windowFirstRow, windowFirstCol,
                                        cellRange!!.getInt(2), cellRange!!.getInt(1), cellRange!!.getInt(2), cellRange!!.getInt(3))
                                continue
                            }
                        }
                        continue
                    }
                }
                // The merged working array for this cell is resolved into concrete colors,
                // alignment and border properties.
                val customStyle = PivotStyleHolder(windowFirstRow, windowFirstCol, computeColorFromTint(style, windowFirstRow, windowFirstCol, pivotStyle, themeValues, color))
                // Stored at the cell's offset from the target start, matching the size given to
                // initStyleArray.
                pivotObj.addStyleToArray(windowFirstRow - target.startRow, windowFirstCol - target.startCol, customStyle)
            }
        }
    }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Merges one named element's style into the cell's working array and returns that same array.
     * Values already there from earlier elements stay unless this element supplies a replacement.
     */
    private fun constructStyle(style: JSONObject, generatedPivotStyle: JSONArray, styleName: String,
                               row: Int, col: Int, startRow: Int, startCol: Int, endRow: Int, endCol: Int): JSONArray {

        // The element's array holds a fill object, an optional border color object, an optional
        // alignment string and an optional list of border entries.
        val styleArray = style.getJSONArray(styleName)
        // Colors replace earlier ones only when isColorValid accepts them, so an element without a
        // usable color keeps the color of an element merged earlier.
        if (PivotElementParserHelper.isColorValid(styleArray.getJSONObject(0)))
            generatedPivotStyle.put(0, styleArray.getJSONObject(0))
        if (styleArray.length() > 1) {
            if (PivotElementParserHelper.isColorValid(styleArray.getJSONObject(1)))
                generatedPivotStyle.put(1, styleArray.getJSONObject(1))
        }
        if (styleArray.length() > 2) {
            if (styleArray.getString(2) != null && styleArray.getString(2).isNotEmpty())
                generatedPivotStyle.put(2, styleArray.getString(2))
        }
        // Slot 3 is reset on every merge. It becomes center only for HEADER_ROW and null for all
        // other elements, so any element merged after HEADER_ROW on the same cell clears the
        // centering.
        generatedPivotStyle.put(3, if (styleName.equals("HEADER_ROW")) "center" else null)

        if (styleArray.length() >= 4) {
            val bordersAry = styleArray.getJSONArray(3)
            // The side array in slot 4 is created once per cell and then reused. A side left unset
            // by this element therefore keeps an earlier element's border.
            if (generatedPivotStyle.length() <= 4 || generatedPivotStyle.getJSONArray(4) == null)
                generatedPivotStyle.put(4, JSONArray())
            var finalBordAry = JSONArray()
            for (borderItr in 0 until bordersAry.length()) {
                if (bordersAry.getJSONObject(borderItr) != null && bordersAry.getJSONObject(borderItr).length() > 0) {
                    val borderObj = bordersAry.getJSONObject(borderItr)
                    // Entries without a type use 0, which getBorderObj treats as no border. Empty
                    // entries are skipped entirely.
                    val type = if (bordersAry.getJSONObject(borderItr).has("type")) bordersAry.getJSONObject(borderItr).getInt("type") else 0
                    finalBordAry = getBorderObj(borderObj, type, finalBordAry, row, col, startRow, startCol, endRow, endCol)
                }
            }

            // Sides this element drew overwrite slot 4. A null that already exists at a position
            // is replaced by an empty string, and computeColorFromTint skips both null and empty
            // sides.
            for (index in 0..3) {
                if (finalBordAry.length() > index && !finalBordAry.isNull(index) && finalBordAry.getString(index) != null) {
                    generatedPivotStyle.getJSONArray(4).put(index, finalBordAry.getString(index))
                }
                if (generatedPivotStyle.getJSONArray(4).length() > index && (generatedPivotStyle.getJSONArray(4).isNull(index) || generatedPivotStyle.getJSONArray(4).getString(index) == null))
                    generatedPivotStyle.getJSONArray(4).put(index, "")
            }

        }

        return generatedPivotStyle
    }

    // Border slots: 0 left, 1 right, 2 top, 3 bottom
    private fun getBorderObj(border: JSONObject, type: Int, borderarr: JSONArray, row: Int, col: Int, startRow: Int, startCol: Int, endRow: Int, endCol: Int): JSONArray {
        // Writes the border entry into the side slots of borderarr only when the cell lies inside
        // the given bounds. Composite types call back into this method with simpler types, so
        // every nested write is checked against the same or narrower bounds.
        if (row >= startRow && row <= endRow && col >= startCol && col <= endCol) {

            var tint = 0.0f
            if (border.has("tint"))
                tint = border.getDouble("tint").toFloat()
            val color = if (border.has("color")) border.getString("color") else "#00000"
            val bStyle = if (border.has("bStyle")) border.getString("bStyle").trim() else "1 none"
            // Side strings take the form style, color, tint separated by spaces, and
            // computeColorFromTint parses them back with Border.BorderProperties.
            val style = "$bStyle $color $tint"
            when (type) {
                13 // left edge of the range
                -> if (col == startCol) borderarr.put(0, style)
                14 // right edge of the range
                -> if (col == endCol) borderarr.put(1, style)
                15 // left and right edges
                -> {
                    getBorderObj(border, 13, borderarr, row, col, startRow, startCol, endRow, endCol)
                    getBorderObj(border, 14, borderarr, row, col, startRow, startCol, endRow, endCol)
                }
                16 // top edge of the range
                -> if (row == startRow) borderarr.put(2, style)
                17 // bottom edge of the range
                -> if (row == endRow) borderarr.put(3, style)
                18 // top and bottom edges
                -> {
                    getBorderObj(border, 16, borderarr, row, col, startRow, startCol, endRow, endCol)
                    getBorderObj(border, 17, borderarr, row, col, startRow, startCol, endRow, endCol)
                }
                19 // all around
                -> {
                    getBorderObj(border, 15, borderarr, row, col, startRow, startCol, endRow, endCol)
                    getBorderObj(border, 18, borderarr, row, col, startRow, startCol, endRow, endCol)
                }
                20 // left edge and right side of every cell
                -> {
                    getBorderObj(border, 13, borderarr, row, col, startRow, startCol, endRow, endCol)
                    borderarr.put(1, style)
                }
                // Left edge and every cell's right side (type 20), plus the top and bottom edges
                // of the range.
                21
                -> {
                    getBorderObj(border, 20, borderarr, row, col, startRow, startCol, endRow, endCol)
                    getBorderObj(border, 18, borderarr, row, col, startRow, startCol, endRow, endCol)
                }
                22 // top edge and bottom side of every cell
                -> {
                    getBorderObj(border, 16, borderarr, row, col, startRow, startCol, endRow, endCol)
                    borderarr.put(3, style)
                }
                // Top edge and every cell's bottom side (type 22), plus the left and right edges
                // of the range.
                23
                -> {
                    getBorderObj(border, 22, borderarr, row, col, startRow, startCol, endRow, endCol)
                    getBorderObj(border, 15, borderarr, row, col, startRow, startCol, endRow, endCol)
                }
                24 //inside boundaries
                -> {
                    // Draws the lines between cells only. For rows 3 to 5, rows 3 and 4 get a
                    // bottom border and row 5 gets none; a single row or column range gets no line
                    // in that direction.
                    if (!PivotElementParserHelper.isSingleRow(startRow, endRow) && row < endRow) {
                        borderarr.put(3, style)
                    }
                    if (!PivotElementParserHelper.isSingleCol(startCol, endCol) && col < endCol) {
                        borderarr.put(1, style)
                    }
                }
                25 // every side of every cell
                -> {
                    borderarr.put(0, style)
                    borderarr.put(1, style)
                    borderarr.put(2, style)
                    borderarr.put(3, style)
                }
                // Types 113 to 116 set one side on every cell inside the bounds, with no edge
                // test.
                113 -> borderarr.put(0, style)
                114 -> borderarr.put(1, style)
                115 -> borderarr.put(2, style)
                116 -> borderarr.put(3, style)
                119 //inside vertical borders all
                -> {
                    if (!PivotElementParserHelper.isSingleCol(startCol, endCol)) {
                        // With the bounds narrowed to the inner columns, type 13 puts a left
                        // border only on the second column. The right side is then added to every
                        // column but the last. For columns 2 to 5, column 3 gets a left side and
                        // columns 2, 3 and 4 get a right side.
                        getBorderObj(border, 13, borderarr, row, col, startRow, startCol + 1, endRow, endCol - 1)
                    }
                    if (col < endCol) {
                        borderarr.put(1, style)
                    }
                }
                120 //inside horizontal borders all
                -> {
                    if (!PivotElementParserHelper.isSingleRow(startRow, endRow)) {
                        // The row version of the same rule: the second row gets a top side, and
                        // every row but the last gets a bottom side.
                        getBorderObj(border, 16, borderarr, row, col, startRow + 1, startCol, endRow - 1, endCol)
                    }
                    if (row < endRow) {
                        borderarr.put(3, style)
                    }
                }
                else -> {
                }
            }
        }
        return borderarr
    }

    /**
     * Turns the merged working array into final values. Missing slots become null alignments and
     * empty colors, and each drawn side becomes a Border.BorderProperties.
     */
    private fun computeColorFromTint(style: JSONObject, row: Int, col: Int, generatedPivotStyle: JSONArray, themeValues: ThemeValues, themeColor: String): PivotStyleValues {

        var fgcolor: String? = null
        var bordColor: String? = null
        var horizontalAlign: String? = null
        var verticalAlign: String? = null
        var bgObj: JSONObject? = null
        var borderObj: JSONObject? = null
        // Each slot is read only if the array reaches it and the slot is not null, because earlier
        // merges may have left gaps or never reached later indexes.
        if (generatedPivotStyle.length() > 0 && !generatedPivotStyle.isNull(0))
            bgObj = generatedPivotStyle.getJSONObject(0)

        if (generatedPivotStyle.length() > 1 && !generatedPivotStyle.isNull(1))
            borderObj = generatedPivotStyle.getJSONObject(1)

        if (generatedPivotStyle.length() > 2 && !generatedPivotStyle.isNull(2))
            horizontalAlign = generatedPivotStyle.getString(2)
        if (generatedPivotStyle.length() > 3 && !generatedPivotStyle.isNull(3))
            verticalAlign = generatedPivotStyle.getString(3)
        var borders: JSONArray? = null
        if (generatedPivotStyle.length() > 4 && !generatedPivotStyle.isNull(4))
            borders = generatedPivotStyle.getJSONArray(4)


        // The fill starts as the variant theme color. A themeColor on the fill object replaces it
        // with that theme entry, and an empty or unknown name gives an empty color. A tint is then
        // applied with findVariant, but only to a non-empty color.
        if (bgObj != null && bgObj!!.length() > 0) {
            fgcolor = themeValues.colors[themeColor]
            if (fgcolor == null)
                fgcolor = ""
            if (bgObj!!.has("themeColor") && !bgObj!!.isNull("themeColor")) {
                val bgthemeColor = bgObj!!.getString("themeColor")
                if (bgthemeColor == null || bgthemeColor.isEmpty())
                    fgcolor = ""
                else
                    fgcolor = themeValues.colors[bgthemeColor]
                if (fgcolor == null)
                    fgcolor = ""
            }
            if (bgObj!!.has("tint") && fgcolor.isNotEmpty()) {
                val tint = bgObj!!.getDouble("tint").toFloat()
                fgcolor = WorkbookUtil.findVariant(fgcolor, tint)
            }
        } else
            fgcolor = ""

        // The border color follows the same steps as the fill, starting from the object in slot 1.
        if (borderObj != null && borderObj.length() > 0) {
            bordColor = themeValues.colors[themeColor]
            if (bordColor == null)
                bordColor = ""
            if (borderObj.has("themeColor") && !borderObj.isNull("themeColor")) {
                val bordthemeColor = borderObj.getString("themeColor")
                if (bordthemeColor == null || bordthemeColor.isEmpty())
                    bordColor = ""
                else
                    bordColor = themeValues.colors[bordthemeColor]
                if (bordColor == null)
                    bordColor = ""
            }
            if (borderObj.has("tint") && bordColor.isNotEmpty()) {
                val tint = borderObj.getDouble("tint").toFloat()
                bordColor = WorkbookUtil.findVariant(bordColor, tint)
            }
        } else
            bordColor = ""

        // border array
        val borderPropertie = arrayOfNulls<Border.BorderProperties>(4)
        // Sides are stored in the order left, right, top, bottom, matching the slots getBorderObj
        // writes. Null, empty and exact none strings leave that side null.
        if (borders != null && borders!!.length() > 0) {
            val left = if (borders!!.length() > 0 && !borders!!.isNull(0)) borders!!.getString(0) else null
            val right = if (borders!!.length() > 1 && !borders!!.isNull(1)) borders!!.getString(1) else null
            val top = if (borders!!.length() > 2 && !borders!!.isNull(2)) borders!!.getString(2) else null
            val bottom = if (borders!!.length() > 3 && !borders!!.isNull(3)) borders!!.getString(3) else null
            var value: Border.BorderProperties?

            if (left != null && !left.isEmpty() && "" != left && "none" != left) {
                value = Border.BorderProperties(left)
                // The parsed side color is replaced by the variant theme color, or black when the
                // theme lacks that name, and then shaded by the side's tint. As a result, every
                // drawn side shares the variant color.
                value.color = themeValues.colors[themeColor] ?: "#000000"
                value.color = WorkbookUtil.findVariant(value.color!!, value.tint)
                borderPropertie[0] = value
            }

            if (right != null && !right.isEmpty() && "" != right && "none" != right) {
                value = Border.BorderProperties(right)
                value.color = themeValues.colors[themeColor] ?: "#000000"
                value.color = WorkbookUtil.findVariant(value.color!!, value.tint)
                borderPropertie[1] = value
            }

            if (top != null && !top.isEmpty() && "" != top && "none" != top) {
                value = Border.BorderProperties(top)
                value.color = themeValues.colors[themeColor] ?: "#000000"
                value.color = WorkbookUtil.findVariant(value.color!!, value.tint)
                borderPropertie[2] = value
            }

            if (bottom != null && !bottom.isEmpty() && "" != bottom && "none" != bottom) {
                value = Border.BorderProperties(bottom)
                value.color = themeValues.colors[themeColor] ?: "#000000"
                value.color = WorkbookUtil.findVariant(value.color!!, value.tint)
                borderPropertie[3] = value
            }
        }

        // fgcolor and bordColor are never null here: every branch above ends with a theme color, a
        // tinted variant or an empty string.
        return PivotStyleValues(fgcolor, bordColor, horizontalAlign, verticalAlign, borderPropertie)
    }
}
