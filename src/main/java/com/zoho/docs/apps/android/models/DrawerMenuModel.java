/*
 * Groups a drawer header's title and icon resource id with the MenuModel children listed under it,
 * and exposes access to them by position.
 */
package com.zoho.docs.apps.android.models;

import java.util.List;

public class DrawerMenuModel {

	private String header;
	private List<MenuModel> children;
	private int headerIcon;
	
	public DrawerMenuModel(String header,int iconResId, List<MenuModel> children) {
		super();
		this.header		=	header;
		this.headerIcon	=	iconResId;
		// Null is rejected so the size-based getters cannot hit a NullPointerException. The list
		// is stored as given, so changes the caller makes to it show here.
		if(children == null) {
			throw new IllegalArgumentException("children should not be null");
		}
		this.children	=	children;
	}

	public String getHeader() {
		return header;
	}

	public List<MenuModel> getChildren() {
		return children;
	}

	public MenuModel getChild(int pos) throws IndexOutOfBoundsException {
		return children.get(pos);
	}

	public int getChildCount() {
		return children.size();
	}
	
	public int getHeaderIcon() {
		return headerIcon;
	}
	
	public int getLastChildPosition() {
		// Returns -1 when the list is empty.
		return children.size() - 1;
	}
	
}
