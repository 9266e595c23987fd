package com.zoho.sheet.android.data.workbook.sheet.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One cell's data as the server sends it in a sheet's cell block (key 78 -> 76 -> 8). A cell is a
 * JSON object with these keys, each optional:
 * "v" actual value, "d" display value (defaults to the actual value), "t" type (a Type name,
 * STRING by default), "f" formula, "s" cell style name, "h" hyperlink, "n" note, "p" number
 * format pattern (an object), "pc" pattern colour, "pl" pick list colours [background, text],
 * "ri"/"rc" repeat index and character of an accounting format, "im" image in cell [mode, image id].
 */
public class CellContent {

    public enum Type {
        UNDEFINED, STRING, FLOAT, CURRENCY, PERCENTAGE, FRACTION, SCIENTIFIC, DATE, TIME, DATETIME,
        BOOLEAN, ERROR, FORMULA, PHONE_NUMBER, ZIPCODE, ZIPCODE4, SSN
    }

    private String actualValue;
    private String displayValue;
    private Type type = Type.STRING;
    private String formulaValue;
    private String styleName;
    private String hyperLink;
    private String note;
    private Object pattern;
    private String patternColor;
    private String[] pickListCellStyle;
    private int indexForReplacement = -1;
    private String contentForReplacement;
    private Integer[] cellImage = new Integer[0];

    public static CellContent fromJson(JSONObject cell) {
        CellContent content = new CellContent();
        content.actualValue = cell.optString("v", null);
        content.displayValue = cell.optString("d", content.actualValue);
        String type = cell.optString("t", null);
        if (type != null) {
            try {
                content.type = Type.valueOf(type);
            } catch (IllegalArgumentException e) {
                content.type = Type.UNDEFINED;
            }
        }
        content.formulaValue = cell.optString("f", null);
        content.styleName = cell.optString("s", null);
        content.hyperLink = cell.optString("h", null);
        content.note = cell.optString("n", null);
        content.pattern = cell.optJSONObject("p");
        content.patternColor = cell.optString("pc", null);
        JSONArray pickList = cell.optJSONArray("pl");
        if (pickList != null) {
            content.pickListCellStyle = new String[]{pickList.optString(0, null), pickList.optString(1, null)};
        }
        content.indexForReplacement = cell.optInt("ri", -1);
        content.contentForReplacement = cell.optString("rc", null);
        JSONArray image = cell.optJSONArray("im");
        if (image != null) {
            content.cellImage = new Integer[]{image.isNull(0) ? null : image.optInt(0), image.isNull(1) ? null : image.optInt(1)};
        }
        return content;
    }

    public String getActualValue() { return actualValue; }
    public void setActualValue(String actualValue) { this.actualValue = actualValue; }
    public String getDisplayValue() { return displayValue; }
    public void setDisplayValue(String displayValue) { this.displayValue = displayValue; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public String getFormulaValue() { return formulaValue; }
    public String getStyleName() { return styleName; }
    public void setStyleName(String styleName) { this.styleName = styleName; }
    public String getHyperLink() { return hyperLink; }
    public String getNote() { return note; }
    public boolean hasNote() { return note != null && !note.isEmpty(); }
    public void setNote(String note) { this.note = note; }
    public Object getPattern() { return pattern; }
    public String getPatternColor() { return patternColor; }
    public String[] getPickListCellStyle() { return pickListCellStyle; }
    public int getIndexForReplacement() { return indexForReplacement; }
    public String getContentForReplacement() { return contentForReplacement; }
    public Integer[] getCellImage() { return cellImage; }

    // The column whose text overflows into a cell, by "row:col" key; -1 for none.
    private final java.util.Map<String, Integer> cellOverLayMap = new java.util.HashMap<>();
    public int getCellOverLaySourceVal(String key) {
        Integer col = cellOverLayMap.get(key);
        return col == null ? -1 : col;
    }
    public void setCellOverLayMapVal(String key, int col) { cellOverLayMap.put(key, col); }
}
