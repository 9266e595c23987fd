/*
 * Drives the tablet main screen through creating a presentation, then checks the local server's
 * store and the views. The static helper opens the list's floating menu and picks the create item.
 * It taps the first wide theme in the creator with synthetic touches, confirms the theme dialog,
 * and returns the editor intent. The test reads that intent's docId extra to find the stored
 * document. It then opens the document's preview, samples one pixel of its first slide, and hides
 * and restores the menu pane, checking both panes' widths each time.
 */
package com.zoho.docs.apps.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.StartTest;
import com.zoho.docs.apps.android.fab.FloatingLayout;
import com.zoho.graphikos.slideshow.ShowPreviewTest;
import com.zoho.graphikos.slideshow.view.ShowPreviewActivity;
import com.zoho.show.ShowCreateNewActivity;
import com.zoho.show.ShowMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import localserver.LocalServer;

/**
 * On a tablet, the main screen lays its menu and list panes side by side; the list's new-presentation item
 * creates a presentation of the signed-in user on the server, the list shows it, and its preview draws its slide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPresentationTest {

    /** Creates a presentation from the list's menu on the main screen: the intent of the editor it opens. */
    public static Intent createFromTheListsMenu(ListviewMainActivity main) throws Exception {
        // Waits until the create item is in the layout before any click, so its later lookup does
        // not return null.
        DocsTestSupport.await(() -> main.findViewById(R.id.create_presentation) != null);
        ((FloatingLayout) main.findViewById(R.id.floatingButton)).getFloatingButton().performClick();
        main.findViewById(R.id.create_presentation).performClick();
        ShowCreateNewActivity creator = StartTest.next(main, ShowCreateNewActivity.class);

        // A tap on the first wide theme opens its dialog, whose create button creates the presentation.
        GridView wide = creator.findViewById(com.zoho.show.R.id.widethemethumbgrid);
        // The grid adds its children after layout, so the test waits for at least one before
        // reading the first child's bounds.
        DocsTestSupport.await(() -> wide.getChildCount() > 0);
        View theme = wide.getChildAt(0);
        // The tap point is the first child's centre in the grid's coordinates; a child at left 0
        // with width 200 is hit at x 100.
        float x = theme.getLeft() + theme.getWidth() / 2f, y = theme.getTop() + theme.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point reach the grid as a touch, so its own touch
        // handling runs instead of a direct click call.
        wide.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        wide.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by 500 ms lets work posted by the tap run, so the dialog
        // exists before the latest one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog themes = ShadowDialog.getLatestDialog();
        assertNotNull("the theme's dialog", themes);
        themes.getWindow().getDecorView().findViewWithTag("createPresentation").performClick();
        // The intent the creator started must name the editor activity; the caller reads its docId
        // extra.
        Intent editor = DocsTestSupport.started(creator);
        assertEquals(ShowMainActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void theListsNewPresentationItemCreatesOneThatTheListShowsAndThePreviewDraws() throws Exception {
        LocalServer server = LocalServer.startForTests();
        ListviewMainActivity main = StartTest.signIn("presenter");
        assertFalse(main.isPhone());
        View menu = main.findViewById(R.id.menu_frame), list = main.findViewById(R.id.content_frame);
        int width = main.getResources().getDisplayMetrics().widthPixels; // the pane sizer's shares of it
        // Each pane gets the truncated share of the width: with 1024 pixels the menu gets (int)
        // 307.2 = 307 and the list (int) 716.8 = 716.
        assertEquals((int) (30 / 100f * width), menu.getWidth());
        assertEquals((int) (70 / 100f * width), list.getWidth());
        assertEquals(menu.getRight(), list.getLeft());

        Intent editor = createFromTheListsMenu(main);
        // The created document is found by the id the editor intent carries; its service and owner
        // fields show it was made for the signed-in user.
        Map<String, String> doc = server.store.get("docs", editor.getStringExtra("docId"));
        assertEquals("zohoshow", doc.get("service"));
        assertEquals(server.userNamed("presenter").get("id"), doc.get("owner"));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // as the user allows when asked
        DocsTestSupport.row(main, doc.get("name")).performClick();
        Bitmap slide = ShowPreviewTest.firstSlide(StartTest.next(main, ShowPreviewActivity.class), 1);
        // OR-ing in 0xFF000000 forces the alpha byte to opaque. Only the colour of the pixel at
        // the horizontal middle, two rows above the bottom, is compared with opaque white.
        assertEquals(Color.WHITE, slide.getPixel(slide.getWidth() / 2, slide.getHeight() - 2) | 0xFF000000); // its master

        DocsTestSupport.click(main, main.getString(R.string.zohodocs_android_dashboard_presentations)); // hides the menu pane
        // With the menu gone, the list must take both truncated shares, 716 + 307 = 1023 on a
        // 1024-pixel screen, not the full width.
        DocsTestSupport.await(() -> menu.getVisibility() == View.GONE && list.getWidth() == (int) (70 / 100f * width) + (int) (30 / 100f * width));
        shadowOf(main).clickMenuItem(android.R.id.home); // the menu pane returns
        // The restored layout is waited on rather than asserted, so the relayout can finish first.
        DocsTestSupport.await(() -> menu.isShown() && list.getWidth() == (int) (70 / 100f * width) && menu.getRight() == list.getLeft());
    }
}
