package com.zoho.grid.android.zgridview;

/**
 * The sheet state beyond the cells that the grid asks its host about: data availability, merges,
 * hidden and filtered rows and columns, locks, zoom and the stored viewport.
 */
public interface SheetGridMeta {
    boolean hasPickList(int row, int col);
    int getVerticalTextPadding();
    int getHorizontalTextPadding();
    float getZoom();
    /**
     * Twenty values by position: start row, start col, end row, end col, freeze start row, freeze
     * start col, freeze end row, freeze end col, horizontal, vertical, horizontal freeze and
     * vertical freeze scroll, then the eight cached pane bounds. Empty when there is no sheet.
     */
    float[] getViewportBoundaries();
    boolean isDataAvailable(int curRowSt, int curColSt, int curRowEnd, int curColEnd);
    /** One of ZGridConstants NOT_AVAILABLE, AVAILABLE, PARTIALLY_AVAILABLE. */
    int getDataAvailability(int curRowSt, int curColSt, int curRowEnd, int curColEnd);
    boolean isMergeCell(int startRow, int startCol);
    boolean isMergedCell(int startRow, int startCol, int endRow, int endCol);
    boolean isFaulty(int row, int col);
    int getNextVisibleColumn(int col);
    boolean isColumnHidden(int col);
    boolean isRowHidden(int row);
    int getNextVisibleRow(int row);
    int getPrevVisibleRow(int row);
    boolean isFilteredRow(int row);
    /** Start row, start col, end row, end col of the pane's cached range, or empty. */
    int[] getCachedViewportBoundaries(String pane);
    int getPrevVisibleColumn(int col);
    boolean isFilteredRowVisible(int row);
    /** Start row, start col, end row, end col of the merge holding the cell, or null. */
    int[] getMergeCell(int row, int col);
    boolean cellContainsLock(int row, int col);
    boolean isCellContentHidden(int row, int col);
    boolean hasCheckbox(int row, int col);
    boolean isFilterApplied(int row, int col);
    boolean isFilterCriteriaAppliedHeader(int col);
    boolean isLocked();
    int getMaxUsedRow();
    int getMaxUsedCol();
    boolean enableLongPress();
    /** -1 when no pivot filter icon is shown at the cell. */
    int getPivotFilterType(int row, int col);
}
