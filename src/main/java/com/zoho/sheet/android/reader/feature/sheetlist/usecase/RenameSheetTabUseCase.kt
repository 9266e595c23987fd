package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import javax.inject.Inject

class RenameSheetTabUseCase @Inject constructor() {
    /** Renames the sheet's tab in the list and returns its index, or NO_POSITION when it is not listed. */
    fun renameSheetPropertiesForSheetId(sheetId: String, newName: String?, list: ArrayList<SheetProperties>): Int {
        val index = list.indexOfFirst { it.id == sheetId }
        if (index == -1) return RecyclerView.NO_POSITION
        list[index].name = newName
        return index
    }
}
