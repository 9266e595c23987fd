/*
 * Lets the user pick a destination folder and return it to the caller. The activity hosts a
 * ListViewFolderFragment and starts it at the intent's "pFid", or at "1" when none is given. A
 * folder click moves that fragment into the folder and records the folder's id in pFid. From the
 * menu, a name dialog, an OAuth token fetch and a headless AsyncFragment running
 * FolderCreateOperations create a folder under pFid, with a progress dialog shown and dismissed
 * through the AsyncFragmentCallbacks hooks. OK returns the fragment's getFolderDetails() as
 * "folder_details" with RESULT_OK, and Cancel simply finishes.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.zoho.docs.apps.android.asynctasks.FolderCreateOperations;
import com.zoho.docs.apps.android.asynctasks.ProgressDialogFragment;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.dialogs.EditTextDialogFragment;
import com.zoho.docs.apps.android.fragments.ListViewFolderFragment;
import com.zoho.docs.apps.android.fragments.NewLoginFragment;
import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.FileModeInterface;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFilesFoldersActivity extends MainActivity implements ListViewFolderInterface, View.OnClickListener, AsyncFragmentCallbacks, EditTextDialogFragment.EditTextCallback {

    private View doneButton, cancelButton;

    /**
     * Id of the folder currently open. It is the parent for folders created here, and it is kept
     * across recreation through PARENT_FOLDER_ID.
     */
    private String pFid;

    private static final String PARENT_FOLDER_ID = "PARENT_FOLDER_ID";

    /**
     * Tag of the headless AsyncFragment that carries a folder-creation task.
     */
    private static final String CREATE_FOLDER = "CREATE_FOLDER";

    /**
     * Either the fragment built in onCreate or the one the FragmentManager restored; OK casts it
     * to FileModeInterface to read the selection.
     */
    private Fragment folderFragment;

    /**
     * Read from the intent and forwarded in every fragment bundle, both on start and on each
     * folder move.
     */
    boolean isFabEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(), "-----Check onCreate GetFilesFoldersActivity-----");

        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ThemeDetail.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        

        // The flag is ORed into the existing attributes so that other window flags are kept.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;

        setContentView(R.layout.activity_get_files_folders);
        String firstScreen = getString(R.string.zohodocs_android_dashboard_folders);
        Intent intent = getIntent();

        Serializable current_folder = intent.getSerializableExtra("folder_details");

        String parentFolderId = intent.getStringExtra("pFid");

        isFabEnabled = intent.getBooleanExtra("IS_FOLDER_FAB_ENABLED", false);
        // With no "pFid" extra, browsing and folder creation both start from "1".
        if (parentFolderId == null) {
            parentFolderId = "1";
        }
        pFid = parentFolderId;
        String folderUri = intent.getStringExtra("folderUri");

        if (folderUri == null) {
            folderUri = firstScreen;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh fragment is built only when none is attached; after recreation the
        // FragmentManager restores the old one, and replacing it would lose the folder the user
        // had navigated to.
        if (fragmentManager.findFragmentById(R.id.listview_folder_fragment) == null) {
            folderFragment = new ListViewFolderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("itemName", firstScreen);
            bundle.putInt("itemId", -1);
            bundle.putString("title", firstScreen);
            bundle.putBoolean("start_fragment", true);
            bundle.putInt("scope", 0);
            bundle.putString("pFid", parentFolderId);
            bundle.putString("folderUri", folderUri);
            bundle.putInt("MODE", 1);
            bundle.putBoolean("IS_FOLDER_FAB_ENABLED", isFabEnabled);
            bundle.putSerializable("folderdata", current_folder);

            folderFragment.setArguments(bundle);
            // A finishing activity gets no transaction; commitAllowingStateLoss avoids the
            // exception thrown when state has already been saved.
            if (!isFinishing()) {
                fragmentManager.beginTransaction().replace(R.id.listview_folder_fragment, folderFragment).commitAllowingStateLoss();
            }
        } else {
            folderFragment = fragmentManager.findFragmentById(R.id.listview_folder_fragment);
        }

        init();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.select_folder));

        // On tablets the activity shrinks to a window: 90% of the width in portrait or 75% in
        // landscape, and 70% of the height. For example, a 1600x2560 portrait display gives
        // 1440x1792.
        if (!ZDocsUtil.phone) { //Tab
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float percent = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.9f : 0.75f;

            int width = (int) (dm.widthPixels * percent);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = (int) (dm.heightPixels * 0.7);
            getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pFid is not part of the fragment's state, so it is stored here to survive recreation.
        outState.putString(PARENT_FOLDER_ID, pFid);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        pFid = savedInstanceState.getString(PARENT_FOLDER_ID);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The activity is given to EditTextDialogFragment as its listener only while resumed, and
        // null is passed on pause.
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
        MenuInflater inflater = getMenuInflater();
        // The menu is cleared first, so items added earlier by another inflate are not duplicated.
        menu.clear();
        inflater.inflate(R.menu.addfolder_menu, menu);

        return super
                .onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.newfolder_menu) {
            // Offline, only a toast is shown, and false is returned without calling super.
            if (ZDocsUtil.INSTANCE.isNetworkAvailable()) {
                EditTextDialogFragment dialogFragment = new EditTextDialogFragment();
                dialogFragment.setTitle(getString(R.string.menuName_newfolder));
                // The entered name comes back through onPositiveButtonClick.
                dialogFragment.show(getSupportFragmentManager(), "sa");
            } else {
                ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
                return false;
            }
        }
        return super
                .onOptionsItemSelected(item);
    }

    private void init() {
        doneButton = findViewById(R.id.ok);
        ((TextView) doneButton).setText(R.string.dialog_positive_button_text);
        cancelButton = findViewById(R.id.cancel);
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Empty, because navigation is done inside the fragment through moveIntoFolder.
     */
    @Override
    public void popFragments(int upto) {
    }

    @Override
    public boolean onFolderClick(Fragment fragment, CommonProperties properties, String uri, String title, boolean isFile) {
        // File clicks are ignored. A folder click rebuilds the fragment arguments from the clicked
        // item and hands them to whichever fragment is currently attached.
        if (!isFile) {
            Fragment tmp = getSupportFragmentManager().findFragmentById(R.id.listview_folder_fragment);
            if (tmp instanceof ListViewFolderFragment) {
                Bundle bundle = new Bundle();
                bundle.putString("folderUri", properties.getName());
                bundle.putString("title", title);
                bundle.putBoolean("IS_FOLDER_FAB_ENABLED", isFabEnabled);
                bundle.putString("pFid", properties.getId());
                bundle.putString("itemName", title);
                ((ListViewFolderFragment) tmp).moveIntoFolder(bundle);
            }

            // Updated only when a folder is opened, not a file. Until then pFid is the starting
            // folder, or the value restored from saved state.
            pFid = properties.getId();
        }
        // Returns false whether a file or a folder was clicked.
        return false;
    }

    @Override
    public boolean onDocumentClick(CommonProperties entity, String viewer) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.ok) {
            // The returned folder is decided by the fragment's getFolderDetails(), not by pFid.
            ArrayList<?> result = ((FileModeInterface) folderFragment).getFolderDetails();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("folder_details", result);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public boolean onDocumentClick(Fragment fragment, CommonProperties entity, String viewer, ArrayList<String> selectedElements) {
        return false;
    }

    @Override
    public void onPreExecute(int identifier, Object... params) {
        // The dialog is shown under the tag "FOLDER_OPERATION"; onPostExecute and onError look it
        // up by the same tag to dismiss it.
        ProgressDialogFragment.Builder dialogBuilder = new ProgressDialogFragment.Builder();
        Bundle bundle = new Bundle();

        String message = ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_progress);

        bundle.putString("message", message);

        dialogBuilder.setMessage(message).setCancelableOnTouchOutside(false);
        ProgressDialogFragment progressDialogFragment = dialogBuilder.build();
        progressDialogFragment.setArguments(bundle);
        progressDialogFragment.show(getSupportFragmentManager(), "FOLDER_OPERATION");
    }

    @Override
    public void onPostExecute(int identifier, Object... params) {
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("FOLDER_OPERATION");

        // findFragmentByTag returns null when no dialog with that tag is attached, so the dismiss
        // is skipped.
        if (progressDialogFragment != null) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onError(int identifier, Object... params) {

        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("FOLDER_OPERATION");

        if (progressDialogFragment != null) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onNegativeButtonClick() {

    }

    @Override
    public void onPositiveButtonClick(final String folderName) {

        // An empty name or one with special characters only raises a toast, and the dialog result
        // is dropped.
        if (folderName != null && folderName.equals("")) {
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.folder_empty_name_message));
        } else if (ZDocsUtil.hasSpecialCharacters(folderName)) {
            ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_tagsoperation_newtag_check_specialchars));
        } else {
            IAMOAuth2SDK iamoAuth2SDK = IAMOAuth2SDK.getInstance(this);
            // The token arrives asynchronously. On success the creation task starts with the OAuth
            // header value, and on failure the error code is passed to NewLoginFragment with 2.
            iamoAuth2SDK.getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    onCreateFolderTask(folderName, APIUtil.INSTANCE.getOAuthToken(iamToken));
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    NewLoginFragment.onIAMErrorCode(GetFilesFoldersActivity.this, iamErrorCodes, 2);
                }

                @Override
                public void onTokenFetchInitiated() {

                }
            });
        }
    }

    /**
     * Request arguments are "dn" for the new name and "pFid" for the parent folder.
     */
    private void onCreateFolderTask(String folderName, String oAuthToken) {
        // pFid is read when the token arrives, so the folder is created inside whatever folder is
        // open at that moment.
        Bundle arg = new Bundle();
        arg.putString("dn", folderName);
        arg.putString("pFid", pFid);

        FolderCreateOperations task = new FolderCreateOperations(oAuthToken);

        // The AsyncFragment is added without a container, keyed by CREATE_FOLDER, and runs the
        // task with the single argument bundle.
        AsyncFragment<Bundle, Void, String> dealFragment = new AsyncFragment<>();
        dealFragment.setTask(task);
        dealFragment.setParams(new Bundle[]{arg});
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().add(dealFragment, CREATE_FOLDER).commitAllowingStateLoss();
        }
    }
}
