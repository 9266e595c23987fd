package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.reader.feature.statusbar.Function;
import com.zoho.sheet.android.reader.service.web.search.FindWebService;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localserver.LocalServer;

/** S2: find (254) and the status bar's functions (155) of a selection, answered by the server from the stored file. */
@RunWith(RobolectricTestRunner.class)
public class FindAndStatusBarTest {

    @Test
    public void findsTheNextMatchAndSumsTheSelection() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Workbook workbook = SheetServerSupport.openCsv(server);
        Context context = RuntimeEnvironment.getApplication();
        Sheet sheet = workbook.getActiveSheet();
        ActiveInfo activeInfo = sheet.getActiveInfo();
        activeInfo.setActiveCellRange(new RangeImpl<>(1, 1, 1, 1), 1, 1);
        Range<SelectionProps> selection = new RangeImpl<>(1, 1, 3, 1);
        activeInfo.clearRanges();
        activeInfo.addSelection(selection, 1, "");
        Map<String, ActiveInfo> activeInfoMap = workbook.getActiveInfoMap();

        FindWebService find = new FindWebService();
        find.request = new OkHttpRequest(context);
        find.requestParameters = SheetServerSupport.parameters(workbook);
        final FindWebService.FindWebServiceResult[] found = new FindWebService.FindWebServiceResult[1];
        find.create(new FindWebService.FindWebServiceResource() {
            @Override public String getResourceId() { return workbook.getResourceId(); }
            @Override public String getActiveSheetId() { return sheet.getAssociatedName(); }
            @Override public int getStartRow() { return 1; }
            @Override public int getStartCol() { return 1; }
            @Override public String getTextToFind() { return "pa"; }
            @Override public boolean isNext() { return true; }
            @Override public boolean isCaseSensitive() { return false; }
            @Override public boolean isExactMatch() { return false; }
            @Override public int getTraverseMode() { return 0; }
            @Override public ActiveInfo getActiveInfo() { return activeInfo; }
            @Override public Map<String, ActiveInfo> getActiveInfoMap() { return activeInfoMap; }
            @Override public Context getContext() { return context; }
        }).subscribe(new FindWebService.FindWebServiceSubscription() {
            @Override public void onComplete(FindWebService.FindWebServiceResult serviceResult) {
                found[0] = serviceResult;
            }
        });
        SheetServerSupport.await(() -> found[0] != null);
        assertEquals(2, found[0].getNewRow());
        assertEquals(0, found[0].getNewCol());
        assertEquals("Budget", found[0].getSheetName());

        QuickFunctionComputationWebService status = new QuickFunctionComputationWebService();
        status.request = new OkHttpRequest(context);
        status.requestParameters = SheetServerSupport.parameters(workbook);
        final Function[] functions = new Function[1];
        status.create(new QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResource() {
            @Override public boolean isDataAvailable() { return false; }
            @SuppressWarnings("unchecked") @Override public Range<Object> range() { return (Range<Object>) (Range<?>) selection; }
            @Override public Context context() { return context; }
            @Override public String sheetId() { return sheet.getAssociatedName(); }
            @Override public Map<String, ActiveInfo> activeInfoMap() { return activeInfoMap; }
            @Override public String rid() { return workbook.getResourceId(); }
            @Override public boolean isOffline() { return false; }
        }).subscribe(new QuickFunctionComputationWebService.QuickFunctionComputationWebServiceSubscription() {
            @Override public void onComplete(QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResult serviceResult) {
                functions[0] = serviceResult.getResult();
            }
        });
        SheetServerSupport.await(() -> functions[0] != null);
        assertEquals("SUM", functions[0].getFunctionName(0));
        assertEquals("10", functions[0].getFunctionValue(0));
        assertEquals(6, functions[0].size());
    }
}
