/*
 * Shows a floating, non-modal clipboard action popup over the slide editor and places it near the
 * current selection or touch point. showDialog builds one shared Dialog lazily, then for a visible
 * category inflates the matching layout (setView), sizes the window (setDimension) and positions
 * it (setParams), in that order, because setParams reads the width that setDimension just stored
 * in the static dialogWidth. The dialog, view and dialogHidden fields are static and shared by all
 * instances. hide dismisses the popup, and destroyParams drops the dialog so that the next
 * showDialog builds a fresh one.
 */
package com.zoho.show.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zoho.show.AndroidUtil;
import com.zoho.show.ClipBoard;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.Toaster;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.shapeeditor.CustomImageView;
import com.zoho.show.shapeeditor.CustomTextView;
import com.zoho.show.shapeeditor.EventHandler;
import com.zoho.show.shapeeditor.TouchUtil;
import com.zoho.show.util.SlideThumbnailUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipBoardMenu {
	public static Dialog dialog = null;
	public static View view;
	/**
	 * Width in density-independent units, rewritten per category by setDimension and read by
	 * setParams to centre the popup, so both must run for the same category.
	 */
	private static int dialogWidth = 400;
	private static int dialogHeight = 70;
	public static boolean dialogHidden = true;

	public void showDialog(final ShowMainActivity showActivity, String category, final PointF pos) {
		try {
			if (dialog == null) {
				dialog = new Dialog(showActivity, R.style.ShowDialogBackgroundStyle);
				Window picDialogWindow = dialog.getWindow();
				// Not-touch-modal plus outside-touch watching lets taps outside the popup still
				// reach the slide underneath.
				picDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		        picDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
				picDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				picDialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Keeps the flag in step when the system dismisses the popup, not only
						// when hide is called.
						dialogHidden = true;
					}
				});
			}
			// No popup is shown for "textunselected" or for touches 10 px or less from the top.
			// Instead the clipboard text is checked, and a toast appears unless it contains one of
			// the listed clip markers.
			if (!category.equals("textunselected") && pos.y > 10) {
				setView(showActivity, category);
				setDimension(category);
				try {
					// A positioning failure only logs, and the dialog is still shown with the
					// window's current attributes.
					setParams(view, dialog, pos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dialog != null) {
					dialog.show();
					dialogHidden = false;
				}
			} else {
				String clipString = ClipBoard.getText(); 
				if ( clipString != null && (clipString.contains("clipid_GROUPSHAPE") || clipString.contains("clipid_TABLE") || clipString.contains("clipid_SHAPE") || clipString.contains("clipid_PICTURE")  || clipString.contains("clipid_OBJECTS")  )) {
					
				} else {
					
					Toaster.showClipBoardMenuToast();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shared view with the layout for the category and installs it as the window
	 * content. An unknown category keeps the shapeselected layout inflated first.
	 */
	private static void setView(final ShowMainActivity showActivity, String category) {
		Window picDialogWindow = dialog.getWindow();
		
		view = showActivity.getLayoutInflater().inflate(R.layout.clipmenu_shapeselected, null, false);
		if (category.equals("shapeselected")) {
			view = showActivity.getLayoutInflater().inflate(R.layout.clipmenu_shapeselected, null, false);
		} else if (category.equals("shapeunselected")) {
			view = showActivity.getLayoutInflater().inflate(R.layout.clipmenu_shapeunselected, null, false);
			// Select-all is shown only when the copied type is SHAPE, which matches the wider
			// 200-unit width that setDimension picks in that case.
			if (!SlideThumbnailUtil.copyType.equals("SHAPE")) {
				view.findViewWithTag("selectall").setVisibility(View.GONE);
			}
		} else if (category.equals("textselected")) {
			view = showActivity.getLayoutInflater().inflate(R.layout.clipmenu_textselected, null, false);
		} else if (category.equals("textunselected")) {
			view = showActivity.getLayoutInflater().inflate(R.layout.clipmenu_textunselected, null, false);
		} else if (category.equals("pictureplaceholder")) {
			view = showActivity.getLayoutInflater().inflate(R.layout.clipmenu_picture_placeholder, null, false);		
		} else if (category.equals("lockedshape")) {
			view = showActivity.getLayoutInflater().inflate(R.layout.clipmenu_shapeunlock, null, false);		
		}
		enableDisabelActions(); 
		picDialogWindow.setContentView(view); 
	}
	
	/**
	 * When enableDuplicate allows it, makes the duplicate entry fully opaque and clickable.
	 * Otherwise the entry stays as the layout defines it.
	 */
	private static void enableDisabelActions() { 
		View duplicateView  = view.findViewWithTag("duplicate"); 
		if(duplicateView != null ) {
			if( enableDuplicate() ) {
				duplicateView.setAlpha(1);
				duplicateView.setClickable(true);
			}
		
		}
	}
	
	/**
	 * Returns true when at least one shape is selected, unless the selection is a placeholder with
	 * a text body but no text. For example, an empty text placeholder gives false, while a shape
	 * with no placeholder type gives true. An exception while reading properties leaves the result
	 * false.
	 */
	private static boolean enableDuplicate() {
		boolean addDup = false;
		if (ZohoShowInterface.selectedShapes.length() > 0) {
			JSONObject shapeData = AndroidUtil.getSelectedShapeData();
			try { 
				Object placeHolder = AndroidUtil.getPropertyValue(shapeData,
						"nvOProps.nvProps.placeHolder.type");
				if (placeHolder != null && shapeData.has("textBody")
					&& !AndroidUtil.containsText(shapeData)) {
						return false;
				}
				addDup = true; 
				} catch (Exception e) { 
						e.printStackTrace();
				}
		}
		return addDup;
	}
	
	

	private static void setDimension(String category) {
		Window picDialogWindow = dialog.getWindow();
		if (category.equals("shapeselected")) {
			dialogWidth = 500;
		} else if (category.equals("shapeunselected")) {
			if (SlideThumbnailUtil.copyType.equals("SHAPE")) {
				dialogWidth = 200;
			} else {
				dialogWidth = 120;
			}
		} else if (category.equals("textselected")) {
			dialogWidth = 340;
		} else if (category.equals("textunselected")) {
			dialogWidth = 420;
		} else if (category.equals("pictureplaceholder")) {
			dialogWidth = 540;
		} else if (category.equals("lockedshape")) {
			dialogWidth = 90;
		}

		// Converts to pixels, e.g. width 500 at density 2.0 gives a 1000 px window. The height is
		// always 70 units.
		int w = (int) (dialogWidth * ShowMainActivity.deviceDencity);
		int h = (int) (dialogHeight * ShowMainActivity.deviceDencity);
		picDialogWindow.setLayout(w, h);
	}

	/**
	 * Also dismisses Toaster's paste window, so both clipboard popups close together.
	 */
	public static void hide() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (Toaster.pasteWindow != null) {
			Toaster.pasteWindow.dismiss();
		}
		dialogHidden = true;
	}

	/**
	 * Screen x adds the thumbnail strip width and screen y adds the action bar height, since shape
	 * and touch coordinates are relative to the slide area.
	 */
	private static void setParams(View v, Dialog dialog, PointF touchedPos) throws JSONException {
		// Positioning happens only in mode NONE. In any other mode the window keeps its previous
		// attributes.
		if (EventHandler.mode == TouchUtil.NONE) {
			View thumbV = AndroidUtil.sActivity.findViewById(R.id.slideThumbsView);
			int thumbnailWidth = thumbV.getWidth();
			int actionBarHeight = AndroidUtil.sActivity.getSupportActionBar().getHeight();

			View bottomArrow = v.findViewWithTag("arrow_down");
			View upArrow = v.findViewWithTag("arrow_up");
			upArrow.setVisibility(View.GONE);
			bottomArrow.setVisibility(View.GONE);
			int dialogLeft;
			int dialogTop;

			// to put popup near to selected shape
			if (ZohoShowInterface.selectedShapes.length() > 0) {

				float left = 0, top = 0, right = 0, bottom = 0;
				int visibleCount = 0;

				// Builds the union box of all children that draw a bbox, using each child's rotated
				// extent.
				for (int i = 0; i < ShowMainActivity.bboxcontainer.getChildCount(); i++) {
					CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
					JSONObject minMax = TouchUtil.getMinMaxTop(child.shapeRotate, child.shapeLeft, child.shapeTop, child.shapeWidth, child.shapeHeight, child.shapeCx, child.shapeCy);
					PointF min = (PointF) minMax.get("min");
					PointF max = (PointF) minMax.get("max");

					float shapeLeft = min.x;
					float shapeTop = min.y;
					
					// Children flagged noBbox are skipped. The first visible child seeds the box,
					// so the zero starting values never widen it.
					if(!child.noBbox) {
						if (visibleCount == 0) {
							left = shapeLeft;
							top = shapeTop;
							right = max.x;
							bottom = max.y;
						} else {
							if (left > shapeLeft) {
								left = shapeLeft;
							}
							if (top > shapeTop) {
								top = shapeTop;
							}
							if (right < max.x) {
								right = max.x;
							}
							if (bottom < max.y) {
								bottom = max.y;
							}
						}
						visibleCount++;
					}
				}

				float width = right - left;
				float height = bottom - top;
				// Centres the popup over the box, e.g. thumbnail 200, left 400, width 300, density
				// 2 and dialogWidth 500 gives 200 + 400 - 500 + 150 = 250.
				dialogLeft = (int) (thumbnailWidth + left - dialogWidth * ShowMainActivity.deviceDencity * 0.5 + width * 0.5);

				// With more than 60 units of room above the box, the popup sits above it with the
				// down arrow shown. Otherwise it goes 20 units below the box with the up arrow.
				if (top > 60 * ShowMainActivity.deviceDencity) {
					dialogTop = (int) (actionBarHeight + top - (dialogHeight + 10) * ShowMainActivity.deviceDencity);
					upArrow.setVisibility(View.GONE);
					bottomArrow.setVisibility(View.VISIBLE);
				} else {
					dialogTop = (int) (actionBarHeight + top + height + 20 * ShowMainActivity.deviceDencity);
					upArrow.setVisibility(View.VISIBLE);
					bottomArrow.setVisibility(View.GONE);
				}

				// to put popup near to selected text
				if (EventHandler.textMode && EventHandler.textType.equals("selection")) {
					// During a text selection, the vertical position follows the selection start.
					// A single-range selection is centred between its start and end x.
					dialogTop = (int) (CustomTextView.startTop - (15 * ShowMainActivity.deviceDencity));
					if (CustomTextView.selectionArray.length() == 1) {
						dialogLeft = (int) (0.5 * (CustomTextView.startLeft + CustomTextView.endLeft));
					}
				}

			} else { // for shape deselected
				// With nothing selected, the popup is offset up and left of the touch so its down
				// arrow points at the touched spot.
				dialogLeft = (int) (touchedPos.x + thumbnailWidth - 60 * ShowMainActivity.deviceDencity);
				dialogTop = (int) (touchedPos.y + actionBarHeight - 100 * ShowMainActivity.deviceDencity);
				bottomArrow.setVisibility(View.VISIBLE);
			}

			Window picDialogWindow = dialog.getWindow();
			WindowManager.LayoutParams params = picDialogWindow.getAttributes();
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.x = dialogLeft;
			params.y = dialogTop;
			picDialogWindow.setAttributes(params);
		}
	}
	
	/**
	 * The next showDialog then creates and configures a new Dialog.
	 */
	public static void destroyParams() {
		dialog = null;
	}

}
