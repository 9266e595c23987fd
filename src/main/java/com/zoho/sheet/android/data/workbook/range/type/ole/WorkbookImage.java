package com.zoho.sheet.android.data.workbook.range.type.ole;

/** An image of the workbook's image store (key 324), used by images in cells. */
public interface WorkbookImage {
    int getId();
    void setId(int id);
    String getName();
    void setName(String name);
    String getUrl();
    void setUrl(String url);
    int getActualWidth();
    void setActualWidth(int actualWidth);
    int getActualHeight();
    void setActualHeight(int actualHeight);
    /** Whether url holds the image itself (a data: URL) rather than its address. */
    boolean isImageData();
    void setImageData(boolean imageData);
}
