/*
 * Builds and keeps the app's AppLock instance, supplying a listener and a theme manager. The
 * listener logs each lock event. On a forgotten pin or too many attempts it wipes all lock data,
 * and it forwards passcode on/off, forgotten pin and max-attempt events to an optional
 * AppLockSettingsListener. The instance is stored in a static field, so clearAllAppLockSettings
 * and callApplockSettingsScreen act on it and do nothing until getAppLockInstance has run.
 * ZohodocActivity is excluded from locking.
 */
package com.zoho.docs.apps.android.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.applock.AppLockThemeManager;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ZohodocActivity;
import com.zoho.work.drive.applock.I18NManagerForAppLock;

import java.util.ArrayList;
import java.util.List;

public class AppLockSettings {

    private static AppLock appLockInstance;
    private static I18NManagerForAppLock iI18NManagerForAppLock;

    /**
     * Lazily creates one shared instance on the first call and returns that same instance on later
     * calls.
     */
    public static I18NManagerForAppLock getI18NManagerForAppLock() {
        if (iI18NManagerForAppLock == null)
            iI18NManagerForAppLock = new I18NManagerForAppLock();
        return iI18NManagerForAppLock;
    }

    /**
     * Each call builds a fresh listener and theme manager, passes them to AppLock.getInstance and
     * overwrites the static field with the result. applockSettingsListener may be null, since
     * every forwarding call checks it first.
     */
    public static AppLock getAppLockInstance(final Application application , I18NManagerForAppLock i18NManagerForAppLock ,final AppLockSettingsListener applockSettingsListener ){
        // The listener methods read the static appLockInstance rather than a captured local, so
        // they act on whatever instance the field holds when the event arrives; the null checks
        // cover a call while it is still unset.
        appLockInstance = AppLock.getInstance(application, new AppLockListener() {

                    @Override
                    public void forgotPin(int i) {
                        // Inside the anonymous listener, getClass() is the anonymous class, so the
                        // log tag is its name, not AppLockSettings.
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings forgotPin:" + i);
                        // Lock data is cleared before the listener is notified, so the callback
                        // runs with the lock already reset; maxAttemptsReached follows the same
                        // order.
                        if(appLockInstance!=null)
                            appLockInstance.clearAllAppLockData();
                         if(applockSettingsListener!=null)
                            applockSettingsListener.forgotPin(i);
                    }

                    @Override
                    public void maxAttemptsReached(int i) {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings maxAttemptsReached:" + i);
                        if(appLockInstance!=null)
                            appLockInstance.clearAllAppLockData();
                          if(applockSettingsListener!=null)
                            applockSettingsListener.maxAttemptsReached(i);
                    }

                    @Override
                    public void passcodeOn() {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings passcodeOn-------");
                        // Only passcodeOn and passcodeOff are forwarded, as passwordONOrOff(true)
                        // and passwordONOrOff(false); the remaining events below are only logged.
                        if (applockSettingsListener != null)
                            applockSettingsListener.passwordONOrOff(true);
                    }

                    @Override
                    public void passcodeOnboardOn() {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings passcodeOnboardOn-------");
                    }

                    @Override
                    public void passcodeOff() {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings passcodeOff-------");
                        if(applockSettingsListener!=null)
                            applockSettingsListener.passwordONOrOff(false);
                    }

                    @Override
                    public void passcodeChange() {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings passcodeChange-------");
                    }

                    @Override
                    public void fingerprintOn() {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings fingerprintOn-------");
                    }

                    @Override
                    public void fingerprintOff() {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings fingerprintOff-------");
                    }

                    @Override
                    public void successAttempt(int i) {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings successAttempt:" + i);
                    }

                    @Override
                    public void durationStatus(int i) {
                        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check AppLockSettings durationStatus:" + i);
                    }
                },
                new AppLockThemeManager() {
                    @Override
                    public int getThemeId() {
                        return R.style.AppLockTheme;
                    }

                    @Override
                    public int getPrimaryColor() {
                        // The primary and accent colors are resolved to color values through the
                        // application context, while the two label colors below return resource
                        // IDs directly.
                        return ContextCompat.getColor(application.getApplicationContext(), R.color.colorPrimary);
                    }

                    @Override
                    public int getAccentColor() {
                        return ContextCompat.getColor(application.getApplicationContext(), R.color.colorPrimaryDark);
                    }

                    @Override
                    public Typeface getTextTypeface() {
                        return null;
                    }

                    @Override
                    public int getErrorLabelColor() {
                        return R.color.colorAccent;
                    }

                    @Override
                    public int getDefaultLabelColor() {
                        return R.color.black;
                    }

                    @Override
                    public int getAlertDialogButtonColor() {
                        return 0;
                    }

                    @Override
                    public int getSettingsActionBarTitleColor() {
                        return 0;
                    }
                },R.drawable.ic_launcher_zohodocs);
        // The list holds only ZohodocActivity and is handed to setIgnoreActivitiesList before the
        // instance is returned.
        List<Class> classList = new ArrayList<>();
        classList.add(ZohodocActivity.class);
        appLockInstance.setIgnoreActivitiesList(classList);
        return appLockInstance;
    }

    /**
     * Does nothing if getAppLockInstance has never been called.
     */
    public static void clearAllAppLockSettings(){
        if(appLockInstance!=null)
            appLockInstance.clearAllAppLockData();
    }

    /**
     * Opens the AppLock settings screen from the given activity, only once an instance exists.
     */
    public static void callApplockSettingsScreen(Activity context){
        if(appLockInstance!=null)
            appLockInstance.startSettingsActivity(context);
    }


    /**
     * Receives the events forwarded by the listener above; the int arguments are passed on exactly
     * as AppLock supplied them.
     */
    public interface AppLockSettingsListener {
        void passwordONOrOff(boolean isOn);
        void forgotPin(int i);
        void maxAttemptsReached(int i);
    }
}
