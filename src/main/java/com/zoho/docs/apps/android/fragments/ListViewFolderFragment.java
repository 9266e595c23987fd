/*
 * Shows one folder's rows at a time in a RecyclerView, fed by a CursorLoader on the folder fetch
 * URI, with a horizontal breadcrumb row of the folders opened so far. Tapping a folder row,
 * tapping a breadcrumb or pressing back replaces `arguments` and calls startFolderQuery. That call
 * restarts the loader, adds or pops breadcrumb views, and starts a one-off background fetch for
 * any folder whose "fetched" flag is not yet set. Each breadcrumb TextView carries its FolderData
 * as a tag, and those tags are the path that gets saved and restored. Paging runs from the scroll
 * listener through loadingData into RefreshTask, whose results come back through fragmentCallbacks
 * and move categoryStart forward.
 */
package com.zoho.docs.apps.android.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentActivity;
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
import com.zoho.docs.apps.android.adapters.FolderCursorAdapter;
import com.zoho.docs.apps.android.adapters.ListViewLoadingAdapter;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.asynctasks.FolderCreateOperations;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ActionBarSwipeRefreshLayout;
import com.zoho.docs.apps.android.common.LayoutMapper;
import com.zoho.docs.apps.android.common.SettingsAPI;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.dialogs.EditTextDialogFragment;
import com.zoho.docs.apps.android.dialogs.ListviewDialogFragment;
import com.zoho.docs.apps.android.fab.FloatingLayout;
import com.zoho.docs.apps.android.fab.ScrollDetector;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FileModeInterface;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.HandDrawingInterface;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.intefaces.OnUploadInterface;
import com.zoho.docs.apps.android.intefaces.SearchListInterface;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.models.FolderData;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.tasks.RefreshTask;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.utils.ZohoWriterUtil;
import com.zoho.docs.apps.android.views.DividerItemDecoration;
import com.zoho.docs.apps.android.views.SpacingItemDecoration;

import java.util.ArrayList;

