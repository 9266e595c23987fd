/*
 * Callbacks that receive a color string: one on change and one on custom selection.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

public interface CustomColorSelectedListener {

    void onColorChanged(String color);
    void onCustomColorSelected(String color);
}
