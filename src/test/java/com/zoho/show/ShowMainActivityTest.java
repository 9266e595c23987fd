package com.zoho.show;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** H3: a stored presentation opened for editing (on a tablet) starts the editor on it, whose web view loads its page. */
@RunWith(RobolectricTestRunner.class)
public class ShowMainActivityTest {

    @Test
    public void aPresentationOpenedForEditingLoadsInTheEditor() throws Exception {
        DocsTestSupport.signIn("editor");
        String id = DocsTestSupport.document("deck", "zohoshow", "slides { data { id: \"s1\" } }\n").get("id");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        Document doc = new Document();
        doc.setId(id);
        doc.setServiceType("zohoshow");
        ZDocsUtil.phone = false; // presentations are edited on tablets
        try {
            assertTrue(Document.openDocumentForEditing(main, doc, true));
        } finally {
            ZDocsUtil.phone = true;
        }
        Intent intent = DocsTestSupport.started(main);
        Robolectric.buildActivity(ShowMainActivity.class, intent).setup().get();

        String url = shadowOf(ShowMainActivity.myWebView).getLastLoadedUrl();
        assertTrue(url, url.contains("show/mobileedit.do?rid=" + id));
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("data-rid=\"" + id + "\""));
    }
}
