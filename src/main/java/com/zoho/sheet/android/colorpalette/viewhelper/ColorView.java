/*
 * Builds and drives the palette's four color grids (theme colors, their variants, standard colors
 * and recently used colors) inside a PaletteView's views, each backed by its own ColorAdapter.
 * populateColor rebuilds all of them and wires their clicks. A click stores the chosen color and
 * position, adds it to the recent list, redraws the three main grids so the highlighter moves, and
 * tells the listener. The adapters read the selected color and position from here while binding.
 * The recent list is deduplicated, capped at 10 and handed to ColorHolder under the palette's tag.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zoho.sheet.android.colorpalette.PaletteView;
import com.zoho.sheet.android.colorpalette.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ColorView {

    GridView recentGrid;
    public boolean showRecentColors;
    private Context context;
    private PaletteView paletteView;
    /**
     * gridItemWidth is scratch space shared by every grid builder and overwritten by each,
     * including the deferred variant-grid measure. The adapters read selectedColor_position for
     * the gray case.
     */
    int gridItemWidth, selectedColor_position;
    private ColorAdapter gridColorVariantAdapter, gridColorAdapter, gridStandardColorAdapter,
            recentColorsAdapter;
    private JSONArray recentlyUsedColors;
    View recentlyUsedContainer;
    String selected_color;
    int deviceWidth = 0;

    ColorSelectedListener colorSelectedListener;

    public ColorView(Context context, boolean showRecentColors, PaletteView paletteView,float screenWidth) {
        this.context = context;
        this.showRecentColors = showRecentColors;
        this.paletteView = paletteView;
        // Without the recent option this list stays null until populateColor loads it from
        // ColorHolder.
        if (showRecentColors) {
            recentlyUsedColors = new JSONArray();
        }
        // A width of 0 means none was given, so the display width in pixels is used.
        if(screenWidth !=0){
            deviceWidth =(int)screenWidth;
        }else{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

    }

    private void initRecentColors() {

        // This gives six columns' worth of width; for example, 1080 px gives 180 px per cell.
        gridItemWidth = deviceWidth / 6;
        recentlyUsedContainer = paletteView.findViewById(R.id.recently_used_container);
        // Shares the holder's array for this tag, so later additions change what ColorHolder
        // keeps.
        recentlyUsedColors = ColorHolder.getInstance().getRecentlyUsedColors(paletteView.tag);

        recentColorsAdapter = new ColorAdapter(context, R.layout.cp_grid_layout, recentlyUsedColors, this, gridItemWidth,5,false);
        recentGrid = (GridView) paletteView.findViewById(R.id.grid_recently_used_colors);
        recentGrid.setColumnWidth(gridItemWidth);
        paletteView.findViewById(R.id.color_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset reports an empty string to the listener.
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected("");
                }
            }
        });
        setRecentColorsView();

    }

    public void setRecentColorsView() {
        recentlyUsedColors = ColorHolder.getInstance().getRecentlyUsedColors(paletteView.tag);
        // The recent section is shown only when the list is non-empty, and the adapter then gets
        // the new array.
        recentlyUsedContainer.setVisibility(recentlyUsedColors.length() > 0 ? View.VISIBLE : View.GONE);
        if (recentColorsAdapter != null) {
            recentColorsAdapter.colorArray = recentlyUsedColors;
            recentColorsAdapter.notifyDataSetChanged();
            arrangeGridColors(recentColorsAdapter, recentGrid, 5);
        }
    }

    public void populateColor(JSONArray oldGridcolors, JSONArray oldStandardColor, JSONArray oldcolorVariants, int variant) {
        // Recent colors must be set up first, because arrangeGridColors sizes the recent grid and
        // needs recentGrid and the recent list. A JSONException stops the remaining grids from
        // being built.
        initRecentColors();
        try {

            populateColorGridView(oldGridcolors, variant);
            populateColorVariantGridView(oldcolorVariants, variant,oldGridcolors.length());
            populateStandardColorGridView(oldStandardColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void populateColorVariantGridView(JSONArray oldcolorVariants, int variant, int gridLength) throws JSONException {
        // This is a provisional width before layout: variant 5 on 1080 px gives 1080/7 = 154 px.
        gridItemWidth = deviceWidth / (variant + 2);
        int marginValue = (int) context.getResources().getDimension(R.dimen.margin_12dp);

        gridColorVariantAdapter = new ColorAdapter(context, R.layout.cp_grid_layout, oldcolorVariants, this, gridItemWidth,variant,true);
        GridView gridColorVariantView = (GridView) paletteView.findViewById(R.id.gridColorVariantView);
        ViewGroup.LayoutParams params = gridColorVariantView.getLayoutParams();
        // The height allows one row per theme color (gridLength rows).
        params.height = gridLength*(int)context.getResources().getDimension(R.dimen.grid_item_height);
        gridColorVariantView.setLayoutParams(params);
        gridColorVariantView.setNumColumns(variant);
        gridColorVariantView.setColumnWidth(gridItemWidth);
        // Recompute the column width once the grid is laid out and its left offset is known
        gridColorVariantView.post(new Runnable() {
            @Override
            public void run() {

                // The adapter's width changes here; bound cells are rebound so they take it.
                gridItemWidth = (deviceWidth - (marginValue + gridColorVariantView.getLeft())) / variant;
                gridColorVariantView.setColumnWidth(gridItemWidth);
                gridColorVariantAdapter.width = gridItemWidth;
                gridColorVariantAdapter.notifyDataSetChanged();

            }
        });
        arrangeGridColors(gridColorVariantAdapter, gridColorVariantView,variant);
    }

    public void populateStandardColorGridView(JSONArray oldStandardColor) throws JSONException {

        gridItemWidth = deviceWidth / 6;

        // Standard colors pass 5 as the column count, but drawRect is off, so every cell gets the
        // plain rectangle.
        gridStandardColorAdapter = new ColorAdapter(context, R.layout.cp_grid_layout, oldStandardColor, this, gridItemWidth,5,false);
        GridView gridStandardColorView = (GridView) paletteView.findViewById(R.id.gridStandardColorView);
        gridStandardColorView.setColumnWidth(gridItemWidth);
        arrangeGridColors(gridStandardColorAdapter, gridStandardColorView,5);
    }


    public void populateColorGridView(JSONArray oldGridcolors, int variant) throws JSONException {


        gridItemWidth = deviceWidth / 6;
        // Theme colors form one column: variants is 1, there are no border drawables, and the
        // height reserves one row per color.
        gridColorAdapter = new ColorAdapter(context, R.layout.cp_grid_layout, oldGridcolors, this, gridItemWidth,1,false);
        GridView gridColorView = (GridView) paletteView.findViewById(R.id.gridColorView);
        ViewGroup.LayoutParams params = gridColorView.getLayoutParams();
        params.height = oldGridcolors.length()*(int)context.getResources().getDimension(R.dimen.grid_item_height);
        gridColorView.setLayoutParams(params);
        gridColorView.setColumnWidth(gridItemWidth);
        arrangeGridColors(gridColorAdapter, gridColorView,1);
    }

    public void arrangeGridColors(ColorAdapter colorAdapter, GridView gridColorView, int variant) {

        // Runs for every grid so the recent grid's height tracks the recent list; recentGrid must
        // already exist.
        updateRecentGridHeight();
        gridColorView.setAdapter(colorAdapter);
        gridColorView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag holds the cell's color string, which ColorAdapter sets when binding.
                String selectedColor = (String) ((ImageView) view.findViewById(R.id.grid_image)).getTag();
                selected_color = selectedColor;
                selectedColor_position = position;
                // The highlighter is shown at once on the clicked cell; addToRecentColors then
                // redraws the main grids with the new selection.
                view.findViewById(R.id.selected_highlighter).setVisibility(View.VISIBLE);
                addToRecentColors(selectedColor, false);

                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(selectedColor);
                }


            }

        });
    }

    /**
     * With recents on, a new color is appended, the recent grid is resized, and the oldest entry
     * is dropped past 10: ten stored plus one new gives 11, index 0 goes, and 10 remain. The
     * selection is set and the list stored in ColorHolder even with recents off.
     */
    public void addToRecentColors(String color, boolean addToSelectedcolor) {
        if (showRecentColors) {
            putColorInArray(color, recentlyUsedColors);
            updateRecentGridHeight();
            updateRecentColorArray();
            if (recentColorsAdapter != null) {
                recentlyUsedContainer.setVisibility(recentlyUsedColors.length() > 0 ? View.VISIBLE : View.GONE);
                recentColorsAdapter.colorArray = recentlyUsedColors;
                recentColorsAdapter.notifyDataSetChanged();
            }
        }
        setSelectedColor(color);

        ColorHolder.getInstance().setRecentlyUsedColors(recentlyUsedColors, paletteView.tag);
    }

    private void updateRecentColorArray() {
        if (recentlyUsedColors.length() > 10) {
            recentlyUsedColors.remove(0);
        }
    }

    /**
     * Matching is exact and case-sensitive. A color already present is left where it is rather
     * than moved to the end.
     */
    private void putColorInArray(String selected_color, JSONArray selectedcolor) {
        try {

            for (int i = 0; i < selectedcolor.length(); i++) {
                if (selectedcolor.getString(i).equals(selected_color)) {
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        recentlyUsedColors.put(selected_color);
    }

    private void updateRecentGridHeight() {
        if (recentlyUsedColors.length() > 5) {
            recentGrid.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.cp_recently_used_container_max_height);
        } else {
            recentGrid.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.cp_recently_used_container_min_height);
        }
    }

    public void setSelectedColor(String oldselected_color) {
        this.selected_color = oldselected_color;
        // Only the three main grids are redrawn, not the recent grid. They must already exist, so
        // populateColor has to run first.
        gridColorAdapter.notifyDataSetChanged();
        gridStandardColorAdapter.notifyDataSetChanged();
        gridColorVariantAdapter.notifyDataSetChanged();
    }

    public String getSelectedColor() {
        return selected_color;
    }


    public void setListener(ColorSelectedListener colorSelectedListener) {
        this.colorSelectedListener = colorSelectedListener;
    }

    public void refreshRecentColors() {
        setRecentColorsView();
    }

    public void setDeviceWidth(int width) {
        // The width is only stored here; grids change size on the next populateColor, as
        // PaletteView.setPaletteWidth does.
        deviceWidth = width;
    }
}
