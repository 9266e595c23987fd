package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.services.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** D5: the list's upload button picks a file, the upload screen renames it and UploadService stores it on the server. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    @Test
    public void picksRenamesAndUploads() throws Exception {
        Map<String, String> user = DocsTestSupport.signIn("sender");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        File picked = new File(main.getCacheDir(), "IMG_0001.txt");
        Files.write(picked.toPath(), "agenda".getBytes(StandardCharsets.UTF_8));

        main.findViewById(R.id.upload_document).performClick();
        Intent picker = DocsTestSupport.started(main);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, DocsTestSupport.started(main)).setup().get();
        ((EditText) upload.findViewById(R.id.upload_file_name)).setText("minutes");
        upload.findViewById(R.id.upload_button).performClick();
        DocsTestSupport.runService(UploadService.class);

        DocsTestSupport.await(() -> DocsTestSupport.server.store.all("docs").stream()
                .anyMatch(d -> d.get("name").equals("minutes.txt") && d.get("owner").equals(user.get("id"))));
    }
}
