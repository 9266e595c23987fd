package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import javax.inject.Inject

class FetchSheetTabPositionUseCase @Inject constructor() {
    /** The adapter index of the sheet's tab, or NO_POSITION when it is not listed. */
    fun getAdapterPositionForSheetId(sheetId: String?, sheetList: ArrayList<SheetProperties>): Int {
        val index = sheetList.indexOfFirst { it.id == sheetId }
        return if (index == -1) RecyclerView.NO_POSITION else index
    }
}
