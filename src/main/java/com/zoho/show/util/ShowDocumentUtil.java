/*
 * Holds the current slide's position, ids and layout, plus the document's slide count, as static
 * state that other classes read. updateSlidesData copies whichever keys are present in a JSON
 * update. It then reads the current slide's lock flag from the thumbnail data and pushes the
 * inverse to the toolbar buttons on the UI thread.
 */
package com.zoho.show.util;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ZohoShowInterface;

import org.json.JSONException;
import org.json.JSONObject;

/* 
This class used to maintaing documents main data. Ex: Slides Data
*/
public class ShowDocumentUtil {
	

	// variables used to hold slidesid and slideno.
	public static int currentSlideNo = 0;
	public static int slidesCount = 0;

	public static String currentSlideId = "", currentSlideDbId="", currentSlideLayoutId="";
    public static int slideshowSlideNo = -1;
	
	//resets the current slide number
	
	public static void init() {

		currentSlideNo = 0;
		
	}
	
	//This method is to set the slides data for maintaining main document data
	
	public static void updateSlidesData(JSONObject slidesInfo) {
		try {
			// Each key is optional; a missing key leaves the earlier value in place.
			if(slidesInfo.has("slidesCount")) {
				slidesCount = (Integer)slidesInfo.get("slidesCount");
			}
			if(slidesInfo.has("currentSlideId")) {
				currentSlideId =  slidesInfo.getString("currentSlideId");
				// Each reported current slide id is also added to the shared collection of
				// thumbnail ids to render.
				ZohoShowInterface.renderThumbIds.add(currentSlideId);
			}
			
			if(slidesInfo.has("slideDbId")){
				currentSlideDbId = slidesInfo.getString("slideDbId");
			}
			
			if(slidesInfo.has("layoutId")) {
				currentSlideLayoutId = slidesInfo.getString("layoutId");
			} 

			// The buttons are enabled only for an unlocked slide, so the lock flag is inverted
			// before it is passed.
			updateButtonsForLock(!getSlideLock());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void updateButtonsForLock(boolean slideLock) {
		final int[] buttonsArr = {R.id.add, R.id.animationBut};

		// Android views may only be changed on the UI thread, so the update is posted there and
		// this method can be called from any thread.
		AndroidUtil.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AndroidUtil.enableDisableToolbarButtons(slideLock, buttonsArr);
			}
		});

	}

	public static boolean getSlideLock() {
		boolean slideLock = false;
		try {
			if (SlideThumbnailUtil.thumbSlidesData != null) {
				// The entry is looked up by currentSlideNo, not by id; any failure, such as a
				// missing index or key, is caught and leaves the result false.
				slideLock = ((JSONObject) SlideThumbnailUtil.thumbSlidesData.get(currentSlideNo)).getBoolean("slideLock");
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
		return slideLock;
    }

}
