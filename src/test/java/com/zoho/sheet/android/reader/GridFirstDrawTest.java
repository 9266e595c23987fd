package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The reader's first screen of a long CSV opened from the list: each row drawn beside its own header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridFirstDrawTest {

    /** Column A is blank in the rows r with r % 7 of 2 or 5 (0-based), so rows drawn out of place show. */
    private static boolean named(int row) {
        return row % 7 != 2 && row % 7 != 5;
    }

    private static byte[] parts() {
        StringBuilder csv = new StringBuilder("Part,Qty,Price,Stock\n");
        for (int row = 1; row < 323; row++) {
            csv.append(named(row) ? "Part" + row : "").append(',').append(row).append(',').append(row * 2).append(",25\n");
        }
        return csv.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void firstScreenDrawsEachRowBesideItsHeader() throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Parts.csv", parts());
        GridViewLayout grid = reader.findViewById(R.id.grid_view_layout);
        List<Integer> wrong = new ArrayList<>();
        for (int tries = 0; tries < 100 && (tries == 0 || !wrong.isEmpty()); tries++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50); // the tiles are drawn on worker threads
            wrong = wrongRows(reader.workbook.getActiveSheet(), grid);
        }
        assertEquals("rows whose column A shows another row", List.of(), wrong);
    }

    /** Row headers 1 and 2 show on the first screen: mostly the header's own light colour, their numbers aside. */
    @Test
    public void firstScreenShowsRowHeadersOneAndTwo() throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Parts.csv", parts());
        GridViewLayout grid = reader.findViewById(R.id.grid_view_layout);
        Sheet sheet = reader.workbook.getActiveSheet();
        Bitmap shown = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(shown));
        float top = grid.getHeight() - grid.getGridHeight();
        float bottom = top + sheet.getRowTop(2) * grid.getResources().getDisplayMetrics().density * sheet.getZoom();
        int dark = 0;
        int all = 0;
        for (int x = 0; x < grid.getRowHeaderWidth(); x++) {
            for (int y = (int) top; y < bottom; y++, all++) {
                int c = shown.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 400) dark++;
            }
        }
        assertTrue(dark + " of " + all + " pixels dark", all > 0 && dark < all / 4);
    }

    /** The rows in view whose column A shows text where the sheet has none, or none where it has some. */
    private static List<Integer> wrongRows(Sheet sheet, GridViewLayout grid) {
        Bitmap shown = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(shown));
        float scale = grid.getResources().getDisplayMetrics().density * sheet.getZoom();
        float left = grid.getRowHeaderWidth() + sheet.getColumnLeft(0) * scale;
        float top = grid.getHeight() - grid.getGridHeight();
        List<Integer> wrong = new ArrayList<>();
        for (int row = 0; top + (sheet.getRowTop(row) + sheet.getRowHeight(row)) * scale < grid.getHeight(); row++) {
            int dark = 0;
            for (int x = (int) left + 3; x < left + sheet.getColumnWidth(0) * scale - 3; x++) {
                for (int y = (int) (top + sheet.getRowTop(row) * scale) + 3; y < top + (sheet.getRowTop(row) + sheet.getRowHeight(row)) * scale - 3; y++) {
                    int c = shown.getPixel(x, y);
                    if (Color.red(c) + Color.green(c) + Color.blue(c) < 250) dark++;
                }
            }
            if ((dark > 5) != (row == 0 || named(row))) wrong.add(row + 1);
        }
        return wrong;
    }
}
