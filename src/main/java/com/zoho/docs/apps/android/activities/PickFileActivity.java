/*
 * Lets another app pick a document from the user's folders and returns it as a content URI.
 * onCreate sends a logged-out user to the login screen, then hosts a ListViewFolderFragment in
 * pick mode. The listing starts at the folder given by the intent, or at root "1". On non-phone
 * devices it also shrinks the window. Folder taps move the fragment into the tapped folder.
 * Document taps download the file through a FileOpeningDialogFragment, whose success callback sets
 * the result intent and finishes.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.dialogs.FileOpeningDialogFragment;
import com.zoho.docs.apps.android.fragments.ListViewFolderFragment;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

public class PickFileActivity extends AppCompatActivity implements ListViewFolderInterface {


    private ListViewFolderFragment folderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ZDocsUtil.INSTANCE.printLog(1, PickFileActivity.this.getClass().getName(), "-----Check onCreate PickFileActivity-----");

        // The theme is applied before super.onCreate so it is in place when the layout is
        // inflated.
        ThemeDetail.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_files_folders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.select_file));

        //IF THE USER IS NOT LOGGED IN
        if (!UserDetails.init(this).isLoggedIn()) {
            // Clears stored user data and relaunches as LoginActivity in a cleared task, passing
            // WHICH_ARGUMENT 3 inside EXTRA_BUNDLE.
            ZDocsUtil.wipeOnLogout(ZDocsDelegate.delegate);
            // Reuses the launching intent, so its extras travel along to the login screen.
            Intent loginIntent = getIntent();
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.setClass(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("WHICH_ARGUMENT", 3);
            loginIntent.putExtra("EXTRA_BUNDLE", bundle);
            startActivity(loginIntent);
            finish();

        }

        // Hides the layout's btn view, which this picker does not use.
        init();

        String title = getString(R.string.zohodocs_android_dashboard_folders);
        String defaultfolderUri = title;

        Intent intent = getIntent();
        Serializable folderData = intent.getSerializableExtra("folder_details");
        String pfid = intent.getStringExtra("pFid");
        String folderUri = intent.getStringExtra("folderUri");

        // Without pFid the listing starts at folder id "1"; without folderUri it uses the folders
        // title.
        if (pfid == null) {
            pfid = "1";
        }

        if (folderUri == null) {
            folderUri = defaultfolderUri;
        }
        folderFragment = new ListViewFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("itemName", title);
        bundle.putInt("itemId", -1);
        bundle.putString("title", title);
        bundle.putBoolean("start_fragment", false);
        bundle.putInt("scope", 0);
        bundle.putString("pFid", pfid);
        bundle.putString("folderUri", folderUri);
        bundle.putInt("MODE", 2);
        bundle.putSerializable("folderdata", folderData);
        folderFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        // Adds the fragment only when the container is empty and the activity is not finishing,
        // for example after the login redirect's finish(). commitAllowingStateLoss avoids an
        // exception if state was already saved.
        if (fm.findFragmentById(R.id.listview_folder_fragment) == null && !isFinishing()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.listview_folder_fragment, folderFragment);
            ft.commitAllowingStateLoss();
        }

        // The window is sized to 90% of screen width in portrait or 75% otherwise, and 80% of
        // height. On a 1200x1920 portrait screen that is 1080 by 1536 pixels.
        if (!ZDocsUtil.phone) {
            ThemeDetail.applyTheme(this, true);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int percentageWidthToUse = 75;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                percentageWidthToUse = 90;
            }
            int width = (int) (dm.widthPixels * (percentageWidthToUse / 100f));

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            double heightScale = 0.8;
            double heightd = (double) dm.heightPixels;
            int height = (int) (heightScale * heightd);
            params.height = height;
            getWindow().setAttributes(params);
        }

    }

    private void init() {
        findViewById(R.id.btn).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onFolderClick(Fragment fragment, CommonProperties cp, String tab, String defUri, boolean isDocument) {
        // Only folders are handled: the current fragment moves into the tapped folder, with its
        // name as folderUri and its id as pFid. The method returns false either way.
        if (!isDocument) {
            Fragment lvFrag = getSupportFragmentManager().findFragmentById(R.id.listview_folder_fragment);
            if (lvFrag instanceof ListViewFolderFragment) {
                Bundle bundle = new Bundle();
                bundle.putString("folderUri", cp.getName());
                bundle.putString("title", defUri);
                bundle.putString("pFid", cp.getId());
                bundle.putString("itemName", defUri);
                ((ListViewFolderFragment) lvFrag).moveIntoFolder(bundle);
            }
            return false;
        } else return false;
    }

    @Override
    public void popFragments(int num) {

    }

    @Override
    public boolean onDocumentClick(CommonProperties cp, String tab) {
        // Returns false without acting.
        return false;
    }

    @Override
    public boolean onDocumentClick(Fragment fragment, final CommonProperties cp, String tab, ArrayList<String> perm) {

        // Downloads the tapped document into the app files directory using cp's own bundle plus
        // the source URL and target, titled with its name.
        if (cp != null) {
            FileOpeningDialogFragment mDialogFragment = new FileOpeningDialogFragment();
            mDialogFragment.setMode(1);
            mDialogFragment.setTitle(MessageFormat.format(getString(R.string.opening_doc), cp.getName()));
            Bundle bundle = cp.getBundle();
            String pdfURL = APIUtil.INSTANCE.generateDownloadURL(cp.getId());
            String basePath = ZDocsDelegate.delegate.getFilesDir().getAbsolutePath();
            bundle.putString("source", pdfURL);
            bundle.putString("target", basePath);
            String extn = bundle.getString("fe");
            if (extn != null && !extn.equals("")) {
                for (String cloudPrint : ZDocsUtil.cloudPrintWriterFormats) {
                    if (extn.equals(cloudPrint)) {
                        break;
                    }
                }
            }

            mDialogFragment.setArguments(bundle);
            mDialogFragment.setSuccessCallback(new FileOpeningDialogFragment.Callbacks() {

                public void onSuccess(String filePath, String fileName, String docID, String category, float fileSize, Object... args) {
                    // Return the downloaded file to the caller
                    Uri uri = FileProvider.getUriForFile(PickFileActivity.this, "com.zoho.docs.fileprovider", new File(filePath));
                    // The file is shared through the app's FileProvider authority with read
                    // permission granted, typed by cp's MIME type, and returned with RESULT_OK.
                    Intent i = new Intent();
                    i.setDataAndType(uri, cp.getMimeType());
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setResult(RESULT_OK,i);
                    finish();
                }

                public void onFailure(String errMsg) {
                }
            });
            mDialogFragment.show(getSupportFragmentManager(), "file opening");
            return false;
        } else return false;
    }
}
