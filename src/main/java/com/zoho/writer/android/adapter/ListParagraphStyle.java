/*
 * The margin is set once in the constructor and fixes both the text indent and the marker's place;
 * type and listNumber can change later and are read on each draw.
 */
package com.zoho.writer.android.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;

import com.zoho.writer.android.util.ListUtils;

/**
 * A list paragraph: indented by its level, with its bullet or number drawn before the first line.
 */
public class ListParagraphStyle extends ZParagraphStyle {

	private static final int LEVEL_INDENT = 40;
	private final String id;
	private final int level;
	private int type = ListUtils.LIST_TYPE_DISC;
	private int listNumber = 1;

	public ListParagraphStyle(String id, int level) {
		this.id = id;
		this.level = level;
		// Level 0 indents 40 and level 1 indents 80: one step for each level plus one for the
		// marker's column.
		setLeftMargin(LEVEL_INDENT * (level + 1));
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setListNumber(int listNumber) {
		this.listNumber = listNumber;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
			CharSequence text, int start, int end, boolean first, Layout layout) {
		// Draws only on the first line of the span's own first paragraph, so wrapped lines get no
		// marker.
		if (first && ((Spanned) text).getSpanStart(this) == start) {
			String marker = ListUtils.getListNumber(type, listNumber);
			// The three bullet types draw the same dot; other types get the number with a full
			// stop, and an empty number stays empty.
			if (type == ListUtils.LIST_TYPE_DISC || type == ListUtils.LIST_TYPE_CIRCLE || type == ListUtils.LIST_TYPE_BOX) {
				marker = "\u2022";
			} else if (marker.length() > 0) {
				marker += ".";
			}
			// Centres the marker in the last indent step: at level 1 the margin is 80, so the
			// centre is 60 px from x, mirrored by dir.
			c.drawText(marker, x + dir * (getLeftMargin() - LEVEL_INDENT / 2) - p.measureText(marker) / 2, baseline, p);
		}
	}
}
