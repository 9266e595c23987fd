/*
 * Backs a side drawer's expandable menu. Each group shows a header with an icon and each child
 * shows an icon and a category label, all read from the DrawerMenuModel entries in a SparseArray.
 * Which child is highlighted and which group is drawn as expanded come from static fields on
 * MenuFragment, not from this adapter. The constructor marks the group holding the current
 * selection as the expanded one.
 */
package com.zoho.docs.apps.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.fragments.MenuFragment;
import com.zoho.docs.apps.android.models.DrawerMenuModel;

/**
 * Adapter Class for Side Drawer menu in list format.
 */

public class DrawerMenuAdapter extends BaseExpandableListAdapter {

    /**
     * Looked up by list position, so the keys are expected to be exactly 0 to size()-1, with group
     * 0 at key 0.
     */
    SparseArray<DrawerMenuModel> group;
    private Context mContext = null;
    private LayoutInflater inflator;

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The context must be an Activity, because the inflater is taken from it by a cast.
     */
    public DrawerMenuAdapter(Context context, SparseArray<DrawerMenuModel> group) {
        this.group = group;
        mContext = context;
        inflator = ((Activity) context).getLayoutInflater();
        // Copies the selected group into the expanded group, so a freshly built drawer shows the
        // group with the current selection as open.
        MenuFragment.currentExpandedGroupId = MenuFragment.currentGroupId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are content hash codes; hasStableIds returns false, so the list does
        // not rely on them staying the same across changes.
        return group.get(groupPosition).getChild(childPosition).hashCode();
    }

    /**
     * Shared by group and child rows: menuIcon and menuName point at different views depending on
     * which layout was inflated.
     */
    class ViewHolder {
        protected ImageView menuIcon;
        protected TextView menuName;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DrawerMenuModel dobj = group.get(groupPosition);
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.drawer_list_item, null);
            holder = new ViewHolder();
            holder.menuName = (TextView) convertView.findViewById(R.id.dmenu_name);
            holder.menuIcon = (ImageView) convertView.findViewById(R.id.dmenu_icon);
            convertView.setTag(holder);
        }
        // Recycled rows are reset every time: only the child at (currentGroupId, currentChildId)
        // gets the solid selection colour, and every other row goes back to the selector drawable.
        if (groupPosition == MenuFragment.currentGroupId && childPosition == MenuFragment.currentChildId) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.menu_selector_color));
        } else {
            convertView.setBackgroundResource(R.drawable.dlistview_selector);
        }
        holder = (ViewHolder) convertView.getTag();
        holder.menuIcon.setImageResource(dobj.getChild(childPosition).icon);
        holder.menuName.setText(dobj.getChild(childPosition).category);
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return group.get(groupPosition).getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return group.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.menu_seperator, parent, false);
            holder = new ViewHolder();
            holder.menuIcon = (ImageView) convertView.findViewById(R.id.dmenu_group_icon);
            holder.menuName = (TextView) convertView.findViewById(R.id.group_seperator);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        holder.menuName.setText(group.get(groupPosition).getHeader());
        holder.menuIcon.setImageResource(group.get(groupPosition).getHeaderIcon());
        ViewGroup child = (ViewGroup) convertView;
        // The expand indicator is taken as the third child of the row's root, so the
        // menu_seperator layout must have a ViewGroup root with that indicator at index 2.
        ImageView expandIcon = (ImageView) child.getChildAt(2);
        // The expanded group is drawn as selected and hides its indicator; every other group shows
        // the indicator.
        if (groupPosition == MenuFragment.currentExpandedGroupId) {
            convertView.setSelected(true);
            expandIcon.setVisibility(View.GONE);
        } else {
            convertView.setSelected(false);
            expandIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
