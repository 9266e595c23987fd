/*
 * Hosts the main document list screen: it holds the menu pane and a swappable main content
 * fragment, and it acts as the callback target for the fragments' clicks on menus, folders, tags,
 * search, documents and uploads. At start it fetches an OAuth token in the background, then loads
 * user details and bonus status. It can show session-expired, email-verification or rate-app
 * dialogs. Any action that needs a runtime permission first stores its pending state in fields
 * (permissionFor, p_Fid, common_Properties, title, pictures_List, old_Fragment), and
 * onRequestPermissionsResult reads those fields back to finish the action. Uploads pass the target
 * folder through the "folder_id_upload_to" preference to onActivityResult, which forwards the
 * picked or captured content to UploadActivity.
 */
package com.zoho.docs.apps.android.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.LogoutTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.dialogs.CustomDialogFragment;
import com.zoho.docs.apps.android.fragments.FragmentFactory;
import com.zoho.docs.apps.android.fragments.ListViewDocFragment;
import com.zoho.docs.apps.android.fragments.ListViewFolderFragment;
import com.zoho.docs.apps.android.fragments.ListViewTagFragment;
import com.zoho.docs.apps.android.fragments.ListViewTaggedDocFragment;
import com.zoho.docs.apps.android.fragments.LogoutFragment;
import com.zoho.docs.apps.android.fragments.MenuFragment;
import com.zoho.docs.apps.android.fragments.SearchListFragment;
import com.zoho.docs.apps.android.fragments.ZohoSheetIntermediateView;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FragmentTransactionRequest;
import com.zoho.docs.apps.android.intefaces.HandDrawingInterface;
import com.zoho.docs.apps.android.intefaces.IAMCodeInterface;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.intefaces.LogoutInterface;
import com.zoho.docs.apps.android.intefaces.ManagerRightDrawerInterface;
import com.zoho.docs.apps.android.intefaces.OnBackPressedInterface;
import com.zoho.docs.apps.android.intefaces.OnUploadInterface;
import com.zoho.docs.apps.android.intefaces.SearchListInterface;
import com.zoho.docs.apps.android.listener.OnPropertyClickListener;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.observer.OperationObserver;
import com.zoho.docs.apps.android.panesLibrary.FragmentContainer;
import com.zoho.docs.apps.android.panesLibrary.PanesSizer;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.Constants;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.HandleDocumentUtil;
import com.zoho.docs.apps.android.utils.NetworkChangeReceiver;
import com.zoho.docs.apps.android.utils.NotificationUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.UploadUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.utils.ZohoSheetUtil;
import com.zoho.docs.apps.android.utils.ZohoWriterUtil;
import com.zoho.docs.apps.android.zohoutils.customapprate.CustomAppRate;
import com.zoho.zanalytics.ZAnalytics;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Each implemented interface is a callback that a fragment or helper uses to hand a user action
 * back to this activity, which then owns the navigation, dialog and permission flow for it.
 */
