/*
 * Helpers for image objects: one finds the highest z-index in a list, the other sums a string's
 * character codes.
 */
package com.zoho.sheet.android.utils

import com.zoho.sheet.android.data.workbook.range.type.ole.Image

open class OleUtilR {

    companion object {
        @JvmStatic
        fun getMaximumButtonZ(buttons: List<Image>): Int {
            // Starts at 0, so an empty list or one with only negative z-indices returns 0.
            var maxZ = 0

            for (button in buttons) {
                if (button.getZIndex() > maxZ) {
                    maxZ = button.getZIndex()
                }
            }
            return maxZ
        }

        @JvmStatic
        fun getIntValue(s: String): Int {
            var charCodeSum = 0

            for (charCounter in 0..s.length - 1) {
                // Example: "AB" gives 65 + 66 = 131; strings with the same characters in any order
                // give the same sum, and an empty string gives 0.
                charCodeSum += s[charCounter].toInt()
            }

            return charCodeSum
        }
    }
}
