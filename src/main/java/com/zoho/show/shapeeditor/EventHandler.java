/*
 * Routes touch, gesture and keyboard input for a slide editor either to native shape editing or to
 * a JavaScript API in the web view. handleEvents first offers each MotionEvent to text editing or
 * the pen when those are active. Otherwise it passes the event to touchEventHandler, which moves,
 * resizes or rotates boxes through ShapeEditor and reports the final transform, and to a
 * GestureDetector whose listener handles taps, double taps and long presses. Much of the state is
 * static and shared between the touch handler, gesture callbacks, delayed runnables and the hidden
 * edit field's text watcher, so flags such as mode and doubleTap depend on the order in which
 * events arrive. Delayed Handler posts schedule the clipboard menu, cursor placement and
 * selection, and destroyParams and removeThreads cancel them.
 */
package com.zoho.show.shapeeditor;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import androidx.core.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.zoho.show.AndroidUtil;
import com.zoho.show.ClipBoard;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.listeners.DialogListener;
import com.zoho.show.menu.ClipBoardMenu;
import com.zoho.show.util.AnimNumberHandler;
import com.zoho.show.util.AnimationUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHandler {

    /**
     * Shared menu instance used by the delayed clip-menu runnable; it is created in the
     * constructor and set to null by destroyParams.
     */
    public static ClipBoardMenu clipBoardMenu;
    private static CustomTextWatcher customTextWatcher;

    private static GestureDetectorCompat mGestureDetector;
    private static Handler textHandler;

    /**
     * Shape id, handle name and index of a resize handle hit at ACTION_DOWN. They are set only
     * when the hit box is one of bboxList and cleared on ACTION_UP, so a non-null touchedBBox
     * selects RESIZE instead of MOVE.
     */
    public static String touchedShape;
    public static String touchedBBox;
    public static int touchedShapeIndex;

    /**
     * Set on the first text-handle drag move and cleared on ACTION_UP.
     */
    public static boolean textMoveStarted = false;
    /**
     * Milliseconds between a plain tap's ACTION_UP and showing the clipboard menu; a gesture that
     * sets a mode within this window cancels the pending post.
     */
    private static int clipMenuDelay = 500;

    /**
     * View position of the last non-text double tap. moveEditText() places the edit field there
     * and then replaces this with an empty object, so a second call falls back to 0,0.
     */
    static JSONObject doubleTappedAt = new JSONObject();
    public static int webViewMove = 0;
    /**
     * Page position of the latest ACTION_DOWN, as returned by TouchUtil.getEventXY with "left" and
     * "top"; both the delayed pressEvent selection and the double-tap call to the web view reuse
     * it.
     */
    private static JSONObject touchedXY = new JSONObject();

    /**
     * Names of the eight resize handles; a hit whose bbox is not in this list does not count as a
     * handle touch. Each constructor call appends the names again, which indexOf tolerates.
     */
    public static ArrayList<String> bboxList = new ArrayList<String>();

    // 0 idle, 1 move, 2 pinch/rotate, 3 bbox resize, 4 text handle drag
    public static int mode = TouchUtil.NONE;


    /**
     * True while a text box is being edited. It routes events to CustomTextView, changes what
     * ACTION_MOVE and ACTION_UP do, and gates the key listener.
     */
    public static boolean textMode = false;

    /**
     * Set to true only inside the delayed runnable of showkeyboard, so any showkeyboard call made
     * during that delay still passes its guard.
     */
    public static boolean keyBoardEnabled = false;

    /**
     * Either "cursor", set when a single tap places the cursor, or "selection", set on a non-text
     * double tap; it picks the drag offset and the send rate for text handle moves.
     */
    public static String textType;

    private static Runnable clipRun = null;
    private static Handler clipHandler = null;

    /**
     * Set when a DEL key has already sent backspace to the web view, so the text watcher skips its
     * own backspace for the same deletion and then clears the flag.
     */
    private static boolean keyCodeDelete = false;

    /**
     * Number of selected shapes at the latest onDown. The clip menu shows "shapeunselected" only
     * when this was zero, and the menu runnable resets it to zero after each run.
     */
    private static int lastSelectedShapesLen = 0;
    private static Runnable textRun = null;

    /**
     * Screen point where the clip menu opens; it is set by single-tap confirmation or ShowClipMenu
     * and reset to a zero PointF after each menu run.
     */
    private static PointF touchedPos = new PointF();

    /**
     * Set by onLongPress so the following ACTION_UP skips the tap handling that would show or hide
     * the clip menu.
     */
    private static boolean longpressed = false;

    /**
     * One-shot flag that makes the text watcher ignore the next text change. It is set just before
     * code writes to the edit field itself, such as the "*" seed or an empty reset.
     */
    public static boolean hideShowKeyBool = false;

    /**
     * Edit-field text as of the last forwarded insertion; the watcher sends only the part beyond
     * this length.
     */
    public static String prevS = "";
    /**
     * Page positions of the last ACTION_DOWN and ACTION_UP.
     */
    private PointF downAt = new PointF();
    private PointF upAt = new PointF();
    /**
     * False until the first ACTION_MOVE after a down; that first move records moveXstart,
     * moveYstart and the two-finger baseline.
     */
    public boolean moveStarted = false;
    private float moveXstart = 0;
    private float moveYstart = 0;
    /**
     * Milliseconds pressEvent waits before selecting, which gives a mode change or a double tap
     * time to set mode or doubleTap first.
     */
    private int timeDelay = 100;



    /**
     * Set by onDoubleTap and cleared on ACTION_UP; a pending pressEvent selection does nothing
     * while it is true.
     */
    private boolean doubleTap = false;

    /**
     * View position of ACTION_DOWN, truncated to whole pixels; ShapeEditor.move gets the total
     * offset from this point, not a per-event step.
     */
    private PointF start = new PointF();
    /**
     * Finger spacing at the first two-finger move; a spacing over 10 pixels starts ROTATE at once.
     */
    private float oldDist = 1f;
    /**
     * Rotation baseline in whole degrees for the current two-finger gesture; ShapeEditor.rotate
     * receives newRotate minus this value.
     */
    private int oldRotate = 0;
    private int newRotate = 0;

    /**
     * True from a second finger going down until pointer id 1 lifts or an ACTION_UP outside text
     * mode. While it is set, a single-finger move cannot start MOVE or RESIZE.
     */
    private boolean pointerDown = false;
    /**
     * Counts ACTION_MOVE events. Text handle drags send to the web view only on the 3rd (cursor)
     * or 12th (selection) move and then restart the count; ACTION_UP also resets it.
     */
    private int moveCount = 0;

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructors capture the
     * current one, and only after ShowMainActivity.bboxcontainer exists, since the detector takes
     * its context. The gesture listener is an inner class, so its callbacks share this instance's
     * doubleTap and textDown.
     */
    public EventHandler() {
        ShowGestureListener showGestureListener = new ShowGestureListener();
        mGestureDetector = new GestureDetectorCompat(ShowMainActivity.bboxcontainer.getContext(), showGestureListener);
        bboxList.addAll(Arrays.asList("nbox", "sbox", "ebox", "wbox", "nwbox", "nebox", "swbox", "sebox"));
        textHandler = new Handler();
        initClipMenu();
        clipBoardMenu = new ClipBoardMenu();
        intiTextHandler();
    }

    /**
     * Returns true in every case so the caller keeps receiving the rest of the gesture, even in
     * read-only mode where nothing is handled. When both text mode and the pen apply, the pen
     * handler's result decides whether the shape handlers run.
     */
    public boolean handleEvents(MotionEvent event) throws Exception {
        if (!ZohoShowInterface.readOnly) {
            boolean consumed = false;
            if (!consumed) {
                if (textMode) {
                    consumed = CustomTextView.textEventHandler(event);

                }

                if (ShowMainActivity.freeDrawView.penEnabled) {
                    if (ShowMainActivity.freeDrawView.penType != null) {
                        consumed = ShowMainActivity.freeDrawView.customShapeEvent(event);
                    }
                }
                if (!consumed){
                    touchEventHandler(event);
                    gestureEventHandler(event);
                }
            }
        }

        return true;
    }

    /**
     * Builds the runnable that opens the clipboard menu once a tap has settled. A locked shape
     * outside animation mode takes priority. Otherwise a category is chosen only if no menu is
     * showing, no gesture mode is active, animation mode is off and no dialog is open. Text mode
     * then picks a text menu by cursor type, and shape mode picks picture placeholder, selected or
     * unselected.
     */
    private void initClipMenu() {

        clipRun = new Runnable() {
            @Override
            public void run() {
                if (!ShowMainActivity.activityStopped) {
                    String category = "";
                    if ((ZohoShowInterface.lockedShapeAvail) && !AnimNumberHandler.animMode) {
                        category = "lockedshape";

                    } else if (ClipBoardMenu.dialogHidden) {
                        if (mode == TouchUtil.NONE) {
                            if (!AnimNumberHandler.animMode) {
                                if (!DialogListener.dialogOpened) {
                                    if (textMode) {
                                        if (CustomTextView.cursorType != null && CustomTextView.cursorType.equals("selection")) {
                                            category = "textselected";
                                        } else {
                                            category = "textunselected";
                                        }
                                    } else {
                                        if (AndroidUtil.addPicMenu()) {
                                            category = "pictureplaceholder";
                                        } else if (ZohoShowInterface.selectedShapes.length() > 0) {
                                            category = "shapeselected";
                                        } else {
                                            category = "shapeunselected";
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // && binds tighter than ||, so the right-hand side alone can show
                    // "shapeunselected", and it needs only that no shape was selected at onDown.
                    // Example: with one shape selected, a tap on empty space records 1 and shows
                    // nothing; the next empty tap records 0 and shows the menu.
                    if (!category.isEmpty() && ClipBoardMenu.dialogHidden && !category.equals("shapeunselected") || (category.equals("shapeunselected") && EventHandler.lastSelectedShapesLen == 0)) {
                        clipBoardMenu.showDialog(AndroidUtil.sActivity, category, touchedPos);
                    }
                    // After this reset, a later ShowClipMenu(null, ...) opens at 0,0 unless a tap
                    // confirmation sets a new point first.
                    touchedPos = new PointF();
                    lastSelectedShapesLen = 0;
                }
            }
        };

        clipHandler = new Handler();
    }

    /**
     * Builds the delayed cursor placement posted by onSingleTapConfirmed. A double tap within the
     * 100 ms delay sets textDoubleTapped, so this run skips the single-tap point; in both cases
     * the flag is cleared for the next tap.
     */
    private void intiTextHandler() {
        textRun = new Runnable() {
            @Override
            public void run() {
                if (!textDoubleTapped && !AnimNumberHandler.animMode) {
                    textType = "cursor";
                    // textDown holds the tap point already raised by onSingleTapConfirmed, and it
                    // is cleared after use.
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.placecursor('" + textDown.toString() + "')");
                    ZohoShowInterface.removeTextDragger();
                    textDown = new JSONObject();
                }
                textDoubleTapped = false;
            }
        };

    }

    /**
     * A null point keeps the previous touchedPos. The post is cancelled by a second finger, by a
     * gesture mode being set, or by removeThreads and destroyParams.
     */
    public static void ShowClipMenu(PointF touched, int delay) {
        if (touched != null) {
            touchedPos = touched;
        }
        clipHandler.postDelayed(clipRun, delay);
    }

    /**
     * Turns raw touch actions into shape edits. ACTION_DOWN resets per-gesture state and records
     * what was hit. ACTION_MOVE picks a mode once the finger has travelled 10 pixels and applies
     * it live, and ACTION_UP or the second finger's POINTER_UP reports the result to the web view.
     * Any exception is printed and the rest of that event is skipped; the return value is always
     * false.
     */
    private boolean touchEventHandler(MotionEvent event) {
        // Coordinates are truncated to whole pixels but kept as floats for PointF and the offset
        // arithmetic.
        float X = (int) event.getX();
        float Y = (int) event.getY();
        boolean consumed = false;
        try {
            JSONObject upAtXY;


            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            JSONObject touchedUp;
            int pId;
            int actionIndex = event.getActionIndex();
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // Page coordinates for the web view; X and Y stay in view coordinates for
                    // native hit tests.
                    touchedXY = TouchUtil.getEventXY(event, 0, true);
                    moveStarted = false;
                    moveXstart = 0;
                    moveYstart = 0;
                    downAt.x = touchedXY.getInt("left");
                    downAt.y = touchedXY.getInt("top");
                    start.set(X, Y);
                    mode = TouchUtil.NONE;

                    //start tracking movement
                    longpressed = false;
                    // Only a hit on one of the eight resize handles fills touchedShape,
                    // touchedBBox and touchedShapeIndex; a hit on a shape body leaves them null
                    // from the last ACTION_UP.
                    JSONObject touched = TouchUtil.getTouchedShape(X, Y);
                    if (!touched.isNull("bbox") && !touched.isNull("shapeid") && (bboxList.indexOf(touched.getString("bbox")) != -1)) {
                        touchedShape = touched.getString("shapeid");
                        touchedBBox = touched.getString("bbox");
                        touchedShapeIndex = touched.getInt("shapeindex");
                    }
                    JSONObject checkXY = new JSONObject();
                    try {
                        JSONObject changed_touches = new JSONObject();
                        changed_touches.put("x", touchedXY.get("left"));
                        changed_touches.put("y", touchedXY.get("top"));
                        checkXY.put("changed_touches", changed_touches);
                        JSONArray touches = new JSONArray();
                        touches.put(changed_touches);
                        checkXY.put("touches", touches);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Asks the web view whether a shape lies under the finger; ACTION_MOVE treats
                    // ZohoShowInterface.shapeAvail as a shape hit, and ACTION_UP resets it to
                    // false.
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.isShapeAvailable('" + checkXY.toString() + "')");
                    // Without a handle hit, selection is sent after a short delay so that a mode
                    // or double tap set in the meantime stops it.
                    if (touchedShape == null && touchedBBox == null) {
                        pressEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerDown = true;
                    // The rotation baseline is taken only when exactly two fingers are down; a
                    // third finger leaves it unchanged.
                    if (event.getPointerCount() == 2) {
                        oldRotate = Math.round(TouchUtil.rotation(event));
                    }
                    // A second finger means a pinch or rotate rather than a tap, so any pending
                    // clip menu is cancelled.
                    if(clipHandler!=null) {
                        clipHandler.removeCallbacks(clipRun);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upAtXY = TouchUtil.getEventXY(event, 0, true);
                    touchedUp = TouchUtil.getTouchedShape(X, Y);
                    // A drag hides the menu. Only an ACTION_UP with no mode and no long press
                    // toggles it, showing it after clipMenuDelay if hidden or hiding it if shown.
                    if (mode == TouchUtil.MOVE || mode == TouchUtil.TEXTMOVE) {
                        ClipBoardMenu.hide();
                    } else if (mode == TouchUtil.NONE) {
                        if (longpressed) {
                            longpressed = false;
                        } else {
                            if (ClipBoardMenu.dialogHidden) {
                                ShowClipMenu(null, clipMenuDelay);
                            } else {
                                ClipBoardMenu.hide();
                            }
                            // In animation mode, a tap opens the animation dialog after 250 ms if
                            // shapes are still selected and no animation dialog is open by then.
                            if (AnimNumberHandler.animMode) {
                                Handler mHandler = new Handler();
                                // Create runnable for posting
                                Runnable reloadRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!AnimationUtil.animDialogOpened && ZohoShowInterface.selectedShapes.length() > 0) {
                                            AndroidUtil.sActivity.showAnimationDialog();
                                        }
                                    }
                                };
                                // post the reload runnable after 250 ms
                                mHandler.postDelayed(reloadRun, 250);
                            }

                        }
                    }
                    // Per-gesture state is cleared in both text and shape modes. Mode and
                    // pointerDown are cleared only outside text mode, and the next ACTION_DOWN
                    // sets mode to NONE anyway.
                    moveStarted = false;
                    moveXstart = 0;
                    moveYstart = 0;
                    textMoveStarted = false;
                    doubleTap = false;
                    touchedShape = null;
                    touchedBBox = null;
                    moveCount = 0;
                    ZohoShowInterface.shapeAvail = false;

                    // sendTransform reads mode to decide which properties to report, so it must
                    // run before mode returns to NONE. Bounding boxes are redrawn only after a
                    // move, resize or rotate.
                    if (!textMode) {
                        pointUpOperation(touchedUp, upAtXY);

                        upAt.x = upAtXY.getInt("left");
                        upAt.y = upAtXY.getInt("top");
                        if (mode != TouchUtil.NONE) {
                            sendTransform();
                            for (int i = 0; i < ShowMainActivity.bboxcontainer.getChildCount(); i++) {
                                CustomImageView child = (CustomImageView)ShowMainActivity.bboxcontainer.getChildAt(i);
                                if (child.type.equals("bbox")) {
                                    child.invalidate() ;
                                }
                            }
                        }
                        mode = TouchUtil.NONE;
                        pointerDown = false;
                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    pId = event.getPointerId(actionIndex);
                    // A lifted finger with no mode active counts as a multi-finger tap.
                    // selectShape gets the lifted point as changed_touches and every pointer still
                    // in the event, including the lifting one, as touches.
                    if (mode == TouchUtil.NONE) {
                        touched = new JSONObject();
                        try {
                            JSONObject touchedPointer = TouchUtil.getEventXY(event, pId, true);
                            JSONObject changed_touches = new JSONObject();
                            changed_touches.put("x", touchedPointer.get("left"));
                            changed_touches.put("y", touchedPointer.get("top"));
                            touched.put("changed_touches", changed_touches);
                            JSONArray touches = new JSONArray();

                            int pointerCount = event.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                JSONObject touchedVal = TouchUtil.getEventXY(event, i, true);
                                JSONObject touch = new JSONObject();
                                touch.put("x", touchedVal.get("left"));
                                touch.put("y", touchedVal.get("top"));
                                touches.put(touch);
                            }
                            touched.put("touches", touches);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.selectShape('" + touched.toString() + "')");
                    }

                    // When the second pointer lifts during a rotation, the rotation is reported
                    // here; the first finger's ACTION_UP reports it again, because mode is still
                    // ROTATE then.
                    if (actionIndex == 1) {
                        if (mode == TouchUtil.ROTATE) {
                            sendTransform();
                        }

                    }

                    // Only pointer id 1 clears pointerDown; with three fingers down, lifting id 2
                    // leaves it set.
                    if (pId == 1) {
                        pointerDown = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    int pointerCount = event.getPointerCount();
                    moveCount++;
                    // In text mode, a single finger drags something only when CustomTextView
                    // reports a cursor or selection handle under it; otherwise the move is
                    // ignored.
                    if (textMode && pointerCount == 1) {

                        if (CustomTextView.draggerTouched != null) {
                            JSONObject textMove = new JSONObject();
                            try {
                                JSONObject changed_touches = new JSONObject();
                                float left = event.getX();
                                // Both coordinates pass through AndroidUtil.dpToPx before being
                                // sent to the web view.
                                float top = AndroidUtil.dpToPx(event.getY());
                                left = AndroidUtil.dpToPx(left);
                                // For a selection, the point moves up by half of
                                // CustomTextView.diffH (a diffH of 40 raises it by 20). The "from"
                                // handle then shifts 15 pixels left and the "to" handle 15 pixels
                                // right.
                                if (textType.equals("selection")) {
                                    top -= (int) (0.5 * CustomTextView.diffH);
                                }

                                if (CustomTextView.draggerTouched.equals("from")) {
                                    left -= 15;
                                } else if (CustomTextView.draggerTouched.equals("to")) {
                                    left += 15;
                                }

                                changed_touches.put("x", left);
                                changed_touches.put("y", top);
                                textMove.put("changed_touches", changed_touches);
                                textMove.put("endtype", CustomTextView.draggerTouched);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!textMoveStarted) {
                                textMoveStarted = true;
                            }
                            mode = TouchUtil.TEXTMOVE;
                            // Limits calls to the web view: a selection drag sends on every 12th
                            // move and a cursor drag on every 3rd. moveCount counts from the last
                            // send or ACTION_UP, so a selection drag of 30 moves sends twice.
                            if (textType.equals("selection") && moveCount == 12) {
                                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.textselectmove('" + textMove.toString() + "')");
                                moveCount = 0;
                            } else if (textType.equals("cursor") && moveCount == 3) {
                                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.textcursormove('" + textMove.toString() + "')");
                                mode = TouchUtil.TEXTMOVE;
                                moveCount = 0;
                            }
                        }

                    } else if (!textMode) {
                        // Shape editing is off in animation mode.
                        if (!AnimNumberHandler.animMode) {
                            // The first move of a gesture fixes the reference point for the
                            // 10-pixel threshold, so travel before that first event is not
                            // counted. With two fingers more than 10 pixels apart, ROTATE starts
                            // here without the threshold and without any shape check.
                            if (!moveStarted) {
                                moveXstart = event.getX();
                                moveYstart = event.getY();
                                if (pointerCount == 2) {
                                    oldDist = TouchUtil.spacing(event);
                                    if (oldDist > 10f) {
                                        mode = TouchUtil.ROTATE;
                                    }
                                    oldRotate = Math.round(TouchUtil.rotation(event));
                                }
                            }

                            moveStarted = true;
                            // Example: a first move at (105, 200) sets the reference, and a later
                            // move to (115, 203) passes because x changed by 10.
                            if ((Math.abs(event.getX() - moveXstart) >= 10) || (Math.abs(event.getY() - moveYstart) >= 10)) {
                                boolean shapetouched;


                                // A shape counts as touched if a handle was hit at ACTION_DOWN or
                                // the web view flagged one through ZohoShowInterface.shapeAvail.
                                if (touchedShape != null || ZohoShowInterface.shapeAvail) {
                                    shapetouched = true;
                                } else {
                                    shapetouched = false;
                                }


                                // The mode is chosen once per gesture. One finger with no earlier
                                // second finger resizes when a handle was hit and moves otherwise;
                                // two fingers rotate.
                                if (mode == TouchUtil.NONE && shapetouched) {
                                    if (pointerCount == 1 && !pointerDown) {
                                        if (touchedBBox != null) {
                                            mode = TouchUtil.RESIZE;
                                        } else {
                                            mode = TouchUtil.MOVE;
                                        }
                                    } else if (pointerCount == 2) {
                                        mode = TouchUtil.ROTATE;
                                    }
                                }
                            }

                            // Once any mode is set, the menu is hidden and any pending menu post
                            // is cancelled, so the drag does not leave a tap's menu pending.
                            if (mode != TouchUtil.NONE) {
                                if (ClipBoardMenu.dialog != null) {
                                    ClipBoardMenu.hide();
                                }
                                if (clipHandler != null) {
                                    clipHandler.removeCallbacks(clipRun);
                                }
                            }
                            if (pointerCount == 1) {
                                if (mode == TouchUtil.MOVE) {
                                    // The offset is measured from the ACTION_DOWN point: down at
                                    // (100, 200) and now at (130, 180) gives move(30, -20).
                                    ShapeEditor.move(event.getX() - start.x, event.getY() - start.y);
                                }
                                if (mode == TouchUtil.RESIZE)
                                    ShapeEditor.resize(event);
                            }

                            if (mode == TouchUtil.ROTATE && pointerCount == 2) {
                                newRotate = Math.round(TouchUtil.rotation(event));
                                // The angle is relative to the baseline taken when the second
                                // finger went down or on the first two-finger move. For example,
                                // 40° at the start and 55° now gives rotate(15).
                                ShapeEditor.rotate(newRotate - oldRotate);
                            }

                        }
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consumed;
    }


    /**
     * Posts a selectShape call with the ACTION_DOWN page point after timeDelay ms. When it runs,
     * it does nothing if a mode is set or doubleTap is still true.
     */
    private void pressEvent(MotionEvent event) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mode == TouchUtil.NONE && !doubleTap) {
                    JSONObject touched = new JSONObject();
                    try {
                        JSONObject changed_touches = new JSONObject();
                        changed_touches.put("x", touchedXY.get("left"));
                        changed_touches.put("y", touchedXY.get("top"));
                        touched.put("changed_touches", changed_touches);
                        JSONArray touches = new JSONArray();
                        touches.put(changed_touches);
                        touched.put("touches", touches);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.selectShape('" + touched.toString() + "')");
                }
            }

        };
        Handler h = new Handler();
        h.postDelayed(r, timeDelay);
    }

    /**
     * The detector is static; each constructor replaces it and destroyParams sets it to null.
     */
    private boolean gestureEventHandler(MotionEvent event) {
        return this.mGestureDetector.onTouchEvent(event);
    }


    /**
     * Requests focus for the web view after delay ms.
     */
    public static void focusWebView(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowMainActivity.myWebView.requestFocus();
            }
        }, delay);
    }

    /**
     * Hides the keyboard through the edit field's window token, shows the action bar again and
     * clears the bounding boxes through BBoxViewHandler.
     */
    public static void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) AndroidUtil.sActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(ShowMainActivity.editable.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        AndroidUtil.sActivity.getSupportActionBar().show();
        BBoxViewHandler.clearBBoxes();
    }

    public static void hidekeyboard() {
        hideSoftKeyBoard();
        // The flag is set before setText("") so the text watcher ignores that change instead of
        // sending a backspace.
        hideShowKeyBool = true;

        ShowMainActivity.editable.setText("");
        ShowMainActivity.editable.clearFocus();
        keyBoardEnabled = false;
        CustomTextView.cursorType = null;
        try {
            // A reset puts the edit container at left 0 with only the density-scaled 120 top
            // space.
            moveEditText(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the keyboard is marked enabled. After delay ms it dispatches a down and
     * up touch at (0, 0) to the edit field and writes the seed text "*" with the cursor after it.
     * The seed gives a later backspace a character to delete, so the deletion still produces a
     * text change for the watcher, and hideShowKeyBool makes the watcher ignore the write itself.
     */
    public static void showkeyboard(int delay) throws JSONException {
        if (!keyBoardEnabled) {
            BBoxViewHandler.createBBoxes();

            ShowMainActivity.editable.setVisibility(View.VISIBLE);
            ClipBoardMenu.hide();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            keyBoardEnabled = true;
                            AndroidUtil.sActivity.getSupportActionBar().hide();
                            ShowMainActivity.editable.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                            ShowMainActivity.editable.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                            hideShowKeyBool = true;
                            ShowMainActivity.editable.setText("*");
                            int len = ShowMainActivity.editable.getText().length();
                            ShowMainActivity.editable.setSelection(len);
                        }
                    }, delay);
        }
    }

    /**
     * true resets to the default spot; false moves to the last double-tap point.
     */
    public static void moveEditText(boolean reset) throws JSONException {
        if (reset) {
            moveEditText(0, 0, true);
        } else {
            moveEditText();
        }
    }

    /**
     * A missing left or top falls back to 0, so without a recorded double tap the container goes
     * to 0 plus the 120-unit top space.
     */
    public static void moveEditText() throws JSONException {
        int left = 0;
        if (doubleTappedAt.has("left")) {
            left = doubleTappedAt.getInt("left");
        }
        int top = 0;
        if (doubleTappedAt.has("top")) {
            top = doubleTappedAt.getInt("top");
        }
        moveEditText(left, top, true);
    }

    /**
     * With addSpace, the top margin grows by 120 times the device density: on a density of 2.0,
     * top 300 becomes 540. Every call clears doubleTappedAt.
     */
    public static void moveEditText(int left, int top, boolean addSpace) {
        RelativeLayout r2 = (RelativeLayout) AndroidUtil.sActivity.findViewById(R.id.edittextcontainer);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) r2.getLayoutParams();
        params1.topMargin = addSpace ? (int) (top + 120 * ShowMainActivity.deviceDencity) : top;
        params1.leftMargin = left;
        r2.setLayoutParams(params1);
        doubleTappedAt = new JSONObject();
    }

    /**
     * Wires the hidden edit field: the text watcher forwards typing, the key listener forwards
     * delete and arrow keys, and the IME listener leaves text mode on back.
     */
    public void editableListener() {
        customTextWatcher = new CustomTextWatcher();
        ShowMainActivity.editable.addTextChangedListener(customTextWatcher);

        ShowMainActivity.editable.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (textMode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The listener returns false, so the edit field still processes the key
                        // and DEL also changes the text seen by the watcher; keyCodeDelete stops
                        // that second path from sending another backspace.
                        if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.keyboard.del()");
                        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                            keyCodeDelete = true;
                            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.keyboard.backspace()");
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            boolean shift = event.isShiftPressed();
                            JSONObject obj = new JSONObject();
                            try {
                                // The web view receives the raw Android key code together with the
                                // shift state.
                                obj.put("key", keyCode);
                                obj.put("shift", shift);

                                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.keyboard.arrows('" + obj.toString() + "')");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                return false;
            }
        });

        ShowMainActivity.editable.setKeyImeChangeListener(new CustomEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                // Back always leaves text mode and clears prevS; the web view is told to exit text
                // editing only if the keyboard was marked enabled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    textMode = false;
                    prevS = "";
                    if (keyBoardEnabled) {
                        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.exittextedit()");
                        ShowMainActivity.editable.clearFocus();
                        AndroidUtil.sActivity.getSupportActionBar().show();
                        try {
                            ShowMainActivity.textDragger.setCustomImageData(null, false);
                            ShowMainActivity.textDragger.setVisibility(View.INVISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    keyBoardEnabled = false;
                }
            }
        });
    }

    /**
     * Collects the transform of every unlocked bounding box and sends them all in one call. The
     * properties depend on the current mode: MOVE sends pos, RESIZE sends pos, dim and both flips,
     * and ROTATE sends rotate. Each entry has the form {"id": shapeId, "data": {"action":
     * "modify", "data": {"props": {"transform": {...}}}}}. Every child of bboxcontainer is cast to
     * CustomImageView.
     */
    private void sendTransform() throws JSONException {
        JSONArray modifiedArray = new JSONArray();
        for (int i = 0; i < ShowMainActivity.bboxcontainer.getChildCount(); i++) {
            CustomImageView child = (CustomImageView)ShowMainActivity.bboxcontainer.getChildAt(i);
            if (child.type.equals("bbox") && !child.lock) {
                // updateTransform refreshes the child's values before getTransform reads them.
                // TouchUtil.updateShapeTransform stores the same transform on the native side
                // before the entry is added.
                child.updateTransform();
                JSONObject updatedValues = child.getTransform(true);
                JSONObject modifiedData = new JSONObject();
                JSONObject mData = new JSONObject();
                modifiedData.put("id", child.shapeId);
                mData.put("action", "modify");
                JSONObject data = new JSONObject();
                JSONObject props = new JSONObject();
                JSONObject transform = new JSONObject();

                if (mode == TouchUtil.MOVE) {
                    transform.put("pos", updatedValues.get("pos"));
                } else if (mode == TouchUtil.RESIZE) {
                    transform.put("pos", updatedValues.get("pos"));
                    transform.put("dim", updatedValues.get("dim"));
                    transform.put("fliph", updatedValues.getBoolean("fliph"));
                    transform.put("flipv", updatedValues.getBoolean("flipv"));
                } else if (mode == TouchUtil.ROTATE) {
                    transform.put("rotate", updatedValues.getInt("rotate"));
                }
                TouchUtil.updateShapeTransform(child.shapeId, transform);
                props.put("transform", transform);
                data.put("props", props);
                mData.put("data", data);
                modifiedData.put("data", mData);
                modifiedArray.put(modifiedData);
            }
        }
        // Nothing is sent when no mode is set or no unlocked box exists.
        if (mode != TouchUtil.NONE && modifiedArray.length() >= 1) {
            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.shape.transform.set('" + modifiedArray.toString() + "')");
        }
    }

    /**
     * Turns changes in the hidden edit field into editing calls. Each onTextChanged sets at most
     * one of enter, backspace or space, acts on it, and then clears all three.
     */
    private class CustomTextWatcher implements TextWatcher {
        boolean enter;
        boolean backspace;
        boolean space;

        public CustomTextWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public synchronized void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips exactly one change after code has written to the field itself.
            if (hideShowKeyBool) {
                hideShowKeyBool = false;
            }
            else {
                // A trailing newline counts as enter when one character was added and as backspace
                // otherwise. Without a newline, a shrinking change is a backspace, and an
                // insertion not at position 0 is checked for a trailing space.
                CustomTextView.stopMiddleCursor = true;
                if (s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")) {
                    if (count == 1) {
                        enter = true;
                    } else {
                        backspace = true;
                    }

                } else {
                    if (count < before) {
                        backspace = true;
                    }
                    else if (before == 0 && start != 0) {
                        space = s.length() > 0 && s.charAt(s.length() - 1) == ' ';
                    }
                }
                if (enter) {
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.keyboard.enter()");
                }
                else if (backspace) {

                    // When a deletion empties the field, the "*" seed is restored with the watcher
                    // detached, so setText does not re-enter this method, and a fresh watcher is
                    // then attached.
                    if (s.length() == 0) {
                        ShowMainActivity.editable.removeTextChangedListener(this);
                        ShowMainActivity.editable.setText("");
                        ShowMainActivity.editable.setText("*");

                        ShowMainActivity.editable.setSelection(1);
                        customTextWatcher = new CustomTextWatcher();
                        ShowMainActivity.editable.addTextChangedListener(customTextWatcher);
                    }
                    // prevS loses its last character, but a one-character prevS is kept as is.
                    if (prevS.length() > 1) {
                        prevS = prevS.substring(0, prevS.length() - 1);
                    }
                    if(!keyCodeDelete ) {
                        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.keyboard.backspace()");
                    }
                    keyCodeDelete = false;
                }
                else if(space) {
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.addtext(\" \")");
                    prevS = s.toString();
                }
                else {
                    // Sends only the new characters. With prevS "*he" and text "*hello" it sends
                    // "llo"; with an empty prevS and text "*a" it sends "a". A text longer than 2
                    // characters that is not longer than prevS sends nothing. JSONObject.quote
                    // turns the text into a quoted, escaped JavaScript string.
                    if (s.length() > 0) {
                        String ss = s.toString();
                        String ss1 = ss;
                        if (prevS.length() > 0 && ss1.length() > prevS.length()) {

                            ss1 = ss.substring(prevS.length()).toString().trim();
                            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.addtext(" + JSONObject.quote(ss1) + ")");
                        } else if(ss.length() <= 2){
                            ss1 = ss.substring(ss.length() - 1).toString().trim();
                            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.addtext(" + JSONObject.quote(ss1) + ")");
                        }

                        prevS = ss;

                    }
                }
                enter = false;
                backspace = false;
                space = false;

            }
        }

    }

    /**
     * Detaches the edit field's listeners, cancels pending menu and cursor posts, and drops the
     * static references. The constructor and editableListener must run again before events are
     * handled.
     */
    public static void destroyParams() {
        if (ShowMainActivity.editable != null) {
            ShowMainActivity.editable.removeTextChangedListener(customTextWatcher);
            ShowMainActivity.editable.setOnKeyListener(null);
            ShowMainActivity.editable.setKeyImeChangeListener(null);
        }
        if(textHandler!=null) {
            clipHandler.removeCallbacks(clipRun);
            textHandler.removeCallbacks(textRun);
        }
        textRun = null;
        textHandler = null;
        clipBoardMenu = null;
        clipRun = null;
        clipHandler = null;
        mGestureDetector = null;
        customTextWatcher = null;
    }

    /**
     * Cancels pending clip-menu and cursor posts but keeps the handlers and runnables for reuse.
     */
    public static void removeThreads() {
       if (clipHandler != null && clipRun != null) {
           clipHandler.removeCallbacks(clipRun);
       }
       if (textHandler != null && clipRun != null) {
           textHandler.removeCallbacks(textRun);
       }
    }

    /**
     * Clears imageDialogPosChange on every release, then handles a release on a picture
     * placeholder button outside animation mode. The release point is stored to position the image
     * dialog. changePicture opens the image source popup in "changeImage" mode, and insertPicture
     * opens it in "placeholder" mode and reselects the shape by id 100 ms later.
     */
    private void pointUpOperation(JSONObject touchedUp, JSONObject upAtXY) {
        try {
            ZohoShowInterface.imageDialogPosChange = false;
            if (touchedUp.has("shapeid") && !touchedUp.isNull("bbox") && !AnimNumberHandler.animMode) {
                String touchedBox = touchedUp.getString("bbox");
                if (touchedBox.equals("changePicture") || touchedBox.equals("insertPicture")) {
                    ZohoShowInterface.imageDialogPosChange = true;
                    ZohoShowInterface.imagePlaceHolderPos.put("left", upAtXY.getInt("left"));
                    ZohoShowInterface.imagePlaceHolderPos.put("top", upAtXY.getInt("top"));
                }
                if (touchedBox.equals("changePicture")) {
                    AndroidUtil.sActivity.openInsertPopup("image_source", "changeImage");
                }
                if (touchedBox.equals("insertPicture")) {
                    AndroidUtil.sActivity.openInsertPopup("image_source", "placeholder");
                    Handler mHandler = new Handler();
                    // Create runnable for posting
                    final JSONObject oJSONObject = touchedUp;
                    Runnable reloadRun = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.selectShapeById('"+  oJSONObject.getString("shapeid") + "')");
                            } catch (Exception ex) {

                            }
                        }
                    };
                    mHandler.postDelayed(reloadRun, 100);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Tap point for the pending cursor placement; onSingleTapConfirmed fills it and textRun clears
     * it.
     */
    JSONObject textDown = new JSONObject();
    /**
     * Set by a text-mode double tap so the pending single-tap cursor placement is skipped.
     */
    private boolean textDoubleTapped = false;
    /**
     * Gesture callbacks fed by gestureEventHandler; they set flags that touchEventHandler's
     * ACTION_UP and the delayed runnables read.
     */
    private final class ShowGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {


            return false;
        }

        /**
         * Runs only after the double-tap window has passed. In text mode, the point is raised by
         * 15 times the device density (45 pixels at density 3.0) and stored in textDown. Any
         * pending textRun is removed first, so only the newest tap places the cursor. After a text
         * cut, the keyboard is shown again at once.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            touchedPos = new PointF(e.getX(), e.getY());

            if (textMode) {
                if(!AnimNumberHandler.animMode) {
                    try {
                        JSONObject changed_touches = new JSONObject();
                        JSONObject tt = TouchUtil.getEventXY(e, 0, true);
                        float top = Float.parseFloat(tt.getString("top"));
                        top -= (int)(15 * ShowMainActivity.deviceDencity);
                        changed_touches.put("x", tt.getString("left"));
                        changed_touches.put("y", "" + top);
                        textDown.put("changed_touches", changed_touches);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    textHandler.removeCallbacks(textRun);
                    textHandler.postDelayed(textRun, 100);
                    if (ClipBoard.textCut) {
                        ClipBoard.textCut = false;
                        try {
                            showkeyboard(0);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Records the selection count before this tap can change it, for the clip menu's
         * "shapeunselected" rule.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            lastSelectedShapesLen = ZohoShowInterface.selectedShapes.length();
            return false;
        }

        /**
         * Only sets a flag; the next ACTION_UP then skips the menu toggle and clears it.
         */
        @Override
        public void onLongPress(MotionEvent e) {
           longpressed = true;
        }

        /**
         * Fires on the second tap's down, and doubleTap stops a pending pressEvent selection. In
         * text mode, the cursor goes straight to the tap point without the offset a single tap
         * uses. Otherwise, the web view gets the ACTION_DOWN page point from touchedXY with
         * paraSelect set to the animation mode. The view coordinates are kept in doubleTappedAt
         * for moveEditText, and later handle drags use the selection behaviour.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            doubleTap = true;
            if (textMode) {
                if(!AnimNumberHandler.animMode) {
                    textDoubleTapped = true;
                    JSONObject changed_touches = new JSONObject();
                    JSONObject tt = TouchUtil.getEventXY(e, 0, true);
                    JSONObject cursorAt = new JSONObject();
                    try {

                        changed_touches.put("x", tt.getString("left"));
                        changed_touches.put("y", tt.getString("top"));
                        cursorAt.put("changed_touches", changed_touches);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.placecursor('" + cursorAt.toString() + "')");
                }
            } else {
                float X, Y;

               X = (int) e.getX();
               Y = (int) e.getY();


                JSONObject obj = new JSONObject();

                try {
                    obj.put("top", Y);
                    obj.put("left", X);
                    touchedXY.put("paraSelect", AnimNumberHandler.animMode);
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.doubletap('" + touchedXY.toString() + "')");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                doubleTappedAt = obj;
                textType = "selection";
            }
            return true;
        }
    }
}
