/*
 * Adds an optional loading row after the items of ListViewRecyclerAdapter. setLoading switches a
 * one-row footer on or off, which changes both getItemCount and the view type of the last
 * position. That footer is built from a progress layout and is never bound to cursor data.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adaptor loading holder Implementation. extending base adaptor class implementation.
 */

public class ListViewLoadingAdapter extends ListViewRecyclerAdapter {

    /**
     * Must differ from every view type the base adapter returns, or footer and item rows would be
     * confused.
     */
    private static final int LOAD_VIEW = 4;
    /**
     * Number of footer rows, either 0 or 1.
     */
    private int itemCount;

    public ListViewLoadingAdapter(Context context, Cursor c, String itemName) {
        super(context, c, itemName);
    }

    public ListViewLoadingAdapter(Context context, Cursor c, String itemName, int mode) {
        super(context, c, itemName, mode);
    }

    public class VLHolder extends RecyclerView.ViewHolder {
        public VLHolder(View v) {
            super(v);
        }
    }

    public void setLoading(boolean status) {
        itemCount = status ? 1 : 0;
        // A full refresh is needed because both the count and the view type of the last position
        // change.
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return itemCount == 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the first position past the base items: with 20 items and loading on,
        // the count is 21 and position 20 is LOAD_VIEW.
        return (position == super.getItemCount()) ? LOAD_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, and the base class must not try to read cursor data for
        // it.
        if (holder instanceof VLHolder)
            return;
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == LOAD_VIEW) {
            View v = layoutInflater
                    .inflate(com.zoho.docs.R.layout.layout_action_progress, parent, false);
            return new VLHolder(v);
        } else {
            return super.onCreateViewHolder(parent, type);
        }
    }
}
