/*
 * Reports whether a function-bar result belongs to the current selection. It returns true only
 * when the result is non-null, is not an empty cell, has an activeRange, and the given selection
 * isEquals that range. Every other case returns false.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.statusbar.Function

import javax.inject.Inject

@ViewModelScope
class ShowFunctionBarResultUseCase @Inject constructor(){

    fun validateToShowResult(functionResult: Function?,activeRange: Range<SelectionProps>?):Boolean{
        functionResult?.let { functBarResult->
            if (functBarResult.isEmptyCell())
                return false
            functBarResult.activeRange?.let { range ->
                activeRange?.let { selRange ->
                    if (selRange.isEquals(range as Range<SelectionProps>)) {
                        return true
                    }
                }
            }
        }
        return false
    }

}
