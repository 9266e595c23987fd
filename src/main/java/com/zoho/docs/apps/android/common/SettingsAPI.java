/*
 * Refreshes cached list data in the background for one category label. doInBackground compares the
 * label with the folders string resource. A match fetches the folder list; anything else fetches
 * the first page of itemized documents. The result is stored through PersistHelper with the given
 * content resolver. attach and detach do nothing, so the task holds no activity.
 */
package com.zoho.docs.apps.android.common;

import android.content.ContentResolver;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one list again from the server after a list setting (such as the sort order) changed
 * and stores it: the folder tree for the folders label, else the first page of documents of the
 * given category label.
 */
public class SettingsAPI extends AbstractTask<String, Void, Void> {

    private final Context context;
    private final ContentResolver contentResolver;

    public SettingsAPI(Context context, ContentResolver contentResolver) {
        this.context = context;
        this.contentResolver = contentResolver;
    }

    @Override
    protected Void doInBackground(String... params) {
        String category = params[0];
        try {
            String oAuthToken = APIUtil.INSTANCE.getOAuthToken();
            if (category.equals(context.getString(R.string.zohodocs_android_dashboard_folders))) {
                PersistHelper.persistCommonProperties(APIUtil.INSTANCE.getFoldersList(oAuthToken), contentResolver);
            } else {
                // Offset 0 with the shared fetch size requests only the first page. The response's
                // "FILES" array is converted to documents before it is stored.
                String filesJSON = APIUtil.INSTANCE.getItemizedDocs(category, false, ZDocsUtil.documentFetchSize, 0, oAuthToken);
                PersistHelper.persistCommonProperties(ZDocsUtil.INSTANCE.getDocumentList(new JSONObject(filesJSON).getJSONArray("FILES"), null), contentResolver);
            }
        } catch (ResponseFailureException | JSONException e) {
            // Only response and JSON failures are caught, and they are only logged, with the
            // category included in the log line.
            ZDocsUtil.printLog(1, getClass().getName(), "-----Check SettingsAPI " + category + ":" + e);
        }
        return null;
    }

    @Override
    public void attach(FragmentActivity activity) {
    }

    @Override
    public void detach() {
    }
}
