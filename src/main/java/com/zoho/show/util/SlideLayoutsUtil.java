/*
 * Shows layout pickers for two cases. showNewPopup opens a drop-down grid under the given anchor,
 * and a choice there adds a slide. showChangeLayoutPopup opens a positioned dialog, and a choice
 * there changes the current slide's layout. Both send the chosen layout id to the web view as a
 * JavaScript call and set the thumbnail state's slideAdded flag. The change dialog is built once
 * per instance, repositioned and scrolled to the current layout on each show, and destroyParams
 * strips adapters, tags and listeners from whichever grid exists.
 */
package com.zoho.show.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.adapter.ShowArrayAdapter;
import com.zoho.show.listeners.DialogListener;

import org.json.JSONObject;

/* 
Class used to insert New Slide and also change the layout of existing slide
*/
public class SlideLayoutsUtil {

	private PopupWindow layoutsPopup;
	private Dialog changeDialog = null;
	private View changeLayoutsView;
	public static int layoutHeight = 0;
	public static int layoutWidth = 0;
	/**
	 * Mode constants passed to the adapter to tell it which picker it is filling.
	 */
	public final static int NEW_SLIDE = 1;
	public final static int CHANGE_SLIDE = 2;

	GridView layoutList = null;
	GridView changeLayoutList = null;
	
	// method to show new slide layouts
	
