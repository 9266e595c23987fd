/*
 * Closes a view over 200 ms by rewriting its layout height on each frame, from the full height
 * down to zero. E.g. at interpolated time 0.25, a 400 px view is 300 px tall.
 */
package com.zoho.docs.apps.android.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height from the given height to 0.
 */
public class CollapseLayoutAnimation extends Animation {

    private final View view;
    private final int height;

    public CollapseLayoutAnimation(View view, int height) {
        this.view = view;
        this.height = height;
        setDuration(200);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (height * (1 - interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
