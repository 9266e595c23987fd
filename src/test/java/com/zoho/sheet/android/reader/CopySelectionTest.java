/*
 * Opens a CSV from the list, taps the grid, copies through the context menu and reads the
 * clipboard text back.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zoho.docs.DocsTestSupport;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Copy: a tap on a cell of the reader screen opens the context menu, whose copy (760) puts the cell on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class CopySelectionTest {

    @Test
    public void copyFromTheContextMenuPutsTheCellOnTheClipboard() throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        View grid = reader.findViewById(R.id.grid_view_layout);
        // The tap lands at (80, 50) in the grid's pixels, which selects a cell and opens the
        // context menu.
        SheetServerSupport.tap(grid, 80, 50);
        DocsTestSupport.click(reader, reader.getString(R.string.copy_label));
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip may be set after the click returns, so the test waits for it.
        DocsTestSupport.await(clipboard::hasPrimaryClip);
        // The copied text is the cell value followed by a tab and a newline.
        assertEquals("Pens\t\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
