/*
 * Older sign-out flow that does all server work in the background and decides in onPostExecute
 * whether to wipe local data. doInBackground runs the same "unlink" handshake, conditional offline
 * cleanup and push unregistration as LogoutTask, without clearAppLockForUserSignOut. It then
 * returns the Boolean from APIUtil.deleteAuthToken for the current token. A
 * ResponseFailureException in the outer try gives null, with the message in responseFailure.
 * onPostExecute dismisses the optional dialog and removes the ZAnalytics user, then either wipes
 * data and opens LoginActivity or shows the server error popup.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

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

public class OldLogoutTask extends AbstractTask<Void, Void, Boolean> {
	private Activity activity;
	
	private Context context;
	
	/**
	 * Non-null only after a ResponseFailureException, and then it is the text shown in the error
	 * popup.
	 */
	String responseFailure = null;
	
	private ProgressDialogFragment progressDialog;

	private boolean showDialog;

	public OldLogoutTask(Context context, boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			ProgressDialogFragment.Builder dialogBuilder = new ProgressDialogFragment.Builder();
			Bundle args = new Bundle();
			String sentence = ZDocsDelegate.delegate
					.getString(R.string.zohodocs_signout);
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
			// The initial JSONObject is overwritten at once; local cleanup needs a non-null
			// response whose "result" is true.
			JSONObject response = new JSONObject();
			response = APIUtil.INSTANCE.handShakeWithDriveServer("unlink", UserDetails.init(ZDocsDelegate.delegate).getDeviceId(), APIUtil.INSTANCE.getOAuthToken());
			if(response!=null && response.optBoolean("result")){
				JSONUtil.INSTANCE.saveOfflinePrefs();
				ZDocsUtil.INSTANCE.clearOfflineStorageDirectory();
				NotificationUtil.INSTANCE.clearOfflineDetails();
				AppLockSettings.clearAllAppLockSettings();
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","hand_shake");

			}
			// Push unregistration failures are caught here, so they never reach the outer handler
			// or change the return value.
			try {
				String uns_insId = ZDocsDelegate.delegate.getInsId();
				String uns_tokenId = ZDocsDelegate.delegate
						.getRegistrationId();
				APIUtil.INSTANCE.unregisterUns(uns_insId, uns_tokenId);
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","unregister_uns");

			} catch (Exception e) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","unregister_uns");
			}
			// The task's result is whatever deleteAuthToken returns for the token in use.
			return APIUtil.INSTANCE.deleteAuthToken(APIUtil.INSTANCE.getOAuthToken());
		} catch (ResponseFailureException e) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","hand_shake");
			responseFailure = e.getMessage();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The dialog is dismissed before the branch below, so both the success and failure paths
		// close it.
		if (showDialog) {
			if (TaskHelper.getActivityCurrentInstance() != null
					&& progressDialog != null) {
				progressDialog.dismiss(TaskHelper.getActivityCurrentInstance()
						.getSupportFragmentManager());
			} else if (progressDialog != null
					&& progressDialog.getFragmentManager() != null) {
				progressDialog.dismissAllowingStateLoss();
			}
		}

		try {
			// The ZAnalytics user is removed even when sign-out then fails.
			ZAnalytics.getUserInstance().setEmailId(UserDetails.init(ZDocsDelegate.delegate).getEmailId()).removeUser();
		} catch (Exception e) {
			ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check OldLogoutTask zanalytics Exception:" + e.toString());
		}
		// Any non-null Boolean counts as success: deleteAuthToken returning false with no
		// exception still wipes local data and opens the login screen.
		if (responseFailure == null && result != null) {

			ZDocsUtil.wipeOnLogout(ZDocsDelegate.delegate);
			MenuFragment.currentExpandedGroupId = 0;
			MenuFragment.currentGroupId = 0;
			MenuFragment.currentChildId = 0;
			Context c = null;
			// Same context choice as LogoutTask: the constructor context first, then the current
			// activity, else no navigation.
			if (context != null)
				c = context;
			else if (TaskHelper.getActivityCurrentInstance() != null)
				c = TaskHelper.getActivityCurrentInstance();
			if (c != null) {
				Intent intent = null;
				intent = new Intent(c, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(intent);
				if (c instanceof AppCompatActivity) {
					((AppCompatActivity)c).finish();
				}
			}
		} else {
			// The failure popup uses the constructor context, not the current activity.
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure, context);
		}

	}

	@Override
	public void attach(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void detach() {
		this.activity = null;
	}

}
