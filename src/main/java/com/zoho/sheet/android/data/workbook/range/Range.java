package com.zoho.sheet.android.data.workbook.range;

/**
 * A block of cells from (startRow, startCol) to (endRow, endCol), both ends included, carrying a
 * property of type T (a selection's state, a pivot, a protection, ...). A range may be stored
 * reversed (start after end) while a selection is dragged; getOrderedRange gives it in order.
 */
public interface Range<T> {
    int getStartRow();

    void setStartRow(int startRow);

    int getStartCol();

    void setStartCol(int startCol);

    int getEndRow();

    void setEndRow(int endRow);

    int getEndCol();

    void setEndCol(int endCol);

    /** endRow - startRow: 0 for a range of one row. */
    int getRowSpan();

    /** endCol - startCol: 0 for a range of one column. */
    int getColSpan();

    T getProperty();

    void setProperty(T property);

    boolean isSingleCell();

    boolean containsRow(int row);

    boolean containsColumn(int col);

    /** Whether the two ranges share at least one cell. */
    boolean isIntersect(Range<?> range);

    boolean isEquals(Range<?> range);

    /** Whether the given range lies wholly inside this one. */
    boolean isSubset(Range<?> range);

    /** Whether the ranges share cells while neither lies wholly inside the other. */
    boolean isNonSubsetIntersects(Range<?> range);

    /** Grows this range to the smallest range holding both. */
    void union(Range<?> range);

    Range<T> getOrderedRange();

    /** Takes the bounds of the given range; the property stays. */
    default void copyValues(Range<?> range) {
        setStartRow(range.getStartRow());
        setStartCol(range.getStartCol());
        setEndRow(range.getEndRow());
        setEndCol(range.getEndCol());
    }

    Range<T> clone();
}
