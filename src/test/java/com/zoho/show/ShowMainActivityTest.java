package com.zoho.show;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.StartTest;
import com.zoho.docs.apps.android.fragments.NewPresentationTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * H3, H4 on a tablet: a presentation created from the list's menu loads in the editor, whose slide-show button
 * presents it, and the slide show opens the remote when its page asks for it. The screen is a tablet of normal
 * size (600x600dp), where the slide show offers the remote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w600dp-h600dp")
public class ShowMainActivityTest {

    private static String loaded(android.webkit.WebView view, String path) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.contains(path));
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theEditorsSlideShowButtonPresentsAndTheSlideShowOpensTheRemote() throws Exception {
        DocsTestSupport.signIn("editor");
        ListviewMainActivity main = Robolectric.buildActivity(ListviewMainActivity.class).setup().get();
        Intent intent = NewPresentationTest.createFromTheListsMenu(main);
        String id = intent.getStringExtra("docId");
        ShowMainActivity editor = Robolectric.buildActivity(ShowMainActivity.class, intent).setup().get();
        String page = loaded(ShowMainActivity.myWebView, "show/mobileedit.do?rid=" + id);
        assertTrue(page, page.contains("data-rid=\"" + id + "\""));

        editor.findViewById(R.id.slideshowBut).performClick();
        SlideShowActivity show = StartTest.next(editor, SlideShowActivity.class);
        assertTrue(loaded(SlideShowActivity.myWebView, "show/mobilepresent/" + id).contains("data-rid=\"" + id + "\""));

        // The page's script (not served here) calls this when the show is started on the web.
        ((SlideShowInterface) shadowOf(SlideShowActivity.myWebView).getJavascriptInterface("ShowAndroid")).startRemoteActivity();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTest.next(show, ShowRemoteActivity.class);
        assertTrue(loaded(ShowRemoteActivity.myWebView, "show/mobilepresent/" + id).contains("data-rid=\"" + id + "\""));
    }
}
