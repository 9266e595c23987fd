/*
 * Builds and drives a single insert dialog for a slide editor whose slides live in a WebView, with
 * sections for images, shapes, a text box and the slide footer. All state is static: the first
 * setPopup call inflates the layout and wires its listeners, later calls only switch the visible
 * section and move the dialog, and removeListeners with destroyParams clears everything so the
 * next setPopup builds it again. Footer controls are loaded from the shared footerObj by
 * updateData, and user changes are sent as JSON to page JavaScript by updateFooter. Shape tiles
 * are drawn by myDrawable from path JSON, and a tap on a tile inserts that shape through
 * JavaScript. Camera helpers create the capture file and upload it, rotating it first if needed.
 */
package com.zoho.show.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zoho.show.AndroidUtil;
import com.zoho.show.ImageAdapter;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.listeners.DialogListener;
import com.zoho.show.listeners.ShowSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertPopupUtil {
	/**
	 * The one shared dialog; null until the first setPopup and again after destroyParams.
	 */
	public static Dialog insertWindow=null;
	/**
	 * lastInsertView is the section, found by tag, that is currently VISIBLE; setPopup hides it
	 * before showing the requested one.
	 */
	public static View insertView, lastInsertView;
	private static CheckBox footerdate_switch,footerdatecheckbox;
	private static CheckBox footertext_switch,footer_sn_switch;
	private static EditText footerTextET;
	public static ArrayList<String> footerDateList = new ArrayList<String>();
	private static ArrayAdapter footerDateAdap=null;private static Spinner footerDateSpinner;
	private static View imageContainerView=null;private static TextView footerDateText;
	/**
	 * Day/month/year text for the fixed footer date, sent as dateString with every footer update;
	 * a non-blank stored value from footerObj replaces it.
	 */
	private static String fixedDateString="";
	/**
	 * Dialog size before scaling by deviceDencity; updateDialogParams also takes these unscaled
	 * values.
	 */
	private static int dialogWidth=300,dialogHeight=350;
	private static String lastUpdatedSlideId="";
	/**
	 * Guards one-time setup: false sends setPopup down the build path and makes removeListeners do
	 * nothing.
	 */
	private static boolean initPopup=false;
	/**
	 * Set by getOutputMediaFile and read later by insertCameraImage, so the file must be created
	 * before the upload runs.
	 */
	public static Uri cameraImageUri;
	private static ProgressBar insertProgress;
	private static View insertProgressView;
	private static String imageDirName="AndroidUpload";
	/**
	 * Last non-zero window y, restored when updateDialogPos is called with -1.
	 */
	private static int oldDialogPos = 1;
	/**
	 * Shape names that are never given the grey "NORMAL" fill branch in myDrawable.draw.
	 */
	private static List<String> doNotFillShapes = Arrays.asList("ARC", "DOUBLE_BRACKET", "DOUBLE_BRACE", "LEFT_BRACKET", "RIGHT_BRACKET", "LEFT_BRACE", "RIGHT_BRACE", "CLOUD");
	/**
	 * Paired by index with gridList: group j's tiles go into grid j, so both lists must keep the
	 * same length and order.
	 */
	private static List<String> shapeTypesList = Arrays.asList("lines", "basic_shapes", "block_arrows", "flow_charts", "equation_shapes", "stars", "callouts", "action_buttons");
	private static List<Integer> gridList = Arrays.asList(R.id.lines_grid, R.id.basic_shapes_grid, R.id.block_arrows_grid, R.id.flow_charts_grid, R.id.equation_shapes_grid, R.id.stars_grid, R.id.callouts_grid, R.id.action_buttons_grid);
	
	
	/**
	 * Shows the insert dialog, building it on the first call. tab4View is the tag of the section
	 * to show (null means "insert_list"); it is only used on calls after the first. imagesUtil
	 * fills the image section and refreshes its data each time the dialog is shown.
	 */
	public static void setPopup(final ShowMainActivity showActivity, String tab4View,final ImagesUtil imagesUtil){
		ZohoShowInterface.imageOperation = "insert";
		showActivity.findViewById(R.id.add);
		// The first call inflates and wires everything and shows the dialog at its default spot.
		// Later calls only switch the visible tab, reposition the dialog and re-show it; the
		// on-show refresh listener is installed on both paths.
		if(!initPopup){
			// Convert the size to pixels, e.g. 300 x 350 at a density of 2 gives 600 x 700.
			int dWidth=(int)(dialogWidth * ShowMainActivity.deviceDencity);
			int dHeight=(int)(dialogHeight * ShowMainActivity.deviceDencity);
			imageContainerView=showActivity.getLayoutInflater().inflate(R.layout.insertwindow,null);
			ImageButton footerTextButton;
			insertView=imageContainerView;
			// The image section has to be wired before the progress views below are looked up in
			// the same inflated layout.
			imagesUtil.setUpImages(imageContainerView, false);
			insertProgress = (ProgressBar) imageContainerView.findViewById(R.id.imageprogress);
			insertProgressView = imageContainerView.findViewById(R.id.imageprogressview);

			// Adding Shapes
			addShapes(showActivity);
			//Adding Date List
			footerDateSpinner=(Spinner)imageContainerView.findViewById(R.id.footerdatespinner);
			// The adapter wraps the static footerDateList itself, so updateFooterData refreshes
			// the spinner by clearing and refilling that list and then notifying.
			footerDateAdap = new ArrayAdapter(showActivity,R.layout.spinner_text, footerDateList);
			footerDateAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			footerDateSpinner.setAdapter(footerDateAdap);
			ShowSpinner showSpinner = new ShowSpinner();
			footerDateSpinner.setOnTouchListener(showSpinner.new TouchListener());
			footerDateSpinner.setOnItemSelectedListener(showSpinner.new Selector("footerdate"));

			//To enable or disable slide number in the footer
			footer_sn_switch = (CheckBox)imageContainerView.findViewById(R.id.footer_sn_switch);
			footer_sn_switch.setOnCheckedChangeListener(new SwitchListener("slidenumber"));
			footer_sn_switch.setOnTouchListener(showSpinner.new TouchListener());
			//To enable or disable footer text in the footer
			footertext_switch = (CheckBox)imageContainerView.findViewById(R.id.footertext_switch);
			footertext_switch.setOnCheckedChangeListener(new SwitchListener("footertext"));
			footertext_switch.setOnTouchListener(showSpinner.new TouchListener());
			footerTextET = (EditText)imageContainerView.findViewById(R.id.footer_text);
			//To enable or disable date & time in the footer 
			footerdate_switch = (CheckBox)imageContainerView.findViewById(R.id.footerdateswitch);
			footerdate_switch.setOnCheckedChangeListener(new SwitchListener("footerdate"));
			footerdate_switch.setOnTouchListener(showSpinner.new TouchListener());
			//To enable or disable update date & time
			footerdatecheckbox = (CheckBox)imageContainerView.findViewById(R.id.footerdatecheckbox);
			footerdatecheckbox.setOnCheckedChangeListener(new SwitchListener("dateType"));
			footerdatecheckbox.setOnTouchListener(showSpinner.new TouchListener());
			footerTextButton = (ImageButton)imageContainerView.findViewById(R.id.footerTextButton);
			// Hides the keyboard and sends the typed text as a "footerText" update, with nothing
			// to remove.
			footerTextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) showActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(footerTextET.getWindowToken(), 0);
					JSONArray addedValues = new JSONArray();
					addedValues.put("footerText");
					JSONArray removeArr = new JSONArray();
					footerTextET.clearFocus();
					updateFooter("footerText", footerTextET.getText().toString(), "", "", addedValues, removeArr);
				}
			});
			//dismissing the popup
			insertWindow = new Dialog(showActivity, R.style.ShowDialogBackgroundStyle){
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					boolean eventaction=true;
					if(event.getAction()==MotionEvent.ACTION_UP){
						insertWindow.dismiss();
					}else
						eventaction=false;
					return eventaction;
				}
			};
			Calendar c = Calendar.getInstance();
			footerDateText=(TextView)imageContainerView.findViewWithTag("footerDateText");
			// Calendar months start at 0, so 1 is added to show the usual month number.
			fixedDateString=c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR);
			footerDateText.setText(fixedDateString);

			//clicklisteners for footers
			TextView setDateView = (TextView)imageContainerView.findViewWithTag("setDate");
			setDateView.setOnClickListener(new InsertClickListener("setDate"));
			TextView insertTextView = (TextView)imageContainerView.findViewWithTag("insertText");
			insertTextView.setOnClickListener(new InsertClickListener("insertText"));
			LinearLayout setDateLayout = (LinearLayout)imageContainerView.findViewWithTag("setDateLayout");
			setDateLayout.setOnClickListener(new InsertClickListener("setDate"));
			ImageButton setDateArrow = (ImageButton) imageContainerView.findViewWithTag("setDateArrow");
			setDateArrow.setOnClickListener(new InsertClickListener("setDate"));
			Window insertDialogWindow = insertWindow.getWindow();
			// Outside touches are reported to the dialog and the activity behind it is not dimmed.
			insertDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			insertDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = insertDialogWindow.getAttributes();
			// Anchored to the top-right, just below the action bar.
			params.gravity= Gravity.TOP | Gravity.RIGHT;
			int windowHeight = showActivity.getSupportActionBar().getHeight();
			params.y = windowHeight;
			params.x = -400;
			insertDialogWindow.setAttributes(params);
			insertDialogWindow.setContentView(imageContainerView);
			// Tapping outside also cancels, on top of the ACTION_UP handling above.
			insertWindow.setCanceledOnTouchOutside(true);
			insertDialogWindow.setLayout(dWidth, dHeight);
			insertDialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			// Set before the dismiss listener so later calls skip this whole block.
			initPopup = true;
			insertWindow.setOnDismissListener(new DialogListener.DialogDismissListener("INSERT_DIALOG"));
		} else {
			// Before any section has been switched, the default "insert_list" is taken as the
			// visible one.
			if(InsertPopupUtil.lastInsertView==null){
				InsertPopupUtil.lastInsertView = imageContainerView.findViewWithTag("insert_list");
			}
			InsertPopupUtil.lastInsertView.setVisibility(View.GONE);
			// An unknown tag would give a null view here, so tab4View must name a section tag in
			// the layout.
			String s = tab4View == null ? "insert_list" : tab4View;
			InsertPopupUtil.lastInsertView = imageContainerView.findViewWithTag(s);
			InsertPopupUtil.lastInsertView.setVisibility(View.VISIBLE);
			Window insertDialogWindow = insertWindow.getWindow();
			WindowManager.LayoutParams params = insertDialogWindow.getAttributes();
			View imagesource_back = imageContainerView.findViewById(R.id.imagesource_back);
			TextView imgSrcTxt = (TextView)imageContainerView.findViewWithTag("image_source_text");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgSrcTxt.getLayoutParams());
			// Placeholder mode: when the page asks for a move and gives the placeholder's
			// position, the list and back button are hidden, the title is indented, and the dialog
			// is placed beside the placeholder.
			if(ZohoShowInterface.imageDialogPosChange && ZohoShowInterface.imagePlaceHolderPos.has("top")){
				//Update new params
				View insert_list = imageContainerView.findViewWithTag("insert_list");
				insert_list.setVisibility(View.GONE);
				imagesource_back.setVisibility(View.GONE);
				int leftMargin = (int)(20 * ShowMainActivity.deviceDencity);
				lp.setMargins(leftMargin, 0, 0, 0);
				imgSrcTxt.setLayoutParams(lp);
				int eventLeft = 0, eventTop = 0;
				try {
					eventLeft = ZohoShowInterface.imagePlaceHolderPos.getInt("left");
					eventTop = ZohoShowInterface.imagePlaceHolderPos.getInt("top");
				} catch (Exception e) {}
				// Passes the unscaled dialog size; updateDialogParams scales it and returns the
				// same params object with arrow and position set.
				params = updateDialogParams(eventLeft, eventTop, dialogWidth, dialogHeight, imageContainerView, params);
			} else {
				imagesource_back.setVisibility(View.VISIBLE);
				lp.setMargins(0, 0, 0, 0);
				imgSrcTxt.setLayoutParams(lp);
				// Default mode: the top arrow is shown and the dialog sits under the action bar,
				// anchored from the left.
				int windowWidth = showActivity.getWindowManager().getDefaultDisplay().getWidth();
				int actionBarHeight = showActivity.getSupportActionBar().getHeight();
				ImageView left_arrow = (ImageView) imageContainerView.findViewWithTag("left_arrow");
				ImageView right_arrow = (ImageView) imageContainerView.findViewWithTag("right_arrow");
				ImageView top_arrow = (ImageView) imageContainerView.findViewWithTag("top_arrow");
				top_arrow.setVisibility(View.VISIBLE);
				left_arrow.setVisibility(View.GONE);
				right_arrow.setVisibility(View.GONE);
				params.y = actionBarHeight;

				// Example: window width 1080 and density 2 give 1080 - 400 * 2 = 280 px from the
				// left.
				int xVal = (int)(windowWidth - ((dialogWidth + 100) * ShowMainActivity.deviceDencity));
				params.gravity= Gravity.TOP | Gravity.LEFT;
				params.x = xVal;
			}
			insertDialogWindow.setAttributes(params);
		}
		// Installed on every call, replacing the previous listener, so each show refreshes images,
		// points the shared progress views at this dialog and clears the text field's focus.
		insertWindow.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				imagesUtil.updateImageData();
				//(This is to avoid unwanted call to api) If slide selection is same as before, we need not update the footer
				if(!lastUpdatedSlideId.equals(ShowDocumentUtil.currentSlideId)) {
					updateFooterData();
					updateData();
				}
				AndroidUtil.imageProgressBar = insertProgress;
				AndroidUtil.imageProgressView = insertProgressView;
				footerTextET.clearFocus();
				imagesUtil.handleNoImages();
			}
		});
		// The open event is reported only after show() is called.
		InsertPopupUtil.insertWindow.show();
		DialogListener.onDialogOpen("INSERT_DIALOG");
	}

	/**
	 * One listener class for the four footer checkboxes; switchType picks the branch and which
	 * footer keys go into addedValues or removeArr.
	 */
	private static class SwitchListener implements CompoundButton.OnCheckedChangeListener {
		private String switchType;
		public SwitchListener(String type) {
			this.switchType = type;
		}
		@Override
		public void onCheckedChanged(CompoundButton view, boolean value) {
			JSONArray addedValues = new JSONArray();
			JSONArray removeArr = new JSONArray();
			String footerText = "";
			String dateType = "";
			String dateFormat = "";
			if(switchType.equals("slidenumber")){
				if(value){
					addedValues.put("showSlideNumber");
				} else {
					removeArr.put("showSlideNumber");
				}				
			} else if(switchType.equals("footertext")){
				// The current text travels with the update so it can be added back when the footer
				// is turned on.
				footerText = footerTextET.getText().toString();
				LinearLayout footerTextLayout = (LinearLayout)imageContainerView.findViewWithTag("footermsg_layout");
				if(value){
					footerTextET.requestFocus();
					addedValues.put("showFooter");
					footerTextLayout.setAlpha(1.0f);
					footerTextET.setEnabled(true);
					footerTextET.setSelection(footerText.length());
					AndroidUtil.enableDisableView(footerTextLayout, true);
					// The keyboard opens only for a change that will also be sent.
					if(ShowSpinner.triggerSpinnerUpdate){
						InputMethodManager imm = (InputMethodManager) AndroidUtil.sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(footerTextET, InputMethodManager.SHOW_IMPLICIT);
					}
				} else{
					footerTextET.clearFocus();
					removeArr.put("showFooter");
					footerTextLayout.setAlpha(0.3f);
					footerTextET.setEnabled(false);
					AndroidUtil.enableDisableView(footerTextLayout, false);
				}
			} else if(switchType.equals("footerdate")) {
				LinearLayout footerDateLayout = (LinearLayout)imageContainerView.findViewWithTag("footerDateLayout");
				if(value){
					addedValues.put("showDateTime");
					AndroidUtil.enableDisableView(footerDateLayout, true);
					// The spinner position is sent as the date format index into the list built by
					// updateFooterData.
					dateFormat=footerDateSpinner.getSelectedItemPosition() + "";
					int dateIndex = footerDateSpinner.getSelectedItemPosition();
					// Checking footerdatecheckbox runs its own "dateType" listener, which can send
					// an update and clear the flag. Saving and restoring the flag keeps this outer
					// "footerdate" update sent as well.
					boolean triggerUpdate = ShowSpinner.triggerSpinnerUpdate;
					footerdatecheckbox.setChecked(true);
					ShowSpinner.triggerSpinnerUpdate = triggerUpdate;
					updateFooterDate(dateIndex);
					footerDateLayout.setAlpha(1.0f);
				} else {
					// Turning the date off reports fixedDate as the date type.
					dateType="fixedDate";
					removeArr.put("showDateTime");
					AndroidUtil.enableDisableView(footerDateLayout, false);
					footerDateLayout.setAlpha(0.3f);
				}
			} else if(switchType.equals("dateType")) {
				addedValues.put("dateType");
				// -1 tells updateFooterDate to use fixed-date mode: manual date picker on, spinner
				// off. A checked box passes the spinner position and does the reverse.
				int dateIndex=-1;
				dateFormat=footerDateSpinner.getSelectedItemPosition() + "";
				if(value){
					dateType="";
					dateIndex = footerDateSpinner.getSelectedItemPosition();
				} else {
					dateType="fixedDate";
				}
				updateFooterDate(dateIndex);
			}
			// One flagged change gives exactly one setProp call, since the flag is reset right
			// after.
			if(ShowSpinner.triggerSpinnerUpdate){
				updateFooter(switchType, footerText, dateType, dateFormat, addedValues, removeArr);
				ShowSpinner.triggerSpinnerUpdate=false;
			}
		}
	}

	/**
	 * Sends the edited footer text only when it differs from the stored stringValue, is not blank,
	 * and the footer switch is on. The popup must already be built, and a footerObj without
	 * "footer" ends in the caught JSONException.
	 */
	public static void saveFooterText() {
		String s;
		try {
			JSONObject footerTextObj = ZohoShowInterface.footerObj.getJSONObject("footer");
			s = footerTextObj.has("stringValue") ? footerTextObj.getString("stringValue") : "";
			String changedFooter = footerTextET.getText().toString();
			if(!changedFooter.equals(s) && changedFooter.trim().length() > 0 && footertext_switch.isChecked()){
				JSONArray addedValues = new JSONArray();
				addedValues.put("footerText");
				JSONArray removeArr = new JSONArray();
				footerTextET.clearFocus();
				updateFooter("footerText", changedFooter, "", "", addedValues, removeArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a file URI under the public Pictures directory, in the imageDirName folder, named
	 * from the current time to the second; it returns null if the folder cannot be created. The
	 * type argument does not affect the result.
	 */
	public static Uri getOutputMediaFile(int type){
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageDirName);

		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists()) {
			if (! mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile;
		mediaFile = new File(mediaStorageDir.getPath() + File.separator +"IMG_"+ timeStamp + ".jpg");
		// Kept in cameraImageUri for insertCameraImage to read.
		cameraImageUri = Uri.fromFile(mediaFile);
		return cameraImageUri;
	}

    /**
     * Uploads the image at cameraImageUri. If its EXIF orientation is ROTATE_180, it is first
     * decoded, turned 180 degrees and written back over the same file. cameraImageUri must have
     * been set by getOutputMediaFile.
     */
    public static void insertCameraImage() {
        ImagesUtil.showImageLoader();
        ImageAdapter.ImageUploadTask task = (new ImageAdapter(AndroidUtil.sActivity)).new ImageUploadTask();
        String cameraImagePath = cameraImageUri.getPath();
        File imgFile = new File(cameraImagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Bounds-only decode: fills outWidth and outHeight without loading pixels, for the scale
        // step below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cameraImagePath, options);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            ExifInterface exif = new ExifInterface(cameraImagePath);
            // A missing orientation tag counts as ORIENTATION_NORMAL, so the file is uploaded
            // unchanged.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:;
                    final int IMAGE_MAX_SIZE = 2000;
                    int scale = 1;
                    // Scale is the power of two that brings the longer side to 2000 or less.
                    // Example: 4000 gives log(0.5)/log(0.5) = 1, so 2; 5000 gives
                    // log(0.4)/log(0.5) ≈ 1.32, rounded up to 2, so 4.
                    if (options.outHeight > IMAGE_MAX_SIZE
                            || options.outWidth > IMAGE_MAX_SIZE) {
                        scale = (int) Math.pow(
                                2,
                                (int) Math.ceil(Math.log(IMAGE_MAX_SIZE
                                        / (double) Math.max(options.outHeight,
                                        options.outWidth)) / Math.log(0.5)));

                    }
                    // Decode with inSampleSize
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = scale;
                    fis = new FileInputStream(new File(cameraImagePath));
                    // Full decode, subsampled by the scale found above.
                    Bitmap bmp = BitmapFactory.decodeStream(fis, null, o2);
                    fis.close();
                    int quality = 85;
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Copies the whole bitmap through the rotation matrix; this copy is written
                    // back over the file.
                    Bitmap cropedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
                    cropedBitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    // Overwrites the captured file, so the upload below reads the rotated image
                    // from the same path.
                    fos = new FileOutputStream(imgFile);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                    bmp.recycle();
                    cropedBitmap.recycle();
                // The 180 case has no break, so after rewriting the file it falls through to the
                // upload; every other orientation goes straight here.
                default: task.execute(cameraImagePath);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

/**
 * Sets the dialog's y offset; -1 means go back to the last saved non-zero y. Example: with y at
 * 120, a call with 0 saves 120 and moves to 0, and a later call with -1 moves back to 120.
 */
public static void updateDialogPos(int dialogPos) {
	Window insertDialogWindow = insertWindow.getWindow();
	WindowManager.LayoutParams params = insertDialogWindow.getAttributes();
	// A zero y is never saved, so the restore value is the last non-zero position.
	if(params.y != 0)
		oldDialogPos = params.y;
	// The insert dialog must exist, because insertWindow is used without a null check.
	params.y = dialogPos == -1 ? oldDialogPos : dialogPos;
	insertDialogWindow.setAttributes(params);
}

public static void setImageCachingProperties() {
	// Loading images use RGB_565 and int subsampling to save memory, and a flat grey drawable is
	// shown while each image loads.
	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(new ColorDrawable(Color.parseColor("#f3f3f3")))
			.build();// Display Image Configuration.
			// UniversalImageLoader configuration
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AndroidUtil.sActivity)
			.defaultDisplayImageOptions(defaultOptions)
			.threadPoolSize(4)
			.threadPriority(Thread.MIN_PRIORITY)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.denyCacheImageMultipleSizesInMemory()
			.build();
	// Sets up the ImageLoader singleton for the image grids; destroyParams later clears its
	// caches.
	ImageLoader.getInstance().init(config);
}

/**
 * Places the dialog beside a touched placeholder. left and top are unscaled page coordinates,
 * while width and height are the unscaled dialog size. The dialog opens to the right when it fits
 * on screen and to the left otherwise, and the arrow's top margin is moved to keep pointing at the
 * touch.
 */
public static WindowManager.LayoutParams updateDialogParams(final int left, final int top, final int width, final int height, final View view, WindowManager.LayoutParams params) {
	int leftPos = (int)((left + 0) * ShowMainActivity.deviceDencity);
	int marginTop;
	ImageView arrowView;
	View thumbV = AndroidUtil.sActivity.findViewById(R.id.slideThumbsView);
	int thumbnailWidth = thumbV.getWidth();
	// The thumbnail strip's width is added because page x is measured from the right edge of the
	// slide thumbnails.
	int clickPos = leftPos + thumbnailWidth;
	int actionBarHeight = AndroidUtil.sActivity.getSupportActionBar().getHeight();
	params.gravity = Gravity.LEFT | Gravity.TOP;
	// Example: left 100, density 2, thumbnails 200 px, width 300: leftPos 200, clickPos 400,
	// rightPos 200 + 600 + 200 = 1000, which fits a 1080 px screen, so the left arrow is used.
	int rightPos = (int)(leftPos + (width*ShowMainActivity.deviceDencity) + thumbnailWidth);
	if(rightPos <= ShowMainActivity.screenWidth) {
		arrowView = AnimationUtil.showHideArrows(view, "left");
		// Opens to the right of the touched shape, pulled in 10 px so the arrow meets it.
		params.x = AnimNumberHandler.touchedShapeWidth  + clickPos - 10;
	} else {
		arrowView = AnimationUtil.showHideArrows(view, "right");
		// Opens to the left, with the right edge of the dialog (width plus 25 for the arrow) at
		// the click point.
		params.x = (int)(clickPos - ((width + 25) * ShowMainActivity.deviceDencity));
	}
	// Centres the dialog on the touch point; height/2 is integer division, so 350 gives 175.
	params.y = (int)((top - height/2) * ShowMainActivity.deviceDencity) + actionBarHeight;
	int neededHgt = (int)((height/2) * ShowMainActivity.deviceDencity);
	int topPos = (int)(top * ShowMainActivity.deviceDencity);
	// A negative value means the centred dialog would rise above the page. Example: top 50,
	// density 2: 100 - 350 = -250.
	int hgtDiff = topPos - neededHgt;
	int webViewHgt = ShowMainActivity.myWebView.getHeight();
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(arrowView.getLayoutParams());
	// Lowest touch point that still leaves half the dialog inside the WebView; touches below it
	// give a positive bottomHgtDiff.
	int bottomNeededHgt = (int)(webViewHgt - (height/2) * ShowMainActivity.deviceDencity);
	int bottomHgtDiff = topPos - bottomNeededHgt;
	int i = (int)((height/2) * ShowMainActivity.deviceDencity);
	if (hgtDiff < 0 || bottomHgtDiff> 0) {
		// The dialog does not fit around the touch point, so shift the arrow to keep pointing at it.
		if (hgtDiff < 0) {
			params.y = actionBarHeight;
			// Dialog pinned under the action bar and the arrow moved up by the overflow. Example:
			// 350 + (-250) = 100 px, level with the touch at 100.
			marginTop = (int)((height/2) * ShowMainActivity.deviceDencity) + hgtDiff;
		} else {
			// The arrow is pushed down by the amount the touch is below the fit limit.
			marginTop = (int)((height/2) * ShowMainActivity.deviceDencity) + bottomHgtDiff;
		}
		lp.setMargins(0, marginTop, 0, 0);
		arrowView.setLayoutParams(lp);
	} else {
		// When the dialog fits, the arrow sits at half its height, the centre.
		marginTop = (int)((height/2) * ShowMainActivity.deviceDencity);
		lp.setMargins(0, marginTop, 0, 0);
		arrowView.setLayoutParams(lp);
	}
	return params;
}

/**
 * Copies the saved footer state in footerObj into the controls. Each section runs only when its
 * key exists, except the slide-number box, which is unchecked when "slidenum" is missing. The
 * popup must already be built.
 */
public static void updateData() {
	JSONObject footerObj = ZohoShowInterface.footerObj;
	boolean enable=false;
	//To Enable/disable slidenumber
	if(footerObj.has("slidenum")){
		try {
			enable = footerObj.getJSONObject("slidenum").getBoolean("existing");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	footer_sn_switch.setChecked(enable);
	//To Enable/disable Footer Text
	if(footerObj.has("footer")){
		boolean footerTextVisibility = false;
		String footerText = "";
		try {
			JSONObject footerTextObj = footerObj.getJSONObject("footer");
			footerTextVisibility = footerTextObj.getBoolean("existing");
			footerText = footerTextObj.has("stringValue") ? footerTextObj.getString("stringValue") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		footertext_switch.setChecked(footerTextVisibility);
		LinearLayout footerTextLayout = (LinearLayout)imageContainerView.findViewWithTag("footermsg_layout");
		if(footerTextVisibility){
			footerTextLayout.setAlpha(1.0f);
			footerTextET.setEnabled(true);
			// Empty stored text leaves whatever the field already holds.
			if(footerText.length() != 0){
				footerTextET.setText(footerText);
			}
		} else {
			// A hidden footer also clears the field, so turning it on again starts empty unless
			// text is stored.
			footerTextET.setText("");
			footerTextLayout.setAlpha(0.5f);
			footerTextET.setEnabled(false);
		}
	}
	//To Enable/disable footer date
	if(footerObj.has("datetime")) {
		boolean footerDateVisibility = false;
		String footerDateString = "";
		int dateSpinnerIndex = -1;
		try {
			JSONObject dateObj = footerObj.getJSONObject("datetime");
			footerDateVisibility = dateObj.getBoolean("existing");
			// A missing dateIndex means a fixed date and gives -1.
			dateSpinnerIndex = dateObj.has("dateIndex") ? dateObj.getInt("dateIndex") : -1;
			footerDateString = dateObj.has("stringValue") ? dateObj.getString("stringValue") : "";
			// A blank stored date keeps the current fixedDateString.
			if(footerDateString.trim().length() > 0){
				fixedDateString = footerDateString;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		footerdate_switch.setChecked(footerDateVisibility);
		footerDateSpinner.setSelection(dateSpinnerIndex);
		// The update-automatically box is checked only when the date is shown and a dateIndex was
		// stored.
		footerdatecheckbox.setChecked(footerDateVisibility && dateSpinnerIndex != -1);
		LinearLayout footerDateLayout = (LinearLayout)imageContainerView.findViewWithTag("footerDateLayout");
		// updateFooterDate then decides which of the spinner or the manual date row is active
		// inside the enabled layout.
		if(footerDateVisibility){
			footerDateLayout.setAlpha(1.0f);
			AndroidUtil.enableDisableView(footerDateLayout, true);
			updateFooterDate(dateSpinnerIndex);
		} else {
			AndroidUtil.enableDisableView(footerDateLayout, false);
			footerDateLayout.setAlpha(0.3f);
		}
		footerDateText.setText(fixedDateString);
	}
}

/**
 * -1 selects fixed-date mode: the set-date row is active and the format spinner is greyed out. Any
 * other index makes the spinner active and greys out the row.
 */
private static void updateFooterDate(int dateSpinnerIndex) {
	LinearLayout setDateLayout = (LinearLayout)imageContainerView.findViewWithTag("setDateLayout");
	if(dateSpinnerIndex != -1) {
		setDateLayout.setEnabled(false);
		setDateLayout.setClickable(false);
		setDateLayout.setAlpha(0.3f);
		AndroidUtil.enableDisableView(setDateLayout, false);
		footerDateSpinner.setEnabled(true);
		footerDateSpinner.setAlpha(1.0f);
	} else {
		footerDateSpinner.setEnabled(false);
		footerDateSpinner.setAlpha(0.3f);
		setDateLayout.setEnabled(true);
		setDateLayout.setClickable(true);
		setDateLayout.setAlpha(1.0f);
		AndroidUtil.enableDisableView(setDateLayout, true);
	}
}

/**
 * Function to update the date list every time when this popup is opened
 * Function to show current date in the date&time list
*/
private static void updateFooterData()
{
	// Rebuilds the format list from the current time on each slide change, keeping the spinner's
	// shared list up to date.
	footerDateList.clear();
	// The order matters: the spinner position sent as dateFormat is an index into this list.
	String[] format={"MMMM d, yyyy","d MMMM yyyy","MMMM d","d-MMM-yy","EEEE, MMMM d, yyyy","M/d/yyyy","yyyy/M/d","h:mm a","H:mm:ss a","H:mm","H:mm:ss","MM/d/yyyy H:mm:ss a","MMM d","MM/d/yyyy H:mm a"};
	Date today = (new Date());
	for(int k=0;k<format.length;k++){
		// A fixed en-US locale keeps month and day names in English whatever the device language.
		SimpleDateFormat formatter = new SimpleDateFormat(format[k],new Locale("en","US"));
		String output=formatter.format(today);
		footerDateList.add(output);
	}
	footerDateAdap.notifyDataSetChanged();
}
/**
 * Function to update the footer of the slides
*/
private static void updateFooter(String footerType,String footerText,String dateType,String dateFormat,JSONArray addedValues,JSONArray removeArr){
	// Packs one footer change into a setProp call on the page; the current fixedDateString is
	// always sent as dateString.
	JSONObject obj = new JSONObject();
	try {
		obj.put("propType", "footer");
		obj.put("footerType", footerType);
		obj.put("footerText", footerText);
		obj.put("dateFormat", dateFormat);
		obj.put("dateType", dateType);
		obj.put("dateString", fixedDateString);
		obj.put("addedValues", addedValues);
		obj.put("removeArr", removeArr);
		// Escape for the single-quoted JavaScript string literal
		String jsArg = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
		// Runs in the WebView; the JSON must stay inside single quotes, which is why backslashes
		// are doubled before quotes are escaped, so the quote escapes are not doubled again.
		ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.setProp('" + jsArg +"')");
	} catch (JSONException e) {
		e.printStackTrace();
	}
}

/**
 * Shape preview tile. Each draw looks up the shape name from its group and index, reads its
 * outline arrays from shapesPathObj, and strokes each path offset by 10 px. Any lookup or parse
 * error is printed and leaves the rest undrawn.
 */
public static class myDrawable extends Drawable {
	private String shapeGroupType = "";
	private int pos;
	private Paint mPaint = new Paint();
	private RectF mRect = new RectF();
	
	public myDrawable(String type, int position){
		this.pos = position;
		this.shapeGroupType = type;
	}
	
	@Override
	public void draw(Canvas canvas) {
		mPaint.setARGB(0xff, 0xff, 0, 0);
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#484848"));
		mRect.left = 0;
		mRect.top = 0;
		mRect.right = 25;
		mRect.bottom = 40;
		try{
			// pos indexes the group's name array in the same order addShapes uses, so a tile and
			// its click tag always name the same shape.
			String shapeName = (String) AppConstants.shapeTypes.getJSONArray(shapeGroupType).get(pos);
			JSONObject pathObj = (JSONObject) ZohoShowInterface.shapesPathObj.get(shapeName);
			JSONArray pathTypeList = new JSONArray();
			JSONArray shPath = pathObj.getJSONArray("path");
			// "path" holds one array per sub-path; each is a list of commands whose first element
			// is the letter and the rest are numbers.
			for(int i=0;i<shPath.length(); i++) {
				Path path = new Path();
				double val1, val2, val3, val4, val5, val6;
				JSONArray shapePathArr = (JSONArray) shPath.get(i);
				ArrayList<Double> valList = new ArrayList<Double>();
				for(int k=0; k<shapePathArr.length(); k++) {
					JSONArray pathVal = (JSONArray)shapePathArr.get(k);
					String pathType = (String)pathVal.get(0);
					// To close the Path.
					if(pathType.equals("z") && valList.size() > 0) {
						// "z" closes the figure with a line back to the start point saved by its
						// first "M".
						val1 = valList.get(0);
						val2 = valList.get(1);
						path.lineTo((float)val1, (float)val2);
					}
					boolean saved = false;
					// j moves past each command's arguments: 2 for M and L, 6 for C, 7 for A.
					for(int j=1; j<pathVal.length(); ) {
						pathVal.get(j);
						if(pathType.equals("M")) {
							val1 = pathVal.getDouble(j); val2 = pathVal.getDouble(j + 1);
							// for M value will saved as starting value for the figure 
							if(!saved) {
								if(valList.size() > 0) {
									valList.set(0, val1);
									valList.add(1, val2);
								}
								else {
									valList.add(val1);
									valList.add(val2);
								}
								saved = true;
							}
							path.moveTo((float)val1, (float)val2);
							j += 2;
						}
						else if(pathType.equals("L")) {
							val1 = pathVal.getDouble(j); val2 = pathVal.getDouble(j + 1);
							path.lineTo((float)val1, (float)val2);
							j += 2;
						}
						else if(pathType.equals("C") || pathType.equals("A")) {
							val1 = pathVal.getDouble(j); val2 = pathVal.getDouble(j + 1); val3 = pathVal.getDouble(j + 2);
							val4 = pathVal.getDouble(j + 3); val5 = pathVal.getDouble(j + 4); val6 = pathVal.getDouble(j + 5);
							if(pathType.equals("C")) {
								path.cubicTo((float)val1, (float)val2, (float)val3, (float)val4, (float)val5, (float)val6);
								j += 6;
							}
							if(pathType.equals("A")){
								// For A, the first four numbers are the oval's bounds and the next
								// two are start and sweep angles in degrees.
								path.addArc(new RectF((float)val1, (float)val2, (float)val3, (float)val4), (float)val5, (float)val6);
								j += 7;
							}
						}
					}
				}
				// Moves the outline 10 px right and down inside the tile.
				path.offset(10, 10);
				String fillType = "None", strokeType = "None";
				boolean tweaks = false;
				// pathTypeList is created empty above, so fillType and strokeType stay "None" and
				// the final branch below strokes each path in black.
				if(pathTypeList.length() > 0) {
					// repeated for each path.
					JSONObject shapeObj = pathTypeList.getJSONObject(i);
					if(!shapeObj.isNull("fill")) {
						JSONObject fillObj = shapeObj.getJSONObject("fill");
						if(!fillObj.isNull("tweaks"))
							tweaks = true;
						else
							tweaks = false;
						fillType = fillObj.getString("fill");
					}
					if(!shapeObj.isNull("stroke")) {
						JSONObject strokeObj = shapeObj.getJSONObject("stroke");
						strokeType = strokeObj.getString("fill");
					}
				}
				Paint p = new Paint();
				p.setARGB(0xff, 0xff, 0, 0);
				p.setStrokeWidth(2);
				if(fillType.equals("NORMAL") && strokeType.equals("NORMAL")){					
					p.setStyle(Paint.Style.STROKE);
					p.setColor(Color.parseColor("#000000"));					
				} else if (fillType.equals("NORMAL") && InsertPopupUtil.doNotFillShapes.indexOf(shapeName) == -1) {
					p.setStyle(Paint.Style.STROKE);
					if(tweaks) {
						p.setColor(Color.LTGRAY);
					}
					else {
						p.setColor(Color.GRAY);
					}
					canvas.drawPath(path, p);
				}
				else{
					// Also used for names in doNotFillShapes, which are always stroked in black.
					p.setStyle(Paint.Style.STROKE);
					p.setColor(Color.BLACK);
					canvas.drawPath(path, p);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setAlpha(int i) {
	}

	@Override
	public void setColorFilter(ColorFilter colorfilter) {
	}

	@Override
	public int getOpacity() {
		// The tile is mostly transparent, with only stroked lines drawn.
		return PixelFormat.TRANSLUCENT;
	}
}

/**
 * Fills each group's GridLayout with one tile per shape name in AppConstants.shapeTypes. If a
 * group cannot be read, its size stays 0 and its grid stays empty. Must run once per build;
 * destroyParams removes the tiles again.
 */
private static void addShapes(final ShowMainActivity showActivity) {
	for(int j=0; j<shapeTypesList.size(); j++) {
		String shapeGroupType = shapeTypesList.get(j);
		GridLayout shapesGrid = (GridLayout) imageContainerView.findViewById(gridList.get(j));
		int shapesSize = 0;
		try {
			shapesSize = AppConstants.shapeTypes.getJSONArray(shapeGroupType).length();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		for(int i=0; i<shapesSize; i++) {
			ImageView imageView = new ImageView(showActivity);
			// Tiles are 50 px square times density, with 10 px margins on the right and top.
			int shapeSize = (int) (50 * ShowMainActivity.deviceDencity); 
			GridLayout.LayoutParams param = new GridLayout.LayoutParams();
			param.height = shapeSize;
			param.width = shapeSize;
			int margin = (int) (10 * ShowMainActivity.deviceDencity); 
			param.rightMargin = margin;
			param.topMargin = margin;
			param.setGravity(Gravity.CENTER);
			imageView.setLayoutParams(param);
			myDrawable myDrawObj = new myDrawable(shapeGroupType, i);
			imageView.setImageDrawable(myDrawObj);
			String shapeName = null;
			try {
				shapeName = (String) AppConstants.shapeTypes.getJSONArray(shapeGroupType).get(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The shape name is kept as the view tag for the click handler; a failed lookup leaves
			// the tag null.
			imageView.setTag(shapeName);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses the dialog first, then asks the page to add the shape by name.
					String shapeName = (String) v.getTag();
					insertWindow.dismiss();
					try {
						JSONObject data = new JSONObject();
						data.put("type", "SHAPE");
						data.put("shapeType", shapeName);
						ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.shape.add('" +data.toString()+"')");
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
			});
			shapesGrid.addView(imageView);
		}
	}
}

/**
 * Detaches every listener set at build time, empties the date list and resets all state through
 * destroyParams, so the next setPopup builds from scratch. Does nothing if the popup was never
 * built.
 */
public static void removeListeners() {
	if(initPopup) {
		TextView setDateView = (TextView)imageContainerView.findViewWithTag("setDate");
		setDateView.setOnClickListener(null);
		TextView insertTextView = (TextView)imageContainerView.findViewWithTag("insertText");
		insertTextView.setOnClickListener(null);
		LinearLayout setDateLayout = (LinearLayout)imageContainerView.findViewWithTag("setDateLayout");
		setDateLayout.setOnClickListener(null);
		ImageButton setDateArrow = (ImageButton) imageContainerView.findViewWithTag("setDateArrow");
		setDateArrow.setOnClickListener(null);
		footerDateSpinner.setOnTouchListener(null);
		footerDateSpinner.setOnItemSelectedListener(null);
		footertext_switch.setOnCheckedChangeListener(null);
		footertext_switch.setOnTouchListener(null);
		footerdatecheckbox.setOnCheckedChangeListener(null);
		footerdatecheckbox.setOnTouchListener(null);
		footer_sn_switch.setOnCheckedChangeListener(null);
		footer_sn_switch.setOnTouchListener(null);
		footerdate_switch.setOnCheckedChangeListener(null);
		footerdate_switch.setOnTouchListener(null);
		ImageButton footerTextButton = (ImageButton)imageContainerView.findViewById(R.id.footerTextButton);
		footerTextButton.setOnClickListener(null);
		footerdatecheckbox.setOnCheckedChangeListener(null);
		GridView zohoImageGrid = (GridView) imageContainerView.findViewById(R.id.insertzohoimagegrid);
		SlideFormatUtil.removeTagAndListener(zohoImageGrid);
		zohoImageGrid.setOnScrollListener(null);
		zohoImageGrid.setOnItemClickListener(null);
		footerDateList.clear();
		insertWindow.setOnShowListener(null);
		insertWindow.setOnDismissListener(null);
		destroyParams();
	}
}

/**
 * Removes the shape tiles, drops the dialog and view references, resets sizes and flags, and
 * clears both ImageLoader caches. imageContainerView must still be set, because the grids are
 * looked up through it.
 */
public static void destroyParams(){
	for(int j=0; j<shapeTypesList.size(); j++) {
		GridLayout shapesGrid = (GridLayout) imageContainerView.findViewById(gridList.get(j));
		shapesGrid.removeAllViews();
	}
	insertWindow = null;
	lastInsertView = null;
	fixedDateString="";
	footerTextET = null;footerDateText = null;footerDateSpinner = null;
	dialogWidth=300;dialogHeight=350;
	lastUpdatedSlideId="";
	// With this false, the next setPopup inflates and wires a fresh dialog.
	initPopup=false;
	ImageLoader.getInstance().clearDiskCache();
	ImageLoader.getInstance().clearMemoryCache();
}

/**
 * Click handler for the footer date row, its arrow and label ("setDate"), and the insert-text
 * entry ("insertText").
 */
private static class InsertClickListener implements View.OnClickListener {
	private String type;
	public InsertClickListener(String viewType) {
		this.type = viewType;
	}
	@Override
	public void onClick(View v) {
		// The chosen date replaces fixedDateString and is sent at once as a fixed-date
		// "dateString" update.
		DatePickerDialog.OnDateSetListener dateCallback = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear starts at 0, so 1 is added before building the day/month/year text.
				fixedDateString=dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
				footerDateText.setText(fixedDateString);
				JSONArray addedValues = new JSONArray();
				addedValues.put("dateString");
				JSONArray removeArr = new JSONArray();
				updateFooter("dateString", "", "fixedDate", "", addedValues, removeArr);
			}
		};
		if(type.equals("setDate")) {
			Calendar c = Calendar.getInstance();
			// The picker opens on today's date, not on the stored fixedDateString.
			Dialog mDatePicker = new DatePickerDialog(AndroidUtil.sActivity ,dateCallback, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
			mDatePicker.show();
		} else if(type.equals("insertText")) {
			// Dismisses before inserting so the new text box is not covered by the dialog.
			insertWindow.dismiss();
			try {
				JSONObject data = new JSONObject();
				data.put("type", "TEXTBOX");
				ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.shape.add('" +data.toString()+"')");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
}
