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
}
