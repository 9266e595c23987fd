/*
 * Holds one stored image's id, name, url and actual size, plus whether url carries the image data
 * itself. All are plain fields with no checks, defaulting to 0, null and false until set.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole;

/** See WorkbookImage. */
public class WorkbookImageImpl implements WorkbookImage {
    private int id;
    private String name;
    private String url;
    private int actualWidth;
    private int actualHeight;
    /**
     * Set separately from url, so keep the two in step when changing either.
     */
    private boolean imageData;

    @Override public int getId() { return id; }
    @Override public void setId(int id) { this.id = id; }
    @Override public String getName() { return name; }
    @Override public void setName(String name) { this.name = name; }
    @Override public String getUrl() { return url; }
    @Override public void setUrl(String url) { this.url = url; }
    @Override public int getActualWidth() { return actualWidth; }
    @Override public void setActualWidth(int actualWidth) { this.actualWidth = actualWidth; }
    @Override public int getActualHeight() { return actualHeight; }
    @Override public void setActualHeight(int actualHeight) { this.actualHeight = actualHeight; }
    @Override public boolean isImageData() { return imageData; }
    @Override public void setImageData(boolean imageData) { this.imageData = imageData; }
}
