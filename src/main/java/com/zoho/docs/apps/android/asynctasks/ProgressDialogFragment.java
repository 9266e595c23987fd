/*
 * Wraps an indeterminate progress dialog in a dialog fragment, so the fragment manager can restore
 * it after a configuration change. The builder stores the message and the outside-touch flag as
 * arguments, and onCreateDialog reads them back when the dialog is made.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A spinner dialog with the "message" argument, shown while a task runs.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String MESSAGE = "message";
    private static final String CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        Bundle args = getArguments();
        // Without arguments, as when the fragment is made directly instead of by the builder, the
        // dialog has no message and keeps ProgressDialog's default outside-touch behaviour.
        if (args != null) {
            dialog.setMessage(args.getString(MESSAGE));
            dialog.setCanceledOnTouchOutside(args.getBoolean(CANCELABLE_ON_TOUCH_OUTSIDE, false));
        }
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * Dismisses the dialog of this fragment's tag found in the given manager, or this one.
     */
    public void dismiss(FragmentManager fragmentManager) {
        // The lookup is by tag because after recreation the shown fragment can be a different
        // instance from this one. Dismissing with state loss avoids failing after the activity
        // saved its state.
        Fragment shown = fragmentManager.findFragmentByTag(getTag());
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        } else if (isAdded()) {
            // Nothing happens when neither a tagged fragment is found nor this one is added.
            dismissAllowingStateLoss();
        }
    }

    public static class Builder {
        private String message;
        private boolean cancelableOnTouchOutside;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public ProgressDialogFragment build() {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle args = new Bundle();
            // The message may be null, which gives a dialog without text.
            args.putString(MESSAGE, message);
            args.putBoolean(CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
