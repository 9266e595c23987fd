/*
 * Mutable, nullable flags that ToolbarUiStateUseCase reads to decide toolbar enablement;
 * ToolbarViewModel reuses one instance and refills it before every call.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase

class ToolbarUiStateInput : ToolbarUiStateUseCase.ToolbarUiStateUseCaseInput(){
    override var isDocLoading: Boolean? = null
    override var isNetworkConnected: Boolean? = null
    override var isEditingEnabled: Boolean? = null
    /**
     * Counters default to 0, not null, the same values resetUiStateUseCaseInput restores.
     */
    override var undoCounter: Int? = 0
    override var redoCounter: Int? = 0
    override var undoRefresh: Boolean? = null
    override var redoRefresh: Boolean? = null
    override var isCommentable: Boolean? = null
    override var isRemoteDoc: Boolean? = null
    override var isOffline: Boolean? = null

}
