/*
 * Restores a trashed document or folder, keyed by the "did" Bundle entry, and reports the outcome
 * to optional FragmentCallbacks. onPreExecute picks the progress message from isFolder, shows the
 * dialog through TaskHelper's current activity and fires the onPreExecute callback. doInBackground
 * calls the restore API with the constructor's folder flag and token. onPostExecute dismisses the
 * dialog, then either toasts the response and fires callbacks() or shows a server error popup and
 * fires onError(). The attached activity is used only for that popup; the dialog always goes
 * through TaskHelper.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

/**
 *
 * Asynchronous Task to restore the document from trash.
 *
 *
 */
public class RestoreDocument extends AbstractTask<Bundle, Void, String> {

	private String responseFailure;
	private ProgressDialogFragment progressDialog;
	private FragmentCallbacks fragmentCallbacks;
	private boolean isFolder;
	/**
	 * This token is passed as-is to the restore API; the no-arg constructor leaves it null.
	 */
	private String oAuthToken;
	private FragmentActivity activity;

	@Override
	public void attach(FragmentActivity activity) {
		this.activity=activity;
	}

	@Override
	public void detach() {
		this.activity=null;
	}

	/**
	 * With this constructor there are no callbacks, isFolder is false and the token is null.
	 */
	public RestoreDocument(){

	}

	public RestoreDocument(FragmentCallbacks fragmentCallbacks,boolean isFolder,String oAuthToken){
		this.fragmentCallbacks = fragmentCallbacks;
		this.isFolder = isFolder;
		this.oAuthToken = oAuthToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		String message =  ZDocsDelegate.delegate.getString(R.string.restore_document_process);

		// For example, with isFolder true, the folder message replaces the document message set
		// just above.
		if(isFolder)
			message =  ZDocsDelegate.delegate.getString(R.string.restore_folder_process);

		ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
		Bundle bundle = new Bundle();
		// The message goes into the dialog's arguments as well as into the builder.
		bundle.putString("message", message);

		progressDialog = builder
				.setMessage(message)
				.setCancelableOnTouchOutside(false).build();

		progressDialog.setArguments(bundle);

		// The dialog is shown only when TaskHelper has a current activity, whatever attach
		// received.
		if(TaskHelper.getActivityCurrentInstance()!=null)
		progressDialog.show(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager(),"RESTORE_DOCUMENT");

		if(fragmentCallbacks!=null)
		fragmentCallbacks.onPreExecute();
	}

	@Override
	protected String doInBackground(Bundle... params) {
		Bundle bundle = params[0];
		String docId = bundle.getString("did");
		String status = null;
		try {
			status = APIUtil.INSTANCE.restoreDocument(docId, isFolder, oAuthToken);
		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
		}
		return status;
	}

	@Override
	protected void onPostExecute(String response) {
		try {

			// Without a current activity, dismissAllowingStateLoss runs only if the dialog still
			// has a fragment manager.
			if(TaskHelper.getActivityCurrentInstance()!=null && progressDialog!=null){
				progressDialog.dismiss(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager());
			}else if(progressDialog!=null && progressDialog.getFragmentManager()!=null){
				progressDialog.dismissAllowingStateLoss();
			}

		} catch (Exception ignored) {
			progressDialog.dismiss();
		}
		if (responseFailure == null && response != null) {
			if(response!=null) {
				ZDocsUtil.INSTANCE.showToast(response);
			}
			if(fragmentCallbacks!=null)
				fragmentCallbacks.callbacks();

			super.onPostExecute(response);
		} else {
			// The popup receives the attached activity, which is null after detach. Its message is
			// null when the API returned null without throwing.
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure,activity);
			if(fragmentCallbacks!=null)
				fragmentCallbacks.onError();
		}
	}
}
