/*
 * Tags a document through the properties pane's text dialog and waits until the server's stored
 * document has a non-empty tags field. Then it opens the Tags list and the tag's row, expects
 * budget.txt among that tag's documents, and waits for the tagged-documents fragment to be
 * present.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The properties pane tags a document; the Tags list shows the tag, and the tag lists its documents. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Test
    public void tagsADocumentAndListsItUnderTheTag() throws Exception {
        DocsTestSupport.signIn("tagger");
        Map<String, String> budget = DocsTestSupport.document("budget.txt", "upload", "1,2");
        DocsTestSupport.document("other.txt", "upload", "x");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.properties(main, "budget.txt", R.string.property_tags);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("urgent");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getOrDefault with an empty string keeps the wait false rather than failing before any
        // tag is stored; only non-emptiness is checked, not the tag's text.
        DocsTestSupport.await(() -> !DocsTestSupport.server.store.get("docs", budget.get("id")).getOrDefault("tags", "").isEmpty());

        DocsTestSupport.click(main, main.getString(R.string.zohodocs_android_dashboard_tags));
        DocsTestSupport.row(main, "urgent").performClick();
        DocsTestSupport.row(main, "budget.txt");
        // The tag's documents must be shown by a ListViewTaggedDocFragment among the activity's
        // fragments.
        DocsTestSupport.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ListViewTaggedDocFragment));
    }
}
