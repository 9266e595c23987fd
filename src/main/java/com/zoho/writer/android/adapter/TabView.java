package com.zoho.writer.android.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tab of the list popup: the selected tab is shown selected.
 */
public class TabView extends LinearLayout {

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectionBoolean(boolean selected) {
		setSelected(selected);
	}
}
