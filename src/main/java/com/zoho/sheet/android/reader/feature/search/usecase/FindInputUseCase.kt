/*
 * Decides what a find-and-replace request should do. getAction first requires non-empty find text.
 * It then maps the action code to REPLACE, REPLACE_ALL or LOCK_ERROR, or to -1 when nothing
 * applies. A single replace also needs the active cell to match under the matchCase and matchCell
 * flags.
 */
package com.zoho.sheet.android.reader.feature.search.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

@ViewModelScope
class FindInputUseCase @Inject constructor() {

    companion object {
        const val LOCK_ERROR = 0;
        const val REPLACE = 1;
        const val REPLACE_ALL = 2;
    }

    /**
     * Callers describe a request by subclassing this type. getAction never reads replaceText.
     */
    abstract class ValidFindInputUseCaseInput {
        abstract var findText: String?
        abstract var range: Range<*>?
        abstract var matchCase: Boolean
        abstract var matchCell: Boolean
        abstract var replaceText: String
        abstract var activeCellData: String?

        abstract var isLockedRange: Boolean
        abstract var isLockedSheet: Boolean

        abstract var action: Int
    }

    private fun isValid(findText :String?) : Boolean{
        // Null and empty find text both count as invalid, so getAction returns -1 for them
        // whatever the action.
        return findText != null && findText.length > 0
    }


    // Returns -1 when nothing is to be done, otherwise LOCK_ERROR, REPLACE or REPLACE_ALL
    fun getAction(input: ValidFindInputUseCaseInput) : Int {
        with(input) {
            val value = isValid(input.findText)
            return if (value) {
                when (action) {
                    // -1 asks for a single replace, -2 for a replace-all
                    -1 -> if ((range == null) || (!isLockedRange && !isLockedSheet)) {
                        val cellData = input.activeCellData
                        // A null active cell gives -1. In the ignore-case branch, the lowercase
                        // match index becomes the region start. For example, cell "Total" with
                        // find text "tot" gives index 0 and a match, while absent text gives -1,
                        // which regionMatches rejects.
                        if (cellData != null) {
                            // Replace when the cell equals the text under cell match
                            // (case-sensitive or not), contains it under case match alone, or
                            // contains it ignoring case when neither flag is set.
                            if ((matchCase
                                    && matchCell
                                    && input.activeCellData == findText)
                                    || (matchCell && !matchCase
                                    && input.activeCellData.equals(findText, true))
                                    || (matchCase && !matchCell
                                    && cellData.contains(findText!!))
                                    || (!matchCase && !matchCell
                                    && cellData.regionMatches(cellData.toLowerCase().indexOf(findText!!.toLowerCase()),
                                    findText!!, 0, findText!!.length, true))) {
                                REPLACE
                            } else -1
                        } else -1
                    } else {
                        // A single replace hits LOCK_ERROR only when a range is given and either
                        // that range or the sheet is locked.
                        LOCK_ERROR
                    }
                    -2 -> if (!isLockedSheet) REPLACE_ALL else LOCK_ERROR
                    else -> -1
                }
            } else -1
        }
    }
}
