/*
 * Lists contacts read from local storage and filters them as search text is typed. Tapping a
 * contact that has an email address opens a mail chooser. A pull-to-refresh gets a token and
 * fetches contacts from the server on a new thread, stores them and records the update time. It
 * then rebuilds the adapter from storage on the main thread through mHandler. Whether search was
 * open, and its query, survive recreation through the saved state and are restored in
 * onCreateOptionsMenu.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.adapters.ContactsAdapter;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.models.Contact;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class ContactsActivity extends MainActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private MenuItem searchItem;
    private ContactsAdapter adapter;
    private SearchView searchView;
    /**
     * Set by the action-expand listener, saved in onSaveInstanceState and read back in onCreate.
     */
    private boolean searchOpened;
    private static final String SEARCH_QUERY = "search_query";
    private static final String SEARCH_VIEW_OPENED = "search_view_opened";
    /**
     * Restored from saved state with "" as the default, and put back into the search view once the
     * menu is built.
     */
    private String searchQuery;
    /**
     * Created in onCreate on the main thread, so runnables posted from the refresh thread run
     * there and can touch views.
     */
    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.contacts));

        if (savedInstanceState != null) {
            searchOpened = savedInstanceState.getBoolean(SEARCH_VIEW_OPENED, false);
            searchQuery = savedInstanceState.getString(SEARCH_QUERY, "");
        }
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_listview);
        swipeRefresh.setColorSchemeResources(R.color.zoho_red, R.color.zoho_green, R.color.zoho_blue,
                R.color.zoho_yellow);
        swipeRefresh.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.list);
        // The empty view is moved out of its layout parent and added over the whole content area.
        // It is then registered with the list, which shows it whenever the adapter has no rows.
        View emptyView = findViewById(android.R.id.empty);
        ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        addContentView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        // The first display uses only contacts already stored on the device; the server is
        // contacted only on a refresh.
        adapter = new ContactsAdapter(this, Contact.getContacts(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mHandler = new Handler();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SEARCH_VIEW_OPENED, searchOpened);
        if (searchView != null) {
            // The live query is read only if the menu has been built. Otherwise the value restored
            // in onCreate is saved again, so a second recreation before the menu appears keeps it.
            searchQuery = searchView.getQuery().toString();
        }
        outState.putString(SEARCH_QUERY, searchQuery);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_action_menu, menu);

        searchItem = menu.findItem(R.id.search_action_menu);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the adapter. Returning false leaves the SearchView's
                // default handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        searchView.setQueryHint(getString(R.string.menuName_search));

        setSearchWidth();

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchOpened = true;
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchOpened = false;
                return true;
            }
        });

        // When search was open before recreation, the action view is expanded again and the saved
        // query is put back without submitting. The query listener then re-applies the filter.
        if (searchOpened) {
            MenuItemCompat.expandActionView(searchItem);
            searchView.setQuery(searchQuery, false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void setSearchWidth() {
        if (searchView == null) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Lets the search view grow to the full screen width instead of being capped.
        searchView.setMaxWidth(displayMetrics.widthPixels);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact c = (Contact) parent.getItemAtPosition(position);
        // Contacts without an email address do nothing on tap. Otherwise a mailto: SENDTO intent
        // is offered through a chooser only if some app can handle it, and a toast is shown if
        // none can.
        if (c.getContactEmailId() != null && !TextUtils.isEmpty(c.getContactEmailId())) {
            Intent selectedActivityIntent = new Intent(Intent.ACTION_SENDTO);
            selectedActivityIntent.setType("message/rfc822");
            selectedActivityIntent.setData(Uri.parse("mailto:" + c.getContactEmailId()));
            if (ZDocsUtil.isAppAvailable(this, selectedActivityIntent)) {
                startActivity(Intent.createChooser(selectedActivityIntent, getString(R.string.zohodocs_android_feedback_emailvia)));
            } else {
                ZDocsUtil.INSTANCE.showToast(getString(R.string.upload_noactivity_error));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Search is cleared and collapsed first, so the rebuilt list is not left filtered by an
        // old query. Collapsing also sets searchOpened to false through the expand listener.
        searchView.setQuery("", false);
        searchView.onActionViewCollapsed();
        searchItem.collapseActionView();

        (new Thread(new Runnable() {
            @Override
            public void run() {
                IAMOAuth2SDK iamoAuth2SDK = IAMOAuth2SDK.getInstance(ContactsActivity.this);
                iamoAuth2SDK.getToken(new IAMTokenCallback() {
                    @Override
                    public void onTokenFetchInitiated() {

                    }

                    @Override
                    public void onTokenFetchComplete(IAMToken iamToken) {
                        // If the fetch throws ResponseFailureException, nothing is stored and the
                        // update time is not saved. The list is still rebuilt from what storage
                        // already holds, and the spinner still stops.
                        try {
                            String authorization = APIUtil.INSTANCE.getOAuthToken(iamToken);
                            PersistHelper.persistContacts(APIUtil.INSTANCE.getContacts(authorization), ZDocsDelegate.delegate.getContentResolver());
                            DocsPreference.save("contacts_updated_time", System.currentTimeMillis());
                            ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_contacts");
                        } catch (ResponseFailureException e) {
                            e.printStackTrace();
                            ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_contacts");
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter replaces the old one, so the list shows the
                                // freshly stored contacts with no filter applied.
                                adapter = new ContactsAdapter(ContactsActivity.this, Contact.getContacts(ContactsActivity.this));
                                listView.setAdapter(adapter);
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                        // A failed token fetch goes to NewLoginFragment.onIAMErrorCode with code
                        // 2. Only the spinner is stopped, and the current list stays as it is.
                        NewLoginFragment.onIAMErrorCode(ContactsActivity.this, iamErrorCodes, 2);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    }
                });
            }
        })).start();
    }
}
