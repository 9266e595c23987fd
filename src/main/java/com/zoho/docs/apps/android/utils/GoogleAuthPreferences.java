/*
 * Keeps the Google account name and token for cloud printing in their own private preferences, so
 * both are still there in a later session.
 */
package com.zoho.docs.apps.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the Google account chosen for cloud printing and its token between sessions.
 */
public class GoogleAuthPreferences {

    private static final String PREFERENCES = "google_auth_preferences";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public GoogleAuthPreferences(Context context) {
        // In private mode only this app can read the stored values.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getUser() {
        // Null until setUser has stored a name.
        return preferences.getString(KEY_USER, null);
    }

    public void setUser(String user) {
        // apply writes to disk in the background, but a getUser right after it already returns the
        // new name.
        preferences.edit().putString(KEY_USER, user).apply();
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }
}
