/*
 * Runs a full-screen slideshow in a WebView. onCreate reads the document id, server and token from
 * the launching Intent, builds the presentation URL and hands it to setWebView. setWebView creates
 * the WebView, attaches the page bridge and watches page loads for network failures. Most state
 * lives in static fields here and in SlideShowUtil, SlideShowEventHandler and SlideShowInterface,
 * so those classes read the current WebView, ids and flags directly. The page drives the rest
 * through the bridge by calling back into hideLoader and startRemote, while closeActivity and
 * onDestroy reset the shared drawing state and static references.
 */
package com.zoho.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.show.util.ShowDocumentUtil;
import com.zoho.show.util.SlideShowUtil;

import java.util.HashMap;

public class SlideShowActivity extends AppCompatActivity{
    /**
     * Static so the touch handler and the bridge can push JavaScript into the live page; set by
     * setWebView and set to null in onDestroy when the dying instance is still the current one.
     */
    public static WebView myWebView = null;
    public static String slideShowUrl = "";
    private int currentApiVersion ;
    /**
     * Set in onStop and cleared in onCreate and onRestart, so other classes can tell whether the
     * slideshow is in the background.
     */
    public static boolean activityStopped = false;
    public static String docId = null;
    public static String docsServer = null;
    public static String showAuthToken = null;
    public View helpViewcontainer;
    /**
     * Once the remote prompt is accepted, startRemote shows no further prompts until onDestroy
     * resets this flag.
     */
    public static boolean remoteStarted = false;
    public RelativeLayout loaderViewcontainer;
    /**
     * Cleared when a page load starts and set when it finishes; onPageFinished clears it again if
     * the device is offline and no error was shown yet.
     */
    public static boolean slideShowLoaded=false;
    /**
     * Set when onPageStarted already showed the offline message, so onPageFinished and
     * onReceivedError don't show a second one.
     */
    private boolean errorShown = false;

    /**
     * Most recently created instance. closeActivity finishes this one, and onDestroy clears it
     * together with myWebView only if the dying instance is still the current one.
     */
    private static AppCompatActivity actTest=null;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate; all three are static, so starting a new slideshow
        // overwrites the values of any earlier one.
        Intent intent = getIntent();
        activityStopped = false;
        errorShown = false;
        docId = intent.getStringExtra("docId");
        docsServer = intent.getStringExtra("docsServer");
        showAuthToken = intent.getStringExtra("showAuthToken");
        int startSlideNo = 0;
        if(intent.hasExtra("startSlide")) {
            // The extra is incremented before it goes into the URL: startSlide 4 becomes slide=5,
            // and with no extra slide=0 is sent.
            startSlideNo = intent.getIntExtra("startSlide",startSlideNo) + 1;
        }
        currentApiVersion = Build.VERSION.SDK_INT;
        super.onCreate(savedInstanceState);
        // Full-screen mode plus low-profile mode hide the status bar and dim the navigation
        // controls while presenting.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        // Shared with SlideShowUtil as statics; the touch handler scales notDrawWidth by this
        // density.
        SlideShowUtil.deviceDensity = getResources().getDisplayMetrics().density;
        SlideShowUtil.display = getWindowManager().getDefaultDisplay();
        actTest=this;

        // No separator is added, so docsServer must end with a slash. For example, docId abc and
        // startSlideNo 5 give server + show/mobilepresent/abc/params?authtoken=token&slide=5.
        slideShowUrl = docsServer + "show/mobilepresent/" + docId + "/params?authtoken=" + showAuthToken + "&slide=" + startSlideNo;
        int slideShowLayout = R.layout.slideshow;
        // Devices at or below Ice Cream Sandwich get the older layout and a plain WebView without
        // the page bridge, and they skip the touch handler and help setup below.
        if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            slideShowLayout = R.layout.slideshow_older;

        View slideshowview = getLayoutInflater().inflate(slideShowLayout, null);
        setContentView(slideshowview);

