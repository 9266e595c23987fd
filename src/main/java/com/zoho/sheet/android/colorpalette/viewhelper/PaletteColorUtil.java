/*
 * Generates palette shades from base "#RRGGBB" colors by mixing each one toward white or black by
 * a list of fractions, chosen from the color's perceived brightness and the requested variant
 * count. getColorsFromList passes each color to getShades, which gets the fractions from
 * getVariantsArray and applies shadeColor to each one; it then flattens all results, grouped by
 * base color in input order, into one JSONArray.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

public class PaletteColorUtil {

    // It will return colors array according to variant
    public JSONArray getColorsFromList(ArrayList<String> colors, int variant) {
        ArrayList<String> variantsList = new ArrayList<>();
        // Each base color yields one shade per fraction, 5 to 7 after clamping; a shade whose
        // computation throws is only logged and left out.
        for(int index = 0; index<colors.size(); index++){
            ArrayList<String> shades = getShades(colors.get(index), variant);
            variantsList.addAll(shades);
        }

        return new JSONArray(variantsList);
    }

    //It will return shades of the given color
    private ArrayList<String> getShades(String color, int variant) {
         ArrayList<String> shades = new ArrayList<>();
         float[] variantList = getVariantsArray(variant,color);
         for(int index = 0; index<variantList.length; index++){
             try {
                 String shadeColor = shadeColor(color, variantList[index]);
                 shades.add(shadeColor);

             } catch (Exception ex){
                 Log.d("Exception",""+ex);
             }
         }
        return shades;
    }

    private float[] getVariantsArray(int variant, String color) {

        float brightness = getBrightness(color);
        float[] variantsArray = new float[]{};
        // Clamps the count to 5–7; for example, 3 becomes 5 and 10 becomes 7.
        variant = Math.max(Math.min(variant, 7), 5);
        // Near-white colors (brightness 235–255) get only negative fractions, meaning darker
        // shades.
        if(brightness >= 235 && brightness <= 255){
            switch (variant) {
                case 5:
                    variantsArray = new float[]{-0.05f, -0.125f, -0.150f, -0.250f, -0.375f};
                    break;
                case 6:
                    variantsArray = new float[]{-0.05f, -0.125f, -0.175f, -0.225f, -0.275f, -0.375f};
                    break;
                case 7:
                    variantsArray = new float[]{-0.05f, -0.1f, -0.15f, -0.175f, -0.2f, -0.225f, -0.275f};
                    break;
            }
        }
        else if(brightness == 0) {

            switch (variant) {
                case 5:
                    variantsArray = new float[]{0.7f, 0.5f, 0.333f, 0.166f, 0.000f};
                    break;
                case 6:
                    variantsArray = new float[]{0.9f, 0.7f, 0.5f, 0.333f, 0.166f, 0.000f};
                    break;
                case 7:
                    variantsArray = new float[]{0.9f, 0.7f, 0.5f, 0.425f, 0.333f, 0.166f, 0.000f};
                    break;
            }

        }
        else {
            // Other colors get lighter shades first, then darker ones.
            switch (variant) {
                case 5:
                    variantsArray = new float[]{0.7f, 0.5f, 0.166f, -0.125f, -0.375f};
                    break;
                case 6:
                    variantsArray = new float[]{0.7f, 0.5f, 0.333f, 0.166f, -0.125f, -0.375f};
                    break;
                case 7:
                    variantsArray = new float[]{0.7f, 0.5f, 0.333f, 0.000f, -0.125f, -0.250f, -0.375f};
                    break;
            }
        }
        return variantsArray;
    }

    //It will return shaded color
    private String shadeColor(String color, double percent) throws Exception{

        long r;
        long g;
        long b;

        // Expects "#" followed by six hex digits.
        long hex = Long.parseLong(color.substring(1), 16);
        double target = 0;

        // A negative percent mixes toward black, a positive one toward white.
        if(percent < 0){
            target = 0;
        } else {
            target = 255;
        }

        if(percent < 0)
            percent = ((percent) * -1);

        r = hex >> 16;
        g = (hex >> 8) & 0x00FF;
        b = hex & 0x0000FF;

        // Moves each channel the given fraction of the way to the target; channel 128 with 0.5
        // gives 128+round(63.5)=192, and with -0.25 gives 128+round(-32)=96, so #808080 becomes
        // #c0c0c0 or #606060.
        r = (int) ((Math.round((target - r) * percent))+r);
        g = (int) ((Math.round((target - g) * percent))+g);
        b = (int) ((Math.round((target - b) * percent))+b);

        String shadedColor = "#" + Integer.toHexString(Color.rgb((int)r,(int)g,(int)b)).substring(2);
        return shadedColor;
    }

    private float getBrightness(String color) {
        int rgb = Color.parseColor(color);
        int r = Color.red(rgb);
        int g = Color.green(rgb);
        int b = Color.blue(rgb);
        // Weighted luma running from 0 for black to 255 for white, with green weighted most.
        float brightness = (0.299f * r + 0.587f * g + 0.114f * b);
        return brightness;
    }
}
