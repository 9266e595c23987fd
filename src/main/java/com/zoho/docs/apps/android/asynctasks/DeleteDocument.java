/*
 * Deletes one document or folder on the server from a background thread while a non-cancelable
 * progress dialog is up. onPreExecute picks the dialog text from isFolder and shows it on
 * TaskHelper's current activity. doInBackground calls APIUtil.deleteDocument, and on
 * ResponseFailureException it stores the message in responseFailure and returns null.
 * onPostExecute dismisses the dialog, then shows either the returned string as a toast or the
 * server error popup. Use the three-argument constructor, because the no-arg one leaves baseUrl
 * and the token null and isFolder false.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class DeleteDocument extends AbstractTask<Bundle, Void, String> {
	private FragmentActivity activity;
	/**
	 * Written in doInBackground and read in onPostExecute; non-null means the delete call threw.
	 */
	String responseFailure = null;
	private String baseUrl;
	private boolean isFolder;
	private Bundle bundle;
    private String mIamOAuthToken;

	private ProgressDialogFragment progressDialog;

	public DeleteDocument(){}

	public DeleteDocument(String baseUrl,boolean isFolder,String mIamOAuthToken) {
		this.baseUrl = baseUrl;
		this.isFolder = isFolder;
		this.mIamOAuthToken = mIamOAuthToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		String sentence = ZDocsDelegate.delegate.getString(R.string.delete_document_process);
		// The message defaults to the document text and is switched to the folder text only for
		// folder deletes.
		if (isFolder) {
			sentence = ZDocsDelegate.delegate.getString(R.string.delete_folder_process);
		}
		ProgressDialogFragment.Builder dialogBuilder = new ProgressDialogFragment.Builder();
		Bundle args = new Bundle();
		args.putString("message", sentence);
		dialogBuilder.setMessage(sentence).setCancelableOnTouchOutside(false);
		progressDialog = dialogBuilder.build();
		progressDialog.setArguments(args);
		// With no current activity the dialog is never shown, but progressDialog stays non-null,
		// so onPostExecute still tries to dismiss it.
		if (TaskHelper.getActivityCurrentInstance() != null)
			progressDialog.show(TaskHelper.getActivityCurrentInstance()
					.getSupportFragmentManager(), "DELETE_DOCUMENT");

	}

	@Override
	protected String doInBackground(Bundle... params) {
		// Only the first Bundle is used; its "did" value is the id passed to deleteDocument.
		bundle = params[0];
		String docId = bundle.getString("did");
		try {
			return APIUtil.INSTANCE.deleteDocument(baseUrl,docId,isFolder,mIamOAuthToken);
		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
			if (isFolder) {
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","delete_folder");

			}else{
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","delete_document");

			}
			// Returning null together with the stored message sends onPostExecute to the error
			// popup.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {

		// Dismisses through the current activity's fragment manager when there is one, otherwise
		// with dismissAllowingStateLoss; any exception falls back to a plain dismiss.
		try {
			if (TaskHelper.getActivityCurrentInstance() != null && progressDialog != null) {
					progressDialog
							.dismiss(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager());
			} else if (progressDialog != null){
				progressDialog.dismissAllowingStateLoss();
			}
		} catch (Exception e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		if (isFolder) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","delete_folder");
		}else{
			ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","delete_document");
		}
		// The toast path needs both no failure message and a non-null result; every other case
		// shows the popup with whatever responseFailure holds.
		if (responseFailure == null && result != null) {
			ZDocsUtil.INSTANCE.showToast(result);
			// The base class's onPostExecute is reached only on this success branch.
			super.onPostExecute(result);

		} else {
			// activity is whatever attach last set, and null after detach.
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure,activity);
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
