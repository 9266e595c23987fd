package com.zoho.sheet.android.colorpalette.viewhelper;

/**
 * ColorView calls this on each cell tap, and with "" when the reset control is tapped.
 */
public interface ColorSelectedListener {

    /**
     * Method will be called when a color is selected
     * @param color is the selected color, or an empty string when the color is reset
     */
    void onColorSelected(String color);

}
