package com.zoho.sheet.android.data.workbook.sheet;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.RangeManager;
import com.zoho.sheet.android.data.workbook.range.WRange;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;
import com.zoho.sheet.android.data.workbook.range.type.ArrayFormula;
import com.zoho.sheet.android.data.workbook.range.type.DataValidation;
import com.zoho.sheet.android.data.workbook.range.type.Picklist;
import com.zoho.sheet.android.data.workbook.range.type.Protect;
import com.zoho.sheet.android.data.workbook.range.type.SparklineData;
import com.zoho.sheet.android.data.workbook.range.type.conditionalFormat.ConditionalStyleHolder;
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle;
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData;
import com.zoho.sheet.android.data.workbook.range.type.ole.Image;
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot;
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent;
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One sheet of a workbook: its rows and columns (sizes in points, hidden ones), frozen panes,
 * the cells fetched so far, the ranges of each kind laid over the cells, floating objects and the
 * selection. Rows and columns are counted from 0.
 */
public interface Sheet {
    /** The sheet's id. */
    String getAssociatedName();
    String getName();
    void setName(String name);
    float getZoom();
    void setZoom(float zoom);
    boolean isRtl();
    void setRtl(boolean rtl);
    boolean isGridlineVisible();
    boolean getGridlineVisible();
    void setGridlineVisible(boolean gridlineVisible);
    boolean isHidden();
    void setIsHidden(boolean hidden);
    boolean isFaulty();
    void setIsFaulty(boolean faulty);
    boolean isVisited();
    void setIsVisited(boolean visited);
    boolean isLocked();
    void setIsLocked(boolean locked);
    String getSheetView();
    void updateSheetView(String sheetView, boolean isReload);

    ActiveInfo getActiveInfo();
    void setActiveInfo(ActiveInfo activeInfo);
    /** The selection made while a range is picked for a dialog (named ranges). */
    ActiveInfo getRangeSelectorActiveInfo();
    /** Selects the range (a new selection of type "Selection"). */
    Range<SelectionProps> addSelection(Range<SelectionProps> range);
    /** Makes the range's start cell the active cell. */
    void setActiveCell(Range<SelectionProps> range);
    ViewportBoundaries getViewportBoundaries();
    void setViewportBoundaries(ViewportBoundaries viewportBoundaries);
    ViewportBoundaries getLastUpdatedViewport();
    void setLastUpdatedViewport(ViewportBoundaries lastUpdatedViewport);
    ViewportBoundaries getCachedViewportBoundaries();
    void setCachedViewportBoundaries(ViewportBoundaries cachedViewportBoundaries);
    void setRowObject(SheetHeaders rows);
    void setColObject(SheetHeaders cols);
    void reset();

    // rows and columns
    SheetHeaders getRowObject();
    SheetHeaders getColObject();
    float getRowTop(int row);
    float getColumnLeft(int col);
    float getRowHeight(int row);
    float getColumnWidth(int col);
    /** The row shown at a distance from the top of the sheet. */
    int getRowHeaderPosition(float top);
    int getColHeaderPosition(float left);
    void setRowDimension(int startRow, int count, int height);
    void setColumnDimension(int startCol, int count, int width);
    void resizeRow(int startRow, int count, int height);
    void resizeColumn(int startCol, int count, int width);
    void insertRow(int startRow, int count, int height);
    void insertColumn(int startCol, int count, int width);
    void deleteRow(int startRow, int count);
    void deleteColumn(int startCol, int count);
    void hideRow(int startRow, int count);
    void hideColumn(int startCol, int count);
    void showRow(int startRow, int count, int height);
    void showColumn(int startCol, int count, int width);
    boolean isRowHidden(int row);
    boolean isColumnHidden(int col);
    /** Whether every row of the range is hidden. */
    default boolean isRowHidden(Range<?> range) {
        for (int row = range.getStartRow(); row <= range.getEndRow(); row++) if (!isRowHidden(row)) return false;
        return true;
    }
    /** Whether every column of the range is hidden. */
    default boolean isColumnHidden(Range<?> range) {
        for (int col = range.getStartCol(); col <= range.getEndCol(); col++) if (!isColumnHidden(col)) return false;
        return true;
    }
    /** The next shown row after row, or -1. */
    int getNextVisibleRow(int row);
    int getNextVisibleColumn(int col);
    /** The last shown row before row, or -1. */
    int getPrevVisibleRow(int row);
    int getPrevVisibleColumn(int col);
    /** The first hidden row from row on, or -1. */
    int getNextHiddenRow(int row);
    int getNextHiddenCol(int col);
    int getFreezeRows();
    int getFreezeColumns();
    void freeze(int rows, int columns);
    int getMaxUsedRow();
    int getMaxUsedCol();
    void setMaxUsedCell(int usedColumn, int usedRow);
    void setMaxUsedCellFormat(int usedColumn, int usedRow);
    void setPersistPosition(int row, int col, int foreignRow, int foreignCol);

