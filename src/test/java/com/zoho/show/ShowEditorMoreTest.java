/*
 * Drives more of the tablet editor through ShowMainActivityTest's statics. openEditor and
 * pageReady bring the editor to its ready state, tap and touch act as the user, page() plays the
 * page's replies, and call() reads the last javascript URL the editor loaded into its web view.
 * Each test first feeds the page data it needs, then works a toolbar button or dialog and checks
 * the resulting call and which dialogs are showing.
 */
package com.zoho.show;

import static com.zoho.show.ShowMainActivityTest.call;
import static com.zoho.show.ShowMainActivityTest.openEditor;
import static com.zoho.show.ShowMainActivityTest.page;
import static com.zoho.show.ShowMainActivityTest.pageReady;
import static com.zoho.show.ShowMainActivityTest.tap;
import static com.zoho.show.ShowMainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor's text alignment, new slide, miscellaneous menu (help, feedback, slide notes) and transition words, on the
 * tablet of ShowMainActivityTest, with the page's part played as it plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w600dp-h600dp", shadows = {ShowMainActivityTest.FrameworkTabHost.class, ShowMainActivityTest.FrameworkTabSpec.class})
public class ShowEditorMoreTest {

    @After
    public void closeTheEditor() {
        // The editor controller is a static field of ShowMainActivityTest that openEditor sets, so
        // a fresh instance can tear it down.
        new ShowMainActivityTest().closeTheEditor();
    }

    @Test
    public void theTextTabsAlignmentButtonsAlignTheTextAndTheShape() throws Exception {
        ShowMainActivity editor = openEditor("aligner");
        pageReady();
        ShowMainActivityTest.shapeSelected();
        tap(editor.findViewById(R.id.formatBut));
        TabHost formatTabs = editor.formatNewView.findViewById(R.id.formattabhost);
        tap(formatTabs.getTabWidget().getChildTabViewAt(1)); // its text tab

        View center = editor.formatNewView.findViewById(R.id.textAlignMiddle);
        tap(center);
        assertTrue(call(), call().startsWith("javascript:$.ShowAPI.setProp('{\"type\":\"align\",\"value\":\"CENTER\",\"propType\":\"Text\""));
        assertTrue(center.isSelected());
        assertTrue("its twin on the arrange tab", editor.formatNewView.findViewWithTag("alignCenter_dup").isSelected());

        // Vertical alignment is sent with propType Shape, while the horizontal alignment above
        // went as Text.
        tap(editor.formatNewView.findViewById(R.id.textVAlignBottom));
        assertTrue(call(), call().startsWith("javascript:$.ShowAPI.setProp('{\"type\":\"verticalAlign\",\"value\":\"BOTTOM\",\"propType\":\"Shape\""));
    }

    @Test
    public void theNewSlideButtonAddsASlideOfThePickedLayout() throws Exception {
        ShowMainActivity editor = openEditor("adder");
        pageReady();
        // Two layouts arrive here, layout1 and layout2, and the popup's grid gets one item per
        // layout.
        page().onDocumentReady("{\"slideNotesMap\":{},\"layoutArr\":[{\"slide\":{\"data\":{\"id\":\"layout1\"}},\"mergedShapesArr\":[]},"
                + "{\"slide\":{\"data\":{\"id\":\"layout2\"}},\"mergedShapesArr\":[]}]}");
        tap(editor.findViewById(R.id.showNewSlide));
        PopupWindow layouts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(layouts.isShowing());
        GridView grid = layouts.getContentView().findViewById(R.id.layoutTypes);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 1 is the second layout, so the call names layout2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("javascript:$.ShowAPI.slide.add('layout2')", call());
        assertFalse(layouts.isShowing());
    }

    @Test
    public void theMiscellaneousMenusHelpShowsTheHints() throws Exception {
        ShowMainActivity editor = openEditor("helped");
        pageReady();
        tap(editor.findViewById(R.id.miscellaneous));
        assertTrue(editor.miscDialog.isShowing());
        tap(editor.miscDialog.findViewById(R.id.helpItem));
        // Picking help closes the misc dialog, and the help dialog then becomes the latest dialog.
        assertFalse(editor.miscDialog.isShowing());
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        View hints = help.getWindow().getDecorView();
        assertEquals("Insert shapes, text and pictures", ((TextView) hints.findViewWithTag("help_insert")).getText().toString());
        assertEquals("Help and feedback", ((TextView) hints.findViewWithTag("help_misc")).getText().toString());
    }

