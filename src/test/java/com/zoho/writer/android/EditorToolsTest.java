/*
 * Exercises the editor's format toolbar and file-menu popup through documents opened with
 * EditorOpenTest, reading results from DocUtil's content string and its per-character format
 * objects, whose keys "fw", "hd" and "ls" carry weight, heading and line spacing. Paragraph
 * attributes are read at the paragraph's newline. The static speech helper and menu popup are
 * reset around each test, because each test leaves its editor open. pick and statistics dig into
 * the latest popup's views to click a row or read its labels.
 */
package com.zoho.writer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.util.AndroidGlobalVariables;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The format toolbar's clear format, headings and line spacing, the file menu's read aloud and statistics, the list popup's and title's art. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    private static String content() throws Exception {
        return DocUtil.getContentString().toString();
    }

    /** The editor's speech and popup are static and tests leave their editors open: closing an editor drops them. */
    @Before
    public void dropTheEditorsSpeech() {
        EditorActivity.ttsUtil = null;
    }

    @After
    public void dropTheEditorsPopup() {
        EditorEventHandler.menupopup = null;
    }

    /** Picks row of the drop-down a toolbar spinner shows. */
    private static void pick(int row) {
        // The application's latest popup window is the spinner's drop-down; its content is
        // descended through first children until the ListView is reached.
        View rows = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(rows instanceof ListView)) rows = ((ViewGroup) rows).getChildAt(0);
        // Running the main looper twice, before and after the click, lets the rows lay out first
        // and the click's posted work finish before any assertion.
        ShadowLooper.idleMainLooper(); // the drop-down lays out its rows
        // row is a zero-based position in the drop-down's list.
        Shadows.shadowOf((ListView) rows).performItemClick(row);
        ShadowLooper.idleMainLooper();
    }

    private static boolean anyBold() throws Exception {
        // Characters with no format yield null and are skipped; the first character whose "fw" is
        // "bold" ends the scan.
        for (int i = 0; i < content().length(); i++) if (DocUtil.getFormatAt(i) != null && "bold".equals(DocUtil.getFormatAt(i).optString("fw"))) return true;
        return false;
    }

    @Test
    public void clearFormatRemovesTheSelectionsBold() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("clearer", "Hello writer\n");
        // Selects offsets 0 to 6, "Hello ", before the bold button is pressed.
        AndroidGlobalVariables.getCurrentEditText().setSelection(0, 6);
        activity.findViewById(R.id.btnBold).performClick();
        assertTrue(anyBold());
        activity.findViewById(R.id.btnClearFormat).performClick();
        // anyBold scans the whole document, so this also proves clear format left no bold
        // elsewhere.
        assertFalse(anyBold());
    }

    @Test
    public void headingsRowBecomesTheParagraphsHeading() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("header", "Hello writer\n");
        activity.findViewById(R.id.btnHeading).performClick();
        pick(2); // Heading 2
        // The newline ends the paragraph and sits at index 12 of "Hello writer\n"; the heading
        // level is kept there as the string "2".
        assertEquals("2", DocUtil.getFormatAt(content().indexOf('\n')).optString("hd"));
    }

    @Test
    public void lineSpacingSetsTheParagraphsSpacing() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("spacer", "Hello writer\n");
        activity.findViewById(R.id.btnLineSpacing).performClick();
        pick(3); // 2.0
        // Line spacing is stored on the same newline, as the string "2.0".
        assertEquals("2.0", DocUtil.getFormatAt(content().indexOf('\n')).optString("ls"));
    }

    @Test
    public void readAloudSpeaksTheDocumentAndStops() throws Exception {
        EditorOpenTest.openFromList("reader", "Hello writer\n");
        EditorActivity.getDocumentTitleView().performClick();
        EditorOpenTest.inPopup(R.id.btnSpeak).performClick();
        assertEquals("Reading…", ((TextView) EditorOpenTest.inPopup(R.id.ttsStatus)).getText().toString());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speech shadow records what was spoken: the whole document text, trailing newline
        // included.
        assertEquals("Hello writer\n", Shadows.shadowOf(speech).getLastSpokenText());
        EditorOpenTest.inPopup(R.id.ttsStop).performClick();
        assertTrue(Shadows.shadowOf(speech).isStopped());
        // Stopping also dismisses the file-menu popup, which the @After method then clears.
        assertFalse(EditorEventHandler.menupopup.isShowing());
    }

    /** The file menu's statistics of a document made with text: each row, what it counts and its count. */
    private static List<String> statistics(String user, String text) throws Exception {
        EditorOpenTest.openFromList(user, text);
        EditorActivity.getDocumentTitleView().performClick();
        EditorOpenTest.inPopup(R.id.btnDocProps).performClick();
        List<String> rows = new ArrayList<>();
        for (int id : new int[] {R.id.wordcount, R.id.charcountwithspace, R.id.charcountwithoutspace, R.id.paracount}) {
            // Each count view's parent row holds its label at child 0 and its count at child 1;
            // the two are joined by one space.
            ViewGroup row = (ViewGroup) EditorOpenTest.inPopup(id).getParent();
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    @Test
    public void statisticsCountTheDocument() throws Exception {
        // "Hello writer\nBye\n" has 3 words; its characters without the newlines number 12 + 3 =
        // 15, and 14 without the one space; its two newlines make 2 paragraphs.
        assertEquals(List.of("Words 3", "Characters (with spaces) 15", "Characters (without spaces) 14", "Paragraphs 2"),
                statistics("counter", "Hello writer\nBye\n"));
    }

    @Test
    public void statisticsOfAnEmptyDocumentCountNoWords() throws Exception {
        // An empty document counts no paragraph at all, not one empty paragraph.
        assertEquals(List.of("Words 0", "Characters (with spaces) 0", "Characters (without spaces) 0", "Paragraphs 0"),
                statistics("emptycounter", ""));
    }

    @Test
    public void listButtonsShowTheirArtAndTheTitleReadsOnTheActionBar() throws Exception {
        EditorActivity activity = EditorOpenTest.openFromList("artist", "Hello writer\n");
        activity.findViewById(R.id.btnOrderList).performClick();
        for (int id : new int[] {R.id.imagenumeric, R.id.imagealpha, R.id.imagealphacap, R.id.imageroman, R.id.imageromancap,
                R.id.imagenone, R.id.imagedisc, R.id.imagecircle, R.id.imagesquare}) {
            // Each of the nine list-style buttons in the popup must have a drawable set.
            assertNotNull(((ImageButton) EditorOpenTest.inPopup(id)).getDrawable());
        }
        TypedValue bar = new TypedValue(); // the dark action bar's colour
        // Resolves the theme's primary colour, following references so that data holds the colour
        // value itself.
        activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, bar, true);
        int background = bar.data;
        int title = EditorActivity.getDocumentTitleView().getCurrentTextColor();
        // Both luminances lie in 0 to 1, so a gap over 0.5 asks for strong contrast between title
        // and bar, such as white 1.0 against black 0.0.
        assertTrue(Math.abs(luminance(title) - luminance(background)) > 0.5);
    }

    private static double luminance(int colour) {
        // Weights 0.299, 0.587 and 0.114 sum to 1, so after dividing by 255 the result runs from 0
        // for black to 1 for white.
        return (0.299 * Color.red(colour) + 0.587 * Color.green(colour) + 0.114 * Color.blue(colour)) / 255;
    }
}
