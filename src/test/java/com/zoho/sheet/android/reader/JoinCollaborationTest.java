/*
 * Checks that a reader opened from the main list joins the document's collaboration. A second
 * user, bob, joins through SheetServerSupport.Collaborator, and the server is then asked, as bob,
 * for the document's users.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;

import com.zoho.docs.DocsTestSupport;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.data.ZSheetContainer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The reader opened from the list joins the document's collaboration (903), so another user of it sees the reader there. */
@RunWith(RobolectricTestRunner.class)
public class JoinCollaborationTest {

    @Test
    public void theOpenedReaderJoinsTheCollaboration() throws Exception {
        // The app task must be listed before the reader opens, so that the messaging connection
        // reaches the reader screen's task.
        SheetServerSupport.appTask();
        SheetServerSupport.openFromList("Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        // joins waits until the reader's workbook reports isCollabJoined, then shares the document
        // with bob and posts action 903 as him.
        SheetServerSupport.Collaborator bob = SheetServerSupport.Collaborator.joins("Budget.csv", "bob");
        // bob.rid is the stored document's id, found by its name, and the reader's workbook is
        // held in ZSheetContainer under that same id.
        Workbook workbook = ZSheetContainer.getWorkbook(bob.rid);
        assertEquals("collab-" + bob.rid, workbook.getCollabId());
        // The answer holds the users under the key "2002". Two are expected: first the signed-in
        // user from DocsTestSupport, then bob.
        JSONArray users = bob.post("action", "2002", "proxyURL", "getwmsusers", "subaction", "init").getJSONArray("2002");
        assertEquals(2, users.length());
        assertEquals(DocsTestSupport.user.get("name"), users.getJSONObject(0).getString("dname"));
        assertEquals("bob", users.getJSONObject(1).getString("dname"));
    }
}
