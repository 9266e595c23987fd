package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.di.reader.DaggerReaderAppComponent;
import com.zoho.sheet.android.di.reader.DaggerReaderPanelComponent;
import com.zoho.sheet.android.di.reader.DaggerReaderViewModelComponent;
import com.zoho.sheet.android.di.reader.ReaderAppComponent;
import com.zoho.sheet.android.di.reader.ReaderPanelComponent;
import com.zoho.sheet.android.reader.feature.statusbar.Function;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/** S2 status bar: the function bar's view model, built by the reader's components, computes a loaded selection's functions. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarFunctionsTest {

    @Test
    public void loadedSelectionIsComputedOnTheDevice() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Application app = RuntimeEnvironment.getApplication();
        String owner = SheetServerSupport.signIn(server, "ann");
        String rid = SheetServerSupport.upload(server, owner, "Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        ReaderAppComponent appComponent = DaggerReaderAppComponent.factory().create(app);
        ReaderPanelComponent panel = DaggerReaderPanelComponent.builder().taskId(1).appComponent(appComponent).build();
        panel.rid().append(rid);
        Workbook workbook = panel.workbook();
        assertEquals(200, SheetServerSupport.open(workbook, rid).getResultCode());
        ActiveInfo activeInfo = workbook.getActiveSheet().getActiveInfo();
        activeInfo.clearRanges();
        activeInfo.addSelection(new RangeImpl<>(1, 1, 3, 1), 1, "");
        FunctionBarViewModel viewModel = DaggerReaderViewModelComponent.builder().panelComponent(panel).appComponent(appComponent)
                .build().functionBarViewModel();

        viewModel.getQuickFunctionResult(true);
        QuickFunctionComputationTask task = viewModel.quickFunctionComputationTask;
        SheetServerSupport.await(() -> task.getTaskStatus() == 1);
        Function functions = task.getResult().getResult();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < functions.size(); i++) {
            all.append(functions.getFunctionName(i)).append('=').append(functions.getFunctionValue(i)).append(';');
        }
        assertEquals("SUM=10;MIN=2;MAX=5;AVERAGE=3.3333333;COUNT=3;COUNTNUM=3;", all.toString());
    }
}
