/*
 * Keeps one process-wide map from tag to recently used colors, so palettes sharing a tag see the
 * same list. Lists are moved to and from the private "color_palette" shared preferences as JSON
 * text.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ColorHolder {

    private static ColorHolder colorHolder;
    /*
    * use (key, value) map to maintain the selected colors for different color wheels
    * */
    HashMap<String, JSONArray> recentColorsMap = new HashMap<>();

    public static ColorHolder getInstance() {
        if (colorHolder == null) {
            colorHolder = new ColorHolder();
        }
        return colorHolder;
    }


    /**
     * Returns the stored array itself, so edits by callers change the map entry. An unknown or
     * null tag gets a fresh empty array that is not stored.
     */
    public JSONArray getRecentlyUsedColors(String tag) {
        if (tag != null && recentColorsMap.get(tag) != null) {
            return recentColorsMap.get(tag);
        } else {
            return new JSONArray();
        }
    }

    public void setRecentlyUsedColors(JSONArray recentlyUsedColors, String tag) {
        if (tag != null) {
            recentColorsMap.put(tag, recentlyUsedColors);
        }
    }

    public void writeRecentlyUsedColors(Context context, String tag) {
        // Empty lists are not written, so emptying a list leaves the previously stored value in
        // place.
        if (tag != null && recentColorsMap.get(tag) != null &&
                recentColorsMap.get(tag).length() > 0) {
            SharedPreferences preference = context.getSharedPreferences("color_palette", Context.MODE_PRIVATE);
            preference.edit().putString(tag, recentColorsMap.get(tag).toString()).apply();
        }
    }

    public void readRecentlyUsedColors(Context context, String tag) {
        SharedPreferences preference = context.getSharedPreferences("color_palette", Context.MODE_PRIVATE);
        String colors = preference.getString(tag, null);
        if (colors != null) {
            // Stored text that is not a JSON array leaves the map entry unchanged.
            try {
                this.recentColorsMap.put(tag, new JSONArray(colors));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
