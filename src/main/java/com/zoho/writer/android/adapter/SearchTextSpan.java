package com.zoho.writer.android.adapter;

import android.text.style.BackgroundColorSpan;

/**
 * Marks a match of the find bar with its colour behind the text.
 */
public class SearchTextSpan extends BackgroundColorSpan {

	public SearchTextSpan(int color) {
		super(color);
	}
}
