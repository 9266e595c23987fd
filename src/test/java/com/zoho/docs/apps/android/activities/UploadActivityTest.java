/*
 * Drives several ways of giving the upload screen a file from the main list: the upload button's
 * content picker, the camera button, the hand-drawing screen, and a picker result holding several
 * files. In each case the intent the previous screen started is fed to UploadActivity, whose
 * upload button starts UploadService. The test runs the service and polls the server's docs store
 * for a record with the expected name owned by the signed-in user. awaitFinished then waits until
 * the service has stopped its foreground state, so no upload is still running when the next test
 * begins.
 */
package com.zoho.docs.apps.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zoho.docs.DocsTestSupport;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.services.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The list's upload button, the FAB's camera and hand drawing hand a file to the upload screen, and UploadService stores it on the server. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    /** The upload screen from started uploads its file, named name when given, for the signed-in user. */
    private static void upload(Intent started, String name, String stored) throws Exception {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, started).setup().get();
        // A null name leaves the name the screen proposed; otherwise the typed name replaces it
        // before the click.
        if (name != null) ((EditText) upload.findViewById(R.id.upload_file_name)).setText(name);
        upload.findViewById(R.id.upload_button).performClick();
        UploadService service = DocsTestSupport.runService(UploadService.class);
        // stored is a regular expression because camera and drawing names carry generated parts,
        // e.g. minutes\\.txt matches only minutes.txt since the dot is escaped. The record must
        // also be owned by the signed-in user.
        DocsTestSupport.await(() -> DocsTestSupport.server.store.all("docs").stream()
                .anyMatch(d -> d.get("name").matches(stored) && d.get("owner").equals(DocsTestSupport.user.get("id"))));
        awaitFinished(service);
    }

    /** Waits for the pool's last answer to reach the service, so no upload is left in flight for the next test. */
    public static void awaitFinished(UploadService service) throws InterruptedException {
        // Polls the shadow until the service reports its foreground state stopped.
        DocsTestSupport.await(() -> Shadows.shadowOf(service).isForegroundStopped());
    }

    @Test
    public void picksRenamesAndUploads() throws Exception {
        DocsTestSupport.signIn("sender");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        // The picked file lives in the cache dir with an IMG_0001.txt name and the text agenda.
        File picked = new File(main.getCacheDir(), "IMG_0001.txt");
        Files.write(picked.toPath(), "agenda".getBytes(StandardCharsets.UTF_8));

        main.findViewById(R.id.upload_document).performClick();
        // The upload button starts a GET_CONTENT picker; its intent is taken so a result can be
        // returned for it.
        Intent picker = DocsTestSupport.started(main);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answering the picker with a file URI makes the main screen start the upload screen,
        // whose intent the next line reads.
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // With minutes typed, the stored name must be exactly minutes.txt: the typed name replaces
        // IMG_0001 and the .txt extension is kept.
        upload(DocsTestSupport.started(main), "minutes", "minutes\\.txt");
    }

    @Test
    public void takesAPhotoAndUploadsIt() throws Exception {
        DocsTestSupport.signIn("snapper");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // only installed apps start
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        main.findViewById(R.id.take_camera).performClick(); // no camera app yet
        // With no activity resolving the capture intent, the screen shows the no-camera toast
        // instead of starting one.
        assertEquals(main.getString(R.string.no_camera_app), ShadowToast.getTextOfLatestToast());

        ShadowPackageManager apps = Shadows.shadowOf(main.getPackageManager());
        // An activity is registered for ACTION_IMAGE_CAPTURE with CATEGORY_DEFAULT, the category
        // implicit startActivity resolution requires.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        apps.addActivityIfNotPresent(camera);
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(camera, captures);
        main.findViewById(R.id.take_camera).performClick();
        Intent capture = DocsTestSupport.started(main);
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // what the camera app writes, through the app's FileProvider
        // The test writes the photo bytes itself, under external storage, at the URI path with its
        // first /external/ removed; e.g. /external/a/b.jpg becomes a/b.jpg there.
        Files.write(new File(Environment.getExternalStorageDirectory(), photo.getPath().replaceFirst("/external/", "")).toPath(),
                "jpeg".getBytes(StandardCharsets.UTF_8));
        // The result carries no data; the photo is found at the output URI the capture intent
        // named.
        Shadows.shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // No name is typed, so the generated name must match Image_.*\\.jpg.
        upload(DocsTestSupport.started(main), null, "Image_.*\\.jpg");
    }

    @Test
    public void drawsByHandAndUploads() throws Exception {
        DocsTestSupport.signIn("artist");
        ListviewMainActivity main = DocsTestSupport.mainScreen();

        main.findViewById(R.id.hand_drawing).performClick();
        HandDrawingActivity drawing = Robolectric.buildActivity(HandDrawingActivity.class, DocsTestSupport.started(main)).setup().get();
        View canvas = ((ViewGroup) drawing.findViewById(R.id.drawLayout)).getChildAt(0);
        // A down event at (10,10) and an up event at (60,80) 20 ms later make one stroke on the
        // canvas, the first child of drawLayout.
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 80, 0));
        DocsTestSupport.assertPlainTexts(drawing.getWindow().getDecorView());
        DocsTestSupport.await(() -> drawing.findViewById(R.id.done_menu) != null); // in the toolbar
        drawing.findViewById(R.id.done_menu).performClick();
        // The done item starts the upload screen from the drawing activity, so the started intent
        // is read from drawing, not from main.
        upload(DocsTestSupport.started(drawing), null, "IMG-.*\\.jpg");
    }

    @Test
    public void uploadsEachOfSeveralPickedFiles() throws Exception {
        DocsTestSupport.signIn("batcher");
        ListviewMainActivity main = DocsTestSupport.mainScreen();
        String[] names = {"one.txt", "two.txt", "three.txt"};
        // ClipData takes its first item in the constructor, so the first file creates it and later
        // files are added to it.
        ClipData picked = null;
        for (String name : names) {
            File file = new File(main.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (picked == null) picked = new ClipData("files", new String[]{"text/plain"}, item);
            else picked.addItem(item);
        }

        main.findViewById(R.id.upload_document).performClick();
        Intent result = new Intent();
        // The three files come back as clip data on one result, as a multi-select picker returns
        // them.
        result.setClipData(picked);
        Shadows.shadowOf(main).receiveResult(DocsTestSupport.started(main), Activity.RESULT_OK, result);
        // One click on the upload button starts the upload of all picked files.
        Robolectric.buildActivity(UploadActivity.class, DocsTestSupport.started(main)).setup().get()
                .findViewById(R.id.upload_button).performClick();
        UploadService service = DocsTestSupport.runService(UploadService.class);
        for (int i = 1; i < names.length; i++) { // the system hands each later start to the running service
            Intent[] next = new Intent[1];
            DocsTestSupport.await(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
            // Later starts are delivered by hand with start IDs 2 and 3, following the first
            // start.
            service.onStartCommand(next[0], 0, i + 1);
        }
        // Each name is awaited on its own, so a missing file fails its own wait.
        for (String name : names) {
            DocsTestSupport.await(() -> DocsTestSupport.server.store.all("docs").stream().anyMatch(d -> d.get("name").equals(name)
                    && d.get("owner").equals(DocsTestSupport.user.get("id"))));
        }
        awaitFinished(service);
    }
}
