/*
 * Uploads a cached file through UploadService against a local server, with sign-in state written
 * directly: a server token record, the same token string in the client's preferences, an
 * active-user flag and the server's base domain. The service hands the file to
 * UploadThreadPoolManager; the test polls until its running task list empties, then finds the
 * stored document by name and owner and compares its bytes.
 */
package com.zoho.docs.apps.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zoho.docs.apps.android.upload.UploadThreadPoolManager;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import localserver.LocalServer;

/** A picked file handed to UploadService goes up through the upload pool to the documents API. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    @Test
    public void uploadsTheFileIntoTheUsersDocuments() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Map<String, String> user = server.userNamed("uploader");
        Map<String, String> token = new TreeMap<>();
        token.put("zuid", user.get("id"));
        // The token record ties the token string to the user's id and is stamped as issued now.
        token.put("issued", String.valueOf(System.currentTimeMillis()));
        server.store.put("tokens", "1002.uploadtest", token);
        Context context = RuntimeEnvironment.getApplication();
        // The same token string is saved as the client's access token, matching the server's token
        // record; commit writes it synchronously.
        context.getSharedPreferences("iam_stand_in", Context.MODE_PRIVATE).edit().putString("access_token", "1002.uploadtest").commit();
        DocsPreference.save("is_active_user", true); // what a sign-in stores: an active user of this server
        DocsPreference.save("base_domain", server.baseDomain());
        // Called after base_domain is saved, so the URL update runs with the local server's domain
        // already in preferences.
        APIUtil.INSTANCE.updateUrl(null);

        File file = new File(context.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "upload me".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(UploadService.UPLOAD_FILE, Uri.fromFile(file));
        intent.putExtra(UploadService.INPUT_FILE_NAME, "notes.txt");
        UploadService service = Robolectric.buildService(UploadService.class, intent).create().get();
        service.onHandleIntent(intent);

        // Polls at most 100 times, about 10 seconds, idling the main looper each round so
        // callbacks posted there run; it ends early once no task is running.
        for (int i = 0; i < 100 && !UploadThreadPoolManager.getsInstance().getRunningTaskList().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Map<String, String> uploaded = null;
        // Scans every stored doc; if several match both name and owner, the last one wins.
        for (Map<String, String> doc : server.store.all("docs")) {
            if (doc.get("name").equals("notes.txt") && doc.get("owner").equals(user.get("id"))) uploaded = doc;
        }
        assertNotNull(uploaded);
        assertEquals("upload me", new String(Files.readAllBytes(server.store.file(uploaded.get("id"))), StandardCharsets.UTF_8));
        // Waits for the service itself to finish before the test ends.
        com.zoho.docs.apps.android.activities.UploadActivityTest.awaitFinished(service);
    }
}
