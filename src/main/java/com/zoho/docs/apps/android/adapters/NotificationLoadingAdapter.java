/*
 * Adds an optional trailing progress row to the notification list while more items load. itemCount
 * is only ever 0 or 1 and is added to the cursor's row count. The position just past the last
 * cursor row reports LOAD_VIEW, which creates a progress holder that binding skips.
 */
package com.zoho.docs.apps.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.docs.R;

public class NotificationLoadingAdapter extends NotificationAdapter {
    private static final int LOAD_VIEW = 4;
    protected LayoutInflater layoutInflater;
    private int itemCount;

    public NotificationLoadingAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Notifies only when the loading state actually flips, so repeated calls with the same value
     * cause no rebind.
     */
    public void setLoading(boolean loading) {
        int count = loading ? 1 : 0;
        if(count != itemCount) {
            itemCount = count;
            this.notifyDataSetChanged();
        }
    }

    public boolean isLoading() {
        return itemCount > 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 cursor rows and loading on, the count is 11 and position 10 is the
        // progress row.
        if(position == super.getItemCount()) {
            return LOAD_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This VLHolder is this class's own inner type, the one created for LOAD_VIEW. It has no
        // cursor data to bind.
        if(holder instanceof VLHolder) {
            return;
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == LOAD_VIEW) {
            View mProgress = layoutInflater.inflate(R.layout.layout_action_progress,parent, false);
            return new VLHolder(mProgress);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    public class VLHolder extends RecyclerView.ViewHolder {
        public VLHolder(View view) {
            super(view);
        }
    }
}
