package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.sheet.android.reader.feature.ole.customview.OleView;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The XLSX's picture over E1:F5, opened from the list, loads its pixels from the server once a swipe brings it in view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTest {

    @Test
    public void pictureLoadsWhenSwipedIntoView() throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Budget.xlsx", XlsxFile.twoSheets());
        OleView[] view = new OleView[1];
        SheetServerSupport.await(() -> (view[0] = SheetServerSupport.oleView(reader.getWindow().getDecorView())) != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(view[0].isOleObjectLoaded()); // column E is right of the narrow screen

        // A finger drags the cells 200 dp to the left and lifts.
        View grid = reader.findViewById(R.id.grid_view_layout);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float density = grid.getResources().getDisplayMetrics().density;
        View root = reader.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        float y = at[1] + 300 * density;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 280 * density, y, 0));
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE, at[0] + (280 - 20 * step) * density, y, 0));
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, at[0] + 80 * density, y, 0));
        SheetServerSupport.await(view[0]::isOleObjectLoaded);

        // The file's red 20 x 10 PNG, as the server keeps it.
        Bitmap bitmap = view[0].getImageView().getBitmap();
        assertEquals(20, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertSame(bitmap, view[0].getImageDetails().getImageResource());
    }
}
