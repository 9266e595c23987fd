/*
 * Base class for app screens. It applies the theme, binds TaskHelper tasks to the activity while
 * it is resumed, and offers small helpers for the keyboard, error dialogs and status-bar colour.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.dialogs.CustomDialogFragment;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public abstract class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check onCreate MainActivity-----");
		// The theme is applied before super.onCreate so that the views created afterwards use it.
		ThemeDetail.applyTheme(MainActivity.this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Attaching here and detaching in onPause keeps tasks bound to this activity only while it
		// is resumed.
		TaskHelper.getInstance().attachAll(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		TaskHelper.getInstance().detachAll();
		super.onPause();
	}

	protected void closeInputMethod() {
		Handler handler = new Handler();
		// Hides the keyboard after a 150 ms delay, posted on the calling thread's looper.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getWindow()
						.getDecorView().getWindowToken(), 0);
			}
		}, 150);
	}

	protected void showErrorDialog(String message) {
		// Shows a dialog with only a positive button. Exceptions, such as those from showing after
		// the state is saved, are logged and swallowed.
		try {
			final CustomDialogFragment errorDialog = new CustomDialogFragment();
			errorDialog.setTitle(getString(R.string.upload_error));
			errorDialog.setMessage(message);
			errorDialog.setNegativeButton(false);
			errorDialog.setPositiveMsg(getString(R.string.dialog_positive_button_text));
			errorDialog.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					errorDialog.dismissAllowingStateLoss();
				}
			});
			errorDialog.show(getSupportFragmentManager(), "error_dialog");
		} catch (Exception e) {
			ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "---Check MainActivity showErrorDialog Exception:" + e.toString());
		}
	}

	protected void setStatusBarColor(int color) {
		// The status bar is coloured only when isAndroidL accepts the current SDK level;
		// Window.setStatusBarColor exists from API 21.
		if (ZDocsUtil.isAndroidL(Build.VERSION.SDK_INT)) {
			getWindow().setStatusBarColor(color);
		}
	}
}
