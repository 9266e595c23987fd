package com.zoho.sheet.android.data.workbook.sheet.data;

/**
 * The cells a sheet's grid shows: the scrolling pane (startRow..endRow, startCol..endCol) and the
 * frozen pane (freeze*), with the scroll offsets of both.
 */
public class ViewportBoundaries {
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    private int freezeStartRow;
    private int freezeStartCol;
    private int freezeEndRow;
    private int freezeEndCol;
    private float verticalScroll;
    private float horizontalScroll;
    private float verticalFreezeScroll;
    private float horizontalFreezeScroll;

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
}
