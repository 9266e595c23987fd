/*
 * Strokes are kept in two parallel lists, with a path and its paint at the same index, and both
 * are added together on each press. A move extends only the last path. onDraw replays the pairs in
 * order, so later strokes cover earlier ones. The brush settings are static, so every instance
 * shares them and they last until resetVariables.
 */
package com.zoho.writer.android.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free drawing with a finger: each stroke keeps the brush colour and size chosen when it began;
 * the eraser paints white.
 */
public class DrawingView extends View {

	public static int brushColor = Color.BLACK;
	/**
	 * The size is in dp: it is multiplied by the display density when a stroke starts, so 5 at
	 * density 2 draws 10 px wide.
	 */
	public static int brushSize = 5;
	public static boolean isEraserActive = false;

	private final ArrayList<Path> paths = new ArrayList<Path>();
	private final ArrayList<Paint> paints = new ArrayList<Paint>();

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
	}

	public static void resetVariables() {
		brushColor = Color.BLACK;
		brushSize = 5;
		isEraserActive = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The eraser is a white stroke that matches the white background, so it covers earlier
			// paths and leaves them in the lists.
			paint.setColor(isEraserActive ? Color.WHITE : brushColor);
			paint.setStrokeWidth(brushSize * getResources().getDisplayMetrics().density);
			Path path = new Path();
			path.moveTo(x, y);
			paths.add(path);
			paints.add(paint);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
			// The empty check keeps a move that has no press before it from reading an empty list.
			paths.get(paths.size() - 1).lineTo(x, y);
		}
		invalidate();
		return true;
	}
}
