/*
 * Exercises a list row's properties pane against the local server's store: each action is
 * triggered through the UI, then confirmed by waiting for the stored document's fields to change.
 * The first test runs rename, trash, move, restore and star on one signed-in user's documents in
 * sequence, so later steps depend on earlier ones; the move and the star find plan.txt by its new
 * name. The second test registers an account with a cloudprint token before the main screen opens.
 * It then prints and checks that some print job's stored file holds the document's exact bytes.
 */
package com.zoho.docs.apps.android.fragments;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.CloudPrintActivity;
import com.zoho.docs.apps.android.activities.CopyMoveDocumentActivity;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.services.OperationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/**
 * The properties pane of a list row renames, moves and trashes the document, which the trash list restores; the row's
 * star marks it favourite. The pane prints a document through cloud print (the local server's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class PropertiesPageTest {

    @Test
    public void renameMoveTrashAndFavourite() throws Exception {
        Map<String, String> user = DocsTestSupport.signIn("organiser");
        Map<String, String> plan = DocsTestSupport.document("plan.txt", "upload", "steps");
        Map<String, String> old = DocsTestSupport.document("old.txt", "upload", "gone");
        // One timestamp fills every date field of the seeded folder, so the row is complete for
        // the list to show.
        String now = String.valueOf(System.currentTimeMillis());
        // Folder 900001 sits at the root, with parent -1, is owned by the signed-in user, and is
        // the move's target.
        DocsTestSupport.server.store.put("folders", "900001", new TreeMap<>(Map.of("name", "Archive", "owner", user.get("id"),
                "parent", "-1", "created", now, "modified", now, "opened", now, "modifiedBy", user.get("id"))));
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.properties(main, "plan.txt", R.string.property_rename);
        // The rename dialog is the latest one shown; its edit field gets the new name and its
        // positive button submits it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("plan-v2.txt");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the server's record rather than the view, so the rename is known to have
        // reached the store.
        DocsTestSupport.await(() -> DocsTestSupport.server.store.get("docs", plan.get("id")).get("name").equals("plan-v2.txt"));

        DocsTestSupport.properties(main, "old.txt", R.string.property_trash);
        DocsTestSupport.await(() -> "true".equals(DocsTestSupport.server.store.get("docs", old.get("id")).get("trashed")));

        DocsTestSupport.properties(main, "plan-v2.txt", R.string.property_move);
        // The move screen is built from the intent the main screen started, since Robolectric does
        // not launch started activities by itself.
        CopyMoveDocumentActivity move = Robolectric.buildActivity(CopyMoveDocumentActivity.class, DocsTestSupport.started(main)).setup().get();
        DocsTestSupport.row(move, "Archive").performClick();
        move.findViewById(R.id.ok).performClick();
        DocsTestSupport.await(() -> DocsTestSupport.server.store.get("docs", plan.get("id")).get("folder").equals("900001"));

        DocsTestSupport.click(main, main.getString(R.string.zohodocs_android_dashboard_trash)); // the trash list restores it
        // The row's custom layout opens a popup, and the restore item is taken from the
        // application's latest popup window.
        DocsTestSupport.row(main, "old.txt").findViewById(R.id.custom_layout).performClick();
        Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.restore_document).performClick();
        DocsTestSupport.await(() -> "false".equals(DocsTestSupport.server.store.get("docs", old.get("id")).get("trashed")));

        DocsTestSupport.click(main, main.getString(R.string.zohodocs_android_dashboard_recentDocs));
        DocsTestSupport.row(main, "plan-v2.txt").findViewById(R.id.stared_document).performClick();
        DocsTestSupport.runService(OperationService.class); // started by the queue's observer
        // The favourites field must hold the user's id once the queued operation has run.
        DocsTestSupport.await(() -> user.get("id").equals(DocsTestSupport.server.store.get("docs", plan.get("id")).get("favourites")));
    }

    @Test
    public void printsThroughCloudPrint() throws Exception {
        DocsTestSupport.signIn("clerk");
        DocsTestSupport.document("poster.pdf", "upload", "%PDF-1.4 poster");
        Account google = new Account("clerk@gmail.com", "com.google");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication()); // Robolectric's
        // The account is added with no password or user data, then given an auth token of the
        // cloudprint type.
        accounts.addAccountExplicitly(google, null, null);
        accounts.setAuthToken(google, "cloudprint", "ya29.clerk");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.properties(main, "poster.pdf", R.string.property_print);
        // Like the move screen, the print screen is built from the intent the main screen started.
        CloudPrintActivity print = Robolectric.buildActivity(CloudPrintActivity.class, DocsTestSupport.started(main)).setup().get();
        DocsTestSupport.assertPlainTexts(print.getWindow().getDecorView());
        ((Spinner) print.findViewById(R.id.choose_account)).setSelection(1);
        DocsTestSupport.shown(print.getWindow().getDecorView(), "Office printer").performClick();
        // A job matches only if its stored file has exactly the document's content. An unreadable
        // file counts as no match, so the wait goes on instead of failing.
        DocsTestSupport.await(() -> DocsTestSupport.server.store.all("printjobs").stream().anyMatch(job -> {
            try {
                return "%PDF-1.4 poster".equals(Files.readString(DocsTestSupport.server.store.file(job.get("id"))));
            } catch (IOException e) {
                return false;
            }
        }));
    }
}
