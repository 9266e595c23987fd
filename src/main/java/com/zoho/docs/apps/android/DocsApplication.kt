/*
 * Sets up sign-in, stored settings, analytics, app lock and the document-viewer SDKs when the
 * process starts, and exposes app-wide settings backed by one private SharedPreferences file.
 * onCreate runs in a fixed order: IAMOAuth2SDK is initialised with the scope list before anything
 * asks for the signed-in user, then stored preferences are read, then a token is requested to
 * configure ShowPreview, and app lock and SheetReader follow. Most property setters write straight
 * through to the preferences file with apply(), so values survive restarts. Logout paths hand a
 * LogoutTask to TaskHelper under the "LOG_OUT" key.
 */
package com.zoho.docs.apps.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.applock.AppLock
import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.crash.AppticsCrashTracker
import com.zoho.apptics.feedback.AppticsFeedback
import com.zoho.docs.R
import com.zoho.docs.apps.android.activities.ListviewMainActivity
import com.zoho.docs.apps.android.asynctasks.LogoutTask
import com.zoho.docs.apps.android.asynctasks.TaskHelper
import com.zoho.docs.apps.android.database.ZDocsContract
import com.zoho.docs.apps.android.models.UserDetails
import com.zoho.docs.apps.android.utils.APIUtil
import com.zoho.docs.apps.android.utils.AppLockSettings
import com.zoho.docs.apps.android.utils.DocsPreference
import com.zoho.docs.apps.android.utils.ZDocsUtil
import com.zoho.graphikos.slideshow.api.AsyncOAuthToken
import com.zoho.graphikos.slideshow.api.AuthenticationSupport
import com.zoho.graphikos.slideshow.api.ShowPreview
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthSDKListener
import com.zoho.sheet.android.integration.SheetReader

class DocsApplication : MultiDexApplication() {

