/*
 * Provides UI helpers for the editor screen, reaching views, menus and system services through
 * EditorActivity's static activity. They show, hide and toggle toolbar rows and menu items, and
 * build dialogs whose OK buttons turn user input into editor commands through ExecCmd or
 * EditorUtil. They also show cached popups, drive the soft keyboard while keeping
 * EditorActivity.keyPadShown in step with its button icon, and compute positions and sizes in view
 * coordinates. The only state held here is the popup cache and the current popup and its view.
 * Each method needs the activity to exist and its views to be inflated before it is called.
 */
package com.zoho.writer.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.fragments.InsertGalleryFragment;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtil {
	
	/**
	 * Maps a fragment tag to the PopupWindow built for it, so each tag's popup is created once and
	 * reused afterwards.
	 */
	private static JSONObject showedPopup = new JSONObject();
	
	public static String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    // startsWith is case-sensitive: manufacturer "Maker" with model "Maker M1" returns the
	    // model alone, while model "M1" is joined into "Maker M1".
	    if (model.startsWith(manufacturer)) {
	        return model;
	    } else {
	        return manufacturer + " " + model;
	    }
	}
	
	public static boolean isAmazon() {
		// Matches the searched word anywhere in the lower-cased combined name, so it can come from
		// either the manufacturer or the model; the name is logged on every call.
		String deviceName = getDeviceName().toLowerCase();
		Log.v("DEVICE NAME", "DEVICE :" + deviceName);
		if( deviceName.indexOf( "amazon" ) != -1 ) {
			return true;
		}
		return false;
	}
	
	public static void updateUserAgent(WebSettings aWebSettings) {
		// The appended block wraps the OS release in single-quoted JSON-like text between fixed
		// begin and end markers; each call appends it to the current agent string, so two calls
		// leave it there twice.
		String aUserAgentStringToAppend = " ZW_DEVICE_INFO_BEGINS:{";
		aUserAgentStringToAppend += "'name':'Android','version':'"+android.os.Build.VERSION.RELEASE+"'";
		aUserAgentStringToAppend += "}:ZW_DEVICE_INFO_ENDS";
		
		aWebSettings.setUserAgentString(aWebSettings.getUserAgentString() + aUserAgentStringToAppend);
	}
	
	public static void hideAllToolbar() {
		Activity aActivity = EditorActivity.getActivity();
		LinearLayout aLayout = (LinearLayout)aActivity.findViewById(R.id.toolbarContainer);
		
		int noOfViews = aLayout.getChildCount();
		
		for (int index = 0; index < noOfViews; index++) {
			View childView = aLayout.getChildAt(index);
			@SuppressWarnings("rawtypes")
			Class childViewClass = childView.getClass();
			// Compares the exact class, so only direct children that are plain
			// HorizontalScrollView instances are hidden; subclasses and nested views keep their
			// visibility.
			if (childViewClass == HorizontalScrollView.class) {
				childView.setVisibility(View.GONE);
			}
		}
	}
	
	public static void showAllToolbar() {
		Activity aActivity = EditorActivity.getActivity();
		LinearLayout aLayout = (LinearLayout)aActivity.findViewById(R.id.toolbarContainer);
		
		int noOfViews = aLayout.getChildCount();
		
		for (int index = 0; index < noOfViews; index++) {
			View childView = aLayout.getChildAt(index);
			@SuppressWarnings("rawtypes")
			Class childViewClass = childView.getClass();
			// Uses the same exact-class match as hideAllToolbar, so both methods act on the same
			// set of children.
			if (childViewClass == HorizontalScrollView.class) {
				childView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public static void enableAllToolbarMenuItems() {
		Menu toolbarMenu = EditorActivity.getToolbarMenu();
	}
	
	public static void hideToolbarMenuItem(int aID) {
		enableAllToolbarMenuItems();
		
		Menu toolbarMenu = EditorActivity.getToolbarMenu();
		toolbarMenu.findItem(aID).setEnabled(false);
	}
	
	public static void showToolbar( int aID ) {
		Activity aActivity = EditorActivity.getActivity();
		View view = aActivity.findViewById(aID);
		// An already visible target is left alone; otherwise every HorizontalScrollView row is
		// hidden first, so a target that is one of those rows ends up the only one shown.
		if (view.getVisibility() != View.VISIBLE) {
			hideAllToolbar();
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public static void toggleOptionMenuItems(boolean setVisible) {
		Menu toolbarMenu = EditorActivity.getToolbarMenu();
		
		// All four items always share one visibility, and findItem must find each id in the
		// toolbar menu.
		toolbarMenu.findItem(R.id.options_menu_main_search).setVisible(setVisible);
		toolbarMenu.findItem(R.id.btnSave).setVisible(setVisible);
		toolbarMenu.findItem(R.id.btnInsert).setVisible(setVisible);
		toolbarMenu.findItem(R.id.btnView).setVisible(setVisible);
	}
	
	public static void showLinkDialog() {
		final Activity activity = EditorActivity.getActivity();
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		 
		alert.setTitle(R.string.title_insert_link);
		alert.setMessage(R.string.msg_url);
		 
		// Set an EditText view to get user input 
		final EditText editText = new EditText(activity);
		// The field starts with the scheme prefix selected, so typing replaces it, while pressing
		// OK without typing keeps it.
		editText.setText("http://", TextView.BufferType.EDITABLE);
		editText.selectAll();
		alert.setView(editText);
		 
		alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			String url = editText.getText().toString().trim();
			// Backslashes are doubled before quotes get their backslash, because the other order
			// would double the backslashes just added. For example, a'b\c becomes a\'b\\c, which
			// keeps the single-quoted params string intact.
			String safeUrl = url.replace("\\", "\\\\").replace("'", "\\'");
			// The same escaped URL serves as both link target and tooltip; the target is always
			// _blank and lnktype is fixed at 1.
			String params = "{'url':'"+safeUrl+"','target':'_blank','tooltip':'"+safeUrl+"','lnktype':1}";
			
			ExecCmd.exec("CreateLink", params);
		  }
		});
		 
		alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		    dialog.cancel();
		  }
		});
		 
		alert.show();
	}
	
	public static void showInsertTableDialog() {
		final Activity activity = EditorActivity.getActivity();
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		 
		alert.setTitle(R.string.label_insert_table);
		 
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView tvColText = new TextView(activity);
		tvColText.setText(R.string.label_table_cols);
		
		TextView tvRowText = new TextView(activity);
		tvRowText.setText(R.string.label_table_rows);
		
		// Set an EditText view to get user input 
		final EditText rows = new EditText(activity);
		rows.setLayoutParams( new LayoutParams(
		        LayoutParams.FILL_PARENT,
		        LayoutParams.FILL_PARENT));
		rows.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		final EditText cols = new EditText(activity);
		cols.setLayoutParams( new LayoutParams(
		        LayoutParams.FILL_PARENT,
		        LayoutParams.FILL_PARENT));
		cols.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		// The rows field is added above the columns field, even though the column label was
		// created first.
		layout.addView(tvRowText);
		layout.addView(rows);
		layout.addView(tvColText);
		layout.addView(cols);
		
		alert.setView(layout);
		 
		alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
				String rowText = rows.getText().toString().trim();
				String colText = cols.getText().toString().trim();
				
				Log.d("rows : ", rowText);
				Log.d("cols1 : ", colText);
				
				// parseInt runs on the trimmed text. Empty or decimal input, which the input type
				// allows, is ignored and no table is created.
				try {
					EditorUtil.createTable(Integer.parseInt(rowText), Integer.parseInt(colText));
				} catch (NumberFormatException e) {
					Log.d("rows/cols : ", "invalid number");
				}
			}
		});
		 
		alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		    dialog.cancel();
		  }
		});
		 
		alert.show();
	}

	public static void toggleToolbar() {
		Activity aActivity = EditorActivity.getActivity();
		View toolbarContainer = aActivity.findViewById(R.id.toolbarContainer);
		// Any state other than VISIBLE, including INVISIBLE, makes the container visible; a
		// visible container becomes GONE and stops taking layout space.
		if (toolbarContainer.getVisibility() != View.VISIBLE) {
			toolbarContainer.setVisibility(View.VISIBLE);
		}
		else {
			toolbarContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the popup shown last; the touch listener dismisses whatever popup this field holds
	 * when the outside touch arrives.
	 */
	private static PopupWindow featurePopup = null;
	
	private static View dialogView ;
	
	/**
	 * Popups are cached per fragmentTag in showedPopup. A later call with the same tag reshows the
	 * cached one, anchored to the activity's window. Every call then shows
	 * the fragment with that tag and adds the transaction to the back stack, so findFragmentByTag
	 * must find it.
	 */
	public static void showFeaturePopup(int popupId, final String fragmentTag, int width, int height) throws JSONException {
		
		if (showedPopup.has(fragmentTag)) {
			Log.d("EditorActivity", "featurePopup!=null");
			featurePopup = (PopupWindow) showedPopup.get(fragmentTag);
			featurePopup.showAtLocation(EditorActivity.getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 57);
		}
		else {
			// Tags containing "gallery" are inflated through LayoutInflater.from on the current
			// activity and all others through EditorActivity.mActivity's inflater; in both cases
			// the view is inflated without a parent.
			if (fragmentTag.contains("gallery")) {
				LayoutInflater factory = LayoutInflater.from(EditorActivity.getActivity());
				dialogView = factory.inflate(popupId, null);
			}
			else {
				dialogView = EditorActivity.mActivity.getLayoutInflater().inflate(popupId, null);
			}
			featurePopup = new PopupWindow(dialogView, width, height);

			// Outside touches are then delivered to the interceptor below as ACTION_OUTSIDE
			// events.
			featurePopup.setOutsideTouchable(true);

			featurePopup.setBackgroundDrawable(new BitmapDrawable());
			
			featurePopup.showAtLocation(EditorActivity.getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 57);
			
			featurePopup.setTouchInterceptor(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						 try {
							// The fragment's value is read as three comma-separated parts: width,
							// height and offset. For "200,150,7" the width is 200, the height 150
							// and the start 7.
							String[] imgSize = InsertGalleryFragment.getWidthHeightVal().split(",");
							int start = Integer.parseInt(imgSize[2]);
							// The image format may sit at the offset or one before it, and when
							// both hold "wid" the earlier one wins. With start 7 and "wid" found
							// at 6, start becomes 6.
							if (DocUtil.getFormatAt(start).has("wid") || DocUtil.getFormatAt(start-1).has("wid")) {
								if (DocUtil.getFormatAt(start-1).has("wid")) {
									start--;
								}
								JSONObject imgObj = DocUtil.getFormatAt(start);
								JSONObject imgStyles = imgObj;
								// Retains up to start and then deletes one marker character,
								// removing the old image from the document model.
								String dsOp = "[{'r':"+start+"} ,{'ds':'\u0013'}]";
								JSONArray clientMsg = new JSONArray(dsOp);
								
								Op.processMessage(clientMsg);
								
								// imgStyles is the same object as imgObj, so the new size goes
								// into the format read at start before the image is reinserted.
								imgStyles.put("wid", imgSize[0]);
								imgStyles.put("ht", imgSize[1]);
								
								// Reinserts the marker at the same offset, wrapped in start
								// attributes carrying the new width and height, followed by an end
								// that closes the type attribute.
								String str = "[{'r':"+start+"},{'as':{'start':"+imgStyles+"}},{'is':'\u0013'},{'as':{'end':['type']}}]";
								ExecCmd.exec("insimg", str);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						featurePopup.dismiss();
						
						return true;
					 }
					// Touches inside the popup are not consumed, so they reach its content.
					return false;
				}
			});
			
			
			
			// The popup is cached only after its first show, so the next call with this tag takes
			// the reshow branch.
			showedPopup.put(fragmentTag, featurePopup);
		}
		
		FragmentManager fmColor = EditorActivity.mActivity.getFragmentManager();
		FragmentTransaction ftColor = fmColor.beginTransaction();
		Fragment fragment = fmColor.findFragmentByTag(fragmentTag);
		ftColor.show(fragment);
		ftColor.addToBackStack(null);
		ftColor.commit();
	}

	public static void toggleKeyPad() {
		if (!EditorActivity.isKeyPadShown()) {
			showKeyPad(null);
		}
		else { 
			hideKeyPad();
		}
	}
	
	public static void showKeyPad(EditText ed) {
		InputMethodManager imm = (InputMethodManager) EditorActivity.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// A null argument falls back to the current EditText; SHOW_IMPLICIT asks for the keyboard
		// without forcing it.
		imm.showSoftInput(((ed==null) ? AndroidGlobalVariables.getCurrentEditText() : ed), InputMethodManager.SHOW_IMPLICIT);
		Drawable hide = EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_hidekeys);
		EditorActivity.getActivity().findViewById(R.id.btnKeyPad).setBackgroundDrawable(hide);
		// The flag is set and the icon swapped whether or not the keyboard actually appears, since
		// the result of showSoftInput is not checked.
		EditorActivity.keyPadShown = true;
	}

	public static void hideKeyPad() {
		InputMethodManager imm = (InputMethodManager) EditorActivity.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		
		// With no input service or no current EditText nothing happens, so the icon and
		// keyPadShown keep their old values.
		if (imm != null && AndroidGlobalVariables.getCurrentEditText() != null) {
			imm.hideSoftInputFromWindow(AndroidGlobalVariables.getCurrentEditText().getWindowToken(), 0);
			Drawable show = EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_showkeys);
			EditorActivity.getActivity().findViewById(R.id.btnKeyPad).setBackgroundDrawable(show);
			EditorActivity.keyPadShown = false;
		}
	}
	
	public static int getRelativeLeft(View myView) {
	    // Adds each view's left edge to its parent's until the parent is the root view. A view at
	    // left 10 inside a parent at left 20, whose own parent is the root, gives 30; null gives
	    // 0.
	    if (myView == null) {
	    	return 0;
	    }
	    else if (myView.getParent() == myView.getRootView()) {
	        return myView.getLeft();
	    }
	    else {
	        return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	    }
	}
	
	public static int getRelativeTop(View myView) {
	    // Walks the parent chain the same way as getRelativeLeft, but for top edges; the view must
	    // be non-null and must sit under its root view.
	    if (myView.getParent() == myView.getRootView()) {
	        return myView.getTop();
	    }
	    else {
	        return myView.getTop() + getRelativeTop((View) myView.getParent());
	    }
	}
	
	public static boolean isCollapsed() {
		// Returns true when the cursor start equals the cursor end, meaning no text is selected.
		return (AndroidGlobalVariables.getCursorEnd() == AndroidGlobalVariables.getCursorStart()) ? true : false;
	}
	
	public static int[] getAbsoluteCurPos(TextView et, int idx) {
		// The view must already be laid out, because getLayout returns null before then.
		Layout l = et.getLayout();
		int[] xy = new int[2];
		et.getLocationOnScreen(xy);
		// Adds the top of the line holding idx and the horizontal offset of idx to the view's
		// screen position; the += truncates the float x, so 100 plus 37.8 gives 137.
		xy[1] += l.getLineTop(l.getLineForOffset(idx));
		xy[0] += l.getPrimaryHorizontal(idx);
	
		return xy;
	}
	
	public static int[] getMeasuredWidthAndHeight(View v) {
		
		// A null view yields {0, 0}.
		if (v == null) {
			return new int[2];
		}
		else {
			// UNSPECIFIED specs let the view report its own desired size with no limit from a
			// parent; this call also overwrites the view's stored measured size.
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
			return new int[] {v.getMeasuredWidth() , v.getMeasuredHeight()};
		}
	}
	
	public static int getToolbarBottom() {
		
		View fmtTB = EditorActivity.getActivity().findViewById(R.id.formatToolbarContainer);

		// A missing toolbar yields 0; otherwise the bottom is the toolbar's top relative to the
		// root plus its current height.
		int top = (fmtTB == null) ? 0 : getRelativeTop(fmtTB);
		return top + ((fmtTB == null) ? 0 : fmtTB.getHeight());
	}

	public static int webunitsToDP(float in, int unit) {
		Rect rect = new Rect();
		EditorActivity.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		DisplayMetrics dm = EditorActivity.getActivity().getResources().getDisplayMetrics();
		
		// rect.width() is an int but xdpi is a float, so the division keeps its fraction. For
		// example, in 90 with visible width 1080 and xdpi 480 gives 90/9*2.25 = 22.5; with a dip
		// unit and density 3, applyDimension returns 67.5, which is cast to 67.
		float float_ml = (in/9 * (rect.width()/dm.xdpi));
		return (int)TypedValue.applyDimension(unit, float_ml, EditorActivity.getActivity().getResources().getDisplayMetrics());
	}
}
