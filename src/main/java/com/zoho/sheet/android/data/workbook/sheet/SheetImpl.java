/*
 * Implements a sheet in memory. Row and column sizes live in two SheetHeaders, and fetched cells
 * in a row-then-column map. Two DataMissed trackers record what has been fetched, one for cells
 * and one for conditional formats. Each kind of overlay range (merges, validations, protection,
 * pivots, conditional formats, checkboxes, pick lists) has its own RangeManager. setCellContents
 * is the path by which server data enters: it fills the cell map and marks the block fetched,
 * which isCellDataAvailable and getMissedAry then read. insertRow, deleteColumn and the shift
 * methods update the SheetHeaders and re-key the cell map, but do not touch the range managers or
 * the fetch trackers.
 */
package com.zoho.sheet.android.data.workbook.sheet;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.range.RangeManager;
import com.zoho.sheet.android.data.workbook.range.WRange;
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo;
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator;
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps;
import com.zoho.sheet.android.data.workbook.range.type.ArrayFormula;
import com.zoho.sheet.android.data.workbook.range.type.DataValidation;
import com.zoho.sheet.android.data.workbook.range.type.Picklist;
import com.zoho.sheet.android.data.workbook.range.type.Protect;
import com.zoho.sheet.android.data.workbook.range.type.SparklineData;
import com.zoho.sheet.android.data.workbook.range.type.conditionalFormat.ConditionalStyleHolder;
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle;
import com.zoho.sheet.android.data.workbook.range.type.ole.Button;
import com.zoho.sheet.android.data.workbook.range.type.ole.ChartData;
import com.zoho.sheet.android.data.workbook.range.type.ole.Image;
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot;
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent;
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** See Sheet. Cells are kept by row, then column. */
public class SheetImpl implements Sheet {
    /**
     * Default sizes given to every row and column when the sheet is built; SheetHeaders stores
     * them as ints.
     */
    public static final int DEFAULT_ROW_HEIGHT = 20;
    public static final int DEFAULT_COLUMN_WIDTH = 80;

    private final String associatedName;
    private String name;
    /**
     * Fixed bounds from the constructor; insertRow, insertColumn and shiftCells drop any cell
     * pushed to an index at or past them.
     */
    private final int maxRows;
    private final int maxCols;
    private float zoom = 1f;
    private boolean rtl;
    private boolean gridlineVisible = true;
    private boolean hidden;
    private boolean faulty;
    private boolean visited;
    private boolean locked;
    private String sheetView;

    /**
     * Can be replaced through setActiveInfo, unlike rangeSelectorActiveInfo, which stays the same
     * object for the sheet's whole life.
     */
    private ActiveInfo activeInfo = new ActiveInfo();
    private final ActiveInfo rangeSelectorActiveInfo = new ActiveInfo();
    private ViewportBoundaries viewportBoundaries = new ViewportBoundaries();
    /**
     * Starts as null, unlike the other two viewports, until setLastUpdatedViewport is called.
     */
    private ViewportBoundaries lastUpdatedViewport;
    private ViewportBoundaries cachedViewportBoundaries = new ViewportBoundaries();

    /**
     * Built with maxRows and maxCols entries; setRowObject and setColObject can swap in other
     * SheetHeaders objects.
     */
    private SheetHeaders rows;
    private SheetHeaders cols;
    private int freezeRows;
    private int freezeColumns;
    private int maxUsedRow;
    private int maxUsedCol;
    private int maxUsedFormatRow;
    private int maxUsedFormatCol;
    /**
     * Set as [row, col, foreignRow, foreignCol] by setPersistPosition; null until then.
     */
    private int[] persistPosition;

    /**
     * Maps row index to (column index to cell). A row with no cells may be absent, and an absent
     * cell reads as null from getCellContent.
     */
    private final Map<Integer, Map<Integer, CellContent>> cells = new HashMap<>();
    /**
     * cellData marks fetched cells, and cf marks cells whose conditional formats are fetched.
     * Keeping them apart lets a faulty range invalidate either one alone.
     */
    private final DataMissed cellData = new DataMissed();
    private final DataMissed cf = new DataMissed();
    /**
     * Holds the ranges marked faulty through setRangeFaulty with isCFRangeFaulty false;
     * isFaulty(row, col) reads it.
     */
    private final RangeManager<Object> faultyRanges = new RangeManager<>();

    private final RangeManager<Object> mergedRanges = new RangeManager<>();
    private final RangeManager<Object> mergeAcrossRanges = new RangeManager<>();
    /**
     * Maps each column index to a style name, one entry per column, filled from runs by
     * addColStyle.
     */
    private final Map<Integer, String> colStyles = new HashMap<>();
    private final RangeManager<ArrayFormula> arrayFormulas = new RangeManager<>();
    private final RangeManager<DataValidation> dataValidations = new RangeManager<>();
    private final RangeManager<Protect> protectedRanges = new RangeManager<>();
    private final RangeManager<Pivot> pivotRanges = new RangeManager<>();
    private final RangeManager<Object> conditionalFormats = new RangeManager<>();
    /**
     * Holds one range per applied style, each carrying its ConditionalStyleHolder. A cell may lie
     * under several of them, and getAppliedConditionalCellStyles returns them together.
     */
    private final RangeManager<ConditionalStyleHolder> appliedConditionalStyles = new RangeManager<>();
    private final RangeManager<Object> checkboxes = new RangeManager<>();
    private final RangeManager<Picklist> pickLists = new RangeManager<>();
    private Range<?> formRange;
    private boolean appliedFilter;
    private DataFilter dataFilter;

