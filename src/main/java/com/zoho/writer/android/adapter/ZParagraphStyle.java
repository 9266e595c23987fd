/*
 * Paragraph span that acts as leading margin, alignment and line-height span at once. Callers
 * store values through the setters, and text layout queries the margin, alignment and height per
 * line.
 */
package com.zoho.writer.android.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.style.AlignmentSpan;
import android.text.style.DrawableMarginSpan;
import android.text.style.LineHeightSpan;

public class ZParagraphStyle extends DrawableMarginSpan implements AlignmentSpan, LineHeightSpan {

	private int mLeftMargin = 0;
	private int mFirstLine = 0;
	private int mRightMargin = 0;
	private int mSpaceBefore = 0;
	private int mSpaceAfter = 0;
	private Alignment mAlignment = Alignment.ALIGN_NORMAL;
	private float mLineSpace = 1;

    public ZParagraphStyle() {
        super(null);
    }

    public int getLeftMargin() {
    	return mLeftMargin;
    }
    
    public void setLeftMargin(int margin) {
    	mLeftMargin = margin;
    }
    
    public void setFirstLine(int i) {
    	mFirstLine = i;
    }
    
    public void setLineSpacing(float f) {
    	mLineSpace = f;
    }
    
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        int line = layout.getLineCount();
    }

    /**
     * The first line gets the left margin plus the first-line indent, and other lines get the left
     * margin. For example, 40 and 20 give 60, then 40. A negative indent produces a hanging first
     * line.
     */
    @Override
    public int getLeadingMargin(boolean first) {
    	if(first) {
            return mLeftMargin + mFirstLine;
    	} else {
    		return mLeftMargin;
    	}
    }
    
    /**
     * Only the ascent is scaled. Ascent is negative, so a factor of 1.5 turns -20 into -30 and
     * adds 10px above the line. Descent is left as is, and the int cast truncates toward zero.
     */
    @Override
	public void chooseHeight(CharSequence text, int start, int end,
			int spanstartv, int lineHeight, FontMetricsInt fm) {
    		fm.ascent = (int) (fm.ascent * mLineSpace);
	}
    
    public void setAlignment(Alignment align) {
    	mAlignment = align;
    }
    
	@Override
	public Alignment getAlignment() {
		return mAlignment;
	}

    
}
