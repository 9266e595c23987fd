/*
 * Tests the share screen opened from a row's properties pane, checking each outcome in the local
 * server's store or in the screen's texts. Three private helpers carry the steps. shareScreen
 * opens the screen and types an address, shared scans the shares table for a resource, target and
 * permission triple, and shows searches a view tree for a text. Several tests seed plans,
 * organisations, folders or shares into the store before sign-in or before the main screen loads,
 * so those records are what the app reads. Others reopen the screen after saving to check that it
 * reloads what the server stored.
 */
package com.zoho.docs.apps.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/**
 * The properties pane's share screen shares the document, changes a shared user's permission and the link's visibility
 * (for a user of an organisation, to everyone in it); the shared lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Opens the share screen for the named row and types the address into its field; the caller
     * then adds the user or changes visibility. An empty address leaves the field blank for tests
     * that only use the visibility part.
     */
    private static Dialog shareScreen(ListviewMainActivity main, String name, String email) throws Exception {
        DocsTestSupport.properties(main, name, R.string.property_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_emailids)).setText(email);
        return dialog;
    }

    /**
     * True when any stored share matches all three values; other shares may exist, so every row is
     * scanned rather than one fetched by id.
     */
    private static boolean shared(String doc, String target, String permission) {
        return DocsTestSupport.server.store.all("shares").stream().anyMatch(share -> share.get("resource").equals(doc)
                && share.get("target").equals(target) && share.get("permission").equals(permission));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one. The loop's
     * condition stops it at the first hit, and a view that is not a group is checked only by
     * itself.
     */
    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && !found; i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void sharesWithATypedAddress() throws Exception {
        DocsTestSupport.signIn("owner");
        String doc = DocsTestSupport.document("report.txt", "upload", "q3").get("id");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        // The add control is the second child of the add_user_btn group.
        Dialog dialog = shareScreen(main, "report.txt", "guest@example.com");
        ((ViewGroup) dialog.findViewById(R.id.add_user_btn)).getChildAt(1).performClick();

        // The share is expected with the typed address itself as the target and readonly
        // permission.
        DocsTestSupport.await(() -> shared(doc, "guest@example.com", "readonly"));
    }

    @Test
    public void sharesWithAnotherUserOfTheServer() throws Exception {
        DocsTestSupport.signIn("owner");
        Map<String, String> colleague = DocsTestSupport.server.userNamed("colleague");
        String doc = DocsTestSupport.document("report.txt", "upload", "q3").get("id");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        Dialog dialog = shareScreen(main, "report.txt", colleague.get("email")); // the app's e-mail check takes it
        ((ViewGroup) dialog.findViewById(R.id.add_user_btn)).getChildAt(1).performClick();

        // For a user the server knows, the share's target is that user's id rather than the
        // address.
        DocsTestSupport.await(() -> shared(doc, colleague.get("id"), "readonly"));
    }

    @Test
    public void changesAPermissionAndTheLinkOnTheFreePlan() throws Exception {
        DocsTestSupport.signIn("owner");
        Map<String, String> guest = DocsTestSupport.server.userNamed("guest");
        Map<String, String> doc = DocsTestSupport.document("plan.txt", "upload", "q4");
        // Share 700001 gives the guest readonly access before the screen opens, so the guest is
        // listed on it.
        DocsTestSupport.server.store.put("shares", "700001", new TreeMap<>(Map.of("resource", doc.get("id"), "folder", "false",
                "target", guest.get("id"), "type", "user", "permission", "readonly")));
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        View screen = shareScreen(main, "plan.txt", "").getWindow().getDecorView();

        // The guest's permission spinner is the second child of the parent of the guest's address
        // text.
        Spinner permission = (Spinner) ((ViewGroup) DocsTestSupport.shown(screen, guest.get("email")).getParent()).getChildAt(1);
        // Selects by label rather than by position, comparing each spinner item with the readwrite
        // string.
        for (int i = 0; i < permission.getCount(); i++) {
            if (permission.getItemAtPosition(i).equals(main.getString(R.string.share_permission_readwrite))) permission.setSelection(i);
        }
        DocsTestSupport.await(() -> shared(doc.get("id"), guest.get("id"), "readwrite"));

        // Confirms that the document starts as Private before the header is opened.
        DocsTestSupport.shown(screen, "Private");
        // The first child of change_visibility is the header that opens the options; it is kept
        // for the second change below.
        View header = ((ViewGroup) screen.findViewById(R.id.change_visibility)).getChildAt(0);
        header.performClick();
        DocsTestSupport.shown(screen, "Public link").performClick();
        screen.findViewById(R.id.save_option_layout).performClick();
        // Saving the public link must set the stored visibility to linkshare.
        DocsTestSupport.await(() -> "linkshare".equals(DocsTestSupport.server.store.get("docs", doc.get("id")).get("visibility")));

        // The visibility text must update before the header is opened again.
        DocsTestSupport.await(() -> ((TextView) screen.findViewById(R.id.visibility_textview)).getText().toString().equals("Public link"));
        header.performClick();
        DocsTestSupport.shown(screen, "Public link with a password").performClick(); // the free plan gets the upgrade page
        TextView save = screen.findViewById(R.id.save_option_layout);
        // On the free plan the save button's label becomes the upgrade string, and its click
        // starts a view intent for the upgrade page on the server's base domain.
        assertEquals(main.getString(R.string.upgrade), save.getText().toString());
        save.performClick();
        Intent upgrade = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals("https://apidocs." + DocsTestSupport.server.baseDomain() + "/upgrade", upgrade.getData().toString());
        // The document must still have no stored password.
        assertNull(DocsTestSupport.server.store.get("docs", doc.get("id")).get("password"));
        DocsTestSupport.assertPlainTexts(screen);
    }

    @Test
    public void aPaidUsersPublicLinkKeepsItsExpiryDate() throws Exception {
        Map<String, String> subscriber = LocalServer.startForTests().userNamed("subscriber");
        // The user's map is changed, then written back under its id so the stored user carries the
        // paid plan.
        subscriber.put("plan", "PREMIUM_PLAN_TYPE"); // the one paid plan, set by the test alone before sign-in reads it
        LocalServer.startForTests().store.put("users", subscriber.get("id"), subscriber);
        DocsTestSupport.signIn("subscriber");
        String doc = DocsTestSupport.document("memo.txt", "upload", "m").get("id");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        Dialog share = shareScreen(main, "memo.txt", "");
        View screen = share.getWindow().getDecorView();
        DocsTestSupport.shown(screen, "Private");
        ((ViewGroup) screen.findViewById(R.id.change_visibility)).getChildAt(0).performClick();
        DocsTestSupport.shown(screen, "Public link").performClick();

        screen.findViewById(R.id.public_view).findViewById(R.id.expiry_date_share).performClick(); // opens the picker on today
        Dialog picker = ShadowDialog.getLatestDialog();
        // Switches the picker to its year list.
        picker.findViewById(R.id.date_picker_year).performClick(); // the year list
        ListView years = picker.findViewById(R.id.yearLayout);
        // Finds the year's row by its label in the adapter, then clicks it through the list with a
        // row view built by that adapter.
        @SuppressWarnings("unchecked") int row = ((ArrayAdapter<String>) years.getAdapter()).getPosition("2031");
        years.performItemClick(years.getAdapter().getView(row, null, years), row, row); // its row, as the list shows it
        picker.findViewById(R.id.done).performClick();
        TextView date = screen.findViewById(R.id.public_view).findViewById(R.id.date_picker_text_viewdsfdsf);
        // The assertion message is the shown date, which must end in the chosen year after done is
        // pressed.
        assertTrue(date.getText().toString(), date.getText().toString().endsWith(" 2031"));
        screen.findViewById(R.id.save_option_layout).performClick();
        // The stored expiry ends in a slash and the year, so this suffix shows the date was saved;
        // getOrDefault keeps the check from failing on null before the field exists.
        DocsTestSupport.await(() -> DocsTestSupport.server.store.get("docs", doc).getOrDefault("expiry", "").endsWith("/2031"));
        Map<String, String> stored = DocsTestSupport.server.store.get("docs", doc);
        assertEquals("linkshare", stored.get("visibility"));
        // The shown expiry text is the expiry_date label followed directly by the stored value.
        DocsTestSupport.shown(screen, main.getString(R.string.expiry_date) + stored.get("expiry")); // the screen loads its details again

        // Dismissing and reopening checks that the expiry comes from the server and not from the
        // first screen's state.
        share.dismiss();
        Dialog second = shareScreen(main, "memo.txt", "");
        View again = second.getWindow().getDecorView();
        DocsTestSupport.shown(again, main.getString(R.string.expiry_date) + stored.get("expiry"));

        ((ViewGroup) again.findViewById(R.id.change_visibility)).getChildAt(0).performClick();
        // On the paid plan, the password link saves the password instead of offering the upgrade
        // page.
        DocsTestSupport.shown(again, "Public link with a password").performClick();
        ((EditText) again.findViewById(R.id.password_public_view).findViewById(R.id.password_share)).setText("secret7");
        again.findViewById(R.id.save_option_layout).performClick();
        DocsTestSupport.await(() -> "secret7".equals(DocsTestSupport.server.store.get("docs", doc).get("password")));
        second.dismiss();
        View third = shareScreen(main, "memo.txt", "").getWindow().getDecorView(); // reopens on the link with its password
        DocsTestSupport.await(() -> ((TextView) third.findViewById(R.id.visibility_textview)).getText().toString()
                .equals("Public link with a password"));
    }

    @Test
    public void foldersSharedWithTheUserShowInSharedWithMe() throws Exception {
        Map<String, String> reader = DocsTestSupport.signIn("reader");
        Map<String, String> lender = DocsTestSupport.server.userNamed("lender");
        // Folder 700002 belongs to the lender at the root; fixed timestamps of 1 are enough here.
        DocsTestSupport.server.store.put("folders", "700002", new TreeMap<>(Map.of("name", "Budgets", "owner", lender.get("id"),
                "parent", "-1", "created", "1", "modified", "1", "opened", "1", "modifiedBy", lender.get("id"))));
        // Share 700003 gives the reader readonly access to the folder, flagged as a folder share.
        DocsTestSupport.server.store.put("shares", "700003", new TreeMap<>(Map.of("resource", "700002", "folder", "true",
                "target", reader.get("id"), "type", "user", "permission", "readonly")));

        // The document is created directly in the store inside the shared folder and owned by the
        // lender.
        Map<String, String> file = DocsEndpoints.createDocument(DocsTestSupport.server.store, lender.get("id"), "700002",
                "q1-budget.txt", "upload", "10".getBytes(StandardCharsets.UTF_8));
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        DocsTestSupport.click(main, main.getString(R.string.zohodocs_android_dashboard_shared_sharedtome));
        // The parent of the folder's row is the whole list, which is searched below.
        ViewGroup list = (ViewGroup) DocsTestSupport.row(main, "Budgets").getParent();
        assertFalse(shows(list, file.get("name"))); // it shows in its folder, not at the top
        // The shared list's fragment is needed for its loader manager, which the wait below
        // checks.
        Fragment sharedList = main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ListViewFolderFragment).findFirst().get();
        for (int visit = 0; visit < 2; visit++) { // twice: an empty list's one automatic refresh would hide a first fault
            DocsTestSupport.click(main, "Budgets");
            DocsTestSupport.row(main, "q1-budget.txt");
            main.onBackPressed(); // the shared list again, as its first visit showed it, once its fetch and reload are done
            // Waits both for the progress view to hide and for the fragment's loaders to finish,
            // so the row check that follows sees the settled list.
            DocsTestSupport.await(() -> !main.findViewById(R.id.list_progress).isShown() && !LoaderManager.getInstance(sharedList).hasRunningLoaders());
            DocsTestSupport.row(main, "Budgets");
        }
    }

    @Test
    public void aTapOnTheExpiryPickersMonthTitleKeepsTheDate() throws Exception {
        Map<String, String> payer = LocalServer.startForTests().userNamed("payer");
        payer.put("plan", "PREMIUM_PLAN_TYPE");
        LocalServer.startForTests().store.put("users", payer.get("id"), payer);
        DocsTestSupport.signIn("payer");
        DocsTestSupport.document("notes.txt", "upload", "n");
        View screen = shareScreen(DocsTestSupport.mainScreen(), "notes.txt", "").getWindow().getDecorView();
        DocsTestSupport.shown(screen, "Private");
        ((ViewGroup) screen.findViewById(R.id.change_visibility)).getChildAt(0).performClick();
        DocsTestSupport.shown(screen, "Public link").performClick();
        screen.findViewById(R.id.public_view).findViewById(R.id.expiry_date_share).performClick(); // opens the picker on today
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's date text is read before the tap, so it can be compared afterwards.
        TextView date = picker.findViewById(R.id.date_picker_date);
        String today = date.getText().toString();
        ListView months = picker.findViewById(R.id.monthLayout);
        // Waits for the month list to lay out a first row with a width, since the touch point is
        // derived from it.
        DocsTestSupport.await(() -> months.getChildCount() > 0 && months.getChildAt(0).getWidth() > 0);
        View month = months.getChildAt(0);
        // Half the header height puts the tap in the middle of the title band; a 40-pixel header
        // is hit at y 20.
        float y = month.getResources().getDimensionPixelOffset(R.dimen.month_list_item_header_height) / 2f; // on its title
        // The down and the up both go to the month row itself at its horizontal centre, each with
        // time 0.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, month.getWidth() / 2f, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, month.getWidth() / 2f, y, 0));
        // The date text must be unchanged by the tap.
        assertEquals(today, date.getText().toString());
    }

    @Test
    public void aUserOfAnOrganisationSharesTheLinkWithEveryoneInIt() throws Exception {
        Map<String, String> member = LocalServer.startForTests().userNamed("member");
        member.put("org", "800001"); // the user's organisation, set by the test before sign-in reads it
        LocalServer.startForTests().store.put("users", member.get("id"), member);
        DocsTestSupport.signIn("member");
        String doc = DocsTestSupport.document("policy.txt", "upload", "p").get("id");
        DocsTestSupport.document("minutes.txt", "upload", "m");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        Dialog share = shareScreen(main, "policy.txt", "");
        View screen = share.getWindow().getDecorView();
        DocsTestSupport.shown(screen, "Private");
        ((ViewGroup) screen.findViewById(R.id.change_visibility)).getChildAt(0).performClick();
        // The options list must have a height above zero and no pending animation before one of
        // its items is clicked.
        View options = screen.findViewById(R.id.list_linear_layout);
        DocsTestSupport.await(() -> options.getHeight() > 0 && options.getAnimation() == null); // the chooser has opened
        DocsTestSupport.shown(screen, "Everyone in the organisation").performClick();
        Spinner permission = screen.findViewById(R.id.everyone_permission);
        // Position 1 of the everyone-permission spinner must carry the readwrite label, which the
        // next line checks.
        permission.setSelection(1);
        DocsTestSupport.shown(permission, main.getString(R.string.share_permission_readwrite)); // its row, as the spinner shows it
        screen.findViewById(R.id.save_option_layout).performClick();

        share.dismiss(); // and another row's pane, before the answer comes
        DocsTestSupport.row(main, "minutes.txt").findViewById(R.id.custom_layout).performClick();
        // Both the orglinkshare visibility and the readwrite link permission must reach the store,
        // though the screen was closed and another pane opened before the answer.
        DocsTestSupport.await(() -> "orglinkshare".equals(DocsTestSupport.server.store.get("docs", doc).get("visibility"))
                && "readwrite".equals(DocsTestSupport.server.store.get("docs", doc).get("linkPermission")));
        View again = shareScreen(main, "policy.txt", "").getWindow().getDecorView();
        DocsTestSupport.shown(again, "Everyone in the organisation");
        // Reopened, the screen shows the permission label, a space and the readwrite label.
        DocsTestSupport.shown(again, main.getString(R.string.permission) + " " + main.getString(R.string.share_permission_readwrite));
    }
}
