/*
 * Fetches the contact list when an intent is handled and stores it through the delegate's content
 * resolver. The token comes from the intent's "iam_oauth_token" extra when present, and otherwise
 * from the API utility. On success it saves the update time and logs an analytics success event. A
 * ResponseFailureException logs an error event and leaves the stored contacts and timestamp
 * unchanged.
 */
package com.zoho.docs.apps.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ResponseFailureException;

public class SyncContactService extends IntentService {

    private static final String NAME = "SyncContactService";

    public SyncContactService() {
        super(NAME);
    }

    public SyncContactService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String oauthtoken = null;
            // A null intent, or one without extras, falls through to the stored token.
            if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("iam_oauth_token")) {
                oauthtoken = intent.getStringExtra("iam_oauth_token");
            }
            else {
                oauthtoken = APIUtil.INSTANCE.getOAuthToken();
            }
            PersistHelper.persistContacts(APIUtil.INSTANCE.getContacts(oauthtoken), ZDocsDelegate.delegate.getContentResolver());
            DocsPreference.save("contacts_updated_time", System.currentTimeMillis());
            ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_contacts");
        } catch (ResponseFailureException e) {
            e.printStackTrace();
            ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_contacts");
        }
    }
}
