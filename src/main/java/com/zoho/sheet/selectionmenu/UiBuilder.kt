/*
 * Builds the selection menu's views in code: a holder frame, a horizontal primary row, vertical
 * secondary containers, and option frames that each hold one single-line label. Option padding
 * comes from the shared fields that initDimens fills. initDimens must run before options are
 * created, or they get zero padding. Options find their label by the tag "label".
 */
package com.zoho.sheet.selectionmenu

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** Builds the views of the selection context menu in code: its holder, the two menus and their options. */
object UiBuilder {
    /**
     * Pixel values shared by every option built afterwards; all stay 0 until initDimens runs.
     */
    private var paddingStart = 0
    private var paddingTop = 0
    private var paddingEnd = 0
    private var paddingBottom = 0

    fun initDimens(context: Context) {
        // With a screen density of 2.0, 16 dp becomes 32 px and each 12 dp becomes 24 px; toInt()
        // drops any fraction.
        paddingStart = dptopx(context, 16).toInt()
        paddingTop = dptopx(context, 12).toInt()
        paddingEnd = dptopx(context, 12).toInt()
        paddingBottom = dptopx(context, 12).toInt()
    }

    /**
     * Without a context, the dp value comes back unchanged, as if the density were 1.
     */
    fun dptopx(context: Context?, dp: Int): Float =
        if (context == null) dp.toFloat()
        else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    fun getFirstItemPaddingStart(): Int = paddingStart

    fun getPaddingTop(): Int = paddingTop

    fun getPaddingEnd(): Int = paddingEnd

    fun getPaddingBottom(): Int = paddingBottom

    /** The menu's holder in the overlay, placed by its FrameLayout margins and gravity. */
    fun getMenuHolder(context: Context): ViewGroup {
        val holder = FrameLayout(context)
        holder.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 4 dp converted to pixels, which raises the holder above sibling views with lower
        // elevation.
        holder.elevation = dptopx(context, 4)
        return holder
    }

    fun getPrimaryMenuLayout(context: Context): ViewGroup {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        // Vertically centres the options within the horizontal row.
        layout.gravity = Gravity.CENTER_VERTICAL
        return layout
    }

    fun getContextMenuSecParentView(context: Context): ViewGroup {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        return layout
    }

    fun getSecondaryLayout(context: Context): ViewGroup {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // Uses FrameLayout params, which fully apply only when the parent is a FrameLayout.
        layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return layout
    }

    /**
     * A plain ScrollView, which accepts only one direct child.
     */
    fun getSecondaryScrollView(context: Context): ViewGroup = ScrollView(context)

    /** One option: a frame holding its label, a TextView tagged "label". */
    fun createMenuOption(context: Context): ViewGroup {
        val option = FrameLayout(context)
        // Uses LinearLayout params, which fully apply only inside a LinearLayout row or column.
        option.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Left and right padding both use paddingEnd; at density 2.0 that is 24 px on all four
        // sides.
        option.setPadding(paddingEnd, paddingTop, paddingEnd, paddingBottom)
        option.isClickable = true
        val label = TextView(context)
        // This tag is how createLabelledOption and other callers find the label again without
        // keeping a reference to it.
        label.tag = "label"
        label.maxLines = 1
        // Set in sp, so the label also follows the user's font scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        option.addView(label)
        return option
    }

    /**
     * A menu option with a fixed one-character label, tagged so that callers can tell it apart
     * from ordinary options.
     */
    fun createMoreOption(context: Context): ViewGroup = createLabelledOption(context, "\u22EE", "context_menu_more")

    fun createBackOption(context: Context): ViewGroup = createLabelledOption(context, "\u2190", "context_menu_back")

    private fun createLabelledOption(context: Context, text: String, tag: String): ViewGroup {
        val option = createMenuOption(context)
        // Only the frame's tag changes; the inner label keeps the tag "label", so the lookup on
        // the next line still finds it.
        option.tag = tag
        (option.findViewWithTag<TextView>("label")).text = text
        return option
    }
}
