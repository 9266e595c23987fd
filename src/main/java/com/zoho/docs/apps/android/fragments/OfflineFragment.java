/*
 * Lists offline documents in a swipe-to-refresh list fed by a CursorLoader on the offline URI, and
 * syncs their changes from the server. The loader callbacks switch the progress bar, swipe gesture
 * and empty view as the query starts and ends. The first non-empty load, and each pull-to-refresh
 * after it, turns the cursor rows into a request object and runs GetEvents off the main thread.
 * GetEvents fetches the events, parses them and stores them through PersistHelper, then stops the
 * spinner and shows a toast on failure. The root view is inflated once and kept in a field.
 */
package com.zoho.docs.apps.android.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.OfflineAdapter;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.models.Offline;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.JSONUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

public class OfflineFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView listView;
    private ActionBarSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private View view;
    private OfflineAdapter offlineAdapter;
    private Uri offlineUri = ZDocsContract.OFFLINE_FETCH_URI;
    private DividerItemDecoration dividerItemDecoration;
    /**
     * This is set after the first automatic sync, so later cursor deliveries do not start another
     * one. Pull-to-refresh does not check it.
     */
    private boolean isTaskCalled;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is recreated, the cached view is returned, and the views,
        // adapter and loader are not set up again.
        if (view == null) {
            view = inflater.inflate(R.layout.swiperefresh_listview, container, false);
            dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider));
            getAllViewsById();
            setSwipeToRefreshProperties();
            // The loader uses id 1 with this fragment as its callbacks. onCreateLoader shows the
            // progress bar before the query runs.
            getLoaderManager().initLoader(1, null, this);
        }
        return view;

    }
    private void getAllViewsById() {
        listView = (RecyclerView) view.findViewById(R.id.list);
        listView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        swipeRefreshLayout = (ActionBarSwipeRefreshLayout) view.findViewById(R.id.swiperefresh_listview);
        progressBar = (ProgressBar) view.findViewById(R.id.list_progress);
        View hintView = view.findViewById(R.id.ptr_message);
        hintView.setVisibility(View.GONE);
    }
    private void setSwipeToRefreshProperties() {
        ZDocsUtil.INSTANCE.setPullActionListener(swipeRefreshLayout, listView);
        swipeRefreshLayout.setColorSchemeResources(R.color.zoho_red, R.color.zoho_green,
                R.color.zoho_blue, R.color.zoho_yellow);
        // The adapter starts with no cursor. getArguments must be non-null here, unlike in
        // getTitle, which checks for null.
        offlineAdapter = new OfflineAdapter(getActivity(), null, getArguments().getString("title"));
        listView.setAdapter(offlineAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }
    @Override
    public String getTitle() {
        if(getArguments() != null) {
            return getArguments().getString("title");
        } else {
            return null;
        }
    }

    @Override
    public String getSubTitle() {
        return null;
    }
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean getFocused() {
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getDefaultNavigationLockMode() {
        return 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        // Swiping stays disabled while the query runs, so a refresh cannot start before any cursor
        // has loaded.
        swipeRefreshLayout.setEnabled(false);
        return new CursorLoader(getActivity(), offlineUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        offlineAdapter.swapCursor(cursor);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(true);

        LinearLayout empty = (LinearLayout) view.findViewById(android.R.id.empty);
        // An empty result shows the offline_empty message in place of the list, and no sync is
        // started.
        if(cursor.getCount() == 0) {
            TextView noDocument = (TextView) view.findViewById(R.id.no_document);
            noDocument.setText(getString(R.string.offline_empty));
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // For example, if the first delivery has 3 rows, a sync starts and the flag is set. A
            // later delivery of 4 rows starts nothing.
            if (!isTaskCalled) {
                startGetEventTask(cursor);
                isTaskCalled = true;
            }
        }
    }
    private void startGetEventTask(Cursor cursor) {
        // A refresh with no rows stops the spinner here. With no network it returns without a
        // message, because onRefresh has already shown one for that case.
        if (cursor == null || cursor.getCount() == 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if(!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
            return;
        }
        GetEvents getEvents = new GetEvents();
        // The cursor rows are parsed and packed into one JSON object, which becomes the task's
        // only parameter.
        ZDocsUtil.INSTANCE.executeAsyncTask(getEvents, JSONUtil.INSTANCE
                .getOfflineObjects( JSONUtil.INSTANCE.parseOfflineDataFromCursor(cursor, false)));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(offlineAdapter != null) offlineAdapter.changeCursor(null);
    }

    @Override
    public void onRefresh() {
        if(!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
            ZDocsUtil.INSTANCE.showNetworkErrorMessage();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // This uses the adapter's current cursor. If nothing has loaded yet, startGetEventTask
        // stops the spinner and returns.
        startGetEventTask(offlineAdapter.getCursor());
    }

    class GetEvents extends AsyncTask<JSONObject, Void, Boolean>  {

        @Override
        protected Boolean doInBackground(JSONObject... inputParams) {
            JSONObject object = inputParams[0];
            try {
                JSONObject responseObject = APIUtil.INSTANCE.getOfflineEvents(object);
                // A null response counts as failure, the same as a ResponseFailureException. Any
                // non-null response counts as success, even one with no events, in which case
                // nothing is stored.
                if(responseObject != null) {

                    ArrayList<Offline> offlineArrayList = JSONUtil.INSTANCE.parseOfflineEvents(responseObject);
                    if (offlineArrayList != null && offlineArrayList.size() != 0) {
                        PersistHelper.INSTANCE.updateOfflineChanges(offlineArrayList);
                    }
                    return true;
                }
            } catch (ResponseFailureException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);
            // Checking getActivity keeps getString and the toast from running after the fragment
            // is detached. The spinner is stopped either way.
            if (!result && getActivity() != null) {
                ZDocsUtil.INSTANCE.showToast(getString(R.string.offline_refresh_problem));
            }
        }

    }

}
