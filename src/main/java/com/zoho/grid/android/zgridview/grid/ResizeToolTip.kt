package com.zoho.grid.android.zgridview.grid

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The label shown while a row or column is resized ("Col width label : 120 px"), as a popup over
 * the activity at the given window position.
 */
class ResizeToolTip(private val activity: Activity) {

    private val textView = TextView(activity).apply {
        setBackgroundColor(Color.DKGRAY)
        setTextColor(Color.WHITE)
        val padding = (6 * activity.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    private val popupWindow = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    fun addToolTip(x: Int, y: Int, text: String) {
        textView.text = text
        if (popupWindow.isShowing) {
            popupWindow.update(x, y, -1, -1)
        } else if (!activity.isFinishing) {
            popupWindow.showAtLocation(activity.window.decorView, Gravity.TOP or Gravity.START, x, y)
        }
    }

    fun removeToolTip() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
