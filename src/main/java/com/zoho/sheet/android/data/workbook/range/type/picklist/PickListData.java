/*
 * Holds one pick list as plain data: an id, the default_item value and the PickListItems that form
 * its choices. The constructor and setters store the given values as they are, with no checks.
 */
package com.zoho.sheet.android.data.workbook.range.type.picklist;

import java.util.List;

/** A pick list of the workbook: its id, its default choice and its choices. */
public class PickListData {
    private int pl_id;
    private int default_item;
    private List<PickListItems> itemList;

    public PickListData(int pl_id, int default_item, List<PickListItems> itemList) {
        this.pl_id = pl_id;
        this.default_item = default_item;
        this.itemList = itemList;
    }

    public int getPl_id() { return pl_id; }
    public void setPl_id(int pl_id) { this.pl_id = pl_id; }
    public int getDefault_item() { return default_item; }
    public void setDefault_item(int default_item) { this.default_item = default_item; }
    /**
     * Returns the stored list itself, so changes made through it change this pick list's choices.
     */
    public List<PickListItems> getItemList() { return itemList; }
    public void setItemList(List<PickListItems> itemList) { this.itemList = itemList; }
}
