/*
 * Shows a PermissionAdapter's list inside a CustomDialogFragment and reports the chosen row to a
 * ListViewDialogCallback. onCreate builds the ListView and, in mode 1, makes a row tap record an
 * analytics event, select the row and finish at once. Both a tap and the positive button go
 * through actionTriggered, which calls onSortItemSelected or onSelectionUnchanged depending on
 * whether the adapter's selection changed, then dismisses. A target fragment that implements the
 * callback is used instead of the one passed to setListViewDialogCallback. setAdapter must be
 * called before onCreate, because the list is bound to the adapter there.
 */
package com.zoho.docs.apps.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zoho.docs.apps.android.adapters.PermissionAdapter;
import com.zoho.docs.apps.android.common.ZDocsDelegate;

public class ListviewDialogFragment extends CustomDialogFragment {

	private ListView listView;
	private int mode = 1;

	private PermissionAdapter<? extends Object> adapter;
	
	private ListViewDialogCallback listViewDialogCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setDivider(null);
		// Binds whatever adapter setAdapter stored; actionTriggered later reads the selection from
		// this same adapter.
		listView.setAdapter(adapter);
		setMode(mode);

		// Only in mode 1 does a tap finish the dialog; in other modes the choice is confirmed with
		// the positive button.
		if(mode == 1) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The row's item is turned into text with String.valueOf and logged as the
					// analytics event value.
					String selected_option = String.valueOf(parent.getAdapter()
							.getItem(position));
					ZDocsDelegate.delegate.JAnalyticsAddEvent("user_interface_actions", selected_option);

					adapter.setSelection(position);
					actionTriggered();
				}
			});
		}

		setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				actionTriggered();
			}
		});

		setCustomView(listView);
		super.onCreate(savedInstanceState);
	}	
	
	private void actionTriggered() {
		Fragment fragment = getTargetFragment();

		// The adapter tracks whether the selection differs from its start value, which picks which
		// callback method is called.
		if (!adapter.isSelectionChanged()) {
			// The target fragment wins; the stored callback is used only when no target fragment
			// implements the interface.
			if (fragment instanceof ListViewDialogCallback) {
				((ListViewDialogCallback) fragment).onSelectionUnchanged(adapter.getSelectedPermissionInt());
			} else if (listViewDialogCallback != null) {
				listViewDialogCallback.onSelectionUnchanged(adapter.getSelectedPermissionInt());
			}
		} else {
			if (fragment instanceof ListViewDialogCallback) {
				((ListViewDialogCallback) fragment).onSortItemSelected(adapter.getSelectedPermissionInt());
			} else if (listViewDialogCallback != null) {
				listViewDialogCallback.onSortItemSelected(adapter.getSelectedPermissionInt());
			}
		}

		// Runs after the callback for both paths, so the dialog closes whether or not the
		// selection changed.
		getDialog().dismiss();
	}

	public void setAdapter(PermissionAdapter<? extends Object> adapter) {
		this.adapter = adapter;
	}
	
	public void setListViewDialogCallback(ListViewDialogCallback listViewDialogCallback) {
		this.listViewDialogCallback = listViewDialogCallback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Cancelling notifies only the callback set through setListViewDialogCallback, not the
		// target fragment.
		super.setNegativeListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listViewDialogCallback != null)
					listViewDialogCallback.onCancel();
			}
		});

		super.onCreateDialog(savedInstanceState);

		// Shows the inherited dialog field before returning it.
		dialog.show();
		return dialog;
	}
	
	/**
	 * Each method receives the adapter's selected permission value, not the row position.
	 */
	public interface ListViewDialogCallback {
		void onSortItemSelected(int index);
		void onSelectionUnchanged(int index);
		void onCancel();
	}
}
