package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.reader.base.JoinCollabEvents;
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** S3: joining the open document's collaboration (903) gives its collaboration id. */
@RunWith(RobolectricTestRunner.class)
public class JoinCollaborationTest {

    @Test
    public void joinGivesTheCollaborationId() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Workbook workbook = SheetServerSupport.openCsv(server);
        Context context = RuntimeEnvironment.getApplication();
        HJoinCollabWebService join = new HJoinCollabWebService();
        join.request = new OkHttpRequest(context);
        join.requestParameters = SheetServerSupport.parameters(workbook);
        List<HJoinCollabWebService.JoinCollabWebServiceResult> results = new ArrayList<>();
        join.create(new HJoinCollabWebService.HJoinCollabWebServiceResource() {
            @Override public Context context() { return context; }
            @Override public String activeSheetId() { return workbook.getActiveSheetId(); }
            @Override public String rid() { return workbook.getResourceId(); }
        }).subscribe(new HJoinCollabWebService.JoinCollabWebServiceSubscription() {
            @Override public void onComplete(HJoinCollabWebService.JoinCollabWebServiceResult serviceResult) {
                results.add(serviceResult);
            }
        });
        SheetServerSupport.await(() -> results.stream().anyMatch(r -> JoinCollabEvents.Companion.getCOLLAB_EVENT_MSG_COLLAB_JOINED().equals(r.getMsgKey())));
        HJoinCollabWebService.JoinCollabWebServiceResult joined = results.get(results.size() - 1);
        assertEquals("collab-" + workbook.getResourceId(), joined.getCollabId());
        assertTrue(results.stream().noneMatch(r -> JoinCollabEvents.Companion.getCOLLAB_EVENT_MSG_JOIN_REQUEST_FAILED().equals(r.getMsgKey())));
    }
}
