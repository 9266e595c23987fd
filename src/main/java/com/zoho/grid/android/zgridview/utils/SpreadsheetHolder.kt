/*
 * Keeps one lazily created holder, whose deviceDensity the grid utilities use to scale sizes by
 * screen density.
 */
package com.zoho.grid.android.zgridview.utils

class SpreadsheetHolder private constructor() {

    /**
     * Stays -1 until assigned, so set it before any size conversion.
     */
    var deviceDensity = -1f

    companion object {

        private var holder: SpreadsheetHolder? = null
        get() {
            if (field == null) {
                field = SpreadsheetHolder()
            }
            return field
        }
        val instance: SpreadsheetHolder
            get() = holder!!
    }
}
