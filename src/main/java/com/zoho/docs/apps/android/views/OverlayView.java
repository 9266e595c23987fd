/*
 * Lays out an adapter's item views in a grid of five columns, filling rows left to right.
 * setAdapter registers an observer, and each data change rebuilds every child from
 * adapter.getView, as does any call to invalidate. onMeasure gives each child an equal column
 * width and, when the height is exact, an equal share of it per row; onLayout then places the
 * children by column and row. Taps on a child are reported through OnOverlayViewOnItemClick
 * together with the child's adapter position, which is kept in the child's tag.
 */
package com.zoho.docs.apps.android.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class OverlayView extends ViewGroup {

    private int columns = 5;
    private BaseAdapter adapter;
    /**
     * These overrides replace those of AdapterDataSetObserver, so data changes rebuild the
     * children directly without going through invalidate.
     */
    private AdapterDataSetObserver adapterDataSetObserver = new AdapterDataSetObserver(){
        @Override
        public void onChanged() {
            inflateFromAdapter();
        }

        @Override
        public void onInvalidated() {
            inflateFromAdapter();
        }
    };
    private OnOverlayViewOnItemClick onOverlayViewOnItemClick;

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int selfwidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = 0;
        // Integer division: a width of 1000 px gives a columnWidth of 200, and any remainder under
        // five px is left unused.
        final int columnWidth = selfWidth / columns;

        int verticalPadding = getPaddingTop() + getPaddingBottom();
        height += verticalPadding;

        int rowHeight = 0;

        int index = 0;

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();

        // Rows round up, so 12 children in 5 columns give ceil(2.4) = 3 rows, and with an exact
        // height of 600 and no padding each child is given 200.
        int rows = (int) Math.ceil(((float) childCount / (float) columns));
        int childHeight = rows == 0 ? 0 : (int) (selfHeight - verticalPadding) / rows;
        // Compute the childHeight that we need
        for (int x = 0; x < childCount; x++) {
            final View child = getChildAt(index);

            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            if (params == null) {
                params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                child.setLayoutParams(params);
            }
            final int childHeightSpec;
            // Under an exact height each child is forced to its row share; otherwise the child's
            // own layout height is measured against an unspecified parent size.
            if (selfHeightMode == MeasureSpec.EXACTLY) {
                childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), 0, childHeight);
            } else {
                childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.height);
            }

            // The width comes from the column: MATCH_PARENT fills it exactly, WRAP_CONTENT is
            // capped at it, and a fixed size is kept as it is.
            final int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth , MeasureSpec.EXACTLY), 0, params.width);

            child.measure(childWidthSpec, childHeightSpec);

            // rowHeight is not reset between rows, so each row adds the tallest child measured so
            // far, not just its own tallest.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            index++;

            // A row's height is added when the row fills or when the last child ends a partial
            // row; the reported width is the given size whatever the mode.
            if (index % columns == 0 || index == childCount) {
                height += rowHeight;
            }

        }
        setMeasuredDimension(selfWidth, height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        final int columnWidth = getMeasuredWidth() / columns;

        // x carries each child's top edge and y its left edge; each child steps right by
        // columnWidth and keeps its measured size.
        int x = getPaddingTop();
        int y = getPaddingLeft();

        int index = 0;
        int rowHeight = 0;

        while (index < childCount) {
            final View child = getChildAt(index);

            final int childHeight = child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, childHeight);

            child.layout(y, x, y + childWidth, x + childHeight);

            y += columnWidth;
            index++;

            // After every fifth child the next row starts back at the left padding, moved down by
            // the tallest child seen so far.
            if (index % columns == 0) {
                y = getPaddingLeft();
                x += rowHeight;
            }
        }
    }

    /**
     * Every invalidate discards and recreates all children from the adapter before redrawing, so
     * any state those views held is lost.
     */
    @Override
    public void invalidate() {
        inflateFromAdapter();
        super.invalidate();

    }

    private void inflateFromAdapter() {
        removeAllViews();
        if (adapter != null) {
            final int count = adapter.getCount();
            for (int x = 0; x < count; x ++) {
                // No convertView is passed, so each view comes fresh from the adapter, and the
                // position stored in its tag is what OverlayOnClick reads back.
                View view = adapter.getView(x, null, this);
                view.setTag(x);
                view.setOnClickListener(new OverlayOnClick());
                addView(view);
                // The enabled state for this position comes from adapter.isEnabled and is set
                // after addView.
                view.setEnabled(adapter.isEnabled(x));
            }
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the observer off any previous adapter before registering it on the new one, then
     * rebuilds the children through invalidate.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterDataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(adapterDataSetObserver);
        invalidate();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public OnOverlayViewOnItemClick getOnOverlayViewOnItemClick() {
        return onOverlayViewOnItemClick;
    }

    public void setOnOverlayViewOnItemClick(OnOverlayViewOnItemClick onOverlayViewOnItemClick) {
        this.onOverlayViewOnItemClick = onOverlayViewOnItemClick;
    }

    public interface OnOverlayViewOnItemClick {
        public void onOverlayOnItemClick(BaseAdapter adapter, View view, int position);
    }


    class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            invalidate();
        }
    }

    private class OverlayOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();
            if (onOverlayViewOnItemClick != null) {
                // Reports the OverlayView itself as the view, not the tapped child, along with the
                // position from the tag.
                onOverlayViewOnItemClick.onOverlayOnItemClick(adapter, OverlayView.this, position);
            }
        }

    }

}