    /**
     * A CopyOnWriteArrayList, so deleteImage and deleteButton can call remove while looping over
     * the same list: the loop keeps its snapshot and throws no ConcurrentModificationException.
     */
    private final List<Image> images = new CopyOnWriteArrayList<>();
    private final List<ChartData> charts = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, SparklineData> sparklines = new HashMap<>();
    /**
     * Destination ranges of sparkline groups, each carrying its SparklineData. addSparklineRange
     * rebuilds them one group at a time, and getSparklineProperty searches them in order.
     */
    private final List<Range<SparklineData>> sparklineRanges = new ArrayList<>();
    /**
     * Filled by addSparklineDestRange; this class only stores, returns and clears these ranges.
     */
    private final List<Range<?>> sparklineDestiRange = new ArrayList<>();

    public SheetImpl(String associatedName, String name, int maxRows, int maxCols) {
        this.associatedName = associatedName;
        this.name = name;
        this.maxRows = maxRows;
        this.maxCols = maxCols;
        // Every row starts at DEFAULT_ROW_HEIGHT and every column at DEFAULT_COLUMN_WIDTH, and
        // none is hidden.
        rows = new SheetHeaders(maxRows, DEFAULT_ROW_HEIGHT);
        cols = new SheetHeaders(maxCols, DEFAULT_COLUMN_WIDTH);
    }

    @Override public String getAssociatedName() { return associatedName; }
    @Override public String getName() { return name; }
    @Override public void setName(String name) { this.name = name; }
    @Override public float getZoom() { return zoom; }
    @Override public void setZoom(float zoom) { this.zoom = zoom; }
    @Override public boolean isRtl() { return rtl; }
    @Override public void setRtl(boolean rtl) { this.rtl = rtl; }
    @Override public boolean isGridlineVisible() { return gridlineVisible; }
    @Override public boolean getGridlineVisible() { return gridlineVisible; }
    @Override public void setGridlineVisible(boolean gridlineVisible) { this.gridlineVisible = gridlineVisible; }
    @Override public boolean isHidden() { return hidden; }
    @Override public void setIsHidden(boolean hidden) { this.hidden = hidden; }
    @Override public boolean isFaulty() { return faulty; }
    @Override public void setIsFaulty(boolean faulty) { this.faulty = faulty; }
    @Override public boolean isVisited() { return visited; }
    @Override public void setIsVisited(boolean visited) { this.visited = visited; }
    @Override public boolean isLocked() { return locked; }
    @Override public void setIsLocked(boolean locked) { this.locked = locked; }
    @Override public String getSheetView() { return sheetView; }
    @Override public void updateSheetView(String sheetView, boolean isReload) { this.sheetView = sheetView; }

    @Override public ActiveInfo getActiveInfo() { return activeInfo; }
    @Override public void setActiveInfo(ActiveInfo activeInfo) { this.activeInfo = activeInfo; }
    @Override public ActiveInfo getRangeSelectorActiveInfo() { return rangeSelectorActiveInfo; }

    @Override
    public Range<SelectionProps> addSelection(Range<SelectionProps> range) {
        // Each call draws a fresh id from IDGenerator and tags the selection "Selection"; what is
        // kept or replaced is up to ActiveInfo.
        return activeInfo.addSelection(range, IDGenerator.get(), "Selection");
    }

    @Override
    public void setActiveCell(Range<SelectionProps> range) {
        // Passes the range along with its start cell, so for B2:D4 the active cell becomes B2 (row
        // 1, col 1).
        activeInfo.setActiveCellRange(range, range.getStartRow(), range.getStartCol());
    }

    @Override public ViewportBoundaries getViewportBoundaries() { return viewportBoundaries; }
    @Override public void setViewportBoundaries(ViewportBoundaries viewportBoundaries) { this.viewportBoundaries = viewportBoundaries; }
    @Override public ViewportBoundaries getLastUpdatedViewport() { return lastUpdatedViewport; }
    @Override public void setLastUpdatedViewport(ViewportBoundaries lastUpdatedViewport) { this.lastUpdatedViewport = lastUpdatedViewport; }
    @Override public ViewportBoundaries getCachedViewportBoundaries() { return cachedViewportBoundaries; }
    @Override public void setCachedViewportBoundaries(ViewportBoundaries cachedViewportBoundaries) { this.cachedViewportBoundaries = cachedViewportBoundaries; }
    @Override public void setRowObject(SheetHeaders rows) { this.rows = rows; }
    @Override public void setColObject(SheetHeaders cols) { this.cols = cols; }
    /** Drops the cells fetched so far, so that the next fetch fills the sheet anew. */
    @Override public void reset() { cells.clear(); cellData.clear(); cf.clear(); }

