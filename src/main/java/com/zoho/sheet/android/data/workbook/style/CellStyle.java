package com.zoho.sheet.android.data.workbook.style;

/**
 * How a cell looks. The text values are CSS-like: bold is "bold" or empty, fontSize "10pt",
 * colours "#rrggbb"; an empty or null value means the property is not set.
 */
public interface CellStyle {
    String getBackgroundColor();
    void setBackgroundColor(String backgroundColor);
    String getForeColor();
    void setForeColor(String foreColor);
    String getFontFamily();
    void setFontFamily(String fontFamily);
    String getFontSize();
    void setFontSize(String fontSize);
    String getBold();
    void setBold(String bold);
    String getItalic();
    void setItalic(String italic);
    String getUnderLine();
    void setUnderLine(String underLine);
    String getStrikeThrough();
    void setStrikeThrough(String strikeThrough);
    String getHorizontalAlign();
    void setHorizontalAlign(String horizontalAlign);
    String getVerticalAlign();
    void setVerticalAlign(String verticalAlign);
    String getWrap();
    void setWrap(String wrap);
    float getTextRotation();
    void setTextRotation(float textRotation);
    Border getBorderLeft();
    void setBorderLeft(Border border);
    Border getBorderRight();
    void setBorderRight(Border border);
    Border getBorderTop();
    void setBorderTop(Border border);
    Border getBorderBottom();
    void setBorderBottom(Border border);
    /** Whether a conditional format hides the cell's text. */
    boolean getTextHidden();
    void setTextHidden(boolean textHidden);
    CellStyle cloneStyle();
}
