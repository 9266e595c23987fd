/*
 * Gives grid layout callbacks access to the injected workbook's active sheet and its active cell
 * and range. Each getter reads the workbook on every access, so the values follow sheet changes,
 * and the ranges are null when there is no active sheet or active info.
 */
package com.zoho.sheet.android.reader.feature.grid

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
open class GridLayoutCallbackViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook : Workbook

    val sheet get() = workbook.activeSheet

    val activeCellRange: Range<SelectionProps>?
        get() = workbook.activeSheet?.activeInfo?.activeCellRange

    val activeRange: Range<SelectionProps>?
        get() = workbook.activeSheet?.activeInfo?.activeRange

}
