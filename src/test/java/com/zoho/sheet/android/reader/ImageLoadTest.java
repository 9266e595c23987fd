package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.zoho.sheet.android.reader.task.imagepicker.GraphiteUrlTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/** S5: an image loads through Graphite (GraphiteUrlTask), with the user's OAuth header, sampled down to the size asked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadTest {

    @Test
    public void imageLoadsThroughGraphite() throws Exception {
        LocalServer server = LocalServer.startForTests();
        SheetServerSupport.signIn(server, "ann");
        Context context = RuntimeEnvironment.getApplication();
        String url = "https://contacts." + server.baseDomain() + "/file/download?ID=7";
        GraphiteUrlTask task = new GraphiteUrlTask();
        task.prepare(new GraphiteUrlTask.GraphiteTaskData() {
            @Override public boolean doSkipCache() { return false; }
            @Override public Context context() { return context; }
            @Override public String resourceUrl() { return url; }
            @Override public int width() { return 32; }
            @Override public int height() { return 32; }
            @Override public boolean doExecuteOnce() { return true; }
            @Override public int getRow() { return 0; }
            @Override public int getCol() { return 0; }
        }).dispatch();
        SheetServerSupport.await(() -> task.getTaskStatus() == 1);

        // The server's 64x64 square comes back halved for a 32x32 request, in the colour it drew.
        Bitmap bitmap = task.getResult().bitmap;
        assertEquals(32, bitmap.getWidth());
        assertEquals(0xFF000000 | 0x404040 | ("7".hashCode() & 0x7F7F7F), bitmap.getPixel(10, 10));
    }
}
