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

/**
 * 
 * Asynchronous Task to rename the document/folder.
 * 
 *
 */
public class RenameOperation extends AbstractTask<Bundle, Void, String> {
	private FragmentActivity activity;
	private boolean isDocument;
	private FragmentCallbacks fragmentCallbacks;
	private String newName;
	private ProgressDialogFragment progressDialog;
	private String baseUrl;
	private String responseFailure;
	/**
	 * Creates a new instance of this class.
	 * 
	 * @param baseUrl
	 *            -<code>String</code> object - value for replacing base url of our API Endpoint.
	 * @param isDocument
	 *            -<code>Boolean</code>object - Checks wheather the document or folder has to
	 *            renamed
	 * @param fragment
	 *            -<code>Fragment</code> object.
	 * 
	 */
	public RenameOperation(String baseUrl,boolean isDocument,
			Fragment fragment){
		// The fragment is not kept. With this constructor no callback runs after the rename.
		this.baseUrl = baseUrl;
		this.isDocument = isDocument;
	}

	/**
	 *
	 * @param baseUrl-<code>String</code> object - value for replacing base url of our API Endpoint.
	 * @param isDocument -<code>Boolean</code>object - Checks wheather the document or folder has to
	 *            renamed
	 * @param fragment
	 * @param fragmentCallbacks
	 * Call back listener to handle Ui updation.
	 */

	public RenameOperation(String baseUrl,boolean isDocument,
						   Fragment fragment,FragmentCallbacks fragmentCallbacks){
		this.baseUrl = baseUrl;
		this.isDocument = isDocument;
		this.fragmentCallbacks = fragmentCallbacks;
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

		String message =  ZDocsDelegate.delegate.getString(R.string.rename_document_process);

		ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
		Bundle bundle = new Bundle();
		// The message goes both to the builder and into the dialog arguments under "message".
		bundle.putString("message", message);

		progressDialog = builder
				.setMessage(message)
				.setCancelableOnTouchOutside(false).build();

		progressDialog.setArguments(bundle);
		if(activity!=null)
		progressDialog.show(activity.getSupportFragmentManager(),"RENAME_DOCUMENT");
	}
	
	@Override
	protected String doInBackground(Bundle... params) {
		Bundle bundle = params[0];
		newName = bundle.getString("newdocName");
		String docId = bundle.getString("did");
		String status = null;
		try {
			// baseUrl and isDocument are passed unchanged. On ResponseFailureException the status
			// stays null and its message is kept for onPostExecute.
			status = APIUtil.INSTANCE.renameDocument(baseUrl, isDocument, docId, newName);
		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
		}
		return status;
	}
	
	@Override
	protected void onPostExecute(String response) {
		try {
			if(activity!=null && progressDialog!=null){
				// With an attached activity the dialog is dismissed through its manager, otherwise
				// allowing state loss. Any exception falls back to a plain dismiss.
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
			super.onPostExecute(response);
			if(this.fragmentCallbacks != null) {
				// Compared case-insensitively with the localized rename-error string. Any other
				// non-null reply counts as success and passes the name read from "newdocName".
				if(response.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.document_rename_error))){
					fragmentCallbacks.onError();
				}
				else {
					fragmentCallbacks.callbacks(newName);
				}
			}
		} else {
			// Reached when the request threw or returned null, so responseFailure may be null
			// here.
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure,activity);
		}
	}

}
