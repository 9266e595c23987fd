package com.zoho.shapes.editor.renderer

import com.zoho.shapes.editor.PopUpMenuStyle

/**
 * Whether the slide's context menu is shown, and where and in which style when it is.
 */
sealed class SlidePopupVisibility {
    object Invisible : SlidePopupVisibility()
    internal data class Visible(val x: Float, val y: Float, val menuStyle: PopUpMenuStyle) : SlidePopupVisibility()
}
