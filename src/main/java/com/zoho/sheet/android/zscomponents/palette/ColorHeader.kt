package com.zoho.sheet.android.zscomponents.palette

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zoho.sheet.android.viewer.R

/**
 * The tablet form of the colour popup: one column with the border-colour header (back button and
 * title, shown by ColorView for border colours only) above the palette and the custom colour view.
 */
class ColorHeader {

    fun initTabletView(activity: Activity, colorLayout: ViewGroup, customColorLayout: ViewGroup): ViewGroup {
        val header = LinearLayout(activity)
        header.id = R.id.border_color_header
        header.addView(ImageView(activity).apply { id = R.id.colorBackClick })
        header.addView(TextView(activity).apply { id = R.id.colorTitle })
        val tabView = LinearLayout(activity)
        tabView.orientation = LinearLayout.VERTICAL
        tabView.addView(header)
        tabView.addView(colorLayout)
        tabView.addView(customColorLayout)
        return tabView
    }
}
