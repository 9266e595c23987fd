package com.zoho.writer.android.adapter;

import android.view.ScaleGestureDetector;

import com.zoho.writer.android.activity.EditorEventHandler;

/**
 * Pinch zoom of the editor: each finished pinch zooms by its scale factor.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	private float scale = 1f;

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scale = 1f;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		scale *= detector.getScaleFactor();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		EditorEventHandler.actualZoom(scale);
	}
}
