package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zoho.sheet.android.reader.feature.ole.customview.OleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** An XLSX's chart, opened from the list, gets its view over its cells, loads the chart page and, once the page is ready, gets the file's series under their titles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChartViewTest.RecordingWebView.class)
public class ChartViewTest {

    /** Keeps every URL a WebView is asked to load. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    @Test
    public void chartOfTheFileLoadsIntoTheChartPage() throws Exception {
        ReaderActivity reader = SheetServerSupport.openFromList("Sales.xlsx", XlsxFile.chart());
        OleView[] view = new OleView[1];
        SheetServerSupport.await(() -> (view[0] = SheetServerSupport.oleView(reader.getWindow().getDecorView())) != null);
        assertTrue(view[0].isChart());
        assertEquals(1, view[0].getChartData().getStartRow()); // over D2
        assertEquals(3, view[0].getChartData().getStartCol());
        SheetServerSupport.await(() -> !RecordingWebView.loaded.isEmpty());
        assertEquals("file:///" + reader.getFilesDir() + "/Chart.html", RecordingWebView.loaded.get(0));

        // The page's script says it is ready, through the interface the view gave the page.
        WebView page = null;
        for (int i = 0; i < view[0].getChildCount(); i++) {
            page = view[0].getChildAt(i) instanceof WebView ? (WebView) view[0].getChildAt(i) : page;
        }
        ((OleView.ChartInterface) shadowOf(page).getJavascriptInterface("Android")).postMessage("ready");
        ShadowLooper.idleMainLooper();
        assertTrue(view[0].isOleObjectLoaded());
        String load = RecordingWebView.loaded.get(1);
        assertTrue(load, load.startsWith("javascript:ZSChart.Action.LoadChart(1,{") && load.contains("\"type\":\"column\"")
                && load.contains("{\"name\":\"Apples\",\"data\":[5,3,2]}") && load.contains("{\"name\":\"Pears\",\"data\":[4,1,6]}") && load.contains("\"categories\":[\"Jan\",\"Feb\",\"Mar\"]") && load.contains("\"text\":\"Sales\""));
        assertEquals("javascript:ZSChart.Action.Zoom('" + reader.workbook.getActiveSheet().getZoom() + "','1')", RecordingWebView.loaded.get(2));

        // The page the app copies out is packed with the app and takes that call.
        try (InputStream asset = reader.getAssets().open("Chart/ChartView.html")) {
            String html = new String(asset.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("A.LoadChart = function (id, chartOptions, thousand, decimal)"));
        }
    }
}
