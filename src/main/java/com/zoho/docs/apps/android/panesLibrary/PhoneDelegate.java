/*
 * Runs a panes activity on a phone. One content frame holds the current fragment, a start-edge
 * drawer holds the menu fragment, and an end-edge drawer holds a property fragment. onCreate
 * builds the toolbar, drawer and toggle, and onPostCreate then works out which fragment owns the
 * options menu and the title. After that, drawer callbacks and back-stack changes move
 * options-menu ownership between the menu and content fragments and refresh the title. Content
 * navigation goes through internalAddFragment, and while the back stack is not empty the drawer
 * icon is replaced by an up arrow.
 */
package com.zoho.docs.apps.android.panesLibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.docs.R;

import java.lang.ref.WeakReference;

public class PhoneDelegate extends ActivityDelegate implements FragmentManager.OnBackStackChangedListener {
	/**
	 * The property drawer sits on the end edge and stays locked closed except while it is open, so
	 * it can only be opened from code.
	 */
	private final int propertyDrawer = Gravity.END;
	private ActionBarDrawerToggle drawerToggle;
	protected Toolbar toolbar;
	private DrawerLayout drawer;

	/**
	 * Weak cache of the menu fragment, so it does not keep a fragment alive; getMenuFragment
	 * refills it from menu_frame once it is cleared.
	 */
	private WeakReference<Fragment> wMenuFragment = new WeakReference<Fragment>(null);

