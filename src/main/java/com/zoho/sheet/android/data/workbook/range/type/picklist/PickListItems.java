/*
 * Holds one choice of a pick list as mutable data: its text, a sortId, two colours kept as strings
 * and a flag for whether it is the default choice. The class does not order items by sortId or
 * check the default flag against other items.
 */
package com.zoho.sheet.android.data.workbook.range.type.picklist;

/** One choice of a pick list, with its colours. */
public class PickListItems {
    private String text;
    private int sortId;
    /**
     * Both colours are kept as the strings supplied; no format is checked or parsed here.
     */
    private String backgroundColor;
    private String fontColor;
    /**
     * Set per item, apart from the default_item that PickListData keeps for the whole list.
     */
    private boolean defaultItem;

    public PickListItems(String text, int sortId, String backgroundColor, String fontColor, boolean defaultItem) {
        this.text = text;
        this.sortId = sortId;
        this.backgroundColor = backgroundColor;
        this.fontColor = fontColor;
        this.defaultItem = defaultItem;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getSortId() { return sortId; }
    public void setSortId(int sortId) { this.sortId = sortId; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public String getFontColor() { return fontColor; }
    public void setFontColor(String fontColor) { this.fontColor = fontColor; }
    public boolean isDefaultItem() { return defaultItem; }
    public void setDefaultItem(boolean defaultItem) { this.defaultItem = defaultItem; }
}
