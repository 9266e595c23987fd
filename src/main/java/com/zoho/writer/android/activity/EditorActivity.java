package com.zoho.writer.android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.zoho.writer.R;
import com.zoho.writer.android.adapter.Balloon;
import com.zoho.writer.android.adapter.CustomTextWatcher;
import com.zoho.writer.android.adapter.EditTextInputConnection;
import com.zoho.writer.android.adapter.FontNamesList;
import com.zoho.writer.android.adapter.ImageSelection;
import com.zoho.writer.android.adapter.OnTaskCompleteListener;
import com.zoho.writer.android.adapter.OnZEditorActionListener;
import com.zoho.writer.android.adapter.ScaleListener;
import com.zoho.writer.android.adapter.SearchTextSpan;
import com.zoho.writer.android.adapter.TableSelection;
import com.zoho.writer.android.adapter.ZMenu;
import com.zoho.writer.android.adapter.ZMenuItem;
import com.zoho.writer.android.adapter.ZMenuPopup;
import com.zoho.writer.android.model.DocOpUtil;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Document;
import com.zoho.writer.android.model.DocumentCollections;
import com.zoho.writer.android.model.Op;
import com.zoho.writer.android.model.TCHandler;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.ExecCmd;
import com.zoho.writer.android.util.FontManager;
import com.zoho.writer.android.util.TTSUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * EditorActivity is the main activity for editing a document. It loads the
 * document content, sets up the formatting toolbar, zoom controls, context
 * menu and search, and passes user events to {@link EditorEventHandler}.
 */
