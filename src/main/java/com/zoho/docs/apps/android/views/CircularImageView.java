/*
 * onDraw clips the normal image drawing to the largest circle centred in the view. After
 * setBorderColor has run, it also strokes a ring just inside that circle's edge. Both tint methods
 * go to the ImageView colour filter.
 */
package com.zoho.docs.apps.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its picture cut to a circle (user and contact photos).
 */
public class CircularImageView extends AppCompatImageView {

    private final Path clip = new Path();
    /**
     * The paint stays a fill until setBorderColor makes it a stroke, so no ring is drawn before
     * that call; a colour of 0 also hides the ring.
     */
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the picture; null removes the tint. */
    public void setImageColor(ColorFilter colorFilter) {
        setColorFilter(colorFilter);
    }

    /** Draws a ring of this colour around the picture. */
    public void setBorderColor(int color) {
        border.setStyle(Paint.Style.STROKE);
        // The ring is two density-independent pixels wide, for example 4 px at density 2.
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(color);
        invalidate();
    }

    /**
     * SRC_ATOP paints the colour only over the picture's opaque pixels, so the picture's shape is
     * kept.
     */
    public void setImageColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The circle's diameter is the shorter side. In a 100 x 80 view the centre is (50, 40) and
        // the radius is 40.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (border.getStyle() == Paint.Style.STROKE && border.getColor() != 0) {
            // Taking half the stroke off the radius keeps the whole ring inside the clip circle.
            // With radius 40 and a 4 px stroke, the ring is drawn at radius 38.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - border.getStrokeWidth() / 2, border);
        }
    }
}
