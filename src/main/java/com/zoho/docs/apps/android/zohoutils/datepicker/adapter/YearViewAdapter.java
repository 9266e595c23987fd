/*
 * Binds a list of year strings to rows inflated from the year layout. The row whose text equals
 * the name given to setName gets the selection drawable and the selected text colour. Every other
 * row gets no background and the normal text colour, which also clears the highlight from a
 * recycled row. A ViewHolder stored as each row's tag means the TextView is looked up only when
 * the row is first inflated.
 */
package com.zoho.docs.apps.android.zohoutils.datepicker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

/**
 * <h3>YearViewAdapter</h3>
 * <p>
 * Returns a view for each year and highlights the selected one.
 * </p>
 *
 */
public class YearViewAdapter extends ArrayAdapter<String> {
    private ArrayList<String> years;
    Drawable yearSelection;
    int selectedTextColor, textColor;
    /**
     * Compared with each year by string equality; it must be set before rows are bound, or the
     * comparison throws and the row is left unstyled.
     */
    String selectedYear;
    String pickerTheme;

    public YearViewAdapter(Context context, int textViewResourceId, ArrayList<String> years, String theme) {
        super(context, textViewResourceId, years);
        this.years = years;
        pickerTheme = theme;
    }

    public void setSelectedYearTextColor(int color) {
        selectedTextColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSelection(Drawable res) {
        yearSelection = res;
    }

    public void setName(String name) {
        selectedYear = name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String year = years.get(position);
        // Inflates only when the list has no row to recycle.
        if (convertView == null) {
            final ViewHolder uHolder = new ViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.year_layout, parent, false);
            iniListItems(convertView, uHolder);
            convertView.setTag(uHolder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        try {
            holder.yearname.setText(year);
            if (selectedYear.equals(year)) {
                holder.yearname.setBackgroundDrawable(yearSelection);
                holder.yearname.setTextColor(selectedTextColor);
            } else {
                holder.yearname.setBackgroundDrawable(null);
                holder.yearname.setTextColor(textColor);
            }
        } catch (Exception e) {
            // Any error while binding is logged at debug level, and the row is returned without
            // styling.
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG,  this.getClass().toString(),
                    "-----Check YearViewAdapter Exception:" + e.toString());
        }
        return convertView;
    }

    private void iniListItems(View v, ViewHolder uHolder) {
        uHolder.yearname = (TextView) v.findViewById(R.id.yearvalue);
    }

    public static class ViewHolder {
        TextView yearname;
    }
}