    // rows and columns
    @Override public SheetHeaders getRowObject() { return rows; }
    @Override public SheetHeaders getColObject() { return cols; }
    /**
     * The sum of the shown row heights before row. With default heights of 20 and row 1 hidden,
     * row 3 starts at 40 (20 + 0 + 20).
     */
    @Override public float getRowTop(int row) { return rows.getPosition(row); }
    @Override public float getColumnLeft(int col) { return cols.getPosition(col); }
    @Override public float getRowHeight(int row) { return rows.getSize(row); }
    @Override public float getColumnWidth(int col) { return cols.getSize(col); }
    /**
     * Binary search over the cached positions in SheetHeaders. With 20-point rows starting at 0,
     * 20, 40 and 60, a top of 45 gives row 2.
     */
    @Override public int getRowHeaderPosition(float top) { return rows.getIndexAt(top); }
    @Override public int getColHeaderPosition(float left) { return cols.getIndexAt(left); }
    /**
     * setRowDimension and resizeRow make the same SheetHeaders.resize call, which clamps the range
     * to the sheet. Hidden rows stay hidden and keep the new size for when they are shown.
     */
    @Override public void setRowDimension(int startRow, int count, int height) { rows.resize(startRow, count, height); }
    @Override public void setColumnDimension(int startCol, int count, int width) { cols.resize(startCol, count, width); }
    @Override public void resizeRow(int startRow, int count, int height) { rows.resize(startRow, count, height); }
    @Override public void resizeColumn(int startCol, int count, int width) { cols.resize(startCol, count, width); }

    @Override
    public void insertRow(int startRow, int count, int height) {
        // SheetHeaders shifts the sizes and hidden flags from startRow on and gives the new rows
        // height; entries pushed past the end are lost.
        rows.insert(startRow, count, height);
        // Cells are re-keyed into a new map rather than in place, since moving keys inside the
        // same map could overwrite rows not yet moved. Example: startRow 5, count 2 moves row 5 to
        // 7 and row 9 to 11, while row 4 stays.
        Map<Integer, Map<Integer, CellContent>> moved = new HashMap<>();
        for (Map.Entry<Integer, Map<Integer, CellContent>> row : cells.entrySet()) {
            int index = row.getKey() >= startRow ? row.getKey() + count : row.getKey();
            // A row shifted to maxRows or beyond is dropped, just as SheetHeaders loses its
            // trailing entries.
            if (index < maxRows) moved.put(index, row.getValue());
        }
        cells.clear();
        cells.putAll(moved);
    }

    @Override
    public void insertColumn(int startCol, int count, int width) {
        cols.insert(startCol, count, width);
        // Each row's inner map is rebuilt on the same object, and the row keys are untouched.
        // Example: startCol 2, count 3 moves column 2 to 5 and leaves columns 0 and 1 where they
        // are.
        for (Map<Integer, CellContent> row : cells.values()) {
            Map<Integer, CellContent> moved = new HashMap<>();
            for (Map.Entry<Integer, CellContent> cell : row.entrySet()) {
                int index = cell.getKey() >= startCol ? cell.getKey() + count : cell.getKey();
                // A column pushed to maxCols or beyond is dropped.
                if (index < maxCols) moved.put(index, cell.getValue());
            }
            row.clear();
            row.putAll(moved);
        }
    }

    @Override
    public void deleteRow(int startRow, int count) {
        // SheetHeaders refills the freed tail with the size of the index that now ends the kept
        // part.
        rows.delete(startRow, count);
        // Rows startRow..startRow+count-1 lose their cells, and later rows move up by count.
        // Example: startRow 3, count 2 drops rows 3 and 4 and moves row 7 to 5.
        Map<Integer, Map<Integer, CellContent>> moved = new HashMap<>();
        for (Map.Entry<Integer, Map<Integer, CellContent>> row : cells.entrySet()) {
            if (row.getKey() < startRow) moved.put(row.getKey(), row.getValue());
            else if (row.getKey() >= startRow + count) moved.put(row.getKey() - count, row.getValue());
        }
        cells.clear();
        cells.putAll(moved);
    }

    @Override
    public void deleteColumn(int startCol, int count) {
        cols.delete(startCol, count);
        // Same scheme as deleteRow, applied to the column keys of each row. A row left with no
        // cells keeps an empty map.
        for (Map<Integer, CellContent> row : cells.values()) {
            Map<Integer, CellContent> moved = new HashMap<>();
            for (Map.Entry<Integer, CellContent> cell : row.entrySet()) {
                if (cell.getKey() < startCol) moved.put(cell.getKey(), cell.getValue());
                else if (cell.getKey() >= startCol + count) moved.put(cell.getKey() - count, cell.getValue());
            }
            row.clear();
            row.putAll(moved);
        }
    }

    @Override public void hideRow(int startRow, int count) { rows.setHidden(startRow, count, true); }
    @Override public void hideColumn(int startCol, int count) { cols.setHidden(startCol, count, true); }

    @Override
    public void showRow(int startRow, int count, int height) {
        // Unhides the rows and gives them height, replacing the size they kept while hidden.
        rows.setHidden(startRow, count, false);
        rows.resize(startRow, count, height);
    }

    @Override
    public void showColumn(int startCol, int count, int width) {
        // Same as showRow, for columns: the unhidden columns take width.
        cols.setHidden(startCol, count, false);
        cols.resize(startCol, count, width);
    }

