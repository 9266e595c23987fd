/*
 * Supplies drawer menu rows for one group of menu entries, and each row shows a MenuModel's icon
 * and category label. A row is painted with the solid selection color only when both its group
 * position and its row position match the static current group and child ids held by MenuFragment.
 * Every other row gets the normal selector drawable.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.fragments.MenuFragment;
import com.zoho.docs.apps.android.models.MenuModel;

import java.util.List;

public class MenuModelAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuModel> list;
	private final LayoutInflater inflator;

	/**
	 * Index of the group this adapter's list belongs to. It is compared with
	 * MenuFragment.currentGroupId to decide which row to highlight.
	 */
	private int groupPosition;

	public MenuModelAdapter(Context context, List<MenuModel> list, int groupPos) {
		this.mContext = context;
		this.list = list;
		this.groupPosition = groupPos;
		inflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		protected TextView menuName;
		protected ImageView menuIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		MenuModel model = list.get(position);
		// A recycled convertView already carries its ViewHolder as its tag from when it was first
		// inflated. The holder is read back from the tag below on both paths.
		if (convertView == null) {
			view = inflator.inflate(R.layout.drawer_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.menuName = (TextView) view.findViewById(R.id.dmenu_name);
			viewHolder.menuIcon = (ImageView) view.findViewById(R.id.dmenu_icon);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		// Example: with currentGroupId 1 and currentChildId 2, only row 2 of the adapter built
		// with groupPos 1 gets the solid color.
		if (groupPosition == MenuFragment.currentGroupId && position == MenuFragment.currentChildId) {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.menu_selector_color));
		} else {
			view.setBackgroundResource(R.drawable.property_selector);
		}

		viewHolder = (ViewHolder) view.getTag();
		viewHolder.menuIcon.setImageResource(model.icon);
		viewHolder.menuName.setText(model.category);

		return view;
	}

}