	@SuppressWarnings("deprecation")
	public void showNewPopup(ShowMainActivity showActivity, View newSlide) {	
		
		final ShowMainActivity internalShowActivity = showActivity;
		// A new view, adapter and popup are built on every call, replacing the earlier popup
		// reference.
		View layoutsView = internalShowActivity.getLayoutInflater().inflate(R.layout.layoutlist, null);
		layoutList = (GridView) layoutsView.findViewById(R.id.layoutTypes);
		layoutList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		ShowArrayAdapter layoutListAdapter = new ShowArrayAdapter(internalShowActivity, R.layout.show_layout, ZohoShowInterface.layoutsList, "layouts", NEW_SLIDE);
		layoutList.setAdapter(layoutListAdapter);

        // The popup is 340 by 300 dp, for example 680 by 600 px at density 2.0.
        int width = (int) (340 * ShowMainActivity.deviceDencity);
		int height = (int) (300 * ShowMainActivity.deviceDencity);
		
		layoutsPopup = new PopupWindow(layoutsView, width, height);

		layoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				
				// Each grid cell's tag holds the layout id that is placed into the JavaScript
				// call.
				String layoutId = (String)view.getTag();
				SlideThumbnailUtil.slideAdded = true;
				ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.add('"+layoutId+"')");
				layoutsPopup.dismiss();
				
			}
		});
		
		layoutsPopup.setTouchable(true);
		layoutsPopup.setFocusable(true);
		layoutsPopup.setOutsideTouchable(true);
		// PopupWindow needs a background drawable, here fully transparent, for outside-touch
		// dismissal to work.
		layoutsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		layoutsPopup.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent dismiss) {
				// Outside touches dismiss the popup and are consumed; other touches pass through
				// to the grid.
				if (dismiss.getAction() == MotionEvent.ACTION_OUTSIDE) {
					layoutsPopup.dismiss();
					return true;
				}

				return false;
			}
		});
		// The dismiss listener and onDialogOpen use the same key, so opening and closing are
		// reported for the same dialog.
		layoutsPopup.setOnDismissListener(new DialogListener.PopupWindowDismissListener("NEWSLIDE_DIALOG"));
		layoutsPopup.showAsDropDown(newSlide);
		DialogListener.onDialogOpen("NEWSLIDE_DIALOG");	
		
	}
	
	// method for showing a dialog for change layout option
	
	public void showChangeLayoutPopup(ShowMainActivity showActivity) {
		
		int height = (int) (280 * ShowMainActivity.deviceDencity);
		final ShowMainActivity internalShowActivity = showActivity;
		// The view is inflated on every call but only used when the dialog is first built; later
		// shows keep the dialog's first view.
		changeLayoutsView = internalShowActivity.getLayoutInflater().inflate(R.layout.show_changelayout, null);
		if (changeDialog == null) {

			changeDialog = new Dialog(internalShowActivity, R.style.ShowDialogBackgroundStyle) {
				@Override
				public boolean onTouchEvent(MotionEvent dismiss) {
					// A touch release that no child view consumes dismisses the dialog.
					if (dismiss.getAction() == MotionEvent.ACTION_UP) {
						changeDialog.dismiss();
						return true;
					}
					return false;
				}
			};
			Window miscDialogWindow = changeDialog.getWindow();
			// Outside touches are watched and the dim is removed, so the editor stays fully
			// visible behind the dialog.
			miscDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			miscDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			changeDialog.setContentView(changeLayoutsView);
			changeDialog.setCanceledOnTouchOutside(true);

            int width = (int) (260 * ShowMainActivity.deviceDencity);
            miscDialogWindow.setLayout(width, height);
			miscDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			WindowManager.LayoutParams params = miscDialogWindow.getAttributes();
			// Top-left gravity makes params.x and params.y offsets from the window's top-left
			// corner.
			params.gravity = Gravity.TOP | Gravity.LEFT;
			miscDialogWindow.setAttributes(params);

			changeLayoutList = (GridView) changeLayoutsView.findViewWithTag("show_layouttypes");
			changeLayoutList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			ShowArrayAdapter layoutListAdapter = new ShowArrayAdapter(internalShowActivity, R.layout.show_layout, ZohoShowInterface.layoutsList, "layouts", CHANGE_SLIDE);
			changeLayoutList.setAdapter(layoutListAdapter);

			changeLayoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
					String layoutId  = (String) view.getTag();
					SlideThumbnailUtil.slideAdded = true;
					ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.slide.change('"+layoutId+"')");
					changeDialog.dismiss();
				}
			});

			changeDialog.setOnDismissListener(new DialogListener.DialogDismissListener("CHANGE_LAYOUT_DIALOG"));
		}
		
		Window transDialogWindow = changeDialog.getWindow();
		WindowManager.LayoutParams params = transDialogWindow.getAttributes();
		// The dialog is placed just right of the thumbnail strip at the last tap's y, but never
		// above the action bar; for example, a tap at 40 px with a 112 px bar puts it at 112.
		int rightPos = SlideThumbnailUtil.thumbViewWidth;
		int topPos = SlideThumbnailUtil.tapUpPos;
		int actionBarHgt = showActivity.getSupportActionBar().getHeight();
		if(actionBarHgt > topPos)
			topPos = actionBarHgt;
		params.y = topPos;
		params.x = rightPos;
		transDialogWindow.setAttributes(params);
		
		ImageView left_arrow = (ImageView) changeDialog.findViewById(R.id.changeLayoutArrow);
		// The arrow is positioned from the same height and final top value as the dialog.
		AndroidUtil.updateLeftArrow(left_arrow,height,topPos);
		changeDialog.show();
		DialogListener.onDialogOpen("CHANGE_LAYOUT_DIALOG");
		// This runs after show, so the grid is attached when it is scrolled.
		selectLayoutType();
	}
	
	public void selectLayoutType(){
		int layoutIndex = ZohoShowInterface.layoutsList.indexOf(ShowDocumentUtil.currentSlideLayoutId);
		for (int i = 0; i < ZohoShowInterface.layoutsList.size(); i++) {
			JSONObject object = ZohoShowInterface.layoutsList.get(i);
			try {
				// The loop matches the current layout id against each entry's slide.data.id;
				// entries without those keys are skipped.
				String layoutId = object.getJSONObject("slide").getJSONObject("data").getString("id");
				if(layoutId.equals(ShowDocumentUtil.currentSlideLayoutId)){
					layoutIndex = i;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// With no match there is no scroll; otherwise the match scrolls to 500 px below the grid's
		// top.
		if(layoutIndex != -1) {
			changeLayoutList.smoothScrollToPositionFromTop(layoutIndex, 500);
		}
	}

	/**
	 * Each block runs only if its picker was shown, and the popup or dialog listeners are cleared
	 * along with the grid.
	 */
	public void destroyParams() {
		if (layoutList != null) {
			SlideFormatUtil.removeTagAndListener(layoutList);
			layoutList.setAdapter(null);
			layoutList.setOnItemClickListener(null);
			layoutsPopup.setTouchInterceptor(null);
			layoutsPopup.setOnDismissListener(null);
		}

		if (changeLayoutList != null) {
			SlideFormatUtil.removeTagAndListener(changeLayoutList);
			changeLayoutList.setAdapter(null);
			changeLayoutList.setOnItemClickListener(null);
			changeDialog.setOnDismissListener(null);
		}
	}
}
