/*
 * Renders the reader's grid over the workbook that WorkbookResponseParseTest.open parses, and
 * checks the result against that sheet's row and column sizes. setUp wires a GridMetaDataImpl and
 * a SheetMetaDataImpl to the same workbook, hands both to a GridViewLayout and lays the grid out
 * in a bare activity. The first test counts dark pixels in the drawn bitmap. The second turns a
 * tap point into a selected range and checks that the sheet keeps that range as active.
 */
package com.zoho.sheet.android.reader.feature.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.data.WorkbookResponseParseTest;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.selection.type.impl.RangeSelectionImpl;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The reader's grid over a parsed sheet (rows 20, 20, 40, 20, 20 high, columns 100 wide, row 4 merged over columns 0-2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderGridTest {
    private Workbook workbook;
    private GridViewLayout grid;

    @Before
    public void setUp() {
        workbook = WorkbookResponseParseTest.open();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridMetaDataImpl gridMetaData = new GridMetaDataImpl();
        gridMetaData.setWorkbook(workbook);
        gridMetaData.setRid(new StringBuffer("rid1"));
        gridMetaData.setResponseManager(new ResponseManager(new StringBuffer("rid1")));
        gridMetaData.setContext(activity);
        gridMetaData.setHeaderVisible(new HeadersEnabled());
        gridMetaData.setFormulaEditMode(new FormulaEditMode());
        gridMetaData.setDocumentEditingEnabled(new DocumentEditingEnabled());
        gridMetaData.setRangeSelectorMode(new RangeSelectorMode());
        gridMetaData.setDragAndDropMode(new DragAndDropMode());
        SheetMetaDataImpl sheetMetaData = new SheetMetaDataImpl();
        sheetMetaData.setWorkbook(workbook);
        grid = new GridViewLayout(activity);
        // setData receives both metadata objects, so they are filled in first, and the view is
        // attached to the activity only afterwards.
        grid.setData(gridMetaData, sheetMetaData);
        activity.setContentView(grid);
        // Idling the main looper runs the layout and any work posted while the grid was attached,
        // so each test starts from a measured grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the pixels in the half-open box [left, right) by [top, bottom) whose red, green and
     * blue add up to less than 200 and that are not fully transparent. An empty transparent area
     * therefore counts 0, even though its colour channels are zero.
     */
    private static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 200 && Color.alpha(c) > 0) count++;
            }
        }
        return count;
    }

    @Test
    public void gridDrawsTheParsedCellsOfTheActiveSheet() {
        float density = grid.getResources().getDisplayMetrics().density;
        Bitmap bitmap = grid.getContentBitmap(0, 2, 0, 2);
        // Sheet sizes are in dp and scale by density. At density 1, column 0 spans x 0 to 100 and
        // row 1 spans y 20 to 40, and more than 10 dark pixels there mean its text was drawn.
        int colW = (int) (100 * density);
        int rowH = (int) (20 * density);
        // "Pens" in row 1, column 0; row 2 (40 high) holds nothing from column 2 on
        assertTrue(darkPixels(bitmap, 0, rowH, colW, 2 * rowH) > 10);
        // Row 2 starts at y 40, after rows 0 and 1 of 20 each, and ends at 80, which is 4 * rowH.
        // The box stays 2 pixels inside every edge of column 2 (x 200 to 300) and of that row.
        assertEquals(0, darkPixels(bitmap, 2 * colW + 2, 2 * rowH + 2, 3 * colW - 2, 4 * rowH - 2));
    }

    @Test
    public void tapInAMergedCellSelectsTheWholeMerge() {
        Sheet sheet = workbook.getActiveSheet();
        // The tap is given in sheet pixels and is scaled by both the density and the sheet's zoom
        // before it passes through the grid's addHorScroll and addVerScroll.
        float scale = grid.getResources().getDisplayMetrics().density * sheet.getZoom();
        // a tap 150 x 110 sheet pixels into the cells lies in row 4, column 1
        Range<SelectionProps> range = new RangeSelectionImpl(workbook, "s1", 0, false, true).getRange(workbook, sheet,
                grid.getMainSelectionBox(), -1, grid.addHorScroll(150 * scale), grid.addVerScroll(110 * scale), -1, 0, false);
        // Rows run 0 to 20, 20 to 40, 40 to 80, 80 to 100 and 100 to 120, so y 110 falls in row 4,
        // and x 150 falls in column 1 (100 to 200). The merge widens the range to columns 0 to 2.
        assertArrayEquals(new int[]{4, 0, 4, 2}, new int[]{range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()});
        // The very object that getRange returned is also stored as the sheet's active range.
        assertSame(range, sheet.getActiveInfo().getActiveRange());
    }
}
