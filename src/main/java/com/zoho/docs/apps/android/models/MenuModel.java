/*
 * Public-field holder pairing a menu category and header text with two ints; the constructor's st
 * becomes id_string.
 */
package com.zoho.docs.apps.android.models;

public class MenuModel {

	public String category;
	public String categoryHeader;
	public int icon, id_string;

	public MenuModel(String category, String categoryHeader, int icon, int st) {

		this.category = category;
		this.categoryHeader = categoryHeader;
		this.icon = icon;
		this.id_string = st;

	}

}
