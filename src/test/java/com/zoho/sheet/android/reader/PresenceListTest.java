package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.reader.data.UserDataContainer;
import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceViewModel;
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

/** S3 presence: the view model asks for the document's users (2002); the list parser gives them and the user's own colour. */
@RunWith(RobolectricTestRunner.class)
public class PresenceListTest {

    @Test
    public void usersOfTheDocumentComeWithTheirColours() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Workbook workbook = SheetServerSupport.openCsv(server);
        Context context = RuntimeEnvironment.getApplication();
        GetWMSUsersTask users = new GetWMSUsersTask();
        users.service = new GetWMSUsersWebService();
        users.service.request = new OkHttpRequest(context);
        users.service.requestParameters = SheetServerSupport.parameters(workbook);
        CollaboratorPresenceViewModel viewModel = new CollaboratorPresenceViewModel();
        viewModel.applicationContext = context;
        viewModel.workbook = workbook;
        viewModel.getWMSUsersTask = users;
        viewModel.sendPresenceTask = new SendPresenceTask();
        viewModel.fetchPhotoUsingZUIDTask = new FetchPhotoUsingZUIDTask();
        viewModel.initTaskObserver();

        viewModel.makeJoinCollaboratorReq();
        SheetServerSupport.await(() -> users.getTaskStatus() == 1);
        assertEquals(200, users.getResult().getRequestCode());

        UserPresenceParser parser = new UserPresenceParser();
        parser.workbook = workbook;
        parser.rid = new StringBuffer(workbook.getResourceId());
        parser.parseInitList(new JSONObject(users.getResult().getResponse()));
        SheetServerSupport.await(() -> parser.getUserPresenceObservable().getValue() != null);
        UserPresenceParser.UserPresenceState state = parser.getUserPresenceObservable().getValue();
        assertEquals(1, state.getCreateCsbList().size());
        assertEquals(UserDataContainer.getInstance().getUserZuid(), state.getCreateCsbList().get(0).getZuid());
        assertEquals("#1E88E5", state.getCreateCsbList().get(0).getColorCode());
        assertEquals("1E88E5", state.getUserColor());
    }
}
