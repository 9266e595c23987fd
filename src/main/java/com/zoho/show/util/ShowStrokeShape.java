/*
 * Draws a shape filled with the drawable's own paint and outlined with a separate anti-aliased
 * stroke paint.
 */
package com.zoho.show.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class ShowStrokeShape extends ShapeDrawable {
    private Paint mStrokePaint= new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowStrokeShape(Shape s) {
        super(s);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Gives the live stroke paint, so a colour or width set on it shows on the next draw.
     */
    public Paint getStrokePaint() {
        return mStrokePaint;
    }

    // Fills the shape, then draws its outline
    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        shape.draw(canvas, paint);
        shape.draw(canvas,mStrokePaint);
    }
}
