/*
 * Turns lists of JSON records and shared static state into row views for several lists and grids,
 * choosing the row layout by the type string given at construction. getView branches on that
 * string to build slide thumbnails, picked images, slide-layout previews, slide-show titles, font
 * and size rows, and theme tiles, reusing recycled views through ViewHolder where a branch
 * supports it. Most branches read the item from dataList, but some read static lists on other
 * classes by position, so those lists must match the adapter's count. Layout previews use
 * getIntValue to scale shapes and myDrawable to draw path outlines.
 */
package com.zoho.show.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.show.AndroidUtil;
import com.zoho.show.DesignUtil;
import com.zoho.show.R;
import com.zoho.show.ShowCreateNewActivity;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.SlideShowInterface;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.listeners.ShowSpinner;
import com.zoho.show.util.FormatUtil;
import com.zoho.show.util.ShowDocumentUtil;
import com.zoho.show.util.SlideLayoutsUtil;
import com.zoho.show.util.SlideShowUtil;
import com.zoho.show.util.SlideThumbnailUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowArrayAdapter extends ArrayAdapter{
	
	/**
	 * Holds the same list object given to super in the list-taking constructors, so changes made
	 * through it also change what ArrayAdapter counts; it stays null with the first constructor.
	 */
	private ArrayList dataList;
	/**
	 * The first two constructors require a ShowMainActivity and throw ClassCastException
	 * otherwise, while the typed ones accept any Activity.
	 */
	private Activity showActivity ;
	/**
	 * Selects the getView branch; with the two untyped constructors it stays empty and rows fall
	 * through to ArrayAdapter's own views.
	 */
	private String adapterType = "";
	/**
	 * Only the five-argument constructor sets this, so it is 0 otherwise; the "layouts" branch
	 * compares it with SlideLayoutsUtil.NEW_SLIDE and CHANGE_SLIDE.
	 */
	private int layoutType;
	
	public ShowArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		showActivity = (ShowMainActivity)context;
	}
	
	public ShowArrayAdapter(Context context, int textViewResourceId,List objects) {
		super(context, textViewResourceId, objects);
		showActivity = (ShowMainActivity)context;
		dataList = (ArrayList) objects;
	}

	public ShowArrayAdapter(Context context, int textViewResourceId,
			List objects, String type,int LayoutType) {
		super(context, textViewResourceId, objects);
		showActivity = (Activity) context;
		dataList = (ArrayList) objects;
		adapterType = type;
		layoutType = LayoutType;
	}
	
	public ShowArrayAdapter(Context context, int textViewResourceId,
			List objects, String type) {
		super(context, textViewResourceId, objects);
		showActivity = (Activity) context;
		dataList = (ArrayList) objects;
		adapterType = type;
	}
	
	/**
	 * Refills the shared list in place, so ArrayAdapter's count follows the new contents; it needs
	 * a list-taking constructor, and the caller still has to call notifyDataSetChanged for the
	 * view to refresh.
	 */
	public void clearAndUpdateData(ArrayList list){
	    dataList.clear();
	    for(int i=0; i<list.size(); i++)
	    {
	      dataList.add(list.get(i));
	    }
	  }

	  /**
	   * Only the reference read by getView changes; ArrayAdapter's own count and items still come
	   * from the list passed to the constructor.
	   */
	  public void updateData(ArrayList list){
	    dataList = list;
	  }
	  
	  /**
	   * Removes by index from the shared list, so the adapter's count drops by one; an index
	   * outside the list throws IndexOutOfBoundsException.
	   */
	  public void removeNo(int no){
	    dataList.remove(no);
	  }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each branch below sets v, and most catch and print JSON errors, so a malformed item
		// yields a partly filled row rather than a crash.
		View v = null;
		if (adapterType.equals("slideThumbnail")) {
			if (SlideThumbnailUtil.slideMenu != null) {
				// Any open slide menu is closed each time a thumbnail row is bound.
				SlideThumbnailUtil.slideMenu.dismiss();
			}
			if (convertView == null) {
				LayoutInflater inflater = showActivity.getLayoutInflater();
				convertView = inflater.inflate(
						R.layout.slidethumbnail, null);
				// The holder caches the image view so recycled rows skip the tag lookup; only the
				// image view is cached, the number label is looked up on every call.
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewWithTag("thumbNail");
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			TextView slideNoView = (TextView) convertView
					.findViewWithTag("slideNo");
			int slideNo = position + 1;
			slideNoView.setText(slideNo + "");
			boolean hasAnim = false;
			boolean hasTrans = false;
			// Stays "-1" when the item lacks any key read before slideId, which keeps such a row
			// from matching the current or newly added slide id below.
			String slideId = "-1";
			try {
				JSONObject thumbData = (JSONObject) dataList.get(position);
				hasAnim = thumbData.getBoolean("animation");
				hasTrans = thumbData.getBoolean("transition");
				thumbData.getBoolean("hasNotes");
				slideId = thumbData.getString("slideId");
				String slideKey = thumbData.getString("slideKey");
				// The URL is built from the static server, document id and auth token on
				// ShowMainActivity, so these must be set before thumbnails are shown.
				if (slideKey != null) {
					String url = ShowMainActivity.docsServer
							+ "show/tabletimage.do?rid="
							+ ShowMainActivity.docId + "&sd_id=" + slideKey;
					url = url + "&authtoken=" + ShowMainActivity.showAuthToken;
					url = url + "&a_t="
							+ "SLIDE_IMAGE_VIEW_INTERNAL"
							+ "&type=" + "THUMB1";
					PointF dim = SlideThumbnailUtil.getThumbnailSize();
					android.view.ViewGroup.LayoutParams lp = viewHolder.imageView
							.getLayoutParams();
					lp.height = (int) dim.y;
					// Clears the recycled image first so the previous slide's picture is not shown
					// while the new one loads asynchronously.
					viewHolder.imageView.setImageDrawable(null);
					ImageLoader.getInstance().displayImage(url,
							viewHolder.imageView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageView view1 = (ImageView) convertView
					.findViewWithTag("animation");
			ImageView view2 = (ImageView) convertView
					.findViewWithTag("transition");

			// When no slide has been chosen yet, binding the first row makes slide 0 the current
			// slide.
			if (ShowDocumentUtil.currentSlideId.length() == 0 && position == 0) {
				ShowDocumentUtil.currentSlideId = slideId;
				ShowDocumentUtil.currentSlideNo = position;
			}
			// Cleared first because a recycled row may still carry the selected state of the slide
			// it showed before.
			convertView.setSelected(false);
			if (ShowDocumentUtil.currentSlideNo == position) {
				convertView.setSelected(true);
			}
			// Plays the zoom-in only on the row of the slide just added or removed, then resets
			// the shared flags so it does not replay when the row is bound again.
			if (SlideThumbnailUtil.addedOrRemovedSlideId.equals(slideId)) {
				Animation zoomIn = AnimationUtils.loadAnimation(
						showActivity.getBaseContext(), R.anim.thumbzoomin);
				zoomIn.setDuration(500);
				convertView.startAnimation(zoomIn);
				SlideThumbnailUtil.slideAdded = false;
				SlideThumbnailUtil.addedOrRemovedSlideId = "";
			}
			v = convertView;
		} else if (adapterType.equals("widetheme")) {
			// These two lowercase types require the activity to be a ShowCreateNewActivity, which
			// builds the whole row; convertView is not reused.
			ShowCreateNewActivity createActivity = (ShowCreateNewActivity) showActivity;
			v = createActivity.getThumbView(position, adapterType);
		} else if (adapterType.equals("normaltheme")) {
			ShowCreateNewActivity createActivity = (ShowCreateNewActivity) showActivity;
			v = createActivity.getThumbView(position, adapterType);
		} else if (adapterType.equals("ZohoImages")) {
			if (convertView == null) {
				LayoutInflater inflater = showActivity.getLayoutInflater();
				convertView = inflater.inflate(
						R.layout.imageholder, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewWithTag("select_image");
				convertView.setTag(viewHolder);
			}
			// The picked image's RESOURCE_ID is kept in dataStr; the loader is still called even
			// when parsing failed.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			String thumbUrl = "";
			try {
				JSONObject imgObj = (JSONObject) dataList.get(position);
				thumbUrl = imgObj.getString("THUMBNAIL_IMAGE_URL");
				String imageId = imgObj.getString("RESOURCE_ID");
				viewHolder.dataStr = imageId;

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ImageLoader.getInstance().displayImage(thumbUrl,
					viewHolder.imageView);
			v = convertView;
		} else if (adapterType.equals("GoogleImages")
				|| adapterType.equals("PicasaImages")
				|| adapterType.equals("FlickrImages")) {
			if (convertView == null) {
				LayoutInflater inflater = showActivity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.imageholder, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewWithTag("select_image");
				convertView.setTag(viewHolder);
			}
			
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			String thumbUrl = "";
			try {
				// All three sources read the item the same way; an item without
				// THUMBNAIL_IMAGE_URL falls back to MEDIUM_IMAGE_URL, and IMAGE_URL is kept in
				// dataStr.
				JSONObject imgObj = new JSONObject();
				if(adapterType.equals("GoogleImages")){
					imgObj = (JSONObject) dataList.get(position);
				}
				if(adapterType.equals("PicasaImages")){
					imgObj = (JSONObject) dataList.get(position);
				}
				if(adapterType.equals("FlickrImages")){
					imgObj = (JSONObject) dataList.get(position);
				}
				 if (imgObj.has("THUMBNAIL_IMAGE_URL")) {
					 thumbUrl = imgObj.getString("THUMBNAIL_IMAGE_URL");
	              }else {
	            	  thumbUrl = imgObj.getString("MEDIUM_IMAGE_URL");
	              }
				String imageUrl = imgObj.getString("IMAGE_URL");
				viewHolder.dataStr = imageUrl;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ImageLoader.getInstance().displayImage(thumbUrl,
					viewHolder.imageView);

			v = convertView;
		} else if (adapterType.equalsIgnoreCase("layouts")) {
			// Built fresh on every call, ignoring convertView, and sized to the fixed
			// SlideLayoutsUtil preview dimensions.
			RelativeLayout outerlayout = new RelativeLayout(showActivity);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					SlideLayoutsUtil.layoutWidth,
					SlideLayoutsUtil.layoutHeight);
			outerlayout.setLayoutParams(params);
			if (layoutType == SlideLayoutsUtil.NEW_SLIDE) {
				// This colour survives only if parsing fails before the background is set again
				// after the shape loop, since both branches there replace it.
				outerlayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			} else {
				outerlayout.setBackgroundColor(Color.WHITE);
			}
			// Reads the static layoutsList by position, not dataList.
			JSONObject layout1 = ZohoShowInterface.layoutsList
					.get(position);
			try {
				JSONObject layoutData = layout1.getJSONObject("slide")
						.getJSONObject("data");
				String layoutId = layoutData.getString("id");
				JSONArray shapesArr = layout1.getJSONArray("mergedShapesArr");
				int slideSetupWidth = ZohoShowInterface.slideSetup
						.getJSONObject("size").getInt("width");
				int slideSetupHeight = ZohoShowInterface.slideSetup
						.getJSONObject("size").getInt("height");
				// The layout id is stored as the tag so other code can tell which layout a tapped
				// preview is.
				outerlayout.setTag(layoutId);
				for (int i = 0; i < shapesArr.length(); i++) {
					JSONObject shape = shapesArr.getJSONObject(i);
					String placeHolderType = "";
					// A shape without the nested placeholder keys keeps an empty type, so it is
					// drawn only if it has a path or is an oval.
					try {
						placeHolderType = shape.getJSONObject("nvOProps")
								.getJSONObject("nvProps")
								.getJSONObject("placeHolder").getString("type");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// shape bounds scaled from slide setup size to the layout preview size
					int width = 0;
					int height = 0;
					int left = 0;
					int top = 0;
					// The cast to float avoids integer division; for example, a width of 480 on a
					// 960-wide slide with a 200-pixel preview gives 480/960*200 = 100. A shape
					// without transform keeps size 0 at the top-left corner.
					try {
						JSONObject props = shape.getJSONObject("props");
						if (props.has("transform")) {
							JSONObject transform = props
									.getJSONObject("transform");
							JSONObject dim = transform.getJSONObject("dim");
							JSONObject pos = transform.getJSONObject("pos");
							height = getIntValue(dim, "height");
							height = (int) ((float) height / slideSetupHeight * SlideLayoutsUtil.layoutHeight);
							width = getIntValue(dim, "width");
							width = (int) ((float) width / slideSetupWidth * SlideLayoutsUtil.layoutWidth);
							left = getIntValue(pos, "left");
							left = (int) ((float) left / slideSetupWidth * SlideLayoutsUtil.layoutWidth);
							top = getIntValue(pos, "top");
							top = (int) ((float) top / slideSetupHeight * SlideLayoutsUtil.layoutHeight);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Checked in order: a path outline wins over an oval, and an oval over a
					// placeholder box; shapes matching none of them are skipped.
					if(shape.has("path")){
						ImageView imageView = new ImageView(AndroidUtil.sActivity);
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width,
								height);
						param.setMargins(left, top, 0, 0);
						imageView.setLayoutParams(param);
						JSONObject p = shape.getJSONObject("path");
						myDrawable myDrawObj = new myDrawable(p);
						imageView.setBackgroundDrawable(myDrawObj);
						outerlayout.addView(imageView);
					}else if(shape.has("geomType") && shape.getString("geomType").equals("OVAL")){

						GradientDrawable graddrawable = new GradientDrawable();
						graddrawable.setColor(Color.parseColor("#e7e7e7"));// inner color
						graddrawable.setShape(GradientDrawable.OVAL);
						graddrawable.setStroke(3, Color.parseColor("#b0b0b0"));
						graddrawable.setSize(width, height);
						ImageView imageView = new ImageView(AndroidUtil.sActivity);
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width,
								height);
						param.setMargins(left, top, 0, 0);
						imageView.setLayoutParams(param);
						imageView.setImageDrawable(graddrawable);
						outerlayout.addView(imageView);
					} else if (placeHolderType.length() > 1) {
						LinearLayout childlayout = new LinearLayout(
								showActivity);
						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
						params2.setMargins(left, top, 0, 0);
						childlayout.setLayoutParams(params2);
						childlayout
								.setBackgroundResource(R.drawable.slide_inner_border);
						outerlayout.addView(childlayout);
					}
				}

				// With CHANGE_SLIDE the layout of the current slide gets the highlighted
				// background.
				if (layoutType == SlideLayoutsUtil.CHANGE_SLIDE
						&& layoutId
								.equals(ShowDocumentUtil.currentSlideLayoutId)) {
					outerlayout
							.setBackgroundResource(R.drawable.changelayout_selector);
				} else {
					outerlayout
							.setBackgroundResource(R.drawable.slide_outer_border);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			v = outerlayout;
		} else if (adapterType.equalsIgnoreCase("slideshowNoList")) {
			// Inflated fresh for each call, so the selected marker only needs to be shown, never
			// hidden.
			LayoutInflater inflater = showActivity.getLayoutInflater();
			convertView = (RelativeLayout) inflater.inflate(
					R.layout.slideshow_titleview, null);
			try {
				int slideNo = position + 1;
				JSONObject slideObj = SlideShowInterface.slideTitleArr
						.get(position);
				String slideText = slideObj.getString("text");
				// An untitled slide gets the slidenotitle string formatted with "N." and "N"; a
				// titled one becomes "N. title", for example "3. Agenda".
				if (slideText.trim().length() == 0) {
					Resources res = showActivity.getResources();
					slideText = String.format(res
							.getString(R.string.slidenotitle), slideNo + "" + ".", slideNo + "");
				} else {
					slideText = slideNo + ". " + slideText;
				}
				TextView slideTxtView = (TextView) convertView
						.findViewWithTag("slideNo");
				slideTxtView.setText(slideText);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (position == SlideShowInterface.currentSlideNo) {
				ImageView selected = (ImageView) convertView
						.findViewWithTag("selected");
				selected.setVisibility(View.VISIBLE);
			}
			// The position stored here is read back by the click listener to pick the slide.
			convertView.setTag(position);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int slideNo = (Integer) v.getTag();
					SlideShowUtil.selectSlideNo(slideNo);
				}
			});
			v = convertView;
		} else if (adapterType.equalsIgnoreCase("fontfamily")) {

			TextView view1 = new TextView(showActivity);
			v = view1;
			// The row height is 50 density-independent pixels converted by the stored density.
			int height = (int) (50 * ShowMainActivity.deviceDencity);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			view1.setLayoutParams(params);
			String fontName = ZohoShowInterface.fontList.get(position);
			// While the spinner is not being updated, the closed spinner shows the font of the
			// current text props instead of the font at this position.
			if (ZohoShowInterface.textProps.has("fontName")
					&& !ShowSpinner.triggerSpinnerUpdate) {
				try {
					fontName = ZohoShowInterface.textProps.getString("fontName");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fontName.length() == 0) {
				fontName = showActivity.getString(R.string.select);
			}
			view1.setText(fontName);
			view1.setGravity(Gravity.CENTER_VERTICAL);
			view1.setTag(position);
			view1.setPadding(10, 0, 0, 0);
			Typeface tf = null;
			try {
				// Fonts listed in fontMap load from the app's fonts assets; any other name is
				// asked of the system by family name.
				String ttfPath = AndroidUtil.fontMap.get(fontName);
				if (ttfPath != null) {
					tf = Typeface.createFromAsset(showActivity.getAssets(),
							"fonts/" + ttfPath);
				} else {
					tf = Typeface.create(fontName, Typeface.NORMAL);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("Font not available", fontName);
			}
			if (tf != null) {
				view1.setTypeface(tf);
			}
		} else if (adapterType.equalsIgnoreCase("fontSize")) {

			TextView view1 = new TextView(showActivity);
			v = view1;
			int height = (int) (50 * ShowMainActivity.deviceDencity);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			view1.setLayoutParams(params);
			int fontSize = FormatUtil.fontSizeList.get(position);
			// isNull is true both for a missing key and a null value, so either keeps the size
			// from fontSizeList.
			if (!ZohoShowInterface.textProps.isNull("fontSize")
					&& !ShowSpinner.triggerSpinnerUpdate) {
				try {
					fontSize = ZohoShowInterface.textProps.getInt("fontSize");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String fontSizeStr = fontSize + "";
			// -1 is shown as the "select" string instead of a number.
			if (fontSize == -1) {
				fontSizeStr = showActivity.getString(R.string.select);
			}
			view1.setText(fontSizeStr);
			view1.setGravity(Gravity.CENTER_VERTICAL);
			view1.setTag(position);
			view1.setPadding(10, 0, 0, 0);
			view1.setTextColor(Color.BLACK);
		} else if (adapterType.equals("WideTheme")
				|| adapterType.equals("NormalTheme")) {
			// Wide tiles are 100 by 60 density-independent pixels and normal ones 100 by 75; the
			// theme id comes from the matching static list.
			int imgWidth = (int) (100 * ShowMainActivity.deviceDencity);
			int imgHeight = (int) (60 * ShowMainActivity.deviceDencity);
			String themeId = AppConstants.wideThemeIdList.get(position);
			if (adapterType.equals("NormalTheme")) {
				imgWidth = (int) (100 * ShowMainActivity.deviceDencity);
				imgHeight = (int) (75 * ShowMainActivity.deviceDencity);
				themeId = AppConstants.normalThemeIdList.get(position);
			}
			if (convertView == null) {
				ImageView imageView = new ImageView(showActivity);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						imgWidth, imgHeight);
				imageView.setLayoutParams(params);
				int padding = (int) (5 * ShowMainActivity.deviceDencity);
				imageView.setPadding(padding, padding, padding, padding);
				imageView.setBackgroundResource(R.drawable.grid_selector);
				convertView = imageView;
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.imageView = imageView;
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			String themeName = "";
			try {
				JSONObject themeObj = (JSONObject) AppConstants.themes
						.get(themeId);
				JSONObject tempJSONObj = themeObj.getJSONObject(
						"themeInfo").getJSONObject(
						"theme");
				themeName = tempJSONObj.getString("name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The icon is looked up by name, for example a theme named "Ocean" gives theme_ocean,
			// or theme_ocean_normal for normal themes; if no such drawable exists, the id is 0 and
			// the image is left unchanged.
			String iconName = "theme_" + themeName.toLowerCase();
			if (adapterType.equals("NormalTheme")) {
				iconName = "theme_" + themeName.toLowerCase() + "_normal";
			}
			Resources showRess = showActivity.getResources();
			int res = showRess.getIdentifier(iconName, "drawable",
					showActivity.getPackageName());
			if (res != 0) {
				viewHolder.imageView.setImageResource(res);
			}
			// Stores the position as text so the click listener can parse it back and pass it to
			// DesignUtil.changeTheme.
			viewHolder.dataStr = position + "";
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder viewHolder = (ViewHolder) v.getTag();
					int themePos = Integer.parseInt(viewHolder.dataStr);
					DesignUtil.changeTheme(adapterType, themePos);
				}
			});
			v = convertView;
		} else {

			// Any other type, or none, gets ArrayAdapter's own row.
			v = super.getView(position, convertView, parent);
		}

		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Only font-family lists get a custom drop-down row: 40 density-independent pixels, white
		// text, always the font at this position, with no override from the current text props.
		View v = null;
		if (adapterType.equalsIgnoreCase("fontfamily")) {
			TextView view1 = new TextView(showActivity);
			v = view1;
			int height = (int) (40 * ShowMainActivity.deviceDencity);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			view1.setLayoutParams(params);
			String fontName = ZohoShowInterface.fontList.get(position);
			view1.setText(fontName);
			view1.setTag(position);
			view1.setGravity(Gravity.CENTER_VERTICAL);
			view1.setPadding(10, 0, 0, 0);
			view1.setTextColor(Color.WHITE);
			Typeface tf = null;
			try {
				String ttfPath = AndroidUtil.fontMap.get(fontName);
				if (ttfPath != null) {
					tf = Typeface.createFromAsset(showActivity.getAssets(),
							"fonts/" + ttfPath);
				} else {
					tf = Typeface.create(fontName, Typeface.NORMAL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tf != null) {
				view1.setTypeface(tf);
			}
		} else {
			v = super.getDropDownView(position, convertView, parent);
		}

		return v;
	}

	/**
	 * Caches a row's image view plus a per-type value: the resource id for picked images, the full
	 * image URL for web images, or the position for themes.
	 */
	public class ViewHolder {
		public String dataStr;
		public ImageView imageView;
	}

	/**
	 * Returns 0 when the key is missing or holds anything but an Integer or Double; doubles are
	 * truncated toward zero, so 12.9 becomes 12.
	 */
	private int getIntValue(JSONObject jsonObj, String name) {
		int val = 0;
		try {
			Object obj = jsonObj.get(name);
			if (obj.getClass().equals(Integer.class)) {
				val = (Integer) obj;
			} else if (obj.getClass().equals(Double.class)) {
				val = ((Double) obj).intValue();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Draws the outlines in a shape's path JSON, whose "path" array holds strings of
	 * space-separated tokens; coordinates are drawn as given, without scaling to the view's
	 * bounds.
	 */
	public class myDrawable extends Drawable {
		private JSONObject pathObj;

		public myDrawable(JSONObject pObj) {
			pathObj = pObj;
		}

		@Override
		public void draw(Canvas canvas) {
			try {
				JSONArray pathObj1 = pathObj.getJSONArray("path");
				
				for (int i = 0; i < pathObj1.length(); i++) {
					// For example, "M 0 0 L 10 0 L 10 10 z" starts a path at 0,0, adds two lines
					// and fills the closed triangle.
					String pathValStr = pathObj1.get(i).toString();
					
					String pathVal[] = pathValStr.split(" ");
					Path path = null;
					int j = 0;
					while (j < pathVal.length) {
						String pathType = pathVal[j++];
						double val1, val2, val3, val4, val5, val6;
						// "M" starts a new Path, so a line or curve before any "M" throws
						// NullPointerException and the outer catch stops drawing the remaining
						// paths.
						if (pathType.equals("M")) {
							path = new Path();
							val1 = Double.parseDouble(pathVal[j++]);
							val2 = Double.parseDouble(pathVal[j++]);
							path.moveTo((float) val1, (float) val2);
						} else if (pathType.equals("L")) {
							val1 = Double.parseDouble(pathVal[j++]);
							val2 = Double.parseDouble(pathVal[j++]);
							path.lineTo((float) val1, (float) val2);
						} else if (pathType.equals("C")
								|| pathType.equals("A")) {
							val1 = Double.parseDouble(pathVal[j]);
							val2 = Double.parseDouble(pathVal[j + 1]);
							val3 = Double.parseDouble(pathVal[j + 2]);
							val4 = Double.parseDouble(pathVal[j + 3]);
							val5 = Double.parseDouble(pathVal[j + 4]);
							val6 = Double.parseDouble(pathVal[j + 5]);
							// arcs are not drawn; their values are skipped token by token
							if (pathType.equals("C")) {
								path.cubicTo((float) val1, (float) val2,
										(float) val3, (float) val4,
										(float) val5, (float) val6);
								j += 6;
							}
						}
						// A path is drawn only when "z" is reached, shifted 2 pixels right and
						// down; segments after the last "z" are never drawn. The later setColor
						// replaces the ARGB value, so the fill and stroke are light grey.
						if (pathType.equals("z")) {
							path.close();
							path.offset(2, 2);
							final Paint paint = new Paint();
							paint.setARGB(255, 255, 0, 0);
							paint.setStrokeWidth(2.0f);
							paint.setStyle(Paint.Style.FILL_AND_STROKE);
							paint.setColor(Color.parseColor("#e7e7e7"));
							float paddingval = 1.0f * ShowMainActivity.deviceDencity;
							float underlineHeight = 3.0f * ShowMainActivity.deviceDencity;
							canvas.drawPath(path, paint);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getOpacity() {
			// Reports itself as translucent, and alpha and colour filters have no effect on it.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {

		}
	}
}
