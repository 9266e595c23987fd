/*
 * Supplies GridViewLayout with a fixed sheet through GridMetaData: 1000 rows and 50 columns of
 * equal size, no resizing, grid lines or right-to-left layout, and frozen rows set by the test.
 * Cells live in a map keyed "row:col" and come back as TextCell values, bold black strings aligned
 * left and centred vertically; unset cells return null.
 */
package com.zoho.grid.android.zgridview;

import android.graphics.Typeface;

import com.zoho.grid.android.zgridview.data.CellContent;

import java.util.HashMap;
import java.util.Map;

/** A small sheet for the grid tests: 20 px rows, 60 px columns, text cells set by the test. */
class TestSheet implements GridMetaData {
    /**
     * Sizes are unscaled; the tests multiply them by the display density to get pixels.
     */
    static final float ROW_HEIGHT = 20f;
    static final float COL_WIDTH = 60f;
    /**
     * Keyed by "row:col", e.g. row 1, column 1 is "1:1".
     */
    final Map<String, CellContent> cells = new HashMap<>();
    /**
     * Read by getFreezeRows; zero means no frozen rows.
     */
    int freezeRows;

    /**
     * A second call for the same cell replaces its text.
     */
    void text(int row, int col, String text) {
        cells.put(row + ":" + col, new TextCell(text));
    }

    @Override public boolean isColResizeable() { return false; }
    @Override public boolean isRowResizeable() { return false; }
    @Override public boolean renderRtl() { return false; }
    @Override public boolean isGridLineVisible() { return false; }
    @Override public boolean drawSelectionBoxCircle() { return false; }
    @Override public float getResizeToolTipTopMargin() { return 0; }
    @Override public int getRowCount() { return 1000; }
    @Override public int getColCount() { return 50; }
    @Override public float getRowHeight(int row) { return ROW_HEIGHT; }
    @Override public float getColWidth(int col) { return COL_WIDTH; }
    /**
     * Equal sizes make positions plain products, e.g. row 3's top is 60 and column 2's left is
     * 120.
     */
    @Override public float getRowTop(int row) { return row * ROW_HEIGHT; }
    @Override public float getColLeft(int col) { return col * COL_WIDTH; }
    @Override public float getRowHeaderWidth() { return 40; }
    @Override public float getColHeaderHeight() { return 30; }
    /**
     * Integer division gives the row under a scroll offset, e.g. 45 over 20-high rows is row 2.
     */
    @Override public int getRowHeaderPosition(float scrollTop) { return (int) (scrollTop / ROW_HEIGHT); }
    @Override public int getColHeaderPosition(float scrollLeft) { return (int) (scrollLeft / COL_WIDTH); }
    /**
     * Row headers are one-based, so row 0 shows "1".
     */
    @Override public String getRowHeaderText(int row) { return String.valueOf(row + 1); }
    /**
     * Column letters count up from A, so column 1 shows "B".
     */
    @Override public String getColHeaderText(int col) { return String.valueOf((char) ('A' + col)); }
    @Override public int getFreezeRows() { return freezeRows; }
    @Override public int getFreezeColumns() { return 0; }
    @Override public CellContent getCellContent(int row, int col) { return cells.get(row + ":" + col); }

    /**
     * Every cell is a bold black string with no borders, background, number format or note.
     */
    static class TextCell implements CellContent {
        private final String text;
        /**
         * Holds the values set through setCellOverLayMapVal.
         */
        private final Map<String, Integer> overlay = new HashMap<>();

        TextCell(String text) { this.text = text; }

        @Override public String getType() { return "string"; }
        @Override public boolean isTypeString(int row, int col) { return true; }
        @Override public String getDisplayValue() { return text; }
        @Override public boolean containsSparkline() { return false; }
        @Override public boolean hasNote() { return false; }
        @Override public boolean getBold() { return true; }
        @Override public boolean getItalic() { return false; }
        @Override public boolean getUnderLine() { return false; }
        @Override public boolean getStrikeThrough() { return false; }
        @Override public String getForeColor() { return "#000000"; }
        @Override public String getBackgroundColor() { return null; }
        @Override public String getHorizontalAlign() { return "left"; }
        @Override public String getAlign() { return "centerleft"; }
        @Override public String getVerticalAlign() { return "center"; }
        @Override public String getWrap() { return null; }
        @Override public float getTextRotation() { return 0; }
        @Override public String getFontSize() { return "10pt"; }
        @Override public Typeface getFontFamily() { return Typeface.DEFAULT; }
        @Override public BorderStyle getBorderLeft() { return null; }
        @Override public BorderStyle getBorderRight() { return null; }
        @Override public BorderStyle getBorderTop() { return null; }
        @Override public BorderStyle getBorderBottom() { return null; }
        @Override public String getHyperLink() { return null; }
        @Override public IconSetProperty getIconSetStyle() { return null; }
        @Override public SparklineProperty getSparklineProperty() { return null; }
        @Override public NumberFormatStyle getNumberFormatStyle() { return null; }
        @Override public boolean isAccountingNumberFormat() { return false; }
        /**
         * Keys never set read as -1.
         */
        @Override public int getCellOverLaySourceVal(String key) { return overlay.containsKey(key) ? overlay.get(key) : -1; }
        @Override public void setCellOverLayMapVal(String key, int col) { overlay.put(key, col); }
        @Override public CellimageProperty getImageInCell() { return null; }
        @Override public boolean isIconSetApplied() { return false; }
    }
}
