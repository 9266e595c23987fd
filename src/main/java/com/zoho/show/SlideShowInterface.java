/*
 * Receives calls from the slideshow page through the ShowAndroid bridge and turns them into app
 * state and UI actions. Bridge methods arrive off the UI thread, so each one that touches views
 * hops over with runOnUiThread on SlideShowUtil.slideShowActivity. Slide count, titles, the
 * current slide and the first/last flags are kept in static fields that SlideShowEventHandler and
 * SlideShowActivity read directly. A new current slide triggers SlideShowUtil.updateSlideNo and a
 * redraw of that slide's saved drawings, and slideBeforeRenderer clears the drawing before a slide
 * renders.
 */
package com.zoho.show;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.zoho.show.util.SlideShowUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowInterface {
    /**
     * The constructor casts its Context, so it must be a SlideShowActivity. Only setDocData's
     * delayed hideLoader uses this field; the other methods go through
     * SlideShowUtil.slideShowActivity.
     */
    private SlideShowActivity slideShowActivity;
    public static int slidesCount = 0;
    public static ArrayList<JSONObject> slideTitleArr = new ArrayList<JSONObject>();
    public static String currentSlideId;

    /**
     * True on the last slide and on single-slide decks; the touch handler reads it on finger-up
     * together with slideShowStart.
     */
    public static boolean slideShowEnd = false;
    public static boolean slideShowStart = false;
    public static int currentSlideNo = 0;

    private JSONObject linkData = new JSONObject();

    public SlideShowInterface(Context c) {
        slideShowActivity = (SlideShowActivity) c;
    }

    @JavascriptInterface
    public void setSlideShowData(String data){
    }
    /**
     * Expects a JSON object with a slidesDataArr array. The title list is replaced, not appended,
     * and slidesCount is set to its length; a bad payload is only logged, and then neither delayed
     * task is scheduled.
     */
    @JavascriptInterface
    public void setDocData(String data){
        try{
            JSONObject docData = new JSONObject(data);
            JSONArray dataArr = docData.getJSONArray("slidesDataArr");
            slideTitleArr.clear();
            for(int i=0;i<dataArr.length();i++){
                slideTitleArr.add(dataArr.getJSONObject(i));
            }
            slidesCount = dataArr.length();
            // With one slide there is no next, so the end flag is set before any status update
            // arrives.
            if(slidesCount == 1)
                slideShowEnd = true ;
            SlideShowUtil.slideShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Handler is created inside the UI-thread runnable so it posts to the main
                    // looper: the loader and help views hide after 2.5 s, and the menu shows after
                    // 5 s.
                    Handler mHandler = new Handler();
                    Runnable reloadRun = new Runnable() {
                        @Override
                        public void run() {
                            slideShowActivity.hideLoader();
                        }
                    };
                    mHandler.postDelayed(reloadRun, 2500);
                }
            });
            SlideShowUtil.slideShowActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Handler mHandler = new Handler();
                    Runnable reloadRun = new Runnable() {
                        @Override
                        public void run() {
                            SlideShowUtil.showMenu();
                        }
                    };
                    mHandler.postDelayed(reloadRun, 5000);
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the page's next and previous flags to the end and start flags; for example,
     * {"next":false,"previous":true} gives slideShowEnd true and slideShowStart false. A parse
     * error or missing key is logged and stops the update at that point.
     */
    @JavascriptInterface
    public void setSlideStatus(String data) throws Exception{
        try {
            JSONObject slideStatus = new JSONObject(data);
            slideShowEnd = !slideStatus.getBoolean("next");
            slideShowStart = !slideStatus.getBoolean("previous");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Records the id and index of the slide now shown; the index becomes the slide number
     * closeActivity saves. If parsing fails the old values stay, but the UI update below still
     * runs with them.
     */
    @JavascriptInterface
    public void setCurrentSlideData(String slideDataStr){
        try{
            JSONObject slideData = new JSONObject(slideDataStr);
            currentSlideId = slideData.getString("slideId");
            currentSlideNo = slideData.getInt("slideIndex");
        }catch (Exception e){
            e.printStackTrace();
        }
        SlideShowUtil.slideShowActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SlideShowUtil.updateSlideNo();
                // Redraws any strokes saved for the new slide id; slides with none keep the
                // current canvas.
                SlideShowUtil.eventHandler.drawCustomShapes(currentSlideId);
            }
        });
    }
    @JavascriptInterface
    public void slideBeforeRenderer(){
        SlideShowUtil.slideShowActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SlideShowUtil.eventHandler.clearCustomShapes();
            }
        });
    }
    @JavascriptInterface
    public void startRemoteActivity(){
        SlideShowUtil.slideShowActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SlideShowUtil.slideShowActivity.startRemote();
            }
        });
    }

    @JavascriptInterface
    public void openLink(String link) throws JSONException {
        final JSONObject linkData = new JSONObject(link);
        SlideShowUtil.slideShowActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(linkData.getString("type").equals("LINK")){
                        try {
                            String url = URLDecoder.decode(linkData.getString("link"), "UTF-8");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            SlideShowUtil.slideShowActivity.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    else if(linkData.getString("type").equals("EMAIL")){
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        try {
                            JSONObject email = linkData.getJSONObject("email");
                            String address = URLDecoder.decode(email.getString("address"), "UTF-8");
                            String subject = URLDecoder.decode(email.getString("subject"), "UTF-8");

                            emailIntent.setType("plain/text");
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { address });
                            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                            // The chooser lets the user pick a mail app; a failure to start it is
                            // caught and logged.
                            SlideShowUtil.slideShowActivity.startActivity(Intent.createChooser(emailIntent, "Choose an application to send mail"));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                SlideShowInterface.this.linkData = null;
            }
        });
    }
}