public  class ListviewMainActivity extends BaseActivity implements MenuFragment.OnMenuCallbackInterface,ManagerRightDrawerInterface,
		OnPropertyClickListener.OnPropertyClickInterface,ListViewFolderInterface,
		ListViewTagFragment.ListViewTagFragmentOnItemClickInterface,SearchListInterface,FragmentTransactionRequest,HandDrawingInterface,LogoutFragment.LogoutClickInterface,LogoutInterface,OnUploadInterface, IAMCodeInterface {


	/**
	 * Cached from super.isPhone() in onCreate and also copied into the static ZDocsUtil.phone; the
	 * isPhone() override returns this field, so it reads false until onCreate has set it.
	 */
	private boolean phone;

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; the two methods must
	 * use the same keys or the saved menu selection is lost on recreation.
	 */
	private static final String MENU_NAME = "menu_name";
	private static final String MENU_ID = "MENU_ID";
	private static final String GROUP_ID = "GROUP_ID";
	private static final String EXPANDED_GROUP_ID = "EXPANDED_GROUP_ID";
	private static final String SAME_FRAGMENT = "SAME_FRAGMENT";
	/**
	 * True when the last menu click chose the fragment already shown; changeFragment swaps the
	 * content only while this is false and then sets it back to true.
	 */
	private boolean sameFragment = true;

	/**
	 * Name of the last clicked menu entry, compared in onMenuItemClick to tell whether a new
	 * fragment is needed.
	 */
	private String mMenuName;
	private int mMenuId;

	UserDetails userDetails;

	// PERMISSION
	private int permissionFor = 0;

	/**
	 * Absolute path of the photo file that the camera app is told to write to; onActivityResult
	 * builds the upload Uri from it for request code 2.
	 */
	private String cameraUploadURI;

	// For Document Open
	private String title;
	/**
	 * Pending document for the open-document flow (permissionFor 1), kept while the storage
	 * permission prompt is up and cleared if it is denied.
	 */
	private CommonProperties common_Properties;

	private HandleDocumentUtil handleDocumentUtil;

	/**
	 * Fragment that started the pending permission-gated action; the property panel and sheet
	 * flows need it once permission is granted.
	 */
	private Fragment old_Fragment;
	private ArrayList<String> pictures_List;

	/**
	 * Pending target folder id for camera capture, mobile upload or hand drawing, read back after
	 * the permission result.
	 */
	private String p_Fid;

	/**
	 * App-wide delegate that keeps a reference to this activity; it is set in onCreate and
	 * onResume and cleared in onStop and onDestroy.
	 */
	ZDocsDelegate docsDelegate = ZDocsDelegate.delegate;

	/**
	 * Watches ZDocsContract.Operations.CONTENT_URI, but only between onResume and onPause.
	 */
	private ContentObserver operationObserver;

	/**
	 * Registered for connectivity-change broadcasts only while the activity is resumed.
	 */
	private NetworkChangeReceiver networkChangereceiver;

	/**
	 * Dismisses any open upload dialog before a configuration change; returning null means no
	 * object is carried over to the new instance.
	 */
	@Override
    public Object onRetainCustomNonConfigurationInstance(){
        UploadUtil.dismissDialog();
        return null;
    }

	@Override
    protected void  onDestroy() {
		// Clears the delegate's reference so it does not keep pointing at a destroyed activity.
		docsDelegate.setListviewMainActivity(null);
        super.onDestroy();
    }

	// PANE_SIZE
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		docsDelegate.setListviewMainActivity(ListviewMainActivity.this);

		// Gives the panes library the width rules from ZohoDocsPaneSizer before any pane is laid
		// out.
		setPaneSizer(new ZohoDocsPaneSizer());

		operationObserver = new OperationObserver(ListviewMainActivity.this, new Handler());

		networkChangereceiver = new NetworkChangeReceiver();

		handleDocumentUtil = new HandleDocumentUtil(this);

		userDetails = UserDetails.init(this);


		// The token arrives asynchronously: on success the startup checks run and FCM is
		// registered if it is not yet enabled; on failure the error goes to onIAMErrorCodes, which
		// may force the logout alert.
		IAMOAuth2SDK.getInstance(getApplicationContext()).getToken(new IAMTokenCallback() {
			@Override
			public void onTokenFetchComplete(IAMToken token) {
				checkWhenStartUp(APIUtil.INSTANCE.getOAuthToken(token));
				if (userDetails != null && !userDetails.getFcmEnabled()) {
					// activate FCM
					registerGCM(APIUtil.INSTANCE.getOAuthToken(token));
				}
			}

			@Override
			public void onTokenFetchFailed(IAMErrorCodes iamErrorCode) {
				onIAMErrorCodes(iamErrorCode);
			}

			@Override
			public void onTokenFetchInitiated() {

			}
		});

		//Need to give this condition statement for not showing dialog very first time(ZohoDocs App)
		//need to show the dialog once, when application is updating newly
		if(!DocsPreference.getBoolean("is_china",false)) {
			// Skipped in China mode; otherwise this decides between the rate-app dialog and the
			// rate-us popup window.
			remindMeLaterPopup();
		}

		ZDocsDelegate.delegate.saveCurrentAppVersion(ZDocsUtil.getVersionName(this));

		// Only a fresh launch builds a new MenuFragment; on recreation the saved state and
		// onRestoreInstanceState supply the selection.
		if (savedInstanceState == null) {

			// A launch with serviceType "offline" clears the stored offline details and preselects
			// menu group 2, child 0 before the menu is created.
			String type = getIntent().getStringExtra("serviceType");
			if (type!=null && type.equals("offline")) {
				NotificationUtil.INSTANCE.clearOfflineDetails();
				MenuFragment.currentExpandedGroupId = 2;
				MenuFragment.currentGroupId = 2;
				MenuFragment.currentChildId = 0;
			}

			menuFragment = new MenuFragment();
			// Adding a fragment while the activity is finishing is skipped.
			if (!isFinishing()){
				setMenuFragment(menuFragment);
			}

		}

		// Check email verification done by user
		if (userDetails.getFullName() == null || userDetails.getFullName().equalsIgnoreCase("")) {
			// Looking the dialog up by its tag first keeps a second copy from stacking when
			// onCreate runs again.
			if (ListviewMainActivity.this.getSupportFragmentManager().findFragmentByTag(getString(R.string.signup_email_verification_title)) == null) {
				DialogFragment dialogFragment = ListviewMainActivity.this.getSignUpEmailVerificationAlertDialog();
				dialogFragment.show(ListviewMainActivity.this.getSupportFragmentManager(), getString(R.string.signup_email_verification_title));
			}

		}

		// Read once here; later calls go through the isPhone() override below, which returns this
		// cached value.
		phone = super.isPhone();
		ZDocsUtil.phone = phone;

		String emailId = userDetails.getEmailId();
		// Analytics identity is set only when an email id exists; the consent callbacks only log
		// the user's choice.
		if (emailId != null && !emailId.equalsIgnoreCase("")) {
			try {
				ZAnalytics.getUserInstance()
						.setEmailId(emailId)
						.setUser(this, R.style.alert_dialog_theme,
								new ZAnalytics.UserConsentInterface() {
									@Override
									public void includePersonalData() {
										ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check ListviewMainActivity ZAnalytics includePersonalData-------");
									}

									@Override
									public void shareAnonymously() {
										ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check ListviewMainActivity ZAnalytics shareAnonymously-------");
									}

									@Override
									public void dontSend() {
										ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check ListviewMainActivity ZAnalytics Don\'t Send-------");
									}

								});
			} catch (Exception e) {
				ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check ListviewMainActivity zanalytics Exception:"+e.toString());
			}
		}

		// Accounts that are not yet migrated to OAuth tokens get the non-cancelable
		// session-expired alert, whose only way out is logging out.
		if (!DocsPreference.getIsMigratedToOAuthToken()) {
			showLogoutAlert(R.string.session_expired, 1);
		} else {
			APIUtil.INSTANCE.initiateOAuthToken(this);
		}

	}

	/**
	 * A non-null token only invalidates the SDK's token cache; nothing else is done with it here.
	 */
	@Override
	public void onIAMSuccess(IAMToken iamToken) {
		if(iamToken != null) {
			ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check ListviewMainActivity onIAMSuccess");
			IAMOAuth2SDK.getInstance(getApplicationContext()).invalidateTokenCache();
		}

	}

	@Override
	public void onIAMErrorCodes(IAMErrorCodes iamErrorCodes) {
		// A network error is only logged, and unlisted codes fall to the logged default; every
		// listed auth failure shows the same session-expired alert, with the logout button as its
		// only action.
		switch (iamErrorCodes) {
			case NETWORK_ERROR:
				ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check ListviewMainActivity onIAMErrorCodes NETWORK_ERROR-----");
				break;
			case UNAUTHORISED_USER:
				showLogoutAlert(R.string.session_expired, 2);
				break;
			case user_change_dc:
				showLogoutAlert(R.string.session_expired, 2);
				break;
			case token_limit_reached:
				showLogoutAlert(R.string.session_expired, 2);
				break;
			case one_auth_token_fetch_failure:
				showLogoutAlert(R.string.session_expired, 2);
				break;
			case unconfirmed_user:
				showLogoutAlert(R.string.session_expired, 4);
				break;
			case unconfirmed_user_refresh_failed:
				showLogoutAlert(R.string.session_expired, 2);
				break;
			case invalid_mobile_code:
				showLogoutAlert(R.string.session_expired, 3);
				break;
			case user_feedback:
				showLogoutAlert(R.string.session_expired, 2);
				break;
			default:
				ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check ListviewMainActivity onIAMErrorCodes default:" + iamErrorCodes);
		}
	}

	//Operation Type
	//1- Migration pop up
	//2- Change User properties pop up
	//3- Getting invalid token pop up
	//4- Unconfirmed user
	private void showLogoutAlert(int msgId, final int operation) {
		// The dialog cannot be cancelled, so its single logout button is the only way to dismiss
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alert_dialog_theme);
		builder.setMessage(msgId)
				.setCancelable(false)
				.setPositiveButton(R.string.zohodocs_android_dashboard_menu_logout_name,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {

								callLogoutTask(true);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void isUserLoggedIn(boolean isUserLoggedIn) {
		ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check ListviewMainActivity isUserLoggedIn:"+isUserLoggedIn);
	}

	/**
	 * User details are fetched on a plain background thread; a ResponseFailureException is printed
	 * and the rest of the startup checks still run on the calling thread.
	 */
	private void checkWhenStartUp(final String iamOAuthToken) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					APIUtil.INSTANCE.getUserDetails(iamOAuthToken);
				}
				catch(ResponseFailureException responseFailureException){
					responseFailureException.printStackTrace();
				}
			}
		}).start();

