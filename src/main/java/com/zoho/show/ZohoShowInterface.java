/*
 * Bridges the page running in the activity's WebView (`ShowMainActivity.myWebView`) and the native
 * editor UI. The page calls the `@JavascriptInterface` methods with JSON strings. Those calls
 * arrive on a background thread, so each method parses its payload there, stores the result in
 * static fields that other utility classes read directly, and posts any view work through
 * `runOnUiThread`. Start-up runs in order: `htmlFromJs` builds the thumbnail strip,
 * `sendDocRenderData` stores document-wide settings and then asks the page to run its
 * `onDocumentReady`, and `onDocumentReady` here receives the layouts. Thumbnails are redrawn by
 * queuing slide ids in `renderThumbIds` and then, after a delay, having `renderThumbNail` capture
 * the WebView, trim the margins computed in `setContainerTransforms` and scale the result into the
 * current slide's thumbnail. `init` resets the shared static state and `destroy` releases it.
 */
package com.zoho.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.show.constants.AppConstants;
import com.zoho.show.menu.ClipBoardMenu;
import com.zoho.show.menu.PictureMenu;
import com.zoho.show.shapeeditor.BBoxViewHandler;
import com.zoho.show.shapeeditor.CustomTextView;
import com.zoho.show.shapeeditor.EventHandler;
import com.zoho.show.shapeeditor.TouchUtil;
import com.zoho.show.util.AnimNumberHandler;
import com.zoho.show.util.AnimationUtil;
import com.zoho.show.util.FormatUtil;
import com.zoho.show.util.ImagesUtil;
import com.zoho.show.util.NetworkUtil;
import com.zoho.show.util.ShowDocumentUtil;
import com.zoho.show.util.SlideFormatUtil;
import com.zoho.show.util.SlideLayoutsUtil;
import com.zoho.show.util.SlideThumbnailUtil;
import com.zoho.show.util.TransitionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is built per activity and keeps the activity reference, but nearly all state is
 * static, so it is shared with other classes and survives until `init` or `destroy` resets it.
 */
public class ZohoShowInterface
{
    /**
     * Cast from the constructor's `Context`; some methods post UI work through this reference
     * while others use `AndroidUtil.sActivity`.
     */
    private ShowMainActivity showActivity;
    /**
     * Not touched by `init` or `destroy`, so it keeps its last value across documents.
     */
    public static String selectedGradType = "A1";
    static String currentSlideId = null;
    /**
     * Filled by `sendDocRenderData` from the "csrfname" and "csrfvalue" keys; package-private so
     * other classes in this package can read them.
     */
    static String csrfName = null,csrfValue = null;
    /**
     * `docName` is set by `htmlFromJs`; the other two are public mutable values that this class
     * itself never changes.
     */
    public static String colorOp = "fillcolor", imageOperation = "insert", docName = null;
    /**
     * Set only by `setShapeAvailability` through `Boolean.valueOf`, so "true" in any letter case
     * gives true and every other string gives false.
     */
    public static boolean shapeAvail = false;
    /**
     * Cleared by `shapeUnselected` and `addImageRendered`; nothing in this class sets it true.
     */
    public static boolean imageDialogPosChange = false;
    /**
     * Updated only when the `htmlFromJs` payload carries "readonly", and not reset by `init`, so
     * it otherwise keeps the value from earlier documents.
     */
    public static boolean readOnly = false;
    /**
     * Layout descriptions for the New Slide UI, rebuilt wholesale by `updateLayoutData`.
     */
    public static ArrayList<JSONObject> layoutsList=new ArrayList<>();
    /**
     * All five objects are recreated by `init` and nulled by `destroy`; `slideSetup` is replaced
     * by `sendDocRenderData`, `pageSetupChanged` and `slideBeforeRenderer`.
     */
    public static JSONObject gradientObj=new JSONObject(),slideAnimData=new JSONObject(), slideSetup=new JSONObject(), shapesPathObj=new JSONObject(), themeInfo= new JSONObject();
    public static ArrayList<String> fontList = new ArrayList<>();
    public static ArrayList<JSONObject> animArrList = new ArrayList<>();
    /**
     * `animNumberList` comes from `updateAnimOffsetData` or `updateAnimationData`; `solidFillArr`
     * holds the theme's solid colours.
     */
    public static JSONArray animNumberList = new JSONArray(),solidFillArr = new JSONArray();
    public static JSONObject shapeProps=new JSONObject(), actionsMap = new JSONObject(), formatDialogAppData = new JSONObject();
    public static JSONObject textProps = new JSONObject();
    /**
     * Stays null until `pageSetupChanged` supplies it, and `setContainerTransforms` dereferences
     * it without a check.
     */
    public static JSONObject containersDim = null;
    public static JSONObject footerObj = new JSONObject();
    public static JSONObject textDraggerData=new JSONObject();
    public static JSONObject imagePlaceHolderPos = new JSONObject();
    /**
     * Payload shape objects for the current selection; its first element becomes `shapeProps`, and
     * single entries are removed by index in `shapeUnselected`.
     */
    public static JSONArray selectedShapes = new JSONArray();
    public static JSONArray emptyPlaceholders = new JSONArray();
    /**
     * Not handled by `init` or `destroy`; replaced only when `onDocumentReady` receives a new map.
     */
    public static JSONObject slideNotesMap = new JSONObject();
    /**
     * Set from each `setShapeProps` payload and cleared by `shapeUnselected` and `init`;
     * `shapeSelected` reads three of them to decide whether the format button is enabled.
     */
    public static boolean lockedShapeAvail = false, groupShapeAvail = false, graphicShapeAvail=false, embedShapeAvail = false;
    /**
     * Created by `init`, which the constructor calls, so every new instance also replaces the
     * helper the static code uses.
     */
    private static SlideThumbnailUtil slideThumbnailUtil;
    /**
     * Parsed from the "slidecontainer" entry in `setContainerTransforms`; `init` and `destroy`
     * both put it back to 1.
     */
    private static float scale = 1.0f;
    /**
     * Gate between `documentSaved` and `docSavinsStatus`. It starts false, so `documentSaved` does
     * nothing until `docSavinsStatus` has run at least once.
     */
    private boolean docSavingStatus = false;
    /**
     * Counts completions during an "animate all" preview, so `previewCompleted` can run the
     * preview a second time before ending it.
     */
    private int previewCount = 0;
    /**
     * Kept across `updateAnimationData` calls whose payload lacks "animationList", so the previous
     * slide's list is reused in that case.
     */
    private static JSONArray animationList = new JSONArray();
    private boolean refreshAnimNumbers = false;
    /**
     * `clipMessage` holds the last clip notice only until its toast has been shown on the UI
     * thread.
     */
    private static JSONObject clipData, clipMessage = new JSONObject();
    /**
     * Slide ids waiting for a thumbnail redraw. `renderThumbnails` adds to it on the bridge thread
     * and `isSlideAvailInToRenderArray` removes from it on the UI thread, so both lock on the list
     * itself; `init` and `destroy` leave it alone.
     */
    public static ArrayList<String> renderThumbIds = new ArrayList<String>();
    /**
     * `renderThumbNail` captures only while this equals `ShowDocumentUtil.currentSlideDbId`, so
     * callers set it just before a capture and clear it afterwards.
     */
    public static String renderedSlideKey = "";
    /**
     * Flags handed from `renderThumbnails` to its delayed runnable; they are cleared there once a
     * capture has run.
     */
    private boolean renderSelectedThumb = false, renderAllThumbs = false;

