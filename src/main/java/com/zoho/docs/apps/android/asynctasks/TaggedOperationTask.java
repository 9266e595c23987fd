/*
 * Runs one tag request in the background behind a progress dialog and mirrors a successful result
 * into the local tag tables. doInBackground passes the argument bundle to performTagOperations,
 * which calls the API and then dispatches on the bundle's "operation" string to one of three
 * handlers: adding tags to a document, deleting a tag, or creating a tag. Each handler returns a
 * localized message or null, and onPostExecute shows a toast or the server error popup. The host
 * activity comes from TaskHelper's static current-activity slot, not from attach.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.intefaces.FragmentTransactionRequest;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedOperationTask extends AbstractTask<Bundle, Void, String> {
    private Context context;
    private ProgressDialogFragment progressDialog;
    /**
     * The host activity is asked to remove this fragment after a successful operation; when it is
     * null, nothing is removed.
     */
    private Fragment originalFragment;

    private Bundle bundle;
    /**
     * Set only on the background thread when the API throws. doInBackground then returns null, so
     * onPostExecute shows the error popup with this text.
     */
    private String responseFailure;
    private String mIamOAuthToken;

    public TaggedOperationTask(Context context, Fragment originalFragment, String iamOAuthToken) {
        this.context = context;
        this.originalFragment = originalFragment;
        this.mIamOAuthToken = iamOAuthToken;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        Bundle bundle = new Bundle();
        String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_progress);
        bundle.putString("message", message);
        builder.setMessage(message).setCancelableOnTouchOutside(false);
        progressDialog = builder.build();
        progressDialog.setArguments(bundle);
        if (TaskHelper.getActivityCurrentInstance() != null) {
            // With no registered activity the dialog is built but not shown.
            progressDialog.show(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager(), "TRASH_DOCUMENT");
        }
    }

    @Override
    protected String doInBackground(Bundle... bundles) {
        // The argument bundle must carry "operation", plus "tagId" for delete, or
        // "associateTagMap" and "did" for adding tags to a document.
        bundle = bundles[0];
        try {
            return performTagOperations(bundle);
        } catch (ResponseFailureException e2) {
            responseFailure = e2.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Dismisses through the registered activity's fragment manager when there is one.
        // Otherwise it allows state loss, so a dismiss after the activity saved its state does not
        // throw. Any exception falls back to a plain dismiss.
        try {
            if (TaskHelper.getActivityCurrentInstance() != null && progressDialog != null) {
                progressDialog.dismiss(TaskHelper.getActivityCurrentInstance().getSupportFragmentManager());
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
        // Success needs a non-null message and no recorded failure. A null message from an
        // unmatched operation or an unparsed reply also reaches the popup, with a null failure
        // text.
        if (responseFailure == null && response != null) {
            ZDocsUtil.INSTANCE.showToast(response);
            // Only an activity that implements FragmentTransactionRequest can drop the originating
            // fragment.
            if (TaskHelper.getActivityCurrentInstance() instanceof FragmentTransactionRequest) {
                if (originalFragment != null) {
                    ((FragmentTransactionRequest) TaskHelper.getActivityCurrentInstance()).removeAfter(originalFragment);
                }
            }
        } else {
            ZDocsUtil.INSTANCE.showServerErrorPopUp(responseFailure, TaskHelper.getActivityCurrentInstance());
        }
    }


    /**
     * Operation names are compared with localized string resources, so the caller must use the
     * same resource text. A blank reply returns null without touching the database; for example "
     * " trims to "". An operation matching none of the three names also returns null.
     */
    private String performTagOperations(Bundle bundle) throws ResponseFailureException {
        String response = null;
        String operation = bundle.getString("operation");
        String tagId = bundle.getString("tagId");
        try {
            response = APIUtil.INSTANCE.executeTagOperations(bundle, mIamOAuthToken);
        } catch (ResponseFailureException responseFailureException) {
            throw responseFailureException;
        }
        if (response == null || response.trim().equals(""))
            return null;
        if (operation.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_addtag_name))) {
            return updateAddedTagDetailsToDB(bundle, response);
        } else if (operation.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_deletetag_name))) {
            // Local rows are removed only after the server confirms the deletion. The tag table
            // and the tag-document link table are both cleared by tag_id, and observers of both
            // URIs are then notified.
            String messageDetail = getOperationResult(response, operation);
            if (messageDetail != null) {
                ContentResolver tagOperationsResolver = ZDocsDelegate.delegate.getContentResolver();
                tagOperationsResolver.delete(Tag.TAGS_CONTENT_URI, "tag_id=?", new String[]{String.valueOf(tagId)});
                tagOperationsResolver.delete(Tag.TAGS_DOCS_CONTENT_URI, "tag_id=?", new String[]{String.valueOf(tagId)});
                tagOperationsResolver.notifyChange(Tag.TAGS_CONTENT_URI, null);
                tagOperationsResolver.notifyChange(Tag.TAGS_DOCS_CONTENT_URI, null);
            }
            return messageDetail;
        } else if (operation.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_add_newtag))) {
            return addNewTagDetailsToDB(response);
        }
        return null;
    }

    /**
     * On a TAG_ADDED_SUCCESSFULLY reply, the bundle's tag map is persisted against document "did".
     * Any other message, a missing "message" key or an unparsable reply returns null.
     */
    public String updateAddedTagDetailsToDB(Bundle bundle, String response) {
        HashMap associateTagMap = (HashMap) bundle.getSerializable("associateTagMap");
        String did = bundle.getString("did");
        try {
            JSONObject details = getJSONDetails(response);
            if (details == null)
                return null;
            String message = details.getString("message");
            if (message != null && message.equals("TAG_ADDED_SUCCESSFULLY")) {
//We have to update local database for tagged id
                PersistHelper.persistTagDocsToDocument(associateTagMap, did, ZDocsDelegate.delegate.getContentResolver());
                return ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_addtag_success_message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks response.result.TagDetails. If any level is missing, it falls back to response.error,
     * and it returns null only when neither path parses. For
     * {"response":{"error":{"message":"X"}}} it returns {"message":"X"}.
     */
    public JSONObject getJSONDetails(String response) {
        try {
            JSONObject zohoDocsJSONObject = new JSONObject(response);
            JSONObject responseObj = zohoDocsJSONObject.getJSONObject("response");
            JSONObject result = responseObj.getJSONObject("result");
            return result.getJSONObject("TagDetails");
        } catch (JSONException e2) {
            return getJSONError(response);
        }
    }

    public JSONObject getJSONError(String response) {
        try {
            JSONObject zohoDocsJSONObject = new JSONObject(response);
            JSONObject responseObj = zohoDocsJSONObject.getJSONObject("response");
            return responseObj.getJSONObject("error");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * On success, stores the created tag's tag_name and tag_id as a one-element list.
     * TAG_ALREADY_EXIST maps to its localized text, and any other message text is returned
     * unchanged, so the caller shows it as a toast.
     */
    private String addNewTagDetailsToDB(String response) {
        try {
            JSONObject tagDetails = getJSONDetails(response);
            if (tagDetails == null)
                return null;
            String message = tagDetails.getString("message");
            if (message != null && message.equals("TAG_ADDED_SUCCESSFULLY")) {
                Tag newTag = new Tag();
                newTag.setName(tagDetails.getString("tag_name"));
                newTag.setTagID(tagDetails.getString("tag_id"));
                ArrayList<Tag> tagsList = new ArrayList<Tag>();
                tagsList.add(newTag);
//We have to update local database for tagged id
                PersistHelper.persistTags(tagsList, ZDocsDelegate.delegate.getContentResolver());
                return ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_newtag_success_message);
            } else if (message != null && message.equals("TAG_ALREADY_EXIST")) {
                return ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_existtag_message);
            }
            return message;
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return null;
    }


    /**
     * Only the delete operation is handled here. Any other operation, or a reply without
     * response.result.message equal to TAG_DELETED_SUCCESSFULLY, gives null, and the caller then
     * leaves the local tables alone.
     */
    private String getOperationResult(String response, String operation) {
        try {
            if (operation.equals(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_deletetag_name))) {
                JSONObject details = new JSONObject(response).getJSONObject("response").getJSONObject("result");
                if (details != null) {
                    String message = details.getString("message");
                    if (message.equals("TAG_DELETED_SUCCESSFULLY"))
                        return ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_deletetag_success_message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps no activity reference; this task reads the activity from TaskHelper instead.
     */
    @Override
    public void attach(FragmentActivity fragmentActivity) {

    }

    @Override
    public void detach() {

    }


}