	public PhoneDelegate(@NonNull PanesActivity activity) { super(activity); }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		View contentFrame = findViewById(R.id.content_frame);
		// A layout the activity already set is reused if it has content_frame; otherwise the phone
		// layout is inflated, which the toolbar, drawer and property_frame lookups below rely on.
		if (contentFrame == null) { setContentView(R.layout.phone_layout); }

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// Locked closed so a swipe from the end edge cannot open the property drawer.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, propertyDrawer);

		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawer, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				// Relocks after any drawer closes, so the property drawer cannot be swiped open
				// again.
				drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, propertyDrawer);
				onMenuClosed();
				changeTitle(getCurrentFragment());
				// Options-menu ownership returns from the menu fragment to the content fragment.
				Fragment menu = getSupportFragmentManager().findFragmentById(R.id.menu_frame);
				if (menu != null) { menu.setHasOptionsMenu(false); }
				Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (content != null) { content.setHasOptionsMenu(true); }
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				// The property drawer may only be swiped closed while it is open
				if (((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity == propertyDrawer) {
					drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, propertyDrawer);
				}
				onMenuOpened();
				changeTitle(getMenuFragment());
				supportInvalidateOptionsMenu();
				Fragment menu = getSupportFragmentManager().findFragmentById(R.id.menu_frame);
				if (menu != null) { menu.setHasOptionsMenu(true); }
				Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (content != null) { content.setHasOptionsMenu(false); }
			}
		};

		drawer.setDrawerListener(drawerToggle);

		// In portrait the property drawer spans the full screen width, so a 1080 px wide screen
		// gives a 1080 px drawer. Gravity has to be set on the new params because DrawerLayout
		// finds its drawers by gravity.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, DrawerLayout.LayoutParams.MATCH_PARENT);
			params.gravity = propertyDrawer;
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.property_frame);
			frameLayout.setLayoutParams(params);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Runs after state restore so the toggle icon matches whichever drawer state was restored.
		drawerToggle.syncState();

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(this);

		Fragment current = null;
		// If either drawer is open after recreation, the menu_frame fragment owns the options menu
		// and the title; otherwise the content fragment does.
		if (drawer.isDrawerOpen(Gravity.START) || drawer.isDrawerOpen(propertyDrawer)) {
			current = fragmentManager.findFragmentById(R.id.menu_frame);
			Fragment content = fragmentManager.findFragmentById(R.id.content_frame);
			if (content != null) { content.setHasOptionsMenu(false); }
		}
		else {
			current = fragmentManager.findFragmentById(R.id.content_frame);
			Fragment menu = fragmentManager.findFragmentById(R.id.menu_frame);
			if (menu != null) { menu.setHasOptionsMenu(false); }
		}
		if (current != null) {
			current.setHasOptionsMenu(true);
			changeTitle(current);
		}
		// A non-empty back stack means the screen is below the root, so the up arrow is shown;
		// onBackStackChanged keeps this in step afterwards.
		if (fragmentManager.getBackStackEntryCount() > 0) { drawerToggle.setDrawerIndicatorEnabled(false); }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { drawerToggle.onConfigurationChanged(newConfig); }

	@Override
	public boolean onBackPressed() {
		// Only an open property drawer consumes the press; false leaves it to the caller.
		if (drawer.isDrawerOpen(propertyDrawer)) { drawer.closeDrawer(propertyDrawer); return true; }
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// With the indicator disabled the home button is an up arrow, so it pops the back
			// stack instead of toggling the drawer.
			if (!drawerToggle.isDrawerIndicatorEnabled()) {
				return onUpPressed();
			}
			if (drawerToggle.onOptionsItemSelected(new MenuItemWrapper(item))) { return true; }
		}
		return false;
	}

	@Override
	public void onBackStackChanged() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		changeTitle(fragmentManager.findFragmentById(R.id.content_frame));
		// Shows the up arrow at depth 1 or more and the drawer icon at depth 0.
		if (fragmentManager.getBackStackEntryCount() > 0) { drawerToggle.setDrawerIndicatorEnabled(false); }
		else { drawerToggle.setDrawerIndicatorEnabled(true); }
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if(fragment != null ) { fragment.setHasOptionsMenu(true); }
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, propertyDrawer);
	}

	@Override
	public void removeFragment(Fragment fragment) {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Only the fragment currently in content_frame is removed, through the activity's back
		// handling; any other fragment is ignored.
		if(currentFragment != null && currentFragment.equals(fragment)) { getActivity().onBackPressed(); }
	}

	@Override
	public void addFragment(Fragment fragment) { }
	@Override
	public void removeAfter(Fragment fragment) { }

	@Override
	public void replaceFragment(Fragment from, Fragment to) { internalAddFragment(from, to, null, true); }
	@Override
	public void addFragment(Fragment from, Fragment to) { addFragment(from, to, null); }
	@Override
	public void addFragment(Fragment from, Fragment to, String tag) {
		// Navigation from a content fragment is stacked. Navigation from the menu fragment, or
		// with no source, clears the back stack, closes the menu and puts the target in as the new
		// root without a back-stack entry. A null target from the menu only closes the drawer.
		if (from != getMenuFragment() && from != null) { internalAddFragment(from, to, tag, true); }
		else if (to == null) { drawer.closeDrawer(Gravity.START); }
		else {
			clearFragments();
			if (drawer.isDrawerOpen(Gravity.START)) { drawer.closeDrawer(Gravity.START); }
			internalAddFragment(from, to, tag, false);
		}
	}
	private void internalAddFragment(Fragment from, Fragment to, String tag, boolean addToBackStack) {
		if (to == null) { return; }
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,android.R.anim.fade_in, android.R.anim.fade_out);
		fragmentTransaction.replace(R.id.content_frame, to, tag);
		// Entries are named after to.toString().
		if(addToBackStack) fragmentTransaction.addToBackStack(to.toString());
		// Allowing state loss stops commits after onSaveInstanceState from throwing, but such a
		// change may be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	private void changeTitle(Fragment fragment) {
		if(fragment != null && fragment instanceof FragmentContainer) {
			FragmentContainer frag = (FragmentContainer)fragment;
			setActionBarTitle(frag.getTitle(), frag.getSubTitle());
			// A custom view hides the title; without one, removeCustomView shows the title again.
			if (frag.getActionBarCustomView(mActivity) != null) { setCustomView(frag.getActionBarCustomView(mActivity)); }
			else { removeCustomView(); }
		}
		else { setActionBarTitle(null, null); }
	}

	@Override
	public void clearFragments() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
		// queued per entry; three entries queue three pops.
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) { fragmentManager.popBackStack(); }
	}

	@Override
	public void setMenuFragment(@NonNull Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.menu_frame, fragment);
		transaction.commitAllowingStateLoss();
		// Cached right away because the fragment cannot be found in menu_frame until the
		// transaction has run.
		wMenuFragment = new WeakReference<Fragment>(fragment);
	}

	@Override
	public Fragment getMenuFragment() {
		Fragment fragment = wMenuFragment.get();
		if (fragment == null) {
			fragment = getSupportFragmentManager().findFragmentById(R.id.menu_frame);
			wMenuFragment = new WeakReference<>(fragment);
		}
		return fragment;
	}

	@Override
	public Fragment getTopFragment() { return getSupportFragmentManager().findFragmentById(R.id.content_frame); }
	@Override
	public Fragment getCurrentFragment() { return getTopFragment(); }

	@Override
	public void showMenu() { drawer.openDrawer(Gravity.START); }

	@Override
	public boolean onUpPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Reports the press as handled even when the back stack is empty.
		if (fragmentManager.getBackStackEntryCount() > 0) { fragmentManager.popBackStack(); }
		return true;
	}

	@Override
	public boolean isDrawerOpen() {
		// The drawer is null until onCreate runs, so early calls report the drawer as closed.
		if (drawer != null) { return drawer.isDrawerOpen(Gravity.START); }
		return false;
	}

	@Override
	public void setDrawerIndicator(boolean isVisible) {
		if (drawerToggle != null) { drawerToggle.setDrawerIndicatorEnabled(isVisible); }
	}

	@Override
	public void setDrawerLockMode(int lockMode) { if (drawer != null) { drawer.setDrawerLockMode(lockMode); } }

	@Override
	public void openMenuFragment(boolean isOpen) {
		if (drawer != null) {
			if (isOpen) { drawer.openDrawer(Gravity.START); }
    		else { drawer.closeDrawer(Gravity.START); }
    	}
	}

	@Override
	public void openPropertyDrawer(boolean isPropertyOpen, Fragment fragment) {
		FragmentTransaction propertyTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        if (isPropertyOpen) {
        	// Replaced under the inherited propertyFragment tag. Closing leaves the last property
        	// fragment in place.
        	propertyTransaction.replace(R.id.property_frame, fragment, propertyFragment);
        	propertyTransaction.commitAllowingStateLoss();
        	drawer.openDrawer(propertyDrawer);
        }
        else { drawer.closeDrawer(propertyDrawer); }
	}

	@Override
	public boolean isPropertyDrawerOpen() {
    	return drawer.isDrawerOpen(propertyDrawer);
	}

	@Override
	public void setCustomView(View view) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);
		// The title is hidden while the custom view shows; removeCustomView flips both flags back
		// but leaves the view set.
		actionBar.setDisplayShowTitleEnabled(false);
	}
	
	public void removeCustomView() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
	}
}
