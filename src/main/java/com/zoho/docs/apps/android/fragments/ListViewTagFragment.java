/*
 * Shows the stored tags in a RecyclerView, lets the user add a tag through a name dialog, and
 * refreshes the tags from the server by swipe. onCreateView builds the view once, wires the list,
 * swipe layout and add button, then starts a CursorLoader on the tags URI. Each finished load goes
 * through generateListview, which switches between list and empty view and hands the cursor to the
 * TagsCursorAdapter. Adding a tag and refreshing both fetch an OAuth token first and only then
 * start their task with it. Tag selections are passed to the host activity, which onAttach casts
 * to ListViewTagFragmentOnItemClickInterface.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.TagsCursorAdapter;
import com.zoho.docs.apps.android.asynctasks.TaggedOperationTask;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.common.LayoutMapper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.dialogs.EditTextDialogFragment;
import com.zoho.docs.apps.android.fab.FloatingButton;
import com.zoho.docs.apps.android.fab.ScrollDetector;
import com.zoho.docs.apps.android.models.Tag;
import com.zoho.docs.apps.android.panesLibrary.PanesActivity;
import com.zoho.docs.apps.android.tasks.RefreshTask;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;

public class ListViewTagFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView listView;
    private ProgressBar progressBar;
    private Activity activity;
    private Bundle bundle;
    private View view;
    private TagsCursorAdapter adapter;
    private Long currentTagId;
    private ListViewTagFragmentOnItemClickInterface onItemClickInterface;
    private ActionBarSwipeRefreshLayout swipeRefreshLayout;
    private FloatingButton addTag;
    private RecyclerView.OnScrollListener onScrollListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept in a field, so the layout, loader and adapter are set up only
        // on the first call. Later calls return the same view and only reset currentTagId to -1.
        if (view == null) {
            view = inflater.inflate(R.layout.list_view_tag_layout, container, false);
            bundle = getArguments();
            setHasOptionsMenu(true);
            initLayout();

            // The saved "current_position" is read back only when the PanesActivity host is not a
            // phone layout. A fresh start uses -1.
            if (savedInstanceState != null) {
                if (!((PanesActivity) getActivity()).isPhone()) {
                    currentTagId = savedInstanceState.getLong("current_position");
                }
            } else {
                currentTagId = -1L;
            }
            // The loader is started before setSwipeToRefreshProperties creates the adapter.
            // generateListview calls adapter.swapCursor, so the adapter must exist by the time a
            // load is delivered.
            getLoaderManager().initLoader(1, null, this);
            setSwipeToRefreshProperties();
        } else {
            currentTagId = -1L;
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity does not implement
        // ListViewTagFragmentOnItemClickInterface.
        onItemClickInterface = (ListViewTagFragmentOnItemClickInterface) activity;
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public void onDetach() {
        onItemClickInterface = null;
        adapter = null;
        super.onDetach();
    }

    /**
     * Creates the adapter with a null cursor and the current tag id; the real cursor arrives later
     * through generateListview. It needs listView and swipeRefreshLayout, so it must run after
     * initLayout.
     */
    private void setSwipeToRefreshProperties() {
        ZDocsUtil.INSTANCE.setPullActionListener(swipeRefreshLayout, listView);
        swipeRefreshLayout.setColorSchemeResources(R.color.zoho_red, R.color.zoho_green,
                R.color.zoho_blue, R.color.zoho_yellow);
        // bundle is the fragment's own arguments object, so the adapter and the tag dialog share
        // it.
        adapter = new TagsCursorAdapter(activity, null, currentTagId, bundle,this);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initLayout() {
        listView = (RecyclerView) view.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LayoutMapper.init(listView.getLayoutManager());
        listView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        progressBar = (ProgressBar) view.findViewById(R.id.list_progress);
        swipeRefreshLayout = (ActionBarSwipeRefreshLayout) view.findViewById(R.id.swiperefresh_listview);
        addTag = (FloatingButton) view.findViewById(R.id.add_tag);
        addTag.setOnClickListener(this);
        // The scroll listener is given the add button, so list scrolling can act on it.
        onScrollListener = new ScrollDetector(addTag);
        listView.addOnScrollListener(onScrollListener);
    }

    /**
     * Called with each finished cursor. It hides the progress bar and re-enables swipe refresh,
     * which onCreateLoader disabled. It shows the empty message only when the count is 0.
     */
    private void generateListview(Cursor c) {
        int count = c.getCount();
        // The notification URI lets the cursor be told when the tags URI changes.
        c.setNotificationUri(activity.getContentResolver(), Tag.TAGS_CONTENT_URI);
        LinearLayout emptyView = (LinearLayout) view.findViewById(android.R.id.empty);
        TextView noDocumentsTextView = (TextView) view.findViewById(R.id.no_document);
        noDocumentsTextView.setText(getString(R.string.zohodocs_android_listviewtags_tag_empty_message));
        if (count >= 1) {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
        } else if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
        }
        adapter.swapCursor(c);
    }

    /**
     * An empty name or a name with special characters only shows a toast and starts no task. A
     * valid name waits for a token before the task runs.
     */
    public void showNewTagDialog() {
        EditTextDialogFragment dialogFrag = new EditTextDialogFragment();
        dialogFrag.setTitle(getString(R.string.menuName_newtag));
        dialogFrag.setOnDismissCallNegative(true);
        dialogFrag.setEditTextCallback(new EditTextDialogFragment.EditTextCallback() {
            @Override
            public void onPositiveButtonClick(final String tagName) {
                if (TextUtils.isEmpty(tagName)) {
                    ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_newtag_check_message));
                } else if(ZDocsUtil.hasSpecialCharacters(tagName)){
                    ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_newtag_check_specialchars));
                } else {
                    IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {

                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken token) {
                            // The operation and name are written into the shared arguments bundle,
                            // which is then passed whole to the task.
                            bundle.putString("operation", ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_add_newtag));
                            bundle.putString("tagName", tagName);
                            TaggedOperationTask taggedOperationTask = new TaggedOperationTask(getActivity(), ListViewTagFragment.this
                                    , APIUtil.INSTANCE.getOAuthToken(token));
                            // The task is registered with TaskHelper under "TAG_OPERATION" before
                            // it is executed.
                            TaskHelper.getInstance().addTask("TAG_OPERATION", taggedOperationTask,
                                    TaskHelper.getActivityCurrentInstance());
                            taggedOperationTask.executingTask(bundle);
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes error) {
                            // The error is routed to NewLoginFragment with code 2 only while the
                            // activity field is set.
                            if (activity != null) {
                                NewLoginFragment.onIAMErrorCode(activity, error, 2);
                            }
                        }
                    });

                }
            }

            @Override
            public void onNegativeButtonClick() {
                // Hides the soft keyboard, and only if the fragment still has a view.
                View view = getView();
                if (view != null) {
                    ZDocsUtil.manageSoftInputKeyboard(getActivity(), view, false);
                }
            }
        });
        dialogFrag.show(getFragmentManager(), "TAG_OPERATION");
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any running refresh indicator is stopped before the selection is handled.
        swipeRefreshLayout.setRefreshing(false);

        Cursor cursor = (Cursor) parent.getItemAtPosition(position);

        // A null row means nothing is handed to the host; the user gets a toast instead.
        if (cursor == null) {
            // The requested item isn't available
            ZDocsUtil.INSTANCE.showToast("Cannot perform this action");
            return;
        }
        Tag tagData = Tag.fromCursor(cursor);
        onItemClickInterface.listViewTagOnItemClick(this, tagData);
        // Redraws the rows after the host has handled the chosen tag.
        adapter.notifyDataSetChanged();
    }

    /**
     * Interface to be implemented by the activity in which the fragment is
     * added.
     *
     */
    public interface ListViewTagFragmentOnItemClickInterface {

        /**
         * This method will be invoked when a tag in the list is selected.
         *
         */
        void listViewTagOnItemClick(Fragment fragment, Tag data);
    }

    @Override
    public String getTitle() {
        // The title comes from the "title" argument, or null when there are no arguments.
        if (getArguments() != null) {
            return getArguments().getString("title");
        }
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * These overrides return fixed values: type 2, no focus, navigation lock mode 1, and false
     * from onBackPressed. setTitle ignores its argument.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setTitle(CharSequence title) {

    }

    @Override
    public boolean getFocused() {
        return false;
    }

    @Override
    public int getDefaultNavigationLockMode() {
        return 1;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Shows the progress bar and disables swipe refresh until generateListview runs. The query
     * takes every column and row of the tags URI in default order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(false);
        Loader<Cursor> loader;
        loader = new CursorLoader(getActivity(), Tag.TAGS_CONTENT_URI, null, null, null, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Loads that finish while the fragment has no activity are dropped. generateListview needs
        // the activity's ContentResolver and string resources.
        if (getActivity() != null) {
            generateListview(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer points at the reset loader's data.
        adapter.changeCursor(null);
    }

    @Override
    public void onRefresh() {
        // Without a network connection the spinner is stopped at once and a network-error toast is
        // shown. Otherwise a token is fetched first.
        if (ZDocsDelegate.delegate.isNetAvailable()) {
            IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {

                }

                @Override
                public void onTokenFetchComplete(IAMToken token) {
                    // RefreshTask gets the swipe layout, which lets it control the refresh
                    // indicator, and the tags dashboard label tells it what to refresh.
                    RefreshTask refreshTask = new RefreshTask(getActivity(), swipeRefreshLayout, APIUtil.INSTANCE.getOAuthToken(token));
                    refreshTask.executingTask(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_tags));
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes error) {
                    if (activity != null) {
                        NewLoginFragment.onIAMErrorCode(activity, error, 2);
                    }
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the add-tag button is handled here. It checks connectivity through ZDocsUtil before
        // showing the new-tag dialog.
        switch (id) {
            case R.id.add_tag:
                if (!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
                } else {
                    showNewTagDialog();
                }
                break;
        }
    }

}
