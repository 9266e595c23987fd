package com.zoho.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ShowCreateNewActivityTest {

    static String token(LocalServer server, String user) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://accounts." + server.baseDomain()
                + "/oauth/v2/token?user=" + user).openConnection();
        c.setRequestMethod("POST");
        String json = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return json.replaceAll(".*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /** Chooses the first wide theme on the new-presentation screen that intent starts: the editor's intent. */
    public static Intent create(Intent intent) throws Exception {
        ShowCreateNewActivity activity = Robolectric.buildActivity(ShowCreateNewActivity.class, intent).setup().get();

        GridView wide = activity.findViewById(R.id.widethemethumbgrid);
        assertEquals(1, wide.getAdapter().getCount());
        activity.showThemeDialog((String) wide.getAdapter().getView(0, null, wide).getTag());
        Dialog themes = ShadowDialog.getLatestDialog();
        themes.getWindow().getDecorView().findViewWithTag("createPresentation").performClick();

        Intent editor = null;
        for (int i = 0; i < 400 && editor == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            editor = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the editor was started", editor);
        assertEquals(ShowMainActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void aThemeChosenCreatesAPresentationAndOpensItInTheEditor() throws Exception {
        LocalServer server = LocalServer.startForTests();
        String token = token(server, "cyd");
        Intent intent = new Intent()
                .putExtra("docsServer", "https://docs." + server.baseDomain() + "/")
                .putExtra("apiDocsServer", "https://apidocs." + server.baseDomain() + "/")
                .putExtra("showAuthToken", token);
        Intent editor = create(intent);
        Map<String, String> doc = server.store.get("docs", editor.getStringExtra("docId"));
        assertEquals("zohoshow", doc.get("service"));
        assertEquals(server.userNamed("cyd").get("id"), doc.get("owner"));
        assertEquals(token, editor.getStringExtra("showAuthToken"));
    }
}
