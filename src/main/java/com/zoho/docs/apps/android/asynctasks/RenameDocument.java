/*
 * Renames a document on a background thread and then updates the fragment's title. onPreExecute
 * builds a progress dialog that can't be dismissed by touching outside it, and shows it only while
 * an activity is attached. doInBackground reads the id and new name from the Bundle and calls the
 * rename API. onPostExecute dismisses the dialog and then either toasts the server response or
 * shows an error popup. attach and detach set and clear the activity, so each UI step checks it
 * for null. newName and responseFailure are written in the background and read afterwards in
 * onPostExecute.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.panesLibrary.FragmentContainer;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

/**
 * 
 * Asynchronous Task to rename the document.
 * 
 *
 */
public class RenameDocument extends AbstractTask<Bundle, Void, String> {
	private FragmentContainer originalFragment;
	private String newName;
	private ProgressDialogFragment progressDialog;
	private String responseFailure;
	private FragmentActivity activity;
	/**
	 *
	 * @param fragment<code> -FragmentContainer Interface</code>
	 */
	public RenameDocument(Fragment fragment) {
		// The cast throws ClassCastException at construction if the fragment does not implement
		// FragmentContainer.
		originalFragment = (FragmentContainer) fragment;
	}
	
	@Override
	public void attach(FragmentActivity activity) {
		this.activity=activity;
	}
	@Override
	public void detach() {
		this.activity=null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
		progressDialog = builder
				.setMessage(ZDocsDelegate.delegate
						.getString(R.string.rename_document_process))
				.setCancelableOnTouchOutside(false).build();
		
		// With no attached activity, the dialog is built but never shown.
		if(activity!=null)
		progressDialog.show(activity.getSupportFragmentManager(),"RENAME_DOCUMENT");
		
	}
	
	@Override
	protected String doInBackground(Bundle... params) {
		// The caller must pass at least one Bundle, carrying the keys "newdocName" and "did".
		Bundle bundle = params[0];
		newName = bundle.getString("newdocName");
		String docId = bundle.getString("did");
		String status = null;
		try {
			// This passes a null base url and true for the document flag, unlike RenameOperation,
			// which takes both from its constructor.
			status = APIUtil.INSTANCE.renameDocument(null, true, docId, newName);
		} catch (ResponseFailureException e) {
			// Only the message is kept; status stays null, so onPostExecute takes the error
			// branch.
			responseFailure = e.getMessage();
		}
		return status;
	}
	
	@Override
	protected void onPostExecute(String response) {
		try {
			// Dismissal goes through the attached activity's fragment manager when it exists,
			// otherwise through dismissAllowingStateLoss. Any exception falls back to a plain
			// dismiss.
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
		if (responseFailure == null && response != null) {
			ZDocsUtil.INSTANCE.showToast(response);
			// The toast shows the raw response either way, but the title changes only when that
			// text contains "success".
			if (response.contains("success")) {
				originalFragment.setTitle(newName);
			}
			super.onPostExecute(response);
		} else {
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure,activity);
		}
	}

}
