/*
 * Builds a confirmation AlertDialog that cannot be cancelled, inside a DialogFragment. Its labels,
 * title and message come from chained setters called before the dialog is shown. Each text can be
 * a String or a resource id: a String set directly wins, and ids are only turned into text in
 * onCreateDialog, once a Context is available. When an event instance is set, a button tap fills
 * it in and posts it on UiChannel; otherwise plain click listeners are attached. onStart colors
 * the buttons, onResume fixes the width on wide screens, and show commits while allowing state
 * loss.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class ConfirmationDialog : DialogFragment() {
    private lateinit var builder: AlertDialog.Builder
    lateinit var dialog: AlertDialog
    /**
     * When non-null, buttons report through this event instead of positiveClick and negativeClick;
     * the same instance is overwritten and posted again on each tap.
     */
    var eventInstance: ConfirmationDialogEvent? = null
    private var message: String? = null
    private var negativeActionLabel: String? = null
    private var positiveActionLabel: String? = null
    private var title: String? = null
    /**
     * Default negative listener only dismisses; passing null to setNegativeActionListener leaves
     * the negative button out when no event instance is set.
     */
    private var negativeClick: DialogInterface.OnClickListener? =
        DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
        }

    /**
     * Becomes true only in setOnKeyListener, so onCreateDialog attaches a key listener only after
     * the caller supplied one.
     */
    private var keyListenerSet = false

    private var keyclick: DialogInterface.OnKeyListener? = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        dialog.dismiss()
        true
    }

    /**
     * Default positive listener only dismisses; a null here drops the positive button in the
     * listener path.
     */
    private var positiveClick: DialogInterface.OnClickListener? =
        DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
        }

    // String resource ids; -1 means not set.
    private var positiveresid = -1
    private var negativeresid = -1
    private var titleid = -1
    private var messageid = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A retained instance keeps these fields across configuration changes, so texts resolved
        // here stay in place when the dialog is rebuilt.
        retainInstance = true
        // A String label takes priority and the resource id is read only when no String was given,
        // so setPositiveActionLabel("OK") plus a resource id still shows "OK". The resolved String
        // is stored, so a later rebuild skips the lookup.
        positiveActionLabel =
            positiveActionLabel ?: if (positiveresid != -1) context!!.getString(
                positiveresid
            ) else null
        negativeActionLabel =
            negativeActionLabel ?: if (negativeresid != -1) context!!.getString(
                negativeresid
            ) else null
        message = message ?: if (messageid != -1) context!!.getString(messageid) else null
        title = title ?: if (titleid != -1) context!!.getString(titleid) else null
        builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
        if (title != null) {
            builder.setTitle(title)
        }
        // In the event path a button is added only when its label is non-null.
        if (eventInstance != null) {
            if (positiveActionLabel != null) {
                // Dismisses first, then stamps the shared event with this dialog and POSITIVE
                // before posting, so the receiver reads the button that was actually tapped.
                builder.setPositiveButton(positiveActionLabel) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    eventInstance!!.dialog = dialog
                    eventInstance!!.clickedButton = ConfirmationDialogEvent.POSITIVE
                    // The activity's taskId goes with the event when it is posted.
                    UiChannel.postEvent(eventInstance!!, activity!!.taskId)
                }
            }
            if (negativeActionLabel != null) {
                builder.setNegativeButton(negativeActionLabel) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    eventInstance!!.dialog = dialog
                    eventInstance!!.clickedButton = ConfirmationDialogEvent.NEGATIVE
                    UiChannel.postEvent(eventInstance!!, activity!!.taskId)
                }
            }
        } else {
            // Legacy path: a button appears only when both its label and its listener are
            // non-null.
            if (positiveActionLabel != null && positiveClick != null) {
                ZSLogger.LOGD("ConfirmationDialog", "onCreateDialog positiveClick")
                builder.setPositiveButton(positiveActionLabel, positiveClick)
            }

            if (negativeActionLabel != null && negativeClick != null) {
                ZSLogger.LOGD("ConfirmationDialog", "onCreateDialog negativeClick")
                builder.setNegativeButton(negativeActionLabel, negativeClick)
            }
        }
        // Called even when message is null, which leaves the dialog without a message body.
        builder.setMessage(message)
        // Both the builder flag and the fragment's isCancelable are cleared, so back presses and
        // taps outside don't close the dialog.
        builder.setCancelable(false)
        isCancelable = false
        if (keyListenerSet) builder.setOnKeyListener(keyclick)
        dialog = builder.create()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        retainInstance = true
        // The buttons only exist once the dialog is shown, which DialogFragment does in
        // super.onStart, so they are colored here rather than at build time.
        val d = getDialog() as AlertDialog
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(activity!!, R.color.text_input_dialog_negative_button_text_color)
        )
        d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity!!, R.color.zs_green))
    }

    /**
     * Every setter returns this for chaining and must run before onCreateDialog, which reads the
     * fields once.
     */
    fun setTitle(title: String?): ConfirmationDialog {
        this.title = title
        return this
    }

    /**
     * Stores a resource id that is resolved in onCreateDialog; a title set through
     * setTitle(String) overrides it.
     */
    fun setTitle(title: Int): ConfirmationDialog {
        titleid = title
        return this
    }

    fun setMessage(message: String?): ConfirmationDialog {
        this.message = message
        return this
    }

    fun setMessage(msgResId: Int): ConfirmationDialog {
        messageid = msgResId
        return this
    }

    fun setOnClickEventInstance(eventInstance: ConfirmationDialogEvent?): ConfirmationDialog {
        this.eventInstance = eventInstance
        return this
    }

    @Deprecated("Use setOnClickEventInstance()")
    fun setPositiveActionListener(action: DialogInterface.OnClickListener?): ConfirmationDialog {
        positiveClick = action
        return this
    }

    @Deprecated("Use setOnClickEventInstance()")
    fun setNegativeActionListener(action: DialogInterface.OnClickListener?): ConfirmationDialog {
        negativeClick = action
        return this
    }

    /**
     * Replaces the default key listener and sets keyListenerSet so that onCreateDialog attaches
     * it.
     */
    fun setOnKeyListener(keyListener: DialogInterface.OnKeyListener): ConfirmationDialog {
        keyclick = keyListener
        keyListenerSet = true
        return this
    }

    fun setPositiveActionLabel(positiveActionLabel: String?): ConfirmationDialog {
        this.positiveActionLabel = positiveActionLabel
        return this
    }

    fun setNegativeActionLabel(negativeActionLabel: String?): ConfirmationDialog {
        this.negativeActionLabel = negativeActionLabel
        return this
    }

    fun setPositiveActionLabel(positiveActionLabel: Int): ConfirmationDialog {
        positiveresid = positiveActionLabel
        return this
    }

    fun setNegativeActionLabel(negativeActionLabel: Int): ConfirmationDialog {
        negativeresid = negativeActionLabel
        return this
    }

    override fun onResume() {
        // Fixed dialog width on large screens.
        if (dialog.window != null) {
            // When the smallest_width_600dp flag is true, the window width becomes alert_width (a
            // float dimension, truncated by toInt) and the height wraps the content.
            if (context!!.resources.getBoolean(R.bool.smallest_width_600dp)) dialog.window!!.setLayout(
                context!!.resources.getDimension(R.dimen.alert_width).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // For a retained instance, removes the dismiss listener so that dismissing the dialog
        // during view teardown doesn't reach the fragment.
        if (getDialog() != null && retainInstance) getDialog()!!.setOnDismissListener(null)
        super.onDestroyView()
    }

    /**
     * Adds the fragment through a transaction committed with commitAllowingStateLoss, so showing
     * it after state is saved doesn't throw, but the add may be lost if state is restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
