/*
 * A search screen that joins a text field in the action bar to two loader flows. As the user
 * types, the flags switch to suggestion mode and loader 0 reloads up to three saved searches that
 * match the text, newest first. Submitting the text, picking a suggestion or choosing a sort
 * option trims the query and records it as a saved search. It then restarts the document loader
 * with id 1 (network) or 2 (local), and the resulting cursor fills the recycler list. The flags
 * shouldShowSuggestion and shouldShowResult decide which panel is visible. onCreateView must run
 * before the action bar view is used, because its listeners touch views that setProperties binds.
 */
package com.zoho.docs.apps.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.ListViewRecyclerAdapter;
import com.zoho.docs.apps.android.adapters.SearchResultAdapter;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.loaders.SearchTaskLoader;
import com.zoho.docs.apps.android.models.Search;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;
import com.zoho.docs.apps.android.views.ListLinearLayout;
import com.zoho.docs.apps.android.views.SpacingItemDecoration;

public class SearchListFragment extends BaseFragment {
    /**
     * Bundle keys for the query and view-mode flags, written in onSaveInstanceState and read back
     * in onCreateView.
     */
    private static final String SEARCH_WORD = "search_word";
    private static final String TOGGLE_KEYBOARD = "toggle_keyboard";
    private static final String SHOULD_SHOW_SUGGESTION = "should_show_suggestion";
    private static final String SHOULD_SHOW_RESULT = "should_show_result";
    /**
     * Document loader ids that also select the search mode in onCreateLoader; the suggestion
     * loader uses id 0, so the three never collide.
     */
    private static final int NETWORK_SEARCH = 1;
    private static final int LOCAL_SEARCH = 2;
    /**
     * Static, so shared by every instance; it is passed to SearchTaskLoader for network searches.
     */
    public static boolean isFromFolderFragment = false;
    /**
     * Last filter sent to the suggestion loader, kept so performTextChange can skip repeated text.
     */
    private String mCurrentFilter;
    private EditText searchEditText;
    private View view;
    private ProgressBar mProgressBar;
    private String[] items;
    private ListLinearLayout searchSuggestionView;
    private View searchResultView;
    private SearchResultAdapter searchAdapter;
    private TextView searchEmptyLayout;
    private RecyclerView listview;
    private ListViewRecyclerAdapter listviewAdapter;
    private DividerItemDecoration dividerItemDecoration;
    private SpacingItemDecoration evenSpacingItemDecoration;
    private String searchWord = "";
    /**
     * Id of the document loader last started; onCreateView initialises with it, so the first load
     * is a network search.
     */
    private int token = NETWORK_SEARCH;
    private final Handler handler = new Handler();
    /**
     * Whether the soft keyboard should be shown; saved across recreation and applied when the
     * action bar view is built.
     */
    private boolean toggleKeyboard = true;
    private boolean shouldShowSuggestion = true;
    private boolean shouldShowResult = false;
    private boolean relevanceSearchButton = true;
    /**
     * Checked index in the sort dialog; 0 means relevance order, and clearing the field resets it
     * to 0.
     */
    int selectedPosition = 0;

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public int getDefaultNavigationLockMode() {
        return DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean getFocused() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZDocsUtil.INSTANCE.printLog(1, SearchListFragment.this.getClass().toString(), "-----Check SearchListFragment onCreateView  isFromFolderFragment: " + isFromFolderFragment);
        // The inflated view is cached, so inflation, state restore and loader setup happen only on
        // the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.search_list_view, container, false);
            if (savedInstanceState != null) {
                searchWord = savedInstanceState.getString(SEARCH_WORD);
                toggleKeyboard = savedInstanceState.getBoolean(TOGGLE_KEYBOARD, true);
                shouldShowSuggestion = savedInstanceState.getBoolean(SHOULD_SHOW_SUGGESTION, true);
                shouldShowResult = savedInstanceState.getBoolean(SHOULD_SHOW_RESULT, false);
            }
            // Both decorations must exist before setProperties, because setLayoutManager adds one
            // and removes the other.
            evenSpacingItemDecoration = new SpacingItemDecoration(2);
            dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider));
            setProperties();
            // The null query makes the suggestion loader return the newest saved searches with no
            // filter.
            getLoaderManager().initLoader(0, null, new SearchLoaderCallbacks(getActivity(), null));
            getLoaderManager().initLoader(token, null, new SearchDocumentLoaderCallbacks(true));
        }
        return view;
    }

    @Override
    public void onPause() {
        closeKeyBoard();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is called with false for the fragment's view, and then the keyboard is also
        // hidden through the window token.
        if (getView() != null) {
            if (getActivity() != null) {
                ZDocsUtil.manageSoftInputKeyboard(getActivity(), getView(), false);
            }
        }
        closeKeyBoard();
    }

    private void closeKeyBoard() {
        // Uses the decor view's window token, so the keyboard hides whichever view holds focus.
        if (getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SEARCH_WORD, searchWord);
        outState.putBoolean(TOGGLE_KEYBOARD, toggleKeyboard);
        outState.putBoolean(SHOULD_SHOW_SUGGESTION, shouldShowSuggestion);
        outState.putBoolean(SHOULD_SHOW_RESULT, shouldShowResult);
    }

    private void setProperties() {
        searchSuggestionView = (ListLinearLayout) view.findViewById(R.id.search_suggestion_view);
        searchAdapter = new SearchResultAdapter(getActivity(), null, true);
        searchSuggestionView.setAdapter(searchAdapter);
        searchSuggestionView.setOnItemClickListener(new ListLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(Adapter adapter, View view, int position, long id) {
                // The adapter item is the cursor moved to the clicked row, which Search.fromCursor
                // reads.
                Cursor cursor = (Cursor) adapter.getItem(position);
                Search search = Search.fromCursor(cursor);
                if (SearchListFragment.this.searchEditText != null) {
                    // setText fires the text watcher while searchWord still holds the old text, so
                    // performTextChange switches to suggestion mode. searchWord is then set and
                    // performSearchOperation switches to results, so results win.
                    hideSearchResultView();
                    SearchListFragment.this.searchEditText.setText(search.getSearch());
                    SearchListFragment.this.searchEditText.setSelection(search.getSearch().length());
                    SearchListFragment.this.searchWord = search.getSearch();
                    performSearchOperation(true, true);
                }

            }
        });
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        searchResultView = view.findViewById(R.id.result_view);
        searchEmptyLayout = (TextView) view.findViewById(R.id.no_document);
        listview = (RecyclerView) view.findViewById(R.id.list);
        setLayoutManager();
        listviewAdapter = new ListViewRecyclerAdapter(getActivity(), null, null);
        listview.setAdapter(listviewAdapter);
        // Applies the starting flags: suggestions visible, results hidden.
        hideSearchResultView();
    }

    private void setLayoutManager() {
        LinearLayoutManager layoutmanager;
        // Mode 0 is a single-column list with dividers; any other value is a grid with even
        // spacing. Each branch removes the other decoration so switching never stacks both.
        if (ZDocsDelegate.delegate.getLayoutManger() == 0) {
            layoutmanager = new LinearLayoutManager(getActivity());
            listview.removeItemDecoration(evenSpacingItemDecoration);
            listview.addItemDecoration(dividerItemDecoration);
        } else {
            layoutmanager = new GridLayoutManager(getActivity(), 2);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Columns fit the screen width, e.g. 1080px / 300px grid width = 3. Math.max keeps at
            // least one column when the screen is narrower than one cell, e.g. 250 / 300 = 0,
            // which becomes 1.
            int columnCount = Math.max(1, metrics.widthPixels / (int) getResources().getDimension(R.dimen.grid_view_width));
            ((GridLayoutManager) layoutmanager).setSpanCount(columnCount);
            evenSpacingItemDecoration.setColumn(columnCount);
            listview.addItemDecoration(evenSpacingItemDecoration);
            listview.removeItemDecoration(dividerItemDecoration);
        }
        listview.setLayoutManager(layoutmanager);
    }

    /**
     * Supplies the suggestion list from saved searches; queryString filters and maxSuggestions
     * caps the row count (3 by default).
     */
    private class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private static final int MAX_SUGGESTIONS = 3;
        private final int maxSuggestions;
        private final String queryString;
        private final Context context;

        public SearchLoaderCallbacks(Context context, String queryString) {
            this(context, queryString, MAX_SUGGESTIONS);
        }

        public SearchLoaderCallbacks(Context context, String queryString, int maxSuggestions) {
            this.context = context;
            this.queryString = queryString;
            this.maxSuggestions = maxSuggestions;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            String selection = null;
            String[] selectionArgs = null;
            // A null query keeps selection null so every saved search qualifies. Typing "rep"
            // gives the argument "%rep%", which matches "report" and "Prep".
            if (queryString != null) {
                selection = "search_string like ?";
                selectionArgs = new String[]{"%" + queryString + "%"};
            }
            // The limit travels inside the sort-order string, giving "search_time desc limit 3".
            return new CursorLoader(context, ZDocsContract.SearchContract.CONTENT_URI, null, selection, selectionArgs, "search_time desc limit " + maxSuggestions);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            searchAdapter.swapCursor(cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            searchAdapter.changeCursor(null);
        }
    }

    private void performTextChange(String newFilter) {
        // Returns early when the text has not changed: both null, or equal to the current filter.
        // A change from "rep" to "repo" passes both checks and reloads.
        if (mCurrentFilter == null && newFilter == null) {
            return;
        }
        if (mCurrentFilter != null && mCurrentFilter.equals(newFilter)) {
            return;
        }
        // Typing always leaves result mode and shows suggestions again.
        shouldShowSuggestion = true;
        shouldShowResult = false;
        hideSearchResultView();
        mCurrentFilter = newFilter;
        // restartLoader drops the previous suggestion query and runs the new filter.
        getLoaderManager().restartLoader(0, null, new SearchLoaderCallbacks(getActivity(), mCurrentFilter));
    }

    private void performSearchOperation(boolean network, boolean relevanceSearch) {
        // The assignment inside the test trims searchWord in place, so later loaders see " plan "
        // as "plan". A null or blank query does nothing.
        if ((searchWord != null) && (!TextUtils.isEmpty(searchWord = searchWord.trim()))) {
            shouldShowSuggestion = false;
            shouldShowResult = true;
            hideSearchResultView();
            // Stores false and passes it to the keyboard helper once the search starts.
            setToggleKeyboard(false);
            Search search = new Search(searchWord);
            // Records the query so it appears among later suggestions.
            CursorUtil.INSTANCE.addSearch(search);
            // A network search needs both the caller's request and an available network; otherwise
            // the local database is searched.
            if (network && ZDocsDelegate.delegate.isNetAvailable()) {
                token = NETWORK_SEARCH;
            } else {
                token = LOCAL_SEARCH;
            }
            // Each mode has its own id, so switching modes starts that mode's loader without
            // reusing the other.
            getLoaderManager().restartLoader(token, null, new SearchDocumentLoaderCallbacks(relevanceSearch));
        }
    }

    private void hideSearchResultView() {
        // Sets both panels: the result view follows shouldShowResult, the suggestion list follows
        // shouldShowSuggestion.
        if (!shouldShowResult) {
            searchResultView.setVisibility(View.GONE);
            hideSearchSuggestionView();
        } else {
            searchResultView.setVisibility(View.VISIBLE);
            hideSearchSuggestionView();
        }
    }

    private void hideSearchSuggestionView() {
        if (!shouldShowSuggestion) {
            searchSuggestionView.setVisibility(View.GONE);
        } else {
            searchSuggestionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads search results for the current searchWord; relevance is passed only to the network
     * loader.
     */
    private class SearchDocumentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private final boolean relevance;

        public SearchDocumentLoaderCallbacks(boolean relevance) {
            this.relevance = relevance;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            // The progress bar stays visible until onLoadFinished; while it shows, the sort dialog
            // refuses to open.
            mProgressBar.setVisibility(View.VISIBLE);
            switch (i) {
                case LOCAL_SEARCH:
                    // Local search matches names containing the query, skips trashed documents and
                    // sorts by the column the delegate supplies.
                    String column = ZDocsDelegate.delegate.getOrderBy();
                    String selectionArgs[] = {"%" + searchWord + "%"};
                    String selection = "name LIKE ? AND trashed != 1";
                    return new CursorLoader(getActivity(), ZDocsContract.Documents.CONTENT_URI, new String[]{"document.*, path"}, selection, selectionArgs, column);
                case NETWORK_SEARCH:
                    return new SearchTaskLoader(getActivity(), searchWord, relevance, isFromFolderFragment);
                default:
                    throw new IllegalArgumentException("invalid loader");
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            mProgressBar.setVisibility(View.GONE);
            // Results go through setSearchResult, which decides between the empty message and the
            // list.
            if (cursorLoader != null) {
                setSearchResult(cursor);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {
            listviewAdapter.changeCursor(null);
        }
    }

    public void setToggleKeyboard(boolean toggleKeyboard) {
        this.toggleKeyboard = toggleKeyboard;
        // Without an attached fragment or a field, the value is only stored;
        // getActionBarCustomView applies it later.
        if (isAdded() && searchEditText != null) {
            ZDocsUtil.manageSoftInputKeyboard(getActivity(), searchEditText, toggleKeyboard, 200L);
        }
    }

    @Override
    public View getActionBarCustomView(Context context) {
        // Each call inflates a new field, clear button and sort button, and replaces
        // searchEditText with the new field.
        View customView = LayoutInflater.from(context).inflate(R.layout.edit_cancel_layout, null);
        searchEditText = (EditText) customView.findViewById(R.id.edittext);
        final View clearEdittext = customView.findViewById(R.id.clear_edittext);
        final View searchSorting = customView.findViewById(R.id.search_filter_sorting);
        clearEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing returns to suggestion mode. setText("") fires the watcher, which
                // reloads suggestions with an empty filter; "%%" matches every saved search.
                shouldShowSuggestion = true;
                shouldShowResult = false;
                hideSearchResultView();
                searchEditText.setText("");
                setToggleKeyboard(true);
                selectedPosition = 0;
            }
        });
        searchSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                // Above API 21 the dialog uses the app's alert theme; older versions use the
                // default.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
                } else {
                    builder = new AlertDialog.Builder(getActivity());
                }
                builder.setTitle(getString(R.string.sort));
                items = getResources().getStringArray(R.array.searchby_sorting_list);
                // No dialog opens while a search is still loading.
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                builder.setSingleChoiceItems(items, selectedPosition, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Choosing the item already checked just closes the dialog. Item 0 reruns
                        // the search by relevance, and any other item reruns it without relevance.
                        // Both ask for a network search, which falls back to local when offline.
                        if (selectedPosition == item) {
                            dialog.dismiss();
                        } else {
                            if(item == 0) {
                                relevanceSearchButton = true;
                                performSearchOperation(true,relevanceSearchButton);
                                selectedPosition = item;
                            }else {
                                selectedPosition = item;
                                relevanceSearchButton = false;
                                performSearchOperation(true,relevanceSearchButton);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        searchEditText.setBackgroundDrawable(null);
        searchEditText.setHint(R.string.menuName_search);
        searchEditText.setTextColor(Color.argb(255, 255, 255, 255));
        searchEditText.setHintTextColor(Color.argb(100, 255, 255, 255));
        searchEditText.setSingleLine();
        searchEditText.setInputType(268435456);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ZDocsUtil.INSTANCE.setCursorDrawableColor(searchEditText, R.color.white);
        // onCreateActionMode returns false, so no text-selection action bar appears for the field.
        searchEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty Done submission returns true and consumes the action. A non-empty one
                // starts the search and returns false, leaving the action to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchWord = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchWord)) {
                        performSearchOperation(true, true);
                        return false;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                String newText = s.toString();
                // Acts only when the edited text matches the field's current text.
                if (newText.equals(searchEditText.getText().toString())) {
                    if (!TextUtils.isEmpty(newText)) {
                        // The clear and sort buttons appear only while the field holds text.
                        if (clearEdittext.getVisibility() != View.VISIBLE) {
                            clearEdittext.setVisibility(View.VISIBLE);
                            searchSorting.setVisibility(View.VISIBLE);
                        }
                    } else if (clearEdittext.getVisibility() != View.GONE) {
                        clearEdittext.setVisibility(View.GONE);
                        searchSorting.setVisibility(View.GONE);
                    }
                    // The case-insensitive compare means typing "Report" over "report" starts no
                    // new suggestion load. It also makes the setText(searchWord) below a no-op for
                    // the watcher.
                    if (!newText.equalsIgnoreCase(searchWord)) {
                        searchWord = newText;
                        performTextChange(searchWord);
                    }
                }
            }
        });
        // Restores the saved query with the cursor at its end.
        searchEditText.setText(searchWord);
        searchEditText.setSelection(searchWord.length());
        searchEditText.requestFocus();
        // The keyboard state is applied after 200ms, plus the helper's own 100ms delay.
        // toggleKeyboard is read when the task runs, so later changes still count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ZDocsUtil.manageSoftInputKeyboard(getActivity(), searchEditText,
                        toggleKeyboard, 100L);
            }
        }, 200L);
        return customView;
    }

    private void setSearchResult(Cursor result) {
        // Results that arrive after the fragment is detached are ignored.
        if (isAdded()) {
            if (result == null) {
                // A null cursor reruns the query as a local search without relevance.
                performSearchOperation(false, false);
            } else {
                int count = result.getCount();
                ZDocsUtil.INSTANCE.printLog(1, SearchListFragment.this.getClass().toString(), "-----Check SearchListFragment setSearchResult cursor count= " + result.getColumnCount());
                // An empty cursor shows the no-document message in place of the list; any rows
                // show the list.
                if (count == 0) {
                    searchEmptyLayout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    searchEmptyLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                // The cursor is swapped in either case, so an empty result also clears the rows of
                // the previous search.
                listviewAdapter.swapCursor(result);
            }
        }
    }
}
