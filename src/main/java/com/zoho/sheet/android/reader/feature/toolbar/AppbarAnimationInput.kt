/*
 * Carries four values into AppbarAnimationUseCase. Callers store them with the setters, then pass
 * this object to either check, which reads them back through the overridden getters.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase

/** ToolbarViewModel's reusable input of the app bar animation checks; every field is set before each check. */
class AppbarAnimationInput : AppbarAnimationUseCase.AppbarAnimationUseCaseInput() {
    /**
     * In the checks, zero or less counts as a hidden app bar and above zero as shown.
     */
    private var appbarHeight = 0
    /**
     * While this is true, both checks return false.
     */
    private var changeAppbarHeightRunning = false
    private var editMode = false
    private var fullScreenMode = false

    fun setAppbarHeight(appbarHeight: Int) { this.appbarHeight = appbarHeight }
    fun setChangeAppbarHeightRunning(running: Boolean) { changeAppbarHeightRunning = running }
    fun setEditMode(editMode: Boolean) { this.editMode = editMode }
    fun setFullScreenMode(fullScreenMode: Boolean) { this.fullScreenMode = fullScreenMode }

    override fun getAppbarHeight(): Int = appbarHeight
    override fun isChangeAppbarHeightRunning(): Boolean = changeAppbarHeightRunning
    override fun isEditMode(): Boolean = editMode
    override fun isFullScreenMode(): Boolean = fullScreenMode
}
