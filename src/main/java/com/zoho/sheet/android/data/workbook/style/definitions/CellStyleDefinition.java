/*
 * Resolves a style name to a parsed CellStyle through at most one renaming step.
 * getStyleDefinition first maps the name with getMappedKey, then looks the result up in the styles
 * map.
 */
package com.zoho.sheet.android.data.workbook.style.definitions;

import com.zoho.sheet.android.data.workbook.style.CellStyle;
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cell styles: style name -> definition (a JSON object, or its text; see CellStyleImpl). A synced
 * style name maps to the name that replaced it.
 */
public class CellStyleDefinition {
    private final Map<String, CellStyle> styles = new HashMap<>();
    private final Map<String, String> mappedNames = new HashMap<>();

    public void initStyles(JSONObject definitions) throws JSONException {
        // Clearing both maps drops earlier styles and renames. If a definition fails to parse, the
        // maps keep only the entries read before it.
        styles.clear();
        mappedNames.clear();
        Iterator<String> names = definitions.keys();
        while (names.hasNext()) {
            String name = names.next();
            Object definition = definitions.get(name);
            styles.put(name, CellStyleImpl.fromJson(definition instanceof JSONObject ? (JSONObject) definition : new JSONObject(definition.toString())));
        }
    }

    public void addStyle(String styleName, String definition) throws JSONException {
        styles.put(styleName, CellStyleImpl.fromJson(new JSONObject(definition)));
    }

    /** prevStyleName now stands for newStyleName. */
    public void mergeStyles(String prevStyleName, String newStyleName) {
        mappedNames.put(prevStyleName, newStyleName);
    }

    public String getMappedKey(String styleName) {
        // A single lookup, not a chain: after mapping a to b and b to c, "a" resolves to "b".
        String mapped = mappedNames.get(styleName);
        return mapped != null ? mapped : styleName;
    }

    public CellStyle getStyleDefinition(String styleName) {
        // Null when the resolved name has no style.
        return styles.get(getMappedKey(styleName));
    }
}
