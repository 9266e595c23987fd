package com.zoho.docs.apps.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.ValidateInputFields;
import com.zoho.docs.apps.android.utils.EmptyNameException;
import com.zoho.docs.apps.android.utils.ValidateException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

/**
 * An multipurpose fragment with predefined styles and handles its own lifecycle
 * These dialog can be used with positive and negative buttons or without any buttons according to mode
 * By default it's button.
 * Default positive  and negative  messages are provided. It can be changed by calling respective setter methods. 
 * Listeners  can be provided through the setter method. 
 */
public class CustomDialogFragment extends DialogFragment {
	/**
	 * Only BUTTON adds buttons. WITHOUT_BUTTON, or any other value passed to setMode, shows the
	 * dialog with no buttons.
	 */
	public static final int BUTTON = 0;
	public static final int WITHOUT_BUTTON = 1;

	public interface DialogFragmentCallback {
		public void onPositiveClick(int requestCode, Object... objects);

		public void onNegativeClick(int requestCode);
	}

	private boolean cancelable;
	private CharSequence title;
	private CharSequence positiveMsg;
	private CharSequence negativeMsg;
	private boolean negativeButton = true;
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;
	private OnKeyListener keyListener;
	private int mode = BUTTON;
	private View customView;
	private Object[] objectsToBeReturned;
	private boolean onDismissCallNegative = false;
	private String message;
	protected AlertDialog dialog;
	private Button positiveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes, so the values set through the setters
		// are still there when onCreateDialog rebuilds the dialog.
		setRetainInstance(true);

	}

	@Override
	public void onDestroyView() {
		// For a retained instance the dismiss message is cleared, so destroying the view does not
		// dismiss the dialog through that message.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		// A view can have only one parent. The custom view is detached here so that setView on the
		// next dialog does not fail because the view is still attached to the old one.
		if (getCustomView() != null) {
			ViewParent parent = getCustomView().getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(getCustomView());
			}
		}
		// getDialog returns this field, so it is null from here until onCreateDialog runs again.
		dialog = null;
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder;
		// The themed wrapper is used only above Lollipop. Lollipop and older use the activity's
		// own theme.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
		} else {

			builder = new AlertDialog.Builder(getActivity());
		}

		builder.setTitle(title).setCancelable(cancelable).setOnKeyListener(getOnKeyListener());

		if (mode == BUTTON) {

			// This listener never runs, because the button's click handler is replaced after
			// show(). The replacement keeps the dialog open when validation fails.
			builder.setPositiveButton(getPositiveMsg(), new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			if (negativeButton) {
				// The negative button only closes the dialog. The negative callbacks are reached
				// only through onDismiss, and only when onDismissCallNegative is set.
				builder.setNegativeButton(getNegativeMsg(), new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		}
		if (getCustomView() == null) {
			builder.setMessage(getMessage());
		} else {
			builder.setView(getCustomView());
		}
		// AlertDialog creates its buttons only when shown, so show() must come before getButton.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(cancelable);

		dialog.show();

		positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// No buttons exist in WITHOUT_BUTTON mode
		if (positiveButton == null) {
			return dialog;
		}
		positiveButton.setEnabled(true);
		positiveButton.setTextColor(getResources().getColor(R.color.dialog_okay_Button_color));
		Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		if (negativeButton != null) {
			negativeButton.setTextColor(getResources().getColor(R.color.dialog_okay_Button_color));
		}
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If validateView returns false, the dialog stays open and nothing is shown. A
				// validation exception keeps it open and shows its message as a toast.
				if (customView != null && customView instanceof ValidateInputFields){
					try {
					if (((ValidateInputFields)customView).validateView()) callbacks();
					} catch (ValidateException e) {
						Log.e(this.getClass().toString(), e.getMessage());
						ZDocsUtil.INSTANCE.showToast(e.getMessage());
					} catch (EmptyNameException e) {
						Log.e(this.getClass().toString(), e.getMessage());
						ZDocsUtil.INSTANCE.showToast(e.getMessage());
					}
				} else {
					callbacks();
				}
			}
		});
		return dialog;
	}


	/**
	 * A target fragment implementing DialogFragmentCallback takes precedence, and positiveListener
	 * is then not called. The dialog is dismissed in either case.
	 */
	protected void callbacks()
	{
		Fragment fragment = getTargetFragment();
		int requestCode = getTargetRequestCode();
		if (fragment instanceof DialogFragmentCallback) {
			((DialogFragmentCallback) fragment).onPositiveClick(requestCode, getObjectsToBeReturned());
		} else if (positiveListener != null) {
			positiveListener.onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
		}
		// This dismiss also reaches onDismiss. With onDismissCallNegative set, the negative
		// callback therefore runs after the positive one.
		getDialog().dismiss();
	}
	/**
	 *
	 * @return Arrays of objects passed to the target fragment Returns null
	 *         if no objects are set
	 */
	public Object[] getObjectsToBeReturned() {
		return objectsToBeReturned;
	}

	/**
	 * For passing some data back to the target fragment
	 * 
	 * @param objectsToBeReturned
	 */
	public void setObjectsToBeReturned(Object... objectsToBeReturned) {
		this.objectsToBeReturned = objectsToBeReturned;
	}

	/**
	 * Following modes are enables for dialog. By default it is {@value #BUTTON}
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// The target fragment takes precedence over negativeListener here, the same as for the
		// positive path.
		if (onDismissCallNegative) {
			Fragment fragment = getTargetFragment();
			int requestCode = getTargetRequestCode();
			if (fragment instanceof DialogFragmentCallback) {
				((DialogFragmentCallback) fragment).onNegativeClick(requestCode);
			} else if (negativeListener != null) {
				negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
			}
		}

		super.onDismiss(dialog);
	}

	/**
	 * Adds this dialog to the given FragmentManager allowing state loss.
	 * An IllegalStateException during the transaction is ignored.
	 * 
	 * @param manager
	 * @param tag
	 */
	public void show(FragmentManager manager, String tag) {

		// If the state does not allow the transaction, the dialog is silently not shown.
		try {

			FragmentTransaction fragmentTransaction = manager.beginTransaction();
			fragmentTransaction.add(this, tag);
			fragmentTransaction.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
		}

	}

	/**
	 * Returns this class's own dialog field. It is null before onCreateDialog and after
	 * onDestroyView.
	 */
	@Override
	public Dialog getDialog() {

		return dialog;
	}

	public OnKeyListener getOnKeyListener() {
		return keyListener;
	}

	/**
	 * For setting the key listener so that dismiss call can controlled
	 * 
	 * @param keyListener
	 */
	public void setOnKeyListener(OnKeyListener keyListener) {
		this.keyListener = keyListener;
	}

	public CharSequence getTitle() {
		return title;
	}

	public View getCustomView() {
		return customView;
	}

	/**
	 * For setting the customview for dialog and no default message will be set
	 * 
	 * @param customView
	 */
	public void setCustomView(View customView) {
		this.customView = customView;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * For setting the message. If customView is set then setting custom view
	 * will get preference
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isNegativeButton() {
		return negativeButton;
	}

	/**
	 * By default negative button is visible
	 * 
	 * @param negativeButton
	 */
	public void setNegativeButton(boolean negativeButton) {
		this.negativeButton = negativeButton;
	}

	public boolean getCancelable() {
		return cancelable;
	}

	/**
	 * By default off
	 * 
	 * @param cancelable
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		super.setCancelable(cancelable);
	}

	public CharSequence getPositiveMsg() {
		if (positiveMsg != null) {
			return positiveMsg;
		}
		// The default label is read on every call while no custom text is set.
		return ZDocsDelegate.delegate.getString(R.string.dialog_positive_button_text);
	}

	public void setPositiveMsg(CharSequence positiveMsg) {
		this.positiveMsg = positiveMsg;
	}

	public CharSequence getNegativeMsg() {
		if (negativeMsg != null) {
			return negativeMsg;
		}

		return ZDocsDelegate.delegate.getString(R.string.cancel_button_title);
	}

	/**
	 * Default messages are provided from zdocs strings.xml
	 * 
	 * @param negativeMsg
	 */
	public void setNegativeMsg(CharSequence negativeMsg) {
		this.negativeMsg = negativeMsg;
	}

	public OnClickListener getPositiveListener() {
		return positiveListener;
	}

	public void setPositiveListener(OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public OnClickListener getNegativeListener() {
		return negativeListener;
	}

	public void setNegativeListener(OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	public boolean isOnDismissCallNegative() {
		return onDismissCallNegative;
	}

	/**
	 * While dismissing the dialog the listener's negative
	 * button click method will be called. By default it is off
	 * 
	 * @param onDismissCallNegative
	 */
	public void setOnDismissCallNegative(boolean onDismissCallNegative) {
		this.onDismissCallNegative = onDismissCallNegative;
	}
}
