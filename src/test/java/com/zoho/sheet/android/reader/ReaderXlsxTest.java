package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent;
import com.zoho.sheet.android.reader.feature.ole.customview.OleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

/** An XLSX stored on the server, opened from its row in the main list in the reader screen: what its cells and drawing bring. */
@RunWith(RobolectricTestRunner.class)
public class ReaderXlsxTest {

    private static ReaderActivity open() throws Exception {
        return SheetServerSupport.openFromList("Budget.xlsx", XlsxFile.twoSheets());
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
        assertNotNull(find(reader.getWindow().getDecorView()));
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