    /**
     * Filled by UserDetails.init in onCreate; clearPreferences dereferences it with !!, so it must
     * not be called before onCreate.
     */
    private var mUserDetails: UserDetails? = null
    /**
     * Opened on first use, which is loadPreferences during onCreate; every persisted property here
     * reads and writes this one file.
     */
    private val preferences : SharedPreferences by lazy {
        getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE)
    }
    /**
     * Only isInternetAvailable uses it, so the system service is fetched lazily on the first
     * connectivity check.
     */
    private val connectivityManager : ConnectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
   /**
    * Set from outside; appLockLogout passes it to TaskHelper, and it may still be null at that
    * point.
    */
   var listviewMainActivityInstance:ListviewMainActivity ?= null
    var mAppLockInstance: AppLock? = null
        private set
    /**
     * Version name stored by saveCurrentAppVersion in an earlier run; onCreate reads it once to
     * detect an update.
     */
    private var appVersion : String ?= null
    /**
     * First word of orderBy, with "name" mapped to "last_modified_time"; for example "name asc"
     * gives "last_modified_time" and "last_opened_time desc" gives "last_opened_time".
     */
    var dateSelectAccordingToOrderBy : String ?= null
        private set
    /**
     * Paging offset; the setter saves every change, so increments from addStartFetch persist
     * across restarts.
     */
    var startFetch = 0
        set(fetchCount) {
            field = fetchCount
            val prefEditor = preferences.edit()
            prefEditor.putInt(START_FETCH_COUNT, field)
            prefEditor.apply()
        }

    var orderBy : String ?= null
        set(value) {
            field = value
            // A null orderBy becomes the empty string, and splitting "" yields a one-element list,
            // so index 0 is always present and gives "".
            dateSelectAccordingToOrderBy = (value ?: "").split(" ")[0]
            if(dateSelectAccordingToOrderBy.equals("name",true)){
                dateSelectAccordingToOrderBy = "last_modified_time"
            }
            val preferenceEditor = preferences.edit()
            preferenceEditor.putString(ORDER_BY, field)
            preferenceEditor.apply()
        }

    /**
     * Guards logoutSession so that repeated calls in the same process start at most one logout
     * task.
     */
    private var isRunning = false
    /**
     * loadPreferences appends the version name and device details to this prefix once per
     * onCreate.
     */
    var headerInfo = "Zoho Docs/"
        private set

    override fun onCreate() {
        // Installed before super.onCreate so classes in secondary dex files can be loaded during
        // the rest of startup.
        MultiDex.install(this)
        super.onCreate()
        // Must come before the isUserSignedIn and getToken calls below, which use the same
        // singleton.
        IAMOAuth2SDK.getInstance(applicationContext).init(getDocsScopes(), true)
        DocsPreference.init(this)
        // From here on, code elsewhere can reach this instance through the companion's application
        // field.
        application = this
        mUserDetails = UserDetails.init(this)

        loadPreferences()
        appVersion = getCurrentAppVersion()
        // A stored version that differs from the installed one means the app was updated since it
        // was last saved, so the current time is recorded; for example a stored "5.1" against an
        // installed "5.2" records a timestamp. A missing stored value (first run) or an unchanged
        // version records 0.
        if (appVersion != null && appVersion != ZDocsUtil.getVersionName(this)) {
            DocsPreference.save("app_updated_time", System.currentTimeMillis())
        }
        else {
            DocsPreference.save("app_updated_time", 0L)
        }
        // Analytics setup failures are logged and do not stop the rest of startup.
        try{
            configureJAnalyticsFramework()
        }catch (ex : Exception){
            ZDocsUtil.printLog(Log.DEBUG,this::class.java.simpleName,ex.localizedMessage)
        }
        // Signed-in users get an asynchronous token fetch, and ShowPreview is configured when it
        // returns, with an empty token on any non-OK status or failure. Signed-out users get an
        // empty token immediately.
        if(IAMOAuth2SDK.getInstance(applicationContext).isUserSignedIn){
            val iamOAuth2SDK = IAMOAuth2SDK.getInstance(applicationContext)
            iamOAuth2SDK.getToken(object : IAMTokenCallback(){
                override fun onTokenFetchInitiated() {
                }

                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    val iamErrorCode = iamToken.status
                    if (iamErrorCode === IAMErrorCodes.OK) {
                        initZohoShowSDK(iamToken.token)
                    } else {
                        ZDocsUtil.printLog(Log.DEBUG,"","-----Check ZDocsDelegate initZohoShowSDK else------")
                        initZohoShowSDK("")
                    }
                }

                override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                    ZDocsUtil.printLog(1,"","-----Check ZDocsDelegate onTokenFetchFailed IAMErrorCodes:${iamErrorCodes.name}")
                    initZohoShowSDK("")
                }

            })


        }else{
            initZohoShowSDK("")
        }
        // These run right after the token request is issued and do not wait for its callback.
        initAppLock()
        initZohoSheetSDK()
    }

    /**
     * Adapts IAMOAuth2SDK to the listener SheetReader expects. The SDK singleton is captured once,
     * but each method reads currentUser at call time, so answers follow whichever account is
     * signed in when SheetReader asks.
     */
    fun initZohoSheetSDK() {
        val iamListener = object : IAMOAuthSDKListener {
            val sdk = IAMOAuth2SDK.getInstance(this@DocsApplication.applicationContext)
            override fun getCurrentUserZuid(): String {
                return sdk.currentUser.zuid
            }

            override fun transformURL(domain: String): String {
                return sdk.transformURL(domain)
            }

            override fun currentUserBaseDomain(): String {
                return sdk.currentUser.dclData.baseDomain
            }

            override fun currentUserLocation(): String {
                return sdk.currentUser.dclData.location
            }

            override fun currentUserDisplayName(): String {
               return sdk.currentUser.displayName
            }

            override fun isUserSignedIn(): Boolean {
                return sdk.isUserSignedIn
            }

            // Forwards each stage of the WMS token fetch, turning an IAMToken into its token
            // string and expiry, and an error code into its description and trace message.
            override fun getWMSToken(tokenFetchCallback: IAMTokenFetchCallback) {
                sdk.getTokenForWMS(object : IAMTokenCallback(){
                    override fun onTokenFetchInitiated() {
                        return tokenFetchCallback.onTokenFetchInitiated()
                    }

                    override fun onTokenFetchComplete(iamToken: IAMToken) {
                        return tokenFetchCallback.onTokenFetchComplete(iamToken.token, iamToken.expiresIn)
                    }

                    override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                        return tokenFetchCallback.onTokenFetchFailed(iamErrorCodes.description, iamErrorCodes.trace.message)
                    }

                })
            }

            // Same bridging as getWMSToken, but for the general access token.
            override fun getToken(tokenFetchCallback: IAMTokenFetchCallback) {
                sdk.getToken(object : IAMTokenCallback(){
                    override fun onTokenFetchInitiated() {
                        return tokenFetchCallback.onTokenFetchInitiated()
                    }

                    override fun onTokenFetchComplete(iamToken: IAMToken) {
                        return tokenFetchCallback.onTokenFetchComplete(iamToken.token, iamToken.expiresIn)
                    }

                    override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                        return tokenFetchCallback.onTokenFetchFailed(iamErrorCodes.description, iamErrorCodes.trace.message)
                    }

                })
            }

        }

        SheetReader.init(this, iamListener)

    }


    /**
     * Both exceeding the maximum attempts and choosing forgot-PIN force a logout; turning the
     * password on or off is only logged.
     */
    private fun initAppLock(){
        mAppLockInstance = AppLockSettings.getAppLockInstance(this,AppLockSettings.getI18NManagerForAppLock(),object :AppLockSettings.AppLockSettingsListener{
            override fun passwordONOrOff(isON: Boolean) {
                ZDocsUtil.printLog(Log.DEBUG,this::class.java.name,"-----Check ZDocsDelegate AppLock passwordONOrOff:$isON")
            }
            override fun maxAttemptsReached(attempt: Int) {
                appLockLogout()
            }

            override fun forgotPin(attempt: Int) {
                appLockLogout()
            }

        })

    }

    private fun appLockLogout(){
        // Registered with TaskHelper, tied to the list activity, before it runs, so the task is
        // tracked under "LOG_OUT".
        val logoutTask = LogoutTask(this, true, true)
        TaskHelper.getInstance().addTask("LOG_OUT", logoutTask, listviewMainActivityInstance)
        logoutTask.executingTask()
    }
    /**
     * Initialises the crash, analytics and feedback modules, enables shake-to-feedback and applies
     * the app theme to their screens. Its own catch logs failures, so onCreate's outer catch only
     * sees exceptions not caught here.
     */
    private fun configureJAnalyticsFramework() {
        try {
                AppticsCrashTracker.init(this)
                AppticsAnalytics.init(this)
                AppticsFeedback.init(this)
                AppticsFeedback.enableShakeForFeedback()
                AppticsFeedback.setShakeDetectionParams(2f, 2)
                AppticsSettings.setThemeRes(R.style.AppticsTheme)
                AppticsSettings.setPopupThemeRes(R.style.AppticsTheme)

        } catch (exception: Exception) {
            ZDocsUtil.printLog(1,"","-----Check ZDocsDelegate ZAnalytics Exception:$exception")
        }
    }

    /**
     * Releases DocsPreference; Android calls onTerminate only in emulated processes, so real
     * devices never reach this.
     */
    override fun onTerminate() {
        DocsPreference.destroy()
        super.onTerminate()
    }

   private fun setLoggedIn(value: Boolean) {
        val preferenceEditor = preferences.edit()
        // The key comes from a string resource, so other code reading the logged-in flag must use
        // the same resource.
        preferenceEditor.putBoolean(getString(R.string.key_logged_in), value)
        preferenceEditor.apply()
    }

    var insId : String?
        get() = preferences.getString(PROPERTY_INS_ID, "")
        set(value) {
            val insPreferences = preferences
            val preferenceEditor = insPreferences.edit()
            preferenceEditor.putString(PROPERTY_INS_ID, value)
            preferenceEditor.apply()
        }

    var layoutManger : Int
        get() = preferences.getInt(LAYOUT_MANAGER, 0)
        set(value) {
            val preferenceEditor = preferences.edit()
            preferenceEditor.putInt(LAYOUT_MANAGER,value)
            preferenceEditor.apply()
        }

    // A stored registration id is only valid for the app version it was saved with
    var registrationId: String?
        get() {
            val registrationId = preferences.getString(PROPERTY_REG_ID, "")
            // A missing id returns "" rather than null.
            if (registrationId.isNullOrEmpty()) {
                return registrationId ?: ""
            }
            // MIN_VALUE as the default means a missing stored version never matches a real version
            // code; for example an id saved under code 41 returns "" once the app reports 42.
            val registeredVersion = preferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE)
            return if (ZDocsUtil.getVersionCode(this) == registeredVersion) {
                registrationId
            } else ""
        }
        set(value) {
            val registrationPreferences = preferences
            val preferenceEditor = registrationPreferences.edit()
            preferenceEditor.putString(PROPERTY_REG_ID, value)
            // Stamps the current version code, so the getter accepts this id until the app is
            // updated.
            preferenceEditor.putInt(PROPERTY_APP_VERSION, ZDocsUtil.getVersionCode(this))
            preferenceEditor.apply()
        }

    var savedVersionCode : Int
        get() = preferences.getInt(DOCS_APP_VERSION, 0)
        set(value) {
            val preferenceEditor = preferences.edit()
            preferenceEditor.putInt(DOCS_APP_VERSION, value)
            preferenceEditor.apply()
        }

    /**
     * Goes through the startFetch setter, so the sum is saved; 20 added to 20 stores 40.
     */
    fun addStartFetch(add: Int) {
        startFetch += add
    }

    private fun loadPreferences() {
        // versionName falls back to "unavailable" when the package lookup fails.
        headerInfo += (versionName + "(Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + "/"
                + Build.MODEL + "/" + "API " + Build.VERSION.SDK_INT + ")")

        startFetch = preferences.getInt(START_FETCH_COUNT,0)
        // Assigning through the orderBy setter also recomputes dateSelectAccordingToOrderBy and
        // writes the value back. The default "last_opened_time desc" gives "last_opened_time".
        orderBy = preferences.getString(ORDER_BY,DEFAULT_ORDERBY_VALUE)
    }

    /**
     * Removes the stored user, clears the logged-in flag and lets DocsPreference drop its
     * logout-scoped entries.
     */
    fun clearPreferences() {
        Log.d("ZDocsDelegate", "Cleared All Shared Preferences details")
        Log.d("Dashboard", "Cleared delegate details")
        mUserDetails!!.removeUser()
        setLoggedIn(false)
        DocsPreference.removeWhenLoggingOut()
    }

    /**
     * Marks the user logged in, then tells the document provider's roots to refresh so the system
     * file picker sees the account.
     */
    fun saveInitialPreferences() {
        setLoggedIn(true)
        notifySAFFrameWork()
    }

    fun notifySAFFrameWork(){
        // Passing a null observer notifies every registered observer of the roots URI for this
        // provider authority.
        contentResolver.notifyChange(
            DocumentsContract.buildRootsUri("com.zoho.docs.storageprovider.documents"),null
        )
    }

    private val versionName: String
        get() {
            val version: String
            try {
                val packageInfo = applicationContext.packageManager.getPackageInfo(
                    applicationContext.packageName, 0)
                version = packageInfo.versionName
            } catch (e1: PackageManager.NameNotFoundException) {
                version = "unavailable"
            }

            return version
        }

    /**
     * Counterpart of getCurrentAppVersion; whatever is saved here is compared against the
     * installed version name on the next onCreate.
     */
    fun saveCurrentAppVersion(currentAppVersion: String?) {
        val prefEditor = preferences.edit()
        prefEditor.putString("currentAppVersion", currentAppVersion)
        prefEditor.apply()
    }

    /**
     * Only the first call in a process starts the task, and no activity is passed to TaskHelper.
     */
    fun logoutSession() {
        if (!isRunning) {
            isRunning = true
            val logoutTask = LogoutTask(this, false, false)
            TaskHelper.getInstance().addTask("LOG_OUT", logoutTask, null)
            logoutTask.executingTask()
        }
    }

    private fun getCurrentAppVersion(): String? {
        return preferences.getString("currentAppVersion", null)
    }

    /**
     * The context must be an Activity, or the cast throws. CLEAR_TOP reuses an existing list
     * activity and closes the ones above it, and then the calling activity is finished too.
     */
    fun onHomeClick(context: Context) {
        val dashboardIntent = Intent(context,
            ListviewMainActivity::class.java)
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        (context as Activity).startActivity(dashboardIntent)
        context.finish()
    }

    /**
     * A null selection deletes every row, so each listed table is emptied through the content
     * provider.
     */
    fun clearAllTables() {
        contentResolver.delete(ZDocsContract.Documents.CONTENT_URI,null,null)
        contentResolver.delete(ZDocsContract.Folders.CONTENT_URI,null,null)
        contentResolver.delete(ZDocsContract.Tags.CONTENT_URI,null,null)
        contentResolver.delete(ZDocsContract.TagDocs.CONTENT_URI,null,null)
        contentResolver.delete(ZDocsContract.Contacts.CONTENT_URI,null,null)
        contentResolver.delete(ZDocsContract.Offlines.CONTENT_URI,null,null)
        contentResolver.delete(ZDocsContract.Notification.CONTENT_URI,null,null)
    }

    fun clearStorageDirectory() {
        ZDocsUtil.clearStorageDirectory(getString(R.string.zdocs_app_name))
    }

    fun isInternetAvailable(): Boolean {
        // activeNetworkInfo is null when there is no default network, and that counts as offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Stores the offline-documents string under the account id itself as the key; getOfflinePrefs
     * returns null for an id with nothing saved.
     */
    fun saveOfflinePrefs(offlineDocs : String?, authId : String?) {
        val preferenceEditor = preferences.edit()
        preferenceEditor.putString(authId, offlineDocs)
        preferenceEditor.apply()
    }
    fun getOfflinePrefs(authId: String?): String? {
        return preferences.getString(authId, null)
    }

    /**
     * Builds the comma-separated scope list passed to IAMOAuth2SDK.init in onCreate.
     */
    private fun getDocsScopes() : String{
        return ("ZohoPC.files.All"+","+
                "ZohoPC.license.All"+","+
                "ZohoWriter.documenteditor.ALL"+","+
                "ZohoSearch.securesearch.ALL"+","+
                "ZohoSheet.clientAPI.read"+","+
                "ZohoSearch.securesearch.all"+","+
                "zohoshow.showdocslist.ALL"+","+
                "zohoshow.showdocinfo.READ"+","+
                "zohoshow.showslideshow.READ"+","+
                Companion.ZOHO_FILES_SCOPE+","+
                "zohoshow.showedit.ALL"+","+
                "JProxy.jmobileapi.ALL"+","+
                "ZohoContacts.contactapi.READ")
    }

    /**
     * firstTime chooses between a full ShowPreview.init and reInitAuthentication, and both get the
     * same AuthenticationSupport. The token is captured when this is called, with null sent as "".
     * The base URL is the IAM-transformed docs address, falling back to the untransformed one when
     * the transform returns null. The calls in onCreate use the default false.
     */
    fun initZohoShowSDK(oAuthToken: String?,firstTime : Boolean = false) {
        if (firstTime)
            ShowPreview.init(this, object : AuthenticationSupport {
                override fun getOauthToken(asyncOAuthToken: AsyncOAuthToken) {
                    asyncOAuthToken.onSuccess(oAuthToken ?: "")
                }

                override fun getBaseUrl(): String {
                    val docsBaseURL = APIUtil.getIAMTransformURL("https://docs.zoho.com")
                    return docsBaseURL ?: "https://docs.zoho.com"
                }

            })
        else
            ShowPreview.reInitAuthentication(this, object : AuthenticationSupport {
                override fun getOauthToken(asyncOAuthToken: AsyncOAuthToken) {
                    asyncOAuthToken.onSuccess(oAuthToken ?: "")
                }

                override fun getBaseUrl(): String {
                    val docsBaseURL = APIUtil.getIAMTransformURL("https://docs.zoho.com")
                    return docsBaseURL ?: "https://docs.zoho.com"
                }

            })
    }

    companion object {
        @JvmField
        var application: DocsApplication? = null
        const val DOCS_APP_VERSION = "docsVersion"
        const val PREFS_FILE_NAME = "ZDocsPrefs"
        private const val PROPERTY_INS_ID = "ins_id"
        private const val LAYOUT_MANAGER = "layout_manager"
        private const val ORDER_BY = "ORDER_BY"
        private const val PROPERTY_REG_ID = "registration_id"
        private const val PROPERTY_APP_VERSION = "appVersion"
        private const val START_FETCH_COUNT = "START_FETCH_COUNT"
        /**
         * Used by loadPreferences when no sort order has been saved.
         */
        const val DEFAULT_ORDERBY_VALUE = "last_opened_time desc"

        /**
         * These values are stored through layoutManger.
         */
        const val LIST_LAYOUT_MANAGER = 0
        const val GRID_LAYOUT_MANAGER = 1
        const val ZOHO_FILES_SCOPE="ZohoFiles.files.ALL"
    }
}
