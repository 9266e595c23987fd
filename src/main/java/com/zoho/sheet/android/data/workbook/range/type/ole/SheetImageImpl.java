/*
 * Adds an image's address, text, link, style names, sheet name, loaded bitmap and end column to
 * the shared placement data, and reports TYPE_IMAGE with subtype 0. Its setSplitRect,
 * setQuadrantId and clone narrow the return type to Image. The casts hold because the base methods
 * return this or a clone with the same runtime class, and ButtonImpl relies on this as well.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole;

/** An image of a sheet (key 136 of the sheet meta). */
public class SheetImageImpl extends OleObjectImpl implements Image {
    private String url;
    private String title;
    private String description;
    private String hyperLink;
    private String textStyleName;
    private String imageStyleName;
    private String sheetName;
    /**
     * clone copies this reference, so a copy shows the same Bitmap object without loading it
     * again.
     */
    private android.graphics.Bitmap imageResource;
    /**
     * A plain stored value that nothing here computes, so it is only as current as the last
     * setEndCol.
     */
    private int endCol;

    @Override public int getType() { return TYPE_IMAGE; }
    @Override public String getUrl() { return url; }
    @Override public void setUrl(String url) { this.url = url; }
    @Override public String getTitle() { return title; }
    @Override public void setTitle(String title) { this.title = title; }
    @Override public String getDescription() { return description; }
    @Override public void setDescription(String description) { this.description = description; }
    @Override public String getHyperLink() { return hyperLink; }
    @Override public void setHyperLink(String hyperLink) { this.hyperLink = hyperLink; }
    @Override public String getTextStyleName() { return textStyleName; }
    @Override public void setTextStyleName(String textStyleName) { this.textStyleName = textStyleName; }
    @Override public String getImageStyleName() { return imageStyleName; }
    @Override public void setImageStyleName(String imageStyleName) { this.imageStyleName = imageStyleName; }
    @Override public String getSheetName() { return sheetName; }
    @Override public void setSheetName(String sheetName) { this.sheetName = sheetName; }
    @Override public int getSubtype() { return 0; }
    @Override public android.graphics.Bitmap getImageResource() { return imageResource; }
    @Override public void setImageResource(android.graphics.Bitmap imageResource) { this.imageResource = imageResource; }
    @Override public int getEndCol() { return endCol; }
    @Override public void setEndCol(int endCol) { this.endCol = endCol; }
    @Override public Image setSplitRect(float left, float top, float right, float bottom) { return (Image) super.setSplitRect(left, top, right, bottom); }
    @Override public Image setQuadrantId(int quadrantId) { return (Image) super.setQuadrantId(quadrantId); }
    /**
     * Fields of this class are copied shallowly; only the base class's split arrays get fresh
     * copies.
     */
    @Override public Image clone() { return (Image) super.clone(); }
}
