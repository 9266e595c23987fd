package com.zoho.grid.android.zgridview.grid.helper;

import android.graphics.Bitmap;

/** One cached tile of the grid: its bitmap and whether the cell data it was drawn from was loaded. */
public class TileInfo {
    private Bitmap bitmap;
    private boolean dataAvailable;

    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public boolean isDataAvailable() { return dataAvailable; }
    public void setDataAvailable(boolean dataAvailable) { this.dataAvailable = dataAvailable; }
}
