/*
 * Hosts a custom-color picker: it inflates its layout, reads whether recent colors should be
 * offered, and hands itself to a DisplayColorWheel, which the public setters forward to. Recent
 * colors are kept per tag in the shared ColorHolder and written to preferences when the view saves
 * its state or leaves the window.
 */
package com.zoho.sheet.android.colorpalette;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zoho.sheet.android.colorpalette.viewhelper.ColorHolder;
import com.zoho.sheet.android.colorpalette.viewhelper.CustomColorSelectedListener;
import com.zoho.sheet.android.colorpalette.viewhelper.DisplayColorWheel;

public class CustomColorView extends LinearLayout {

    public String tag;
    DisplayColorWheel displayColorWheel;

    public CustomColorView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.cp_custom_color_layout, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomColorView);
        // The recent-colors option defaults to off when the attribute is absent or the view is
        // built from code with null attrs.
        boolean showRecentUsedOption = attributes.getBoolean(R.styleable.CustomColorView_custom_show_recent_colors, false);
        attributes.recycle();
        displayColorWheel = new DisplayColorWheel(getContext(), this, showRecentUsedOption);
    }

    public void setRecentColorsTag(String tag) {
        this.tag = tag;
        // Writing before reading keeps a non-empty in-memory list for this tag: the write
        // overwrites the stored copy, so the read brings the same list back. Only when the
        // in-memory list is empty does the stored list get loaded.
        ColorHolder.getInstance().writeRecentlyUsedColors(getContext(), tag);
        ColorHolder.getInstance().readRecentlyUsedColors(getContext(), tag);
    }

    public void setCustomColorSelectedListener(CustomColorSelectedListener colorSelectedListener) {
        displayColorWheel.setListener(colorSelectedListener);
    }

    public void setColorSelected(String color) {
        displayColorWheel.setColorSelected(color);
    }

    public void showRecentlyUsed(boolean showRecentColors) {
        displayColorWheel.showRecentColors = showRecentColors;
    }

    public void addToRecentColor(String color) {
        displayColorWheel.addToRecentColors(color);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // With no tag set yet the write does nothing, since ColorHolder skips null tags.
        ColorHolder.getInstance().writeRecentlyUsedColors(getContext(), tag);
        return super.onSaveInstanceState();
    }

    @Override
    protected void onDetachedFromWindow() {
        ColorHolder.getInstance().writeRecentlyUsedColors(getContext(), tag);

        super.onDetachedFromWindow();
    }
}
