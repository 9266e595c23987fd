package com.zoho.sheet.android.reader.feature.search.usecase

import javax.inject.Inject

/** Tells whether a find wrapped around: the match lies on another sheet, or behind the active cell in the search direction. */
class EndOfSearchUseCase @Inject constructor() {
    fun isEndOfSearch(isNext: Boolean, activeRow: Int, activeCol: Int, row: Int, col: Int, matchSheetId: String?, activeSheetId: String?): Boolean {
        if (matchSheetId != null && activeSheetId != null && matchSheetId != activeSheetId) {
            return true
        }
        return if (isNext) row < activeRow || (row == activeRow && col <= activeCol)
        else row > activeRow || (row == activeRow && col >= activeCol)
    }
}
