package com.zoho.grid.android.zgridview.data.range;

/**
 * A rectangular cell range, start and end inclusive. The spans are end minus start, so a single
 * cell has spans of 0.
 */
public interface GRange<T> {
    int getStartRow();
    int getStartCol();
    int getEndRow();
    int getEndCol();
    int getRowSpan();
    int getColSpan();
    /** True when the given range lies wholly inside this one. */
    boolean isSubset(GRange<?> range);
}
