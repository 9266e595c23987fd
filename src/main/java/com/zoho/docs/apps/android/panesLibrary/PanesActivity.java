/*
 * The activity picks one layout delegate in onCreate and hands it everything about panes:
 * lifecycle callbacks, back presses, option items, fragment changes, drawers and the action bar's
 * custom view. Alongside the delegate it holds the pane sizer and the default title, which the
 * delegates read back through getPaneSizer and setActionBarTitle. onMenuOpened and onMenuClosed
 * are empty hooks for subclasses to override. onCreate must run before any other method here,
 * since each of them uses the delegate.
 */
package com.zoho.docs.apps.android.panesLibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * An activity laid out in panes: a navigation drawer with the menu fragment, a content pane and
 * a property drawer. The layout work is done by its ActivityDelegate: TabletDelegate on screens
 * whose smallest width is 600dp or more, PhoneDelegate on the others (isPhone).
 */
public abstract class PanesActivity extends AppCompatActivity {

	/**
	 * Set once in onCreate, and every forwarding method uses it, so a call before onCreate fails
	 * with a NullPointerException.
	 */
	private ActivityDelegate delegate;
	/**
	 * Read by the tablet layout whenever it sizes its panes; while it is null the panes keep the
	 * widths their layout gives them.
	 */
	private PanesSizer.PaneSizer paneSizer;
	/**
	 * Shown in place of any null title, so fragments that give no title fall back to it.
	 */
	private String defaultTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The smallest width is the same in either orientation, so a rotation keeps the same kind
		// of delegate; for example, 600dp gives the tablet layout and 599dp the phone layout.
		delegate = getResources().getConfiguration().smallestScreenWidthDp >= 600 ? new TabletDelegate(this) : new PhoneDelegate(this);
		delegate.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the platform's own onPostCreate; the tablet delegate starts listening to the
		// back stack here and sets the first title and pane widths.
		delegate.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The tablet delegate sizes its panes again here, because the screen's width in pixels
		// changes on rotation.
		delegate.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// The delegate answers true when it used the press itself, for example the tablet closing
		// an open property drawer; only otherwise does the default back handling run.
		if (!delegate.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The delegate gets the item first; on the tablet it takes the home button, which pops the
		// back stack or shows and hides the menu pane.
		return delegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/** Called when the navigation drawer opens. */
	public void onMenuOpened() {
	}

	/** Called when the navigation drawer closes. */
	public void onMenuClosed() {
	}

	public boolean isPhone() {
		return delegate instanceof PhoneDelegate;
	}

	public void setPaneSizer(PanesSizer.PaneSizer paneSizer) {
		this.paneSizer = paneSizer;
	}

	public PanesSizer.PaneSizer getPaneSizer() {
		return paneSizer;
	}

	public void setDefaultTitle(String title) {
		defaultTitle = title;
		// Passing nulls shows the new default title right away and clears any subtitle.
		setActionBarTitle(null, null);
	}

	/** A null title shows the default title. */
	public void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// With no action bar the call does nothing.
			actionBar.setTitle(title != null ? title : defaultTitle);
		}
	}

	public void setActionBarSubTitle(String subTitle) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(subTitle);
		}
	}

	public void setActionBarTitle(String title, String subTitle) {
		setActionBarTitle(title);
		setActionBarSubTitle(subTitle);
	}

	public void addFragment(Fragment fragment) {
		delegate.addFragment(fragment);
	}

	public void addFragment(Fragment from, Fragment to) {
		delegate.addFragment(from, to);
	}

	public void addFragment(Fragment from, Fragment to, String tag) {
		delegate.addFragment(from, to, tag);
	}

	public void replaceFragment(Fragment from, Fragment to) {
		delegate.replaceFragment(from, to);
	}

	public void removeFragment(Fragment fragment) {
		delegate.removeFragment(fragment);
	}

	public void removeAfter(Fragment fragment) {
		delegate.removeAfter(fragment);
	}

	public void clearFragments() {
		delegate.clearFragments();
	}

	public void setMenuFragment(Fragment fragment) {
		delegate.setMenuFragment(fragment);
	}

	public Fragment getMenuFragment() {
		return delegate.getMenuFragment();
	}

	public Fragment getTopFragment() {
		return delegate.getTopFragment();
	}

	public Fragment getCurrentFragment() {
		return delegate.getCurrentFragment();
	}

	public void showMenu() {
		delegate.showMenu();
	}

	public boolean isDrawerOpen() {
		return delegate.isDrawerOpen();
	}

	public void setDrawerIndicator(boolean isVisible) {
		delegate.setDrawerIndicator(isVisible);
	}

	public void setDrawerLockMode(int lockMode) {
		delegate.setDrawerLockMode(lockMode);
	}

	public void openNavigationDrawer(boolean isOpen) {
		// The delegate calls this the menu fragment; on the tablet it shows or hides the menu
		// pane.
		delegate.openMenuFragment(isOpen);
	}

	public void openPropertyDrawer(boolean isPropertyOpen, Fragment fragment) {
		delegate.openPropertyDrawer(isPropertyOpen, fragment);
	}

	public boolean isPropertyDrawerOpen() {
		return delegate.isPropertyDrawerOpen();
	}

	public void setCustomView(View view) {
		delegate.setCustomView(view);
	}
}
