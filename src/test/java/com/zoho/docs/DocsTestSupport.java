package com.zoho.docs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.DocsEndpoints;
import localserver.LocalServer;

/** Test support: a user signed in on the local server, and the main screen listing the user's documents. */
public final class DocsTestSupport {
    public static LocalServer server;
    public static Map<String, String> user;

    /**
     * Signs name in as the account chooser and the first load leave it: the sign-in stand-in's token, the base domain,
     * the user's details and plan, storage granted.
     */
    public static Map<String, String> signIn(String name) throws Exception {
        server = LocalServer.startForTests();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // what a device sets
        user = server.userNamed(name);
        String token = "1002." + name + System.nanoTime();
        server.store.put("tokens", token, new TreeMap<>(Map.of("zuid", user.get("id"), "issued", String.valueOf(System.currentTimeMillis()))));
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("iam_stand_in", Context.MODE_PRIVATE).edit().putString("access_token", token)
                .putString("zuid", user.get("id")).putString("email", user.get("email")).putString("display_name", name)
                .putString("base_domain", server.baseDomain()).commit();
        DocsPreference.save("is_active_user", true);
        DocsPreference.save("base_domain", server.baseDomain());
        DocsPreference.save("user_zuid", user.get("id"));
        DocsPreference.saveIsMigratedToOAuthToken(true); // what the chooser's sign-in stores: else the list asks to sign in again
        APIUtil.INSTANCE.updateUrl(null);
        UserDetails details = APIUtil.INSTANCE.getUserDetails(APIUtil.INSTANCE.getOAuthToken());
        details.setUserPlan(APIUtil.INSTANCE.getUserType(APIUtil.INSTANCE.getOAuthToken()), false);
        details.addUser();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(context.getDataDir().getParentFile(), 100000, 100000, 100000); // room on the device
        return user;
    }

    /** A document of the signed-in user at the top level. */
    public static Map<String, String> document(String name, String serviceType, String content) throws Exception {
        return DocsEndpoints.createDocument(server.store, user.get("id"), "-1", name, serviceType, content.getBytes(StandardCharsets.UTF_8));
    }

    /** The main screen, tall enough to show a test's rows at once. */
    public static ListviewMainActivity mainScreen() {
        RuntimeEnvironment.setQualifiers("h1600dp");
        return Robolectric.buildActivity(ListviewMainActivity.class).setup().get();
    }

    /** The list row showing text on the screen, once the list has loaded it. */
    public static View row(Activity screen, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> (found[0] = find(screen.getWindow().getDecorView(), text, true)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Clicks the item showing text, in a closed drawer too (a drawer slides in only when drawn). */
    public static void click(Activity screen, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> (found[0] = find(screen.getWindow().getDecorView(), text, false)) != null);
        View item = found[0];
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the properties pane of the row showing name and clicks its action. */
    public static void properties(Activity main, String name, int action) throws InterruptedException {
        row(main, name).findViewById(R.id.custom_layout).performClick();
        ShadowLooper.idleMainLooper(); // the new pane replaces the last one
        await(() -> main.findViewById(action) != null);
        main.findViewById(action).performClick();
    }

    /** The text view showing text under root (a dialog's window too), once it shows. */
    public static TextView shown(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> (found[0] = find(root, text, true)) != null);
        return (TextView) found[0];
    }

    private static View find(View view, String text, boolean shown) {
        if (view instanceof TextView && !(view instanceof EditText) && (view.isShown() || !shown) && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Fails when a text shown under view reads as a string resource's name spelt out ("Zohodocs android dashboard menu
     * logout confirm yes" for zohodocs_android_dashboard_menu_logout_confirm_yes); names of three words or more.
     */
    public static void assertPlainTexts(View view) {
        Set<String> spelt = new HashSet<>();
        for (Field name : R.string.class.getFields()) {
            String words = name.getName().replaceAll("([a-z])([A-Z])", "$1_$2");
            if (words.split("_").length >= 3) spelt.add(words.replace("_", "").toLowerCase());
        }
        assertPlainTexts(view, spelt);
    }

    private static void assertPlainTexts(View view, Set<String> spelt) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString();
            assertFalse(text, spelt.contains(text.replaceAll("\\s", "").toLowerCase()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertPlainTexts(((ViewGroup) view).getChildAt(i), spelt);
        }
    }

    /** The next activity started from screen (after its background work), whatever it is. */
    public static Intent started(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the next service of type that the app starts, as the system would. */
    public static <T extends Service> T runService(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildService(type, next[0]).create().startCommand(0, 1).get();
    }

    /** Runs the main looper (and its clock) until the condition holds: background work answers on it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 200 && !held; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            held = condition.getAsBoolean();
        }
        assertTrue(held);
    }
}
