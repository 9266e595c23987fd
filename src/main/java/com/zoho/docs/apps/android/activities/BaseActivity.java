/*
 * Gives the app's pane-based activities a shared setup: it applies the current theme and rebuilds
 * the activity when the theme has changed, sets titles when fragments are added, and registers the
 * device for push messages. Registration starts in registerGCM, which checks for Play Services. It
 * then either reuses a stored registration id or asks Firebase for a new token, and in both cases
 * sends the id to the backend on a background task. The id travels through ZDocsDelegate rather
 * than as a parameter, so it must be stored there before sendRegistrationIdToBackend runs.
 */
package com.zoho.docs.apps.android.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.panesLibrary.FragmentContainer;
import com.zoho.docs.apps.android.panesLibrary.PanesActivity;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public abstract class BaseActivity extends PanesActivity {
    /**
     * Theme id returned when the theme was applied; onRestart compares it with the current
     * setting.
     */
    private int applyTheme;
    private String regid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the activity's window and views are built with this
        // theme.
        applyTheme = ThemeDetail.applyTheme(this);
        super.onCreate(savedInstanceState);
        setDefaultTitle(getResources().getString(R.string.zdocs_app_name));
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Lifts every thread-policy check, so disk and network calls on the main thread are
            // not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the theme changed while this activity was stopped, it is rebuilt, which runs onCreate
        // again and stores the new theme id.
        if (applyTheme != ThemeDetail.getThemeInt()) {
            recreate();
        }
    }

    @Override
    public void addFragment(Fragment fragment) {
        addFragment(null, fragment);
    }

    @Override
    public void addFragment(Fragment fragment, Fragment parentFragment) {
        addFragment(fragment, parentFragment, null);
    }

    @Override
    public void addFragment(Fragment fragment, Fragment parentFragment, String fragmentId) {
        removeCAB();
        if(parentFragment!=null&&parentFragment instanceof FragmentContainer)
        {
            FragmentContainer container = (FragmentContainer )parentFragment;
            setActionBarTitle(container.getTitle());
            setActionBarSubTitle(container.getSubTitle());
        }
        else
        {
            setActionBarTitle(null);
            setActionBarSubTitle(null);
        }
        super.addFragment(fragment, parentFragment, fragmentId);
    }

    protected void setStatusBarColor(int color) {
        if (ZDocsUtil.isAndroidL(Build.VERSION.SDK_INT))
            getWindow().setStatusBarColor(color);
    }

    /**
     * Set by subclasses when they start a contextual action mode; removeCAB finishes it and clears
     * the reference so it is not finished twice.
     */
    protected ActionMode actionMode;

    private void removeCAB() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }


    /**
     * Registering GCM to receive notifications
     */
    protected void registerGCM(String token) {
        final String oAuthToken = token;
        // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
        if (checkPlayServices()) {
            String registrationId = ZDocsDelegate.delegate.getRegistrationId();
            // A stored id skips the Firebase request and goes straight to the backend.
            if (registrationId!=null && !TextUtils.isEmpty(registrationId)) {
                sendRegistrationIdToBackend(oAuthToken);
            } else {
                registerInBackground(oAuthToken);
            }
        } else {
            // Without Play Services, FCM is recorded as disabled and setGcmEnabled is called with
            // 0, whereas a successful backend registration calls it with 1.
            UserDetails usr_details = UserDetails.init(BaseActivity.this);
            usr_details.setFcmEnabled(false);
            usr_details.setGcmEnabled(0, true);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A recoverable error shows the Play Services resolution dialog, unless the is_china
            // preference is true, in which case it is only logged like an unsupported device;
            // either way the method returns false.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode) && !DocsPreference.getBoolean("is_china",false)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(getClass().toString(),
                        "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    private void registerInBackground(String token) {
        // Initialised here before FirebaseInstanceId.getInstance is used.
        FirebaseApp.initializeApp(this);
        final String oAuthToken = token;
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        regid = instanceIdResult.getToken();
                        ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().getName(),"-------Check BaseActivity registerInBackground token received");
                        // Stored before the send, because the backend call reads the id from the
                        // delegate rather than from this callback.
                        ZDocsDelegate.delegate.setRegistrationId(regid);
                        sendRegistrationIdToBackend(oAuthToken);
                    }
                });
    }

    /**
     * The work runs on a background thread and returns nothing; its outcome shows only in stored
     * flags, analytics events and log lines.
     */
    private static void sendRegistrationIdToBackend(final String oauthToken) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    String insId = ZDocsDelegate.delegate.getInsId();
                    // A stored installation id is reused; an empty one is fetched with the OAuth
                    // token and saved.
                    if (insId.isEmpty()) {
                        insId = APIUtil.INSTANCE.getInsId(oauthToken);
                        ZDocsDelegate.delegate.setInsId(insId);
                    }
                    // If the id is still empty after the fetch, the task stops without registering
                    // or marking push as enabled.
                    if (insId!=null && insId.isEmpty())
                    {
                        ZDocsUtil.INSTANCE.printLog(1,getClass().getName(),"-------Check BaseActivity sendRegistrationIdToBackend insId NULL------");
                        return null;
                    }
                    String gcmRegId = ZDocsDelegate.delegate.getRegistrationId();
                    APIUtil.INSTANCE.registerUns(insId, gcmRegId, oauthToken);
                    UserDetails.init(ZDocsDelegate.delegate).setFcmEnabled(true);
                    UserDetails.init(ZDocsDelegate.delegate).setGcmEnabled(1, true);
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","register_uns");
                } catch (final ResponseFailureException e) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","register_uns");
                    ZDocsUtil.INSTANCE.printLog(1,getClass().getName(),"-------Check BaseActivity sendRegistrationIdToBackend ResponseFailureException:"+e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().getName(),"-------Check BaseActivity sendRegistrationIdToBackend Exception:"+e.toString());
                }
                return null;
            }
        }.execute();

    }
}
