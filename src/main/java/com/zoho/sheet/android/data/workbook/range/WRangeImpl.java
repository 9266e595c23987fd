/*
 * Adds a sheet id to RangeImpl; the geometry and equality checks ignore it.
 */
package com.zoho.sheet.android.data.workbook.range;

/** A range of the sheet with the given id; see Range. */
public class WRangeImpl<T> extends RangeImpl<T> implements WRange<T> {
    private String sheetId;

    public WRangeImpl(String sheetId, int startRow, int startCol, int endRow, int endCol) {
        super(startRow, startCol, endRow, endCol);
        this.sheetId = sheetId;
    }

    @Override public String getSheetId() { return sheetId; }

    @Override public void setSheetId(String sheetId) { this.sheetId = sheetId; }

    @Override
    public Range<T> clone() {
        // Overrides RangeImpl.clone so the copy stays a WRangeImpl with the same sheet id; the
        // property object is shared.
        WRangeImpl<T> copy = new WRangeImpl<>(sheetId, getStartRow(), getStartCol(), getEndRow(), getEndCol());
        copy.setProperty(getProperty());
        return copy;
    }
}
