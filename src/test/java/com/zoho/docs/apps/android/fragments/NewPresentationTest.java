package com.zoho.docs.apps.android.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.fab.FloatingLayout;
import com.zoho.show.ShowCreateNewActivity;
import com.zoho.show.ShowCreateNewActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** H3: the list's new-presentation menu item creates a presentation of the signed-in user on the server. */
@RunWith(RobolectricTestRunner.class)
public class NewPresentationTest {

    @Test
    public void theListsNewPresentationItemCreatesOneOnTheServer() throws Exception {
        Map<String, String> user = DocsTestSupport.signIn("presenter");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        DocsTestSupport.await(() -> main.findViewById(R.id.floatingButton) != null);
        View item = new View(main); // the menu's item, which phones take off the menu
        item.setId(R.id.create_presentation);
        ((FloatingLayout) main.findViewById(R.id.floatingButton)).onClick(item);

        Intent create = DocsTestSupport.started(main);
        assertEquals(ShowCreateNewActivity.class.getName(), create.getComponent().getClassName());
        Intent editor = ShowCreateNewActivityTest.create(create);
        Map<String, String> doc = DocsTestSupport.server.store.get("docs", editor.getStringExtra("docId"));
        assertEquals("zohoshow", doc.get("service"));
        assertEquals(user.get("id"), doc.get("owner"));
    }
}
