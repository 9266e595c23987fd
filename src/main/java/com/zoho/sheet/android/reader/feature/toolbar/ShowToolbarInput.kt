/*
 * Stores mode flags through its setters and returns them through the overridden getters, so
 * ShowToolbarUseCase can read them in allowShowToolbar.
 */
package com.zoho.sheet.android.reader.feature.toolbar

import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase

/** ToolbarViewModel's reusable input of the toolbar visibility check; every field is set before each check. */
class ShowToolbarInput : ShowToolbarUseCase.ShowToolbarUseCaseInput() {
    private var inEditMode = false
    private var inFindMode = false
    /**
     * If this or inFindMode is true, allowShowToolbar returns false; the toolbar shows only when
     * both are false.
     */
    private var inFullscreenMode = false

    fun setInEditMode(inEditMode: Boolean) { this.inEditMode = inEditMode }
    fun setInFindMode(inFindMode: Boolean) { this.inFindMode = inFindMode }
    fun setInFullscreenMode(inFullscreenMode: Boolean) { this.inFullscreenMode = inFullscreenMode }

    override fun isInEditMode(): Boolean = inEditMode
    override fun isInFindMode(): Boolean = inFindMode
    override fun isInFullscreenMode(): Boolean = inFullscreenMode
}
