/*
 * The content frame's back stack drives the tablet screen: on each change onBackStackChanged takes
 * the title from the top fragment, sizes the panes again and keeps the property drawer locked
 * closed. A fragment opened from the menu, or with no source fragment, clears the stack and
 * becomes the new root with no back stack entry; one opened from a content fragment is stacked on
 * top. The home button pops the stack while it has entries and otherwise shows or hides the menu
 * pane. onCreate must run first, because it finds the pane views that every other method uses.
 */
package com.zoho.docs.apps.android.panesLibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.docs.R;

/**
 * The tablet layout (smallest width 600dp and up): the menu and the content panes side by side,
 * each as wide as the activity's PaneSizer gives for its kind, and the property drawer at the end.
 * The menu pane opens and closes in place of the phone's navigation drawer.
 */
public class TabletDelegate extends ActivityDelegate implements FragmentManager.OnBackStackChangedListener {
	/**
	 * Gravity.END follows the layout direction, so in a right-to-left layout this is the left
	 * edge.
	 */
	private final int propertyDrawer = Gravity.END;
	private DrawerLayout drawer;
	private View menuPane;
	private View contentPane;

	public TabletDelegate(@NonNull PanesActivity activity) { super(activity); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An activity that has already set a layout containing the content frame keeps it.
		if (findViewById(R.id.content_frame) == null) { setContentView(R.layout.tablet_layout); }
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed, the user cannot swipe the drawer open; openPropertyDrawer can still open
		// it from code.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, propertyDrawer);
		menuPane = findViewById(R.id.menu_frame);
		contentPane = findViewById(R.id.content_frame);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		// Called once by hand, because a root fragment added before the listener was registered
		// changes nothing later, so it would otherwise get no title or widths.
		onBackStackChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { sizePanes(); }

	/**
	 * Gives each pane the width the activity's sizer gives for the kind of the fragment in it; while the menu pane
	 * is hidden the content pane takes its width too.
	 */
	private void sizePanes() {
		PanesSizer.PaneSizer sizer = getActivity().getPaneSizer();
		// Without a sizer the panes keep the widths set in the layout.
		if (sizer == null) { return; }
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Fragment content = getTopFragment();
		// The sizer's type is passed as both type and kind; with no content fragment the list kind
		// 2 is used.
		int kind = content == null ? 2 : sizer.getType(content);
		int menuWidth = sizer.getWidth(1, 1, metrics.widthPixels, metrics.heightPixels);
		setWidth(menuPane, menuWidth);
		// While the menu pane is hidden the content pane takes its width too: with a menu width of
		// 300 and a content width of 900, a hidden menu leaves the content pane 1200 wide.
		setWidth(contentPane, sizer.getWidth(kind, kind, metrics.widthPixels, metrics.heightPixels) + (isDrawerOpen() ? 0 : menuWidth));
	}

	private static void setWidth(View pane, int width) {
		ViewGroup.LayoutParams params = pane.getLayoutParams();
		params.width = width;
		((LinearLayout.LayoutParams) params).weight = 0;
		pane.setLayoutParams(params);
	}

	@Override
	public boolean onBackPressed() {
		// Only the property drawer is handled here; returning false lets the activity's default
		// back handling pop the back stack or leave the screen.
		if (drawer.isDrawerOpen(propertyDrawer)) { drawer.closeDrawer(propertyDrawer); return true; }
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) { return false; }
		// While fragments are stacked, home acts as up and pops one of them.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) { return onUpPressed(); }
		openMenuFragment(!isDrawerOpen());
		return true;
	}

	@Override
	public void onBackStackChanged() {
		Fragment content = getTopFragment();
		// Lets the top fragment add its own items to the options menu.
		if (content != null) { content.setHasOptionsMenu(true); }
		changeTitle(content);
		sizePanes();
		// Locked again after every change, so the property drawer is never left open to swipes.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, propertyDrawer);
	}

	@Override
	public void removeFragment(Fragment fragment) {
		// Only the fragment on top is removed, and it goes through the activity's back handling
		// just as a back press would.
		if (fragment != null && fragment.equals(getTopFragment())) { getActivity().onBackPressed(); }
	}

	@Override
	public void addFragment(Fragment fragment) { }
	@Override
	public void removeAfter(Fragment fragment) { }

