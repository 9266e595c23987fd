/*
 * Binds a JSONArray of color strings to grid cells. Each cell gets a border drawable chosen by its
 * column, a tint of its color, and a selection highlighter that shows when its color matches
 * ColorView's current selection. ColorView creates one adapter per grid, may swap colorArray and
 * width afterwards, and calls notifyDataSetChanged so cells are rebound with the new values. Cell
 * size comes from the width passed in and a fixed height dimension.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import com.zoho.sheet.android.reader.GridUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zoho.sheet.android.colorpalette.R;

import org.json.JSONArray;
import org.json.JSONException;

class ColorAdapter extends BaseAdapter {


    /**
     * width is public because ColorView rewrites it after the grid is laid out; height is read
     * once from a dimension.
     */
    public int width = 0, height = 0;
    JSONArray colorArray;
    int selectedColor_position;
    String selected_color;
    ColorView colorView;
    int layoutResourceId;
    Context context;
    int count;
    /**
     * This column count is used only to pick the left, right or middle border drawable when
     * drawRect is set.
     */
    int variants;
    boolean drawRect;

    public ColorAdapter(Context context, int layoutResourceId, JSONArray colorArray, ColorView colorView, int width,int variants,boolean drawRect) {
        super();
        this.colorArray = colorArray;
        this.context = context;
        this.colorView = colorView;
        this.layoutResourceId = layoutResourceId;
        count = colorArray.length();
        this.variants=variants;
        this.drawRect=drawRect;
        this.width = width;
        this.height = (int) context.getResources().getDimension(R.dimen.cp_color_layout_each_column_dimension_height);
    }

    @Override
    public int getCount() {
        // Reads the live array rather than count, because ColorView replaces colorArray for the
        // recent grid and each bind must see the new length.
        return colorArray.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            return colorArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder only
        // when none is passed in.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResourceId, null);
            holder.alignImg = (ImageView) row.findViewById(R.id.grid_image);
            holder.selection_highlighter = (ImageView) row.findViewById(R.id.selected_highlighter);

            holder.colorSelFrame = (FrameLayout) row.findViewById(R.id.colorSelFrame);
            holder.gridLayout = (LinearLayout) row.findViewById(R.id.cp_gridLayout);
            holder.colorSelFrame.setVisibility(View.VISIBLE);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The border is picked on every bind. With variants 5, positions 4
        // and 9 get the right-edge border and 0 and 5 the left-edge one.
        if((position+1)%variants==0&&drawRect)  {
            holder.alignImg.setBackground(context.getResources().getDrawable(R.drawable.cp_color_border_right_rectangle,null));

        }else if((position+1)%variants==1&&drawRect){
            holder.alignImg.setBackground(context.getResources().getDrawable(R.drawable.cp_color_border_left_rectangle,null));
        }else if(drawRect){
            holder.alignImg.setBackground(context.getResources().getDrawable(R.drawable.cp_color_border_rectangle,null));
        }else{
            holder.alignImg.setBackground(context.getResources().getDrawable(R.drawable.cp_grid_rectangle,null));
        }

        try {

            String color = (String) colorArray.get(position);
            String selectedColorHex = null;

            holder.alignImg.setTag(color);
            holder.alignImg.getLayoutParams().width = width;
            holder.selection_highlighter.getLayoutParams().width = width;
            holder.alignImg.getLayoutParams().height = height;
            holder.selection_highlighter.getLayoutParams().height = height;
            // White drops any tint left from a recycled row and uses the plain rectangle; every
            // other color tints the background.
            if ("#ffffff".equalsIgnoreCase(color)) {
                holder.alignImg.setBackgroundTintList(null);
                holder.alignImg.setBackground(context.getDrawable(R.drawable.cp_grid_rectangle));
            } else {
                holder.alignImg.setBackgroundTintList(ColorStateList.valueOf(GridUtils.Companion.parseColor(color)));
            }
            // An rgb(...) selection is turned into this cell's hex string when both parse to the
            // same color, so the string comparison below can match it.
            if (colorView.getSelectedColor() != null) {
                if (!colorView.getSelectedColor().contains("rgb")) {
                    selectedColorHex = colorView.getSelectedColor();
                } else {
                    selectedColorHex = convertToHex(colorView.getSelectedColor(), color);
                }

                // Light selections get a black highlighter and dark ones a white one. For example,
                // #ffffff has darkness 0 and gets black, while #000000 has darkness 1 and gets
                // white.
                if (isLessOpacityColor(colorView.getSelectedColor())) {
                    holder.selection_highlighter.setColorFilter(ContextCompat.getColor(context, R.color.black),
                            PorterDuff.Mode.SRC_IN);
                } else {
                    holder.selection_highlighter.setColorFilter(ContextCompat.getColor(context, R.color.white),
                            PorterDuff.Mode.SRC_IN);
                }

            }
            // #808080 is highlighted only at the clicked position, so a gray listed more than once
            // shows a single marker; other colors are highlighted wherever they match.
            if (colorView.getSelectedColor() != null && colorView.getSelectedColor().equals("#808080")) {
                if (position == colorView.selectedColor_position) {
                    holder.selection_highlighter.setVisibility(color.equalsIgnoreCase(selectedColorHex) ? View.VISIBLE : View.GONE);
                } else {
                    holder.selection_highlighter.setVisibility(View.GONE);
                }
            } else {

                holder.selection_highlighter.setVisibility(color.equalsIgnoreCase(selectedColorHex) ? View.VISIBLE : View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return row;

    }

    /**
     * Returns true for light colors. Darkness is 1 minus the weighted luminance over 255, so
     * #808080 (128 per channel) gives about 0.498 and counts as light. Strings without '#' return
     * false.
     */
    private boolean isLessOpacityColor(String color) {
        if (color.contains("#")) {
            int parcedColor = GridUtils.Companion.parseColor(color);
            double darkness = 1 - (0.299 * Color.red(parcedColor) + 0.587 * Color.green(parcedColor) + 0.114 * Color.blue(parcedColor)) / 255;
            return darkness < 0.5;
        }
        return false;
    }

    /**
     * Returns the cell's own string when the rgb selection parses to the same int as the cell
     * color. Otherwise it returns the rgb string unchanged, which then matches no hex cell.
     */
    private String convertToHex(String selected_color, String color) {
        int parsedCurrentMenuColor = GridUtils.Companion.parseColor(color);

        int parsedColor = GridUtils.Companion.parseRGB(selected_color);


        return (parsedCurrentMenuColor == parsedColor) ? color : selected_color;

    }

    private class ViewHolder {
        ImageView alignImg;
        ImageView selection_highlighter;
        FrameLayout colorSelFrame;
        LinearLayout gridLayout;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


}
