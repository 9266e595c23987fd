/*
 * Exposes an EditableArea's popupActionMode as a mutable property reference: get reads that area's
 * field, and set casts the value to ActionMode? and writes it back.
 */
package com.zoho.shapes.editor

import android.view.ActionMode

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class PopupActionModeReference(area: EditableArea) : MutablePropertyReference0Impl(area, EditableArea::class.java, "popupActionMode", "getPopupActionMode()Landroid/view/ActionMode;", 0) {
    override fun get(): Any? {
        return (receiver as EditableArea).popupActionMode
    }

    override fun set(value: Any?) {
        (receiver as EditableArea).popupActionMode = value as ActionMode?
    }
}
