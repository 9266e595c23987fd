package com.zoho.graphikos.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.graphikos.slideshow.api.AsyncOAuthToken;
import com.zoho.graphikos.slideshow.api.AuthenticationSupport;
import com.zoho.graphikos.slideshow.api.ShowPreview;
import com.zoho.graphikos.slideshow.view.ShowPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import localserver.DocsEndpoints;
import localserver.LocalServer;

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

    static String token(LocalServer server, String user) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://accounts." + server.baseDomain()
                + "/oauth/v2/token?user=" + user).openConnection();
        c.setRequestMethod("POST");
        String json = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return json.replaceAll(".*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    @Test
    public void previewShowsTheStoredSlidesDrawnByTheShapeEngine() throws Exception {
        LocalServer server = LocalServer.startForTests();
        String token = token(server, "ann");
        String zuid = server.userNamed("ann").get("id");
        Map<String, String> doc = DocsEndpoints.createDocument(server.store, zuid, "ROOT", "Review.zshow", "zohoshow",
                DECK.getBytes(StandardCharsets.UTF_8));

        Application app = RuntimeEnvironment.getApplication();
        // As the app does at sign-in (DocsApplication.initZohoShowSDK).
        ShowPreview.Companion.reInitAuthentication(app, new AuthenticationSupport() {
            @Override public void getOauthToken(AsyncOAuthToken asyncOAuthToken) { asyncOAuthToken.onSuccess(token); }
            @Override public String getBaseUrl() { return "https://docs." + server.baseDomain(); }
        });
        ShowPreview.Companion.loadPreview(app, doc.get("id"), false, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        ShowPreviewActivity activity = Robolectric.buildActivity(ShowPreviewActivity.class, started).setup().get();

        RecyclerView slides = activity.findViewById(R.id.recyclerView);
        Bitmap first = null;
        for (int i = 0; i < 400 && (first == null || slides.getChildCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            View child = slides.getChildAt(0);
            if (child != null && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                first = ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
            }
        }
        assertNotNull("the first slide was drawn", first);
        assertEquals("Review.zshow", activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, slides.getAdapter().getItemCount());
        int w = first.getWidth(), h = first.getHeight();
        assertEquals(Color.RED, first.getPixel(w * 600 / 960, h * 330 / 540) | 0xFF000000);
        assertEquals(Color.BLUE, first.getPixel(w * 20 / 960, h * 500 / 540) | 0xFF000000);
        int text = 0; // the title's glyphs on the blue background, in its box
        for (int x = w * 60 / 960; x < w * 900 / 960; x++) {
            for (int y = h * 40 / 540; y < h * 140 / 540; y++) {
                if ((first.getPixel(x, y) | 0xFF000000) != Color.BLUE) text++;
            }
        }
        assertTrue("the title's text was drawn", text > 0);

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "show-preview.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
