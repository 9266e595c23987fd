/*
 * Signs the user out in two stages. A background step unlinks the device from the drive server and
 * unregisters push; then IAMOAuth2SDK logs out, and on success local data is wiped and
 * LoginActivity is opened. Local offline and app-lock cleanup runs only if the "unlink" handshake
 * response carries a true "result". doInBackground returns true unless the handshake throws
 * ResponseFailureException, which stores the message and returns null. onPostExecute starts the
 * SDK logout whatever that value is. The optional progress dialog is dismissed in whichever SDK
 * callback runs.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.LoginActivity;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.fragments.MenuFragment;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.AppLockSettings;
import com.zoho.docs.apps.android.utils.JSONUtil;
import com.zoho.docs.apps.android.utils.NotificationUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.zanalytics.ZAnalytics;

import org.json.JSONObject;

public class LogoutTask extends AbstractTask<Void, Void, Boolean> {
	private Activity activity;
	
	/**
	 * Used for the error popup, and preferred over the current activity when LoginActivity is
	 * launched.
	 */
	private Context context;
	
	/**
	 * Non-null only if the background handshake threw; onIAMLogoutFailure shows it, or the generic
	 * error_in_loading text when it is null.
	 */
	String responseFailure = null;
	
	private ProgressDialogFragment progressDialog;

	/**
	 * When false, the dialog is neither created nor dismissed, and progressDialog stays null.
	 */
	private boolean showDialog;

	public LogoutTask(Context context, boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			ProgressDialogFragment.Builder dialogBuilder = new ProgressDialogFragment.Builder();
			Bundle args = new Bundle();
			String sentence = ZDocsDelegate.delegate.getString(R.string.zohodocs_signout);
			args.putString("message", sentence);
			dialogBuilder.setMessage(sentence).setCancelableOnTouchOutside(
					false);
			progressDialog = dialogBuilder.build();
			progressDialog.setArguments(args);
			if (TaskHelper.getActivityCurrentInstance() != null)
				progressDialog.show(TaskHelper.getActivityCurrentInstance()
						.getSupportFragmentManager(), "LOG_OUT");
		}
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			// The empty JSONObject is replaced at once. A null response or a missing or false
			// "result" skips local cleanup, but the method goes on.
			JSONObject response = new JSONObject();
			response = APIUtil.INSTANCE.handShakeWithDriveServer("unlink", UserDetails.init(ZDocsDelegate.delegate).getDeviceId(), APIUtil.INSTANCE.getOAuthToken());
			if(response!=null && response.optBoolean("result")){
				JSONUtil.INSTANCE.saveOfflinePrefs();
				ZDocsUtil.INSTANCE.clearOfflineStorageDirectory();
				NotificationUtil.INSTANCE.clearOfflineDetails();
				AppLockSettings.clearAllAppLockSettings();
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","hand_shake");

			}
			// Push unregistration has its own catch, so its failure only records an analytics
			// event. clearAppLockForUserSignOut runs only if unregisterUns did not throw.
			try {
				String uns_insId = ZDocsDelegate.delegate.getInsId();
				String uns_tokenId = ZDocsDelegate.delegate.getRegistrationId();
				APIUtil.INSTANCE.unregisterUns(uns_insId, uns_tokenId);
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","unregister_uns");
				ZDocsDelegate.delegate.mAppLockInstance.clearAppLockForUserSignOut();
				
			} catch (Exception e) {
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","unregister_uns");
			}
			// Returns true whether or not the local cleanup ran.
			return true;
		} catch (ResponseFailureException e) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","hand_shake");
			responseFailure = e.getMessage();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		onLogoutTask();
	}

	@Override
	public void attach(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void detach() {
		activity = null;
	}

	private void onLogoutTask() {
		IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).logoutAndRemoveCurrentUser(new IAMOAuth2SDK.OnLogoutListener() {
			@Override
			public void onLogoutSuccess() {
				// new Handler() binds to the looper of the thread that delivers onLogoutSuccess,
				// and afterSuccessLogout runs 1000 ms later.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						afterSuccessLogout();
					}
				}, 1000);
			}

			@Override
			public void onLogoutFailed() {
				onIAMLogoutFailure();
			}
		});
	}

	private void onIAMLogoutFailure () {
		if (showDialog) {
			if (TaskHelper.getActivityCurrentInstance() != null && progressDialog != null) {
				progressDialog.dismiss(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager());
			} else if (progressDialog != null && progressDialog.getFragmentManager() != null) {
				progressDialog.dismissAllowingStateLoss();
			}
		}
		// An SDK failure after a successful handshake has no stored message, so it shows the
		// generic loading error.
		if (responseFailure != null) {
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure, context);
		} else {
			ZDocsUtil.INSTANCE.showServerErrorPopUp(ZDocsDelegate.delegate.getResources().getString(R.string.error_in_loading), context);
		}
	}

	private void afterSuccessLogout() {
		if (showDialog) {
			if (TaskHelper.getActivityCurrentInstance() != null && progressDialog != null) {
				progressDialog.dismiss(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager());
			} else if (progressDialog != null && progressDialog.getFragmentManager() != null) {
				progressDialog.dismissAllowingStateLoss();
			}
		}

		try {
			// Analytics user removal is wrapped so that an exception only logs and does not stop
			// the wipe and navigation below.
			ZAnalytics.getUserInstance().setEmailId(UserDetails.init(ZDocsDelegate.delegate).getEmailId()).removeUser();
		} catch (Exception e) {
			ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check LogoutTask zanalytics Exception:" + e.toString());
		}
		ZDocsUtil.wipeOnLogout(ZDocsDelegate.delegate);
		// These MenuFragment fields are static, so they outlive the activity and are reset to 0
		// here.
		MenuFragment.currentExpandedGroupId = 0;
		MenuFragment.currentGroupId = 0;
		MenuFragment.currentChildId = 0;
		// The constructor context is used first, then the current activity; if both are null, no
		// navigation happens.
		Context c = null;
		if (context != null)
			c = context;
		else if (TaskHelper.getActivityCurrentInstance() != null)
			c = TaskHelper.getActivityCurrentInstance();
		if (c != null) {
			Intent intent = null;
			intent = new Intent(c, LoginActivity.class);
			// NEW_TASK allows starting from a non-activity context, CLEAR_TOP removes activities
			// above an existing LoginActivity, and an AppCompatActivity context is then finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
			if (c instanceof AppCompatActivity) {
				((AppCompatActivity)c).finish();
			}
		}
	}
}
