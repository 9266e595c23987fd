/*
 * Runs the offline path in the JVM. The spreadsheet engine parses a small CSV into a
 * WorkbookContainer, which is registered with ZSheetOfflineContainer. ResponseUtils then turns the
 * container and its sheets into response text, and Container parses that text into the reader's
 * Workbook. Finally FindOfflineService searches for text from the active cell and reports the row,
 * column and sheet name of the match.
 */
package com.zoho.sheet.android.offline;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.parser.CSVTSVParser;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.zoho.sheet.android.data.Container;
import com.zoho.sheet.android.data.parser.WorkbookData;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.WorkbookImpl;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService;
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer;
import com.zoho.sheet.android.reader.model.ModelState;
import com.zoho.sheet.android.reader.network.RequestParameters;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * A local CSV is parsed on the device by the spreadsheet engine into the reader's model (as the offline reader's
 * load does), and the offline find runs through the engine without a server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineFindTest {

    @Test
    public void localCsvOpensAndFindsWithoutServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The container has resource id local1 and name Budget. The same id is used for the
        // registration, the reader workbook, the request parameters and the find resource.
        WorkbookContainer container = new WorkbookContainer("local1", "Budget", "0", "", "csv", null, null);
        CSVTSVParser parser = new CSVTSVParser(container, "csv");
        // Three lines: a header, Pens, and a quoted field whose comma stays inside the value. Row
        // 2, column 0 therefore reads Ink, blue.
        parser.setInputStream(new ByteArrayInputStream("Item,Qty\nPens,5\n\"Ink, blue\",2\n".getBytes(StandardCharsets.UTF_8)));
        com.adventnet.zoho.websheet.model.Workbook engineWorkbook = parser.copyDelimeterSeperatedDataToWorkbook("", "Budget", "csv", null);
        ZSheetOfflineContainer.setOfflineWorkbookContainer("local1", container);
        // The response text is built from the container and the engine's sheets and parsed below
        // without any network call.
        String response = ResponseUtils.generateCookbookResponse(container, engineWorkbook.getSheets());

        Workbook workbook = new WorkbookImpl(new StringBuffer("local1"));
        // Minimal WorkbookData: only the workbook field is writable. The response is fixed,
        // setResponse is ignored, and sheet meta parsing is off.
        Container.INSTANCE.parseWorkbookData(new WorkbookData() {
            private Workbook wb = workbook;
            @NotNull @Override public Workbook getWb() { return wb; }
            @Override public void setWb(@NotNull Workbook value) { wb = value; }
            @Nullable @Override public String getResponse() { return response; }
            @Override public void setResponse(@Nullable String value) { }
            @Nullable @Override public String getRsid() { return null; }
            @Override public void setRsid(@Nullable String value) { }
            @Nullable @Override public String getZuid() { return null; }
            @Override public void setZuid(@Nullable String value) { }
            @Override public boolean getParseSheetMeta() { return false; }
            @Override public void setParseSheetMeta(boolean value) { }
        }, ModelState.Companion.getInstance(), new ArrayList<IconSetStyle>());
        Sheet sheet = workbook.getActiveSheet();
        assertEquals("Ink, blue", sheet.getCellContent(2, 0).getDisplayValue());

        ActiveInfo activeInfo = sheet.getActiveInfo();
        // The active cell is set to (0, 0), matching the start row and column the find resource
        // reports.
        activeInfo.setActiveCellRange(new RangeImpl<>(0, 0, 0, 0), 0, 0);
        Map<String, ActiveInfo> activeInfoMap = workbook.getActiveInfoMap();
        // requestParameters is assigned directly, holding the reader workbook, before create is
        // called.
        FindOfflineService find = new FindOfflineService();
        RequestParameters parameters = new RequestParameters(new StringBuffer("local1"));
        parameters.setWorkbook(workbook);
        find.requestParameters = parameters;
        // A one-slot array lets the anonymous subscription store the result. The assertions read
        // it right after subscribe, so onComplete has to run before subscribe returns, or found[0]
        // stays null.
        final FindOfflineService.FindOfflineServiceResult[] found = new FindOfflineService.FindOfflineServiceResult[1];
        find.create(new FindOfflineService.FindOfflineServiceResource() {
            @Override public String getResourceId() { return "local1"; }
            @Override public String getActiveSheetId() { return sheet.getAssociatedName(); }
            @Override public int getStartRow() { return 0; }
            @Override public int getStartCol() { return 0; }
            // INK, matched case-insensitively and not exactly. Item, Qty, Pens and 5 do not
            // contain it, so the only match is Ink, blue at row 2, column 0.
            @Override public String getTextToFind() { return "INK"; }
            @Override public boolean isNext() { return true; }
            @Override public boolean isCaseSensitive() { return false; }
            @Override public boolean isExactMatch() { return false; }
            @Override public int getTraverseMode() { return 0; }
            @Override public ActiveInfo getActiveInfo() { return activeInfo; }
            @Override public Map<String, ActiveInfo> getActiveInfoMap() { return activeInfoMap; }
            @Override public Context getContext() { return context; }
        }).subscribe(new FindOfflineService.FindOfflineServiceSubscription() {
            @Override public void onComplete(FindOfflineService.FindOfflineServiceResult result) {
                found[0] = result;
            }
        });

        assertEquals(2, found[0].getNewRow());
        assertEquals(0, found[0].getNewCol());
        // The sheet name reported is Budget, the name given to both the container and the engine
        // parse.
        assertEquals("Budget", found[0].getSheetName());
    }
}
