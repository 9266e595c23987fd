/*
 * Stores an immutable range and derives its spans, containment and equality from the four bounds
 * alone.
 */
package com.zoho.grid.android.zgridview.data.range;

public class GridRangeImpl<T> implements GRange<T> {
    private final int startRow;
    private final int startCol;
    private final int endRow;
    private final int endCol;

    public GridRangeImpl(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    @Override public int getStartRow() { return startRow; }
    @Override public int getStartCol() { return startCol; }
    @Override public int getEndRow() { return endRow; }
    @Override public int getEndCol() { return endCol; }
    /**
     * Rows 2 to 5 give a span of 3, one less than the four rows covered.
     */
    @Override public int getRowSpan() { return endRow - startRow; }
    @Override public int getColSpan() { return endCol - startCol; }

    @Override
    public boolean isSubset(GRange<?> range) {
        // Containment is inclusive on every side, so a range is a subset of itself; (1,1)-(3,3)
        // holds (1,2)-(3,3) but not (0,2)-(3,3).
        return range.getStartRow() >= startRow && range.getEndRow() <= endRow
                && range.getStartCol() >= startCol && range.getEndCol() <= endCol;
    }

    /** Ranges with the same bounds are equal, so a list of merged ranges holds each only once. */
    @Override
    public boolean equals(Object o) {
        // Any GRange with the same four bounds counts as equal, whatever its class.
        if (!(o instanceof GRange)) return false;
        GRange<?> r = (GRange<?>) o;
        return r.getStartRow() == startRow && r.getStartCol() == startCol && r.getEndRow() == endRow && r.getEndCol() == endCol;
    }

    @Override
    public int hashCode() {
        return ((startRow * 31 + startCol) * 31 + endRow) * 31 + endCol;
    }
}
