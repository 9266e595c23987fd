/*
 * Opens Budget.csv from the document list with SheetServerSupport's CSV bytes and taps the
 * reader's grid. It then waits for the quick functions bar and reads the bar's first function
 * through two view tags, its label and its value.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Status bar: a tap on a column header of the reader screen shows the column's functions (155) in the status bar. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarFunctionsTest {

    @Test
    public void tappedColumnShowsItsFunctions() throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        View grid = reader.findViewById(R.id.grid_view_layout);
        View bar = reader.findViewById(R.id.quick_functions_bar);
        SheetServerSupport.tap(grid, 150, 8);
        // The bar's visibility is polled until true instead of being read once right after the
        // tap.
        DocsTestSupport.await(() -> bar.getVisibility() == View.VISIBLE);
        // The tags pair up: view_1 holds the first function's label and view_1_1 holds its value.
        assertEquals("SUM : ", ((TextView) bar.findViewWithTag("view_1")).getText().toString());
        assertEquals("10", ((TextView) bar.findViewWithTag("view_1_1")).getText().toString());
    }
}
