/*
 * Sets an app PIN through the settings screen, then checks that opening another screen demands it
 * and that wrong entries end the session. lockScreen waits for the lock activity a screen starts
 * and builds it from that same intent. enter types a PIN and presses OK without running the
 * looper, so the later waits carry the app's reaction.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.preference.PreferenceFragmentCompat;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.applock.AppLockActivity;
import com.zoho.docs.apps.android.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import localserver.LocalServer;

/** A PIN set from the settings screen locks the app; running out of attempts signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private static AppLockActivity lockScreen(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        SignedIn.await(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(AppLockActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(AppLockActivity.class, started[0]).setup().get();
    }

    private static void enter(AppLockActivity lock, String pin) {
        ((EditText) lock.findViewById(AppLockActivity.PIN_FIELD_ID)).setText(pin);
        lock.findViewById(AppLockActivity.OK_BUTTON_ID).performClick();
    }

    @Test
    public void pinFromSettingsLocksAndTooManyWrongPinsSignOut() throws Exception {
        SignedIn.as(LocalServer.startForTests(), "lock");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The PIN entry is the fourth preference by position; reordering the settings changes what
        // this clicks.
        screen.getPreferenceScreen().getPreference(3).performClick();
        enter(lockScreen(settings), "2468");

        // Built after the PIN is set, this screen is expected to start the lock screen on its own.
        PrivacySettingsActivity next = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        AppLockActivity lock = lockScreen(next);
        // Five wrong PINs in a row, the run this test expects to end in sign-out.
        for (int i = 0; i < 5; i++) enter(lock, "1111");
        Intent[] login = new Intent[1];
        // Read from the application rather than from the lock screen, so the login start is caught
        // whichever component makes it.
        SignedIn.await(() -> (login[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertFalse(IAMOAuth2SDK.getInstance(RuntimeEnvironment.getApplication()).isUserSignedIn());
    }
}
