/*
 * Shows the user's push notifications as a paged, pull-to-refresh list and opens the document or
 * folder a notification points to. GetNotificationTask asks the server for pages of DATA_LIMIT
 * items from an offset. The list itself comes from a CursorLoader over the local notification
 * table, newest first. The count each fetch returns goes through fragmentCallback and decides
 * whether the adapter keeps loading and fetches more on scroll. Opening a notification, from a tap
 * or from the launching intent's extras, sets notificationType and mode and restarts loader 10
 * with PropertyLoaderCallbacks, whose result is sent to handleDocument or handleFolder. On
 * creation it also cancels the app's status-bar notifications and resets the badge count on the
 * server and locally.
 */
package com.zoho.docs.apps.android.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.NotificationAdapter;
import com.zoho.docs.apps.android.adapters.NotificationLoadingAdapter;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.common.LayoutMapper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.dialogs.CustomDialogFragment;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.loaders.PropertyLoader;
import com.zoho.docs.apps.android.models.PushNotification;
import com.zoho.docs.apps.android.models.PushNotification.NotificationType;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.Constants;
import com.zoho.docs.apps.android.utils.HandleDocumentUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;

public class NotificationActivity extends MainActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        NotificationAdapter.ViewHolder.PushNotificationOnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private NotificationLoadingAdapter adapter;
    private ActionBarSwipeRefreshLayout swipeRefreshLayout;
    private HandleDocumentUtil handleDocumentUtil;
    private View progressLayout;
    private Handler mHandler;
    private FragmentCallbacks fragmentCallback;
    /**
     * Read from the IS_FROM_NOTIFICATION extra in onCreate; when true, going back first starts
     * ListviewMainActivity so the user doesn't leave the app.
     */
    private boolean isFromNotification;
    /**
     * Page size sent with each fetch. A fetch that returns fewer rows than this is taken as the
     * last page, so scrolling stops asking for more.
     */
    private static final int DATA_LIMIT = 10;
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String REF_ID = "ref_id";
    public static final String INFO = "info";
    /**
     * Raw type string of the notification being opened, kept so findNotificationType can map it to
     * a NotificationType once the item's properties have loaded.
     */
    private String notificationType;
    /**
     * 0 for a document, 1 for a folder, -1 for an unknown type, as computed by getMode; it is also
     * handed to PropertyLoader in openActivity.
     */
    private int mode;
    /**
     * Properties of the item being opened, kept so onRequestPermissionsResult can finish opening a
     * document after storage access is granted.
     */
    private CommonProperties commonProperties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-----Check onCreate NotificationActivity-----");

        setContentView(R.layout.notification_layout);
        isFromNotification = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.notifications));

        handleDocumentUtil=new HandleDocumentUtil(this);
        // The order matters: initFragment must create fragmentCallback before loadingData hands it
        // to the task, or the first page's count would never reach the adapter; initLayout must
        // create the adapter and refresh layout that the callback and the cursor loader use.
        initFragment();
        initLayout();
        loadingData(0);
        // Loader id 1 feeds the list. Id 10 is kept for property loads, so the two never replace
        // each other.
        getSupportLoaderManager().initLoader(1, null, this);
        // Opens the item named in the launch intent's extras, if both extras are present.
        handleOpenNotification();

        // The property callbacks post their result to this handler, so the follow-up work runs
        // after the loader callback has returned.
        mHandler = new Handler(); // setup the handler to run on main thread
        closeAllNotificationsFromBuilder();
        // Clears the unread badge on the server first and then locally (see onResetBatchTask).
        resetBatchCount();
    }

    private void initFragment() {
        fragmentCallback = new FragmentCallbacks() {
            @Override
            public void callbacks(Object... result) {
                // result[0] is the Integer count from GetNotificationTask. A count of 7 with a
                // limit of 10 turns loading off, so the end of the list stops fetching. A count of
                // 10 keeps loading on. A failed fetch returns 0 and also ends paging.
                int resultCode = (int) result[0];
                if (resultCode == 0 || resultCode < DATA_LIMIT)
                    adapter.setLoading(false);
                else
                    adapter.setLoading(true);

                // Stops the pull-to-refresh spinner after every fetch, whatever the count.
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(Object... error) {

            }

            @Override
            public void onPreExecute() {

            }
        };
    }


    /**
     * Gets an OAuth token from the IAM SDK and passes it to onResetBatchTask. If the token fetch
     * fails, the error code goes to NewLoginFragment.onIAMErrorCode with 2 and the badge is left
     * as it is.
     */
    public void resetBatchCount() {
        IAMOAuth2SDK authSdk = IAMOAuth2SDK.getInstance(this);
        authSdk.getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                String oAuthToken=APIUtil.INSTANCE.getOAuthToken(iamToken);
                onResetBatchTask(oAuthToken);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                NewLoginFragment.onIAMErrorCode(NotificationActivity.this, iamErrorCodes, 2);
            }

            @Override
            public void onTokenFetchInitiated() {

            }
        });
    }

    private void onResetBatchTask(final String oAuthToken) {

        // The badge reset is a network call, so it runs on a new thread and not on the main
        // thread.
        Thread batchResetThread=new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The server is reset before the local count. If it throws
                    // ResponseFailureException, the local count stays as it was and only an
                    // analytics event is logged.
                    APIUtil.INSTANCE.resetBadgeCount(oAuthToken);
                    UserDetails userDetails = UserDetails.init(ZDocsDelegate.delegate);
                    userDetails.setBadgeCount(0, true);
                    // The count shown on the list screen lives in a view, so it is updated on the
                    // UI thread, and only while that activity is alive.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ListviewMainActivity delegateActivity = ZDocsDelegate.delegate.getListviewMainActivity();
                            if (delegateActivity != null) {
                                UserDetails userDetails = UserDetails.init(delegateActivity);
                                delegateActivity.updateNotificationCount(userDetails.getBadgeCount());
                            }
                        }
                    });

                } catch (ResponseFailureException e) {
                    e.printStackTrace();
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "reset_badge_count");
                }
            }
        });
        batchResetThread.start();
    }

    private void handleOpenNotification() {
        Intent intent = getIntent();
        String refId = intent.getStringExtra(OpeningNotificationActivity.REF_ID);
        String notificationType = intent.getStringExtra(OpeningNotificationActivity.NOTIFICATION_TYPE);
        // The extras are removed after they are read, so a later read of getIntent() won't open
        // the same item again.
        intent.removeExtra(OpeningNotificationActivity.REF_ID);
        intent.removeExtra(OpeningNotificationActivity.NOTIFICATION_TYPE);
        // Both extras must be non-empty. An unknown type still goes ahead with mode -1.
        if (!TextUtils.isEmpty(refId) && !TextUtils.isEmpty(notificationType)) {
            setNotificationType(notificationType);
            openActivity(mode, refId);
        }
    }

    /**
     * Keeps the raw type string for the later NotificationType lookup. The mode derived from it
     * is 0 for a document, 1 for a folder and -1 for an unknown type.
     */
    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
        mode = getMode(notificationType);
    }

    private void initLayout() {
        swipeRefreshLayout = findViewById(R.id.swiperefresh_listview);
        swipeRefreshLayout.setColorSchemeResources(R.color.zoho_red, R.color.zoho_green, R.color.zoho_blue, R.color.zoho_yellow);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // LayoutMapper keeps this layout manager, and the scroll listener below reads item counts
        // and positions back through it.
        LayoutMapper.init(layoutManager);
        ItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new NotificationLoadingAdapter(this, null);
        // Loading starts as true, so onLoadFinished doesn't show the empty view for an empty table
        // before the first page has come back.
        adapter.setLoading(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int itemCount = LayoutMapper.getItemCount();
                    int lastItem = LayoutMapper.findLastCompletelyVisibleItemPosition();
                    // Fetches the next page once the last item is fully visible and more pages are
                    // still expected. The offset is itemCount - 1, so with 11 items the request
                    // starts at 10.
                    if (lastItem == itemCount - 1) {
                        if (adapter.isLoading())
                            loadingData(itemCount - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ZDocsUtil.INSTANCE.setPullActionListener(swipeRefreshLayout, recyclerView);
        progressLayout = findViewById(R.id.progress_layout);
    }

    /**
     * Offset and limit are passed as strings and parsed back to ints in doInBackground.
     */
    private void loadingData(int start) {
        new GetNotificationTask(fragmentCallback)
                .execute(String.valueOf(start), String.valueOf(DATA_LIMIT));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects every row in the local notification table, ordered by the time column, newest
        // first.
        return new CursorLoader(this,
                ZDocsContract.Notification.CONTENT_URI,
                null,
                null,
                null,
                "time desc");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @NonNull Cursor cursor) {
        // The empty view is shown only when there are no rows and no more pages are expected. An
        // empty cursor while a fetch is still pending leaves the views as they are.
        if (cursor.getCount() == 0 && !adapter.isLoading()) {
            setEmptyView();
        } else if (cursor.getCount() > 0) {
            findViewById(android.R.id.empty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    /**
     * Loads the properties of the document or folder a notification refers to. The bundle must
     * carry "mode" and "did", as openActivity puts them.
     */
    private class PropertyLoaderCallbacks implements LoaderManager.LoaderCallbacks<CommonProperties> {

        @NonNull
        @Override
        public Loader<CommonProperties> onCreateLoader(int i, Bundle bundle) {
            // The progress view shows while properties load and is hidden again in onLoadFinished.
            progressLayout.setVisibility(View.VISIBLE);

            int mode = bundle.getInt("mode");
            String did = bundle.getString("did");
            return new PropertyLoader(NotificationActivity.this, mode, did, true);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<CommonProperties> loader, final CommonProperties data) {
            progressLayout.setVisibility(View.INVISIBLE);
            // Deferred through the handler so that the follow-up work, which may show a dialog
            // fragment or start an activity, doesn't run inside the loader callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setCommonProperties(data);
                }
            });
        }

        @Override
        public void onLoaderReset(@NonNull Loader<CommonProperties> loader) {

        }
    }

    /**
     * Null properties show an error dialog. Mode 0 opens a document, but only with both storage
     * permissions; otherwise it asks for them and onRequestPermissionsResult carries on with the
     * stored properties. Any other mode, including -1, takes the folder branch, which does nothing
     * when the type isn't found.
     */
    private void setCommonProperties(CommonProperties commonProperties) {
        this.commonProperties = commonProperties;
        if (commonProperties != null) {
            if (mode == 0) {
                NotificationType notificationType = findNotificationType();
                if (ZDocsUtil.isPermissionGrantedOrNot(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        ZDocsUtil.isPermissionGrantedOrNot(
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    handleDocument(notificationType);
                } else {
                    String[] permissionsToAsk = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    askPermissionFromUser(permissionsToAsk, Constants.EXTERNAL_STORAGE_REQUEST_CODE);
                }
            } else {
                NotificationType notificationType = findNotificationType();
                if (notificationType != null)
                    handleFolder(notificationType);
            }
        } else {
            showErrorPopup();
        }
    }

    public void askPermissionFromUser(String[] permissionArray, int requestCode) {
        requestPermissions(permissionArray, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.EXTERNAL_STORAGE_REQUEST_CODE: {
                // Only the first grant result is checked, which is the write permission in the
                // order permissionsToAsk uses.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (commonProperties != null) {
                        NotificationType notificationType = findNotificationType();
                        handleDocument(notificationType);
                    }
                } else {
                    Toast.makeText(this, R.string.storage_deny_permission_msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void showErrorPopup() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle(getString(R.string.upload_error));
        dialog.setMessage(getString(R.string.permission_not_available));
        dialog.setNegativeButton(false);
        dialog.show(getSupportFragmentManager(), getString(R.string.permission_not_available));
    }


    /**
     * CMMAD opens the comments screen for the item. The other listed types go to
     * HandleDocumentUtil, and any type not listed does nothing.
     */
    private void handleDocument(NotificationType notificationType) {
        switch (notificationType) {
            case CMMAD: {
                Intent intent = new Intent(NotificationActivity.this, CommentsActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("DOCID", commonProperties.getId());
                bundle.putString("DOCNAME", commonProperties.getName());

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case CADMN:
            case SHR:
            case SGP:
            case CRDOC:
            case CRSHE:
            case CRPRS:
            case UPD:
            case RVUP:
            case MOV:
            case COP:
            case RSH:
            case RNM:
            case TRS:
            case RES:
            case ACK:
            case DEL:
            case MVR:
                handleDocumentUtil.handleDocuments(commonProperties, null,false);
                break;
        }
        // Destroys property loader 10 so its cached result isn't delivered again, for example when
        // the user comes back to this screen, which would open the item a second time.
        getSupportLoaderManager().destroyLoader(10);
    }

    /**
     * Every listed folder type opens the folder the same way. For other types nothing happens and
     * loader 10 is kept.
     */
    private void handleFolder(NotificationType notificationType) {
        switch (notificationType) {
            case CRTFD:
            case SHRFD:
            case SGPFD:
            case RNMFD:
            case MOVFD:
            case COPFD:
            case RSHFD:
            case ACKFD:
            case DELFD:
            case MVRFD:
            case TRSFD:
            case RESFD:
                startFolderActivity(commonProperties.getId(), commonProperties.getName());
                getSupportLoaderManager().destroyLoader(10);
                break;
        }
    }

    private void startFolderActivity(String id, String folderName) {
        Intent intent = new Intent(this, FolderViewActivity.class);
        intent.putExtra("fragment_name", "specific_folder");
        String itemName = getString(R.string.zohodocs_android_dashboard_folders);
        Bundle bundle = new Bundle();
        bundle.putString("itemName", itemName);
        bundle.putInt("itemId", 1);
        bundle.putString("title", itemName);
        bundle.putBoolean("start_fragment", true);
        bundle.putInt("scope", 0);
        // pFid carries the folder's id and folderUri carries its name.
        bundle.putString("pFid", id);
        bundle.putString("folderUri", folderName);
        bundle.putBoolean("IS_FOLDER_FAB_ENABLED", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Compares names without regard to case against every NotificationType. A match returns 0 when
     * the constant's document flag is set and 1 otherwise. A string that matches no constant, or
     * null, returns -1.
     */
    private int getMode(String notificationType) {
        for (NotificationType type : NotificationType.values()) {
            if (type.name().equalsIgnoreCase(notificationType)) {
                if (type.document)
                    return 0;
                return 1;
            }
        }
        return -1;
    }

    /**
     * Uses the same case-insensitive match on the stored type. It returns null when nothing
     * matches, including when notificationType is null, since equalsIgnoreCase(null) is false.
     */
    private NotificationType findNotificationType() {
        for (NotificationType type : NotificationType.values()) {
            if (type.name().equalsIgnoreCase(this.notificationType))
                return type;
        }
        return null;
    }

    @Override
    public void onNotificationClick(View v, PushNotification pushNotification) {
        setNotificationType(pushNotification.getNotificationType());
        // Tapping a notification in the list also clears all of the app's notifications from the
        // status bar.
        closeAllNotificationsFromBuilder();
        openActivity(mode, pushNotification.getNotificationRefId());
    }

    private void openActivity(int mode, String did) {
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putInt("mode", mode);
        // restartLoader drops any earlier property load and uses the new arguments, so a second
        // tap on a different notification loads that item and not the cached first one.
        getSupportLoaderManager().restartLoader(10, args, new PropertyLoaderCallbacks());
    }

    @Override
    public void onRefresh() {
        // Deletes every local notification row, then fetches again from offset 0, so the list is
        // rebuilt from the server.
        getContentResolver().delete(ZDocsContract.Notification.CONTENT_URI, null, null);
        loadingData(0);
    }

    public void closeAllNotificationsFromBuilder() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.cancelAll();
    }

    /**
     * Fetches one page in the background and reports the returned count through the callback.
     */
    static class GetNotificationTask extends AbstractTask<String, Void, Integer> {

        private FragmentCallbacks fragmentCallbacks;

        public GetNotificationTask(FragmentCallbacks fragmentCallbacks) {
            this.fragmentCallbacks = fragmentCallbacks;
        }

        @Override
        protected Integer doInBackground(String... length) {
            // length[0] is the start offset and length[1] is the page size, as loadingData passes
            // them.
            int start = Integer.parseInt(length[0]);
            int limit = Integer.parseInt(length[1]);
            // Stays 0 if the request fails, so the callback treats a failure like an empty last
            // page.
            int resultCode = 0;
            try {
                resultCode = APIUtil.INSTANCE.getNotification(start, limit);
            } catch (ResponseFailureException error) {
                error.printStackTrace();
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","get_push_notification");
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
            // The success event is logged only when at least one notification came back.
            if(resultCode > 0) {
                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_push_notification");
            }
            if (fragmentCallbacks != null) {
                fragmentCallbacks.callbacks(resultCode);
            }
        }

        @Override
        public void attach(FragmentActivity activity) {

        }

        @Override
        public void detach() {

        }
    }

    public void setEmptyView() {
        LinearLayout empty = findViewById(android.R.id.empty);

        TextView txtNoDoc = findViewById(R.id.no_document);
        txtNoDoc.setText(getString(R.string.no_notifications));

        empty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Pull-to-refresh stays enabled on the empty view so the user can try again.
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // When launched from a system notification there may be no list screen below this one. It
        // is started with CLEAR_TOP and NEW_TASK, and then super finishes this activity.
        if (isFromNotification) {
            Intent intent = new Intent(this, ListviewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        }
        super.onBackPressed();
    }

}
