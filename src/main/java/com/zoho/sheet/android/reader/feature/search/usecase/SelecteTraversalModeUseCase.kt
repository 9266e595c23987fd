package com.zoho.sheet.android.reader.feature.search.usecase

import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

/** Maps the find options' "search in" choices to the traverse modes sent with a find, and back. */
class SelecteTraversalModeUseCase @Inject constructor() {
    companion object {
        const val THIS_SHEET = 0
        const val THIS_ROW = 1
        const val THIS_COLUMN = 2
        const val SPREADSHEET = 3
    }

    /** The traverse mode of the option view clicked, or -1 when the view is no such option. */
    fun getTraverseMode(viewId: Int): Int = when (viewId) {
        R.id.option_search_in_this_sheet -> THIS_SHEET
        R.id.option_search_in_this_row -> THIS_ROW
        R.id.option_search_this_column -> THIS_COLUMN
        R.id.option_search_in_spreadsheet -> SPREADSHEET
        else -> -1
    }

    /** The option view of a traverse mode, or -1 for an unknown mode. */
    fun getOptionViewId(traverseMode: Int): Int = when (traverseMode) {
        THIS_SHEET -> R.id.option_search_in_this_sheet
        THIS_ROW -> R.id.option_search_in_this_row
        THIS_COLUMN -> R.id.option_search_this_column
        SPREADSHEET -> R.id.option_search_in_spreadsheet
        else -> -1
    }
}
