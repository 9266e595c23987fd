/*
 * Acts as the process-wide Application: on start it sets up the sign-in SDK with a comma-joined
 * scope list, shared preferences, analytics with shake feedback, app lock, and the token bridges
 * that the embedded presentation previewer and spreadsheet reader use to call back into the
 * sign-in SDK. It also keeps user settings (sort order, list or grid layout, paging offset, push
 * registration id, version markers) in one private SharedPreferences file, caching some in fields
 * that loadPreferences fills at startup and that the setters keep in step with storage. Logout
 * starts either from logoutSession, guarded by isRunning, or from app lock failures. Other code
 * reaches this object through the static delegate field that onCreate sets.
 */
package com.zoho.docs.apps.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.applock.AppLock;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.asynctasks.LogoutTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.AppLockSettings;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.graphikos.slideshow.api.AsyncOAuthToken;
import com.zoho.graphikos.slideshow.api.AuthenticationSupport;
import com.zoho.graphikos.slideshow.api.ShowPreview;
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.iam.IAMOAuthController;
import com.zoho.sheet.android.iam.IAMOAuthSDKListener;
import com.zoho.sheet.android.integration.SheetReader;
import com.zoho.sheet.android.reader.data.SpreadsheetHolder;
import com.zoho.sheet.android.zscomponents.panel.PanelManager;
import com.zoho.zanalytics.ShakeForFeedback;
import com.zoho.zanalytics.SupportStatus;
import com.zoho.zanalytics.ZAnalytics;
import com.zoho.zanalytics.ZAnalyticsEvents;

import java.util.ArrayList;
import java.util.List;

public class ZDocsDelegate extends MultiDexApplication {

	private static final String PROPERTY_REG_ID = "registration_id"; //reg_id for push notifications
	/**
	 * Preference keys: the instance id, and the version code saved next to the registration id so
	 * getRegistrationId can tell whether the id came from the build now running.
	 */
	private static final String PROPERTY_INS_ID = "ins_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Keys for the cached list settings that loadPreferences reads back into orderBy,
	 * layoutManager and startFetch.
	 */
	private static final String LAYOUT_MANAGER = "layout_manager";
	private static final String START_FETCH_COUNT = "START_FETCH_COUNT";
	private static final String ORDER_BY = "ORDER_BY";
	public static final String DOCS_APP_VERSION = "docsVersion";
	public static final String PREFS_FILE_NAME = "ZDocsPrefs";

    public static final int GRID_LAYOUT_MANAGER = 1;
    public static final int LIST_LAYOUT_MANAGER = 0;
    public static final String DEFAULT_ORDERBY_VALUE = "last_opened_time desc";

    /**
     * orderBy holds the full "column direction" string, and dateSelectAccordingToOrderBy holds
     * only its column, with "name" mapped to "last_modified_time". setOrderBy sets both.
     */
    private String orderBy, dateSelectAccordingToOrderBy;
    /**
     * startFetch is a running paging offset that setStartFetch and addStartFetch persist.
     * layoutManager holds GRID_LAYOUT_MANAGER or LIST_LAYOUT_MANAGER.
     */
    private int layoutManager, startFetch=0;

    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public String headerInfo = "Zoho Docs/";

	public static final String ZOHO_FILES_SCOPE = "ZohoFiles.files.ALL";
    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    public static ZDocsDelegate delegate;
    public String currentAppVersion = null;
    private UserDetails mUserDetails;
    /**
     * Guards logoutSession against starting a second logout. In this class only
     * saveInitialPreferences clears it again.
     */
    private boolean isRunning = false;

    public AppLock mAppLockInstance;

    /**
     * Set by setListviewMainActivity and handed to the task helper when app lock forces a logout.
     * It may be null if no main screen has registered.
     */
    ListviewMainActivity listviewMainActivity;

