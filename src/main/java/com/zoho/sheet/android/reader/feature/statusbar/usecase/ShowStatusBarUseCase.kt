/*
 * Decides whether the status bar is visible, using selection and mode state supplied through an
 * abstract input class.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class ShowStatusBarUseCase @Inject constructor() {

    /**
     * Returns true only when there is an active range that either covers more than one cell or is
     * in multi-selection mode, the sheet is editable, and find mode is off. A single cell without
     * multi-selection gives false.
     */
    fun shouldShowStatusBar(input: ShowStatusBarUseCaseInput): Boolean {
        return if (input.activeRange() != null) {
            (input.activeRange()?.isSingleCell() == false || input.isMultiSelectionMode())
                    && input.isEditable() && !input.isFindMode()
        } else {
            false
        }
    }


    /**
     * Callers subclass this to supply state. The setters are part of the contract, but
     * shouldShowStatusBar only reads values.
     */
    abstract class ShowStatusBarUseCaseInput() {
        abstract fun activeRange(): Range<SelectionProps>?

        abstract fun isMultiSelectionMode(): Boolean
        abstract fun setMultiSelectionMode(isMultiSelectionMode: Boolean)

        abstract fun isFindMode(): Boolean
        abstract fun setFindMode(isFindMode: Boolean)

        abstract fun isEditable(): Boolean
    }
}
