/*
 * Abstract base for activities that show a property panel as an end-side drawer next to the main
 * content frame. The drawer starts locked closed, so it cannot be swiped open. onPropertyMenuOpen
 * puts a fragment into property_frame and opens the drawer in code, and DrawerToggle unlocks it
 * once it is open, then relocks it on close and resets the status bar colour. closePropertyMenu
 * routes through onPropertyMenuClose, which closes an open drawer and calls closeInputMethod. On
 * phones in portrait the panel is widened to the full screen width, and subclasses reach the
 * content through mainContent and the panel through getPropertyView.
 */
package com.zoho.docs.apps.android.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.intefaces.ManagerRightDrawerInterface;
import com.zoho.docs.apps.android.intefaces.PropertyMenuInterface;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public abstract class PropertyActivity extends MainActivity implements PropertyMenuInterface, ManagerRightDrawerInterface {
    private Toolbar toolbar;

    private DrawerLayout drawerLayout;

    protected ViewGroup mainContent;

    /**
     * END places the drawer on the right in left-to-right layouts and on the left in right-to-left
     * ones.
     */
    protected final static int GRAVITY_INT = Gravity.END;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PropertyActivity-----");
        setContentView(R.layout.property_activity);
        initActivity();
    }

    private void initActivity() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // While locked closed, the drawer ignores swipe gestures and opens only through openDrawer
        // in onPropertyMenuOpen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,GRAVITY_INT);
        // The R.drawable.ic_drawer argument is accepted by DrawerToggle but not passed to its
        // superclass.
        drawerLayout.setDrawerListener(new DrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.zohodocs_android_dashboard_allfiles, R.string.zohodocs_android_dashboard_allfiles));
        mainContent = findViewById(R.id.content_frame);
        if (ZDocsUtil.phone) {
            // For example, a portrait phone 1080 pixels wide gets a drawer 1080 pixels wide;
            // landscape phones and non-phone devices keep the layout's width.
            int width = getResources().getDisplayMetrics().widthPixels;
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                // On phones in portrait the property drawer fills the screen width
                DrawerLayout.LayoutParams params=new DrawerLayout.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity=GRAVITY_INT;
                FrameLayout layout=((FrameLayout)findViewById(R.id.property_frame));
                layout.setLayoutParams(params);
            }
        }
    }

    protected View getPropertyView(){
        return findViewById(R.id.property_frame);
    }

        @Override
        public void onPropertyMenuClose(Fragment fragment) {
            // The fragment argument is not used, and the drawer is closed only if it is currently
            // open.
            if(drawerLayout.isDrawerOpen(GRAVITY_INT))
                drawerLayout.closeDrawer(GRAVITY_INT);
            closeInputMethod();
        }

        @Override
        public void onPropertyMenuOpen(Fragment menu) {
            // Skipped while finishing. The "EndFragment" replaces any earlier panel, and
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved.
            if (!isFinishing())
                getSupportFragmentManager().beginTransaction().replace(R.id.property_frame, menu, "EndFragment").commitAllowingStateLoss();
            if(drawerLayout!=null)
                drawerLayout.openDrawer(GRAVITY_INT);
        }

    @Override
    public boolean isPropertyMenuShowing() {
        return drawerLayout.isDrawerOpen(GRAVITY_INT);
    }

    @Override
    public void closePropertyMenu() {
        // Passes the panel's current fragment, which onPropertyMenuClose ignores.
        onPropertyMenuClose(getSupportFragmentManager().findFragmentById(R.id.property_frame));
    }

    class DrawerToggle extends ActionBarDrawerToggle {

        public DrawerToggle(Activity activity, DrawerLayout drawLayout, int logo, int open, int close) {
            super(activity, drawLayout, open, close);
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            if(drawerLayout!=null)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GRAVITY_INT);
            setStatusBarColor(ThemeDetail.getPrimaryColorDark());
        }

        @Override
        public void onDrawerOpened(View view) {
            super.onDrawerOpened(view);
            if(drawerLayout!=null)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GRAVITY_INT);
        }
    }

}
