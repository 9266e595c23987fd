/*
 * Drives OpeningLinkActivity with VIEW intents for links on the local server's docs host and
 * checks where each one leads. The first test seeds a folder record and two documents. It asserts
 * that the folder link starts the folder screen with the folder id, that this screen lists the
 * folder's document, and that the show link of a png starts the image viewer. The second test
 * covers a document the user can't see, which must give a permission dialog and close the link
 * screen. It also covers a password-protected link share, where a wrong password gives an error
 * dialog and the right one downloads the file and hands it to a viewing app.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** Links to a folder and to a document (a two-segment editor path) open them after the server's check; the folder screen lists the folder. */
@RunWith(RobolectricTestRunner.class)
public class OpeningLinkTest {

    /**
     * Only the started intent is returned; the target activity itself is not built.
     */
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
        // Parent "-1" puts the folder at the top level, where the documents created with "-1" also
        // go.
        server.store.put("folders", folderId, new TreeMap<>(Map.of("name", "Plans", "owner", user.get("id"), "parent", "-1",
                "created", "1", "modified", "1", "opened", "1", "modifiedBy", user.get("id"))));
        Map<String, String> doc = DocsEndpoints.createDocument(server.store, user.get("id"), "-1", "photo.png", "upload",
                "png".getBytes(StandardCharsets.UTF_8));
        // agenda.txt goes inside the folder, so the folder screen below must show it.
        DocsEndpoints.createDocument(server.store, user.get("id"), folderId, "agenda.txt", "upload", "items".getBytes(StandardCharsets.UTF_8));

        Intent folder = opened("https://docs." + server.baseDomain() + "/folder/" + folderId);
        assertEquals(FolderViewActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(folderId, folder.getStringExtra("pFid"));
        DocsTestSupport.row(Robolectric.buildActivity(FolderViewActivity.class, folder).setup().get(), "agenda.txt");

        Intent document = opened("https://docs." + server.baseDomain() + "/show/" + doc.get("id"));
        // Only the intent is checked; the three bytes "png" are no real image, and
        // ShowImageActivity is never built.
        assertEquals(ShowImageActivity.class.getName(), document.getComponent().getClassName());
    }

    /** The dialog shown next over the link screen, once the server's check has answered. */
    private static AlertDialog dialog(Dialog before) throws InterruptedException {
        // Passing the dialog just dealt with keeps the wait from returning it again; with null,
        // any showing dialog counts.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void linksWithoutPermissionOrWithAWrongPasswordSaySoAndTheRightPasswordOpensTheFile() throws Exception {
        LocalServer server = LocalServer.startForTests();
        SignedIn.as(server, "lin");
        Map<String, String> other = server.userNamed("other");
        // closed.txt belongs to another user and is never shared in this test, so the signed-in
        // user lacks permission.
        Map<String, String> closed = DocsEndpoints.createDocument(server.store, other.get("id"), "-1", "closed.txt", "upload",
                "x".getBytes(StandardCharsets.UTF_8));
        Map<String, String> locked = DocsEndpoints.createDocument(server.store, other.get("id"), "-1", "locked.txt", "upload",
                "y".getBytes(StandardCharsets.UTF_8));
        locked.put("visibility", "linkshare");
        locked.put("password", "secret1");
        // The changed record is put back under its id, so the store holds the visibility and the
        // password.
        server.store.put("docs", locked.get("id"), locked);

        OpeningLinkActivity denied = Robolectric.buildActivity(OpeningLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs." + server.baseDomain() + "/file/" + closed.get("id")))).setup().get();
        AlertDialog permission = dialog(null);
        DocsTestSupport.shown(permission.getWindow().getDecorView(), "You don't have permission to view the file");
        permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the permission message is expected to finish the link screen.
        SignedIn.await(denied::isFinishing);

        OpeningLinkActivity link = Robolectric.buildActivity(OpeningLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs." + server.baseDomain() + "/file/" + locked.get("id")))).setup().get();
        AlertDialog password = dialog(permission);
        ((EditText) password.findViewById(R.id.dialog_edittext)).setText("wrong1");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog invalid = dialog(password);
        DocsTestSupport.shown(invalid.getWindow().getDecorView(), "Please enter a valid password!");

        ShadowStatFs.registerStats(link.getDataDir().getParentFile(), 100000, 100000, 100000); // room on the device
        ShadowPackageManager apps = Shadows.shadowOf(link.getPackageManager()); // an app that views text
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        apps.addActivityIfNotPresent(viewer);
        IntentFilter views = new IntentFilter(Intent.ACTION_VIEW, "text/plain");
        views.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit VIEW intents resolve only to activities whose filter has CATEGORY_DEFAULT, so
        // the filter carries it.
        apps.addIntentFilterForActivity(viewer, views);
        invalid.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // asks again
        AlertDialog again = dialog(invalid);
        ((EditText) again.findViewById(R.id.dialog_edittext)).setText("secret1");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent opened = DocsTestSupport.started(link); // the downloaded file, handed to the viewer
        assertEquals("text/plain", opened.getType());
        // Dropping the first /files/ of the URI path maps it under getFilesDir(): a path
        // /files/a.txt becomes filesDir/a.txt.
        File file = new File(link.getFilesDir(), opened.getData().getPath().replaceFirst("/files/", "")); // through the app's FileProvider
        // y is the content locked.txt was created with, so the file is the downloaded document.
        assertEquals("y", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
