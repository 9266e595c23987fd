/*
 * Extends the WebView to detect pinch and swipe gestures during a slideshow. A scale listener
 * multiplies a running zoom factor and closes the slideshow activity the first time the factor
 * drops below SlideShowUtil.pinchScale. A gesture listener drags the slide container past the
 * first or last slide, opens or dismisses the menu from a bottom-left zone, and turns horizontal
 * flings into previous or next navigation. Both detectors are published in static fields, and
 * nothing in this class feeds touch events to them, so the code that owns the touches must call
 * their onTouchEvent.
 */
package com.zoho.show;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import androidx.core.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.show.util.SlideShowUtil;

public class ScalableWebView extends WebView {

	private Activity activity;
	private float mScaleFactor = 1.0f;
	private int translateX = 0;
	private int translateY = 0;
	private int screenWidth = 0;
	/**
	 * Static, so every instance overwrites it with the display height from init, and the gesture
	 * listener reads the latest value.
	 */
	public static int screenHeight = 0;
	public static ScaleGestureDetector mScaleDetector;
	public static GestureDetectorCompat mGestureDetector;
	private boolean closed = false;
	
	/**
	 * Its fields are set when the view is built, so SlideShowUtil.deviceDensity must already hold
	 * the display density by then.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		
		// Converts 10 dp to pixels, truncated; for example, at density 2.0 a fling must cover more
		// than 20 px horizontally to navigate.
		private int SWIPE_THRESHOLD = (int) (10 * SlideShowUtil.deviceDensity);
		private int SWIPE_THRESHOLD_20 = (int) (20 * SlideShowUtil.deviceDensity);
		private int SWIPE_VELOCITY_THRESHOLD = (int) (10 * SlideShowUtil.deviceDensity);
		private int rightMargin = 0;
		private float scrollTotal = 0;
		private int left = 0;

		@Override
		public boolean onDown(MotionEvent e) {
			// Resets the per-gesture scroll sum, so each new touch starts its drag from zero.
			rightMargin = 0;
			scrollTotal = 0;
			left = SlideShowUtil.slideshowparent.getLeft();
			if(SlideShowUtil.slideShowDialog != null && SlideShowUtil.slideShowDialog.isShowing()){
				SlideShowUtil.hideSlideShowMenu(true);
			}
			return false;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Sets a static flag for other code to read and reports the double tap as handled.
			SlideShowEventHandler.doubleTapped = true;
			return true;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			SlideShowUtil.hideSlideShowMenu(true);
			return false;
		}
		
		/* FOR MENU SWIPE */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			boolean result = false;
			// distanceX is the finger's movement since the last scroll callback, positive when
			// moving left, so the sum is the net leftward drag since onDown.
			scrollTotal += distanceX;
			// Damps the drag to a third; for example, 90 px of leftward drag gives 30, and the
			// container is then shifted to left -30.
			rightMargin = (int) (scrollTotal / 3);
			// Marks where the lower 40% of the screen starts; for example, a height of 1000 gives
			// 600.
			int menuShowHgt = screenHeight - ((screenHeight * 2) / 5);
			int leftThreshold = SlideShowUtil.notDrawWidth;
			// Drags that begin in the bottom-left menu zone, or while a pen or the laser is
			// active, are left to other handlers.
			if((e1.getX() < leftThreshold && e1.getY() > menuShowHgt) || SlideShowUtil.freeDrawView.penType != null || SlideShowUtil.freeDrawView.laserEnabled){
				return result;
			}
			// Only drag the slide when scrolling past the last or the first slide
			if(!(SlideShowInterface.slideShowEnd && rightMargin > 0) && !(SlideShowInterface.slideShowStart && rightMargin < 0)){
				return result;
			}
			SlideShowUtil.slideshowparent.setLeft(-rightMargin);
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			try {
				int leftThreshold = SlideShowUtil.notDrawWidth;
	            float diffY = e2.getY() - e1.getY();
	            float diffX = e2.getX() - e1.getX();
				int menuShowHgt = screenHeight - ((screenHeight * 2) / 5);
	            // Only mostly horizontal flings act; vertical ones return false.
	            if ((Math.abs(diffX) > Math.abs(diffY))) {
	                    if (diffX > 0) {
	                        // SWIPING FROM LEFT TO RIGHT
	                        if ((e1.getX() < leftThreshold && e1.getY() > menuShowHgt)) {
	                            SlideShowUtil.showMenu();
	                            result = true;
	                        } else if (Math.abs(diffX) > SWIPE_THRESHOLD) {
	                            // PREVIOUS SLIDE
	                        	SlideShowUtil.navigation("previous", "");
	                        }
	                    } else {
	                        // SWIPING FROM RIGHT TO LEFT
	                    	int rightThreshold = (int) (300 * SlideShowUtil.deviceDensity);
	                    	// A leftward fling starting within 300 dp of the left edge in the
	                    	// lower zone dismisses the menu dialog rather than advancing.
	                    	if ((e1.getX() < rightThreshold && e1.getY() > menuShowHgt)) {
								SlideShowUtil.slideShowDialog.dismiss();
								result = true;
							} else if (Math.abs(diffX) > SWIPE_THRESHOLD) {
	                            // NEXT SLIDE
	                        	SlideShowUtil.navigation("next", "");
	                        }
	                    }
	            }
	        } catch (Exception exception) {
	            // Exceptions from the menu or navigation calls are printed and swallowed, and
	            // result stays as it was before the throw.
	            exception.printStackTrace();
	        }
			return result;
		}
	};

	public ScalableWebView(Context context) {
		super(context);
		init(context);
	}

	public ScalableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		// The cast requires the view to be created inside a SlideShowActivity, otherwise a
		// ClassCastException is thrown.
		activity = (SlideShowActivity) context;
		Point size = new Point();
		// SlideShowUtil.display must be set before construction, because the screen size is read
		// from it here.
		SlideShowUtil.display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mGestureDetector = new GestureDetectorCompat(context,mGestureListener);
		this.setWebViewClient(new WebViewClient(){
			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}
		});
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor accumulates across pinches; for example, two pinches of 0.9 give 0.81.
			mScaleFactor *= detector.getScaleFactor();
			// The offset that keeps a scaled page centred; for example, width 1080 at factor 0.8
			// gives (1080 - 864) / 2 = 108.
			translateX = (int) ((screenWidth - (screenWidth * mScaleFactor)) / 2);
			translateY = (int) ((screenHeight - (screenHeight * mScaleFactor)) / 2);
			// closed makes the close happen once, even though onScale keeps firing while the pinch
			// continues.
			if(mScaleFactor < SlideShowUtil.pinchScale && !closed){
				// In remote mode, the flag is still set but the activity stays open.
				if(!SlideShowUtil.isRemote){
					((SlideShowActivity)ScalableWebView.this.activity).closeActivity(true);
				}
				ScalableWebView.this.closed = true;
			}
			return true;
		}
	}
}
