/*
 * Helpers for the spreadsheet grid reader, all in the companion object: they work out which cell
 * blocks the visible viewport still needs, parse cell references and CSS-style colours, choose
 * cell alignment, and measure selections. The fetch path starts in getScrollRanges. It takes
 * per-pane bounds from getSheetBoundaryList, cuts them around hidden rows and columns, turns each
 * piece into a JSON request with getBoundary, and appends sparkline source requests through
 * getSparklineRanges. getScrollRanges reads and replaces sheet.lastUpdatedViewport, so an
 * unchanged pane is not requested twice. The pixel conversions read the device density from the
 * SpreadsheetHolder singleton.
 */
package com.zoho.sheet.android.reader

import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.httpclient.Util
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.ZSLogger

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import java.util.Random
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class GridUtils {

    companion object {

        const val TAG = "GridUtils"

    /**
     * Method to multiply the given value with device density and zoom value
     */
        fun multiplyFactor(value: Float, zoomVal: Float): Float {
            // Example: value 10 at density 2 and zoom 1.5 gives 10 * 2 * 1.5 = 30 pixels.
            val spreadsheetHolder = SpreadsheetHolder.getInstance()
            return value * spreadsheetHolder.deviceDensity * zoomVal
        }

    /**
     * Method to divide the given value with device density and zoom value
     */
        fun divideFactor(value: Float, zoomVal: Float): Float {
            val spreadsheetHolder = SpreadsheetHolder.getInstance()
            // Undoes multiplyFactor: 30 / 2 / 1.5 gives back 10. A zero density or zoom gives
            // Infinity or NaN under float division rather than an exception.
            return value / (spreadsheetHolder.deviceDensity) / zoomVal
        }

        /**
         * Builds one JSON request object per visible, non-hidden block of every pane whose bounds
         * changed since the last call, then adds sparkline requests. As a side effect it stores
         * the new pane ranges in sheet.lastUpdatedViewport, so a repeat call with the same
         * viewport returns an empty array unless isSheetFaulty is true.
         */
        fun getScrollRanges(sheet: Sheet, isSheetFaulty: Boolean, workbook: Workbook, viewportBoundaries:ViewportBoundaries): JSONArray {
            // Collects only the panes requested in this call. It replaces the sheet's stored
            // viewport at the end, and only if at least one pane was added.
            val rangeMap = ViewportBoundaries()
            val lastUpdatedViewport = sheet.lastUpdatedViewport
            val map = getSheetBoundaryList(sheet, viewportBoundaries)
            val setArray = JSONArray()
            for ((key, boundArray) in map) {
                val boundaryWrapArray = JSONArray()
                val boundaryColArray = JSONArray()
                val top = boundArray[0]
                val bottom = boundArray[1]
                val left = boundArray[2]
                // Rounds the right edge up to the last column of its 8-column block, which lines
                // up with the 8-column grouping in fillDummyMissed. Example: 13 becomes (1 + 1) *
                // 8 - 1 = 15, and 16 becomes 23.
                val right = (boundArray[3] / 8 + 1) * 8 - 1

                // A negative bound in any of the four positions drops the whole pane, for example
                // a freeze pane whose bounds are unset.
                if (top < 0 || left < 0 || bottom < 0 || right < 0) {
                    continue
                }
                // A pane whose rounded range equals the one stored last time is skipped, unless
                // the sheet is marked faulty, which forces a full refetch.
                if (lastUpdatedViewport != null && lastUpdatedViewport.getRangesfromMap(key) != null) {
                    val range = lastUpdatedViewport.getRangesfromMap(key)!!
                    if (range.isEquals(RangeImpl<Any>(top, left, bottom, right)) && !isSheetFaulty) {
                        continue
                    }
                }

                rangeMap.addRangestoMap(key, RangeImpl(top, left, bottom, right))
                rangeMap.addTotalRangesToMap(key, RangeImpl(top, left, bottom, right))

                // Splits rows top..bottom into visible bands. Example: top 0, bottom 20, next
                // hidden row 5 and next visible row after 4 being 7 give bands 0..4 and 7..20. A
                // next-hidden value of -1 or one past bottom ends the loop with a band that
                // reaches bottom.
                var startRow = top
                while (startRow <= bottom) {
                    if (sheet.getNextHiddenRow(startRow) == -1 || sheet.getNextHiddenRow(startRow) > bottom) {
                        boundaryWrapArray.put(RangeImpl<Any>(startRow, left, bottom, right))

                        break
                    } else {
                        val prevVisibleRow = sheet.getNextHiddenRow(startRow) - 1
                        boundaryWrapArray.put(RangeImpl<Any>(startRow, left, prevVisibleRow, right))
                        startRow = if (sheet.getNextVisibleRow(prevVisibleRow) != -1) {
                            sheet.getNextVisibleRow(prevVisibleRow)
                        } else {
                            // When no visible row follows, the loop jumps to the last permitted
                            // row index instead of looping on the same start row.
                            workbook.getMaxPermittedRows() - 1
                        }
                    }
                }

                if (boundaryWrapArray.length() > 0) {
                    val boundaryWrapArrayLength = boundaryWrapArray.length()
                    var eachWrappedRange: Range<*>
                    // Each row band is cut again by hidden columns in the same way.
                    // boundaryColArray collects every row band crossed with every column band,
                    // across all bands of this pane.
                    for (j in 0..boundaryWrapArrayLength - 1) {
                        try {
                            eachWrappedRange = boundaryWrapArray.get(j) as Range<*>
                            var startCol = left
                            while (startCol <= right) {
                                if (sheet.getNextHiddenCol(startCol) == -1 || sheet.getNextHiddenCol(startCol) > right) {
                                    boundaryColArray.put(RangeImpl<Any>(eachWrappedRange.getStartRow(), startCol, eachWrappedRange.getEndRow(), right))

                                    break
                                } else {
                                    val nextHiddenCol = sheet.getNextHiddenCol(startCol) - 1
                                    boundaryColArray.put(RangeImpl<Any>(eachWrappedRange.getStartRow(), startCol, eachWrappedRange.getEndRow(), nextHiddenCol))
                                    startCol = if (sheet.getNextVisibleColumn(nextHiddenCol) != -1) {
                                        sheet.getNextVisibleColumn(nextHiddenCol)
                                    } else {
                                        workbook.getMaxPermittedCols() - 1
                                    }

                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }

                val boundaryColArrayLength = boundaryColArray.length()
                var eachColRange: Range<*>
                for (k in 0..boundaryColArrayLength - 1) {
                    try {
                        eachColRange = boundaryColArray.get(k) as Range<*>
                        // Each visible block becomes its own request object, so one pane can add
                        // several entries to setArray.
                        setArray.put(getBoundary(sheet, eachColRange.getStartRow(), eachColRange.getStartCol(), eachColRange.getEndRow(), eachColRange.getEndCol(), isSheetFaulty))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                // Runs once per requested pane, so the sparkline requests are appended after each
                // pane's blocks.
                getSparklineRanges(setArray, sheet, false, workbook)
            }
            // If every pane was skipped or negative, the previously stored viewport is kept.
            if (rangeMap.map?.keys != null && rangeMap.map!!.keys.size > 0)
                sheet.lastUpdatedViewport = rangeMap
            return setArray
        }

        /**
         * Appends to ranges only the sparkline source requests whose sheetId matches this sheet's
         * associated name. A NullException or JSONException is only logged, which leaves the
         * entries appended so far in place.
         */
        private fun getSparklineRanges(ranges: JSONArray, sheet: Sheet, isSheetFaulty: Boolean, workbook: Workbook) {

            try {

                var rangeLength = ranges.length()
                val faultyArray = getSparklineFetchBoundry(sheet, isSheetFaulty, workbook)
                val faultyArrayLength = faultyArray.length()
                var faultyObject: JSONObject

                for (f in 0..faultyArrayLength - 1) {
                    faultyObject = faultyArray.getJSONObject(f)
                    if (faultyObject != null && faultyObject.has("sheetId")) {
                        if (faultyObject.getString("sheetId") == sheet.getAssociatedName()) {
                            // Putting at index ranges.length() appends to the end. rangeLength is
                            // then refreshed so the next match goes after it.
                            ranges.put(rangeLength, faultyObject)
                            rangeLength = ranges.length()
                        }
                    }
                }
            } catch (ne: Workbook.NullException) {
                ZSLogger.LOGD(Companion.TAG, "exception : $ne")
            } catch (e: JSONException) {
                ZSLogger.LOGD(Companion.TAG, "exception : $e")
            }

        }

        @Throws(Workbook.NullException::class)
        fun getSparklineFetchBoundry(sheet: Sheet, isSheetFaulty: Boolean, workbook: Workbook): JSONArray {
            val faultyRanges = JSONArray()
            val faultyMissRangesWS = JSONArray()
            getSparklineColArray(faultyMissRangesWS, sheet, true, workbook)
            val faultyMissRangesWSLength = faultyMissRangesWS.length()
            for (i in 0..faultyMissRangesWSLength - 1) {
                try {
                    val range = faultyMissRangesWS.get(i) as WRange<*>
                    // The sheet is looked up again by the range's sheet id, so a source on another
                    // sheet gets that sheet's missed-cell arrays.
                    faultyRanges.put(getBoundary(workbook.getSheet(range.getSheetId()!!)!!, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol(), isSheetFaulty))
                } catch (e: JSONException) {
                    ZSLogger.LOGD(Companion.TAG, "exception : $e")
                }

            }
            return faultyRanges
        }

        @Throws(Workbook.NullException::class)
        private fun getSparklineColArray(splitColArray: JSONArray, activeSheet: Sheet, update: Boolean, workbook: Workbook) {

            for (entry in activeSheet.getSparklineDataMap().entries) {
                val sparklineRange = entry.value as SparklineData
                var i = 0
                // The loop is bounded by the size of the source list only, and destination entry i
                // is read for the same i.
                while (sparklineRange.getSourceRange() != null && i < sparklineRange.getSourceRange()!!.size) {
                    var destinationRange: WRange<*>? = null
                    if (sparklineRange.getDestinationRange() != null && sparklineRange.getDestinationRange()!!.get(i) != null)
                        destinationRange = sparklineRange.getDestinationRange()!!.get(i)

                    if (destinationRange != null && destinationRange.getSheetId() == activeSheet.getAssociatedName()) {

                        val range = sparklineRange.getSourceRange()!!.get(i)
                        val sheet = workbook.getSheet(range!!.getSheetId())
                        var isDataAvailable = false
                        if (sheet != null) {
                            isDataAvailable = sheet.isCellDataAvailable(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol())
                        }
                        if (sheet != null && !isDataAvailable) {
                            splitColArray.put(WRangeImpl<Any>(sheet.getAssociatedName()!!, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()))

                            // With update set, the destination is registered on the source sheet,
                            // the one holding the data, not on activeSheet.
                            if (update && destinationRange != null) {
                                sheet.addSparklineDestRange(destinationRange)
                            }
                        }
                    }

                    i++
                }
            }
        }

        /**
         * Builds a request object with "sheetId", a "boundry" array ordered [rowStart, colStart,
         * rowEnd, colEnd], and, when needed, "cfMissed" and "missed" strings. A JSONException is
         * swallowed, so the caller may get an object with only the keys put before the failure.
         */
        private fun getBoundary(sheet: Sheet, rowStart: Int, colStart: Int, rowEnd: Int, colEnd: Int, isSheetFaulty: Boolean): JSONObject {
            val json = JSONObject()
            try {
                val boundJsonArray = JSONArray()
                boundJsonArray.put(rowStart)
                boundJsonArray.put(colStart)
                boundJsonArray.put(rowEnd)
                boundJsonArray.put(colEnd)
                json.put("sheetId", sheet.getAssociatedName())
                json.put("boundry", boundJsonArray)

                val cellContent = sheet.isCellDataAvailable(rowStart, colStart, rowEnd, colEnd)
                // With no conditional-format ranges (null manager, null list or empty list),
                // "cfMissed" is always added. Otherwise it is added only when some rule range
                // intersects the block and the sheet's cf data for the block is not available. A
                // later intersecting rule overwrites the same key.
                if (sheet.getConditionalFormatRangeManager() != null && sheet.getConditionalFormatRangeManager().getRangeList() != null && sheet.getConditionalFormatRangeManager().getRangeList()!!.size > 0) {
                    var i = 0
                    val n = sheet.getConditionalFormatRangeManager().getRangeList()!!.size
                    while (i < n) {
                        if (sheet.getConditionalFormatRangeManager().getRangeList()!!.get(i) != null && (sheet.getConditionalFormatRangeManager().getRangeList()!!.get(i) as Range<*>).isIntersect(RangeImpl<Any>(rowStart, colStart, rowEnd, colEnd))) {
                            if (!sheet.cf!!.isDataAvailable(rowStart, colStart, rowEnd, colEnd)) {
                                json.put("cfMissed", sheet.getCFMissedAry(rowStart, colStart, rowEnd, colEnd).toString())
                            }
                        }
                        i++
                    }
                } else {
                    json.put("cfMissed", sheet.getCFMissedAry(rowStart, colStart, rowEnd, colEnd).toString())
                }

                // "missed" is sent when cell data is missing or conditional-format data was
                // requested. A faulty sheet gets an all-zero grid instead of the sheet's own
                // missed array.
                if (!cellContent || json.has("cfMissed")) {
                    if (isSheetFaulty) {
                        json.put("missed", fillDummyMissed(rowEnd - rowStart, colStart, colEnd))
                    } else {
                        json.put("missed", sheet.getMissedAry(rowStart, colStart, rowEnd, colEnd).toString())
                    }
                }
            } catch (e: JSONException) {
            }

            return json
        }

        /**
         * Returns a JSON string of noOfRows + 1 rows, each holding one 0 for every 8-column block
         * from startCol to endCol. Example: noOfRows 2, startCol 3, endCol 17 gives blocks 0 to 2
         * and the string [[0,0,0],[0,0,0],[0,0,0]].
         */
        @Throws(JSONException::class)
        fun fillDummyMissed(noOfRows: Int, startCol: Int, endCol: Int): String {
            val rowArray = JSONArray()
            var i = 0
            while (i <= noOfRows) {
                val colArray = JSONArray()
                val arrayIndexSt = startCol / 8
                val arrayLength = endCol / 8 - arrayIndexSt
                var j = 0
                while (j <= arrayLength) {

                    colArray.put(j, 0)
                    j++
                }
                rowArray.put(colArray)
                i++
            }
            return rowArray.toString()
        }

        /**
         * Maps pane keys to bounds in the order [top, bottom, left, right], the order
         * getScrollRanges reads back. "pane0" always uses the scrolling rows and columns. "pane2"
         * uses the frozen rows with the scrolling columns, "pane3" the scrolling rows with the
         * frozen columns, and "pane1" both frozen parts. Which extra panes appear follows
         * getFreezedPane.
         */
        fun getSheetBoundaryList(sheet: Sheet, boundaries:ViewportBoundaries): Map<String, IntArray> {
            val boundaryList: MutableMap<String, IntArray> = HashMap()
            boundaryList["pane0"] = intArrayOf(boundaries.startRow, boundaries.endRow, boundaries.startCol, boundaries.endCol)
            val pane = getFreezedPane(sheet.getFreezeRows(), sheet.getFreezeColumns())
            if (pane == 2 || pane == 1)
                boundaryList["pane2"] = intArrayOf(boundaries.freezeStartRow, boundaries.freezeEndRow, boundaries.startCol, boundaries.endCol)
            if (pane == 3 || pane == 1)
                boundaryList["pane3"] = intArrayOf(boundaries.startRow, boundaries.endRow, boundaries.freezeStartCol, boundaries.freezeEndCol)
            if (pane == 1)
                boundaryList["pane1"] = intArrayOf(boundaries.freezeStartRow, boundaries.freezeEndRow, boundaries.freezeStartCol, boundaries.freezeEndCol)
            return boundaryList
        }

        @JvmStatic
        fun getColumnReference(column: Int): String {
            var col = column
            val columnName = StringBuilder()
            val reVerseColumnName = StringBuilder()
            col++
            while (col > 0) {
                val rem = col % 26
                // A remainder of 0 stands for "Z". The borrow (col / 26 - 1) keeps the higher
                // digit right: 52 yields "Z" and then col 1, which gives "A".
                if (rem == 0) {
                    columnName.append("Z")
                    col = col / 26 - 1
                } else {
                    columnName.append((rem - 1 + 'A'.toInt()).toChar())
                    col /= 26
                }
            }
            // Digits are produced least significant first, so they are reversed here.
            for (g in columnName.length - 1 downTo 0) {
                reVerseColumnName.append(columnName[g])
            }
            return reVerseColumnName.toString()
        }

        @JvmStatic
        fun getSheetName(rangeString:String?):String?{

            var range = rangeString
            var sheetName : String? = null

            if (range != null) {
                if (range.contains(";")) {
                    val rangeArr = range.split(";")
                    range = rangeArr[rangeArr.size - 1]
                }
            }

            if (range != null && range.contains(".")) {
                sheetName = range.substring(0, range.lastIndexOf("."))
            } else if (range != null) {
                if (range.contains("!")) {
                    sheetName = range.substring(0, range.lastIndexOf("!"))
                }
            }

            // Single quotes are stripped only when the name contains a space. A quoted name
            // without spaces keeps its quotes.
            if (sheetName != null && sheetName.contains(" ")) {
                sheetName = sheetName.replace("'".toRegex(), "")
            }

            return sheetName

        }

        /**
         * Accepts only the whole form "rgb(r, g, b)" with optional spaces. For example "rgb(255,
         * 0, 0)" gives opaque red. Any other text returns -1, which as an ARGB int is 0xFFFFFFFF.
         */
        fun parseRGB(rgbColor: String?): Int {
            var color = -1 //default white
            val re = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
            val m = re.matcher(rgbColor)
            if (m.matches()) {
                val r = Integer.parseInt(m.group(1))
                val g = Integer.parseInt(m.group(2))
                val b = Integer.parseInt(m.group(3))
                color = Color.rgb(r, g, b)
            }
            return color
        }

        /**
         * Like parseRGB, but the fourth value must be a single-decimal alpha such as 0.5 or 1.0.
         */
        fun parseRGBA(rgbaColor: String?): Int {
            var color = -1 //default white
            val re = Pattern.compile(
                    "rgba *\\( *"
                            + "([0-9]+), *"
                            + "([0-9]+), *"
                            + "([0-9]+), *"
                            + "(([0][.][0-9])|([1].[0])) *"
                            + "\\)"
            )
            val m = re.matcher(rgbaColor)
            if (m.matches()) {
                val a: Float = m.group(4).toFloat()
                // Scales alpha to 0..255 with rounding: 0.5 gives 127.5 + 0.5, truncated to 128,
                // and 1.0 gives 255.
                val alpha = (a * 255f + 0.5f).toInt()
                val r = Integer.parseInt(m.group(1))
                val g = Integer.parseInt(m.group(2))
                val b = Integer.parseInt(m.group(3))
                color = Color.argb(alpha, r, g, b)
            }
            return color
        }

        /**
         * Returns one combined alignment token such as "topleft" or "centerright". A null
         * cellContent always gives "topleft", whatever alignment was passed.
         */
        fun getAlign(verticalAlignment: String?, localHorizontalAlign: String?, cellContent: CellContent?, cellContentHidden: Boolean): String{
            var horizontalAlgin = localHorizontalAlign
            if (cellContent != null) {
                val type = cellContent.getType()
                var format: String? = null
                val pattern = cellContent.getPattern()
                if (pattern != null) {
                    val jsonObject = pattern as JSONObject
                    // The format name is read from the pattern object under key 147. A missing key
                    // leaves format null.
                    if (jsonObject.has(147.toString())) {
                        try {
                            format = jsonObject.get(147.toString()) as String
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
                var vAlign: String?
                vAlign = if (!checkForContent(verticalAlignment) || "automatic" == verticalAlignment) {
                    "top"
                } else {
                    verticalAlignment
                }

                if (horizontalAlgin == null) {
                    horizontalAlgin = "start"
                }

                // A null horizontal value becomes "start" and so "left". Only a non-null value
                // other than start, end or center reaches the else branch, which chooses the side
                // from the cell's type or format.
                when (horizontalAlgin) {
                    "start" -> horizontalAlgin = "left"
                    "end" -> horizontalAlgin = "right"
                    "center" -> horizontalAlgin = "center"
                    else -> {
                        // Without a usable format, or for STRING content, the content type
                        // decides: numeric, date, time, boolean and error types go right and
                        // everything else left. With a named format, numeric and date-like formats
                        // go right, "STRING" goes left, and any other format leaves the value
                        // unchanged.
                        if ((format == null || format == "CUSTOM") || type == CellContent.Type.STRING) {
                            if (type == CellContent.Type.FLOAT || type == CellContent.Type.DATE || type == CellContent.Type.TIME || type == CellContent.Type.DATETIME || type == CellContent.Type.CURRENCY || type == CellContent.Type.PERCENTAGE || type == CellContent.Type.ERROR || type == CellContent.Type.FRACTION || type == CellContent.Type.SCIENTIFIC || type == CellContent.Type.SSN || type == CellContent.Type.PHONE_NUMBER || type == CellContent.Type.ZIPCODE || type == CellContent.Type.ZIPCODE4 || type == CellContent.Type.BOOLEAN) {
                                horizontalAlgin = "right"
                            } else {
                                horizontalAlgin = "left"
                            }
                        } else {
                            if (format == "FLOAT" || format == "DATE" || format == "DATETIME" || format == "TIME" || format == "DURATION" || format == "CURRENCY" || format == "PERCENTAGE" || format == "SCIENTIFIC" || format == "REGIONAL" || format == "FRACTION") {
                                horizontalAlgin = "right"
                            } else if (format == "STRING") {
                                horizontalAlgin = "left"
                            }
                        }

                        // Hidden content forces left alignment, but only in this content-driven
                        // branch, not for explicit start, end or center.
                        if (cellContentHidden)
                            horizontalAlgin = "left"
                    }
                }


                // Example: vertical "bottom", and an unlisted horizontal value on a FLOAT cell
                // with no format, give "bottomright". A vertical value other than top, middle or
                // bottom matches no case and falls through to "topleft".
                if (horizontalAlgin == "left" && vAlign == "top") {
                    return "topleft"
                } else if (horizontalAlgin == "center" && vAlign == "top") {
                    return "topcenter"
                } else if (horizontalAlgin == "right" && vAlign == "top") {
                    return "topright"
                } else if (horizontalAlgin == "left" && vAlign == "middle") {
                    return "centerleft"
                } else if (horizontalAlgin == "center" && vAlign == "middle") {
                    return "center"
                } else if (horizontalAlgin == "right" && vAlign == "middle") {
                    return "centerright"
                } else if (horizontalAlgin == "left" && vAlign == "bottom") {
                    return "bottomleft"
                } else if (horizontalAlgin == "center" && vAlign == "bottom") {
                    return "bottomcenter"
                } else if (horizontalAlgin == "right" && vAlign == "bottom") {
                    return "bottomright"
                }
            }
            return "topleft"
        }

        /**
         * "rgba" is checked first because every rgba string also contains "rgb". Strings with
         * neither go to Color.parseColor, for example "#RRGGBB" or colour names.
         */
        fun parseColor(colorStr :String?): Int {
            try {

                val color: Int
                if (colorStr != null && colorStr.contains("rgba")) {
                    color = parseRGBA(colorStr)
                } else if (colorStr!!.contains("rgb")) {
                    color = parseRGB(colorStr)
                } else {
                    color = Color.parseColor(colorStr)
                }
                return color
            } catch (iae: IllegalArgumentException) {
                ZSLogger.LOGD("GridUtilsR", "parseColor " + iae.message)
            } catch (e: Exception) {
                ZSLogger.LOGD("GridUtilsR", "parseColor " + e.message)
            }

            // Every failure returns opaque black, including a null input, which fails at the !!
            // and lands in the generic catch. A string that only fails the rgb or rgba patterns
            // still returns -1 from those parsers, not black.
            return Color.BLACK
        }

        fun checkForContent(value: String?): Boolean {
            // Treats the literal text "null" the same as a missing or empty value.
            return value != null && value.length > 0 && value != "null"
        }

        @JvmStatic fun getDecodedString(text: String?): String? {
            var text: String? = text
            try {
                if (text != null && text.length > 0)
                    // URLDecoder turns '+' into a space. A malformed % escape, as in "100%",
                    // leaves the text as it is.
                    text = URLDecoder.decode(text, "UTF-8")

            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

            // Null or empty text is returned as given, and so is the original text if decoding
            // throws.
            return text
        }

        /**
         * Codes: 4 when the range spans both the full row and the full column extent (whole
         * sheet), 1 for full rows only, 2 for full columns only, and 0 otherwise. The whole-sheet
         * test runs first, so 4 takes precedence.
         */
        fun getSelectionType(sheet: Sheet?, rng: Range<*>, MAXROWS: Int, MAXCOLS: Int): Int {
            val isRow = isRow(sheet, rng, MAXCOLS)
            val isCol = isCol(sheet, rng, MAXROWS)
            if (isRow && isCol) {
                return 4
            } else if (isRow) {
                return 1
            } else if (isCol) {
                return 2
            }
            return 0
        }

        /**
         * Returns the format name stored under pattern key 147. It returns null for missing
         * content, a null type, no pattern, no key, or a JSON error.
         */
        fun getCellFormatType(cellContent: CellContent?): String? {
            var format: String? = null
            if (cellContent != null && cellContent.getType() != null) {
                val pattern = cellContent.getPattern() as JSONObject?
                if (pattern != null && pattern.has(147.toString())) {
                    try {
                        format = pattern.get(147.toString()) as String
                    } catch (e: JSONException) {
                        return null
                    }

                }
            }
            return format
        }

        /**
         * Turns the selection handles' positions, which are relative to sheetLayout, into window
         * coordinates by adding the layout's window location.
         */
        fun getSelectionBoxRect(sheet: Sheet?, headerHeight: Float, selectionBox: CustomSelectionBox, sheetLayout: View): Rect {
            var rect = Rect()
            val location = IntArray(2)
            sheetLayout.getLocationInWindow(location)
            rect.left = (location[0] + selectionBox.topCirclePosition[0]).toInt()
            rect.top = (location[1] + selectionBox.topCirclePosition[1]).toInt()
            rect.right = (location[0] + selectionBox.bottomCirclePosition[0]).toInt()
            rect.bottom = (location[1] + selectionBox.bottomCirclePosition[1]).toInt()

            ZSLogger.LOGD("GridUtils","getSelectionBoxRect " + selectionBox.selectionType)
            // Selection type 2 stretches the rect from the layout's top by the root view's
            // measured height. Type 4 pushes the top down by the header height plus 32 dp,
            // converted by Util.dptopx.
            if (selectionBox.selectionType == 2) {
                rect.top = location[1]
                rect.bottom = rect.top + sheetLayout.rootView.measuredHeight
            } else if (selectionBox.selectionType == 4) {
                rect.top = rect.top + (headerHeight + Util.dptopx(sheetLayout.context, 32)).toInt()
            }
            return rect
        }

        /**
         * Keeps the last ';'-separated reference and splits it at its last '!', or at its last '.'
         * when there is no '!'. Note this prefers '!', while getSheetName prefers '.'. Example:
         * "Sheet1!A1:B2" gives ["Sheet1", "A1:B2"]. A reference with neither separator comes back
         * as a one-element array.
         */
        fun getSplitRange(rangeString: String): Array<String> {
            var rangeString = rangeString
            var i = 0
            var rangeStringArray: Array<String>

            if (rangeString.contains(";")) {

                rangeString = rangeString.substring(rangeString.lastIndexOf(";") + 1)

            }
            if (rangeString.contains("!"))
                i = rangeString.lastIndexOf("!")
            else
                i = rangeString.lastIndexOf(".")
            val rangeLength = rangeString.length
            if (i != -1 && i < rangeLength)
                rangeStringArray = arrayOf(rangeString.substring(0, i), rangeString.substring(i + 1, rangeLength))
            else
                rangeStringArray = arrayOf(rangeString)
            return rangeStringArray
        }

        /**
         * Parses an A1-style reference into a 0-based Range(startRow, startCol, endRow, endCol),
         * after dropping any sheet prefix at the last '.' or '!'. It returns null for null input,
         * for text it cannot shape into a range, or for a row number that fails to parse.
         */
        fun convertToRange( dataRange: String?, MAXROWS:Int, MAXCOLS:Int): Range<Any>? {
            var range :Range<Any> ? = null
            if (dataRange != null) {
                var rangeString :String?
                //Keeps only the last range when several are separated by ';'
                rangeString = if (dataRange.contains(";")) {
                    val arr = dataRange.split(";")
                    arr[arr.size - 1]
                } else dataRange
                if (rangeString.contains(".")) {
                    rangeString = rangeString.substring(rangeString.lastIndexOf(".") + 1, rangeString.length)
                } else if (rangeString.contains("!")) {
                    rangeString = rangeString.substring(rangeString.lastIndexOf("!") + 1, rangeString.length)
                }
                try {
                    if (rangeString.contains(":")) {
                        val string = rangeString.split(":".toRegex(), 0).toTypedArray()
                        // The lookaround regex splits each cell where a non-digit is followed by a
                        // digit, so "A1" gives ["A", "1"] and "$B$3" gives ["$B$", "3"]. Example:
                        // "A1:B3" gives rows 0..2 and columns 0..1.
                        val rowArray = string[0].split("(?<=\\D)(?=\\d)".toRegex(), 0).toTypedArray()
                        val colArray = string[1].split("(?<=\\D)(?=\\d)".toRegex(), 0).toTypedArray()
                        if (rowArray.size > 1 && colArray.size > 1)
                            range = RangeImpl(Integer.parseInt(rowArray[1]) - 1, convertToColumnNumber(rowArray[0]), Integer.parseInt(colArray[1]) - 1, convertToColumnNumber(colArray[0]))
                        else if (rowArray[0].matches("[a-zA-Z$]*".toRegex()) && colArray[0].matches("[a-zA-Z$]*".toRegex()))
                            range = RangeImpl(0, convertToColumnNumber(rowArray[0]), MAXROWS - 1, convertToColumnNumber(colArray[0]))
                        else
                            range = RangeImpl(Integer.parseInt(rowArray[0]) - 1, 0, Integer.parseInt(colArray[0]) - 1, MAXCOLS - 1)

                    } else {
                        // A single cell such as "C4" gives a one-cell range at row 3, column 2. A
                        // reference without digits, or with characters outside letters, digits and
                        // '$', leaves the range null.
                        if (rangeString.matches("[a-zA-Z0-9$]*".toRegex())) {
                            val splitRow = rangeString.split("(?<=\\D)(?=\\d)".toRegex(), 0).toTypedArray()
                            if (splitRow.size > 1)
                                range = RangeImpl(Integer.parseInt(splitRow[1]) - 1, convertToColumnNumber(splitRow[0]), Integer.parseInt(splitRow[1]) - 1, convertToColumnNumber(splitRow[0]))
                        }
                    }
                }
                catch (e: NumberFormatException) {
                    ZSLogger.LOGD("Exception","ConvertRange " + e)
                }

            }

            return range
        }

        /**
         * Converts letters to a 0-based column index, ignoring '$' and case. Example: "AA" gives
         * 1, then 1 * 26 + 1 = 27, returned as 26. An empty or all-'$' name returns -1.
         */
        fun convertToColumnNumber(colName: String): Int {
            var column = 0
            var length: Int
            val colChar = colName.toLowerCase().toCharArray()
            length = colName.toLowerCase().length
            for (i in 0..length - 1) {
                if (colChar[i] != '$') {
                    column *= 26
                    column += colChar[i].toInt() - 97 + 1
                }
            }
            return --column
        }

        /**
         * Draws again until the value is non-negative, so the string never has a minus sign. Zero
         * is possible.
         */
        fun generateResourceId(): String {
            val generator = Random()
            var resourceId = generator.nextLong()
            while (resourceId < 0)
                resourceId = generator.nextLong()
            return resourceId.toString()
        }

        /**
         * Prefers a non-empty formula over the display value, and returns "" when neither exists.
         */
        fun getStringToDisplay( cellContent: CellContent?): String {
            var message = ""
            if (cellContent != null) {
                if (cellContent.getFormulaValue() != null && !TextUtils.isEmpty(cellContent.getFormulaValue())) {
                    message = cellContent.getFormulaValue()!!
                } else if (cellContent.getDisplayValue() != null)
                    message = cellContent.getDisplayValue()!!
            }
            return message
        }

        /**
         * True when the range covers whole rows, either because no visible column lies before its
         * left edge or after its right edge, or because colSpan + 1 equals MAXCOLS. Start and end
         * columns are ordered first, so a reversed range works too. Without a sheet, only the span
         * test applies.
         */
        fun isRow(sheet: Sheet?, range:Range<*>?, MAXCOLS:Int): Boolean {
            var isSelectedAsRow = false
            if (range != null) {
                if (sheet != null) {
                    val startCol = if (range!!.getStartCol() > range.getEndCol()) range.getEndCol() else range!!.getStartCol()
                    val endCol = if (range!!.getStartCol() < range.getEndCol()) range.getEndCol() else range!!.getStartCol()
                    isSelectedAsRow = sheet.getPrevVisibleColumn(startCol) == -1 && sheet.getNextVisibleColumn(endCol) == -1
                }
                isSelectedAsRow = isSelectedAsRow || range!!.getColSpan() + 1 == MAXCOLS
            }
            return isSelectedAsRow
        }

        /**
         * The row-wise twin of isRow. It checks for no visible row before the top or after the
         * bottom, or for rowSpan + 1 equal to MAXROWS.
         */
        fun isCol(sheet: Sheet?, range:Range<*>?, MAXROWS:Int): Boolean {
            var isSelectedAsCol = false
            if (range != null) {
                if (sheet != null) {
                    val startRow = if (range!!.getStartRow() > range.getEndRow()) range.getEndRow() else range!!.getStartRow()
                    val endRow = if (range!!.getStartRow() < range.getEndRow()) range.getEndRow() else range!!.getStartRow()
                    isSelectedAsCol = sheet.getPrevVisibleRow(startRow) == -1 && sheet.getNextVisibleRow(endRow) == -1
                }
                isSelectedAsCol = isSelectedAsCol || range!!.getRowSpan() + 1 == MAXROWS
            }
            return isSelectedAsCol
        }

        /**
         * A range counts as the whole sheet only when it passes both isRow and isCol.
         */
        fun isSheet(sheet: Sheet?, range:Range<*>?, MAXROWS:Int,MAXCOLS:Int): Boolean {
            val isSelectedAsRow = isRow(sheet, range, MAXCOLS)
            val isSelectedAsCol = isCol(sheet, range, MAXROWS)
            Log.d(TAG, "iSheet $isSelectedAsRow   $isSelectedAsCol")
            return isSelectedAsRow && isSelectedAsCol
        }

        /**
         * Returns a MIME type when the name contains any listed extension anywhere, and null
         * otherwise. The mapped suffix is the text from the last '.', and any suffix other than
         * csv, xls, ods or tsv, including ".xlsx" and ".xlsm", maps to the OpenXML spreadsheet
         * type.
         */
        fun extensionValidation(filename:String):String?{

            var extension:String?=null

            if(filename.contains(".csv") || filename.contains(".xls") || filename.contains(".ods") || filename.contains(".xlsx") || filename.contains(".xlsm") || filename.contains(".tsv")){
                extension=filename.substring(filename.lastIndexOf("."))
                ZSLogger.LOGD("import","extension = "+extension)
                extension = when {
                    extension == ".csv" -> "text/csv"
                    extension == ".xls" -> "vnd.ms-excel"
                    extension == ".ods" -> "vnd.oasis.opendocument.spreadsheet"
                    extension == ".tsv" -> "text/tab-separated-values"
                    else -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                }
            }
            return extension
        }

        /**
         * Returns 1 when both rows and columns are frozen, 2 for rows only, 3 for columns only and
         * 0 for none. getSheetBoundaryList uses these codes to pick its extra panes.
         */
        private fun getFreezedPane(freezedRows: Int, freezedColumns: Int): Int {
            var pane = 0
            if (freezedColumns != 0 && freezedRows != 0) {
                pane = 1
            } else if (freezedRows != 0) {
                pane = 2
            } else if (freezedColumns != 0) {
                pane = 3
            }
            return pane
        }

    }
}
