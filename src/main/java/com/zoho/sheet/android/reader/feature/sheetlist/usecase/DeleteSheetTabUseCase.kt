/*
 * Removes a deleted sheet's tab from the adapter list in place and decides which sheet becomes
 * active. The caller supplies the list, the ids and the position lookup through an inputs object,
 * and the new active id is written back into that object.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

    @ViewModelScope
    class DeleteSheetTabUseCase @Inject constructor() {
        /**
         * Returns the removed tab's former index, or -1 when deleteSheetId is null or the sheet is
         * not in the list.
         */
        fun getActiveSheetIdOnDeleteSheetProperties(input : DeleteSheetTabUseCaseInputs) : Int {
            var position = -1
            input.deleteSheetId?.let { deleteSheetId ->
                position = input.getAdapterPositionForSheetId(deleteSheetId, input.adapterSheetList)
                if (position != RecyclerView.NO_POSITION) {
                    input.adapterSheetList.removeAt(position)

                    // If the deleted tab was active, the tab that moved into its slot becomes
                    // active. Otherwise activeSheetId is set to null.
                    if (input.activeSheetId == deleteSheetId) {
                        // Example: with three tabs and index 2 removed, the size drops to 2, so
                        // index 1, the new last tab, becomes active.
                        val activePosition = if (position == input.adapterSheetList.size) position - 1 else position
                        input.activeSheetId =
                            input.adapterSheetList[activePosition].id
                    } else
                        input.activeSheetId = null
                }
            }
            return position
        }
        abstract class DeleteSheetTabUseCaseInputs{
            abstract var deleteSheetId: String?
            abstract var activeSheetId: String?
            abstract var adapterSheetList: ArrayList<SheetProperties>
            abstract fun getAdapterPositionForSheetId(sheetId: String, sheetlist: ArrayList<SheetProperties>): Int
        }
    }
