package com.zoho.sheet.android.data.workbook.range.selection;

/**
 * The property of a selection range: its id (from IDGenerator), its type ("Selection",
 * "UserPresenceSelection", a fill direction, ...) and any data the owner attaches.
 */
public class SelectionProps {
    private int id;
    private String type;
    private Object data;

    public SelectionProps(int id, String type, Object data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }
}
