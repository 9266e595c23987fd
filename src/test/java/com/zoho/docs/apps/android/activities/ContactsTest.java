/*
 * Signs cora in, asks the server for a second user dev, and checks that the contacts screen starts
 * empty and lists dev once refreshed. The await rebuilds each row with getView and reads its
 * text1, so rows need not be attached or shown.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Pulling the contacts list fetches the user's contacts from the server, stores and lists them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void refreshListsTheServersContacts() throws Exception {
        LocalServer server = LocalServer.startForTests();
        SignedIn.as(server, "cora");
        server.userNamed("dev");
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.list);
        // Nothing is listed before the refresh, so dev can only come from the server fetch.
        assertEquals(0, list.getCount());

        contacts.onRefresh();
        SignedIn.await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView name = list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
                if (name.getText().toString().equals("dev")) return true;
            }
            return false;
        });
    }
}
