/*
 * Tests the reader screen's back arrow and its overflow menu against the local server. Most tests
 * open a CSV from the main list through open, which also grants storage and internet permissions.
 * menu then taps an option, and the test waits for the outcome. The outcomes are: a
 * DownloadManager request for export, a PDF written under the app's files, a message when the
 * server refuses or a permission is denied, or a second stored copy.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.zoho.docs.DocsTestSupport;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The back arrow, the reader screen's toolbar and its overflow menu (export 270, print, make a copy 212). */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolbarTest {

    /**
     * The name Budget.csv gives the PrintFiles/Budget path that the print tests check.
     */
    private static ReaderActivity open() throws Exception {
        return open("Budget.csv");
    }

    private static ReaderActivity open(String name) throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList(name, SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        // Permissions are granted after the reader is open but before any menu action. The
        // permission test skips this helper and denies them instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        return reader;
    }

    /** Opens the overflow menu from its toolbar button and taps the option. */
    private static void menu(ReaderActivity reader, int option) {
        reader.findViewById(R.id.more_options_touch).performClick();
        // The idle lets the popup show before getLatestPopupWindow reads it. The second idle lets
        // the option's dialog or work start before the caller looks.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void exportAsPdfQueuesTheDownload() throws Exception {
        ReaderActivity reader = open();
        menu(reader, R.id.option_export);
        // The export dialog is a fragment tagged "Export", so the test waits for that tag before
        // casting it.
        DocsTestSupport.await(() -> reader.getSupportFragmentManager().findFragmentByTag("Export") != null);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("Export");
        DocsTestSupport.assertPlainTexts(dialog.getDialog().getWindow().getDecorView()); // its buttons' words
        // Choosing the PDF row and then the positive button starts the export. The queued
        // request's URL carries action 270 and ftype=pdf.
        dialog.getDialog().findViewById(R.id.export_pdf_layout).performClick();
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DocsTestSupport.await(() -> shadowOf(downloads).getRequestCount() > 0);
        // Idling once more after the first request, with the count still 1, shows that a single
        // export queues a single download.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(url, url.contains("action=270") && url.contains("ftype=pdf"));
    }

    @Test
    public void exportOfANameWithAPercentSignQueuesTheDownloadUnderThatName() throws Exception {
        // The title keeps the percent sign and swaps the extension, so "Sales 100%.csv" becomes
        // "Sales 100%.pdf".
        ReaderActivity reader = open("Sales 100%.csv");
        menu(reader, R.id.option_export);
        DocsTestSupport.await(() -> reader.getSupportFragmentManager().findFragmentByTag("Export") != null);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("Export");
        dialog.getDialog().findViewById(R.id.export_pdf_layout).performClick();
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DocsTestSupport.await(() -> shadowOf(downloads).getRequestCount() > 0);
        assertEquals("Sales 100%.pdf", String.valueOf(shadowOf(shadowOf(downloads).getRequest(0)).getTitle()));
    }

    @Test
    public void printDownloadsThePdfAndClosesItsDialog() throws Exception {
        ReaderActivity reader = open();
        menu(reader, R.id.option_print);
        // The dialog is taken right after the tap, so it can still be checked once the download
        // has dismissed it.
        Dialog dialog = ShadowDialog.getLatestDialog(); // the dialog shown, kept after the download may have closed it
        assertTrue(dialog.findViewById(R.id.printer_close).hasOnClickListeners());
        // The PDF is written to PrintFiles under the files directory, named after the file without
        // its extension.
        File pdf = new File(reader.getFilesDir(), "PrintFiles/Budget");
        // Print is done when three things hold: the file exists, the dialog is closed, and no
        // "Task_Fragment" is left. ISO-8859-1 maps each byte to one character, so the text
        // operator drawing the last data row can be matched.
        DocsTestSupport.await(() -> pdf.exists() && !dialog.isShowing()
                && reader.getSupportFragmentManager().findFragmentByTag("Task_Fragment") == null);
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("(Ink, blue  2  4.25) Tj"));
    }

    @Test
    public void printOfAFileTrashedSinceItOpenedClosesItsDialogAndSaysTheDownloadFailed() throws Exception {
        ReaderActivity reader = open();
        // The document is found by the intent's RESOURCE_ID extra, marked trashed, and stored back
        // after the reader has opened. Only the print request meets the refusal.
        java.util.Map<String, String> doc = DocsTestSupport.server.store.get("docs", reader.getIntent().getStringExtra("RESOURCE_ID"));
        doc.put("trashed", "true"); // the server now refuses its export
        DocsTestSupport.server.store.put("docs", doc.get("id"), doc);
        menu(reader, R.id.option_print);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DocsTestSupport.shown(reader.getWindow().getDecorView(), reader.getString(R.string.export_download_failed));
        // A failed download still closes the dialog.
        assertFalse(dialog.isShowing());
        // The failure leaves no file behind.
        assertFalse(new File(reader.getFilesDir(), "PrintFiles/Budget").exists());
    }

    @Test
    public void printWithoutStoragePermissionAsksForIt() throws Exception {
        // Opened directly rather than through open, so the storage permissions are never granted
        // before being denied.
        ReaderActivity reader = SheetServerSupport.openFromList("Notes.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user declined them
        menu(reader, R.id.option_print);
        DocsTestSupport.shown(reader.getWindow().getDecorView(), reader.getString(R.string.share_export_needs_storage_permission));
    }

    @Test
    public void makeACopyStoresTheCopyInTheUsersDocuments() throws Exception {
        ReaderActivity reader = open();
        menu(reader, R.id.option_make_a_copy);
        // Done once two "Budget.csv" documents sit in folder "-1": the one openFromList stored and
        // its copy.
        DocsTestSupport.await(() -> DocsTestSupport.server.store.all("docs").stream()
                .filter(doc -> doc.get("name").equals("Budget.csv") && doc.get("folder").equals("-1")).count() == 2);
    }

    @Test
    public void backArrowClosesTheReader() throws Exception {
        ReaderActivity reader = open();
        // 24 dp by 24 dp from the top left of the back container lands inside the arrow's area.
        SheetServerSupport.tap(reader.findViewById(R.id.back_container), 24, 24);
        assertTrue(reader.isFinishing());
    }
}