	@Override
	public void replaceFragment(Fragment from, Fragment to) { internalAddFragment(to, null, true); }
	@Override
	public void addFragment(Fragment from, Fragment to) { addFragment(from, to, null); }
	@Override
	public void addFragment(Fragment from, Fragment to, String tag) {
		// From a content fragment the new one is stacked; from the menu it becomes the new root.
		if (from != getMenuFragment() && from != null) { internalAddFragment(to, tag, true); }
		else {
			clearFragments();
			internalAddFragment(to, tag, false);
		}
	}
	private void internalAddFragment(Fragment to, String tag, boolean addToBackStack) {
		if (to == null) { return; }
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// It replaces whatever is in the content frame, and the fragment's toString names its back
		// stack entry.
		transaction.replace(R.id.content_frame, to, tag);
		if (addToBackStack) { transaction.addToBackStack(to.toString()); }
		// Allowing state loss means a commit after the activity has saved its state does not
		// throw, though the change may then be lost when that state is restored.
		transaction.commitAllowingStateLoss();
		// A new root changes no back stack: its title and pane width follow once it is in.
		if (!addToBackStack) { contentPane.post(this::onBackStackChanged); }
	}

	private void changeTitle(Fragment fragment) {
		if (fragment instanceof FragmentContainer) {
			FragmentContainer frag = (FragmentContainer) fragment;
			setActionBarTitle(frag.getTitle(), frag.getSubTitle());
			// A fragment's custom view replaces the title; without one the plain title is shown
			// again.
			View custom = frag.getActionBarCustomView(mActivity);
			if (custom != null) { setCustomView(custom); }
			else {
				getSupportActionBar().setDisplayShowCustomEnabled(false);
				getSupportActionBar().setDisplayShowTitleEnabled(true);
			}
		}
		else { setActionBarTitle(null, null); }
	}

	@Override
	public void clearFragments() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// One pop for each entry, and the pops are queued rather than done at once; they still run
		// before the replace that addFragment queues next.
		for (int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) { fragmentManager.popBackStack(); }
	}

	@Override
	public void setMenuFragment(@NonNull Fragment fragment) {
		// It is not put on the back stack, so back never brings an earlier menu back.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, fragment).commitAllowingStateLoss();
	}

	@Override
	public Fragment getMenuFragment() { return getSupportFragmentManager().findFragmentById(R.id.menu_frame); }
	@Override
	public Fragment getTopFragment() { return getSupportFragmentManager().findFragmentById(R.id.content_frame); }
	@Override
	public Fragment getCurrentFragment() { return getTopFragment(); }

	@Override
	public void showMenu() { openMenuFragment(true); }

	@Override
	public boolean onUpPressed() {
		// Returns true even when the stack is empty, so the home press counts as handled.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) { getSupportFragmentManager().popBackStack(); }
		return true;
	}

	/** Whether the menu pane is shown. */
	@Override
	public boolean isDrawerOpen() { return menuPane.getVisibility() == View.VISIBLE; }

	@Override
	public void setDrawerIndicator(boolean isVisible) { }
	@Override
	public void setDrawerLockMode(int lockMode) { }

	/** Shows or hides the menu pane; the activity hears of it as of the phone's drawer. */
	@Override
	public void openMenuFragment(boolean isOpen) {
		// Asking for the state the pane already has does nothing, so the open and close hooks are
		// not called twice.
		if (isOpen == isDrawerOpen()) { return; }
		menuPane.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		// The content pane's width depends on whether the menu pane is shown, so the panes are
		// sized again before the hooks run.
		sizePanes();
		if (isOpen) { onMenuOpened(); } else { onMenuClosed(); }
	}

	@Override
	public void openPropertyDrawer(boolean isPropertyOpen, Fragment fragment) {
		if (isPropertyOpen) {
			// The fragment is put in the property frame under the propertyFragment tag before the
			// drawer opens, so the drawer shows it as it opens.
			getSupportFragmentManager().beginTransaction().replace(R.id.property_frame, fragment, propertyFragment).commitAllowingStateLoss();
			drawer.openDrawer(propertyDrawer);
		}
		else { drawer.closeDrawer(propertyDrawer); }
	}

	@Override
	public boolean isPropertyDrawerOpen() { return drawer.isDrawerOpen(propertyDrawer); }

	@Override
	public void setCustomView(View view) {
		ActionBar actionBar = getSupportActionBar();
		// Showing the custom view hides the title; changeTitle turns the title back on for
		// fragments that have no custom view.
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
	}
}
