package com.zoho.docs.apps.android;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** Test helper: a user of the local server signed in as the account chooser leaves it, and a wait on the main looper. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Signs name in (a token of the server in the sign-in stand-in) and returns the server's user record. */
    public static Map<String, String> as(LocalServer server, String name) throws Exception {
        Map<String, String> user = server.userNamed(name);
        Map<String, String> token = new TreeMap<>();
        token.put("zuid", user.get("id"));
        token.put("issued", String.valueOf(System.currentTimeMillis()));
        server.store.put("tokens", "1002." + name, token);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("iam_stand_in", Context.MODE_PRIVATE).edit().putString("access_token", "1002." + name)
                .putString("zuid", user.get("id")).putString("email", user.get("email")).putString("display_name", name).commit();
        DocsPreference.save("is_active_user", true);
        DocsPreference.save("base_domain", server.baseDomain());
        APIUtil.INSTANCE.updateUrl(null);
        UserDetails details = APIUtil.INSTANCE.getUserDetails(APIUtil.INSTANCE.getOAuthToken()); // as the first load after sign-in
        details.setUserPlan(APIUtil.INSTANCE.getUserType(APIUtil.INSTANCE.getOAuthToken()), false);
        details.addUser();
        ZDocsDelegate.delegate.saveInitialPreferences(name, APIUtil.INSTANCE.getOAuthToken());
        return user;
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
