package com.zoho.grid.android.zgridview.utils

import android.graphics.Color
import java.util.regex.Pattern

/**
 * General Utility class for the CellStyle
 *
 */
object CellStyleUtil {

    /**
     * Method to check whether the given value has any style or not
     * @param value to be checked
     *  @return  boolean value, style exists or not
     */
    fun checkForStyle(value: String?): Boolean {
        // "null" and "none" match only in lower case; "undefined" and "normal" match in any case.
        return (value != null
                && "" != value
                && "null" != value
                && "none" != value
                && !"undefined".equals(value, ignoreCase = true)
                && !"normal".equals(value, ignoreCase = true))
    }

    /**
     * Method to parse the given color code into integer
     * @param colorCode color code to be parsed
     * @return colorValue for the given color
     */
    fun convertColorCodeToInt(colorCode: String?): Int {
        // A null colorCode throws at the !! check. "rgba" is tested before "rgb" because every
        // "rgba" string also contains "rgb". Both tests are case-sensitive, so "RGB(...)" falls to
        // GridViewUtils.parseColor, which ignores case.
        val color: Int
        if (colorCode != null && colorCode.contains("rgba")) {
            color = parseRGBA(colorCode)
        } else if (colorCode!!.contains("rgb")) {
            color = parseRGB(colorCode)
        } else {
            color = GridViewUtils.parseColor(colorCode)
        }
        return color
    }


    /**
     * Parses a color of the form rgba(r, g, b, a)
     * @param rgbaColor color string
     * @return color as integer, -1 if the string doesn't match
     */
    fun parseRGBA(rgbaColor: String): Int {
        val color: Int
        // Alpha is 0.0 to 0.9 with one decimal, or 1.0. A channel too long for Int throws
        // NumberFormatException here.
        val p = Pattern.compile("rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *(([0][.][0-9])|([1].[0])) *\\)")
        val m = p.matcher(rgbaColor)
        if (m.matches()) {
            val alphaValStr = m.group(4)
            // Rounds to the nearest step, e.g. 0.5 * 255 + 0.5 = 128.
            val alphaVal = (java.lang.Float.parseFloat(alphaValStr) * 255.0f + 0.5f).toInt() //255 * a
            color = Color.argb(alphaVal,
                    Integer.valueOf(m.group(1)),
                    Integer.valueOf(m.group(2)),
                    Integer.valueOf(m.group(3)))
        } else {
            color = -1
        }
        return color
    }

    /**
     * Parses a color of the form rgb(r, g, b)
     * @param rgbColor color string
     * @return color as integer, -1 if the string doesn't match
     */
    fun parseRGB(rgbColor: String): Int {
        val color: Int
        val p = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)")
        val m = p.matcher(rgbColor)
        if (m.matches()) {
            color = Color.rgb(Integer.valueOf(m.group(1)),
                    Integer.valueOf(m.group(2)),
                    Integer.valueOf(m.group(3)))
        } else {
            color = -1
        }
        return color
    }
}
