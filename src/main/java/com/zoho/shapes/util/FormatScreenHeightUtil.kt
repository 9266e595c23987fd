/*
 * Computes a pixel size from the screen width plus the navigation and status bar heights. The
 * fraction of width used depends on the screen diagonal in inches. System bar heights are looked
 * up as Android dimen resources by name and count as 0 when absent.
 */
package com.zoho.shapes.util

import android.content.res.Resources

class FormatScreenHeightUtil {
    companion object {
        /**
         * The fraction of width depends on the diagonal: up to 5.86 in uses 40%, 5.87 to 7.0 in
         * uses 35%, and anything else (including values between 5.86 and 5.87) uses 30%. For
         * example, width 1080, nav bar 126, status bar 63 and a 6.2 in diagonal give 378 + 126 +
         * 63 = 567.
         */
        fun getPercentageWidth(resources: Resources): Int {
            var width: Int = resources.displayMetrics.widthPixels
            val heightWithoutSystemBar: Int
            var height = 0
            val navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (navigationBarId > 0) {
                height = resources.getDimensionPixelSize(navigationBarId)
            }
            val statusBarHeight = getStatusBarHeight(resources)
            heightWithoutSystemBar = (width * 0.3 + height + statusBarHeight).toInt()
            val size = FormatScreenHeightUtil.getDeviceWidthInInches(resources)
            if (size >= 0.00 && size <= 5.86) {
                width = ((width * 0.4) + height + statusBarHeight).toInt()
            } else
                if (size >= 5.87 && size <= 7.0) {
                    width = ((width * 0.35) + height + statusBarHeight).toInt()
                } else {
                    return heightWithoutSystemBar
                }
            return width
        }

        internal fun getStatusBarHeight(resources: Resources): Int {
            var result = 0
            val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

        /**
         * The diagonal comes from the pixel counts divided by the density in each axis, combined
         * with Pythagoras. For example, 1080/400 = 2.7 and 2340/400 = 5.85 give sqrt(7.29 + 34.22)
         * ≈ 6.44 in.
         */
        internal fun getDeviceWidthInInches(resources: Resources): Double {
            val width: Int = resources.displayMetrics.widthPixels
            val height: Int = resources.displayMetrics.heightPixels
            val dWidthInches: Double = (width / resources.displayMetrics.xdpi).toDouble()
            val dHeightInches: Double = (height / resources.displayMetrics.ydpi).toDouble()
            return Math.sqrt(Math.pow(dWidthInches, 2.0) + Math.pow(dHeightInches, 2.0))
        }
    }
}
