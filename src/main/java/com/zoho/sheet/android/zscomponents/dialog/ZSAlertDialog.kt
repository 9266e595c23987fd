/*
 * Wraps a platform AlertDialog in a fragment. Chained setters store strings or resource ids, and
 * buildDialog resolves them against a context. buildDialog runs from show(activity, tag) and runs
 * again from onCreateDialog, so the dialog field ends up built for the attached activity. A button
 * click dismisses the dialog, tags the ZSAlertDialogEvent with that button and posts it to
 * UiChannel under the activity's task id. onStart and onResume then adjust button colours and
 * window width once the window exists.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class ZSAlertDialog : DialogFragment() {

    private var contentView: View? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveActionLabel: String? = null
    private var negativeActionLabel: String? = null
    private var neutralActionLabel: String? = null
    /**
     * Resource ids for labels, title and message, where -1 means unset. buildDialog reads an id
     * only while the matching string field is still null, so a string set directly wins over an
     * id.
     */
    private var positiveresid = -1
    private var negativeresid = -1
    private var titleid = -1
    private var messageid = -1
    private var neutralresid = -1
    /**
     * Text colours, applied in onStart once the dialog's buttons exist.
     */
    var positiveButtonColor = -1
    var negativeButtonColor = -1
    var neutralButtonColor = -1
    var arrayItems: Array<String>? = null
    /**
     * When this is null, the single-choice list opens with index 0 selected.
     */
    var checkedItem: Int? = null
    /**
     * Only setCancelable writes this, and buildDialog does not read it.
     */
    var cancelablePreference: Boolean = false

    /**
     * Width in pixels that onStart applies to the window, with wrap-content height.
     */
    var alertWidth = -1


    /**
     * Created anew on each buildDialog call.
     */
    lateinit var builder: AlertDialog.Builder

    var eventInstance: ZSAlertDialogEvent? = null
    /**
     * Only buildDialog assigns this. onResume reads it, so a build must come first.
     */
    lateinit var dialog: AlertDialog
    var alertClickListener: DialogInterface.OnClickListener? = null
    /**
     * The default consumes every key event and dismisses the dialog. setOnKeyListener replaces it.
     */
    var keyclick: DialogInterface.OnKeyListener = object : DialogInterface.OnKeyListener {
        override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
            dialogInterface.dismiss()
            return true
        }
    }

    /**
     * Builds the dialog for the fragment's current context. Retaining the instance keeps its
     * settings across configuration changes, and the dialog is built again for the new activity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setRetainInstance(true)
        buildDialog(requireContext())
        return dialog
    }

    private fun buildDialog(context: Context) {

        // Each build starts from a fresh builder themed with AlertDialogCustom.
        builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)

        // The resolved text is written back into the field. A later rebuild therefore reuses it:
        // once positiveresid has given a label, a second build skips getString.
        if (positiveActionLabel == null) {
            positiveActionLabel = if (positiveresid == -1) {
                null
            } else {
                context.getString(positiveresid)
            }
        }

        if (negativeActionLabel == null) {
            negativeActionLabel = if (negativeresid == -1) {
                null
            } else {
                context.getString(negativeresid)
            }
        }

        if (neutralActionLabel == null) {
            neutralActionLabel = if (neutralresid == -1) {
                null
            } else {
                context.getString(neutralresid)
            }
        }

        if (message == null) {
            message = if (messageid == -1) {
                null
            } else {
                context.getString(messageid)
            }
        }

        // Same rule as the labels: a title string set directly takes precedence over titleid.
        title = title ?: if (titleid != -1) {
            context.getString(titleid)
        } else {
            null
        }

        title?.let { builder.setTitle(it) }

        // Gives the event a reference back to this fragment before any click can post it.
        eventInstance?.dialog = this

        // A button is added only when its label resolved to non-null, so with no positive string
        // and positiveresid -1 there is no positive button.
        positiveActionLabel?.let { label ->
            builder.setPositiveButton(label,
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // The dialog is dismissed before posting. Posting needs the fragment to
                        // still be attached, because activity!! supplies the task id.
                        eventInstance?.let {
                            it.clickedButton = ZSAlertDialogEvent.POSITIVE
                            ZSLogger.LOGD("ZSAlertDialog", "buildDialog posting positive event")
                            UiChannel.postEvent(it, activity!!.taskId)
                        } ?: run {
                            ZSLogger.LOGD("ZSAlertDialog", "buildDialog eventInstance == null for $tag")
                        }
                    })
        }

        negativeActionLabel?.let { label ->
            builder.setNegativeButton(label,
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // Same flow as the positive button, tagged NEGATIVE.
                        eventInstance?.let {
                            it.clickedButton = ZSAlertDialogEvent.NEGATIVE
                            UiChannel.postEvent(it, activity!!.taskId)
                        } ?: run {
                            ZSLogger.LOGD("ZSAlertDialog", "buildDialog eventInstance == null for $tag")
                        }
                    })
        }

        neutralActionLabel?.let { label ->
            builder.setNeutralButton(label,
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // Same flow again, tagged NEUTRAL.
                        eventInstance?.let {
                            it.clickedButton = ZSAlertDialogEvent.NEUTRAL
                            UiChannel.postEvent(it, activity!!.taskId)
                        } ?: run {
                            ZSLogger.LOGD("ZSAlertDialog", "buildDialog eventInstance == null for $tag")
                        }
                    })
        }

        // A message and a custom view exclude each other. If both are set, or neither, the builder
        // gets neither of them.
        if (contentView == null && message != null) {
            builder.setMessage(message)
        } else if (contentView != null && message == null) {
            // A dialog built again after a configuration change takes the view from the old one.
            (contentView!!.parent as? ViewGroup)?.removeView(contentView)
            builder.setView(contentView)
        }

        // The list is added only when a listener was given; a null checkedItem selects index 0.
        alertClickListener?.let { listener ->
            builder.setSingleChoiceItems(arrayItems, checkedItem ?: 0, listener)
        }

        // The builder is always non-cancelable, whatever cancelablePreference holds.
        builder.setCancelable(false)
        dialog = builder.create()

        dialog.setOnDismissListener { ZSLogger.LOGD("ZSAlertDialog", "buildDialog dismiss called") }
        dialog.setOnCancelListener { ZSLogger.LOGD("ZSAlertDialog", "buildDialog cancel called") }

    }

    fun setContentView(contentView: View) {
        // Shown only when no message string or message id resolves.
        this.contentView = contentView
    }

    override fun onStart() {
        super.onStart()
        // The buttons are looked up after super.onStart, which shows the dialog, since an
        // AlertDialog creates its buttons when shown.
        setRetainInstance(true)
        val d: AlertDialog = getDialog() as AlertDialog
        val negBtn: Button = d.getButton(DialogInterface.BUTTON_NEGATIVE)
        val posBtn: Button = d.getButton(DialogInterface.BUTTON_POSITIVE)
        val neuBtn: Button = d.getButton(DialogInterface.BUTTON_NEUTRAL)
        // -1 means no custom colour / width was set
        if (negativeButtonColor != -1) {
            negBtn.setTextColor(negativeButtonColor)
        }
        if (positiveButtonColor != -1) {
            posBtn.setTextColor(positiveButtonColor)
        }
        if (neutralButtonColor != -1) {
            neuBtn.setTextColor(neutralButtonColor)
        }

        val w = d.window
        // alertWidth -1 keeps the default window width.
        if (alertWidth != -1) {
            w!!.setLayout(alertWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Reports DISMISS for every dismissal, so after a button click the same instance is posted
     * again with DISMISS.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ZSLogger.LOGD("ZSAlertDialog", "onDismiss called")
        // Posts only when an event instance was set, and requires the fragment to be attached to
        // an activity.
        eventInstance?.let {
            it.clickedButton = ZSAlertDialogEvent.DISMISS
            UiChannel.postEvent(it, activity!!.taskId)
        }

    }

    /**
     * The String and Int overloads fill separate fields; at build time the string is preferred
     * when both are set.
     */
    fun setTitle(title: String?): ZSAlertDialog {
        this.title = title
        return this
    }

    fun setTitle(title: Int): ZSAlertDialog {
        titleid = title
        return this
    }

    fun setMessage(message: String?): ZSAlertDialog {
        this.message = message
        return this
    }

    fun setMessage(msgResId: Int): ZSAlertDialog {
        this.messageid = msgResId
        return this
    }

    /**
     * Returns -1 if no message id was set, including when only a string message was given.
     */
    fun getMessageResId(): Int{
        return messageid
    }

    fun setOnClickEventInstance(eventInstance: ZSAlertDialogEvent?): ZSAlertDialog {
        this.eventInstance = eventInstance
        return this
    }

    fun setOnKeyListener(keyListener: DialogInterface.OnKeyListener): ZSAlertDialog {
        keyclick = keyListener
        return this
    }

    fun setPositiveActionLabel(positiveActionLabel: String?): ZSAlertDialog {
        this.positiveActionLabel = positiveActionLabel
        return this
    }

    fun setNegativeActionLabel(negativeActionLabel: String?): ZSAlertDialog {
        this.negativeActionLabel = negativeActionLabel
        return this
    }

    /**
     * Resource-id overloads take effect only if no string label for the same button was set.
     */
    fun setPositiveActionLabel(positiveActionLabel: Int): ZSAlertDialog {
        this.positiveresid = positiveActionLabel
        return this
    }

    fun setNegativeActionLabel(negativeActionLabel: Int): ZSAlertDialog {
        this.negativeresid = negativeActionLabel
        return this
    }

    fun setNeutralActionLabel(resId: Int): ZSAlertDialog {
        this.neutralresid = resId
        return this
    }

    fun setNeutralActionLabel(label: String): ZSAlertDialog {
        this.neutralActionLabel = label
        return this
    }

    /**
     * Stores the value in cancelablePreference as well as passing it to the fragment.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        cancelablePreference = cancelable
    }

    override fun onResume() {
        dialog.window?.let {
            // On screens flagged smallest_width_600dp the window width becomes alert_width,
            // truncated to int pixels. onResume runs after onStart, so this replaces any
            // alertWidth set there.
            if (context!!.resources.getBoolean(R.bool.smallest_width_600dp)) {
                it.setLayout(context!!.resources.getDimension(R.dimen.alert_width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        super.onResume()

    }

    override fun onDestroyView() {
        // For a retained instance, the dismiss listener is cleared before the view is torn down.
        // Destroying the dialog on a configuration change then does not reach onDismiss and post
        // DISMISS.
        if (getDialog() != null && retainInstance)
            getDialog()!!.setOnDismissListener(null)
        super.onDestroyView()
    }

    /**
     * Adds the fragment through manager; the dialog is built in onCreateDialog, once the fragment
     * has a context.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Only delegates. Unlike show(activity, tag), it does not build the dialog before adding
        // the fragment.
        super.show(manager, tag)
    }

    fun show(activity: AppCompatActivity, tag: String?) {

        // Builds before adding so the dialog field is set at once; onCreateDialog builds it again
        // for the attached activity. commitAllowingStateLoss lets the add proceed after state is
        // saved, at the risk of the transaction being lost.
        buildDialog(activity)
        val transaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()

    }

    /**
     * Must be called before the dialog is built. The listener receives each selection, and the
     * stored checkedItem sets the initial choice.
     */
    fun setSingleChoiceItem(chararray: Array<String>, checkedItem: Int, alertClickListener: DialogInterface.OnClickListener) {
        arrayItems = chararray
        this.checkedItem = checkedItem
        this.alertClickListener = alertClickListener
    }

}
