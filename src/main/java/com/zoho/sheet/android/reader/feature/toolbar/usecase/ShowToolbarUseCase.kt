package com.zoho.sheet.android.reader.feature.toolbar.usecase

import javax.inject.Inject

/** Whether the toolbar is shown: not while the find bar takes its place, nor in full screen. */
class ShowToolbarUseCase @Inject constructor() {

    abstract class ShowToolbarUseCaseInput {
        abstract fun isInEditMode(): Boolean
        abstract fun isInFindMode(): Boolean
        abstract fun isInFullscreenMode(): Boolean
    }

    fun allowShowToolbar(input: ShowToolbarUseCaseInput): Boolean = !input.isInFindMode() && !input.isInFullscreenMode()
}
