/*
 * Robolectric tests that open a plain document through EditorOpenTest.openFromList, drive the
 * editor's toolbar buttons, options-menu items and popups, and then read the document model back
 * through DocUtil. Most tests follow one path: select text in the current field, read the
 * selection's start as an offset into the whole document, trigger the action, fill in the popup
 * found with EditorOpenTest.inPopup, and assert on the format stored at that offset. The drawing
 * test instead finds the inserted picture by searching the content string.
 */
package com.zoho.writer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.util.AndroidGlobalVariables;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The editor's popups (colour, link, bookmarks, drawing) and the options menu's link, comment and image items. */
@RunWith(RobolectricTestRunner.class)
public class EditorPopupTest {

    /**
     * Returns the model's whole text, so tests can search it for the character that marks an
     * inserted picture.
     */
    private static String content() throws Exception {
        return DocUtil.getContentString().toString();
    }


    /** The editor's popup is static and each test leaves its editor open: closing the editor drops it. */
    @After
    public void dropTheEditorsPopup() {
        EditorEventHandler.menupopup = null;
    }

    @Test
    public void textColourButtonColoursTheSelection() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("colourer", "Hello writer\n");
        AndroidGlobalVariables.getCurrentEditText().setSelection(1, 7);
        // Read after the selection so the assertion uses the editor's document offset rather than
        // the field-relative 1.
        int start = AndroidGlobalVariables.getCursorStart();
        activity.findViewById(R.id.btnColor).performClick();
        // Picks the swatch labelled "Red" in the colour popup; the model then stores its hex value
        // under "fgc".
        DocsTestSupport.shown(EditorOpenTest.inPopup(R.id.colorfragment), "Red").performClick();
        assertEquals("#FF0000", DocUtil.getFormatAt(start).optString("fgc"));
    }

    @Test
    public void insertLinkLinksTheSelection() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("linker", "Hello writer\n");
        AndroidGlobalVariables.getCurrentEditText().setSelection(1, 7);
        int start = AndroidGlobalVariables.getCursorStart();
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertLink);
        ((EditText) EditorOpenTest.inPopup(R.id.urledittext)).setText("http://example.org/");
        EditorOpenTest.inPopup(R.id.linkokbutton).performClick();
        // Checks one character past the start, which lies inside the six-character linked run
        // rather than on its first edge.
        JSONObject format = DocUtil.getFormatAt(start + 1);
        assertEquals("link", format.optString("cls"));
        assertEquals("http://example.org/", format.optString("url"));
    }

    @Test
    public void bookmarkIsListedAndLinkedTo() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("bookmarker", "Hello writer\n");
        // A caret with no selection, so the bookmark is inserted at a single point.
        AndroidGlobalVariables.getCurrentEditText().setSelection(3);
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertBookmark);
        // Keyed by an id; the single value is taken below as the bookmark's name.
        JSONObject bookmarks = DocUtil.getElementsByType("bookmark");
        assertEquals(1, bookmarks.length());
        String name = bookmarks.getString(bookmarks.keys().next());

        // View -> Bookmarks lists it.
        Shadows.shadowOf(activity).clickMenuItem(R.id.managaeBookmark);
        // The root view holds the whole popup, so the name row can be found beside the list.
        View list = EditorOpenTest.inPopup(R.id.mainListView).getRootView();
        DocsTestSupport.assertPlainTexts(list);
        assertEquals(name, ((TextView) list.findViewById(R.id.mg_bkName)).getText().toString());

        // Insert -> Link -> Bookmark: the drop-down lists it, and the link points at it.
        AndroidGlobalVariables.getCurrentEditText().setSelection(8, 12);
        // The link target range is read the same way as in the other tests, after the selection is
        // set.
        int start = AndroidGlobalVariables.getCursorStart();
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertLink);
        View link = EditorOpenTest.inPopup(R.id.urledittext).getRootView();
        // Switches the link form from a web address to a bookmark before its drop-down is used.
        link.findViewById(R.id.bookmark_RdBtn).performClick();
        link.findViewById(R.id.bkmkdropdown).performClick();
        ListView names = (ListView) EditorOpenTest.inPopup(R.id.popuplist);
        // Lets the list lay out its rows so that item 0, the only bookmark, can be clicked.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(names).performItemClick(0);
        assertEquals(name, ((TextView) link.findViewById(R.id.bkmk_name)).getText().toString());
        link.findViewById(R.id.bkmkokbutton).performClick();
        // A bookmark link stores the bookmark's name as its url, and its lnktype is 2.
        assertEquals(name, DocUtil.getFormatAt(start + 1).optString("url"));
        assertEquals(2, DocUtil.getFormatAt(start + 1).optInt("lnktype"));
    }

    @Test
    public void drawingIsInsertedAsAnImage() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("drawer", "Hello writer\n");
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertDrawing);
        // Runs pending main-thread work so the drawing popup is fully shown before its views are
        // looked up.
        ShadowLooper.idleMainLooper();
        View drawing = EditorOpenTest.inPopup(R.id.drawLayout).getRootView();
        drawing.findViewById(R.id.brushSize).performClick();
        EditorOpenTest.inPopup(R.id.brush3).performClick();
        drawing.findViewById(R.id.brushColor).performClick();
        EditorOpenTest.inPopup(R.id.brushRed).performClick();
        ViewGroup pad = drawing.findViewById(R.id.drawLayout);
        View canvas = pad.getChildAt(0);
        // One timestamp serves all three events, which form a single stroke from (10,10) to
        // (60,40).
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 40, 0));
        drawing.findViewById(R.id.brushSave).performClick();
        // Saving adds the picture to the content; its index is where the image format is read.
        int image = content().indexOf('\u0013');
        assertTrue(image >= 0);
        JSONObject format = DocUtil.getFormatAt(image);
        assertEquals("image", format.optString("type"));
        assertTrue(format.optString("a_src").endsWith(".PNG"));
    }

    @Test
    public void linkCommentImageMenuShowsTheCaretsItems() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("contexter", "Hello writer\n");
        AndroidGlobalVariables.getCurrentEditText().setSelection(1, 7);
        Shadows.shadowOf(activity).clickMenuItem(R.id.addCommentPopup);
        ((EditText) EditorOpenTest.inPopup(R.id.commenttext)).setText("Check this");
        EditorOpenTest.inPopup(R.id.insertcomment).performClick();
        // the caret put inside the commented words of the field shown
        ((EditText) EditorActivity.getEditorContainerView().getChildAt(0)).setSelection(4);

        // Opening this item updates which of its entries are visible for the caret: inside a
        // comment, the comment entries show while the link and image entries stay hidden.
        Shadows.shadowOf(activity).clickMenuItem(R.id.kindleCtxtMenu);
        Menu menu = EditorActivity.getToolbarMenu();
        MenuItem item = menu.findItem(R.id.kindleCtxtMenu);
        assertEquals("Link, comment or image", item.getTitle().toString());
        assertTrue(menu.findItem(R.id.showComment).isVisible());
        assertTrue(menu.findItem(R.id.removeComment).isVisible());
        assertFalse(menu.findItem(R.id.btnModifyLink).isVisible());
        assertFalse(menu.findItem(R.id.btnGoToLink).isVisible());
        assertFalse(menu.findItem(R.id.btnRemoveLink).isVisible());
        assertFalse(menu.findItem(R.id.btnDeleteImage).isVisible());
    }
}
