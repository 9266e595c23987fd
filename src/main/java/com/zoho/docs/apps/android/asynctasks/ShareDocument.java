/*
 * Shares a document or folder by sending caller-supplied Properties to the share API at baseUrl.
 * onPreExecute shows a progress dialog on the attached activity and notifies the optional
 * callbacks. doInBackground returns the API's status code string; on failure it records the
 * message and logs an analytics error. The event for that error is chosen by whether baseUrl
 * contains "docids". onPostExecute dismisses the dialog, maps the known status codes to toasts and
 * success analytics, then fires callbacks() or, on failure, shows the server error popup and fires
 * onError().
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.Properties;

/**
 * Asynchronous Task to share/internalshare the document/folder.
 * 
 * 
 * 
 */
public class ShareDocument extends AbstractTask<Properties, Void, String> {

	/**
	 * This is set only in the background catch block, and it decides the branch taken in
	 * onPostExecute.
	 */
	String responseFailure = null;
	private FragmentActivity activity;
	private ProgressDialogFragment progressDialog;
	private String baseUrl;
	private FragmentCallbacks callbacks;

	/**
	 * @param baseUrl
	 *            -<code>String</code> object- It contains the base url of our
	 *            Api Endpoint.
	 * @param openDocFragment
	 * 
	 * @param parentFragment
	 *            -<code>Fragment</code> subclass object.
	 * 
	 */
	public ShareDocument(String baseUrl, Fragment openDocFragment, Fragment parentFragment) {
		this.baseUrl = baseUrl;
		
	}
	
	/**
	 * Overloaded constructor to handle callbacks in Fragment.
	 * @param baseUrl
	 * @param openDocFragment
	 * @param parentFragment
	 * @param callbacks
	 */

	public ShareDocument(String baseUrl, Fragment openDocFragment, Fragment parentFragment, FragmentCallbacks callbacks) {
         // The fragment arguments only pass through; neither constructor stores them.
         this(baseUrl, openDocFragment, parentFragment);
		this.callbacks = callbacks;
	}

	@Override
	protected void onPreExecute() {
		ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
		String message =  ZDocsDelegate.delegate.getString(R.string.zohodocs_android_share_loading_message);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		progressDialog = builder
				.setMessage(message)
				.setCancelableOnTouchOutside(false).build();
		progressDialog.setArguments(bundle);
		// attach must run before execute, since activity is dereferenced here without a null
		// check.
		progressDialog.show(activity.getSupportFragmentManager(),"SHARE_DOCUMENT");
		if(callbacks!=null)
			callbacks.onPreExecute();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Properties... params) {
		Properties properties = params[0];
		String status = null;
		try {

			status = APIUtil.INSTANCE.shareDocuments(baseUrl, properties);
			return status;
		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
			// For example, a baseUrl containing "docids" logs "share_document_external"; any other
			// url logs "share_folder_external".
			if(baseUrl.contains("docids")){
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "share_document_external");
			}else{
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "share_folder_external");
			}
		}
		// This is reached only after a ResponseFailureException.
		return null;
	}

	@Override
	protected void onPostExecute(String response) {
		try {
			if(activity!=null && progressDialog!=null){
				progressDialog.dismiss(activity.getSupportFragmentManager());
			}else if(progressDialog!=null){
				progressDialog.dismissAllowingStateLoss();
			}

		} catch (Exception ignored) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		// Any non-null response counts as success here, even one outside the three codes below;
		// such a response shows no toast but still reaches super and callbacks().
		if (responseFailure == null && response != null) {
			if (response != null && response.equals("SHARED_DOCUMENT_SUCCESS")) {

				ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.share_success));
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "share_document_external");
			} else if (response != null && response.equals("SHARE_FOLDER_SUCCESS")) {
				ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.share_success_folder));
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "share_folder_external");
			} else if (response != null && response.equals("SHARE_USERS_LIMIT_EXCEEDED")) {
				ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.share_user_limit_exceed));
			}

			super.onPostExecute(response);
			if(callbacks!=null)
				callbacks.callbacks();
		} else {
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure,activity);
			if(callbacks!=null)
				callbacks.onError();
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
