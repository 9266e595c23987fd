/*
 * Covers the insert popup's picture sources and the animation popup's rows in the tablet editor,
 * using ShowMainActivityTest's statics for opening the editor, page replies, taps and reading
 * calls. The camera test plays the camera app itself: it takes the capture intent the editor
 * started, writes a JPEG to the file that intent names and returns RESULT_OK. It then follows the
 * image from the page's image.add call to the record the local server stored. The animation test
 * feeds the page's animation data before working the list tab and the order tab.
 */
package com.zoho.show;

import static com.zoho.show.ShowMainActivityTest.call;
import static com.zoho.show.ShowMainActivityTest.openEditor;
import static com.zoho.show.ShowMainActivityTest.page;
import static com.zoho.show.ShowMainActivityTest.pageReady;
import static com.zoho.show.ShowMainActivityTest.tap;
import static com.zoho.show.ShowMainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.zoho.docs.DocsTestSupport;
import com.zoho.show.util.InsertPopupUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import localserver.LocalServer;

/**
 * The editor opened from the list on a tablet (as ShowMainActivityTest opens it, doing the page's part): the insert
 * popup's picture sources with the camera and the animation popup's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w600dp-h600dp", shadows = {ShowMainActivityTest.FrameworkTabHost.class, ShowMainActivityTest.FrameworkTabSpec.class})
public class ShowEditorPicturesAnimationsTest {

    @After
    public void closeTheEditor() {
        // Tears down the static editor controller that openEditor built.
        new ShowMainActivityTest().closeTheEditor();
    }

    @Test
    public void insertsPictureSourcesTakeACameraPhotoWhichTheServerKeepsAndThePageAdds() throws Exception {
        ShowMainActivity editor = openEditor("photographer");
        pageReady();
        tap(editor.findViewById(R.id.add));
        View sources = InsertPopupUtil.insertView.findViewWithTag("image_source");
        // The forward row opens the image source list, which has to be shown before its children
        // are tapped, because tap asserts isShown.
        tap(InsertPopupUtil.insertView.findViewWithTag("insert_list image_source forward"));
        assertTrue(sources.isShown());
        tap(((ViewGroup) sources).getChildAt(1)); // the camera

        // The camera is started for a result, so its intent comes from the started-for-result
        // queue. EXTRA_OUTPUT holds the file Uri where the editor expects the photo.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo); // the camera app's photo
        // The result carries no data Intent, so the photo reaches the editor only through the file
        // written above.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);

        // The test polls until the editor's last call is an image.add.
        DocsTestSupport.await(() -> call().startsWith("javascript:$.ShowAPI.image.add("));
        // The JSON inside the call is escaped, so backslashes are dropped before matching, and
        // group 1 is the imageId of the insert operation.
        Matcher added = Pattern.compile("\"imageId\":\"(\\w+)\",\"imageOp\":\"insert\"").matcher(call().replace("\\", ""));
        assertTrue(call(), added.find());
        // The image is looked up by that id in the local server's showimages store.
        Map<String, String> image = LocalServer.startForTests().store.get("showimages", added.group(1));
        assertEquals(ShowMainActivity.docId, image.get("rid"));
        assertEquals("image/jpeg", image.get("type"));
    }

    @Test
    public void aPictureSearchThatCannotReachThePhotoServerHidesItsLoadingDots() throws Exception {
        ShowMainActivity editor = openEditor("searcher");
        pageReady();
        tap(editor.findViewById(R.id.add));
        tap(InsertPopupUtil.insertView.findViewWithTag("insert_list image_source forward"));
        EditText search = InsertPopupUtil.insertView.findViewById(R.id.googleSearchText);
        search.setText("sunset");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)); // the photo server is not reachable here
        View loading = InsertPopupUtil.insertView.findViewById(R.id.googleLoadingImage);
        // The loading dots show at once, and await polls until they are hidden again after the
        // search fails.
        assertTrue(loading.isShown());
        DocsTestSupport.await(() -> !loading.isShown());
    }

    @Test
    public void anAnimationGroupsRowExpandsAndItsDeleteRemovesOneAnimation() throws Exception {
        ShowMainActivity editor = openEditor("animator");
        pageReady();
        ShowMainActivityTest.shapeSelected();
        tap(editor.findViewById(R.id.animationBut));
        touch(editor.findViewById(R.id.showanimationinfo));
        // The page's answer in the animation mode: the selected shape's two animations, played together.
        page().setAnimationData("{\"animData\":{},\"animNumberList\":[],\"animationList\":[{\"type\":\"group\",\"shapeId\":\"shape1\","
                + "\"label\":\"Rectangle\",\"list\":[{\"id\":\"anim1\",\"num\":1,\"label\":\"Rectangle\"},{\"id\":\"anim2\",\"num\":1,\"label\":\"Rectangle\"}]}]}");
        // The idle lets the animation list build its rows from that data before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ShowMainActivity.animationDialog.findViewById(R.id.animList);
        // Row 0 is the shape's group, and expanding it shows the sub-list of both of its
        // animations.
        View group = list.getChildAt(0);
        tap(group.findViewById(R.id.animExpand));
        assertTrue(group.findViewById(R.id.animSubList).isShown());

        TabHost tabs = ShowMainActivity.animationDialog.findViewById(R.id.animtabhost);
        tap(tabs.getTabWidget().getChildTabViewAt(1)); // the order tab
        // The order tab has its own list, so its group row is fetched again and expanded on its
        // own.
        group = ((ListView) ShowMainActivity.animationDialog.findViewById(R.id.animreorder)).getChildAt(0);
        tap(group.findViewById(R.id.animExpand));
        ListView animations = group.findViewById(R.id.animSubReOrderList);
        assertTrue(animations.isShown());
        // Idling once more lets the expanded sub-list lay out its two rows before the second row
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(animations.getChildAt(1).findViewById(R.id.animSubDelete));
        // Row 1 holds anim2, so only that id is sent, and the sub-list drops to one entry.
        assertEquals("javascript:$.ShowAPI.animation.remove('{\"animIds\":[\"anim2\"]}')", call());
        assertEquals(1, animations.getAdapter().getCount());
        // The static dialog is dismissed here, before @After destroys the editor.
        ShowMainActivity.animationDialog.dismiss();
    }
}
