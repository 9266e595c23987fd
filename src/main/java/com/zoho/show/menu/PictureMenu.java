/*
 * Shows a small picture toolbar popup at the selected shape's box and wires its two buttons to
 * fill and fit commands run in the web view. showMenu builds the view and the shared static dialog
 * only on the first call. On every call it repositions the window to the selection's sbox and
 * shows it. Each show schedules the popup to hide after ten seconds.
 */
package com.zoho.show.menu;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.shapeeditor.BBoxData;
import com.zoho.show.shapeeditor.CustomImageView;

import java.util.HashMap;

public class PictureMenu {
	public View view;
	public static Dialog dialog = null;
	/**
	 * Scaled to pixels in place on the first showMenu, so later calls read pixel values.
	 */
	private int dialogWidth = 100;
	private int dialogHeight = 45;
	private Handler hideHandler = null;
	private Runnable hideRun = null;

	public void showMenu(ShowMainActivity showActivity) {
		int actionBarHeight = showActivity.getActionBar().getHeight();
		View thumbV = showActivity.findViewById(R.id.slideThumbsView);
		int thumbnailWidth = thumbV.getWidth();
		// The view doubles as the first-call marker, so the density scaling inside this block runs
		// once per instance.
		if (view == null) {
			view = showActivity.getLayoutInflater().inflate(R.layout.picture_menu, null, false);

			dialog = new Dialog(showActivity, R.style.ShowDialogBackgroundStyle);
			Window picDialogWindow = dialog.getWindow();
			picDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			picDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			picDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			picDialogWindow.setContentView(view);

			dialogWidth *= ShowMainActivity.deviceDencity;
			dialogHeight *= ShowMainActivity.deviceDencity;
			picDialogWindow.setLayout(dialogWidth, dialogHeight);
			picDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
			WindowManager.LayoutParams params = picDialogWindow.getAttributes();
			params.gravity = Gravity.TOP | Gravity.LEFT;
			// This initial y is overwritten on every call by the position computed below.
			params.y = actionBarHeight;
			picDialogWindow.setAttributes(params);

			// bind listeners
			View picFill = view.findViewWithTag("picFill");
			picFill.setOnClickListener(new ClickListener());
			View picFit = view.findViewWithTag("picFit");
			picFit.setOnClickListener(new ClickListener());
		}
		float shapeLeft = 0, shapeTop = 0;
		if (ZohoShowInterface.selectedShapes.length() > 0) {
			try {
				for (int i = 0; i < ShowMainActivity.bboxcontainer.getChildCount(); i++) {
					CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
					// Only bbox children are scanned, and their sbox entry supplies the position;
					// if several match, the last one wins. If none match, both values stay 0, so
					// the popup sits at the top with its centre on the left edge.
					if (child.type.equals("bbox")) {
						for (BBoxData bbox : child.imageData) {
							HashMap values = bbox.getValues();
							if (values.get("type").equals("sbox")) {
								shapeLeft = (Float) values.get("left") + thumbnailWidth;
								shapeTop = (Float) values.get("top");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Window picDialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = picDialogWindow.getAttributes();
		params.y = (int) (shapeTop);
		// Centres the popup horizontally on the box's left edge, e.g. left 300 with a 200 px
		// window gives x 100 + ... = 300 - 100 = 200.
		params.x = (int) (shapeLeft - dialogWidth / 2);

		picDialogWindow.setAttributes(params);
		dialog.show();
		// Each call cancels the hide posted by an earlier call before posting its own.
		if (hideHandler != null) {
			hideHandler.removeCallbacks(hideRun);
		}
		hideHandler = new Handler();
		 hideRun = new Runnable() {
				@Override
				public void run() {
					// Hides rather than dismisses, keeping the dialog for reuse by the next
					// showMenu.
					dialog.hide();
				}
			};
		 hideHandler.postDelayed(hideRun, 10000);
	}
	/**
	 * Dispatches on the clicked view's tag, so the buttons' tags must be exactly "picFill" and
	 * "picFit".
	 */
	private static class ClickListener implements View.OnClickListener {
		@Override
		public void onClick (View v) {
			String tag = (String) v.getTag();
			if (tag.equals("picFill")) {
				AndroidUtil.sActivity.myWebView.loadUrl("javascript:$.ShowAPI.image.fill()");
			} else if(tag.equals("picFit")) {
				AndroidUtil.sActivity.myWebView.loadUrl("javascript:$.ShowAPI.image.fit()");
			}
		}
	}

}
