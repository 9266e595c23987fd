package com.zoho.sheet.android.reader.feature.search.usecase

import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

/** Which find bar actions are enabled for the text typed: next and previous need some text. */
class RefreshFindViewUseCase @Inject constructor() {
    fun refreshFindView(init: Boolean, text: String?): Map<Int, Boolean> {
        val enabled = !text.isNullOrEmpty()
        return linkedMapOf(R.id.findNext to enabled, R.id.findPrevious to enabled)
    }
}
