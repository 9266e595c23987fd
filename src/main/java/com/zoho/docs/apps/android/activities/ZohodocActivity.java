/*
 * Routes a launch from the entry point and always finishes itself. A duplicate launcher start on a
 * task that already has a root is simply ended. A stored token without the expected OAuth prefix
 * wipes local data and opens LoginActivity. Otherwise a logged-in user gets the recent-documents
 * screen after a background token fetch is started, and anyone else is wiped and sent to login.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.tasks.UserPlan;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class ZohodocActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent reaching an activity that is not the task root ends here, without
        // starting any other screen.
        if (!isTaskRoot()) {
            Intent intent_from_installer = getIntent();
            final String intentAction = intent_from_installer.getAction();
            if (intent_from_installer.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                Log.e(this.getClass().toString(), "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
        }
        Intent intent = new Intent();
        ZDocsDelegate zDocsDelegate = (ZDocsDelegate) getApplicationContext();
        intent.setClass(this, LoginActivity.class);
        // A non-null token must start with "Zoho-oauthtoken 1002."; for example "Zoho-oauthtoken
        // 1002.abc" passes, while any other non-null value causes a wipe and the login screen. A
        // null token skips this check.
        if (UserDetails.init(this).getAuthToken() != null && !UserDetails.init(this).getAuthToken().startsWith("Zoho-oauthtoken 1002.")) {
            ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(),"-----Check onCreate ZohodocActivity Old AuthToken Model----");
            ZDocsUtil.wipeOnLogout(zDocsDelegate);
            startActivity(intent);
            finish();
            return;
        }
        if (UserDetails.init(this).isLoggedIn()) {
            ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(),"-----Check onCreate ZohodocActivity isLoggedIn------");
            // The token fetch runs asynchronously, so the next activity starts without waiting for
            // it.
            startDriveLink();
            intent = ZDocsUtil.INSTANCE.getRecentDocsIntent(this);
        } else {
            ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(),"-----Check onCreate ZohodocActivity wipeOnLogout------");
            ZDocsUtil.wipeOnLogout(zDocsDelegate);
        }
        startActivity(intent);
        finish();
    }

    private void startDriveLink() {
        IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete( IAMToken iamToken) {
                // UserPlan runs with the fetched token only while no device id is stored.
                if(UserDetails.init(ZohodocActivity.this).getDeviceId() == null) {
                    String token = APIUtil.INSTANCE.getOAuthToken(iamToken);
                    ZDocsUtil.INSTANCE.executeAsyncTask(new UserPlan(ZohodocActivity.this, token), new String[]{""});
                }
            }

            @Override
            public void onTokenFetchFailed( IAMErrorCodes iamErrorCodes) {
                ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(),"-----Check ZohodocActivity startDriveLink onTokenFetchFailed:"+iamErrorCodes.name());
            }

            @Override
            public void onTokenFetchInitiated() {

            }
        });
    }

    /**
     * Both menu callbacks are required by BaseActivity and do nothing here.
     */
    @Override
    public void onMenuOpened() {

    }

    @Override
    public void onMenuClosed() {

    }

}
