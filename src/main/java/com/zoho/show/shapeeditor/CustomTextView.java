/*
 * Draws a text selection or a text caret over a shape and responds to touches on the selection
 * handles. setCustomImageData reads a JSON description whose "type" is "selection" or "cursor",
 * converts its pixel positions through AndroidUtil.pxToDp and stores them in static fields. onDraw
 * paints from those fields, rotated about the shape centre. Nearly all state is static, so every
 * instance and the static touch helpers share one selection, one set of handle bitmaps and the two
 * handlers that blink the caret and later hide its middle handle. textEventHandler hit-tests the
 * handles through isDraggerTouched and finishes a text move when the finger lifts.
 */
package com.zoho.show.shapeeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.ClipBoard;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.menu.ClipBoardMenu;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTextView extends ImageView {
    /**
     * Rotation in degrees, used both by Canvas.rotate in onDraw and by TouchUtil.getRotatedValue
     * when hit-testing handles.
     */
    public static int rotate=0;
    /**
     * Holds "from", "to" or null: set on ACTION_DOWN from isDraggerTouched and cleared on
     * ACTION_UP.
     */
    public static String draggerTouched=null;
    public static boolean canDraw=false;
    public static Paint select= new Paint();
    public static Paint cursor= new Paint();
    public static Paint dummyPaint= new Paint();
    public static String cursorType=null;
    /**
     * Start is the first edge of the selection or the caret position, end is the last edge; after
     * setCustomImageData they are in dp.
     */
    public static float startLeft=0, startTop=0,endLeft=0,endTop=0;
    public static float startHeight=0,endHeight=0;
    /**
     * Vertical distance between the touch point and the top of the grabbed handle, recorded on
     * ACTION_DOWN.
     */
    public static float diffH=0;
    /**
     * Top-left drawing positions of the left or middle handle (from) and the right handle (to),
     * derived from the start and end values.
     */
    public static float fromTop=0,fromLeft=0;
    public static float toTop=0,toLeft=0;
    /**
     * Set true by middleCursorRun three seconds after the caret is placed; onDraw then stops
     * drawing the middle handle.
     */
    public static boolean stopMiddleCursor=false;
    /**
     * True while the blink loop is scheduled, so textCursorBlinkStart does not post it a second
     * time.
     */
    public static boolean stopBlinkCursor=false;

    /**
     * Static and replaced in init, so the handlers of the most recently built view are the ones
     * every caller uses.
     */
    private static Handler mHandler = new Handler();
    private static Handler middleCurHandler = new Handler();
    private static Runnable blinkCursor = null;
    private static Runnable middleCursorRun=null;
    static public JSONArray selectionArray= new JSONArray();
    public JSONObject dragPoints=new JSONObject();
    public static Bitmap fromCursor,toCursor,middleCursor;
    public static float shapeCx=0,shapeCy=0;

	public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this; it recreates the shared handlers, runnables and bitmaps,
     * overwriting those of any earlier instance.
     */
    public void init() {
        mHandler = new Handler();
        middleCurHandler=new Handler();

        blinkCursor = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the blink loop once text mode is left or the
                // activity has stopped.
                if(!EventHandler.textMode || ShowMainActivity.activityStopped)
                {
                    return;
                }
                // Toggling visibility every 500 ms makes the dragger blink, one full on-off cycle
                // per second.
                if(ShowMainActivity.textDragger.getVisibility()==View.VISIBLE)
                    ShowMainActivity.textDragger.setVisibility(View.INVISIBLE);
                else
                    ShowMainActivity.textDragger.setVisibility(View.VISIBLE);
                mHandler.postDelayed(blinkCursor, 500L);

            }
        };
        
        middleCursorRun=new Runnable(){
        	public void run(){
        		stopMiddleCursor=true;
        	}
        };
        fromCursor=BitmapFactory.decodeResource(getResources(), R.drawable.text_select_handle_left);
        toCursor=BitmapFactory.decodeResource(getResources(), R.drawable.text_select_handle_right);
        middleCursor=BitmapFactory.decodeResource(getResources(), R.drawable.text_select_handle_middle);

        select.setColor(Color.BLUE);
        // Alpha 80 of 255 keeps the blue highlight translucent so the selected text stays
        // readable.
        select.setAlpha(80);
        select.setStyle(Paint.Style.FILL);
        cursor.setColor(Color.BLACK);
        cursor.setStrokeWidth(2);
        cursor.setStyle(Paint.Style.STROKE);
    }

    public void intiValues() {
        startLeft=startTop=endLeft=endTop=0;
        startHeight=endHeight=0;
    }
    /**
     * Expects lImgData to contain "type", "selectionData" and "dragPoints" with "start", "end" and
     * "shape"; a missing key throws JSONException. With null data or no "type" only canDraw is
     * updated.
     */
    public void setCustomImageData(JSONObject lImgData, boolean cDraw) throws JSONException {
        Iterator<?> keys;
        if(lImgData!=null && lImgData.has("type")){
            cursorType=lImgData.getString("type");
            JSONObject selectionData = lImgData.getJSONObject("selectionData");
            JSONObject dragPoints= lImgData.getJSONObject("dragPoints");
            JSONObject start=dragPoints.getJSONObject("start");
            JSONObject end=dragPoints.getJSONObject("end");
            JSONObject offset=dragPoints.getJSONObject("shape");

            // Clears the previous positions before the new ones are read, so fields the new data
            // sets are never left stale.
            intiValues();
            rotate=offset.getInt("rotate");
            shapeCx=AndroidUtil.pxToDp((float)offset.getDouble("centerx"));
            shapeCy=AndroidUtil.pxToDp((float)offset.getDouble("centery"));

            //TEXT MODE SELECTION
            startLeft=AndroidUtil.pxToDp(Float.parseFloat(start.getString("left")));
            startTop=AndroidUtil.pxToDp(Float.parseFloat(start.getString("top")));
            startHeight=AndroidUtil.pxToDp(Float.parseFloat(start.getString("height")));
            endLeft=AndroidUtil.pxToDp(Float.parseFloat(end.getString("left")));
            endTop=AndroidUtil.pxToDp(Float.parseFloat(end.getString("top")));
            endHeight=AndroidUtil.pxToDp(Float.parseFloat(end.getString("height")));
            if(cursorType.equals("selection")) {
                textCursorBlinkStop();
                keys = selectionData.keys();
                selectionArray=new JSONArray();
                // selectionData is nested two levels deep: each inner object is one highlight
                // rectangle with left, top, width and height, and non-object values at either
                // level are skipped.
                while (keys.hasNext()) { // loop to get the dynamic key.
                    String currentKey = (String) keys.next();
                    if (selectionData.get(currentKey) instanceof JSONObject) {
                        JSONObject obj = (JSONObject) selectionData.get(currentKey); // get the data of key
                        Iterator<?> newKeys = obj.keys();
                        while (newKeys.hasNext()) { // loop to get the dynamic key.
                            String newKey = (String) newKeys.next();
                            if (obj.get(newKey) instanceof JSONObject) {
                                JSONObject dat = obj.getJSONObject(newKey);
                                // getInt drops any fraction of the pixel value before conversion,
                                // and the dp values are written back into the caller's JSON
                                // object.
                                dat.put("left",AndroidUtil.pxToDp(dat.getInt("left")));
                                dat.put("top",AndroidUtil.pxToDp(dat.getInt("top")));
                                dat.put("width",AndroidUtil.pxToDp(dat.getInt("width")));
                                dat.put("height",AndroidUtil.pxToDp(dat.getInt("height")));
                                selectionArray.put(dat); //add the data to the selection array.
                            }
                        }
                    }
                }
                // The left handle sits wholly left of the start edge, below the start line; the
                // right handle begins at the end edge, below the end line. For startLeft 100, a 40
                // px handle, startTop 50 and startHeight 20, the left handle is drawn at (60, 70).
                fromLeft=startLeft-fromCursor.getWidth();
                toLeft=endLeft;
                fromTop=startTop+startHeight;
                toTop=endTop+endHeight;
            } else if(cursorType.equals("cursor")){
                // Centres the middle handle under the caret: startLeft 100 with a 40 px handle
                // gives fromLeft 80.
                fromLeft=(float)(startLeft-middleCursor.getWidth()*0.5);
                fromTop=startTop+startHeight;

                try {

                    // The edit text is moved to the caret with coordinates truncated to int.
                    EventHandler.moveEditText((int)startLeft,(int)startTop,true);
                    // In mode TEXTMOVE the keyboard is not shown and blinking is not started.
                    if(EventHandler.mode!=TouchUtil.TEXTMOVE) {
                        if(!ClipBoard.textCut) {
                            EventHandler.showkeyboard(100);
                        }
                        textCursorBlinkStart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // canDraw is static, so this switches drawing on or off for every instance.
        this.canDraw=cDraw;
    }

    @Override
    public void onDraw(Canvas canv) {
        if(!canDraw){
            return;
        }
        // Rotating about the shape centre before any drawing makes handles and highlights follow a
        // rotated shape.
        if(rotate!=0)
            canv.rotate(rotate,shapeCx,shapeCy);
        try {
            if(cursorType!=null && cursorType.equals("selection")){

                canv.drawBitmap(fromCursor, fromLeft, fromTop,dummyPaint);
                canv.drawBitmap(toCursor,toLeft, toTop,dummyPaint);
                for (int i=0;i<selectionArray.length();i++){
                    JSONObject data=selectionArray.getJSONObject(i);
                    canv.drawRect(data.getInt("left"), data.getInt("top"),(data.getInt("left")+data.getInt("width")), (data.getInt("top")+data.getInt("height")),select);

                }
            }
            else if(cursorType!=null && cursorType.equals("cursor")){
                // The caret runs from startTop down to fromTop, which equals startTop plus
                // startHeight.
                canv.drawLine(startLeft, startTop, startLeft, fromTop,cursor);

                // After the 3 s timeout the middle handle is hidden, except in mode TEXTMOVE.
                if(!stopMiddleCursor || EventHandler.mode==TouchUtil.TEXTMOVE) {
                    canv.drawBitmap(middleCursor, fromLeft, fromTop,dummyPaint);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        canv.save();
    }

    /**
     * Returns true only when the event is consumed: a press on a selection handle, or a release
     * that ends a text move. Any other action is left unhandled.
     */
    public static boolean textEventHandler(MotionEvent event){
        if (EventHandler.textMode == false) {
            return false;
        }
        boolean isHandled = false;
        int action = event.getAction();
        // Masking removes the pointer index so multi-touch actions compare against the plain
        // action codes.
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                ClipBoardMenu.hide();
                draggerTouched =isDraggerTouched(event);
                if(draggerTouched!=null){
                    isHandled = true;
                }
                // For example, a touch at y 85 on the left handle with fromTop 70 gives diffH 15.
                float y = event.getY();
                if(draggerTouched== "from"){
                    diffH= y-fromTop;
                }
                else if(draggerTouched=="to"){
                    diffH=y-toTop;
                }
                break;
            }
            // Finishing a text move shows the clipboard menu, tells the web page through a
            // JavaScript call that selection ended, and resets the touch mode.
            case MotionEvent.ACTION_UP: {
                draggerTouched=null;
                if(EventHandler.textMoveStarted){
                    EventHandler.ShowClipMenu(null , 100);
                    ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.events.textselectionend()");
                    EventHandler.textMoveStarted=false;
                    EventHandler.mode=TouchUtil.NONE;
                    isHandled = true;
                }
                EventHandler.textMoveStarted = false;
                break;
            }
        }
        return isHandled;
    }
    /**
     * Rotates the start and end points about the shape centre into screen space, then tests the
     * touch against each handle's box widened by a 30 px margin. The left handle is tested first,
     * so it wins where the boxes overlap. If rotation fails, the unrotated positions are used.
     */
    private static String isDraggerTouched(MotionEvent event){
        String isTouched=null;
        float x = (int) event.getX();
        float y = (int) event.getY();
        int bufferSpace=30;
        float sLeft=startLeft;
        float sTop=startTop;
        float eLeft=endLeft;
        float eTop=endTop;
        JSONObject rotdata=TouchUtil.getRotatedValue(rotate,startLeft,startTop,shapeCx,shapeCy);
        try {
            sLeft=Float.parseFloat(rotdata.getString("left"));
            sTop=Float.parseFloat(rotdata.getString("top"));
            rotdata=TouchUtil.getRotatedValue(rotate,endLeft,endTop,shapeCx,shapeCy);
            eLeft=Float.parseFloat(rotdata.getString("left"));
            eTop=Float.parseFloat(rotdata.getString("top"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // For sLeft 100 and a 40 px handle, x must lie between 30 and 130; y runs from the bottom
        // of the start line to the handle height plus 30 below it.
        if (x >= (sLeft-fromCursor.getWidth()-bufferSpace) && x <= (sLeft+bufferSpace) && y>=(sTop+startHeight) && y<=(sTop+startHeight+fromCursor.getHeight()+bufferSpace)){
            isTouched="from";
        }
        else if (x >= (eLeft-bufferSpace) && x <= (eLeft+toCursor.getWidth()+bufferSpace) && y>=(eTop+endHeight) && y<=(eTop+endHeight+toCursor.getHeight()+bufferSpace)){
            isTouched="to";
        }
        return isTouched;

    }
    
    /**
     * Cancelling and reposting middleCursorRun restarts the three-second timeout on every call, so
     * the middle handle stays visible for three seconds after the latest caret placement. The
     * blink loop is only started when it is not already running.
     */
    private static void textCursorBlinkStart(){
    	if(middleCurHandler!=null && middleCursorRun!=null){
    		middleCurHandler.removeCallbacks(middleCursorRun);
    	}
    	middleCurHandler.postDelayed(middleCursorRun, 3000);
        if(!stopBlinkCursor ) {
            stopBlinkCursor=true;
        	stopMiddleCursor=false;
            mHandler.postDelayed(blinkCursor, 500L);
        	middleCurHandler.postDelayed(middleCursorRun,3000);
            
        }
    }
    /**
     * Clearing the flag lets the next textCursorBlinkStart begin the loop again; the middle-handle
     * timeout is not cancelled here.
     */
    public static void textCursorBlinkStop(){
        stopBlinkCursor=false;
        if (mHandler != null && blinkCursor != null) {
            mHandler.removeCallbacks(blinkCursor);
        }
    }
    /**
     * Cancels both pending runnables and drops the handlers and runnables; init must run again
     * before blinking can restart, because it recreates them.
     */
    public static void destroyParams(){
        if (mHandler != null && blinkCursor != null) {
            mHandler.removeCallbacks(blinkCursor);
        }
        if (middleCurHandler != null && middleCursorRun != null) {
            middleCurHandler.removeCallbacks(middleCursorRun);
        }
        	
        middleCursorRun=null;
        blinkCursor=null;
        mHandler = null;
        middleCurHandler=null;

    	
    }
}
