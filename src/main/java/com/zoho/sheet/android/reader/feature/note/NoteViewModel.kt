/*
 * Holds note-editing state for one cell (active cell, note text, sheet, whether it was opened from
 * the home view) and checks the injected workbook on every call to decide whether the active sheet
 * or cell is protected.
 */
package com.zoho.sheet.android.reader.feature.note

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class NoteViewModel @Inject constructor() : ZSBaseViewModel() {

    private val tag = NoteViewModel::class.java.simpleName

    @Inject
    lateinit var workbook: Workbook

    var activeCell: Range<*>? = null
    var noteText: String? = null
    var sheet: Sheet? = null
    var accessedFromHomeView: Boolean = false

    @Bindable
    var isNoteDialogShown: Boolean = false
        set(value) {
            field = value
            // Observers are notified on every assignment, even when the new value equals the old
            // one.
            notifyPropertyChanged(BR.isNoteDialogShown)
        }

    init {
        ZSLogger.LOGD(tag, "NoteViewModel")
    }

    fun isLockedCell(): Boolean {
        // The cell counts as locked when the active sheet's protected ranges intersect its active
        // cell range; with no active sheet or no protected ranges the result is false.
        val activeCellRange = workbook.getActiveSheet()?.getActiveInfo()?.activeCellRange
        return workbook.getActiveSheet()?.protectedRanges?.isIntersects(activeCellRange!!) ?: false
    }

    fun isLockedSheet(): Boolean {
        // The lock check is keyed by the sheet's associated name; with no active sheet or no name
        // the sheet counts as unlocked.
        workbook.getActiveSheet()?.associatedName?.let { sheetName ->
            if (workbook.isLocked(sheetName)) {
                return true
            }
        }
        return false
    }

    fun getActiveSheet(): Sheet? {
        return workbook.getActiveSheet()
    }
}
