/*
 * SwipeRefreshLayout whose check for whether the child can scroll up is handed to an optional
 * PullActionListener. The refresh gesture begins only when that check returns false, so a listener
 * answering true from onPullDownAction blocks pull-to-refresh.
 */
package com.zoho.docs.apps.android.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ActionBarSwipeRefreshLayout extends SwipeRefreshLayout {

    public ActionBarSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarSwipeRefreshLayout(Context context) {
        super(context);
    }

    private PullActionListener pullListener;

    @Override
    public boolean canChildScrollUp() {
        // With no listener set, the default child-scroll check is used.
        if(pullListener != null)
            return pullListener.onPullDownAction();
        return super.canChildScrollUp();
    }

    public void setPullActionListener(PullActionListener pullListener) {
        this.pullListener = pullListener;
    }

    public interface PullActionListener {
        boolean onPullUpAction();
        boolean onPullDownAction();
    }

    public void setPullDownListener() {

    }
}
