/*
 * Drives the slide background section of the format popup through static state. setPopup stores
 * the popup view and wires the radio, colour and texture controls. updateData and
 * updateGradientData refresh those controls, applyAnimate slides the gradient marker to a tapped
 * accent, and removeListeners detaches everything and clears the view. setPopup must run first,
 * because the other methods read the stored view and marker.
 */
package com.zoho.show.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for slide format popup UI operations
 */
public class SlideFormatUtil {
    /**
     * Marker whose horizontal offset tracks the selected accent; it is set in setPopup.
     */
    public static View gradPos;
    /**
     * Set by a touch on either radio button, so only user-driven changes are sent as a property
     * update.
     */
    private static boolean triggerRadioUpdate = false;
    public static boolean slideCustomBgApplied = false;
    /**
     * Last x offset the marker was animated to, used as the start of the next animation so the
     * marker moves from where it is shown.
     */
    public static int solidAccleftVal = 0;
    public static View view;
    public static View lastDialogView = null;

    public static void updateData() {
        // Checking a button here fires the change listener, but because triggerRadioUpdate is
        // false nothing is sent; only the fill area's enabled state is refreshed.
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.slideBgGroup);
        if (slideCustomBgApplied)
            rg.check(R.id.slidecustombg);
        else
            rg.check(R.id.slidedefaultbg);

