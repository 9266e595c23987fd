/*
 * Hosts the slide editor: a WebView loads the server's mobile editing page, and native overlay
 * views plus a set of native popups sit around it, each popup driving the page through javascript:
 * URLs sent with loadUrl. Page script calls back through a bridge object registered as
 * ShowAndroid, and callbacks such as onReady and openInsertPopup post their work to the UI thread.
 * onCreate must read the intent extras before it builds the page URL, and onReady builds the
 * popups the first time the page reports ready. Most state lives in public static fields that
 * helper utility classes read and write directly. onDestroy tears the WebView down and then clears
 * those statics, so a new instance starts from fresh references.
 */
package com.zoho.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zoho.show.constants.AppConstants;
import com.zoho.show.listeners.DialogListener;
import com.zoho.show.listeners.ShowLongClickListener;
import com.zoho.show.listeners.ShowTaskListener;
import com.zoho.show.menu.ClipBoardMenu;
import com.zoho.show.shapeeditor.BBoxViewHandler;
import com.zoho.show.shapeeditor.CustomEditText;
import com.zoho.show.shapeeditor.CustomEditText.KeyImeChange;
import com.zoho.show.shapeeditor.CustomShapeView;
import com.zoho.show.shapeeditor.CustomTextView;
import com.zoho.show.shapeeditor.EventHandler;
import com.zoho.show.util.AnimNumberHandler;
import com.zoho.show.util.AnimationUtil;
import com.zoho.show.util.FeedbackUtil;
import com.zoho.show.util.FormatUtil;
import com.zoho.show.util.HelpUtil;
import com.zoho.show.util.ImagesUtil;
import com.zoho.show.util.InsertPopupUtil;
import com.zoho.show.util.NetworkUtil;
import com.zoho.show.util.ShowDocumentUtil;
import com.zoho.show.util.ShowRenameTask;
import com.zoho.show.util.SlideFormatUtil;
import com.zoho.show.util.SlideLayoutsUtil;
import com.zoho.show.util.SlideThumbnailUtil;
import com.zoho.show.util.TransitionUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMainActivity extends AppCompatActivity{

	/**
	 * Bridge object exposed to page script under the name ShowAndroid; destroyParams drops it
	 * after onDestroy has removed it from the WebView.
	 */
	private ZohoShowInterface zohoShowInterface;
	/**
	 * Static so helper classes can send javascript: URLs without holding the activity; each
	 * onCreate replaces it with a new WebView and onDestroy destroys it.
	 */
	public static WebView myWebView = null;
	/**
	 * Defaults that apply when the launching intent lacks the matching extra; onCreate overwrites
	 * them before the page URL is built, and playSlideShow passes several of them on.
	 */
	public static String docId = "";
	public static String showApiKey = "";
	public static String showAuthToken = "";
	public static String docsServer = "https://docs.zoho.com/";
	public static String apiDocsServer = "https://apidocs.zoho.com/";
	static MenuItem formatMenuItem;
	public static boolean shapeSelected = false;
	/**
	 * Display density scale, 1 until onCreate reads it; every dp size below is multiplied by it,
	 * e.g. a 300 dp dialog at density 2.0 is 600 pixels wide.
	 */
	public static float deviceDencity = 1;
	private ImageButton themesBut;
	private ImageButton undoBut;
	private LayoutChangeListener themeLayoutListener;
 	private LayoutChangeListener undoLayoutListener;
	/**
	 * Set by reloadWV and cleared in onReady once the refresh toast is shown; while it is true,
	 * the countdown runnable stops rescheduling itself.
	 */
	public static boolean reloadWebView = false;
	public static CustomEditText editable = null;
	public static RelativeLayout bboxcontainer = null;
	public static RelativeLayout eventcontainer = null;
	public static BBoxViewHandler bboxviewhandler = null;
	public static RelativeLayout textselectioncontainer = null;
	public static  CustomTextView textDragger = null;
	public static ShowTaskListener showListener;
	public static CustomShapeView freeDrawView = null;
	public static  AnimNumberHandler animView = null; 
	public static RelativeLayout animnumbercontainer = null;
	private static View loaderView = null;
	/**
	 * Stays false while the loading overlay is up; the overlay's touch listener returns
	 * !loaderHidden, so the overlay swallows every touch until onReady sets this to true.
	 */
	public static boolean loaderHidden = false;
	public static RelativeLayout containerView = null;
	private static LinearLayout thumbnailView = null;
	public static boolean activityStopped = false;
	public static ImageButton formatButton = null;
	public static ImageButton animButton = null;
	private EditText preNameText = null;
	private TextView preRONameText = null;
	public static boolean preNameEnable = false;
	public static ImageView savestatus = null;
	public static int redoCount = 0;
	public static int undoCount = 0;
	public static Dialog animationDialog = null;
	View slideType = null;
	public static Dialog quickMenuDialog = null;
	View animationView;
	public View lastAnimView;
	View lastFadeOutView;
	View lastFormatView;
	View lastSlideDialogView;
	private View feedbackView;
	public static int screenWidth, screenHeight;
	/**
	 * Each map keys a popup kind, "insert" or "format", to a view tag; the static block below
	 * fills them once when the class loads.
	 */
	private static HashMap<String, String> backFromImgMap = new HashMap<String, String>();
	private static HashMap<String, String> deviceImgMap = new HashMap<String, String>();
	private static HashMap<String, String> galleryImgMap = new HashMap<String, String>();
	private static HashMap<String, String> imgSrcMap = new HashMap<String, String>();
	Bitmap bmap = null;
	private EventHandler eventHandler = null;
	ImagesUtil imagesUtil = null;
	public SlideLayoutsUtil layoutUtil = new SlideLayoutsUtil();
	public static Dialog transitionDialog = null;
	public View lastDialogView = null; 
	public Dialog miscDialog = null;
	private View notesView;
	View designView;
	public Dialog formatNewPopup = null;
	View formatNewView;
	ImagesUtil formatImagesUtil = null;
	public Dialog feedbackDialog = null;
	public static Bitmap insertImageBMap;
	public ImageButton animUndoBut;
	public ImageButton animRedoBut;
	private static View transitionView;
	public Dialog slideFormatPopup = null;
	/**
	 * Given in dp; showSlideFormatPopup multiplies both by the density once, when it first builds
	 * the popup, so after that they hold pixel sizes.
	 */
	private int slideFormatDialogWidth = 310;
	private int slideFormatDialogHeight = 330;
	View slideFormatPopupView;
	ImagesUtil slideImagesUtil = null;
	String[] tagList = {};
	/**
	 * Seconds left on the reload countdown; showReloadDialog resets it to 60 and errorUpdateRun
	 * takes one off on each tick.
	 */
	private int reloadTime = 60;
	/**
	 * Message template whose word "time" is replaced by the remaining seconds on each tick.
	 */
	private String errorMessage = "";
	Handler errorUpdateHandler = new Handler();
	/**
	 * Ticks once a second: decrements the counter and rewrites the message, then reschedules
	 * itself or, at zero, dismisses the dialog and reloads. Starting from 60, the first tick shows
	 * 59 and the reload fires on the 60th tick. Once reloadWebView is true, after a Reload press,
	 * the chain ends.
	 */
	Runnable errorUpdateRun = new Runnable() {
		public void run() {
			reloadTime--;
			String localStr = errorMessage.replace("time", reloadTime+"");
			errMsgView.setText(localStr);
			if(!reloadWebView) {
				if(reloadTime > 0) {
					errorUpdateHandler.postDelayed(errorUpdateRun, 1000);
				} else {
					reloadDialog.dismiss();
					reloadWV(null);
				}
			}
		}
	};
	AlertDialog reloadDialog;
	private TextView errMsgView;
	public Dialog designPopup = null;
	public Dialog notesDialog = null;
	/**
	 * Set to true by the notes TextWatcher after any change to the field's text; saveNotes sends
	 * nothing while it is false.
	 */
	private boolean notesEdited = false;
	private int notesDialogWidth = 650;
	private int notesDialogHeight = 600;
	private String defNotesText;

	static{
		// Pairs each popup kind with the tags of its image-related pages.
		backFromImgMap.put("insert", "insert_list_frag");
		backFromImgMap.put("format", "fill_options");
		deviceImgMap.put("insert", "image_frag");
		deviceImgMap.put("format", "formatimage_frag");
		galleryImgMap.put("insert", "zohoimage_frag");
		galleryImgMap.put("format", "formatzohoimage_frag");
		imgSrcMap.put("insert", "imagesource_frag");
		imgSrcMap.put("format", "formatimagesource_frag");
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityStopped = false;
		Intent intent = getIntent();

		// Each extra overrides its static only when present, so a relaunch that omits one keeps
		// the value left by the previous launch.
		if(intent !=null){
			if(intent.hasExtra("docId")) {
				docId = intent.getStringExtra("docId");
			} 
			if(intent.hasExtra("showApiKey")) {
				showApiKey = intent.getStringExtra("showApiKey");
			} 
			if(intent.hasExtra("showAuthToken")) {
				showAuthToken = intent.getStringExtra("showAuthToken");
			}
			if(intent.hasExtra("docsServer")) {
				docsServer = intent.getStringExtra("docsServer");
			} 
			if(intent.hasExtra("apiDocsServer")) {
				apiDocsServer = intent.getStringExtra("apiDocsServer");
			}
		}
		// Read before any dp-to-pixel conversion further down.
		deviceDencity = getResources().getDisplayMetrics().density;
		
		this.setContentView(R.layout.activity_show_main);
		// The static view references are rebound here for each new instance; helper classes read
		// them directly and destroyParams clears them again.
		bboxcontainer = (RelativeLayout) findViewById(R.id.bboxcontainer);
		bboxviewhandler = new BBoxViewHandler(bboxcontainer);
		eventcontainer = (RelativeLayout) findViewById(R.id.eventcontainer);
		textselectioncontainer  = (RelativeLayout) findViewById(R.id.textselectioncontainer);
		textDragger = (CustomTextView) findViewById(R.id.texteditor);
		freeDrawView = (CustomShapeView) findViewById(R.id.customshape);
		animView = (AnimNumberHandler) findViewById(R.id.animnumber);
		loaderView = findViewById(R.id.loaderView);
		containerView = (RelativeLayout) findViewById(R.id.containerView);
		thumbnailView = (LinearLayout)findViewById(R.id.thumbnailView);
		animnumbercontainer = (RelativeLayout) findViewById(R.id.animnumbercontainer);
		editable = (CustomEditText) findViewById(R.id.editable);

		// Built in code and added at index 0 of containerView, so it sits beneath any views
		// already in that container.
		ShowMainActivity.myWebView = new WebView(this);
		myWebView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.zohoShowInterface = new ZohoShowInterface(this);
		// Registered before the first load so that page script can reach it as ShowAndroid.
		myWebView.addJavascriptInterface(zohoShowInterface, "ShowAndroid");
		containerView.addView(myWebView, 0);

		// These helpers keep a static reference to this activity; onDestroy sets Toaster's back to
		// null.
		AndroidUtil.sActivity = this;
		Toaster.sActivity=this;
		AndroidUtil.init();
		TransitionUtil.init();

		Toolbar actionBar = (Toolbar)findViewById(R.id.showEditorActionBar);
		setSupportActionBar(actionBar);

		// Routes page console output to logcat; returning true marks each message as handled.
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("ZOhoApplication", cm.message() + " -- From line "
						+ cm.lineNumber() + " of "
						+ cm.sourceId() );
				return true;
			}
		});

		// Built only after the extras above are read. The path is appended directly to docsServer,
		// so that value must end with a slash.
		String docUrl = docsServer+"show/mobileedit.do?rid="+docId+"&tType=android&authtoken="+showAuthToken;
		NetworkUtil networkUril = NetworkUtil.getInstance(myWebView.getContext(), "ShowEditor");
		networkUril.init(myWebView, docUrl);
		myWebView.setWebViewClient(new ShowWebViewClient());

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		myWebView.getSettings().setDomStorageEnabled(true);

		// The mixed-content setting exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		myWebView.loadUrl(docUrl);

		formatButton = (ImageButton) findViewById(R.id.formatBut);
		animButton = (ImageButton) findViewById(R.id.animationBut);
		preNameText = (EditText) findViewById(R.id.presentationName);
		preRONameText = (TextView) findViewById(R.id.presentationReadOnlyName);
		savestatus = (ImageView) findViewById(R.id.savestatus);
		themesBut = (ImageButton) findViewById(R.id.showThemes);
		themeLayoutListener = new LayoutChangeListener();
		themesBut.addOnLayoutChangeListener(themeLayoutListener);

		undoBut = (ImageButton) findViewById(R.id.undo);
		undoLayoutListener = new LayoutChangeListener();
		undoBut.addOnLayoutChangeListener(undoLayoutListener);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Hidden until onReady calls hideReadonlyActionBar for an editable document; a touch on it
		// commits a pending rename.
		final View defaultToolbar = findViewById(R.id.showToolBar);
		defaultToolbar.setVisibility(View.GONE);
		defaultToolbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return handleDocName();
			}
		});

		// The editing area takes the full screen height minus a fixed 70 dp action-bar allowance,
		// and the full width minus the thumbnail strip. With 1280x800 pixels at density 2.0 and a
		// 200-pixel strip this gives 1080 by 660 pixels.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		int abHeight = 70;

		containerView.getLayoutParams().height = (int) (screenHeight
				-(abHeight*deviceDencity));
		containerView.getLayoutParams().width = screenWidth -thumbnailView.getLayoutParams().width;


		// Starts with the format button disabled, since no shape is selected yet.
		shapeUnselected();
		// A failure here is only logged and the activity carries on.
		try {
			AppConstants.initForEditor(this,docsServer);
			Toaster.init();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		eventHandler = new EventHandler();

		InsertPopupUtil.setImageCachingProperties();

		// The hidden edit field does not offer its own selection handles or long-press;
		// EventHandler attaches the listeners that feed it.
		editable.setVisibility(View.INVISIBLE);
		editable.setLongClickable(false);
		editable.setTextIsSelectable(false);
		eventHandler.editableListener();

		// Pen width is set before init.
		CustomShapeView.penWidth = 2;
		freeDrawView.init("editor");

		// Decoded once and kept in a static field for use outside this class.
		insertImageBMap = BitmapFactory.decodeResource(getResources(),R.drawable.change_picture);
		redoCount = 0;
		undoCount =0;
		ClipBoard.init();
		ShowDocumentUtil.init();

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Runs after every view field above is assigned, because both methods look views up or use
		// these fields.
		addLongClick();
		bindEvents();
      
	}
	
	/**
	 * Attaches the focus, touch and editor-action listeners; onCreate calls it once, after every
	 * view field it uses is set.
	 */
	private void bindEvents(){
		
		preNameText.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus the cursor moves to the end of the name and the soft keyboard
				// is requested.
				if(hasFocus) {
					preNameText.append("");
					preNameText.setSelection(preNameText.getText().length());
					InputMethodManager imm = (InputMethodManager) 
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(preNameText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		LinearLayout presNameLayout = (LinearLayout) findViewById(R.id.presNameLayout);
		final TextView preNameTextView = (TextView) findViewById(R.id.showPresName);
		// On finger-up over the read-only title, it hides the clipboard menu and, 50 ms later,
		// swaps the title for the edit field filled with the current name and focuses it. It
		// returns true, so every touch on the layout is consumed.
		presNameLayout.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(preNameTextView.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_UP){
					ClipBoardMenu.hide();
					Handler mHandler = new Handler();
					Runnable reloadRun = new Runnable() {
						public void run() {
							preNameTextView.setVisibility(View.GONE);
							preNameText.setVisibility(View.VISIBLE);
							preNameText.setText("");
							preNameText.setText(ZohoShowInterface.docName);
							preNameText.requestFocus();
							preNameEnable = true;

						}
					};
					mHandler.postDelayed(reloadRun,50);
				}
				return true;
			}
		});

		eventcontainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Cleared on every editor touch; the transition dialog sets it just before an
				// outside touch dismisses it.
				TransitionUtil.transDialogOpened = false;
				// The empty branch is taken when a dialog is open, the document is read-only or
				// the slide is locked; the touch is then consumed without effect. Only the else
				// branch passes it to EventHandler.
				if( !((!DialogListener.dialogOpened) && (!ZohoShowInterface.readOnly) && (!ShowDocumentUtil.getSlideLock())) ) {
				} else {
					try {
						eventHandler.handleEvents(event);
					} catch (Exception e) {
						e.printStackTrace();
					}    	
				}
				return true;
			}
		});
		final View animationInfo = findViewById(R.id.showanimationinfo);
		// Any touch hides the help overlay and opens the animation dialog when the page has
		// reported a selection.
		animationInfo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				animationInfo.setVisibility(View.GONE);
				if(ZohoShowInterface.selectedShapes != null && ZohoShowInterface.selectedShapes.length() >0){
					showAnimationDialog();
				}
				return true;
			}
		});

		// Only the keyboard's Done action commits the name; other actions return false so the
		// field handles them.
		preNameText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					return handleDocName();
				}
				return false;
			}
		});

		RelativeLayout showEditorView = (RelativeLayout) findViewById(R.id.showeditorview);
		// Touches elsewhere in the editor commit a pending rename; the result is true only when
		// the name field had focus, so other touches go on to the normal handling.
		showEditorView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return handleDocName();
			}
		});

		loaderView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return (!loaderHidden);
			}
		});

	}

	/**
	 * Gives each toolbar button a ShowLongClickListener keyed by a fixed name; the themes and undo
	 * buttons are found again by id here.
	 */
	private void addLongClick(){
		View addBut = findViewById(R.id.add);
		addBut.setOnLongClickListener(new ShowLongClickListener("insert"));
		View formatBut = findViewById(R.id.formatBut);
		formatBut.setOnLongClickListener(new ShowLongClickListener("format"));
		View animBut = findViewById(R.id.animationBut);
		animBut.setOnLongClickListener(new ShowLongClickListener("animation"));
		View slideshowBut = findViewById(R.id.slideshowBut);
		slideshowBut.setOnLongClickListener(new ShowLongClickListener("slideshow"));
		View miscellaneousBut = findViewById(R.id.miscellaneous);
		miscellaneousBut.setOnLongClickListener(new ShowLongClickListener("misc"));
		View themesBut = findViewById(R.id.showThemes);
		themesBut.setOnLongClickListener(new ShowLongClickListener("themes"));
		View undoBut = findViewById(R.id.undo);
		undoBut.setOnLongClickListener(new ShowLongClickListener("undo"));
		View redoBut = findViewById(R.id.redo);
		redoBut.setOnLongClickListener(new ShowLongClickListener("redo"));
	}


	/**
	 * The home/up item finishes the activity; every other item goes to the superclass.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled=true;
		switch(item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * Back leaves the innermost mode first: animation mode, then free drawing, then a pending
	 * rename; only when none of these applies does it close the activity.
	 */
	public void onBackPressed() {
		if(AnimNumberHandler.animMode) {
			hideAnimationActionBar(null);
		} else if(freeDrawView != null && freeDrawView.penEnabled) {
			try {
				freeDrawView.exitDraw();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(preNameText != null && preNameText.hasFocus()) {
			handleDocName();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * Marks the activity stopped and stops EventHandler's threads; a rename still being typed is
	 * committed rather than dropped.
	 */
	@Override
	protected void onStop() {
		activityStopped = true;
		EventHandler.removeThreads();

		super.onStop();
		if(preNameText != null && preNameText.hasFocus()) {
			handleDocName();
		}
	}

	/**
	 * slideshowSlideNo is set elsewhere, with -1 meaning none; when it names a slide other than
	 * the current one the editor selects that slide, then resets the marker to -1.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		activityStopped = false;
		if(ShowDocumentUtil.slideshowSlideNo != -1 && (ShowDocumentUtil.slideshowSlideNo != ShowDocumentUtil.currentSlideNo)){
			SlideThumbnailUtil.selectSlide(ShowDocumentUtil.slideshowSlideNo, true);
			ShowDocumentUtil.slideshowSlideNo = -1;
		}
	}


	/**
	 * Stops any queued countdown tick, detaches the bridge and clients, removes the WebView from
	 * its parent before destroying it, then has each helper clear its static state. This class's
	 * own listeners and fields go last, because the listener removal still reads several of them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		errorUpdateHandler.removeCallbacks(errorUpdateRun);

		NetworkUtil networkUril = NetworkUtil.getInstance(myWebView.getContext(), "ShowEditor");
		networkUril.destroyParams();
		AppConstants.destroyParams();
		BBoxViewHandler.destroyParams();
		EventHandler.destroyParams();
		CustomTextView.destroyParams();
		myWebView.removeJavascriptInterface("ShowAndroid");
		myWebView.setWebChromeClient(null);
		myWebView.setWebViewClient(null);

		// containerView is static and may already be null.
		if(containerView!=null){
			containerView.removeView(myWebView);
		}
		myWebView.removeAllViews();
		myWebView.destroy();
		FeedbackUtil.destroyListeners();
		ClipBoardMenu.destroyParams();
		DesignUtil.destroyListeners();
		ImagesUtil.destroyParams();
		ZohoShowInterface.destroy();
		SlideFormatUtil.removeListeners();
		TransitionUtil.removeListeners();
		FormatUtil.removeListeners();
		SlideThumbnailUtil.destroyParams();
		InsertPopupUtil.removeListeners();
		AndroidUtil.destroyParams();
        AnimationUtil.destroyParams();

		Toaster.sActivity=null;
		// These helpers are created lazily, so any of them may never have existed.
		if(imagesUtil!=null){
			imagesUtil.destroyListeners();
		}
		if(formatImagesUtil!=null){
			formatImagesUtil.destroyListeners();
		}
		if(layoutUtil!=null){
			layoutUtil.destroyParams();
		}
		if(slideImagesUtil!=null){
			slideImagesUtil.destroyListeners();
		}
		destroyListeners();
		destroyParams();
	}

	/**
	 * Detaches listeners from the views and dialogs this instance made; each block is guarded
	 * because a dialog that was never opened is still null.
	 */
	private void destroyListeners(){
		if(editable!=null){
			editable.setOnKeyListener(null);
			editable.setKeyImeChangeListener(null);
		}
		if(eventcontainer!=null){
			eventcontainer.setOnTouchListener(null);
		}
		if(themesBut!=null && themeLayoutListener!=null){
			themesBut.removeOnLayoutChangeListener(themeLayoutListener);
		}
		if(undoBut!=null){
			undoBut.removeOnLayoutChangeListener(undoLayoutListener);
			undoBut.addOnLayoutChangeListener(null);
			undoBut.setOnLongClickListener(null);
		}
		// notesView is set together with notesDialog in showNotesDialog, so it exists whenever the
		// dialog does.
		if(notesDialog!=null){
			notesDialog.setOnDismissListener(null);
			EditText et = (EditText) notesView.findViewById(R.id.notesText);
			et.setOnFocusChangeListener(null);
		}
		if(designPopup!=null){
			designPopup.dismiss();
			designPopup.setOnDismissListener(null);
		}
		if(formatNewPopup!=null){
			formatNewPopup.setOnShowListener(null);
			formatNewPopup.setOnDismissListener(null);
		}
		if(animationDialog!=null){
			animationDialog.setOnDismissListener(null);
		}

		if(transitionDialog!=null){
			transitionDialog.setOnDismissListener(null);
		}
		if(slideFormatPopup!=null){
			slideFormatPopup.setOnDismissListener(null);
		}
		if(feedbackDialog!=null){
			feedbackDialog.setOnDismissListener(null);
		}
	}
	/**
	 * Nulls this instance's fields and the static view references so they no longer point at this
	 * activity's views; it must run after destroyListeners, which still reads them.
	 */
	private void destroyParams(){
		themeLayoutListener = null;
		undoLayoutListener = null;
		zohoShowInterface = null;
		loaderView = null;
		notesView = null;
		miscView = null;
		containerView = null;
		textDragger = null;
		animnumbercontainer = null;
		textselectioncontainer = null;
		bboxcontainer = null;
		editable = null;
		freeDrawView = null;
		animView = null;
		transitionDialog = null;
		savestatus = null;
		thumbnailView = null;
		imagesUtil = null;
		formatImagesUtil = null;
		slideImagesUtil = null;
		layoutUtil = null;
		transitionView = null;
		feedbackDialog = null;
		feedbackView = null;
		miscDialog = null;
		bboxviewhandler = null;
		eventcontainer = null;
	}
	/**
	 * Stops EventHandler's threads and removes any toasts on every pause, not only on stop.
	 */
	@Override
	public void onPause( ) {
		super.onPause();
		EventHandler.removeThreads();
		Toaster.killAllToast();
	}
	/**
	 * Stores the listener in a static field so it survives across instances.
	 */
	public static void setShowListener(ShowTaskListener listener) {
		showListener = listener;
	}
	/**
	 * Commits a rename when the name field has focus and returns true; otherwise returns false and
	 * changes nothing, which lets touch listeners pass the event on. A name that is blank after
	 * trimming, or that trims to the current name, is not sent, but the field still closes. With
	 * current name "Q3", typing "  Q3  " sends nothing, while "Q4" is stored as typed and sent by
	 * ShowRenameTask.
	 */
	public boolean handleDocName() {
		boolean handled = true;
		if(preNameText.hasFocus()) {
			preNameText.clearFocus();
			String newDocName = this.preNameText.getText().toString();
			if(newDocName.trim().length() > 0 && !newDocName.trim().equals(ZohoShowInterface.docName)) {
				ZohoShowInterface.docName = newDocName;
				ShowRenameTask task = new ShowRenameTask();
				task.execute("");
				TextView showPresName = (TextView)findViewById(R.id.showPresName);
				showPresName.setText(ZohoShowInterface.docName);
			}
            InputMethodManager imm = (InputMethodManager) AndroidUtil.sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.preNameText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            View showPresName = findViewById(R.id.showPresName);
            showPresName.setVisibility(View.VISIBLE);
			this.preNameText.setVisibility(View.GONE);
			preNameEnable = false;
		} else {
			handled = false;
		}
		return handled;
	}
	/**
	 * Closes every popup, clears the bounding boxes, shows the loader with the reload text, sets
	 * reloadWebView and reloads the page; onReady later hides the loader and shows the refresh
	 * toast.
	 */
	public void reloadWV(View view) {
		closePopups();
		BBoxViewHandler.clearBBoxContainer();
		String toastText = ShowMainActivity.this.getApplicationContext().getString(R.string.pagereload);
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.loaderViewcontainer);
		TextView loadingText = (TextView)rl.findViewById(R.id.loadingText);
		loadingText.setText(toastText);
		reloadWebView = true;
        myWebView.reload();
		// Resets the document state before the reloaded page reports ready again.
		ShowDocumentUtil.init();
		rl.setVisibility(View.VISIBLE);
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean handled = true;
		// Caches the menu's format item in a static field each time the menu is prepared.
		formatMenuItem = menu.findItem(R.id.format);
        return handled;
	}
	/**
	 * Toggles the pen. Turning it on cancels the insert window, unselects every shape in the page,
	 * focuses the drawing view and shows its toolbar; turning it off goes through exitDraw.
	 */
	public void drawCustomShape(View v) throws JSONException {
		freeDrawView.penEnabled = !freeDrawView.penEnabled;
		if(freeDrawView.penEnabled) {
			freeDrawView.penType = "pen";
			if(InsertPopupUtil.insertWindow != null) {
				InsertPopupUtil.insertWindow.cancel();
			}
			myWebView.loadUrl("javascript:$.ShowAPI.events.unselectShape('all')");
			freeDrawView.requestFocus();
			CustomShapeView.showHideToolbar(true);
		} else {
			freeDrawView.exitDraw();
		}
	}
	public void customDrawCompleted( View v ) throws JSONException {
		freeDrawView.exitDraw();
	}
	public void CustomDrawCancelled( View v ) throws JSONException {
		freeDrawView.cancelDraw();
	}
	public void customShapeUndo( View v ) throws JSONException {
		freeDrawView.undo();
	}

	/**
	 * Resets the image dialog position flag, then opens the insert popup on its default tab.
	 */
	public void showInsertPopup(View view) {
		ZohoShowInterface.imageDialogPosChange = false;
		showInsertPopup(view, null);
	}
	/**
	 * The ImagesUtil is created on first use and reused on later opens; onDestroy releases its
	 * listeners.
	 */
	public void showInsertPopup(View view, String tabName){
		if(imagesUtil == null) {
			imagesUtil = new ImagesUtil();
		}
		InsertPopupUtil.setPopup(this,tabName,imagesUtil);
	}
	/**
	 * The capture is written to a file URI chosen by InsertPopupUtil; request code 100 is matched
	 * in onActivityResult.
	 */
	public void insertCameraImage(View v){

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri fileUri = InsertPopupUtil.getOutputMediaFile(1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, 100);
	}
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only a successful capture with code 100 inserts the image; a cancelled capture is
		// ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			closePopups();
			InsertPopupUtil.insertCameraImage();
        }
	}

	/**
	 * Posts its work to the UI thread, so it may be called from any thread. On the first call,
	 * while formatNewPopup is still null, it builds every popup and shows the document name. On
	 * every call it hides the loader and chooses the toolbar from the readOnly flag.
	 */
	public void onReady() {

		runOnUiThread(new Runnable() {
			public void run() {
				final View animationInfo = findViewById(R.id.showanimationinfo);
				animationInfo.setVisibility(View.GONE);
				final ProgressBar imgProgress = (ProgressBar)findViewById(R.id.imageloadingprogressBar);
				imgProgress.setVisibility(View.GONE);
				// showFormatPopup shows the format popup the first time; showDesignPopup's
				// closePopups then dismisses it and the insert window. The transition dialog is
				// passed false so it is built but not shown.
				if(formatNewPopup == null) {
					showFormatPopup(null);
					
					if(ZohoShowInterface.docName != null) {
						String docName = ZohoShowInterface.docName;
						// Read-only documents lose the new-slide button and show the name in the
						// read-only label.
						if(ZohoShowInterface.readOnly) {
							View addSlide = findViewById(R.id.showNewSlide);
							addSlide.setVisibility(View.GONE);
							preRONameText.setText(docName);
						} else {
							TextView showPresName = (TextView)findViewById(R.id.showPresName);
							showPresName.setText(ZohoShowInterface.docName);
						}
					}
					showInsertPopup(null);
					showDesignPopup(null);
					showAnimationDialog();
					showTransitionDialog(null, false);
				} 
				loaderHidden = true;
				// The overlay's touch listener is removed once the page is ready.
				loaderView.setOnTouchListener(null);
				final RelativeLayout rl = (RelativeLayout) findViewById(R.id.loaderViewcontainer);
				rl.setVisibility(View.GONE);

				// True only after reloadWV, so the first load shows no toast.
				if(reloadWebView) {
					String toastText = ShowMainActivity.this.getString(R.string.pagerefresh);	
					Toaster.showReloadToast(toastText);
					reloadWebView=false;
				}

				if(!ZohoShowInterface.readOnly) {
					hideReadonlyActionBar();
				} else {
					showReadonlyActionBar();
				}
			}
		});
	}
	/**
	 * Marks the preview as covering all animations before asking the page to play it.
	 */
	public void animationPreview(View v) {
		AnimationUtil.animAllPreview = true;
		myWebView.loadUrl("javascript:$.ShowAPI.transition.preview()");
	}
	public void showReadonlyActionBar() {
		View readOnlyToolbar = findViewById(R.id.readOnlyToolbar);
		View defaultToolbar = findViewById(R.id.showToolBar);
		readOnlyToolbar.setVisibility(View.VISIBLE);
		defaultToolbar.setVisibility(View.GONE);
	}
	public void hideReadonlyActionBar() {
		View readOnlyToolbar = findViewById(R.id.readOnlyToolbar);
		View defaultToolbar = findViewById(R.id.showToolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		defaultToolbar.setVisibility(View.VISIBLE);
		readOnlyToolbar.setVisibility(View.GONE);
	}
	/**
	 * Enters animation mode: closes popups, leaves text editing in the page, swaps in the
	 * animation toolbar and shows the animation numbers. The help overlay appears on the first
	 * three entries, tracked by a stored counter going 0, 1, 2; from the fourth entry on, the
	 * animation dialog opens directly when shapes are selected.
	 */
	public void showAnimationActionBar(View view) {
		closePopups();
		myWebView.loadUrl("javascript:$.ShowAPI.events.exittextedit()");
		View animationToolbar = findViewById(R.id.animationToolbar);
		View defaultToolbar = findViewById(R.id.showToolBar);
		animUndoBut = (ImageButton)findViewById(R.id.undoanim);
		animRedoBut = (ImageButton)findViewById(R.id.redoanim);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		animationToolbar.setVisibility(View.VISIBLE);
		defaultToolbar.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

		AnimNumberHandler.animMode= true;
		AnimationUtil.disableEnablePreview();
		findViewById(R.id.showNewSlide).setVisibility(View.GONE);
		try {
            AnimationUtil.showAnimNumbers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Animation undo and redo start disabled each time the mode is entered; undo and redo
		// below adjust them from AnimationUtil's counters.
		animUndoBut.setAlpha((float) 0.5);
		animUndoBut.setEnabled(false);
		animRedoBut.setAlpha((float) 0.5);
		animRedoBut.setEnabled(false);
		// If the user was editing text, the bounding boxes are rebuilt; in cursor mode the
		// keyboard, text type and text dragger are cleared and text mode ends.
		if(EventHandler.textMode) {
			try {
				BBoxViewHandler.createBBoxes();
				if(CustomTextView.cursorType == "cursor") {
					EventHandler.hidekeyboard();
					EventHandler.textType = null;
					ZohoShowInterface.removeTextDragger();
					EventHandler.textMode = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// getPreferences gives a private preference file for this activity, so the counter
		// persists between launches.
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		int helpCount = sharedPref.getInt("SHOW_ANIM_HELP", 0);
		if(helpCount <= 2) {
			View animationInfo = findViewById(R.id.showanimationinfo);
			animationInfo.setVisibility(View.VISIBLE);
			View shapeanim_help = animationInfo.findViewWithTag("shapeanim_help");
			ImageView downArrow = (ImageView) shapeanim_help.findViewWithTag("downarrow");
			RelativeLayout.LayoutParams animDownArrowParams = (RelativeLayout.LayoutParams) downArrow.getLayoutParams();
			// Centres the arrow under the help box: half its width minus 15 dp, e.g. a 400-pixel
			// box at density 2.0 gives a margin of 170 pixels.
			animDownArrowParams.leftMargin = (int)((shapeanim_help.getWidth()/2)-(15*deviceDencity));
			downArrow.setLayoutParams(animDownArrowParams);
			LinearLayout.LayoutParams animHelpParams = (LinearLayout.LayoutParams) shapeanim_help.getLayoutParams();
			// Centres the help box in the area right of the thumbnails: with a 1280-pixel screen,
			// a 200-pixel strip and density 2.0, (1280 - 200 - 40) / 2 gives 520 pixels.
			int animInfoLeft = (int) ((screenWidth- SlideThumbnailUtil.thumbViewWidth-(20*deviceDencity))/2);
			animHelpParams.leftMargin = animInfoLeft;
			shapeanim_help.setLayoutParams(animHelpParams);
			SharedPreferences.Editor editor = sharedPref.edit();
			int val = helpCount+1;
			editor.putInt("SHOW_ANIM_HELP", val);
			editor.commit();
		} else {
			if(ZohoShowInterface.selectedShapes.length() >0) {
				showAnimationDialog();
			}
		}
		BBoxViewHandler.clearIcons();
	}
	/**
	 * Leaves animation mode: restores the default toolbar and new-slide button, dismisses the
	 * dialog, hides the numbers, and resets the action count and selected animation before the
	 * shape icons return.
	 */
	public void hideAnimationActionBar(View view) {

		View animationToolbar = findViewById(R.id.animationToolbar);
		View defaultToolbar = findViewById(R.id.showToolBar);
		View animationInfo = findViewById(R.id.showanimationinfo);
		animationInfo.setVisibility(View.GONE);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		defaultToolbar.setVisibility(View.VISIBLE);
		animationToolbar.setVisibility(View.GONE);
		View addSlide = findViewById(R.id.showNewSlide);
		addSlide.setVisibility(View.VISIBLE);
		AnimNumberHandler.animMode= false;
		if(animationDialog != null) {
			animationDialog.dismiss();
		}
		AnimationUtil.hideAnimNumbers();
        AnimationUtil.animActionCount = 0;
        AnimationUtil.resetSelectedAnimId();
		BBoxViewHandler.createIcons();
	}
	/**
	 * Swaps in the notes toolbar, sets the header text and hides the read-only toolbar for
	 * read-only documents, switches the thumbnail icons to notes, hides the new-slide button and
	 * opens the notes dialog.
	 */
	public void showNotesActionBar(View view) {

		View notesToolbar = findViewById(R.id.notesToolbar);
		View defaultToolbar = findViewById(R.id.showToolBar);
		View readOnlyToolbar = findViewById(R.id.readOnlyToolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		notesToolbar.setVisibility(View.VISIBLE);
		defaultToolbar.setVisibility(View.GONE);
		if(ZohoShowInterface.readOnly) {
			readOnlyToolbar.setVisibility(View.GONE);
			TextView notesHeader = (TextView) findViewById(R.id.notesHeader);
			notesHeader.setText("Slide Notes");
		}
		SlideThumbnailUtil.updateAnimIconForAll(false);
		SlideThumbnailUtil.updateTransIconForAll(false);
		SlideThumbnailUtil.updateNotesIconForAll(true);
		View addSlide = findViewById(R.id.showNewSlide);
		addSlide.setVisibility(View.GONE);
		showNotesDialog();
	}
	/**
	 * Saves only when called from a view tagged "notes" in an editable document; called with null,
	 * as the dismiss listener and showReloadDialog do, it only restores the toolbars and icons.
	 */
	public void hideNotesActionBar(View view) {
		if(view!=null){
			String tag = (String)view.getTag();
			if(tag!=null){
				if(tag.equals("notes") && !ZohoShowInterface.readOnly){
					saveNotes(ShowDocumentUtil.currentSlideId);
				}
			}
		}
		View notesToolbar = findViewById(R.id.notesToolbar);
		View defaultToolbar = findViewById(R.id.showToolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		notesToolbar.setVisibility(View.GONE);
		View addSlide = findViewById(R.id.showNewSlide);
		addSlide.setVisibility(View.VISIBLE);
		if(ZohoShowInterface.readOnly) {
			View readOnlyToolbar = findViewById(R.id.readOnlyToolbar);
			readOnlyToolbar.setVisibility(View.VISIBLE);
		} else {
			SlideThumbnailUtil.updateAnimIconForAll(true);
			SlideThumbnailUtil.updateTransIconForAll(true);
			defaultToolbar.setVisibility(View.VISIBLE);
		}
		// Dismissing fires the dialog's dismiss listener, which calls this method again with null;
		// that pass finds the dialog no longer showing and stops there.
		if(notesDialog != null && notesDialog.isShowing()) {
			notesDialog.dismiss();
		}
		// Clears the flag the notes dialog's show listener set, so editor touches reach
		// EventHandler again.
		DialogListener.dialogOpened = false;
	}

	/**
	 * Sends notes only when the dialog is open, the field was edited, and the text is not the
	 * placeholder, not blank, and differs after trimming from the cached notes for that slide; the
	 * cache is then updated. Any exception while reading the cache abandons the save.
	 */
	public void saveNotes(String currentSlideId) {
		if(notesDialog != null && notesDialog.isShowing()) {
			EditText et = (EditText) notesView.findViewById(R.id.notesText);
			String cs = et.getText().toString();
			String defaultStr = ShowMainActivity.this.getString(R.string.touchtoaddnotes);
			try {
				String s = ZohoShowInterface.slideNotesMap.has(currentSlideId) ? ZohoShowInterface.slideNotesMap.getString(currentSlideId) :"";
								
				if(notesEdited && !cs.equals(defaultStr) && cs.trim().length()> 0 && !cs.trim().equals(s)) {
					// notes are passed as a quoted JS string literal
					myWebView.loadUrl("javascript:$.ShowAPI.slide.updateSlideNotes("+JSONObject.quote(cs).replace("%", "%25")+")");
					ZohoShowInterface.slideNotesMap.put(currentSlideId, cs);
				}

			} catch(Exception e) {
				return;
			}
		}
	}

	public void showAnimDialog(View view) {
		showAnimationDialog();
	}
	/**
	 * Does nothing when the selection includes a locked, graphic or embedded shape. A built dialog
	 * goes back to its list page, is refreshed and shown; on the first call it is only built. Both
	 * paths then set the add button, select the first tab, ask the page to show numbers and
	 * register the dialog as open.
	 */
	public void showAnimationDialog() {
		closePopups();
		if(!ZohoShowInterface.lockedShapeAvail && !ZohoShowInterface.graphicShapeAvail && !ZohoShowInterface.embedShapeAvail){
		if(animationView!=null){
			if(lastAnimView!=null){
				lastAnimView.setVisibility(View.GONE);
				View list = animationView.findViewWithTag("animation_list");
				list.setVisibility(View.VISIBLE);
			}
			
			AnimationUtil.updateAnimationData(true);
			AnimationUtil.triggerSpinnerUpdate = false;
			AnimationUtil.setAnimationDialogParams();
			AnimationUtil.animDialogOpened = true;
			animationDialog.show();
		} else {
			animationView = this.getLayoutInflater().inflate(R.layout.animationpopup, null);
			// ACTION_OUTSIDE arrives because of the watch-outside flag set below; returning false
			// leaves the touch unconsumed.
			animationDialog = new Dialog(this, R.style.ShowDialogBackgroundStyle) {
				public boolean onTouchEvent (MotionEvent event) {
					int action = event.getAction();
					if(action == MotionEvent.ACTION_OUTSIDE) {
						animationDialog.dismiss();
					}
					return false;
				}
			};
			animationDialog.setOnDismissListener(new DialogListener.DialogDismissListener("ANIMATION_DIALOG"));
			Window animDialogWindow = animationDialog.getWindow();
			// Not touch-modal, so touches outside the dialog still reach the editor behind it; the
			// background is not dimmed.
			animDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			animDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			animDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            AnimationUtil.setPopup(animationView, this);
			animationDialog.setContentView(animationView);
			animationDialog.setCanceledOnTouchOutside(true);
			// 300 by 320 dp, e.g. 600 by 640 pixels at density 2.0.
			int dialogWidth = (int)(300*deviceDencity);
			int dialogHeight = (int)(320*deviceDencity);
			animDialogWindow.setLayout(dialogWidth, dialogHeight);
			animDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
		
		
		View addAnimView = animationView.findViewById(R.id.addAnimation);
		// Adding an animation is allowed only when a shape is selected; otherwise the button is
		// faded to 0.3 and ignores clicks.
		if(shapeSelected) {
			addAnimView.setAlpha(1);
			addAnimView.setClickable(true);
		} else {
			addAnimView.setAlpha((float)0.3);
			addAnimView.setClickable(false);
		}
		TabHost tabs = (TabHost) animationView.findViewById(R.id.animtabhost);
		tabs.setCurrentTab(0);
        AnimationUtil.updateTabs();
		myWebView.loadUrl("javascript:$.ShowAPI.animation.addOrRemoveNumbers('add')");
		AnimationUtil.lastTimeOpened = true;
		DialogListener.onDialogOpen("ANIMATION_DIALOG");
		}
	}
	public void showTransitionDialog(View view) {
		showTransitionDialog(view, true);
	}
	/**
	 * Unselects all shapes in the page and dismisses the slide menu. A built dialog is shown only
	 * when show is true, placed right of the thumbnails at the tapped height but not above the
	 * action bar. On the first call it is only built. Either way it is registered as open.
	 */
	public void showTransitionDialog(View view, boolean show) {
		closePopups();
		myWebView.loadUrl("javascript:$.ShowAPI.events.unselectShape('all')");
		if(SlideThumbnailUtil.slideMenu != null) {
			SlideThumbnailUtil.slideMenu.dismiss();
		}

		if(transitionView!=null){
			TransitionUtil.triggerSpinnerUpdate=false;

			if(show){
				Window transDialogWindow = transitionDialog.getWindow();
				LayoutParams params = transDialogWindow.getAttributes();

				params.gravity = Gravity.LEFT | Gravity.TOP;
				int thumbWidth = SlideThumbnailUtil.thumbViewWidth;
				int topPos = SlideThumbnailUtil.tapUpPos;
				int actionBarHgt = getSupportActionBar().getHeight();
				// Never above the action bar: a tap at 40 pixels with a 112-pixel bar gives y =
				// 112.
				topPos = actionBarHgt>topPos?actionBarHgt:topPos;
				params.y = topPos;
				params.x = thumbWidth;
				transDialogWindow.setAttributes(params);
				TransitionUtil.updateLeftArrow(topPos);
				transitionDialog.show();
			}
		}
		else{
			transitionView = getLayoutInflater().inflate(R.layout.transitionpopup, null);
			transitionDialog = new Dialog(this, R.style.ShowDialogBackgroundStyle) {
				public boolean onTouchEvent (MotionEvent event) {
					boolean handled = true;
					int action = event.getAction();
					if(action == MotionEvent.ACTION_OUTSIDE) {
						// Set just before an outside touch dismisses the dialog; the next editor
						// touch clears it again.
						TransitionUtil.transDialogOpened = true;
						transitionDialog.dismiss();
					} else {
						handled = false;
					}
					return handled;
				}
			};
			Window transDialogWindow = transitionDialog.getWindow();
			transDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			transDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			transDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			TransitionUtil.setPopup(transitionView, this);
			transitionDialog.setContentView(transitionView);
			transitionDialog.setCanceledOnTouchOutside(true);
			int dialogWidth = (int)(300*deviceDencity);
			int dialogHeight = (int)(350*deviceDencity);
			transDialogWindow.setLayout(dialogWidth, dialogHeight);
			transDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			transitionDialog.setOnDismissListener(new DialogListener.DialogDismissListener("TRANSITION_DIALOG"));

		}
		DialogListener.onDialogOpen("TRANSITION_DIALOG");
	}
	/**
	 * Built once and anchored to the top right at 400 by 300 dp; the rating is reset to 0 on every
	 * show.
	 */
	public void showFeedbackDialog(View v) {

		closePopups();
		if(feedbackView == null) {
			feedbackView = this.getLayoutInflater().inflate(R.layout.show_feedback, null);
			feedbackDialog = new Dialog(this, R.style.ShowDialogBackgroundStyle) {
				public boolean onTouchEvent (MotionEvent event) {
					boolean handled = true;
					int action = event.getAction();
					// Any finger-up that reaches the dialog itself, not taken by its content
					// views, dismisses it.
					if(action == MotionEvent.ACTION_UP) {
						feedbackDialog.dismiss();
					} else {
						handled = false;
					}
					return handled;
				}
			};
			Window feedbackDialogWindow = feedbackDialog.getWindow();
			feedbackDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			feedbackDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            FeedbackUtil.setPopup(feedbackView, this);
			feedbackDialog.setContentView(feedbackView);
			feedbackDialog.setCanceledOnTouchOutside(true);
			int dialogWidth = (int)(400*deviceDencity);
			int dialogHeight = (int)(300*deviceDencity);
			feedbackDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			LayoutParams params = feedbackDialogWindow.getAttributes();
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			feedbackDialogWindow.setLayout(dialogWidth, dialogHeight);
			feedbackDialogWindow.setAttributes(params);

			feedbackDialog.setOnDismissListener(new DialogListener.DialogDismissListener("FEEDBACK_DIALOG"));
		}
        FeedbackUtil.userRating = 0;
		feedbackDialog.show();
		DialogListener.onDialogOpen("FEEDBACK_DIALOG");
	}
	public void closeFeedback() {
		feedbackDialog.dismiss();
	}
	/**
	 * The slide show starts at the current slide and gets the document id, server and token as
	 * extras.
	 */
	public void playSlideShow(View view) {
		closePopups();
		Intent slideShowIntent = new Intent(ShowMainActivity.this, SlideShowActivity.class);
		slideShowIntent.putExtra("docId", ShowMainActivity.docId);
		slideShowIntent.putExtra("docsServer", ShowMainActivity.docsServer);
		slideShowIntent.putExtra("showAuthToken", ShowMainActivity.showAuthToken);
		slideShowIntent.putExtra("startSlide", ShowDocumentUtil.currentSlideNo);
		startActivity(slideShowIntent);
	}

	public void showSlideTypes(View view) {
		// New slides are offered only in editable documents outside animation mode.
		if(!ZohoShowInterface.readOnly && !AnimNumberHandler.animMode) {
			layoutUtil.showNewPopup(this,view);
		}
	}
	public void changeSlideTypes() {
		layoutUtil.showChangeLayoutPopup(this);
	}
	public void formatText(View v) {
		FormatUtil.formatText(v);
	}
	public void showHelp(View v) {
 		// Help is an item of the misc dialog, which is closed first.
 		if(miscDialog != null) {
			miscDialog.dismiss();
		}
		HelpUtil helpUtil = new HelpUtil();
		helpUtil.showHelp();
	}
	public void enableDisableButtons(boolean enable) {
		// Half-alpha and disabled when enable is false; the array holds a single id.
		int[] idArr = { R.id.showIcons };
		for(int i=0; i < idArr.length; i++) {
			View v = findViewById(idArr[i]);
			if(enable) {
				v.setAlpha(1);
				v.setEnabled(true);
			} else {
				v.setAlpha((float) 0.5);
				v.setEnabled(false);
			}
		}
	}

	View miscView;
	/**
	 * Built once: a 300 dp square anchored top right, below the action bar. The help item is
	 * hidden for read-only documents, a check made only when the dialog is first built.
	 */
	public void showMiscPopup(View v) {

		if(miscDialog == null) {
			miscView = this.getLayoutInflater().inflate(R.layout.miscelleneous_window, null, false);
			miscDialog = new Dialog(this, R.style.ShowDialogBackgroundStyle) {
				public boolean onTouchEvent (MotionEvent event) {
					boolean handled = true;
					int action = event.getAction();
					if(action == MotionEvent.ACTION_UP) {
						miscDialog.dismiss();
					} else {
						handled = false;
					}
					return handled;
				}
			};
			Window miscDialogWindow = miscDialog.getWindow();
			miscDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			miscDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			miscDialog.setOnDismissListener(new DialogListener.DialogDismissListener("MISC_DIALOG"));
			miscDialog.setContentView(miscView);
			miscDialog.setCanceledOnTouchOutside(true);
			int dialogWidth = (int)(300*deviceDencity);
			miscDialogWindow.setLayout(dialogWidth, dialogWidth);
			miscDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			int windowHeight = getSupportActionBar().getHeight();

			LayoutParams params = miscDialogWindow.getAttributes();
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.y = windowHeight;
			miscDialogWindow.setAttributes(params);
			if(ZohoShowInterface.readOnly) {
				TextView helpView = (TextView) miscView.findViewById(R.id.helpItem);
				helpView.setVisibility(View.GONE);
			}
		}
		miscDialog.show();
		DialogListener.onDialogOpen("MISC_DIALOG");
	}
	/**
	 * Sets imageOperation to "pictureFill", which showHidePopup and animatePopup use to tell this
	 * popup from the slide background one. A built popup is refreshed and shown with the text tab
	 * hidden for pictures; on the first call it is built with its height capped at the WebView's
	 * and shown.
	 */
	public void showFormatPopup(View view) {
		closePopups();
		FormatUtil.dialogClick = false;
		ZohoShowInterface.imageOperation =  "pictureFill";
		if(formatImagesUtil == null){
			formatImagesUtil = new ImagesUtil();
		}
		if(formatNewPopup != null) {
			// A new task is made on each open because an AsyncTask runs only once; its
			// onPostExecute refreshes the gradient type, images and values on the UI thread after
			// the dialog is visible.
			ShowTask formatDialogTask = new ShowTask() {
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    ZohoShowInterface.selectedGradType = "A1";
                    formatImagesUtil.updateImageData();
                    FormatUtil.updateValues();
                    FormatUtil.updateData();
                }
			};
			formatNewPopup.setOnShowListener(new OnShowListener() {
                public void onShow(DialogInterface dialogInterface) {
                    formatDialogTask.execute();
                }
            });
			TabHost tabs = (TabHost) formatNewView.findViewById(R.id.formattabhost);
			String shapeType = AndroidUtil.getShapeType();
			// Tab 1 is hidden for pictures; in text mode, other shapes open on tab 1.
			if(shapeType.equals("PICTURE")) {
				tabs.getTabWidget().getChildAt(1).setVisibility(View.GONE);
			} else {
				tabs.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
			}
			AndroidUtil.enableDisableFomatOptions(formatNewView);
			// A sub-page left open last time is hidden and the tab list shown again.
			if(lastFormatView != null) {
				lastFormatView.setVisibility(View.GONE);
				View tabList = formatNewView.findViewWithTag("format_tabs");
				tabList.setVisibility(View.VISIBLE);
			}
			if(EventHandler.textMode && !shapeType.equals("PICTURE")) {
				tabs.setCurrentTab(1);
			} else {
				tabs.setCurrentTab(0);
			}
			formatNewPopup.show();
			DialogListener.onDialogOpen("FORMAT_DIALOG");
			return;
		}
		formatNewView = getLayoutInflater().inflate(R.layout.formatwindow, null);
		formatImagesUtil.setUpImages(formatNewView, true);

        FormatUtil.setPopup(formatNewView, this);
		int dialogWidth = (int)(300*deviceDencity);
		int dialogHeight = (int)(350*deviceDencity); 
		int webViewHgt = myWebView.getHeight();
		// 350 dp at density 2.0 is 700 pixels; a 600-pixel WebView caps it at 600.
		dialogHeight = (dialogHeight > webViewHgt) ? webViewHgt : dialogHeight;

		// Consuming every touch on the content stops it reaching the dialog's onTouchEvent, which
		// would dismiss the popup on finger-up.
		formatNewView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

		formatNewPopup = new Dialog(this, R.style.ShowDialogBackgroundStyle) {
			public boolean onTouchEvent (MotionEvent event) {
				boolean handled = true;
				int action = event.getAction();
				if(action == MotionEvent.ACTION_UP) {
					formatNewPopup.dismiss();
				} else {
					handled = false;
				}
				return handled;
			}
		};
		formatNewPopup.setOnDismissListener(new DialogListener.DialogDismissListener("FORMAT_DIALOG"));

		AndroidUtil.imageProgressBar= (ProgressBar)formatNewView.findViewById(R.id.imageprogress);
		AndroidUtil.imageProgressView= formatNewView.findViewById(R.id.imageprogressview);
		Window formatDialogWindow = formatNewPopup.getWindow();
		formatDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		formatDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LayoutParams params = formatDialogWindow.getAttributes();
		params.gravity = Gravity.LEFT | Gravity.TOP;
		int windowHeight = getSupportActionBar().getHeight();
		int xVal = getWindowManager().getDefaultDisplay().getWidth();
		// Right-aligned with a 10 dp margin: 1280 - 600 - 20 gives x = 660 at density 2.0, placed
		// just below the action bar.
		xVal = (int)(xVal-dialogWidth-(10*deviceDencity));

		params.x = xVal;
		params.y = windowHeight;
		formatDialogWindow.setAttributes(params);

		formatDialogWindow.setContentView(formatNewView);
		formatNewPopup.setCanceledOnTouchOutside(true);
		formatDialogWindow.setLayout(dialogWidth, dialogHeight);
		formatDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		AndroidUtil.initElements();
		formatNewPopup.show();

	}

	/**
	 * Builds the slide background popup once, converting its dp sizes to pixels at that point. On
	 * reuse, a sub-page left open is swapped back for the fill options and the gradient and image
	 * data are refreshed. Each call then positions it beside the tapped thumbnail, shows it and
	 * registers it under the same key as the format popup.
	 */
	public void showSlideFormatPopup() {

		if(slideImagesUtil == null){
			slideImagesUtil = new ImagesUtil();
		}

		if (slideFormatPopup == null) {
			slideFormatDialogWidth = (int)(slideFormatDialogWidth * deviceDencity);
			slideFormatDialogHeight = (int)(slideFormatDialogHeight * deviceDencity);

			slideFormatPopupView = getLayoutInflater().inflate(R.layout.slidebackground, null, false);
			slideFormatPopup = new Dialog(this, R.style.ShowDialogBackgroundStyle) {
				public boolean onTouchEvent (MotionEvent event) {
					boolean handled = true;
					int action = event.getAction();
					if(action == MotionEvent.ACTION_UP) {
						slideFormatPopup.dismiss();
					} else {
						handled = false;
					}
					return handled;
				}
			};
			Window slideBgWindow = slideFormatPopup.getWindow();
			slideBgWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			slideBgWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			slideFormatPopup.setContentView(slideFormatPopupView);

			slideFormatPopupView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

			slideFormatPopup.setCanceledOnTouchOutside(true);
			slideBgWindow.setLayout(slideFormatDialogWidth, slideFormatDialogHeight);
			slideBgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            SlideFormatUtil.setPopup(slideFormatPopupView);
            slideImagesUtil.setUpImages(slideFormatPopupView, true);
			slideFormatPopup.setOnDismissListener(new DialogListener.DialogDismissListener("FORMAT_DIALOG"));

		} else {
			if (lastSlideDialogView != null) {
				lastSlideDialogView.setVisibility(View.GONE);
				View tabs = slideFormatPopupView.findViewWithTag("fill_options");
				tabs.setVisibility(View.VISIBLE);
				SlideFormatUtil.updateGradientData();
				slideImagesUtil.updateImageData();
			}
		}
		int toPos = (int) (10 * deviceDencity);
		// A 1 ms translation with fillAfter moves the gradient marker from its stored position to
		// 10 dp; the stored value is updated so the next call starts from there.
		TranslateAnimation trans = new TranslateAnimation(SlideFormatUtil.solidAccleftVal, toPos, 0, 0);
        SlideFormatUtil.solidAccleftVal = toPos;
		trans.setDuration(1);
		trans.setFillAfter(true);
        SlideFormatUtil.gradPos.startAnimation(trans);

		// "slidebg" tells the shared image code that the slide background is the target; the
		// progress views are rebound to this popup's copies.
		ZohoShowInterface.imageOperation = "slidebg";
		AndroidUtil.imageProgressBar= (ProgressBar)slideFormatPopupView.findViewById(R.id.imageprogress);
		AndroidUtil.imageProgressView= slideFormatPopupView.findViewById(R.id.imageprogressview);

		int actionBarHgt = getSupportActionBar().getHeight();
		int topPos = SlideThumbnailUtil.tapUpPos;
		topPos = actionBarHgt>topPos?actionBarHgt:topPos;
		Window slideBgWindow = slideFormatPopup.getWindow();
		LayoutParams params = slideBgWindow.getAttributes();
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.y = topPos;
		params.x = SlideThumbnailUtil.thumbViewWidth;

		ImageView left_arrow = (ImageView) slideFormatPopupView.findViewWithTag("left_arrow");
		AndroidUtil.updateLeftArrow(left_arrow, slideFormatDialogHeight, topPos);
		slideBgWindow.setAttributes(params);
		slideFormatPopup.show();
		SlideFormatUtil.updateData();
		DialogListener.onDialogOpen("FORMAT_DIALOG");
	}



	/**
	 * The tag is passed on to animatePopup, paging within whichever popup is in front: the slide
	 * format popup if open, else the misc dialog if showing, else the format popup when
	 * imageOperation is "pictureFill", else the insert popup.
	 */
	public void showHidePopup(View v) {
		if (SlideFormatUtil.isPopupOpened()) {
			String tagData =  (String) v.getTag();
			animatePopup(tagData, SlideFormatUtil.view, "slideformat");
		}else if (miscDialog != null && miscDialog.isShowing()) {
			String tagData =  (String) v.getTag();
			animatePopup(tagData, miscView, "miscOptions");
		} else if (ZohoShowInterface.imageOperation == "pictureFill") {
			String tagData =  (String) v.getTag();
			animatePopup(tagData,formatNewView, "format");
		}  else {
			String tagData =  (String) v.getTag();
			animatePopup(tagData,InsertPopupUtil.insertView, "insert");
		}
	}
	/**
	 * A tag such as "add_animation animation_list back", going back from the add page, also clears
	 * the selected animation number.
	 */
	public void showHideAnimatePopup(View v) {
		String tagData =  (String) v.getTag();
		animatePopup(tagData, animationView, "animation");
		final String[] tagsArr = tagData.split(" ");
		if(tagsArr.length == 3  && tagsArr[2].equals("back") && tagsArr[0].equals("add_animation")) {
			animView.selectAnimNumber(null);
		}
	}
	public void showHideInsertPopup(View v) {
		String tagData =  (String) v.getTag();
		animatePopup(tagData, InsertPopupUtil.insertView, "insert");
	}

	/**
	 * The tag holds the page to hide, the page to show, and optionally "forward". The pseudo-tag
	 * "backfromimage" resolves to fill_options or insert_list depending on the open popup, and
	 * "backfromcolor" goes back to the page hidden by the previous call. The shown page is
	 * recorded per popup so the next open can reset it.
	 */
	public void animatePopup(String tagData, View parent, String type) {
		if(ImagesUtil.lastEditText != null) {
			InputMethodManager inputManager = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(ImagesUtil.lastEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		final String[] tagsArr = tagData.split(" ");
		final View fadeOutView = parent.findViewWithTag(tagsArr[0]);
		View fadeInView = parent.findViewWithTag(tagsArr[1]);
        if(tagsArr[1].equals("animation_list")) {
            AnimationUtil.resetSelectedAnimId();
        }
        
        if(tagsArr[1].equals("add_animation")) {
        	ScrollView sv = (ScrollView)AnimationUtil.view.findViewById(R.id.showAnimScroll);
        	sv.smoothScrollTo(0, 0);
        }
		FormatUtil.setSolidColorType(tagsArr[0]);
		if(tagsArr[1].equals("backfromimage")) {
			if(formatNewPopup !=null && formatNewPopup.isShowing() && ZohoShowInterface.imageOperation =="pictureFill") {
				fadeInView = parent.findViewWithTag("fill_options");
				lastFormatView = fadeInView;
			} else if (SlideFormatUtil.isPopupOpened()) {
				fadeInView = parent.findViewWithTag("fill_options");
			} else if(InsertPopupUtil.insertWindow != null && InsertPopupUtil.insertWindow.isShowing()) {
				fadeInView = parent.findViewWithTag("insert_list");
			}
		}
		if(formatNewPopup!=null && formatNewPopup.isShowing()) {
			lastFormatView = fadeInView;
		}
		if(miscDialog != null && miscDialog.isShowing()) {
			lastDialogView = fadeInView;
		}
		if(InsertPopupUtil.insertWindow != null && InsertPopupUtil.insertWindow.isShowing()) {
			InsertPopupUtil.lastInsertView = fadeInView;
		}
		if(SlideFormatUtil.isPopupOpened()) {
			lastSlideDialogView = fadeInView;
		}
		if(type.equals("animation")) {
			lastAnimView = fadeInView;
		}
		// lastFadeOutView still holds the previous call's hidden page here; it is overwritten on
		// the next line.
		if(tagsArr[1].equals("backfromcolor")) {
			fadeInView = lastFadeOutView;
		}
		lastFadeOutView = fadeOutView; 
		int fadeInAnim = R.anim.slide_in_left;
		int fadeOutAnim = R.anim.slide_out_right;
		// Any tag without "forward" as its third word uses the default direction: the old page
		// slides out to the right.
		if(tagsArr.length > 2 && tagsArr[2].equals("forward")) {
			fadeOutAnim = R.anim.slide_out_left ;
			fadeInAnim = R.anim.slide_in_right;
		}

		final Animation fadeOut = AnimationUtils.loadAnimation(getBaseContext(), fadeOutAnim);
		fadeOut.setDuration(250);

		final Animation fadeIn = AnimationUtils.loadAnimation(getBaseContext(), fadeInAnim);
		fadeIn.setDuration(250);
		fadeIn.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation anim) {
			}
			@Override
			public void onAnimationRepeat(Animation anim) {
			}
			@Override
			public void onAnimationEnd(Animation anim) {
				fadeOutView.setVisibility(View.GONE);
			}
		});
		// Forward moves bring the new page in from the right and hide the old one when that ends;
		// other moves show the new page at once while the old one slides out.
		if(fadeInAnim == R.anim.slide_in_right) {
			fadeInView.startAnimation(fadeIn);
			fadeInView.setVisibility(View.VISIBLE);
		} else {
			fadeInView.setVisibility(View.VISIBLE);
			fadeOutView.startAnimation(fadeOut);
			fadeOutView.setVisibility(View.GONE);
		}
	}

	/**
	 * The background step returns a fixed string; its only effect is to run onPostExecute on the
	 * UI thread afterwards.
	 */
	private class ShowTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return "the string result";
		}
	}

	/**
	 * Posted to the UI thread; imageOperation is set after the popup opens.
	 */
	public void openInsertPopup(final String tabName, final String opName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showInsertPopup(null,tabName);
				ZohoShowInterface.imageOperation = opName;
			}
		});
	}
	/**
	 * Dismisses the quick menu, hides the clipboard menu and disables the format button on the UI
	 * thread; an exception is only logged.
	 */
	public void shapeUnselected() {
		try {
			if(quickMenuDialog != null) {
				quickMenuDialog.dismiss();
			}
			ClipBoardMenu.hide();
			ShowMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					formatButton.setAlpha((float) 0.5);
					formatButton.setEnabled(false);
				}
			});
		} catch(Exception e) {
			Log.v("Exception unselection", e+"");
		}
	}

    public void showErrorView() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.loaderViewcontainer);
        rl.setVisibility(View.GONE);
        ProgressBar imgProgress = (ProgressBar)findViewById(R.id.imageloadingprogressBar);
        imgProgress.setVisibility(View.GONE);
        findViewById(R.id.showerrorpage).setVisibility(View.VISIBLE);
    }

	/**
	 * Commits a pending rename first, then dismisses each popup that has been built; the notes
	 * dialog and design popup are not part of this list.
	 */
	public void closePopups() {
		handleDocName();

		if(formatNewPopup != null) {
			formatNewPopup.dismiss();
		}
		if(miscDialog != null) {
			miscDialog.dismiss();
		}
		if(InsertPopupUtil.insertWindow != null) {
			InsertPopupUtil.insertWindow.dismiss();
		}
		if(feedbackDialog != null) {
			feedbackDialog.dismiss();
		}
		if(animationDialog != null) {
			animationDialog.dismiss();
		}
		if(slideFormatPopup != null) {
			slideFormatPopup.dismiss();
		}
		if(transitionDialog != null) {
			transitionDialog.dismiss();
		}
		ClipBoardMenu.hide();

	}
	/**
	 * Always sends undo to the page. In animation mode with pending actions it moves one count
	 * from actions to redo: from 1 action, the count drops to 0, redo rises by one, undo is
	 * disabled and redo enabled.
	 */
	public void undo(View v) {
		myWebView.loadUrl("javascript:$.ShowAPI.undo()");
		if(AnimNumberHandler.animMode && AnimationUtil.animActionCount > 0) {
			AnimationUtil.animActionCount--;
            AnimationUtil.animRedoCount++;
			if(AnimationUtil.animActionCount == 0) {
				animUndoBut.setAlpha((float) 0.5);
				animUndoBut.setEnabled(false);
			}
			animRedoBut.setAlpha((float) 1);
			animRedoBut.setEnabled(true);
		}
	}
	/**
	 * Always sends redo to the page; in animation mode it lowers the redo count and disables redo
	 * at zero, without changing the action count.
	 */
	public void redo(View v) {
		myWebView.loadUrl("javascript:$.ShowAPI.redo()");
		if(AnimNumberHandler.animMode && AnimationUtil.animRedoCount > 0) {
            AnimationUtil.animRedoCount--;
			if(AnimationUtil.animRedoCount == 0) {
				animRedoBut.setAlpha((float) 0.5);
				animRedoBut.setEnabled(false);
			}
		}
	}
	public void webViewLoadUrl(View v) {
		String tag = (String)v.getTag();
		// The tag names a page function, so a tag "f" becomes "javascript:f()".
		tag = "javascript:" + tag+"()";
		myWebView.loadUrl(tag);
		closePopups();
	}
	public void clipHandler(View v) {		
		String tag = (String)v.getTag();
		if(tag!=null){
			// Pasting a copied slide outside text mode only closes the popups; every other tag
			// goes to ClipBoard, and popups close in every case.
			if(!EventHandler.textMode && tag.equals("paste") && SlideThumbnailUtil.copyType.equals("SLIDE")){
				closePopups();
			}
			else{
				ClipBoard.handler(tag);
			}
		}
		closePopups();
	}
	public void setArrangeProp(View v) {
		Log.v("setArrangeProp", "setArrangeProp");
		// The tag holds two words, e.g. "A B" becomes setProp("A", "B", "Arrange").
		final String[] tagsArr = ((String) v.getTag()).split(" ");
		AndroidUtil.setProp(tagsArr[0], tagsArr[1], "Arrange");
	}
	public void shadowSelect(View view) {
		((View)view.getParent()).findViewWithTag("shadowselect").setVisibility(View.VISIBLE);
	}
	/**
	 * Runs only when no reload dialog is showing: leaves notes and animation modes, resets the
	 * counters, hides the toolbar and builds a non-cancelable dialog with a 60-second countdown.
	 * Its Reload button reloads at once, and reloadWebView then stops the countdown.
	 */
	public void showReloadDialog(View v) {
		if(reloadDialog == null || !reloadDialog.isShowing()) {
			closePopups();
            DialogListener.dialogOpened = false;
			AnimNumberHandler.animMode = false;
			hideNotesActionBar(null);
			hideAnimationActionBar(null);
            AnimationUtil.animActionCount = 0;
            AnimationUtil.animRedoCount = 0;
			findViewById(R.id.showToolBar).setVisibility(View.GONE);
			reloadTime = 60;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			errorMessage = ShowMainActivity.this.getString(R.string.showreloadmessage);
			String localStr = errorMessage.replace("time", reloadTime+"");
			View errorView = this.getLayoutInflater().inflate(R.layout.errordialog, null);
			builder.setView(errorView);
			builder.setTitle("Error");
			builder.setIcon(R.drawable.alert_error);
			builder.setCancelable(false);
			builder.setPositiveButton("Reload", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					reloadWV(null);
					reloadDialog.hide();
				}
			});
			reloadDialog = builder.create(); 
			reloadDialog.show();
			errMsgView = (TextView)errorView.findViewById(R.id.showErrorMessage);
			errMsgView.setText(localStr);
			errorUpdateHandler.postDelayed(errorUpdateRun, 1000);
		}
	}

	/**
	 * Built once below the action bar but not shown on the first call; later calls show it and
	 * register it as open.
	 */
	public void showDesignPopup(View p) {
		closePopups();
		int actionBarHgt = getSupportActionBar().getHeight();
		if(designPopup != null) {
			Window themeBgWindow = designPopup.getWindow();
			LayoutParams params = themeBgWindow.getAttributes();

			int redoVis = findViewById(R.id.redo).getVisibility();
			// The x offset is 188 dp when the redo button is visible and 122 dp otherwise.
			int i = redoVis == View.VISIBLE ? 188 : 122;
			params.y = actionBarHgt;
			params.x = (int)(i * deviceDencity);

			params.gravity = Gravity.LEFT | Gravity.TOP;
			designPopup.show();
			DialogListener.onDialogOpen("THEME_DIALOG");
		} else  {
			designView = this.getLayoutInflater().inflate(R.layout.designoptions, null);
            DesignUtil.setPopup(designView);

            int dialogWidth = (int) (300 * deviceDencity);
			int dialogHeight = (int) (350 * deviceDencity);
			designPopup = new Dialog(this, R.style.ShowDialogBackgroundStyle) {
				public boolean onTouchEvent (MotionEvent event) {
					boolean handled = true;
					int action = event.getAction();
					if(action == MotionEvent.ACTION_UP) {
						designPopup.dismiss();
					} else {
						handled = false;
					}
					return handled;
				}
			};
			designPopup.setOnDismissListener(new DialogListener.DialogDismissListener("THEME_DIALOG"));

			designPopup.setContentView(designView);
			Window themeBgWindow = designPopup.getWindow();

			LayoutParams params = themeBgWindow.getAttributes();
			params.y = actionBarHgt;
			params.x = (int) (120 * deviceDencity);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			themeBgWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			themeBgWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			designPopup.setCanceledOnTouchOutside(true);
			themeBgWindow.setLayout(dialogWidth, dialogHeight);
			themeBgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	}
	public void closeDesingPopup() {
		if(designPopup != null) {
			designPopup.dismiss();
		}
	}
	public void setAnimateDuration(View v) {
        AnimationUtil.setAnimationTime(v);
	}
	public void showAnimDetails(View v) {
        AnimationUtil.showAnimDetails(v);
	}
	public void setTransDuration(View v) {
        TransitionUtil.setTransDuration(v);
	}
	/**
	 * The tag's first word names the section to toggle; a hidden one is shown with the collapse
	 * icon and scrolled into view 20 ms later, a shown one is hidden with the expand icon.
	 */
	public void showHideAnimationOptions(View v) {
		final String[] arr = ((String) v.getTag()).split(" ");
		for(int i=1; i < arr.length; i++) {
			View view = animationView.findViewWithTag(arr[i]);
			if(view.isShown()) {
			}
		}
		int val =0;
		if(arr[0].equals("textAnimationView")) {
			val = 100;
		}
		// The extra scroll is 100 dp for "textAnimationView" and 0 for other sections.
		final int extraVal = (int) (val* deviceDencity);
		final View view = animationView.findViewWithTag(arr[0]);
		boolean expand = false;
		ImageView imgView;
		if(arr[0].equals("animationTimingView")) {
			imgView = (ImageView) animationView.findViewById(R.id.animTimeExpandImage);
		} else {

			imgView = (ImageView) animationView.findViewById(R.id.textExpandImage);
		} 
		if(view.isShown()) {
			imgView.setImageResource(R.drawable.expand);
		} else {
			expand = true;
			imgView.setImageResource(R.drawable.collapse);
			view.setVisibility(View.VISIBLE);
		}
		final ScrollView showAnimScroll = (ScrollView)AnimationUtil.view.findViewById(R.id.showAnimScroll);
		if(expand) {
			Handler mHandler = new Handler();
			Runnable reloadRun = new Runnable() {
				public void run() {
					// For the text section at scroll 50 with top 300 and density 2.0 this is 50 +
					// 300 + 200 = 550; other sections scroll to their top alone.
					int scrollHgt = showAnimScroll.getScrollY() +view.getTop() +extraVal;
					if(!arr[0].equals("textAnimationView")) {
						scrollHgt = view.getTop() +extraVal;
					}
					showAnimScroll.smoothScrollTo(0, scrollHgt);
				}
			};
			mHandler.postDelayed(reloadRun,20);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	public void showHideAnimSubList(View v) {
        AnimationUtil.showHideAnimSubList(v);
	}
	/**
	 * The tag is a map holding the animation ids, the list adapter and the row position; the row
	 * leaves the list first, then the page receives {"animIds":[...]} inside single quotes.
	 */
	public void animationRemove(View v) {
		final HashMap<?, ?> map = (HashMap<?, ?>) v.getTag();
		final JSONArray idArr = (JSONArray) map.get("idArr");
		final ImageAdapter adap = ((ImageAdapter) map.get("ImageAdapter"));
		final int pos = (Integer) map.get("position");
		adap.objArray.remove(pos);
		adap.notifyDataSetChanged();

		JSONObject obj = new JSONObject();
		try {
			obj.put("animIds", idArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		myWebView.loadUrl("javascript:$.ShowAPI.animation.remove('" + obj.toString()+"')");
        AnimationUtil.addAnimCount();
	}

	public void updateSlideData(final JSONObject jsObj) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Clears the selection flag on the UI thread.
				shapeSelected = false;
			}
		});
	}

	
	public void changeThemeType(View v) {
		changeThemeType(v, false);
	}
	

	/**
	 * The two theme grids act as an accordion: tapping a header opens its grid with a 500 ms fade
	 * and closes the other, while tapping an open one closes it unless openTab forces it open.
	 */
	public void changeThemeType(View v, boolean openTab) {
		String tag = (String) v.getTag();
		GridView widetheme = (GridView) designView.findViewById(R.id.widethemegrid);
		GridView normaltheme = (GridView) designView.findViewById(R.id.normalthemegrid);
		Animation  alphaAnim =  AnimationUtils.loadAnimation(getBaseContext(), R.anim.alphaanimation);

		alphaAnim.setDuration(500);

		ImageView wideThemeExpandIcon = (ImageView)designView.findViewWithTag("wideThemeExpandIcon");
		ImageView normalThemeExpandIcon = (ImageView)designView.findViewWithTag("normalThemeExpandIcon");

		if(tag.equals("widetheme")) {
			int visibility = widetheme.getVisibility();
			normalThemeExpandIcon.setImageResource(R.drawable.expand);
			if(openTab || visibility == View.GONE) {
				widetheme.startAnimation(alphaAnim);
				normaltheme.setVisibility(View.GONE);
				widetheme.setVisibility(View.VISIBLE);
				wideThemeExpandIcon.setImageResource(R.drawable.collapse);
			} else {
				widetheme.setVisibility(View.GONE);
				wideThemeExpandIcon.setImageResource(R.drawable.expand);
			}
		} else {
			int visibility = normaltheme.getVisibility();
			wideThemeExpandIcon.setImageResource(R.drawable.expand);
			if(openTab || visibility == View.GONE) {
				normaltheme.startAnimation(alphaAnim);
				widetheme.setVisibility(View.GONE);
				normaltheme.setVisibility(View.VISIBLE);
				normalThemeExpandIcon.setImageResource(R.drawable.collapse);
			} else {
				normaltheme.setVisibility(View.GONE);
				normalThemeExpandIcon.setImageResource(R.drawable.expand);
			}
		}
	}
	/**
	 * Records the horizontal centre of the button on screen for HelpUtil, e.g. screen x 400 with
	 * width 96 gives 448; an all-zero layout is skipped, and any tag other than "themesBut"
	 * updates undoButPos.
	 */
	private class LayoutChangeListener implements View.OnLayoutChangeListener{

		@Override
        public void onLayoutChange(View v, int left, int top, int right,
                int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {
            if(left == 0 && top==0 && right==0 && bottom==0)
                return;
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            String tag = (String) v.getTag();
            int leftPos = location[0] +(((right-left)/2));
            if(tag.equals("themesBut")) {
                HelpUtil.themeButPos = leftPos;
            } else {
                HelpUtil.undoButPos = leftPos;
            }
        }
	}
	/**
	 * Builds the notes dialog once, beside the thumbnails and below the action bar, then loads the
	 * current slide's notes and focuses the field. For a slide without notes the placeholder is
	 * added while the field is unfocused, and requestFocus then fires the focus listener, which
	 * clears it.
	 */
	public void showNotesDialog() {
		closePopups();
		notesEdited = false;
		if(notesDialog == null) {
			// At 1280 by 800 pixels, density 2.0, a 200-pixel strip and a 112-pixel bar: 1280 -
			// 200 - 40 = 1040 wide and 800 - 112 - 80 = 608 high.
			notesDialogWidth = (int) (screenWidth - SlideThumbnailUtil.thumbViewWidth  - (20*deviceDencity) );
			notesDialogHeight = (int) (screenHeight - getSupportActionBar().getHeight() - (40*deviceDencity) );

			notesView = getLayoutInflater().inflate(R.layout.notespopup, null);
			notesDialog = new Dialog(this,R.style.ShowDialogBackgroundStyle);
			notesDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					SlideThumbnailUtil.updateNotesIconForAll(false);
					SlideThumbnailUtil.updateCurrentSlideNotes();
					hideNotesActionBar(null);
				}
			});
			notesDialog.setOnShowListener(new OnShowListener() {
                // Blocks editor touches while the dialog is up; hideNotesActionBar clears the
                // flag.
                public void onShow(DialogInterface dialogInterface) {
                    DialogListener.dialogOpened = true;
                }
            });
            final CustomEditText et = (CustomEditText) notesView.findViewById(R.id.notesText);

			// Read-only documents cannot focus or edit the notes, so none of the edit listeners
			// are attached.
			if(ZohoShowInterface.readOnly) {
				et.setFocusable(false);
				et.setFocusableInTouchMode(false);
				et.setClickable(false);
			} else {
				et.setKeyImeChangeListener(new KeyImeChange() {
					public void onKeyIme(int keyCode, KeyEvent event) {
						// The keyboard's back key drops focus from the notes field.
						if(keyCode == KeyEvent.KEYCODE_BACK) {
							et.clearFocus();
						}
					}
				});
				et.setOnFocusChangeListener(new OnFocusChangeListener() {

                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            String cs = et.getText().toString();
                            String defaultStr = ShowMainActivity.this.getString(R.string.touchtoaddnotes);
                            if (cs.equals(defaultStr)) {
                                et.setText("");
                            }
                        }
                    }
                });
				et.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        notesEdited = true;
                    }
                });
			}
			Window notesDialogWindow = notesDialog.getWindow();
			notesDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			notesDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			notesDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			notesDialogWindow.setContentView(notesView);
			LayoutParams params = notesDialogWindow.getAttributes();
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.y = (int) (getSupportActionBar().getHeight() + (5*deviceDencity));
			params.x = (int) (SlideThumbnailUtil.thumbViewWidth + (10*deviceDencity));
			notesDialogWindow.setLayout(notesDialogWidth, notesDialogHeight);
			notesDialogWindow.setAttributes(params);
			notesDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		defNotesText = this.getString(R.string.touchtoaddnotes);
		try {
			setNotesText(ZohoShowInterface.slideNotesMap.has(ShowDocumentUtil.currentSlideId) ? ZohoShowInterface.slideNotesMap.getString(ShowDocumentUtil.currentSlideId) :"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		notesDialog.show();
		EditText et = (EditText) notesView.findViewById(R.id.notesText);
		et.requestFocus();
	}
	/**
	 * Replaces the field's text with the given notes, or with the placeholder when the notes are
	 * blank and the field lacks focus. A focused empty field stays empty, so typing does not begin
	 * after the placeholder.
	 */
	public void setNotesText(String slideNotesStr) {
		notesEdited = false;
		if(notesDialog != null) {
			EditText et = (EditText) notesView.findViewById(R.id.notesText);
			et.setText("");
			if(slideNotesStr.trim().length() > 0) {
				et.append(slideNotesStr);
			} else {
				if(!et.hasFocus()) {
					et.append(this.getString(R.string.touchtoaddnotes));
				}
			}
		}
	}
}
