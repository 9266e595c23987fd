package com.zoho.sheet.android.data.workbook.range.type.serverclip;

/** Whether a copied range is being dragged, and dropped, on the grid. */
public class ServerClipUtil {
    private static final ServerClipUtil INSTANCE = new ServerClipUtil();

    private boolean drag;
    private boolean drop;

    public static ServerClipUtil getInstance() {
        return INSTANCE;
    }

    public boolean getDrag() { return drag; }
    public boolean isDrag() { return drag; }
    public void setDrag(boolean drag) { this.drag = drag; }
    public boolean getDrop() { return drop; }
    public boolean isDrop() { return drop; }
    public void setDrop(boolean drop) { this.drop = drop; }
}
