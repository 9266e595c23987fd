/*
 * Drives a slide-transition panel whose widgets show and edit transition data held by the web
 * editor. setPopup fills lookup tables from AppConstants.transitionTypes through setData and binds
 * two spinners, a swipe checkbox and two buttons. Each user change goes out through setProp as a
 * JavaScript call on ShowMainActivity.myWebView. Data coming back enters through updateData, is
 * kept in transitionData and is pushed onto the widgets by updateTransition, with flags that stop
 * those code-made changes from being sent back. All state is static and shared, and destroyParams
 * nulls the lookup maps, so init must run before the next setPopup.
 */
package com.zoho.show.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.shapeeditor.BBoxViewHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransitionUtil {
    /**
     * Root of the inflated panel; while it is null, updateTransition, removeListeners and
     * destroyParams do nothing.
     */
    private static View view;

    private static Spinner transTypeSpinner, transEffectsSpinner;

    private static CheckBox onSwipeSwitch;

    /**
     * Raised by updateTransition around its setChecked call, so the checkbox listener does not
     * send that value back through setProp.
     */
    private static boolean applyingSwipeState = false;

    private static Button appAllButton;

    private static ImageButton previewButton;

    private static LinearLayout transEffectsLayout;

    /**
     * The DEFALUT_VALUE object from AppConstants.transitionTypes, mapping a type key to the effect
     * key chosen when the user picks that type.
     */
    private static JSONObject defaultEffectsVal;

    /**
     * Set by a touch on either spinner and cleared when slide data is applied. While it is clear,
     * selections that code makes in
     * updateTransition or in the type listener are not sent back through setProp.
     */
    public static boolean triggerSpinnerUpdate = false;

    private static ArrayAdapter transEffectsAdap;

    /**
     * Cleared by the type listener before it sets the effect selection; the effect listener
     * ignores one selection while it is clear and then sets it again.
     */
    private static boolean effectSpinnerInit = false;

    /**
     * Maps a type key, such as FADE, to its localized label; the spinners show labels, so
     * AnimationUtil.getKeyForValue maps a label back to its key.
     */
    private static HashMap<String, String> transitionTypeMap = new HashMap<String, String>();

    /**
     * For a type key that has effects, holds the effect keys under the key itself and their labels
     * under key + "Values", in the same order, so an index found in one list selects the same
     * effect in the other.
     */
    private static HashMap transitionTypeEffectsMap = new HashMap();

    /**
     * Type labels in the order of the TYPES array; this list backs the type spinner, so a type's
     * position here is its spinner index.
     */
    private static ArrayList<String> transitionTypesList = new ArrayList<String>();

    /**
     * Backs the effects spinner's adapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private static ArrayList<String> transitionEffectTypes = new ArrayList<String>();

    /**
     * Last transition object received through updateData; storedSubTypeIndex reads its anim entry.
     */
    private static JSONObject transitionData = new JSONObject();

    public static boolean transDialogOpened = false;

    /**
     * Replaces the three lookup collections with empty ones so setData starts fresh; destroyParams
     * nulls them, so this must run before setPopup after a teardown.
     */
    public static void init() {
        transitionTypeMap = new HashMap<String, String>();
        transitionTypeEffectsMap = new HashMap();
        transitionTypesList = new ArrayList<String>();
    }

    /**
     * Builds the lookup data, wires every widget of the panel found under transView, then applies
     * the stored transitionData so the panel opens showing the current slide.
     */
    public static void setPopup(View transView, Context appContext) {

        setData(appContext);

        view = transView;

        transTypeSpinner = (Spinner) transView.findViewById(R.id.transtypespinner);
        ArrayAdapter transTypeAdap = new ArrayAdapter(appContext,
                R.layout.spinner_text, transitionTypesList);
        transTypeAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transTypeSpinner.setAdapter(transTypeAdap);

        transEffectsSpinner = (Spinner) transView.findViewById(R.id.transeffectsspinner);
        transEffectsLayout = (LinearLayout) transView.findViewById(R.id.transeffectslayout);
        transEffectsAdap = new ArrayAdapter(appContext,
                R.layout.spinner_text, transitionEffectTypes);
        transEffectsAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transEffectsSpinner.setAdapter(transEffectsAdap);

        // Returning false lets the spinner still handle the touch; the touch only marks the
        // following selections as coming from the user.
        transTypeSpinner.setOnTouchListener(new AdapterView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TransitionUtil.triggerSpinnerUpdate = true;
                return false;
            }
        });

        transEffectsSpinner.setOnTouchListener(new AdapterView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TransitionUtil.triggerSpinnerUpdate = true;
                return false;
            }
        });

        transTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Makes the effect listener ignore its next call, which will come from the
                // setSelection below rather than from the user.
                effectSpinnerInit = false;
                ArrayList choosenList = new ArrayList();
                String selValue = transTypeSpinner.getSelectedItem().toString();

                // Spinner items are labels, so the label is mapped back to its type key.
                String selKay = AnimationUtil.getKeyForValue(transitionTypeMap, selValue);

                transitionEffectTypes.clear();

                // Only types with entries in AppConstants.transitionTypes have effect lists; any
                // other type leaves the effects spinner empty and dimmed.
                boolean isAvail = transitionTypeEffectsMap.containsKey(selKay + "Values");
                // A user pick sends the new type first; a selection made by code sends nothing.
                if(triggerSpinnerUpdate) {
                    setProp("transitionType", selKay);
                }
                int sel = -1;
                if(isAvail) {
                    String defaultEffect = "LEFT";
                    if(defaultEffectsVal.has(selKay)) {
                        try {
                            defaultEffect = defaultEffectsVal.getString(selKay);
                        } catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    choosenList = (ArrayList)transitionTypeEffectsMap.get(selKay + "Values");
                    ArrayList valList = (ArrayList)transitionTypeEffectsMap.get(selKay);
                    // valList holds keys and choosenList holds labels built in parallel, so this
                    // key index is also the label index. For a key list [A, B] and a default of B,
                    // sel is 1.
                    sel = valList.indexOf(defaultEffect);
                    int storedSel = storedSubTypeIndex(selKay, valList);
                    // When the type was set by code, the subtype stored for that same type wins
                    // over the default, so reopening the panel keeps the slide's effect; a user
                    // pick always starts at the default.
                    if(!triggerSpinnerUpdate && storedSel >= 0) {
                        sel = storedSel;
                    }
                    transEffectsLayout.setAlpha(1f);
                } else {
                    transitionEffectTypes.clear();
                    transEffectsLayout.setAlpha(.3f);
                }

                transitionEffectTypes.addAll(choosenList);
                transEffectsAdap.notifyDataSetChanged();
                // sel stays -1 when the type has no effects or when the default key is not in its
                // list.
                transEffectsSpinner.setSelection(sel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        transEffectsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The first selection after the type changes is set by code, so it is skipped
                if(effectSpinnerInit) {
                    // Effect labels map back to keys through AnimationUtil.animEffectsMap, the
                    // same map setData used to build the labels.
                    String selValue = transEffectsSpinner.getSelectedItem().toString();

                    String selKay = AnimationUtil.getKeyForValue(AnimationUtil.animEffectsMap, selValue);
                    if(triggerSpinnerUpdate) {
                        setProp("transitionSubType", selKay);
                    }
                } else {
                    effectSpinnerInit = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        onSwipeSwitch = (CheckBox) view.findViewById(R.id.transswipeswitch);

        onSwipeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!applyingSwipeState) {
                    // Sends the checked state as the string true or false.
                    setProp("transitionStartType", isChecked + "");
                }
            }
        });

        appAllButton = (Button) view.findViewById(R.id.transapplyallslides);

        appAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty value and disables the button; setProp enables it again on the
                // next change to any other property.
                setProp("applyToAllSlides", "");
                appAllButton.setEnabled(false);
                appAllButton.setClickable(false);
            }
        });

        previewButton = (ImageButton) view.findViewById(R.id.transitionPreview);

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection boxes are cleared before the preview starts, as setProp also does
                // before each change.
                BBoxViewHandler.clearBBoxes();
                ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.transition.preview()");
            }
        });

        // transitionData is an empty object until updateData stores one, and an empty object takes
        // the no-transition branch of updateTransition.
        updateTransition(transitionData);
    }

    /**
     * Positions the panel's arrow, found by its left_arrow tag, for a panel 350
     * density-independent pixels tall; at a density of 2 that is 700 pixels.
     */
    public static void updateLeftArrow(int dialogTopPos) {

        int dialogHgt = (int)(350 * ShowMainActivity.deviceDencity);

        ImageView left_arrow = (ImageView) view.findViewWithTag("left_arrow");

        AndroidUtil.updateLeftArrow(left_arrow, dialogHgt, dialogTopPos);
    }

    /**
     * Sends one property change to the web editor as $.ShowAPI.transition.setProp with a JSON
     * string holding type and value, then counts it through AnimationUtil.addAnimCount.
     */
    private static void setProp(String type, String value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BBoxViewHandler.clearBBoxes();

        // Any change other than apply-to-all makes the apply-all button usable again.
        if(!type.equals("applyToAllSlides") && !appAllButton.isEnabled()) {
            appAllButton.setEnabled(true);
            appAllButton.setClickable(true);
        }
        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.transition.setProp('"+ obj.toString() + "')");

        AnimationUtil.addAnimCount();
    }

    /**
     * Returns the index in keyList of the subtype stored for type in transitionData, or -1 when
     * there is no anim entry, the stored type differs, or no subtype is stored. The subtype sits
     * under the lower-case type name, so for PUSH it is read from anim.push.
     */
    private static int storedSubTypeIndex(String type, ArrayList keyList) {
        JSONObject animObj = transitionData.optJSONObject("anim");
        if(animObj == null || !animObj.optString("type").equals(type) || animObj.isNull(type.toLowerCase())) {
            return -1;
        }
        return keyList.indexOf(animObj.optString(type.toLowerCase()));
    }

    /**
     * Steps a duration by the view's tag, which holds a signed step and a property name separated
     * by a space. With the tag "-0.5 transitionAdvTime" and the advance time showing 1.0, the text
     * becomes 0.5 and 0.5 is sent; from 0.0 the result would be -0.5, so it is dropped and nothing
     * changes.
     */
    public static void setTransDuration(View v) {
        String[] tagArr = ((String) v.getTag()).split(" ");
        float val = Float.parseFloat(tagArr[0]);

        // transTime is the default, so a tag naming any other property still steps the speed text
        // but sends that other name.
        TextView txtView = (TextView)  view.findViewById(R.id.transTime);

        if(tagArr[1].equals("transitionAdvTime")) {
            txtView = (TextView)  view.findViewById(R.id.transAdvanceTime);
        } else if(tagArr[1].equals("transitionTime")) {
            txtView = (TextView)  view.findViewById(R.id.transTime);
        }

        // The shown text serves as the current value; updateTransition writes it in float form.
        float oldVal = Float.parseFloat((String)txtView.getText());

        float newVal = oldVal + val;

        if(newVal >= 0) {
            txtView.setText(String.valueOf(newVal));
            setProp(tagArr[1], newVal + "");
        }
    }

    public static void updateTransition(JSONObject transition) {
        if(view != null) {
            triggerSpinnerUpdate = false;
            // A JSONException, such as an anim entry without a type, ends the update at that point
            // and leaves the later widgets unchanged.
            try {
                View transCon = view.findViewById(R.id.transCon);
                TextView transSpeedTime = (TextView)  view.findViewById(R.id.transTime);
                TextView transAdvTime = (TextView)  view.findViewById(R.id.transAdvanceTime);

                // A missing anim entry and the type NONE both lead to the reset, disabled panel in
                // the else branch.
                if(!transition.isNull("anim") && !transition.getJSONObject("anim").getString("type").equals("NONE")) {
                    transCon.setAlpha(1f);
                    previewButton.setAlpha(1f);
                    AndroidUtil.enableDisableView(transCon, true);

                    JSONObject animObj = transition.getJSONObject("anim");
                    String type = animObj.getString("type");
                    // The key maps to a label and the label to a spinner index; a type missing
                    // from TYPES gives -1.
                    String typeString = transitionTypeMap.get(type);
                    int typeIndex = transitionTypesList.indexOf(typeString);
                    transTypeSpinner.setSelection(typeIndex);

                    // A stored subtype is only selected when the type has an effect list. When the
                    // type listener runs for the selection above, it also picks the stored
                    // subtype, because triggerSpinnerUpdate is now false.
                    if(!animObj.isNull(type.toLowerCase())) {
                        String subType = animObj.getString(type.toLowerCase());

                        if(transitionTypeEffectsMap.containsKey(type)) {
                            transEffectsLayout.setAlpha(1f);
                            ArrayList keyList = (ArrayList) transitionTypeEffectsMap.get(type);
                            int subTypeIndex = keyList.indexOf(subType);
                            transEffectsSpinner.setSelection(subTypeIndex);
                        } else {
                            transEffectsLayout.setAlpha(.3f);
                        }
                    }

                    if(!transition.isNull("noAdvanceOnClick")) {
                        boolean advanceClick = transition.getBoolean("noAdvanceOnClick");

                        // Inverted: the switch is checked when a click does advance the
                        // slide.
                        applyingSwipeState = true;
                        onSwipeSwitch.setChecked(!advanceClick);
                        applyingSwipeState = false;
                    }

                    if(!transition.isNull("advTime")) {
                        String advTime = transition.getString("advTime");

                        // Parsing to float and back normalizes the text, so "2" is shown as 2.0, a
                        // form setTransDuration can parse.
                        float advTimeVal = Float.parseFloat(advTime);

                        transAdvTime.setText(advTimeVal + "");
                    }

                    if(!transition.isNull("speed")) {
                        String speed = transition.getString("speed");

                        float speedVal = Float.parseFloat(speed);

                        transSpeedTime.setText(speedVal + "");
                    }
                    previewButton.setEnabled(true);
                } else {
                    // Index 0 is the first entry of TYPES.
                    transTypeSpinner.setSelection(0);
                    onSwipeSwitch.setSelected(true);
                    transSpeedTime.setText("0.0");
                    transAdvTime.setText("0.0");
                    previewButton.setEnabled(false);
                    transCon.setAlpha(.5f);
                    previewButton.setAlpha(.5f);
                    transEffectsLayout.setAlpha(.3f);
                    AndroidUtil.enableDisableView(transCon, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the label map, then walks the TYPES array of AppConstants.transitionTypes in order to
     * build the type list. For each type with a non-null entry, it also builds the parallel effect
     * key and label lists. Labels come from AnimationUtil.animEffectsMap, so an effect key missing
     * there adds a null label. A JSONException stops the walk where it happened and skips reading
     * DEFALUT_VALUE.
     */
    private static void setData(Context appContext) {
        transitionTypeMap.put("NONE", appContext.getString(R.string.transition_none));
        transitionTypeMap.put("COVER", appContext.getString(R.string.transition_cover));
        transitionTypeMap.put("CUBE", appContext.getString(R.string.transition_cube));
        transitionTypeMap.put("FADE", appContext.getString(R.string.transition_fade));
        transitionTypeMap.put("FALL", appContext.getString(R.string.transition_fall));
        transitionTypeMap.put("FLIP", appContext.getString(R.string.transition_flip));
        transitionTypeMap.put("GALLERY", appContext.getString(R.string.transition_gallery));
        transitionTypeMap.put("PIVOT", appContext.getString(R.string.transition_pivot));
        // PULL is shown with the uncover label.
        transitionTypeMap.put("PULL", appContext.getString(R.string.transition_uncover));
        transitionTypeMap.put("PUSH", appContext.getString(R.string.transition_push));
        transitionTypeMap.put("SWIVEL", appContext.getString(R.string.transition_swivel));
        transitionTypeMap.put("REVOLVINGDOOR", appContext.getString(R.string.transition_revolvingdoor));
        transitionTypeMap.put("ZOOM", appContext.getString(R.string.transition_zoom));

        try {
            JSONObject defaultValues = AppConstants.transitionTypes;

            JSONArray types = defaultValues.getJSONArray("TYPES");

            for(int i = 0; i < types.length(); i++) {
                String transType = types.getString(i);

                transitionTypesList.add(transitionTypeMap.get(transType));

                if(!defaultValues.isNull(transType)) {
                    JSONArray subTypeArr = defaultValues.getJSONArray(transType);

                    ArrayList list = new ArrayList();

                    ArrayList listVal = new ArrayList();

                    for(int j = 0; j < subTypeArr.length(); j++) {
                        list.add(subTypeArr.get(j));
                        listVal.add(AnimationUtil.animEffectsMap.get(subTypeArr.get(j)));
                    }

                    transitionTypeEffectsMap.put(transType, list);
                    transitionTypeEffectsMap.put(transType + "Values", listVal);
                }
            }

            defaultEffectsVal = defaultValues.getJSONObject("DEFALUT_VALUE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an update only if its transition entry is present, keeps that entry for
     * storedSubTypeIndex and refreshes the panel; without it, the previous data and widgets stay
     * as they are.
     */
    public static void updateData(JSONObject jsObj) {
        if(!jsObj.isNull("transition")) {
            try {
                JSONObject transData = jsObj.getJSONObject("transition");
                transitionData = transData;
                updateTransition(transitionData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaches every listener the panel set and then releases the panel's state; nothing happens
     * when no panel is bound.
     */
    public static void removeListeners() {
        if(view != null) {
            appAllButton.setOnClickListener(null);
            previewButton.setOnClickListener(null);
            onSwipeSwitch.setOnCheckedChangeListener(null);
            transTypeSpinner.setOnItemSelectedListener(null);
            transEffectsSpinner.setOnItemSelectedListener(null);
            transTypeSpinner.setOnTouchListener(null);
            transEffectsSpinner.setOnTouchListener(null);
            destroyParams();
        }
    }

    /**
     * Drops the static references to the widgets, adapters and lookup data. transitionData becomes
     * an empty object, so the next panel opens in the no-transition state until updateData
     * arrives, and the lookup maps become null and need init before setPopup.
     */
    public static void destroyParams() {
        if(view != null) {
            transTypeSpinner.setAdapter(null);
            transEffectsSpinner.setAdapter(null);
            view = null;
            transitionTypeMap = null;
            transitionTypeEffectsMap = null;
            transitionTypesList = null;
            defaultEffectsVal = null;
            transitionData = new JSONObject();
            previewButton = null;
            transEffectsAdap = null;
            transTypeSpinner = null;
            transEffectsSpinner = null;
            onSwipeSwitch = null;
            appAllButton = null;
            transEffectsLayout = null;
        }
    }
}
