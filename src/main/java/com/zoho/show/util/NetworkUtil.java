/*
 * Switches a screen between its web view and its offline error views as connectivity changes.
 * getInstance keeps one instance for the editor type and one shared by every other type. init must
 * bind the views and page URL before handleNetworkError or updateNetworkStatus run, since both
 * show and hide those views. Going offline hides the content, shows the hotspot or no-network view
 * and registers ShowNetworkChangeReceiver for connectivity broadcasts; reconnecting reloads the
 * URL. The static offline flag records the last state, and destroyParams unregisters the receiver.
 */
package com.zoho.show.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;

/*
 * Handles all the Network changes
 */
public class NetworkUtil {
	private Context localContext;
	private boolean isReceiverRegistered = false;
	private String webUrl;
	/**
	 * Shared by both instances, so the editor-only branches follow the type passed to the most
	 * recent getInstance call.
	 */
	private static String activityType;

	private View loaderViewcontainer;
	private View helpViewcontainer;
	private ShowNetworkChangeReceiver showNetworkChangeReceiver;
	private View networkMessageContainer;
	private View hotspptErrorView;
	private View noNetworkView;
	private WebView myWebView;

	public static final String SHOW_EDITOR = "ShowEditor";
	public static final String SHOW_CREATE = "CreatePresentation";
	public static final String SLIDE_SHOW = "SlideShow";

	public static boolean offline = false;
	private static NetworkUtil editorInstance,slideshowInstance;

	public static NetworkUtil getInstance(Context context, String type){
		activityType = type;
		return getInstance(context);
	}

	/**
	 * Every type other than SHOW_EDITOR gets slideshowInstance; the context is used only when an
	 * instance is created and is ignored afterwards.
	 */
	private static NetworkUtil getInstance(Context context) {
		if (activityType.equals(SHOW_EDITOR)) {
			if(editorInstance == null)
				editorInstance = new NetworkUtil (context);
			return editorInstance;
		} else {
			if (slideshowInstance == null)
				slideshowInstance = new NetworkUtil (context);
			return slideshowInstance;
		}
	}

	private NetworkUtil (Context context) {
		localContext = context;
		// The receiver gets the activity type current at creation.
		showNetworkChangeReceiver = new ShowNetworkChangeReceiver(activityType);
	}

	public void init(WebView webView, String docUrl) {
		Activity activity = (Activity) localContext;

		helpViewcontainer = activity.findViewById(R.id.helpViewcontainer);
		loaderViewcontainer = activity.findViewById(R.id.loaderViewcontainer);
		myWebView = webView;
		webUrl = docUrl;
		hotspptErrorView = activity.findViewById(R.id.show_hotspot_error_layout);
		noNetworkView = activity.findViewById(R.id.show_no_network_layout);
		networkMessageContainer = activity.findViewById(R.id.shownetworkmessage);

		// Both error layouts consume every touch so it does not reach the views beneath.
		hotspptErrorView.setOnTouchListener(new View.OnTouchListener () {
			public boolean onTouch(View v, MotionEvent event) {
				return true; 
			}
		});

		noNetworkView.setOnTouchListener(new View.OnTouchListener () {
			public boolean onTouch(View v, MotionEvent event) {
				return true; 
			}
		});
	}

	public void handleNetworkError(boolean hotspot, boolean connected) {
		if (connected) {
			// The views change only if init found the loader container, but offline is cleared
			// either way.
			if (loaderViewcontainer != null) {
				loaderViewcontainer.setVisibility(View.VISIBLE);
				myWebView.setVisibility(View.VISIBLE);
				hotspptErrorView.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);

				// Clears the old page before reloading the document URL.
				myWebView.clearView();
				myWebView.loadUrl(webUrl);

				if (activityType.equals(SHOW_EDITOR)) {
					ShowMainActivity activity = (ShowMainActivity) localContext;
					activity.getSupportActionBar().show();
				}
			}
			offline = false;
		} else {
			// In the editor, popups are closed and the action bar is hidden while the error screen
			// shows.
			if (activityType.equals(SHOW_EDITOR)) {
				ShowMainActivity editorAct = (ShowMainActivity) localContext;
				editorAct.closePopups();
				editorAct.getSupportActionBar().hide();
			}

			if (helpViewcontainer != null) {
				helpViewcontainer.setVisibility(View.GONE);
			}
			loaderViewcontainer.setVisibility(View.GONE);
			myWebView.setVisibility(View.GONE);

			if (hotspot) {
				hotspptErrorView.setVisibility(View.VISIBLE);
			} else {
				noNetworkView.setVisibility(View.VISIBLE);
			}

			// Listening starts only after going offline; the registered flag keeps repeated errors
			// from registering the receiver twice.
			registerNetworkListener();

			offline = true;
		}
	}

	public void registerNetworkListener () {
		if (!isReceiverRegistered) {
			localContext.registerReceiver(showNetworkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
			isReceiverRegistered = true;
		}
	}

	/**
	 * When offline, this shows only the no-network view, whatever the hotspot state, and leaves
	 * the loader and web view as they were.
	 */
	public void updateNetworkStatus() {
		if (AndroidUtil.isNetworkConnected(localContext)) {
			offline = false;
			loaderViewcontainer.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.VISIBLE);
			hotspptErrorView.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.GONE);

			myWebView.clearView();
			myWebView.loadUrl(webUrl);
		} else {
			offline = true;
			noNetworkView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Only the editor instance is forgotten, so the next editor getInstance builds a new one;
	 * slideshowInstance stays cached.
	 */
	public void destroyParams () {

		if (isReceiverRegistered) {
			localContext.unregisterReceiver(showNetworkChangeReceiver);
			isReceiverRegistered = false;
		}

		showNetworkChangeReceiver = null;
		editorInstance = null;
	}

}
