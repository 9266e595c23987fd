package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.type.ole.SheetImageImpl;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.Quadrant;
import com.zoho.sheet.android.reader.feature.ole.customview.OleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/** S5: an image over the open sheet's cells loads through Graphite, with the user's OAuth header, into its view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTest {

    @Test
    public void imageOverTheCellsLoads() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Workbook workbook = SheetServerSupport.openCsv(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OlePresenterModel model = new OlePresenterModel();
        model.workbook = workbook;
        Quadrant quadrant = new Quadrant(activity, 0);
        quadrant.viewModel = model;
        quadrant.resourceId = new StringBuffer(workbook.getResourceId());
        quadrant.gridViewLayout = new GridViewLayout(activity);
        quadrant.gridMetaData = new GridMetaDataImpl();
        activity.setContentView(quadrant.getView());
        SheetImageImpl image = new SheetImageImpl();
        image.setName("Logo");
        image.setUrl("https://contacts." + server.baseDomain() + "/file/download?ID=7");
        image.setWidth(40);
        image.setHeight(40);

        OleView view = quadrant.addImage(image);
        SheetServerSupport.await(view::isLoaded_2);

        // Asked for up to twice its 40 points, the server's 64 px square is kept whole, in the colour it drew.
        Bitmap bitmap = image.getImageResource();
        assertEquals(64, bitmap.getWidth());
        assertEquals(0xFF000000 | 0x404040 | ("7".hashCode() & 0x7F7F7F), bitmap.getPixel(10, 10));
        assertSame(bitmap, view.getImageView().getBitmap());
    }
}
