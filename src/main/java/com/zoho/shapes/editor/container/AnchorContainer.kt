/*
 * Holds the bookmark views of the editable area and gives each one the editor listener as it is
 * added.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.widget.FrameLayout
import com.zoho.shapes.editor.EditorEventListener
import com.zoho.shapes.view.AnchorView

/** The layer of the editable area holding the bookmarks (AnchorViews), each told the listener. */
class AnchorContainer(context: Context, private val editorEventListener: EditorEventListener) : FrameLayout(context) {

    init {
        // Lets bookmarks draw outside the container's bounds.
        clipChildren = false
    }

    override fun addView(child: android.view.View, index: Int) {
        (child as AnchorView).setEditorEventListener(editorEventListener)
        super.addView(child, index)
    }

    /**
     * Scans the children in order and returns the first AnchorView with the given id, or null if
     * none matches.
     */
    fun getShapeByID(anchorId: String): AnchorView? {
        for (i in 0 until childCount) {
            val anchorView = getChildAt(i) as AnchorView
            if (anchorView.anchorId == anchorId) return anchorView
        }
        return null
    }
}
