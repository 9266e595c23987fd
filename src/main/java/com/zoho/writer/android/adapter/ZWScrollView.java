/*
 * A plain ScrollView with the inflation constructor, so layouts can name this class.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The editor's scrolling page.
 */
public class ZWScrollView extends ScrollView {

	public ZWScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
