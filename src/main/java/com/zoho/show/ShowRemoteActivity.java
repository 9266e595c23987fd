/*
 * Runs a remote-control screen for a presentation. It loads the document's mobile presenter page
 * into a WebView and registers ShowRemoteInterface as the JavaScript bridge; the page calls back
 * into that bridge to fill the thumbnail strip and the slide counter. User actions go back to the
 * page as javascript: URLs: tapping a thumbnail sends a customSlide command, and the black-out
 * button toggles a flag. Horizontal flings on the WebView become previous or next navigation
 * through SlideShowUtil. Views and document identifiers live in static fields that onCreate fills,
 * so the static helpers and ShowRemoteInterface rely on onCreate having run first.
 */
package com.zoho.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.view.GestureDetectorCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zoho.show.util.SlideShowUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRemoteActivity extends AppCompatActivity{
	
	public static RelativeLayout slideshowcontainer = null;
	public static LinearLayout slideshowparent = null;
	public static LinearLayout thumbcontainer = null;
	public static WebView myWebView = null;
	public static int screenHeight = 0;
	public static TextView slideNo = null;
	public static HorizontalScrollView hscrollview = null;
	/**
	 * Built in onCreate after deviceDensity is set, because the listener turns dp thresholds into
	 * pixels when it is created.
	 */
	private static GestureDetectorCompat mGestureDetector;
	public static String docId = null;
	public static String showAuthToken = null;
	public static boolean blackOut = false;
	public static String docsServer = "";
	
	protected void onCreate(Bundle savedInstanceState){
		
		// Missing extras leave these fields null, and string concatenation later turns a null into
		// the text "null" inside the URLs.
		Intent intent = this.getIntent();
		docId = intent.getStringExtra("docId");
		showAuthToken = intent.getStringExtra("showAuthToken");
		docsServer = intent.getStringExtra("docsServer");
		blackOut = false;
		
		super.onCreate(savedInstanceState);
		int slideShowLayout = R.layout.remote_show;
		View slideshowview = this.getLayoutInflater().inflate(slideShowLayout, null);		
		int screenLayout = this.getResources().getConfiguration().screenLayout;
		this.setContentView(slideshowview);
		
		ActionBar ab = this.getSupportActionBar();
		View addView = this.getLayoutInflater().inflate(R.layout.remote_main_tab,null);
		ab.setCustomView(addView);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setDisplayHomeAsUpEnabled(true);
		
		// Must be set before SlideShowUtil.init and the gesture listener, which both read the
		// density.
		SlideShowUtil.deviceDensity = this.getResources().getDisplayMetrics().density;
		SlideShowUtil.display = getWindowManager().getDefaultDisplay();
		slideshowcontainer = (RelativeLayout) findViewById(R.id.remote_slideshowcontainer);
		slideshowparent = (LinearLayout) findViewById(R.id.remote_slideshowparent);
		slideNo = (TextView) findViewById(R.id.remote_slideNumber);
		thumbcontainer = (LinearLayout) findViewById(R.id.remote_thumbContainer);
		hscrollview = (HorizontalScrollView) findViewById(R.id.remote_scroll);
		
		boolean isRemote = true;
		SlideShowUtil.init(slideshowview, this, screenLayout, isRemote);
		
		myWebView = new WebView(this);
		myWebView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.clearCache(true);
		myWebView.clearHistory();
		
		// The page reaches the bridge under the name ShowRemoteInterface and drives the thumbnails
		// and slide number through it.
		myWebView.addJavascriptInterface(new ShowRemoteInterface(this),	"ShowRemoteInterface");
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				// Forwards the page's console output to logcat with the source line and file, and
				// returns true to mark the message as handled.
				Log.d("SlideSHow", cm.message() + " -- From line "
						+ cm.lineNumber() + " of " + cm.sourceId());
				return true;
			}
		});
		// docsServer is used as a prefix, so it must end with a slash; for example, docId "d1" and
		// token "t" give docsServer + "show/mobilepresent/d1/params?authtoken=t".
		String slideShowUrl = docsServer + "show/mobilepresent/" + docId + "/params?authtoken=" + showAuthToken;
		myWebView.loadUrl(slideShowUrl);

		Point size = new Point();
		SlideShowUtil.display.getSize(size);
		screenHeight = size.y;
		
		ShowGestureListener showGestureListener = new ShowGestureListener();
		mGestureDetector = new GestureDetectorCompat(myWebView.getContext(),showGestureListener);
		
		// Returning true consumes each touch, so the WebView's own scrolling and taps never run;
		// the gesture detector alone sees the input.
		myWebView.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				handleEvents(event);
				return true;
			}
		});

		slideshowcontainer.addView(myWebView);
		
		setImageCachingProperties();
	    
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			// The action-bar up button closes this screen.
			case android.R.id.home:
				this.finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	@Override
	protected void onStop() {
		// Clears remote mode when the screen stops, so a later pinch in ScalableWebView may close
		// its activity again.
		SlideShowUtil.isRemote = false;
		super.onStop();
	}
	
	public void setDocumentName(String text){
		TextView tv = (TextView) this.findViewById(R.id.remote_presentationName);
		tv.setText(text);
	}
	
	/**
	 * Configures the process-wide image loader from SlideShowUtil.showRemoteActivity, so that
	 * field must be set before this runs.
	 */
	public static void setImageCachingProperties() {
		// RGB_565 uses 2 bytes per pixel, and IN_SAMPLE_INT decodes with integer subsampling,
		// which keeps thumbnail bitmaps small; a light grey fill shows while each image loads.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(new ColorDrawable(Color.parseColor("#f3f3f3"))).build();
		
		// Uses four low-priority threads in LIFO order, so the most recently requested thumbnails
		// load first, and keeps only one size per image in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				SlideShowUtil.showRemoteActivity)
				.defaultDisplayImageOptions(defaultOptions).threadPoolSize(4)
				.threadPriority(Thread.MIN_PRIORITY).tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader.getInstance().init(config);		
	}
	
	public void selectThumb(View vv){
		// vv is the tapped child, and its parent is the slide view whose tag constructThumbNails
		// set to the zero-based index as a string.
		View v = (View) vv.getParent();
		// A tag that is not a number throws NumberFormatException, because the tag is parsed
		// directly.
		int index = Integer.parseInt(v.getTag() + "");
		// For example, tag "3" builds {"action":"customSlide","slide":3}, which is passed to the
		// page inside single quotes.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("action", "customSlide");
			jsonObj.put("slide", index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Clears the highlight on the thumbnail at ShowRemoteInterface.currentSlideNo before
		// highlighting the tapped one.
		unselectThumbNail(null);
		// The slide view's parent is the thumbnail's root layout, the same layout
		// constructThumbNails added to the strip.
		LinearLayout selected = (LinearLayout) v.getParent();
		selectThumbNail(selected);
		myWebView.loadUrl("javascript:$.RemoteSlideShow.r_customSlide('" + jsonObj.toString() + "')");
	}
	
	public static void selectThumbNail(LinearLayout selected) {
		ImageView iV = (ImageView) selected.findViewWithTag("remote_slideImage");
		RelativeLayout id = (RelativeLayout) iV.getParent();
		TextView sNo = (TextView) selected.findViewWithTag("remote_slideNo");
		// The selector backgrounds draw the highlight from the pressed and selected states set
		// below, so the states carry the selection.
		sNo.setBackgroundResource(R.drawable.remote_thumb_no_selector);
		id.setBackgroundResource(R.drawable.remote_thumb_selector);
		sNo.setPressed(true);
		sNo.setFocusable(true);
		sNo.setSelected(true);
		id.setPressed(true);
		id.setFocusable(true);
		id.setSelected(true);
	}

	public static void unselectThumbNail(View v) {
		// With null, falls back to the strip child at currentSlideNo; an index past the last child
		// gives null and a NullPointerException on the next line.
		LinearLayout unselected = (LinearLayout) (v == null ? thumbcontainer.getChildAt(ShowRemoteInterface.currentSlideNo) : v);
		ImageView iV = (ImageView) unselected.findViewWithTag("remote_slideImage");
		RelativeLayout id = (RelativeLayout) iV.getParent();
		TextView sNo = (TextView) unselected.findViewWithTag("remote_slideNo");
		sNo.setBackgroundResource(R.drawable.remote_thumb_no_selector);
		id.setBackgroundResource(R.drawable.remote_thumb_selector);
		sNo.setPressed(false);
		sNo.setFocusable(false);
		sNo.setSelected(false);
		id.setPressed(false);
		id.setFocusable(false);
		id.setSelected(false);
	}
	
	public void showHiddenSlide(View v1){
		// Child 2 of the parent is the normal slide view, which is shown in place of the tapped
		// hidden-slide overlay.
		RelativeLayout v2 = (RelativeLayout) ((LinearLayout)v1.getParent()).getChildAt(2);
		v1.setVisibility(View.GONE);
		v2.setVisibility(View.VISIBLE);
	}
	
	public void blackOut(View v){
		// The page receives the flag as the text 'true' or 'false', not as a boolean.
		blackOut = !blackOut;
		myWebView.loadUrl("javascript:$.RemoteSlideShow.addOrRemoveBlackOut('"+ blackOut +"')");
	}
	
	private void handleEvents(MotionEvent event) {
		gestureEventHandler(event);
	}

	private boolean gestureEventHandler(MotionEvent event) {
		// The detector's result is discarded, because the touch listener always returns true.
		return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Rebuilds the whole strip from ShowRemoteInterface.slidesCount and slidesData, so both must
	 * describe the same slides; it touches views and must run on the UI thread.
	 */
	public void constructThumbNails(){
		thumbcontainer.removeAllViews();
		LayoutInflater inflater = SlideShowUtil.showRemoteActivity.getLayoutInflater();
		for(int i=0; i<ShowRemoteInterface.slidesCount; i++){
			View thumb = inflater.inflate(R.layout.remote_thumbnail, null);
			TextView sNo = (TextView) thumb.findViewWithTag("remote_slideNo");
			// Labels are one-based, so index 0 shows "1".
			sNo.setText((i+1)+"");
			View hiddenSlide = thumb.findViewWithTag("remote_Hidden_slideThumb");
			View normalSlide = thumb.findViewWithTag("remote_slideThumb");
			// The zero-based index is stored as a string tag, which selectThumb parses back.
			normalSlide.setTag(i+"");
			// sd_n is one-based; for example, i = 0 requests slide 1's THUMB1 image.
			String url = docsServer + "show/tabletimage.do?rid=" + ShowRemoteActivity.docId + "&sd_n=" + (i + 1);
			url += "&authtoken="+showAuthToken+"&a_t=SLIDE_IMAGE_VIEW_INTERNAL&type=THUMB1";
			boolean isHidden = false;
			// A slide with no "hidden" key, or whose data fails to parse, is treated as visible.
			try {
				JSONObject slideData = ShowRemoteInterface.slidesData.getJSONObject(i);
				if(slideData.has("hidden"))
					isHidden = slideData.getBoolean("hidden");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Hidden slides start with the overlay and its icon shown, and the image view hidden
			// until showHiddenSlide reveals it.
			if(isHidden){
				normalSlide.setVisibility(View.GONE);
				hiddenSlide.setVisibility(View.VISIBLE);
				((ImageView)thumb.findViewWithTag("hidden_slide_icon")).setVisibility(View.VISIBLE);
			} else {
				hiddenSlide.setVisibility(View.GONE);
				normalSlide.setVisibility(View.VISIBLE);
			}
			ImageView iV = (ImageView) thumb.findViewWithTag("remote_slideImage");
			// The loading callbacks do nothing; the loader only fills the image view.
			ImageLoader.getInstance().displayImage(url, iV, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			thumbcontainer.addView(thumb);
		}
	}
	
	private final class ShowGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * At density 3.0 this is 30 px, the horizontal distance a fling must exceed to navigate.
		 */
		private int swipleThreshold = (int) (10 * SlideShowUtil.deviceDensity);
		private int swipleThreshold_20 = (int) (20 * SlideShowUtil.deviceDensity);
		private int swipleVelocityThreshold = (int) (10 * SlideShowUtil.deviceDensity);
		private int rightMargin = 0;
		private int left = 0;

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			try {
				// The menu zone's width scales SlideShowUtil.slideMenuWidth by the density, unlike
				// ScalableWebView, which uses notDrawWidth.
				int leftThreshold = (int) (SlideShowUtil.slideMenuWidth * SlideShowUtil.deviceDensity);
	            float diffY = e2.getY() - e1.getY();
	            float diffX = e2.getX() - e1.getX();
				// The menu zone here is the lower half of the screen; for example, a height of
				// 1920 gives 960.
				int menuShowHgt = screenHeight / 2;
	            if ((Math.abs(diffX) > Math.abs(diffY))) {
	                    if (diffX > 0) {
	                        // SWIPING FROM LEFT TO RIGHT
	                        if ((e1.getX() < leftThreshold && e1.getY() > menuShowHgt)) {
	                            SlideShowUtil.showMenu();
	                            result = true;
	                        } else if (Math.abs(diffX) > swipleThreshold) {
	                            // PREVIOUS SLIDE
	                        	SlideShowUtil.navigation("previous", "");
	                        }
	                    } else {
	                        // SWIPING FROM RIGHT TO LEFT
	                    	int rightThreshold = (int) (300 * SlideShowUtil.deviceDensity);
	                    	// A leftward fling starting within 300 dp of the left edge in the
	                    	// lower half dismisses the menu dialog; other leftward flings go to
	                    	// the next slide.
	                    	if ((e1.getX() < rightThreshold && e1.getY() > menuShowHgt)) {
								SlideShowUtil.slideShowDialog.dismiss();
								result = true;
							} else if (Math.abs(diffX) > swipleThreshold) {
	                            // NEXT SLIDE
	                        	SlideShowUtil.navigation("next", "");
	                        }
	                    }
	            }
	        } catch (Exception exception) {
	            exception.printStackTrace();
	        }
			return result;
		}
	}

}
