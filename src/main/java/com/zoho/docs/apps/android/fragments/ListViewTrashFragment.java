/*
 * Shows the documents in the Trash folder as a pull-to-refresh list backed by a cursor loader.
 * onCreateView builds the list once and starts loader 1. onCreateLoader queries the folder URI
 * with the Trash query pieces. onLoadFinished puts the cursor into the adapter and switches
 * between the list and an empty message. A pull first checks the network, then fetches an OAuth
 * token asynchronously, and only then starts a RefreshTask for the table named by the "title"
 * argument. The host activity must implement SearchListInterface, which is held only between
 * onAttach and onDetach.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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
import com.zoho.docs.apps.android.adapters.ListViewTrashAdapter;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.dialogs.CustomDialogFragment;
import com.zoho.docs.apps.android.intefaces.SearchListInterface;
import com.zoho.docs.apps.android.tasks.RefreshTask;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;

import java.util.ArrayList;

public class ListViewTrashFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, CustomDialogFragment.DialogFragmentCallback
{

	protected static final int RESTORE_DOC = 100;
	
	private View view;
	private ActionBarSwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView listView;
	private ProgressBar progressBar;
	private SearchListInterface searchListInterface;
	// search
	private SearchView searchView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cached view means initFragment, initLoader and setHasOptionsMenu run only on the
		// first call; later calls return the same hierarchy with its adapter and listeners still
		// wired.
		if (view == null)
		{
			view = inflater.inflate(R.layout.swiperefresh_listview, container, false);
			initFragment();
			// Loader id 1 with this fragment as callbacks, so onCreateLoader, onLoadFinished and
			// onLoaderReset below drive the list contents.
			getLoaderManager().initLoader(1, null, this);
			setHasOptionsMenu(true);
		}
		return view;
	}
	
	protected void onSearchClick(String newText) {
		 // Only this fragment and its "title" argument go to the host; getArguments() must be
		 // non-null here.
		 searchListInterface.onSearchClick(this,getArguments().getString("title"));
	}


	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the activity does not implement
		// SearchListInterface; the reference is cleared again in onDetach.
		searchListInterface = (SearchListInterface)activity;
		super.onAttach(activity);
	}
	@Override
	public void onDetach() {
		searchListInterface = null;
		super.onDetach();
	}
	
	private ListViewTrashAdapter adapter;
	private PopupWindow popupWindow;

	private void initFragment()
	{
		listView = (RecyclerView) view.findViewById(R.id.list);
		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
		listView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

		swipeRefreshLayout = (ActionBarSwipeRefreshLayout) view.findViewById(R.id.swiperefresh_listview);

		progressBar = (ProgressBar) view.findViewById(R.id.list_progress);

		// The adapter starts without a cursor and shows nothing until onLoadFinished swaps one in.
		adapter = new ListViewTrashAdapter(getActivity(), null,true);
		listView.setAdapter(adapter);

		ZDocsUtil.INSTANCE.setPullActionListener(swipeRefreshLayout,listView);

		swipeRefreshLayout.setColorSchemeResources(R.color.zoho_red, R.color.zoho_green, R.color.zoho_blue, R.color.zoho_yellow);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		getActivity();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle)
	{
		// The returned list is read by position: 0 selection, 1 selection args, 2 sort order, 3
		// projection; the casts below depend on that order.
		ArrayList<Object> foldertables = ZDocsUtil.getFolderQueryTables(null, "Trash", true);

		String where = (String) foldertables.get(0);

		String[] where_args = (String[]) foldertables.get(1);

		String sort_order = (String) foldertables.get(2);

		String[] doclibFolderQuery = (String[]) foldertables.get(3);

		CursorLoader loader = new CursorLoader(getActivity(), ZDocsContract.FOLDER_FETCH_URI, doclibFolderQuery, where, where_args, sort_order);

		return loader;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		// Load results can arrive after the fragment has left its activity, and getString needs an
		// attached fragment, so nothing is touched then.
		if (getActivity() != null)
		{
			adapter.swapCursor(cursor);
			int cursorSize = cursor.getCount();
			LinearLayout emptyTextParent = (LinearLayout) view.findViewById(android.R.id.empty);
			TextView emptyText = (TextView) view.findViewById(R.id.no_document);
			emptyText.setText(getString(R.string.zohodocs_android_listview_no_document_static_message));

			// Either branch hides the progress bar and enables pulling; a cursor with 3 rows hides
			// the empty panel, while one with 0 rows shows it.
			if (cursorSize >= 1)
			{
				emptyTextParent.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				swipeRefreshLayout.setEnabled(true);
			}
			else if (cursorSize == 0)
			{
				emptyTextParent.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				swipeRefreshLayout.setEnabled(true);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// Dropping the cursor on reset keeps the adapter from reading a cursor the loader is about
		// to release.
		adapter.changeCursor(null);
	}

	@Override
	public void onRefresh()
	{
		// Offline, the spinner is stopped at once and a network toast is shown, so no token
		// request is made.
		if (ZDocsDelegate.delegate.isNetAvailable( )) {
			IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
				@Override
				public void onTokenFetchComplete(IAMToken token) {
					onRefreshTask(APIUtil.INSTANCE.getOAuthToken(token));
				}
				@Override
				public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
					// A failed token fetch also stops the spinner; the error is passed on only
					// while an activity is still attached.
					swipeRefreshLayout.setRefreshing(false);
					if (getActivity() != null)
						NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
				}
				@Override
				public void onTokenFetchInitiated() {

				}
			});
		} else {
			swipeRefreshLayout.setRefreshing(false);
			ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
		}

	}
	private void onRefreshTask(String oAuthToken) {
		// The table to refresh is the fragment's "title" argument, which must be set before a
		// refresh can run.
		String[] tables = new String[] { getArguments().getString("title") };
		new RefreshTask(getActivity(), swipeRefreshLayout,oAuthToken).executingTask(tables);
	}

	@Override
	public String getSubTitle()
	{
		return null;
	}

	@Override
	public int getDefaultNavigationLockMode()
	{
		return 0;
	}

	@Override
	public int getType()
	{
		return 2;
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void setTitle(CharSequence title)
	{
	}

	@Override
	public String getTitle()
	{
		// Returns null when the fragment was created without arguments.
		if(getArguments() != null)	
			return getArguments().getString("title");
		else
		return null;
	}

	@Override
	public boolean getFocused()
	{
		return false;
	}

	@Override
	public void onNegativeClick( int id)
	{
	}

	@Override
	public void onPositiveClick(int id, Object... params)
	{
	}

	@Override
	public void onStop()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}

		super.onStop();
	}

	private SearchView.OnQueryTextListener searchListner = new SearchView.OnQueryTextListener()
	{
		@Override
		public boolean onQueryTextSubmit(String query)
		{
			if (listView != null)
			{
				swipeRefreshLayout.setRefreshing(false);
			}
			searchView.clearFocus();
			onSearchClick(query);
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText)
		{
			return false;
		}
	};
}
