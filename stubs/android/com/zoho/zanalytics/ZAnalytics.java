// Stand-in for the analytics library (com.zoho.zanalytics), not served by any registry.
// Keeps the analytics user and the events on this device only (ZAnalyticsEvents); sends nothing.
package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ZAnalytics {
    static Application application;
    private static final User USER = new User();

    public static void init(Application app) {
        application = app;
    }

    public static User getUserInstance() {
        return USER;
    }

    static SharedPreferences prefs() {
        return application == null ? null : application.getSharedPreferences("zanalytics_stand_in", Context.MODE_PRIVATE);
    }

    public interface UserConsentInterface {
        void includePersonalData();

        void shareAnonymously();

        void dontSend();
    }

    public static class User {
        private String emailId;

        public User setEmailId(String emailId) {
            this.emailId = emailId;
            return this;
        }

        /** Records the user; events are kept locally, so no consent is asked for. */
        public void setUser(Activity activity, int themeRes, UserConsentInterface consent) {
            if (prefs() != null) prefs().edit().putString("user", emailId).apply();
        }

        public void removeUser() {
            if (prefs() != null) prefs().edit().remove("user").apply();
        }
    }
}
