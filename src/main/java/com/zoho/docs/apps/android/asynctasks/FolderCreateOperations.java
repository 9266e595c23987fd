/*
 * Creates a folder under a parent folder on a background thread and reports the outcome to an
 * AsyncFragmentCallbacks listener, or through the task's own progress dialog and toasts. When
 * callbacks are set, onPreExecute passes control to them with id -1 and does not show the dialog;
 * otherwise the dialog is shown on TaskHelper's current activity. doInBackground trims the name,
 * calls APIUtil.createNewFolder and keeps any ResponseFailureException message in responseFailure,
 * so a null result can be traced to a failure. onPostExecute dismisses the dialog, notifies the
 * callbacks, then shows a toast or the server error popup.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class FolderCreateOperations extends AbstractTask<Bundle, Void, String>{
	private FragmentActivity activity;

	/**
	 * Set only when createNewFolder throws; together with a null result it selects the error popup
	 * at the end of onPostExecute.
	 */
	private String responseFailure;
	private ProgressDialogFragment progressDialog;
	/**
	 * Optional listener; it receives onPreExecute, onPostExecute or onError, always with id -1.
	 */
	private AsyncFragmentCallbacks asyncFragmentCallbacks;
    private String mOAuthToken;

	public FolderCreateOperations(String mOAuthToken) {
		this.mOAuthToken = mOAuthToken;
	}

	@Override
	public void attach(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setAsyncFragmentCallbacks(
			AsyncFragmentCallbacks asyncFragmentCallbacks) {
		this.asyncFragmentCallbacks = asyncFragmentCallbacks;
	}

	@Override
	public void detach() {
		this.activity = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		String sentence = ZDocsDelegate.delegate
				.getString(R.string.create_folder_string);
		ProgressDialogFragment.Builder dialogBuilder = new ProgressDialogFragment.Builder();
		Bundle args = new Bundle();
		args.putString("message", sentence);
		dialogBuilder.setMessage(sentence).setCancelableOnTouchOutside(false);
		progressDialog = dialogBuilder.build();
		progressDialog.setArguments(args);
		// When callbacks are present the dialog is built but not shown, and showing progress is
		// left to the callback.
		if (this.asyncFragmentCallbacks != null) {
			this.asyncFragmentCallbacks.onPreExecute(-1);
		} else {
			if (TaskHelper.getActivityCurrentInstance() != null)
				progressDialog
						.show(TaskHelper.getActivityCurrentInstance()
								.getSupportFragmentManager(), "FOLDER_OPERATION");

		}
	}

	@Override
	protected String doInBackground(Bundle... params) {
		Bundle bundle = params[0];
		// "dn" must be present, because trim on null throws a NullPointerException that the catch
		// below does not handle.
		String folderName = bundle.getString("dn");
		folderName = folderName.trim();
		String parentFolderId = bundle.getString("pFid");
		// Stays null when the API call throws, so a null return marks failure.
		String operationUrl = null;
		try {
			operationUrl = APIUtil.INSTANCE.createNewFolder(folderName,parentFolderId,mOAuthToken);
		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","create_new_folder");
		}
		return operationUrl;
	}

	@Override
	protected void onPostExecute(String result) {

		try {
			if (TaskHelper.getActivityCurrentInstance() != null && progressDialog != null) {
					progressDialog.dismiss(TaskHelper.getActivityCurrentInstance()
							.getSupportFragmentManager());
			} else if (progressDialog != null
					&& progressDialog.getFragmentManager() != null) {
				progressDialog.dismissAllowingStateLoss();
			}
		} catch (Exception e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		if (result != null) {
			// Callbacks get the result before the permission check, so they also see the
			// permission marker.
			if (asyncFragmentCallbacks != null) {
				asyncFragmentCallbacks.onPostExecute(-1, result);
			}
			// The API returns this marker as a result instead of throwing it. This branch shows a
			// permission toast and returns early, which skips the success analytics event and the
			// base onPostExecute.
			if (result.equals("YOU_DO_NOT_HAVE_PERMISSION")) {
				ZDocsUtil.INSTANCE.
						showToast(ZDocsDelegate.delegate.
								getString(R.string.permission_not_available));
				return;
			} else {
				String createMessage = ZDocsDelegate.delegate.getString(R.string.folder_created);
				ZDocsUtil.INSTANCE.showToast(createMessage);
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","create_new_folder");

			}
		} else {
			if (asyncFragmentCallbacks != null) {
				asyncFragmentCallbacks.onError(-1, responseFailure);
			}
		}
		// The popup needs both a failure message and no result; for example, a null result with no
		// message falls through to super.onPostExecute(null).
		if (responseFailure != null && result == null) {
			// The popup is anchored on TaskHelper's current activity, not on the activity field
			// set by attach.
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure, TaskHelper.getActivityCurrentInstance());

		} else {
			super.onPostExecute(result);
		}
	}

}
