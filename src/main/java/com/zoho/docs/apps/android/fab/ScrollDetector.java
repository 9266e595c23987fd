/*
 * Scroll listener that hides the floating button when the list moves forward and shows it again
 * when it moves back. On each scroll-state change it compares the first visible position, taken
 * from LayoutMapper, with the position saved at the previous change.
 */
package com.zoho.docs.apps.android.fab;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.apps.android.common.LayoutMapper;

public class ScrollDetector extends RecyclerView.OnScrollListener {

    private int previousFirstVisibleCount;
    private FloatingButton floatingButton;

    public ScrollDetector(FloatingButton floatingButton) {
        this.floatingButton = floatingButton;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int currFirstVisible = 0;
        try {
            // Any failure leaves 0, which then reads as scrolling back unless the previous
            // position was also 0.
            currFirstVisible = LayoutMapper.findFirstVisibleItemPosition();
        } catch (Exception e) {
        }

        // Equal positions leave the button as it is; only a change in either direction moves it.
        if (currFirstVisible > previousFirstVisibleCount) {
            floatingButton.hide(true);
        }
        if (currFirstVisible < previousFirstVisibleCount) {
            floatingButton.hide(false);
        }
        previousFirstVisibleCount = currFirstVisible;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
