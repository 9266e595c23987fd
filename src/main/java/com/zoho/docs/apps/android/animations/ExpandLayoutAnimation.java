/*
 * Opens a view over 200 ms by setting its layout height to a growing share of the target on each
 * frame. E.g. at interpolated time 0.5, a 400 px target gives 200 px.
 */
package com.zoho.docs.apps.android.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view's height from 0 to the given height.
 */
public class ExpandLayoutAnimation extends Animation {

    private final View view;
    private final int height;

    public ExpandLayoutAnimation(View view, int height) {
        this.view = view;
        this.height = height;
        setDuration(200);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (height * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
