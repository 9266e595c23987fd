/*
 * Supplies the JSON color arrays a palette shows: variant shades, parent grid colors and standard
 * colors. Each getter falls back to a string-array resource when the caller passes null or empty
 * colors or a variant of 0. Otherwise variant shades are built by PaletteColorUtil, and grid
 * colors are the caller's list as given.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import android.content.Context;
import android.util.Log;

import com.zoho.sheet.android.colorpalette.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PalettePresenter {

    /**
     * Each field caches the last result of its getter; if reading the resource throws, the getter
     * returns the previous value, or null before any success.
     */
    private JSONArray colorVariantArray;
    private JSONArray gridColorsArray;
    private JSONArray stdColorsArray;

    public JSONArray getColorVariantArray(Context context, ArrayList<String> colors, int variant) {
        if(colors == null || colors.size() == 0 || variant == 0){
            try {
                String[] stringArray = context.getResources().getStringArray(R.array.color_variants);
                colorVariantArray = getColorArray(stringArray);
            } catch (JSONException e) {
                Log.d("Exception",""+e);
            }
        } else {
            // Three colors with variant 5 give up to 15 shades.
            colorVariantArray = new PaletteColorUtil().getColorsFromList(colors, variant);
        }
        return colorVariantArray;
    }

    public JSONArray getGridColorsArray(Context context, ArrayList<String> colors, int variant) {
        if(colors == null || colors.size() == 0 || variant == 0){
            try {
                String[] stringArray = context.getResources().getStringArray(R.array.parent_color_variants);
                gridColorsArray = getColorArray(stringArray);
            } catch (JSONException e) {
                Log.d("Exception",""+e);
            }
        } else {
            gridColorsArray = new JSONArray(colors);
        }
        return gridColorsArray;
    }

    public JSONArray getStandardColorsArray(Context context, ArrayList<String> colors, int variant) {
        if(colors == null || colors.size() == 0 || variant == 0){
            try {
                String[] stringArray = context.getResources().getStringArray(R.array.standard_colors);
                stdColorsArray = getColorArray(stringArray);
            } catch (JSONException e) {
                Log.d("Exception",""+e);
            }
        } else {
            // Custom colors do not change the standard set, since both branches read
            // standard_colors.
            try {
                String[] stringArray = context.getResources().getStringArray(R.array.standard_colors);
                stdColorsArray = getColorArray(stringArray);
            } catch (JSONException e) {
                Log.d("Exception",""+e);
            }
        }

        return stdColorsArray;
    }

    /**
     * Copies the resource strings, in order, into a JSONArray.
     */
    private JSONArray getColorArray(String[] colors) throws JSONException {
        ArrayList<String> colorList = new ArrayList<>();
        for(int index = 0; index<colors.length; index++) {
            colorList.add(colors[index]);
        }
        return new JSONArray(colorList);
    }
}
