/*
 * Adds one sheet's tab to the adapter list, choosing an index that keeps the tabs ordered by their
 * position field. The sheet is looked up by sheetId in updatedSheetList. It is inserted only when
 * the adapter list is not empty and does not already contain it. The return value is the index
 * used, or NO_POSITION when nothing was added.
 */
package com.zoho.sheet.android.reader.feature.sheetlist.usecase

import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

    @ViewModelScope
    class InsertSheetTabUseCase @Inject constructor() {

        fun insertSheetProperties(input: InsertSheetTabUseCaseInputs): Int {
            var position = -1
            // A null updatedSheetList skips all work, and -1 is returned.
            input.updatedSheetList?.let {
                position = input.getAdapterPositionForSheetId(
                    input.sheetId,
                    it
                )
                if (position != RecyclerView.NO_POSITION) {
                    val sheet = it[position]
                    // The index from the updated list is reused directly when it is already inside
                    // the adapter list. Otherwise the first adapter tab with a larger position
                    // value wins. Example: the sheet has position 4 and the adapter positions are
                    // 1, 2 and 5, so index 2 is chosen.
                    if (position >= input.adapterSheetList.size) {
                        for (i in 0 until input.adapterSheetList.size) {
                            if (sheet.position < input.adapterSheetList[i].position) {
                                position = i
                                break
                            }
                            // no later tab found yet, so the sheet goes at the end
                            position = input.adapterSheetList.size
                        }
                    }

                    //For Checking unnecessary insertion of sheet properties
                    val updatedList: ArrayList<SheetProperties> =
                        ArrayList(input.adapterSheetList)
                    // Checks a copy of the adapter list so a sheet that is already shown is not
                    // inserted a second time.
                    val sheetExists =
                        input.getAdapterPositionForSheetId(
                            sheet.id,
                            updatedList
                        ) != RecyclerView.NO_POSITION

                    // An empty adapter list also returns NO_POSITION, so the first tab is never
                    // added here.
                    if (input.adapterSheetList.isEmpty() || sheetExists) {
                        return RecyclerView.NO_POSITION
                    }
                    input.adapterSheetList.add(position, sheet)
                }
            }
            return position
        }

        abstract class InsertSheetTabUseCaseInputs {
            abstract var sheetId: String?
            abstract var adapterSheetList: ArrayList<SheetProperties>
            abstract fun getAdapterPositionForSheetId(sheetId: String?, sheetList: ArrayList<SheetProperties>): Int
            /**
             * This is the list the new sheet is read from, indexed by the position found for
             * sheetId.
             */
            abstract val updatedSheetList: ArrayList<SheetProperties>?
        }

    }
