/*
 * Lets the user pick a presentation theme from a wide grid or a normal grid, preview it in a
 * dialog, and create a new presentation with it on the docs server. A grid item click only records
 * the tapped cell; the gesture detector attached to both grids then acts on it: a confirmed single
 * tap opens the preview dialog, and a double tap creates the presentation at once. The dialog
 * shows the theme's name, description, fonts and accent colours, with a five-page preview pager
 * that a Handler advances every three seconds until stopLoop removes it. CreatePresentationTask
 * posts the request, reads the returned resource id and opens ShowMainActivity with the same
 * credentials. Network state and the latest instance are static so the network receiver can call
 * updateNetworkStatus, which toggles the offline banner and the dialog's create button.
 */
package com.zoho.show;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.show.adapter.ShowArrayAdapter;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.listeners.ShowTaskListener;
import com.zoho.show.util.ShowNetworkChangeReceiver;
import com.zoho.show.util.ShowStrokeShape;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCreateNewActivity extends AppCompatActivity {
	
	/**
	 * Static and shared by every instance; set in onCreate and updateNetworkStatus, and read
	 * before creating from a double tap or when showing the dialog.
	 */
	private static boolean networkConnected = true;
	/**
	 * Latest created instance; the static updateNetworkStatus uses it to find views, and
	 * onPostExecute finishes it.
	 */
	private static ShowCreateNewActivity currentActivity;
	private String docsServer = "";
	/**
	 * Static, so it outlives the activity; it is handed on to ShowMainActivity and notified after
	 * a successful create.
	 */
	public static ShowTaskListener showListener;
	private String showApiKey = "";
	private String showAuthToken = "";
	private String apiDocsServer = "";
	private GestureDetectorCompat mGestureDetector;
	/**
	 * Comes from the tag of the tapped thumbnail view, which getThumbView sets to the theme id;
	 * used in the request URL and by the pager adapter to pick preview images.
	 */
	private String selectedThemeId = "";
	/**
	 * "0" means no folder, and the folderId parameter is then left out of the request.
	 */
	private String folderId = "0";
	/**
	 * Set by a grid item click and cleared by the next double tap or confirmed single tap, so a
	 * gesture acts only when it landed on an item.
	 */
	private boolean thumbSelected = false;
	private View selectedThumb = null;
	private CreatePresentationTask newPresTask;
	/**
	 * Static so updateNetworkStatus can reach the dialog's create button; null until the dialog is
	 * first built and again after onDestroy.
	 */
	private static View themeView;
	private LinearLayout indicatorLayout;
	/**
	 * Indicator image currently drawn as active; it is reset when the page changes.
	 */
	private ImageView lastIndicatorView;
	private ViewPager themePager;
	/**
	 * Either "wide" or "normal", set by changeThemeType; the pager adapter prefixes "normal_" to
	 * preview drawable names when it is "normal".
	 */
	private String currentThemeType = "wide";
	private Dialog themeDialog = null;
	/**
	 * Time of the last touch-up that dismissed the dialog, or -1 if none has; checkAndShowDialog
	 * uses it to ignore a tap right after a dismissal.
	 */
	private Long outsideClickTime = (long) -1;
	private ShowGestureListener showGestureListener;
	private ShowNetworkChangeReceiver showNetworkChangeReceiver;
	/**
	 * Screen density, used to turn the dialog's 378 x 500 dp size into pixels.
	 */
	private float deviceDencity;
	private MyPagerAdapter pagerAdap;
	/**
	 * Tab button that currently shows as selected; it starts as the wide-theme button.
	 */
	private View lastSelectedView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		// Extras are read before super.onCreate; apiDocsServer and folderId keep their defaults ""
		// and "0" when absent.
		Intent intent = getIntent();
		docsServer = intent.getStringExtra("docsServer");
		showApiKey = intent.getStringExtra("showApiKey");
		showAuthToken = intent.getStringExtra("showAuthToken");
		if(intent.hasExtra("apiDocsServer")){
			apiDocsServer = intent.getStringExtra("apiDocsServer");
		}
		
		if(intent.hasExtra("folderId")){
			folderId = intent.getStringExtra("folderId");
		}
		super.onCreate(savedInstanceState);

		View createview = getLayoutInflater().inflate(R.layout.showcreatepresentation, null);
		setContentView(createview);
		
		// Must be set before updateNetworkStatus below, which finds views through currentActivity.
		currentActivity = this;
		
		showGestureListener = new ShowGestureListener();
		mGestureDetector = new GestureDetectorCompat(this, showGestureListener);
		deviceDencity = this.getResources().getDisplayMetrics().density;
		
		// The wide tab starts selected, matching the initial currentThemeType of "wide".
		Button widetheme = (Button) createview.findViewWithTag("widetheme");
		widetheme.setSelected(true);
		lastSelectedView = widetheme;

		bindEvents();
		
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Toaster.sActivity = this;
		networkConnected = AndroidUtil.isNetworkConnected(this);
		updateNetworkStatus();
		
		showNetworkChangeReceiver = new ShowNetworkChangeReceiver("CreatePresentation");
		
		// setThumbnails reads the theme id lists from AppConstants, so it runs after
		// initForCreate; an exception from either is only logged, and onCreate goes on to register
		// the receiver.
		try {
			AppConstants.initForCreate(this, docsServer);
			setThumbnails();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Registered last and unregistered in onDestroy.
		registerReceiver(showNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
	}
	

	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {		
		boolean handled;
		// The home/up arrow just finishes this activity.
		switch (item.getItemId()) {
			case android.R.id.home:
	        	finish();  
	        	handled =  true;
	            break;
	        default:
	           handled =  super.onOptionsItemSelected(item);
		}
		return handled;
	}	
	
	@Override
	protected void onStop(){
		super.onStop();
		
		// Leaving the screen cancels any pending carousel step and resets its position.
		stopLoop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Restarts the carousel three seconds later only while the dialog is still open; removing
		// callbacks first keeps a single pending step queued.
		if(themeDialog != null && themeDialog.isShowing()){
			if(mHandler != null && reloadRun != null){
				mHandler.removeCallbacks(reloadRun);
				mHandler.postDelayed(reloadRun, 3000);
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// Cancelling makes isCancelled true, so onPostExecute returns without opening the editor.
		if(newPresTask != null) {
			newPresTask.cancel(true);
		}
		
		// Cleared so a later updateNetworkStatus does not reach into this dialog's views.
		themeView = null;
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.newpresloadercontainer);
		rl.setOnTouchListener(null);
		
		// Adapters and listeners are detached so the grids and pager drop their references to this
		// activity.
		GridView wideThemeList = (GridView) findViewById(R.id.widethemethumbgrid);
		wideThemeList.setAdapter(null);
		wideThemeList.setOnItemClickListener(null);
		wideThemeList.setOnTouchListener(null);
		
		GridView normalThemeList = (GridView) findViewById(R.id.normalthemegrid);
		normalThemeList.setAdapter(null);
		normalThemeList.setOnItemClickListener(null);
		normalThemeList.setOnTouchListener(null);
		
		if(themePager != null){
			themePager.setAdapter(null);
			themePager.setOnTouchListener(null);
			themePager.setOnPageChangeListener(null);
		}
		
		pagerAdap = null;
		
		if(themeDialog != null){
			themeDialog.dismiss();
		}
		themeDialog = null;
		showGestureListener = null;
		
		unregisterReceiver(showNetworkChangeReceiver);
		
		showNetworkChangeReceiver = null;
	}
	
	/**
	 * Bind events to UI elements
	 */
	private void bindEvents(){
		// The loader overlay consumes every touch, so the grids under it cannot be tapped while a
		// presentation is being created.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.newpresloadercontainer);
		rl.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	/**
	 * set thumbnail in gridview
	 */
		
	private void setThumbnails(){
		
		// Both grids get the same wiring: the click listener only records the cell, and touches
		// are passed to the gesture detector, which decides what the tap means. A single tap is
		// confirmed only after the double-tap timeout, so it is handled after the item click.
		GridView wideThemeList = (GridView) findViewById(R.id.widethemethumbgrid);
		wideThemeList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		ShowArrayAdapter WideThemeAdapter = new ShowArrayAdapter(this, R.layout.widethemethumbnail, AppConstants.wideThemeIdList, "widetheme");
		wideThemeList.setAdapter(WideThemeAdapter);
		
		wideThemeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapView, View view,
					int position, long id) {
				
				thumbSelected = true;
				selectedThumb = view;
				
			}
		});
		
		wideThemeList.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Whenever the detector returns false, the grid keeps its own touch handling,
				// which is what delivers the item clicks above.
				return mGestureDetector.onTouchEvent(event);
			}
		});
		
		GridView normalThemeList = (GridView) findViewById(R.id.normalthemegrid);
		normalThemeList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		ShowArrayAdapter normalThemeAdapter = new ShowArrayAdapter(this, R.layout.normalthemethumbnail, AppConstants.normalThemeIdList, "normaltheme");
		normalThemeList.setAdapter(normalThemeAdapter);
		
		normalThemeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapView, View view,
					int position, long id) {
				
				thumbSelected = true;
				selectedThumb = view;
			}
		});
		
		normalThemeList.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Static, so it can be set before this activity starts and is kept across instances.
	 */
	public static void setShowListener(ShowTaskListener s){
		showListener  = s;
	}
	
	/**
	 * Any tag other than "widetheme" switches to the normal grid. The selected state moves from
	 * the previous tab to v, so exactly one tab shows as selected.
	 */
	public void changeThemeType(View v){
		
		lastSelectedView.setSelected(false);
		v.setSelected(true);
		lastSelectedView = v;
		
		String tag = (String) v.getTag();
		GridView wideThemegrid = (GridView)findViewById(R.id.widethemethumbgrid);
		View normalTheme = findViewById(R.id.normalthemegrid);
		if(tag.equals("widetheme")){
			wideThemegrid.setVisibility(View.VISIBLE);
			normalTheme.setVisibility(View.GONE);
			currentThemeType = "wide";
		}else{
			normalTheme.setVisibility(View.VISIBLE);
			wideThemegrid.setVisibility(View.GONE);
			currentThemeType = "normal";
		}
	}
	
	/**
	 * Both callbacks act on the cell recorded by the last item click, then clear thumbSelected so
	 * a later tap outside any item does nothing.
	 */
	private final class ShowGestureListener extends GestureDetector.SimpleOnGestureListener {
        

        @Override
         public boolean onDoubleTap(MotionEvent e) {
        	
        	if(selectedThumb != null){
        		selectedThemeId = (String)  selectedThumb.getTag();
        	}
        	
	    	// A double tap skips the preview and creates straight away, but only after an item
	    	// click, with a non-empty theme id and while online.
	    	if(thumbSelected && selectedThemeId != null && selectedThemeId.length() > 0 && networkConnected){
	    		showHideLoader(true);
	    		newPresTask = new CreatePresentationTask();
	    		newPresTask.execute();
	    	}
	    	
	    	thumbSelected = false;
	    	return false;
         }
         
         @Override
         public boolean onSingleTapConfirmed(MotionEvent e) {
        	 
        	// A confirmed single tap on an item opens or toggles the preview dialog.
        	if(thumbSelected && selectedThumb != null){
        		checkAndShowDialog(selectedThumb);
        	}
        	thumbSelected = false;
	    	return false;
         }

    }
	
	/**
	 * Example: the dialog is dismissed by a touch-up at t=1000 ms; a tap confirmed at 1400 gives
	 * diff 400, which is ignored, while one at 1700 gives 700 and opens the dialog.
	 */
	private void checkAndShowDialog(View view){
				
		Long diff = System.currentTimeMillis() - outsideClickTime;
		if(outsideClickTime == -1 || (diff > 600)){
			String themeId = (String) view.getTag();
			showThemeDialog(themeId);
		}
	}
	
	
	/**
	 * When the dialog is already open, the call just closes it. The dialog is built on the first
	 * call and reused afterwards; then the theme details are filled in, the dialog is shown and
	 * the carousel starts.
	 */
	public void showThemeDialog(String themeId){
		
		selectedThemeId = themeId;
		
		if(themeDialog != null && themeDialog.isShowing()){
			themeDialog.dismiss();
			return;
		}
		
		if(themeDialog == null){
			pagerAdap = new MyPagerAdapter();
			
			
			themeView = getLayoutInflater().inflate(R.layout.showthemedialog, null);
			
			indicatorLayout = (LinearLayout) themeView.findViewWithTag("indicatorLayout");
			// The first indicator starts as the active one, matching page 0.
			lastIndicatorView = (ImageView) indicatorLayout.getChildAt(0);
			
			themePager = (ViewPager) themeView.findViewById(R.id.themepager);
			// Any touch on the pager stops the auto-advance; returning false still lets the pager
			// handle the swipe.
			themePager.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					stopLoop();
					return false;
				}
			});
			
			themePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int pageNo) {
					
					if(lastIndicatorView != null){
						lastIndicatorView.setImageResource(R.drawable.preview_normal);
					}
					
	            	// The indicator child index equals the page number, so indicatorLayout needs
	            	// one child for each of the five pages.
	            	lastIndicatorView = (ImageView) indicatorLayout.getChildAt(pageNo);
	            	lastIndicatorView.setImageResource(R.drawable.preview_active);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			
			
			themePager.setAdapter(pagerAdap);
			
			
			// Gets only touches that no view in the dialog consumed, which leaves touches outside
			// the content, reported because of FLAG_WATCH_OUTSIDE_TOUCH. On touch-up it records
			// the time and closes the dialog.
			themeDialog = new Dialog(this){
				@Override
				public boolean onTouchEvent(MotionEvent event){
		            if(event.getAction() == MotionEvent.ACTION_UP){
		            	Log.i("Background","ACTION_OUTSIDE");
		            	outsideClickTime = System.currentTimeMillis();
		            	themeDialog.dismiss();
		            }
		            
		            return true;
		        }
				
			};
			
			Window themeDialogWindow = themeDialog.getWindow();
			themeDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			
			// Requested before setContentView, as Android requires for window features.
			themeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// Consuming every touch on the content keeps taps inside the dialog from reaching its
			// onTouchEvent and closing it.
			themeView.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
			themeDialog.setContentView(themeView);
			themeDialog.setCanceledOnTouchOutside(true);
			// Example: at density 2.0 the window is 756 x 1000 pixels.
			int dialogWidth = (int)(378 * deviceDencity);
			int dialogHeight = (int)(500 * deviceDencity);
			
			themeDialogWindow.setLayout(dialogWidth,  dialogHeight);
		}else{
			// On reuse the carousel stops and, because getItemPosition returns POSITION_NONE,
			// notifyDataSetChanged rebuilds every page with the images of the newly selected theme
			// before jumping back to page 0.
			stopLoop();
			
			pagerAdap.notifyDataSetChanged();
	    	pagerPosition = 0;
	    	themePager.setCurrentItem(0, true);
			
		}
		
		//Set theme info
		JSONArray fontArr = new JSONArray();
		JSONObject colorStyle = new JSONObject();
		
		String themeName = "";
		try {
			// Reads themes[themeId].themeInfo.theme for the name, fontScheme.latin and
			// colorScheme.colorStyle; on a JSONException the empty defaults above are kept.
			JSONObject themeObj = (JSONObject) AppConstants.themes.get(themeId);
			JSONObject theme = themeObj.getJSONObject("themeInfo").getJSONObject("theme");
			
			themeName = theme.getString("name");
			
			JSONObject fontScheme = theme.getJSONObject("fontScheme");
			fontArr = fontScheme.getJSONArray("latin");
			
			JSONObject colorScheme = theme.getJSONObject("colorScheme");
			colorStyle = colorScheme.getJSONObject("colorStyle");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		TextView themeNameView = (TextView) themeView.findViewWithTag("themeName");
		// String resource names are built from the theme name, as "show.theme.<name>.name" and
		// "show.theme.<name>.description".
		int nameRes = getResources().getIdentifier("show.theme."+themeName+".name",
										 "string", this.getPackageName());
		String themeNameStr = getString(nameRes);
		themeNameView.setText(themeNameStr);
		
		TextView themeDescView = (TextView) themeView.findViewWithTag("themeDesc");
		int descRes = getResources().getIdentifier("show.theme."+themeName+".description",
				 "string", this.getPackageName());
		String descResStr = getString(descRes);
		themeDescView.setText(descResStr);
		
		int fontLen;
		// One or two font entries are all shown; three or more show only the first. With only two
		// TextViews in textArr, the index stays at 0 or 1.
		if(fontArr.length() > 2){
			fontLen = 1;
		}else{
			fontLen = fontArr.length();
		}
		
		int textArr[] = {
				R.id.themeFontName,
				R.id.themeFontName1
		};
		
		// A font name found in AndroidUtil.fontMap loads that TTF from assets/fonts; any other
		// name asks the system for a family by that name. Errors are swallowed, leaving the name
		// empty and the default typeface.
		for(int i=0; i < fontLen; i++){
			String fontName = "";
			Typeface tf = null;
			
			try {
				JSONObject fontObj  = fontArr.getJSONObject(i);
				JSONObject fontFam = fontObj.getJSONObject("fontFamily");
				fontName = fontFam.getString("name");
				
				String ttfPath = AndroidUtil.fontMap.get(fontName);
    			if(ttfPath != null){
    				tf = Typeface.createFromAsset(getAssets(), "fonts/"+ttfPath);
    			}else{
    				tf = Typeface.create(fontName, Typeface.NORMAL);
    			}
	        		
			} catch (Exception e) {
			}
			
			TextView fontView = (TextView) themeView.findViewById(textArr[i]);
			fontView.setText(fontName);
			if(tf != null){
				fontView.setTypeface(tf);
			}
		}
		
		// Each key is both a colorStyle entry and the tag of a swatch view in the dialog layout;
		// the entry must hold at least three ints (r, g, b), and a missing or malformed one paints
		// the swatch red.
		String[] accentColors = { "dark2", "light2", "accent1",
			    "accent2", "accent3", "accent4", "accent5", "accent6" };
		
		for(int i=0; i <  accentColors.length; i++){
			int color = Color.RED;
        	try {
        		JSONArray colorArr = colorStyle.getJSONArray(accentColors[i]);
				color = Color.rgb(colorArr.getInt(0),
								colorArr.getInt(1), 
								colorArr.getInt(2));  
        	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			View colorView = themeView.findViewWithTag(accentColors[i]);
			// The swatch is filled with the colour and outlined with a 1-pixel stroke.
			ShowStrokeShape draw = new ShowStrokeShape(new RectShape());
			draw.getPaint().setColor(color);
			draw.getStrokePaint().setStrokeWidth(1f);
			colorView.setBackgroundDrawable(draw);
		}
		
		themeDialog.show();
		
		// The button state is set again on every show, since the network may have changed while
		// the dialog was hidden.
		Button createBut = (Button) themeView.findViewWithTag("createPresentation");
		if(!networkConnected){
			createBut.setAlpha( 0.3f ); 
			createBut.setClickable(false);
		}else{
			createBut.setAlpha( 1.0f ); 
			createBut.setClickable(true);
		}
		
		
		// The first carousel step comes three seconds after the dialog opens.
		mHandler.postDelayed(reloadRun, 3000);
	}

	/**
	 * Carousel page index from 0 to 4, matching the adapter's five pages.
	 */
	int pagerPosition = 0;
	Handler mHandler = new Handler() ;
	/**
	 * Steps 0, 1, 2, 3, 4 and back to 0; every move scrolls smoothly except the wrap to 0, which
	 * jumps. It reposts itself, so it keeps running until stopLoop removes it.
	 */
	Runnable reloadRun = new Runnable() {
		 
		// This method will be called every 3 seconds
		@Override
		public void run() {
	    	if(pagerPosition >= 4){
	    		pagerPosition = 0;
	    	}else{
	    		pagerPosition = pagerPosition + 1;
	    	}
	    	
	    	boolean smoothScroll = false;
	    	if(pagerPosition != 0){
	    		smoothScroll = true;
	    	}
	    	
	    	themePager.setCurrentItem(pagerPosition, smoothScroll);
	    	
	        mHandler.postDelayed(reloadRun, 3000);
		}
	};
	
	/**
	 * Removes the pending step and resets the position, so the next carousel starts from the first
	 * page.
	 */
	private void stopLoop(){
		if(mHandler != null && reloadRun != null){
			mHandler.removeCallbacks(reloadRun);
			pagerPosition = 0;
		}
	}
	
	/**
	 * Shows the blocking overlay with the "creating presentation" text, or hides it after a
	 * failure.
	 */
	private void showHideLoader(boolean show){
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.newpresloadercontainer);
		int visibility = View.GONE;
		if(show){
			visibility = View.VISIBLE;
		}
		rl.setVisibility(visibility);
		if(visibility == View.VISIBLE){
			TextView txtView = (TextView) findViewById(R.id.loadingViewInfo);
			txtView.setText(R.string.creatingpresentation);
		}
	}
	
	/**
	 * Sends a POST with all parameters in the query string and no body, and returns only the first
	 * line of the response, or null on any error.
	 */
	private class CreatePresentationTask extends AsyncTask<String, Integer, String> {        
		@Override
	    protected String doInBackground(String... params) {			       
			HttpClient httpClient = new DefaultHttpClient();
			// docsServer is prepended directly to "show/api/...", so it needs a trailing slash;
			// folderId is added only when it is not "0".
			String url = docsServer+"show/api/private/json/newpresentation?authtoken="
											+showAuthToken+"&apikey="+showApiKey
											+"&themeId="+selectedThemeId;
			
			if(!folderId.equals("0")){
				url = url + "&folderId="+folderId;
			}
			
			HttpPost httpPost = new HttpPost(url);
			String s = null;
			BufferedReader reader = null;
			try {  		
				HttpResponse response = httpClient.execute(httpPost);
	    		reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
	    		s = reader.readLine();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(reader != null){
						reader.close();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Shutting down in finally releases the connection whether or not the request
				// succeeded.
				httpClient.getConnectionManager().shutdown();
			}
	    	
	    	return s;
		}

		 @Override
		    protected void onPostExecute(String sResponse) {
			if(isCancelled()){
				return;
			}
			// An empty or missing reply just hides the loader and leaves the user on this screen.
			if(sResponse == null || sResponse.length() == 0){
				showHideLoader(false);
				return;
			}
			 
		   if(sResponse != null){
				try {
    				if(sResponse != null && sResponse.length() > 0){
    					JSONObject JResponse = new JSONObject(sResponse);
    					// Expects {"response":{"result":{"RESOURCE_ID":...}}}; a missing key
    					// throws, and the catch below hides the loader.
    					String docId = JResponse.getJSONObject("response").getJSONObject("result").getString("RESOURCE_ID");
    					Intent showEditIntent = new Intent(ShowCreateNewActivity.this, ShowMainActivity.class);;
    					showEditIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					showEditIntent.putExtra("docId", docId);
    					showEditIntent.putExtra("docsServer", docsServer);
    					showEditIntent.putExtra("showAuthToken", showAuthToken);
    					showEditIntent.putExtra("showApiKey", showApiKey);
    					showEditIntent.putExtra("apiDocsServer", apiDocsServer);
    					// The listener is passed to ShowMainActivity before that activity starts.
    					if(showListener != null){
    						ShowMainActivity.setShowListener(showListener);
    					}
    					if(themeDialog != null){
    						themeDialog.dismiss();
    					}
    					
    					if(showListener != null){
    						// listenerType 1 is added to the response before it is given to the
    						// listener.
    						JResponse.put("listenerType", 1);
    						showListener.onTaskComplete(JResponse);
    						
    					}
    					
    					// Finishes the latest instance and then opens the editor on the new
    					// document.
    					ShowCreateNewActivity.currentActivity.finish();
    					ShowCreateNewActivity.this.startActivity(showEditIntent);
    				}
				}
				catch(Exception e) {
					showHideLoader(false);
					e.printStackTrace();
				}
		   }
		 }

	}
	
	/**
	 * Static so the network receiver can call it; it depends on currentActivity, so onCreate must
	 * have run first. When offline the banner shows and the dialog's create button is dimmed to
	 * 0.3 alpha and made unclickable.
	 */
	public static void updateNetworkStatus(){
		networkConnected = AndroidUtil.isNetworkConnected(currentActivity);
		
		final RelativeLayout networkMessageContainer = (RelativeLayout) currentActivity.findViewById(R.id.shownetworkmessage);
		Button createBut = null;
		if(themeView != null){
			createBut = (Button) themeView.findViewWithTag("createPresentation");
		}
		
		if(networkConnected){
			networkMessageContainer.setVisibility(View.GONE);
			if(createBut != null){
				createBut.setAlpha( 1.0f ); 
				createBut.setClickable(true);
			}
		}else{
			networkMessageContainer.setVisibility(View.VISIBLE);
			if(createBut != null){
				createBut.setAlpha( 0.3f ); 
				createBut.setClickable(false);
			}
		}
	}
	
	
	/**
	 * Uses the selectedThemeId set by showThemeDialog and does not check the network itself; while
	 * offline the button has been made unclickable.
	 */
	public void createPresentation(View v){
		if(themeDialog != null){
			themeDialog.dismiss();
		}
		showHideLoader(true);
		newPresTask = new CreatePresentationTask();
		newPresTask.execute();
	}
	
	/**
	 * Five preview pages per theme, each an ImageView whose drawable is looked up by name.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		  @Override
		  public int getCount() {
		   return 5;
		  }

		  @Override
		  public boolean isViewFromObject(View view, Object object) {
		   // Each page object is the ImageView itself, so it serves as its own key.
		   return view == ((ImageView) object);
		  }

		  @Override
		  public Object instantiateItem(View container, int position) {
			  
			  ImageView imageView = new ImageView(ShowCreateNewActivity.this);
			   
			   String themeName = "";
				try {
					themeName = ((JSONObject) AppConstants.themes.get(selectedThemeId))
							.getJSONObject("themeInfo").getJSONObject("theme").getString("name");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			   // Example: theme name "Abc", position 2, normal type gives "normal_abc_3"; pages
			   // are numbered from 1.
			   String iconName = themeName.toLowerCase()+"_"+(position+1);
			   if(currentThemeType.equals("normal")){
				   iconName = "normal_"+iconName;
			   }
			   
			   int res = getResources().getIdentifier(iconName, "drawable", getPackageName());
			   // getIdentifier returns 0 when no drawable has that name, and the page is then left
			   // blank.
			   if(res != 0)
			   {
			    imageView.setImageResource(res);
			   }
			   
			   imageView.setTag(position);
			  
			   ((ViewPager) container).addView(imageView, 0);
			   
			   return imageView;
			  
		  }

		  @Override
		  public void destroyItem(View container, int position, Object object) {
		   ((ViewPager) container).removeView((ImageView) object);
		  }
		  
		  @Override
		    public int getItemPosition(Object object){
		        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which a
		        // theme change needs.
		        return POSITION_NONE;
		    }
	}//end MyPagerAdapter
	
	/**
	 * Inflates a new cell for the position in the list chosen by adapterType, with no view reuse.
	 * The cell's tag is set to the theme id, which the gesture listener reads.
	 */
	public View getThumbView(int position, String adapterType) {
		String main = getPackageName();
		LayoutInflater inflater = getLayoutInflater();
		View convertView;
		if(adapterType.equals("widetheme")){
			convertView = inflater.inflate(R.layout.widethemethumbnail, null);
			
			ImageView imageView = (ImageView) convertView.findViewWithTag("themeImage");
			TextView themeNameText = (TextView) convertView.findViewWithTag("themeName");
			
			String themeId = AppConstants.wideThemeIdList.get(position);	
			
			try {
		    	JSONObject theme = ((JSONObject) AppConstants.themes.get(themeId)).getJSONObject("themeInfo").getJSONObject("theme");
		    	String themeName = theme.getString("name");
		    	 
		    	int nameRes = getResources().getIdentifier("show.theme."+themeName+".name",
		 				 "string", this.getPackageName());
		    	String themeNameStr = getString(nameRes);
		    	themeNameText.setText(themeNameStr);
		    	
		    	// Wide icons are named "theme_<name>" and normal ones "theme_<name>_normal", in
		    	// lower case; a missing drawable leaves the image unset.
		    	String iconName = "theme_"+themeName.toLowerCase();
		    	int res = getResources().getIdentifier( iconName, "drawable", getPackageName());
		    	if(res != 0)
		    	{
		    		imageView.setImageResource(res);
		    	}
		    	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			convertView.setTag(themeId);
			
			// Colour 0 gives wide cells a fully transparent background.
			convertView.setBackground(new ColorDrawable(0));

	}else{
		
		convertView = inflater.inflate(R.layout.normalthemethumbnail, null);
		ImageView imageView = (ImageView) convertView.findViewWithTag("themeImage");
		TextView themeNameText = (TextView) convertView.findViewWithTag("themeName");
		
		String themeId = AppConstants.normalThemeIdList.get(position);	
		
		try {
	    	JSONObject theme = ((JSONObject) AppConstants.themes.get(themeId)).getJSONObject("themeInfo").getJSONObject("theme");
	    	String themeName = theme.getString("name");
	    	 
	    	int nameRes = getResources().getIdentifier("show.theme."+themeName+".name",
	 				 "string", this.getPackageName());
	    	String themeNameStr = getString(nameRes);
	    	themeNameText.setText(themeNameStr);
	    	
	    	String iconName = "theme_"+themeName.toLowerCase()+"_normal";
	    	int res = getResources().getIdentifier( iconName, "drawable", getPackageName());
	    	if(res != 0)
	    	{
	    		imageView.setImageResource(res);
	    	}
	    	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		convertView.setTag(themeId);

	}


	return convertView;
	}
}
