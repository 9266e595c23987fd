package com.zoho.shapes

import android.content.Context
import android.widget.FrameLayout

/** A read-only slide surface: the shape views, drawn as they are, past its edges too. */
class EtchedArea(context: Context) : FrameLayout(context) {
    init {
        clipChildren = false
    }
}
