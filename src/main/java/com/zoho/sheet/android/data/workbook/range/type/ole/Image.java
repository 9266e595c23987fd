package com.zoho.sheet.android.data.workbook.range.type.ole;

/** An image placed over a sheet's cells. */
public interface Image extends OleObject {
    String getUrl();
    void setUrl(String url);
    String getTitle();
    void setTitle(String title);
    String getDescription();
    void setDescription(String description);
    String getHyperLink();
    void setHyperLink(String hyperLink);
    String getTextStyleName();
    void setTextStyleName(String textStyleName);
    String getImageStyleName();
    void setImageStyleName(String imageStyleName);
    String getSheetName();
    void setSheetName(String sheetName);
    /** 0 for a picture, 2 for a button. */
    int getSubtype();
    /** The bitmap loaded for the image, kept so a copy of the object shows it at once. */
    android.graphics.Bitmap getImageResource();
    void setImageResource(android.graphics.Bitmap imageResource);
    /** The column under the image's far edge, as last worked out while splitting it. */
    int getEndCol();
    void setEndCol(int endCol);
    @Override Image setSplitRect(float left, float top, float right, float bottom);
    @Override Image setQuadrantId(int quadrantId);
    @Override Image clone();
}
