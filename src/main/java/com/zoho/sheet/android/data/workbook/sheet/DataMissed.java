/*
 * Tracks which cells have been fetched, as a map from row to a BitSet of columns. setAvailable
 * sets bits, setMissing clears them, and isDataAvailable checks that every cell of a rectangle is
 * set. getMissedAry wraps that check in a JSON array. A row that was never set has no entry, so
 * its cells count as missing.
 */
package com.zoho.sheet.android.data.workbook.sheet;

import org.json.JSONArray;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/** Which cells of a sheet have been fetched from the server: one bit per cell, row by row. */
public class DataMissed {
    private final Map<Integer, BitSet> availableRows = new HashMap<>();

    public void setAvailable(int startRow, int startCol, int endRow, int endCol) {
        for (int row = startRow; row <= endRow; row++) {
            BitSet cols = availableRows.get(row);
            if (cols == null) {
                cols = new BitSet();
                availableRows.put(row, cols);
            }
            // BitSet.set takes an exclusive end, hence endCol + 1: columns 2..4 set bits 2, 3 and
            // 4.
            cols.set(startCol, endCol + 1);
        }
    }

    public void setMissing(int startRow, int startCol, int endRow, int endCol) {
        for (int row = startRow; row <= endRow; row++) {
            BitSet cols = availableRows.get(row);
            // A row without an entry is already missing, so no BitSet is created for it.
            if (cols != null) {
                cols.clear(startCol, endCol + 1);
            }
        }
    }

    public boolean isDataAvailable(int startRow, int startCol, int endRow, int endCol) {
        for (int row = startRow; row <= endRow; row++) {
            BitSet cols = availableRows.get(row);
            // nextClearBit(startCol) is the first unfetched column at or after startCol; if it is
            // within endCol, a cell is missing. Example: with bits 0..5 set, asking for 2..7 gives
            // 6 <= 7, so the answer is false.
            if (cols == null || cols.nextClearBit(startCol) <= endCol) {
                return false;
            }
        }
        return true;
    }

    /** [[startRow, startCol, endRow, endCol]] when any cell of the range is missing, else []. */
    public JSONArray getMissedAry(int startRow, int startCol, int endRow, int endCol) {
        JSONArray missed = new JSONArray();
        if (!isDataAvailable(startRow, startCol, endRow, endCol)) {
            // Reports the whole rectangle asked for, not just the cells that are actually missing.
            missed.put(new JSONArray().put(startRow).put(startCol).put(endRow).put(endCol));
        }
        return missed;
    }

    public void clear() {
        availableRows.clear();
    }
}
