package com.zoho.sheet.android.data.workbook.constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cell text paddings (in points) of a sheet's view setting: CLASSIC is the tightest, COZY the
 * roomiest.
 */
public class SheetViewConstants {

    private static JSONObject paddings(int vertical, int horizontal) {
        try {
            return new JSONObject().put("vertical_padding", vertical).put("horizontal_padding", horizontal);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject getDimensionValuesForClassic() {
        return paddings(2, 3);
    }

    public static JSONObject getDimensionValuesForComfort() {
        return paddings(4, 5);
    }

    public static JSONObject getDimensionValuesForCozy() {
        return paddings(6, 8);
    }
}