    @Override public boolean isRowHidden(int row) { return rows.isHidden(row); }
    @Override public boolean isColumnHidden(int col) { return cols.isHidden(col); }
    /**
     * Linear scans in SheetHeaders; -1 when no index qualifies, for example when every row after
     * row is hidden.
     */
    @Override public int getNextVisibleRow(int row) { return rows.getNextVisible(row); }
    @Override public int getNextVisibleColumn(int col) { return cols.getNextVisible(col); }
    @Override public int getPrevVisibleRow(int row) { return rows.getPrevVisible(row); }
    @Override public int getPrevVisibleColumn(int col) { return cols.getPrevVisible(col); }
    @Override public int getNextHiddenRow(int row) { return rows.getNextHidden(row); }
    @Override public int getNextHiddenCol(int col) { return cols.getNextHidden(col); }
    @Override public int getFreezeRows() { return freezeRows; }
    @Override public int getFreezeColumns() { return freezeColumns; }

    @Override
    public void freeze(int rows, int columns) {
        // Stores the counts without checking them against the sheet size or hidden rows.
        freezeRows = rows;
        freezeColumns = columns;
    }

    @Override public int getMaxUsedRow() { return maxUsedRow; }
    @Override public int getMaxUsedCol() { return maxUsedCol; }

    @Override
    public void setMaxUsedCell(int usedColumn, int usedRow) {
        // Both setters take the column first, then the row; passing them the other way round would
        // store each value in the other field.
        maxUsedCol = usedColumn;
        maxUsedRow = usedRow;
    }

    @Override
    public void setMaxUsedCellFormat(int usedColumn, int usedRow) {
        maxUsedFormatCol = usedColumn;
        maxUsedFormatRow = usedRow;
    }

    @Override
    public void setPersistPosition(int row, int col, int foreignRow, int foreignCol) {
        persistPosition = new int[]{row, col, foreignRow, foreignCol};
    }

    // cells
    @Override
    public CellContent getCellContent(int row, int col) {
        // An absent row or column gives null. A null here does not tell an empty fetched cell from
        // an unfetched one; use isCellDataAvailable for that.
        Map<Integer, CellContent> cellsOfRow = cells.get(row);
        return cellsOfRow == null ? null : cellsOfRow.get(col);
    }

