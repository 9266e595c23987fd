package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent;
import com.zoho.sheet.android.integration.SheetReader;
import com.zoho.sheet.android.reader.feature.ole.customview.OleView;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import localserver.LocalServer;

/** An XLSX stored on the server, opened in the reader screen: what its cells and drawing bring. */
@RunWith(RobolectricTestRunner.class)
public class ReaderXlsxTest {

    private static ReaderActivity open() throws Exception {
        LocalServer server = LocalServer.startForTests();
        String owner = SheetServerSupport.signIn(server, "ann");
        String rid = SheetServerSupport.upload(server, owner, "Budget.xlsx", XlsxFile.twoSheets());
        SheetReader.INSTANCE.setForceLaunchLib(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SheetReader.INSTANCE.openDocument(host, rid, "NATIVE", "ROOT", owner);
        Intent started = shadowOf(host).getNextStartedActivity();
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started).setup().get();
        RecyclerView tabs = reader.findViewById(R.id.rv_sheet_tabs);
        SheetServerSupport.await(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 0 && tabs.getChildCount() > 0);
        return reader;
    }

    /** S2: a cell's hyperlink and its comment reach the reader as the cell's link and note. */
    @Test
    public void cellsCarryTheirLinkAndNote() throws Exception {
        ReaderActivity reader = open();
        CellContent linked = reader.workbook.getActiveSheet().getCellContent(1, 0);
        CellContent noted = reader.workbook.getActiveSheet().getCellContent(1, 1);
        assertEquals("https://example.org/pens", linked.getHyperLink());
        assertEquals("Check the price", URLDecoder.decode(noted.getNote(), "UTF-8"));
        assertEquals("=SUM(B2:B2)", reader.workbook.getActiveSheet().getCellContent(2, 1).getFormulaValue());
    }

    /** S5: the PNG over E1:F5 of the file comes in the sheet's meta and gets its view over the cells (its pixels do not load yet). */
    @Test
    public void pictureGetsItsViewOverTheCells() throws Exception {
        ReaderActivity reader = open();
        SheetServerSupport.await(() -> !reader.workbook.getActiveSheet().getImages().isEmpty());
        SheetServerSupport.await(() -> find(reader.getWindow().getDecorView()) != null); // its view is laid over the cells after the meta comes
    }

    private static OleView find(View view) {
        if (view instanceof OleView) {
            return (OleView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            OleView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
