/*
 * Holds the placement, size and frozen-pane split state that images, buttons and charts share, and
 * works out the cells an object covers. Subclasses add their own data and report their type. This
 * class supplies the accessors, the split bookkeeping and a clone that gives the copy its own
 * arrays. getRange turns the anchor cell, offsets and size into sheet positions, then asks the
 * sheet for the row and column at the far edges.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;

/** The position, size and split state every OleObject keeps. */
public abstract class OleObjectImpl implements OleObject, Cloneable {
    private int id;
    private String name;
    private int sheetImageId;
    private int zIndex;
    private int width;
    private int height;
    private int actualWidth;
    private int actualHeight;
    private int startRow;
    private int startCol;
    private int rowDiff;
    private int colDiff;
    private boolean split;
    /**
     * Starts as four zeros with split false. setSplitRect replaces the array rather than writing
     * into it, so an array obtained earlier from getSplitValues keeps its old values.
     */
    private float[] splitValues = new float[4];
    private int[] splitQuadrants;
    /**
     * Stays -1 until setQuadrantId is called.
     */
    private int quadrantId = -1;

    @Override public int getId() { return id; }
    @Override public void setId(int id) { this.id = id; }
    @Override public String getName() { return name; }
    @Override public void setName(String name) { this.name = name; }
    @Override public int getSheetImageId() { return sheetImageId; }
    @Override public void setSheetImageId(int sheetImageId) { this.sheetImageId = sheetImageId; }
    @Override public int getZIndex() { return zIndex; }
    @Override public void setZIndex(int zIndex) { this.zIndex = zIndex; }
    @Override public int getWidth() { return width; }
    @Override public void setWidth(int width) { this.width = width; }
    @Override public int getHeight() { return height; }
    @Override public void setHeight(int height) { this.height = height; }
    @Override public int getActualWidth() { return actualWidth; }
    @Override public void setActualWidth(int actualWidth) { this.actualWidth = actualWidth; }
    @Override public int getActualHeight() { return actualHeight; }
    @Override public void setActualHeight(int actualHeight) { this.actualHeight = actualHeight; }
    @Override public int getStartRow() { return startRow; }
    @Override public void setStartRow(int startRow) { this.startRow = startRow; }
    @Override public int getStartCol() { return startCol; }
    @Override public void setStartCol(int startCol) { this.startCol = startCol; }
    @Override public int getRowDiff() { return rowDiff; }
    @Override public void setRowDiff(int rowDiff) { this.rowDiff = rowDiff; }
    @Override public int getColDiff() { return colDiff; }
    @Override public void setColDiff(int colDiff) { this.colDiff = colDiff; }
    @Override public boolean isSplit() { return split; }
    @Override public void setSplit(boolean split) { this.split = split; }
    @Override public float[] getSplitValues() { return splitValues; }
    @Override public int[] getSplitQuadrants() { return splitQuadrants; }
    @Override public void setSplitQuadrants(int[] splitQuadrants) { this.splitQuadrants = splitQuadrants; }
    @Override public int getQuadrantId() { return quadrantId; }

    /** Negative values mark the object as not split. */
    @Override
    public OleObject setSplitRect(float left, float top, float right, float bottom) {
        // Only left decides the flag: setSplitRect(-1, 0, 0, 0) clears it, while setSplitRect(0,
        // ...) sets it. The four values are stored either way.
        split = left >= 0;
        splitValues = new float[]{left, top, right, bottom};
        // Returning this lets calls chain, as in setSplitRect(...).setQuadrantId(q).
        return this;
    }

    @Override
    public OleObject setQuadrantId(int quadrantId) {
        this.quadrantId = quadrantId;
        return this;
    }

    @Override
    public Range<Object> getRange(Sheet sheet) {
        // Example: if column startCol begins at 200, colDiff is 10 and width is 150, the right
        // edge is at 360, and the column the sheet reports for 360 becomes the range's end column.
        // The bottom row is found the same way from the row top, rowDiff and height.
        float right = sheet.getColumnLeft(startCol) + colDiff + width;
        float bottom = sheet.getRowTop(startRow) + rowDiff + height;
        return new RangeImpl<>(startRow, startCol, sheet.getRowHeaderPosition(bottom), sheet.getColHeaderPosition(right));
    }

    @Override
    public OleObject clone() {
        try {
            // Object.clone copies fields shallowly, so the two arrays are cloned next to keep the
            // copy's split state apart from the original's. Other references, such as name, stay
            // shared.
            OleObjectImpl copy = (OleObjectImpl) super.clone();
            copy.splitValues = splitValues == null ? null : splitValues.clone();
            copy.splitQuadrants = splitQuadrants == null ? null : splitQuadrants.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since this class implements Cloneable; wrapping the exception
            // keeps clone free of a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
