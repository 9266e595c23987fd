package com.zoho.grid.android.zgridview;

import com.zoho.grid.android.zgridview.data.CellContent;

/**
 * What the grid asks of its host about the sheet it shows: size, row and column geometry
 * (unzoomed pixels), headers, freeze and cell contents.
 */
public interface GridMetaData {
    boolean isColResizeable();
    boolean isRowResizeable();
    boolean renderRtl();
    boolean isGridLineVisible();
    boolean drawSelectionBoxCircle();
    float getResizeToolTipTopMargin();
    int getRowCount();
    int getColCount();
    float getRowHeight(int row);
    float getColWidth(int col);
    float getRowTop(int row);
    float getColLeft(int col);
    float getRowHeaderWidth();
    float getColHeaderHeight();
    /** The row at the given vertical offset (unzoomed pixels). */
    int getRowHeaderPosition(float scrollTop);
    int getColHeaderPosition(float scrollLeft);
    String getRowHeaderText(int row);
    String getColHeaderText(int col);
    int getFreezeRows();
    int getFreezeColumns();
    /** Null when the cell holds nothing. */
    CellContent getCellContent(int row, int col);
}
