package com.zoho.docs.apps.android.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout manager of the list on screen (list or grid), read by the scroll listeners.
 * init must run before the readers; they answer -1 or 0 without a linear or grid manager.
 */
public class LayoutMapper {

    private static RecyclerView.LayoutManager layoutManager;

    public static void init(RecyclerView.LayoutManager manager) {
        layoutManager = manager;
    }

    public static int findFirstVisibleItemPosition() {
        return layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public static int findLastCompletelyVisibleItemPosition() {
        return layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public static int getItemCount() {
        return layoutManager != null ? layoutManager.getItemCount() : 0;
    }
}
