/*
 * Stores two documents for a signed-in user on the local server and opens the main list screen on
 * its recent-documents item. It then switches to the search fragment and submits a prefix of one
 * document's name. The test checks that exactly one result is listed and that binding it shows the
 * full matching name.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.SignedIn;
import com.zoho.docs.apps.android.fragments.SearchListFragment;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** A word typed in the main screen's search finds the user's documents by name on the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsTheMatchingDocuments() throws Exception {
        LocalServer server = LocalServer.startForTests();
        Map<String, String> user = SignedIn.as(server, "sam");
        // Two names give the prefix budg one match and one non-match; each file's content is its
        // own name.
        for (String name : new String[]{"budget.txt", "notes.txt"}) {
            DocsEndpoints.createDocument(server.store, user.get("id"), "-1", name, "upload", name.getBytes(StandardCharsets.UTF_8));
        }
        Context context = RuntimeEnvironment.getApplication();
        // The recent-documents label is passed as itemName through getIntentWithAttribs, which
        // opens the main screen on that list.
        Intent recent = ZDocsUtil.INSTANCE.getIntentWithAttribs(context,
                new Intent().putExtra("itemName", context.getString(R.string.zohodocs_android_dashboard_recentDocs)));
        ListviewMainActivity main = Robolectric.buildActivity(ListviewMainActivity.class, recent).setup().get();
        main.onSearchClick(main.getCurrentFragment(), null);
        // The search fragment and its edit text appear asynchronously, so the wait checks for both
        // before the field is used.
        SignedIn.await(() -> main.getCurrentFragment() instanceof SearchListFragment && main.findViewById(R.id.edittext) != null);

        EditText word = main.findViewById(R.id.edittext);
        word.setText("budg");
        // IME_ACTION_DONE submits the query the way the keyboard's done key would.
        word.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView results = main.getCurrentFragment().getView().findViewById(R.id.list);
        SignedIn.await(() -> results.getAdapter().getItemCount() == 1);
        // Creating and binding a holder by hand reads row 0 straight from the adapter, so the
        // check does not depend on layout having run.
        RecyclerView.ViewHolder row = results.getAdapter().createViewHolder(results, results.getAdapter().getItemViewType(0));
        results.getAdapter().bindViewHolder(row, 0);
        assertEquals("budget.txt", ((TextView) row.itemView.findViewById(R.id.listitem_Name)).getText().toString());
    }
}
