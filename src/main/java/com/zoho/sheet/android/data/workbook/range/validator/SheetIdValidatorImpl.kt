/*
 * Checks whether a sheet id belongs to the given sheet list by scanning the list for a matching
 * id.
 */
package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties

class SheetIdValidatorImpl(
    activeSheetId : String,
    sheetList: List<SheetProperties>
) {

    var sheetProperties: List<SheetProperties>? = sheetList
    var activeSheetId: String? = activeSheetId

    fun validateSheetId(sheetId: String?): Boolean {
        val sheetIndex = getSheetPosition(sheetId)
        return sheetIndex != -1
    }

    /**
     * Returns the matching sheet's own position field rather than its list index. Gives -1 when
     * the list is null or no id matches.
     */
    private fun getSheetPosition(sheetId: String?): Int {
        var sheetIndex = -1
        if (sheetProperties != null) {
            for (position in sheetProperties!!.indices) {
                if (sheetProperties!![position].id == sheetId) {
                    sheetIndex = sheetProperties!![position].position
                    break
                }
            }
        }
        return sheetIndex
    }

}
