/*
 * Checks that a stored zshow deck, written in a text form with a master background, a layout title
 * box and slides, reaches the preview screen and is drawn into slide bitmaps by the shape engine.
 * Each test creates the document on a local server, signs in from the program's start, clicks the
 * row and takes the ShowPreviewActivity that follows; firstSlide then waits for the first slide's
 * bitmap. Pixels are sampled at positions given in the deck's 960 by 540 slide units, scaled to
 * the bitmap's size. The first test also saves a picture of the whole window; the second rebuilds
 * the deck to check alignment a paragraph inherits from its text body.
 */
package com.zoho.graphikos.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.StartTest;
import com.zoho.graphikos.slideshow.view.ShowPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/**
 * Native graphics mode makes Robolectric rasterise drawing, so the bitmaps hold real pixels the
 * tests can sample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPreviewTest {
    // A stored presentation: a blue master background, a layout title box, and two slides.
    static final String DECK = "slideSetup { size { width: 960 height: 540 } }\n"
            + "masters { data { id: \"m1\" } bg { fill { type: SOLID solid { color { rgb: 0 rgb: 0 rgb: 255 } } } } }\n"
            + "layouts { data { id: \"l1\" masterId: \"m1\" } shapes { type: SHAPE shape { nvOProps { nvDProps { id: \"lt\" } "
            + "nvProps { placeHolder { type: TITLE } } } props { transform { pos { left: 60 top: 40 } dim { width: 840 height: 100 } } } } } }\n"
            + "slides { data { id: \"s1\" layoutId: \"l1\" } shapes { type: SHAPE shape { nvOProps { nvDProps { id: \"box\" } } props {"
            + " transform { pos { left: 480 top: 270 } dim { width: 240 height: 135 } } geom { type: PRESET preset { type: RECT } }"
            + " fill { type: SOLID solid { color { rgb: 255 rgb: 0 rgb: 0 } } } } } }"
            + " shapes { type: SHAPE shape { nvOProps { nvDProps { id: \"title\" } nvProps { placeHolder { type: TITLE } } }"
            + " textBody { paras { portions { t: \"Quarterly review\" props { size: 40 } } } } } } }\n"
            + "slides { data { id: \"s2\" layoutId: \"l1\" } }\n";

    /** The first slide's image once the preview has drawn it and shows count slides. */
    public static Bitmap firstSlide(ShowPreviewActivity activity, int count) throws InterruptedException {
        RecyclerView slides = activity.findViewById(R.id.recyclerView);
        Bitmap first = null;
        // Polls up to 400 times, about 10 seconds, idling the main looper each round; it stops
        // once a bitmap is taken and the list has at least count children. If the count never
        // arrives but a bitmap did, the loop ends on its limit and that bitmap is still returned.
        for (int i = 0; i < 400 && (first == null || slides.getChildCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            View child = slides.getChildAt(0);
            // The first child is taken as an ImageView, and its drawable is used only once it is a
            // BitmapDrawable.
            if (child != null && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                first = ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
            }
        }
        assertNotNull("the first slide was drawn", first);
        return first;
    }

    @Test
    public void previewShowsTheStoredSlidesDrawnByTheShapeEngine() throws Exception {
        LocalServer server = LocalServer.startForTests();
        String zuid = server.userNamed("ann").get("id");
        DocsEndpoints.createDocument(server.store, zuid, "-1", "Review.zshow", "zohoshow", DECK.getBytes(StandardCharsets.UTF_8));

        // From the program's start: sign in (the preview was set up before anyone was), open the row.
        ListviewMainActivity main = StartTest.signIn("ann");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // as the user allows when asked
        DocsTestSupport.row(main, "Review.zshow").performClick();
        ShowPreviewActivity activity = StartTest.next(main, ShowPreviewActivity.class);

        Bitmap first = firstSlide(activity, 2);
        assertEquals("Review.zshow", activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        int w = first.getWidth(), h = first.getHeight();
        // Or-ing with 0xFF000000 forces full alpha so only the colour is compared. The red box
        // spans 480 to 720 across and 270 to 405 down, so (600, 330) lies inside it; on a 480-wide
        // bitmap x is 480 * 600 / 960 = 300.
        assertEquals(Color.RED, first.getPixel(w * 600 / 960, h * 330 / 540) | 0xFF000000);
        // (20, 500) lies outside the box and the title, where only the master's blue fill shows.
        assertEquals(Color.BLUE, first.getPixel(w * 20 / 960, h * 500 / 540) | 0xFF000000);
        int text = 0; // the title's glyphs on the blue background, in its box
        // Scans the layout's title box, 60 to 900 across and 40 to 140 down, counting every pixel
        // that is not the background blue.
        for (int x = w * 60 / 960; x < w * 900 / 960; x++) {
            for (int y = h * 40 / 540; y < h * 140 / 540; y++) {
                if ((first.getPixel(x, y) | 0xFF000000) != Color.BLUE) text++;
            }
        }
        assertTrue("the title's text was drawn", text > 0);

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Writes the screenshot under target; FileOutputStream throws if that directory does not
        // exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "show-preview.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aParagraphWithoutItsOwnStyleTakesItsTextBodysAlignment() throws Exception {
        LocalServer server = LocalServer.startForTests();
        String zuid = server.userNamed("ann").get("id");
        // Keeps everything of DECK before the first "slides {", the setup, master and layout, and
        // replaces the slides with one whose text body sets right alignment while its paragraph
        // sets none.
        String deck = DECK.substring(0, DECK.indexOf("slides {"))
                + "slides { data { id: \"s1\" layoutId: \"l1\" } shapes { type: SHAPE shape { nvOProps { nvDProps { id: \"note\" } } props {"
                + " transform { pos { left: 60 top: 300 } dim { width: 840 height: 100 } } geom { type: PRESET preset { type: RECT } } }"
                + " textBody { props { textStyle { paraStyle { halign: RIGHT } } } paras { portions { t: \"Total\" props { size: 40 } } } } } } }\n";
        DocsEndpoints.createDocument(server.store, zuid, "-1", "Totals.zshow", "zohoshow", deck.getBytes(StandardCharsets.UTF_8));

        ListviewMainActivity main = StartTest.signIn("ann");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocsTestSupport.row(main, "Totals.zshow").performClick();
        Bitmap first = firstSlide(StartTest.next(main, ShowPreviewActivity.class), 1);
        // The box spans 60 to 900 across; its halves are split at 480, the box's centre.
        int w = first.getWidth(), h = first.getHeight(), left = 0, right = 0; // the text's pixels in each half of its box
        for (int x = w * 60 / 960; x < w * 900 / 960; x++) {
            for (int y = h * 300 / 540; y < h * 400 / 540; y++) {
                if ((first.getPixel(x, y) | 0xFF000000) != Color.BLUE) {
                    if (x < w * 480 / 960) left++; else right++;
                }
            }
        }
        // No text pixel in the left half means the paragraph took the text body's right alignment.
        assertEquals("the text sits at the box's right", 0, left);
        assertTrue("the text was drawn", right > 0);
    }
}
