/*
 * Acts as a touch layer over the slideshow. Every touch goes to the ScalableWebView gesture
 * detector first, then either to freehand drawing when a pen or laser is active, or to the page as
 * a debounced tap. Taps are sent by a static Runnable and Handler that init must build first; the
 * Runnable reads the static touchedXY and doubleTapped and calls a JavaScript function in
 * SlideShowActivity.myWebView. Drawings are saved per slide id in the static slideshowShapes map
 * when a stroke ends, and drawCustomShapes restores them when SlideShowInterface reports a new
 * slide.
 */
package com.zoho.show;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zoho.show.shapeeditor.CustomShapeView;
import com.zoho.show.util.SlideShowUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowEventHandler extends CustomShapeView {

    private static Runnable eventRun = null;
    /**
     * Handler() binds to the looper of the thread that calls init, which is the UI thread in
     * SlideShowActivity.onCreate; until init runs, triggerEvent does nothing.
     */
    private static Handler eventHandler = null;

    /**
     * Coordinates of the last forwarded touch-down, replaced on each ACTION_DOWN and read when
     * eventRun fires.
     */
    private static JSONObject touchedXY = new JSONObject();

    /**
     * Sent with the next forwarded tap and then reset, so it applies to one tap only.
     */
    public static boolean doubleTapped = false;
    public static HashMap<String, SlideDrawnObject> slideshowShapes = new HashMap<>();

    /**
     * Decided on each ACTION_DOWN and reset to true on ACTION_UP; while false, the whole stroke is
     * dropped.
     */
    private boolean doDraw = true;

    public SlideShowEventHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowEventHandler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideShowEventHandler(Context context) {
        super(context);
    }

    public static void init(){
        eventRun = new Runnable() {
            @Override
            public void run() {
                try {
                    // A new object carries only left, top and the flag, e.g.
                    // {"left":120,"top":80,"doubleTapped":false}.
                    JSONObject touched = new JSONObject();
                    touched.put("left", touchedXY.get("left"));
                    touched.put("top", touchedXY.get("top"));
                    touched.put("doubleTapped", doubleTapped);

                    // The JSON goes in single quotes as a string argument; no call is made in
                    // remote mode or once the WebView is gone.
                    if(!SlideShowUtil.isRemote && SlideShowActivity.myWebView != null)
                        SlideShowActivity.myWebView.loadUrl("javascript:$.ShowAPISlideShow.events.down('" + touched.toString() + "')");

                    doubleTapped = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        eventHandler = new Handler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        try {
            // The gesture detector sees every event first; its result decides below whether
            // drawing handles the event.
            consumed = ScalableWebView.mGestureDetector.onTouchEvent(event);
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            // Drawing takes over while a pen or the laser is on, unless the gesture detector
            // consumed a non-up event; an up event always reaches drawing, so the stroke ends and
            // is saved.
            if((SlideShowUtil.freeDrawView.penType != null || SlideShowUtil.freeDrawView.laserEnabled) && !(consumed  && actionCode != MotionEvent.ACTION_UP)) {
                consumed = customShapeEvents(event);
            } else {
                if(!consumed) {
                    // Touches the gesture detector didn't claim are offered to the page, where
                    // only ACTION_DOWN is forwarded.
                    showEvent(event);
                }
                // The scale detector is fed every event on this path, and if either detector
                // claims the event it is marked consumed.
                if (ScalableWebView.mScaleDetector.onTouchEvent(event) || consumed)
                    consumed = true;
                // On the first or last slide, lifting the finger resets slideshowparent's left
                // edge to 0.
                if (event.getAction() == MotionEvent.ACTION_UP && (SlideShowInterface.slideShowEnd || SlideShowInterface.slideShowStart))
                    SlideShowUtil.slideshowparent.setLeft(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consumed;
    }

    private boolean showEvent(MotionEvent event) throws JSONException{
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode){
            case MotionEvent.ACTION_DOWN:
                // Reads pointer 0; triggerEvent then schedules the send rather than sending now.
                touchedXY = SlideShowUtil.getEventXY(event, 0, true) ;
                triggerEvent();
                break  ;
        }
        return true;
    }

    private boolean customShapeEvents(MotionEvent event) throws JSONException{
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode){
            case MotionEvent.ACTION_DOWN:
                // A down in the lower half of the screen inside a left strip of notDrawWidth times
                // density pixels is not drawn; with notDrawWidth 50 and density 2, x up to 100 is
                // excluded. In the upper half, doDraw keeps the true set by the last up event.
                if (y > ScalableWebView.screenHeight * 0.5)
                    doDraw = (x > SlideShowUtil.notDrawWidth * SlideShowUtil.deviceDensity);

                if (doDraw) {
                    SlideShowUtil.freeDrawView.touch_start(x, y);
                    SlideShowUtil.freeDrawView.invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(doDraw) {
                    SlideShowUtil.freeDrawView.touch_move(x, y);
                    SlideShowUtil.freeDrawView.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if(doDraw) {
                    SlideShowUtil.freeDrawView.touch_up();
                    SlideShowUtil.freeDrawView.invalidate();
                    // Each finished stroke replaces the slide's entry with the current colors,
                    // paths and stroke widths.
                    saveDrawnData(SlideShowInterface.currentSlideId);
                }
                doDraw = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // lifting an additional finger leaves drawing mode
                SlideShowUtil.freeDrawView.penType = null;
                SlideShowUtil.freeDrawView.penEnabled = false;
                break;

        }
        // Returns whether a pen is still selected, so laser-only touches and a second-finger exit
        // report the event as not consumed.
        return SlideShowUtil.freeDrawView.penType != null;
    }

    public static SlideDrawnObject getSlideshowDrawnShapes(String slideId){
        // Returns null for slides with nothing saved.
        return slideshowShapes.containsKey(slideId) ? slideshowShapes.get(slideId) : null;
    }

    public static void setSlideshowDrawnShapes(String slideId, SlideDrawnObject obj){
        slideshowShapes.put(slideId, obj);
    }

    public void saveDrawnData(String slideId){
        SlideDrawnObject sDrawnObj = new SlideDrawnObject();
        sDrawnObj.colors = colors;
        sDrawnObj.paths = paths;
        sDrawnObj.strokeWidths = strokeWidths;
        slideshowShapes.put(slideId, sDrawnObj);
    }

    public static void clearDrawnData(String slideId){
        slideshowShapes.remove(slideId);
    }

    /**
     * Loads the slide's saved colors, paths and stroke widths into this view's drawing fields and
     * redraws; a slide with no entry leaves the current drawing as it is.
     */
    public void drawCustomShapes(String slideId){
        if(slideshowShapes.containsKey(slideId)){
            SlideDrawnObject sDrawnObj = slideshowShapes.get(slideId);
            colors = sDrawnObj.colors;
            paths = sDrawnObj.paths;
            strokeWidths = sDrawnObj.strokeWidths;
            SlideShowUtil.freeDrawView.invalidate();
        }
    }

    /**
     * Resets the drawing fields through the inherited init, turns the pen off and wipes the
     * canvas.
     */
    public void clearCustomShapes(){
        init("slideshow");
        SlideShowUtil.freeDrawView.penType = null;
        SlideShowUtil.freeDrawView.penEnabled = false;
        SlideShowUtil.freeDrawView.clearCanvas();
        SlideShowUtil.freeDrawView.invalidate();
    }

    /**
     * Debounces taps by cancelling any pending send and posting a new one 200 ms later, so two
     * downs 150 ms apart send only the second touch.
     */
    public void triggerEvent(){
        if(eventHandler != null) {
            eventHandler.removeCallbacks(eventRun);
            eventHandler.postDelayed(eventRun, 200);
        }
    }
}
