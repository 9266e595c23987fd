/*
 * Collects one line of text in an alert dialog and reports it through a static EditTextCallback.
 * onCreate builds a comma-tokenized auto-complete field once and hands it to the parent as the
 * custom view. onCreateDialog then routes the parent's positive and negative listeners to the
 * callback. It also keeps the positive button disabled while the trimmed text is empty or equal to
 * the default string. The IME Done action is a second path to the positive callback.
 */
package com.zoho.docs.apps.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class EditTextDialogFragment extends CustomDialogFragment {

    public static final String DEFAULT_STRING = "default_string";
    /**
     * Static, so every instance shares one callback and it outlives any single fragment; the last
     * call to setEditTextCallback or updateListener wins.
     */
    private static EditTextCallback editTextCallback;
    private MultiAutoCompleteTextView editText;
    private String defaultString;
    private ArrayAdapter<? extends Object> adapter;
    private TextWatcher textWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument overrides any earlier setDefaultString call; a missing key yields null,
        // which setDefaultString turns into "".
        if (getArguments() != null)
            setDefaultString(getArguments().getString(DEFAULT_STRING));

        editText = new MultiAutoCompleteTextView(getActivity());
        editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        editText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        editText.setHint(ZDocsDelegate.delegate.getString(R.string.folder_empty_name_message));
        editText.setText(defaultString);
        editText.setTextColor(getResources().getColor(R.color.text_color_primary));
        editText.setSingleLine();
        // A threshold of 1 starts suggestions after the first typed character, and the comma
        // tokenizer lets each comma-separated entry be completed separately.
        editText.setThreshold(1);
        editText.setFocusable(true);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false keeps the default Done handling after the dialog is dismissed
                // and the callback receives the trimmed text.
                if (i == EditorInfo.IME_ACTION_DONE && editTextCallback != null) {
                    getDialog().dismiss();
                    editTextCallback.onPositiveButtonClick(getText());
                }
                return false;
            }
        });
        // Paired with the call passing false in onDestroy.
        ZDocsUtil.manageSoftInputKeyboard(getActivity(), editText, true, 100);
        // An adapter given before onCreate is held in the field and attached here; after onCreate,
        // setAdapter attaches it directly.
        if (adapter != null)
            editText.setAdapter(adapter);
        setCustomView(editText);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        ZDocsUtil.manageSoftInputKeyboard(getActivity(), editText, false, 100);
    }

    public void setAdapter(ArrayAdapter<? extends Object> adapter) {
        this.adapter = adapter;
        if (editText != null)
            editText.setAdapter(adapter);
    }

    public EditTextCallback getEditTextCallback() {
        return editTextCallback;
    }

    public void setEditTextCallback(EditTextCallback editTextCallback) {
        EditTextDialogFragment.editTextCallback = editTextCallback;
    }
    public void setDefaultString(String defaultString) {
        if (defaultString == null)
            this.defaultString = "";
        else
            this.defaultString = defaultString;
    }

    /**
     * Text is trimmed, so "  a  " reports "a"; before onCreate there is no field and "" is
     * returned.
     */
    private String getText() {
        if (editText==null){
            return "";
        }
        return editText.getText().toString().trim();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent's setters are reached through super because this class overrides them to
        // throw. The parent's positive button only uses this listener when the target fragment is
        // not a DialogFragmentCallback. The negative one only runs from onDismiss when
        // onDismissCallNegative is set.
        super.setPositiveListener(new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editTextCallback != null)
                    editTextCallback.onPositiveButtonClick(getText());
            }
        });
        super.setNegativeListener(new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editTextCallback != null)
                    editTextCallback.onNegativeButtonClick();
            }
        });
        super.onCreateDialog(savedInstanceState);
        dialog.show();
        if(getActivity().getCurrentFocus()!=null)getActivity().getCurrentFocus().setFocusable(false);
        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Example: with default "Report" and field text "Report", the button stays disabled until
        // the text changes.
        if (getText().equals("") || getText().equals(defaultString)) {
            button.setEnabled(false);
        }
        // The field is built in onCreate and outlives each dialog, so a watcher from an earlier
        // onCreateDialog would keep toggling a stale button; it is removed before the new one is
        // added.
        if (textWatcher != null)
            editText.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editString = s.toString().trim();
                // The trimmed text is compared, so with default "Docs", typing "Docs " still
                // disables the button.
                if (!(editString == null || editString.equals("") || editString.equals(defaultString))) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }

            }
        };
        editText.addTextChangedListener(textWatcher);
        return dialog;
    }

    /**
     * This method will throw {@link UnsupportedOperationException}
     * @param message
     */
    @Override
    public void setMessage(String message) {
        throw new UnsupportedOperationException("setMessage(String) is not supported in EditTextDialog");

    }

    /**
     * This method will throw {@link UnsupportedOperationException}
     * @param positiveListener
     */
    @Override
    public void setPositiveListener(OnClickListener positiveListener) {
        throw new UnsupportedOperationException("setPositiveListener(OnClickListener) is not supported in EditTextDialog. Provide the EditTextCallback callback");
    }
    /**
     * This method will throw {@link UnsupportedOperationException}
     * @param negativeListener
     */
    @Override
    public void setNegativeListener(OnClickListener negativeListener) {
        throw new UnsupportedOperationException("setNegativeListener(OnClickListener) is not supported in EditTextDialog. Provide the EditTextCallback callback");

    }

    public static void updateListener(EditTextCallback callback){
        editTextCallback = callback;
    }
    public interface EditTextCallback{
        void onPositiveButtonClick(String text);
        void onNegativeButtonClick();
    }

}
