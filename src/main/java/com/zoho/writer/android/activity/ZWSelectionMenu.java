/*
 * Swaps the text-selection action bar menu for the app's options menu, with an empty title, and
 * sends item clicks to EditorEventHandler.
 */
package com.zoho.writer.android.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zoho.writer.R;

public class ZWSelectionMenu implements ActionMode.Callback {

	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.clear();

		mode.setTitle("");
		MenuInflater inflater = mode.getMenuInflater();

		inflater.inflate(R.menu.optionsmenu, menu);

		return true;
	}

	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		EditorEventHandler.getInstance().handleMenuClick(item);
		// Returns false after forwarding, so the click is not reported to the ActionMode as
		// handled.
		return false;
	}

	public void onDestroyActionMode(ActionMode mode) {
	}
}