        // Looked up after setContentView and stored as statics in SlideShowUtil, so its error and
        // overlay handling can reach them without this activity.
        SlideShowUtil.noNetworkView = (LinearLayout)findViewById(R.id.show_no_network_layout);
        SlideShowUtil.hotspptErrorView = (LinearLayout)findViewById(R.id.show_hotspot_error_layout);
        SlideShowUtil.slideshowparent = (RelativeLayout) findViewById(R.id.slideshowparent);
        SlideShowUtil.networkMessageContainer = (RelativeLayout) findViewById(R.id.shownetworkmessage);
        SlideShowUtil.blackoutContainer = (RelativeLayout) findViewById(R.id.slideshowblackout_container);

        setWebView(slideShowUrl);
        loaderViewcontainer = (RelativeLayout)findViewById(R.id.loaderViewcontainer);
        if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            loaderViewcontainer.setVisibility(View.VISIBLE);
        else {
            View rootView = findViewById(android.R.id.content);
            rootView .setBackgroundColor(Color.BLACK);
            // Builds the delayed tap forwarder that SlideShowEventHandler.triggerEvent needs;
            // without it taps are silently dropped.
            SlideShowEventHandler.init();
            // A fresh map, so drawings from an earlier slideshow don't reappear on slides with the
            // same id.
            SlideShowEventHandler.slideshowShapes = new HashMap<>();
            boolean isRemote = false;
            // Passed as the remote flag; the tap forwarder only calls the page while
            // SlideShowUtil.isRemote is false.
            SlideShowUtil.init(slideshowview, SlideShowActivity.this, getResources().getConfiguration().screenLayout, isRemote);

            helpViewcontainer = findViewById(R.id.helpViewcontainer);

            // getPreferences is private to this activity. The stored count shows the help overlay
            // on the first three launches (counts 0, 1 and 2); from the fourth launch on, only the
            // loader is shown.
            SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
            int helpCount = sharedPref.getInt("SLIDESHOE_HELP", 0);
            if (helpCount <= 2) {
                helpViewcontainer.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("SLIDESHOE_HELP", helpCount + 1);
                // commit writes synchronously, so the new count is stored before onCreate returns.
                editor.commit();
            } else {
                loaderViewcontainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reapplies low-profile mode on every focus change on KitKat and later, so the bars are dimmed
     * again after a dialog such as the remote prompt.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Builds a fresh WebView on each call, clearing cache and history so an earlier session's copy
     * of the presentation isn't reused. It then adds the view to slideshowcontainer and starts
     * loading the URL; the client below reports load and network state into slideShowLoaded,
     * errorShown and SlideShowUtil.
     */
    @SuppressLint("NewApi")
    public void setWebView(String slideShowUrl){
        RelativeLayout slideshowcontainer = (RelativeLayout) findViewById(R.id.slideshowcontainer);
        boolean belowIceCream = Build.VERSION.SDK_INT <=Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        myWebView = belowIceCream ? new WebView(this): new ScalableWebView(this);
        myWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        myWebView.clearCache(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.clearHistory();
        final SlideShowActivity activity=this;

        if(!belowIceCream) {
            // Exposes SlideShowInterface to page scripts as the global ShowAndroid; its methods
            // are how the page reports slide data, status and links back to the app.
            myWebView.addJavascriptInterface(
                    new SlideShowInterface(this),
                    "ShowAndroid"
            );
        }
        slideshowcontainer.addView(myWebView);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Allows some insecure subresources on a secure page, following the WebView's
        // compatibility rules.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

                slideShowLoaded = false;
                // Checks connectivity when the load starts; onPageStarted and onPageFinished pass
                // false to handleNetworkError, while onReceivedError passes true.
                if(!AndroidUtil.isNetworkConnected(activity)) {
                    SlideShowUtil.handleNetworkError(false);
                    errorShown = true;
                }
            }

            @Override
            public void onPageFinished(WebView view,String url){
                slideShowLoaded=true;

                if(!AndroidUtil.isNetworkConnected(activity)){
                    if(!errorShown) {
                        SlideShowUtil.handleNetworkError(false);
                        slideShowLoaded = false;
                    }
                }

                // Registered after every finished load, offline ones included.
                SlideShowUtil.registerNetworkListener();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Unlike onPageStarted, this path doesn't set errorShown, so each further load
                // error shows the message again unless an offline start has already set it.
                if(!errorShown) {
                    SlideShowUtil.handleNetworkError(true);
                }
            }
        });
        myWebView.loadUrl(slideShowUrl);
    }



