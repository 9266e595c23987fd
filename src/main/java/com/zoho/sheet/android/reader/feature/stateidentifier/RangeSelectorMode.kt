/*
 * Injectable view-model-scoped state identifier with one mutable flag, isInNamedRangeMode,
 * starting false.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier

import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class RangeSelectorMode @Inject constructor() : AbstractStateIdentifier() {
    var isInNamedRangeMode: Boolean = false
}
