/*
 * Exercises GridViewLayout with the in-memory TestSheet: drawing cell text into a content bitmap,
 * drawing cells and headers through its tiles, scrolling against frozen rows, and GridRangeImpl's
 * subset and equality rules. Tests that touch the grid adjust the fresh sheet from setUp and call
 * show so the grid is laid out before any check. Pixel sizes come from the sheet's unscaled values
 * times the display density, and painted text is found by counting dark pixels in a box.
 */
package com.zoho.grid.android.zgridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.zoho.grid.android.zgridview.data.range.GridRangeImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridViewLayoutTest {
    private Activity activity;
    private GridViewLayout grid;
    private TestSheet sheet;
    private float density;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Density converts the sheet's sizes to pixels; e.g. a 60-wide column at density 2 is 120
        // px.
        density = activity.getResources().getDisplayMetrics().density;
        grid = new GridViewLayout(activity);
        sheet = new TestSheet();
    }

    /** Puts the grid in the activity's window, which lays it out at the screen's size. */
    private void show() {
        grid.setData(sheet, null);
        activity.setContentView(grid);
        // Idling the main looper runs the layout pass, so the grid has its size and viewport
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pixels in the box that are darker than the light placeholder colours. */
    private static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        return pixelsDarkerThan(bitmap, 200, left, top, right, bottom);
    }

    /**
     * Counts pixels in the box whose red+green+blue sum is below rgbSum and that are not fully
     * transparent; e.g. black sums to 0 and counts, white sums to 765 and does not. The box is
     * clipped to the bitmap, so bounds past its edges are just cut off.
     */
    private static int pixelsDarkerThan(Bitmap bitmap, int rgbSum, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = Math.max(0, left); x < Math.min(bitmap.getWidth(), right); x++) {
            for (int y = Math.max(0, top); y < Math.min(bitmap.getHeight(), bottom); y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < rgbSum && Color.alpha(c) > 0) count++;
            }
        }
        return count;
    }

    @Test
    public void contentBitmapDrawsTheCellTextOfTheSheet() {
        sheet.text(0, 0, "Hello");
        show();
        // The bitmap covers two rows and two columns, as the size checks show; Hello sits in the
        // top-left cell and the bottom-right cell must stay empty.
        Bitmap bitmap = grid.getContentBitmap(0, 1, 0, 1);
        int cellW = (int) (TestSheet.COL_WIDTH * density);
        int cellH = (int) (TestSheet.ROW_HEIGHT * density);
        assertEquals(2 * cellW, bitmap.getWidth());
        assertEquals(2 * cellH, bitmap.getHeight());
        assertTrue(darkPixels(bitmap, 0, 0, cellW, cellH) > 10);
        assertEquals(0, darkPixels(bitmap, cellW, cellH, 2 * cellW, 2 * cellH));
    }

    @Test
    public void gridViewDrawsCellsAndHeadersThroughItsTiles() throws InterruptedException {
        sheet.text(1, 1, "Total");
        show();
        // Header sizes match TestSheet's 40 and 30, scaled to pixels.
        int rowHeader = (int) (40 * density);
        int colHeader = (int) (30 * density);
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        // Cell (1, 1) starts one column and one row past the headers.
        int cellLeft = rowHeader + (int) (TestSheet.COL_WIDTH * density);
        int cellTop = colHeader + (int) (TestSheet.ROW_HEIGHT * density);
        int cellRight = cellLeft + (int) (TestSheet.COL_WIDTH * density);
        int cellBottom = cellTop + (int) (TestSheet.ROW_HEIGHT * density);
        // The tiles are computed on worker threads and handed back on the main looper.
        for (int i = 0; i < 100 && darkPixels(bitmap, cellLeft, cellTop, cellRight, cellBottom) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            bitmap.eraseColor(Color.WHITE);
            grid.draw(new Canvas(bitmap));
        }
        assertTrue(darkPixels(bitmap, cellLeft, cellTop, cellRight, cellBottom) > 10);
        // Column header "B" (dark text on the light header) over the cell, and an empty cell below it.
        assertTrue(pixelsDarkerThan(bitmap, 450, cellLeft, 0, cellRight, colHeader) > 0);
        // The cell in the next row, inset 2 px from its top and bottom edges, must stay empty.
        assertEquals(0, darkPixels(bitmap, cellLeft, cellBottom + 2, cellRight, cellBottom + (int) (TestSheet.ROW_HEIGHT * density) - 2));
    }

    @Test
    public void scrollingMovesTheViewportAndStopsAtTheFrozenRows() {
        sheet.freezeRows = 2;
        show();
        // With two frozen rows the scrollable part starts at row 2.
        assertEquals(2, grid.getViewportBoundaries().getStartRow());
        // Scrolling ten row heights moves the start row from 2 to 12.
        grid.scrollSheet(300, 300, 0, 10 * TestSheet.ROW_HEIGHT * density);
        assertEquals(12, grid.getViewportBoundaries().getStartRow());
        // Scrolling far past the top stops at the frozen rows: the vertical scroll ends at 2 * 20
        // = 40, in sheet units rather than pixels, and the start row is back at 2.
        grid.scrollSheet(300, 300, 0, -100 * TestSheet.ROW_HEIGHT * density);
        assertEquals(2 * TestSheet.ROW_HEIGHT, grid.getViewportBoundaries().getVerticalScroll(), 0.01f);
        assertEquals(2, grid.getViewportBoundaries().getStartRow());
    }

    @Test
    public void rangeSubsetAndEqualityFollowTheBounds() {
        GridRangeImpl<Object> outer = new GridRangeImpl<>(0, 0, 10, 5);
        assertTrue(outer.isSubset(new GridRangeImpl<>(2, 1, 10, 5)));
        // Raising the third bound from 10 to 11 puts the range outside outer.
        assertFalse(outer.isSubset(new GridRangeImpl<>(2, 1, 11, 5)));
        assertEquals(new GridRangeImpl<>(1, 2, 3, 4), new GridRangeImpl<>(1, 2, 3, 4));
        assertEquals(2, new GridRangeImpl<>(1, 2, 3, 4).getRowSpan());
    }
}
