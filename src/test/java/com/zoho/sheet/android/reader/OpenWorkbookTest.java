package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.WorkbookImpl;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/** S1: a CSV stored on the server opens in the reader's model through the document-open (cookbook) service. */
@RunWith(RobolectricTestRunner.class)
public class OpenWorkbookTest {

    @Test
    public void storedCsvOpensWithItsSheetAndCells() throws Exception {
        LocalServer server = LocalServer.startForTests();
        String owner = SheetServerSupport.signIn(server, "ann");
        String rid = SheetServerSupport.upload(server, owner, "Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        Context context = RuntimeEnvironment.getApplication();
        Workbook workbook = new WorkbookImpl(new StringBuffer(rid));
        LoadWorkbookWebService service = new LoadWorkbookWebService();
        service.request = new OkHttpRequest(context);
        final LoadWorkbookWebService.LoadWorkbookServiceResult[] result = new LoadWorkbookWebService.LoadWorkbookServiceResult[1];
        service.create(new LoadWorkbookWebService.LoadWorkbookServiceResource() {
            @Override public String getRid() { return rid; }
            @Override public String referrer() { return null; }
            @Override public String documentType() { return "NATIVE"; }
            @Override public Context context() { return context; }
            @Override public Workbook workbook() { return workbook; }
        }).subscribe(new LoadWorkbookWebService.LoadWorkbookSubscription() {
            @Override public void onComplete(LoadWorkbookWebService.LoadWorkbookServiceResult serviceResult) {
                result[0] = serviceResult;
            }
        });
        SheetServerSupport.await(() -> result[0] != null);

        assertEquals(200, result[0].getResultCode());
        assertEquals("Budget", workbook.getWorkbookName());
        Sheet sheet = workbook.getActiveSheet();
        assertEquals("Budget", sheet.getName());
        assertEquals("Ink, blue", sheet.getCellContent(3, 0).getDisplayValue());
        assertEquals("1.5", sheet.getCellContent(1, 2).getActualValue());
    }
}
