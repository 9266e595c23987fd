package com.zoho.sheet.android.reader.model.user

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.reader.data.ZSheetContainer

/**
 *
 * UserPresence is a POJO to hold user information for the active users
 *
 */


class UserPresence(var rsid:String?, var rid:String?, var sheetList:List<SheetProperties>?) {

    var zuid: String? = null //USER ID
    var email: String? = null //USER EMAIL

    var tabid: String? = null //TAB ID
     var sheetName: String? = null
         set(value) {
             try {
                 activeSheet = ZSheetContainer.getWorkbook(rid).activeSheet
                 // sheet id is resolved from the name being assigned
                 upSheetId = value?.let { ZSheetContainer.getWorkbook(rid).getSheetId(it) }
             } catch (e: Workbook.NullException) {
                 // With no workbook for rid, the earlier activeSheet and upSheetId stay and the
                 // new name is still stored.
                 e.printStackTrace()
             }
             // Assigned after the lookup, so upSheetId here matches this value.
             field = value
         } //Sheet name

    var collaboratorName: String? = null//USER NAME
    var colorCode: String? = null // COLOR Code

    var isInEditStatus: Boolean = false //If user is in editMode

    var startRow = 0  // First row of the selected range
    var startColumn = 0 //First col of the selected range
    var endRow = 0 //Last row of the selected range
    var endCol = 0 // Last col of the selected range

    var maxCols: Int = 0 // Max number of columns possible in a workbook
    var maxRows: Int = 0 // Max number of rows possible in a workbook


    var selectiontypeUserpresence: String?=null //Selection type (i.g rangeselect,rowselect,colselect) for helper brush

    private var activeSheet : Sheet? = null //Currently selecte sheet

    var upSheetId:String? = null //Currently selecte sheetId

    init {
        try {
            activeSheet = ZSheetContainer.getWorkbook(rid).activeSheet
            // sheetName is still null when this runs, so upSheetId stays null until a name is
            // assigned.
            upSheetId = sheetName?.let { ZSheetContainer.getWorkbook(rid).getSheetId(it) }
        } catch (e: Workbook.NullException) {
            e.printStackTrace()
        }
    }


    fun updateRange(sheetName:String,startRow:Int,startColumn:Int,endRow:Int,endCol:Int){
        this.sheetName = sheetName
        try {
            activeSheet = ZSheetContainer.getWorkbook(rid).activeSheet
            // Resolved again after the setter's lookup.
            upSheetId = this.sheetName?.let { ZSheetContainer.getWorkbook(rid).getSheetId(it) }
        } catch (e: Workbook.NullException) {
            e.printStackTrace()
        }
        this.startRow = startRow
        this.startColumn = startColumn
        this.endRow = endRow
        this.endCol = endCol
    }

    /**
     * Range containing start and end row and col selected by user
     *
     * @return [WRangeImpl]
     */
    fun getRange():WRange<SelectionProps>?{
        // With no sheet id the range is null.
        val range = upSheetId?.let { WRangeImpl<SelectionProps>(it,startRow,startColumn, endRow, endCol) }
        val rangeValidator = RangeValidatorImpl(activeSheet?.associatedName, this.sheetList, range.toString(), maxRows, maxCols)  // Validate range
        // Only a range the validator accepts for this sheet and the maxRows/maxCols limits is
        // returned.
        return if(rangeValidator.isValidRange){
            range
        }else{
            null
        }
    }

    override fun hashCode(): Int {
        // A null zuid hashes to 0; otherwise the hash of the zuid string is used.
        return zuid?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {

        // Equality is by zuid only; a null argument throws, and any non-UserPresence argument
        // fails the cast.
        if (other == null) {
            throw NullPointerException("null cannot be cast to non-null type com.zoho.sheet.android.reader.model.user.UserPresence")
        } else {
            val user = other as UserPresence
            return !(this.zuid != user.zuid)
        }
    }

    fun getActiveSheet(): Sheet? {
        // A fallback lookup is returned without caching, so later calls look it up again.
        if(activeSheet==null){
            try {
               return ZSheetContainer.getWorkbook(rid).activeSheet

            } catch (e: Workbook.NullException) {
                e.printStackTrace()
            }
        }
        return activeSheet

    }

    override fun toString(): String {
        return "rsid : $rsid upSheetId : $upSheetId sheetName: $sheetName collaboratorName: $collaboratorName colorCode: $colorCode zuid: $zuid email: $email tabid: $tabid startRow: $startRow startColumn: $startColumn endRow: $endRow endCol: $endCol isInEditStatus: $isInEditStatus selectiontypeUserpresence: $selectiontypeUserpresence"
    }
}
