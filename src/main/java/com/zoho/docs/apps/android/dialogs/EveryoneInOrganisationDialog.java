/*
 * Shows the inflated everyone-in-organisation sharing layout in the parent dialog and reports the
 * chosen access through EveryoneCallBack. onCreateDialog sets the positive label and wires the
 * parent's listeners through super, because this class overrides those setters to throw. The
 * positive listener reads the checkbox and spinner only at click time, so it reports what the user
 * last chose.
 */
package com.zoho.docs.apps.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;

/**
 * For showing the dialog view of sharing with everyone in organisation view
 */
public class EveryoneInOrganisationDialog extends CustomDialogFragment {

	private EveryoneCallBack everyoneCallBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inflated once per instance with no parent view group; the parent uses it in place of any
		// message when building the dialog.
		setCustomView(getActivity().getLayoutInflater().inflate(
				R.layout.everyone_in_organization_share_visibility, null));
		super.onCreate(savedInstanceState);
	}

	public EveryoneCallBack getEveryoneCallBack() {
		return everyoneCallBack;
	}

	public void setEveryoneCallBack(EveryoneCallBack everyoneCallBack) {
		this.everyoneCallBack = everyoneCallBack;
	}
	/**
	 * This method will throw {@link UnsupportedOperationException}. Use {@link #setEveryoneCallBack(EveryoneCallBack)} instead.
	 * @param listener
	 */
	@Override
	public void setPositiveListener(OnClickListener listener) {
		throw new UnsupportedOperationException("setPositiveListener(OnClickListener) is not supported in EditTextDialog. Provide the EditTextCallback callback");
	}
	/**
	 * This method will throw {@link UnsupportedOperationException}. Use {@link #setEveryoneCallBack(EveryoneCallBack)} instead.
	 * @param listener
	 */
	@Override
	public void setNegativeListener(OnClickListener listener) {
		throw new UnsupportedOperationException("setNegativeListener(OnClickListener) is not supported in EditTextDialog. Provide the EditTextCallback callback");
	}
	/**
	 * This method will throw {@link UnsupportedOperationException}. Use {@link #setEveryoneCallBack(EveryoneCallBack)} instead.
	 * @param message
	 */
	@Override
	public void setMessage(String message) {
		throw new UnsupportedOperationException("setMessage(String) is not supported in EditTextDialog. Provide the EditTextCallback callback");
	}
	/**
	 * This method will throw {@link UnsupportedOperationException}. Use {@link #setEveryoneCallBack(EveryoneCallBack)} instead.
	 * @param positiveMsg
	 */
	@Override
	public void setPositiveMsg(CharSequence positiveMsg) {
		throw new UnsupportedOperationException("setPositiveMsg(String) is not supported in EditTextDialog. Provide the EditTextCallback callback");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Set on every dialog build, replacing the parent's default positive button text.
		super.setPositiveMsg(ZDocsDelegate.delegate.getString(
				R.string.change_visibility));
		// The parent only calls this listener when the target fragment is not a
		// DialogFragmentCallback; such a target gets onPositiveClick without the checkbox or
		// spinner values.
		super.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (everyoneCallBack != null) {
					everyoneCallBack.onPositiveButtonClick(getAllowAccess(),
							getPermission());
				}
			}
		});
		// Only reached from the parent's onDismiss when onDismissCallNegative is set and the
		// target fragment is not a DialogFragmentCallback.
		super.setNegativeListener(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (everyoneCallBack != null) {
					everyoneCallBack.onNegativeButtonClick();
				}
			}
		});
		super.onCreateDialog(savedInstanceState);
		return dialog;
	}

	/**
	 * Returns false when the view or the checkbox is missing, so an absent control reads as access
	 * not allowed.
	 */
	private boolean getAllowAccess() {
		View view = getCustomView();
		if (view != null) {
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.allow_access_checkbox);
			if (checkBox != null) {
				return checkBox.isChecked();
			}
		}
		return false;
	}

	/**
	 * Returns the spinner's selected item cast to String, or "" when the view or spinner is
	 * missing; a spinner with nothing selected gives null.
	 */
	private String getPermission() {
		View view = getCustomView();
		if (view != null) {
			Spinner spinner = (Spinner) view
					.findViewById(R.id.everyone_permission);
			if (spinner != null) {
				return (String) spinner.getSelectedItem();
			}
		}
		return "";
	}

	public interface EveryoneCallBack {
		void onPositiveButtonClick(boolean allowAccess, String permission);

		void onNegativeButtonClick();
	}

}
