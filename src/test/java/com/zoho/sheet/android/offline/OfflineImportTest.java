/*
 * Checks that files the offline reader cannot show itself end up imported on the local test server
 * and shown from there. Each test signs in, writes a file into the app's files directory, starts
 * the reader through OfflineXlsxTest.start, then drives the password prompt or waits for the error
 * dialog. The prompt, fetched and encrypted helpers wait for UI states and build encrypted bytes.
 * Tests that mark a server path down go through the local server's shared down set, which the
 * @After method empties so later tests see every path up again.
 */
package com.zoho.sheet.android.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.zoho.docs.DocsTestSupport;
import com.zoho.sheet.android.integration.SheetReaderOffline;
import com.zoho.sheet.android.offline.feature.docimport.OfflineImportActivity;
import com.zoho.sheet.android.reader.XlsxFile;
import com.zoho.sheet.android.viewer.R;
import com.zoho.sheet.android.zscomponents.dialog.TextInputDialog;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/**
 * What the offline reader can't read is imported online and opened there: a password-protected XLSX after its
 * prompt, a damaged file's import error; and a spreadsheet at a web address opened through SheetReaderOffline.openUrl.
 * The opened workbook's reader stays up once the grid's first fetch has answered; device Back on the prompt ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineImportTest {

    @Test
    public void protectedXlsxOpensWithTheRightPasswordAfterAWrongOne() throws Exception {
        DocsTestSupport.signIn("ann");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Locked.xlsx");
        // The bytes on disk are the two-sheet workbook wrapped in agile encryption under
        // "opensesame", so opening it needs that password.
        Files.write(file.toPath(), encrypted(XlsxFile.twoSheets(), "opensesame"));
        OfflineReaderActivity reader = OfflineXlsxTest.start(file);

        // Passing null as last accepts the first prompt that shows, whatever it is.
        TextInputDialog prompt = prompt(reader, null);
        Button ok = ((AlertDialog) prompt.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // With the field still empty the OK button is disabled; typing any text enables it, so the
        // wrong guess can be submitted.
        assertFalse(ok.isEnabled());
        prompt.getInputField().setText("guess");
        assertTrue(ok.isEnabled());
        ok.performClick();

        // Passing the first prompt as last makes the wait skip it and return only a prompt
        // fragment shown after the wrong guess, which must carry the error.
        TextInputDialog again = prompt(reader, prompt);
        assertEquals("Wrong password", String.valueOf(again.getTextInputLayout().getError()));
        again.getInputField().setText("opensesame");
        ((AlertDialog) again.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        OfflineXlsxTest.shown(reader);
        assertEquals("Pens", reader.workbook.getActiveSheet().getCellContent(1, 0).getDisplayValue());
        // The server store holds a document under the reader's resource id named after the local
        // file, showing the workbook was imported online rather than read offline.
        assertEquals("Locked.xlsx", DocsTestSupport.server.store.get("docs", reader.workbook.getResourceId()).get("name"));
        // Checks the reader survives the first grid fetch against the imported document, not only
        // the first draw of its tabs.
        fetched(reader);
    }

    @Test
    public void enterInThePasswordPromptOpensTheWorkbookOnce() throws Exception {
        DocsTestSupport.signIn("ann");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Locked.xlsx");
        Files.write(file.toPath(), encrypted(XlsxFile.twoSheets(), "opensesame"));
        OfflineReaderActivity reader = OfflineXlsxTest.start(file);

        TextInputDialog prompt = prompt(reader, null);
        prompt.getInputField().setText("opensesame");
        View window = prompt.getDialog().getWindow().getDecorView();
        // Enter is sent as a key down then up to the dialog's window, as the system delivers a
        // hardware key.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        OfflineXlsxTest.shown(reader);
        // Passes whether the dismissed dialog was destroyed (null) or only hidden.
        assertFalse(prompt.getDialog() != null && prompt.getDialog().isShowing());
        assertEquals("Pens", reader.workbook.getActiveSheet().getCellContent(1, 0).getDisplayValue());
        // Exactly one stored document has the file's name, so the key down and up together must
        // not start the import twice.
        assertEquals(1, DocsTestSupport.server.store.all("docs").stream().filter(doc -> doc.get("name").equals("Locked.xlsx")).count());
        fetched(reader);
    }

    @Test
    public void backOnThePasswordPromptEndsTheReader() throws Exception {
        DocsTestSupport.signIn("ann");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Locked.xlsx");
        Files.write(file.toPath(), encrypted(XlsxFile.twoSheets(), "opensesame"));
        OfflineReaderActivity reader = OfflineXlsxTest.start(file);

        TextInputDialog prompt = prompt(reader, null);
        prompt.getDialog().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        prompt.getDialog().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling 500 ms lets the dismissal and the reader's finish run on the main looper before
        // the asserts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertFalse(prompt.getDialog() != null && prompt.getDialog().isShowing());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void damagedFileShowsTheImportError() throws Exception {
        DocsTestSupport.signIn("ann");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Broken.xlsx");
        // Bytes that are not a workbook, under an .xlsx name, so the server-side import has to
        // fail.
        Files.write(file.toPath(), "PK not a workbook".getBytes(StandardCharsets.UTF_8));
        OfflineReaderActivity reader = OfflineXlsxTest.start(file);

        // The error dialog arrives asynchronously after the failed import, so the test waits for
        // its fragment tag.
        DocsTestSupport.await(() -> reader.getSupportFragmentManager().findFragmentByTag("IMPORT_REMOTE_DOC_ERROR") != null);
        DialogFragment error = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("IMPORT_REMOTE_DOC_ERROR");
        DocsTestSupport.shown(error.getDialog().getWindow().getDecorView(), "Error during import spreadsheet");
        // A failed import must leave no document under the file's name in the store.
        assertTrue(DocsTestSupport.server.store.all("docs").stream().noneMatch(doc -> doc.get("name").equals("Broken.xlsx")));
    }

    @Test
    public void webAddressOpensItsSpreadsheet() throws Exception {
        Map<String, String> user = DocsTestSupport.signIn("ann");
        // Stores the spreadsheet straight in the server's store, as an upload, for the signed-in
        // user, so it can be fetched by id.
        Map<String, String> stored = DocsEndpoints.createDocument(DocsTestSupport.server.store, user.get("id"), "-1", "Stock.xlsx",
                "upload", XlsxFile.twoSheets());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The address points at the local server's download endpoint with the stored document's id
        // and file name.
        SheetReaderOffline.INSTANCE.openUrl(caller, "https://docs." + DocsTestSupport.server.baseDomain() + "/api/v1/download?docid="
                + stored.get("id") + "&name=Stock.xlsx");
        OfflineImportActivity importActivity = Robolectric.buildActivity(OfflineImportActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Answers request code 200 as granted, as OfflineXlsxTest.start does, so the import screen
        // can go on to start the reader.
        importActivity.onRequestPermissionsResult(200, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        DocsTestSupport.await(() -> { // the reader's start, after the permission request's
            android.content.Intent next = shadowOf(importActivity).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        OfflineReaderActivity reader = OfflineXlsxTest.shown(Robolectric.buildActivity(OfflineReaderActivity.class,
                shadowOf(importActivity).getNextStartedActivity()).setup().get());

        assertEquals("Pens", reader.workbook.getActiveSheet().getCellContent(1, 0).getDisplayValue());
        // The reader's resource id differs from the stored one: the downloaded file was imported
        // as a new document.
        assertNotEquals(stored.get("id"), reader.workbook.getResourceId());
        fetched(reader);
    }

    /** With the server's version check down, a protected XLSX still opens online. */
    @Test
    public void protectedXlsxOpensWhileTheVersionCheckIsDown() throws Exception {
        // Marks the version-check path down on the local server; bringTheServerBackUp clears it
        // after the test.
        LocalServer.startForTests().down.add("/sheet/appversioninfo");
        // Reruns the whole password scenario under that server state.
        protectedXlsxOpensWithTheRightPasswordAfterAWrongOne();
    }

    /** With the server's version check down, a spreadsheet at a web address still opens. */
    @Test
    public void webAddressOpensItsSpreadsheetWhileTheVersionCheckIsDown() throws Exception {
        LocalServer.startForTests().down.add("/sheet/appversioninfo");
        webAddressOpensItsSpreadsheet();
    }

    @After
    public void bringTheServerBackUp() throws Exception {
        // Empties the down set so a path taken down by one test does not stay down for the next.
        LocalServer.startForTests().down.clear();
    }

    /** Runs reader on until the grid's first fetch has answered (the loading spinner hidden); the reader stays up. */
    private static void fetched(OfflineReaderActivity reader) throws Exception {
        // The spinner is the first child of the loading bar's layout, and its visibility turning
        // GONE marks the fetch as answered.
        View spinner = ((ViewGroup) reader.findViewById(R.id.editor_loading_progress_bar)).getChildAt(0);
        DocsTestSupport.await(() -> spinner.getVisibility() == View.GONE);
        assertFalse(reader.isFinishing());
    }

    /** The password prompt showing on reader, once it is another than last. */
    private static TextInputDialog prompt(OfflineReaderActivity reader, TextInputDialog last) throws Exception {
        // A one-element array lets the lambda store the fragment it found, since captured locals
        // must stay effectively final.
        TextInputDialog[] shown = new TextInputDialog[1];
        // Needs all of these: the fragment exists, it is not last, and its dialog exists and is
        // showing.
        DocsTestSupport.await(() -> (shown[0] = (TextInputDialog) reader.getSupportFragmentManager().findFragmentByTag("OfflinePasswordDialog"))
                != null && shown[0] != last && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        return shown[0];
    }

    /** content encrypted with password, as a spreadsheet program saves a password-protected XLSX. */
    private static byte[] encrypted(byte[] content, String password) throws Exception {
        try (POIFSFileSystem file = new POIFSFileSystem(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
            // Derives the encryption keys from the password; it must come before the data stream
            // is opened.
            encryptor.confirmPassword(password);
            // Closing the data stream writes the encrypted package and its encryption info into
            // the POIFS file system, so this block must end before writeFilesystem.
            try (OutputStream data = encryptor.getDataStream(file)) {
                data.write(content);
            }
            file.writeFilesystem(out);
            return out.toByteArray();
        }
    }
}
