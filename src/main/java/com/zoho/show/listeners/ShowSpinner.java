/*
 * Turns spinner selections into text or footer property updates for the editor. The spinners cover
 * font family, size, style, caps, line spacing and footer date. TouchListener sets the shared
 * triggerSpinnerUpdate flag on any touch. Selector acts only when that flag is set and then always
 * clears it, so selections not preceded by a touch are ignored. Both are inner classes, so they
 * need an enclosing ShowSpinner instance to be created.
 */
package com.zoho.show.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.util.AnimationUtil;
import com.zoho.show.util.FormatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSpinner {

    /**
     * Static, so a touch on one spinner arms the next selection on any spinner, not just the
     * touched one.
     */
    public static boolean triggerSpinnerUpdate = false;

    public class Selector implements AdapterView.OnItemSelectedListener {

        private String spinnerType;

        public Selector(String type) {
            spinnerType  = type;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            //Handle only if updated by click from user
            if(triggerSpinnerUpdate) {
                if (spinnerType.equals("fontfamily")) {
                    // pos indexes the list directly, so the list order must match the spinner
                    // adapter's order; the same holds for the size, style, caps and line spacing
                    // lists below.
                    String fontName = ZohoShowInterface.fontList.get(pos);
                    try {
                        ZohoShowInterface.textProps.put("fontName", fontName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AndroidUtil.setProp("font", fontName, "Font");
                    FormatUtil.updateFontStyleArray(fontName);
                    FormatUtil.updateFontData();
                } else if (spinnerType.equals("fontsize")) {
                    int fontSize = FormatUtil.fontSizeList.get(pos);
                    AndroidUtil.setProp("fontSize", fontSize, "Text");
                    try {
                        ZohoShowInterface.textProps.put("fontSize", fontSize);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    FormatUtil.updateFontData();
                } else if (spinnerType.equals("fontstyle")) {
                    String fontStyle = AnimationUtil.getKeyForValue(FormatUtil.fontStyleMap, FormatUtil.fontStyleList.get(pos));
                    // NORMAL and BOLD are applied by clicking the bold button rather than through
                    // setProp; the other styles go to setProp.
                    if (fontStyle.equals("NORMAL") || fontStyle.equals("BOLD")) {
                        View boldBut = FormatUtil.view.findViewById(R.id.textBold);
                        boldBut.performClick();
                    } else {
                        AndroidUtil.setProp("fontStyle", fontStyle, "Text");
                    }
                } else if (spinnerType.equals("fontcaps")) {
                    String fontCap = AnimationUtil.getKeyForValue(FormatUtil.fontCapsMap, FormatUtil.fontCapsList.get(pos));
                    AndroidUtil.setProp("fontCaps", fontCap, "Text");
                } else if (spinnerType.equals("lineSpace")) {
                    Double lineSpace = FormatUtil.lineSpaceList.get(pos);
                    AndroidUtil.setProp(spinnerType, lineSpace, "Text");
                } else if (spinnerType.equals("footerdate")) {
                    JSONObject obj = new JSONObject();
                    try {
                        JSONArray addedValues = new JSONArray();
                        addedValues.put("dateFormat");
                        obj.put("propType", "footer");
                        obj.put("footerType", "dateFormat");
                        // The date format is sent as the selected position in string form, e.g.
                        // the third item sends "2".
                        obj.put("dateFormat", pos + "");
                        obj.put("addedValues", addedValues);
                        obj.put("removeArr", new JSONArray());
                        // The JSON text is embedded inside single quotes in a javascript: URL and
                        // run in the web view.
                        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.setProp('" + obj.toString() + "')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared after every selection, whether acted on or not, so a later selection needs a
            // fresh touch.
            triggerSpinnerUpdate = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }



    public class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the touch unconsumed, so the spinner still handles it
            // normally.
            triggerSpinnerUpdate = true;
            return false;
        }
    }

}