    @Override
    public void setCellContents(JSONArray rowData, JSONObject columnData, JSONArray condStyle) {
        // When either part is missing, nothing is stored and nothing is marked fetched.
        if (rowData == null || columnData == null) {
            return;
        }
        try {
            for (int i = 0; i < rowData.length(); i++) {
                // Each row run is [rowStart, rowCount, colKey]. The key is read as a string
                // because columnData is a JSON object with named keys.
                JSONArray rowRun = rowData.getJSONArray(i);
                int rowStart = rowRun.getInt(0);
                int rowCount = rowRun.getInt(1);
                JSONArray colRuns = columnData.getJSONArray(rowRun.getString(2));
                for (int j = 0; j < colRuns.length(); j++) {
                    JSONArray colRun = colRuns.getJSONArray(j);
                    int colStart = colRun.getInt(0);
                    int colCount = colRun.getInt(1);
                    // A column run with no third element, or with something other than an object
                    // there, has no cell and clears its columns. Example: [3, 2] clears columns 3
                    // and 4 in every row of the run.
                    JSONObject cell = colRun.length() > 2 ? colRun.optJSONObject(2) : null;
                    for (int row = rowStart; row < rowStart + rowCount; row++) {
                        Map<Integer, CellContent> cellsOfRow = cells.get(row);
                        // A row map is created only when a cell will be stored, so clearing runs
                        // never create empty row maps.
                        if (cellsOfRow == null && cell != null) {
                            cellsOfRow = new HashMap<>();
                            cells.put(row, cellsOfRow);
                        }
                        for (int col = colStart; col < colStart + colCount; col++) {
                            if (cell != null) {
                                // fromJson runs once for each covered cell, not once per run.
                                cellsOfRow.put(col, CellContent.fromJson(cell));
                            } else if (cellsOfRow != null) {
                                cellsOfRow.remove(col);
                            }
                        }
                    }
                    // The whole run rectangle counts as fetched, cleared cells included. Rows [2,
                    // 3] with columns [5, 2] mark rows 2..4, columns 5..6.
                    cellData.setAvailable(rowStart, colStart, rowStart + rowCount - 1, colStart + colCount - 1);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops partway: the runs already handled stay stored and marked
            // fetched, and the caller gets an IllegalArgumentException wrapping the cause.
            throw new IllegalArgumentException("Malformed cell block", e);
        }
    }

    @Override
    public boolean isCellDataAvailable(int startRow, int startCol, int endRow, int endCol) {
        return cellData.isDataAvailable(startRow, startCol, endRow, endCol);
    }

    @Override
    public JSONArray getMissedAry(int startRow, int startCol, int endRow, int endCol) {
        // Delegates to cellData, so a single missing cell makes the whole rectangle be reported.
        return cellData.getMissedAry(startRow, startCol, endRow, endCol);
    }

    /**
     * Returns the tracker itself, so changes made through it also change what getCFMissedAry
     * reports.
     */
    @Override public DataMissed getCf() { return cf; }

    @Override
    public JSONArray getCFMissedAry(int startRow, int startCol, int endRow, int endCol) {
        return cf.getMissedAry(startRow, startCol, endRow, endCol);
    }

    @Override
    public int getDataAvailability(int startRow, int startCol, int endRow, int endCol) {
        return isCellDataAvailable(startRow, startCol, endRow, endCol) ? 1 : 0;
    }

    @Override
    public boolean isCellContentHidden(int row, int col) {
        // True when any applied conditional style at the cell hides text; with no styles the list
        // is empty and the answer is false.
        for (ConditionalStyleHolder style : getAppliedConditionalCellStyles(row, col)) {
            if (style.isTextHidden()) return true;
        }
        return false;
    }

    @Override
    public boolean isFaulty(int row, int col) {
        // Reads only the cell-fault ranges; conditional-format faults are recorded in cf, not
        // here.
        return faultyRanges.getRange(row, col) != null;
    }

    @Override
    public void setCellFaulty(int row, int col, boolean isCFRangeFaulty) {
        // A single cell becomes a 1x1 range so that both paths share setRangeFaulty.
        setRangeFaulty(new RangeImpl<>(row, col, row, col), isCFRangeFaulty);
    }

    /** A faulty range is fetched again: its cells (or conditional formats) count as missing. */
    @Override
    public void setRangeFaulty(Range<?> range, boolean isCFRangeFaulty) {
        // Only cell faults are kept as ranges. In both cases the matching tracker's bits are
        // cleared, so the range reads as missing and getMissedAry or getCFMissedAry reports it.
        if (!isCFRangeFaulty) {
            // Copies the bounds into a new RangeImpl instead of storing the caller's range.
            faultyRanges.addRange(new RangeImpl<>(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()));
        }
        (isCFRangeFaulty ? cf : cellData).setMissing(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
    }

    /** The cells right of the range's columns move right by its width. */
    @Override
    public void shiftCellsRight(Range<?> range) {
        // Only the range's rows move: cells at or right of its start column shift right by
        // getColSpan() + 1 columns.
        shiftCells(range, 0, range.getColSpan() + 1);
    }

    @Override
    public void shiftCellsLeft(Range<?> range) {
        // On the range's rows, cells inside its columns are deleted, and cells to the right move
        // left by the same amount to fill the gap.
        shiftCells(range, 0, -(range.getColSpan() + 1));
    }

    @Override
    public void shiftCellsDown(Range<?> range) {
        // Within the range's columns, cells at or below its start row move down; any pushed to
        // maxRows or beyond are dropped.
        shiftCells(range, range.getRowSpan() + 1, 0);
    }

    @Override
    public void shiftCellsUp(Range<?> range) {
        // Cells inside the range are deleted, and the cells below them in its columns move up into
        // the gap.
        shiftCells(range, -(range.getRowSpan() + 1), 0);
    }

    /** Moves the cells of the range's rows (or columns) from its start on; inserted cells are empty. */
    private void shiftCells(Range<?> range, int rowShift, int colShift) {
        // Moved cells are gathered first and written back after the scan, so no cell is moved
        // twice or overwritten before it is read. Each key packs the row into the high 32 bits and
        // the column into the low 32.
        Map<Long, CellContent> moved = new HashMap<>();
        for (Iterator<Map.Entry<Integer, Map<Integer, CellContent>>> rowIt = cells.entrySet().iterator(); rowIt.hasNext(); ) {
            Map.Entry<Integer, Map<Integer, CellContent>> row = rowIt.next();
            for (Iterator<Map.Entry<Integer, CellContent>> colIt = row.getValue().entrySet().iterator(); colIt.hasNext(); ) {
                Map.Entry<Integer, CellContent> cell = colIt.next();
                int r = row.getKey();
                int c = cell.getKey();
                // For a horizontal shift, the band is the range's rows from its start column
                // rightward; for a vertical shift, it is the range's columns from its start row
                // downward.
                boolean inBand = colShift != 0
                        ? r >= range.getStartRow() && r <= range.getEndRow() && c >= range.getStartCol()
                        : c >= range.getStartCol() && c <= range.getEndCol() && r >= range.getStartRow();
                if (inBand) {
                    // Every cell in the band leaves its old slot, including the ones about to be
                    // reinserted. Removing through the iterator avoids a
                    // ConcurrentModificationException.
                    colIt.remove();
                    // Left shifts delete the cells inside the range's columns and up shifts those
                    // inside its rows; right and down shifts delete nothing.
                    boolean removed = colShift < 0 ? c <= range.getEndCol() : rowShift < 0 && r <= range.getEndRow();
                    // Example: the cell at row 4, column 2 shifted by (0, 3) is stored under (4 <<
                    // 32) | 5.
                    if (!removed) moved.put(((long) (r + rowShift) << 32) | (c + colShift), cell.getValue());
                }
            }
        }
        for (Map.Entry<Long, CellContent> cell : moved.entrySet()) {
            // The high half is the row, and casting to int keeps the low 32 bits as the column.
            int r = (int) (cell.getKey() >> 32);
            int c = (int) (long) cell.getKey();
            // A cell moved to maxRows or maxCols or beyond is dropped, and a row map is created
            // only when a cell lands in it.
            if (r < maxRows && c < maxCols) {
                Map<Integer, CellContent> cellsOfRow = cells.get(r);
                if (cellsOfRow == null) {
                    cellsOfRow = new HashMap<>();
                    cells.put(r, cellsOfRow);
                }
                cellsOfRow.put(c, cell.getValue());
            }
        }
    }

    // merged cells
    @Override
    public void mergeCell(int startRow, int startCol, int endRow, int endCol, boolean isMergeAcross) {
        (isMergeAcross ? mergeAcrossRanges : mergedRanges).addRange(new RangeImpl<>(startRow, startCol, endRow, endCol));
    }

    @Override
    public void removeMergeCell(int startRow, int startCol, int endRow, int endCol) {
        // The same bounds are removed from both managers, so the caller need not know which kind
        // of merge it was.
        Range<Object> range = new RangeImpl<>(startRow, startCol, endRow, endCol);
        mergedRanges.removeRange(range);
        mergeAcrossRanges.removeRange(range);
    }

    @Override public boolean isMergeCell(int row, int col) { return getMergeCell(row, col) != null; }

    @Override
    public Range<Object> getMergeCell(int row, int col) {
        // Regular merges are checked first; a merge-across range is returned only when no regular
        // merge covers the cell.
        Range<Object> merge = mergedRanges.getRange(row, col);
        return merge != null ? merge : mergeAcrossRanges.getRange(row, col);
    }

    @Override
    public boolean containsMerge(Range<Object> range) {
        return mergedRanges.isIntersects(range) || mergeAcrossRanges.isIntersects(range);
    }

    @Override public RangeManager<Object> getMergedRangeManager() { return mergedRanges; }
    @Override public RangeManager<Object> getMergeAcrossRangeManager() { return mergeAcrossRanges; }

    @Override
    public Range<SelectionProps> getExtendedRange(int startRow, int startCol, int endRow, int endCol) {
        Range<SelectionProps> extended = new RangeImpl<>(startRow, startCol, endRow, endCol);
        // Repeats until a full pass grows nothing, because growing to cover one merge can make the
        // range touch another. Example: A1:B1 touches merge B1:B3 and grows to A1:B3, which
        // touches A3:C3 and grows to A1:C3; the next pass adds nothing.
        boolean grown = true;
        while (grown) {
            grown = false;
            for (RangeManager<Object> merges : new RangeManager[]{mergedRanges, mergeAcrossRanges}) {
                for (Range<Object> merge : merges.getIntersectedRanges(extended)) {
                    // The bounds are cloned before each union, so grown turns true only when the
                    // range actually changed.
                    Range<SelectionProps> before = extended.clone();
                    extended.union(merge);
                    grown |= !before.isEquals(extended);
                }
            }
        }
        return extended;
    }

    // column styles: [[startCol, count, styleName], ...]
    @Override
    public void initColLevelStyles(JSONArray colStyleRuns) {
        // Clears first, so a null input leaves the sheet with no column styles.
        colStyles.clear();
        if (colStyleRuns == null) return;
        for (int i = 0; i < colStyleRuns.length(); i++) {
            JSONArray run = colStyleRuns.optJSONArray(i);
            // A run with fewer than two elements gets count 0 from optInt and adds nothing.
            if (run != null) addColStyle(run.optInt(0), run.optInt(1), run.optString(2));
        }
    }

    @Override
    public void addColStyle(int startCol, int count, String styleName) {
        // One map entry per column: a run [2, 3, s1] sets columns 2, 3 and 4, and a later run
        // overwrites earlier entries.
        for (int col = startCol; col < startCol + count; col++) colStyles.put(col, styleName);
    }

    @Override
    public void removeColLevelStyle(int startCol, int count, String styleName) {
        // Removes the entries for these columns whatever style they hold; styleName is not
        // compared.
        for (int col = startCol; col < startCol + count; col++) colStyles.remove(col);
    }

    @Override
    public void syncColLevelStyles(int startCol, int count, String styleName) {
        // Same effect as addColStyle: the columns of the run take the new name, and other columns
        // keep theirs.
        addColStyle(startCol, count, styleName);
    }

    @Override public boolean hasColumnStyle(int col) { return colStyles.containsKey(col); }
    @Override public String getColStyle(int col) { return colStyles.get(col); }

    // ranges of each kind
    @Override public void addArrayFormulaCells(Range<ArrayFormula> range) { arrayFormulas.addRange(range); }
    @Override public void addDataValidationRange(Range<DataValidation> range) { dataValidations.addRange(range); }
    @Override public void removeDataValidationRange(Range<DataValidation> range) { dataValidations.removeRange(range); }
    @Override public Range<DataValidation> getDataValidationRange(int row, int col) { return dataValidations.getRange(row, col); }
    @Override public void addProtectedRange(Range<Protect> range) { protectedRanges.addRange(range); }
    @Override public void removeProtectedRange(Range<Protect> range) { protectedRanges.removeRange(range); }
    @Override public RangeManager<Protect> getProtectedRanges() { return protectedRanges; }
    @Override public boolean isProtectedCell(int row, int col) { return protectedRanges.getRange(row, col) != null; }
    @Override public void addPivotRange(Range<Pivot> range) { pivotRanges.addRange(range); }
    @Override public void removePivotRange(Range<Object> range) { pivotRanges.removeRange(range); }
    @Override public RangeManager<Pivot> getPivotRanges() { return pivotRanges; }
    /**
     * Looks at the manager's whole list rather than at any one cell.
     */
    @Override public boolean hasPivot() { return !pivotRanges.getRangeList().isEmpty(); }

    @Override
    public String getPivotId(Range<?> range) {
        // The first intersecting pivot that has a property wins. The result is null when no pivot
        // touches the range or none has a property.
        for (Range<Pivot> pivot : pivotRanges.getIntersectedRanges(range)) {
            if (pivot.getProperty() != null) return pivot.getProperty().getId();
        }
        return null;
    }

    /** Whether the cell is a filter button of a pivot: the header row of a pivot range. */
    @Override
    public boolean isFilterUnderPivotRange(int row, int col) {
        // Only the first row of a pivot range counts, in any column of that range.
        Range<Pivot> pivot = pivotRanges.getRange(row, col);
        return pivot != null && pivot.getStartRow() == row;
    }

    @Override
    public void initConditionalformatRanges(JSONArray ranges) {
        // Replaces all ranges. ranges must not be null, since length() is called on it directly;
        // entries that are not arrays are skipped, and missing numbers read as 0.
        conditionalFormats.clear();
        for (int i = 0; i < ranges.length(); i++) {
            JSONArray range = ranges.optJSONArray(i);
            if (range != null) {
                conditionalFormats.addRange(new RangeImpl<>(range.optInt(0), range.optInt(1), range.optInt(2), range.optInt(3)));
            }
        }
    }

    @Override public RangeManager<Object> getConditionalFormatRangeManager() { return conditionalFormats; }

    /** Replaces the styles applied to each listed range and marks its formats as fetched. */
    @Override
    public void initAppliedConditionalStyles(JSONArray appliedStyles, ArrayList<IconSetStyle> iconSetStyles) {
        if (appliedStyles == null) return;
        for (int i = 0; i < appliedStyles.length(); i++) {
            JSONArray entry = appliedStyles.optJSONArray(i);
            if (entry == null) continue;
            Range<ConditionalStyleHolder> range = new RangeImpl<>(entry.optInt(0), entry.optInt(1), entry.optInt(2), entry.optInt(3));
            // Removing first makes each entry a replacement: a range sent again loses its old
            // style, and one sent without a style object is left unstyled.
            appliedConditionalStyles.removeRange(range);
            JSONObject style = entry.optJSONObject(4);
            if (style != null) {
                range.setProperty(ConditionalStyleHolder.fromJson(style, iconSetStyles));
                appliedConditionalStyles.addRange(range);
            }
            // Marked fetched in cf whether or not a style came with it, so getCFMissedAry stops
            // reporting the range either way.
            cf.setAvailable(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
        }
    }

    @Override
    public List<ConditionalStyleHolder> getAppliedConditionalCellStyles(int row, int col) {
        List<ConditionalStyleHolder> styles = new ArrayList<>();
        // A 1x1 range at the cell gathers every style range that covers it, in the order
        // getIntersectedRanges gives.
        for (Range<ConditionalStyleHolder> range : appliedConditionalStyles.getIntersectedRanges(new RangeImpl<>(row, col, row, col))) {
            styles.add(range.getProperty());
        }
        return styles;
    }

    @Override
    public IconSetStyle getIconSetCellStyle(int row, int col) {
        // When several styles cover the cell, the first one with an icon set wins.
        for (ConditionalStyleHolder style : getAppliedConditionalCellStyles(row, col)) {
            if (style.getIconSetStyle() != null) return style.getIconSetStyle();
        }
        return null;
    }

    @Override
    public void initCheckboxRanges(JSONArray ranges) {
        // Replaces all checkbox ranges; ranges must not be null, since length() is called on it
        // directly.
        checkboxes.clear();
        for (int i = 0; i < ranges.length(); i++) {
            JSONArray range = ranges.optJSONArray(i);
            if (range != null) addCheckBox(new RangeImpl<>(range.optInt(0), range.optInt(1), range.optInt(2), range.optInt(3)));
        }
    }

    @Override
    public void addCheckBox(Range<?> range) {
        // Copies the bounds into a new RangeImpl<Object>, which fits the Object-typed manager
        // whatever the caller's range type is.
        checkboxes.addRange(new RangeImpl<>(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol()));
    }

    @Override public void removeCheckbox(Range<?> range) { checkboxes.removeRange(range); }
    @Override public boolean hasCheckbox(int row, int col) { return checkboxes.getRange(row, col) != null; }
    @Override public boolean isRangeContainsCheckBox(Range<?> range) { return checkboxes.isIntersects(range); }

    /** Hides the rows a filter leaves out: filterArray lists [startRow, count] runs. */
    @Override
    public void updateFilter(boolean appliedFilter, int[] colIndexes, int[][] filterArray, int[] valuesToShouldFilter) {
        // colIndexes becomes the DataFilter's range and valuesToShouldFilter its criteria columns.
        // With appliedFilter false, the filter object is set to null.
        this.appliedFilter = appliedFilter;
        dataFilter = appliedFilter ? new DataFilter(colIndexes, filterArray, valuesToShouldFilter) : null;
        // The rows listed in filterArray are hidden even when appliedFilter is false. Example: run
        // [10, 3] hides rows 10, 11 and 12.
        if (filterArray != null) {
            for (int[] run : filterArray) {
                if (run != null) hideRow(run[0], run[1]);
            }
        }
    }

    @Override public DataFilter getDataFilter() { return dataFilter; }
    @Override public void setDataFilter(DataFilter dataFilter) { this.dataFilter = dataFilter; }
    @Override public void updateFormRange(Range<?> range) { formRange = range; }
    @Override public void initPickList() { pickLists.clear(); }

    @Override
    public void addPickListRange(Range<Picklist> range, int pickListId) {
        // The caller's range object gets a new Picklist property, replacing any it had, before it
        // is added.
        range.setProperty(new Picklist(pickListId));
        pickLists.addRange(range);
    }

    @Override public void deletePickListRange(Range<?> range) { pickLists.removeRange(range); }

    @Override
    public boolean removePickList(int pickListId) {
        boolean removed = false;
        List<Range<Picklist>> list = pickLists.getRangeList();
        // Walks backward so that remove(i) does not shift entries still to be checked. Ranges
        // without a property are kept.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getProperty() != null && list.get(i).getProperty().getPickListId() == pickListId) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override public boolean hasPickList(int row, int col) { return pickLists.getRange(row, col) != null; }
    @Override public RangeManager<Picklist> getPickListManager() { return pickLists; }

    // floating objects
    @Override
    public void initImageRangeManager(List<Image> images) {
        // Clears and refills the same list instead of swapping it, so a list returned earlier by
        // getImages stays current.
        this.images.clear();
        if (images != null) this.images.addAll(images);
    }

    @Override public List<Image> getImages() { return images; }
    @Override public void insertImage(Image image) { images.add(image); }

    @Override
    public Image modifyImage(Image image) {
        // The first image with the same id is replaced and returned; with no match, the image is
        // appended and null is returned.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getSheetImageId() == image.getSheetImageId()) {
                return images.set(i, image);
            }
        }
        images.add(image);
        return null;
    }

    /**
     * Same as modifyImage, including appending when no image has the id.
     */
    @Override public Image replaceImage(Image image) { return modifyImage(image); }

    @Override
    public void deleteImage(int imageId) {
        // Removes every image with the id, not just the first; removing during the loop is allowed
        // on a CopyOnWriteArrayList.
        for (Image image : images) {
            if (image.getSheetImageId() == imageId) images.remove(image);
        }
    }

    @Override
    public void deleteButton(String buttonId) {
        for (Image image : images) {
            // buttonId must not be null, since equals is called on it; only images that are Button
            // instances are compared.
            if (image instanceof Button && buttonId.equals(((Button) image).getButtonId())) images.remove(image);
        }
    }

    @Override public List<ChartData> getChartList() { return charts; }

    // sparklines
    @Override public HashMap<Integer, SparklineData> getSparklineDataMap() { return sparklines; }
    /**
     * Replaces any data stored under the same id; the group's ranges stay as they were until
     * addSparklineRange is called.
     */
    @Override public void addSparkline(int sparklineId, SparklineData sparklineData) { sparklines.put(sparklineId, sparklineData); }

    @Override
    public void addSparklineRange(int sparklineId) {
        // Clears the group's old ranges first, so calling again rebuilds them rather than
        // duplicating them. With no data or no destinations, the group ends up with no ranges.
        removeSparklineRangeById(sparklineId);
        SparklineData data = sparklines.get(sparklineId);
        if (data == null || data.getDestinationRange() == null) return;
        for (WRange<Object> destination : data.getDestinationRange()) {
            if (destination != null) {
                // Each destination becomes a range carrying the whole group's data, so
                // getSparklineProperty returns the group for any cell inside it.
                Range<SparklineData> range = new RangeImpl<>(destination.getStartRow(), destination.getStartCol(), destination.getEndRow(), destination.getEndCol());
                range.setProperty(data);
                sparklineRanges.add(range);
            }
        }
    }

    @Override
    public void removeSparklineRangeById(int sparklineId) {
        for (int i = sparklineRanges.size() - 1; i >= 0; i--) {
            // The backward walk keeps indexes valid while removing. Every stored range has a
            // property, because addSparklineRange sets one from non-null data.
            if (sparklineRanges.get(i).getProperty().getId() == sparklineId) sparklineRanges.remove(i);
        }
    }

    @Override
    public void removeSparklineRange(WRange<?> range) {
        for (int i = sparklineRanges.size() - 1; i >= 0; i--) {
            // Removes every stored destination that intersects range, even one only partly
            // covered.
            if (sparklineRanges.get(i).isIntersect(range)) sparklineRanges.remove(i);
        }
    }

    @Override
    public void clearSparklineMeta() {
        // Clears the groups and their ranges but leaves sparklineDestiRange, which has its own
        // clearSparklineDestiRange.
        sparklines.clear();
        sparklineRanges.clear();
    }

    @Override public boolean containsSparkline(int row, int col) { return getSparklineProperty(row, col) != null; }

    @Override
    public SparklineData getSparklineProperty(int row, int col) {
        // Uses a 1x1 range at the cell; the first stored range that intersects it gives the
        // answer, so where ranges overlap the earliest added wins.
        Range<Object> cell = new RangeImpl<>(row, col, row, col);
        for (Range<SparklineData> range : sparklineRanges) {
            if (range.isIntersect(cell)) return range.getProperty();
        }
        return null;
    }

    @Override public List<Range<?>> getSparklineDestiRange() { return sparklineDestiRange; }
    /**
     * Adds without checking for duplicates.
     */
    @Override public void addSparklineDestRange(Range<?> range) { sparklineDestiRange.add(range); }
    @Override public void clearSparklineDestiRange() { sparklineDestiRange.clear(); }
}
