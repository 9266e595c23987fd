/*
 * Shows a single text field in an AlertDialog, configured through chained setters before showing
 * and built in onCreateDialog from the stored values. Button clicks go either to plain click
 * listeners or, when an event instance is set, out through UiChannel with a clicked-button code.
 * onStart looks up the buttons that exist only after creation, applies the positive button's
 * enabled state and the empty-input rule through the inner TextWatcher, and raises the keyboard.
 * onSaveInstanceState stores the field's text and the positive button's state, and onCreateDialog
 * reads them back when the dialog is re-created. Setters that touch the field act on the view at
 * once only if it exists; most also store the value for onCreateDialog.
 */
package com.zoho.sheet.android.zscomponents.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class TextInputDialog : DialogFragment() {
    /**
     * Text put into the field by onCreateDialog; setText turns null into an empty string, and a
     * saved state's text replaces it.
     */
    var inputText: String = ""
    private var hint: String? = null
    private var title: String? = null
    var positiveLabel: String? = null
    var negativeLabel: String? = null
    /**
     * Selection applied in onCreateDialog only when cursorEnd is at least cursorStart; after a
     * restore, cursorEnd becomes the saved text's length.
     */
    var cursorStart: Int = 0
    var cursorEnd: Int = 0
    var errorText: String? = null
    /**
     * -1 means no input type was set, and onCreateDialog then leaves the field's own type alone.
     */
    private var inputType: Int = -1
    var inputField: TextInputEditText? = null
    var alertDialog: AlertDialog? = null
    /**
     * Margins in pixels, cut to whole pixels by toInt; a start or end margin of 0 is replaced by a
     * dimension resource, while top and bottom stay 0.
     */
    private var marginTop: Float = 0F
    private var marginBottom: Float = 0F
    private var marginStart: Float = 0F
    private var marginEnd: Float = 0F
    var positiveButton: Button? = null
    /**
     * Read only in onStart, where false disables the button and true leaves it as it is.
     */
    var isPositiveButtonEnabled: Boolean = true
    var disablePositiveActionOnEmptyInput: Boolean = false
    /**
     * Receives dismiss() and cancel() whenever this fragment gets the matching callback.
     */
    private var onDismissListener: DialogInterface? = null

    var positiveClick: DialogInterface.OnClickListener? = null

    var negativeClick: DialogInterface.OnClickListener? = null
    var builder: AlertDialog.Builder? = null
    /**
     * When set, button clicks are posted as this event and positiveClick and negativeClick are not
     * used.
     */
    var eventInstance: TextInputDialogButtonEvents? = null
    var positiveButtonDisabler: PositiveButtonDisabler? = null
    var textInputLayout: TextInputLayout? = null
    /**
     * Kept so every watcher is attached to the field that onCreateDialog creates, including after
     * re-creation.
     */
    var textWatchers: ArrayList<TextWatcher> = arrayListOf()
    var dismissOnRotation: Boolean = false
    var listener: BackPressListener? = null

    interface BackPressListener {
        fun onBackPressed(): Boolean
    }

    /**
     * Throws before onCreateDialog has run, since the layout and its edit text are asserted
     * non-null.
     */
    val text: String
        get() = textInputLayout!!.editText!!.editableText.toString()

    fun setButtonClickEventInstance(eventInstance: TextInputDialogButtonEvents) : TextInputDialog{
        this.eventInstance = eventInstance
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment instance survives configuration changes, so the fields set through the
        // setters stay available when the dialog is rebuilt.
        retainInstance = true
        builder = AlertDialog.Builder(activity as Context, R.style.AlertBg)

        val alertLayout: View = LayoutInflater.from(activity as Context).inflate(R.layout.zs_text_input_dialog_layout, null, false)
        textInputLayout = alertLayout.findViewById<View>(R.id.dialog_text_input_layout) as TextInputLayout
        inputField = textInputLayout!!.findViewById(R.id.dialog_text_input_edittext)
        val layoutParams = textInputLayout!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = marginTop.toInt()
        layoutParams.bottomMargin = marginBottom.toInt()
        // For example, 0F takes the resource dimension, and 12.7F becomes a 12 pixel margin.
        marginStart = if (0F == marginStart) requireContext().resources.getDimension(R.dimen.text_input_margin_start_end) else marginStart
        marginEnd = if (0F == marginEnd) requireContext().resources.getDimension(R.dimen.text_input_margin_start_end) else marginEnd
        layoutParams.marginStart = marginStart.toInt()
        layoutParams.marginEnd = marginEnd.toInt()

        textInputLayout!!.layoutParams = layoutParams

        builder?.setView(alertLayout)
        builder?.setTitle(title)

        if (eventInstance != null) {
            // clickedButton: 1 for the positive action, 0 for the negative action
            builder?.setPositiveButton(positiveLabel) { dialog, _ ->
                eventInstance?.textInputDialog = this
                eventInstance?.clickedButton = 1
                // The event carries the hosting activity's task id; requireActivity throws if the
                // fragment is no longer attached.
                UiChannel.postEvent(eventInstance as TextInputDialogButtonEvents, this.requireActivity().taskId)
            }
            builder?.setNegativeButton(negativeLabel) { dialog, _ ->
                eventInstance?.textInputDialog = this
                eventInstance?.clickedButton = 0
                UiChannel.postEvent(eventInstance as TextInputDialogButtonEvents, this.requireActivity().taskId)
            }
        } else {
            builder?.setPositiveButton(positiveLabel, positiveClick)
            builder?.setNegativeButton(negativeLabel, negativeClick)
        }

        // Order matters: the initial text, error and input type go in first, so a saved state
        // below can override the text.
        inputField?.setText(inputText)
        errorText?.let {
            setError(it)
        }
        if(inputType != -1) {
            setInputType(inputType)
        }
        savedInstanceState?.let {
            inputField?.setText(it.getString(INPUT_TEXT))
            // With cursorStart 0 and saved text "abc", cursorEnd becomes 3 and the whole text is
            // selected below.
            cursorEnd = it.getString(INPUT_TEXT)?.length!!

            isPositiveButtonEnabled = it.getBoolean(ENABLE_POSITIVE_ACTION_BUTTON)
        }
        // A fresh watcher per creation; onStart attaches it, and its reference is the one onStart
        // detaches.
        positiveButtonDisabler = PositiveButtonDisabler()

        hint?.let {
            textInputLayout?.isHintEnabled = true
            textInputLayout?.hint = it
        }

        // No check against the text length is made here, so cursorStart and cursorEnd must fit the
        // text placed in the field.
        if (cursorEnd - cursorStart >= 0) {
            inputField?.setSelection(cursorStart, cursorEnd)
        }

        // positiveButton is only found in onStart, so before that Done clicks nothing; the key
        // event is posted and the action consumed either way.
        inputField?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (positiveButton?.isEnabled == true && positiveButton?.isClickable == true) {
                    positiveButton?.callOnClick()
                }
                val dialogKeyListenerEvent = DialogKeyListenerEvent()
                dialogKeyListenerEvent.actionId = actionId
                dialogKeyListenerEvent.textInputDialog = this
                UiChannel.postEvent(dialogKeyListenerEvent, this.requireActivity().taskId)
                true
            } else {
                false
            }
        }

        // Enter is consumed on both down and up, and the click fires only on up, so one press
        // gives one click; a disabled button makes Enter do nothing.
        inputField?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_UP && positiveButton?.isEnabled == true && positiveButton?.isClickable == true) {
                        positiveButton?.callOnClick()
                    }
                    return true
                }
                return false
            }
        })

        for (watcher in textWatchers) {
            inputField?.addTextChangedListener(watcher)
        }

        if (textInputLayout != null && textInputLayout!!.editText != null) {
            textInputLayout!!.editText!!.requestFocus()
        }
        alertDialog = builder?.create()

        // Asks for the keyboard to show when the dialog window gains focus.
        alertDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // Back is handled here only when a listener is set; down events pass through, and on up
        // the event is posted and the listener's true consumes the key so the dialog's own back
        // handling does not run.
        alertDialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
                    if (event?.action != KeyEvent.ACTION_UP) {
                        return false
                    }
                    val backPressEvent = TextInputDialogBackPressEvent()
                    backPressEvent.dialogInterface = dialog!!
                    UiChannel.postEvent(backPressEvent, requireActivity().taskId)
                    return listener?.onBackPressed() == true
                }
                return false
            }
        })

        return alertDialog!!
    }

    override fun onStart() {
        super.onStart()
        // dialog is null if no dialog was created, and every lookup below is then skipped.
        val currentDialog = dialog as AlertDialog?
        val negativeButton: Button? = currentDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeButton?.setTextColor(
            ContextCompat.getColor(requireActivity(),
                R.color.text_input_dialog_negative_button_text_color
            )
        )
        // Buttons exist only once the dialog has been created, which is why they are fetched here
        // and not in onCreateDialog.
        positiveButton = currentDialog?.getButton(AlertDialog.BUTTON_POSITIVE)

        if (!isPositiveButtonEnabled && positiveButton != null) {
            positiveButton?.isEnabled = false
        }

        // Add or remove depending on the flag, so turning the rule off also detaches the watcher
        // from the field. The field's text as the dialog opens is checked too: empty, it starts off.
        if (disablePositiveActionOnEmptyInput) {
            textInputLayout?.editText?.addTextChangedListener(positiveButtonDisabler)
            textInputLayout?.editText?.editableText?.let { positiveButtonDisabler?.afterTextChanged(it) }
        } else {
            textInputLayout?.editText?.removeTextChangedListener(positiveButtonDisabler)
        }
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputField?.requestFocus()

        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1)
    }

    /**
     * Does nothing before onCreateDialog has built the layout.
     */
    fun requestFocus() {
        if (textInputLayout != null && textInputLayout?.editText != null) {
            textInputLayout?.editText?.requestFocus()
        }
    }

    override fun onResume() {
        if(alertDialog != null && alertDialog?.window != null) {
            // On screens where the resource flag is true, the window gets a fixed width from
            // alert_width and wraps its content in height.
            if (requireContext().getResources().getBoolean(R.bool.smallest_width_600dp)) {
                alertDialog?.window
                    ?.setLayout(requireContext().getResources().getDimension(R.dimen.alert_width).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
        super.onResume()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The call to super runs first, then the stored DialogInterface is told of the dismissal.
        super.onDismiss(dialog)
        onDismissListener?.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.cancel()
    }

    fun setOnDismissListener(listener: DialogInterface?) {
        onDismissListener = listener
    }

    override fun onDestroyView() {
        // A retained dialog must not report a dismissal when only its view is destroyed
        if (dialog != null && retainInstance) {
            dialog!!.setOnDismissListener(null)
        }
        super.onDestroyView()
    }

    /**
     * Keeps the positive button disabled while the text is empty or only whitespace, judged by
     * trimming characters at or below a space from both ends.
     */
    inner class PositiveButtonDisabler : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            val enteredText = editable.toString()

            var startIndex = 0
            // For "  a ": start moves to 2, end moves from 3 to 2, 'a' stops the loop and "a"
            // remains; for "   " start passes end, leaving an empty range.
            var endIndex = enteredText.length - 1
            var lookingForSpace = true
            while (startIndex <= endIndex) {
                val startCharacter = enteredText[if (lookingForSpace) startIndex else endIndex]
                val isSpace = startCharacter <= ' '

                if (lookingForSpace) {
                    if (isSpace) {
                        startIndex++
                    } else {
                        lookingForSpace = false
                    }
                } else {
                    if (isSpace) {
                        endIndex--
                    } else {
                        break
                    }
                }
            }

            // An empty input gives endIndex -1 and skips the loop, so subSequence(0, 0) is empty
            // and the button is disabled.
            val trimmedData = enteredText.subSequence(startIndex, endIndex + 1).toString()
            if(trimmedData.isEmpty()) {
                positiveButton?.isEnabled = false
            } else {
                // This also enables a button that isPositiveButtonEnabled turned off in onStart,
                // once non-blank text is entered.
                if(positiveButton != null && !positiveButton!!.isEnabled) {
                    positiveButton?.isEnabled = true
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    companion object {
        /**
         * Bundle keys written by onSaveInstanceState and read in onCreateDialog.
         */
        private const val INPUT_TEXT = "INPUT_TEXT"
        private const val ENABLE_POSITIVE_ACTION_BUTTON = "ENABLE_POSITIVE_ACTION_BUTTON"
    }

    /**
     * The listener is used only when no event instance is set, and only if set before
     * onCreateDialog runs.
     */
    fun setPositiveAction(label: String?, onClick: DialogInterface.OnClickListener?): TextInputDialog {
        this.positiveLabel = label
        this.positiveClick = onClick
        return this
    }

    fun setPositiveActionLabel(label: String?): TextInputDialog {
        this.positiveLabel = label
        return this
    }

    fun setNegativeActionLabel(label: String?): TextInputDialog {
        this.negativeLabel = label
        return this
    }

    fun setNegativeAction(label: String?, onClick: DialogInterface.OnClickListener?): TextInputDialog {
        this.negativeLabel = label
        this.negativeClick = onClick
        return this
    }

    /**
     * Stores the range and applies it now only if the field exists, both ends are within its
     * length and end is not before start. With text "abc", (1, 3) selects "bc" and (2, 5) is only
     * logged.
     */
    @Throws(IndexOutOfBoundsException::class)
    fun setCursorSelection(start: Int, end: Int): TextInputDialog {
        cursorStart = start
        cursorEnd = end
        if (textInputLayout != null) {
            if ((start <= textInputLayout!!.editText!!.length()) && (end <= textInputLayout!!.editText!!.length())) {
                if (end - start >= 0) {
                    textInputLayout!!.editText!!.setSelection(start, end)
                }
            } else {
                ZSLogger.LOGD("TextInputDialog","Cursor selection exceeds EditText length")
            }
        }
        return this
    }

    /**
     * Returns [0, 0] before the layout exists, otherwise the field's current selection bounds.
     */
    fun getCursorSelection(): IntArray {
        val selection = IntArray(2)
        selection[0] = 0
        selection[1] = 0
        if (textInputLayout != null && textInputLayout!!.editText != null) {
            selection[0] = textInputLayout!!.editText!!.selectionStart
            selection[1] = textInputLayout!!.editText!!.selectionEnd
        }
        return selection
    }

    fun setTitle(title: String?) : TextInputDialog{
        this.title = title
        return this
    }

    fun disablePositiveActionOnEmptyInput(disable: Boolean) : TextInputDialog {
        this.disablePositiveActionOnEmptyInput = disable
        return this
    }

    /**
     * Null or empty text clears the error and turns the error display off; the value is also kept
     * for onCreateDialog.
     */
    fun setError(text: String?) {
        errorText = text
        if (text != null && text.isNotEmpty()) {
            textInputLayout?.isErrorEnabled = true
            textInputLayout?.error = text
        } else {
            textInputLayout?.isErrorEnabled = false
            textInputLayout?.error = text
        }    }

    /**
     * Stored so onCreateDialog can apply it when the field is created after this call.
     */
    fun setInputType(inputType : Int) {
        this.inputType = inputType
        if(textInputLayout != null && textInputLayout!!.editText != null) {
            textInputLayout!!.editText!!.inputType = inputType
        }
    }

    /**
     * Not stored, so it has an effect only after the dialog's layout exists.
     */
    fun setPasswordTransformation() {
        if(textInputLayout != null && textInputLayout!!.editText != null) {
            textInputLayout!!.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    fun setText(text: String?) : TextInputDialog{
        this.inputText = text ?: ""
        return this
    }

    fun setHint(hint: String?) : TextInputDialog{
        this.hint = hint
        return this
    }

    /**
     * Margins are read only in onCreateDialog, so they must be set before the dialog is created.
     */
    fun setMarginTop(marginTop: Float) {
        this.marginTop = marginTop
    }

    fun setMarginStart(marginStart: Float) {
        this.marginStart = marginStart
    }

    fun setMarginBottom(marginBottom: Float) {
        this.marginBottom = marginBottom
    }

    fun setMarginEnd(marginEnd: Float) {
        this.marginEnd = marginEnd
    }

    /**
     * Attaches the watcher now if the field exists and keeps it for any later creation.
     */
    fun addTextChangedListener(watcher : TextWatcher) : TextInputDialog {
        textWatchers.add(watcher)
        inputField?.addTextChangedListener(watcher)
        return this
    }

    fun dismissOnRotation() {
        dismissOnRotation = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // With dismissOnRotation set, the keyboard is hidden and the dialog dismissed before state
        // is saved.
        if(dismissOnRotation && alertDialog != null) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputField!!.clearFocus()
            imm.hideSoftInputFromWindow(inputField!!.windowToken, 0)

            alertDialog!!.dismiss()
        }
        // Both values are asserted non-null, so this needs onCreateDialog and onStart to have run.
        outState.putString(INPUT_TEXT, inputField!!.text.toString())
        outState.putBoolean(ENABLE_POSITIVE_ACTION_BUTTON, positiveButton!!.isEnabled)
        super.onSaveInstanceState(outState)
    }
    
    /**
     * A null listener turns off the custom back handling in onCreateDialog's key listener.
     */
    fun setBackPressListener(listener: BackPressListener?) {
        this.listener = listener
    }
}
