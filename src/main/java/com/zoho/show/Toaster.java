/*
 * Shows short status messages just below the action bar with Android toasts, and shows a small
 * paste popup menu. init must run before showClipToast. It fills six tables that map a clipboard
 * action and an object type to a string resource id, and showClipToast reads its text from them.
 * Every show method first calls killAllToast so that earlier stored toasts are cancelled. It then
 * offsets the new toast by a density-scaled margin plus the action bar height. All methods read
 * the static sActivity, so it must be set before any of them is called.
 */
package com.zoho.show;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zoho.show.shapeeditor.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class Toaster {

    /**
     * AppCompatActivity of the current context.
     */
    public static AppCompatActivity sActivity;

    /**
     * Holds the last toast each show method created, so killAllToast can cancel it before a new
     * one appears; each stays null until its method first runs.
     */
    public static Toast reloadToast = null;
    public static Toast clipToast = null;
    public static Toast clipMenuToast = null;

    public static Toast insertImageToast = null;
    public static Toast slideToast = null;
    public static Toast newDocToast = null;
    public static Toast feedbackToast = null;


    /**
     * Filled by init, each table maps an object type such as SHAPE or TABLE to a string resource
     * id; the two duplicate tables have no SLIDE or LAYOUT entries.
     */
    public static JSONObject copyedMessage = new JSONObject();
    public static JSONObject copyingMessage = new JSONObject();
    public static JSONObject pastedMessage = new JSONObject();
    public static JSONObject pastingMessage = new JSONObject();
    public static JSONObject duplicatedMessage = new JSONObject();
    public static JSONObject duplicatingMessage = new JSONObject();

    /**
     * Message tables keyed by clipboard action
     */
    public static JSONObject messageObject = new JSONObject();

    /**
     * Popup which shows the clipboard paste menu.
     */
    public static PopupWindow pasteWindow = null;

    /**
     * Content view of the paste popup
     */
    private static View pasteView;

    /**
     * Counts paste popup shows, so only the timer of the latest show closes the popup.
     */
    private static int pasteShowCount = 0;

    /**
     * JSONObject.put replaces an existing key, so calling init a second time leaves every table
     * with the same contents.
     */
    public static void init() throws JSONException{
        //Copy
        copyedMessage.put("SHAPE", R.string.shapecopied);
        copyedMessage.put("GROUPSHAPE", R.string.groupshapecopied);
        copyedMessage.put("TABLE", R.string.tablecopied);
        copyedMessage.put("OBJECTS", R.string.objectscopied);
        copyedMessage.put("SLIDE", R.string.slidecopied);
        copyedMessage.put("LAYOUT", R.string.layoutcopied);
        copyedMessage.put("PICTURE", R.string.picturecopied);
        copyedMessage.put("CONNECTOR", R.string.connectorcopied);

        //Paste
        pastedMessage.put("SHAPE", R.string.shapepasted);
        pastedMessage.put("GROUPSHAPE", R.string.groupshapepasted);
        pastedMessage.put("TABLE", R.string.tablepasted);
        pastedMessage.put("OBJECTS", R.string.objectspasted);
        pastedMessage.put("SLIDE", R.string.slidepasted);
        pastedMessage.put("LAYOUT", R.string.layoutpasted);
        pastedMessage.put("PICTURE", R.string.picturepasted);
        pastedMessage.put("CONNECTOR", R.string.connectorpasted);

        //Duplicate
        duplicatedMessage.put("SHAPE", R.string.shapeduplicated);
        duplicatedMessage.put("GROUPSHAPE", R.string.groupshapeduplicated);
        duplicatedMessage.put("TABLE", R.string.tableduplicated);
        duplicatedMessage.put("OBJECTS", R.string.objectsduplicated);
        duplicatedMessage.put("PICTURE", R.string.pictureduplicated);
        duplicatedMessage.put("CONNECTOR", R.string.connectorduplicated);


        //Copying
        copyingMessage.put("SHAPE", R.string.shapecopying);
        copyingMessage.put("GROUPSHAPE", R.string.groupshapecopying);
        copyingMessage.put("TABLE", R.string.tablecopying);
        copyingMessage.put("OBJECTS", R.string.objectscopying);
        copyingMessage.put("SLIDE", R.string.slidecopying);
        copyingMessage.put("LAYOUT", R.string.layoutcopying);
        copyingMessage.put("PICTURE", R.string.picturecopying);
        copyingMessage.put("CONNECTOR", R.string.connectorcopying);


        //Pasting
        pastingMessage.put("SHAPE", R.string.shapepasting);
        pastingMessage.put("GROUPSHAPE", R.string.groupshapepasting);
        pastingMessage.put("TABLE", R.string.tablepasting);
        pastingMessage.put("OBJECTS", R.string.objectspasting);
        pastingMessage.put("SLIDE", R.string.slidepasting);
        pastingMessage.put("LAYOUT", R.string.layoutpasting);
        pastingMessage.put("PICTURE", R.string.picturepasting);
        pastingMessage.put("CONNECTOR", R.string.connectorpasting);


        //Duplicating
        duplicatingMessage.put("SHAPE", R.string.shapeduplicating);
        duplicatingMessage.put("GROUPSHAPE", R.string.groupshapeduplicating);
        duplicatingMessage.put("TABLE", R.string.tableduplicating);
        duplicatingMessage.put("OBJECTS", R.string.objectsduplicating);
        duplicatingMessage.put("PICTURE", R.string.pictureduplicating);
        duplicatingMessage.put("CONNECTOR", R.string.connectorduplicating);

        // put stores the table objects themselves, so messageObject.getJSONObject later returns
        // the same instances that init filled above.
        messageObject.put("COPY", copyedMessage);
        messageObject.put("COPYING", copyingMessage);
        messageObject.put("PASTE", pastedMessage);
        messageObject.put("PASTING", pastingMessage);
        messageObject.put("DUPLICATE", duplicatedMessage);
        messageObject.put("DUPLICATING", duplicatingMessage);

    }

    /**
     * getString throws JSONException if type or clipType is missing. An unknown type is skipped
     * without a toast. A known type with an unlisted clipType makes getInt throw before any toast
     * is cancelled, e.g. type DUPLICATE with clipType SLIDE.
     */
    public static void showClipToast(JSONObject messageData) throws JSONException {
        String type = messageData.getString("type");
        String clipType = messageData.getString("clipType");
        if (messageObject.has(type)) {
            JSONObject message = messageObject.getJSONObject(type);
            int resId = message.getInt(clipType);
            String toastText = sActivity.getApplicationContext().getString(resId);

            killAllToast();

            clipToast = Toast.makeText(sActivity.getApplicationContext(), toastText, Toast.LENGTH_LONG);
            int actionBarHeight = sActivity.getSupportActionBar().getHeight();
            // Sits 10 scaled units below the action bar: with deviceDencity 2.0 and a 112 px bar
            // the y offset is 20 + 112 = 132 px.
            clipToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, (int)(10 * ShowMainActivity.deviceDencity) + actionBarHeight);
            clipToast.show();
        }

    }

    public static void showReloadToast(String toastText) {
        killAllToast();
        reloadToast = Toast.makeText(sActivity.getApplicationContext(), toastText, Toast.LENGTH_LONG);
        int actionBarHeight = sActivity.getSupportActionBar().getHeight();
        // The other toasts use 100 scaled units instead of the clip toast's 10: with deviceDencity
        // 2.0 and a 112 px bar, y is 200 + 112 = 312 px.
        reloadToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, (int)(100 * ShowMainActivity.deviceDencity) + actionBarHeight);
        reloadToast.show();
    }

    public static void showInsertImageToast() {
        killAllToast();
        String toastText = sActivity.getString(R.string.insertimagemessage);
        insertImageToast = Toast.makeText(sActivity.getApplicationContext(), toastText, Toast.LENGTH_LONG);
        int actionBarHeight = sActivity.getSupportActionBar().getHeight();
        insertImageToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, (int)(100 * ShowMainActivity.deviceDencity) + actionBarHeight);
        insertImageToast.show();
    }

    /**
     * toastStr is a string resource id, resolved through the activity, not the text itself.
     */
    public static void showSlideToast(int toastStr) {
        killAllToast();
        String toastText = sActivity.getString(toastStr);
        slideToast = Toast.makeText(sActivity.getApplicationContext(), toastText, Toast.LENGTH_LONG);
        int actionBarHeight = sActivity.getSupportActionBar().getHeight();
        slideToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, (int)(100 * ShowMainActivity.deviceDencity) + actionBarHeight);
        slideToast.show();
    }

    public static void showNewPresentationToast(String toastText) {
        killAllToast();
        newDocToast = Toast.makeText(sActivity.getApplicationContext(), toastText, Toast.LENGTH_LONG);
        int actionBarHeight = sActivity.getSupportActionBar().getHeight();
        newDocToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, (int)(100 * ShowMainActivity.deviceDencity) + actionBarHeight);
        newDocToast.show();
    }

    public static void showFeedbackToast(String feedbackText) {
        killAllToast();
        feedbackToast = Toast.makeText(sActivity.getApplicationContext(), feedbackText, Toast.LENGTH_LONG);
        int actionBarHeight = sActivity.getSupportActionBar().getHeight();
        feedbackToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, (int)(100 * ShowMainActivity.deviceDencity) + actionBarHeight);
        feedbackToast.show();
    }

    /**
     * Shows the paste popup rather than a toast, but still clears any stored toast first so the
     * two do not overlap.
     */
    public static void showClipBoardMenuToast() throws JSONException {
        killAllToast();
        // The popup is built once on the first call and reused afterwards; pasteView and
        // pasteWindow are set together here.
        if(pasteView == null) {
            pasteView = sActivity.getLayoutInflater().inflate(R.layout.clipmenu_textunselected, null, false);
            int menuWidth = (int)(200 * ShowMainActivity.deviceDencity);
            int menuHeight = (int)(60 * ShowMainActivity.deviceDencity);
            pasteWindow = new PopupWindow(pasteView, menuWidth, menuHeight);
            pasteWindow.setTouchable(true);
            // The popup does not take focus, so the activity keeps key input. setOutsideTouchable
            // lets touches outside the popup reach the interceptor below as ACTION_OUTSIDE, and
            // the background is a fully transparent ColorDrawable.
            pasteWindow.setFocusable(false);
            pasteWindow.setOutsideTouchable(true);
            pasteWindow.setBackgroundDrawable(new ColorDrawable(0));
            pasteWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // An outside touch closes the popup and is consumed; every other touch returns
                    // false so the popup content still receives it.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pasteWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        // x is CustomTextView.fromLeft plus the thumbnail panel width, e.g. 40 + 300 = 340 px. y
        // uses the clip toast's 10-unit margin below the action bar.
        View thumbV = sActivity.findViewById(R.id.slideThumbsView);
        int thumbnailWidth = thumbV.getWidth();

        int actionBarHeight = sActivity.getSupportActionBar().getHeight();
        int dialogLeft = (int)(CustomTextView.fromLeft + thumbnailWidth);
        // formatButton only supplies the window to attach to, so it must already be attached when
        // this runs.
        pasteWindow.showAtLocation(ShowMainActivity.formatButton, Gravity.LEFT | Gravity.TOP, dialogLeft, (int)(10 * ShowMainActivity.deviceDencity) + actionBarHeight);


        // Auto-close after 4000 ms. If an outside touch already closed it, dismiss does nothing.
        // Each call posts its own timer, and only the timer of the latest call closes the popup.
        final int shownCount = ++pasteShowCount;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a show at 0 s sets the count to 1 and a show at 2 s sets it to 2. The
                // first timer fires at 4 s, sees 1 ≠ 2 and leaves the popup open; the second timer
                // closes it at 6 s.
                if (shownCount == pasteShowCount) pasteWindow.dismiss();
            }
        }, 4000);

    }

    /**
     * Cancels every stored toast that is non-null. The references are kept, so later calls cancel
     * the same objects again.
     */
    public static void killAllToast() {
        if(clipToast != null) clipToast.cancel();
        if(reloadToast != null) reloadToast.cancel();
        if(insertImageToast != null) insertImageToast.cancel();
        if(slideToast != null) slideToast.cancel();
        if(newDocToast != null) newDocToast.cancel();
        if(clipMenuToast != null) clipMenuToast.cancel();
        if(feedbackToast != null) feedbackToast.cancel();
    }

}
