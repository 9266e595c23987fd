package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import javax.inject.Inject

/**
 * Whether the cells of the selection are all fetched, so that the status bar results can be worked out here instead
 * of by the server. Whole rows, columns and the whole sheet always go to the server.
 */
class DataAvailabilityCheckUseCase @Inject constructor() {

    interface DataAvailabilityUseCaseInput {
        fun isDataPresent(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean
        fun getMergeRange(row: Int, col: Int): Range<Any>?
        fun activeRange(): Range<*>?
        fun isRow(): Boolean
        fun isCol(): Boolean
        fun isSheet(): Boolean
        fun isOnStop(): Boolean
        fun setOnStop(isOnStop: Boolean)
    }

    fun checkDataPresence(input: DataAvailabilityUseCaseInput): Boolean {
        val range = input.activeRange() ?: return false
        if (input.isRow() || input.isCol() || input.isSheet()) {
            return false
        }
        // A single merged cell counts as the whole merged range.
        val merge = if (range.startRow == range.endRow && range.startCol == range.endCol) input.getMergeRange(range.startRow, range.startCol) else null
        return if (merge != null) input.isDataPresent(merge.startRow, merge.startCol, merge.endRow, merge.endCol)
        else input.isDataPresent(range.startRow, range.startCol, range.endRow, range.endCol)
    }
}
