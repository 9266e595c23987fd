/*
 * The icon-set icon of a cell, from CellContent.getIconSetStyle: its drawables, colour, rotation
 * and size.
 */
package com.zoho.grid.android.zgridview;

import android.graphics.drawable.Drawable;

public interface IconSetProperty {
    boolean isDefaultIconSize();
    Drawable[] getDrawable();
    String getIconColor();
    int getRotation();
    String getIconName();
    float getIconHeight();
    float getIconWidth();
}
