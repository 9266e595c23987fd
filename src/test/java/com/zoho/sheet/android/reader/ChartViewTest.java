package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartDataImpl;
import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.Quadrant;
import com.zoho.sheet.android.reader.feature.ole.customview.OleView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

import localserver.LocalServer;

/** S5: a chart of the open sheet loads the chart page, and once the page is ready it gets the chart's options. */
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
    public void chartLoadsIntoTheChartPage() throws Exception {
        Workbook workbook = SheetServerSupport.openCsv(LocalServer.startForTests());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OlePresenterModel model = new OlePresenterModel();
        model.workbook = workbook;
        ChartDataImpl chart = new ChartDataImpl();
        chart.setChartId("7");
        chart.setChartData(new JSONObject("{\"chart\":{\"type\":\"column\"},\"series\":[{\"data\":[5,3,2]}],"
                + "\"lang\":{\"thousandsSep\":\" \",\"decimalPoint\":\",\"}}"));
        chart.setWidth(200);
        chart.setHeight(120);
        Quadrant quadrant = new Quadrant(activity, 0);
        quadrant.viewModel = model;
        quadrant.resourceId = new StringBuffer(workbook.getResourceId());
        quadrant.gridViewLayout = new GridViewLayout(activity);
        quadrant.gridMetaData = new GridMetaDataImpl();
        activity.setContentView(quadrant.getView());

        quadrant.addChart(chart);
        OleView view = quadrant.getVisibleviews().get(0);
        assertEquals("file:///" + activity.getFilesDir() + "/Chart.html", RecordingWebView.loaded.get(0));

        // The page's script says it is ready.
        view.new ChartInterface(activity).postMessage("ready");
        ShadowLooper.idleMainLooper();
        assertTrue(view.isLoaded_2());
        assertTrue(RecordingWebView.loaded.get(1).startsWith("javascript:ZSChart.Action.LoadChart(7,{"));
        assertTrue(RecordingWebView.loaded.get(1).contains("' ',',',"));
        assertEquals("javascript:ZSChart.Action.Zoom('" + workbook.getActiveSheet().getZoom() + "','7')", RecordingWebView.loaded.get(2));

        // The page the app copies out is packed with the app and takes that call.
        try (InputStream page = activity.getAssets().open("Chart/ChartView.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("A.LoadChart = function (id, chartOptions, thousand, decimal)"));
        }
    }
}
