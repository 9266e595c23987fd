/*
 * Turns a short-key JSON style definition into mutable fields and exposes them through the
 * CellStyle accessors. Both fromJson and the String constructor go through read, which fills the
 * properties in one pass. The String constructor parses the text first and throws JSONException if
 * it is not a JSON object. After construction each field can be set freely, and cloneStyle returns
 * a field-by-field copy.
 */
package com.zoho.sheet.android.data.workbook.style;

import org.json.JSONObject;

/**
 * See CellStyle. A style definition is a JSON object with the short keys of KEYS, e.g.
 * {"b":"bold","fc":"#ff0000","bt":["1px","solid","#000000"]}.
 */
public class CellStyleImpl implements CellStyle, Cloneable {
    private String backgroundColor;
    private String foreColor;
    private String fontFamily;
    private String fontSize;
    private String bold;
    private String italic;
    private String underLine;
    private String strikeThrough;
    private String horizontalAlign;
    private String verticalAlign;
    private String wrap;
    /**
     * Defaults to 0 when "tr" is absent.
     */
    private float textRotation;
    /**
     * read never touches this flag, so a parsed style starts at false and only setTextHidden
     * changes it.
     */
    private boolean textHidden;
    private Border borderLeft;
    private Border borderRight;
    private Border borderTop;
    private Border borderBottom;

    /** Reads a definition: bc fc ff fs b i u st ha va w, tr (rotation), bl br bt bb (borders). */
    public static CellStyleImpl fromJson(JSONObject definition) {
        CellStyleImpl style = new CellStyleImpl();
        style.read(definition);
        return style;
    }

    /**
     * Leaves every string and border null and the rotation 0, so no property is set.
     */
    public CellStyleImpl() {
    }

    /** A style from its definition as JSON text. */
    public CellStyleImpl(String definition) throws org.json.JSONException {
        read(new JSONObject(definition));
    }

    /**
     * Assigns each parsed field, so an absent key resets that field to null or 0 rather than
     * keeping an earlier value.
     */
    private void read(JSONObject definition) {
        CellStyleImpl style = this;
        // The null fallback makes an absent key yield null, the value CellStyle treats as not set;
        // a present value is stored as text without any check of its format.
        style.backgroundColor = definition.optString("bc", null);
        style.foreColor = definition.optString("fc", null);
        style.fontFamily = definition.optString("ff", null);
        style.fontSize = definition.optString("fs", null);
        style.bold = definition.optString("b", null);
        style.italic = definition.optString("i", null);
        style.underLine = definition.optString("u", null);
        style.strikeThrough = definition.optString("st", null);
        style.horizontalAlign = definition.optString("ha", null);
        style.verticalAlign = definition.optString("va", null);
        style.wrap = definition.optString("w", null);
        // The double is narrowed to float; for example, 45 becomes 45.0f.
        style.textRotation = (float) definition.optDouble("tr", 0);
        // Each side is read on its own: a missing key gives a null Border for that side only.
        style.borderLeft = border(definition.optJSONArray("bl"));
        style.borderRight = border(definition.optJSONArray("br"));
        style.borderTop = border(definition.optJSONArray("bt"));
        style.borderBottom = border(definition.optJSONArray("bb"));
    }

    /**
     * Reads positions 0 to 2 as width, line style and colour. A short array leaves the missing
     * parts null, so ["1px","solid"] gives a Border with a null colour.
     */
    private static Border border(org.json.JSONArray side) {
        return side == null ? null : new Border(side.optString(0, null), side.optString(1, null), side.optString(2, null));
    }

    @Override public String getBackgroundColor() { return backgroundColor; }
    @Override public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    @Override public String getForeColor() { return foreColor; }
    @Override public void setForeColor(String foreColor) { this.foreColor = foreColor; }
    @Override public String getFontFamily() { return fontFamily; }
    @Override public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }
    @Override public String getFontSize() { return fontSize; }
    @Override public void setFontSize(String fontSize) { this.fontSize = fontSize; }
    @Override public String getBold() { return bold; }
    @Override public void setBold(String bold) { this.bold = bold; }
    @Override public String getItalic() { return italic; }
    @Override public void setItalic(String italic) { this.italic = italic; }
    @Override public String getUnderLine() { return underLine; }
    @Override public void setUnderLine(String underLine) { this.underLine = underLine; }
    @Override public String getStrikeThrough() { return strikeThrough; }
    @Override public void setStrikeThrough(String strikeThrough) { this.strikeThrough = strikeThrough; }
    @Override public String getHorizontalAlign() { return horizontalAlign; }
    @Override public void setHorizontalAlign(String horizontalAlign) { this.horizontalAlign = horizontalAlign; }
    @Override public String getVerticalAlign() { return verticalAlign; }
    @Override public void setVerticalAlign(String verticalAlign) { this.verticalAlign = verticalAlign; }
    @Override public String getWrap() { return wrap; }
    @Override public void setWrap(String wrap) { this.wrap = wrap; }
    @Override public float getTextRotation() { return textRotation; }
    @Override public void setTextRotation(float textRotation) { this.textRotation = textRotation; }
    @Override public boolean getTextHidden() { return textHidden; }
    @Override public void setTextHidden(boolean textHidden) { this.textHidden = textHidden; }
    @Override public Border getBorderLeft() { return borderLeft; }
    @Override public void setBorderLeft(Border border) { this.borderLeft = border; }
    @Override public Border getBorderRight() { return borderRight; }
    @Override public void setBorderRight(Border border) { this.borderRight = border; }
    @Override public Border getBorderTop() { return borderTop; }
    @Override public void setBorderTop(Border border) { this.borderTop = border; }
    @Override public Border getBorderBottom() { return borderBottom; }
    @Override public void setBorderBottom(Border border) { this.borderBottom = border; }

    @Override
    public CellStyle cloneStyle() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the four Border objects.
            // Calling setColor on the clone's border also changes the original's, whereas
            // setBorderLeft on the clone does not.
            return (CellStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable; wrapping it keeps a checked
            // exception out of cloneStyle's signature.
            throw new IllegalStateException(e);
        }
    }
}
