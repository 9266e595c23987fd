package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.widget.FrameLayout

/** The layer over the grid that holds the quadrants of images, charts and buttons; it reports its size changes. */
class OleViewsContainer(context: Context) : FrameLayout(context) {

    open class OleContainerListener {
        open fun onSizeChanged(wid: Int, hei: Int, oldwid: Int, oldhei: Int) {}
    }

    private var containerListener: OleContainerListener? = null

    fun setContainerListener(listener: OleContainerListener?) {
        containerListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        containerListener?.onSizeChanged(w, h, oldw, oldh)
    }
}
