package com.zoho.shapes.view

import android.content.Context
import android.widget.FrameLayout

/** Holds the member views of a group, placed relative to the group. */
class CapsuleView(context: Context) : FrameLayout(context) {
    init {
        clipChildren = false
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
