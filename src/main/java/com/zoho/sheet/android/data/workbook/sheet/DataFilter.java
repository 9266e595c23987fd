package com.zoho.sheet.android.data.workbook.sheet;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet's applied filter as the sheet meta gives it (key 64): the filter range (62, read as
 * [startRow, startCol, endRow, endCol], its first row holding the filter buttons), the rows it
 * filters out as [startRow, count - 1] runs (63) and the columns with criteria applied (65).
 */
public class DataFilter {
    private final int[] range;
    private final List<int[]> filteredRows = new ArrayList<>();
    private final int[] criteriaColumns;

    public DataFilter(int[] range, int[][] filterArray, int[] criteriaColumns) {
        this.range = range;
        if (filterArray != null) {
            for (int[] run : filterArray) {
                if (run != null) filteredRows.add(run);
            }
        }
        this.criteriaColumns = criteriaColumns;
    }

    public List<int[]> getFilteredRows() { return filteredRows; }

    public boolean isRowVisible(int row) {
        for (int[] run : filteredRows) {
            if (row >= run[0] && row <= run[0] + run[1]) return false;
        }
        return true;
    }

    public boolean isFilterHeader(int row, int col) {
        return range != null && range.length >= 4 && row == range[0] && col >= range[1] && col <= range[3];
    }

    public boolean isCrtiteriaAppliedHeader(int col) {
        if (criteriaColumns == null) return false;
        for (int c : criteriaColumns) {
            if (c == col) return true;
        }
        return false;
    }
}
