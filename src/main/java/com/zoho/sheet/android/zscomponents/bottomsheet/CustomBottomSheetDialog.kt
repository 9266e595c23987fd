/*
 * Wraps whatever view is set as content in a white frame at the bottom of a CoordinatorLayout that
 * fills the window. setBackPressEvent must be given an event before back presses are posted at
 * all; without one, back falls to the default handling. With an event, default handling runs only
 * when the event's isBackPressHandled flag is still false after UiChannel.postEvent returns.
 */
package com.zoho.sheet.android.zscomponents.bottomsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.zscomponents.behavior.MultiScrollBehavior

/**
 * The dialog of BottomSheetDialog: it holds the content in a sheet driven by MultiScrollBehavior at the bottom of the
 * window; a tap outside the sheet cancels it, and a back press is posted as the dialog's BACK_PRESS event.
 */
class CustomBottomSheetDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    /**
     * The same object is reused for every back press; null means back presses go straight to the
     * default handling.
     */
    private var backPressEvent: BottomSheetDialogEvents? = null

    init {
        // Window features must be requested before any content is set, which running this in init
        // guarantees.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
    }

    fun setBackPressEvent(event: BottomSheetDialogEvents?) {
        backPressEvent = event
    }

    override fun setContentView(view: View) {
        val coordinator = CoordinatorLayout(context)
        coordinator.setOnClickListener { if (isShowing) cancel() }
        val sheet = FrameLayout(context)
        // Clickable, so taps inside the sheet are consumed there and never reach the coordinator's
        // cancel listener.
        sheet.isClickable = true
        sheet.background = ColorDrawable(Color.WHITE)
        val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        // A new behaviour object on every setContentView call, attached through the sheet's layout
        // params.
        params.behavior = MultiScrollBehavior<FrameLayout>()
        sheet.addView(view)
        coordinator.addView(sheet, params)
        super.setContentView(coordinator)
        // Stretched to the full window so the coordinator covers the area around the sheet and can
        // receive the outside taps.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val event = backPressEvent
        if (event == null) {
            super.onBackPressed()
            return
        }
        // Owner, type and a cleared handled flag are set on every press, so a handled answer from
        // an earlier press is never reused.
        event.dialog = this
        event.eventType = BottomSheetDialogEvents.BACK_PRESS
        event.isBackPressHandled = false
        // -1 is passed as the task id when the dialog has no owner activity.
        UiChannel.postEvent(event, ownerActivity?.taskId ?: -1)
        // Read right after postEvent returns, so only a receiver that sets the flag during that
        // call stops the default back handling.
        if (!event.isBackPressHandled) {
            super.onBackPressed()
        }
    }
}
