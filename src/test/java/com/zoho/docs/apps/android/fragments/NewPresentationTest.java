package com.zoho.docs.apps.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.StartTest;
import com.zoho.docs.apps.android.fab.FloatingLayout;
import com.zoho.graphikos.slideshow.ShowPreviewTest;
import com.zoho.graphikos.slideshow.view.ShowPreviewActivity;
import com.zoho.show.ShowCreateNewActivity;
import com.zoho.show.ShowCreateNewActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import localserver.LocalServer;

/**
 * H3 on a tablet: the main screen lays its menu and list panes side by side; the list's new-presentation item
 * creates a presentation of the signed-in user on the server, the list shows it, and its preview draws its slide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPresentationTest {

    /** Creates a presentation from the list's menu on the main screen: the intent of the editor it opens. */
    public static Intent createFromTheListsMenu(ListviewMainActivity main) throws Exception {
        DocsTestSupport.await(() -> main.findViewById(R.id.create_presentation) != null);
        ((FloatingLayout) main.findViewById(R.id.floatingButton)).getFloatingButton().performClick();
        main.findViewById(R.id.create_presentation).performClick();
        Intent create = DocsTestSupport.started(main);
        assertEquals(ShowCreateNewActivity.class.getName(), create.getComponent().getClassName());
        return ShowCreateNewActivityTest.create(create);
    }

    @Test
    public void theListsNewPresentationItemCreatesOneThatTheListShowsAndThePreviewDraws() throws Exception {
        LocalServer server = LocalServer.startForTests();
        ListviewMainActivity main = StartTest.signIn("presenter");
        assertFalse(main.isPhone());
        View menu = main.findViewById(R.id.menu_frame), list = main.findViewById(R.id.content_frame);
        int width = main.getResources().getDisplayMetrics().widthPixels; // the pane sizer's shares of it
        assertEquals((int) (30 / 100f * width), menu.getWidth());
        assertEquals((int) (70 / 100f * width), list.getWidth());
        assertEquals(menu.getRight(), list.getLeft());

        Intent editor = createFromTheListsMenu(main);
        Map<String, String> doc = server.store.get("docs", editor.getStringExtra("docId"));
        assertEquals("zohoshow", doc.get("service"));
        assertEquals(server.userNamed("presenter").get("id"), doc.get("owner"));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // as the user allows when asked
        DocsTestSupport.row(main, doc.get("name")).performClick();
        Bitmap slide = ShowPreviewTest.firstSlide(StartTest.next(main, ShowPreviewActivity.class), 1);
        assertEquals(Color.WHITE, slide.getPixel(slide.getWidth() / 2, slide.getHeight() - 2) | 0xFF000000); // its master

        DocsTestSupport.click(main, main.getString(R.string.zohodocs_android_dashboard_presentations)); // hides the menu pane
        DocsTestSupport.await(() -> menu.getVisibility() == View.GONE && list.getWidth() == (int) (70 / 100f * width) + (int) (30 / 100f * width));
        shadowOf(main).clickMenuItem(android.R.id.home); // the menu pane returns
        DocsTestSupport.await(() -> menu.isShown() && list.getWidth() == (int) (70 / 100f * width) && menu.getRight() == list.getLeft());
    }
}
