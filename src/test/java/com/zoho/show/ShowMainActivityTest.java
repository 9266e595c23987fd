/*
 * Holds the tablet editor tests and the static helpers that the other editor test classes share.
 * openEditor starts the local server, signs a user in, creates a presentation and builds
 * ShowMainActivity on that intent, keeping the controller in the static editor field that
 * closeTheEditor tears down. pageReady and shapeSelected feed the page's replies through page().
 * tap and touch act on views and then idle the main looper. call() reads the web view's last
 * loaded URL, which is the editor's latest javascript call. openEditor comes first, because the
 * other helpers read ShowMainActivity's static web view.
 */
package com.zoho.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zoho.show.util.SlideShowUtil;
import com.zoho.show.util.SlideThumbnailUtil;

import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.StartTest;
import com.zoho.docs.apps.android.fragments.NewPresentationTest;
import com.zoho.show.util.InsertPopupUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * On a tablet, a presentation created from the list's menu opens in the editor. The editor's page script
 * (the maker's engine) is not served here, so each test does the page's part by calling the interface the editor
 * registered with its web view, as the page would, and reads the page's calls as the web view's loaded address.
 * The screen is a tablet of normal size (600x600dp), where the slide show offers the remote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w600dp-h600dp", shadows = {ShowMainActivityTest.FrameworkTabHost.class, ShowMainActivityTest.FrameworkTabSpec.class})
public class ShowMainActivityTest {

    /** The framework's own TabHost: Robolectric's shadow keeps tabs apart from their widget and finds no widget in a dialog. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    // An empty shadow for TabSpec, registered beside FrameworkTabHost in the @Config of each
    // editor test class, so that TabSpec also runs the framework's own code.
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    // One controller exists at a time and is shared by every test class through the static
    // helpers: openEditor overwrites it and closeTheEditor clears it.
    private static ActivityController<ShowMainActivity> editor;

    /** The user leaves the editor (its statics are set up again by the next one). */
    @After
    public void closeTheEditor() {
        // Pause, stop and destroy run in lifecycle order, and the null check covers a test that
        // failed before openEditor built an editor.
        if (editor != null) editor.pause().stop().destroy();
        editor = null;
    }

    // Checks that the web view's last loaded URL contains path, then fetches that URL through
    // java.net.URL and returns the body as UTF-8, so the test reads the HTML that was served for
    // the page.
    private static String loaded(android.webkit.WebView view, String path) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.contains(path));
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The page's last call into the engine. */
    static String call() {
        return call(ShowMainActivity.myWebView);
    }

    // Robolectric's web view shadow records the last URL passed to loadUrl, javascript: URLs
    // included, so this is the editor's most recent call into the page.
    static String call(android.webkit.WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    static void tap(View view) {
        // A hidden view fails here instead of taking a click that a user could not make, and the
        // idle then runs whatever the click posted.
        assertTrue(view + " shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the user in, creates a presentation from the list's menu and opens it in the editor. */
    static ShowMainActivity openEditor(String user) throws Exception {
        // The local server is started before the user signs in, and loaded below fetches the
        // editor's page from it by URL.
        LocalServer.startForTests();
        ListviewMainActivity main = StartTest.signIn(user);
        Intent intent = NewPresentationTest.createFromTheListsMenu(main);
        // setup takes the activity through create, start and resume with the list's intent, whose
        // docId the page address must then carry.
        editor = Robolectric.buildActivity(ShowMainActivity.class, intent).setup();
        String id = intent.getStringExtra("docId");
        // The page address must name the document's rid, and the served HTML must carry the same
        // id in data-rid.
        assertTrue(loaded(ShowMainActivity.myWebView, "show/mobileedit.do?rid=" + id).contains("data-rid=\"" + id + "\""));
        return editor.get();
    }

    static ZohoShowInterface page() {
        // The editor registers its bridge object on the web view under the name ShowAndroid, and
        // the tests call its methods directly, as the page's script would.
        return (ZohoShowInterface) shadowOf(ShowMainActivity.myWebView).getJavascriptInterface("ShowAndroid");
    }

    // Builds a JSON array of n solid colours whose red grows by 40 at each step: colors(2) gives
    // [{"color":[0,120,200]},{"color":[40,120,200]}].
    private static String colors(int n) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < n; i++) b.append(i == 0 ? "" : ",").append("{\"color\":[").append(40 * i).append(",120,200]}");
        return b.append("]").toString();
    }

    // Builds n linear gradients rotated by 90, each running from white at position 0 to red 50 * i
    // at position 100; the third entry, with i = 2, ends at [100,0,0].
    private static String gradients(int n) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            b.append(i == 0 ? "" : ",").append("{\"mergedData\":{\"gradient\":{\"type\":\"linear\",\"rotate\":90,\"stops\":["
                    + "{\"position\":0,\"color\":{\"rgb\":[255,255,255]}},{\"position\":100,\"color\":{\"rgb\":[").append(50 * i).append(",0,0]}}]}}}");
        }
        return b.append("]").toString();
    }

    /** The page's first calls: its first slide, its document's render data, then its slide strip (two slides). */
    static void pageReady() {
        // The slide data names slide1 as current, with two slides and a NONE transition. The
        // render data gives the 960 by 540 layout, six solid gradient colours, four lighter and
        // four darker A1 gradients, twelve solid colours and the current theme. The thumbnail data
        // lists slide1 and slide2, both unlocked and without notes.
        page().setSlideData("{\"titleText\":\"\",\"currentSlideId\":\"slide1\",\"slideDbId\":\"slide1\",\"layoutId\":\"layout1\","
                + "\"slidesCount\":2,\"animData\":{},\"animationList\":[],\"animNumberList\":[],\"transition\":{\"anim\":{\"type\":\"NONE\"}}}");
        page().sendDocRenderData("{\"layoutWidth\":960,\"layoutHeight\":540,\"slidesCount\":2,"
                + "\"gradientObj\":{\"solid\":" + colors(6) + ",\"A1\":{\"lighter\":" + gradients(4) + ",\"darker\":" + gradients(4) + "}},"
                + "\"themeInfo\":{\"theme\":{\"themeId\":\"current\",\"name\":\"Current\",\"colorScheme\":{},\"fontScheme\":{}}},"
                + "\"solidColors\":" + colors(12) + ",\"csrfname\":\"c\",\"csrfvalue\":\"v\",\"actionsMap\":{},\"actionsInfo\":{},"
                + "\"slidesetup\":{\"orient\":\"LANDSCAPE\",\"screenType\":\"SIXTEEN_BY_NINE\",\"size\":{\"width\":960,\"height\":540}}}");
        page().htmlFromJs("{\"docName\":\"Untitled Presentation\",\"readonly\":false,\"thumbnailData\":["
                + "{\"slideKey\":\"slide1\",\"animation\":false,\"transition\":false,\"slideLock\":false,\"hasNotes\":false},"
                + "{\"slideKey\":\"slide2\",\"animation\":false,\"transition\":false,\"slideLock\":false,\"hasNotes\":false}]}");
        // A single idle after all three replies lets the editor's posted UI updates run, so the
        // toolbar and the strip are ready when the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's answer when the user selects a shape on the slide. */
    static void shapeSelected() {
        // The shape sits at left 100 and top 100 and is 200 wide by 100 high, so its middle is at
        // (200, 150), the point the clip menu test touches.
        page().setShapeProps("{\"shapes\":[{\"offset\":{\"left\":\"100\",\"top\":\"100\",\"width\":\"200\",\"height\":\"100\"},\"locked\":false,"
                + "\"shapeData\":{\"type\":\"SHAPE\",\"nvOProps\":{\"nvDProps\":{\"id\":\"shape1\"}},"
                + "\"props\":{\"transform\":{\"pos\":{\"left\":100,\"top\":100},\"dim\":{\"width\":200,\"height\":100},\"rotate\":0}}}}]}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePagesReadyCallLiftsTheLoaderAndEachToolbarControlOpensItsPopup() throws Exception {
        ShowMainActivity editor = openEditor("editor");
        View toolbar = editor.findViewById(R.id.showToolBar), loader = editor.findViewById(R.id.loaderViewcontainer);
        // Until the page reports ready, the toolbar stays gone behind the loader.
        assertEquals(View.GONE, toolbar.getVisibility());
        pageReady();
        assertEquals(View.GONE, loader.getVisibility());
        assertTrue(toolbar.isShown());

        tap(editor.findViewById(R.id.add));
        assertTrue(InsertPopupUtil.insertWindow.isShowing());
        tap(InsertPopupUtil.insertView.findViewWithTag("insertText"));
        // Picking Text in the insert popup asks the page for a TEXTBOX shape.
        assertEquals("javascript:$.ShowAPI.shape.add('{\"type\":\"TEXTBOX\"}')", call());

        tap(editor.findViewById(R.id.showThemes));
        assertTrue(editor.designPopup.isShowing());
        GridView themes = editor.designView.findViewById(R.id.widethemegrid);
        // The grid's item view is built from its adapter and clicked as item 0, the first theme.
        themes.performItemClick(themes.getAdapter().getView(0, null, themes), 0, 0);
        assertTrue(call(), call().startsWith("javascript:$.ShowAPI.theme.changeThemeData("));
        page().changeThemeCompleted();
        // Once the page confirms the theme change, two seconds of looper time pass so that delayed
        // work after it can run before the design popup opens again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tap(editor.findViewById(R.id.showThemes));
        TabWidget designTabs = ((TabHost) editor.designView.findViewById(R.id.designtabhost)).getTabWidget();
        tap(designTabs.getChildTabViewAt(1)); // Font: each scheme's name over its fonts
        // This is the first row of the font list, whose first child holds the scheme's name and
        // whose second child holds its font.
        ViewGroup font = (ViewGroup) ((ViewGroup) ((ListView) editor.designView.findViewById(R.id.themefontlist)).getChildAt(0)).getChildAt(0);
        assertEquals("Default", ((TextView) font.getChildAt(0)).getText().toString());
        assertEquals("Roboto", ((TextView) font.getChildAt(1)).getText().toString());
        tap(designTabs.getChildTabViewAt(2)); // Color: each scheme's name and its swatches
        View color = ((ListView) editor.designView.findViewById(R.id.themecolorlist)).getChildAt(0);
        assertEquals("Default", ((TextView) color.findViewById(R.id.themeName)).getText().toString());
        assertEquals(Color.rgb(247, 150, 70), ((ShapeDrawable) color.findViewWithTag("accent6").getBackground()).getPaint().getColor());
        // Tapping the row sends its scheme as a colorScheme change of the theme_default_wide
        // document.
        tap(color);
        assertEquals("javascript:$.ShowAPI.theme.changeThemeData('{\"docId\":\"theme_default_wide\",\"actionName\":\"colorScheme\"}')", call());
        tap(editor.findViewById(R.id.undo));
        assertEquals("javascript:$.ShowAPI.undo()", call());

        shapeSelected();
        tap(editor.findViewById(R.id.formatBut));
        assertTrue(editor.formatNewPopup.isShowing());
        TabHost formatTabs = editor.formatNewView.findViewById(R.id.formattabhost);
        tap(formatTabs.getTabWidget().getChildTabViewAt(1)); // its text tab
        tap(editor.formatNewView.findViewById(R.id.textBold));
        assertTrue(call(), call().startsWith("javascript:$.ShowAPI.setProp('{\"type\":\"bold\",\"value\":true"));

        tap(editor.findViewById(R.id.animationBut));
        assertTrue(editor.findViewById(R.id.animationToolbar).isShown());
        touch(editor.findViewById(R.id.showanimationinfo)); // the first times, a hint over the slide: a tap on it goes on
        assertTrue(ShowMainActivity.animationDialog.isShowing());
        tap(ShowMainActivity.animationDialog.findViewById(R.id.addAnimation));
        Spinner emphasis = ShowMainActivity.animationDialog.findViewById(R.id.emphasisVariant);
        touch(emphasis);
        emphasis.setSelection(1); // the dropdown's first effect
        // The idle lets the spinner's new selection reach its listener before the call is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call(), call().startsWith("javascript:$.ShowAPI.animation.add('{\"animType\":"));
        assertTrue(call(), call().contains("\"variant\":\"EMPHASIS\""));

        // In the animation mode, a tap on the current slide of the strip opens its transition.
        ShowMainActivity.animationDialog.dismiss();
        touch(((ViewGroup) editor.findViewById(R.id.show_thumbsLayout)).getChildAt(0));
        assertTrue(ShowMainActivity.transitionDialog.isShowing());
        tap(ShowMainActivity.transitionDialog.findViewById(R.id.transapplyallslides));
        assertEquals("javascript:$.ShowAPI.transition.setProp('{\"type\":\"applyToAllSlides\",\"value\":\"\"}')", call());
    }

    /** A finger's tap on view: down and up at its middle, then the gesture's wait for a second tap. */
    static void touch(View view) {
        // x and y are the view's centre in its own coordinates, so the view needs a laid-out size.
        // Both events share the down time t, and the up comes 50 ms later.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    @Test
    public void theSlideStripsMenuCopiesChangesTheBackgroundAndTheLayout() throws Exception {
        ShowMainActivity editor = openEditor("strip");
        pageReady();
        // Only one layout is listed, so item 0 of the change-layout grid below is layout1.
        page().onDocumentReady("{\"slideNotesMap\":{},\"layoutArr\":[{\"slide\":{\"data\":{\"id\":\"layout1\"}},\"mergedShapesArr\":[]}]}");
        ViewGroup strip = editor.findViewById(R.id.show_thumbsLayout);
        // The two children come from pageReady's thumbnail data, slide1 and slide2.
        assertEquals(2, strip.getChildCount());
        View first = strip.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewWithTag("slideNo")).getText().toString());

        // Each menu action starts with a fresh touch on the first thumbnail, which brings up the
        // slide menu.
        touch(first);
        assertTrue(SlideThumbnailUtil.slideMenu.isShowing());
        tap(SlideThumbnailUtil.slideMenu.getContentView().findViewWithTag("slideCopy"));
        assertEquals("javascript:$.ShowAPI.slide.copy()", call());

        touch(first);
        tap(SlideThumbnailUtil.slideMenu.getContentView().findViewWithTag("formatbackground"));
        assertTrue(editor.slideFormatPopup.isShowing());
        touch(editor.slideFormatPopupView.findViewById(R.id.slidecustombg));
        assertEquals("javascript:$.ShowAPI.setProp('{\"type\":\"bgType\",\"value\":\"CUSTOMBG\",\"propType\":\"slideBg\"}')", call());
        editor.slideFormatPopup.dismiss();

        touch(first);
        tap(SlideThumbnailUtil.slideMenu.getContentView().findViewWithTag("changeLayout"));
        // The layout grid is reached from the latest dialog's changeLayoutArrow, through its root
        // view, by the tag show_layouttypes.
        GridView layouts = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.changeLayoutArrow).getRootView().findViewWithTag("show_layouttypes");
        layouts.performItemClick(layouts.getAdapter().getView(0, null, layouts), 0, 0);
        assertEquals("javascript:$.ShowAPI.slide.change('layout1')", call());
    }

    @Test
    public void aSelectedShapesClipMenuDuplicatesItAndTheErrorDialogOffersAReload() throws Exception {
        ShowMainActivity editor = openEditor("clipper");
        pageReady();
        shapeSelected();
        View slide = editor.findViewById(R.id.eventcontainer);
        long t = SystemClock.uptimeMillis();
        // (200, 150) is the middle of the selected shape's box from shapeSelected, and the
        // one-second idle lets the clip menu come up as the latest dialog.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 150, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 150, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        Dialog clipMenu = ShadowDialog.getLatestDialog();
        assertTrue(clipMenu.isShowing());
        tap(clipMenu.getWindow().getDecorView().findViewWithTag("duplicate"));
        assertEquals("javascript:$.ShowAPI.shape.duplicate()", call());

        // After the idle, the page's showErrorDialog shows an AlertDialog whose positive button
        // must reload the editor's web view exactly once.
        page().showErrorDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) error.findViewById(R.id.showErrorMessage)).getText().toString().contains("60 seconds"));
        tap(error.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, shadowOf(ShowMainActivity.myWebView).getReloadInvocations());
    }

    @Test
    public void theEditorsSlideShowButtonPresentsItsMenuNavigatesAndTheRemoteShowsTheSlides() throws Exception {
        ShowMainActivity editor = openEditor("presenter");
        pageReady();
        tap(editor.findViewById(R.id.slideshowBut));
        SlideShowActivity show = StartTest.next(editor, SlideShowActivity.class);
        String url = "show/mobilepresent/" + ShowMainActivity.docId;
        // The slide show loads show/mobilepresent/ followed by the same docId, and its HTML
        // carries that id as data-rid.
        assertTrue(loaded(SlideShowActivity.myWebView, url).contains("data-rid=\"" + ShowMainActivity.docId + "\""));

        // The web view has loaded the page, whose script (not served here) hands over the slides.
        shadowOf(SlideShowActivity.myWebView).getWebViewClient().onPageFinished(SlideShowActivity.myWebView, call(SlideShowActivity.myWebView));
        SlideShowInterface showPage = (SlideShowInterface) shadowOf(SlideShowActivity.myWebView).getJavascriptInterface("ShowAndroid");
        showPage.setDocData("{\"slidesDataArr\":[{\"text\":\"Welcome\"},{\"text\":\"\"}]}");
        View surface = show.findViewById(R.id.slideshoweventhandler);
        int h = surface.getHeight();
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, h - 20, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, h - 20, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, h - 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the edge swipe's menu", SlideShowUtil.slideShowDialog.isShowing());
        tap(SlideShowUtil.slideShowDialog.findViewById(R.id.slideshownavig));
        ListView slides = SlideShowUtil.slideNoWindow.getContentView().findViewById(R.id.slidenolist);
        // The row views are built straight from the adapter, and the second slide, whose text is
        // empty, is listed as Slide 2.
        View second = slides.getAdapter().getView(1, null, slides);
        assertEquals("2. Slide 2", ((TextView) second.findViewWithTag("slideNo")).getText().toString());
        second.performClick();
        // The list numbers slides from 1, but the navigate call uses the zero-based slide index,
        // so the second row sends 1.
        assertEquals("javascript:$.ShowAPISlideShow.navigate('{\"action\":\"customSlide\",\"slide\":\"1\"}')", call(SlideShowActivity.myWebView));

        // The page's script calls this, on its bridge thread, when the show is started on the web.
        java.util.concurrent.CompletableFuture.runAsync(showPage::startRemoteActivity).get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button started the remote activity that StartTest.next picks up here.
        ShowRemoteActivity remote = StartTest.next(show, ShowRemoteActivity.class);
        assertTrue(loaded(ShowRemoteActivity.myWebView, url).contains("data-rid=\"" + ShowMainActivity.docId + "\""));
        ((ShowRemoteInterface) shadowOf(ShowRemoteActivity.myWebView).getJavascriptInterface("ShowRemoteInterface")).setSlideShowData(
                "{\"setup\":{\"orient\":\"landscape\"},\"docName\":\"Untitled Presentation\",\"slidestext\":[{\"hidden\":false},{\"hidden\":true}]}");
        // The remote builds one thumbnail per entry of slidestext, and only the second entry is
        // hidden, so only that thumbnail shows its hidden icon.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShowRemoteActivity.thumbcontainer.getChildCount());
        assertEquals(View.VISIBLE, ShowRemoteActivity.thumbcontainer.getChildAt(1).findViewWithTag("hidden_slide_icon").getVisibility());
        assertEquals(View.GONE, ShowRemoteActivity.thumbcontainer.getChildAt(0).findViewWithTag("hidden_slide_icon").getVisibility());

        ViewGroup hidden = (ViewGroup) ShowRemoteActivity.thumbcontainer.getChildAt(1);
        tap(hidden.findViewWithTag("remote_Hidden_slideThumb")); // the hidden slide's cover
        // Child 2 of the hidden slide's row is its slide view, which shows once the cover has been
        // tapped.
        View slide = hidden.getChildAt(2);
        assertTrue(slide.isShown());
        tap(hidden.findViewWithTag("remote_slideImage"));
        // The remote sends a numeric slide index, 1 for the second slide, while the show sent it
        // quoted.
        assertEquals("javascript:$.RemoteSlideShow.r_customSlide('{\"action\":\"customSlide\",\"slide\":1}')", call(ShowRemoteActivity.myWebView));
        assertTrue(slide.isSelected());
        tap(((ViewGroup) remote.findViewById(R.id.remote_slideshowparent)).getChildAt(2)); // Black out
        assertEquals("javascript:$.RemoteSlideShow.addOrRemoveBlackOut('true')", call(ShowRemoteActivity.myWebView));
    }
}
