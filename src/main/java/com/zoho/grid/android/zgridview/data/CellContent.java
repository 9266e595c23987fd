/*
 * Everything the grid needs to draw one cell, as returned by GridMetaData.getCellContent. That
 * covers its value and type, text style and alignment, the four borders, and extras such as notes,
 * hyperlinks, icon sets, sparklines, number formats and in-cell images.
 */
package com.zoho.grid.android.zgridview.data;

import android.graphics.Typeface;

import com.zoho.grid.android.zgridview.BorderStyle;
import com.zoho.grid.android.zgridview.CellimageProperty;
import com.zoho.grid.android.zgridview.IconSetProperty;
import com.zoho.grid.android.zgridview.NumberFormatStyle;
import com.zoho.grid.android.zgridview.SparklineProperty;

public interface CellContent {
    String getType();
    /**
     * Unlike the other getters, this one takes the cell's row and column.
     */
    boolean isTypeString(int row, int col);
    String getDisplayValue();

    boolean containsSparkline();
    boolean hasNote();
    boolean getBold();
    boolean getItalic();
    boolean getUnderLine();
    boolean getStrikeThrough();
    String getForeColor();
    String getBackgroundColor();
    String getHorizontalAlign();
    String getAlign();
    String getVerticalAlign();
    String getWrap();
    float getTextRotation();
    String getFontSize();
    Typeface getFontFamily();
    BorderStyle getBorderLeft();
    BorderStyle getBorderRight();
    BorderStyle getBorderTop();
    BorderStyle getBorderBottom();
    String getHyperLink();
    IconSetProperty getIconSetStyle();
    SparklineProperty getSparklineProperty();
    NumberFormatStyle getNumberFormatStyle();
    boolean isAccountingNumberFormat();
    int getCellOverLaySourceVal(String key);
    /**
     * This is the only setter, so the grid can write an overlay value back into the cell object
     * under a key.
     */
    void setCellOverLayMapVal(String key, int col);
    CellimageProperty getImageInCell();
    boolean isIconSetApplied();
}
