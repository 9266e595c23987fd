/*
 * Lists the documents that carry one tag, using the "tagId" and "tagName" arguments. A network
 * loader (id 1, TagTaskLoader) runs first; if it delivers a null cursor, a second CursorLoader (id
 * 2) reads the local tag-documents URI with the tag id as a selection argument. Each non-null
 * cursor goes to a ListViewRecyclerAdapter, and generateListview switches between list and empty
 * view. The list is linear with dividers or a grid with spacing, depending on the delegate's
 * layout setting. Swipe refresh is turned off.
 */
package com.zoho.docs.apps.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.ListViewRecyclerAdapter;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.loaders.TagTaskLoader;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;
import com.zoho.docs.apps.android.views.SpacingItemDecoration;

public class ListViewTaggedDocFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {
    private View view;
    private DividerItemDecoration dividerItemDecoration;
    private SpacingItemDecoration evenSpacingItemDecoration;
    private RecyclerView listview;
    private static final String TAG_ID = "TAG_ID";
    private static final String TAG_NAME = "TAG_NAME";
    private static final int NETWORK_SEARCH = 1;
    private static final int LOCAL_SEARCH = 2;
    private ListViewRecyclerAdapter adapter;
    private View progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is built only once, so the network search runs only on the first creation.
        if (view == null) {
            view = inflater.inflate(R.layout.swiperefresh_listview, container, false);
            evenSpacingItemDecoration = new SpacingItemDecoration(2);
            dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider));
            setHasOptionsMenu(true);
            updateProperties();
            performTagSearch(NETWORK_SEARCH);
        }
        return view;
    }

    /**
     * Both loaders get the same tag id and name. initLoader reuses an existing loader with the
     * same id instead of starting a new one.
     */
    private void performTagSearch(int loaderId) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ID, getArguments().getString("tagId"));
        bundle.putString(TAG_NAME, getArguments().getString("tagName"));
        getLoaderManager().initLoader(loaderId, bundle, this);
    }

    private void generateListview(Cursor c) {
        // A null cursor starts the local search. A non-null cursor, even an empty one, is shown as
        // the result.
        if (c == null) {
            performTagSearch(LOCAL_SEARCH);
        } else {
            int count = c.getCount();
            adapter.changeCursor(c);

            View emptyView = view.findViewById(android.R.id.empty);
            // The checking message is hidden once any cursor has arrived.
            View listCheckingText = emptyView.findViewById(R.id.ptr_message);
            listCheckingText.setVisibility(View.GONE);
            if (count == 0) {
                TextView noDocumentsTextView = (TextView) emptyView.findViewById(R.id.no_document);
                noDocumentsTextView.setText(getString(R.string.zohodocs_android_listviewtags_docfortag_empty_message));
                emptyView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            } else {
                listview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setting 0 gives a linear list with dividers; any other value gives a grid. Each branch
     * removes the other's decoration so only one applies.
     */
    private void setLayoutManager() {
        RecyclerView.LayoutManager layoutManager;
        if (ZDocsDelegate.delegate.getLayoutManger() == 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            listview.removeItemDecoration(evenSpacingItemDecoration);
            listview.addItemDecoration(dividerItemDecoration);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 2);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // To calc how many items can be packed in that grid view
            int numColumns = displayMetrics.widthPixels
                    / (int) getResources().getDimension(R.dimen.grid_view_width);
            // For minimum 1 column in the view
            numColumns = Math.max(1, numColumns);
            ((GridLayoutManager) layoutManager).setSpanCount(numColumns);
            evenSpacingItemDecoration.setColumn(numColumns);
            listview.addItemDecoration(evenSpacingItemDecoration);
            listview.removeItemDecoration(dividerItemDecoration);
        }
        listview.setLayoutManager(layoutManager);
    }

    private void updateProperties() {
        // Swipe refresh is disabled here and never enabled again.
        SwipeRefreshLayout mswipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_listview);
        mswipeRefreshLayout.setEnabled(false);
        listview = (RecyclerView) view.findViewById(R.id.list);
        setLayoutManager();
        // The adapter starts without a cursor and receives the "itemName" argument.
        adapter = new ListViewRecyclerAdapter(getActivity(), null
                , getArguments().getString("itemName"));
        listview.setAdapter(adapter);
        progressBar = view.findViewById(R.id.list_progress);
    }

    @Override
    public String getTitle() {
        if (getArguments() != null) {
            return getArguments().getString("title");
        }
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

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

    @Override
    public Loader<Cursor> onCreateLoader(int type, Bundle bundle) {
        // Shows the progress bar for either loader; onLoadFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        String tagId = bundle.getString(TAG_ID);
        String tagName = bundle.getString(TAG_NAME);
        Loader<Cursor> loader;
        if (type == NETWORK_SEARCH) {
            // The network loader takes its token from APIUtil directly, with no token callback.
            loader = new TagTaskLoader(getActivity(), tagId, tagName, APIUtil.INSTANCE.getOAuthToken());
        } else {
            // The local query passes the tag id only as a selection argument; the selection itself
            // is left to the provider.
            loader = new CursorLoader(getActivity(), ZDocsContract.TAGDOCS_FETCH_URI, null, null, new String[]{tagId}, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The progress bar is hidden even for a null cursor. The fallback local loader then shows
        // it again in onCreateLoader.
        progressBar.setVisibility(View.GONE);
        generateListview(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }
}
