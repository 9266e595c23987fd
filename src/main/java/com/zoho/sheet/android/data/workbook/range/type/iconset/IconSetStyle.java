/*
 * Holds one icon of an icon set as fixed values: its name, its colour, its rotation and whether it
 * is drawn at its default size. ConditionalStyleHolder.fromJson picks a cell's icon by comparing
 * names, and when several entries share a name the last one in the list wins.
 */
package com.zoho.sheet.android.data.workbook.range.type.iconset;

/** An icon a conditional format draws in a cell: its name, colour and rotation. */
public class IconSetStyle {
    private String iconName;
    private String iconColor;
    private float rotation;
    private boolean defaultIconSize;

    public IconSetStyle(String iconName, String iconColor, float rotation, boolean defaultIconSize) {
        this.iconName = iconName;
        this.iconColor = iconColor;
        this.rotation = rotation;
        this.defaultIconSize = defaultIconSize;
    }

    public String getIconName() { return iconName; }
    public String getIconColor() { return iconColor; }
    public float getRotation() { return rotation; }
    public boolean isDefaultIconSize() { return defaultIconSize; }
}