public class ListViewFolderFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
                AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, FloatingLayout.OnFloatingButtonClick,
                FileModeInterface, ListviewDialogFragment.ListViewDialogCallback {

    /**
     * Saved-state key for the current navigation bundle; on restore it takes precedence over
     * getArguments(), because navigation inside the fragment replaces `arguments`.
     */
    private static final String ARGUMENTS = "arguments";
    /**
     * Saved-state key for whether the floating action menu was expanded, so it can be reopened
     * without animation after a restore.
     */
    private static final String FLOATING_MENU_OPEN = "FLOATING_MENU_OPEN";

    public static final String SCOPE = "scope"; //to maintain scope to fetch document list based on particular scope
    /**
     * Bundle key for the id of the folder being shown; onCreateFolderTask also uses it for the
     * parent id of a new folder.
     */
    public static final String P_FID = "pFid";
    private static final String POSITION = "position";
    /**
     * Bundle key marking the root breadcrumb; a FolderData built with this set drops the first
     * child of its breadcrumb layout in changeFolderURI.
     */
    public static final String START_FRAGMENT = "start_fragment";

    /**
     * Key for the list of FolderData used to rebuild the parent breadcrumbs, both from the
     * fragment arguments and from saved state.
     */
    public static final String FOLDER_DATA = "folderdata";

    private ActionBarSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created once in setSwipeToRefreshProperties with no cursor; startListview swaps cursors in
     * and out, and its isLoading state decides whether the scroll listener asks for another page.
     */
    private ListViewLoadingAdapter adapter;
    /**
     * Root view, kept across onCreateView calls so the whole setup runs only the first time; later
     * calls return the same hierarchy.
     */
    private View view;
    private RecyclerView listView;

    /**
     * Paging trigger; it is attached only while the cursor has rows and detached when a query
     * comes back empty.
     */
    private ScrollDetector scrollListener;

    /**
     * Bundle key for the folder's display name; onItemClick stores the row name under it and that
     * text becomes the breadcrumb label.
     */
    public static final String FOLDER_URI = "folderUri";

    /**
     * Read once from the creation arguments and not changed by navigation; it feeds the loader
     * query and the activity callbacks.
     */
    private String title;
    /**
     * Id of the folder on screen, re-read from `arguments` at each startFolderQuery; paging,
     * refresh, setLoading and getFolderId all depend on it.
     */
    private String pFid;
    /**
     * Bundle for the folder currently shown; moveIntoFolder and moveBackToFolder replace it before
     * querying, and onCreateLoader reads it.
     */
    private Bundle arguments;
    /**
     * Folders table that stores the per-folder "fetched" flag, read by getClickedResult and
     * written by updateClickedResultToFolder.
     */
    private Uri folderContentUri;

    /**
     * Source of the list rows for the loader, and of the folder row that moveBackToFolder looks up
     * by doc_id.
     */
    private Uri folderFetchUri;
    /**
     * Breadcrumb row; each child is an inflated folder_navigation_item whose
     * navigation_folder_name TextView holds a FolderData tag, so the child count equals the
     * navigation depth.
     */
    private LinearLayout pathLayout;
    private HorizontalScrollView scrollView;
    private View scrollViewDropShadow;
    private LayoutInflater inflater;
    /**
     * 0 turns on the options menu and the floating button; it is restored from saved state.
     */
    private int mode;
    private String itemName;
    private ProgressBar progressBar;
    /**
     * Passed as text to RefreshTask and as an int to the folder fetch in GetDocumentsForFolders.
     */
    private int scope;

    private GetDocumentsForFolders getDocumentsForFoldersAsyncTask;
    private FragmentCallbacks fragmentCallbacks;

    /**
     * On create, the breadcrumbs to rebuild before the current folder; on save, every breadcrumb
     * except the last, since startFolderQuery re-adds the current one from `arguments`.
     */
    private ArrayList<FolderData> folderDatas;
    private SearchListInterface searchListInterface;
    private ListViewFolderInterface onCallbackInterface;

    private SpacingItemDecoration evenSpacingItemDecoration;
    private DividerItemDecoration dividerItemDecoration;

    /**
     * Offset of the next page to request; resetAll sets it to 0 and fragmentCallbacks moves it
     * forward after each page.
     */
    private int categoryStart = 0;
    /**
     * Blocks overlapping page requests: loadingData sets it, and the paging callbacks clear it on
     * success or error.
     */
    private boolean loadingNow = false;
    private boolean isFabEnabled;
    private FloatingLayout floatingLayout;
    /**
     * Allows one automatic refresh when the Folders or Shared-to-me list comes back empty; any
     * onRefresh clears it, so the automatic reload cannot repeat.
     */
    private boolean tryReloadOnce = true;

    /**
     * Builds the view only once; later calls return the cached view without reading arguments
     * again. Setup order matters: views and decorations first, then saved-state overrides, then
     * the adapter and callbacks, then the breadcrumbs, and last the loader and the background
     * fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.list_view_folder_layout, container, false);

            arguments = getArguments();

            // "MODE" defaults to 0 when absent, which gives the full browse mode with menu and
            // floating button.
            mode = arguments.getInt("MODE", 0);

            title = arguments.getString("title");
            scope = arguments.getInt("scope");
            itemName = arguments.getString("itemName");
            isFabEnabled = arguments.getBoolean("IS_FOLDER_FAB_ENABLED", true);
            // The decorations must exist before getAllViewsById, because setLayoutManager there
            // adds one of them to the list.
            evenSpacingItemDecoration = new SpacingItemDecoration(2);
            dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.divider));

            // Must run before the floatingLayout restore below and before initFragment, which use
            // floatingLayout, swipeRefreshLayout and listView.
            getAllViewsById();

            folderDatas = (ArrayList<FolderData>) arguments.getSerializable(FOLDER_DATA);
            // Saved state replaces both the navigation bundle and the breadcrumb list, so a
            // restore reopens the folder the user had moved to and not the one the fragment was
            // created for.
            if (savedInstanceState != null) {
                Bundle savedArguments = savedInstanceState.getBundle(ARGUMENTS);
                arguments = savedArguments == null ? getArguments(): savedArguments;
                mode=savedInstanceState.getInt("MODE", 0);
                folderDatas = (ArrayList<FolderData>)savedInstanceState.getSerializable(FOLDER_DATA);
                floatingLayout.setShowingMenu(savedInstanceState.getBoolean(FLOATING_MENU_OPEN, false), false);
            }
            if (folderDatas == null) {
                folderDatas = new ArrayList<>();
            }

            initFragment();

            setLoadMoreOptions();

            // Adds one breadcrumb for each saved or passed parent; with isAutoScroll false,
            // checkNavigation is not run for each crumb.
            for (FolderData folderData: folderDatas) {
                //Set up initial Uri from where you start your fetch
                changeFolderURI(inflater, folderData, true, -1, false);
            }
            // Adds the current folder's breadcrumb from `arguments` and uses initLoader, so an
            // existing loader with id 1 is reused and not restarted.
            startFolderQuery(true, -1, false);
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check ListViewFolderFragment startFolderQuery1 onCreateView-----");
            // Matches the breadcrumb shadow to the final crumb count once every crumb is in place.
            checkNavigation();
        }
        return view;
    }

    /**
     * Saves all breadcrumbs but the last. For a path Root > A > B, pathLayout has 3 children and
     * getFolderData(2) stores Root and A; the saved `arguments` point to B, so startFolderQuery
     * re-adds B on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        clearFragments();
        if (floatingLayout != null) {
            bundle.putBoolean(FLOATING_MENU_OPEN, floatingLayout.isShowingMenu());
        }
        bundle.putBundle(ARGUMENTS, arguments);
        if (pathLayout != null) {
            folderDatas = getFolderData(pathLayout.getChildCount() - 1);
        }
        bundle.putSerializable(FOLDER_DATA, folderDatas);
        bundle.putInt("MODE", mode);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Reads the FolderData tags from the first `size` breadcrumbs in order; `size` must not exceed
     * pathLayout's child count.
     */
    private ArrayList<FolderData> getFolderData(int size) {
        ArrayList<FolderData> folderDatas = new ArrayList<FolderData>();
        for(int i=0; i<size; i++) {
            folderDatas.add((FolderData) pathLayout.getChildAt(i).findViewById(R.id.navigation_folder_name).getTag());
        }
        return folderDatas;
    }

    /**
     * The activity has to implement ListViewFolderInterface or the cast throws ClassCastException;
     * search support is optional and stays null when the activity does not implement it.
     */
    @Override
    public void onAttach(Activity activity) {
        onCallbackInterface = (ListViewFolderInterface) activity;
        if (activity instanceof SearchListInterface) {
            searchListInterface = (SearchListInterface) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        clearFragments();
        onCallbackInterface=null;
        searchListInterface = null;
        super.onDetach();
    }

    /**
     * Rebuilds the menu from scratch each time. itemName must not be null, and the add-folder
     * action is left out when itemName equals the Favorites label.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        inflater.inflate(R.menu.menu_gird_list, menu);
        inflater.inflate(R.menu.sort_menu, menu);

        if (getActivity() != null && !itemName.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_favorites))) {
            inflater.inflate(R.menu.addfolder_menu, menu);
        }

        MenuItem item = menu.findItem(R.id.list_grid_menu);
        setMenuItem(item);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The new-folder item is matched by its title text, not by its id, so the menu title must
        // equal menuName_newfolder.
        if (menuItem.getTitle().toString().equals(getString(R.string.menuName_newfolder))) {
            if (!ZDocsUtil.INSTANCE.isNetworkAvailable()) {
                ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
                return false;
            }
            EditTextDialogFragment editTextDialog = new EditTextDialogFragment();
            editTextDialog.setTitle (getString(R.string.menuName_newfolder));
            editTextDialog.setOnDismissCallNegative(true);
            editTextDialog.setEditTextCallback(new EditTextDialogFragment.EditTextCallback() {
                @Override
                public void onPositiveButtonClick(final String textValue) {
                    // An empty name and a name with special characters each only show a toast; any
                    // other name first gets an OAuth token and then creates the folder from the
                    // token callback.
                    if (textValue != null && textValue.equals("")) {
                        ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.folder_empty_name_message));
                    } else if(ZDocsUtil.hasSpecialCharacters(textValue)) {
                        ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_newtag_check_specialchars));
                    } else {
                        IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                            @Override
                            public void onTokenFetchInitiated() {

                            }

                            @Override
                            public void onTokenFetchComplete(IAMToken iamToken) {
                                onCreateFolderTask(textValue, APIUtil.INSTANCE.getOAuthToken(iamToken));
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

                @Override
                public void onNegativeButtonClick() {
                    View view = getView();
                    if (view!=null)
                        ZDocsUtil.manageSoftInputKeyboard(getActivity(), view, false);
                }
            });
            editTextDialog.show(getFragmentManager(), "");

        } else if (menuItem.getItemId() == R.id.search_menu){
            if (searchListInterface != null) {
                searchListInterface.onSearchClick(this, itemName);
            }
        } else if (menuItem.getItemId() == R.id.list_grid_menu) {
            // Toggles between layout 0 (list) and 1 (grid): (0+1)%2 = 1 and (1+1)%2 = 0. It then
            // updates the icon and swaps the RecyclerView's layout manager.
            ZDocsDelegate.delegate.setLayoutManager((ZDocsDelegate.delegate.getLayoutManger() + 1) % 2);
            setMenuItem(menuItem);
            setLayoutManager();
        } else if(menuItem.getItemId() == R.id.sort_menu){
            showSortByDialog();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Sends the new name as "dn" and the parent chosen by getFolderId, which is null when that
     * method finds no folder to write into. The task is registered with TaskHelper under
     * "FOLDER_OPERATION" before it runs.
     */
    private void onCreateFolderTask(String item, String oauthToken) {
        Bundle bundle = new Bundle();
        bundle.putString("dn", item);
        bundle.putString(P_FID, getFolderId(this.arguments));
        FolderCreateOperations createFolderOperations = new FolderCreateOperations(oauthToken);
        TaskHelper.getInstance().addTask("FOLDER_OPERATION", createFolderOperations, TaskHelper.getActivityCurrentInstance());
        createFolderOperations.executingTask(bundle);
    }

    /**
     * Set to the current order when the sort dialog opens and then by the radio listener.
     */
    private int selectedPosition;

    /**
     * Radio positions match onSortItemSelected: 0 is last opened, 1 is last modified and 2 is
     * name. The dialog's initial check follows the stored order, and OK applies whatever
     * selectedPosition holds at that moment.
     */
    private void showSortByDialog() {
        View customAlertDialog = LayoutInflater.from(getContext()).inflate(R.layout.filter_layout,null);
        RadioGroup rg = (RadioGroup)customAlertDialog.findViewById(R.id.sort_by_radio_group);
        AppCompatRadioButton sortByName = (AppCompatRadioButton)customAlertDialog.findViewById(R.id.sort_by_name);
        AppCompatRadioButton sortByModifiedTime = (AppCompatRadioButton)customAlertDialog.findViewById(R.id.sort_by_last_modified);
        AppCompatRadioButton sortByOpenedTime = (AppCompatRadioButton)customAlertDialog.findViewById(R.id.sort_by_last_opened);
        int orderBy = ZDocsUtil.getOrderByPosition(ZDocsDelegate.delegate.getOrderBy());
        // Clamps an unknown stored order to 0, so OK without a new choice applies last-opened
        // order, which is the same button the default branch below checks.
        selectedPosition = (orderBy >= 0 && orderBy <= 2) ? orderBy : 0;

        switch (orderBy){
            case 0:  sortByOpenedTime.setSelected(true);
                sortByOpenedTime.setChecked(true);
                break;

            case 1:  sortByModifiedTime.setSelected(true);
                sortByModifiedTime.setChecked(true);
                break;

            case 2:  sortByName.setSelected(true);
                sortByName.setChecked(true);
                break;

            default:sortByOpenedTime.setSelected(true);
                sortByOpenedTime.setChecked(true);
                break;
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.sort_by_last_modified:
                        selectedPosition = 1;
                        break;
                    case R.id.sort_by_last_opened:
                        selectedPosition = 0;
                        break;
                    case R.id.sort_by_name:
                        selectedPosition = 2;
                        break;
                    default:
                        selectedPosition = 0;
                        break;
                }
            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(customAlertDialog);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSortItemSelected(selectedPosition);
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Offline, nothing changes apart from a toast. Online, it stores the order string, resets
     * paging to offset 0, hides the loading footer, deletes the cached Folders rows, calls
     * SettingsAPI with the Folders label, and restarts the loader so the rows are queried again in
     * the new order. An unknown position keeps the old order but still resets.
     */
    @Override
    public void onSortItemSelected(int item) {
        if(ZDocsDelegate.delegate.isNetAvailable()) {
            switch (item) {
                case 0:
                    ZDocsDelegate.delegate.setOrderBy("last_opened_time desc");
                    break;

                case 1:
                    ZDocsDelegate.delegate.setOrderBy("last_modified_time desc");
                    break;

                case 2:
                    ZDocsDelegate.delegate.setOrderBy("name asc");
                    break;

                default:
                    break;
            }
            resetAll();
            setLoadDocumentFinished(true);
            CursorUtil.INSTANCE.deleteDocumentTable(0, ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_folders), 0);
            new SettingsAPI(ZDocsDelegate.delegate, ZDocsDelegate.delegate.getContentResolver()).executingTask(new String[]{ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_folders)});

            if (this.isAdded()) {
                getLoaderManager().restartLoader(1, null, this);
            }
        } else {
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
        }
    }

    /**
     * The icon shows the layout the toggle switches to: in list layout (0) it shows the grid icon,
     * and the reverse.
     */
    private void setMenuItem(MenuItem item) {
        if (ZDocsDelegate.delegate.getLayoutManger() == 0) {
            item.setIcon(R.drawable.ic_grid_view);
        } else {
            item.setIcon(R.drawable.ic_list_view);
        }
    }

    /**
     * Only stops the refresh spinner; listView is non-null only once getAllViewsById has run, and
     * that same method also assigns swipeRefreshLayout.
     */
    private void clearFragments() {
        if (listView != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * With isAdd it inflates one breadcrumb for `data`, and popCount is ignored (callers pass -1).
     * Otherwise it removes the last popCount breadcrumbs and inflates nothing. isAutoScroll only
     * decides whether the shadow check runs afterwards.
     */
    private void changeFolderURI(LayoutInflater inflater, FolderData data, boolean isAdd, int popCount, boolean isAutoScroll) {
        if(isAdd) {
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.folder_navigation_item, null);
            if(data.isStartFragment()) {
                layout.removeViewAt(0);
            }
            TextView textView  = (TextView)layout.findViewById(R.id.navigation_folder_name);
            textView.setText(data.getName());
            textView.setTag(data);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check layout child index
                    int requiredPos = pathLayout.indexOfChild((View) v.getParent());
                    //count child to be removed
                    int popCount = pathLayout.getChildCount() - (requiredPos + 1);
                    if(popCount>0) {
                        String url=((TextView)v).getText().toString();
                        FolderData folderData=(FolderData) v.getTag();
                        moveBackToFolder(popCount, url, title, folderData.getpFid(), folderData.isStartFragment(), folderData.getVisiblePosition());
                    }
                }
            });
            pathLayout.addView(layout);
            // Scrolls only after layout, so pathLayout's width already includes the new crumb and
            // the newest crumb ends up in view.
            pathLayout.post(new Runnable(){
                public void run(){
                    scrollView.scrollTo(pathLayout.getWidth(), 0);
                }
            });
        } else {
            for(int i=0; i<popCount; i++)
                pathLayout.removeViewAt(pathLayout.getChildCount()-1);
        }
        if(isAutoScroll)
            checkNavigation();
    }

    /**
     * With one crumb or none, it slides the shadow up by the breadcrumb height and hides it when
     * the animation ends. With more crumbs, it makes the shadow visible at the start and slides it
     * back to 0. The visibility checks stop a second animation from starting when the shadow is
     * already in the target state.
     */
    private void checkNavigation(){
        if(pathLayout.getChildCount() <= 1){
            if(scrollViewDropShadow.getVisibility() == View.VISIBLE){
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(scrollViewDropShadow, "translationY", -pathLayout.getHeight());
                translationAnimator.setDuration(200);
                translationAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewDropShadow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                translationAnimator.start();
            }
        } else {
            if(scrollViewDropShadow.getVisibility() == View.GONE){
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(scrollViewDropShadow, "translationY", 0);
                translationAnimator.setDuration(200);
                translationAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        scrollViewDropShadow.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                translationAnimator.start();
            }
        }
    }

    /**
     * Does nothing while detached. It re-reads the current folder from `arguments`, runs or reuses
     * the loader, updates the breadcrumbs, starts a fetch when the folder has not been fetched,
     * and sets the floating button. Callers must replace `arguments` first.
     */
    private void startFolderQuery(boolean isAdd, int popCount, boolean isAutoScroll) {
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check ListViewFolderFragment startFolderQuery getactivity=" + getActivity());
        if(getActivity() != null) {
            pFid = arguments.getString(P_FID);
            boolean _isStartFragment = arguments.getBoolean(START_FRAGMENT);

            // Navigation from inside the fragment: it stores the first visible position in the
            // crumb that is last before the path changes, then restarts the loader because
            // `arguments` now name a different folder. The initial call instead reuses any
            // existing loader.
            if(isAutoScroll) {
                FolderData folderData = getCurrentFolderInformation();
                if (folderData != null) {
                    try {
                        int visiblePosition = LayoutMapper.findFirstVisibleItemPosition();
                        folderData.setVisiblePosition(visiblePosition);
                    } catch (Exception e) {
                        folderData.setVisiblePosition(0);
                    }
                }
                getLoaderManager().restartLoader(1, null, this);
            } else {
                getLoaderManager().initLoader(1, null, this);
            }

            //Change URI navigation path
            changeFolderURI(inflater, new FolderData(pFid, arguments.getString(FOLDER_URI), _isStartFragment, isAutoScroll), isAdd, popCount, true);

            // Fetches from the server only when the folder row is not marked fetched; a folder
            // already marked is shown from the local rows alone.
            if(!getClickedResult(pFid)) {
                getDocumentsForFoldersAsyncTask = new GetDocumentsForFolders();
                getDocumentsForFoldersAsyncTask.executingTask(arguments);
            }

            // An absent key leaves the button visible with its click handler set; only an explicit
            // false hides it.
            if(arguments.containsKey("IS_FOLDER_FAB_ENABLED")) {
                if(arguments.getBoolean("IS_FOLDER_FAB_ENABLED")) {
                    floatingLayout.setVisibility(View.VISIBLE);
                    floatingLayout.setOnFloatingButtonClick(this);
                }
                else
                    floatingLayout.setVisibility(View.GONE);
            } else {
                floatingLayout.setVisibility(View.VISIBLE);
                floatingLayout.setOnFloatingButtonClick(this);
            }
        }
    }

    /**
     * Returns true only when a row with this folder_id exists and its "fetched" column parses as
     * true; Boolean.parseBoolean accepts only "true", ignoring case. No row, or no activity, gives
     * false. The cursor is closed in finally.
     */
    private boolean getClickedResult(String folderId) {
        boolean result = false;
        if(getActivity() != null) {
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(folderContentUri, null, "folder_id = ?", new String[]{folderId}, null);
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    result = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("fetched")));

                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes "true" so that getClickedResult parses the flag as set. It is called from the
     * background task and needs the activity, which the caller checks just before.
     */
    private void updateClickedResultToFolder(String folderId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fetched", "true");
        getActivity().getContentResolver().update(folderContentUri, contentValues, "folder_id =?", new String[]{folderId});
    }

    /**
     * Returns the tag of the last breadcrumb, which is the folder on screen, or null when the path
     * is empty.
     */
    private FolderData getCurrentFolderInformation() {
        FolderData folderData = null;
        int childLayoutCount = pathLayout.getChildCount();

        if (childLayoutCount > 0) {
            folderData = (FolderData) ((pathLayout.getChildAt(childLayoutCount-1)).findViewById(R.id.navigation_folder_name)).getTag();
        }

        return folderData;
    }

    /**
     * Sets up the floating button, the list and its layout manager, and the other views.
     * setLayoutManager runs before swipeRefreshLayout is assigned and only uses listView and the
     * decorations.
     */
    private void getAllViewsById() {
        floatingLayout = (FloatingLayout) view.findViewById(R.id.floatingButton);
        if(!ZDocsUtil.isPresentationEnabled()) {
            floatingLayout.removeView(floatingLayout.findViewById(R.id.create_presentation));
        }

        if (getActivity() != null && isFabEnabled && !itemName.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_shared_sharedtome)) && mode == 0) {
            if(!ZDocsUtil.isPresentationEnabled()) {
                floatingLayout.removeView(floatingLayout.findViewById(R.id.create_presentation));
            }
            floatingLayout.setOnFloatingButtonClick(this);
        } else {
            if(!isFabEnabled) {
                floatingLayout.setVisibility(View.GONE);
            }
            else {
                floatingLayout.setVisibility(View.GONE);
            }
        }

        listView = (RecyclerView) view.findViewById(R.id.list);
        setLayoutManager();

        swipeRefreshLayout = (ActionBarSwipeRefreshLayout) view.findViewById(R.id.swiperefresh_listview);
        progressBar = (ProgressBar) view.findViewById(R.id.list_progress);
        pathLayout = (LinearLayout) view.findViewById(R.id.folder_uri_layout);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_folder_scrollview);
        scrollViewDropShadow = (View) view.findViewById(R.id.scrollview_shadow);
        scrollViewDropShadow.setVisibility(View.VISIBLE);
        // Requests the next page when the last item is fully visible, the adapter is still in
        // loading state and no request is in flight. With 20 items, index 19 = 20 - 1 triggers
        // loadingData(categoryStart, documentFetchSize). Exceptions from LayoutMapper are printed
        // and ignored.
        scrollListener = new ScrollDetector(floatingLayout.getFloatingButton()) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int totalItemCount = LayoutMapper.getItemCount();
                    int lastCompletelyVisibleItem = LayoutMapper.findLastCompletelyVisibleItemPosition();

                    if (lastCompletelyVisibleItem == (totalItemCount - 1) && adapter.isLoading() && !loadingNow)
                        loadingData(categoryStart, ZDocsUtil.documentFetchSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * updateContentUri must run before any query uses the URIs, and initLayout creates the adapter
     * that setLoading and startListview need.
     */
    private void initFragment() {

        if (mode == 0)
            setHasOptionsMenu(true);
        updateContentUri();
        initLayout();
        fragmentCallbacks = new FragmentCallbacks() {
            // Swipe-to-refresh is disabled while a page request runs and re-enabled by the success
            // and error callbacks.
            @Override
            public void onPreExecute() {
                swipeRefreshLayout.setEnabled(false);
            }

            // A failed page marks loading finished, so the scroll listener stops asking for more
            // until resetAll turns loading back on.
            @Override
            public void onError(Object... args) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                loadingNow = false;
                setLoadDocumentFinished(true);
            }

            @Override
            public void callbacks(Object... args) {
                loadingNow = false;
                int totalLoaded = (Integer) args[0];
                int lastLoaded = (Integer) args[1];
                categoryStart = lastLoaded + totalLoaded;
                if(totalLoaded < ZDocsUtil.documentFetchSize)
                    setLoadDocumentFinished(true);

                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
    }

    /**
     * Inverts the flag: finished true means the adapter is not loading.
     */
    private void setLoadDocumentFinished(boolean state) {
        setLoading(!state);
    }

    /**
     * No-op until the adapter exists. The Folders and Favorites lists, and any folder whose id is
     * not "1", always get false. Only other lists at folder "1", or with a null pFid, use the
     * requested state.
     */
    private void setLoading(boolean state){
        if(adapter != null) {
            if(itemName.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_folders)) || itemName.equalsIgnoreCase(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_dashboard_favorites))){
                adapter.setLoading(false);
            } else if(pFid != null && !pFid.equals("1")) {
                adapter.setLoading(false);
            } else {
                adapter.setLoading(state);
            }
        }
    }

    /**
     * Needs swipeRefreshLayout and listView from getAllViewsById, so it must run after that
     * method.
     */
    private void initLayout() {
        setSwipeToRefreshProperties();
        pathLayout = (LinearLayout) view.findViewById(R.id.folder_uri_layout);
    }

    private void setSwipeToRefreshProperties() {

        ZDocsUtil.INSTANCE.setPullActionListener(swipeRefreshLayout, listView);
        swipeRefreshLayout.setColorSchemeResources(R.color.zoho_red, R.color.zoho_green, R.color.zoho_blue, R.color.zoho_yellow);
        // The adapter starts with no cursor; setLoading must follow its creation because
        // setLoading does nothing while adapter is null.
        adapter = new ListViewLoadingAdapter(getActivity(), null, itemName, mode);
        setLoading(true);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Keeps the scroll position across a layout switch by reading the first visible item from the
     * previous manager through LayoutMapper; on the first call the lookup throws, it is caught,
     * and the position stays 0. Grid columns are the screen width divided by grid_view_width, at
     * least 1: 1080 px / 300 px gives 3.
     */
    private void setLayoutManager() {
        int firstVisibleItem = 0;
        try {
            firstVisibleItem = LayoutMapper.findFirstVisibleItemPosition();
        }catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager;
        if (ZDocsDelegate.delegate.getLayoutManger() == 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            // Each branch removes the other layout's decoration, so list dividers and grid spacing
            // never show together.
            listView.removeItemDecoration(evenSpacingItemDecoration);
            listView.addItemDecoration(dividerItemDecoration);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 2);
            //dynamic mapping of grid span count based on screen size
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int noOfColumns = Math.max(1, displayMetrics.widthPixels / (int) getResources().getDimension(R.dimen.grid_view_width));
            ((GridLayoutManager)layoutManager).setSpanCount(noOfColumns);
            evenSpacingItemDecoration.setColumn(noOfColumns);
            listView.addItemDecoration(evenSpacingItemDecoration);
            listView.removeItemDecoration(dividerItemDecoration);
        }

        // LayoutMapper must point at the new manager before other code asks it for positions, such
        // as the scroll listener and startFolderQuery.
        LayoutMapper.init(layoutManager);
        listView.setLayoutManager(layoutManager);
        listView.scrollToPosition(firstVisibleItem);
    }

    public void updateContentUri() {
        folderContentUri = ZDocsContract.Folders.CONTENT_URI;
        folderFetchUri=ZDocsContract.FOLDER_FETCH_URI;
    }

    /**
     * Builds arguments for the target folder and tells the activity about it when a fetch row with
     * that doc_id exists; if none exists it still navigates, without the callback. It removes
     * popCount crumbs and adds none, because the target's crumb is already in the path.
     */
    private void moveBackToFolder(int popCount, String url, String title, String _fid, boolean isStartFragment, int visiblePosition) {
        Bundle args = new Bundle();
        args.putString(FOLDER_URI, url);
        args.putString("title", title);
        args.putString(P_FID, _fid);
        args.putBoolean(START_FRAGMENT, isStartFragment);
        args.putString("itemName", itemName);
        args.putInt("position", visiblePosition);
        args.putBoolean("IS_FOLDER_FAB_ENABLED", isFabEnabled);
        Folder folder;
        Cursor cursor = CursorUtil.INSTANCE.getCursor(folderFetchUri, null, "doc_id = ?" , new String[]{_fid}, null);
        if (cursor != null && cursor.moveToFirst()) {
            folder = Folder.fromCursor(cursor);
            if (onCallbackInterface != null) {
                onCallbackInterface.onFolderClick(this, folder, "", title, true);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        arguments = args;
        startFolderQuery(false, popCount, true);
    }

    /**
     * Returns the title from the creation arguments, not the folder currently on screen.
     */
    @Override
    public String getTitle() {
        if (getArguments() != null) {
            return getArguments().getString("title");
        }
        return null;
    }

    /**
     * Offline, it ends paging and shows a toast. Online, loadingNow is set as soon as the token is
     * requested, so scroll events during the token fetch do not send a second request for the same
     * offset.
     */
    private void loadingData(final int start, final int limit) {
        if (ZDocsDelegate.delegate.isNetAvailable()) {
            IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {

                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    new RefreshTask(getActivity(), fragmentCallbacks, APIUtil.INSTANCE.getOAuthToken(iamToken))
                            .executingTask(new String[]{itemName, pFid, String.valueOf(scope), String.valueOf(start), String.valueOf(limit)});
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    if (getActivity() != null) {
                        NewLoginFragment.onIAMErrorCode(getActivity(), iamErrorCodes, 2);
                    }
                }
            });
            loadingNow = true;
        } else {
            setLoadDocumentFinished(true);
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_common_networkErrorTitle));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
    }

    /**
     * First closes an open floating menu. Otherwise, with more than one crumb, it moves back to
     * the second-last crumb by popping 1 and returns true. At the root it returns false so the
     * caller handles back.
     */
    @Override
    public boolean onBackPressed() {
        if(floatingLayout.isShowingMenu()) {
            floatingLayout.setShowingMenu(false, false);
            return true;
        } else {
            FolderCursorAdapter.currentSelectionItemNumber = -1;
            int layoutCount = pathLayout.getChildCount();
            if (layoutCount > 1) {
                TextView pathItem = (TextView) pathLayout.getChildAt(layoutCount - 2).findViewById(R.id.navigation_folder_name);
                FolderData folderData = (FolderData) pathItem.getTag();
                moveBackToFolder(1, pathItem.getText().toString(), title, folderData.getpFid(), folderData.isStartFragment(), folderData.getVisiblePosition());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectionUnchanged(int selection) {
    }

    @Override
    public void onCancel() {

    }

    /**
     * A row whose category is "Folder", ignoring case, opens that folder in place and notifies the
     * activity; any other category goes to the activity as a document. A null category also takes
     * the folder branch. For Pictures, the ids of the adapter's Pictures items are passed along.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        swipeRefreshLayout.setRefreshing(false);
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        if (cursor == null) {
            return;
        }
        String category = cursor.getString(cursor.getColumnIndex("category"));
        CommonProperties commonProperties;
        if(category != null && category.equalsIgnoreCase("Folder"))
            commonProperties = Folder.fromCursor(cursor);
        else
            commonProperties = Document.fromCursor(cursor);
        ArrayList<String> docids = null;
        if (commonProperties.getCategory().equals("Pictures"))
            docids = ZDocsUtil.getAdapterList(parent, "Pictures");
        if(category != null && !category.equalsIgnoreCase("Folder")) {
            onCallbackInterface.onDocumentClick(this, commonProperties, title, docids);
        } else {
            String url = commonProperties.getName();
            String _fid=commonProperties.getId();
            Bundle args = new Bundle();
            args.putString(FOLDER_URI, url);
            args.putString("title", title);
            args.putString(P_FID, _fid);
            args.putString("itemName", itemName);
            args.putBoolean(START_FRAGMENT, false);
            moveIntoFolder(args);
            onCallbackInterface.onFolderClick(this, commonProperties, "", title, true);
        }
    }

    /**
     * When the flag set by getFolderId is on and the other writer flag is off, both are cleared
     * and the folder is refreshed once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ZohoWriterUtil.writer_frame_work_call && ZohoWriterUtil.is_writer_frame_work_call_inside_folder) {
            ZohoWriterUtil.writer_frame_work_call = false;
            ZohoWriterUtil.is_writer_frame_work_call_inside_folder = false;
            onRefresh();
        }
    }

    /**
     * Clears tryReloadOnce, so startListview's automatic reload happens at most once. Online,
     * after the token arrives, it resets paging and loads 10 rows from offset 0, reporting to the
     * swipe layout and not to fragmentCallbacks. Offline, or when the token fails, it stops the
     * spinner.
     */
    @Override
    public void onRefresh() {
        boolean networkAvailable = ZDocsDelegate.delegate.isNetAvailable();
        tryReloadOnce = false;
        if(networkAvailable) {
            IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {

                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    resetAll();
                    new RefreshTask(getActivity(), swipeRefreshLayout, APIUtil.INSTANCE.getOAuthToken(iamToken))
                            .executingTask(new String[]{itemName, pFid, String.valueOf(scope), String.valueOf(0), String.valueOf(10)});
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
            ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
        }
    }

    /**
     * Turns the loading footer back on where setLoading allows it, and restarts paging at offset
     * 0.
     */
    private void resetAll() {
        setLoading(true);
        categoryStart = 0;
    }

    /**
     * Adds a crumb for the new folder and restarts the loader; fargs must carry P_FID, FOLDER_URI
     * and START_FRAGMENT.
     */
    public void moveIntoFolder(Bundle fargs) {
        arguments = fargs;
        startFolderQuery(true, -1, true);
    }

    /**
     * Unlike onSaveInstanceState, this includes the current folder's crumb.
     */
    @Override
    public ArrayList<?> getFolderDetails() {
        return getFolderData(pathLayout.getChildCount());
    }

    private void setLoadMoreOptions() {
    }

    @Override
    public int getDefaultNavigationLockMode() {
        return 0;
    }

    @Override
    public CommonProperties getFileDetails() {
        return null;
    }

    @Override
    public boolean getFocused() {
        return false;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * Shown when the background fetch fails, with the generic empty-folder message.
     */
    private void setListEmptyView() {
        LinearLayout emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
        TextView emptyMessage = (TextView) view.findViewById(R.id.no_document);

        emptyLayout.setVisibility(View.VISIBLE);
        emptyMessage.setText(getEmptyMessage());
    }

    private String getEmptyMessage(){

        if(getActivity() != null) {
            return getString(R.string.zohodocs_android_listviewfolders_empty_message);
        } else
            return null;
    }

    /**
     * An empty cursor shows the static no-documents message, turns the footer off and detaches
     * both the cursor and the scroll listener. For Folders and Shared-to-me, the first empty
     * result hides that view and refreshes once. A non-empty cursor is shown, and the saved scroll
     * position is applied once through positionRestored.
     */
    private void startListview(Cursor cursor) {

        int count = cursor.getCount();
        LinearLayout emptyView = (LinearLayout) view.findViewById(android.R.id.empty);

        if(count == 0) {
            setLoading(false);
            ((TextView) view.findViewById(R.id.no_document)).setText(getString(R.string.zohodocs_android_listview_no_documents_static_message));
            emptyView.setVisibility(View.VISIBLE);
            adapter.swapCursor(null);
            listView.removeOnScrollListener(scrollListener);
            if (itemName.equalsIgnoreCase(getResources().getString(R.string.zohodocs_android_dashboard_folders)) ||
                    itemName.equalsIgnoreCase(getResources().getString(R.string.zohodocs_android_dashboard_shared_sharedtome))) {
                if (tryReloadOnce) {
                    emptyView.setVisibility(View.GONE);
                    onRefresh();
                }
            }
        } else {
            adapter.swapCursor(cursor);
            emptyView.setVisibility(View.GONE);
            listView.addOnScrollListener(scrollListener);

            FolderData folderData = getCurrentFolderInformation();

            boolean restoreVisibilePosition = folderData != null ? folderData.isRestorePosition() : false;

            if (restoreVisibilePosition) {
                folderData.positionRestored();
                listView.scrollToPosition(folderData.getVisiblePosition());
            }
        }
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Only loader id 1 is used, and its bundle argument is ignored; the query comes from the
     * current `arguments`, which is why navigation restarts the loader. The list from
     * getFolderQueryTables holds the where clause, its arguments and the sort order, in that
     * order. Swipe stays disabled until startListview enables it again.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, "", "----Check ListViewFolderFragment onCreateLoader ");
        swipeRefreshLayout.setEnabled(false);
        ArrayList<Object> queryValues = ZDocsUtil.getFolderQueryTables(
                arguments.getString(ListViewFolderFragment.P_FID),
                title, arguments.getBoolean(ListViewFolderFragment.START_FRAGMENT, false));
        String whereClause = (String) queryValues.get(0);
        String[] whereArgs = (String[]) queryValues.get(1);
        String orderBy = (String) queryValues.get(2);
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, "", "----Check ListViewFolderFragment onCreateLoader orderby:" + orderBy);
        return new CursorLoader(getActivity(), folderFetchUri, null, whereClause, whereArgs, orderBy);
    }

    /**
     * Results that arrive after the fragment has left its activity are dropped.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check ListViewFolderFragment onLoadFinished ");
        if(getActivity()!=null)
            startListview(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().toString(), "-----Check ListViewFolderFragment onLoaderReset ");
        adapter.swapCursor(null);
    }

    /**
     * Every action targets the folder chosen by getFolderId, which may be null. With the
     * "is_china" preference on, a new document needs the writer app to be installed, otherwise it
     * shows a toast, and it is created without a folder id. The other actions reach the activity
     * only when it implements the matching interface.
     */
    @Override
    public void onFloatingButtonClick(View v) {
        String pFid = getFolderId(arguments);
        switch (v.getId()) {
            case R.id.create_document:
                if (DocsPreference.getBoolean("is_china", false)) {
                    if (ZohoWriterUtil.checkZohoWriter(getContext())) {
                        ZohoWriterUtil.writerOperations(1, getActivity(), null);
                    } else {
                        ZDocsUtil.INSTANCE.showToast(getActivity().getString(R.string.install_writer));
                        break;
                    }
                } else {
                    ZohoWriterUtil.writerOperations(1, getActivity(), pFid);
                }
                break;
            case R.id.take_camera:
                if(getActivity() instanceof OnUploadInterface) {
                    ((OnUploadInterface) getActivity()).onCameraUpload(pFid);
                }
                break;
            case R.id.create_presentation:
                Document.createShowEditor(getActivity(), pFid);
                ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "create_presentation");
                break;
            case R.id.upload_document:
                if(getActivity() instanceof OnUploadInterface) {
                    ((OnUploadInterface) getActivity()).onUploadFromMobile(pFid);
                }
                break;
            case R.id.hand_drawing:
                if(getActivity() instanceof HandDrawingInterface) {
                    ((HandDrawingInterface)getActivity()).onHandDrawSelected(this, pFid);
                }
                break;
        }
    }

    /**
     * Finds folderId based on the detail passed in bundle
     */
    private String getFolderId(Bundle bundle) {
        String pFid = null;
        // getInt returns 0 when "PERMISSION" is absent, so a bundle without it can only match the
        // first three branches.
        int permission = bundle.getInt("PERMISSION");
        String title = getString(R.string.zohodocs_android_dashboard_shared_sharedtome);
        // Only the first matching branch applies: author equals the signed-in user, then a
        // Shared-to-me title with permission 2 or 3, then any non-empty title, then permission 1
        // whose parent folder id is 0, 2 or 3, then permission 2 or 3. Every branch except the
        // permission-1 branch rejects folder "1".
        if (bundle.containsKey("AUTHOR_NAME") && bundle.getString("AUTHOR_NAME").equalsIgnoreCase(UserDetails.init(ZDocsDelegate.delegate).getFullName())) {
            if (!this.pFid.equals("1")) {
                pFid = this.pFid;
            }
        } else if (title.equalsIgnoreCase(bundle.getString("title"))) {
            if (permission == 2 || permission == 3) {
                if (!this.pFid.equals("1")) {
                    pFid = this.pFid;
                }
            }
        } else if (bundle.getString("title") != null && !bundle.getString("title").isEmpty()) {
            if (!this.pFid.equals("1")) {
                pFid = this.pFid;
            }
        } else if (permission == 1) {
            if (this.pFid != null) {
                int parentFolderId = ZDocsUtil.getParentFolderId(this.pFid);
                if (parentFolderId == 0 || parentFolderId == 2 || parentFolderId == 3) {
                    pFid = this.pFid;
                }
            }
        } else if (permission == 2 || permission == 3) {
            if (!this.pFid.equals("1")) {
                pFid = this.pFid;
            }
        }
        // A non-null result sets the flag that onResume checks, so the folder is refreshed after
        // the document editor returns.
        if (pFid != null) {
            ZohoWriterUtil.is_writer_frame_work_call_inside_folder = true;
        }
        return pFid;
    }


    /**
     * One-off fetch for a folder not yet marked fetched. It hides the list behind the progress
     * bar, fetches from offset 0 in the background, and marks the folder fetched when a response
     * arrives.
     */
    class GetDocumentsForFolders extends AbstractTask<Bundle, Void, Bundle> {

        /**
         * Message of the ResponseFailureException; together with a null result it decides whether
         * the error view and popup are shown.
         */
        String responsefailure = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(false);
            listView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        public void attach(FragmentActivity context) {

        }

        @Override
        protected Bundle doInBackground(Bundle... arg0) {
            Bundle bundle=arg0[0];
            // Offline, it returns the bundle without fetching, so no error is shown and the folder
            // stays unmarked; a later visit tries again.
            if (ZDocsDelegate.delegate.isNetAvailable()) {
                String folderId = bundle.getString(P_FID);
                String response;
                try {
                    response = APIUtil.INSTANCE.getDocumentListForFolder(folderId, scope, false, 0, APIUtil.INSTANCE.getOAuthToken());
                } catch (ResponseFailureException e) {
                    responsefailure = e.getMessage();
                    return null;
                }
                // The response is only checked for null; a non-null response marks the folder
                // fetched, and only while the fragment is still attached.
                if (response != null && getActivity() != null)  {
                    updateClickedResultToFolder(folderId);
                }
            }
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            // Restores the list and swipe only while attached. A server failure shows the empty
            // view and an error popup.
            if(getActivity() != null) {
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setEnabled(true);
                if(responsefailure != null || bundle == null ) {
                    setListEmptyView();
                    ZDocsUtil.INSTANCE.showServerErrorPopUp(responsefailure, getActivity());
                }
            }
        }
        @Override
        public void detach() {

        }
    }
}
