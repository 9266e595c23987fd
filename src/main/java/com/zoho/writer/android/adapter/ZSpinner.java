/*
 * Spinner whose selection calls first clear the framework's remembered previous position. Choosing
 * the same item again is then still seen as a change.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class ZSpinner extends Spinner {
	public ZSpinner(Context context) {
		super(context);
	}

	public ZSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle, mode);
	}

	public ZSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ZSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZSpinner(Context context, int mode) {
		super(context, mode);
	}

	@Override
	public void setSelection(int position, boolean animate) {
		ignoreOldSelectionByReflection();
		super.setSelection(position, animate);
	}

	/**
	 * Walks three superclasses up from the runtime class to reach the field holding the previous
	 * selection, and sets it to -1. If lookup or access fails, the error is only logged and the
	 * selection still proceeds.
	 */
	private void ignoreOldSelectionByReflection() {
		try {
			Field reqField = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");
			reqField.setAccessible(true);
			reqField.setInt(this, -1);
		} catch (Exception e) {
			Log.d("", "EXCEPTION OCCURED" + e);
		}
	}

	@Override
	public void setSelection(int position) {
		ignoreOldSelectionByReflection();
		super.setSelection(position);
	}
}
