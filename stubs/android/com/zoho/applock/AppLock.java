// Stand-in for the app-lock library (com.zoho.applock), not served by any registry.
// Keeps a PIN in its own preferences. While a PIN is set, an activity (not on the ignore list)
// that comes to the front after the app was in the background is covered by the lock screen
// (AppLockActivity). Wrong PINs count up to MAX_ATTEMPTS, then maxAttemptsReached is called;
// "Forgot PIN" calls forgotPin. The settings screen sets or removes the PIN.
package com.zoho.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppLock implements Application.ActivityLifecycleCallbacks {
    public static final int MAX_ATTEMPTS = 5;
    private static AppLock instance;

    final AppLockListener listener;
    final AppLockThemeManager themeManager;
    final int iconRes;
    private final SharedPreferences prefs;
    private List<Class> ignoreActivities = new ArrayList<>();
    private int startedActivities;
    private boolean locked = true;

    private AppLock(Application application, AppLockListener listener, AppLockThemeManager themeManager, int iconRes) {
        this.listener = listener;
        this.themeManager = themeManager;
        this.iconRes = iconRes;
        this.prefs = application.getSharedPreferences("app_lock_stand_in", Context.MODE_PRIVATE);
        application.registerActivityLifecycleCallbacks(this);
    }

    public static AppLock getInstance(Application application, AppLockListener listener, AppLockThemeManager themeManager, int iconRes) {
        if (instance != null) application.unregisterActivityLifecycleCallbacks(instance);
        instance = new AppLock(application, listener, themeManager, iconRes);
        return instance;
    }

    static AppLock getInstance() {
        return instance;
    }

    public void setIgnoreActivitiesList(List<Class> activities) {
        ignoreActivities = activities;
    }

    public boolean isPasscodeSet() {
        return prefs.getString("pin", null) != null;
    }

    void setPin(String pin) {
        boolean change = isPasscodeSet();
        prefs.edit().putString("pin", pin).putInt("attempts", 0).apply();
        if (change) listener.passcodeChange();
        else listener.passcodeOn();
    }

    void removePin() {
        clearAllAppLockData();
        listener.passcodeOff();
    }

    /** Checks a typed PIN: true unlocks; the fifth wrong one in a row reports maxAttemptsReached. */
    boolean checkPin(String pin) {
        if (pin.equals(prefs.getString("pin", null))) {
            int attempts = prefs.getInt("attempts", 0) + 1;
            prefs.edit().putInt("attempts", 0).apply();
            locked = false;
            listener.successAttempt(attempts);
            return true;
        }
        int attempts = prefs.getInt("attempts", 0) + 1;
        prefs.edit().putInt("attempts", attempts).apply();
        if (attempts >= MAX_ATTEMPTS) {
            listener.maxAttemptsReached(attempts);
        }
        return false;
    }

    void forgotPin() {
        listener.forgotPin(prefs.getInt("attempts", 0));
    }

    public void clearAllAppLockData() {
        prefs.edit().clear().apply();
        locked = false;
    }

    public void clearAppLockForUserSignOut() {
        clearAllAppLockData();
    }

    public void startSettingsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AppLockActivity.class).putExtra(AppLockActivity.SETTINGS, true));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof AppLockActivity || ignoreActivities.contains(activity.getClass())) return;
        if (locked && isPasscodeSet()) {
            activity.startActivity(new Intent(activity, AppLockActivity.class));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities <= 0 && !activity.isChangingConfigurations()) {
            locked = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
