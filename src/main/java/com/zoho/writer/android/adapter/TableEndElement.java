/*
 * A blank view as wide as its LinearLayout parent and a fixed 3 pixels tall, with no drawing of
 * its own.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TableEndElement extends View {
	
	public TableEndElement(Context context) {
		super(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 3);
		
		this.setLayoutParams(params);
	}

}
