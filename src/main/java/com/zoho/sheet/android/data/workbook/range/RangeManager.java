/*
 * Keeps ranges in a plain list in the order they were added and answers each lookup by scanning
 * that list front to back. Duplicates and overlapping ranges are both allowed. getRangeList hands
 * out the live list, so changing that list changes the manager.
 */
package com.zoho.sheet.android.data.workbook.range;

import java.util.ArrayList;
import java.util.List;

/** The ranges of one kind on a sheet (merges, protections, pivots, ...). */
public class RangeManager<T> {
    private final List<Range<T>> rangeList = new ArrayList<>();

    public List<Range<T>> getRangeList() {
        return rangeList;
    }

    public void addRange(Range<T> range) {
        rangeList.add(range);
    }

    /** Removes the ranges equal to the given one. */
    public void removeRange(Range<?> range) {
        // Walks backwards so that removing index i does not shift entries that are still to be
        // checked.
        for (int i = rangeList.size() - 1; i >= 0; i--) {
            if (rangeList.get(i).isEquals(range)) {
                rangeList.remove(i);
            }
        }
    }

    public void clear() {
        rangeList.clear();
    }

    public boolean isIntersects(Range<?> range) {
        for (Range<T> each : rangeList) {
            if (each.isIntersect(range)) {
                return true;
            }
        }
        return false;
    }

    public List<Range<T>> getIntersectedRanges(Range<?> range) {
        List<Range<T>> intersected = new ArrayList<>();
        for (Range<T> each : rangeList) {
            if (each.isIntersect(range)) {
                intersected.add(each);
            }
        }
        return intersected;
    }

    /** The range holding the cell, or null. */
    public Range<T> getRange(int row, int col) {
        // Returns the first match in list order, so among overlapping ranges the earliest added
        // wins.
        for (Range<T> each : rangeList) {
            if (each.isIntersect(new RangeImpl<>(row, col, row, col))) {
                return each;
            }
        }
        return null;
    }
}
