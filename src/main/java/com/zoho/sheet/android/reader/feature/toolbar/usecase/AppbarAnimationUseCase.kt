package com.zoho.sheet.android.reader.feature.toolbar.usecase

import javax.inject.Inject

/** Whether the app bar may slide in or out now: never while it is already changing height or in full screen. */
class AppbarAnimationUseCase @Inject constructor() {

    abstract class AppbarAnimationUseCaseInput {
        abstract fun getAppbarHeight(): Int
        abstract fun isChangeAppbarHeightRunning(): Boolean
        abstract fun isEditMode(): Boolean
        abstract fun isFullScreenMode(): Boolean
    }

    /** Shows a hidden app bar, unless the sheet is shown full screen. */
    fun allowShowAppbarAnimation(input: AppbarAnimationUseCaseInput): Boolean =
        !input.isChangeAppbarHeightRunning() && input.getAppbarHeight() <= 0 && !input.isFullScreenMode()

    /** Hides a shown app bar, unless a cell is being edited. */
    fun allowHideAppbarAnimation(input: AppbarAnimationUseCaseInput): Boolean =
        !input.isChangeAppbarHeightRunning() && input.getAppbarHeight() > 0 && !input.isEditMode()
}
