/*
 * Signs the user in through the IAM OAuth SDK account chooser and handles what the SDK reports
 * back. When a token arrives, loginCallback saves the OAuth migration flag, the user's base domain
 * and region flag, and a fresh set of user details with the authorization header. It then runs the
 * delegate's SDK setup, opens InitialLoadActivity and finishes the calling activity. Token errors
 * go through onIAMErrorCode, which turns each error code into a blocking logout alert, a silent
 * token retry, or an app exit. showLogoutAlert and appLogOut share one static dialog reference, so
 * only one logout alert shows at a time.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.InitialLoadActivity;
import com.zoho.docs.apps.android.asynctasks.LogoutTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class NewLoginFragment {
    /**
     * This reference is shared across calls and activities and holds the last logout alert
     * created. showLogoutAlert reads it to hold back a second alert, and appLogOut clears it.
     */
    private static AlertDialog logOutAlertDialog = null;

    /*
     * To show IAMOAuth SDK Login Screen.
     *
     * @param activity will be used to start activity on success and
     * also will be used to establish SDK -to- UI Communication
     */
    public static void showLoginScreen(Activity activity) {
        // The callback captures this activity, which is finished on success or passed to
        // onIAMErrorCode on failure.
        IAMOAuth2SDK.getInstance(activity).presentAccountChooser(activity, loginCallback(activity));
    }

    /**
     * Each call builds a new callback. retryIAMOAuthToken also builds one, but only to reuse its
     * success path.
     */
    private static IAMTokenCallback loginCallback(final Activity activity) {
        return new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {

            }
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                String oAuthToken = iamToken.getToken();
                // The header is the raw token behind a fixed scheme prefix. This header string,
                // not the bare token, is what saveInitialPreferences and setAuthToken receive.
                String oAuthHeader = "Zoho-oauthtoken " + oAuthToken;

                // The flag is set before any user check, so it is saved even when there is no
                // current user or display name.
                DocsPreference.saveIsMigratedToOAuthToken(true);

                // Every link of the chain is checked because the SDK may have no user or no
                // data-centre data. If any link is null, base_domain and is_china keep whatever
                // was saved before.
                if (IAMOAuth2SDK.getInstance(activity).getCurrentUser() != null
                        && IAMOAuth2SDK.getInstance(activity).getCurrentUser().getDCLData() != null
                        && IAMOAuth2SDK.getInstance(activity).getCurrentUser().getDCLData().getBaseDomain() != null)
                {
                    String baseDomain = IAMOAuth2SDK.getInstance(activity).getCurrentUser().getDCLData().getBaseDomain();
                    ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check NewLoginFragment IAM DCL BaseDomain:"+baseDomain);
                    DocsPreference.save("base_domain", baseDomain);

                    // Only "cn", compared ignoring case, sets is_china to true. For example, "CN"
                    // gives true, while "eu" or "com" gives false.
                    if (baseDomain.equalsIgnoreCase("cn"))
                        DocsPreference.save("is_china", true);
                    else if (baseDomain.equalsIgnoreCase("eu"))
                        DocsPreference.save("is_china", false);
                    else DocsPreference.save("is_china", false);
                }

                // Without a display name, neither the user details nor the auth header are
                // rewritten, but the flow still continues to the SDK setup and the activity start.
                if (IAMOAuth2SDK.getInstance(activity) != null
                        && IAMOAuth2SDK.getInstance(activity).getCurrentUser() != null
                        && IAMOAuth2SDK.getInstance(activity).getCurrentUser().getDisplayName() != null)
                {
                    final UserDetails mUserDetails = UserDetails.init(activity);
                    // The previous user's stored details are removed before the new name, login
                    // time and header are written.
                    mUserDetails.removeUser();
                    String userName = IAMOAuth2SDK.getInstance(activity).getCurrentUser().getDisplayName();
                    mUserDetails.setFullName(userName, true);

                    ZDocsDelegate.delegate.saveInitialPreferences(userName, oAuthHeader);

                    long currentTime = System.currentTimeMillis();
                    mUserDetails.setLoginTime(currentTime, true);
                    mUserDetails.setAuthToken(oAuthHeader, true);
                }

                // This runs whether or not the user details were saved above.
                ZDocsDelegate.delegate.initZohoShowSDK();
                startZDocsActivity(activity);
            }
            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                if(activity != null) {
                    // The value 1 marks this sign-in path, so a network error retried from here
                    // finishes the sign-in when the retry succeeds.
                    onIAMErrorCode(activity, iamErrorCodes,1);
                }
            }
        };
    }


    /**
     * from tells callers apart in the log lines; showLoginScreen passes 1, and only then does a
     * network error's retry complete the sign-in.
     */
    public static void onIAMErrorCode(final Activity activity, IAMErrorCodes iamErrorCode, int from){
        if(activity == null) return;
        switch (iamErrorCode){
            case one_auth_token_fetch_failure:
            case UNAUTHORISED_USER:
            case user_feedback:
            case user_change_dc:
            case unconfirmed_user_refresh_failed:
                ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment onIAMErrorCode no_user:"+from);
                // A title of -1 shows the alert with a message only. The message is the same as
                // for the token-limit codes, which also show a heading.
                showLogoutAlert(-1,R.string.refresh_token_limit_exceeded_msg, activity);
                break;
            case token_limit_reached:
            case refresh_token_limit_reached:
            case access_token_limit_reached:
                ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment onIAMErrorCode token_limit_reached:"+from);
                showLogoutAlert(R.string.refresh_token_limit_exceeded,R.string.refresh_token_limit_exceeded_msg, activity);
                break;
            case invalid_mobile_code:
                ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment onIAMErrorCode invalid_mobile_code:"+from);
                showLogoutAlert(-1, R.string.session_expired, activity);
                break;
            case unconfirmed_user:
                ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment onIAMErrorCode unconfirmed_user:"+from);
                showLogoutAlert(-1, R.string.session_expired, activity);
                break;
            case NETWORK_ERROR:
                ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment onIAMErrorCode NETWORK_ERROR:"+from);
                // A network error shows no alert. It starts a fresh token fetch, whose success
                // completes the sign-in as in showLoginScreen when it came from there.
                retryIAMOAuthToken(activity, from);
                break;
            case user_cancelled:
                ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment onIAMErrorCode user_cancelled:"+iamErrorCode+":"+from);
                // This closes every activity in the task and then ends the process, with no alert.
                activity.finishAffinity();
                System.exit(0);
                break;
            // Any code not listed above gets the untitled session-expired alert.
            default:
                showLogoutAlert(-1, R.string.session_expired, activity);
                break;
        }
    }

    /**
     * Only a successful retry acts, and only when from is 1. A failed retry is just logged: it
     * shows no alert and does not go back into onIAMErrorCode, so a second network error ends
     * silently.
     */
    private static void retryIAMOAuthToken(final Activity activity, final int from) {
        if(activity != null) {
            final IAMOAuth2SDK iamOAuth2SDK = IAMOAuth2SDK.getInstance(activity);
            // To retry IAM OAuth
            iamOAuth2SDK.getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {
                    ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment retryIAMOAuthToken onTokenFetchInitiated------");
                }
                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment retryIAMOAuthToken onTokenFetchComplete------");
                    // A new login callback is built and given the token, so a successful retry
                    // runs the same saving and navigation steps as showLoginScreen.
                    if (from == 1) loginCallback(activity).onTokenFetchComplete(iamToken);
                }
                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment retryIAMOAuthToken onTokenFetchFailed:" + iamErrorCodes.name());
                }
            });
        }
    }

    /*
     * IAM Authentication success callback method
     *
     * @param activity the activity that requested the redirection
     */
    private static void startZDocsActivity(Activity activity) {
        if(activity != null) {
            ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment startZDocsActivity------");
            activity.startActivity(new Intent(activity, InitialLoadActivity.class));
            // Finishing the login activity keeps Back from returning to it after the initial load
            // screen opens.
            activity.finish();
        }
        else ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment startZDocsActivity Activity NULL------");

    }

    /*
     * To show an alert that lets the user log out
     */
    public static void showLogoutAlert(int title, int description, final Activity activity) {
        // A null or finishing activity only leads to a log line. The isDestroyed check is guarded
        // because that method exists only from API 17.
        if(activity == null || activity.isFinishing()) {
            ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment showLogoutAlert Activity NULL------");
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        else{
            ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment showLogoutAlert------");
            AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.alert_dialog_theme);
            if(title != -1) alert.setTitle(title);
            // The dialog cannot be cancelled, so its Logout button is the only way to close it.
            alert.setMessage(description).setCancelable(false).setPositiveButton(R.string.zohodocs_android_dashboard_menu_logout_name,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id){
                            appLogOut(activity);
                        }
                    });

            // The builder is already filled in here, but if an alert is showing on a live activity
            // this one is dropped, so the first message stays on screen.
            Activity owner = logOutAlertDialog != null ? logOutAlertDialog.getOwnerActivity() : null;
            if (logOutAlertDialog != null && logOutAlertDialog.isShowing() && owner != null && !owner.isFinishing()
                    && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && owner.isDestroyed())) return;
            logOutAlertDialog  = alert.create();
            // Recording the owner lets a later call tell whether the showing alert belongs to a
            // live activity. An alert whose owner is finishing or destroyed is replaced.
            logOutAlertDialog.setOwnerActivity(activity);
            logOutAlertDialog.show();
        }
    }



    private static void appLogOut(Activity activity) {
        if(activity != null) {
            ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment appLogOut------");
            LogoutTask task = new LogoutTask(activity, true);
            // The task is registered with TaskHelper under "LOG_OUT" before it runs.
            TaskHelper.getInstance().addTask("LOG_OUT", task);
            task.executingTask();
            // Clearing the shared reference after dismissing lets the next showLogoutAlert call
            // create a new alert.
            if(logOutAlertDialog != null) logOutAlertDialog.dismiss();
            logOutAlertDialog = null;
        }
        else ZDocsUtil.INSTANCE.printLog(1, "", "-----Check NewLoginFragment appLogOut Activity NULL------");
    }
}
