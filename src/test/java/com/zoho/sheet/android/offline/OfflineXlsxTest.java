package com.zoho.sheet.android.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.sheet.android.integration.SheetReaderOffline;
import com.zoho.sheet.android.offline.feature.docimport.OfflineImportActivity;
import com.zoho.sheet.android.reader.XlsxFile;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A local XLSX opened through SheetReaderOffline shows its cells, styled, and a tab for each sheet. */
@RunWith(RobolectricTestRunner.class)
public class OfflineXlsxTest {

    /** The import screen that open went through. */
    static OfflineImportActivity importScreen;

    /** Opens file through SheetReaderOffline and waits for its sheet tabs. */
    static OfflineReaderActivity open(File file) throws Exception {
        return shown(start(file));
    }

    /**
     * The reader screen that the import screen starts for file, opened by SheetReaderOffline.openFilePath; the import
     * screen is started with the file's name as a caller may name it (document_name).
     */
    static OfflineReaderActivity start(File file) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SheetReaderOffline.INSTANCE.openFilePath(caller, file.getPath(), false);
        OfflineImportActivity importActivity = importScreen = Robolectric.buildActivity(OfflineImportActivity.class,
                shadowOf(caller).getNextStartedActivity().putExtra("document_name", file.getName())).setup().get();
        importActivity.onRequestPermissionsResult(200, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent readerIntent = shadowOf(importActivity).getNextStartedActivity();
        return Robolectric.buildActivity(OfflineReaderActivity.class, readerIntent).setup().get();
    }

    /** The reader once it shows its sheet tabs (or after 10 seconds). */
    static OfflineReaderActivity shown(OfflineReaderActivity reader) throws Exception {
        RecyclerView tabs = reader.findViewById(R.id.rv_sheet_tabs);
        for (int i = 0; i < 400 && (tabs.getAdapter() == null || tabs.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return reader;
    }

    @Test
    public void xlsxAfterCsvShowsItsOwnCellsAndBothSheetTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File csv = new File(app.getFilesDir(), "Budget.csv");
        Files.write(csv.toPath(), "Item,Qty\nInk,2\n".getBytes(StandardCharsets.UTF_8));
        File xlsx = new File(app.getFilesDir(), "Stock.xlsx");
        Files.write(xlsx.toPath(), XlsxFile.twoSheets());
        open(csv).finish();

        OfflineReaderActivity reader = open(xlsx);
        RecyclerView tabs = reader.findViewById(R.id.rv_sheet_tabs);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("Pens", reader.workbook.getActiveSheet().getCellContent(1, 0).getDisplayValue());
        assertNotNull(reader.workbook.getCellStyle("m0"));
    }
}
