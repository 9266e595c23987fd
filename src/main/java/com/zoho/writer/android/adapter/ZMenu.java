/*
 * A LinearLayout menu of ZMenuItem entries that keeps at most maxVisibleItems visible entries in
 * its own row. The rest move into the submenu of a "..." item. addItem decides where each entry
 * goes, getMenuItems flattens the row and the overflow back into one ordered array, and
 * rearrangeItems rebuilds the layout from that array. As a balloon adapter, onShow filters entries
 * through an OnBeforeShowListener before each showing.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ZMenu extends LinearLayout implements Balloon.BalloonAdapter {
	Context ctxt = null;
	/**
	 * The overflow item: null until the visible limit is first reached, and dropped again by
	 * rearrangeItems.
	 */
	ZMenuItem more = null;
	private int maxVisibleItems = 3;
	/**
	 * Static, so one context type is shared by every menu; ZMenuItem.show reads it.
	 */
	public static String contextType = "";

	private OnBeforeShowListener onBeforeShowListener = null;

	public ZMenu(Context context) {
		super(context);
		this.ctxt = context;
		setGravity(Gravity.CENTER);
		setPadding(10, 15, 10, 10);
	}

	public ZMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctxt = context;
	}

	public ZMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctxt = context;
	}

	public OnBeforeShowListener getOnBeforeShowListener() {
		return onBeforeShowListener;
	}

	public void setOnBeforeShowListener(OnBeforeShowListener onBeforeShowListener) {
		this.onBeforeShowListener = onBeforeShowListener;
		// Only an overflow item that already exists receives the listener.
		if (more != null) {
			more.submenu.setOnBeforeShowListener(onBeforeShowListener);
		}
	}

	public void setMaxVisibleItems(int max) {
		maxVisibleItems = max;
	}

	public void rearrangeItems() {
		ZMenuItem[] items = getMenuItems(this);
		// Everything is detached first, since a view can have only one parent, then re-added so
		// the overflow split matches current visibility.
		removeAllViews();
		if (more != null) {
			more.submenu.removeAllViews();
		}
		more = null;
		for (int i = 0; i < items.length; i++) {
			ZMenuItem item = items[i];
			// init runs before addItem because it resets the layout params, padding and gravity
			// that the overflow submenu sets.
			item.init();
			addItem(items[i]);
		}
	}

	public void addItem(ZMenuItem item) {
		int cnt = getVisibleChildCount();

		// With a limit of 3 and three visible entries, a fourth add creates "...", moves the third
		// entry into it and puts the fourth there too, leaving two entries plus "..." in the row.
		// The "..." item counts as visible, so later adds go straight to the overflow.
		if (cnt >= maxVisibleItems) {
			if (more == null) {
				more = new ZMenuItem(ctxt, "...");
				View lastItem = getChildAt(getChildCount() - 1);
				if(lastItem != null && lastItem instanceof ZMenuItem) {
					removeView(lastItem);
					more.addItem((ZMenuItem)lastItem);
				}
				addView(more);
			}
			more.addItem(item);
		} else {
			super.addView(item);
		}
	}

	public void addItems(ZMenu menu) {
		if (menu != null) {
			ZMenuItem[] items = getMenuItems(menu);
			addItems(items, menu.getId());
		}
	}

	public void addItems(ZMenuItem[] items) {
		addItems(items, 0);
	}

	public void addItems(ZMenuItem[] items, int group) {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// An item still attached elsewhere is detached first, because adding a view that
				// already has a parent throws.
				ViewGroup parent = (ViewGroup) items[i].getParent();
				if (parent != null)
					parent.removeView(items[i]);
				addItem(items[i]);
				items[i].group = group;
			}
		}
	}

	public void hideAll() {
		ZMenuItem[] items = getMenuItems(this);
		for (int i = 0; i < items.length; i++) {
			// INVISIBLE keeps each entry's space in the layout, unlike GONE.
			items[i].setVisibility(View.INVISIBLE);
		}
	}

	public int getVisibleChildCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			int visibility = getChildAt(i).getVisibility();
			View v = getChildAt(i);
			// Entries that are GONE or INVISIBLE don't count, so hidden entries don't use up the
			// visible limit.
			if (v instanceof ZMenuItem && visibility == View.VISIBLE)
				count += 1;
		}
		return count;
	}

	public static ZMenuItem[] getMenuItems(ZMenu menu) {

		ArrayList<ZMenuItem> items = new ArrayList<ZMenuItem>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			View v = menu.getChildAt(i);
			// The overflow item is left out, and its submenu entries are appended after the row's,
			// keeping insertion order.
			if (v instanceof ZMenuItem && v != menu.more) {
				items.add((ZMenuItem) v);
			}
		}
		if (menu.more != null) {
			for (int i = 0; i < menu.more.submenu.getChildCount(); i++) {
				View v = menu.more.submenu.getChildAt(i);
				if (v instanceof ZMenuItem) {
					items.add((ZMenuItem) v);
				}
			}
		}
		return items.toArray(new ZMenuItem[0]);
	}

	@Override
	public boolean onShow() {
		boolean shown = false;
		// Only horizontal menus are filtered; vertical ones, such as overflow submenus, always
		// report shown.
		if (getOrientation() == LinearLayout.HORIZONTAL) {
			ZMenuItem[] items = getMenuItems(this);
			for (int i = 0; i < items.length; i++) {
				ZMenuItem item = items[i];
				OnBeforeShowListener olistener = getOnBeforeShowListener();
				boolean status = false;
				if (olistener != null) {
					status = olistener.onBeforeShow(item);
				}
				// Without a listener every entry is set GONE and the menu reports not shown.
				item.setVisibility(status ? View.VISIBLE : View.GONE);
			}
			this.rearrangeItems();
			int childItemCount = getVisibleChildCount();
			if (childItemCount == 0) {
				shown = false;
			} else {
				shown = true;
			}
		} else {
			shown = true;
		}
		return shown;
	}

	@Override
	public void onDismiss() {
		if (more != null) {
			// Closes any open overflow balloon along with the menu.
			more.subMenuBalloon.dismiss();
		}
	}

	public static interface OnBeforeShowListener {
		boolean onBeforeShow(ZMenuItem item);
	}
}