    @Override
    protected void onStop() {
        activityStopped = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activityStopped = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first event of a held back key closes the slideshow. Every back event, repeats
        // included, returns true, so the default back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            closeActivity(false);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears drawing state before SlideShowUtil.destroyParams runs below, since
        // clearCustomShapes works through SlideShowUtil.freeDrawView.
        if(SlideShowUtil.eventHandler != null) {
            SlideShowUtil.eventHandler.clearCustomShapes();
        }
        // Lets the next slideshow offer the remote prompt again.
        remoteStarted = false;
        super.onDestroy();
        SlideShowUtil.destroyParams();
        if(myWebView != null)
            myWebView.destroy();

        ((RelativeLayout) findViewById(R.id.slideshowcontainer)).removeAllViews();
        if(actTest == this) {
            actTest = null;
            myWebView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent upIntent = new Intent(this, ShowMainActivity.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                // The Up button just finishes this activity and reports the item as handled.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the per-slide drawing map and stores the last reported slide number in
     * ShowDocumentUtil for the next screen to read. It then finishes actTest, the latest instance,
     * which may not be this one; with pinch true, the exit uses the zoomout animation and no enter
     * animation.
     */
    public void closeActivity(boolean pinch){
        //removing the entry of slide shapes after slideshow closed.
        SlideShowEventHandler.slideshowShapes = new HashMap<String, SlideDrawnObject>();
        ShowDocumentUtil.slideshowSlideNo = SlideShowInterface.currentSlideNo;
        actTest.finish();
        // overridePendingTransition only takes effect when called right after finish.
        if(pinch)
            overridePendingTransition(0, R.anim.zoomout);
        if(SlideShowUtil.eventHandler != null) {
            SlideShowUtil.eventHandler.clearCustomShapes();
        }
    }
    /**
     * Animates myWebView with zoomout over five seconds; fillAfter keeps the final frame instead
     * of snapping back.
     */
    public void zoomOut(){
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(),R.anim.zoomout);
        anim.setDuration(5000);
        anim.setFillAfter(true);
        myWebView.startAnimation(anim);
    }

    /**
     * Called from SlideShowInterface once slide data arrives; posting to the UI thread lets it be
     * called from any thread.
     */
    public void hideLoader(){
        SlideShowActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loaderViewcontainer.setVisibility(View.GONE);
                helpViewcontainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Offers the remote only on screens SlideShowUtil reports as NORMAL_SCREEN, and only while no
     * remote was accepted. Yes sets remoteStarted and opens ShowRemoteActivity with the same
     * document id, server and token; No just closes the dialog.
     */
    public void startRemote(){
        if(!remoteStarted && SlideShowUtil.deviceType == SlideShowUtil.NORMAL_SCREEN) {
            new AlertDialog.Builder(this)
                    .setMessage("SlideShow Started in Web! Do you wish to start Remote?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            remoteStarted = true;
                            Intent slideShowIntent = new Intent(SlideShowActivity.this, ShowRemoteActivity.class);
                            slideShowIntent.putExtra("docId", docId);
                            slideShowIntent.putExtra("docsServer", docsServer);
                            slideShowIntent.putExtra("showAuthToken", showAuthToken);
                            startActivity(slideShowIntent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

}
