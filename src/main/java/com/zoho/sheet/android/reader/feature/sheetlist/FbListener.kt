package com.zoho.sheet.android.reader.feature.sheetlist

/** Told by SheetListView when the shown sheet changes, so that the formula bar refreshes whether it may edit. */
interface FbListener {
    fun updateEditStatus()
}
