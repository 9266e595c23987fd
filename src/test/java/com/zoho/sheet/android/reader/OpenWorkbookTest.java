/*
 * Drives the document-open service directly, with no screen. A user is signed in on a fresh local
 * server and the CSV is uploaded as their file. A WorkbookImpl keyed by its resource id is then
 * filled by SheetServerSupport.open, which idles the main looper until the service calls back.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;


import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.WorkbookImpl;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/** A CSV stored on the server opens in the reader's model through the document-open (cookbook) service. */
@RunWith(RobolectricTestRunner.class)
public class OpenWorkbookTest {

    @Test
    public void storedCsvOpensWithItsSheetAndCells() throws Exception {
        LocalServer server = LocalServer.startForTests();
        String owner = SheetServerSupport.signIn(server, "ann");
        String rid = SheetServerSupport.upload(server, owner, "Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        Workbook workbook = new WorkbookImpl(new StringBuffer(rid));
        // open returns only once the subscription's onComplete has fired, and fails with "timed
        // out" after 20 seconds.
        LoadWorkbookWebService.LoadWorkbookServiceResult result = SheetServerSupport.open(workbook, rid);

        assertEquals(200, result.getResultCode());
        // The workbook and its sheet are named after the file without its ".csv" extension.
        assertEquals("Budget", workbook.getWorkbookName());
        Sheet sheet = workbook.getActiveSheet();
        assertEquals("Budget", sheet.getName());
        // getCellContent takes row then column, from 0. Row 3, column 0 is the quoted "Ink, blue",
        // whose comma stays inside the value. Row 1, column 2 is the price of Pens.
        assertEquals("Ink, blue", sheet.getCellContent(3, 0).getDisplayValue());
        assertEquals("1.5", sheet.getCellContent(1, 2).getActualValue());
    }
}
