/*
 * Exposes the workbook's active sheet to selection code. The workbook is field-injected, so
 * calling getSheet before injection makes the lateinit access throw.
 */
package com.zoho.sheet.android.reader.feature.selection

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class SelectionViewModel @Inject constructor() : ZSBaseViewModel() {
    @Inject
    lateinit var workbook: Workbook
    fun getSheet(): Sheet {
        return workbook.activeSheet
    }
}
