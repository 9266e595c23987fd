/*
 * Stores and reads user flags, account and organization identifiers, serialized JSON settings and
 * version markers as key-value pairs in the default SharedPreferences file, through one singleton
 * with no fields of its own. Every accessor resolves that file through getPreferences, so all
 * methods share one store, keyed by the PreferenceKeys constants plus a few string literals
 * written inline. No getter writes; each returns a fixed fallback, such as false, true, null, -1,
 * 0, the installed version code or the install time, when its key is absent. Setters queue writes
 * with apply, while clearUserData, clearWorkdriveApiDetails and clearAllData use commit, which
 * blocks until the change is stored.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager

import androidx.preference.PreferenceManager

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object PreferencesUtil {

    @JvmStatic
    fun isUserConsentDisplayed(context : Context) : Boolean{
       return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_USER_CONSENT_DISPLAYED,false)
    }

    @JvmStatic
    fun setUserConsentDisplayed(context : Context,value : Boolean){
        val editor = getPreferences(context).edit() ?: return
        editor.putBoolean(PreferenceKeys.PREF_KEY_USER_CONSENT_DISPLAYED,value)?.apply()
    }

    @JvmStatic
    fun getIsUserSignedIn(context: Context?) : Boolean{
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE,false)
    }

    @JvmStatic
    fun setIsUserSignedIn(context: Context?, value : Boolean){
        val editor = getPreferences(context).edit() ?: return
        editor.putBoolean(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE,value)?.apply()
    }

    @JvmStatic
    fun setWalkthroughShown(context: Context?){
        val editor = getPreferences(context).edit() ?: return
        editor.putBoolean(PreferenceKeys.PREF_KEY_WALKTHROUGH_DONE,true)?.apply()
    }

    fun walkthroughDone(context: Context?) : Boolean{
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_WALKTHROUGH_DONE,false)
    }

    @JvmStatic
    fun setFabDiscovered (context: Context?) {
        val editor = getPreferences(context).edit() ?: return
        editor.putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FAB, true)?.apply()
    }

    @JvmStatic
    fun fabDiscovered(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FAB, false)
    }

    fun setFindOptionsDiscovered (context: Context?) {
        val editor = getPreferences(context).edit() ?: return
        editor.putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FIND_OPTIONS, true)?.apply()
    }

    fun findOptionsDiscovered(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FIND_OPTIONS, false)
    }

    fun setFormattingDiscovered (context: Context?) {
        val editor = getPreferences(context).edit() ?: return
        editor.putBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FORMATTING, true)?.apply()
    }

    fun formattingDiscovered(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_DISCOVERED_FORMATTING, false)
    }

    /*
    * Delete all the user related data
    */
    @JvmStatic
    fun clearUserData(context: Context?) {
        // Puts every removal into one editor and commits it synchronously, so all listed keys are
        // gone together once the call returns. Keys outside this list survive. Examples are the
        // walkthrough and discovery markers, the first-run flag, the ACS installation id, the
        // cached update time, the privacy and rooted-message flags, PREF_KEY_ORG_ID and
        // PREF_KEY_EDTION.
        getPreferences(context).edit()?.apply {
            remove(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS)
            remove(PreferenceKeys.PREF_KEY_RECENT_FILL_COLORS)
            remove(PreferenceKeys.PREF_KEY_RECENT_TEXT_COLORS)
            // SORT_BY and ORDER_BY are removed here as top-level keys, separately from the whole
            // sort-settings JSON stored under PREF_KEY_DOCLIST_SORT_SETTINGS.
            remove(PreferenceKeys.JSON_KEY_SORT_BY)
            remove(PreferenceKeys.JSON_KEY_ORDER_BY)
            remove(PreferenceKeys.SHOW_DEVICE_SPREADSHEET)
            remove(PreferenceKeys.PREF_KEY_USER_LOGIN_STATE)
            remove(PreferenceKeys.USER_MAIL_ID)
            // MODE_FLAG holds the dark theme choice, so after this removal getDarkThemeModeFlag
            // falls back to false.
            remove(PreferenceKeys.MODE_FLAG)
            remove(PreferenceKeys.PREF_KEY_USER_PRODUCTS)
            remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE)
            remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID)
            remove(PreferenceKeys.PREF_KEY_MEMBER_ID)
            remove(PreferenceKeys.PREF_KEY_RECENT_URL)
            remove(PreferenceKeys.PREF_KEY_FAV_URL)
            remove(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID)
            remove(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID)
            remove(PreferenceKeys.PREF_KEY_FOLDER_ID)
            remove(PreferenceKeys.PREF_KEY_USER_CONSENT_DISPLAYED)
            remove(PreferenceKeys.PREF_KEY_USER_ORGS_LIST)
        }?.commit()
    }

    @JvmStatic
    fun saveUserOrgsList(context: Context?, jsonObject: JSONObject) {
        // Stores the object's toString text and replaces any earlier list whole. getUserOrgsList
        // hands that raw JSON string back unparsed, or null once clearUserData has removed it.
        getPreferences(context).edit()?.apply {
            putString(PreferenceKeys.PREF_KEY_USER_ORGS_LIST, jsonObject.toString())
        }?.apply()
    }

    @JvmStatic
    fun getUserOrgsList(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_USER_ORGS_LIST, null)
    }

    @JvmStatic
    fun writeLastSavedSortOptions(context: Context?, jsonObject: JSONObject) {
        // Replaces the whole saved sort map with the serialized object. getLastSavedSortOptions
        // returns that text unparsed, so callers must parse it and handle null when nothing was
        // written.
        val editor = getPreferences(context).edit() ?: return
        editor.putString(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS, jsonObject.toString())?.apply()
    }

    @JvmStatic
    fun getLastSavedSortOptions (context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_DOCLIST_SORT_SETTINGS, null)
    }

    @Deprecated("")
    fun destroyData(context: Context?){
        // Wipes every key, as clearAllData does, but through apply, so the removal reaches disk in
        // the background rather than before the call returns.
        val editor = getPreferences(context).edit() ?: return
        editor.clear()?.apply()
    }


    fun setFirstRunCompleted(context: Context?) {
        // The first-run flag is stored inverted: this writes false, and isFirstRun defaults to
        // true. A fresh install, or a store wiped by clearAllData or destroyData, therefore
        // reports a first run until this is called.
        val editor = getPreferences(context).edit() ?: return
        editor.putBoolean(PreferenceKeys.PREF_KEY_FIRST_RUN,false)?.apply()
    }

    fun isFirstRun(context: Context?) :Boolean{
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_FIRST_RUN,true)
    }

    fun registerPreferenceValueChangedListener(context: Context?, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        // Registration and unregistration resolve the same default preferences, so a listener must
        // be removed with the same instance it was added with. SharedPreferences does not keep a
        // strong reference to listeners, so the caller must hold one or callbacks can stop.
        val sharedPreferences = getPreferences(context)
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterPreferenceValueChangedListener(context: Context?, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        val sharedPreferences = getPreferences(context)
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    @JvmStatic
    fun setRemoteDocSubmitCount (context: Context?, count :Int) {
        // Uses an inline key string rather than a PreferenceKeys constant, and clearUserData does
        // not list it, so the counter survives a sign-out. getRemoteDocSubmitCount reads 0 until a
        // count is stored.
        getPreferences(context).edit()?.putInt("remote_doc_submit_count", count)?.apply()
    }

    @JvmStatic
    fun getRemoteDocSubmitCount(context: Context?): Int {
        val preferences = getPreferences(context)
        return preferences.getInt("remote_doc_submit_count",0);
    }

    @JvmStatic
    fun writeLastUpdatedVersion (context: Context?, currentVersion: Int) {
        getPreferences(context).edit()?.putInt("last_updated_version",currentVersion)?.apply()
    }

    @JvmStatic
    fun getLastUpdatedVersion(context: Context?): Int {
        // The fallback is the installed version code, so before writeLastUpdatedVersion has run,
        // the stored and current versions compare equal. For example, with nothing stored and
        // version code 120 installed, both the log line and the return give 120. A null context
        // throws at context!! when the fallback argument is evaluated.
        val preferences = getPreferences(context)
        // Logs the value about to be returned, but it is read separately from the value in the
        // return statement below.
        ZSLogger.LOGD("PreferencesUtil",preferences.getInt("last_updated_version",
            ClientUtilR.getVersionCode(context!!)).toString())
        //in first run it will be current version
        return getPreferences(context).getInt("last_updated_version",ClientUtilR.getVersionCode(context));
    }

    fun isPrivacyConsentShown(context: Context?): Boolean {
        // Reads an inline-keyed flag that is distinct from PREF_KEY_USER_CONSENT_DISPLAYED.
        // Neither clearUserData nor clearWorkdriveApiDetails removes it, so it persists across
        // sign-outs.
        return getPreferences(context).getBoolean("privacy_dialog_display_status",false)
    }

    fun setPrivacyConsentShown(context: Context?, isShown : Boolean) {
        getPreferences(context).edit()?.putBoolean("privacy_dialog_display_status",isShown)?.apply()
    }

    fun isRootedMessageShown(context: Context?): Boolean {
        // Also inline-keyed and not removed by either clear method, so the rooted-device message
        // stays marked as shown after a sign-out.
        return getPreferences(context).getBoolean("rooted_message_shown", false)
    }

    @JvmStatic
    fun setRootedMessageShown(context: Context?, isShown: Boolean) {
        getPreferences(context).edit()?.putBoolean("rooted_message_shown", isShown)?.apply()
    }

    @JvmStatic
    fun setIsDeviceSpreadsheetShown(context: Context?, value: Boolean) {
        // clearUserData removes SHOW_DEVICE_SPREADSHEET, after which getIsDeviceSpreadsheetShown
        // reads false.
        getPreferences(context).edit()?.putBoolean(PreferenceKeys.SHOW_DEVICE_SPREADSHEET, value)?.apply()
    }

    @JvmStatic
    fun getIsDeviceSpreadsheetShown(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.SHOW_DEVICE_SPREADSHEET, false)
    }

    @JvmStatic
    fun setUserMailId(context: Context?, emailId: String?) {
        // Passing null for emailId acts as removing the key, so getUserMailId then returns null.
        getPreferences(context).edit()?.putString(PreferenceKeys.USER_MAIL_ID, emailId)?.apply()
    }

    @JvmStatic
    fun getUserMailId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.USER_MAIL_ID, null)
    }

    @JvmStatic
    fun setLastUpdatedTime(context: Context?, time: Long) {
        // Once a value is cached here, getCachedLastUpdatedTime returns it instead of the install
        // time.
        getPreferences(context).edit()?.putLong(PreferenceKeys.CACHED_LAST_UPDATED_TIME, time)?.apply()
    }

    // Falls back to the first install time when no time has been cached
    @JvmStatic
    fun getCachedLastUpdatedTime(context: Context): Long {
        val prefs = getPreferences(context)
        // EMPTY_TIME is both the absent-value fallback and the marker tested below, so a stored
        // value equal to it is also treated as absent.
        var time = prefs.getLong(PreferenceKeys.CACHED_LAST_UPDATED_TIME, PreferenceKeys.EMPTY_TIME)
        if(time == PreferenceKeys.EMPTY_TIME) {
            // The fallback is not written back, so each call made without a cached time queries
            // the package manager again.
            time = try {
                val pm = context.applicationContext.packageManager;
                // firstInstallTime is in milliseconds since the epoch, the same unit as
                // System.currentTimeMillis.
                pm.getPackageInfo(context.packageName, 0).firstInstallTime
            } catch (e : PackageManager.NameNotFoundException) {
                // When the package lookup fails, the marker itself is returned, so callers must
                // handle EMPTY_TIME as a possible result.
                PreferenceKeys.EMPTY_TIME
            }
        }
        return time
    }

    @JvmStatic
    fun writeACSInstallationId(context: Context?, id: String?) {
        // The installation id is in neither clear method's list, so it outlives a sign-out; only
        // clearAllData or destroyData erase it.
        val editor = getPreferences(context).edit() ?: return
        editor.putString(PreferenceKeys.ACS_INSTALLATION_ID,id)?.apply()
    }


    @JvmStatic
    fun getACSInstallationId(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.ACS_INSTALLATION_ID,null)
    }

    @JvmStatic
    fun setAppRegisteredForNotifications(context: Context?, value: Boolean) {
        // Along with isAppRegisteredForNotifications, this keeps a flag that neither clear method
        // removes. It stays true across sign-outs unless it is set back to false.
        getPreferences(context).edit().putBoolean(PreferenceKeys.APP_REGISTERED_FOR_NOTIFICATION, value)?.apply()
    }

    @JvmStatic
    fun isAppRegisteredForNotifications(context: Context?): Boolean {
        return getPreferences(context).getBoolean(PreferenceKeys.APP_REGISTERED_FOR_NOTIFICATION, false)
    }

    @JvmStatic
    fun getPreferences(context : Context?) : SharedPreferences{
        // Every accessor funnels through here, so all of them read and write the one default
        // preferences file. Because this method is public, callers can also reach keys that no
        // accessor here covers.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

	@JvmStatic
	fun setDarkThemeModeFlag(flag_dark : Boolean,context: Context?){
		val editor = getPreferences(context).edit() ?: return
		editor.putBoolean(PreferenceKeys.MODE_FLAG,flag_dark)?.apply()


	}

    @JvmStatic
    fun getDarkThemeModeFlag(context: Context?) : Boolean{
        return getPreferences(context).getBoolean(PreferenceKeys.MODE_FLAG,false)
    }

    @JvmStatic
    @Synchronized
    fun writeUserProducts(context: Context?, value: Int) {
        ZSLogger.LOGD("PreferencesUtil","writeUserProducts writing userproducts $value")
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putInt(PreferenceKeys.PREF_KEY_USER_PRODUCTS, value).apply()
    }

    @JvmStatic
    fun getUserProducts(context: Context?): Int {
        val preferences : SharedPreferences = getPreferences(context)
        // -1 means nothing has been written, or clearUserData or clearWorkdriveApiDetails removed
        // the key. getCurrentOrgType uses the same -1 fallback.
        return preferences.getInt(PreferenceKeys.PREF_KEY_USER_PRODUCTS, -1)
    }

    @JvmStatic
    fun writeCurrentOrgType(context: Context?, value: Int) {
        val preferences: SharedPreferences = getPreferences(context)
        preferences.edit().putInt(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE, value).apply()
    }

    @JvmStatic
    fun getCurrentOrgType(context: Context?): Int {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getInt(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE, -1)
    }

    @JvmStatic
    fun writeCurrentOrgId(context: Context?, value: String?) {
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putString(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID, value).apply()
    }

    @JvmStatic
    fun getCurrentOrgId(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID, null)
    }

    @JvmStatic
    fun writeMemberId(context: Context?, memberId: String) {
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putString(PreferenceKeys.PREF_KEY_MEMBER_ID, memberId).apply()
    }

    @JvmStatic
    fun getMemberId(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_MEMBER_ID, null)
    }

    @JvmStatic
    fun writeEnterprisePlusMemberId(context: Context?, id: String?) {
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putString(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID, id).apply()
    }

    @JvmStatic
    fun getEnterprisePlusMemberId(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID, null)
    }

    @JvmStatic
    fun writePrivateSpaceId(context: Context?, id: String?) {
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putString(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID, id).apply()
    }

    @JvmStatic
    fun getPrivateSpaceId(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID, null)
    }

    fun clearWorkdriveApiDetails(context: Context?) {
        // Removes a subset of clearUserData's keys: products, current org id and type, recent and
        // favorite URLs, enterprise member id, private space and folder id. It then commits
        // synchronously. Sign-in state, mail id, member id and the orgs list remain, so the user
        // stays signed in.
        getPreferences(context).edit()?.apply {
            remove(PreferenceKeys.PREF_KEY_USER_PRODUCTS)
            remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_ID)
            remove(PreferenceKeys.PREF_KEY_CURRENT_ORG_TYPE)
            remove(PreferenceKeys.PREF_KEY_RECENT_URL)
            remove(PreferenceKeys.PREF_KEY_FAV_URL)
            remove(PreferenceKeys.PREF_KEY_ENTERPRISE_PLUS_MEMBERID)
            remove(PreferenceKeys.PREF_KEY_PRIVATE_SPACE_ID)
            remove(PreferenceKeys.PREF_KEY_FOLDER_ID)
        }?.commit()
    }

    fun clearAllData(context: Context?) {
        // clear removes every key in the default file, including first-run, walkthrough and
        // installation markers, so isFirstRun reports true again afterwards. commit makes the wipe
        // finish before the call returns.
        getPreferences(context).edit()?.apply {
            clear()
        }?.commit()
    }

    fun writeFolderId(context: Context?, folderId: String?) {
        // The folder id is stored under the key named parent_id, and both clear methods remove it.
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putString(PreferenceKeys.PREF_KEY_FOLDER_ID, folderId).apply()
    }

    fun getFolderId(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_FOLDER_ID, null)
    }

    @JvmStatic
    fun showEnhanceDialog(context: Context?): Boolean {
        val preferences : SharedPreferences = getPreferences(context)
        // Defaults to true, so the dialog counts as due until setShowScopeEnhanceDialog stores
        // false.
        return preferences.getBoolean(PreferenceKeys.PREF_KEY_SHOW_ENHANCE_DIALOG, true)
    }

    @JvmStatic
    fun setShowScopeEnhanceDialog(context: Context?, value : Boolean) {
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putBoolean(PreferenceKeys.PREF_KEY_SHOW_ENHANCE_DIALOG, value).apply()
    }

    @JvmStatic
    fun getStaticFilesVersion(context : Context?) : String? {
        return getPreferences(context).getString(PreferenceKeys.CHART_FILES_VERSION, null)
    }

    @JvmStatic
    fun setStaticFilesVersion(context: Context?, value : String?) {
        val editor = getPreferences(context).edit() ?: return
        // A null value removes the key, after which getStaticFilesVersion returns null again.
        editor.putString(PreferenceKeys.CHART_FILES_VERSION, value)?.apply()
    }

    fun firstTimeCheckPermission(context: Context?, permission : String?, isFirstTime : Boolean){
        // The permission string itself serves as the preference key, so each permission gets its
        // own flag in the shared store. isfirstTimeCheckPermission defaults to true, so a
        // permission never recorded counts as a first-time check.
        val preferences = getPreferences(context)
        preferences.edit().putBoolean(permission,isFirstTime).apply()
    }

    fun isfirstTimeCheckPermission(context: Context?, permission: String?):Boolean{
        val preferences = getPreferences(context)
        return preferences.getBoolean(permission, true)
    }

    fun setSwitchNewUrl(context: Context?, value: Boolean) {
        // useNewUrls reads false until this stores true, and neither clear method removes the
        // flag.
        getPreferences(context).edit().putBoolean(PreferenceKeys.PREF_KEY_USE_NEW_URLS, value).apply()
    }

    fun useNewUrls(context: Context?) : Boolean{
        return getPreferences(context).getBoolean(PreferenceKeys.PREF_KEY_USE_NEW_URLS, false)
    }

    @JvmStatic
    fun getLastCheckedUpdateVersion(context: Context?): Int {
        val preferences: SharedPreferences = getPreferences(context)
        // Falls back to the installed version code, so with nothing stored, the last checked
        // version equals the installed one. A null context throws at context!!.
        return preferences.getInt(PreferenceKeys.LAST_CHECKED_UPDATE_VERSION,
            ClientUtilR.getVersionCode(context!!))
    }

    @JvmStatic
    fun setLastCheckedUpdateVersion(context: Context?, updateVersion : Int) {
        val preferences: SharedPreferences = getPreferences(context)
        preferences.edit().putInt(PreferenceKeys.LAST_CHECKED_UPDATE_VERSION, updateVersion).apply()
    }

    @JvmStatic
    fun isUpdatePromptComplete(context: Context?): Boolean {
        val preferences: SharedPreferences = getPreferences(context)
        // Defaults to false and is not removed by either clear method, so a completed prompt stays
        // marked until setUpdatePromptComplete stores false or the store is wiped.
        return preferences.getBoolean(PreferenceKeys.UPDATE_PROMPT_COMPLETE,
            false)
    }

    @JvmStatic
    fun setUpdatePromptComplete(context: Context?, isComplete : Boolean) {
        val preferences: SharedPreferences = getPreferences(context)
        preferences.edit().putBoolean(PreferenceKeys.UPDATE_PROMPT_COMPLETE, isComplete).apply()
    }

    @JvmStatic
    fun writeRecentUrl(context: Context?, value: String?) {
        val preferences : SharedPreferences = getPreferences(context)
        // Recent and favorite URLs are removed by both clearUserData and clearWorkdriveApiDetails,
        // so getRecentUrl and getFavoriteUrl then return null.
        preferences.edit().putString(PreferenceKeys.PREF_KEY_RECENT_URL, value).apply()
    }

    @JvmStatic
    fun getRecentUrl(context: Context?): String? {
        return getPreferences(context).getString(PreferenceKeys.PREF_KEY_RECENT_URL, null)
    }

    @JvmStatic
    fun writeFavoriteUrl(context: Context?, value: String?) {
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putString(PreferenceKeys.PREF_KEY_FAV_URL, value).apply()
    }

    @JvmStatic
    fun getFavoriteUrl(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_FAV_URL, null)
    }

    @JvmStatic
    fun writeEdition(context: Context?, value: String?) {
        val preferences : SharedPreferences = getPreferences(context)
        // Edition and PREF_KEY_ORG_ID are removed by neither clear method, only by clearAllData or
        // destroyData. PREF_KEY_ORG_ID is a different key from PREF_KEY_CURRENT_ORG_ID.
        preferences.edit().putString(PreferenceKeys.PREF_KEY_EDTION, value).apply()
    }

    @JvmStatic
    fun getEdition(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_EDTION, null)
    }

    @JvmStatic
    fun writeOrgId(context: Context?, value: String?) {
        val preferences : SharedPreferences = getPreferences(context)
        preferences.edit().putString(PreferenceKeys.PREF_KEY_ORG_ID, value).apply()
    }

    @JvmStatic
    fun getOrgId(context: Context?): String? {
        val preferences : SharedPreferences = getPreferences(context)
        return preferences.getString(PreferenceKeys.PREF_KEY_ORG_ID, null)
    }

    /**
     * The string values below are the names persisted on the device. Changing one leaves any data
     * already stored under the old name unreachable, while the accessors fall back to their
     * defaults.
     */
    interface PreferenceKeys {
        companion object {
            /**************************************** UI Preference Keys *************************************************/
            const val PREF_KEY_WALKTHROUGH_DONE = "walkthrough_done"
            const val PREF_KEY_DISCOVERED_FAB = "discovered_new_spreadsheet_fab"
            const val PREF_KEY_DISCOVERED_FIND_OPTIONS = "find_replace_settings_discovered"
            const val PREF_KEY_DISCOVERED_FORMATTING = "discovered_formatting"
            const val PREF_KEY_RECENT_FILL_COLORS = "recent_fill_colors_preference_key"
            const val PREF_KEY_RECENT_TEXT_COLORS = "recent_text_colors_preference_key"
            const val PREF_KEY_DOCLIST_SORT_SETTINGS = "doclist_sortpreferences_map"
            const val PREF_KEY_SHOW_ENHANCE_DIALOG = "SHOW_ENHANCE_DIALOG_2"
            const val JSON_KEY_SORT_BY = "SORT_BY"
            const val JSON_KEY_ORDER_BY = "ORDER_BY"
            const val PREF_KEY_USER_LOGIN_STATE = "is_user_signed_in"
            const val PREF_KEY_USER_ORGS_LIST = "user_orgs_list"
            const val PREF_KEY_FOLDER_ID = "parent_id"

            /**************************************** AppInstallMeta Keys *************************************************/
            const val EMPTY_TIME: Long = -1234;
            /**
             * getCachedLastUpdatedTime reads this key with EMPTY_TIME as the fallback, and
             * setLastUpdatedTime writes it.
             */
            const val CACHED_LAST_UPDATED_TIME = "CACHED_LAST_UPDATED_TIME"
            const val ACS_INSTALLATION_ID = "ACS_INSTALLATION_ID"

            /**************************************** OCR PREFERENCE KEYS *************************************************/
            const val PREF_KEY_USER_CONSENT_DISPLAYED = "is_user_consent_displayed"
            const val HIDDEN_LABEL_SHOWN = "HIDDEN_LABEL_SHOWN"
            const val ZIA_NEW_LABEL_SHOWN = "ZIA_NEW_LABEL_SHOWN"
            const val OCR_NEW_LABEL_SHOWN = "OCR_NEW_LABEL_SHOWN"
            const val CUSTOM_SORT_NEW_LABEL_SHOWN = "CUSTOM_SORT_NEW_LABEL_SHOWN"
            const val FORMAT_PAINTER_NEW_LABEL_SHOWN = "FORMAT_PAINTER_NEW_LABEL_SHOWN"
            const val COLOR_SCALE_NEW_LABEL_SHOWN = "COLOR_SCALE_NEW_LABEL_SHOWN"

            /**************************************** FCM PREFERENCE KEYS ****************************************************/
            const val FCM_TOKEN = "FCM_TOKEN"
            const val APP_REGISTERED_FOR_NOTIFICATION = "APP_REGISTERED_FOR_NOTIFICATION"
            const val LAST_CHECKED_UPDATE_VERSION = "LAST_CHECKED_UPDATE_VERSION"
            const val UPDATE_PROMPT_COMPLETE = "UPDATE_PROMPT_COMPLETE"
            /**
             * Declared var rather than const val, so it is a mutable static field. Both
             * setSwitchNewUrl and useNewUrls use whatever value it holds at the time of the call.
             */
            var PREF_KEY_USE_NEW_URLS = "PREF_KEY_USE_NEW_URLS"
            const val SHOW_DEVICE_SPREADSHEET = "SHOW_DEVICE_SPREADSHEET"
            /**
             * The dark theme flag is persisted under this literal name. clearUserData removes it,
             * which resets the theme flag on sign-out.
             */
            const val MODE_FLAG = "KEY"
            const val USER_MAIL_ID = "USER_MAIL_ID"
            const val PREF_KEY_FIRST_RUN = "first_run"
            const val PREF_KEY_USER_PRODUCTS = "user_products"
            const val PREF_KEY_CURRENT_ORG_TYPE = "current_org_type"
            const val PREF_KEY_CURRENT_ORG_ID = "current_org_id"
            const val PREF_KEY_MEMBER_ID = "member_id"
            const val PREF_KEY_RECENT_URL = "recent_url"
            const val PREF_KEY_FAV_URL = "favorite_url"
            const val PREF_KEY_EDTION = "edition"
            const val PREF_KEY_ORG_ID = "org_id"
            const val PREF_KEY_ENTERPRISE_PLUS_MEMBERID = "enterpriseOrTeamIdPlusMemeberId"
            const val PREF_KEY_PRIVATE_SPACE_ID = "private_space_id"
            const val CHART_FILES_VERSION = "CHART_FILES_VERSION"
        }
    }

}
