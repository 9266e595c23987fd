package com.zoho.docs.apps.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The image viewer's pager: every touch is shown to the OnTouchCallback first (the viewer watches
 * for taps), and a page's view that can still scroll itself sideways (view, set by the adapter for
 * the current page) keeps the swipe instead of the pager.
 */
public class ScrollChildViewPager extends ViewPager {

    public View view;
    private OnTouchCallback onTouchCallback;

    public ScrollChildViewPager(Context context) {
        super(context);
    }

    public ScrollChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchCallback(OnTouchCallback onTouchCallback) {
        this.onTouchCallback = onTouchCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchCallback != null && onTouchCallback.onTouchCallback(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (view != null && view.canScrollHorizontally(-dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public interface OnTouchCallback {
        boolean onTouchCallback(MotionEvent event);
    }
}
