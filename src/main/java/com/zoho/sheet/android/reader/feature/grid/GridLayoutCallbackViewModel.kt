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

    fun getSheet () = workbook.activeSheet

    /**
     * Null when there is no active sheet or it has no active info.
     */
    fun getActiveCellRange(): Range<SelectionProps>?{
        return workbook.activeSheet?.activeInfo?.activeCellRange
    }

    /**
     * Null when there is no active sheet or it has no active info.
     */
    fun getActiveRange(): Range<SelectionProps>? {
        return workbook.activeSheet?.activeInfo?.activeRange
    }

}