//		For email verification
		if (!DocsPreference.getBoolean("is_active_user", false)) {
			// The is_active_user flag defaults to false, so this dialog is shown whenever the flag
			// has never been stored.
			DialogFragment dialogFragment = ListviewMainActivity.this.getSignUpEmailVerificationAlertDialog();
			dialogFragment.show(ListviewMainActivity.this.getSupportFragmentManager(), getString(R.string.signup_email_verification_title));
		}

//		if new user check from the server weather he got a bonus storage
		if (!DocsPreference.getBoolean("BONUS_AVAILED", false)) {
			// A stored value of -1 means the bonus status was never checked; a recheck runs when
			// more than 6 * 3600 * 1000 = 21,600,000 ms (six hours) has passed since the last one.
			long bonusAvailedLastTime = DocsPreference.getLong("bonus_availed_last", -1);
			long currentTime = System.currentTimeMillis();

			//check whether bonus availed got status previously in 6 hours. because in future new users also may come and try to get bonus
			if (bonusAvailedLastTime == -1 || (currentTime - bonusAvailedLastTime > (6 * 3600 * 1000))) {
				// The bonus lookup is a network call, so it runs on its own thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						APIUtil.INSTANCE.getBonus(iamOAuthToken);
					}
				}).start();
			}

		}

	}

	/**
	 * Registering the task with TaskHelper under "LOG_OUT" lets onPause detach it and onResume
	 * reattach it to this activity while it runs.
	 */
	public void callLogoutTask(boolean signout){
		LogoutTask task = new LogoutTask(this, signout);
		TaskHelper.getInstance().addTask("LOG_OUT", task, this);
		task.executingTask();
	}

	/**
	 * Parses a yyyyMMdd string and adds 15 days, with month and year rolling over: "20161205"
	 * gives "20161220", and "20161225" gives "20170109". If parsing fails, the calendar keeps the
	 * current time, so the result is today plus 15 days.
	 */
	public String calculateLaterDate(String previouDate) {//"20161205"
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyyMMdd");

		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(sdf.parse(previouDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		cal.add(Calendar.DATE, 15);

		return sdf.format(cal.getTime());
	}

	// CHECK remind me later conditions
	private void remindMeLaterPopup()
	{
		// Compared with 0 below; only a value of 0 lets the rate-app dialog path run.
		long later_time = CustomAppRate.INSTANCE.getRateDialogRemindedTime(this);


		//Retrieving the latest saved app version time
		long lastUpdatedTimeStamp = DocsPreference.getLong("app_updated_time", 0);
		// Passed to calculateLaterDate, which parses it as yyyyMMdd, so the two dates must share
		// that format.
		String lastUpdatedDate = ZDocsUtil.INSTANCE.convertTimeToDate(lastUpdatedTimeStamp);

		long currentTimeStamp = System.currentTimeMillis();
		String currentDate = ZDocsUtil.INSTANCE.convertTimeToDate(currentTimeStamp);

		// yyyyMMdd digits read as a number sort in date order, so a plain long comparison works:
		// 20161220 >= 20161220 is true on the fifteenth day.
		long currentDateLong = Long.parseLong(currentDate);
		long dateToCheckLong = Long.parseLong(calculateLaterDate(lastUpdatedDate));


		//Condition to check for rateus
		//if app version is updated or rate time is not set , means rateus has not set
		//and current date exceeds 15days from the last app updated date
		//and rate as clicked then don't display the rate us pop up
		if(lastUpdatedTimeStamp != 0 && later_time == 0 && (currentDateLong >= dateToCheckLong) && !CustomAppRate.INSTANCE.isAppRated(this)){
			// The tag check keeps a second rate dialog from being shown if one is already
			// attached.
			if(getSupportFragmentManager().findFragmentByTag(getString(R.string.zohodocs_android_feedback_rateapp_dialog_title))==null) {
				final Handler handler = new Handler();
				// The dialog is shown one second after this call rather than straight away.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DialogFragment dialogFragment = ListviewMainActivity.this.getRateAppDialogFragment();
						dialogFragment.show(ListviewMainActivity.this.getSupportFragmentManager(), getString(R.string.zohodocs_android_feedback_rateapp_dialog_title));
					}
				}, 1000);
			}
		}
		else if (CustomAppRate.INSTANCE.isRateDialogTimeExpired(this, 15))
		{
			// Used only when the rate-dialog conditions above fail and CustomAppRate reports its
			// 15-day interval as expired.
			CustomAppRate.INSTANCE.showRateUsPopUpWindow(this, getWindow(), getLayoutInflater());
		}

	}

	@Override
	protected void onResume() {
		// Re-registers with the delegate because onStop cleared the reference.
		docsDelegate.setListviewMainActivity(ListviewMainActivity.this);
		getContentResolver().registerContentObserver(ZDocsContract.Operations.CONTENT_URI, true, operationObserver);
		registerReceiver(networkChangereceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		// Reattaches background tasks detached in onPause so their results reach this activity
		// again.
		TaskHelper.getInstance().attachAll(this);
		// The writer flags are reset and the keyboard is hidden on every resume; any failure there
		// is printed and ignored.
		try {
			ZohoWriterUtil.writer_frame_work_call = false;
			ZohoWriterUtil.is_writer_frame_work_call_inside_folder = false;
			// close keyboard query edit text
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow( getWindow().getDecorView().getWindowToken( ), 0);
		}catch( Exception e ){
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// unregisterReceiver throws if the receiver is not registered, so both unregistrations sit
		// in one try and failures are only logged.
		try{
			getContentResolver().unregisterContentObserver(operationObserver);
			unregisterReceiver(networkChangereceiver);
		}catch(Exception e){
			Log.d(getClass().toString(), "Error in un-register");
		}
		// Detaching before the pause keeps tasks from calling back into an activity that is not in
		// the foreground.
		TaskHelper.getInstance().detachAll();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// The rate-us popup window is dismissed so it does not outlive the visible activity.
		CustomAppRate.INSTANCE.dismissPopUpWindow();
		docsDelegate.setListviewMainActivity(null);
		super.onStop();
	}

	public void updateNotificationCount(int count) {
		// Only a ListViewDocFragment shown as the main fragment gets its options menu refreshed.
		if(mainFragment!=null && mainFragment instanceof ListViewDocFragment){
			((ListViewDocFragment)mainFragment).invalidateMenuOption();
		}
	}

	@Override
	public boolean isPhone() {
		return phone;
	}

	// PANE_SIZE
	class ZohoDocsPaneSizer implements PanesSizer.PaneSizer {
		@Override
		public int getWidth(int type, int kind, int useableWidth, int useableHeight) {
			// Each pane's share of the width is a percentage read from integer resources; an
			// overlay (kind 4) takes the full usable width, and any kind outside 0 to 4 throws
			// IllegalArgumentException.
			int portion = 0;
			switch (kind) {
			case 2: // list pane
				portion = getResources().getInteger(R.integer.list_fragment_width);
				break;
			case 1: // menu pane
				portion = getResources().getInteger(R.integer.menu_fragment_width);
				break;
			case 3: // content pane
				portion = getResources().getInteger(R.integer.content_fragment_width);
				break;
			case 4: // overlay pane
				return useableWidth;
			case 0: // unknown pane
				portion = getResources().getInteger(R.integer.unknown_fragment_width);
				break;
			default:
				throw new IllegalArgumentException("Unknown Pane");
			}
			// Dividing by 100f keeps the math in floating point: a portion of 30 on 1200 px gives
			// 0.3 * 1200 = 360, whereas integer division would give 30 / 100 = 0.
			return (int) ((portion / 100f) * useableWidth);
		}

		@Override
		public int getType(Object container) {
			// Containers that are not FragmentContainer instances report type 0.
			if (container instanceof FragmentContainer) {
				return ((FragmentContainer) container).getType();
			}
			return 0;
		}

		/**
		 * No pane ever reports focus.
		 */
		@Override
		public boolean getFocused(Object container) {
			return false;
		}
	}

	/**
	 * Besides the menu name and id, this saves MenuFragment's static selection, because static
	 * fields can be reset when the process is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check ListviewMainActivity lifecycle events onSaveInstanceState ");
		super.onSaveInstanceState(outState);
		// Records whether a contextual action mode was active when state was saved.
		outState.putBoolean("CABPresent", actionMode != null);
		outState.putString(MENU_NAME, mMenuName);
		outState.putInt(MENU_ID, mMenuId);

		outState.putBoolean(SAME_FRAGMENT, sameFragment);

		outState.putInt(GROUP_ID, MenuFragment.currentGroupId);
		outState.putInt(EXPANDED_GROUP_ID, MenuFragment.currentExpandedGroupId);
		outState.putInt("MenuState", MenuFragment.currentChildId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Missing group or child ids fall back to 0, and sameFragment falls back to true, so no
		// fragment swap is triggered after a restore.
		super.onRestoreInstanceState(savedInstanceState);

		mMenuName = savedInstanceState.getString(MENU_NAME);
		mMenuId = savedInstanceState.getInt(MENU_ID);

		MenuFragment.currentGroupId = savedInstanceState.getInt(GROUP_ID, 0);
		MenuFragment.currentExpandedGroupId = savedInstanceState.getInt(EXPANDED_GROUP_ID, 0);

		MenuFragment.currentChildId = savedInstanceState.getInt("MenuState", 0);

		sameFragment = savedInstanceState.getBoolean(SAME_FRAGMENT, true);

	}

	/**
	 * Assumes the application object is the ZDocsDelegate; the cast would fail otherwise.
	 */
	public void onHomePageClick(View v) {
		((ZDocsDelegate) getApplicationContext()).onHomeClick(ListviewMainActivity.this);
	}

	/* CAMERA UPLOAD CODE START */ 
	private boolean checkCameraPermission() {
		// Capturing needs both the camera and write-storage permissions, since the photo is
		// written to a file first.
		return ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.CAMERA) && ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * The answer arrives later in onRequestPermissionsResult with the same request code.
	 */
	public void askPermissionFromUser(String[] permission,int reqCode){
		requestPermissions(permission, reqCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The permission dialog pauses this activity, which detaches tasks in onPause, so they are
		// reattached here before anything else.
		TaskHelper.getInstance().attachAll(this);
		switch (requestCode) {
			case Constants.CAMERA_REQUEST_CODE: // camera
				// Only the first result is checked, which is CAMERA in the request built by
				// onCameraUpload.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startCameraActivity(p_Fid);
				} else {
					Toast.makeText(this, R.string.camera_deny_permission_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			case Constants.EXTERNAL_STORAGE_REQUEST_CODE: // storage
				// Only the first result is checked; every storage request built in this class
				// lists WRITE_EXTERNAL_STORAGE first.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					handleStoragePermisionResult();
				} else {
					
					// On denial, all pending action state is dropped so a later grant cannot
					// replay a stale action.
					p_Fid = null;
					common_Properties = null;
					title = null;
					pictures_List = null;
					old_Fragment = null;
					
					Toast.makeText(this, R.string.storage_deny_permission_msg, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Finishes whichever action asked for storage permission, chosen by permissionFor: 1 opens a
	 * document, 2 opens the property panel, 3 starts a mobile upload, 4 starts hand drawing.
	 */
	private void handleStoragePermisionResult() {
		switch (permissionFor) {
		case 1: // open document
			if(common_Properties != null){
				// Spreadsheets go through the document helper in China mode and otherwise through
				// the sheet flow, which also needs the originating fragment.
				if (common_Properties.getCategory().equals("Spreadsheets")) {
					if(DocsPreference.getBoolean("is_china",false)) {
						if (title != null && pictures_List != null) {
							handleDocumentUtil.handleDocuments(common_Properties, pictures_List, ZDocsUtil.shouldLoadLocal(title));
						}
					}
					else {
						if (title != null && old_Fragment != null) {
							handleSheetDocumentClick(common_Properties, title, old_Fragment);
						}
					}
				}else {
					handleDocumentUtil.handleDocuments(common_Properties, pictures_List, ZDocsUtil.shouldLoadLocal(title));
				}
			}
			break;
		case 2: // property panel
			if (!isFinishing()){
				openPropertyDrawer(true, old_Fragment);
			}
			break;
		case 3: // upload from mobile
			ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "fab_mobile_upload");
			Intent uploadIntent = new Intent();
			uploadIntent.setAction(Intent.ACTION_GET_CONTENT);
			uploadIntent.addCategory(Intent.CATEGORY_OPENABLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				uploadIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			}
			uploadIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			uploadIntent.setType("*/*");
			// The folder id is saved to preferences because onActivityResult reads it from there
			// once the picker returns.
			DocsPreference.save("folder_id_upload_to", p_Fid);
			// Request code 1 marks a file-picker upload in onActivityResult.
			startActivityForResult(uploadIntent, 1);
			break;

		case 4: // hand drawing
			if(!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
				ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
			} else {
				if (old_Fragment == null || old_Fragment == menuFragment) {
				old_Fragment = mainFragment;
				}
				// Only the folder id is passed; old_Fragment is not used by the launched activity.
				Intent intent = new Intent(ListviewMainActivity.this,HandDrawingActivity.class);
			    intent.putExtra("folderId", p_Fid);
			    startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The folder id is saved only when it is non-empty; otherwise any previously saved upload
	 * target stays in place.
	 */
	public void startCameraActivity(String item_folder_id) {
		Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (item_folder_id != null && !item_folder_id.isEmpty()) {
			DocsPreference.save("folder_id_upload_to", item_folder_id);

		}

		// The file name encodes day, month and a 12-hour clock time, and the photo goes into the
		// app's external files directory.
		String currentDateandTime = (String) DateFormat.format("ddMM_hhmmss",
				new Date());
		String photoName = "Image_" + currentDateandTime + ".jpg";
		
		cameraUploadURI = ZDocsUtil.getExternalFileDirectory(true) + File.separator + photoName;
		
		File photo = new File(cameraUploadURI);
		Uri photoUri;
		// Up to KitKat a raw file Uri is passed; later versions use the FileProvider authority,
		// which must match the provider the app declares.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			photoUri = Uri.fromFile(photo);
		} else {
			photoUri = FileProvider.getUriForFile(this, "com.zoho.docs.fileprovider", photo);
		}
		// On Lollipop and earlier the write grant is added explicitly so the camera app can write
		// to the Uri.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			photoIntent
					.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		// With EXTRA_OUTPUT the camera writes the full image to this file, and onActivityResult
		// rebuilds the Uri from cameraUploadURI.
		photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		try {
			// Request code 2 marks a camera capture in onActivityResult.
			startActivityForResult(photoIntent, 2);
		} catch (ActivityNotFoundException e) { // no camera app on the device: say so
			ZDocsUtil.INSTANCE.showToast(getString(R.string.no_camera_app));
		}
	}

	@Override
	public void onCameraUpload(String item_folder_id) {
		ZDocsDelegate.delegate.JAnalyticsAddEvent(
				"user_interface_actions",
				"fab_camera_upload");
		if (checkCameraPermission()) {
			startCameraActivity(item_folder_id);
		} else {
			// Saved so that onRequestPermissionsResult can start the camera for the same folder
			// once permission is granted.
			p_Fid = item_folder_id;
			String permission[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			askPermissionFromUser(permission, Constants.CAMERA_REQUEST_CODE);
		}
	}
	/* CAMERA UPLOAD CODE END */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The upload target was stored by whichever flow started the activity for a result.
		String item_folder_id = DocsPreference.getString("folder_id_upload_to",null);
		// Request codes 1 to 4 are handled, and only with RESULT_OK; cancelled or failed results
		// do nothing.
		if ((requestCode == 2 || 
				requestCode == 1 ||
				requestCode == 3  ||
				requestCode == 4) && resultCode == RESULT_OK) {
			Intent newIntent;
			// A camera capture that used EXTRA_OUTPUT may return a null intent, so an empty one is
			// built to carry the Uri.
			if (intent != null) {
				newIntent = intent;
			} else {
				newIntent = new Intent();
			}

			// camera capture
			if (requestCode == 2) {
				newIntent.setData(Uri.parse("file:///" + cameraUploadURI));
			}
			else {
				// Picked content larger than the size limit stops here with a toast and is never
				// sent to UploadActivity.
				boolean result = checkForAllowedFileSize(newIntent);
				if(result) {
					newIntent.setClass(ListviewMainActivity.this,UploadActivity.class);
				}else {
					return;
				}
			}

			newIntent.setClass(ListviewMainActivity.this,UploadActivity.class);

			// The folder extra is added only for a non-empty id, and the preference is then
			// cleared so a later upload does not reuse it.
			if(item_folder_id != null && item_folder_id.length() > 0)
				newIntent.putExtra("pFid", item_folder_id);
			DocsPreference.remove("folder_id_upload_to");
			startActivity(newIntent);
		}
	}

	/**
	 * Reads OpenableColumns.SIZE for the intent's data Uri and truncates it to whole megabytes:
	 * 262,144,000 bytes gives 250 and passes, while 263,192,576 bytes gives 251 and is rejected.
	 * Any exception, such as a null cursor or a missing size column, counts as allowed.
	 */
	private boolean checkForAllowedFileSize(Intent intent){
		try{
			Uri uri = intent.getData();
			long imageLength = 0;
			if(uri!= null) {
				Cursor cursor = getContentResolver().query(uri, null, null,null, null);
				cursor.moveToFirst();
				int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
				imageLength = cursor.getLong(sizeIndex) / 1024 / 1024;
				cursor.close();
				// A size of 0 passes too, so content whose size is unreported or under 1 MB is
				// never blocked.
				if (imageLength != 0 && imageLength > 250) {
					ZDocsUtil.INSTANCE.showToast(getString(R.string.offline_size_problem));
					return false;
				}else {
					return true;
				}
			}
			return true;
		}catch(Exception e){}
		return true;
	}
	
	/**
	 * The dialog is already showing when it is returned; the caller has to dismiss it.
	 */
	public ProgressDialog getProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.zohodocs_signout));
		dialog.show();
		return dialog;
	}

	// MENU_EVENT
	@Override
	public void onMenuItemClick(int position, int groupIndex, long id,String menuName, int menuId, boolean position_state) {

		// sameFragment stays true only when the same menu name is clicked again while it was
		// already true: clicking A after A keeps it true, while clicking B after A, or A after any
		// change, makes it false.
		if (mMenuName != null && mMenuName.equals(menuName) && (sameFragment)) {
			sameFragment = true;
		} else {
			sameFragment = false;
		}
		mMenuName = menuName;
		mMenuId = menuId;

		// The factory picks the fragment from the menu name and id; a LogoutFragment is handled
		// differently below.
		Fragment fragment = FragmentFactory.getFragment(getApplicationContext(),menuName,menuId);
		initateChangeFragment(fragment,position,groupIndex);

	}
	/**
	 * Menu pane fragment; also the container argument when the main content is swapped in
	 * changeFragment.
	 */
	private Fragment menuFragment;// PANE_SIZE
	/**
	 * Fragment that changeFragment places in the main content area; set on each non-logout menu
	 * click.
	 */
	private Fragment mainFragment;
	
	/**
	 * Logout is shown as a dialog and never becomes the main fragment; setting sameFragment to
	 * true keeps the next drawer close from swapping content.
	 */
	private void initateChangeFragment(Fragment fragment,int position,int groupIndex) {
		if(!(fragment instanceof LogoutFragment)) {
			mainFragment = fragment;
			// position is stored as the group id and groupIndex as the child id, in that order.
			MenuFragment.currentGroupId =position;
			MenuFragment.currentChildId =groupIndex;
			// if clicked item is not same as current position
			if (!sameFragment) {
				// Change content fragment
				if (!isDrawerOpen()){
					// With the drawer closed the swap happens now; otherwise onMenuClosed calls
					// changeFragment once the drawer finishes closing.
					changeFragment();
				}

				openNavigationDrawer(false);
			} else {
				// PANE_SIZE
				openNavigationDrawer(false);
			}
		}else {
			sameFragment = true;
			DialogFragment dialogFragment = (DialogFragment) fragment;
			dialogFragment.show(getSupportFragmentManager(),"logout");
		}
	}
	// PANE_SIZE
	@Override
	public void showMenuFragment() {
		// Only tablets open the navigation drawer from this callback.
		if (!isPhone()){
			openNavigationDrawer(true);
		}
	}
	// PANE_SIZE
	@Override
	public void closeRightDrawer(Fragment fragment) {
		// Restores the drawer lock mode that the current container declares as its default.
		Fragment rContent = getCurrentFragment();
		if (rContent instanceof FragmentContainer) {
			setDrawerLockMode(((FragmentContainer) rContent).getDefaultNavigationLockMode());
		}
		if (!isFinishing()){
			openPropertyDrawer(false, fragment);
		}
		final Handler handler = new Handler();
		// Hiding the keyboard is delayed 200 ms so it runs after the drawer has started closing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow( getWindow().getDecorView().getWindowToken( ), 0);
			}
		}, 200);
	}

	@Override
	public void onPropertyClick(Fragment fragment) {
		// Both storage permissions are needed; otherwise the fragment is remembered and
		// permissionFor 2 reopens the panel after a grant.
		if(ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE) && ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (!isFinishing()){
				openPropertyDrawer(true, fragment);
			}
		} else {
			old_Fragment = fragment;
			permissionFor = 2;
			String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
			askPermissionFromUser(permission,Constants.EXTERNAL_STORAGE_REQUEST_CODE);
		}
	}

	// HANDLE_DOCUMENT
	@Override
	public boolean onDocumentClick(CommonProperties common_Properties, String title) {
		// Tries to open with local loading; a false result triggers a storage permission request,
		// but permissionFor and the pending document fields are left unchanged.
		Boolean isOpen = handleDocumentUtil.handleDocuments(common_Properties, null, true);
		if(!isOpen) {
			String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
			askPermissionFromUser(permission, Constants.EXTERNAL_STORAGE_REQUEST_CODE);
		}

		return isOpen;
	}

	/**
	 * APK files get a raw file Uri and all other types a FileProvider Uri; if no app handles the
	 * type, a toast is shown instead of crashing.
	 */
	private void startIntent(String type, String filePath) {
		// Create an intent and set the action as ACTION_VIEW
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		Uri uri = null;
		if (type.equals("application/vnd.android.package-archive")) {
			uri = Uri.fromFile(file);
		} else {
			uri = FileProvider.getUriForFile(this, "com.zoho.docs.fileprovider", file);
		}
		intent.setDataAndType(uri, type);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Start the activity
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_handleotherresources_noapplication_message));
		}
	}
	
	// HANDLE_DOCUMENT
	@Override
	public boolean onDocumentClick(Fragment fragment, CommonProperties common_Properties, String title, ArrayList<String> pictures_List) {
		// With both permissions granted the document opens at once; a non-China spreadsheet always
		// reports true because the sheet flow handles it.
		String permission[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if(ZDocsUtil.isPermissionGrantedOrNot(permission[0]) && ZDocsUtil.isPermissionGrantedOrNot(permission[1])) {
			Boolean isOpen;
			if (common_Properties.getCategory().equals("Spreadsheets")) {
				if(DocsPreference.getBoolean("is_china",false)) {
					isOpen = handleDocumentUtil.handleDocuments(common_Properties, pictures_List, ZDocsUtil.shouldLoadLocal(title));
				}
				else {
					handleSheetDocumentClick(common_Properties, title, fragment);
					isOpen = true;
				}
			}else {
				isOpen = handleDocumentUtil.handleDocuments(common_Properties, pictures_List, ZDocsUtil.shouldLoadLocal(title));
			}

			return isOpen;
		} else {
			// Without permission, everything needed to reopen the document is stored for
			// handleStoragePermisionResult, and false is returned since nothing opened yet.
			this.common_Properties = common_Properties;

			this.title = title;
			this.pictures_List = new ArrayList<>();
			this.pictures_List = pictures_List;

			old_Fragment = fragment;
			permissionFor = 1;
			permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
			askPermissionFromUser(permission, Constants.EXTERNAL_STORAGE_REQUEST_CODE);


			return false;
		}
	}
	

	/**
	 * Puts the fragment in the search result area when a search list is showing, and in the main
	 * content area otherwise, with the document and title as arguments.
	 */
	private void addRequiredFragment(Fragment fragment,Fragment currentfragment, CommonProperties common_properties, String title){
		Document document = (Document) common_properties;
		if (document != null) {
			String documentType = document.getFileExtn();
			String ec = common_properties.getBundle().getString("st");
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putSerializable("doc_object", document);
		fragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if(getCurrentFragment() instanceof SearchListFragment){
			transaction.replace(R.id.result_view, fragment);
		}else {
			transaction.replace(R.id.main_content, fragment);
		}
		
		
		// Adding to the back stack lets Back return to the list; commitAllowingStateLoss avoids an
		// exception if state was already saved.
		transaction.addToBackStack(null);
		if (!isFinishing()){
			transaction.commitAllowingStateLoss();
		}
		// The action bar is hidden for the opened view; onBackPressed shows it again.
		getSupportActionBar().hide();
	}

	/**
	 * Below Lollipop only an alert is shown. Otherwise the installed Sheet app opens the file by
	 * id and parent folder, and without it an intermediate view fragment is added instead.
	 */
	private void handleSheetDocumentClick(CommonProperties common_Properties, String title, Fragment fragment) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-------Check ListviewMainActivity handleSheetDocumentClick------");
			showSheetAlertDialog();
		} else {
			Document document = (Document) common_Properties;
			String documentExtension = document.getFileExtn();
			String serviceType = common_Properties.getBundle().getString("st");
			if (ZohoSheetUtil.checkZohoSheet(this)) {
				boolean isZohoSheetFile = ZohoSheetUtil.isZohoSheetFile(documentExtension, serviceType);
				ZohoSheetUtil.openZohoSheet(this, isZohoSheetFile, common_Properties.getId(),common_Properties.getParentFolderId());
			} else {
				Fragment openWithFragment = new ZohoSheetIntermediateView();
				addRequiredFragment(openWithFragment, fragment, common_Properties, title);
			}
		}
	}

	/**
	 * Uses the framework AlertDialog rather than the AndroidX one used for the logout alert; its
	 * button only logs.
	 */
	private void showSheetAlertDialog() {

		android.app.AlertDialog.Builder builder_five = new android.app.AlertDialog.Builder(
				this, R.style.alert_dialog_theme);
		builder_five.setMessage(R.string.android_version_low_sheet_file)
				.setCancelable(true)
				.setPositiveButton(R.string.dialog_positive_button_text,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {

								ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-------Check ListviewMainActivity showSheetAlertDialog------");
							}
						});
		android.app.AlertDialog alert = builder_five.create();
		alert.show();
	}

	// FOLDER_CLICK
	@Override
	public boolean onFolderClick(Fragment fragment, CommonProperties commonProperties, String folderName, String name, boolean isClickedFromSearchActivity) {
		
		// Clicks from search are ignored, and the call always returns false.
		if(!isClickedFromSearchActivity){
			String uriStr = commonProperties.getName();
			String id = commonProperties.getId();

			Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("main_content");

			// Navigation happens only if the fragment tagged "main_content" is a folder list; it
			// moves into the folder in place instead of adding a new fragment.
			if (currentFragment instanceof ListViewFolderFragment) {
				Bundle runtimeArgs = new Bundle();
				runtimeArgs.putString("folderUri", uriStr);
				runtimeArgs.putString("title", name);
				runtimeArgs.putString("pFid", id);
				runtimeArgs.putString("itemName", name);
				runtimeArgs.putInt("PERMISSION", commonProperties.getPermission());
				runtimeArgs.putString("AUTHOR_NAME", commonProperties.getAuthor());

				((ListViewFolderFragment) currentFragment).moveIntoFolder(runtimeArgs);

				// A search list shown over the folder is removed so the folder's contents are
				// visible.
				Fragment list_fragment = getCurrentFragment();
				if (list_fragment != null && list_fragment instanceof SearchListFragment) {
					removeFragment(list_fragment);
				}
			}
		}
		return false;
	}
	
	/**
	 * Pops one back-stack entry per count; each popBackStack is asynchronous, and an
	 * IllegalStateException on one pop is printed without stopping the loop.
	 */
	@Override
	public void popFragments(int fragmentCount) {
		for(int i=0;i<fragmentCount;i++){
			try{getSupportFragmentManager().popBackStack();
			}catch(IllegalStateException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void listViewTagOnItemClick(Fragment fragment, Tag tag) {
		// A null tag is ignored.
		if (tag == null) {
			return;
		}
		ListViewTaggedDocFragment taggedDocFragment = new ListViewTaggedDocFragment();
		String tagID = tag.getTagID();
		String tagname = tag.getName();

		Bundle runtimeArgs = new Bundle();
		runtimeArgs.putString("tagId", String.valueOf(tagID));
		runtimeArgs.putString("tagName", tagname);
		runtimeArgs.putString("itemName", getString(R.string.zohodocs_android_dashboard_tags));
		// The title is the tags label, a space and the tag name.
		runtimeArgs.putString("title", getString(R.string.zohodocs_android_listviewtags_title) +" "+ tagname);
		taggedDocFragment.setArguments(runtimeArgs);
		addFragment(fragment, taggedDocFragment);
	}

	/**
	 * Adds a new search list over the calling fragment and sets a static flag telling it whether
	 * it was opened from a folder list, then shows the keyboard.
	 */
	@Override
	public void onSearchClick(Fragment fragment, String folder_id) {
		addFragment(fragment, new SearchListFragment());
		Fragment currentFragment = getCurrentFragment();
		if (currentFragment != null && currentFragment instanceof ListViewFolderFragment) {
			SearchListFragment.isFromFolderFragment = true;
		} else {
			SearchListFragment.isFromFolderFragment = false;
		}
		ZDocsUtil.manageSoftInputKeyboard(this, getWindow().getDecorView(), true);
	}

	/**
	 * While a contextual action mode is active, the Back key-up goes to onBackPressed and is
	 * consumed before the default key dispatch.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (actionMode != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			onBackPressed();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onBackPressed(){
		// Shown first to undo the hide done when a document view was added.
		getSupportActionBar().show();

		// true when the back press has been consumed here
		boolean handled = false;
		// Back is consumed in order: the open drawer on a phone, then the property drawer, then
		// the current fragment; only if none consumes it does the default back action run.
		if (isPhone() && isDrawerOpen()) {
			openNavigationDrawer(false);
			handled = true;
		} else if (isPropertyDrawerOpen()) {
			if (!isFinishing()){
				openPropertyDrawer(false, null);
			}
			handled = true;
		} else {
			Fragment currentFragment = getCurrentFragment();
			if (currentFragment instanceof OnBackPressedInterface) {
				handled = ((OnBackPressedInterface) currentFragment).onBackPressed();
			}
		}
		if (!handled) {
			super.onBackPressed();
		}
	}


	@Override
	public void onHandDrawSelected(Fragment fragment, String folderId) {
		// With both permissions granted and the network up, drawing starts at once; without
		// permission the folder id and permissionFor 4 are stored for the permission result.
		String permission[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if(ZDocsUtil.isPermissionGrantedOrNot(permission[0]) && ZDocsUtil.isPermissionGrantedOrNot(permission[1])) {
			if(!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
				ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
			} else {
				if (fragment == null || fragment == menuFragment) {
					fragment = mainFragment;
				}
				Intent intent = new Intent(ListviewMainActivity.this,HandDrawingActivity.class);
				intent.putExtra("folderId", folderId);
				startActivity(intent);
			}
		} else {
			old_Fragment = fragment;
			p_Fid = folderId;
			permissionFor = 4;
			permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
			askPermissionFromUser(permission,Constants.EXTERNAL_STORAGE_REQUEST_CODE);
		}
	}

	@Override
	public void onDrawingDone(Fragment fragmnt, Intent intentData) {

		// The drawing result intent is reused as is, only retargeted to UploadActivity.
		intentData.setClass(ListviewMainActivity.this,UploadActivity.class);
		startActivity(intentData);
	}

	@Override
	public void onLogoutClick(int clickId) {
		// Only the positive button logs out; any other button does nothing.
		if(clickId == Dialog.BUTTON_POSITIVE){
			callLogoutTask(true);
		}
	}
	// MENU_EVENT
	@Override
	public void onMenuOpened() {
		// On opening drawer hide soft keyboard
		ZDocsUtil.manageSoftInputKeyboard(this, getWindow().getDecorView(),
		false);
	}

	// MENU_EVENT
	@Override
	public void onMenuClosed() {
		// Closing the drawer applies any menu selection that was deferred while it was open.
		setStatusBarColor(ThemeDetail.getPrimaryColorDark());
		changeFragment();
	}

	public void startGooglePlayRateAppIntent(){
		// The store link resource is formatted with this app's package name, and the activity
		// starts in a new task.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format(getString(R.string.google_play_link), getPackageName())));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void startSamsungRateAppIntent(){
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format(getString(R.string.samsung_appstore_link), getPackageName())));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * The positive button records that the app was rated and opens the store it was installed
	 * from; the negative button stores the current time as the reminder time.
	 */
	private DialogFragment getRateAppDialogFragment() {
		CustomDialogFragment rateAppDialogFragment = new CustomDialogFragment();

		rateAppDialogFragment.setTitle(getString(R.string.zohodocs_android_feedback_rateapp_dialog_title));
		rateAppDialogFragment.setMessage(getString(R.string.zohodocs_android_feedback_rateapp_dialog_message));
		rateAppDialogFragment.setPositiveMsg(getString(R.string.zohodocs_android_feedback_rateapp));
		rateAppDialogFragment.setNegativeMsg(getString(R.string.zohodocs_android_feedback_rateapp_dialog_remindmelater));

		rateAppDialogFragment.setPositiveListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int id) {
				String installSource = getPackageManager().getInstallerPackageName(getPackageName());
				CustomAppRate.INSTANCE.saveRateUsEntry(true,ListviewMainActivity.this);

				// open the store the app was installed from
				if(installSource != null && installSource.equalsIgnoreCase("com.sec.android.app.samsungapps")){
					startSamsungRateAppIntent();
				}else {
					startGooglePlayRateAppIntent();
				}


			}

		});

		rateAppDialogFragment.setNegativeListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int id) {
				long rateUsTimeStamp = System.currentTimeMillis();
				CustomAppRate.INSTANCE.saveRateUsDialogRemindedTime(rateUsTimeStamp,ListviewMainActivity.this);
			}
		});

		return rateAppDialogFragment;
	}

	/**
	 * An inactive user gets a non-cancelable access-denied dialog whose positive action logs out;
	 * an active user gets the email verification message, whose button does nothing.
	 */
	private DialogFragment getSignUpEmailVerificationAlertDialog() {

		CustomDialogFragment signupEmailVerificationAlertDialogFragment = new CustomDialogFragment();

		if (!DocsPreference.getBoolean("is_active_user", false)) {
			// Inactive user: the only action is to log out
			signupEmailVerificationAlertDialogFragment.setTitle("Access Denied");
			signupEmailVerificationAlertDialogFragment.setMessage(getString(R.string.signup_inactive_user_message));
			signupEmailVerificationAlertDialogFragment.setNegativeMsg("  ");

			signupEmailVerificationAlertDialogFragment.setCancelable(false);

			signupEmailVerificationAlertDialogFragment.setPositiveListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
									int id) {
					callLogoutTask(true);
				}
			});

		} else {
			signupEmailVerificationAlertDialogFragment.setTitle(getString(R.string.signup_email_verification_title));
			signupEmailVerificationAlertDialogFragment.setMessage(getString(R.string.signup_email_verification_message));

			signupEmailVerificationAlertDialogFragment.setPositiveListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
									int id) {

				}
			});
		}

		return signupEmailVerificationAlertDialogFragment;
	}

	// MENU_EVENT
	private void changeFragment() {
		// The swap is posted to the main thread queue so it runs after the current event, and
		// sameFragment is set true at once so repeated calls before it runs do not queue a second
		// swap.
		if (!sameFragment && !isFinishing()) {
			Handler newHandler = new Handler();
			newHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (!isFinishing()) {
							// The "main_content" tag is what onFolderClick later looks up to find
							// the folder list.
							addFragment(menuFragment,mainFragment,"main_content");
							ZDocsUtil.manageSoftInputKeyboard(ListviewMainActivity.this, getWindow().getDecorView(), false);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			sameFragment = true;
		}
	}

	@Override
	public void onLogout() {
		// Goes through the same path as a menu click so the logout fragment is shown as a dialog.
		initateChangeFragment(new LogoutFragment(),0,0);
	}

	@Override
	public void onUploadFromMobile(String folderId) {
		// With both storage permissions granted, this opens the same multi-select picker that
		// handleStoragePermisionResult opens for permissionFor 3.
		if(ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE) && ZDocsUtil.isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "fab_mobile_upload");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			}
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setType("*/*");
			// Saved for onActivityResult, which adds it to the upload intent and then clears it.
			DocsPreference.save("folder_id_upload_to", folderId);
			startActivityForResult(intent, 1);
		} else {
			p_Fid = folderId;
			permissionFor = 3;
			String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
			askPermissionFromUser(permission,Constants.EXTERNAL_STORAGE_REQUEST_CODE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// swallow the menu key on LG devices running API 16
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN
				&& Build.MANUFACTURER.equals("LGE")) {
			// Returning true consumes the key so the default menu handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
