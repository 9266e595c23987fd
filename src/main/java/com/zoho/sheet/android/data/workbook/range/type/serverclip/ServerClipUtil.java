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

    // What the last server clip message said: whether a clip is held, whether it is a range, and
    // whether it came with the document load.
    private boolean clipObjectAvailable;
    private boolean range;
    private boolean fromPostDocLoad;

    public boolean isClipObjectAvailable() { return clipObjectAvailable; }
    public void setClipObjectAvailable(boolean clipObjectAvailable) { this.clipObjectAvailable = clipObjectAvailable; }
    public boolean isRange() { return range; }
    public void setRange(boolean range) { this.range = range; }
    public boolean isFromPostDocLoad() { return fromPostDocLoad; }
    public void setFromPostDocLoad(boolean fromPostDocLoad) { this.fromPostDocLoad = fromPostDocLoad; }
}
