package com.zoho.sheet.android.data.workbook.range.type;

/** The property of a range with a pick list: the id of its list. */
public class Picklist {
    private int pickListId;

    public Picklist(int pickListId) {
        this.pickListId = pickListId;
    }

    public int getPickListId() { return pickListId; }
    public void setPickListId(int pickListId) { this.pickListId = pickListId; }
}
