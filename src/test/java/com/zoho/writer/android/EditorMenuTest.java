package com.zoho.writer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zoho.docs.DocsTestSupport;
import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.adapter.TableElement;
import com.zoho.writer.android.adapter.ZMenuItem;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.EditorUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A bookmark's delete, the options menu's comment and image items, and the selection balloon's items. */
@RunWith(RobolectricTestRunner.class)
public class EditorMenuTest {

    private static String content() throws Exception {
        return DocUtil.getContentString().toString();
    }

    /** The editor's popups are static and each test leaves its editor open: closing the editor drops them. */
    @After
    public void dropTheEditorsPopups() {
        EditorEventHandler.menupopup = null;
        EditorActivity.contextPopup = null;
    }

    /** The first field, showing the document's text. */
    private static EditText field() {
        return (EditText) EditorActivity.getEditorContainerView().getChildAt(0);
    }

    /** Selects the document's from..to in the first field, as a drag or a tap does. */
    private static void select(int from, int to) {
        int fieldStart = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
        field().setSelection(from - fieldStart, to - fieldStart);
    }

    /** Selects word and waits for the balloon it shows. */
    private static View selectionBalloon(String word) throws Exception {
        int at = content().indexOf(word);
        select(at, at + word.length());
        View bar = EditorActivity.contextPopup.getContentView();
        DocsTestSupport.shown(bar, "Cut");
        return bar;
    }

    /** The balloon's item text under its "..." (the bar shows four items). */
    private static View underMore(View bar, String item) throws Exception {
        ZMenuItem more = (ZMenuItem) DocsTestSupport.shown(bar, "...");
        more.performClick();
        return DocsTestSupport.shown(more.subMenuBalloon.getContentView(), item);
    }

    /** Comments word through Insert -> Comment, puts the caret inside it and opens "Link, comment or image". */
    private static void comment(EditorActivity activity, String word) throws Exception {
        int at = content().indexOf(word);
        select(at, at + word.length());
        Shadows.shadowOf(activity).clickMenuItem(R.id.addCommentPopup);
        ((EditText) EditorOpenTest.inPopup(R.id.commenttext)).setText("Check this");
        EditorOpenTest.inPopup(R.id.insertcomment).performClick();
        select(content().indexOf(word) + 2, content().indexOf(word) + 2);
        Shadows.shadowOf(activity).clickMenuItem(R.id.kindleCtxtMenu);
    }

    @Test
    public void deletingABookmarkLeavesTheText() throws Exception {
        String marked = "{\"id\":\"b1\",\"type\":\"bookmark\",\"name\":\"Chapter\"}";
        String text = "\"Chap\\u000e\\u000fter one\\n\"", styles = "[{\"type\":\"text\"},null,null,null," + marked + "," + marked
                + ",{\"type\":\"text\"},null,null,null,null,null,null,{\"type\":\"paragraph\"}]";
        EditorActivity activity = EditorOpenTest.openFromList("unmarker", "{\"content\":" + text + ",\"styles\":" + styles
                + ",\"sections\":[],\"defaults\":{\"theme\":{\"font\":{}},\"listFormat\":{}},\"ver\":1,\"rev\":1,\"ops\":{},"
                + "\"base_versioninfo\":{\"content\":" + text + ",\"styles\":" + styles + ",\"base_version\":\"1.01\"}}");
        Shadows.shadowOf(activity).clickMenuItem(R.id.managaeBookmark);
        View row = EditorOpenTest.inPopup(R.id.mg_bmk_list);
        row.performClick(); // goes to the bookmark
        row.findViewById(R.id.mg_bkDelButton).performClick();
        assertEquals("Chapter one\n", content());
        assertEquals(0, DocUtil.getElementsByType("bookmark").length());
    }

    @Test
    public void showCommentShowsItAndItsDeleteRemovesIt() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("commentreader", "Hello writer\n");
        comment(activity, "writer");
        assertTrue(EditorActivity.getToolbarMenu().findItem(R.id.showComment).isVisible());
        Shadows.shadowOf(activity).clickMenuItem(R.id.showComment);
        View popup = EditorEventHandler.commentPopup.getContentView();
        DocsTestSupport.shown(popup, "Check this");
        popup.findViewById(R.id.deletecomment).performClick();
        assertEquals("Hello writer\n", content());
    }

    @Test
    public void removeCommentRemovesTheComment() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("commentremover", "Hello writer\n");
        comment(activity, "writer");
        Shadows.shadowOf(activity).clickMenuItem(R.id.removeComment);
        assertEquals("Hello writer\n", content());
    }

    @Test
    public void deleteImageRemovesThePicture() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("unpicturer", "Hello writer\n");
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertDrawing);
        ShadowLooper.idleMainLooper();
        View pad = ((ViewGroup) EditorOpenTest.inPopup(R.id.drawLayout)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 40, 0));
        EditorOpenTest.inPopup(R.id.brushSave).performClick();
        assertTrue(content().indexOf('\u0013') >= 0);

        Spanned shown = field().getText();
        field().setSelection(shown.getSpanStart(shown.getSpans(0, shown.length(), ImageSpan.class)[0])); // a tap on the picture
        Shadows.shadowOf(activity).clickMenuItem(R.id.kindleCtxtMenu);
        assertTrue(EditorActivity.getToolbarMenu().findItem(R.id.btnDeleteImage).isVisible());
        Shadows.shadowOf(activity).clickMenuItem(R.id.btnDeleteImage);
        assertEquals("Hello writer\n", content());
    }

    @Test
    public void cutAndPasteFromTheBalloon() throws Exception {
        EditorOpenTest.openFromList("cutter", "Hello writer\n");
        DocsTestSupport.shown(selectionBalloon("writer"), "Cut").performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("writer", clipboard.getText().toString());
        assertEquals("Hello \n", content());

        select(5, 5);
        DocsTestSupport.shown(EditorActivity.contextPopup.getContentView(), "Paste").performClick();
        assertEquals("Hellowriter \n", content());
    }

    @Test
    public void copiedFormatIsPastedFromTheBalloon() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("painter", "Hello writer\n");
        select(1, 5);
        activity.findViewById(R.id.btnBold).performClick();
        underMore(selectionBalloon("ello"), "Copy format").performClick();
        underMore(selectionBalloon("writer"), "Paste format").performClick();
        assertEquals("bold", DocUtil.getTextStyle(content().indexOf("writer") + 2).optString("fw"));
    }

    @Test
    public void tablesBalloonOffersItsItems() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("themer", "Hello writer\n");
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertTable);
        EditorOpenTest.inPopup(R.id.insertTable).performClick();
        TableElement table = null;
        for (View v : EditorUtil.getAllChildren(EditorActivity.getEditorContainerView())) if (v instanceof TableElement) table = (TableElement) v;
        View firstCell = ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        DocsTestSupport.await(() -> AndroidGlobalVariables.getCurrentEditText().getParent() == firstCell);
        firstCell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0)); // the table's selection shows
        View menuBullet = EditorActivity.tableSelectionLayer.getChildAt(EditorActivity.tableSelectionLayer.getChildCount() - 1);
        menuBullet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menuBullet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        View bar = EditorActivity.contextPopup.getContentView();
        DocsTestSupport.shown(bar, "Delete table");
        DocsTestSupport.shown(bar, "Table themes");
    }
}
