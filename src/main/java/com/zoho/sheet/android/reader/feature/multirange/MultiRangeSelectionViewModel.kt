/*
 * Holds the injected workbook that MultiRangeSelectionView reads, and the multi-selection switch
 * flag it reports, which starts false.
 */
package com.zoho.sheet.android.reader.feature.multirange

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class MultiRangeSelectionViewModel @Inject constructor() : ZSBaseViewModel()  {

    @Inject
    lateinit var workbook: Workbook

    var multiSelectionSwitchState: Boolean = false

}
