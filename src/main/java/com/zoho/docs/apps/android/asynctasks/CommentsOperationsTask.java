/*
 * Adds or deletes a comment on a document in the background, selected by the operation code given
 * at construction. Results go to two optional listeners: a FragmentCallbacks passed to the
 * constructor, and an AsyncFragmentCallbacks supplied later through setAsyncFragmentCallbacks,
 * which also receives the operation code. A progress dialog is shown only if attach was called
 * before execution. It is dismissed in onPostExecute before either listener hears the outcome.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsOperationsTask extends AbstractTask<Bundle, Void, JSONObject> {

    public static final String OPERATION = "operation";
    /**
     * Operation codes passed to the constructor and echoed to asyncFragmentCallbacks. Any other
     * value makes doInBackground do nothing and return null.
     */
    public static final int ADD_NEW_COMMENT = 1;
    public static final int DELETE_COMMENT = 2;
    private Context context = null;
    private String responseFailure = null;
    private FragmentCallbacks fragmentCallback;
    private AsyncFragmentCallbacks asyncFragmentCallbacks;
    private FragmentActivity activity;
    private int operation;
    private ProgressDialogFragment progressDialog;

    public CommentsOperationsTask(Context context, FragmentCallbacks fragmentCallback, int operation) {
        this.context = context;
        this.fragmentCallback = fragmentCallback;
        this.operation = operation;
    }

    public CommentsOperationsTask(Context context, int operation) {
        this(context, null, operation);
    }

    @Override
    public void setAsyncFragmentCallbacks(AsyncFragmentCallbacks fragmentCallbacks) {
        asyncFragmentCallbacks = fragmentCallbacks;
    }

    @Override
    protected void onPreExecute() {
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        Bundle bundle = new Bundle();
        String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_progress);
        bundle.putString("message", message);
        builder.setMessage(message);
        builder.setCancelableOnTouchOutside(false);
        // Without an attached activity, no dialog is shown and progressDialog stays null, which
        // the dismissal in onPostExecute checks.
        if (activity != null) {
            progressDialog = builder.build();
            progressDialog.setArguments(bundle);
            progressDialog.show(activity.getSupportFragmentManager(), "COMMENT_OPERATION");
        }
        if (fragmentCallback != null) {
            fragmentCallback.onPreExecute();
        }
        if (asyncFragmentCallbacks != null) {
            asyncFragmentCallbacks.onPreExecute(operation);
        }
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Bundle... bundle) {
        Bundle bundle1 = bundle[0];
        // The expected Bundle keys are DOCID, DOCNAME, COMMENT_ID and COMMENT. COMMENT_ID is used
        // only for delete and COMMENT only for add.
        String docId = bundle1.getString("DOCID");
        String docName = bundle1.getString("DOCNAME");
        String commentId = bundle1.getString("COMMENT_ID");
        String comment = bundle1.getString("COMMENT");
        String authToken;
        // A token in the bundle under iam_oauth_token takes precedence over the one APIUtil
        // supplies.
        if (bundle1.containsKey("iam_oauth_token")) {
            authToken = bundle1.getString("iam_oauth_token");
        } else {
            authToken = APIUtil.INSTANCE.getOAuthToken();
        }
        JSONObject response = null;
        try {
            switch (this.operation) {
                case ADD_NEW_COMMENT:
                    response = APIUtil.INSTANCE.addComment(docId, docName, comment, authToken);
                    if (response != null) {
                        try {
                            // Copies the submitted text into the response under COMMENT. putOpt
                            // skips it when comment is null, and a JSONException discards the
                            // whole response.
                            response.putOpt("COMMENT", comment);
                        } catch (JSONException e) {
                            response = null;
                        }
                    }
                    break;
                case DELETE_COMMENT:
                    response = APIUtil.INSTANCE.deleteComment(docId, commentId, docName, authToken);
                    if (response != null) {
                        try {
                            // Likewise stores the deleted comment's id under REVIEW_ID, so the
                            // result identifies which comment was removed.
                            response.putOpt("REVIEW_ID", commentId);
                        } catch (JSONException e) {
                            response = null;
                        }
                    }
                    break;
            }
        } catch (ResponseFailureException e) {
            responseFailure = e.getMessage();
            switch (this.operation) {
                case ADD_NEW_COMMENT:
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "add_comment");
                    break;
                case DELETE_COMMENT:
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "delete_comment");
                    break;
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        try {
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
        // The error path needs both a failure message and a null result. A null result without a
        // failure, for example after a JSONException above or with an unknown operation code,
        // falls to the else branch and reaches callbacks(null) and onPostExecute(operation, null).
        if (responseFailure != null && result == null) {
            if (fragmentCallback != null) {
                fragmentCallback.onError(responseFailure);
            }
            if (asyncFragmentCallbacks != null) {
                asyncFragmentCallbacks.onError(this.operation, responseFailure);
            }
        } else {
            // Success analytics are logged only for the two known operations.
            switch (this.operation) {
                case ADD_NEW_COMMENT:
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "add_comment");
                    break;
                case DELETE_COMMENT:
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "delete_comment");
                    break;
            }
            if (fragmentCallback != null) {
                fragmentCallback.callbacks(result);
            }
            if (asyncFragmentCallbacks != null) {
                asyncFragmentCallbacks.onPostExecute(this.operation, result);
            }
        }
    }

    @Override
    public void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {

    }
}