    @Override
    public void onCreate() {
        // Installs the extra dex files before super.onCreate and before any library class is
        // touched. This keeps classes outside the main dex loadable for the steps below.
        MultiDex.install(this);
        super.onCreate();

        IAMOAuth2SDK.getInstance(getApplicationContext()).init(getDocsScopes(), true);
        DocsPreference.init(this);
        // The static reference is published only after preferences are initialised, so code that
        // reaches DocsPreference through it finds the store ready.
        ZDocsDelegate.delegate = this;
        mUserDetails = UserDetails.init(this);
        loadPreferences();
        setImageCachingProperties();
        // Reads the version name last saved under "currentAppVersion". If it differs from the
        // running one, the app counts as freshly updated. A missing value, as on first install, or
        // an equal value stores 0 instead of a timestamp.
        currentAppVersion = getCurrentAppVersion();
        if (currentAppVersion != null && !currentAppVersion.equals(ZDocsUtil.getVersionName(this))) {
            DocsPreference.save("app_updated_time", System.currentTimeMillis());
        } else {
            DocsPreference.save("app_updated_time", 0l);
        }

        // Analytics problems are printed and swallowed here so that the sign-in, app lock and
        // reader setup below still run.
        try {
            configureJAnalyticsFramework(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        /**
         *  Token -> Fetch token for a signed-in user, logging failures
         *
         * */
        if (IAMOAuth2SDK.getInstance(getApplicationContext()).isUserSignedIn()) {
            IAMOAuth2SDK.getInstance(getApplicationContext()).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {
                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                 }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    ZDocsUtil.INSTANCE.printLog(1,"", "-----Check ZDocsDelegate onTokenFetchFailed IAMErrorCodes:" + iamErrorCodes.name() );
                }
            });
        }

