/*
 * Opens the CSV in the reader and has a second user, bob, join its collaboration. The
 * collaborators sheet is then opened from the overflow menu. Bob's position is pushed to the
 * server as presence messages. Each await re-lays out the list through row until its first row
 * shows bob's name, or the cell he is at.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.sheet.android.reader.feature.userpresence.CollaboratorPresenceView;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The reader's collaborators sheet (overflow, Collaborators) names another user who opens the same
 * spreadsheet on another device, and follows where they are (presence 166, as the messaging service hands it on).
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceListTest {

    @Test
    public void collaboratorsNamesTheOtherUserAndFollowsTheirCell() throws Exception {
        // Listed first so that the presence messages relayed by the messaging service reach the
        // reader screen's task.
        SheetServerSupport.appTask();
        ReaderActivity reader = SheetServerSupport.openFromList("Budget.csv", SheetServerSupport.CSV.getBytes(StandardCharsets.UTF_8));
        SheetServerSupport.Collaborator bob = SheetServerSupport.Collaborator.joins("Budget.csv", "bob");

        reader.findViewById(R.id.more_options_touch).performClick();
        // These idles let the popup, and then the dialog, be shown before they are looked up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.option_collaborators).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The dialog fragment is tagged with CollaboratorPresenceView's simple name. getRootView
        // gives the dialog's whole view, so the title and the user layout outside the list can be
        // found.
        View sheet = ((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag(CollaboratorPresenceView.class.getSimpleName()))
                .getDialog().findViewById(R.id.up_list).getRootView();
        assertEquals(reader.getString(R.string.collaborators_title), ((TextView) sheet.findViewById(R.id.collab_title)).getText().toString());
        // The user indication layout is tapped before the list is read. The await then waits for
        // bob's row to appear.
        sheet.findViewById(R.id.user_indication_layout).performClick();
        RecyclerView list = sheet.findViewById(R.id.up_list);
        SheetServerSupport.await(() -> row(list, R.id.name).equals("bob"));

        // isAt takes row and column from 0. So row 2, column 1 is cell B3 and row 4, column 0 is
        // A5, each shown after the sheet name, as in "Budget.B3".
        bob.isAt("Budget", 2, 1);
        SheetServerSupport.await(() -> row(list, R.id.email).contains("Budget.B3"));
        bob.isAt("Budget", 4, 0);
        SheetServerSupport.await(() -> row(list, R.id.email).contains("Budget.A5"));
    }

    /** The text of the first row's view id, or "" while the list has no row. */
    private static String row(RecyclerView list, int id) {
        // RecyclerView adds its row views during layout. Measuring it here, 1080 wide and at most
        // 2000 high, then laying it out, lets rows bound since the last pass be counted and read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
