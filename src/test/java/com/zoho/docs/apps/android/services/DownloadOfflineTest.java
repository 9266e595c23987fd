/*
 * Checks downloads and offline copies made through the properties pane, reading the results from
 * files on disk and from the app's offline table. The helper offline looks up one column of a
 * document's offline row, and read turns a path into its text. Both return null on a missing row,
 * path or file, so the waits keep polling instead of failing. The test runs each service after its
 * action, and changes the store directly so the offline list has a newer version to find.
 */
package com.zoho.docs.apps.android.services;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.database.Cursor;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.database.ZDocsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import localserver.DocsEndpoints;

/**
 * The properties pane downloads a document and keeps an offline copy; the offline list finds a change and updates the
 * copy; spreadsheets and writer documents are kept as the HTML page of their export.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadOfflineTest {

    /**
     * Queries the offline content provider for the row with the matching doc id and returns the
     * column, or null when there is none; try-with-resources closes the cursor either way.
     */
    private static String offline(String docId, String column) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ZDocsContract.Offlines.CONTENT_URI, null,
                ZDocsContract.Offlines.DOC_ID + "=?", new String[]{docId}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    /**
     * Reads the whole file as UTF-8; a null path or any read error gives null.
     */
    private static String read(String path) {
        try {
            return path == null ? null : new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void downloadsAndKeepsAnUpdatedOfflineCopy() throws Exception {
        Map<String, String> user = DocsTestSupport.signIn("keeper");
        Map<String, String> doc = DocsTestSupport.document("notes.txt", "upload", "first");
        Context context = RuntimeEnvironment.getApplication();
        File downloads = new File(context.getCacheDir(), "downloads"); // the download folder setting
        // commit writes the setting synchronously, so it is stored before the download runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("download_file_directory", downloads.getPath()).commit();
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.properties(main, "notes.txt", R.string.property_download);
        DocsTestSupport.runService(DownloadService.class);
        // The downloaded file is expected in the chosen folder under the document's name.
        DocsTestSupport.await(() -> "first".equals(read(new File(downloads, "notes.txt").getPath())));

        DocsTestSupport.properties(main, "notes.txt", R.string.property_offline);
        DocsTestSupport.runService(OfflineService.class);
        // The offline row's path column points at the kept copy, whose text must match the
        // document.
        DocsTestSupport.await(() -> "first".equals(read(offline(doc.get("id"), ZDocsContract.Offlines.PATH))));

        // Writing new content straight to the store gives the document a newer version for the
        // offline list to detect.
        DocsEndpoints.writeDocument(DocsTestSupport.server.store, doc, user.get("id"), "second".getBytes(StandardCharsets.UTF_8));
        DocsTestSupport.click(main, context.getString(R.string.offline_title));
        // The offline row's event column must turn MODIFIED once the change is seen.
        DocsTestSupport.await(() -> "MODIFIED".equals(offline(doc.get("id"), ZDocsContract.Offlines.EVENT)));
        View[] update = new View[1]; // shown on the offline row once the list has the change
        // The array holds the view found inside the lambda, which can only capture effectively
        // final locals.
        DocsTestSupport.await(() -> (update[0] = main.findViewById(R.id.update_offline_document)) != null && update[0].isShown());
        update[0].performClick();
        DocsTestSupport.runService(OfflineService.class);
        DocsTestSupport.await(() -> "second".equals(read(offline(doc.get("id"), ZDocsContract.Offlines.PATH))));
    }

    @Test
    public void keepsSpreadsheetsAndWriterDocumentsAsPages() throws Exception {
        DocsTestSupport.signIn("traveller");
        Map<String, String> sheet = DocsTestSupport.document("sales.csv", "upload", "region,total\nnorth,42");
        Map<String, String> memo = DocsTestSupport.document("memo", "zw", "see you at nine");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.properties(main, "sales.csv", R.string.property_offline);
        DocsTestSupport.runService(OfflineService.class);
        // String.valueOf turns a null result into the text "null", so contains stays false rather
        // than throwing while the copy is absent; the spreadsheet's copy must hold its rows as
        // HTML table cells.
        DocsTestSupport.await(() -> String.valueOf(read(offline(sheet.get("id"), ZDocsContract.Offlines.PATH))).contains("<td>north</td><td>42</td>"));
        DocsTestSupport.properties(main, "memo", R.string.property_offline);
        DocsTestSupport.runService(OfflineService.class);
        // The writer document, of type zw, must be kept with its text inside the page.
        DocsTestSupport.await(() -> String.valueOf(read(offline(memo.get("id"), ZDocsContract.Offlines.PATH))).contains("see you at nine"));
    }

    @Test
    public void aRunningDownloadsNotificationOffersStop() throws Exception {
        DocsTestSupport.signIn("stopper");
        DocsTestSupport.document("notes.txt", "upload", "first");
        Context context = RuntimeEnvironment.getApplication();
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.properties(main, "notes.txt", R.string.property_download);
        // Passes once any active notification's first action is titled with the stop string;
        // notifications with no actions are skipped.
        DocsTestSupport.await(() -> {
            for (StatusBarNotification shown : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
                Notification.Action[] actions = shown.getNotification().actions;
                if (actions != null && context.getString(R.string.stop_title).equals(actions[0].title.toString())) return true;
            }
            return false;
        });
    }
}
