/*
 * Hosts the main color palette: it inflates the palette layout, applies optional label texts from
 * XML attributes, and hands grid building and selection to a ColorView it creates. inflateView
 * asks PalettePresenter for the grid, variant and standard color arrays, keeps them, and has
 * ColorView fill every grid. setPaletteWidth reuses the kept arrays after a width change. Recent
 * colors live per tag in the shared ColorHolder and are written to preferences on state save and
 * on detach.
 */
package com.zoho.sheet.android.colorpalette;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.sheet.android.colorpalette.viewhelper.ColorHolder;
import com.zoho.sheet.android.colorpalette.viewhelper.ColorSelectedListener;
import com.zoho.sheet.android.colorpalette.viewhelper.ColorView;
import com.zoho.sheet.android.colorpalette.viewhelper.PalettePresenter;

import java.util.ArrayList;

import org.json.JSONArray;

public class PaletteView extends LinearLayout {

    /**
     * These arrays are kept from the last inflateView so that setPaletteWidth can rebuild the
     * grids without asking the presenter again.
     */
    private JSONArray gridColorsArray;
    private JSONArray stdColorsArray;
    private JSONArray colorVariantArray;
    public String tag;
    ColorView colorView;
    PalettePresenter presenter;
    Context context;
    int variants;

    public PaletteView(Context context) {
        super(context);
        init(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PaletteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.cp_color_layout, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PaletteView);
        boolean showRecentUsedOption = attributes.getBoolean(R.styleable.PaletteView_show_recent_colors, false);
        String themeLabel=attributes.getString(R.styleable.PaletteView_theme_color_label);
        String noFillLabel=attributes.getString(R.styleable.PaletteView_no_fill_label);
        String standardLabel=attributes.getString(R.styleable.PaletteView_standard_color_label);
        // A width of 0 (attribute absent) makes ColorView fall back to the display width in
        // pixels.
        float deviceWidth = attributes.getDimension(R.styleable.PaletteView_screen_width, 0);
        // Each label replaces the layout's text only when its attribute was given.
        if(themeLabel!=null){
                TextView themeTextView = findViewById(R.id.cp_theme_color_textview);
                themeTextView.setText(themeLabel);
        }
        if(noFillLabel!=null){
            TextView noFillTextView = findViewById(R.id.no_fill_default_color);
            noFillTextView.setText(noFillLabel);
        }
        if(standardLabel!=null){
            TextView standardTextView = findViewById(R.id.cp_standard_color_textview);
            standardTextView.setText(standardLabel);
        }
        attributes.recycle();
        colorView = new ColorView(context, showRecentUsedOption, this,deviceWidth);
        presenter = new PalettePresenter();
    }

    public void setRecentColorsTag(String tag) {
        this.tag = tag;
        ColorHolder.getInstance().writeRecentlyUsedColors(getContext(), tag);
        // Writing first keeps a non-empty in-memory list for the tag, and the read then reloads
        // the stored list. The refresh touches the recent-colors container, which ColorView only
        // looks up while populating, so this expects inflateView to have run.
        ColorHolder.getInstance().readRecentlyUsedColors(getContext(), tag);
        refreshRecentColors();
    }

    public void setListener(ColorSelectedListener colorSelectedListener) {
        colorView.setListener(colorSelectedListener);
    }

    public void setColorSelected(String color) {
        colorView.setSelectedColor(color);
    }

    public void setNoFillText(String noFillText) {
        TextView noFillDefaultText = findViewById(R.id.no_fill_default_color);
        noFillDefaultText.setText(noFillText);
    }

    public void showRecentlyUsed(boolean showRecentColors) {
        colorView.showRecentColors = showRecentColors;
    }

    public void hideNoFillView() {
        LinearLayout noFillView = findViewById(R.id.no_fill_view);
        noFillView.setVisibility(GONE);
    }

    public void refreshRecentColors() {
        colorView.refreshRecentColors();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Log.d("Palette", "onSaveInstanceState: ");
        // Persisting here as well as on detach covers a state save that happens while the view
        // stays attached.
        ColorHolder.getInstance().writeRecentlyUsedColors(getContext(), tag);
        return super.onSaveInstanceState();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("Palette", "onDetachedFromWindow: ");
        ColorHolder.getInstance().writeRecentlyUsedColors(getContext(), tag);
        super.onDetachedFromWindow();
    }

    /**
     * Method which populates color grid colors with the provided variants.
     *
     * @param colorList Theme color list
     * @param variants  Variant value - color variants will be provided with this value.
     */
    public void inflateView(ArrayList<String> colorList, int variants) {
        this.variants = variants;
        colorVariantArray = presenter.getColorVariantArray(context, colorList, variants);
        gridColorsArray = presenter.getGridColorsArray(context, colorList, variants);
        stdColorsArray = presenter.getStandardColorsArray(context, colorList, variants);
        // The column count is clamped to the range 5 to 7: variants 3 gives 5, 6 gives 6 and 9
        // gives 7. The presenter still receives the unclamped value.
        int numColums = Math.max(Math.min(variants, 7), 5);
        colorView.populateColor(gridColorsArray, stdColorsArray, colorVariantArray, numColums);
    }

    /**
     *
     * @param width - width of the sheet screen.
     *
     * Provide the sheet screen width to handle the height when there is a change in screen width.
     *
     */
    public void setPaletteWidth(int width) {
        colorView.setDeviceWidth(width);
        // ColorView only stores the new width; repopulating with the kept arrays is what applies
        // it. This expects inflateView to have run first, so that the arrays are set.
        colorView.populateColor(gridColorsArray, stdColorsArray, colorVariantArray, Math.max(Math.min(variants, 7), 5));
    }
}
