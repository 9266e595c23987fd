/*
 * Shows a four-page swipeable product tour. In initial-load mode it also loads the signed-in
 * user's data in the background, then opens the main list screen. The MODE extra picks the mode.
 * In PRODUCT_TOUR mode the user pages with Next and Skip. In INITIAL_LOAD mode those buttons are
 * hidden and a TimerHandler, given the activity handler, sends the messages that cycle the pages.
 * A retained InitialLoadFragment, added without a container, fetches a token and queues three
 * loads on the shared TaskQueue. It counts their FINISHED messages and, once the count matches the
 * number queued, starts ListviewMainActivity. IAM error callbacks either re-add that fragment or
 * offer a logout dialog.
 */
package com.zoho.docs.apps.android.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.LogoutTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.TaskQueue;
import com.zoho.docs.apps.android.common.TimerHandler;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.IAMCodeInterface;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.models.Contact;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.viewpageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitialLoadActivity extends AppCompatActivity implements
		View.OnClickListener, IAMCodeInterface {

    /**
     * PRODUCT_TOUR and INITIAL_LOAD are the values read from the MODE extra. FINISHED is instead
     * the message code that each queued load posts to the loader fragment's handler.
     */
    public static final int PRODUCT_TOUR = 0;
	public static final int INITIAL_LOAD = 1;
	public static final int FINISHED = 2;

	public static final String MODE = "mode";
	/**
	 * Tag under which the loader fragment is looked up again, so only one is added even after the
	 * activity is recreated.
	 */
	public static final String INITIAL_LOAD_FRAGMENT = "initial_load_fragment";

	private ViewPager mViewPager;
	private Handler mHandler;
	private View mSkipView;
	private TextView mNextView;
	private CirclePageIndicator mCirclePageIndicator;
	private ProgressBar mProgressBar;
	/**
	 * Created only in INITIAL_LOAD mode and null otherwise, which is why onDestroy checks it
	 * before interrupting.
	 */
	private TimerHandler mTimerHandler;
	/**
	 * Obtained in initLayout and released in onDestroy.
	 */
	private VelocityTracker mVelocityTracker;

	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check onCreate InitialLoadActivity-----");
		setContentView(R.layout.product_tour);

		// Without the extra the mode defaults to INITIAL_LOAD, so a plain launch runs the data
		// load.
		mode = getIntent().getIntExtra(MODE, INITIAL_LOAD);
		// Points APIUtil at the stored base domain before any request is made; an empty string is
		// passed when none has been saved.
		APIUtil.INSTANCE.updateUrl(DocsPreference.getString("base_domain", ""));

		// Resets the start offset that the second queued load passes to getItemizedDocs, so the
		// file list is fetched from offset 0.
		ZDocsDelegate.delegate.setStartFetch(0);

		// The handler must exist before initLayout, because the TimerHandler built there is given
		// this handler.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// timer tick: advance the tour, wrapping back to the first page
				if (msg.what == 1000) {
					if (!moveToNextPage()) {
						mViewPager.setCurrentItem(0);
					}
				}
				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}
		});

		initLayout();

		// The tag lookup matters on recreation: the retained fragment is still registered under
		// the same tag, so a second loader is not started.
		if (mode == INITIAL_LOAD) {
			if (getSupportFragmentManager().findFragmentByTag(
					INITIAL_LOAD_FRAGMENT) == null) {
				InitialLoadFragment fragment = new InitialLoadFragment();
				if (!isFinishing()) {
					// commitAllowingStateLoss lets the add go through even if the activity state
					// has already been saved, instead of throwing.
					getSupportFragmentManager().beginTransaction()
							.add(fragment, INITIAL_LOAD_FRAGMENT)
							.commitAllowingStateLoss();
				}
			}
		}

		// The activity is passed as the IAMCodeInterface whose methods below handle the token
		// outcome.
		APIUtil.INSTANCE.initiateOAuthToken(this);
	}

	@Override
	public void onIAMSuccess(IAMToken iamToken) {
		ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check InitialLoadActivity onIAMSuccess:" + iamToken.getToken());
	}

	@Override
	public void onIAMErrorCodes(IAMErrorCodes iamErrorCodes) {
		// Invalid mobile code and the listed session states open the non-cancelable logout dialog.
		// A network error re-adds the loader fragment so the token is requested again. Any other
		// code is only logged.
		switch (iamErrorCodes) {
			case invalid_mobile_code:
				ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check InitialLoadActivity onIAMErrorCodes invalid_mobile_code-----");
				showLogoutAlert(R.string.session_expired);
				break;
			case NETWORK_ERROR:
				ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check InitialLoadActivity onIAMErrorCodes NETWORK_ERROR-----");
				// Same guard as in onCreate: if a loader fragment is already attached, a network
				// error adds nothing.
				if (getSupportFragmentManager().findFragmentByTag(
						INITIAL_LOAD_FRAGMENT) == null) {
					InitialLoadFragment fragment = new InitialLoadFragment();
					if (!isFinishing()) {
						getSupportFragmentManager().beginTransaction()
								.add(fragment, INITIAL_LOAD_FRAGMENT)
								.commitAllowingStateLoss();
					}
				}
				break;
			case user_feedback:
			case user_change_dc:
			case token_limit_reached:
			case UNAUTHORISED_USER:
			case unconfirmed_user_refresh_failed:
				ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check InitialLoadActivity onIAMErrorCodes no_user-----");
				showLogoutAlert(R.string.session_expired);
				break;
			case unconfirmed_user:
				ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check InitialLoadActivity onIAMErrorCodes unconfirmed_user-----");
				showLogoutAlert(R.string.session_expired);
				break;
			default:
				ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check InitialLoadActivity onIAMErrorCodes default:" + iamErrorCodes);
				break;
		}
	}

	private void showLogoutAlert(int resId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(InitialLoadActivity.this);
		// The dialog cannot be cancelled and has only the logout button, so the user cannot
		// dismiss it and stay on this screen.
		builder.setMessage(resId)
				.setCancelable(false)
				.setPositiveButton(R.string.zohodocs_android_dashboard_menu_logout_name,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								callLogoutTask(true);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void callLogoutTask(boolean redirect) {
		LogoutTask logoutTask = new LogoutTask(getBaseContext(), redirect);
		// The task is registered with TaskHelper under the LOG_OUT key with this activity before
		// it is started.
		TaskHelper.getInstance().addTask("LOG_OUT", logoutTask, this);
		logoutTask.executingTask();
	}

	public static class InitialLoadFragment extends Fragment {

		private ContentResolver mContentResolver;
		private Handler mHandler;
		/**
		 * mTotalTasks counts only the tasks TaskQueue accepted, and mFinished counts the FINISHED
		 * messages. For example, with three accepted tasks the third message makes 3 == 3 and
		 * opens the main screen. If one task is rejected, the total is 2 and two messages suffice.
		 */
		private int mTotalTasks = 0, mFinished = 0;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retaining the instance keeps the counters, handler and queued work across a
			// configuration change, which the activity's onDestroy relies on.
			setRetainInstance(true);
			mContentResolver = getActivity().getContentResolver();

			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case FINISHED:
							mFinished++;
							// This handler is created in onCreate on the main thread, so
							// increments from tasks on other threads are applied one at a time
							// there.
							if (mFinished == mTotalTasks) {
								startMainActivity();
								// The activity may be gone, for example mid-recreation. The main
								// screen is still started, and finish is skipped only when no
								// activity is attached.
								if (getActivity() != null) {
									getActivity().finish();
								}
							}
							return true;
					}
					return false;
				}
			});
			// The token arrives asynchronously. Only a successful fetch queues the loads. A
			// failure hands the error code to NewLoginFragment together with FINISHED.
			IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate).getToken(new IAMTokenCallback() {
				@Override
				public void onTokenFetchComplete(IAMToken iamToken) {
					String oauthtoken = APIUtil.INSTANCE.getOAuthToken(iamToken);
					initTaskQueue(oauthtoken);
				}

				@Override
				public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
					NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, FINISHED);
				}

				@Override
				public void onTokenFetchInitiated() {

				}
			});
		}

		protected void startMainActivity() {
			Intent intent = new Intent(ZDocsDelegate.delegate,
					ListviewMainActivity.class);
			// Started from the ZDocsDelegate.delegate context rather than the activity, which may
			// already be finishing. The NEW_TASK flag lets the start work from a context that is
			// not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ZDocsDelegate.delegate.startActivity(intent);
		}

		private void addTaskModel(TaskQueue.TaskModel taskModel) {
			// A task counts toward the total only if the queue accepts it, so the finish check
			// never waits for a task that will not run.
			if (TaskQueue.addTask(taskModel)) {
				mTotalTasks++;
			}
		}

		private void initTaskQueue(final String iamOAuthToken) {
			// User-details load. It is the only task built with the extra argument 1.
			addTaskModel(new TaskQueue.TaskModel(new Runnable() {
				@Override
				public void run() {
					try {
						UserDetails userDetails = APIUtil.INSTANCE.getUserDetails(iamOAuthToken);
						// A null result still posts FINISHED, so the count advances even though no
						// user is stored.
						if (userDetails != null) {
							userDetails.addUser();
							String userType = APIUtil.INSTANCE.getUserType(iamOAuthToken);
							userDetails.setUserPlan(userType, true);
						}
						if (mHandler != null) {
							mHandler.sendEmptyMessage(FINISHED);
						}
					} catch (ResponseFailureException e) {
						e.printStackTrace();
						Log.e(getClass().toString(), "error occured while fetching initial configuration");
						// This path posts no FINISHED, so this load never completes the count. It
						// wipes stored data and opens LoginActivity instead.
						loadLoginActivity();
						ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_user_details");
						// The other two loads still wait behind this one: dropped here, they store
						// nothing after the wipe.
						TaskQueue.interrupt();
					}
				}
			}, 1));

			// Loads the first page of files, then folders, trash and contacts, persisting each
			// result before the next request. An exception at any step skips the rest but still
			// posts FINISHED, so the main screen opens with whatever was saved.
			addTaskModel(new TaskQueue.TaskModel(new Runnable() {
				@Override
				public void run() {
					try {
						String fileJSON = APIUtil.INSTANCE.getItemizedDocs(
								"",
								false, ZDocsUtil.documentFetchSize,
								ZDocsDelegate.delegate.getStartFetch(), iamOAuthToken);
						JSONObject jsonObject = new JSONObject(fileJSON);
						JSONArray fileArray = jsonObject.getJSONArray("FILES");
						ArrayList<CommonProperties> docList = ZDocsUtil.INSTANCE.getDocumentList(fileArray, null);
						PersistHelper.persistCommonProperties(docList, mContentResolver);

						ArrayList<Folder> folderList = APIUtil.INSTANCE.getFoldersList(iamOAuthToken);
						PersistHelper.persistCommonProperties(folderList, mContentResolver);

						ArrayList<CommonProperties> trashList = APIUtil.INSTANCE.getAllTrashList("TRASHED", iamOAuthToken);
						PersistHelper.persistCommonProperties(trashList, mContentResolver);

						List<Contact> contacts = APIUtil.INSTANCE.getContacts(iamOAuthToken);
						PersistHelper.persistContacts(contacts, mContentResolver);
						// The contacts timestamp is saved only after the contacts have been
						// persisted.
						DocsPreference.save("contacts_updated_time",
								System.currentTimeMillis());
					} catch (ResponseFailureException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (mHandler != null) {
						mHandler.sendEmptyMessage(FINISHED);
					}
				}
			}));

			// Loads tags, then one document request per tag, so N tags cost N+1 calls; for
			// example, 3 tags mean 4 requests. An exception stops the loop, so later tags'
			// documents are not stored, but FINISHED is still sent.
			addTaskModel(new TaskQueue.TaskModel(new Runnable() {
				@Override
				public void run() {
					try {
						ArrayList<Tag> tagList = APIUtil.INSTANCE.getTagsList(iamOAuthToken);
						PersistHelper.persistTags(tagList, mContentResolver);

						for (Tag tag : tagList) {
							ArrayList<CommonProperties> tagDocs = APIUtil.INSTANCE.getDocumentListForTags(tag.getName(), iamOAuthToken);
							PersistHelper.persistTagDocs(tagDocs, tag.getTagID(), mContentResolver);
						}
						// The success event is logged only after every tag's documents have been
						// stored.
						ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_document_list_for_tag");
					} catch (ResponseFailureException e1) {
						ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_document_list_for_tag");
						e1.printStackTrace();
					} catch (JSONException e1) {
						ZDocsDelegate.delegate.JAnalyticsAddEvent("json_exception", "get_document_list_for_tag");
						e1.printStackTrace();
					}
					if (mHandler != null) {
						mHandler.sendEmptyMessage(FINISHED);
					}
				}
			}));
		}

		protected void loadLoginActivity() {
			// Data is wiped before LoginActivity starts, so the login screen begins with no stored
			// session data.
			ZDocsUtil.wipeOnLogout(ZDocsDelegate.delegate);
			if (getActivity() != null) {
				getActivity().finish();
			}
			Intent intent = new Intent(ZDocsDelegate.delegate, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ZDocsDelegate.delegate.startActivity(intent);
		}

	}

	/**
	 * Returns false on the last page or when there is no adapter, and each caller decides what
	 * happens then: the timer wraps to page 0 and Next finishes. For example, with 4 pages and
	 * current page 3, 4 < 4 fails and false is returned.
	 */
	private boolean moveToNextPage() {
		int currentItem;
		int count;
		if (mViewPager.getAdapter() != null) {
			currentItem = mViewPager.getCurrentItem() + 1;
			count = mViewPager.getAdapter().getCount();
			if (currentItem < count) {
				mViewPager.setCurrentItem(currentItem, true);
				return true;
			}
		}
		return false;
	}

	private void checkForLastElement(int position) {
		// position + 1 == count marks the last page: for example, position 3 of 4 shows Done and
		// hides Skip.
		if (position + 1 == mViewPager.getAdapter().getCount()) {
			mNextView.setText(getString(R.string.done_button_title));
			mSkipView.setVisibility(View.GONE);
		} else {
			mNextView.setText(getString(R.string.next_button_title));
			mSkipView.setVisibility(View.VISIBLE);
		}
	}

	private void initLayout() {
		mVelocityTracker = VelocityTracker.obtain();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.circular_page_indicator);
		mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				// Buttons are relabelled only in tour mode, because in load mode they are hidden.
				if (mode == PRODUCT_TOUR)
					checkForLastElement(position);
			}
		});
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mSkipView = findViewById(R.id.skip);
		mNextView = (TextView) findViewById(R.id.next);

		// Tour mode hides the progress bar. Load mode keeps it and hides Skip and Next, so the
		// user cannot leave before the load ends.
		if (mode == PRODUCT_TOUR) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			mTimerHandler = new TimerHandler(mHandler, 5000);
			mSkipView.setVisibility(View.GONE);
			mNextView.setVisibility(View.GONE);
		}

		mViewPager.setAdapter(new CustomPagerAdapter(this));
		mCirclePageIndicator.setViewPager(mViewPager);
		mSkipView.setOnClickListener(this);
		mNextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVelocityTracker.recycle();
		if (mTimerHandler != null) {
			mTimerHandler.interrupt();
		}
		mHandler = null;
		// Stops the shared TaskQueue when this activity is destroyed, but not for a configuration
		// change: the retained loader fragment still waits for the tasks it queued.
		if (!isChangingConfigurations()) {
			TaskQueue.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
		// Skip always finishes. Next advances, or finishes when already on the last page.
		switch(v.getId()) {
			case R.id.skip:
				finish();
				break;

			case R.id.next:
				if (!moveToNextPage()) {
					finish();
				}
				break;
		}

	}

	static class CustomPagerAdapter extends PagerAdapter {
		/**
		 * The four arrays are parallel and indexed by page position. getCount uses
		 * headings.length, so all four must stay the same length or instantiateItem will index
		 * past the end.
		 */
		private String[] colors = new String[]{"#F46962", "#00D8CC", "#00CDE8", "#FFC759"};
		private int[] headings = new int[]{R.string.access_heading_tour, R.string.store_heading_tour, R.string.share_heading_tour, R.string.create_heading_tour};
		private int[] subHeadings = new int[]{R.string.access_files_tour, R.string.store_files_tour, R.string.share_files_tour, R.string.create_file_tour};
		private int[] imgResId = new int[]{R.drawable.pt_img_orange, R.drawable.pt_img_green, R.drawable.pt_img_blue, R.drawable.pt_img_yellow};

		private Context context;
		private LayoutInflater inflater;

		public CustomPagerAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return headings.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its inflated view, as returned by instantiateItem.
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated with attachToRoot false and then added explicitly, so it is
			// attached exactly once.
			View view = inflater.inflate(R.layout.product_tour_item, container, false);
			view.setBackgroundColor(Color.parseColor(colors[position]));
			((ImageView) view.findViewById(R.id.image_view)).setImageResource(imgResId[position]);
			((TextView) view.findViewById(R.id.heading)).setText(context.getString(headings[position]));
			((TextView) view.findViewById(R.id.sub_heading)).setText(context.getString(subHeadings[position]));
			((ViewPager)container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this position.
			container.removeView((View)object);
		}
	}

	@Override
	public void isUserLoggedIn(boolean state) {

	}

}
