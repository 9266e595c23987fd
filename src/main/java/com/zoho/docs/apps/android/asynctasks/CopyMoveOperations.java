/*
 * Copies or moves a document or folder to a target folder in the background, choosing copy when
 * the bundle carries a COPY_URL and move otherwise. doInBackground stores which kind of operation
 * and item it handled in fields that onPostExecute later reads to label the success analytics
 * event. The FragmentCallbacks receive the raw response string on success, or onError when no
 * response came back.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

public class CopyMoveOperations extends AbstractTask<Bundle, Void, String> {

    private FragmentCallbacks fragmentCallbacks;
    private ProgressDialogFragment progressDialog;
    private String mCopyUrl;
    /**
     * Written in doInBackground and read in onPostExecute. Both values are set before the API
     * call, so they hold even when the call fails.
     */
    private boolean mIsFolder;
    private FragmentActivity activity;

    public CopyMoveOperations(FragmentCallbacks fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
    }

    @Override
    public void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {
        // After detach, onPostExecute takes the fallback dismissal path.
        this.activity = null;
    }

    @Override
    protected void onPreExecute() {
        if(fragmentCallbacks != null) {
            fragmentCallbacks.onPreExecute();
        }
        String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_progress);
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        builder.setMessage(message).setCancelableOnTouchOutside(false);
        progressDialog =  builder.build();
        progressDialog.setArguments(bundle);
        // The dialog is always built but shown only when an activity is attached; otherwise it
        // never gets a fragment manager.
        if(activity != null) {
            progressDialog.show(activity.getSupportFragmentManager(), "TRASH_DOCUMENT");
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Bundle... bundle) {
        Bundle bundle1 = bundle[0];
        String targetFolderId = bundle1.getString("FOLDER_ID");
        String docId = bundle1.getString("DOCID");
        String moveUrl = bundle1.getString("MOVE_URL");
        String copyUrl = bundle1.getString("COPY_URL");
        String prevParentFolderId = bundle1.getString("PREV_PARENT_FOLDER_ID");
        // IS_FOLDER defaults to false, so a bundle without it is treated as a document.
        boolean isFolder = bundle1.getBoolean("IS_FOLDER", false);
        String authToken;
        if (bundle1.containsKey("iam_oauth_token")) {
            authToken = bundle1.getString("iam_oauth_token");
        } else {
            authToken = APIUtil.INSTANCE.getOAuthToken();
        }
        String response = null;
        try {
            mCopyUrl = copyUrl;
            mIsFolder = isFolder;
            // Copy and move share the same moveDocument call and differ only in the URL passed;
            // when COPY_URL is present, MOVE_URL is ignored. For example, COPY_URL set with
            // IS_FOLDER true logs copy_folder on either success or failure.
            if (copyUrl != null) {
                response = APIUtil.INSTANCE.moveDocument(docId, copyUrl, targetFolderId, prevParentFolderId, isFolder, authToken);
            } else {
                response = APIUtil.INSTANCE.moveDocument(docId, moveUrl, targetFolderId, prevParentFolderId, isFolder, authToken);
            }
        } catch (ResponseFailureException e) {
            // On failure the response stays null, which onPostExecute turns into onError.
            e.printStackTrace();
            if (copyUrl != null) {
                if (isFolder) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "copy_folder");
                } else {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "copy_document");
                }
            } else {
                if (isFolder) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "move_folder");
                } else {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "move_document");
                }
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            if (activity != null && progressDialog != null) {
                progressDialog.dismiss(activity.getSupportFragmentManager());
            } else {
                // getFragmentManager is non-null only if the dialog was actually shown, so a
                // dialog that was never added is left alone.
                if (progressDialog != null && progressDialog.getFragmentManager() != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
        // The success event is logged only when a response was received.
        if (response != null && mCopyUrl != null) {
            if (mIsFolder) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "copy_folder");
            } else {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "copy_document");
            }
        } else if (response != null) {
            if (mIsFolder) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "move_folder");
            } else {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "move_document");
            }
        }
        // The callback outcome depends only on whether a response string came back, not on its
        // content.
        if(fragmentCallbacks != null) {
            if(response != null) {
                fragmentCallbacks.callbacks(response);
            } else {
                fragmentCallbacks.onError();
            }
        }
    }
}