    // cells
    CellContent getCellContent(int row, int col);
    /**
     * Stores a block of cells (key 78 -> 76 of the sheet meta): rowData [[rowStart, rowCount,
     * colKey], ...] gives each run of rows the columns columnData[colKey] = [[colStart,
     * colCount, cell], ...]; a cell (see CellContent) fills colCount columns of each of the
     * rowCount rows, and a run without a cell clears them. Every cell of the block counts as
     * fetched. condStyle lists the conditional styles applied to the block.
     */
    void setCellContents(JSONArray rowData, JSONObject columnData, JSONArray condStyle);
    boolean isCellDataAvailable(int startRow, int startCol, int endRow, int endCol);
    JSONArray getMissedAry(int startRow, int startCol, int endRow, int endCol);
    /** Which cells have their conditional formats fetched. */
    DataMissed getCf();
    JSONArray getCFMissedAry(int startRow, int startCol, int endRow, int endCol);
    /** 1 when every cell of the range is fetched, else 0. */
    int getDataAvailability(int startRow, int startCol, int endRow, int endCol);
    boolean isCellContentHidden(int row, int col);
    boolean isFaulty(int row, int col);
    void setCellFaulty(int row, int col, boolean isCFRangeFaulty);
    void setRangeFaulty(Range<?> range, boolean isCFRangeFaulty);
    void shiftCellsRight(Range<?> range);
    void shiftCellsLeft(Range<?> range);
    void shiftCellsDown(Range<?> range);
    void shiftCellsUp(Range<?> range);

    // merged cells
    void mergeCell(int startRow, int startCol, int endRow, int endCol, boolean isMergeAcross);
    void removeMergeCell(int startRow, int startCol, int endRow, int endCol);
    boolean isMergeCell(int row, int col);
    Range<Object> getMergeCell(int row, int col);
    boolean containsMerge(Range<Object> range);
    RangeManager<Object> getMergedRangeManager();
    RangeManager<Object> getMergeAcrossRangeManager();
    /** The range grown to hold every merged range it touches. */
    Range<SelectionProps> getExtendedRange(int startRow, int startCol, int endRow, int endCol);

    default Range<SelectionProps> getExtendedRange(Range<?> range) {
        return getExtendedRange(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
    }

    // column styles
    void initColLevelStyles(JSONArray colStyles);
    void addColStyle(int startCol, int count, String styleName);
    void removeColLevelStyle(int startCol, int count, String styleName);
    void syncColLevelStyles(int startCol, int count, String styleName);
    boolean hasColumnStyle(int col);
    String getColStyle(int col);

    // ranges of each kind
    void addArrayFormulaCells(Range<ArrayFormula> range);
    void addDataValidationRange(Range<DataValidation> range);
    void removeDataValidationRange(Range<DataValidation> range);
    Range<DataValidation> getDataValidationRange(int row, int col);
    void addProtectedRange(Range<Protect> range);
    void removeProtectedRange(Range<Protect> range);
    RangeManager<Protect> getProtectedRanges();
    boolean isProtectedCell(int row, int col);
    void addPivotRange(Range<Pivot> range);
    void removePivotRange(Range<Object> range);
    RangeManager<Pivot> getPivotRanges();
    boolean hasPivot();
    String getPivotId(Range<?> range);
    boolean isFilterUnderPivotRange(int row, int col);
    /** Conditional format ranges: [[startRow, startCol, endRow, endCol], ...]. */
    void initConditionalformatRanges(JSONArray ranges);
    RangeManager<Object> getConditionalFormatRangeManager();
    /**
     * The conditional styles applied to cells: [[startRow, startCol, endRow, endCol, style], ...]
     * with style as ConditionalStyleHolder reads it.
     */
    void initAppliedConditionalStyles(JSONArray appliedStyles, ArrayList<IconSetStyle> iconSetStyles);
    List<ConditionalStyleHolder> getAppliedConditionalCellStyles(int row, int col);
    IconSetStyle getIconSetCellStyle(int row, int col);
    void initCheckboxRanges(JSONArray ranges);
    void addCheckBox(Range<?> range);
    void removeCheckbox(Range<?> range);
    boolean hasCheckbox(int row, int col);
    /** Whether any cell of the range holds a checkbox. */
    boolean isRangeContainsCheckBox(Range<?> range);
    void updateFilter(boolean appliedFilter, int[] colIndexes, int[][] filterArray, int[] valuesToShouldFilter);
    /** The applied filter, or null. */
    DataFilter getDataFilter();
    void setDataFilter(DataFilter dataFilter);
    void updateFormRange(Range<?> range);
    void initPickList();
    void addPickListRange(Range<Picklist> range, int pickListId);
    void deletePickListRange(Range<?> range);
    /** Whether the sheet had ranges of the pick list. */
    boolean removePickList(int pickListId);
    boolean hasPickList(int row, int col);
    RangeManager<Picklist> getPickListManager();

    // floating objects
    void initImageRangeManager(List<Image> images);
    List<Image> getImages();
    void insertImage(Image image);
    /** Replaces the image of the same id and returns the one it replaced. */
    Image modifyImage(Image image);
    Image replaceImage(Image image);
    void deleteImage(int imageId);
    void deleteButton(String buttonId);
    List<ChartData> getChartList();

    // sparklines
    HashMap<Integer, SparklineData> getSparklineDataMap();
    void addSparkline(int sparklineId, SparklineData sparklineData);
    /** Lays the sparkline group's destination ranges over the sheet. */
    void addSparklineRange(int sparklineId);
    void removeSparklineRangeById(int sparklineId);
    void removeSparklineRange(WRange<?> range);
    void clearSparklineMeta();
    boolean containsSparkline(int row, int col);
    SparklineData getSparklineProperty(int row, int col);
    /** Sparkline destinations (on any sheet) whose source data lies on this sheet. */
    List<Range<?>> getSparklineDestiRange();
    void addSparklineDestRange(Range<?> range);
    void clearSparklineDestiRange();
}
