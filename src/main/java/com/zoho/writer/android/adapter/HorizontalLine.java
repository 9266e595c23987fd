/*
 * Line background span that draws a rule along the bottom of the preceding line, using the current
 * EditText's layout. The first line gets no rule.
 */
package com.zoho.writer.android.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.style.LineBackgroundSpan;
import android.widget.EditText;

import com.zoho.writer.android.util.AndroidGlobalVariables;

public class HorizontalLine implements LineBackgroundSpan
{
	public int lnum = 0;
	
	@Override
	public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum)
	{
		EditText et = AndroidGlobalVariables.getCurrentEditText();
		if(et != null)
		{
			Layout l = et.getLayout();
			if(l != null && lnum > 0)
			{
				Rect bounds = new Rect();
				l.getLineBounds(lnum-1, bounds);
                        
				// Runs from x = 0 to the previous line's right bound, using the paint passed in.
				c.drawLine(0, bounds.bottom, bounds.right, bounds.bottom, p);
			}
		}
	}
}
