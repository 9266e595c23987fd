package com.zoho.docs.apps.android.fragments;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D7: the properties pane shares the document with a typed address (AddUserView, ShareDocument). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesWithATypedAddress() throws Exception {
        DocsTestSupport.signIn("owner");
        String doc = DocsTestSupport.document("report.txt", "upload", "q3").get("id");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.properties(main, "report.txt", R.string.property_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_emailids)).setText("guest@example.com");
        ((ViewGroup) dialog.findViewById(R.id.add_user_btn)).getChildAt(1).performClick();

        DocsTestSupport.await(() -> DocsTestSupport.server.store.all("shares").stream().anyMatch(share -> share.get("resource").equals(doc)
                && share.get("target").equals("guest@example.com") && share.get("permission").equals("readonly")));
    }
}
