package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.apps.android.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** D13: links to a folder and to a document (a two-segment editor path) open them after the server's check; the folder screen lists the folder. */
@RunWith(RobolectricTestRunner.class)
public class OpeningLinkTest {

    private static Intent opened(String link) throws InterruptedException {
        OpeningLinkActivity activity = Robolectric.buildActivity(OpeningLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent[] started = new Intent[1];
        SignedIn.await(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void linksOpenTheFolderAndTheDocument() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Map<String, String> user = SignedIn.as(server, "lin");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String folderId = server.store.newId();
        server.store.put("folders", folderId, new TreeMap<>(Map.of("name", "Plans", "owner", user.get("id"), "parent", "-1",
                "created", "1", "modified", "1", "opened", "1", "modifiedBy", user.get("id"))));
        Map<String, String> doc = DocsEndpoints.createDocument(server.store, user.get("id"), "-1", "photo.png", "upload",
                "png".getBytes(StandardCharsets.UTF_8));
        DocsEndpoints.createDocument(server.store, user.get("id"), folderId, "agenda.txt", "upload", "items".getBytes(StandardCharsets.UTF_8));

        Intent folder = opened("https://docs." + server.baseDomain() + "/folder/" + folderId);
        assertEquals(FolderViewActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(folderId, folder.getStringExtra("pFid"));
        DocsTestSupport.row(Robolectric.buildActivity(FolderViewActivity.class, folder).setup().get(), "agenda.txt");

        Intent document = opened("https://docs." + server.baseDomain() + "/show/" + doc.get("id"));
        assertEquals(ShowImageActivity.class.getName(), document.getComponent().getClassName());
    }
}
