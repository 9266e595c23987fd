/*
 * Drives the app's start-up under Robolectric against a local server: the launcher activity,
 * sign-in through the account chooser, the first load, the main list, sign-out and sorting.
 * Robolectric records started activities without running them. So next takes the started intent
 * for the wanted class from the starting activity's shadow and builds it, and await advances the
 * main looper until background answers arrive. signIn chains launcher, login, chooser, initial
 * load and main list through these helpers. A fresh server starts before each test, and texts and
 * names read the visible words of a view tree for the sort checks.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.accounts.zohoaccounts.ChromeTabActivity;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.models.UserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** Start signed out, sign in through the account chooser to the lists, sign out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Started anew before each test; tests add records to its store and look users up in it.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.startForTests();
    }

    /**
     * An explicit launcher intent for ZohodocActivity, so the start matches a launch from the home
     * screen.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ZohodocActivity.class);
    }

    /** The activity of type that from starts (waiting for background work), built and resumed; system screens pass. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // A one-element array lets the polling lambda store the intent it finds.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll drains the queue of intents started by from, skipping any with no
            // component or for another class, and stops as soon as one matches. Skipped intents
            // are consumed and are not seen again.
            for (Intent intent; found[0] == null && (intent = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            }
            return found[0] != null;
        });
        // Robolectric does not launch started activities itself, so the matching intent is built
        // and set up (created, started and resumed) here.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Runs the main looper (and its clock) until the condition holds (background work answers on it). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 300 rounds, each advancing the looper clock 50 ms and sleeping 50 ms of
        // real time: about 15 s of looper time in all. The sleep gives background threads real
        // time to post their answers.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A condition never met fails the test here instead of at some later, less clear step.
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> texts(View view, List<String> into) {
        // Only shown text views are collected, so hidden views are left out; the depth-first walk
        // follows child index order, which the sort tests compare.
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    public static ListviewMainActivity signIn(String name) throws Exception {
        // Signed out, the launcher starts LoginActivity, which starts the chooser; the typed name
        // picks which server user signs in, as the document test below relies on.
        LoginActivity login = next(Robolectric.buildActivity(ZohodocActivity.class, launcher()).setup().get(), LoginActivity.class);
        ChromeTabActivity chooser = next(login, ChromeTabActivity.class);
        ((EditText) chooser.findViewById(ChromeTabActivity.NAME_FIELD_ID)).setText(name);
        chooser.findViewById(ChromeTabActivity.SIGN_IN_BUTTON_ID).performClick();
        // After sign-in the login screen starts the initial load, which in turn starts the main
        // list.
        InitialLoadActivity initialLoad = next(login, InitialLoadActivity.class);
        return next(initialLoad, ListviewMainActivity.class);
    }

    @Test
    public void startSignedOutOpensSignIn() throws Exception {
        ZohodocActivity start = Robolectric.buildActivity(ZohodocActivity.class, launcher()).setup().get();
        next(start, LoginActivity.class);
        // The signed-out state is confirmed through the sign-in SDK, not only through which screen
        // opened.
        assertFalse(IAMOAuth2SDK.getInstance(start).isUserSignedIn());
    }

    @Test
    public void signInShowsTheUsersDocuments() throws Exception {
        // The document is stored under ann's id before sign-in, so it is already there when the
        // list first loads.
        String owner = server.userNamed("ann").get("id");
        DocsEndpoints.createDocument(server.store, owner, "-1", "budget.txt", "upload", "1,2".getBytes(StandardCharsets.UTF_8));
        ListviewMainActivity main = signIn("ann");
        await(() -> texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("budget.txt"));
        DocsTestSupport.assertPlainTexts(main.getWindow().getDecorView());

        // A second launch, now signed in, must go straight to the main list without the login
        // screen.
        ZohodocActivity restart = Robolectric.buildActivity(ZohodocActivity.class, launcher()).setup().get();
        next(restart, ListviewMainActivity.class);
        await(() -> UserDetails.init(restart).getDeviceId() != null); // the drive link of a signed-in start
    }

    @Test
    public void turningTheScreenDuringTheFirstLoadStillOpensTheLists() throws Exception {
        LoginActivity login = next(Robolectric.buildActivity(ZohodocActivity.class, launcher()).setup().get(), LoginActivity.class);
        ChromeTabActivity chooser = next(login, ChromeTabActivity.class);
        ((EditText) chooser.findViewById(ChromeTabActivity.NAME_FIELD_ID)).setText("rio");
        chooser.findViewById(ChromeTabActivity.SIGN_IN_BUTTON_ID).performClick();
        InitialLoadActivity initialLoad = next(login, InitialLoadActivity.class);
        initialLoad.recreate(); // the screen turned while the first load runs
        // Fails through await's limit if the recreated load never starts the main list.
        next(initialLoad, ListviewMainActivity.class);
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        ListviewMainActivity main = signIn("bea");
        DocsTestSupport.click(main, main.getString(R.string.zohodocs_android_dashboard_menu_logout_name));
        // The logout click shows a confirm dialog, which is read as the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        DocsTestSupport.assertPlainTexts(confirm.getWindow().getDecorView()); // the confirm's words, not resource names
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the next line can take it and check its class.
        await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(IAMOAuth2SDK.getInstance(main).isUserSignedIn());
    }

    @Test
    public void sortReordersTheList() throws Exception {
        DocsTestSupport.signIn("sam");
        // With opened values beta 3, gamma 2, alpha 1, the opened order latest first is beta,
        // gamma, alpha; by modified it would be alpha, gamma, beta; by name it is alpha, beta,
        // gamma.
        String[][] docs = {{"beta.txt", "3", "1"}, {"alpha.txt", "1", "3"}, {"gamma.txt", "2", "2"}}; // name, opened, modified
        for (String[] doc : docs) {
            Map<String, String> record = DocsTestSupport.document(doc[0], "upload", "x");
            record.put("opened", doc[1]);
            record.put("modified", doc[2]);
            server.store.put("docs", record.get("id"), record);
        }
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        // The RecyclerView is reached as the parent of the beta.txt row.
        RecyclerView list = (RecyclerView) DocsTestSupport.row(main, "beta.txt").getParent();
        await(() -> List.of("beta.txt", "gamma.txt", "alpha.txt").equals(names(list)));

        Shadows.shadowOf(main).clickMenuItem(R.id.sort_menu);
        androidx.appcompat.app.AlertDialog sort = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.sort_by_name)).performClick();
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> List.of("alpha.txt", "beta.txt", "gamma.txt").equals(names(list)));
    }

    @Test
    public void sortOkWithoutANewChoiceKeepsTheOrder() throws Exception {
        DocsTestSupport.signIn("rae");
        for (String name : new String[]{"alpha.txt", "beta.txt"}) { // beta opened last
            Map<String, String> record = DocsTestSupport.document(name, "upload", "x");
            record.put("opened", name.startsWith("a") ? "1" : "2");
            server.store.put("docs", record.get("id"), record);
        }
        // Name ascending is stored as the order before the screen opens, so the list starts
        // alphabetical even though beta was opened later.
        com.zoho.docs.apps.android.common.ZDocsDelegate.delegate.setOrderBy("name asc"); // chosen earlier
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        RecyclerView list = (RecyclerView) DocsTestSupport.row(main, "beta.txt").getParent();
        await(() -> List.of("alpha.txt", "beta.txt").equals(names(list)));

        Shadows.shadowOf(main).clickMenuItem(R.id.sort_menu);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There is no change to wait for, so the looper runs a fixed 40 rounds of 50 ms (2 s) to
        // let any reload finish before the order is checked.
        for (int i = 0; i < 40; i++, Thread.sleep(50)) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the reload
        assertEquals(List.of("alpha.txt", "beta.txt"), names(list));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Keeps only texts ending in .txt, so the other visible words in rows drop out and just
        // file names are compared.
        for (String text : texts(list, new ArrayList<>())) if (text.endsWith(".txt")) names.add(text);
        return names;
    }
}
