/*
 * Builds and positions popup content. getPopupContentView inflates a container with a pointer icon
 * and shifts the pointer sideways so it stays under the anchor when the popup would run past the
 * screen edge. It also tints the pointer for dark or light mode and inserts the caller's layout
 * before or after it. getMarginTop and getMarginStart compute offsets that bring a popup back
 * inside the screen, setAlertWidth fixes dialog width on wide screens, and
 * getPopupBottomContentView wraps a layout in a plain elevated column.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog

object PopupWindowUtil {
    /**
     * Method returns the popup window content view.
     * @param context instance of the context
     * @param rootLayout instance of the root layout which needs to be shown in popup
     * @param screenWidth maximum width of the screen that popup's content view can occupy.
     * @return popup content view instance.
     */
    fun getPopupContentView(context: Context,
                            rootLayout: View?,
                            viewWidth: Int,
                            view: View,
                            scrollX: Int,
                            screenWidth: Int,
                            containsHeader: Boolean,
                            doShowToolTipIconAtBottom: Boolean): LinearLayout {
        var actualScreenWidth = screenWidth

        // A negative screenWidth falls back to the display width in pixels.
        if (actualScreenWidth < 0) {
            actualScreenWidth = context.resources.displayMetrics.widthPixels
        }
        var dropx = 0
        // Bottom-pointer mode uses the anchor's on-screen x. Example: x 900, viewWidth 300 and
        // screen 1080 give dropx 120.
        if (doShowToolTipIconAtBottom) {
            var location = IntArray(2)
            view.getLocationOnScreen(location)
            if (location[0] + viewWidth >= actualScreenWidth) {
                dropx = dropx + (location[0] + viewWidth - actualScreenWidth)
            }
        } else {
            // Example: left 800, scrollX 100, viewWidth 500 and screen 1080 give 1200 > 1080, so
            // dropx = (800 + 500 - 1080) - 100 + 8dp = 120 + 8dp in pixels.
            if (view.left - scrollX + viewWidth > actualScreenWidth) {
                dropx = dropx + (view.left + viewWidth - actualScreenWidth) - scrollX + context.resources.getDimension(R.dimen.zs_dp_8).toInt()
            }
        }
        //inflate layout
        val popupContainer = LayoutInflater.from(context).inflate(R.layout.zs_popup_layout, null, false) as LinearLayout
        val containerLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val indicator = popupContainer.findViewById<ImageView>(R.id.popup_dropdown_icon)
        // On P and earlier, dark mode comes from the app preference; after P it comes from the
        // system night flag in uiMode. With a header, the pointer takes the header color in dark
        // mode and the light header background otherwise. Without a header it is tinted only in
        // dark mode and keeps its drawable color in light mode.
        if (containsHeader) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && PreferencesUtil.getDarkThemeModeFlag(context)) {
                indicator.setColorFilter(ContextCompat.getColor(context, R.color.popup_header))
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {


                indicator.setColorFilter(ContextCompat.getColor(context, R.color.bottomsheet_header_bg_light))
            } else if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                indicator.setColorFilter(ContextCompat.getColor(context, R.color.popup_header))
            }else{
                indicator.setColorFilter(ContextCompat.getColor(context, R.color.bottomsheet_header_bg_light))
            }
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && PreferencesUtil.getDarkThemeModeFlag(context)) {
                indicator.setColorFilter(ContextCompat.getColor(context, R.color.tab_popup_bg))
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                indicator.setColorFilter(ContextCompat.getColor(context, R.color.tab_popup_bg))
            }
        }
        popupContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        popupContainer.layoutParams = containerLayoutParams
        popupContainer.orientation = LinearLayout.VERTICAL
        if (!doShowToolTipIconAtBottom) {
            // The cast requires the indicator's parent in zs_popup_layout to be a FrameLayout; the
            // negative 6dp bottom margin lets the pointer overlap what follows it.
            val imageParams = indicator.getLayoutParams() as FrameLayout.LayoutParams
            imageParams.setMargins(dropx, 0, 0, -context.getResources().getDimension(R.dimen.margin_6dp).toInt())
            indicator.setLayoutParams(imageParams)
        } else {
            val imageParams = indicator.getLayoutParams() as FrameLayout.LayoutParams
            ZSLogger.LOGD("PopUpWindowUtil", "view measured width : " + view.getMeasuredWidth() + " view width : " + view.getWidth() + " pointer measured width :" + indicator.getMeasuredWidth() + " pointer width : " + indicator.getWidth())
            // Places the pointer a third of the anchor's measured width past dropx, with a
            // negative 4dp top margin.
            imageParams.setMargins(dropx + view.getMeasuredWidth() / 3, -context.getResources().getDimension(R.dimen.margin_4dp).toInt(), 0, 0)
            indicator.setLayoutParams(imageParams)
        }
        if (doShowToolTipIconAtBottom) {
            // A half turn flips the pointer for bottom placement.
            indicator.setRotation(180f)
        }
        // Below API 23 the dropdown_indicator view is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val arrow = popupContainer.findViewById<View>(R.id.dropdown_indicator)
            arrow.visibility = View.GONE
        }
        // A view can have only one parent, and addView throws IllegalStateException if it already
        // has one, so it is detached first.
        if (rootLayout != null && rootLayout.getParent() != null) {
            (rootLayout.getParent() as ViewGroup).removeView(rootLayout)
        }
        // Index 0 inserts the content before the pointer in bottom mode; index 1 inserts it after
        // the container's first child otherwise.
        popupContainer.addView(rootLayout, if (doShowToolTipIconAtBottom) 0 else 1)
        if (!doShowToolTipIconAtBottom) {
            // In this mode rootLayout must be non-null, or the !! below throws; a Z of 99 keeps
            // the arrow drawn above the elevated content.
            val arrow = popupContainer.findViewById<View>(R.id.dropdown_indicator)
            arrow.setZ(99f)
            rootLayout!!.setElevation(context.getResources().getDimension(R.dimen.popup_elevation))
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bottomsheet_background_new))
        }
        return popupContainer
    }

    @JvmStatic
    fun getMarginTop(context: Context, viewHt: Int, anchorTop: Int, screenHt: Float): Int {
        var margin: Int

        // Starts from the base margin and, when anchorTop + viewHt exceeds screenHt, adds the
        // overflow plus 8dp. Example: 1700 + 300 against 1920 adds 80 + 8dp.
        margin = context.resources.getDimension(R.dimen.popup_window_margin_start).toInt()
        var bottom = anchorTop + viewHt

        if (bottom > screenHt) margin += (bottom - screenHt).toInt() + context.resources.getDimension(R.dimen.margin_8dp).toInt()

        return margin
    }

    fun getMarginStart(context: Context, viewWidth: Int, view: View): Int {
        var margin = 0
        val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()

        // Returns only the overflow past the right edge, or 0 when the view fits, with no extra
        // padding.
        if (view.left + viewWidth > screenWidth) {
            margin += (view.left + viewWidth - screenWidth).toInt()
        }
        return margin
    }

    @JvmStatic
    fun setAlertWidth(dialog: ZSAlertDialog, context: Context) {
        // Only configurations where smallest_width_600dp is true get the fixed width; others keep
        // the dialog's default.
        if (context.resources.getBoolean(R.bool.smallest_width_600dp)) {
            dialog.alertWidth = context.resources.getDimension(R.dimen.alert_width).toInt()
        }
    }

    fun getPopupBottomContentView(context: Context, rootLayout: View?): LinearLayout {
        val popupContainer = LinearLayout(context)
        popupContainer.orientation = LinearLayout.VERTICAL
        popupContainer.addView(rootLayout)
        // Elevation and a white background are applied to the wrapper, not to rootLayout itself.
        popupContainer.elevation = context.resources.getDimension(R.dimen.popup_elevation)
        popupContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.fab_material_white))
        return popupContainer
    }
}
