/*
 * Lets the user pick a destination folder for copying or moving one item, which is identified by
 * the DOCID extra. onCreate loads the item from the local Documents or Folders table to learn its
 * current parent, then hosts a folder list fragment for picking. Each folder click goes through
 * setPFid, which records the chosen destination and greys out the action button when that
 * destination is the current parent, the folder itself or one of its descendants. The action
 * button fetches an OAuth token and hands the item, destination and URLs to a CopyMoveOperations
 * task; its progress dialog is shown and dismissed through the AsyncFragmentCallbacks methods. A
 * menu item opens a name dialog that creates a new folder inside the current destination.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.AsyncFragment;
import com.zoho.docs.apps.android.asynctasks.CopyMoveOperations;
import com.zoho.docs.apps.android.asynctasks.FolderCreateOperations;
import com.zoho.docs.apps.android.asynctasks.ProgressDialogFragment;
import com.zoho.docs.apps.android.asynctasks.TaskHelper;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.ZDocsContract;
import com.zoho.docs.apps.android.dialogs.EditTextDialogFragment;
import com.zoho.docs.apps.android.fragments.ListViewFolderFragment;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.models.Document;
import com.zoho.docs.apps.android.models.Folder;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.CursorUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CopyMoveDocumentActivity extends MainActivity implements ListViewFolderInterface,
        View.OnClickListener, AsyncFragmentCallbacks, EditTextDialogFragment.EditTextCallback {

    /**
     * Tag of the headless fragment that runs folder creation.
     */
    private static final String CREATE_FOLDER = "CREATE_FOLDER";
    private Toolbar toolbar;
    private Fragment folderFragment;
    private TextView doneButton;
    private TextView cancelButton;
    /**
     * Id of the item being copied or moved. When the item is a folder, it is also the first entry
     * of dontMoveHereList.
     */
    private String docId;
    /**
     * Selected destination folder id. It is set only through setPFid, so the action button's
     * enabled state always matches it.
     */
    private String pFid;
    /**
     * Parent folder of the item as stored locally. Choosing it as the destination disables the
     * button, because the item is already there.
     */
    private String prevParentId;
    private String moveUrl;
    private String copyUrl;
    private boolean isCopyAction;
    private static final String DONT_MOVE_LIST = "DONT_MOVE_LIST";
    private static final String PARENT_FOLDER_ID = "PARENT_FOLDER_ID";
    private boolean isFolder;
    /**
     * Holds the moved folder and each descendant the user has opened so far; a folder whose parent
     * is in this list is itself a descendant. It stays null when a document is moved.
     */
    private ArrayList<String> dontMoveHereList;
    /**
     * Finishes straight away when the DOCID extra is missing or no local row matches it, so the
     * rest of the activity can rely on prevParentId being read. The list fragment is built only
     * when none is attached yet; after recreation the attached one is reused.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_files_folders);
        String rootTitle = getString(R.string.zohodocs_android_dashboard_folders);
        Intent intent = getIntent();
        docId = intent.getStringExtra("DOCID");
        isCopyAction = intent.getBooleanExtra("isCopyAction", false);
        if (docId == null) {
            finish();
            return;
        }
        Serializable folderData = intent.getSerializableExtra("folder_details");
        String _pFid = intent.getStringExtra("pFid");
        // Without a pFid extra the list starts at folder id "1", the same id that init selects as
        // the first destination.
        if(_pFid == null){ _pFid = "1"; }
        String folderUri = intent.getStringExtra("folderUri");
        if (folderUri == null) { folderUri = rootTitle; }

        isFolder = intent.getBooleanExtra("IS_FOLDER", false);
        CommonProperties commonProperties = null;
        // Documents and folders are stored in separate tables with different id columns, so the
        // IS_FOLDER extra decides which table is searched.
        if(!isFolder){
            Uri documentUri = ZDocsContract.Documents.CONTENT_URI;
            Cursor documentCursor = getContentResolver().query(documentUri, null, "doc_id = ?", new String[]{docId}, null);
            if (documentCursor.moveToFirst()) { commonProperties = Document.fromCursor(documentCursor); }
            documentCursor.close();
        } else {
            Uri folderUri1 = ZDocsContract.Folders.CONTENT_URI;
            Cursor folderCursor = getContentResolver().query(folderUri1, null, "folder_id = ?", new String[]{docId}, null);
            if (folderCursor.moveToFirst()) { commonProperties = Folder.fromCursor(folderCursor); }
            folderCursor.close();
        }
        if(commonProperties == null){
            finish();
            return;
        }
        prevParentId = commonProperties.getParentFolderId();
        moveUrl = intent.getStringExtra("MOVE_URL");
        copyUrl = intent.getStringExtra("COPY_URL");
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.listview_folder_fragment) == null) {
            folderFragment = new ListViewFolderFragment();
            Bundle args = new Bundle();
            args.putString("itemName", rootTitle);
            args.putInt("itemId", -1);
            args.putString("title", rootTitle);
            args.putBoolean("start_fragment", true);
            args.putInt("scope", 0);
            args.putString("pFid", _pFid);
            args.putString("folderUri", folderUri);
            args.putInt("MODE", 1);
            args.putSerializable("folderdata", folderData);
            args.putBoolean("IS_FOLDER_FAB_ENABLED", false);
            folderFragment.setArguments(args);
            // The transaction is skipped once finish() has been called, and
            // commitAllowingStateLoss tolerates a commit made after state was saved.
            if (!isFinishing()) {
                fm.beginTransaction().replace(R.id.listview_folder_fragment, folderFragment).commitAllowingStateLoss();
            }
        } else {
            folderFragment = fm.findFragmentById(R.id.listview_folder_fragment);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.select_folder));
        // init must run after the item is loaded, because it reads isCopyAction, isFolder and
        // docId and calls setPFid, which compares against prevParentId.
        init();

        // On tablets the window is shrunk into a popup: 90% of the screen width in portrait, 75%
        // in landscape, and 80% of the height. A 1600 by 2560 portrait screen gives 1440 by 2048
        // pixels.
        if (!ZDocsUtil.phone) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int popupWidth = 0;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                popupWidth = (int) (metrics.widthPixels * 0.9F);
            } else {
                popupWidth = (int) (metrics.widthPixels * 0.75F);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = popupWidth;
            lp.height = (int) (metrics.heightPixels * 0.80);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * The new-folder dialog reports through a static listener, so the activity registers itself
     * only while resumed and clears the listener on pause; a paused activity therefore never
     * receives a name.
     */
    @Override
    protected void onResume() {
        EditTextDialogFragment.updateListener(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        EditTextDialogFragment.updateListener(null);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater = getMenuInflater();
        // Clearing first removes any items already in the menu, so only the add-folder menu is
        // shown.
        menu.clear();
        menuinflater.inflate(R.menu.addfolder_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.newfolder_menu:
                // Without a network a toast is shown instead of the dialog, and false is returned
                // without calling super.
                if(!ZDocsUtil.INSTANCE.isNetworkAvailable()){
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
                    return false;
                }
                EditTextDialogFragment editFragment = new EditTextDialogFragment();
                editFragment.setTitle(getString(R.string.menuName_newfolder));
                // The entered name arrives in onPositiveButtonClick.
                editFragment.show(getSupportFragmentManager(),"sa");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the destination and the descendant list, which init would otherwise reset on
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PARENT_FOLDER_ID, pFid);
        outState.putStringArrayList(DONT_MOVE_LIST, dontMoveHereList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The list must be restored before setPFid, because setPFid reads it through
        // checkChildFolder. This runs after onCreate, so it overwrites the values init set.
        dontMoveHereList = savedInstanceState.getStringArrayList(DONT_MOVE_LIST);
        setPFid(savedInstanceState.getString(PARENT_FOLDER_ID));
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Stores the destination and decides whether it is forbidden. The current parent is always
     * forbidden; for a folder, so are the folder itself and its known descendants. Example: moving
     * folder A out of parent P disables the button for P and A, and also for B when B's parent is
     * A.
     */
    private void setPFid(String pFid){
        this.pFid = pFid;
        boolean hasChild = this.pFid.equals(prevParentId);
        if(!hasChild && isFolder){
            if(this.pFid.equals(docId)){
                hasChild = true;
            } else {
                hasChild = checkChildFolder(this.pFid);
            }
        }
        checkForSameAndChildFolder(hasChild);
    }

    /**
     * Labels the action button Copy or Move, seeds the descendant list with the folder itself and
     * selects "1" as the first destination. The button therefore starts disabled when the item's
     * parent is "1".
     */
    private void init() {
        doneButton = (TextView) findViewById(R.id.ok);
        if (isCopyAction) {
            doneButton.setText(getString(R.string.copy));
        } else {
            doneButton.setText(getString(R.string.move));
        }
        cancelButton = (TextView) findViewById(R.id.cancel);
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if(isFolder){
            dontMoveHereList = new ArrayList<String>();
            dontMoveHereList.add(docId);
        }
        setPFid("1");
    }

    /**
     * Non-starred folders are opened in place by the existing list fragment. The destination is
     * updated on every click, starred or not.
     */
    @Override
    public boolean onFolderClick(Fragment fragment, CommonProperties commonProperties, String uri, String toolbarTitle, boolean isStarFolder) {
        if (!isStarFolder) {
            Fragment folderFragment = getSupportFragmentManager().findFragmentById(R.id.listview_folder_fragment);
            if (folderFragment instanceof ListViewFolderFragment) {
                Bundle args = new Bundle();
                args.putString("folderUri", commonProperties.getName());
                args.putString("title", toolbarTitle);
                args.putString("pFid", commonProperties.getId());
                args.putString("itemName", toolbarTitle);
                args.putBoolean("IS_FOLDER_FAB_ENABLED", false);
                ListViewFolderFragment lvf = (ListViewFolderFragment) folderFragment;
                lvf.moveIntoFolder(args);
            }
        }
        setPFid(commonProperties.getId());
        return false;
    }

    /**
     * Documents cannot be destinations, so clicks on them are ignored.
     */
    @Override
    public boolean onDocumentClick(Fragment fragment, CommonProperties commonProperties, String url, ArrayList<String> listOfUrls) {
        return false;
    }

    @Override
    public boolean onDocumentClick(CommonProperties commonProperties, String url) {
        return false;
    }

    /**
     * Detects descendants one level at a time: when the parent of pFid is already in the list,
     * pFid is added so that its own children match later. Walking into A, then B inside A, then C
     * inside B adds B and then C. Detection therefore depends on the user opening each level in
     * turn.
     */
    private boolean checkChildFolder(String pFid){
        boolean hasChild = false;
        if(isFolder){
            String mPFid = getParentFolderId(pFid);
            if(dontMoveHereList.contains(mPFid)){
                if(!dontMoveHereList.contains(pFid)){
                    dontMoveHereList.add(pFid);
                }
                hasChild = true;
            }
        }
        return hasChild;
    }

    /**
     * Finds the folder's row by its doc_id column and returns the folderID column as the parent
     * id. Returns null when no row matches, and contains() never finds null in the list.
     */
    private String getParentFolderId(String pFid) {
        Cursor cursor = CursorUtil.INSTANCE.getCursor(
                ZDocsContract.Folders.CONTENT_URI, null,
                "doc_id = ?", new String[]{pFid}, null);
        String parentFolderId = null;
        if(cursor.moveToFirst()){
            parentFolderId = cursor.getString(cursor.getColumnIndex("folderID"));
        }
        cursor.close();
        return parentFolderId;
    }

    /**
     * Greys out and disables the action button for a forbidden destination; otherwise restores the
     * normal colour and enables it.
     */
    private void checkForSameAndChildFolder(boolean hasChild){
        if(hasChild){
            doneButton.setTextColor(getResources().getColor(R.color.disabled_color));
        } else {
            doneButton.setTextColor(getResources().getColor(R.color.text_color_primary));
        }
        doneButton.setEnabled(!hasChild);
    }

    @Override
    public void onClick(View v) {
        int cid = v.getId();
        switch (cid) {
            case R.id.ok:
                // Choosing the item itself as destination does nothing. The token is fetched
                // asynchronously, and the task starts only when the token arrives.
                if (!pFid.equalsIgnoreCase(docId)) {
                    IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {

                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken iamToken) {
                            onMoveCopyTask(APIUtil.INSTANCE.getOAuthToken(iamToken));
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            // A failed token fetch is passed to the login fragment's error-code
                            // handling instead of starting the task.
                            NewLoginFragment.onIAMErrorCode(CopyMoveDocumentActivity.this, iamErrorCodes, 2);
                        }
                    });
                }
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * On success, a toast matching the folder-or-document and copy-or-move combination is shown,
     * an analytics event is logged only for a document move, and the activity finishes. On failure
     * an error dialog is shown and the picker stays open.
     */
    private void onMoveCopyTask(String oAuthToken){
        FragmentCallbacks fragmentCallbacks = new FragmentCallbacks() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void callbacks(Object... result) {
                if (isFolder && !isCopyAction){
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.folder_move_success_message));
                }
                else if(!isFolder && !isCopyAction){
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.document_move_success_message));
                    ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", "move_to_folder");
                }

                else if(isFolder && isCopyAction) {
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.folder_copy_success_message));
                }
                else if(!isFolder && isCopyAction){
                    ZDocsUtil.INSTANCE.showToast(getString(R.string.document_copy_success_message));
                }
                finish();
            }

            @Override
            public void onError(Object... result) {
                showErrorDialog(getString(R.string.zohodocs_android_common_serverError));
            }
        };

        CopyMoveOperations operation = new CopyMoveOperations(fragmentCallbacks);
        Bundle data = new Bundle();
        data.putString("DOCID", docId);
        data.putString("FOLDER_ID", pFid);
        data.putString("MOVE_URL", moveUrl);
        data.putString("COPY_URL", copyUrl);
        data.putString("PREV_PARENT_FOLDER_ID", prevParentId);
        data.putBoolean("IS_FOLDER", isFolder);
        data.putString("iam_oauth_token", oAuthToken);
        // The operation is registered with TaskHelper under MOVE_DOCUMENT, together with this
        // activity, before it starts executing.
        TaskHelper.getInstance().addTask("MOVE_DOCUMENT", operation, this);
        operation.executingTask(new Bundle[]{data});
    }

    /**
     * Shows a progress dialog under the FOLDER_OPERATION tag that a touch outside cannot dismiss;
     * onPostExecute and onError find it again by that tag.
     */
    @Override
    public void onPreExecute(int taskDesc, Object... params) {
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_progress);
        Bundle data = new Bundle();
        data.putString("message", message);
        builder.setMessage(message)
                .setCancelableOnTouchOutside(false);
        ProgressDialogFragment pdf = builder.build();
        pdf.setArguments(data);
        pdf.show(getSupportFragmentManager(), "FOLDER_OPERATION");
    }

    @Override
    public void onPostExecute(int taskDesc, Object... params) {
        // The dialog is looked up by tag rather than kept in a field, and the null check covers
        // the case where it is not showing. dismissAllowingStateLoss works even after state was
        // saved.
        ProgressDialogFragment dialog = (ProgressDialogFragment) (getSupportFragmentManager()
                .findFragmentByTag("FOLDER_OPERATION"));
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onError(int taskDesc, Object... params) {
        ProgressDialogFragment dialog = (ProgressDialogFragment) (getSupportFragmentManager()
                .findFragmentByTag("FOLDER_OPERATION"));
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Validates the new folder name: an empty name, or one with special characters, only shows a
     * toast and creates nothing. Otherwise a token is fetched and the folder is created under the
     * current destination.
     */
    @Override
    public void onPositiveButtonClick(final String textValue) {
        if (textValue != null
                && textValue.equals("")) {
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.folder_empty_name_message));

        } else if(ZDocsUtil.hasSpecialCharacters(textValue)) {
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_newtag_check_specialchars));

        } else {
            IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {

                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    onCreateFolderTask(textValue, APIUtil.INSTANCE.getOAuthToken(iamToken));
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    NewLoginFragment.onIAMErrorCode(CopyMoveDocumentActivity.this, iamErrorCodes, 2);
                }
            });
        }
    }

    /**
     * Runs FolderCreateOperations inside a headless AsyncFragment tagged CREATE_FOLDER, passing
     * the name as dn and the selected destination as pFid. Nothing is added while the activity is
     * finishing.
     */
    private void onCreateFolderTask(String newFolderName, String oAuthToken){
        Bundle params = new Bundle();
        params.putString("dn", newFolderName);
        params.putString("pFid", pFid);
        FolderCreateOperations task = new FolderCreateOperations(oAuthToken);
        AsyncFragment aFragment = new AsyncFragment();
        aFragment.setTask(task);
        aFragment.setParams(new Bundle[]{params});
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().add(aFragment, CREATE_FOLDER).commitAllowingStateLoss();
        }
    }

    /**
     * Cancelling the name dialog needs no action.
     */
    @Override
    public void onNegativeButtonClick() {

    }

    /**
     * This picker does not pop back-stack entries.
     */
    @Override
    public void popFragments(int popCount) {
    }

}
