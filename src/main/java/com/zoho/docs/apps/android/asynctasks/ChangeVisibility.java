/*
 * Runs a visibility update for a document or folder off the main thread while a non-cancelable
 * progress dialog is shown. attach must supply the activity before execute, because onPreExecute
 * shows the dialog through its fragment manager. doInBackground sends the first Bundle with the
 * stored base URL and token and records any failure message. onPostExecute dismisses the dialog,
 * then reports either onError or a toast followed by callbacks().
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

public class ChangeVisibility extends AbstractTask<Bundle, Void, String> {

    private String baseUrl;
    private FragmentCallbacks fragmentCallback;
    private String mIamOAuthToken;
    private FragmentActivity activity;
    private ProgressDialogFragment progressDialog;
    /**
     * Set on the worker thread when the API call throws; a non-null value sends onPostExecute down
     * the error path.
     */
    private String responseFailure = null;

    /**
     * This constructor leaves the callback and OAuth token null.
     */
    public ChangeVisibility(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public ChangeVisibility(String baseUrl, FragmentCallbacks fragmentCallback, String iamOAuthToken) {
        this(baseUrl);
        this.fragmentCallback = fragmentCallback;
        mIamOAuthToken = iamOAuthToken;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        Bundle bundle = new Bundle();
        String message = ZDocsDelegate.delegate.getString(R.string.updating_visibility);
        bundle.putString("message", message);
        builder.setMessage(message).setCancelableOnTouchOutside(false);
        progressDialog = builder.build();
        progressDialog.setArguments(bundle);
        progressDialog.show(activity.getSupportFragmentManager(), "UPDATING_VISIBILITY");
        if(fragmentCallback != null) {
            fragmentCallback.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(Bundle... bundle) {
        String response = null;
        try {
            response = APIUtil.INSTANCE.updateVisibility(this.baseUrl, bundle[0], mIamOAuthToken);

        } catch (ResponseFailureException e) {
            responseFailure = e.getMessage();
            // The analytics label depends only on the URL: one containing docid counts as a
            // document change, and anything else counts as a folder change.
            if (this.baseUrl.contains("docid")) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "change_document_visibility");
            } else {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "change_folder_visibility");
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            // With an attached activity, the dialog is dismissed through its fragment manager.
            // Once detached, dismissAllowingStateLoss is used because the activity's state may
            // already be saved, and any exception falls back to plain dismiss.
            if (activity != null && progressDialog != null) {
                progressDialog.dismiss(activity.getSupportFragmentManager());
            } else {
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if (responseFailure != null || response == null) {
            if (fragmentCallback != null) {
                fragmentCallback.onError();
            }
        } else {
            // Only the two known response strings produce a toast. Any other non-null response is
            // still treated as success, logged, and passed on through callbacks() with no message.
            if (response != null && response.equals("CHANGE_VISIBILITY_SUCCESS")) {
                response = ZDocsDelegate.delegate.getString(R.string.visibility_success);
                ZDocsUtil.INSTANCE.showToast(response);
            } else if (response.equals("Un-Authorized user access")) {
                response = ZDocsDelegate.delegate.getString(R.string.unauthorized_user_access);
                ZDocsUtil.INSTANCE.showToast(response);
            }
            if (this.baseUrl.contains("docid")) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "change_document_visibility");
            } else {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "change_folder_visibility");
            }
            super.onPostExecute(response);
            if (fragmentCallback != null) {
                fragmentCallback.callbacks();
            }
        }
    }

    @Override
    public void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {
        activity = null;
    }
}
