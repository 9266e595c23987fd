/*
 * A TableLayout that carries the theme its cells draw with, looked up by name during construction.
 * The context-only constructor also creates a selection layer for the whole table, with no cell.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class TableElement extends TableLayout {
	private TableTheme theme = null;
	private TableSelection selectionLayer = null;
	
	/**
	 * This constructor leaves the selection layer null.
	 */
	public TableElement(Context context,AttributeSet attrs,String themeName) throws Exception {
		super(context,attrs);
		this.theme = TableThemeManager.getTheme(themeName);
	}
	public TableElement(Context context,String themeName) throws Exception {
		super(context);
		this.theme = TableThemeManager.getTheme(themeName);
		this.selectionLayer = new TableSelection(context, this, null);
		
	}
	
	public TableSelection getSelectionLayer() {
		return this.selectionLayer;
	}
	public TableTheme getTheme() {
		return this.theme;
	}
}
