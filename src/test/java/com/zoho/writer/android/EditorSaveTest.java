package com.zoho.writer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zoho.docs.apps.android.listener.ZEditorListener;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.adapter.OnTaskCompleteListener;
import com.zoho.writer.android.constant.Constants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** W3: a document stored on the server opens through the host listener, and typed text is saved back. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void typedTextSavedThroughTheListenerIsWhatTheServerKeeps() throws Exception {
        // The one server of this JVM lives in the test class loader, outside Robolectric's sandbox.
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Class<?> serverClass = loader.loadClass("localserver.LocalServer");
        Object server = serverClass.getMethod("startForTests").invoke(null);
        Object store = serverClass.getField("store").get(server);
        String baseDomain = (String) serverClass.getMethod("baseDomain").invoke(server);
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        HttpResponse token = new DefaultHttpClient().execute(new HttpPost("https://accounts." + baseDomain + "/oauth/v2/token?user=ann"));
        JSONObject user = new JSONObject(EntityUtils.toString(token.getEntity()));
        Map<String, String> doc = (Map<String, String>) loader.loadClass("localserver.DocsEndpoints")
                .getMethod("createDocument", store.getClass(), String.class, String.class, String.class, String.class, byte[].class)
                .invoke(null, store, user.getString("zuid"), "ROOT", "Notes.zw", "zw", EditorOpenTest.DOC.getBytes(StandardCharsets.UTF_8));
        Constants.setBaseDomain(baseDomain);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ZEditorListener("Zoho-oauthtoken " + user.getString("access_token"), host).open(doc.get("id"), "Notes.zw");
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> started.updateAndGet(i -> i != null ? i : Shadows.shadowOf(host).getNextStartedActivity()) != null);
        Robolectric.buildActivity(EditorActivity.class, started.get()).setup();

        EditorActivity.getPhantomEditText().getText().insert(5, "Hi ");
        assertTrue(EditorActivity.getEditorListener().isDocumentModified());
        AtomicReference<Object> saved = new AtomicReference<>();
        EditorActivity.getEditorListener().onSave(false, null, new OnTaskCompleteListener() {
            public boolean onTaskComplete(Object output) {
                saved.set(output);
                return false;
            }
        });
        await(() -> saved.get() != null);
        assertEquals("SAVED", ((JSONObject) saved.get()).optString("ACTION"));
        String stored = new String(Files.readAllBytes((Path) store.getClass().getMethod("file", String.class).invoke(store, doc.get("id"))), StandardCharsets.UTF_8);
        assertEquals("Hello Hi writer\n", new JSONObject(stored).getString("content"));
        assertEquals(false, EditorActivity.getEditorListener().isDocumentModified());
    }
}
