/*
 * Moves one tab from index `from` to index `to` in place, stepping it along with adjacent swaps.
 * Each swap also swaps the two sheets' position fields, so every index keeps its original position
 * value.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope
import java.util.Collections
import javax.inject.Inject

    @ViewModelScope
    class MoveSheetTabUseCase @Inject constructor() {
        fun moveSheetPropertiesPosition(
            sheetList: ArrayList<SheetProperties>,
            from: Int,
            to: Int
        ): ArrayList<SheetProperties> {
            // Indexes that are out of range or equal to NO_POSITION leave the list unchanged.
            if (from < sheetList.size && to < sheetList.size && from != NO_POSITION && to != NO_POSITION
            ) {
                if (from < to) {
                    var i = from
                    while (i < to) {
                        // Example: when index 0 moves to index 2 with positions 0, 1 and 2, the
                        // moved sheet ends at index 2 with position 2. The other two sheets shift
                        // left and take positions 0 and 1.
                        Collections.swap(sheetList, i, i + 1)
                        val toSheetPos = sheetList[i].position
                        sheetList[i].position = sheetList[i + 1].position
                        sheetList[i + 1].position = toSheetPos
                        i++
                    }
                } else if (to < from) {
                    var i = from
                    while (i >= to + 1) {
                        Collections.swap(sheetList, i, i - 1)
                        val toSheetPos = sheetList[i].position
                        sheetList[i].position = sheetList[i - 1].position
                        sheetList[i - 1].position = toSheetPos
                        i--
                    }
                }
            }
            // The same list instance that was passed in is returned, after any mutation.
            return sheetList
        }
    }
