/*
 * Drawing and measuring apply the same typeface, so the text is laid out with the same widths it
 * is drawn with.
 */
package com.zoho.writer.android.adapter;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text with the given typeface of the named font family.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

	private final String family;
	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface typeface) {
		this.family = family;
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(TextPaint paint) {
		Typeface old = paint.getTypeface();
		// The paint's current bold or italic style carries over onto the span's typeface; a paint
		// with no typeface counts as style 0.
		int oldStyle = old == null ? 0 : old.getStyle();
		paint.setTypeface(Typeface.create(typeface, oldStyle));
	}
}