        initAppLock();
        SheetReader.INSTANCE.init(this);
        // Must run after the sign-in SDK init above, because the listeners it installs call that
        // SDK at request time.
        initShowAndSheetSignIn();
    }

    /**
     * The presentation preview and the bundled sheet reader get the signed-in user's token and
     * servers from the sign-in SDK.
     */
    private void initShowAndSheetSignIn() {
        final IAMOAuth2SDK sdk = IAMOAuth2SDK.getInstance(getApplicationContext());
        // Stored in a field so that initZohoShowSDK can hand the same object to the previewer
        // again after sign-in.
        showAuthentication = new AuthenticationSupport() {
            @Override
            public void getOauthToken(final AsyncOAuthToken asyncOAuthToken) {
                // onSuccess is always called, even with no user, a failed fetch or a non-OK
                // status, and it then gets an empty token. The previewer therefore never waits for
                // a callback that doesn't come.
                if (!sdk.isUserSignedIn()) {
                    asyncOAuthToken.onSuccess("");
                    return;
                }
                sdk.getToken(new IAMTokenCallback() {
                    @Override
                    public void onTokenFetchInitiated() {
                    }

                    @Override
                    public void onTokenFetchComplete(IAMToken iamToken) {
                        asyncOAuthToken.onSuccess(iamToken.getStatus() == IAMErrorCodes.OK ? iamToken.getToken() : "");
                    }

                    @Override
                    public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                        asyncOAuthToken.onSuccess("");
                    }
                });
            }

            @Override
            public String getBaseUrl() {
                // Falls back to the untransformed host when the transform returns null.
                String docsBaseURL = APIUtil.getIAMTransformURL("https://docs.zoho.com");
                return docsBaseURL != null ? docsBaseURL : "https://docs.zoho.com";
            }
        };
        ShowPreview.Companion.init(this, showAuthentication);
        // Each getter queries the sign-in SDK when called rather than caching values, so a user
        // switch is reflected right away. The two token methods share the adapter built by
        // sheetTokenCallback.
        IAMOAuthController.getInstance().setIAMSDKListener(new IAMOAuthSDKListener() {
            @Override
            public String getCurrentUserZuid() {
                return sdk.getCurrentUser().getZuid();
            }

            @Override
            public String transformURL(String domain) {
                return sdk.transformURL(domain);
            }

            @Override
            public String currentUserBaseDomain() {
                return sdk.getCurrentUser().getDCLData().getBaseDomain();
            }

            @Override
            public String currentUserLocation() {
                return sdk.getCurrentUser().getDCLData().getLocation();
            }

            @Override
            public String currentUserDisplayName() {
                return sdk.getCurrentUser().getDisplayName();
            }

            @Override
            public boolean isUserSignedIn() {
                return sdk.isUserSignedIn();
            }

            @Override
            public void getWMSToken(IAMTokenFetchCallback tokenFetchCallback) {
                sdk.getTokenForWMS(sheetTokenCallback(tokenFetchCallback));
            }

            @Override
            public void getToken(IAMTokenFetchCallback tokenFetchCallback) {
                sdk.getToken(sheetTokenCallback(tokenFetchCallback));
            }
        });
    }

    private AuthenticationSupport showAuthentication;

    /** At sign-in: the presentation preview takes the user's token (it was set up before anyone signed in). */
    public void initZohoShowSDK() {
        // Relies on initShowAndSheetSignIn having run in onCreate. Before that, showAuthentication
        // is still null.
        ShowPreview.Companion.reInitAuthentication(this, showAuthentication);
    }

    /**
     * Converts sign-in SDK callbacks into the spreadsheet client's callback form. A token is
     * passed on with its expiry, and an error becomes its description plus the trace's message, or
     * null when the error has no trace.
     */
    private static IAMTokenCallback sheetTokenCallback(final IAMTokenFetchCallback tokenFetchCallback) {
        return new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                tokenFetchCallback.onTokenFetchInitiated();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                tokenFetchCallback.onTokenFetchComplete(iamToken.getToken(), iamToken.getExpiresIn());
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                tokenFetchCallback.onTokenFetchFailed(iamErrorCodes.getDescription(), iamErrorCodes.getTrace() == null ? null : iamErrorCodes.getTrace().getMessage());
            }
        };
    }

    private void initZohoSheetSDK() {
        initOkhttp(this);
        PanelManager panelManager = new PanelManager(this);

    }

    /**
     * Hands the application context, not an activity, to the reader's data holder and HTTP client,
     * so these long-lived singletons do not hold an activity.
     */
    public static void initOkhttp(Application application) {
        SpreadsheetHolder.getInstance().setApplicationContext(application.getApplicationContext());
        OkHttpRequest.Companion.setContext(application.getApplicationContext());

    }
    private void initAppLock() {
        // Both too many wrong attempts and "forgot PIN" log the user out through appLockLogout.
        // Turning the lock on or off is only logged.
        mAppLockInstance = AppLockSettings.getAppLockInstance(ZDocsDelegate.this, AppLockSettings.getI18NManagerForAppLock(), new AppLockSettings.AppLockSettingsListener() {
            @Override
            public void passwordONOrOff(boolean enableOrDisable) {
                ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(), "-----Check ZDocsDelegate AppLock passwordONOrOff:" + enableOrDisable );
            }

            @Override
            public void maxAttemptsReached(int numberOfAttempts) {
                ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(), "-----Check ZDocsDelegate AppLock maxAttemptsReached LOGOUT-----" );
                appLockLogout();
            }

            @Override
            public void forgotPin(int numberOfAttempts) {
                ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(), "-----Check ZDocsDelegate AppLock forgotPin LOGOUT-----" );
                appLockLogout();
            }
        });
    }

    private void appLockLogout() {
        // Unlike logoutSession, this path neither checks nor sets isRunning, and it attaches the
        // task to the registered main screen, which may be null.
        LogoutTask logoutTask = new LogoutTask(ZDocsDelegate.this, true);
        TaskHelper.getInstance().addTask("LOG_OUT", logoutTask, listviewMainActivity);
        logoutTask.executingTask();
    }

    /**
     * A failure in ZAnalytics.init is logged and not rethrown, so shake feedback is still set up.
     * Exceptions from the ShakeForFeedback calls reach the catch in onCreate.
     */
    private void configureJAnalyticsFramework(Application application) throws Exception {
        try {
            ZAnalytics.init(application);
        } catch (Exception e) {
            ZDocsUtil.INSTANCE.printLog(1, "", "-----Check ZDocsDelegate ZAnalytics Exception:" + e.toString() );
        }


        ShakeForFeedback.init(this, new SupportStatus() {
            @Override
            public void onSuccess() {
                Toast.makeText(getApplicationContext(),"Feedback sent from shake",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(getApplicationContext(),"Feedback send failed from shake",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExternalAppOpen() { }

            @Override
            public void onThemeChanged(int themePrimaryColor) {

            }
        });
        // Tuning for shake feedback: a threshold of 2.0 and a count of 2.
        ShakeForFeedback.setShakeThreshold(2.0f);
        ShakeForFeedback.setShakeCount(2);
        ShakeForFeedback.setFeedbackStyle(R.style.FeedbackTheme);
    }

    private void CheckEUChange() {
        String locationPrefix = null;
        String emailId = null;

        locationPrefix = DocsPreference.getString("is_eu_prefix", null);
        emailId = DocsPreference.getString("eu_prefix", null);

        if (locationPrefix == null) {
            if (emailId != null && emailId.contains("eu")) {
                logoutSession();
            }
        }
    }

    public void setListviewMainActivity(ListviewMainActivity listviewMainActivity) {
        this.listviewMainActivity = listviewMainActivity;
    }

    public ListviewMainActivity getListviewMainActivity() {
        return listviewMainActivity;
    }

    @Override
    public void onTerminate() {
        // Releases the preference helper before the framework teardown. Note that Android does not
        // call onTerminate on production devices, so this is not a reliable cleanup hook.
        DocsPreference.destroy();
        super.onTerminate();
    }


    /**
     * Method to set whether the user logged in current session or not
     *
     * @param loggedIn - whether loggedIn or not
     */
    private void setLoggedIn(boolean loggedIn) {
        // The flag's key comes from a string resource, so readers must use the same resource
        // rather than a literal.
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(getString(R.string.key_logged_in), loggedIn);
        editor.apply();
    }

    /**
     * Method to get the preferences saved in system
     */
    public void loadPreferences() {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        // Appends to headerInfo instead of replacing it, so each call adds another copy of the
        // suffix. The result has the form prefix + "1.0(Android 13;Maker/Model/API 33)".
        headerInfo = headerInfo + (getVersionName()) +"(Android " + Build.VERSION.RELEASE+";"+ Build.MANUFACTURER +"/"+ Build.MODEL +"/API " + Build.VERSION.SDK_INT+")";
        startFetch = sp.getInt(START_FETCH_COUNT, 0);
        // Both setters write the loaded value straight back to storage, and setOrderBy also
        // derives the date column. The defaults are "last_opened_time desc" and the list layout.
        setOrderBy(sp.getString(ORDER_BY, DEFAULT_ORDERBY_VALUE));
        setLayoutManager(sp.getInt(LAYOUT_MANAGER, LIST_LAYOUT_MANAGER));
    }

    /**
     * Method to set whether user selected view is grid view or list view
     *
     * @param layoutManager - whether in list view or grid view
     */
    public void setLayoutManager(int layoutManager) {
        // The field is updated first so that getLayoutManger reflects the change at once. apply()
        // writes to disk in the background.
        this.layoutManager = layoutManager;
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(LAYOUT_MANAGER, layoutManager);
        editor.apply();
    }

    public int getLayoutManger() {
        return layoutManager;
    }

    public void setInsId(String insId) {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PROPERTY_INS_ID, insId);
        editor.apply();
    }

    public String getInsId() {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        // Returns an empty string, not null, when no id has been saved.
        return sp.getString(PROPERTY_INS_ID, "");
    }

    /**
     * Method to store users registration id for push notifications
     *
     * @param regId - registration id for the particular user account
     */
    public void setRegistrationId(String regId) {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // Records the current version code with the id, so an app update makes getRegistrationId
        // report no id.
        editor.putInt(PROPERTY_APP_VERSION, ZDocsUtil.getVersionCode(this));
        editor.apply();
    }

    /**
     * Method to get saved registration id
     *
     * @return - registration id saved in system preferences
     */
    public String getRegistrationId() {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        String registrationId = sp.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty())
            return registrationId;

        // A registration id saved by a different app version is treated as absent
        int registeredVersion = sp.getInt(PROPERTY_APP_VERSION,
                Integer.MIN_VALUE);
        int currentVersion = ZDocsUtil.getVersionCode(this);
        if (currentVersion != registeredVersion) {
            registrationId = "";
        }
        return registrationId;
    }

    public void setStartFetch(int start) {
        startFetch = start;
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(START_FETCH_COUNT, start);
        editor.apply();
    }

    /**
     * Method to set sorting order for the list of files
     *
     * @param orderBy sort column followed by direction
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        // Keeps only the column before the first space. For example, "last_opened_time desc" gives
        // "last_opened_time", and "name asc" gives "name", which the next step maps to
        // "last_modified_time". A null argument throws.
        this.dateSelectAccordingToOrderBy = orderBy.split(" ")[0];
        if (dateSelectAccordingToOrderBy.equalsIgnoreCase("name")) {
            dateSelectAccordingToOrderBy = "last_modified_time";
        }
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ORDER_BY, orderBy);
        editor.apply();
    }

    public String getDateSelectAccordingToOrderBy() {
        return dateSelectAccordingToOrderBy;
    }

    public void addStartFetch(int startFetch) {
        // Adds to the running offset and persists it. For example, an offset of 20 plus 20 stores
        // 40.
        this.startFetch += startFetch;
        setStartFetch(this.startFetch);
    }

    public int getStartFetch() {
        return startFetch;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * Method to clear saved preferences, called when user logs out
     */
    public void clearPreferences() {
        Log.d("ZDocsDelegate", "Cleared All Shared Preferences details");
        Log.d("Dashboard", "Cleared delegate details");
        // Removes the stored user, clears the logged-in flag and then drops logout-scoped
        // preferences. The cached orderBy, layout and startFetch fields are left as they are.
        mUserDetails.removeUser();
        setLoggedIn(false);
        DocsPreference.removeWhenLoggingOut();
    }

    /**
     * Method to mark the user as logged in and refresh the document provider roots;
     * the names passed in are not used
     *
     * @param firstName - first name
     * @param lastName  - last name
     */
    public void saveInitialPreferences(String firstName, String lastName) {
        // The names are ignored. Only the logged-in flag, the logout guard and the documents roots are updated.
        isRunning = false;
        setLoggedIn(true);
        notifySAFFrameWork();
    }

    public void notifySAFFrameWork() {
        // DocumentsContract exists only from API 19, hence the KITKAT guard. Notifying the roots
        // URI of that provider authority makes the system document picker reload its roots, for
        // example after a sign-in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Uri rootUri = DocumentsContract.buildRootsUri(
                    "com.zoho.docs.storageprovider.documents");
            getContentResolver().
                    notifyChange(rootUri, null);
        }
    }

    /**
     * Method to get the version name of current app version
     *
     * @return - version name of current app
     */
    public String getVersionName() {
        try {
            return getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //silent
        }
        // Used as the version text when the package manager cannot find the app's own package.
        return "unavailable";
    }

    public void saveCurrentAppVersion(String version) {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("currentAppVersion", version);
        editor.apply();
    }

    public void saveRateUsDialogRemindedTime(long timeStamp) {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("rateDialogRemindedTime", timeStamp);
        editor.apply();
    }

    /**
     * Method to logout the user from the current session
     */
    public void logoutSession() {
        // A second call while a logout is running does nothing. The task is created with no
        // attached activity.
        if(!isRunning) {
            isRunning = true;
            LogoutTask logoutTask = new LogoutTask(ZDocsDelegate.this, false);
            TaskHelper.getInstance().addTask("LOG_OUT", logoutTask, null);
            logoutTask.executingTask();
        }
    }

    /**
     * Method to get build version of previous opened version
     *
     * @return - build version of previous opened version
     */
    public String getCurrentAppVersion() {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        return sp.getString("currentAppVersion", null);
    }

    public long getRateDialogRemindedTime() {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        return sp.getLong("rateDialogRemindedTime", 0L);
    }

    /**
     * Method to return to the main list screen and finish the calling activity
     *
     * @param context - context of the calling activity
     */
    public void onHomeClick(Context context) {
        // CLEAR_TOP brings back an existing main screen and closes the screens above it. The
        // context must be an Activity, or the casts below throw ClassCastException.
        Intent openOpenFilesPage = new Intent(context, ListviewMainActivity.class);
        openOpenFilesPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivity(openOpenFilesPage);
        ((Activity) context).finish();
    }

    /**
     * Method to clear all the tables saved in database
     */
    public void clearAllTables() {
        ContentResolver contentResolver = getContentResolver();
        // Deletes every row from each content provider table. Nothing is filtered, because both
        // the selection and its arguments are null.
        contentResolver.delete(ZDocsContract.Documents.CONTENT_URI, null, null);
        contentResolver.delete(ZDocsContract.Folders.CONTENT_URI, null, null);
        contentResolver.delete(ZDocsContract.Tags.CONTENT_URI, null, null);
        contentResolver.delete(ZDocsContract.TagDocs.CONTENT_URI, null, null);
        contentResolver.delete(ZDocsContract.Contacts.CONTENT_URI, null, null);
        contentResolver.delete(ZDocsContract.Offlines.CONTENT_URI, null, null);
        contentResolver.delete(ZDocsContract.Notification.CONTENT_URI, null, null);
    }


    /**
     * Method to clear the app's saved files directory
     */
    public void clearStorageDirectory() {
        ZDocsUtil.INSTANCE.clearStorageDirectory(getString(R.string.zdocs_app_name));
    }

    public boolean isNetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns false when there is no active network, and true only when the active one reports
        // it is connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Treats null, "" and whitespace-only strings as empty. For example, "  \t" gives true and " a
     * " gives false.
     */
    public boolean isEmptyString(String s) {
        if (s == null)
            return true;

        int n = s.length();
        for (int i = 0; i < n; i++) {
            char ch = s.charAt(i);
            if (!Character.isWhitespace(ch))
                return false;
        }
        return true;
    }

    /**
     * Note the argument order: value comes first and key second. getOfflinePrefs returns null for
     * a key that was never saved.
     */
    public void saveOfflinePrefs(String value, String key) {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getOfflinePrefs(String key) {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public boolean isLoginError() {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        // Defaults to false when the flag has never been written.
        return sp.getBoolean("login_error", false);
    }

    public void setSavedVersionCode(int versionCode) {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(DOCS_APP_VERSION, versionCode);
        editor.apply();
    }

    public int getSavedVersionCode() {
        final SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        // Returns 0 when no version code has been saved yet.
        return sp.getInt(DOCS_APP_VERSION, 0);
    }

    public void JAnalyticsAddEvent(String key, String value) {
        // Passes value as the first argument of addEvent and key as the second, the reverse of
        // this method's own parameter order.
        ZAnalyticsEvents.addEvent(value, key);
    }

	public String getDocsScopes() {
		// Each scope string is sent as written, case included, and the list is joined with commas
		// into the single string that onCreate passes to the sign-in SDK's init.
		List<String> scopeList = new ArrayList<>();
		scopeList.add("ZohoPC.files.All");  //pc scope
		scopeList.add("ZohoPC.license.All");
		scopeList.add("ZohoWriter.documenteditor.ALL"); //writer scope
		scopeList.add("ZohoSearch.securesearch.ALL"); //search scope
		scopeList.add("ZohoSheet.clientAPI.read"); //sheet scope
		scopeList.add("ZohoSearch.securesearch.all");
		scopeList.add("zohoshow.showdocslist.ALL");
		scopeList.add("zohoshow.showdocinfo.READ");
		scopeList.add("zohoshow.showslideshow.READ");
		scopeList.add(ZOHO_FILES_SCOPE);
		scopeList.add("zohoshow.showedit.ALL");
		scopeList.add("JProxy.jmobileapi.ALL");
		scopeList.add("ZohoContacts.contactapi.READ");

		return TextUtils.join(",",scopeList);
	}

	private void setImageCachingProperties() {
    }


    public void setImageCacheLimit(long size) {
    }
}
