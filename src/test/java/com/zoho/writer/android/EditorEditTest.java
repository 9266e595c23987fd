package com.zoho.writer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zoho.docs.DocsTestSupport;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.adapter.TableElement;
import com.zoho.writer.android.adapter.TableEndElement;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.EditorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The editor's keys, toolbar and menus change the document model. */
@RunWith(RobolectricTestRunner.class)
public class EditorEditTest {

    private static String content() throws Exception {
        return DocUtil.getContentString().toString();
    }

    @Test
    public void typedTextEntersTheModelAndBackspaceDeletes() throws Exception {
        EditorOpenTest.openFromList("typist", "Hello writer\n");
        EditText phantom = EditorActivity.getPhantomEditText();
        phantom.onCreateInputConnection(new EditorInfo()).commitText("Oh ", 1); // at the caret set on open, as a keyboard types
        assertEquals("Oh Hello writer\n", content());
        phantom.setSelection(3);
        phantom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("OhHello writer\n", content());
    }

    @Test
    public void boldAndCtrlIFormatTheSelection() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("formatter", "Hello writer\n");
        AndroidGlobalVariables.getCurrentEditText().setSelection(0, 5);
        activity.findViewById(R.id.btnBold).performClick();
        assertEquals("bold", DocUtil.getTextStyle(0).optString("fw")); // "Hello" is bold, the space after it is not
        assertEquals("bold", DocUtil.getTextStyle(4).optString("fw"));
        assertFalse("bold".equals(DocUtil.getTextStyle(5).optString("fw")));

        AndroidGlobalVariables.getCurrentEditText().setSelection(8, 10); // a second selection, both ends at once
        EditText phantom = EditorActivity.getPhantomEditText();
        phantom.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT));
        phantom.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_I));
        phantom.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_LEFT));
        assertEquals("italic", DocUtil.getFormatAt(8).optString("fs"));
        assertEquals("", DocUtil.getFormatAt(0).optString("fs"));
    }

    @Test
    public void centreAlignsTheParagraphAndUndoReverts() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("aligner", "Hello writer\n");
        activity.findViewById(R.id.btnJustifyCenter).performClick();
        assertEquals(1, DocUtil.getFormatAt(12).optInt("al"));
        activity.findViewById(R.id.btnUndo).performClick();
        assertTrue(!DocUtil.getFormatAt(12).has("al"));
    }

    @Test
    public void horizontalLineInsertsOneLineParagraph() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("liner", "Hello writer\n");
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertHr);
        int line = content().indexOf('\r');
        assertEquals("hr", DocUtil.getFormatAt(line).optString("type"));
        assertEquals(line, content().lastIndexOf('\r'));
        assertEquals('\n', content().charAt(line + 1));
    }

    @Test
    public void listButtonNumbersTheParagraph() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("lister", "Hello writer\n");
        activity.findViewById(R.id.btnOrderList).performClick();
        EditorOpenTest.inPopup(R.id.imagenumeric).performClick();
        assertEquals(0, DocUtil.getFormatAt(12).optJSONObject("ls_data").optInt("l"));
    }

    @Test
    public void tableMenuInsertsATable() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("tabler", "Hello writer\n");
        Shadows.shadowOf(activity).clickMenuItem(R.id.insertTable);
        ViewGroup sizes = (ViewGroup) EditorOpenTest.inPopup(R.id.tableLayout);
        ((ViewGroup) sizes.getChildAt(1)).getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // 2 x 3
        EditorOpenTest.inPopup(R.id.tabTheme).performClick();
        EditorOpenTest.inPopup(R.id.tableThemeFrg).findViewById(2).performClick(); // the third theme
        EditorOpenTest.inPopup(R.id.insertTable).performClick();
        assertEquals("tblthme63", DocUtil.getFormatAt(content().indexOf('\u0010')).optString("theme"));
        TableElement shown = null;
        for (View v : EditorUtil.getAllChildren(EditorActivity.getEditorContainerView())) if (v instanceof TableElement) shown = (TableElement) v;
        assertEquals(3, ((ViewGroup) shown.getChildAt(0)).getChildCount());
        assertEquals(3, ((ViewGroup) shown.getChildAt(1)).getChildCount());
        assertTrue(shown.getChildAt(2) instanceof TableEndElement); // two rows of three cells, then the table's end
        View firstCell = ((ViewGroup) shown.getChildAt(0)).getChildAt(0);
        DocsTestSupport.await(() -> AndroidGlobalVariables.getCurrentEditText().getParent() == firstCell); // a second later it takes the caret
    }

    @Test
    public void commentMenuAddsACommentSection() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("commenter", "Hello writer\n");
        AndroidGlobalVariables.getCurrentEditText().setSelection(1, 7);
        Shadows.shadowOf(activity).clickMenuItem(R.id.addCommentPopup);
        ((EditText) EditorOpenTest.inPopup(R.id.commenttext)).setText("Check this");
        EditorOpenTest.inPopup(R.id.insertcomment).performClick();
        assertTrue(content().contains("\u0003Check this\n"));

        AndroidGlobalVariables.getCurrentEditText().setSelection(8, 10); // a comment with an apostrophe
        Shadows.shadowOf(activity).clickMenuItem(R.id.addCommentPopup);
        ((EditText) EditorOpenTest.inPopup(R.id.commenttext)).setText("Don't cut this");
        EditorOpenTest.inPopup(R.id.insertcomment).performClick();
        assertTrue(content().contains("\u0003Don't cut this\n"));
    }
}
