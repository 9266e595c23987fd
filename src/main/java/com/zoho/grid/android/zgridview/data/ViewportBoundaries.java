/*
 * Holds one snapshot of the grid's viewport as plain mutable fields: the visible cell range, the
 * frozen cell range, four scroll offsets and eight pane indices. Nothing is computed here; each
 * getter returns what its setter last stored, and no setter checks that a start is at most its end
 * or that a value is in range. The twenty fields are declared in the same order as the twenty
 * values that SheetGridMeta.getViewportBoundaries lists.
 */
package com.zoho.grid.android.zgridview.data;

/**
 * The visible cell range of the grid, its frozen range, the scroll offsets (unzoomed pixels), and
 * the tile (pane) indices already requested for the main and frozen areas (-1 until filled).
 */
public class ViewportBoundaries {
    /**
     * Visible cell range, start and end; the ints default to 0, so an instance never set reads as
     * a range at row 0, column 0.
     */
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    /**
     * Frozen cell range; the accessors keep the fields' casing, such as getFreezestartCol and
     * getFreezeendRow, so callers must spell them that way.
     */
    private int freezeStartRow;
    private int freezestartCol;
    private int freezeendRow;
    private int freezeendCol;
    /**
     * Two scroll offsets for the main area and two for the frozen area, all 0 until set.
     */
    private float horizontalScroll;
    private float verticalScroll;
    private float horizontalFreezeScroll;
    private float verticalFreezeScroll;
    /**
     * Pane indices start at -1 rather than 0, so a caller can tell an index not yet set from pane
     * 0.
     */
    private int startRowPane = -1;
    private int startColPane = -1;
    private int endRowPane = -1;
    private int endColPane = -1;
    private int freezeStartRowPane = -1;
    private int freezeStartColPane = -1;
    private int freezeEndRowPane = -1;
    private int freezeEndColPane = -1;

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
    public int getFreezestartCol() { return freezestartCol; }
    public void setFreezestartCol(int freezestartCol) { this.freezestartCol = freezestartCol; }
    public int getFreezeendRow() { return freezeendRow; }
    public void setFreezeendRow(int freezeendRow) { this.freezeendRow = freezeendRow; }
    public int getFreezeendCol() { return freezeendCol; }
    public void setFreezeendCol(int freezeendCol) { this.freezeendCol = freezeendCol; }
    public float getHorizontalScroll() { return horizontalScroll; }
    public void setHorizontalScroll(float horizontalScroll) { this.horizontalScroll = horizontalScroll; }
    public float getVerticalScroll() { return verticalScroll; }
    public void setVerticalScroll(float verticalScroll) { this.verticalScroll = verticalScroll; }
    public float getHorizontalFreezeScroll() { return horizontalFreezeScroll; }
    public void setHorizontalFreezeScroll(float horizontalFreezeScroll) { this.horizontalFreezeScroll = horizontalFreezeScroll; }
    public float getVerticalFreezeScroll() { return verticalFreezeScroll; }
    public void setVerticalFreezeScroll(float verticalFreezeScroll) { this.verticalFreezeScroll = verticalFreezeScroll; }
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
}
