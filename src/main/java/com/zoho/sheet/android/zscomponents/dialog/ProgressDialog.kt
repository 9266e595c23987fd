/*
 * Shows a dialog that cannot be cancelled, with a title and a description in a custom layout,
 * hosted in a retained DialogFragment. The texts are stored by chained setters and copied into the
 * inflated views when onCreateDialog runs, so they must be set before the dialog is shown.
 * onResume fixes the window width on wide screens, and show commits while allowing state loss.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.textfield.RobotoMediumTextView
import com.zoho.sheet.android.zscomponents.textfield.RobotoTextView

class ProgressDialog : DialogFragment() {
    /**
     * Both the builder and the inflater in onCreateDialog take their context from this field.
     */
    var activity: Context? = null
    var builder: AlertDialog.Builder? = null
    var description: RobotoTextView? = null
    private var descriptionText: String? = null
    var dialog: AlertDialog? = null
    var layout: LinearLayout? = null
    var title: RobotoMediumTextView? = null
    private var titleText: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
        with(builder!!) {
            // Inflated with a null parent, so the dialog window sizes the root view.
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.zs_progress_dialog_layout, null, false)
            layout = view.findViewById<View>(R.id.layout) as LinearLayout
            title = view.findViewById<View>(R.id.titleTextView) as RobotoMediumTextView
            description = view.findViewById<View>(R.id.descriptionTextView) as RobotoTextView
            setView(view)
            // The texts are copied once here; calling setTitle or setDescription later does not
            // change views that are already shown.
            title!!.text = titleText
            description!!.text = descriptionText
            isCancelable = false
            dialog = builder!!.create()
            // Asks for the soft keyboard to be visible when the dialog window takes focus.
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        retainInstance = true
        return dialog!!
    }

    fun setTitle(title: String?): ProgressDialog {
        titleText = title
        return this
    }

    fun setDescription(description: String?): ProgressDialog {
        this.descriptionText = description
        return this
    }

    override fun onDestroyView() {
        // For a retained instance, clears the dialog's dismiss message before the view is torn
        // down.
        if (dialog != null && retainInstance) dialog!!.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onResume() {
        // Fixed dialog width on large screens.
        if (dialog != null && dialog!!.window != null) {
            // Runs only when both the dialog and its window exist and the smallest_width_600dp
            // flag is true; the width becomes alert_width truncated to whole pixels, and the
            // height wraps the content.
            if (context!!.resources.getBoolean(R.bool.smallest_width_600dp)) dialog?.window?.setLayout(
                context!!.resources.getDimension(R.dimen.alert_width).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        super.onResume()
    }

    /**
     * The same commitAllowingStateLoss path as ConfirmationDialog: showing after state is saved
     * doesn't throw, but the add can be lost.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
