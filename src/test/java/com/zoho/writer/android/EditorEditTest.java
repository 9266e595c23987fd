package com.zoho.writer.android;

import static org.junit.Assert.assertEquals;

import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.util.AndroidGlobalVariables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W2: typing goes through the text watcher into the model, and the toolbar formats a selection. */
@RunWith(RobolectricTestRunner.class)
public class EditorEditTest {

    @Test
    public void typedTextEntersTheModelAndBoldFormatsTheSelection() throws Exception {
        EditorActivity activity = EditorOpenTest.open(EditorOpenTest.DOC);
        // The first edit text starts at document index 1, so phantom index 5 is document index 6.
        EditorActivity.getPhantomEditText().getText().insert(5, "Hi ");
        assertEquals("Hello Hi writer\n", DocUtil.getContentString().toString());

        AndroidGlobalVariables.setCursorStart(6);
        AndroidGlobalVariables.setCursorend(8);
        activity.findViewById(com.zoho.writer.R.id.btnBold).performClick();
        assertEquals("bold", DocUtil.getFormatAt(6).optString("fw"));

        AndroidGlobalVariables.setCursorStart(0);
        AndroidGlobalVariables.setCursorend(0);
        activity.findViewById(com.zoho.writer.R.id.btnUndo).performClick();
        assertEquals("", DocUtil.getTextStyle(6).optString("fw"));
    }
}
