/*
 * Holds the signed-in user's profile, plan, device and token state in one process-wide instance
 * and mirrors it to a content-provider table keyed by user id. Each setter has a memory-only form
 * and a form with a boolean flag that also writes the one changed column through writeToTable.
 * That update matches the row whose user_id equals the current zuId, so zuId must be set before
 * any other column is persisted. init creates the instance once, then loads the row flagged
 * current_user = 1 through readCurrentUser and fromCursor. Name, email and auth token are stored
 * encrypted and decrypted on read; addUser inserts a row and removeUser deletes it and clears the
 * fields.
 */
package com.zoho.docs.apps.android.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.EncryptionUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.zohoutils.encryption.Encryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetails {
    public static final String ZU_ID = "ZUID";
    public static final String ORGID = "ZOID";
    public static final String FULL_NAME = "FULL_NAME";
    public static final String EMAILID = "EMAILID";
    public static final String USER_ROLE = "USER_ROLE";
    public static final String USER_STATUS = "USER_STATUS";
    private static final String IS_OPEN_ID_LOGIN = "isOpenIdLogin";
    private static final String DEFAULT_USER_TYPE = "FREE_PLAN_TYPE";
    private Context mContext;
    /**
     * Every provider call in this class (insert, update, query, delete) targets this uri.
     */
    public static Uri sUserDetailUri = ZDocsContract.UserDetails.CONTENT_URI;
    /**
     * volatile so that a thread passing the unsynchronized null check in init sees a fully built
     * instance.
     */
    private volatile static UserDetails sInstance = null;
    /**
     * Guards only the creation in init; the synchronized instance methods lock on the instance
     * itself, which is a different monitor.
     */
    private static Object lockObject = new Object();
    private String fullName;
    private String zuId, orgId, emailId, userPlan, deviceId, authToken;
    /**
     * loginTime starts at -1, the same value reset() restores; it also forms part of the
     * auth-token encryption key.
     */
    private long gcmLastAttempt, loginTime = -1;
    private int gcmEnabled, badgeCount, currentUser;
    private int userRole;
    private int userStatus;
    private boolean handShakeComplete, openIdLogin;


    /**
     * Only init and fromCursor create instances.
     */
    private UserDetails(Context context) {
        mContext = context;
    }


    /**
     * The context passed on later calls is ignored once the instance exists. The returned object
     * may be the one built by fromCursor, because readCurrentUser replaces sInstance when a
     * current-user row exists.
     */
    public static UserDetails init(Context context) {
        if (sInstance == null) {
            synchronized (lockObject) {
                if (sInstance == null) {
                    sInstance = new UserDetails(context);
                    // sInstance must already be assigned here, since readCurrentUser reads
                    // sInstance.mContext and may reassign sInstance.
                    sInstance.readCurrentUser();
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    int selectedTheme = 0;
                    try {
                        // The theme preference is stored as a string, for example "2" gives 2; a
                        // non-numeric value leaves the theme at 0.
                        selectedTheme = Integer.parseInt(sharedPreferences.getString("select_theme_for_app", String.valueOf(0)));
                    } catch (NumberFormatException ignored) {
                    }
                    ThemeDetail.init(context, selectedTheme);
                }
            }
        }
        return sInstance;
    }

    /**
     * Fields are joined with " : " and null fields print as "null"; the device id and auth token
     * are left out.
     */
    public String toString() {
        String s = fullName
                + " : " + zuId
                + " : " + userRole
                + " : " + orgId
                + " : " + userStatus + " : " + emailId + " : " + userPlan;
        return s;
    }

    public synchronized String getFullName() {
        return fullName;
    }

    public synchronized void setFullName(String fullName) {
        setFullName(fullName, false);
    }

    public synchronized void setFullName(String fullName, boolean updateTable) {
        this.fullName = fullName;
        if (updateTable) {
            // Only the stored column is encrypted; the in-memory field keeps the plain name.
            final String encryptedFullName = EncryptionUtil.encrypt(fullName);
            final ContentValues values = new ContentValues();
            values.put("username", encryptedFullName);
            writeToTable(values);
        }
    }

    public synchronized String getZuId() {
        return zuId;
    }

    public synchronized void setZuId(String zuId) {
        setZuId(zuId, false);
    }

    public synchronized void setZuId(String zuId, boolean updateTable) {
        // Because zuId is assigned first, writeToTable's where clause uses the new id too, so the
        // update only touches a row that already holds that id.
        this.zuId = zuId;
        if (updateTable) {
            final ContentValues values = new ContentValues();
            values.put("user_id", getZuId());
            writeToTable(values);
        }
    }

    public synchronized int getUserRole() {
        return userRole;
    }

    public synchronized void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public synchronized String getOrgId() {
        return orgId;
    }

    public synchronized void setOrgId(String orgId) {
        setOrgId(orgId, false);
    }

    public synchronized void setOrgId(String orgId, boolean updateTable) {
        this.orgId = orgId;
        if (updateTable) {
            final ContentValues values = new ContentValues();
            values.put("org_id", getOrgId());
            writeToTable(values);
        }
    }

    public synchronized int getUserStatus() {
        return userStatus;
    }

    public synchronized void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public synchronized String getEmailId() {
        return emailId;
    }

    public synchronized void setEmailId(String emailId) {
        setEmailId(emailId, false);
    }

    public synchronized void setEmailId(String emailId, boolean updateTable) {
        this.emailId = emailId;
        if (updateTable) {
            final String encryptedMail = EncryptionUtil.encrypt(emailId);
            final ContentValues values = new ContentValues();
            values.put("email_id", encryptedMail);
            writeToTable(values);
        }
    }

    public synchronized boolean isFreeUser() {
        // Only the exact string PREMIUM_PLAN_TYPE counts as paid; the default FREE_PLAN_TYPE and
        // any other plan value count as free.
        return !getUserPlan().equals("PREMIUM_PLAN_TYPE");
    }

    public synchronized String getUserPlan() {
        return userPlan;
    }

    public synchronized void setUserPlan(String userPlan) {
        setUserPlan(userPlan, false);
    }

    public synchronized void setUserPlan(String userPlan, boolean updateTable) {
        // A null plan becomes the default, so the persisted user_plan column is never written as
        // null by this setter.
        if (userPlan == null) {
            this.userPlan = DEFAULT_USER_TYPE;
        } else {
            this.userPlan = userPlan;
        }

        if (updateTable) {
            final ContentValues values = new ContentValues();
            values.put("user_plan", getUserPlan());
            writeToTable(values);
        }
    }

    public synchronized String getDeviceId() {
        // Loaded lazily from DocsPreference on first read and cached in the field after that.
        if (this.deviceId == null) {
            deviceId = DocsPreference.getUserDeviceID();
        }
        return this.deviceId;
    }

    public synchronized void setDeviceId(String deviceId) {
        setDeviceId(deviceId, false, 2);
    }

    public synchronized boolean isGcmEnabled() {
        // Any positive value counts as enabled, not just 1.
        return gcmEnabled > 0;
    }

    public synchronized int getGcmEnabled() {
        return gcmEnabled;
    }

    public synchronized void setGcmEnabled(int gcmEnabled) {
        setGcmEnabled(gcmEnabled, false);
    }

    public synchronized void setGcmEnabled(int enabled, boolean forceWrite) {
        gcmEnabled = enabled;
        if (forceWrite) {
            final ContentValues values = new ContentValues();
            values.put("gcm_enabled", enabled);
            writeToTable(values);
        }
    }

    public synchronized void setFcmEnabled(boolean value) {
        // The FCM flag lives in the default shared preferences, not in the user table.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("fcm_preference_key", value);
        editor.apply();
    }

    public synchronized boolean getFcmEnabled() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean fcmEnabled = false;
        // A missing key yields false.
        if (sharedPreferences.contains("fcm_preference_key")) {
            fcmEnabled = sharedPreferences.getBoolean("fcm_preference_key", false);
        }
        return fcmEnabled;
    }

    public synchronized boolean isCurrentUser() {
        return currentUser > 0;
    }

    private synchronized int getCurrentUser() {
        return currentUser;
    }

    public synchronized void setCurrentUser(int current) {
        setCurrentUser(current, false);
    }

    public synchronized void setCurrentUser(int current, boolean forceWrite) {
        currentUser = current;
        if (forceWrite) {
            final ContentValues values = new ContentValues();
            values.put("current_user", current);
            writeToTable(values);
            // After writing, the row flagged current is reloaded, which may replace the singleton
            // with a fresh instance.
            readCurrentUser();
        }
    }

    public synchronized long getGcmLastAttempt() {
        return gcmLastAttempt;
    }

    // The int argument is not used.
    public synchronized void setDeviceId(String deviceId, boolean updateTable, int logic) {
        this.deviceId = deviceId;
        if (updateTable) {
            final ContentValues values = new ContentValues();
            // getDeviceId returns the new value, or falls back to the id saved in DocsPreference
            // when the new value is null.
            values.put("device_id", getDeviceId());
            writeToTable(values);
            // The id is also kept in DocsPreference, which getDeviceId reads when the field is
            // null.
            DocsPreference.saveUserDeviceID(deviceId);
        }
    }

    public synchronized boolean isHandShakeComplete() {
        return handShakeComplete;
    }

    public synchronized void setHandShakeComplete(boolean handShakeComplete, boolean forceWrite) {
        // Only the in-memory flag changes here; nothing is persisted.
        this.handShakeComplete = handShakeComplete;
    }

    public synchronized int getBadgeCount() {
        return badgeCount;
    }

    public synchronized void setBadgeCount(int badgeCount) {
        setBadgeCount(badgeCount, false);
    }

    public synchronized void setBadgeCount(int badgeCount, boolean updateTable) {
        this.badgeCount = badgeCount;
        if (updateTable) {
            final ContentValues values = new ContentValues();
            values.put("badge_count", this.badgeCount);
            writeToTable(values);
        }
    }

    public synchronized long getLoginTime() {
        return loginTime;
    }

    public synchronized void setLoginTime(long loginTime) {
        setLoginTime(loginTime, false);
    }

    public synchronized void setLoginTime(long loginTime, boolean updateTable) {
        this.loginTime = loginTime;
        if (updateTable) {
            final ContentValues values = new ContentValues();
            // Set the login time before persisting a new auth token, because setAuthToken builds
            // its key from the current loginTime field.
            values.put("login_time", getLoginTime());
            writeToTable(values);
        }
    }

    public synchronized String getAuthToken() {
        // Each read of the token is logged.
        ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check UserDetails getAuthToken");
        return authToken;
    }

    public synchronized void setAuthToken(String authToken) {
        setAuthToken(authToken, false);
    }

    public synchronized void setAuthToken(String authToken, boolean updateTable) {
        this.authToken = authToken;
        if (updateTable) {
            Encryptor encryptor = Encryptor.INSTANCE;
            // The stored token is encrypted with a key derived from the login time.
            if (encryptor.openEncryption("ZohoDoc" + loginTime)) {
                String authTokenLocal;
                try {
                    authTokenLocal = encryptor.encrypte(authToken);
                    final ContentValues values = new ContentValues();
                    values.put("auth_token", authTokenLocal);
                    writeToTable(values);
                    ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check UserDetails setAuthToken authTokenLocal");
                } catch (Exception e) {
                    e.printStackTrace();
                    ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check UserDetails setAuthToken Exception:" + e.toString());
                }

            }
        }
    }

    public synchronized boolean isOpenIdLogin() {
        return openIdLogin;
    }

    public synchronized void setOpenIdLogin(boolean openIdLogin) {
        setOpenIdLogin(openIdLogin, false);
    }

    public synchronized void setOpenIdLogin(boolean openIdLogin, boolean forceWrite) {
        this.openIdLogin = openIdLogin;
        if (forceWrite) {
            writeToSharedPref(IS_OPEN_ID_LOGIN, openIdLogin);
        }
    }

    private void writeToSharedPref(String key, boolean openIdLogin) {
        // Uses the named preferences file ZDocsPrefs, separate from the default preferences that
        // hold the FCM flag.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ZDocsPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, openIdLogin);
        editor.apply();
    }

    /**
     * Only updates; if no row carries the current zuId, nothing changes, so the row must first
     * exist through addUser.
     */
    private void writeToTable(ContentValues values) {
        final ContentResolver cr = mContext.getContentResolver();
        cr.update(sUserDetailUri, values, "user_id = ?", new String[]{getZuId()});
    }

    /**
     * Rewrites each persisted column from memory, one update per call, each matched by the current
     * zuId. The auth token is encrypted with the loginTime already held in memory, so its position
     * before setLoginTime does not change the key.
     */
    public synchronized void writeToPreference() {
        setDeviceId(deviceId, true, 3);
        setEmailId(emailId, true);
        setFullName(fullName, true);
        setUserPlan(userPlan, true);
        setZuId(zuId, true);
        setOrgId(orgId, true);
        setAuthToken(authToken, true);
        setLoginTime(loginTime, true);
    }

    /**
     * currentUser is set to 1 in memory first so the row built by getContentValues reflects it;
     * the values come from the getters as held in memory.
     */
    public synchronized void addUser() {
        setCurrentUser(1);
        final ContentResolver cr = mContext.getContentResolver();
        final ContentValues values = getContentValues();
        values.put("current_user", true);
        cr.insert(sUserDetailUri, values);
    }

    public synchronized void removeUser() {
        final ContentResolver cr = mContext.getContentResolver();
        // The row is deleted before the fields are cleared, because the delete needs the current
        // zuId.
        cr.delete(sUserDetailUri, "user_id = ?", new String[]{getZuId()});
        sInstance.reset();
    }


    /**
     * Memory-only setters are used because the row is already gone. currentUser, role, status,
     * badge count and the open-id flag are left as they were.
     */
    private void reset() {
        sInstance.setZuId(null);
        sInstance.setOrgId(null);
        sInstance.setFullName(null);
        sInstance.setEmailId(null);
        sInstance.setUserPlan(DEFAULT_USER_TYPE);
        sInstance.setDeviceId(null);
        sInstance.setAuthToken(null);
        sInstance.setLoginTime(-1);
        sInstance.setGcmEnabled(0);
    }

    public synchronized void readCurrentUser() {
        final ContentResolver cr = mContext.getContentResolver();
        // Only the first matching row is used; if none matches, the current instance stays as it
        // is.
        Cursor cursor = cr.query(sUserDetailUri, null, "current_user = ?", new String[]{String.valueOf(1)}, null);
        if (cursor.moveToNext()) {
            sInstance = UserDetails.fromCursor(sInstance.mContext, cursor);
        }
        cursor.close();
    }

    /**
     * ZUID is required, and getString throws JSONException when it is missing; the other keys fall
     * back to empty strings or 0. Name and email are written at once to the row matching the new
     * zuId, while org id, role and status stay in memory only.
     */
    public static UserDetails fromJSON(Context context, JSONObject object) throws JSONException {
        UserDetails details = UserDetails.init(context);
        // Locking on the instance keeps this group of setters from interleaving with other
        // synchronized calls on it.
        synchronized (details) {
            details.setZuId(object.getString(ZU_ID));
            details.setFullName(object.optString(FULL_NAME), true);
            details.setEmailId(object.optString(EMAILID), true);
            details.setOrgId(object.optString(ORGID));
            details.setUserRole(object.optInt(USER_ROLE));
            details.setUserStatus(object.optInt(USER_STATUS));
            return details;
        }
    }

    public static UserDetails fromCursor(Context context, Cursor cursor) {
        // Builds a separate instance, not the singleton, using non-writing setters, so reading
        // never writes back. The auth token is stored encrypted with the login time's key.
        UserDetails userDetails = new UserDetails(context);
        userDetails.setZuId(cursor.getString(cursor.getColumnIndex("user_id")));
        userDetails.setOrgId(cursor.getString(cursor.getColumnIndex("org_id")));
        userDetails.setFullName(EncryptionUtil.decrypt(cursor.getString(cursor.getColumnIndex("username"))));
        userDetails.setEmailId(EncryptionUtil.decrypt(cursor.getString(cursor.getColumnIndex("email_id"))));
        userDetails.setUserPlan(cursor.getString(cursor.getColumnIndex("user_plan")));
        userDetails.setDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
        userDetails.setLoginTime(cursor.getLong(cursor.getColumnIndex("login_time")));
        String storedToken = cursor.getString(cursor.getColumnIndex("auth_token"));
        // The token is decrypted only when a value is stored and the key built from the row's
        // login time opens; otherwise the raw stored value is kept.
        userDetails.setAuthToken(storedToken != null && Encryptor.INSTANCE.openEncryption("ZohoDoc" + userDetails.getLoginTime()) ? Encryptor.INSTANCE.decrypt(storedToken) : storedToken);
        userDetails.setGcmEnabled(cursor.getInt(cursor.getColumnIndex("gcm_enabled")));
        userDetails.setBadgeCount(cursor.getInt(cursor.getColumnIndex("badge_count")));
        userDetails.setCurrentUser(cursor.getInt(cursor.getColumnIndex("current_user")));
        return userDetails;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isLoggedIn() {
        // Sign-in state comes from the OAuth SDK, not from any field held here.
        IAMOAuth2SDK iamOAuth2SDK = IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate);
        return iamOAuth2SDK.isUserSignedIn();
    }

    /**
     * Builds a full row from the getters, so getDeviceId may pull the id from DocsPreference;
     * current_user is written as the int field.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("user_id", getZuId());
        values.put("org_id", getOrgId());
        values.put("username", getFullName());
        values.put("email_id", getEmailId());
        values.put("user_plan", getUserPlan());
        values.put("device_id", getDeviceId());
        values.put("auth_token", getAuthToken());
        values.put("login_time", getLoginTime());
        values.put("gcm_enabled", getGcmEnabled());
        values.put("badge_count", getBadgeCount());
        values.put("current_user", getCurrentUser());
        return values;
    }
}
