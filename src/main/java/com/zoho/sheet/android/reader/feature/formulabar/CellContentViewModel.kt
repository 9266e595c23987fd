/*
 * View model for cell content that holds only the injected workbook and has no logic of its own.
 */
package com.zoho.sheet.android.reader.feature.formulabar

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class CellContentViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook : Workbook

}
