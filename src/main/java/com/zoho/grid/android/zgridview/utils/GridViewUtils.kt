package com.zoho.grid.android.zgridview.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.widget.EditText
import com.zoho.grid.android.zgridview.constants.Point
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.data.FreezeCellsInfo
import com.zoho.grid.android.zgridview.data.ViewportBoundaries
import com.zoho.grid.android.zgridview.data.range.GRange
import com.zoho.grid.android.zgridview.data.range.GridRangeImpl
import java.util.regex.Pattern

object GridViewUtils {

    /** The dash of a collaborator's cell-edit box outline. */
    val smallDashPathEffect: PathEffect = DashPathEffect(floatArrayOf(6f, 4f), 0f)

    /**
     * A new effect is built on every read: 5px dash, 5px gap.
     */
    val dottedDashPathEffect: DashPathEffect
        get() = DashPathEffect(floatArrayOf(5f, 5f), 0f)

    val dashPathEffect: DashPathEffect
        get() = DashPathEffect(floatArrayOf(20f, 20f), 0f)

    fun getSmallDashPathEffect(): DashPathEffect {
        return DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    /**
     * get column reference by column number
     * @param column zero based column number
     * @return column name such as A...AZ..BZ
     */
    fun getColumnReference(column: Int): String {
        // Bijective base 26 with no zero digit: 0 gives "A", 25 gives "Z", 26 gives "AA", 701
        // gives "ZZ". A negative column gives an empty string.
        var column = column
        val columnName = StringBuilder()
        var reversedName: StringBuilder? = null
        reversedName = StringBuilder()
        column = column + 1
        var index = 0
        while (column > 0) {
            index = column % 26
            // A remainder of 0 means "Z", which borrows one from the next digit. For 702: Z, then
            // (27 - 1) = 26, then Z again, so "ZZ".
            if (index == 0) {
                reversedName!!.append("Z")
                column = column / 26 - 1
            } else {
                index--
                reversedName!!.append((index + 65).toChar())
                column = column / 26
            }
        }
        // Letters were appended least significant first, so they are reversed here.
        for (i in reversedName!!.length - 1 downTo 0) {
            columnName.append(reversedName!!.get(i))
        }
        return columnName.toString()
    }


    /**
     * Inverse of getColumnReference, ignoring case and '$' signs. "AB" gives 1 * 26 + 2 = 28,
     * minus 1 = 27. An empty name gives -1.
     */
    internal fun convertToColumnNumber(colName: String): Int {
        var col = 0
        val colLwrCase = colName.lowercase()
        val aArray = colLwrCase.toCharArray()
        val colMaxLength = colLwrCase.length

        var i = 0
        while (i < colMaxLength) {
            if (!(aArray[i] == '$')) {
                col = col * 26 + (aArray[i].code - 97 + 1)
            }
            i++
        }
        col--
        return col
    }

    private fun checkForContent(value: String?): Boolean {
        return (value != null
                && value != "" && "null" != value)
    }

    internal fun parseRGB(rgbColor: String): Int {
        val color: Int
        // Group 1 is the prefix, so channels are groups 2 to 4. The prefix must be all lower or
        // all upper case.
        val p = Pattern.compile("(rgb|RGB) *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
        val m = p.matcher(rgbColor)
        if (m.matches()) {
            color = Color.rgb(Integer.valueOf(m.group(2)),
                    Integer.valueOf(m.group(3)),
                    Integer.valueOf(m.group(4)))
        } else {
            color = -1
        }
        return color
    }

    internal fun parseRGBA(rgbaColor: String): Int {
        val color: Int
        // Alpha is group 5 here, since group 1 holds the prefix.
        val p = Pattern.compile("(rgba|RGBA) *\\( *([0-9]+), *([0-9]+), *([0-9]+), *(([0][.][0-9])|([1].[0])) *\\)")
        val m = p.matcher(rgbaColor)
        if (m.matches()) {
            val alphaValStr = m.group(5)
            val alphaVal = (java.lang.Float.parseFloat(alphaValStr) * 255.0f + 0.5f).toInt() //255 * a
            color = Color.argb(alphaVal,
                    Integer.valueOf(m.group(2)),
                    Integer.valueOf(m.group(3)),
                    Integer.valueOf(m.group(4)))
        } else {
            color = -1
        }
        return color
    }

    /**
     * To multiply density to a ZoomValue
     * @param value
     * @param zoomVal
     * @return value multiplied by the density and the zoom value
     */
    fun multiplyFactor(value: Float, zoomVal: Float): Float {
        var value = value
        // Depends on deviceDensity being set first, as it starts at -1. Density 2 and zoom 1.5
        // turn 10 into 30.
        value = value * SpreadsheetHolder.instance.deviceDensity
        return value * zoomVal
    }

    /**
     * To divide by the density *zoomValue from a Value
     * @param value
     * @param zoomVal
     * @return value returned after divided by the density of the device and the zoom value
     */
    fun divideFactor(value: Int, zoomVal: Float): Float = divideFactor(value.toFloat(), zoomVal)

    fun divideFactor(value: Float, zoomVal: Float): Float {
        var value = value
        // Inverse of multiplyFactor. A zero zoom or density gives Infinity or NaN, not an
        // exception.
        value = value / SpreadsheetHolder.instance.deviceDensity
        return value / zoomVal
    }

    /**
     * parseColor that parses rgb, rgba or other color strings
     * @param colorStr color code
     * @return color as integer, black if it can't be parsed
     */
    internal fun parseColor(colorStr: String?): Int {
        // Any exception leaves black, including unknown names. NumberFormatException from an
        // oversized channel is an IllegalArgumentException and is logged. An rgb or rgba string
        // that does not match returns -1, not black.
        var returnColor = Color.BLACK
        try {
            // "rgba" must be tested first, because it also contains "rgb".
            returnColor = if (colorStr != null && colorStr.contains("rgba", ignoreCase = true)) {
                parseRGBA(colorStr)
            } else if (colorStr != null && colorStr.contains("rgb", ignoreCase = true)) {
                parseRGB(colorStr)
            } else {
                Color.parseColor(colorStr)
            }
        } catch (d: IllegalArgumentException) {
            Log.d("ParseColor", "exception=$d")
        } catch (d: Exception) {
        }

        return returnColor
    }

    /**
     * Adding vScroll to the Value provided , by determining the freezed state
     * @param y    preHt value
     * @param zoom -  current zoom value
     * @param viewportBoundaries   - current viewport boundaries
     * @param freezeCellObj
     * @return returns the updated ht for the zoom applied
     */
    fun addVerScroll(y: Float, zoom: Float, viewportBoundaries: ViewportBoundaries, freezeCellObj: FreezeCellsInfo?): Float {
        var value = y
        // Screen y is mapped to sheet y. Points inside the frozen rows use the frozen scroll.
        // Points below them first drop the frozen height, so the scrolling pane starts at zero.
        // With density 2, zoom 1 and frozen height 100, y = 300 gives 100 + verticalScroll.
        if (freezeCellObj != null && freezeCellObj!!.freezedPane != 0) {
            if (freezeCellObj!!.freezedPane == ZGridConstants.ROW_FREEZED || freezeCellObj!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                if (y < freezeCellObj!!.freezedListRowHt) {
                    value = divideFactor(value, zoom) + viewportBoundaries.verticalFreezeScroll
                } else if ((freezeCellObj!!.freezedPane == ZGridConstants.ROW_FREEZED || freezeCellObj!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) && y > freezeCellObj!!.freezedListRowHt) {
                    value = divideFactor(value - freezeCellObj!!.freezedListRowHt, zoom) + viewportBoundaries.verticalScroll
                } else {
                    // A y exactly equal to the frozen height lands here, without the frozen height
                    // taken off.
                    value = divideFactor(value, zoom) + viewportBoundaries.verticalScroll
                }
            } else {
                value = divideFactor(value, zoom) + viewportBoundaries.verticalScroll
            }
        } else {
            value = divideFactor(value, zoom) + viewportBoundaries.verticalScroll
        }
        return value
    }

    /**
     * Adding hScroll to the Value provided , by determining the freezed state
     * @param x    preWd value
     * @param zoom -  current zoom value
     * @param viewportBoundaries   - current viewport boundaries
     * @param freezeCellObj - freeze cell information
     * @return returns the updated wd for the zoom applied
     */
    fun addHorScroll(x: Float, zoom: Float, viewportBoundaries: ViewportBoundaries, freezeCellObj: FreezeCellsInfo?): Float {
        var value = x
        // Same mapping as addVerScroll, using frozen column width and the horizontal scroll
        // values.
        if (freezeCellObj != null && freezeCellObj!!.freezedPane != 0) {
            if (freezeCellObj!!.freezedPane == ZGridConstants.COLUMN_FREEZED || freezeCellObj!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) {
                if (x < freezeCellObj!!.freezedListColumnsWt) {
                    value = divideFactor(value, zoom) + viewportBoundaries.horizontalFreezeScroll
                } else if ((freezeCellObj!!.freezedPane == ZGridConstants.COLUMN_FREEZED || freezeCellObj!!.freezedPane == ZGridConstants.ROW_COLUMN_FREEZED) && x > freezeCellObj!!.freezedListColumnsWt) {
                    value = divideFactor(x - freezeCellObj!!.freezedListColumnsWt, zoom) + viewportBoundaries.horizontalScroll

                } else {
                    value = divideFactor(value, zoom) + viewportBoundaries.horizontalScroll
                }
            } else {
                value = divideFactor(value, zoom) + viewportBoundaries.horizontalScroll
            }
        } else {
            value = divideFactor(value, zoom) + viewportBoundaries.horizontalScroll
        }
        return value
    }


    /**
     * Creates a GRange from the given array
     * @param range array of four range values
     * @return range, or null if the array doesn't hold exactly four values
     */
    fun getGRange(range: IntArray): GRange<Any>? {
        if (range.size == 4) {
            // The four values are passed on in array order.
            return GridRangeImpl(range[0], range[1], range[2], range[3])
        }
        return null
    }

    /**
     * Drawing filled Equ. triangle in a paint canvas
     * @param canvas
     * @param paint
     * @param trianglePath
     * @param centerx	 center x of the triangle
     * @param centery	 center y of the triangle
     * @param radius	 distance from the center to a vertex of the triangle
     * @param point		 use top,bottom,left,right points from point class
     */

    fun drawFilledTriangle(canvas: Canvas, paint: Paint, trianglePath: Path, centerx: Float, centery: Float,
                           radius: Float, point: Int) {
        var mCenterx = centerx
        var mCentery = centery
        var x2: Float
        var y2: Float
        var x1: Float
        var y1: Float

        // Side length of an equilateral triangle whose vertices lie radius from the centre. Half
        // of it is the half-base.
        val height = radius * Math.sqrt(3.0)

        // 2dp inset that pulls each vertex inwards
        val offsetValue = 2.0f * SpreadsheetHolder.instance.deviceDensity

        x2 = -1f
        y2 = -1f
        x1 = -1f
        y1 = -1f

        // With radius 10 and density 1, MID_TOP puts the apex at cy - 8, the base at cy + 3, and
        // base x at cx ± 6.66.
        if (point == Point.MID_TOP) {
            // Top point
            mCentery = mCentery - radius + offsetValue
            // Bottom left point
            val modifiedHeight = height.toFloat() / 2
            x2 = mCenterx - modifiedHeight + offsetValue
            // Uses the original centery, because mCentery has already moved to the apex.
            y2 = centery + radius / 2 - offsetValue
            // Bottom right point
            x1 = mCenterx + modifiedHeight - offsetValue
            y1 = y2
        } else if (point == Point.MID_BOTTOM) {
            // Bottom point
            mCentery = mCentery + radius - offsetValue
            // Top left point
            val modifiedHeight = height.toFloat() / 2
            x2 = mCenterx - modifiedHeight + offsetValue
            y2 = centery - radius / 2 + offsetValue
            // Top right point
            x1 = mCenterx + modifiedHeight - offsetValue
            y1 = y2
        } else if (point == Point.LEFT_MID) {
            // left point
            mCenterx = mCenterx - radius + offsetValue
            // Top right point
            val modifiedHeight = height.toFloat() / 2
            // Uses the original centerx, because mCenterx has already moved to the apex.
            x2 = centerx + radius / 2 - offsetValue
            y2 = mCentery - modifiedHeight + offsetValue
            // Bottom right point
            x1 = x2
            y1 = mCentery + modifiedHeight - offsetValue
        } else if (point == Point.RIGHT_MID) {
            // Right point
            mCenterx = mCenterx + radius - offsetValue
            // Top left point
            val modifiedHeight = height.toFloat() / 2
            x2 = centerx - radius / 2 + offsetValue
            y2 = mCentery - modifiedHeight + offsetValue
            // Bottom left point
            x1 = x2
            y1 = mCentery + modifiedHeight - offsetValue
        } else {
            // An unknown point makes the check below skip drawing. A centre whose apex x is
            // negative is skipped too.
            mCenterx = -1f
        }

        if (mCenterx >= 0) {

            var point2x = x2
            var point2y = y2
            // The path is not reset, so new lines are added to any existing contours. Callers
            // reusing a path must reset it between calls.
            trianglePath.fillType = Path.FillType.EVEN_ODD
            trianglePath.moveTo(mCenterx, mCentery)    // Used for first point
            trianglePath.lineTo(point2x, point2y)
            point2x = x1
            point2y = y1
            trianglePath.lineTo(point2x, point2y)
            canvas.drawPath(trianglePath, paint)
        }
    }

    /**
     * Creates the edit field for a cell, styled after the given cell content
     */
    fun createCellEditView(context: Context, cellcontent: CellContent?, zoom: Float, alignment: String): EditText {
        val fb = EditText(context)
        var paintFlag: Int
        if (cellcontent != null) {
            if (cellcontent.bold) {
                fb.setTypeface(null, Typeface.BOLD)
            }

            if (cellcontent.italic) {
                fb.setTypeface(null, Typeface.ITALIC)
            }

            // Runs after the two checks above so that bold plus italic ends as BOLD_ITALIC and is
            // not overwritten.
            if (cellcontent.bold && cellcontent.italic) {
                fb.setTypeface(null, Typeface.BOLD_ITALIC)
            }

            if (cellcontent.underLine) {
                // Flags are OR'd onto the current ones, so underline and strike-through can both
                // apply.
                paintFlag = fb.getPaintFlags()
                paintFlag = paintFlag or Paint.UNDERLINE_TEXT_FLAG
                fb.setPaintFlags(paintFlag)
            }

            if (cellcontent.strikeThrough) {
                paintFlag = fb.getPaintFlags()
                paintFlag = paintFlag or Paint.STRIKE_THRU_TEXT_FLAG
                fb.setPaintFlags(paintFlag)
            }

            // A null, empty or "null" color keeps the white background and black text defaults.
            if (checkForContent(cellcontent.backgroundColor)) {
                val fill = CellStyleUtil.convertColorCodeToInt(cellcontent.backgroundColor)
                fb.setBackgroundColor(fill)
            } else {
                fb.setBackgroundColor(Color.WHITE)
            }

            if (checkForContent(cellcontent.foreColor)) {
                val color = CellStyleUtil.convertColorCodeToInt(cellcontent.foreColor)
                fb.setTextColor(color)
            } else {
                fb.setTextColor(Color.BLACK)
            }

            var size: String? = null
            val fontSize = cellcontent.fontSize
            if (fontSize != null) {
                size = fontSize.replace("pt", "")
            }
            try {
                Log.d(GridViewUtils::class.java.simpleName, "createCellEditView $zoom $size")
                if (size != null && size.isNotEmpty()) {
                    // font size is given in pt
                    fb.setTextSize((java.lang.Float.parseFloat(size) / 0.75f) * zoom)
                } else {
                    // 13.333333 is the 10pt default, since 10 / 0.75 = 13.333333.
                    fb.setTextSize(13.333333f * zoom)
                }

            } catch (e: NumberFormatException) {
                Log.d("NumberFormatException", "NumberFormatException in setting text size")
                fb.setTextSize(13.333333f * zoom)
            }

            applyAlignmentToInputField(fb, alignment)
        } else {
            // Without content the alignment argument is ignored.
            fb.setTextSize(13.333333f * zoom)
            fb.setTextColor(Color.BLACK)
            fb.setBackgroundColor(Color.WHITE)
            fb.gravity = Gravity.START or Gravity.TOP
        }
        return fb
    }

    private fun applyAlignmentToInputField(fb: EditText, textAlign: String) {
        // An alignment matching none of these leaves the EditText's own gravity.
        if (textAlign == ZGridConstants.CENTER_ALIGN) {
            fb.gravity = Gravity.CENTER
        } else if (textAlign == ZGridConstants.TOP_LEFT_ALIGN) {//Align.TOP_LEFT
            fb.gravity = Gravity.TOP or Gravity.LEFT
        } else if (textAlign == ZGridConstants.CENTER_LEFT_ALIGN) {//Align.CENTER_LEFT
            fb.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        } else if (textAlign == ZGridConstants.BOTTOM_LEFT_ALIGN) {//Align.BOTTOM_LEFT
            fb.gravity = Gravity.BOTTOM or Gravity.LEFT
        } else if (textAlign == ZGridConstants.TOP_CENTER_ALIGN) {//Align.TOP_CENTER
            fb.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        } else if (textAlign == ZGridConstants.BOTTOM_CENTER_ALIGN) {//Align.BOTTOM_CENTER
            fb.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        } else if (textAlign == ZGridConstants.TOP_RIGHT_ALIGN) {//Align.TOP_RIGHT
            fb.gravity = Gravity.TOP or Gravity.RIGHT
        } else if (textAlign == ZGridConstants.CENTER_RIGHT_ALIGN) {//Align.CENTER_RIGHT
            fb.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        } else if (textAlign == ZGridConstants.BOTTOM_RIGHT_ALIGN) {//Align.BOTTOM_RIGHT
            fb.gravity = Gravity.BOTTOM or Gravity.RIGHT
        }
    }

    fun getDefaultZoom(context: Context): Float {
        return if (isTablet(context)) ZGridConstants.DEFAULTZOOM_SW600DP else ZGridConstants.DEFAULTZOOM
    }

    fun getMinZoom(context: Context): Float {
        return if (isTablet(context)) ZGridConstants.MINSCALE_SW600DP else ZGridConstants.MINSCALE
    }

    fun getMaxZoom(context: Context): Float {
        return if (isTablet(context)) ZGridConstants.MAXSCALE_SW600DP else ZGridConstants.MAXSCALE
    }

    private fun isTablet(context: Context): Boolean {
        // Same threshold as the sw600dp resource qualifier.
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }

    fun getScalingRatio(context: Context): Float {
        // The span of the zoom range, max minus min, for the current screen class.
        return if (isTablet(context)) ZGridConstants.MAXSCALE_SW600DP - ZGridConstants.MINSCALE_SW600DP else ZGridConstants.MAXSCALE - ZGridConstants.MINSCALE
    }

}
