package com.zoho.sheet.android.data.workbook.range.type.ole;

import com.zoho.sheet.android.data.workbook.range.Range;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;

/**
 * An object floating over a sheet's cells (an image, a button or a chart). It is anchored at
 * (startRow, startCol), offset by (rowDiff, colDiff) points, and is width x height points large.
 * Across frozen panes it may be split: splitValues are the part shown in each quadrant.
 */
public interface OleObject {
    int TYPE_IMAGE = 0;
    int TYPE_CHART = 1;

    /** TYPE_IMAGE for images and buttons, TYPE_CHART for charts. */
    int getType();

    int getId();
    void setId(int id);
    String getName();
    void setName(String name);
    int getSheetImageId();
    void setSheetImageId(int sheetImageId);
    int getZIndex();
    void setZIndex(int zIndex);
    int getWidth();
    void setWidth(int width);
    int getHeight();
    void setHeight(int height);
    int getActualWidth();
    void setActualWidth(int actualWidth);
    int getActualHeight();
    void setActualHeight(int actualHeight);
    int getStartRow();
    void setStartRow(int startRow);
    int getStartCol();
    void setStartCol(int startCol);
    int getRowDiff();
    void setRowDiff(int rowDiff);
    int getColDiff();
    void setColDiff(int colDiff);

    boolean isSplit();
    void setSplit(boolean split);
    /** left, top, right, bottom of the part shown, in the object's own points. */
    float[] getSplitValues();
    OleObject setSplitRect(float left, float top, float right, float bottom);
    int[] getSplitQuadrants();
    void setSplitQuadrants(int[] splitQuadrants);
    int getQuadrantId();
    OleObject setQuadrantId(int quadrantId);

    /** The cells the object covers on the sheet. */
    Range<Object> getRange(Sheet sheet);

    OleObject clone();
}
