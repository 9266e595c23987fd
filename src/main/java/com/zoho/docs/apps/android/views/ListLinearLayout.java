/*
 * setAdapter moves the DataSetObserver to the new adapter and calls populate, which rebuilds every
 * row on each adapter change. clickedPosition and invisiblePosition are kept in fields so that a
 * rebuild applies them again. setClicked and setInvisiblePosition also apply them at once to the
 * existing children.
 */
package com.zoho.docs.apps.android.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A vertical list of the adapter's rows inside a LinearLayout (for short lists in scrolling
 * screens). A row click goes to the OnItemClickListener; the clicked row is shown selected and the
 * row at the invisible position is hidden.
 */
public class ListLinearLayout extends LinearLayout {

    private Adapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 matches no row, so no row is selected or hidden.
     */
    private int clickedPosition = -1;
    private int invisiblePosition = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public ListLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * This only marks the row selected and does not call the listener. Child index equals adapter
     * position because populate adds one child per item, in order.
     */
    public void setClicked(int position) {
        clickedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setInvisiblePosition(int position) {
        invisiblePosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // GONE takes the row out of the layout, so the rows below it move up.
            getChildAt(i).setVisibility(i == position ? GONE : VISIBLE);
        }
    }

    private void populate() {
        // Rows are not recycled. Each call builds every row anew, passing null as convertView, so
        // a list costs one view per item.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View row = adapter.getView(i, null, this);
            row.setSelected(i == clickedPosition);
            row.setVisibility(i == invisiblePosition ? GONE : VISIBLE);
            // The click reports the position captured when the row was built, together with the
            // row view and the adapter's id for that position.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so a listener set after
                    // populate still receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapter, row, position, adapter.getItemId(position));
                    }
                }
            });
            addView(row);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Adapter adapter, View view, int position, long id);
    }
}
