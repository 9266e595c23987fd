package com.zoho.sheet.android.data.workbook.range;

/** A range that names its sheet. */
public interface WRange<T> extends Range<T> {
    String getSheetId();

    void setSheetId(String sheetId);
}