    /**
     * Resets all static state before storing the activity, so creating a second instance wipes
     * what the first had gathered; `c` must be a `ShowMainActivity` or the cast throws.
     */
    public ZohoShowInterface(Context c) {
        init();
        showActivity = (ShowMainActivity) c;
    }

    /**
     * Recreates the shared containers and puts counters and offsets back to their start values,
     * with `thumbnailSize` as (0,0). `readOnly`, `docName`, `slideNotesMap`, `renderThumbIds`,
     * `renderedSlideKey` and `selectedGradType` are left as they were.
     */
    public static void init() {
        layoutsList=new ArrayList<>();
        gradientObj=new JSONObject();
        slideAnimData=new JSONObject();
        slideSetup=new JSONObject();
        shapesPathObj = new JSONObject();
        themeInfo = new JSONObject();
        fontList = new ArrayList<>();
        animArrList = new ArrayList<>();
        animNumberList = new JSONArray();
        solidFillArr = new JSONArray();
        shapeProps=new JSONObject();
        actionsMap = new JSONObject();
        formatDialogAppData = new JSONObject();
        textProps = new JSONObject();
        containersDim = null;
        footerObj = new JSONObject();
        textDraggerData = new JSONObject();
        imagePlaceHolderPos = new JSONObject();
        selectedShapes = new JSONArray();
        emptyPlaceholders = new JSONArray();
        slideThumbnailUtil = new SlideThumbnailUtil();
        scale = 1f;
        containersDiffLeft = 0;
        containersDiffTop = 0;
        thumbnailSize = new PointF();
        lockedShapeAvail = false;
        groupShapeAvail = false;
        graphicShapeAvail=false;
        embedShapeAvail = false;
    }

    /**
     * Nulls the shared state; `init` must run again before any bridge method is used, because they
     * read these fields without null checks. The container offsets are not reset here.
     */
    public static void destroy() {
        layoutsList = null;
        gradientObj = null;
        slideAnimData = null;
        slideSetup = null;
        shapesPathObj = null;
        themeInfo = null;
        fontList = null;
        animArrList = null;
        animNumberList = null;
        solidFillArr = null;
        shapeProps = null;
        actionsMap = null;
        formatDialogAppData = null;
        textProps = null;
        containersDim = null;
        footerObj = null;
        textDraggerData = null;
        imagePlaceHolderPos = null;
        selectedShapes = null;
        emptyPlaceholders = null;
        slideThumbnailUtil = null;
        scale = 1f;
        thumbnailSize = null;
        renderedSlideKey = "";
    }

