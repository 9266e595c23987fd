/*
 * Hosts one folder-browsing fragment, chosen by the fragment_name extra, beside a right-hand
 * drawer for item properties. Folder clicks are forwarded to that fragment so it descends in
 * place, property clicks fill and open the drawer, and document clicks go to HandleDocumentUtil.
 * When that call returns false, the clicked item is kept in commonProperties and storage
 * permissions are requested; onRequestPermissionsResult retries the item once the first permission
 * is granted. Back presses close an open drawer first, then give the current fragment a chance to
 * handle them.
 */
package com.zoho.docs.apps.android.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.fragments.FragmentFactory;
import com.zoho.docs.apps.android.fragments.ListViewFolderFragment;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.ListViewFolderInterface;
import com.zoho.docs.apps.android.intefaces.ManagerRightDrawerInterface;
import com.zoho.docs.apps.android.intefaces.OnBackPressedInterface;
import com.zoho.docs.apps.android.listener.OnPropertyClickListener;
import com.zoho.docs.apps.android.utils.Constants;
import com.zoho.docs.apps.android.utils.HandleDocumentUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class FolderViewActivity extends MainActivity implements ListViewFolderInterface, OnPropertyClickListener.OnPropertyClickInterface, ManagerRightDrawerInterface {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Item waiting for the storage permission result; each later failed document click replaces
     * it.
     */
    private CommonProperties commonProperties;
    private HandleDocumentUtil handleDocumentUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(), "-----Check onCreate FolderViewActivity-----");
        setContentView(R.layout.folder_view_layout);
        handleDocumentUtil = new HandleDocumentUtil(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer starts locked closed so it cannot be swiped open, and it is opened only from
        // onPropertyClick. It is unlocked while open so the user can swipe it shut, and locked
        // again once closed.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }
            @Override
            public void onDrawerStateChanged(int arg0) {
            }
            @Override
            public void onDrawerOpened(View arg0) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            @Override
            public void onDrawerClosed(View arg0) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.zohodocs_android_dashboard_folders));
        setSupportActionBar(toolbar);
        String fragmentTag = getIntent().getStringExtra("fragment_name");
        // Only on first creation: after recreation the FragmentManager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = FragmentFactory.getFragment(this, fragmentTag,
                    -1, getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            if (!isFinishing()) {
                fm.beginTransaction()
                        .add(R.id.empty_frame_layout, fragment, "fragment_name")
                        .commitAllowingStateLoss();
            }
        }
        // In portrait the property drawer spans the full screen width at the end edge; in
        // landscape the layout's own size is kept.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DrawerLayout.LayoutParams propertyParams = new DrawerLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
            propertyParams.gravity = Gravity.END;
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.property_frame);
            frameLayout.setLayoutParams(propertyParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Calls the framework back handling directly, which skips this class's drawer and fragment
        // checks.
        if (menuitem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public boolean onDocumentClick(CommonProperties item, String url) {
        // Passes a null URL list and true. A false result stores the item and asks for storage
        // access.
        Boolean isFileCached = handleDocumentUtil.handleDocuments(item, null, true);
        if(!isFileCached){
            commonProperties = item;
            askPermissionFromUser(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    Constants.EXTERNAL_STORAGE_REQUEST_CODE);
        }
        return true;
    }

    @Override
    public boolean onDocumentClick(Fragment fragment, CommonProperties item, String url, ArrayList<String> listOfUrls) {
        // Passes the sibling URLs and whether the URL should load locally. The retry after a
        // permission grant passes null and true instead.
        Boolean isFileCached = handleDocumentUtil.handleDocuments(item, listOfUrls, ZDocsUtil.shouldLoadLocal(url));
        if(!isFileCached){
            commonProperties = item;
            askPermissionFromUser(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    Constants.EXTERNAL_STORAGE_REQUEST_CODE);
        }
        return true;
    }

    @Override
    public boolean onFolderClick(Fragment fragment, CommonProperties commonProperties, String uri, String toolbarTitle, boolean isStarFolder) {
        if (!isStarFolder) {
            String mFolderURL = commonProperties.getName();
            String pfid = commonProperties.getId();
            FragmentManager fm = getSupportFragmentManager();
            Fragment folderFragment = fm.findFragmentByTag("fragment_name");
            // Only a ListViewFolderFragment descends; starred folders and other fragments are left
            // as they are. The folder's permission and author travel with the arguments.
            if (folderFragment instanceof ListViewFolderFragment) {
                Bundle args = new Bundle();
                args.putString("folderUri", mFolderURL);
                args.putString("title", toolbarTitle);
                args.putString("pFid", pfid);
                args.putString("itemName", toolbarTitle);
                args.putInt("PERMISSION", commonProperties.getPermission());
                args.putString("AUTHOR_NAME", commonProperties.getAuthor());
                ListViewFolderFragment lvfFragment = (ListViewFolderFragment) folderFragment;
                lvfFragment.moveIntoFolder(args);
            }
        }
        return false;
    }

    @Override
    public void popFragments(int popCount) {
        // Each pop is attempted on its own; an IllegalStateException is printed and the loop moves
        // on to the next pop.
        for (int k = 0; k < popCount; k++) {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the press. Otherwise the current fragment may handle it, and
        // default handling runs only if the fragment returns false.
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            Fragment container = getCurrentFragment();
            boolean backPressedHandled = false;
            if (container instanceof OnBackPressedInterface) {
                backPressedHandled = ((OnBackPressedInterface) container).onBackPressed();
            }
            if (!backPressedHandled) {
                super.onBackPressed();
            }
        } else {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.empty_frame_layout);
    }

    @Override
    public void onPropertyClick(Fragment fragment) {
        drawerLayout.openDrawer(Gravity.END);
        FragmentManager fm = getSupportFragmentManager();
        if (!isFinishing()) {
            fm.beginTransaction()
                    .replace(R.id.property_frame, fragment, "property")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void closeRightDrawer(Fragment fragment) {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * The answer arrives in onRequestPermissionsResult with the same request code.
     */
    public void askPermissionFromUser(String[] permissionList, int requestCode) {
        requestPermissions(permissionList, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Constants.EXTERNAL_STORAGE_REQUEST_CODE: {
                // Only the first result, the write permission, decides the outcome: results of
                // [GRANTED, DENIED] still retry the item. An empty array counts as a denial and
                // shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(commonProperties != null){
                        handleDocumentUtil.handleDocuments(commonProperties, null, true);
                    }
                } else {
                    Toast.makeText(this, R.string.storage_deny_permission_msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