public class EditorActivity extends Activity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	/**
	 * Boolean value to check keyboard is shown or not.
	 */
	public static boolean keyPadShown = false;
	
	/**
	 * Gets a value whether keyboard is shown or not.
	 * 
	 * @return <code>true</code> if virtual keyboard is shown else
	 *         <code>false</code>.
	 */
	public static boolean isKeyPadShown(){
		return keyPadShown;
	}

	public static String deviceId = null;

	/**
	 * Sets the device id.
	 */
	public static void setDeviceId(){
		// Needs mActivity, so call only after onCreate has run.
		deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Gets the device id.
	 * 
	 * @return returns the device id
	 */
	public static String getEditorDeviceId(){
		return deviceId;
	}

	/**
	 * Handles the chosen insert option; opens the image picker when an image
	 * is to be inserted.
	 * 
	 * @param str
	 *            - chosen option
	 */
	public void setString(String str) {
		// menupopup is dismissed for every option. Only options starting with "IMAGE" open the
		// chooser, with request code 2.
		EditorEventHandler.menupopup.dismiss();
		if (str != null && str.startsWith("IMAGE")) {
			Intent intentGallery = new Intent();
			intentGallery.setType("image/*");
			intentGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intentGallery, "Select Picture"), 2);
		}
	}
	
	/**
	 * Document content string.
	 */
	public static String fileContent = null;

	/**
	 * Boolean value to specify whether edit mode is tracking changes or not.
	 */
	public static boolean isTCEnabled = false;

	/**
	 * The Activity object of the EditorActivity in the context of application.
	 */
	public static Activity mActivity = null;

	/**
	 * String value to specify the class name; mainly used for logging and
	 * debugging purposes.
	 */
	private static final String TAG = EditorActivity.class.getName();

	/**
	 * Balloon object to inflate the context menu items based on different
	 * actions in {@link EditorActivity}.
	 */
	public static Balloon contextPopup = null;

	/**
	 * Height of the visible display frame when the activity is created.
	 */
	public static int heightWithoutKeyPad = 0;
  
	/**
	 * Variables to store and access the UI element objects in
	 * {@link EditorActivity}.
	 */
	private static View editorPaneContainer = null, editorContainer = null, headerContainer = null,
			footerContainer = null;

	/**
	 * Document name view in {@link EditorActivity}.
	 */
	private static TextView documentName = null;

	/**
	 * Status message view in {@link EditorActivity}.
	 */
	private static TextView statusMsg = null;

	/**
	 * Overlay layer of {@link EditorActivity}
	 */
	public static RelativeLayout editorLayer = null;

	/**
	 * Boolean value to specify zoom control is visible or not.
	 */
	private static boolean isZoomControlsVisible = false;

	/**
	 * A FontManager object to manage fonts in {@link EditorActivity}.
	 */
	private static FontManager fm = null;

	/**
	 * Scroll object for {@link EditorActivity}
	 */
	private static ScrollView scrollLayer = null;

	/**
	 * Holds table related operations.
	 */
	public static TableSelection tableSelectionLayer = null;
	
	/**
	 * Holds image related operations.
	 */
	public static ImageSelection imageSelectionLayer = null; 


	/**
	 * Tool bar menu of {@link EditorActivity}
	 */
	public static Menu mToolbarMenu = null;

	/**
	 * Holds scale related gesture operations in {@link EditorActivity}.
	 */
	public static ScaleGestureDetector scaleListner = null;

	/**
	 * Text watcher of the phantom edit text in {@link EditorActivity}.
	 */
	public static TextWatcher phantomWatcher = null;

	/**
	 * A boolean value represent Text formatting style ; <code> true</code> if
	 * text formatting style changing
	 */
	public static boolean isTextChanging = false;

	/**
	 * Current Activity object in the context of application {@link Activity}.
	 * EditorActivity is global activity object.
	 */
	public static Activity getActivity() {
		if (mActivity == null)
		mActivity = new EditorActivity();
		return mActivity;
	}

	/**
	 * Gets {@link EditorActivity} pane container as {@link ViewGroup}.
	 * 
	 * @return Root ViewGroup of the editor pane
	 */
	public static ViewGroup getEditorPaneContainer() {
		return (ViewGroup) editorPaneContainer;
	}

	/**
	 * Gets {@link EditorActivity} content pane container as {@link ViewGroup}.
	 * 
	 * @return ViewGroup of the content pane
	 */
	public static ViewGroup getEditorContainerView() {
		return (ViewGroup) editorContainer;
	}

	/**
	 * Gets the document header container as {@link ViewGroup}.
	 * 
	 * @return Viewgroup of header container
	 */
	public static ViewGroup getHeaderContainerView() {
		return (ViewGroup) headerContainer;
	}

	/**
	 * Gets the document footer container as {@link ViewGroup}.
	 * 
	 * @return Viewgroup of footer container
	 */
	public static ViewGroup getFooterContainerView() {
		return (ViewGroup) footerContainer;
	}

	/**
	 * Gets tool bar {@link Menu} of {@link EditorActivity}.
	 * 
	 * @return Menu object
	 */
	public static Menu getToolbarMenu() {
		return mToolbarMenu;
	}

	/**
	 * Gets document title {@link TextView} of {@link EditorActivity}.
	 * 
	 * @return documentName {@link TextView}
	 */
	public static TextView getDocumentTitleView() {
		// The title view is looked up on first use and cached afterwards.
		if (documentName == null) {
			documentName = (TextView) getActivity().findViewById(R.id.documentName);
		}
		return documentName;
	}

	/**
	 * Gets status message view of EditorActivity
	 * 
	 * @return statusMsg
	 */
	public static TextView getStatusMsgView() {
		return statusMsg;
	}

	/**
	 * Gets {@link EditorActivity} {@link View} as {@link ScrollView}.
	 * 
	 * @return ScrollView
	 */
	public static ScrollView getEditorScrollView() {
		return scrollLayer;
	}

	/**
	 * Phantom edit text is a hidden EditText object that gets the focus for
	 * text related operations such as typing text and formatting text.
	 */
	static EditText pET = null;

	/**
	 * Gets phantom edittext object.
	 * 
	 * @return pET
	 */
	public static EditText getPhantomEditText() {
		return pET;
	}

	/**
	 * Listener notified of editor actions such as load, save and close.
	 * 
	 * @see OnZEditorActionListener
	 */
	private static OnZEditorActionListener editorActionListener = null;

	/**
	 * Text-to-speech helper.
	 */
	public static TTSUtil ttsUtil = null;

	/**
	 * a private integer, hold the index.
	 */
	private static int searchInd = 0;

	ProgressDialog progressDialog = null;

	/**
	 * A Search EditText find the searched Text.
	 */
	private EditText searchEditText = null;

	/**
	 * SearchText Span apply to Search Text
	 */
	private SearchTextSpan searchTxtSpn = null;

	/**
	 * Log tag of the activity lifecycle messages.
	 */
	private static final String TAG_ON_CREATE_EA = "EDITOR-ACTIVITY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG_ON_CREATE_EA, "ON CREATE");

		setContentView(R.layout.activity_editor);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		
		pET = (EditText) this.findViewById(R.id.phantom);
		editorPaneContainer = this.findViewById(R.id.editorPane);
		editorPaneContainer.setBackgroundColor(Color.WHITE);
		editorContainer = this.findViewById(R.id.contentpane);
		headerContainer = this.findViewById(R.id.headerpane);
		footerContainer = this.findViewById(R.id.footerpane);
		editorLayer = (RelativeLayout) this.findViewById(R.id.editorLayer);
		scaleListner = new ScaleGestureDetector(this, new ScaleListener());
		scrollLayer = (ScrollView) findViewById(R.id.editorScrollView);
		final EditText phantom = getPhantomEditText();
		phantomWatcher = new CustomTextWatcher();
		AndroidGlobalVariables.currentPhantom = phantomWatcher;
		phantom.addTextChangedListener(phantomWatcher);
		scrollLayer.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed=false;
					// The scale detector sees every touch first. Then image resize handles take
					// precedence, then text selection handles. Otherwise the hidden phantom field
					// takes focus so typing goes to it.
					scaleListner.onTouchEvent(event);
					if(ImageSelection.isImageResize){
						consumed = imageSelectionLayer.onHandlerTouch(event);
					}
					else if (CursorAnchor.isTextSelected) {
						if(MtTextView.selectionBars!=null){
							consumed = ((CursorAnchor) MtTextView.selectionBars).onHandlerTouch(event);
						}
					}else{
						 phantom.requestFocus();
					}
				// Returning false lets the ScrollView scroll as usual.
				return consumed;
			}
		});

		// Half an inch converted to pixels for this display; at an xdpi of 320 this is 160 px.
		int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 0.5f, getResources()
				.getDisplayMetrics());
		headerContainer.setMinimumHeight(marginTop);
		footerContainer.setMinimumHeight(marginTop);

		// From here on, getActivity() and the static helpers return this instance.
		mActivity = this;
		// The font manager must be initialized before initActionBar, because initFontList reads
		// its system fonts and font names.
		fm = FontManager.getInstance();
		fm.initialize(this);
		initActionBar();

		Rect rect = new Rect();
		final Window win = getWindow();
		// The visible frame is recorded at creation, before the keypad is shown, as the full
		// height without a keypad.
		win.getDecorView().getWindowVisibleDisplayFrame(rect);
		heightWithoutKeyPad = rect.bottom;

		TypedValue value = new TypedValue();
		getActivity().getResources().getValue(R.dimen.font_size_scale, value, true);
		AndroidGlobalVariables.currentFontZoomLevel = value.getFloat();
		try {
			// Keys map format names to their toolbar buttons; al0, al1 and al2 are the left,
			// center and right justify buttons.
			JSONObject jobj = new JSONObject();
			jobj.put("bold", (ImageButton) findViewById(R.id.btnBold));
			jobj.put("italic", (ImageButton) findViewById(R.id.btnItalic));
			jobj.put("underline", (ImageButton) findViewById(R.id.btnUnderline));
			jobj.put("line-through", (ImageButton) findViewById(R.id.btnStrike));
			jobj.put("al0", (ImageButton) findViewById(R.id.btnJustifyLeft));
			jobj.put("al1", (ImageButton) findViewById(R.id.btnJustifyCenter));
			jobj.put("al2", (ImageButton) findViewById(R.id.btnJustifyRight));
			jobj.put("sub", (ImageButton) findViewById(R.id.btnSubScript));
			jobj.put("super", (ImageButton) findViewById(R.id.btnSuperScript));
			AndroidGlobalVariables.setStyleButtons(jobj);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// 12 points in pixels: 12/72 inch times xdpi, so about 53 px at an xdpi of 320.
		AndroidGlobalVariables.standardFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 12, dm);
		if (ttsUtil == null)
			ttsUtil = new TTSUtil();
		// Without current document info, only a non-cancelable dialog is shown, and its single
		// button closes the editor. All the setup below is skipped.
		if( ZWEditor.getInstance().getCurrentDocInfo() == null) {
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.setTitle(R.string.app_name);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(String.format(getActivity().getResources().getString(R.string.renderdocument_errormsg_title), AndroidGlobalVariables.getDocumentName()));
			alertDialog.setButton(getActivity().getResources().getString(R.string.back_to_editor_title), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						Log.d(TAG, "EXCEPTION IN GETTING ZWEDITOR CURRENT DOCINFO, SO CLOSING THE EDITOR");
						clearEditorVariablesOnFinish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			alertDialog.show();
			
		}
		else{
			String docId = ZWEditor.getInstance().getCurrentDocInfo().getResourceId();
			String docName = ZWEditor.getInstance().getCurrentDocInfo().getDocName();
			AndroidGlobalVariables.setDocumentId(docId);
			AndroidGlobalVariables.setDocumentName(docName);

			isTCEnabled = false;
			try{
				JSONObject docDetails = new JSONObject(ZWEditor.getInstance().getContent()).getJSONObject("defaults");
				// Tracking changes is on if the document defaults say so, or failing that if the
				// content already carries tracked-change styles. If parsing throws, the static
				// flag stays off.
				isTCEnabled = ("true".equals(docDetails.optString("tc_isEnabled")));
				if(!isTCEnabled){
					isTCEnabled = TCHandler.hasTCStyles();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			EditorUtil.loadDocumentContent();
			Drawable hide = getResources().getDrawable(R.drawable.zw_hidekeys);
			getActivity().findViewById(R.id.btnKeyPad).setBackgroundDrawable(hide);

			initContextMenuWindow();
			HorizontalScrollView fmtTB = (HorizontalScrollView) getActivity().findViewById(R.id.formatToolbarContainer);
			fmtTB.setHorizontalFadingEdgeEnabled(true);
			fmtTB.setFadingEdgeLength(50);

			ImageView btnZoomBtn = (ImageView) findViewById(R.id.btnZoomButton);
			btnZoomBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final ZoomControls btnZoomControls = (ZoomControls) findViewById(R.id.zoomControls);
					int visibility = btnZoomControls.getVisibility();
					// The zoom button toggles the zoom controls and stays orange while they are
					// visible.
					if (visibility == View.INVISIBLE || visibility == View.GONE) {
						v.setBackgroundColor(EditorActivity.this.getResources().getColor(R.color.orange));
						btnZoomControls.setVisibility(View.VISIBLE);
					} else if (visibility == View.VISIBLE) {
						v.setBackgroundColor(Color.TRANSPARENT);
						btnZoomControls.setVisibility(View.INVISIBLE);
					}
				}
			});

			ImageButton btnFullscreen = (ImageButton) findViewById(R.id.btnFullScrn);
			btnFullscreen.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Leaving fullscreen brings back the format toolbar, keypad button and action
					// bar, and hides this button.
					getActivity().findViewById(R.id.btnFullScrn).setVisibility(View.GONE);
					getActivity().findViewById(R.id.formatToolbar).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.btnKeyPad).setVisibility(View.VISIBLE);
					getActivity().getActionBar().show();
				}
			});
			ZoomControls btnZoomControls = (ZoomControls) findViewById(R.id.zoomControls);
			btnZoomControls.setVisibility(View.INVISIBLE);
			btnZoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					EditorEventHandler.actualZoom(1.5F);
				}
			});

			btnZoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					EditorEventHandler.actualZoom(0.5F);
				}
			});

			// With tracked changes on, the editor is read-only and focus goes to the main layout
			// instead of the phantom field. Otherwise the phantom field takes focus with the caret
			// at 0.
			if (isTCEnabled) {
				EditorUtil.makeReadOnly();
				getActivity().findViewById(R.id.editorMainLayout).setFocusableInTouchMode(true);
				pET.clearFocus();
			} else {
				getActivity().findViewById(R.id.editorMainLayout).setFocusableInTouchMode(false);
				pET.requestFocus();
				getPhantomEditText().setSelection(0);
			}
		}

	}
	
	/**
	 * Sets document modification listener.
	 * @param listener - OnEditorActionListener object for document on modification.
	 */
	public static void setOnEditorActionListener( OnZEditorActionListener listener ) {
		// A null listener is ignored, so an existing listener is kept.
		if(listener != null) {
			editorActionListener = listener;
		}
	}

	/**
	 * get document modification listener instance 
	 * @return EditorListener
	 */
	public static OnZEditorActionListener getEditorListener() {
		return editorActionListener;
	}

	/**
	 * Fetches the latest content of the document, saving pending client ops
	 * first.
	 * 
	 * @param docId
	 *            - hold the document id
	 * @return docContent - return the latest content
	 * @throws Exception
	 */
	public static String getContent(String docId) throws Exception
	{
		// Text still being composed through the input connection is committed first, so its ops
		// are included.
		EditTextInputConnection.commit(); //  to enable EIC composing Ops before fetching the contents.
		// Pending client ops are written to the document's recent versions before the content is
		// read.
		if (Op.getClientComposedOps().size() > 0) {
			Log.d("DOCUMENTUTIL", "CLIENTS OPS EXIST, SO SAVING THAT FIRST");
			Document document = DocumentCollections.getDocument(docId);
			document.updateRecentVersions();
		}
		DocOpUtil docOpUtil = new DocOpUtil();
		String docContent = docOpUtil.getMemoryUpdatedDocumentContent();
		docContent = new String(docContent.getBytes(), "UTF-8");
		return docContent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onTrimMemory saves only while this flag is true.
		isEditorActive = true;
		Log.d("onActivityResult", "resultCode: " + resultCode);
		int start = AndroidGlobalVariables.getCursorStart();
		switch (requestCode) {
		// Request code 1 reads the file behind EditorEventHandler.mImageCaptureUri. Request code 2
		// is the gallery chooser started in setString.
		case 1:
		case 2:
			if (resultCode == RESULT_OK) {
				int imageWidth = 0, imageHeight = 0;
				FileOutputStream imageFileStream = null;
				FileOutputStream out = null;
				try {
					String picturePath;
					if (requestCode == 1) {
						picturePath = EditorEventHandler.mImageCaptureUri.getPath();
					} else {
						// Get image from gallery
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						// Get the cursor
						Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						try {
							// Move to first row
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							picturePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
					}
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// A bounds-only decode fills outWidth and outHeight without loading pixels, so
					// the sample size can be picked before the full decode.
					bitmapOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(picturePath, bitmapOptions);
					Display display = getWindowManager().getDefaultDisplay();
					int deviceWidth = display.getWidth();
					int deviceHeight = display.getHeight();
					int displayWidth;
					if (deviceWidth < deviceHeight)
						displayWidth = deviceWidth;
					else
						displayWidth = deviceHeight;
					DisplayMetrics metrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int width = displayWidth;
					int height = displayWidth;
					// The target box is a square whose side is the shorter screen side.
					bitmapOptions.inSampleSize = EditorUtil.calculateInSampleSize(bitmapOptions, width, height);
					bitmapOptions.inJustDecodeBounds = false;
					Bitmap finalBitmap = BitmapFactory.decodeFile(picturePath, bitmapOptions);
					// After the full decode, outWidth and outHeight hold the size of the sampled
					// bitmap.
					imageWidth = bitmapOptions.outWidth;
					imageHeight = bitmapOptions.outHeight;
					float aspectRatio = ((float) imageWidth / (float) imageHeight);
					// When the image was downsampled, its width is set to the shorter screen side
					// and its height follows the aspect ratio. Example: a 3000x2000 result with a
					// 720x1280 screen gives 720x480.
					if (bitmapOptions.inSampleSize > 1) {
						if (deviceHeight < deviceWidth)
							imageWidth = deviceHeight;
						else
							imageWidth = deviceWidth;
						imageHeight = (int) (imageWidth / aspectRatio);
					}
					File filePath = new File(ZWEditor.getInstance().getCurrentDocInfo().getFilePath());
					if (!filePath.exists()) {
						filePath.mkdirs();
					}
					// Document id plus the current milliseconds gives each inserted image a
					// distinct file name within the document folder.
					String imgName = AndroidGlobalVariables.getDocumentId() + System.currentTimeMillis() + "."
							+ "jpeg";
					File file = new File(filePath, imgName);
					imageFileStream = new FileOutputStream(file);
					boolean isImageCompressed = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							imageFileStream);
					if (!isImageCompressed) {
						CommonUtils.showMessage(getActivity(), getResources().getString(R.string.problem_in_insert_image), Gravity.TOP);
						// This break leaves the switch; the finally block still closes the stream.
						break;
					}
					finalBitmap.recycle();
					JSONObject imgStyles = new JSONObject();
					imgStyles.put("name", imgName);
					imgStyles.put("type", "image");
					imgStyles.put("a_src", imgName);
					imgStyles.put("wid", imageWidth);
					imgStyles.put("ht", imageHeight);
					// The command starts at the cursor start read on entry. It opens an attribute
					// run carrying imgStyles, inserts one character, then ends the 'type'
					// attribute, so the image is attached to that single character.
					String imgCmd = "[{'r':" + start + "},{'as':{'start':" + imgStyles
							+ "}},{'is':'\u0013'},{'as':{'end':['type']}}]";
					ExecCmd.exec("insimg", imgCmd);
				} catch (Exception e) {
					Log.e(TAG, "when reading JSON object response from the image upload..", e);
				} finally {
					try {
						if (imageFileStream != null) {
							imageFileStream.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 8:
			if (resultCode == RESULT_OK) {
				CommonUtils.showMessage(getActivity(), getResources().getString(R.string.uploadedsuccess_title), Gravity.TOP);
			}
			break;
		}
	}

	/**
	 * Gets the file path of the image at the given content uri.
	 * 
	 * @param uri
	 *            - image uri.
	 * @return croudsourceImagePath
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// The activity manages the cursor from managedQuery, so it is not closed here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Log tag of the configuration change messages.
	 */
	private static final String TAG_ON_CONFI_CHANGED = "EDITORACTIVITY";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG_ON_CONFI_CHANGED,"CHANGING ORIENTATION");
		if (HistoryView.getInstance().isHistoryView()) {
			HistoryView.getInstance().initHistoryUI();
		}
		// Cursor positions and the offset of the EditText holding the cursor are read before
		// loadDocumentContent rebuilds the views. They are reapplied afterwards as local indices.
		// Example: start 130, end 135, EditText starting at 100 gives a selection of 30..35.
		int start = AndroidGlobalVariables.getCursorStart();
		int end = AndroidGlobalVariables.getCursorEnd();
		int edittextstart =  EditorUtil.getOffsetEditText(null, start);
		EditorUtil.loadDocumentContent();
		// After reload the keypad counts as hidden and the toggle button shows the "show keys"
		// icon.
		keyPadShown = false;
		Drawable show = getResources().getDrawable(R.drawable.zw_showkeys);
		getActivity().findViewById(R.id.btnKeyPad).setBackgroundDrawable(show);
		try{
			EditText et =  EditorUtil.getEditText(null, start);
			if(et != null){
				et.setSelection(start-edittextstart, end-edittextstart);
				getPhantomEditText().requestFocus();
				getPhantomEditText().setSelection(start-edittextstart, end-edittextstart);
			}
		}catch(Exception e){}
		// Values 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
		if (newConfig.orientation == 1) {
			Log.d(TAG, "ORIENTATION CHANGED TO PORTRAIT");
		} else if (newConfig.orientation == 2) {
			Log.d(TAG, "ORIENTATION CHANGED TO LANDSCAPE");
		} 
	}

	/**
	 * Creates the options menu of the document and sets up its search view.
	 * 
	 * @see {@link Menu} {@link MenuInflater}
	 * @param menu
	 *            - Android Menu object
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate our menu from a resource XML file.
		mToolbarMenu = menu;

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, mToolbarMenu);

		getActivity();
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.options_menu_main_search).getActionView();

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		if (null != searchManager) {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		}
		// This activity handles query changes, submits and closes for the search view.
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		// Search Listeneres...
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
	}

	/**
	 * Pass the fmt bar item click to {@link EditorEventHandler}
	 * 
	 * @param v
	 * @throws Exception
	 */
	public void handleToolbarClick(View v) throws Exception {
		EditorEventHandler.getInstance().handleClick(v);
	}

	/**
	 * Pass the context menu click to {@link EditorEventHandler}
	 * 
	 * @param v
	 * @throws Exception
	 */
	public void handleContextMenuClick(View v) throws Exception {
		EditorEventHandler.getInstance().handleClick(v);
	}

	/**
	 * Pass the menu click to {@link EditorEventHandler}
	 * @param item
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, so no item falls through to default handling.
		EditorEventHandler.getInstance().handleMenuClick(item);
		return true;
	}

	/**
	 * This method set the custom action bar
	 */
	private void initActionBar() {
		initFontList();
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowCustomEnabled(true);
		
		LayoutInflater layoutInflater = getLayoutInflater();
        View actionBarView = layoutInflater.inflate(R.layout.zw_actionbar, null);
        bar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		
		statusMsg = (TextView) findViewById(R.id.statusMessage);
		documentName = (TextView) findViewById(R.id.documentName);
	}

	/**
	 * Shows a pop up view at the corresponding gravity position.
	 * 
	 * @param view
	 *            {@link View} holds the custom layout view to show in pop up
	 * @param gravity
	 *            {@link Gravity} value to Specifies the gravity for pop up
	 *            view
	 * @param headText - Popup header text.
	 * @param message - Popup message.
	 * @return {@link PopupWindow} pops up view
	 */
	public PopupWindow showPopup(View view, int gravity, String headText, String message) {
		Log.d("","SHOW POPUP CALLED in Editor");
		ZMenuPopup editorpopup = new ZMenuPopup(getActivity());
		editorpopup.setView(view);
		editorpopup.show(headText, message, gravity);
		return editorpopup;
	}

	/**
	 * Creates a {@link ProgressDialog} with the "loading" message.
	 * 
	 * @return {@link ProgressDialog}
	 */
	public ProgressDialog getProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading_title));
		return progressDialog;
	}
	
	/**
	 * Creates contextPopWindow.
	 */
	public void initContextMenuWindow() {
		// The popup is built only once. clearEditorVariablesOnFinish nulls it so the next editor
		// builds a new one.
		if (contextPopup == null) {
			contextPopup = new Balloon(getAppContext(), true);
			LayoutInflater inflater = (LayoutInflater) getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.zw_contextmenu, null, true);
			ZMenu pasteMenu = (ZMenu) layout.findViewById(R.id.PasteMenu);
			ZMenu selectionMenu = (ZMenu) layout.findViewById(R.id.SeletionMenu);
			ZMenu linkMenu = (ZMenu) layout.findViewById(R.id.LinkMenu);
			ZMenu imageMenu = (ZMenu) layout.findViewById(R.id.ImageMenu);
			ZMenu insertMenu = (ZMenu) layout.findViewById(R.id.InsertMenu);
			ZMenu tableMenu = (ZMenu) layout.findViewById(R.id.TableMenu);
			ZMenu commentMenu = (ZMenu) layout.findViewById(R.id.CommentMenu);
			final ZMenu cm = new ZMenu(getAppContext());
			cm.addItems(pasteMenu);
			cm.addItems(selectionMenu);
			cm.addItems(linkMenu);
			cm.addItems(imageMenu);
			cm.addItems(insertMenu);
			cm.addItems(tableMenu);
			cm.addItems(commentMenu);
			// At most four items are visible, and each item decides through show() whether it
			// appears.
			cm.setMaxVisibleItems(4);
			cm.setOnBeforeShowListener(new ZMenu.OnBeforeShowListener() {
				public boolean onBeforeShow(ZMenuItem item) {
					return item.show();
				}
			});
			contextPopup.addView(cm);
		}
	}

	/**
	 * This method to display the system font names in font popup.
	 */
	public void initFontList() {
		HashMap<String,String> sysFonts = fm.getSystemFonts();
		String[] ss = new String[sysFonts.size()];
		
		String[] fonts = fm.getFontNames();
		FontNamesList names = new FontNamesList(this,R.id.fontNames,fonts,sysFonts);
		Spinner fontNames = (Spinner) findViewById(R.id.fontNames);
		names.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontNames.setAdapter(names);
	}

	/**
	 * Call when query text change.
	 * 
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if (searchEditText != null) {
			Spannable spannable = searchEditText.getText();
			spannable.removeSpan(searchTxtSpn);
		}
		// Any change to the query text removes the highlight and makes the next submit start again
		// from the cursor.
		searchInd = 0;
		searchEditText = null;
		return false;
	}

	/**
	 * set search index as 0
	 */
	public static void setSearchIndex() {
		searchInd = 0;
	}

	/**
	 * Search Close Listener is Called when press on CloseButton on SearchView
	 * Widget
	 */
	@Override
	public boolean onClose() {
		if (searchEditText != null) {
			Spannable spannable = searchEditText.getText();
			spannable.removeSpan(searchTxtSpn);
		}
		return false;
	}

	/**
	 * Submit is perform in submit button on soft in Keyboard or hard kaybord
	 * 'Enter' Action.
	 */

	public boolean onQueryTextSubmit(String searchString) {
		// searchInd drives where each submit starts. At 0 the search starts at the cursor. After a
		// hit it starts one query length past that hit. At -1, stored when a search from a later
		// position found nothing, it restarts at the top. Example: cursor at 10, query "ab", hit
		// at 25; the next submit searches from 27.
		if (searchInd == -1) {
			searchInd = 0;
		} else {
			searchInd = (searchInd == 0) ? AndroidGlobalVariables.getCursorStart() : (searchInd + searchString.length());
		}
		String contentString = "";
		try {
			contentString = DocUtil.getContentString().toString().toLowerCase();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String querySearch = searchString.toLowerCase();
		// Both the document text and the query are lowercased, so matching ignores case. indexOf
		// returns -1 when nothing is found at or after searchInd.
		int searchStartIndex = contentString.indexOf(querySearch, searchInd);
		if (searchStartIndex == -1) {
			// If the search began at the cursor and found nothing, there is no match from the
			// cursor onward. The user is told and the index goes back to 0. Otherwise an earlier
			// hit existed, so the user is told the search continues from the top. The -1 stored
			// below makes the next submit start at offset 0.
			if (searchInd == AndroidGlobalVariables.getCursorStart()) {
				CommonUtils.showMessage(mActivity, mActivity.getResources().getString(R.string.nowords), Gravity.TOP);
				searchInd = 0;
				return false;
			} else {
				CommonUtils.showMessage(mActivity, mActivity.getResources().getString(R.string.continuefromtop), Gravity.TOP);
			}
		} else {
			if (searchEditText != null) {
				Spannable spannable = searchEditText.getText();
				spannable.removeSpan(searchTxtSpn);
			}
		}
		if (searchStartIndex >= 0) {
			searchEditText = EditorUtil.getEditText(getEditorContainerView(), searchStartIndex);
			// offset is where the EditText holding the match starts in the whole document, so
			// searchStartIndex - offset is the index inside that EditText. Example: a match at 120
			// in an EditText starting at 100 is local index 20.
			int offset = EditorUtil.getOffsetEditText(getEditorContainerView(), searchStartIndex);
			Layout layout = searchEditText.getLayout();
			int line = layout.getLineForOffset(searchStartIndex - offset);
			int top = layout.getLineTop(line);
			int relativeTop = AndroidUtil.getRelativeTop(searchEditText);
			int bottom = AndroidUtil.getToolbarBottom();
			// The line's top is made relative to the scroll container, and the toolbar's bottom is
			// subtracted, so the matched line scrolls to just below the toolbar.
			top += relativeTop - bottom;
			getEditorScrollView().scrollTo(0, top);
			searchEditText.setSelection(searchStartIndex - offset, searchString.length() + searchStartIndex - offset);
			Spannable spannable = searchEditText.getText();
			// The previous highlight span was removed above, so only one search span is attached
			// at a time.
			searchTxtSpn = new SearchTextSpan(0xff0000ff);
			spannable.setSpan(searchTxtSpn, searchStartIndex - offset,
					(searchStartIndex - offset) + searchString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// After a failed search this stores -1, which the next submit treats as "start from the
		// top".
		searchInd = searchStartIndex;
		SearchView searchView = (SearchView) getActivity().findViewById(R.id.options_menu_main_search);
		searchView.requestFocus();

		return false;
	}

	/**
	 * Gets the Application context.
	 * 
	 * @return Context
	 */
	public Context getAppContext() {
		return getApplicationContext();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch anywhere first dismisses an open menu, comment or add-comment popup. The event
		// is still dispatched normally.
		if (EditorEventHandler.menupopup != null && EditorEventHandler.menupopup.isShowing()) {
			EditorEventHandler.menupopup.dismiss();
		}
		
		if (EditorEventHandler.commentPopup != null && EditorEventHandler.commentPopup.isShowing()) {
			EditorEventHandler.commentPopup.dismiss();
		}
		
		if (EditorEventHandler.addCommentPopup != null && EditorEventHandler.addCommentPopup.isShowing()) {
			EditorEventHandler.addCommentPopup.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Closes the editor, asking whether to save when the document is modified.
	 */
	public void finish() {
		// This override never closes the activity by itself. super.finish runs only in
		// clearEditorVariablesOnFinish, after the listener's onClose completes. Any exception is
		// logged and leaves the activity open.
		Log.d("EDITOR-ACTIVITY", "FINISH");
		try{
			Log.d("EDITOR-ACTIVITY", "SAVING DOCUMENT IN EDITOR ACTIVITY FINISH");
			// A modified document gets three choices: yes saves, then closes once saved, then clears; no
			// closes without saving; cancel keeps editing.
			if(getEditorListener().isDocumentModified()){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getResources().getString(R.string.exitwithoutsave_title))
				       .setPositiveButton(getActivity().getResources().getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   try {
				        		   dialog.dismiss();
				        		   getEditorListener().onSave(false, null, new OnTaskCompleteListener() {
				        			   @Override
				        			   public boolean onTaskComplete( Object data) {
				        				   if (!(data instanceof JSONObject) || !"SAVED".equals(((JSONObject) data).optString("ACTION"))) return false;
				        				   getEditorListener().onClose( new OnTaskCompleteListener() {
				        					   @Override
				        					   public boolean onTaskComplete(Object data) {
				        						   clearEditorVariablesOnFinish();
				        						   return false;
				        					   }
				        				   });
				        				  
				        				   return false;
				        			   }
								});
				        	   }catch(Exception e){
				        		   e.printStackTrace();
				        	   }
				           }
				          }).setNeutralButton(getActivity().getResources().getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.dismiss();
				        	   getEditorListener().onClose( new OnTaskCompleteListener() {
	        					   @Override
	        					   public boolean onTaskComplete(Object data) {
	        						   clearEditorVariablesOnFinish();
	        						   return false;
	        					   }
	        				   });
				           }
				          }).setNegativeButton(getString(R.string.Cancel_title), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.dismiss();
				           }
				          });
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}else{
				getEditorListener().onClose( new OnTaskCompleteListener() {
					@Override
					public boolean onTaskComplete(Object data) {
						clearEditorVariablesOnFinish();
						return false;
					}
				});
			}
		}catch(Exception e){
			Log.d("", "EXCEPTION IN SAVING DOCUMENT WHILE FINISHING EDITOR ACTIVITY");
			e.printStackTrace();
		}
	}
	
	/**
	 * Static editor state outlives the activity, so it is reset here for the next editor. The
	 * selection is cleared before its reference is dropped.
	 */
	public void clearEditorVariablesOnFinish(){
		contextPopup=null;
		EditorEventHandler.menupopup = null;
		tableSelectionLayer=null;
		imageSelectionLayer=null;
		if(MtTextView.selectionBars != null){
			((CursorAnchor) MtTextView.selectionBars).clearSelection();
		}
		MtTextView.selectionBars=null;
		CursorAnchor.isTextSelected=false;
		CommonUtils.dashboardPopup = null;
		CommonUtils.commonPopUpLayout = null;
		
		if (ttsUtil != null) {
			ttsUtil.shutdown();
			ttsUtil = null;
		}
		// The document leaves the open-document collection and the id is emptied before the
		// activity finishes.
		DocumentCollections.removeDocument(AndroidGlobalVariables.getDocumentId());
		AndroidGlobalVariables.setDocumentId("");
		// Calls Activity.finish directly, bypassing the save prompt in the override.
		super.finish();
		// The reverse of the transition used in onCreate.
		overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
	}
	
	@Override
	public boolean isFinishing() {
		Log.d(TAG_ON_CREATE_EA, "IS FINISHING");
		return super.isFinishing();
	}
	
	public static boolean isEditorActive = true;
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG_ON_CREATE_EA, "ON DESTROY");
		super.onDestroy();
		// Null check and reset prevent a second shutdown when clearEditorVariablesOnFinish already
		// shut TTS down.
		if (ttsUtil != null) {
			ttsUtil.shutdown();
			ttsUtil = null;
		}
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG_ON_CREATE_EA, "ON PAUSED");
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		Log.d(TAG_ON_CREATE_EA, "ON RESTART");
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		Log.d(TAG_ON_CREATE_EA, "ON RESUME");
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		Log.d(TAG_ON_CREATE_EA, "ON START");
		super.onStart();
		// With no listener the editor is closed. Otherwise onLoad runs on every start, including
		// the return from the image picker.
		if(getEditorListener() == null){
			clearEditorVariablesOnFinish();
		}else{
			getEditorListener().onLoad();
		}
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG_ON_CREATE_EA, "ON STOP");
		super.onStop();
	}
	
	@Override
	public void recreate() {
		Log.d(TAG_ON_CREATE_EA, "ON RECREATE");
		super.recreate();
	}
	
	@Override
	public void onLowMemory() {
		Log.d(TAG_ON_CREATE_EA, "ON LOW MEMORY");
		super.onLowMemory();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		Log.d(TAG_ON_CREATE_EA, "ON POST CREATE");
		super.onPostCreate(savedInstanceState);
		// Dashboard popups are dropped once the editor is created.
		CommonUtils.dashboardPopup = null;
		CommonUtils.commonPopUpLayout = null;
	}
	
	@Override
	protected void onPostResume() {
		Log.d(TAG_ON_CREATE_EA, "ON POST RESUME");
		super.onPostResume();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG_ON_CREATE_EA, "ON RESTORE INSTANCESTATE");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG_ON_CREATE_EA, "ON SAVE INSTANCESTATE");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onTrimMemory(int level) {
		// TRIM_MEMORY_UI_HIDDEN means the UI is no longer visible, so the document is saved at
		// that point while the editor is active.
		if( level == TRIM_MEMORY_UI_HIDDEN && isEditorActive ){
			EditorEventHandler.getInstance().performSave();
		}
		Log.d(TAG_ON_CREATE_EA, "ON TRIM MEMORY");
		super.onTrimMemory(level);
	}
	
	@Override
	protected void onUserLeaveHint() {
		Log.d(TAG_ON_CREATE_EA, "ON USERLEAVEHINT");
		super.onUserLeaveHint();
	}
	
	public static void setDocumentName(String documentName) {
		// Updates both the title view and the stored document name.
		EditorActivity.getDocumentTitleView().setText(documentName);
		AndroidGlobalVariables.setDocumentName(documentName);
	}
	
	public void hidekeyboard() {
		// The window's soft input mode is set to always hidden, and the keypad flag is reset to
		// match.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		keyPadShown=false;
	}
	
	public interface OnImageResizeListener {
		public void onResize(EditText et, int idx, int deltaX, int deltaY);
	}
	
	class MyOnResizeListener implements OnImageResizeListener {
		@Override
		public void onResize(EditText et, int idx, int deltaX, int deltaY) {
			// Only the first ImageSpan covering the single character at idx is resized. deltaX and
			// deltaY become the new width and height measured from the current left and top; they
			// are not added to the old size. Example: bounds (10,20,110,80) with deltaX 200 and
			// deltaY 150 become (10,20,210,170).
			ImageSpan[] spans = et.getText().getSpans(idx, idx+1, ImageSpan.class);
			if(spans.length != 0) {
				ImageSpan img = spans[0];
				Drawable d = img.getDrawable();
				Rect currentBounds = d.getBounds();
				d.setBounds(currentBounds.left, currentBounds.top, currentBounds.left+deltaX, currentBounds.top+deltaY);
				// The span is set again on the same range so the text re-lays out with the new
				// drawable bounds.
				et.getText().setSpan(img, idx, idx+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
	
}
