package com.zoho.sheet.android.reader.feature.sheetlist

/** Told when a requested sheet switch has finished, and whether the sheet was switched. */
interface SheetSwitchListener {
    fun onSheetSwitched(status: Boolean)
}
