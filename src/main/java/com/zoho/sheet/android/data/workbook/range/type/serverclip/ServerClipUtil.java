package com.zoho.sheet.android.data.workbook.range.type.serverclip;

/**
 * Whether a copied range is being dragged, and dropped, on the grid; and the state of the server
 * clip last received (available, whether it came with the post-load data, range or sheet).
 */
public class ServerClipUtil {
    private static final ServerClipUtil INSTANCE = new ServerClipUtil();

    private boolean drag;
    private boolean drop;
    private boolean clipObjectAvailable;
    private boolean fromPostDocLoad;
    private boolean range;

    public static ServerClipUtil getInstance() {
        return INSTANCE;
    }

    public boolean getDrag() { return drag; }
    public boolean isDrag() { return drag; }
    public void setDrag(boolean drag) { this.drag = drag; }
    public boolean getDrop() { return drop; }
    public boolean isDrop() { return drop; }
    public void setDrop(boolean drop) { this.drop = drop; }
    public boolean isClipObjectAvailable() { return clipObjectAvailable; }
    public void setClipObjectAvailable(boolean clipObjectAvailable) { this.clipObjectAvailable = clipObjectAvailable; }
    public boolean isFromPostDocLoad() { return fromPostDocLoad; }
    public void setFromPostDocLoad(boolean fromPostDocLoad) { this.fromPostDocLoad = fromPostDocLoad; }
    public boolean isRange() { return range; }
    public void setRange(boolean range) { this.range = range; }
}
