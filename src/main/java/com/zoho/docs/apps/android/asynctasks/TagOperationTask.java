/*
 * Adds a document to a tag or removes it from one, with the operation chosen by an int code in the
 * Bundle. doInBackground reads the document id, the URL-encoded tag name, the tag id and an OAuth
 * token, taking the token from the Bundle when the key is present and from APIUtil otherwise. It
 * then dispatches on the code and logs an analytics error on failure. onPostExecute toasts the
 * known success codes through the stored Context and passes the raw response to the optional
 * callback. On failure it shows a server error popup and calls onError(). attach and detach do
 * nothing, so the constructor's Context serves all UI work.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class TagOperationTask extends AbstractTask<Bundle, Void, String> {

	/**
	 * This Context supplies the success strings and the error popup, in place of an attached
	 * activity.
	 */
	Context context = null;
	/**
	 * This is the Bundle key for the int operation code that doInBackground switches on.
	 */
	public static final String OPERATION = "operation";
	public static final int ADD_DOC_TO_TAG = 1;
	public static final int ADD_NEW_TAG = 2;
	public static final int DELETE_DOC_FROM_TAG = 3;
	public static final int DELETE_TAG = 4;
	/**
	 * These are the Bundle keys for the tag name, which is URL-encoded before use, and for the tag
	 * id, which the delete call needs.
	 */
	public static final String TAG_NAME = "tag_name";
	public static final String TAG_ID = "tag_id";
	String responseFailure = null;
	Uri tagsContentUri;
	private FragmentCallbacks fragmentCallback;
	
	/**
	 *@param context- <code>Context</code> object.
	 *@param TagsUri-<code>Uri </code>object 
	 * @param parentFragment
	 *            -<code>Fragment</code> object.
	 */
	public TagOperationTask(Context context, Uri TagsUri,
			Fragment parentFragment) {
		this.context = context;
		tagsContentUri = TagsUri;
	}
	
	/**
	 * @param context - <code>Context</code> object
	 * @param TagsUri - <code>Uri</code>object
	 * @param parentFragment
	 *              - <code>Fragment</code> object
	 * @param callback
	 */
      public TagOperationTask(Context context, Uri TagsUri, Fragment parentFragment, FragmentCallbacks callback){
    	  this(context, TagsUri, parentFragment);
    	  this.fragmentCallback = callback;
      }

	/**
	 * The task keeps no activity reference, so attaching and detaching change nothing.
	 */
	@Override
	public void attach(FragmentActivity activity) {

	}

	@Override
	public void detach() {

	}

	@Override
	protected void onPreExecute() {
		new ProgressDialogFragment.Builder()
				.setMessage(ZDocsDelegate.delegate
						.getString(R.string.zohodocs_android_tagsoperation_progress))
				.setCancelableOnTouchOutside(false);
		// The callback's onPreExecute runs before super.onPreExecute.
		if(this.fragmentCallback!=null)
			this.fragmentCallback.onPreExecute();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Bundle... params) {
		Bundle bundle = params[0];
		// A missing key gives 0, which matches no case, so the response stays null and
		// onPostExecute shows the error popup.
		int operation = bundle.getInt(OPERATION);
		String did = bundle.getString("did");
		String tagOperationResponse = null;
		String tagName = bundle.getString(TAG_NAME);
		tagName = ZDocsUtil.INSTANCE.encodeUrl(tagName);
		String tagCode = bundle.getString(TAG_ID);
		String IAMOAuthToken;
		// The Bundle's token is used whenever the key exists, even if its value is null.
		if(bundle.containsKey("iam_oauth_token"))
			IAMOAuthToken = bundle.getString("iam_oauth_token");
		else
			IAMOAuthToken = APIUtil.INSTANCE.getOAuthToken();
		try {
			// Only ADD_DOC_TO_TAG and DELETE_DOC_FROM_TAG have cases. ADD_NEW_TAG and DELETE_TAG
			// fall through with a null result.
			switch (operation) {
			case ADD_DOC_TO_TAG:
				tagOperationResponse = APIUtil.INSTANCE.addDocToTag(did,
						tagName,IAMOAuthToken);
				break;
			case DELETE_DOC_FROM_TAG:
				tagOperationResponse = APIUtil.INSTANCE.deleteTagFromTag(did,
						tagName, tagCode,IAMOAuthToken);
				break;
			}
		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
			// The literals 1 and 3 equal ADD_DOC_TO_TAG and DELETE_DOC_FROM_TAG.
			if(operation == 1){
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "add_document_tags");
			}else if(operation == 3){
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "delete_document_tags");
			}
		}

		return tagOperationResponse;
	}

	@Override
	protected void onPostExecute(String response) {

		// super runs first, so it runs on both the success and the failure path.
		super.onPostExecute(response);

		if (responseFailure == null && response != null) {

			if (response.equals("TAG_ADDED_SUCCESSFULLY")) {
				ZDocsUtil.INSTANCE.showToast(context
						.getString(
								R.string.zohodocs_android_tagsoperation_addtag_success_message));
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "add_document_tags");
			} else if (response.equals("TAG_REMOVED_SUCCESSFULLY")) {
				ZDocsUtil.INSTANCE.showToast(context
						.getString(
								R.string.zohodocs_android_tagsoperation_deletetag_success_message));
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "delete_document_tags");
			}
			// The callback gets the raw response for any non-null result, including codes that
			// matched neither toast.
			if(fragmentCallback!=null)
				fragmentCallback.callbacks(response);
		} else {
			ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure,context);
			if(fragmentCallback!=null)
				fragmentCallback.onError();
		}
	}

}
