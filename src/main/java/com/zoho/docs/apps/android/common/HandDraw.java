/*
 * Records freehand strokes as path and paint pairs held at matching indices of two lists. onDraw
 * replays every pair in order, so later strokes, eraser strokes included, cover earlier ones. A
 * touch down opens a new pair, and moves and the lift extend the last path. Each handled event
 * invalidates the view so it redraws.
 */
package com.zoho.docs.apps.android.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas of the hand drawing screen: each touch stroke is drawn with the brush of the moment
 * (the static brushColor and brushSize, shared by every HandDraw view) or, while isEraserActive,
 * in the background's white.
 */
public class HandDraw extends View {

    /**
     * Measured in density-independent units. Each stroke multiplies it by the screen density when
     * the stroke starts.
     */
    public static int brushSize = 3;
    public static int brushColor = Color.BLACK;
    public static boolean isEraserActive;

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    /**
     * Set by the first touch down and never cleared.
     */
    private boolean drawn;

    public HandDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /** Whether anything has been drawn on this canvas. */
    public boolean isDrawn() {
        return drawn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // Brush settings are read once at touch down, so a change mid-stroke affects only
                // the next stroke. The eraser paints white to match the background set in the
                // constructor.
                paint.setColor(isEraserActive ? Color.WHITE : brushColor);
                paint.setStrokeWidth(brushSize * getResources().getDisplayMetrics().density);
                Path path = new Path();
                path.moveTo(x, y);
                // A line to the same point makes a single tap show up as a round dot.
                path.lineTo(x, y);
                paths.add(path);
                paints.add(paint);
                drawn = true;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!paths.isEmpty()) {
                    paths.get(paths.size() - 1).lineTo(x, y);
                }
                break;
            default:
                // Other actions, such as a cancel, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
