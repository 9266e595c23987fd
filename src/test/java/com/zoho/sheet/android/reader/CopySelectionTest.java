package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

/** S2 copy: the context menu's copy (760) of a selection gives its HTML table, and the plain text beside it. */
@RunWith(RobolectricTestRunner.class)
public class CopySelectionTest {

    @Test
    public void copyGivesTheSelectionAsHtmlAndText() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Workbook workbook = SheetServerSupport.openCsv(server);
        Context context = RuntimeEnvironment.getApplication();
        ActiveInfo activeInfo = workbook.getActiveSheet().getActiveInfo();
        activeInfo.setActiveCellRange(new RangeImpl<>(1, 0, 1, 0), 1, 0);
        activeInfo.clearRanges();
        activeInfo.addSelection(new RangeImpl<>(1, 0, 2, 1), 1, "");
        CopyTask copyTask = new CopyTask();
        copyTask.copyWebService = new CopyWebService();
        copyTask.copyWebService.context = context;
        copyTask.copyWebService.request = new OkHttpRequest(context);
        copyTask.copyWebService.requestParameters = SheetServerSupport.parameters(workbook);
        ContextMenuViewModel viewModel = new ContextMenuViewModel();
        viewModel.workbook = workbook;
        viewModel.copyTask = copyTask;
        viewModel.initObservers();

        viewModel.copy(760);
        SheetServerSupport.await(() -> copyTask.getTaskStatus() == 1);
        String html = new JSONObject(copyTask.getResult().getResponse()).getJSONObject("68").getString("81");
        assertEquals("<table><tr><td>Pens</td><td>5</td></tr><tr><td>Pads</td><td>3</td></tr></table>", html);
        assertEquals("Pens\t5\t\nPads\t3\t\n", viewModel.getPlainText());
    }
}
