/*
 * Sends a share-permission change or revoke to the server in the background and reports the result
 * through a toast, FragmentCallbacks and analytics events. An activity must be attached before
 * execute, because onPreExecute shows the progress dialog through it without a null check. The
 * server's status string is mapped to a localized message. The kind of change for analytics is
 * read from substrings of baseUrl, both when the call fails and when it succeeds.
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

public class UpdatePermission extends AbstractTask<Bundle, Void, String> {


    private FragmentActivity activity;
    private FragmentCallbacks callbacks;
    private ProgressDialogFragment progressDialog;
    private String baseUrl;
    /**
     * Set only when the API call throws; a non-null value makes onPostExecute take the failure
     * path.
     */
    String responseFailure = null;
    private String mIamOAuthToken;

    /**
     * Leaves the callbacks and the token null.
     */
    public UpdatePermission(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The token is passed to every API call made by this task.
     */
    public UpdatePermission(String baseUrl, FragmentCallbacks callbacks, String mIamOAuthToken) {
        this(baseUrl);
        this.callbacks = callbacks;
        this.mIamOAuthToken = mIamOAuthToken;
    }


    /**
     * callbacks.onPreExecute runs after the dialog is shown and before the base class's
     * onPreExecute.
     */
    @Override
    protected void onPreExecute() {
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        String message = ZDocsDelegate.delegate.getString(R.string.on_going_operation);
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        builder.setMessage(message).setCancelableOnTouchOutside(false);
        progressDialog = builder.build();
        progressDialog.setArguments(bundle);
        progressDialog.show(activity.getSupportFragmentManager(), "UPDATE_PERMISSION");
        if (callbacks != null) {
            callbacks.onPreExecute();
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Bundle... bundles) {
        Bundle bundle = bundles[0];
        try {
            // Returns the server's status string, such as UPDATE_SHARE_SUCCESS, which
            // onPostExecute translates into a message.
            return APIUtil.INSTANCE.updatePermission(baseUrl, bundle, mIamOAuthToken);
        } catch (ResponseFailureException rfExpection) {
            responseFailure = rfExpection.getMessage();
            // The kind is derived from baseUrl. The revoke marker string picks revoke, then
            // "docid" means document. Under revoke anything else counts as folder. Under change, a
            // URL without "docid" or "folderid" logs no event.
            if (baseUrl.contains(ZDocsDelegate.delegate.getString(R.string.share_permission_revoke))) {
                if (baseUrl.contains("docid")) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "revoke_share_document_permission");
                } else {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "revoke_share_folder_permission");
                }
            } else {
                if (baseUrl.contains("docid")) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "change_document_share_permission");
                } else if (baseUrl.contains("folderid")) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "change_folder_share_permission");
                }
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            if (activity != null && progressDialog != null) {
                progressDialog.dismiss(activity.getSupportFragmentManager());
            } else {
                if (progressDialog != null)
                    progressDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        if (responseFailure == null && response != null) {
            // Four known status strings map to specific texts. Any other non-null reply shows the
            // generic others_operations text and still counts as success, so analytics log
            // api_success and callbacks() runs.
            if (response.equals("UPDATE_SHARE_SUCCESS")) {
                response = ZDocsDelegate.delegate.getString(R.string.sharepermission_success);
            } else if (response.equals("UNSHARED_DOCUMENT_SUCCESS")) {
                response = ZDocsDelegate.delegate.getString(R.string.unshare_success);
            } else if (response.equals("UNSHARE_FOLDER_SUCCESS")) {
                response = ZDocsDelegate.delegate.getString(R.string.unshare_success_folder);
            } else if (response.equals("Un-Authorized user access")) {
                response = ZDocsDelegate.delegate.getString(R.string.unauthorized_user_access);
            } else {
                response = ZDocsDelegate.delegate.getString(R.string.others_operations);
            }
            // Same URL-based classification as the failure branch in doInBackground, logged as
            // api_success.
            if (baseUrl.contains(ZDocsDelegate.delegate.getString(R.string.share_permission_revoke))) {
                if (baseUrl.contains("docid")) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "revoke_share_document_permission");
                } else {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "revoke_share_folder_permission");
                }
            } else {
                if (baseUrl.contains("docid")) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "change_document_share_permission");
                } else if (baseUrl.contains("folderid")) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "change_folder_share_permission");
                }
            }
            ZDocsUtil.INSTANCE.showToast(response);
            super.onPostExecute(response);
            if (callbacks != null) {
                callbacks.callbacks();
            }
        } else {
            // A null reply without a thrown error also ends here, with a null failure text. Each
            // run ends with either callbacks() or onError(), never both.
            ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure, activity);
            ZDocsDelegate.delegate.getString(R.string.sharepermission_failure);
            if (callbacks != null) {
                callbacks.onError();
            }
        }
    }

    /**
     * Must run before execute; detach sets the activity to null, after which the dismiss falls
     * back to allowing state loss.
     */
    @Override
    public void attach(FragmentActivity fragmentActivity) {
        activity = fragmentActivity;
    }

    @Override
    public void detach() {
        activity = null;
    }
}
