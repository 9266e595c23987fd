/*
 * Shows a single-choice list of permission labels and marks the row whose index equals
 * selectedPermission. Items are cast to CharSequence for display, so T must be a text type. The
 * default index is kept apart from the current one so isSelectionChanged can tell whether the
 * selection moved. In mode 0 tapping a row selects it, and other modes set no click listener here.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zoho.docs.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter<T> extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflator;
	private List<T> list;
	/**
	 * Index into list, or -1 when nothing is selected.
	 */
	protected Integer selectedPermission;
	private Integer defaultPermission;
	private boolean mNotifyDataChange = true;
	private int mode;

	public PermissionAdapter(Context context, List<T> list1, int defaultPermission, int mode) {
		mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list1;
		setDefaultSelectedPermission(defaultPermission);
		mContext = context;
		this.mode = mode;
	}

	/**
	 * Copies the array into a fresh ArrayList so add can grow it later.
	 */
	public PermissionAdapter(Context context, T[] list1, int defaultPermission, int type) {
		this(context, new ArrayList<T>(), defaultPermission, type);
		for (int i = 0; i < list1.length; i++) {
			list.add(list1[i]);
		}
	}

	private void setDefaultSelectedPermission(int index) {
		defaultPermission = index;
		selectedPermission = defaultPermission;
	}

	/**
	 * Finds the default by equals, and if nothing matches the selection stays -1. Example: for
	 * items {"Read","Write"} with default "Write", index 1 is selected.
	 */
	public PermissionAdapter(Context context, T[] list1, T defaultPermission, int type) {
		this(context, list1, -1, type);
		for (int i = 0; i < list1.length; i++) {
			if (list1[i].equals(defaultPermission)) {
				setDefaultSelectedPermission(i);
				break;
			}
		}
	}

	public PermissionAdapter(Context context, T[] list1) {
		this(context, list1, -1, 0);
	}

	public PermissionAdapter(Context context, List<T> list1) {
		this(context, list1, -1, 0);
	}

	public int getCount() {
		return list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		T item = getItem(position);

		if (convertView == null) {
			view = mInflator.inflate(R.layout.permission_layout, parent, false);
		} else {
			view = convertView;
		}
		TextView permissionTextView = (TextView) view.findViewById(R.id.permission_text);
		permissionTextView.setText((CharSequence) item);
		View view1 = view.findViewById(R.id.selected_permission);
		if (position == selectedPermission) {
			view1.setVisibility(View.VISIBLE);
		} else {
			view1.setVisibility(View.GONE);
		}

		// The position is stored as the row's tag so the click handler knows which index to
		// select.
		view.setTag(position);

		if (mode == 0) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (int) v.getTag();
					setSelection(index);
					notifyDataSetInvalidated();
				}
			});
		}

		return view;
	}

	public void setSelection(int index) {
		selectedPermission = index;
		notifyDataSetChanged();
	}

	public void setList(List<T> permission) {
		list = permission;
		// Replaces the list and redraws only while mNotifyDataChange is true.
		if (mNotifyDataChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Creates the list on the first add if none exists. No change notification is sent here.
	 */
	public void add(T data) {
		if (list != null) {
			list.add(data);
		} else {
			list = new ArrayList<T>();
			list.add(data);
		}
	}

	public T getSelectedPermission() {
		// With no selection (-1), list.get throws IndexOutOfBoundsException.
		return list.get(selectedPermission);
	}

	public int getSelectedPermissionInt() {
		return selectedPermission;
	}

	public boolean isSelectionChanged() {
		// Compares the boxed values by equals. Example: with default 0, setSelection(2) makes this
		// true, and setSelection(0) makes it false again.
		return !selectedPermission.equals(defaultPermission);
	}

}