    @Test
    public void feedbackFromTheMiscellaneousMenuReachesThePageWithItsRating() throws Exception {
        ShowMainActivity editor = openEditor("critic");
        pageReady();
        tap(editor.findViewById(R.id.miscellaneous));
        // The Feedback item is found by its words, and text() requires those words to match
        // exactly one view.
        tap(text(editor.miscDialog, "Feedback"));
        assertTrue(editor.feedbackDialog.isShowing());
        View form = editor.feedbackDialog.getWindow().getDecorView();
        EditText words = form.findViewWithTag("showfeedback");
        // The field starts with its prompt as real text. After the insert at 0, the whole text
        // reads only the typed words.
        assertEquals("Write your feedback", words.getText().toString());
        words.getText().insert(0, "Works well"); // typed where the caret is held, before the hint
        assertEquals("Works well", words.getText().toString());
        // Star tags count from 0, so tag 3 sends a rating of 4.
        tap(form.findViewWithTag("3")); // the fourth star
        tap(form.findViewWithTag("feedbackSend"));
        // The feedback is form-encoded inside the call: spaces become + and the colon becomes %3A.
        assertTrue(call(), call().startsWith("javascript:$.ShowAPI.sendFeedback('{\"subject\":\"Android Feedback\",\"feedback\":\"User+feedback+%3A+Works+well\",\"userRating\":\"4\""));
        assertFalse(editor.feedbackDialog.isShowing());
    }

    @Test
    public void slideNotesFromTheMiscellaneousMenuReachThePage() throws Exception {
        ShowMainActivity editor = openEditor("noter");
        pageReady();
        page().onDocumentReady("{\"slideNotesMap\":{},\"layoutArr\":[]}");
        tap(editor.findViewById(R.id.miscellaneous));
        tap(text(editor.miscDialog, "Slide notes"));
        assertTrue(editor.notesDialog.isShowing());
        // While the notes dialog shows, the notes toolbar stands in the editor, and saving brings
        // the main toolbar back, as checked below.
        assertTrue(editor.findViewById(R.id.notesToolbar).isShown());
        EditText notes = editor.notesDialog.findViewById(R.id.notesText);
        notes.append("Speak slowly");
        // The toolbar view tagged notes sends the dialog's text and closes the dialog.
        tap(editor.findViewById(R.id.notesToolbar).findViewWithTag("notes"));
        assertEquals("javascript:$.ShowAPI.slide.updateSlideNotes(\"Speak slowly\")", call());
        assertFalse(editor.notesDialog.isShowing());
        assertTrue(editor.findViewById(R.id.showToolBar).isShown());
    }

    @Test
    public void theTransitionDialogNamesNoTransitionNone() throws Exception {
        ShowMainActivity editor = openEditor("mover");
        pageReady();
        tap(editor.findViewById(R.id.animationBut));
        touch(((ViewGroup) editor.findViewById(R.id.show_thumbsLayout)).getChildAt(0));
        assertTrue(ShowMainActivity.transitionDialog.isShowing());
        Spinner types = ShowMainActivity.transitionDialog.findViewById(R.id.transtypespinner);
        // pageReady set the first slide's transition type to NONE, which the type spinner shows as
        // None.
        assertEquals("None", ((TextView) types.getSelectedView()).getText().toString());
        // The page's answer for a slide whose transition pushes up.
        page().updateTransitionData("{\"transition\":{\"anim\":{\"type\":\"PUSH\",\"push\":\"UP\"}}}");
        // The idle lets any posted updates to the spinners run before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner effects = ShowMainActivity.transitionDialog.findViewById(R.id.transeffectsspinner);
        assertEquals("Push", ((TextView) types.getSelectedView()).getText().toString());
        assertEquals("Up", ((TextView) effects.getSelectedView()).getText().toString());
    }

    /** The view in the dialog that shows the words. */
    private static View text(Dialog dialog, String words) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects the views whose text contains the
        // words, ignoring case. The assertion fails unless exactly one view matches, so an
        // ambiguous label stops the test here.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(words, 1, found.size());
        return found.get(0);
    }
}
