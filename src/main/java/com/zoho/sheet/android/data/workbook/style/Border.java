package com.zoho.sheet.android.data.workbook.style;

/** One side of a cell border: its width ("1px"), line style ("solid") and colour. */
public class Border {
    private String dimension;
    private String style;
    private String color;

    public Border(String dimension, String style, String color) {
        this.dimension = dimension;
        this.style = style;
        this.color = color;
    }

    public String getDimension() { return dimension; }
    public void setDimension(String dimension) { this.dimension = dimension; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
}
