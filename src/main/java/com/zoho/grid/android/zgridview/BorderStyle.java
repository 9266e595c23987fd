/*
 * The border of one side of a cell, as returned by CellContent's border getters.
 */
package com.zoho.grid.android.zgridview;

public interface BorderStyle {
    String getColor();
    String getStyle();
    String getDimension();
}
