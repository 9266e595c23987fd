/*
 * Adds spacing around grid items in a RecyclerView. Items whose position is a multiple of mColumn
 * get the full 25 px on the left and half of it on the right, other items get the reverse, and
 * every item gets 25 px above and none below.
 */
package com.zoho.docs.apps.android.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mColumn = 1;
    private int padding = 25;

    public SpacingItemDecoration(int column) {
        this.mColumn = column;
    }

    public void setColumn(int column) {
        this.mColumn = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 columns, positions 0, 3 and 6 get a left offset of 25 and a right offset of 12,
        // since 25 / 2 rounds down; mColumn must not be zero.
        if ((parent.getChildPosition(view) % mColumn) == 0) {
            outRect.set(padding, padding, padding / 2, 0);
        } else {
            outRect.set(padding / 2, padding, padding, 0);
        }
    }
}
