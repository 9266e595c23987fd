package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zoho.docs.DocsTestSupport;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An XLSX stored on the server, opened from its row in the main list in the reader screen: what its cells bring (its picture: ImageLoadTest). */
@RunWith(RobolectricTestRunner.class)
public class ReaderXlsxTest {

    private static ReaderActivity open() throws Exception {
        return SheetServerSupport.openFromList("Budget.xlsx", XlsxFile.twoSheets());
    }

    /** A tap on a linked cell shows its link; on the noted cell, the context menu's "Show note" shows its note. */
    @Test
    public void cellsShowTheirLinkAndNote() throws Exception {
        ReaderActivity reader = open();
        View grid = reader.findViewById(R.id.grid_view_layout);
        SheetServerSupport.tap(grid, 80, 50); // A2
        DocsTestSupport.await(() -> reader.findViewById(R.id.open_link_context_menu).isShown());
        assertEquals("https://example.org/pens", ((TextView) reader.findViewById(R.id.link)).getText().toString());
        SheetServerSupport.tap(grid, 150, 50); // B2
        DocsTestSupport.click(reader, "Show note");
        DocsTestSupport.await(() -> reader.getSupportFragmentManager().findFragmentByTag("VIEW_NOTE") != null);
        DialogFragment note = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("VIEW_NOTE");
        assertEquals("Check the price", ((TextView) note.getDialog().findViewById(R.id.tv_note_content)).getText().toString());
    }
}
