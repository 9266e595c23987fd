package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.service.web.print.PrintFileWebService;
import com.zoho.sheet.android.utils.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

/** S4: print downloads the open document's PDF export (mexport, 270) into the print folder. */
@RunWith(RobolectricTestRunner.class)
public class PrintDownloadTest {

    @Test
    public void printDownloadsThePdfExport() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Workbook workbook = SheetServerSupport.openCsv(server);
        Context context = RuntimeEnvironment.getApplication();
        String url = NetworkUtil.getExportUrl(context, workbook.getResourceId(), "pdf").toString();
        final PrintFileWebService.PrintFileWebServiceResult[] done = new PrintFileWebService.PrintFileWebServiceResult[1];
        new PrintFileWebService().create(new PrintFileWebService.PrintFileWebServiceResource() {
            @Override public String getUrl() { return url; }
            @Override public Context getContext() { return context; }
            @Override public String getWorkbookName() { return "Budget.pdf"; }
        }).subscribe(new PrintFileWebService.PrintFileWebServiceSubscription() {
            @Override public void onComplete(PrintFileWebService.PrintFileWebServiceResult serviceResult) {
                done[0] = serviceResult;
            }
        });
        SheetServerSupport.await(() -> done[0] != null);

        assertTrue(done[0].isSucess());
        byte[] pdf = Files.readAllBytes(new File(context.getFilesDir(), "PrintFiles/Budget.pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("(Ink, blue  2  4.25) Tj"));
    }
}
