/*
 * Seeds a comment for a new document straight into the server store, opens the document's
 * properties pane from the main list and follows its comments action. The comments screen must
 * list the seeded comment, post a new one and delete the seeded one. Each step is checked against
 * the store through comments(), which counts the records matching a document and a message.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/**
 * The properties pane shows the document's loaded properties and opens its comments, which lists, adds and deletes
 * them on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static long comments(String docId, String message) {
        return DocsTestSupport.server.store.all("comments").stream()
                .filter(c -> c.get("doc").equals(docId) && c.get("message").equals(message)).count();
    }

    @Test
    public void listsAddsAndDeletesComments() throws Exception {
        Map<String, String> user = DocsTestSupport.signIn("reviewer");
        String doc = DocsTestSupport.document("draft.txt", "upload", "text").get("id");
        DocsTestSupport.server.store.put("comments", "800001", new TreeMap<>(Map.of("doc", doc, "message", "looks good",
                "commenter", user.get("id"), "time", String.valueOf(System.currentTimeMillis()))));
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        DocsTestSupport.properties(main, "draft.txt", R.string.comments);
        // The pane's text is the first child beside the comments action.
        String pane = ((TextView) ((ViewGroup) main.findViewById(R.string.comments).getParent()).getChildAt(0)).getText().toString();
        // Size 4 is the byte length of the content "text"; the owner is the signed-in name, and
        // nothing has been shared.
        assertTrue(pane, pane.contains("Type: txt") && pane.contains("Size: 4") && pane.contains("Owner: reviewer") && pane.contains("Shared: No"));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, DocsTestSupport.started(main)).setup().get();

        DocsTestSupport.row(comments, "looks good");
        ((EditText) comments.findViewById(R.id.comment_box)).setText("one more thing");
        comments.findViewById(R.id.comment_done_layout).performClick();
        // Waiting for exactly 1 means a doubled post never meets the condition, and await fails
        // once its rounds run out.
        DocsTestSupport.await(() -> comments(doc, "one more thing") == 1);
        DocsTestSupport.row(comments, "one more thing");
        assertEquals("", ((TextView) comments.findViewById(R.id.comment_chars_count)).getText().toString()); // no stray count
        DocsTestSupport.assertPlainTexts(comments.getWindow().getDecorView());

        DocsTestSupport.row(comments, "looks good").findViewById(R.id.comment_delete).performClick();
        DocsTestSupport.await(() -> comments(doc, "looks good") == 0);
        // Deleting one comment must leave the other on the server.
        assertEquals(1, comments(doc, "one more thing"));
    }
}
