/*
 * Shows the documents of one category, picked by the itemId and itemName arguments, in a
 * RecyclerView that switches between a list and a grid. Rows come from the local documents table
 * through a CursorLoader. When that table is empty, or the user scrolls to its end, a RefreshTask
 * fetches a page from the server with an OAuth token, and the shared FragmentCallbacks instance
 * updates the spinners and paging flags when it ends. categoryStart, requestedStart and
 * loadDocumentFinished drive paging together, and sorting, pull to refresh and the options menu
 * reset them before asking for fresh data. A floating button menu starts document creation,
 * uploads and drawing through the host activity.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.NotificationActivity;
import com.zoho.docs.apps.android.adapters.ListViewLoadingAdapter;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.common.LayoutMapper;
import com.zoho.docs.apps.android.common.SettingsAPI;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.dialogs.ListviewDialogFragment;
import com.zoho.docs.apps.android.fab.FloatingLayout;
import com.zoho.docs.apps.android.fab.ScrollDetector;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.HandDrawingInterface;
import com.zoho.docs.apps.android.intefaces.OnUploadInterface;
import com.zoho.docs.apps.android.intefaces.SearchListInterface;
import com.zoho.docs.apps.android.intefaces.ValidateAuthtokenCallback;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.services.SyncContactService;
import com.zoho.docs.apps.android.tasks.RefreshTask;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.utils.ZohoWriterUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;
import com.zoho.docs.apps.android.views.SpacingItemDecoration;

import java.text.MessageFormat;
import java.util.ArrayList;

/* Fragment which displays the documents of a category in a list or grid. */
public class ListViewDocFragment extends BaseFragment implements
        FloatingLayout.OnFloatingButtonClick, LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener, ListviewDialogFragment.ListViewDialogCallback, View.OnClickListener, ValidateAuthtokenCallback {

    /**
     * Bundle key for whether the floating button menu was open; onSaveInstanceState writes it and
     * onCreateView reads it back.
     */
    private static final String FLOATING_MENU_OPEN = "FLOATING_MENU_OPEN";
    /**
     * Bundle key for loadDocumentFinished, so a recreated fragment knows whether paging had
     * already ended.
     */
    private static final String LOAD_DOCUMENT_FINISHED = "LOAD_DOCUMENT_FINISHED";
    private int itemId;
    /**
     * Offset for the next page request. onLoadFinished sets it to the number of rows in the
     * cursor, and resetAll puts it back to 0.
     */
    private int categoryStart;
    private String itemName;
    private ActionBarSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ListViewLoadingAdapter adapter;
    private FragmentCallbacks fragmentCallbacks;
    private DividerItemDecoration dividerItemDecoration;
    private SpacingItemDecoration evenSpacingItemDecoration;
    private FloatingLayout floatingLayout;
    private SearchListInterface searchListInterface;
    /**
     * Set when a new sort order is requested. The next non-empty load clears it and turns paging
     * back on, because onSortItemSelected turns loading off first.
     */
    private boolean sorting;
    /**
     * Radio choice in the sort dialog: 0 is last opened, 1 last modified and 2 name, matching the
     * cases in onSortItemSelected.
     */
    private int selectedPosition;
    private ZDocsDelegate delegate;
    private Uri contentUri;
    private boolean is_China_Domain;
    /**
     * True once no more pages are expected; the adapter shows its loading footer only while this
     * is false.
     */
    private boolean loadDocumentFinished;
    private View actionView;
    /**
     * Root view kept across calls to onCreateView, so inflation and all setup run only the first
     * time.
     */
    private View view;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Copy of itemName taken when the view is created, used to pick the empty-list message.
     */
    private String originalName;
    /**
     * Offset of the page request in flight, or -1 when there is none. The scroll listener skips a
     * request whose offset equals this, so repeated scroll events at the bottom start one fetch
     * per page.
     */
    private int requestedStart = -1;


    /**
     * Builds everything only while view is still null and otherwise returns the cached view.
     * getAllViewById must run before saved state is read and before initFragment, because both use
     * floatingLayout, recyclerView and swipeRefreshLayout, which it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.listviewlayout1, container, false);
            // The application context is cast to ZDocsDelegate; it supplies the network check and
            // strings used later in this class.
            delegate = (ZDocsDelegate) getActivity().getApplicationContext();
            itemName = getArguments().getString("itemName");
            itemId = getArguments().getInt("itemId");
            originalName = itemName;

            // Both decorations are made once, so setLayoutManager can remove the one that belongs
            // to the other layout by passing the same object.
            evenSpacingItemDecoration = new SpacingItemDecoration(2);
            dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider));
            is_China_Domain = DocsPreference.getBoolean("is_china", false);
            getAllViewById();

            setHasOptionsMenu(true);
            // Restores the paging flag and the floating menu state. The adapter does not exist
            // yet, so setLoadDocumentFinished only stores the field here, and initFragment then
            // creates the adapter with loading on.
            if (savedInstanceState != null) {
                setLoadDocumentFinished(savedInstanceState.getBoolean(LOAD_DOCUMENT_FINISHED, false));
                floatingLayout.setShowingMenu(savedInstanceState.getBoolean(FLOATING_MENU_OPEN, false), false);
            }
            initFragment();
            LoaderManager manager = getLoaderManager();
            // Loader id 1 is the same id that onSortItemSelected restarts; onCreateLoader builds
            // the cursor query for it.
            manager.initLoader(1, null, this);
            syncDocsContacts();
        }

        return view;
    }

    /**
     * Starts the contact sync service when ZDocsUtil.isLoadContact says enough time has passed
     * since the stored contacts time. On the first call no time is stored, the default -1 is read,
     * so the current time is saved and no sync starts. Otherwise a token is fetched and passed to
     * SyncContactService as the iam_oauth_token extra. This method never rewrites the stored time
     * after that first save.
     */
    private void syncDocsContacts() {
        long last_updated_time = DocsPreference.getLong("contacts_updated_time", -1L);
        if (last_updated_time < 0) {
            DocsPreference.save("contacts_updated_time", System.currentTimeMillis());
        } else {
            boolean isLoadData = ZDocsUtil.isLoadContact(System.currentTimeMillis(), last_updated_time);
            if (isLoadData) {
                IAMOAuth2SDK.getInstance(getContext())
                        .getToken(new IAMTokenCallback() {
                            @Override
                            public void onTokenFetchInitiated() {
                            }

                            @Override
                            public void onTokenFetchComplete(IAMToken imToken) {
                                // The token arrives asynchronously, so the fragment may already be
                                // detached; the service starts only while it is added and still
                                // has a context.
                                if (isAdded()) {
                                    Intent intent = new Intent(view.getContext(), SyncContactService.class);
                                    intent.putExtra("iam_oauth_token", APIUtil.INSTANCE.getOAuthToken(imToken));
                                    if (getContext() != null) {
                                        getContext().startService(intent);
                                    }
                                }
                            }

                            @Override
                            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                                // Token errors go to NewLoginFragment with the hosting activity,
                                // and are dropped when the activity is gone.
                                if (getActivity() != null) {
                                    NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Rebuilds the whole menu: clear removes items already present, then the search, layout, sort
     * and notification menus are inflated. The notification item's action view gets the badge
     * count and this fragment as click listener, and the layout item gets the icon for the current
     * layout.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        if (getActivity() != null) {
            menu.clear();
            menuInflater.inflate(R.menu.search_menu, menu);
            menuInflater.inflate(R.menu.menu_gird_list, menu);
            menuInflater.inflate(R.menu.sort_menu, menu);
            menuInflater.inflate(R.menu.notification_menu, menu);
            actionView = menu.findItem(R.id.notification_menu).getActionView();
            setBadgeCount();
            actionView.setOnClickListener(this);
            setMenuItem(menu.findItem(R.id.list_grid_menu));

        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Redraws the badge each time the menu is prepared, so the count follows changes made after
     * the menu was built.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setBadgeCount();
    }

    /**
     * Asks the host activity to rebuild the options menu, which runs onCreateOptionsMenu and
     * onPrepareOptionsMenu again; it needs an attached activity.
     */
    public void invalidateMenuOption(){
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Reads the count from UserDetails and shows it on the notification action view, hiding the
     * badge when the count is 0. It does nothing until onCreateOptionsMenu has set actionView.
     */
    private void setBadgeCount() {
        UserDetails userdetails = UserDetails.init(getActivity());
        if (actionView != null) {
            TextView countTV = (TextView) actionView.findViewById(R.id.notification_count);
            int count = userdetails.getBadgeCount();
            if (count != 0) {
                countTV.setText(String.valueOf(userdetails.getBadgeCount()));
                countTV.setVisibility(View.VISIBLE);
            } else {
                countTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sort_menu) {
            showSortByDialog();
        } else if (item.getItemId() == R.id.search_menu) {
            onSearchClick("");
            ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "Search_document");
        } else if (item.getItemId() == R.id.list_grid_menu) {
            // Toggles the stored layout between 0 for the list and 1 for the grid: (0 + 1) % 2 = 1
            // and (1 + 1) % 2 = 0. The icon and the RecyclerView layout are then updated from the
            // new stored value.
            int layoutManager = (ZDocsDelegate.delegate.getLayoutManger() + 1) % 2;
            ZDocsDelegate.delegate.setLayoutManager(layoutManager);
            setMenuItem(item);
            setLayoutManager();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a radio dialog preselected with the current sort order and applies the choice only
     * when OK is pressed. The stored order string becomes a position through
     * ZDocsUtil.getOrderByPosition, and any result outside 0 to 2 falls back to last opened, both
     * for the checked button and for selectedPosition. Checking a button only updates
     * selectedPosition, so Cancel leaves the order untouched.
     */
    private void showSortByDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.filter_layout, null);
        RadioGroup sortRadioGroup = (RadioGroup) view.findViewById(R.id.sort_by_radio_group);
        AppCompatRadioButton sortName = (AppCompatRadioButton) view.findViewById(R.id.sort_by_name);
        AppCompatRadioButton sortLastModified = (AppCompatRadioButton) view.findViewById(R.id.sort_by_last_modified);
        AppCompatRadioButton sortLastOpen = (AppCompatRadioButton) view.findViewById(R.id.sort_by_last_opened);
        int orderBy = ZDocsUtil.getOrderByPosition(ZDocsDelegate.delegate.getOrderBy());
        // Clamps the position so that OK with no change passes a value the switch in
        // onSortItemSelected handles; a result of -1 becomes 0.
        selectedPosition = (orderBy >= 0 && orderBy <= 2) ? orderBy : 0;
        switch (orderBy) {
            case 0: {
                sortLastOpen.setSelected(true);
                sortLastOpen.setChecked(true);
                break;
            }
            case 1: {
                sortLastModified.setSelected(true);
                sortLastModified.setChecked(true);
                break;
            }
            case 2: {
                sortName.setSelected(true);
                sortName.setChecked(true);
                break;
            }
            default: {
                sortLastOpen.setSelected(true);
                sortLastOpen.setChecked(true);
                break;
            }
        }

        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button id back to the same 0, 1 and 2 positions used when
                // preselecting.
                switch (i) {
                    case R.id.sort_by_last_opened: {
                        selectedPosition = 0;
                        break;
                    }
                    case R.id.sort_by_last_modified: {
                        selectedPosition = 1;
                        break;
                    }
                    case R.id.sort_by_name: {
                        selectedPosition = 2;
                        break;
                    }
                    default: {
                        selectedPosition = 0;
                        break;
                    }
                }
            }
        });


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        // set view to dialog
        alertDialogBuilder.setView(view);

        alertDialogBuilder
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // selectedPosition is read when OK is pressed, so it holds the
                                // last button checked in the dialog.
                                onSortItemSelected(selectedPosition);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        alertDialogBuilder.show();
    }

    /**
     * Only clicks on a view whose id is notification_menu are handled: a token is fetched, then
     * onResetBatchTask resets the badge and opens the notifications screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.notification_menu) {
            IAMOAuth2SDK.getInstance(getContext())
                    .getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {
                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken imToken) {
                            onResetBatchTask(APIUtil.INSTANCE.getOAuthToken(imToken));
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            if (getActivity() != null) {
                                NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
                            }
                        }
                    });
        }
    }

    /**
     * Resets the badge count on the server on a background thread, then stores 0 in UserDetails
     * and redraws the badge on the UI thread if the fragment is still attached.
     * NotificationActivity starts right away on the calling thread, without waiting for the reset.
     * A ResponseFailureException is logged and recorded as an api_error event, and the stored
     * count stays as it was.
     */
    private void onResetBatchTask(final String oAuthToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    APIUtil.INSTANCE.resetBadgeCount(oAuthToken);
                    UserDetails user_details = UserDetails.init(ZDocsDelegate.delegate);
                    user_details.setBadgeCount(0, true);
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "reset_badge_count");
                    // The thread can outlive the fragment, so the badge redraw is posted only
                    // while it is attached to an activity.
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setBadgeCount();
                            }
                        });
                    }
                } catch (ResponseFailureException e) {
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "reset_badge_count");
                    e.printStackTrace();
                }
            }
        }).start();
        Intent intent = new Intent(getActivity(), NotificationActivity.class);
        startActivity(intent);
    }

    /**
     * The icon shows the layout the button switches to: the grid icon while the list (0) is
     * active, the list icon otherwise.
     */
    private void setMenuItem(MenuItem item) {
        int layoutmanager = ZDocsDelegate.delegate.getLayoutManger();
        if (layoutmanager == 0) {
            item.setIcon(R.drawable.ic_grid_view);
        } else {
            item.setIcon(R.drawable.ic_list_view);
        }
    }

    protected int getFooterProgressVisibility() {

        return 1;
    }

    protected void setFooterProgressVisibility(int visibility) {

    }

    @Override
    public int getType() {

        return 2;
    }


    /**
     * Saves the floating menu state only when the layout exists, and always saves the paging flag
     * that onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (floatingLayout != null) {

            outState.putBoolean(FLOATING_MENU_OPEN, floatingLayout.isShowingMenu());
        }
        outState.putBoolean(LOAD_DOCUMENT_FINISHED, loadDocumentFinished);
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps the activity as a SearchListInterface when it implements one; otherwise search clicks
     * do nothing.
     */
    @Override
    public void onAttach(Activity activity) {

        if (activity instanceof SearchListInterface) {

            searchListInterface = (SearchListInterface) activity;
        }
        super.onAttach(activity);
    }

    /**
     * Stops the refresh spinner and drops the activity reference, so search clicks no longer reach
     * a detached activity through it.
     */
    @Override
    public void onDetach() {

        clearFragments();
        searchListInterface = null;
        super.onDetach();

    }

    /**
     * recyclerView serves as the sign that views were created; swipeRefreshLayout is set in the
     * same getAllViewById call.
     */
    private void clearFragments() {

        if (recyclerView != null) {

            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The title comes from the title argument, and is null when there are no arguments or no such
     * key.
     */
    @Override
    public String getTitle() {

        String title = null;
        if (getArguments() != null) {

            title = getArguments().getString("title");
        }
        return title;
    }

    @Override
    public String getSubTitle() {

        return null;
    }


    @Override
    public void setTitle(CharSequence title) {


    }

    /**
     * Back first closes the floating menu and reports it handled; with the menu closed, false lets
     * the host handle back.
     */
    @Override
    public boolean onBackPressed() {

        if (floatingLayout.isShowingMenu()) {

            floatingLayout.setShowingMenu(false, false);
            return true;
        }

        return false;
    }

    /**
     * Passes this fragment and the category name to the attached activity, which runs the search;
     * nothing happens when the activity is not a SearchListInterface.
     */
    public void onSearchClick(String query) {

        if (searchListInterface != null) {

            searchListInterface.onSearchClick(this, itemName);
        }
    }

    /**
     * Sets up the adapter and refresh listener, then builds the single FragmentCallbacks that
     * every RefreshTask from this fragment reports to.
     */
    private void initFragment() {

        setSwipeToRefreshProperties();
        fragmentCallbacks = new FragmentCallbacks() {
            @Override
            public void onPreExecute() {
                // Pull to refresh stays disabled while a fetch runs, and onError or callbacks
                // enable it again.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onError(Object... error) {
                // On failure the spinners stop, requestedStart is cleared so the same page can be
                // requested again, and paging is marked finished, which hides the loading footer.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                requestedStart = -1;
                setLoadDocumentFinished(true);
            }

            @Override
            public void callbacks(Object... args) {
                // args[0] is the number of documents the fetch returned. A short page ends paging:
                // if the fetch size were 20 and 12 came back, no further page is requested, while
                // exactly 20 leaves paging on.
                int size = (Integer) args[0];
                if (size < ZDocsUtil.documentFetchSize) {
                    setLoadDocumentFinished(true);
                }
                if (isAdded()) {
                    // For the recent documents category the count is added to the delegate's
                    // running start offset; isAdded guards getString, which needs an attached
                    // context.
                    if (itemName.equalsIgnoreCase(getString(R.string.zohodocs_android_dashboard_recentDocs))) {
                        ZDocsDelegate.delegate.addStartFetch(size);
                    }
                }
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
            }

        };
    }

    /**
     * Keeps the field and the adapter's loading footer in step, with loading shown while the list
     * is not finished. Before the adapter exists only the field changes.
     */
    private void setLoadDocumentFinished(boolean isFinished) {
        loadDocumentFinished = isFinished;
        if (adapter != null) {
            adapter.setLoading(!isFinished);
        }
    }

    /**
     * Wires pull to refresh to the list and creates the adapter with no cursor and loading on; the
     * CursorLoader supplies the cursor later through swapCursor.
     */
    private void setSwipeToRefreshProperties() {

        ZDocsUtil.INSTANCE.setPullActionListener(swipeRefreshLayout, recyclerView);
        swipeRefreshLayout.setColorSchemeResources(R.color.zoho_red, R.color.zoho_green, R.color.zoho_blue, R.color.zoho_yellow);
        adapter = new ListViewLoadingAdapter(getActivity(), null, getArguments().getString("itemName"));
        adapter.setLoading(true);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Fetches one page of fetchSize items from offset start after getting a token. RefreshTask
     * stores the results and reports to fragmentCallbacks, and the list itself updates through the
     * CursorLoader. Offline, paging is marked finished and a network error toast appears without
     * any request.
     */
    private void loadingData(final int start, final int fetchSize) {

        if (delegate.isNetAvailable()) {
            IAMOAuth2SDK.getInstance(getContext())
                    .getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {

                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken imToken) {
                            RefreshTask rTask = new RefreshTask(getActivity(), fragmentCallbacks, APIUtil.INSTANCE.getOAuthToken(imToken));
                            // RefreshTask takes its arguments as strings in this order: category
                            // name, category id, start offset and fetch size.
                            rTask.executingTask(new String[]{itemName, String.valueOf(itemId), String.valueOf(start), String.valueOf(fetchSize)});
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            // Clears the in-flight offset so that scrolling to the end can try
                            // this page again.
                            requestedStart = -1;
                            if (getActivity() != null) {
                                NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
                            }
                        }
                    });
        } else {
            setLoadDocumentFinished(true);
            ZDocsUtil.INSTANCE.showToast(delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
        }

    }

    /**
     * Finds the views, applies the stored layout and removes the presentation button when
     * presentations are disabled. The floating button starts hidden, and the ScrollDetector
     * subclass shows or hides it on scroll while also driving paging.
     */
    private void getAllViewById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        setLayoutManager();
        swipeRefreshLayout = (ActionBarSwipeRefreshLayout) view.findViewById(R.id.swiperefresh_listview);
        progressBar = (ProgressBar) view.findViewById(R.id.list_progress);
        floatingLayout = (FloatingLayout) view.findViewById(R.id.floatingButton);
        if (!ZDocsUtil.isPresentationEnabled()) {
            floatingLayout.removeView(floatingLayout.findViewById(R.id.create_presentation));
        }
        floatingLayout.setOnFloatingButtonClick(this);
        floatingLayout.getFloatingButton().hide(false);

        // loads the next page once the last item is fully visible
        onScrollListener = new ScrollDetector(floatingLayout.getFloatingButton()) {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int totalItemCount = LayoutMapper.getItemCount();
                    int lastVisibleItem = LayoutMapper.findLastCompletelyVisibleItemPosition();
                    // A page is requested only when the last row is fully visible, the adapter is
                    // still in loading mode and this offset has not been requested yet. With 40
                    // rows loaded, categoryStart is 40; reaching row 39 requests from 40 once, and
                    // later scroll events skip it because requestedStart is already 40.
                    if (lastVisibleItem == totalItemCount - 1 && adapter.isLoading() && categoryStart != requestedStart) {
                        requestedStart = categoryStart;
                        loadingData(categoryStart, ZDocsUtil.documentFetchSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Builds a new layout manager from the stored layout value and swaps the item decorations to
     * match: dividers for the list, even spacing for the grid. The old manager's first visible
     * position is scrolled to after the swap. LayoutMapper is pointed at the new manager, since
     * the scroll listener reads counts and positions through it.
     */
    private void setLayoutManager() {
        LinearLayoutManager mLayoutManager;
        if (ZDocsDelegate.delegate.getLayoutManger() == 0) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.removeItemDecoration(evenSpacingItemDecoration);
            recyclerView.addItemDecoration(dividerItemDecoration);
            ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "list_as_list");

        } else {
            ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "list_as_grid");

            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int metricsWidth = metrics.widthPixels;
            int gridViewWidth = (int) getResources().getDimension(R.dimen.grid_view_width);
            // Columns are the screen width divided by the grid cell width, and at least 1: 1080 px
            // over 320 px gives 3 columns, while a screen narrower than one cell still gets 1.
            int colom = Math.max(1, metricsWidth / gridViewWidth);
            ((GridLayoutManager) mLayoutManager).setSpanCount(colom);
            // The spacing decoration gets the same column count as the grid layout.
            evenSpacingItemDecoration.setColumn(colom);
            recyclerView.addItemDecoration(evenSpacingItemDecoration);
            recyclerView.removeItemDecoration(dividerItemDecoration);
        }
        int index = 0;
        try {
            RecyclerView.LayoutManager oldManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so this check covers both layouts; on
            // the first call there is no manager and index stays 0.
            if (oldManager instanceof LinearLayoutManager) {
                index = ((LinearLayoutManager) oldManager).findFirstVisibleItemPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutMapper.init(mLayoutManager);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.scrollToPosition(index);
    }

    /**
     * Builds the documents query for the category mapped from itemId.
     * ZDocsUtil.getFolderQueryTables returns a list with selection, selection args, sort order and
     * projection in that order, and the casts below depend on that order. The progress bar shows
     * and pull to refresh stays off until onLoadFinished.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] listViewProjection;
        String listSortOrder;
        contentUri = ZDocsContract.Documents.CONTENT_URI;

        progressBar.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(false);

        String itemSelection = null;
        String[] itemSelectionArgs = null;

        String category = (String) ZDocsUtil.categoryStringMatcher.match(itemId, false);


        ArrayList<Object> list = ZDocsUtil.getFolderQueryTables(itemSelection, category, true);
        itemSelection = (String) list.get(0);
        itemSelectionArgs = (String[]) list.get(1);
        listSortOrder = (String) list.get(2);
        listViewProjection = (String[]) list.get(3);

        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, "", "----Check ListViewDocFragment onCreateLoader orderby:" + listSortOrder);

        return new CursorLoader(getActivity(), contentUri,
                listViewProjection, itemSelection, itemSelectionArgs,
                listSortOrder);
    }

    /**
     * Runs each time the loader delivers a cursor. The cursor count becomes categoryStart, the
     * offset for the next page. With rows, the list shows and a pending sort turns paging back on.
     * With no rows, the empty view shows if the server fetch for this position is complete or
     * there is no network; otherwise the first page is fetched from offset 0.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (getActivity() != null) {

            adapter.swapCursor(cursor);
            // A missing position argument reads as 0, which selects the all files flag in
            // isFetchCompleted.
            int position = getArguments().getInt("position");
            int size = cursor.getCount();
            final LinearLayout emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);

            categoryStart = size;
            if (size >= 1) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setEnabled(true);
                recyclerView.setVisibility(View.VISIBLE);
                if (sorting) {
                    sorting = false;
                    setLoadDocumentFinished(false);
                }
                emptyLayout.setVisibility(View.GONE);
                // The delegate's start offset is set to the rows now in the table; callbacks adds
                // to it for the recent documents category.
                ZDocsDelegate.delegate.setStartFetch(size);

            } else if (size == 0) {
                // Loading is switched off directly on the adapter, so loadDocumentFinished keeps
                // its value.
                adapter.setLoading(false);
                if (isFetchCompleted(position) || !delegate.isNetAvailable()) {
                    setEmptyView();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(false);
                    loadingData(0, ZDocsUtil.documentFetchSize);
                }
            }
        }
    }

    /**
     * Shows the empty layout with the category's message and hides the list and progress bar; pull
     * to refresh is enabled so the user can retry.
     */
    private void setEmptyView() {
        LinearLayout emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
        TextView noDocument = (TextView) view.findViewById(R.id.no_document);
        noDocument.setText(getEmptyMessage());
        emptyLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Picks the empty message. Trash and the two shared categories, compared ignoring case, get
     * the static message; all files and recent documents get the dynamic message filled with the
     * documents label; any other category fills it with its own name. MessageFormat fills argument
     * 0 of the resource pattern with that word. When not added, the static message is returned.
     */
    public String getEmptyMessage() {
        if (isAdded()) {
            String trash = getString(R.string.zohodocs_android_dashboard_trash);
            String sharedByMe = getString(R.string.zohodocs_android_dashboard_shared_sharedbyme);
            String sharedToMe = getString(R.string.zohodocs_android_dashboard_shared_sharedtome);
            if (originalName != null && !(originalName.equalsIgnoreCase(trash) || originalName.equalsIgnoreCase(sharedByMe) || originalName.equalsIgnoreCase(sharedToMe))) {
                String errorMsg = getActivity().getResources().getString(R.string.zohodocs_android_listview_no_document_dynamic_message);
                MessageFormat messageFormat = new MessageFormat(errorMsg);
                if (originalName.equals(getActivity().getString(R.string.zohodocs_android_dashboard_allfiles)) || originalName.equals(getActivity().getString(R.string.zohodocs_android_dashboard_recentDocs))) {
                    return messageFormat.format(new String[]{getActivity().getString(R.string.zohodocs_android_dashboard_documents)});
                } else {
                    return messageFormat.format(new String[]{originalName});
                }
            }
        }
        return getString(R.string.zohodocs_android_listview_no_document_static_message);
    }

    /**
     * Position 0 reads the all files flag and every other position the shared flag, both held
     * statically in ZDocsUtil.
     */
    private boolean isFetchCompleted(int position) {

        if (position == 0) {
            return (ZDocsUtil.all_files_fetched);
        } else {
            return (ZDocsUtil.all_shared_fetched);
        }
    }

    /**
     * Detaches the cursor so the adapter no longer reads from the one being reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        adapter.swapCursor(null);
    }

    /**
     * Starts paging over: loading on, next offset 0, no request in flight.
     */
    private void resetAll() {
        setLoadDocumentFinished(false);
        categoryStart = 0;
        requestedStart = -1;
    }

    /**
     * Pull to refresh. Offline it stops the spinner, ends paging and shows a toast. Online it
     * resets paging, plus the delegate's start offset for recent documents, and fetches with the
     * initial fetch size. The is_writer_frame_work_call_inside_folder flag is cleared in both
     * cases.
     */
    @Override
    public void onRefresh() {
        if (delegate.isNetAvailable()) {
            resetAll();
            if (itemName.equalsIgnoreCase(getString(R.string.zohodocs_android_dashboard_recentDocs))) {
                ZDocsDelegate.delegate.setStartFetch(0);
            }
            IAMOAuth2SDK.getInstance(getContext())
                    .getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {
                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken imToken) {
                            RefreshTask rTask = new RefreshTask(getActivity(), fragmentCallbacks, APIUtil.INSTANCE.getOAuthToken(imToken));
                            // resetAll set categoryStart to 0 before the token request, so this
                            // normally asks for the first page, using the initial fetch size
                            // rather than the page size.
                            rTask.executingTask(new String[]{itemName, String.valueOf(itemId), String.valueOf(categoryStart), String.valueOf(ZDocsUtil.documentInitialFetchSize)});
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
                            }
                        }
                    });

        } else {
            swipeRefreshLayout.setRefreshing(false);
            setLoadDocumentFinished(true);
            ZDocsUtil.INSTANCE.showToast(delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
        }
        ZohoWriterUtil.is_writer_frame_work_call_inside_folder = false;

    }

    /**
     * Shows a session expired dialog when the token is not valid; the return value is false in
     * both cases.
     */
    @Override
    public boolean isValidAuthtoken(boolean valid) {
        if (!valid) {
            ZDocsUtil.createAlertDialog(getActivity(), getString(R.string.session_expired));
        }
        return false;
    }

    /**
     * Stores the sort order for positions 0 to 2 and leaves it unchanged for any other. Paging is
     * reset and then marked finished, which keeps the scroll listener from fetching, and sorting
     * is set so onLoadFinished turns paging back on. After a token arrives, the cached document
     * table is cleared, SettingsAPI runs for all files, and loader 1 restarts to query with the
     * new order.
     */
    @Override
    public void onSortItemSelected(int position) {

        if (ZDocsDelegate.delegate.isNetAvailable()) {
            switch (position) {
                case 0:
                    ZDocsDelegate.delegate.setOrderBy("last_opened_time desc");
                    break;
                case 1:
                    ZDocsDelegate.delegate.setOrderBy("last_modified_time desc");
                    break;
                case 2:
                    ZDocsDelegate.delegate.setOrderBy("name asc");
                    break;
            }
            resetAll();
            setLoadDocumentFinished(true);
            sorting = true;
            IAMOAuth2SDK.getInstance(getContext())
                    .getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {
                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken imToken) {
                            CursorUtil.INSTANCE.deleteDocumentTable(0, ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_recentDocs), 0);

                            SettingsAPI sAPI = new SettingsAPI(ZDocsDelegate.delegate, ZDocsDelegate.delegate.getContentResolver());
                            sAPI.executingTask(new String[]{ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_allfiles)});

                            // restartLoader needs an attached fragment; when detached the new
                            // order is still saved but no reload starts here.
                            if (isAdded()) {
                                getLoaderManager().restartLoader(1, null, ListViewDocFragment.this);
                            }
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            if (getActivity() != null) {
                                NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
                            }
                        }
                    });
        } else {
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
        }
    }

    @Override
    public void onSelectionUnchanged(int position) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Routes floating menu buttons. Creating a document goes through writerOperations; when the
     * is_china preference is set the writer app must be installed first, otherwise a toast asks to
     * install it. Camera, upload and drawing go to the host activity only when it implements the
     * matching interface.
     */
    @Override
    public void onFloatingButtonClick(View view) {

        switch (view.getId()) {

            case R.id.create_document: {
                if (is_China_Domain) {
                    if (ZohoWriterUtil.checkZohoWriter(getContext())) {
                        ZohoWriterUtil.writerOperations(1, getActivity(), null);
                    } else {
                        ZDocsUtil.INSTANCE.showToast(delegate.getString(R.string.install_writer));
                    }
                } else {
                    ZohoWriterUtil.writerOperations(1, getActivity(), null);
                }
                ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "fab_create_document");
                break;
            }
            case R.id.create_presentation: {
                Document.createShowEditor(getActivity(), null);
                ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "create_presentation");
                break;
            }

            case R.id.take_camera: {
                if (getActivity() instanceof OnUploadInterface) {

                    // Exceptions from the camera upload are logged, so a failed upload gives no
                    // visible response to the click.
                    try {
                        ((OnUploadInterface) getActivity()).onCameraUpload(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case R.id.hand_drawing: {
                if (getActivity() instanceof HandDrawingInterface) {

                    ((HandDrawingInterface) getActivity()).onHandDrawSelected(this, null);
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "fab_hand_drawing");
                }
                break;
            }
            case R.id.upload_document: {

                if (getActivity() instanceof OnUploadInterface) {

                    ((OnUploadInterface) getActivity()).onUploadFromMobile(null);
                }
                break;
            }

        }
    }

    @Override
    public boolean getFocused() {

        return false;
    }

    @Override
    public int getDefaultNavigationLockMode() {
        return 0;
    }

}
