/*
 * Holds bounds and scroll offsets for a sheet's visible grid, plus two maps of ranges keyed by
 * pane. The int and float fields are plain accessors with no checks, and each reads 0 until it is
 * set. The two maps are filled independently: addRangestoMap overwrites the latest range for a
 * key, while addTotalRangesToMap accumulates every range passed to it for that key. No method here
 * removes an entry, so totals keep growing for the object's lifetime.
 */
package com.zoho.sheet.android.data.workbook.sheet.data;

import com.zoho.sheet.android.data.workbook.range.Range;

import java.util.HashMap;
import java.util.Map;

/**
 * The cells a sheet's grid shows: the scrolling pane (startRow..endRow, startCol..endCol) and the
 * frozen pane (freeze*), with the scroll offsets of both. Per pane key it also keeps the range last
 * fetched (getRangesfromMap) and the union of all fetched (getTotalRangesfromMap).
 */
public class ViewportBoundaries {
    /**
     * Nothing here enforces startRow <= endRow or startCol <= endCol; keeping these bounds ordered
     * is left to the callers that set them.
     */
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    private int freezeStartRow;
    private int freezeStartCol;
    private int freezeEndRow;
    private int freezeEndCol;
    /**
     * The freeze offsets are stored apart from the scrolling pane's, so setting one pair never
     * changes the other.
     */
    private float verticalScroll;
    private float horizontalScroll;
    private float verticalFreezeScroll;
    private float horizontalFreezeScroll;
    /**
     * A further set of row and column bounds, stored and returned unchanged; no method here links
     * them to the other bounds.
     */
    private int startRowPane;
    private int startColPane;
    private int endRowPane;
    private int endColPane;
    private int freezeStartRowPane;
    private int freezeStartColPane;
    private int freezeEndRowPane;
    private int freezeEndColPane;
    /**
     * Latest range per pane key; a second add for the same key replaces the first.
     */
    private final Map<String, Range<Object>> rangeMap = new HashMap<>();
    /**
     * Accumulated range per pane key, written only through addTotalRangesToMap.
     */
    private final Map<String, Range<Object>> totalRangeMap = new HashMap<>();

    public int getStartRow() { return startRow; }
    public void setStartRow(int startRow) { this.startRow = startRow; }
    public int getStartCol() { return startCol; }
    public void setStartCol(int startCol) { this.startCol = startCol; }
    public int getEndRow() { return endRow; }
    public void setEndRow(int endRow) { this.endRow = endRow; }
    public int getEndCol() { return endCol; }
    public void setEndCol(int endCol) { this.endCol = endCol; }
    public int getFreezeStartRow() { return freezeStartRow; }
    public void setFreezeStartRow(int freezeStartRow) { this.freezeStartRow = freezeStartRow; }
    public int getFreezeStartCol() { return freezeStartCol; }
    public void setFreezeStartCol(int freezeStartCol) { this.freezeStartCol = freezeStartCol; }
    public int getFreezeEndRow() { return freezeEndRow; }
    public void setFreezeEndRow(int freezeEndRow) { this.freezeEndRow = freezeEndRow; }
    public int getFreezeEndCol() { return freezeEndCol; }
    public void setFreezeEndCol(int freezeEndCol) { this.freezeEndCol = freezeEndCol; }
    public float getVerticalScroll() { return verticalScroll; }
    public void setVerticalScroll(float verticalScroll) { this.verticalScroll = verticalScroll; }
    public float getHorizontalScroll() { return horizontalScroll; }
    public void setHorizontalScroll(float horizontalScroll) { this.horizontalScroll = horizontalScroll; }
    public float getVerticalFreezeScroll() { return verticalFreezeScroll; }
    public void setVerticalFreezeScroll(float verticalFreezeScroll) { this.verticalFreezeScroll = verticalFreezeScroll; }
    public float getHorizontalFreezeScroll() { return horizontalFreezeScroll; }
    public void setHorizontalFreezeScroll(float horizontalFreezeScroll) { this.horizontalFreezeScroll = horizontalFreezeScroll; }
    public int getStartRowPane() { return startRowPane; }
    public void setStartRowPane(int startRowPane) { this.startRowPane = startRowPane; }
    public int getStartColPane() { return startColPane; }
    public void setStartColPane(int startColPane) { this.startColPane = startColPane; }
    public int getEndRowPane() { return endRowPane; }
    public void setEndRowPane(int endRowPane) { this.endRowPane = endRowPane; }
    public int getEndColPane() { return endColPane; }
    public void setEndColPane(int endColPane) { this.endColPane = endColPane; }
    public int getFreezeStartRowPane() { return freezeStartRowPane; }
    public void setFreezeStartRowPane(int freezeStartRowPane) { this.freezeStartRowPane = freezeStartRowPane; }
    public int getFreezeStartColPane() { return freezeStartColPane; }
    public void setFreezeStartColPane(int freezeStartColPane) { this.freezeStartColPane = freezeStartColPane; }
    public int getFreezeEndRowPane() { return freezeEndRowPane; }
    public void setFreezeEndRowPane(int freezeEndRowPane) { this.freezeEndRowPane = freezeEndRowPane; }
    public int getFreezeEndColPane() { return freezeEndColPane; }
    public void setFreezeEndColPane(int freezeEndColPane) { this.freezeEndColPane = freezeEndColPane; }

    /**
     * Returns the rangeMap field itself, so a caller's put or remove changes what getRangesfromMap
     * later returns.
     */
    public Map<String, Range<Object>> getMap() { return rangeMap; }

    /**
     * Null when no range was ever added under the key.
     */
    public Range<Object> getRangesfromMap(String key) { return rangeMap.get(key); }

    public void addRangestoMap(String key, Range<Object> range) { rangeMap.put(key, range); }

    public Range<Object> getTotalRangesfromMap(String key) { return totalRangeMap.get(key); }

    /** Grows the pane's total range to hold the range. */
    public void addTotalRangesToMap(String key, Range<Object> range) {
        // The first call for a key stores range.clone() as the total, and each later call works on
        // that stored object. For example, three calls for key "k" give one clone() followed by
        // two union() calls on the same stored Range. A null range on the first call for a key
        // throws NullPointerException at clone().
        Range<Object> total = totalRangeMap.get(key);
        if (total == null) {
            totalRangeMap.put(key, range.clone());
        } else {
            // The result of union is not stored back, so the total changes only if union alters
            // the Range it is called on.
            total.union(range);
        }
    }
}