    /**
     * Receives the initial slide list. The "thumbnailData" array is copied element by element into
     * a fresh list and "docName" is required. Because the UI step sits outside the try block, the
     * thumbnail strip is still set up and the buttons enabled even when parsing fails partway.
     */
    @JavascriptInterface
    public void htmlFromJs(String val) {
        try {
            JSONObject jsObj = new JSONObject(val);
            JSONArray slideShapesTextArr = jsObj.getJSONArray("thumbnailData");
            // Replacing the list, rather than appending to it, keeps entries from an earlier
            // document out of the new strip.
            SlideThumbnailUtil.thumbSlidesData = new ArrayList<>();
            for(int i=0;i<slideShapesTextArr.length();i++) {
                SlideThumbnailUtil.thumbSlidesData.add(slideShapesTextArr.get(i));
            }
            docName = jsObj.getString("docName");
            if (jsObj.has("readonly")) {
                readOnly = jsObj.getBoolean("readonly");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view lookup happens on the bridge thread, but `setUpData` and the button change are
        // posted because they modify views.
        if(AndroidUtil.sActivity != null) {
            final View slideThumbs = AndroidUtil.sActivity.findViewById(R.id.slideThumbsView);
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    slideThumbnailUtil.setUpData(slideThumbs);
                    AndroidUtil.sActivity.enableDisableButtons(true);
                }
            });
        }
    }

    /**
     * Requires both "layoutArr" and "slideNotesMap"; if either is missing the JSONException is
     * caught and the layouts are not updated.
     */
    @JavascriptInterface
    public void onDocumentReady(String data){
        try {
            JSONObject jsObj = new JSONObject(data);
            JSONArray layoutArr = (JSONArray)jsObj.get("layoutArr");
            slideNotesMap = (JSONObject) jsObj.get("slideNotesMap");
            updateLayoutData(layoutArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error view changes must run on the UI thread, so the call is only posted.
     */
    @JavascriptInterface
    public void showErrorPage() {
        showActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showActivity.showErrorView();
            }
        });
    }

    /**
     * Shared by `onDocumentReady` and `updateThemeData`. An element that is not a JSON object
     * throws a ClassCastException, which skips the UI step below and leaves the list holding only
     * the elements before it.
     */
    public void updateLayoutData(JSONArray layoutArr) {
        try {
            layoutsList = new ArrayList<>();
            for (int i = 0; i < layoutArr.length(); i++) {
                layoutsList.add((JSONObject)layoutArr.get(i));
            }
            // Update New Slide user interface
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View showNewSlide = AndroidUtil.sActivity.findViewById(R.id.showNewSlide);
                    showNewSlide.setClickable(true);
                    showNewSlide.setAlpha(1f);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are read in order, so the first missing key aborts the rest, including `onReady` and
     * `AnimationUtil.setData`. "slidesCount" must parse as an integer value, because the `Object`
     * is cast straight to `int`.
     */
    @JavascriptInterface
    public void sendDocRenderData(String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            SlideLayoutsUtil.layoutWidth = jsObj.getInt("layoutWidth");
            SlideLayoutsUtil.layoutHeight = jsObj.getInt("layoutHeight");
            ShowDocumentUtil.slidesCount = (int)jsObj.get("slidesCount");
            gradientObj = jsObj.getJSONObject("gradientObj");
            themeInfo = jsObj.getJSONObject("themeInfo");
            solidFillArr = (JSONArray) jsObj.get("solidColors");
            csrfName = jsObj.getString("csrfname");
            csrfValue = jsObj.getString("csrfvalue");
            actionsMap = jsObj.getJSONObject("actionsMap");
            formatDialogAppData = jsObj.getJSONObject("actionsInfo");
            fontList = AppConstants.fontList;
            slideSetup = jsObj.getJSONObject("slidesetup");
            // Called after the fields above are assigned, so the activity's ready handling sees
            // the document dimensions, colours and action maps.
            AndroidUtil.sActivity.onReady();
            AnimationUtil.setData(AndroidUtil.sActivity);
            if (jsObj.has("copyData")) {
                SlideThumbnailUtil.copyType = jsObj.getString("copyData");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not parsing succeeded; `loadUrl` on a WebView has to be called from
        // the UI thread.
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.onDocumentReady()");
            }
        });
    }

    /**
     * Handles a newly rendered slide. "titleText" is required, and `updateSlidesData` and the
     * animation data are applied before the optional keys. `renderedSlideKey` is set from
     * "slideDbId" so the delayed capture scheduled on the UI thread can pass its slide check.
     */
    @JavascriptInterface
    public void setSlideData(String val) {
        try {
            SlideThumbnailUtil.slideRendered = true;
            final JSONObject jsObj = new JSONObject(val);
            String slideTitle;
            slideTitle = jsObj.getString("titleText");
            if(slideTitle != null) {
                // A blank title such as "   " becomes "Presentation", so the image-search fields
                // never start with only whitespace.
                if(slideTitle.trim().length() == 0) {
                    slideTitle = "Presentation";
                }
                ImagesUtil.googleSearchText = slideTitle;
                ImagesUtil.picasaSearchText = slideTitle;
                ImagesUtil.flickrSearchText = slideTitle;
            }
            ShowMainActivity.shapeSelected = false;
            ShowDocumentUtil.updateSlidesData(jsObj);
            // Passing false skips the thumbnail animation icon refresh; only `setAnimationData`
            // passes true.
            updateAnimationData(jsObj, false);
            if(jsObj.has("customBg")) {
                SlideFormatUtil.slideCustomBgApplied = jsObj.getBoolean("customBg");
            }
            if(jsObj.has("footerObj")) {
                footerObj = jsObj.getJSONObject("footerObj");
            }
            if(jsObj.has("copyData")) {
                SlideThumbnailUtil.copyType = jsObj.getString("copyData");
            }
            if(jsObj.has("solidColors")) {
                solidFillArr = (JSONArray) jsObj.get("solidColors");
            }
            if(jsObj.has("gradientObj")) {
                gradientObj=new JSONObject();
                gradientObj = jsObj.getJSONObject("gradientObj");
            }
            if (jsObj.has("slideDbId")) {
                renderedSlideKey = jsObj.getString("slideDbId");
            }
            // Runs after all shared fields above are stored, so the transition data, preview state
            // and theme colours read the new slide's values.
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An open transition dialog is shown again for the new slide and the flag
                        // cleared, so this happens once per open dialog.
                        if(TransitionUtil.transDialogOpened) {
                            showActivity.showTransitionDialog(null);
                            TransitionUtil.transDialogOpened = false;
                        }
                        TransitionUtil.updateData(jsObj);
                        // Schedules a capture one second later, which draws only if this slide's
                        // id is queued in `renderThumbIds`.
                        renderSelectedThumbNail();
                        AnimationUtil.disableEnablePreview();
                        // Theme colour controls are refreshed only when this payload actually
                        // carried new solid colours.
                        if(jsObj.has("solidColors")) {
                            FormatUtil.updateThemeColor();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the footer data wholesale; on a parse failure the previous object stays.
     */
    @JavascriptInterface
    public void updateFooterData(String val) {
        try {
            footerObj = new JSONObject(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The slide data update runs on the bridge thread before the thumbnail strip is changed on the
     * UI thread, so the strip reads the new slide data.
     */
    @JavascriptInterface
    public void addRemoveSlideUpdate(String val) {
        try {
            final JSONObject jsObj = new JSONObject(val);
            ShowDocumentUtil.updateSlidesData(jsObj);
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    slideThumbnailUtil.updateThumbnail(jsObj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the current selection. "shapes" is required, and each availability flag defaults to
     * false when its key is missing or JSON null, since `isNull` is true in both cases. An empty
     * "shapes" array makes `getJSONObject(0)` throw, which leaves `shapeProps` and `textProps` at
     * their earlier values. The UI steps after the try block run even when parsing failed.
     */
    @JavascriptInterface
    public void setShapeProps(String val)
    {
        try {
            JSONObject selected = new JSONObject(val);
            selectedShapes = selected.getJSONArray("shapes");
            lockedShapeAvail = selected.isNull("lockedShapeAvail") ? false : selected.getBoolean("lockedShapeAvail");
            groupShapeAvail = selected.isNull("groupShapeAvail") ? false : selected.getBoolean("groupShapeAvail");
            graphicShapeAvail = selected.isNull("graphicShapeAvail") ? false : selected.getBoolean("graphicShapeAvail");
            embedShapeAvail = selected.isNull("embedShapeAvail") ? false : selected.getBoolean("embedShapeAvail");
            shapeProps=selectedShapes.getJSONObject(0);
            // For TextProperties Object
            if(shapeProps.has("textProps")) {
                textProps = shapeProps.getJSONObject("textProps");
                String string = textProps.has("fontName") ? textProps.getString("fontName") : null;
                if(string != null) {
                    // Style lists are keyed with underscores in place of spaces, so a font named
                    // "My Font" is looked up as "My_Font" and, if found, its styles are added
                    // under "fontStyleArr".
                    String ff = string.replace(" ", "_");
                    if(AppConstants.fontStyleList.has(ff)) {
                        textProps.put("fontStyleArr", AppConstants.fontStyleList.getJSONArray(ff));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(ShowMainActivity.quickMenuDialog != null) {
            ShowMainActivity.quickMenuDialog.cancel();
        }
        // Redraws the selection boxes and tells the page; its UI work is queued ahead of the
        // image-fill refresh posted below.
        shapeSelected();
        AnimationUtil.resetSelectedAnimId();
        // Captured before posting because the shared flag is cleared on this thread right below;
        // reading it inside the runnable would usually see false.
        final boolean fillUpdated = FormatUtil.fillupdated;
        AndroidUtil.sActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(fillUpdated && showActivity.formatNewPopup.isShowing()) {
                        FormatUtil.updateImageFill();
                }
            }
        });
        FormatUtil.fillupdated = false;
    }

    /**
     * "appData" and "shapeData" are both required; the update is posted only when the format popup
     * object exists.
     */
    @JavascriptInterface
    public void updateValues(String val) {
        try {
            JSONObject jsonObj=new JSONObject(val);
            final JSONObject appData=jsonObj.getJSONObject("appData");
            final JSONObject shData=jsonObj.getJSONObject("shapeData");
            if(AndroidUtil.sActivity.formatNewPopup!=null) {
                AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.updateValues(appData, shData, false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the text properties outright; unlike `setShapeProps`, no font style list is
     * attached.
     */
    @JavascriptInterface
    public void setTextProps(String val) {
        try {
            textProps = new JSONObject(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shape flags and animation dialog state are cleared before parsing, so they reset even
     * for an invalid payload. "action" is required. "all" clears the whole selection; any other
     * value removes the single entry named by "id" and "index", provided "index" is present and
     * not null.
     */
    @JavascriptInterface
    public void shapeUnselected(String val)
    {
        lockedShapeAvail = false;
        groupShapeAvail = false;
        graphicShapeAvail=false;
        embedShapeAvail = false;
        AnimationUtil.animDialogOpened = false;
        AnimationUtil.lastTimeOpened = false;
        try
        {
            ImagesUtil.imageAdded=false;
            ZohoShowInterface.imageDialogPosChange = false;
            final JSONObject unSelected = new JSONObject(val);
            final String action=unSelected.getString("action");
            if(AndroidUtil.sActivity != null) {
                AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(ShowMainActivity.animationDialog != null) {
                                ShowMainActivity.animationDialog.dismiss();
                            }
                            if(action.equals("all"))
                            {
                                AndroidUtil.sActivity.shapeUnselected();
                                ShowMainActivity.shapeSelected = false;
                                selectedShapes = new JSONArray();
                                textProps = new JSONObject();
                                BBoxViewHandler.clearBBoxContainer();
                                BBoxViewHandler.createIcons();
                                // Static and called on the UI thread here, which
                                // `removeTextDragger` needs because it changes the dragger view.
                                removeTextDragger();
                            }
                            else if(unSelected != null && !unSelected.isNull("index"))
                            {
                                String id = unSelected.getString("id");
                                int unSelIndex=unSelected.getInt("index");
                                BBoxViewHandler.createIcons();
                                BBoxViewHandler.clearBBoxesById(id);
                                // Removes by position, so "index" must match the entry's place in
                                // `selectedShapes` as the page last sent it.
                                selectedShapes=TouchUtil.removeJSONArrayValue(selectedShapes,unSelIndex);
                            }
                            // Hide the picture menu
                            if (PictureMenu.dialog != null) {
                                PictureMenu.dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called directly from `setShapeProps`. `endTextEdit` is invoked from the UI thread here,
     * and `runOnUiThread` executes immediately on that thread, so text editing ends before the
     * selection boxes are drawn.
     */
    @JavascriptInterface
    public void shapeSelected()
    {
        if(AndroidUtil.sActivity != null) {
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        endTextEdit();
                        ShowMainActivity.shapeSelected=true;
                        BBoxViewHandler.createIcons();
                        BBoxViewHandler.createBBoxes();
                        ShowMainActivity.freeDrawView.invalidate();
                        // Formatting is disabled when the selection includes a locked, graphic or
                        // embedded shape.
                        if (lockedShapeAvail || graphicShapeAvail || graphicShapeAvail || embedShapeAvail) {
                            handleFormatButton(false);
                        } else {
                            handleFormatButton(true);
                        }
                        // In animation mode a hidden animation dialog is shown again for the new
                        // selection; if the dialog was never created, nothing opens.
                        if (AnimNumberHandler.animMode) {
                            if(ShowMainActivity.animationDialog != null && !ShowMainActivity.animationDialog.isShowing()) {
                                AndroidUtil.sActivity.showAnimationDialog();
                            }
                        }
                        // Tells the page after the native selection UI is in place.
                        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.shapeSelected()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The slide id is final so the posted runnable can capture it.
     */
    @JavascriptInterface
    public void selectSlideBySlideId(final String slideId) {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SlideThumbnailUtil.selectSlideBySlideId(slideId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Half opacity marks the disabled state. The method touches a view, so it must run on the UI
     * thread, as its only caller does.
     */
    private static void handleFormatButton(boolean enable) {
        float alpha = (enable) ? (float)1.0 : (float)0.5;
        ShowMainActivity.formatButton.setAlpha(alpha);
        ShowMainActivity.formatButton.setEnabled(enable);
    }

    /**
     * A null argument leaves the flag unchanged.
     */
    @JavascriptInterface
    public void setShapeAvailability(String val)
    {
        if(val!=null)
        {
            shapeAvail=Boolean.valueOf(val);
        }
    }

    // JS call back method when slides Layout dimension changed
    @JavascriptInterface
    public void pageSetupChanged(String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            slideSetup = jsObj.getJSONObject("setup");
            containersDim = jsObj.getJSONObject("dim");
            setContainerTransforms();
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    slideThumbnailUtil.updateThumbSize();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the pixel margins between the slide parent and the slide container, which
     * `renderThumbNail` trims from each side of the WebView capture. Values arrive as strings and
     * are parsed to floats.
     */
    private void setContainerTransforms() throws JSONException {
        thumbnailSize = SlideThumbnailUtil.getThumbnailSize();
        JSONObject slideContainerTrans  = containersDim.getJSONObject("slidecontainer");
        JSONObject slideParentTrans = containersDim.getJSONObject("slideparent");
        scale = Float.parseFloat(slideContainerTrans.getString("scale"));
        float scWidth = Float.parseFloat(slideContainerTrans.getString("width"));
        float scHeight = Float.parseFloat(slideContainerTrans.getString("height"));
        float spWidth = Float.parseFloat(slideParentTrans.getString("width"));
        float spHeight = Float.parseFloat(slideParentTrans.getString("height"));
        // Half the width difference, scaled to pixels by device density and truncated: parent
        // 1000, container 800 and density 2 give (200 × 0.5 × 2) = 200 px.
        containersDiffLeft = (int) ((spWidth - scWidth) * 0.5 * ShowMainActivity.deviceDencity);
        containersDiffTop = (int) ((spHeight - scHeight) * 0.5 * ShowMainActivity.deviceDencity);

    }

    // JS call back method when theme updated
    @JavascriptInterface
    public void updateThemeData(String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            themeInfo = jsObj.getJSONObject("themeInfo");
            if (jsObj.has("layoutArr")) {
                JSONArray layoutArr = (JSONArray)jsObj.get("layoutArr");
                updateLayoutData(layoutArr);
            }
            if(jsObj.has("solidColors")) {
                updateThemeColor(jsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "gradientObj" is read first, so when it is missing, neither `solidFillArr` nor the colour
     * controls are updated.
     */
    public void updateThemeColor(JSONObject jsObj) {
        try {
            gradientObj = new JSONObject();
            gradientObj = jsObj.getJSONObject("gradientObj");
            solidFillArr = (JSONArray) jsObj.get("solidColors");
            FormatUtil.updateThemeColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole payload is the new slide setup. The selection, text properties, boxes and drawing
     * canvas are cleared before the next slide is drawn; animation numbers are hidden only in
     * animation mode.
     */
    @JavascriptInterface
    public void slideBeforeRenderer(String dt)
    {
        try {
            slideSetup = new JSONObject(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(AndroidUtil.sActivity != null) {
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMainActivity.shapeSelected = false;
                    selectedShapes = new JSONArray();
                    textProps = new JSONObject();
                    BBoxViewHandler.clearBBoxContainer();
                    // `freeDrawView` may not exist yet when the first slide renders, hence the
                    // check.
                    if(ShowMainActivity.freeDrawView != null) {
                        ShowMainActivity.freeDrawView.clearSlideShowCanvas();
                    }
                    if (AnimNumberHandler.animMode) {
                        AnimationUtil.hideAnimNumbers();
                    }
                }
            });
        }
    }

    /**
     * Parsing happens inside the posted runnable, so `data` is final for capture and a parse
     * failure is logged on the UI thread.
     */
    @JavascriptInterface
    public void setZohoImages(final String data) {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    final JSONObject imageData = new JSONObject(data);
                    ImagesUtil.updateZohoImages(imageData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Entering text mode resets the previous-text buffer and hides the clipboard menu only on the
     * first call; later calls skip that. A missing "type" is treated as "others". An "addingText"
     * value of true stops the middle cursor; false or absence allows it.
     */
    @JavascriptInterface
    public void startTextEdit(String val) {
        if(!EventHandler.textMode) {
            EventHandler.textMode = true;
            EventHandler.prevS = "";
            ClipBoardMenu.hide();
        }
        try {
            JSONObject value = new JSONObject(val);
            String type=null;
            if(value.has("type"))
                type = value.getString("type");
            else
                type = "others";
            // Cursor and keyboard handling is skipped in mode TEXTMOVE. The dragger below can still be
            // created.
            if(EventHandler.mode!=TouchUtil.TEXTMOVE) {
                if (value.has("addingText")) {
                    if (value.getBoolean("addingText"))
                        CustomTextView.stopMiddleCursor = true;
                    else
                        CustomTextView.stopMiddleCursor = false;
                } else {
                    CustomTextView.stopMiddleCursor = false;
                }
                // A plain cursor is ignored in animation mode, so `textType` keeps its earlier
                // value there.
                if(type.equals("cursor") && !AnimNumberHandler.animMode) {
                    EventHandler.textType = "cursor";
                } else if(type.equals("selection")) {
                    EventHandler.textType = "selection";
                    // Two separate posts run in order: the boxes are redrawn first, then the soft
                    // keyboard is hidden and the editable field loses focus.
                    AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BBoxViewHandler.createBBoxes();
                        }
                    });
                    EventHandler.keyBoardEnabled = false;
                    AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) AndroidUtil.sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(ShowMainActivity.editable.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            ShowMainActivity.editable.clearFocus();
                        }
                    });
                }
            }
            // The dragger is drawn outside animation mode for any type, and inside it only for a
            // selection; for example, animation mode with type "cursor" draws nothing.
            if((type.equals("selection")&&(AnimNumberHandler.animMode))||(!AnimNumberHandler.animMode)) {
                createTextDragger(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a plain cursor showing, the keyboard is hidden while text moves; text mode is switched
     * on if needed, then the dragger is redrawn from the new position data.
     */
    @JavascriptInterface
    public void moveText(String val)
    {
        if(CustomTextView.cursorType != null && CustomTextView.cursorType.equals("cursor")) {
            EventHandler.hidekeyboard();
        }
        if(!EventHandler.textMode) {
            EventHandler.textMode = true;

        }
        try
        {
            createTextDragger(val);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null argument reuses the stored `textDraggerData`, which is null after `removeTextDragger`
     * has run. The view work is posted because the caller may be on the bridge thread.
     */
    @JavascriptInterface
    public void createTextDragger(String val) {
        try {
            textDraggerData = (val != null) ? new JSONObject(val) : textDraggerData;
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ShowMainActivity.textDragger.setVisibility(View.VISIBLE);
                        ShowMainActivity.textDragger.setCustomImageData(textDraggerData,true);
                        ShowMainActivity.textDragger.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `EventHandler.showkeyboard` touches the input method, so it runs on the UI thread.
     */
    @JavascriptInterface
    public void showKeyboard() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventHandler.showkeyboard(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing outside text mode. `renderedSlideKey` is pointed at the current slide only for
     * the capture, because `renderThumbNail` draws only while the key matches, and it is cleared
     * afterwards so later captures need their own key.
     */
    @JavascriptInterface
    public void endTextEdit() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(EventHandler.textMode) {
                    removeTextDragger();
                    hideKeyboard();
                    renderedSlideKey = ShowDocumentUtil.currentSlideDbId;
                    renderThumbNail();
                    renderedSlideKey = "";
                }
            }
        });
    }

    /**
     * Clears the stored data before the view. If clearing the image data or stopping the cursor
     * blink throws, the dragger is still hidden. Must run on the UI thread because it changes
     * views.
     */
    @JavascriptInterface
    public static void removeTextDragger() {
        textDraggerData = null;
        try {
            ShowMainActivity.textDragger.setCustomImageData(null,false);
            CustomTextView.textCursorBlinkStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowMainActivity.textDragger.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets every piece of text-editing state together, so the next `startTextEdit` takes its
     * first-entry path again.
     */
    @JavascriptInterface
    public static void hideKeyboard() {
        EventHandler.textMode = false;
        EventHandler.textType = null;
        EventHandler.prevS = "";
        EventHandler.hidekeyboard();
    }

    /**
     * The reload prompt is shown only while the app believes it is online.
     */
    @JavascriptInterface
    public void showErrorDialog() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!NetworkUtil.offline) {
                        AndroidUtil.sActivity.showReloadDialog(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * During an "animate all" preview, the first completion (count 0) asks the page to run the
     * preview again and raises the count to 1; the next completion ends the mode, resets the count
     * and shows the boxes. In animation mode the boxes and numbers return, and either the
     * animation dialog (when shapes are selected) or the transition dialog reopens.
     */
    @JavascriptInterface
    public void previewCompleted() {
        showActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(AnimationUtil.animAllPreview) {
                        if(previewCount > 0) {
                            AnimationUtil.animAllPreview = false;
                            previewCount = 0;
                            ShowMainActivity.bboxcontainer.setVisibility(View.VISIBLE);
                        } else {
                            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.animation.preview()");
                            previewCount++;
                        }
                    } else if(AnimNumberHandler.animMode) {
                        ShowMainActivity.bboxcontainer.setVisibility(View.VISIBLE);
                        ShowMainActivity.animnumbercontainer.setVisibility(View.VISIBLE);
                        if(selectedShapes.length() > 0) {
                            if(ShowMainActivity.animationDialog != null) {
                                ShowMainActivity.animationDialog.show();
                            }
                        } else {
                            showActivity.showTransitionDialog(null);
                        }
                        // A text selection dragger hidden by `previewStarted` is shown again only
                        // when text mode is still on with a selection cursor.
                        if(EventHandler.textMode && CustomTextView.cursorType != null && CustomTextView.cursorType.equals("selection")) {
                            ShowMainActivity.textDragger.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closing popups touches views, so the call is posted to the UI thread.
     */
    @JavascriptInterface
    public void hideDialogs() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.sActivity.closePopups();
            }
        });
    }

    /**
     * Hides the selection boxes during any preview; in animation mode it also hides the number
     * overlay, popups and a selection-mode text dragger, which `previewCompleted` restores.
     */
    @JavascriptInterface
    public void previewStarted() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShowMainActivity.bboxcontainer.setVisibility(View.INVISIBLE);
                    if(AnimNumberHandler.animMode) {
                        ShowMainActivity.animnumbercontainer.setVisibility(View.INVISIBLE);
                        showActivity.closePopups();
                        if(EventHandler.textMode && CustomTextView.cursorType.equals("selection")) {
                            ShowMainActivity.textDragger.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null argument is ignored; otherwise the parsed stroke goes straight to the drawing view on
     * the calling thread.
     */
    @JavascriptInterface
    public void setFreeDrawStroke(String val) {
        if(val != null) {
            try {
                ShowMainActivity.freeDrawView.updateStrokeData(new JSONObject(val));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null argument keeps the previous list. Icons are always cleared, then recreated only when
     * at least one empty placeholder remains.
     */
    @JavascriptInterface
    public void handleEmptyPlaceHolders(String val) {
        try {
            emptyPlaceholders = (val != null) ? new JSONArray(val) : emptyPlaceholders;
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BBoxViewHandler.clearIcons();
                    if(emptyPlaceholders != null && emptyPlaceholders.length() >= 1) {
                        BBoxViewHandler.createIcons();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image flags are cleared on the bridge thread at once, before the posted UI work has run.
     */
    @JavascriptInterface
    public void addImageRendered() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ProgressBar)AndroidUtil.sActivity.findViewById(R.id.imageloadingprogressBar)).setVisibility(View.GONE);
                // The image fill section is refreshed only while the format popup is open.
                if(showActivity.formatNewPopup.isShowing())
                    FormatUtil.updateImageFill();
                BBoxViewHandler.clearIcons();
                BBoxViewHandler.createIcons();
            }
        });
        ImagesUtil.imageAdded=false;
        ZohoShowInterface.imageDialogPosChange = false;
    }

    /**
     * Replaces the shape path map wholesale; on a parse failure the previous map stays.
     */
    @JavascriptInterface
    public void setShapesPath(String paths) {
        try {
            shapesPathObj = new JSONObject(paths);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same payload drives the transition panel, the thumbnail's transition icon and the
     * preview button state, all on the UI thread.
     */
    @JavascriptInterface
    public void updateTransitionData(String val) {
        try {
            final JSONObject jsObj = new JSONObject(val);
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TransitionUtil.updateData(jsObj);
                        slideThumbnailUtil.updateTransIcon(jsObj);
                        AnimationUtil.disableEnablePreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "animNumberList" is required; the numbers are redrawn on the UI thread from the new list.
     */
    @JavascriptInterface
    public void updateAnimOffsetData(String val) {
        try {
            JSONObject jsObj = new JSONObject(val);
            animNumberList = jsObj.getJSONArray("animNumberList");
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AnimationUtil.showAnimNumbers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with a parsed object by `setSlideData` and `setAnimationData`. A missing or null
     * "animData" leaves an empty object, and a missing "animationList" reuses the last one.
     * `animArrList` is replaced at once but only filled inside the posted runnable, and the
     * thumbnail icon is updated only when `updateThumbs` is true.
     */
    @JavascriptInterface
    public void updateAnimationData(JSONObject jsObj, final boolean updateThumbs) {
        try {
            animArrList = new ArrayList<JSONObject>();
            slideAnimData = new JSONObject();
            if(jsObj.isNull("animData") == false) {
                slideAnimData = jsObj.getJSONObject("animData");
            }
            animationList = (jsObj.has("animationList")) ? jsObj.getJSONArray("animationList") : animationList;
            if(jsObj.has("animNumberList")) {
                animNumberList = new JSONArray();
                animNumberList = jsObj.getJSONArray("animNumberList");
            }
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for(int i = 0; i < animationList.length(); i++) {
                            animArrList.add((JSONObject) animationList.get(i));
                        }
                        AnimationUtil.updateAnimationData(false);
                        if(updateThumbs) {
                            // The icon shows whenever the rebuilt list has at least one animation.
                            boolean hasAnim = (animArrList.size() > 0) ? true : false;
                            slideThumbnailUtil.updateAnimIcon(hasAnim);
                        }
                        AnimationUtil.showAnimNumbers();
                        refreshAnimNumbers = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if(jsObj.has("selectedAnimId")) {
                AnimationUtil.updateSelectedAnimId(jsObj.getString("selectedAnimId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing and the view move both happen on the UI thread. The thumbnails are refreshed even
     * when "slideData" is absent.
     */
    @JavascriptInterface
    public void slideReorder(final String data) {
        try {
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsObj;
                    try {
                        jsObj = new JSONObject(data);
                        if(jsObj.has("slideData")) {
                            JSONObject reOrderData = jsObj.getJSONObject("slideData");
                            int startIndex = reOrderData.getInt("startIndex"), endIndex = reOrderData.getInt("endIndex");

                            // The child is fetched before removal so the same view can be
                            // reinserted; with startIndex 2 and endIndex 0, the third thumbnail
                            // becomes the first.
                            View thumb = SlideThumbnailUtil.thumbsLayout.getChildAt(startIndex);
                            SlideThumbnailUtil.thumbsLayout.removeDragView(startIndex);
                            SlideThumbnailUtil.thumbsLayout.addDragView(thumb, thumb, endIndex);

                            // Tags are renumbered after the move so each thumbnail again matches
                            // its position.
                            slideThumbnailUtil.updateThumbTags();
                        }
                        // Refresh the thumbnails data after reordering
                        slideThumbnailUtil.refreshThumbData(jsObj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing happens on the UI thread, so a bad payload is logged there.
     */
    @JavascriptInterface
    public void refreshThumbData(final String data) {
        try {
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsObj;
                    try {
                        jsObj = new JSONObject(data);
                        slideThumbnailUtil.refreshThumbData(jsObj,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored outside animation mode, so animation data sent then does not reach the native lists.
     */
    @JavascriptInterface
    public void setAnimationData(String val) {
        try {
            if(AnimNumberHandler.animMode) {
                JSONObject jsObj = new JSONObject(val);
                updateAnimationData(jsObj, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The copy type is changed only when both "type" and "clipType" are present, and any clip type
     * other than "SLIDE" is stored as "SHAPE". `clipMessage` is emptied after the toast has been
     * attempted.
     */
    @JavascriptInterface
    public void showClipMessage(String val) {
        try {
            final JSONObject message = new JSONObject(val);
            clipMessage = message;
            if(message.has("type") && message.has("clipType")) {
                String clipMsg = message.getString("clipType");
                clipMsg = (clipMsg.equals("SLIDE")) ? "SLIDE" : "SHAPE";
                SlideThumbnailUtil.copyType = clipMsg;
            }
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Toaster.showClipToast(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clipMessage = new JSONObject();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the theme loading overlay with its message and disables the action bar buttons until
     * `changeThemeCompleted` hides it.
     */
    @JavascriptInterface
    public void changeThemeInitiated() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) AndroidUtil.sActivity.findViewById(R.id.themeloadercontainer);
                TextView loadTxtView = (TextView)rl.findViewById(R.id.loadingViewInfo);
                loadTxtView.setText(DesignUtil.updateThemeMsg);
                rl.setVisibility(View.VISIBLE);
                AndroidUtil.enableDisableABButtons(false);
            }
        });
    }

    /**
     * The Handler is created on the UI thread, so the overlay is hidden and the buttons re-enabled
     * on that thread after 2000 ms.
     */
    @JavascriptInterface
    public void changeThemeCompleted() {
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler mHandler = new Handler();
                final Runnable reloadRun = new Runnable() {
                    @Override
                    public void run() {
                        ((RelativeLayout) AndroidUtil.sActivity.findViewById(R.id.themeloadercontainer)).setVisibility(View.GONE);
                        AndroidUtil.enableDisableABButtons(true);
                    }
                };
                mHandler.postDelayed(reloadRun,2000);
            }
        });
    }

    /**
     * Runs only while the gate is open and closes it at once, so a second save notice before the
     * first cycle ends is ignored. The indicator shows for 3000 ms, then `docSavinsStatus` hides
     * it and reopens the gate.
     */
    @JavascriptInterface
    public void documentSaved() {
        if(docSavingStatus) {
            docSavingStatus = false;
            showActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMainActivity.savestatus.setVisibility(View.VISIBLE);
                    final Handler mHandler = new Handler();
                    final Runnable reloadRun = new Runnable() {
                        @Override
                        public void run() {
                            docSavinsStatus();
                        }
                    };
                    mHandler.postDelayed(reloadRun, 3000);
                }
            });
        }
    }

    /**
     * Also callable from the page directly; either way it reopens the save gate. The indicator is
     * hidden only when the activity has not stopped.
     */
    @JavascriptInterface
    public void docSavinsStatus() {
        docSavingStatus = true;
        showActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ShowMainActivity.activityStopped)
                    ShowMainActivity.savestatus.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * "redoLen" and "undoLen" are required. Each button is enabled at full opacity when its count
     * is above zero, and disabled at half opacity otherwise.
     */
    @JavascriptInterface
    public void updateRedoData(String redoStr) {
        try {
            JSONObject actionObj = new JSONObject(redoStr);
            ShowMainActivity.redoCount = actionObj.getInt("redoLen");
            // Kept in a final local for the runnable, while the redo count is read back from the
            // static field.
            final int undoCount = actionObj.getInt("undoLen");
            ShowMainActivity.undoCount = undoCount;
            showActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipBoardMenu.hide();
                    View redoView = showActivity.findViewById(R.id.redo);
                    View undoView = showActivity.findViewById(R.id.undo);
                    if(ShowMainActivity.redoCount > 0) {
                        redoView.setAlpha(1.0f);
                        redoView.setEnabled(true);
                    } else {
                        redoView.setAlpha(0.5f);
                        redoView.setEnabled(false);
                    }
                    if(undoCount > 0) {
                        undoView.setAlpha(1.0f);
                        undoView.setEnabled(true);
                    } else {
                        undoView.setAlpha(0.5f);
                        undoView.setEnabled(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument is stored as an empty string, so the clipboard never receives null.
     */
    @JavascriptInterface
    public void copyText(String text) {
        ClipBoard.selectedText = text == null ? "" : text;
        AndroidUtil.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipBoard.copyText(ClipBoard.selectedText);
            }
        });
    }

    /**
     * The clipboard receives "clipid_" followed by the clip type and id; for example, cliptype
     * "SHAPE" and clipid "42" give "clipid_SHAPE_42". Both keys are read on the UI thread, so a
     * missing key fails there.
     */
    @JavascriptInterface
    public void updateClipId(String cData) {
        try {
            clipData = new JSONObject(cData);
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String copyText = "clipid" + "_" + clipData.getString("cliptype") + "_" + clipData.getString("clipid");
                        ClipBoard.copyText(copyText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues slide ids and schedules a capture one second later. "renderCurrentSlide" and
     * "renderedKey" are required, while "refreshAllThumbs" keeps its previous value when absent.
     * If the activity has stopped when the delay ends, both flags stay set for the next call.
     */
    @JavascriptInterface
    public void renderThumbnails(String data) {
        try {
            JSONObject renderThumbsData = new JSONObject(data);
            if(renderThumbsData.has("renderSlides")) {
                JSONArray renderThumbs = renderThumbsData.getJSONArray("renderSlides");
                // Duplicates are skipped, so each id appears at most once and a single removal in
                // `isSlideAvailInToRenderArray` fully clears it.
                synchronized (renderThumbIds) {
                    for(int i = 0; i < renderThumbs.length(); i++) {
                        if(!renderThumbIds.contains(renderThumbs.getString(i))) {
                            renderThumbIds.add(renderThumbs.getString(i));
                        }
                    }
                }
            }
            renderAllThumbs = (renderThumbsData.has("refreshAllThumbs")) ? renderThumbsData.getBoolean("refreshAllThumbs") : renderAllThumbs;
            renderSelectedThumb = renderThumbsData.getBoolean("renderCurrentSlide");
            renderedSlideKey = renderThumbsData.getString("renderedKey");
            AndroidUtil.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(renderSelectedThumb) {
                                if(!ShowMainActivity.activityStopped) {
                                    try {
                                        renderThumbNail();
                                        // Only after the current slide has been drawn, a second
                                        // capture is scheduled for 15 seconds later.
                                        if(renderAllThumbs) {
                                            refreshAllThumbNails();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    renderSelectedThumb = false;
                                    renderAllThumbs = false;
                                }
                            }
                        }
                    },1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called on a thread with a Looper, such as the UI thread it runs on here. After 15000
     * ms it recaptures the current slide only, and still only if `renderedSlideKey` matches that
     * slide.
     */
    public void refreshAllThumbNails() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!ShowMainActivity.activityStopped) {
                    renderAllThumbs = false;
                    try {
                        renderThumbNail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        },15000);
    }

    /**
     * After one second, the current slide is captured only if its id was queued, and the id is
     * removed from the queue. `renderedSlideKey` is cleared either way, so later captures need a
     * fresh key.
     */
    public void renderSelectedThumbNail() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(isSlideAvailInToRenderArray(true)) {
                        if(!ShowMainActivity.activityStopped) {
                            renderThumbNail();
                        }
                    }
                    renderedSlideKey = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },1000);
    }

    /**
     * Target thumbnail size in pixels, refreshed from `SlideThumbnailUtil` before each capture and
     * by `setContainerTransforms`.
     */
    private static PointF thumbnailSize;
    /**
     * Pixel margins trimmed from each side of the WebView capture, set by
     * `setContainerTransforms`.
     */
    private static int containersDiffLeft = 0, containersDiffTop = 0;
    /**
     * Draws the view at its current size into an ARGB_8888 bitmap; a view with zero width or
     * height makes `createBitmap` throw, which `renderThumbNail` catches.
     */
    private static Bitmap getBitmapFromView(View v) {
        Bitmap bitmap = Bitmap. createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config. ARGB_8888);
        Canvas canvas = new Canvas( bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Skipped in animation mode and whenever `renderedSlideKey` does not name the current slide.
     * Example crop: a 1080×1500 capture with offsets 40 and 100 keeps the 1000×1300 region at
     * (40,100).
     */
    public static void renderThumbNail() {
        try {
            if(!AnimNumberHandler.animMode && renderedSlideKey.equals(ShowDocumentUtil.currentSlideDbId)) {
                thumbnailSize  = SlideThumbnailUtil.getThumbnailSize();
                Bitmap bitmap = getBitmapFromView(ShowMainActivity.myWebView);
                int newWidth = (bitmap.getWidth() - (containersDiffLeft * 2)), newHeight = (bitmap.getHeight() - (containersDiffTop * 2));
                bitmap = Bitmap.createBitmap(bitmap, containersDiffLeft, containersDiffTop, newWidth, newHeight);
                // Centre-crops to the thumbnail's aspect ratio, scales to its size and recycles
                // the cropped input bitmap.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) thumbnailSize.x, (int) thumbnailSize.y, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                // The thumbnail view is found by position (`currentSlideNo`) and the "thumbNail"
                // tag, so the strip's order must match slide numbers.
                ImageView thumbImage = (ImageView) SlideThumbnailUtil.thumbsLayout.getChildAt(ShowDocumentUtil.currentSlideNo).findViewWithTag("thumbNail");
                if(thumbImage != null) {
                    // Clearing the old drawable first makes the `ImageView` take the new bitmap
                    // with FIT_XY scaling.
                    thumbImage.setImageDrawable(null);
                    thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    thumbImage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the queue for `currentSlideId`, which is a different key from the database id that
     * `renderThumbNail` checks. When `removeSelected` is true the match is removed, and the loop
     * breaks at once so the shifted indices are never read.
     */
    public boolean isSlideAvailInToRenderArray(boolean removeSelected) {
        boolean idAvail = false;
        synchronized (renderThumbIds) {
            for(int i = 0; i < renderThumbIds.size(); i++) {
                String value = renderThumbIds.get(i);
                if(value.equals(ShowDocumentUtil.currentSlideId)) {
                    idAvail = true;
                    if(removeSelected) {
                        renderThumbIds.remove(i);
                    }
                    break;
                }
            }
        }
        return idAvail;
    }
    
}
