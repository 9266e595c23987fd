package com.zoho.sheet.android.data.workbook.style.definitions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Row (or column) styles: style name -> size in points, as the server lists them ({"ro1": 20}).
 * An unknown name gets the size of the default style.
 */
public class StyleDefinition {
    private final String defaultStyleName;
    private final Map<String, Integer> dimensions = new HashMap<>();

    public StyleDefinition(String defaultStyleName) {
        this.defaultStyleName = defaultStyleName;
    }

    public void initStyles(JSONObject styles) throws JSONException {
        dimensions.clear();
        Iterator<String> names = styles.keys();
        while (names.hasNext()) {
            String name = names.next();
            dimensions.put(name, styles.getInt(name));
        }
    }

    public void addStyle(String styleName, int dimension) {
        dimensions.put(styleName, dimension);
    }

    public int getDimension(String styleName) {
        Integer dimension = dimensions.get(styleName);
        if (dimension == null) {
            dimension = dimensions.get(defaultStyleName);
        }
        return dimension == null ? 0 : dimension;
    }
}
