// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
// Signs a user in through its account chooser (ChromeTabActivity: a typed name), asks the local
// accounts server for a token (POST https://accounts.<base domain>/oauth/v2/token?user=<name>),
// keeps that user and token in its own preferences and hands them out. The base domain is the
// string resource local_base_domain, which points at this machine.
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class IAMOAuth2SDK {
    private static final String PREFS = "iam_stand_in";
    private static IAMOAuth2SDK instance;
    private static ChromeTabActivity chromeTabActivity;

    private final Context context;
    private final SharedPreferences prefs;
    private String scopes;
    private IAMTokenCallback chooserCallback;

    private IAMOAuth2SDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IAMOAuth2SDK getInstance(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new IAMOAuth2SDK(context);
        }
        return instance;
    }

    public void init(String scopes, boolean showProgress) {
        this.scopes = scopes;
    }

    public void isCNSupported(boolean isCNSupported, boolean isCNSetup) {
        IAMConfig.Builder.getBuilder().setIsCNSetup(isCNSetup);
    }

    public boolean isUserSignedIn() {
        return prefs.getString("access_token", null) != null;
    }

    public UserData getCurrentUser() {
        if (!isUserSignedIn()) return null;
        return new UserData(prefs.getString("zuid", null), prefs.getString("email", null),
                prefs.getString("display_name", null), prefs.getString("base_domain", baseDomain()));
    }

    /** Opens the account chooser; the callback gets the token once a typed name is signed in. */
    public void presentAccountChooser(Activity activity, IAMTokenCallback callback) {
        chooserCallback = callback;
        callback.onTokenFetchInitiated();
        activity.startActivity(new Intent(activity, ChromeTabActivity.class));
    }

    /** The chooser signs in without a browser, so a redirect back to the app has nothing to carry. */
    public void handleRedirection(Activity activity) {
        activity.finish();
    }

    static ChromeTabActivity getChromeTabActivity() {
        return chromeTabActivity;
    }

    static void setChromeTabActivity(ChromeTabActivity activity) {
        chromeTabActivity = activity;
    }

    /** Called by the chooser: signs the name in on a worker thread, answers on the main thread. */
    void signIn(final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IAMToken token;
                try {
                    token = requestToken(userName);
                } catch (Exception e) {
                    token = new IAMToken(IAMErrorCodes.NETWORK_ERROR.setTrace(e));
                }
                final IAMToken result = token;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishChooser(result.getStatus() == IAMErrorCodes.OK ? null : result.getStatus(), result);
                    }
                });
            }
        }).start();
    }

    /** Ends the chooser: a null error hands the token on, else the error. */
    void finishChooser(IAMErrorCodes error, IAMToken token) {
        IAMTokenCallback callback = chooserCallback;
        chooserCallback = null;
        if (chromeTabActivity != null) chromeTabActivity.finish();
        if (callback == null) return;
        if (error == null) callback.onTokenFetchComplete(token);
        else callback.onTokenFetchFailed(error);
    }

    private IAMToken requestToken(String userName) throws Exception {
        String baseDomain = baseDomain();
        URL url = new URL("https://accounts." + baseDomain + "/oauth/v2/token?user=" + URLEncoder.encode(userName, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        if (connection.getResponseCode() != 200) {
            return new IAMToken(IAMErrorCodes.UNAUTHORISED_USER);
        }
        JSONObject json = new JSONObject(read(connection.getInputStream()));
        prefs.edit().putString("access_token", json.getString("access_token"))
                .putString("zuid", json.optString("zuid"))
                .putString("email", json.optString("email"))
                .putString("display_name", json.optString("display_name", userName))
                .putString("base_domain", baseDomain)
                .putString("scopes", scopes)
                .apply();
        return currentToken();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private String baseDomain() {
        return context.getString(context.getResources().getIdentifier("local_base_domain", "string", context.getPackageName()));
    }

    private IAMToken currentToken() {
        String token = prefs.getString("access_token", null);
        return token == null ? new IAMToken(IAMErrorCodes.UNAUTHORISED_USER) : new IAMToken(token, 3600 * 1000L);
    }

    public IAMToken getToken() {
        return currentToken();
    }

    public void getToken(IAMTokenCallback callback) {
        deliver(currentToken(), callback);
    }

    public IAMToken getTokenForWMS() {
        return currentToken();
    }

    public void getTokenForWMS(IAMTokenCallback callback) {
        deliver(currentToken(), callback);
    }

    private static void deliver(IAMToken token, IAMTokenCallback callback) {
        callback.onTokenFetchInitiated();
        if (token.getStatus() == IAMErrorCodes.OK) callback.onTokenFetchComplete(token);
        else callback.onTokenFetchFailed(token.getStatus());
    }

    /** The stand-in's token does not expire, so there is no cached copy to drop. */
    public void invalidateTokenCache() {
    }

    /** A legacy auth token cannot be exchanged: the local server only issues tokens for a name. */
    public void getOAuthTokenForAuthToken(String appName, String authToken, String contactsServer, IAMTokenCallback callback) {
        callback.onTokenFetchFailed(IAMErrorCodes.UNAUTHORISED_USER);
    }

    /** Maps a zoho.com URL onto the signed-in user's (or the configured) base domain. */
    public String transformURL(String url) {
        UserData user = getCurrentUser();
        String baseDomain = user != null ? user.getDCLData().getBaseDomain() : baseDomain();
        return url.replace("zoho.com", baseDomain);
    }

    public void logoutAndRemoveCurrentUser(OnLogoutListener listener) {
        prefs.edit().clear().apply();
        listener.onLogoutSuccess();
    }

    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }
}
