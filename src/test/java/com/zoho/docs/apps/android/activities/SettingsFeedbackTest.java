/*
 * Clicks the download-override preference on the settings screen and checks that the default
 * shared preferences now hold it as true. It then opens feedback through the main screen's drawer
 * handler, types a message and sends it with the done item. Finally it waits until the local
 * server's feedback store has a record for the user that carries that text and the user's email.
 * The @After hook puts MenuFragment's static drawer selection back to the first item, so later
 * tests do not start from the feedback entry.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.SignedIn;
import com.zoho.docs.apps.android.fragments.FeedbackFragment;
import com.zoho.docs.apps.android.fragments.MenuFragment;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

import localserver.LocalServer;

/** The settings screen writes the download preference the download reads; feedback from the drawer reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

    @After
    public void selectTheFirstDrawerItemAgain() {
        MenuFragment.currentGroupId = 0;
        MenuFragment.currentChildId = 0;
    }

    @Test
    public void settingsWriteThePreferenceAndFeedbackIsSent() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Map<String, String> user = SignedIn.as(server, "fay");
        Context context = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The assertion reads with a default of false, so it passes only if the click stored true.
        screen.findPreference("override_download_files").performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("override_download_files", false));

        Intent recent = ZDocsUtil.INSTANCE.getIntentWithAttribs(context,
                new Intent().putExtra("itemName", context.getString(R.string.zohodocs_android_dashboard_recentDocs)));
        ListviewMainActivity main = Robolectric.buildActivity(ListviewMainActivity.class, recent).setup().get();
        // Opens the feedback entry through the same click handler the drawer uses, with the
        // feedback label; the selection this leaves in MenuFragment's statics is reset after the
        // test.
        main.onMenuItemClick(2, 3, 3, context.getString(R.string.zohodocs_android_dashboard_menu_feedback_name), 12, false);
        // The fragment swap and its view inflation are asynchronous, so the wait needs both before
        // the form is used.
        SignedIn.await(() -> main.getCurrentFragment() instanceof FeedbackFragment && main.getCurrentFragment().getView() != null);
        FeedbackFragment form = (FeedbackFragment) main.getCurrentFragment();
        ((EditText) form.getView().findViewById(R.id.feedback_edit)).setText("Works well");
        // Sends the form through the done option item, the same handler the menu's done entry
        // triggers.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.done_menu));
        // Sending happens in the background, so the store is polled until a feedback record with
        // the user's id as zuid exists; only then is the record read and its fields checked.
        SignedIn.await(() -> server.store.all("feedback").stream().anyMatch(f -> f.get("zuid").equals(user.get("id"))));
        Map<String, String> sent = server.store.all("feedback").stream().filter(f -> f.get("zuid").equals(user.get("id"))).findFirst().get();
        assertEquals("Works well", sent.get("description"));
        assertEquals(user.get("email"), sent.get("email"));
    }
}
