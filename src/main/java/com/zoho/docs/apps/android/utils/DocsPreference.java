/*
 * Static facade over one SharedPreferences file, "ZDocsPrefs", opened with mode 0 (MODE_PRIVATE).
 * init must run before any accessor, because each accessor dereferences sInstance; destroy clears
 * it. Writes use apply, which saves to disk asynchronously. removeWhenLoggingOut clears the user
 * and session keys.
 */
package com.zoho.docs.apps.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.UserDetails;

public class DocsPreference {
	
	private static DocsPreference sInstance;
	private SharedPreferences sharedPreferences;
	private static final String PREFS = "ZDocsPrefs";
	
	private DocsPreference (Context context) {
		sharedPreferences = context.getSharedPreferences(PREFS, 0);
	}

	/**
	 * Double-checked locking, so only the first call's context opens the file; later calls do
	 * nothing.
	 */
	public static void init (Context context) {
		if (sInstance == null) {
			synchronized (DocsPreference.class) {
				if (sInstance == null) {
					sInstance = new DocsPreference(context);
				}
			}
		}
	}

	/**
	 * Accessors need init to run again after this.
	 */
	public static void destroy () {
		sInstance = null;
	}

	public static String getString (String key, String defaultValue) {
		return sInstance.sharedPreferences.getString(key, defaultValue);
	}

	public static Boolean getBoolean (String key, Boolean defaultValue) {
		return sInstance.sharedPreferences.getBoolean(key, defaultValue);
	}

	public static long getLong (String key, long defaultValue) {
		return sInstance.sharedPreferences.getLong(key, defaultValue);
	}

	/**
	 * apply updates memory at once and persists in the background.
	 */
	public static void save (String key, String value) {
		sInstance.sharedPreferences.edit().putString(key, value).apply();
	}

	public static void save (String key, Boolean value) {
		sInstance.sharedPreferences.edit().putBoolean(key, value).apply();
	}

	public static void save (String key, long value) {
		sInstance.sharedPreferences.edit().putLong(key, value).apply();
	}

	public static void remove(String key) {
		sInstance.sharedPreferences.edit().remove(key).apply();
	}

	public static boolean containsKey(String key){
		return sInstance.sharedPreferences.contains(key);
	}

	public interface Keys {
		String FOLDER_ID_TO_UPLOAD = "folder_id_upload_to";
		String BONUS_AVAILED = "BONUS_AVAILED";
		String BONUS_AVAILED_LAST = "bonus_availed_last";
		String LOCAL_SERVER = "local_server";
		String USER_ZUID = "user_zuid";
		String IS_IDC = "is_idc";
		String EU_PREFIX = "eu_prefix";
		String BASE_DOMAIN = "base_domain";
		String IS_EU_PREFIX = "is_eu_prefix";
		String IS_CHINA = "is_china";
		String APP_UPDATED_TIME = "app_updated_time";
		String CONTACTS_UPDATED_TIME = "contacts_updated_time";
		String IS_ACTIVE_USER = "is_active_user";
        String IS_MIGRATED_TO_OAUTH_TOKEN = "is_migrated_to_oauth_token";
		String USER_DEVICE_ID = "user_device_id";
	}

	/**
	 * Does nothing when not initialised. It removes most Keys plus "docsVersion" but keeps
	 * FOLDER_ID_TO_UPLOAD, LOCAL_SERVER and IS_IDC, and it turns off FCM in UserDetails before
	 * applying.
	 */
	public static void removeWhenLoggingOut() {
		if (sInstance != null) {
			SharedPreferences.Editor editor = sInstance.sharedPreferences.edit();

			editor.remove(Keys.BONUS_AVAILED);
			editor.remove(Keys.BONUS_AVAILED_LAST);
			editor.remove(Keys.EU_PREFIX);
			editor.remove(Keys.BASE_DOMAIN);
			editor.remove(Keys.IS_EU_PREFIX);
			editor.remove(Keys.IS_CHINA);
			editor.remove(Keys.USER_ZUID);
			editor.remove("docsVersion");
			editor.remove(Keys.APP_UPDATED_TIME);
			editor.remove(Keys.CONTACTS_UPDATED_TIME);
			editor.remove(Keys.IS_ACTIVE_USER);
			editor.remove(Keys.IS_MIGRATED_TO_OAUTH_TOKEN);
			editor.remove(Keys.USER_DEVICE_ID);

			UserDetails.init(ZDocsDelegate.delegate).setFcmEnabled(false);

			editor.apply();
		}
	}

	/**
	 * Stores the argument unchanged under IS_MIGRATED_TO_OAUTH_TOKEN.
	 */
	public static void saveIsMigratedToOAuthToken(boolean isLegacyAuthToken) {
		sInstance.sharedPreferences.edit().putBoolean(Keys.IS_MIGRATED_TO_OAUTH_TOKEN, isLegacyAuthToken).apply();
	}

	public static boolean getIsMigratedToOAuthToken() {
		return sInstance.sharedPreferences.getBoolean(Keys.IS_MIGRATED_TO_OAUTH_TOKEN, false);
	}

	public static void saveUserDeviceID(String deviceId) {
		sInstance.sharedPreferences.edit().putString(Keys.USER_DEVICE_ID, deviceId).apply();
	}

	/**
	 * Returns null when no device id has been saved.
	 */
	public static String getUserDeviceID() {
		return sInstance.sharedPreferences.getString(Keys.USER_DEVICE_ID, null);
	}

}
