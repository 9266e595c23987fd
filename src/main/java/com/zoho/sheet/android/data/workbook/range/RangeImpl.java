/*
 * Stores four bounds and an optional property, and answers geometry questions about them. Every
 * comparison first normalizes both sides: top, bottom, left and right take the min or max of each
 * bound pair on this range, and ordered builds a normalized copy of the other range. So a reversed
 * range behaves like its ordered form there. isEquals, clone, toString and the span getters use
 * the bounds as stored instead.
 */
package com.zoho.sheet.android.data.workbook.range;

import com.zoho.sheet.android.data.workbook.WorkbookUtil;

/** A range of one sheet; see Range. */
public class RangeImpl<T> implements Range<T> {
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    /**
     * Null unless it is given to the five-argument constructor or to setProperty; it plays no part
     * in equality or geometry.
     */
    private T property;

    public RangeImpl(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public RangeImpl(int startRow, int startCol, int endRow, int endCol, T property) {
        this(startRow, startCol, endRow, endCol);
        this.property = property;
    }

    @Override public int getStartRow() { return startRow; }

    @Override public void setStartRow(int startRow) { this.startRow = startRow; }

    @Override public int getStartCol() { return startCol; }

    @Override public void setStartCol(int startCol) { this.startCol = startCol; }

    @Override public int getEndRow() { return endRow; }

    @Override public void setEndRow(int endRow) { this.endRow = endRow; }

    @Override public int getEndCol() { return endCol; }

    @Override public void setEndCol(int endCol) { this.endCol = endCol; }

    /**
     * Uses the raw bounds, so a reversed range gives a negative span: start row 5 with end row 2
     * gives -3.
     */
    @Override public int getRowSpan() { return endRow - startRow; }

    @Override public int getColSpan() { return endCol - startCol; }

    @Override public T getProperty() { return property; }

    @Override public void setProperty(T property) { this.property = property; }

    @Override
    public boolean isSingleCell() {
        return startRow == endRow && startCol == endCol;
    }

    @Override
    public boolean containsRow(int row) {
        return top() <= row && row <= bottom();
    }

    @Override
    public boolean containsColumn(int col) {
        return left() <= col && col <= right();
    }

    private int top() { return Math.min(startRow, endRow); }

    private int bottom() { return Math.max(startRow, endRow); }

    private int left() { return Math.min(startCol, endCol); }

    private int right() { return Math.max(startCol, endCol); }

    /**
     * Builds a RangeImpl with no property whose start never lies after its end, so callers can
     * read its startRow, startCol, endRow and endCol as top, left, bottom and right.
     */
    private static RangeImpl<?> ordered(Range<?> range) {
        return new RangeImpl<Object>(Math.min(range.getStartRow(), range.getEndRow()), Math.min(range.getStartCol(), range.getEndCol()),
                Math.max(range.getStartRow(), range.getEndRow()), Math.max(range.getStartCol(), range.getEndCol()));
    }

    @Override
    public boolean isIntersect(Range<?> range) {
        RangeImpl<?> other = ordered(range);
        // Two closed intervals overlap when each one starts no later than the other ends, and both
        // the rows and the columns must overlap. Rows 2-4 and rows 4-6 share row 4, so they
        // intersect.
        return top() <= other.endRow && other.startRow <= bottom() && left() <= other.endCol && other.startCol <= right();
    }

    @Override
    public boolean isEquals(Range<?> range) {
        // Compares the stored bounds without ordering them, so rows 2-5 and the reversed rows 5-2
        // are not equal.
        return range != null && startRow == range.getStartRow() && startCol == range.getStartCol()
                && endRow == range.getEndRow() && endCol == range.getEndCol();
    }

    @Override
    public boolean isSubset(Range<?> range) {
        RangeImpl<?> other = ordered(range);
        return top() <= other.startRow && other.endRow <= bottom() && left() <= other.startCol && other.endCol <= right();
    }

    @Override
    public boolean isNonSubsetIntersects(Range<?> range) {
        // ordered(range).isSubset(this) checks the reverse containment, with the other range
        // normalized first.
        return isIntersect(range) && !isSubset(range) && !ordered(range).isSubset(this);
    }

    @Override
    public void union(Range<?> range) {
        RangeImpl<?> other = ordered(range);
        int top = Math.min(top(), other.startRow);
        int left = Math.min(left(), other.startCol);
        int bottom = Math.max(bottom(), other.endRow);
        int right = Math.max(right(), other.endCol);
        // After a union the bounds are stored in order, even if this range was reversed before;
        // the property stays unchanged.
        startRow = top;
        startCol = left;
        endRow = bottom;
        endCol = right;
    }

    @Override
    public Range<T> getOrderedRange() {
        return new RangeImpl<>(top(), left(), bottom(), right(), property);
    }

    @Override
    public Range<T> clone() {
        // The copy shares the property object; it does not copy it.
        return new RangeImpl<>(startRow, startCol, endRow, endCol, property);
    }

    /** The range in A1 notation, e.g. "B2:C4" (a single cell too prints as "B2:B2"). */
    @Override
    public String toString() {
        // Rows print 1-based, hence the +1. The bounds print as stored, so a reversed range prints
        // reversed, e.g. C4:B2.
        return WorkbookUtil.getColumnReference(startCol) + (startRow + 1) + ":" + WorkbookUtil.getColumnReference(endCol) + (endRow + 1);
    }
}