        FormatUtil.updateGradientUI(view, gradPos);
        FormatUtil.removeFillSelection(view);
    }

    public static void setPopup(View formatView) {
        view = formatView;
        RadioButton customBgBut = (RadioButton) formatView.findViewById(R.id.slidecustombg);
        customBgBut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                triggerRadioUpdate = true;
                return false;
            }
        });

        RadioButton defBgBut = (RadioButton) formatView.findViewById(R.id.slidedefaultbg);
        defBgBut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                triggerRadioUpdate = true;
                return false;
            }
        });

        final View fillCon = formatView.findViewById(R.id.fillcontent);
        RadioGroup rg = (RadioGroup) formatView.findViewById(R.id.slideBgGroup);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // Each radio button's tag holds the background type string that is sent with the
                // property update.
                String tagName = (String) radioButton.getTag();

                if (triggerRadioUpdate) {
                    AndroidUtil.setProp("bgType", tagName, "slideBg");
                }

                // The flag is reset after every change so that a later programmatic check is not
                // sent.
                triggerRadioUpdate = false;
                // Only the CUSTOMBG tag enables the fill controls; any other tag dims them to 30%
                // opacity and disables them.
                if (tagName.equals("CUSTOMBG")) {
                    slideCustomBgApplied = true;
                    fillCon.setEnabled(true);
                    fillCon.setAlpha(1);
                    AndroidUtil.enableDisableView(fillCon, true);
                } else {
                    slideCustomBgApplied = false;
                    fillCon.setEnabled(false);
                    fillCon.setAlpha((float) 0.3);
                    AndroidUtil.enableDisableView(fillCon, false);
                }

            }
        });

        FormatUtil.updateSolidColor(formatView, true);
        FormatUtil.updateAccentColor(view, true);

        gradPos = formatView.findViewById(R.id.gradientpos);

        FormatUtil.updateGradientColor(formatView, "lighter", true);
        FormatUtil.updateGradientColor(formatView, "darker", true);

        final GridLayout textureGrid = (GridLayout) formatView.findViewById(R.id.texturefillgrid);
        // One listener instance is shared by every texture cell.
        android.view.View.OnClickListener textureClickListener = new FormatUtil.FormatClickListener("slidebgtexture", 0, textureGrid);
        View textureType = null;
        for (int i = 0; i < textureGrid.getChildCount(); i++) {
            textureType = textureGrid.getChildAt(i);
            textureType.setOnClickListener(textureClickListener);
        }
    }

    public static boolean isPopupOpened() {
        return AndroidUtil.sActivity.slideFormatPopup != null && AndroidUtil.sActivity.slideFormatPopup.isShowing();
    }

    public static void updateGradientData() {
        if (FormatUtil.gradColorView != null) {
            View chSelectView = FormatUtil.gradColorView.findViewWithTag("selectimage");
            if (chSelectView != null)
                chSelectView.setVisibility(View.GONE);
        }

        if (gradPos != null) {
            // Resets the marker to 10 dp, for example 20 px at density 2.0, and records that as
            // the start of the next move.
            int toPos = (int) (10 * ShowMainActivity.deviceDencity);
            TranslateAnimation trans = new TranslateAnimation(0, toPos, 0, 0);
            solidAccleftVal = toPos;
            // A 1 ms duration with fill-after moves the marker almost at once and keeps it in
            // place after the animation ends.
            trans.setDuration(1);
            trans.setFillAfter(true);
            gradPos.startAnimation(trans);
            FormatUtil.updateGradientData(view, gradPos, "A1", -1, false);
        }
    }

    public static void applyAnimate(View vw) {
        // The tag is a JSONObject with accent and color keys; any value that cannot be read keeps
        // its default of A1 or 0.
        JSONObject obj = (JSONObject) vw.getTag();
        String accentType = "A1";
        int color = 0;
        try {
            accentType = obj.getString("accent");
            color = obj.getInt("color");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FormatUtil.updateGradientData(view, gradPos, accentType, color, false);
        // The target is the tapped view's left edge; the marker moves, for example, from 20 px to
        // 96 px over 100 ms.
        int toPos = vw.getLeft();
        TranslateAnimation trans = new TranslateAnimation(solidAccleftVal, toPos, 0, 0);
        solidAccleftVal = toPos;
        trans.setDuration(100);
        trans.setFillAfter(true);
        gradPos.startAnimation(trans);
    }

    /**
     * Clears touch, change and click listeners and child tags, and empties the image grid's
     * adapter. It then drops the stored view, so setPopup must run again before the other methods.
     */
    public static void removeListeners() {
        if (view != null) {
            RadioButton customBgBut = (RadioButton) view.findViewById(R.id.slidecustombg);
            customBgBut.setOnTouchListener(null);

            RadioButton defBgBut = (RadioButton) view.findViewById(R.id.slidedefaultbg);
            defBgBut.setOnTouchListener(null);

            RadioGroup rg = (RadioGroup) view.findViewById(R.id.slideBgGroup);
            rg.setOnCheckedChangeListener(null);

            GridLayout solidGrid = (GridLayout) view.findViewById(R.id.show_solidFillGrid);
            removeTagAndListener(solidGrid);

            GridLayout solidAccentGrid = (GridLayout) view.findViewById(R.id.show_gradAccentGrid);
            removeTagAndListener(solidAccentGrid);

            GridLayout show_gradLighterGrid = (GridLayout) view.findViewById(R.id.show_gradLighterGrid);
            removeTagAndListener(show_gradLighterGrid);

            GridLayout show_gradDarkerGrid = (GridLayout) view.findViewById(R.id.show_gradDarkerGrid);
            removeTagAndListener(show_gradDarkerGrid);

            GridView zohoImageGridview = (GridView) view.findViewById(R.id.insertzohoimagegrid);
            removeTagAndListener(zohoImageGridview);
            zohoImageGridview.setAdapter(null);

            GridLayout textureGrid = (GridLayout) view.findViewById(R.id.texturefillgrid);
            removeTagAndListener(textureGrid);
        }

        view = null;
    }

    /**
     * Only direct children are cleared; nested views keep their tags and listeners.
     */
    public static void removeTagAndListener(ViewGroup gridview) {
        for (int i = 0; i < gridview.getChildCount(); i++) {
            View v = gridview.getChildAt(i);
            v.setTag(null);
            v.setOnClickListener(null);
        }
    }

}
