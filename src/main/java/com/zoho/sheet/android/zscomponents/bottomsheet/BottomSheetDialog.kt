/*
 * Shows a view supplied by the caller inside a bottom sheet dialog fragment, set up through
 * chained setters that must run before show. During setup the view is moved into the dialog, the
 * sheet's MultiScrollBehavior is read from the parent's layout params, and the view is sized to
 * the screen height, to a clamped measured height or to wrap content. On tablets, onResume resizes
 * the window for certain fragment tags. At setup, attach, dismiss and cancel, the optional events
 * object gets the dialog and an event type and is posted to UiChannel with the activity's task id.
 */
package com.zoho.sheet.android.zscomponents.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.behavior.MultiScrollBehavior
import com.zoho.sheet.android.zscomponents.behavior.MultiScrollBehavior.BottomSheetCallback

/**
 * Every setter returns this so calls can be chained, and setupDialog reads the values they store
 * only once, so they must be set before the dialog is created.
 */
class BottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Read only when neither fullscreen nor both height bounds are set; it then sets the peek
     * height from a dimension resource.
     */
    var swipeUpOnFullScreen = false
    /**
     * Forwarded every state and slide change by fullscreenCallback, and installed directly on the
     * behavior in the non-fullscreen case, but only when it is non-null.
     */
    private var bottomSheetCallback: BottomSheetCallback? = null
    var contentView: View? = null
    /**
     * Kept apart from retainInstance because onCreateDialog applies it again each time the dialog
     * is built.
     */
    private var toRetainInstance = false
    /**
     * Set by setupDialog; onAttachFragment and onStart read it, and onAttachFragment's non-null
     * assertion requires setup to have run first.
     */
    var bottomSheetdialog: Dialog? = null
    private var dialogEventInstance: BottomSheetDialogEvents? = null
    private var fullscreen = false
    /**
     * Stays null until setupDialog finds the behavior, and also when the sheet's parent has no
     * behavior.
     */
    private var multiScrollBehavior: MultiScrollBehavior<*>? = null

    /**
     * -1 means unset; the clamp in setupDialog applies only when both minHeight and maxHeight
     * differ from -1.
     */
    var minHeight = -1
    var maxHeight = -1
    /**
     * When false, onStart changes the window flags and background the same way it does for
     * fullscreen.
     */
    var dimBackground = true
    /**
     * Used in three places: setupDialog passes it to setCancelable and to the behavior's swipe
     * setting, and fullscreenCallback reads it at each state change.
     */
    var swipeDownToDismiss = true

    /**
     * The same events object is reused for every posted event, and its dialog and eventType fields
     * are overwritten before each post.
     */
    fun setEventInstance(event: BottomSheetDialogEvents): BottomSheetDialog{
        dialogEventInstance = event
        return this
    }

    fun shouldRetainInstance(retain: Boolean): BottomSheetDialog{
        toRetainInstance = retain
        retainInstance = retain
        return this
    }

    fun setContentView(contentView: View?): BottomSheetDialog{
        this.contentView = contentView
        return this
    }

    fun showFullscreen(fullscreen: Boolean): BottomSheetDialog {
        this.fullscreen = fullscreen
        return this
    }

    /**
     * Does nothing until setupDialog has assigned multiScrollBehavior, so a call made before show
     * is lost.
     */
    fun setPeakHeight(peakHeight: Int): BottomSheetDialog{
        multiScrollBehavior?.setPeekHeight(peakHeight)
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.d("DialogLogger", "OnCreate")
        // Applies the stored flag again on each dialog creation, for example when a retained
        // fragment rebuilds its dialog.
        retainInstance = toRetainInstance
        return CustomBottomSheetDialog(context!!, theme).also {
            it.setBackPressEvent(dialogEventInstance)
        }
    }

    /**
     * Runs the three sizing modes in this order: fullscreen, then clamping to min and max, then
     * peek from swipeUpOnFullScreen or plain wrap content.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        Log.d("BottomSheetDialog", "setupDialog: ")
        ZSLogger.LOGD(BottomSheetDialog::class.java.simpleName, "setupDialog ${contentView}")
        bottomSheetdialog = dialog
        // With no content there is nothing to show, so the fragment dismisses itself and posts no
        // SETUP event.
        if (contentView == null) {
            dismiss()
            return
        }
        // An Android view can have only one parent, so the view is removed from any earlier parent
        // before the dialog adds it.
        if (contentView!!.parent != null) {
            (contentView!!.parent as ViewGroup).removeView(contentView)
        }
        dialog.setContentView(contentView!!)
        this.setCancelable(swipeDownToDismiss)
        // After setContentView the view's parent is the sheet container, whose CoordinatorLayout
        // params carry the behavior that the later calls configure.
        multiScrollBehavior = ((contentView!!.parent as ViewGroup).layoutParams as CoordinatorLayout.LayoutParams).behavior as MultiScrollBehavior<*>?
        if (multiScrollBehavior != null) {
            multiScrollBehavior!!.setSwipeDownEnabled(swipeDownToDismiss)
            if (fullscreen) {
                (contentView!!.parent as View).also {
                    it.elevation = 0f
                }
                multiScrollBehavior!!.setBottomSheetCallback(fullscreenCallback)
                // If activity is null the metrics keep their default values, and those defaults
                // are used for both the peek height and the view height.
                val displaymetrics = DisplayMetrics()
                activity?.let {
                    it.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
                }
                // A peek height equal to the screen height opens the sheet at full height, and
                // fullscreenCallback then dismisses it when it collapses or hides.
                multiScrollBehavior!!.setPeekHeight(displaymetrics.heightPixels)
                contentView?.layoutParams?.height = displaymetrics.heightPixels
                contentView?.requestLayout()
            } else {
                if(bottomSheetCallback != null)
                    multiScrollBehavior!!.setBottomSheetCallback(bottomSheetCallback)
                // Measuring with UNSPECIFIED on both axes gives the view's natural height with no
                // limit from the screen.
                contentView!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                ZSLogger.LOGD(BottomSheetDialog::class.java.simpleName, "setupDialog ${contentView?.measuredHeight} ${minHeight} $maxHeight" )
                // Example: with minHeight 200 and maxHeight 600, a measured 150 becomes 200, a
                // measured 800 becomes 600, and a measured 400 stays 400.
                if(minHeight != -1 && maxHeight != -1) {
                    if(contentView!!.measuredHeight < minHeight)
                        contentView?.layoutParams?.height = minHeight
                    else if(contentView!!.measuredHeight > maxHeight)
                        contentView?.layoutParams?.height = maxHeight
                    else
                        contentView?.layoutParams?.height = contentView?.measuredHeight!!
                }
                else if (swipeUpOnFullScreen) {
                    multiScrollBehavior?.setPeekHeight(resources.getDimension(R.dimen.bottom_sheet_swipe_up_min_height).toInt())
                    contentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }else {
                    contentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                contentView?.requestLayout()
                // Hideable is set only in the non-fullscreen branch; the fullscreen branch leaves
                // it unchanged.
                multiScrollBehavior!!.setHideable(true)
            }
        }
        dialogEventInstance?.also {
            it.dialog = dialog
            it.eventType = BottomSheetDialogEvents.SETUP
            UiChannel.postEvent(it, activity!!.taskId)
        }
    }
    override fun onStart() {
        super.onStart()
        ZSLogger.LOGD(BottomSheetDialog::class.java.simpleName, "onStart ${contentView}")
        // Both conditions lead to the same window changes: a flag is cleared, the translucent
        // status flag is added and the window background is removed.
        if ((fullscreen || !dimBackground)) {
            bottomSheetdialog?.window?.clearFlags(2)
            bottomSheetdialog?.window?.addFlags(67108864) //WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            bottomSheetdialog?.window?.setBackgroundDrawable(null)
        }
    }

    /**
     * The bottomSheetdialog assertion fails if a child fragment attaches before setupDialog has
     * run.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        Log.d("onDialogDisplayed", "onAttachFragment: ")
        super.onAttachFragment(childFragment)
        dialogEventInstance?.also {
            it.dialog = bottomSheetdialog!!
            it.eventType = BottomSheetDialogEvents.ATTACHED
            UiChannel.postEvent(it, activity!!.taskId)
        }
    }

    override fun onResume() {
        // Tablet sizing runs before super.onResume, and it runs again on every resume.
        setTabletView()
        super.onResume()
    }

    private fun setTabletView(){
        val resources = activity?.resources
        // This branch runs only when the smallest-width 600dp boolean is true and a tag is set;
        // other devices keep the normal sheet.
        if (resources != null && resources.getBoolean(R.bool.smallest_width_600dp) && this.tag != null) {
            if(dialog?.window != null) {
                // Touching outside is turned off first for every tagged dialog, and the second
                // when statement turns it back on for FILE_PATH and SortOptions only.
                dialog?.setCanceledOnTouchOutside(false)
                when (this.tag) {
                    "CUSTOM_SORT_DIALOG" -> {
                        dialog?.window?.setLayout(
                            resources.getDimension(R.dimen.floating_window_width).toInt(),
                            resources.getDimension(R.dimen.floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        contentView?.layoutParams?.height =
                            resources.getDimension(R.dimen.floating_window_height).toInt()
                        // Changing these flags here affects fullscreenCallback at once, because it
                        // reads swipeDownToDismiss on each state change; fullscreen is read again
                        // only when setupDialog or onStart run later.
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "hyperlink_action" -> {
                        dialog?.window?.setLayout(
                            resources.getDimension(R.dimen.floating_window_width).toInt(),
                            resources.getDimension(R.dimen.floating_window_height).toInt())
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        contentView?.layoutParams?.height =
                            resources.getDimension(R.dimen.floating_window_height).toInt()
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "CF_MANAGE_RULES" -> {
                        dialog?.window?.setLayout(
                            resources.getDimension(R.dimen.floating_window_width).toInt(),
                            resources.getDimension(R.dimen.floating_window_height).toInt()
                        )
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        contentView?.layoutParams?.height =
                            resources.getDimension(R.dimen.floating_window_height).toInt()
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "INSERT_DELETE_MENU_DIALOG" -> {
                        dialog?.window?.setLayout(
                            resources.getDimension(R.dimen.insert_delete_floating_window_width).toInt(),
                            resources.getDimension(R.dimen.insert_delete_floating_window_height).toInt()
                        )
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "CLEAR_MENU_DIALOG" -> {
                        dialog?.window?.setLayout(
                            resources.getDimension(R.dimen.clear_floating_window_width).toInt(),
                            resources.getDimension(R.dimen.clear_floating_window_height).toInt()
                        )
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                    "PASTE_MENU_DIALOG" -> {
                        dialog?.window?.setLayout(
                            resources.getDimension(R.dimen.paste_floating_window_width).toInt(),
                            resources.getDimension(R.dimen.paste_floating_window_height).toInt()
                        )
                        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        swipeDownToDismiss = false
                        fullscreen = true
                    }
                }
                when (this.tag) {
                    "FILE_PATH", "SortOptions" -> dialog?.setCanceledOnTouchOutside(true)
                }
            }
        }
        // Unlike the tablet branch above, this needs only a tag and a window, so ADD_COMMENT gets
        // adjust-resize input mode on every screen size.
        if(this.tag != null && dialog?.window != null){
            when(this.tag){
                "ADD_COMMENT" -> {
                    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
            }
        }
    }

    private val fullscreenCallback: BottomSheetCallback = object : BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // The dismiss happens only when swipeDownToDismiss is still true at the moment of the
            // state change, and the caller's callback still hears every state, dismissed or not.
            if (BottomSheetBehavior.STATE_HIDDEN == newState
                || BottomSheetBehavior.STATE_COLLAPSED == newState) {
                ZSLogger.LOGD(BottomSheetDialog::class.java.simpleName, "onStateChanged "
                )
                if(swipeDownToDismiss) dismiss()
            }
            if(bottomSheetCallback != null)
                bottomSheetCallback!!.onStateChanged(bottomSheet, newState)
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if(bottomSheetCallback != null)
                bottomSheetCallback!!.onSlide(bottomSheet, slideOffset)
        }
    }

    override fun onDestroyView() {
        // For a retained instance the dismiss listener is cleared first, so the dialog's teardown
        // with the view does not reach this fragment's onDismiss.
        if (dialog != null && retainInstance) dialog!!.setOnDismissListener(null)
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The DISMISS event is posted before super.onDismiss; the activity assertion requires the
        // fragment to still have its activity when this runs.
        dialogEventInstance?.also {
            it.dialog = dialog
            it.eventType = BottomSheetDialogEvents.DISMISS
            UiChannel.postEvent(it, activity!!.taskId)
        }
        super.onDismiss(dialog)

    }

    override fun onCancel(dialog: DialogInterface) {
        // The CANCEL event is posted before super.onCancel, with the same activity assertion as in
        // onDismiss.
        dialogEventInstance?.also {
            it.dialog = dialog
            it.eventType = BottomSheetDialogEvents.CANCEL
            UiChannel.postEvent(it, activity!!.taskId)
        }
        super.onCancel(dialog)
    }

}
