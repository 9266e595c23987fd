/*
 * Holds the PanesActivity it serves and exposes that activity's own calls by forwarding, covering
 * views, content, the action bar, the fragment manager, resources, the menu and the title. A
 * subclass written against this class can therefore lay out panes as if it were the activity.
 * Everything about panes is left abstract for subclasses: adding, removing and replacing
 * fragments, the menu fragment, the navigation and property drawers, and the back and up keys.
 */
package com.zoho.docs.apps.android.panesLibrary;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The layout behind a PanesActivity: it lays out the panes (menu, content, property drawer) and
 * places the fragments the activity hands it. The helpers below reach the hosting activity.
 */
public abstract class ActivityDelegate {
	/** Tag of the fragment shown in the property drawer. */
	protected static final String propertyFragment = "property_fragment";

	/**
	 * Set once in the constructor and never replaced; every forwarding helper goes to this
	 * activity.
	 */
	protected final PanesActivity mActivity;

	public ActivityDelegate(@NonNull PanesActivity activity) {
		mActivity = activity;
	}

	/**
	 * Each helper here passes straight through to the activity, with no state or checks of its
	 * own.
	 */
	public PanesActivity getActivity() { return mActivity; }
	public View findViewById(int id) { return mActivity.findViewById(id); }
	public void setContentView(int layoutResID) { mActivity.setContentView(layoutResID); }
	public void setSupportActionBar(Toolbar toolbar) { mActivity.setSupportActionBar(toolbar); }
	public ActionBar getSupportActionBar() { return mActivity.getSupportActionBar(); }
	public FragmentManager getSupportFragmentManager() { return mActivity.getSupportFragmentManager(); }
	public Resources getResources() { return mActivity.getResources(); }
	public void supportInvalidateOptionsMenu() { mActivity.supportInvalidateOptionsMenu(); }
	public void onMenuOpened() { mActivity.onMenuOpened(); }
	public void onMenuClosed() { mActivity.onMenuClosed(); }
	public void setActionBarTitle(String title, String subTitle) { mActivity.setActionBarTitle(title, subTitle); }

	/**
	 * Lifecycle and input hooks named after the activity's own; what their boolean results mean is
	 * decided by each subclass.
	 */
	public abstract void onCreate(Bundle savedInstanceState);
	protected abstract void onPostCreate(Bundle savedInstanceState);
	public abstract void onConfigurationChanged(Configuration newConfig);
	public abstract boolean onBackPressed();
	public abstract boolean onOptionsItemSelected(MenuItem item);
	/**
	 * The fragment overloads differ only in whether a source fragment and a tag are given; how
	 * fragments are placed is left to the subclass.
	 */
	public abstract void removeFragment(Fragment fragment);
	public abstract void addFragment(Fragment fragment);
	public abstract void removeAfter(Fragment fragment);
	public abstract void replaceFragment(Fragment from, Fragment to);
	public abstract void addFragment(Fragment from, Fragment to);
	public abstract void addFragment(Fragment from, Fragment to, String tag);
	public abstract void clearFragments();
	public abstract void setMenuFragment(@NonNull Fragment fragment);
	public abstract Fragment getMenuFragment();
	public abstract Fragment getTopFragment();
	public abstract Fragment getCurrentFragment();
	public abstract void showMenu();
	public abstract boolean onUpPressed();
	public abstract boolean isDrawerOpen();
	public abstract void setDrawerIndicator(boolean isVisible);
	public abstract void setDrawerLockMode(int lockMode);
	public abstract void openMenuFragment(boolean isOpen);
	/**
	 * Takes the fragment to show in the drawer; the propertyFragment tag above names that
	 * fragment.
	 */
	public abstract void openPropertyDrawer(boolean isPropertyOpen, Fragment fragment);
	public abstract boolean isPropertyDrawerOpen();
	public abstract void setCustomView(View view);
}
