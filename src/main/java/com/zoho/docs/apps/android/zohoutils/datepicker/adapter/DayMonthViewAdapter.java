/*
 * Feeds a list one DayMonthView per month, from January of minYear through December of maxYear, so
 * position p maps to month p % 12 of year minYear + p / 12. The colour setters store values per
 * theme, and those values are copied into a view only when the view is first created. Recycled
 * views keep their colours, so the colours must be set before the list asks for views. Each
 * getView call refills the view's drawing params (month, year, selected day and week start) and
 * redraws it. setDefaults changes the selected date and asks the list to rebind the visible
 * months.
 */
package com.zoho.docs.apps.android.zohoutils.datepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zoho.docs.apps.android.zohoutils.datepicker.view.DayMonthView;

import java.util.HashMap;

/**
 * <h3>DayMonthViewAdapter</h3>
 * <p>
 * Returns a {@link DayMonthView} for each month between the minimum and maximum year.
 * </p>
 *
 */
public class DayMonthViewAdapter extends BaseAdapter {
    private final Context mContext;

    public DayMonthViewAdapter(final Context context, final int minYear, final int maxYear, final int selectedYear, final int selectedMonth, final int selectedDate,
            String datePickerTheme) {
        mContext = context;
        this.minYear = minYear;
        this.maxYear = maxYear;
        year = selectedYear;
        month = selectedMonth;
        date = selectedDate;
        this.datePickerTheme = datePickerTheme;
    }

    int year, month, date;
    int minYear, maxYear;
    int selectedTextColor;
    int darkCalendarTitleColor, lightCalendarTitleColor;
    int darkCalendarTextColor, lightCalendarTextColor;
    int darkCalendarSelectionColor, lightCalendarSelectionColor;
    String datePickerTheme;

    @Override
    public int getCount() {
        // Both ends are inclusive, 12 rows per year: minYear 2000 and maxYear 2001 give 24.
        return (maxYear - minYear + 1) * 12;
    }

    @Override
    public Object getItem(int position) {
        // There are no backing item objects; each view is built from its position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCalendarTitleColor(int color) {
        // Only the exact string "dark" selects the dark slot; null or any other theme stores into
        // the light one, as in the setters below.
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            darkCalendarTitleColor = color;
        } else {
            lightCalendarTitleColor = color;
        }
    }

    public void setCalendarTextColor(int color) {
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            darkCalendarTextColor = color;
        } else {
            lightCalendarTextColor = color;
        }
    }

    public void setSelectedDayTextColor(int color) {
        selectedTextColor = color;
    }

    public void setCalendarSelectionColor(int color) {
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            darkCalendarSelectionColor = color;
        } else {
            lightCalendarSelectionColor = color;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DayMonthView view = null;
        HashMap<String, Integer> drawingParams = null;
        // A recycled view keeps the colours and paints it already has and gives back the params
        // map it stored as its tag.
        if (convertView != null) {
            view = (DayMonthView) convertView;
            view.setYear(year);
            view.setMonth(month);
            drawingParams = (HashMap<String, Integer>) view.getTag();
        } else {
            view = new DayMonthView(mContext, datePickerTheme);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            view.setClickable(true);
            view.setYear(year);
            view.setMonth(month);
            if (datePickerTheme != null && datePickerTheme.equals("dark")) {
                view.setCalendarSelectionColor(darkCalendarSelectionColor);
                view.setCalendarTitleColor(darkCalendarTitleColor);
                view.setCalendarTextColor(darkCalendarTextColor);
            } else {
                view.setCalendarSelectionColor(lightCalendarSelectionColor);
                view.setCalendarTitleColor(lightCalendarTitleColor);
                view.setCalendarTextColor(lightCalendarTextColor);
            }
            view.setSelectedDayColor(selectedTextColor);
            // Builds the paints from the colours just set; recycled views skip this step.
            view.initView();
        }

        if (drawingParams == null) {
            drawingParams = new HashMap<String, Integer>();
        }
        // Cleared so that no key from the view's previous month carries over.
        drawingParams.clear();

        // Example: with minYear 2000, position 25 gives month 1 (February) and year 2002.
        final int month = position % 12;
        final int year = position / 12 + minYear;
        view.reuse();
        drawingParams.put(DayMonthView.viewDay, date);
        drawingParams.put(DayMonthView.viewYear, year);
        drawingParams.put(DayMonthView.viewMonth, month);
        // 7 is Calendar.SATURDAY, so the first grid column is Saturday.
        drawingParams.put(DayMonthView.viewWeek, 7);
        view.setMonthRenderers(drawingParams);
        view.invalidate();
        return view;

    }

    /**
     * Changes only the selected date; each view's month and year still come from its position.
     */
    public void setDefaults(int year, int month, int date) {
        this.year = year;
        this.month = month;
        this.date = date;
        notifyDataSetChanged();
    }
}
