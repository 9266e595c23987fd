package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;

import com.zoho.docs.DocsTestSupport;
import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Find (254) from the reader screen's find bar on a tablet (the reader takes a device's size once per run), answered
 * by the server from the stored file; the status bar is StatusBarFunctionsTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAndStatusBarTest {

    /** Opens the spreadsheet from the list on a tablet, the find bar from the overflow menu, and types text. */
    private static ReaderActivity find(String text) throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8), "sw600dp-w960dp");
        reader.findViewById(R.id.more_options_touch).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.option_find_and_replace).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((EditText) reader.findViewById(R.id.findEditText)).setText(text);
        return reader;
    }

    @Test
    public void findNextSelectsTheMatchingCell() throws Exception {
        ReaderActivity reader = find("pa");
        reader.findViewById(R.id.findNext).performClick();
        GridViewLayout grid = reader.findViewById(R.id.grid_view_layout);
        DocsTestSupport.await(() -> grid.getMainSelectionBox().getStartRow() == 2); // A3, "Pads"
        assertEquals(0, grid.getMainSelectionBox().getStartCol());
    }

    /** The find settings open in a popup; match case there makes the next find case-sensitive. */
    @Test
    public void matchCaseFromTheFindSettingsFindsNoOtherCase() throws Exception {
        ReaderActivity reader = find("pa");
        reader.findViewById(R.id.findSettings).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, settings.getContentView().findViewById(R.id.popup_dropdown_icon).getVisibility());
        settings.getContentView().findViewById(R.id.option_match_case_toggle).performClick();
        reader.findViewById(R.id.findNext).performClick();
        DocsTestSupport.await(() -> reader.getSupportFragmentManager().findFragmentByTag("cannot_find_search") != null);
        DialogFragment alert = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("cannot_find_search");
        DocsTestSupport.shown(alert.getDialog().getWindow().getDecorView(), "No match found.");
    }
}
