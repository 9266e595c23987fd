/*
 * Serves as the JavaScript bridge the remote page calls to report the document's slides and the
 * current slide. The document data sets the slide count, the per-slide JSON and the document name,
 * then rebuilds the thumbnails; each current-slide report moves the highlight and scrolls the
 * strip to it. Bridge methods run off the UI thread, so every view change is posted with
 * runOnUiThread. The state is static and shared with ShowRemoteActivity, and the two current-slide
 * indexes are volatile because the bridge thread writes them and the UI thread reads them.
 */
package com.zoho.show;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.zoho.show.util.SlideShowUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowRemoteInterface {
	
	private ShowRemoteActivity showRemoteActivity;
	public static volatile int currentSlideNo = 0;
	public static volatile int previousSlideNo = -1;
	public static int slidesCount = 0;
	public static JSONArray slidesData = null;
	public static String currentSlideId;
	public static JSONObject slideSetUp = null;
	public static int thumbWidth = 150;
	public static int thumbHeight = 120;
	public static String docName = null;
	
	public ShowRemoteInterface(Context c){
		// Throws ClassCastException unless it is given a ShowRemoteActivity.
		showRemoteActivity = (ShowRemoteActivity) c;
	}
	
	@JavascriptInterface
	public void setSlideShowData(String data){
		try {
			JSONObject docData = new JSONObject(data);
			slideSetUp = docData.getJSONObject("setup");
			// 150 x 120 dp becomes pixels; for example, at density 2.0 that is 300 x 240, swapped
			// to 240 x 300 for a portrait deck.
			thumbWidth = (int) (150 * SlideShowUtil.deviceDensity);
			thumbHeight = (int) (120 * SlideShowUtil.deviceDensity);
			String orient = slideSetUp.getString("orient");
			docName = docData.getString("docName");
			if (orient.equals("PORTRAIT")) {
				int temp = thumbWidth;
				thumbWidth = thumbHeight;
				thumbHeight = temp;
			}
			slidesData = docData.getJSONArray("slidestext");
			slidesCount = slidesData.length();
			// With no slides, the strip is left as it was, and setSlideNumber shows nothing
			// either.
			if(slidesCount != 0){
				showRemoteActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						showRemoteActivity.constructThumbNails();
						selectTheThumb(currentSlideNo);
						showRemoteActivity.setDocumentName(ShowRemoteInterface.docName);
					}
				});
			}
			setSlideNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void setSlideStatus(String data) throws Exception {

	}
	
	@JavascriptInterface
	public void setCurrentSlideData(String slideDataStr){
		try {
			JSONObject slideData = new JSONObject(slideDataStr);
			// The old index is kept in previousSlideNo.
			previousSlideNo = currentSlideNo;
			currentSlideId = slideData.getString("slideId");
			currentSlideNo = slideData.getInt("slideIndex");
			showRemoteActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					selectTheThumb(currentSlideNo);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when parsing failed, so the counter then still shows the last known slide.
		setSlideNumber();
	}
	
	@JavascriptInterface
	public void slideBeforeRenderer(){
	}
	
	public void selectTheThumb(int index){
		// The tag marks the one highlighted thumbnail, so it can be found without tracking its
		// index separately.
		LinearLayout unselect = (LinearLayout) ShowRemoteActivity.thumbcontainer.findViewWithTag("remote_thumbnail:selected");
		if(unselect != null) {
			try {
				JSONObject previousSlideData = slidesData.getJSONObject(ShowRemoteActivity.thumbcontainer.indexOfChild(unselect));
				boolean isHidden = false;
				if(previousSlideData.has("hidden"))
					isHidden = previousSlideData.getBoolean("hidden");
				// A hidden slide gets its overlay back, because showHiddenSlide may have revealed
				// its image while it was selected.
				if(isHidden){
					View iV = unselect.getChildAt(2);
					View hS = unselect.getChildAt(1);
					iV.setVisibility(View.GONE);
					hS.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ShowRemoteActivity.unselectThumbNail(unselect);
			unselect.setTag("remote_thumbnail");
		}
		// The highlight follows currentSlideNo; a slide beyond the strip yields null and leaves
		// nothing selected.
		LinearLayout select = (LinearLayout) ShowRemoteActivity.thumbcontainer.getChildAt(currentSlideNo);
		if(select != null){
			// Scrolls the strip over 800 ms until the thumbnail's left edge is at the scroll
			// position.
			ObjectAnimator animator = ObjectAnimator.ofInt(ShowRemoteActivity.hscrollview, "scrollX", select.getLeft());
			animator.setDuration(800);
			animator.start();
			ShowRemoteActivity.selectThumbNail(select);
			select.setTag("remote_thumbnail:selected");
		}
	}
	
	public void setSlideNumber(){
		showRemoteActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(ShowRemoteInterface.slidesCount!=0){
					// Shows a one-based position; for example, currentSlideNo 4 of 12 slides shows
					// "5/12".
					String text = (currentSlideNo+1)+"/"+slidesCount;
					ShowRemoteActivity.slideNo.setText(text);
				}
			}
		});
	}

}
