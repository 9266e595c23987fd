/*
 * Moves one document or folder to trash on the server in the background, showing a progress dialog
 * and reporting the outcome through a toast, callbacks and analytics events. The constructor fixes
 * the target kind, the endpoint base and a scope. The activity arrives only through attach and is
 * cleared by detach, so the dialog is shown only while attached. Optional AsyncFragmentCallbacks
 * hear onPreExecute, onPostExecute or onError with the code 100, and FragmentCallbacks.callbacks
 * runs only on success.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class TrashDocument extends AbstractTask<Bundle, Void, String> {

    private ProgressDialogFragment progressDialog;
    private Bundle bundle;
    private FragmentActivity activity;
    private String responseFailure = null;
    private FragmentCallbacks callbacks;
    private String baseUrl;
    private boolean isFolder;
    /**
     * A value of 1 presents the operation as unsharing: the progress text and the result messages
     * are replaced in onPreExecute and onPostExecute.
     */
    private int scope;
    private AsyncFragmentCallbacks asyncFragmentCallbacks;

    public TrashDocument() {

    }

    public TrashDocument(FragmentCallbacks callbacks, String baseUrl, boolean isFolder, int scope) {
        this.callbacks = callbacks;
        this.baseUrl = baseUrl;
        this.isFolder = isFolder;
        this.scope = scope;
    }


    @Override
    public void setAsyncFragmentCallbacks(AsyncFragmentCallbacks asyncFragmentCallbacks) {
        this.asyncFragmentCallbacks = asyncFragmentCallbacks;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (asyncFragmentCallbacks != null) {
            this.asyncFragmentCallbacks.onPreExecute(100, isFolder);
        }
        String message = ZDocsDelegate.delegate.getString(R.string.trash_document_process);
        if (isFolder)
            message = ZDocsDelegate.delegate.getString(R.string.trash_folder_process);
        // Scope 1 overrides the document or folder text whatever isFolder is.
        if (scope == 1) {
            message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_progress);
        }
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        builder.setMessage(message).setCancelableOnTouchOutside(false);
        progressDialog = builder.build();
        progressDialog.setArguments(bundle);
        progressDialog.setStyle(0, R.style.AlertDialogTheme);
        if (activity != null) {
            progressDialog.show(activity.getSupportFragmentManager(), "TRASH_DOCUMENT");
        }
    }

    @Override
    protected String doInBackground(Bundle... bundles2) {
        bundle = bundles2[0];
        String did = bundle.getString("did");
        try {
            // The API result is the message text to show. On failure the error is recorded and
            // logged per target kind, and null is returned.
            return APIUtil.INSTANCE.trashDocument(baseUrl, did, isFolder);
        } catch (ResponseFailureException e) {
            responseFailure = e.getMessage();
            if (isFolder) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "trash_folder");
            } else {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "trash_document");
            }

        }
        return null;

    }

    @Override
    protected void onPostExecute(String response) {
        try {
            // Dismisses through the attached activity when there is one, otherwise allowing state
            // loss; any exception falls back to a plain dismiss.
            if (activity != null && progressDialog != null) {
                progressDialog.dismiss(activity.getSupportFragmentManager());
            } else {
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
            }
        } catch (Exception ex) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if (responseFailure == null && response != null) {
            // Under scope 1, the reply is compared with the localized document and folder
            // trash-success texts and replaced by the matching unshare text. For example, a reply
            // equal to folder_trash_success becomes unshare_success_folder. Any other reply
            // becomes unshare_failure but still follows the success path below. Success analytics
            // are logged only in these two scope 1 branches.
            if (scope == 1 && ZDocsDelegate.delegate.getString(R.string.document_trash_success).equals(response)) {
                response = ZDocsDelegate.delegate.getString(R.string.unshare_success);
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "trash_document");
            } else if (scope == 1 && ZDocsDelegate.delegate.getString(R.string.folder_trash_success).equals(response)) {
                response = ZDocsDelegate.delegate.getString(R.string.unshare_success_folder);
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "trash_folder");
            } else if (scope == 1) {
                response = ZDocsDelegate.delegate.getString(R.string.unshare_failure);
            }
            ZDocsUtil.INSTANCE.showToast(response);
            super.onPostExecute(response);
            if (callbacks != null) {
                callbacks.callbacks();
            }
            if (asyncFragmentCallbacks != null) {
                this.asyncFragmentCallbacks.onPostExecute(100);
            }
        } else {
            // Reached when the API threw or returned null.
            ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure, activity);
            if (asyncFragmentCallbacks != null) {
                this.asyncFragmentCallbacks.onError(100);
            }
        }
    }

    @Override
    public void attach(FragmentActivity fragmentActivity) {
        activity = fragmentActivity;
    }

    @Override
    public void detach() {
        activity = null;
    }
}
