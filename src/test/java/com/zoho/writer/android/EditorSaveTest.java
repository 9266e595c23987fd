/*
 * Drives the editor under Robolectric against the local test server and checks what reaches the
 * server's store. Each test opens a document from the list with EditorOpenTest.openFromList under
 * its own user and starting text, edits through the phantom edit text, triggers a save, close or
 * file-menu action, then polls with DocsTestSupport.await until the editor or the store shows the
 * result. storedText and storedRecord look up the record by the editor's current resource id at
 * call time, so they follow whichever document the editor holds, including a copy or a new file.
 */
package com.zoho.writer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.ZWEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's save, close and file menu reach the server's copy. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {

    /**
     * Any exception while reading the stored record's "content" becomes null, which the tests read
     * as "no save has reached the server yet".
     */
    private static String storedText() {
        try {
            return EditorOpenTest.stored().getString("content");
        } catch (Exception notSavedYet) {
            return null;
        }
    }

    /**
     * Looked up in the "docs" table by the editor's current resource id, so after a save-as this
     * reads the copy's record rather than the one first opened.
     */
    private static Map<String, String> storedRecord() {
        return DocsTestSupport.server.store.get("docs", ZWEditor.getInstance().getCurrentDocInfo().getResourceId());
    }

    /** The Back key, which the editor's phantom field takes before the keyboard: it hides the keyboard, then closes. */
    private static void pressBack() {
        // While the keypad shows, the first Back goes to hiding it, so an extra Back is sent first
        // to make the second one act on the editor.
        if (EditorActivity.isKeyPadShown()) EditorActivity.getPhantomEditText().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        EditorActivity.getPhantomEditText().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void menuSaveStoresTheEditUnderTheDocumentsName() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("saver", "Hello writer\n");
        // Offset 6 of "Hello writer\n" is just before "writer", so the text becomes "Hello Hi
        // writer\n".
        EditorActivity.getPhantomEditText().getText().insert(6, "Hi ");
        Shadows.shadowOf(activity).clickMenuItem(R.id.btnSave);
        // The save runs asynchronously; the modified flag clearing marks its end, so the store is
        // read only after it.
        DocsTestSupport.await(() -> !EditorActivity.getEditorListener().isDocumentModified());
        assertEquals("Hello Hi writer\n", storedText());
        // The save keeps the record's name as it was opened.
        assertEquals("Notes", storedRecord().get("name"));
    }

    /** The stored base version's styles, one slot per character of its content. */
    private static void assertBaseStylesFitBaseContent() throws Exception {
        // The base version keeps the text the document was opened with; its styles array must hold
        // one entry per character, 13 for "Hello writer\n".
        JSONObject base = EditorOpenTest.stored().getJSONObject("base_versioninfo");
        assertEquals("Hello writer\n", base.getString("content"));
        assertEquals(base.getString("content").length(), base.getJSONArray("styles").length());
    }

    @Test
    public void savesKeepTheBaseVersionsStylesWithItsContent() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("baser", "Hello writer\n");
        EditorActivity.getPhantomEditText().getText().insert(6, "Hi ");
        Shadows.shadowOf(activity).clickMenuItem(R.id.btnSave);
        DocsTestSupport.await(() -> !EditorActivity.getEditorListener().isDocumentModified());
        assertBaseStylesFitBaseContent();

        // Closes the first editor and waits until it finishes before reopening, so the second save
        // goes through a fresh editor.
        pressBack();
        DocsTestSupport.await(activity::isFinishing);
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        DocsTestSupport.row(main, "Notes").performClick();
        // Builds the editor from the intent the list screen started when its "Notes" row was
        // clicked.
        activity = Robolectric.buildActivity(EditorActivity.class, DocsTestSupport.started(main)).setup().get();
        // Inserting at offset 0 gives "Oh Hello Hi writer\n".
        EditorActivity.getPhantomEditText().getText().insert(0, "Oh ");
        Shadows.shadowOf(activity).clickMenuItem(R.id.btnSave);
        DocsTestSupport.await(() -> !EditorActivity.getEditorListener().isDocumentModified());
        assertEquals("Oh Hello Hi writer\n", storedText());
        // After the second save the base is still the opened text with matching styles, not the
        // text of the first save.
        assertBaseStylesFitBaseContent();
    }

    @Test
    public void backClosesTheEditorOnlyAfterASaveThatSucceeded() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("closer", "Hello writer\n");
        EditorActivity.getPhantomEditText().getText().insert(6, "Hi ");
        // The signed-in user's tokens are collected first so that the same records can be put back
        // later to restore the session.
        List<Map<String, String>> tokens = new ArrayList<>();
        for (Map<String, String> token : DocsTestSupport.server.store.all("tokens")) {
            if (token.get("zuid").equals(DocsTestSupport.user.get("id"))) tokens.add(token);
        }
        for (Map<String, String> token : tokens) {
            DocsTestSupport.server.store.delete("tokens", token.get("id")); // the session ends on the server: the save fails
        }

        // The expected failure message, formatted with the document's name.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.save_failuremsg_title, "Notes");
        pressBack();
        // Back raises a dialog; its positive button is what starts the save here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a toast whose text view shows exactly the failure message.
        DocsTestSupport.await(() -> ShadowToast.getLatestToast() != null
                && failed.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
        // After the failed save the editor stays open and the server still has no content.
        assertFalse(activity.isFinishing());
        assertEquals(null, storedText());

        // Putting the tokens back under their old ids makes the session valid again, so the same
        // Back and confirm now save and close.
        for (Map<String, String> token : tokens) {
            DocsTestSupport.server.store.put("tokens", token.get("id"), token);
        }
        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DocsTestSupport.await(activity::isFinishing);
        assertEquals("Hello Hi writer\n", storedText());
    }

    @Test
    public void fileMenuRenamesTheDocumentButNotToAnEmptyName() throws Exception {
        EditorOpenTest.openFromList("renamer", "Hello writer\n");
        EditorActivity.getDocumentTitleView().performClick();
        EditorOpenTest.inPopup(R.id.rename).performClick();
        // A single space counts as an empty name: it raises the empty-input toast and leaves the
        // name unchanged.
        EditorOpenTest.enterName(" ");
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_inputfield_title), message.getText().toString());
        EditorOpenTest.enterName("Plans");
        DocsTestSupport.await(() -> "Plans".equals(EditorActivity.getDocumentTitleView().getText().toString()));
        assertEquals("Plans", storedRecord().get("name"));
    }

    /** The signed-in user's document named name on the server, or null. */
    private static Map<String, String> serverDocument(String name) {
        // Returns the first match in store order; name must not be null, since name.equals is
        // called on it.
        for (Map<String, String> doc : DocsTestSupport.server.store.all("docs")) {
            if (name.equals(doc.get("name")) && DocsTestSupport.user.get("id").equals(doc.get("owner"))) return doc;
        }
        return null;
    }

    @Test
    public void fileMenuSavesACopyUnderANewName() throws Exception {
        EditorOpenTest.openFromList("copier", "Hello writer\n");
        EditorActivity.getPhantomEditText().getText().insert(6, "Hi ");
        EditorActivity.getDocumentTitleView().performClick();
        EditorOpenTest.inPopup(R.id.saveas).performClick();
        EditorOpenTest.enterName("Copy");
        // Waits for both the copy on the server and the editor switching its current document name
        // to it.
        DocsTestSupport.await(() -> serverDocument("Copy") != null && "Copy".equals(ZWEditor.getInstance().getCurrentDocInfo().getDocName()));
        // The editor now points at the copy's id, so storedText reads the copy, which carries the
        // edit made before save-as.
        assertEquals(serverDocument("Copy").get("id"), ZWEditor.getInstance().getCurrentDocInfo().getResourceId());
        assertEquals("Hello Hi writer\n", storedText());
    }

    @Test
    public void fileMenuMakesANewDocument() throws Exception {
        EditorOpenTest.openFromList("maker", "Hello writer\n");
        EditorActivity.getDocumentTitleView().performClick();
        EditorOpenTest.inPopup(R.id.newfile).performClick();
        DocsTestSupport.await(() -> serverDocument("Untitled Document.zw") != null);
        // Separate from the wait above, because this one dereferences serverDocument's result and
        // would throw while it is still null.
        DocsTestSupport.await(() -> serverDocument("Untitled Document.zw").get("id").equals(ZWEditor.getInstance().getCurrentDocInfo().getResourceId()));
    }
}
