/*
 * Draws one month as a grid: a month-and-year title, a row of short weekday names, then the day
 * numbers in columns that start from a configurable first weekday. setMonthRenderers takes a
 * params map and stores it as the view's tag. It also works out how many blank cells come before
 * day 1 and how many rows the month needs, and marks the selected day when it falls in this month.
 * onMeasure sizes the view from that row count. A tap is mapped back to a day number, reported to
 * the shared DatePickerDialog through updateValues, and becomes the highlighted day. The paints
 * are built in initView from the theme's colours, so colour setters take effect only when initView
 * runs again.
 */
package com.zoho.docs.apps.android.zohoutils.datepicker.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerDialog;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * <h3>DayMonthView</h3>
 * <p>
 * A calendar like view to render a month for any given year
 *
 * <ul>
 * <li>Highlights the selected day if present in the view</li>
 * <li>Renders each day, month and year to the given {@link Canvas}</li>
 * </ul>
 * "month" and "year" must be set in the params passed to {@link #setMonthRenderers(HashMap)}; the other params are optional.
 * </p>
 *
 */
public class DayMonthView extends View {

    // Keys of the params passed into the view to control how it appears.
    // The first day of the week is optional; if none is supplied the
    // calendar's default is used.
    public static String viewYear = "year";
    public static String viewMonth = "month";
    public static String viewWeek = "week_start";
    public static String viewDay = "selected_day";
    /**
     * Optional params key for row height; setMonthRenderers raises any smaller value to minHeight.
     */
    private String viewHeight = "height";
    private int height = 40;
    /**
     * Largest number of week rows; reuse falls back to it before setMonthRenderers computes the
     * real count.
     */
    private int numRows = 6;
    private int seperatorHeight = 1;
    private int minHeight = 10;
    private int padding = 0;

    private int dayTextColor, monthtitleColor, numberColor;
    private boolean isToday = false;
    /**
     * Day of month from the params; -1 until a value is given.
     */
    private int selectedDay = -1;
    /**
     * Day that gets the circle and selectedDayColor; it is drawn only while isToday is true.
     */
    private int today = -1;
    /**
     * First weekday of the grid as a Calendar DAY_OF_WEEK value, where 1 is Sunday.
     */
    private int week = 1;
    private final Formatter format;
    private final Calendar calendar;
    /**
     * days is the number of columns, totalBoxs the number of days in the month, and weekStartDate
     * the weekday of day 1.
     */
    private int days = 7, totalBoxs = 7, weekStartDate = 0;
    private int rowHeight = 40;
    /**
     * Shared dialog instance that receives tapped dates.
     */
    private DatePickerDialog datePickerDialog = DatePickerDialog.getInstance();
    private int mNumRows = numRows;
    private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
    private SimpleDateFormat mMonthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
    private SimpleDateFormat yFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    private final StringBuilder builder;

    private int month, year, width;
    private Paint monthColor, dateColor, titleColor, circleColor;
    private int dayTextSize, monthTextSize, monthHeader, selectedCircle;
    private int numTextSize;
    private final Calendar labelCalendar;
    /**
     * Year and month of the selected date, set through setYear and setMonth; checkDay compares
     * against them.
     */
    int selectedMonth, selectedYear;
    int darkCalendarTitleColor, lightCalendarTitleColor;
    int darkCalendarTextColor, lightCalendarTextColor;
    int darkCalendarSelectionColor, lightCalendarSelectionColor;
    String datePickerTheme;
    int selectedDayColor;

    public DayMonthView(Context context, String theme) {
        super(context);
        datePickerTheme = theme;
        Resources resources = context.getResources();
        labelCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        builder = new StringBuilder(50);
        format = new Formatter(builder, Locale.getDefault());
        numTextSize = resources.getDimensionPixelSize(R.dimen.day_number_size);
        monthTextSize = resources.getDimensionPixelSize(R.dimen.month_label_size);
        dayTextSize = resources.getDimensionPixelSize(R.dimen.month_day_label_text_size);
        monthHeader = resources.getDimensionPixelOffset(R.dimen.month_list_item_header_height);
        selectedCircle = resources.getDimensionPixelSize(R.dimen.day_number_select_circle_radius);
        // Rows split the calendar height left below the header: 300 px in total with a 60 px
        // header gives 40 px rows.
        rowHeight = (resources.getDimensionPixelOffset(R.dimen.calendar_height) - monthHeader) / numRows;
        initView();
    }

    public void setCalendarTitleColor(int color) {
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            darkCalendarTitleColor = color;
        } else {
            lightCalendarTitleColor = color;
        }
    }

    public void setSelectedDayColor(int color) {
        selectedDayColor = color;
    }

    public void setCalendarTextColor(int color) {
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            darkCalendarTextColor = color;
        } else {
            lightCalendarTextColor = color;
        }
    }

    public void setCalendarSelectionColor(int color) {
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            darkCalendarSelectionColor = color;
        } else {
            lightCalendarSelectionColor = color;
        }
    }

    private int findTotalRows() {
        int offdays = findOffDay();
        int cell = offdays + totalBoxs;
        // Rounds up to whole rows: a 31-day month whose day 1 sits in column 5 fills 36 cells,
        // which needs 6 rows.
        return cell / days + ((cell % days) > 0 ? 1 : 0);
    }

    private void renderDayLabels(Canvas canvas) {
        int y = monthHeader - (dayTextSize / 2);
        int dayWidthHalf = (width - (padding * 2)) / (days * 2);
        for (int i = 0; i < days; i++) {
            int calendarDay = (week + i) % days;
            // Centre of column i; each column is 2 * dayWidthHalf wide, so centres fall on odd
            // multiples of the half width.
            int x = (2 * i + 1) * dayWidthHalf + (padding);
            labelCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
            canvas.drawText(dateFormatSymbols.getShortWeekdays()[labelCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault()), x, y, dateColor);
        }
    }

    private void renderMonth(Canvas canvas) {
        int x = (width + padding + padding) / 2;
        int y = (monthHeader - dayTextSize) / 2 + (monthTextSize / 3);
        canvas.drawText(getMonthAndYearString(), x, y, titleColor);
    }

    private int findOffDay() {
        // Number of blank cells before day 1. With a Sunday (1) start and day 1 on Wednesday (4),
        // the offset is 3. Adding 7 when day 1 comes before the start keeps it non-negative: a
        // Monday (2) start with day 1 on Sunday (1) gives 6.
        return (weekStartDate < week ? weekStartDate + days : weekStartDate) - week;
    }

    private String getMonthAndYearString() {
        builder.setLength(0);
        Date d = calendar.getTime();
        return mMonthFormat.format(d) + " " + yFormat.format(d);
    }

    private boolean checkDay(int day, GregorianCalendar calendar) {
        // True only when the day, the month and the year all match the selected date.
        if (selectedYear == calendar.get(Calendar.YEAR) && selectedMonth == calendar.get(Calendar.MONTH) && day == calendar.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    private void renderMonthNumbers(Canvas canvas) {
        // Baseline of the first row of numbers, centred in a row just below the header.
        int y = ((rowHeight + numTextSize) / 2) - seperatorHeight + monthHeader;
        int dayWidthHalf = (width - (padding * 2)) / (days * 2);
        int j = findOffDay();
        for (int day = 1; day <= totalBoxs; day++) {
            int x = (2 * j + 1) * dayWidthHalf + (padding);
            // The highlighted day gets a circle behind it and the selected text colour; every
            // other day uses the normal text colour.
            if (isToday && today == day) {
                canvas.drawCircle(x, y - (numTextSize / 3), selectedCircle, circleColor);
                monthColor.setColor(selectedDayColor);
            } else {
                monthColor.setColor(dayTextColor);
            }
            canvas.drawText(String.format("%d", day), x, y, monthColor);
            j++;
            // After the last column, wraps to the first column of the next row.
            if (j == days) {
                j = 0;
                y += rowHeight;
            }
        }
    }

    public void getSelectedDay(float x, float y) {
        // Taps in the side padding or the header are ignored.
        if (x < padding || x > width - padding || y < monthHeader) {
            return;
        }
        // Example: a 700 px width with no padding, 40 px rows, and a tap at x 250 and 45 px below
        // the header give row 1 and column 2. With 3 blank cells before day 1, the day is 2 - 3 +
        // 1 + 7 = 7.
        int row = (int) (y - monthHeader) / rowHeight;
        int column = (int) ((x - padding) * days / (width - padding - padding));
        column -= findOffDay();
        column++;
        int day = column + (row * days);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Reports the tapped date to the shared dialog, then marks it locally so that the next
        // draw circles it.
        datePickerDialog.updateValues(calendar);
        today = day;
        isToday = true;
    }

    public void setYear(int y) {
        selectedYear = y;
    }

    public void setMonth(int m) {
        selectedMonth = m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderMonth(canvas);
        renderDayLabels(canvas);
        renderMonthNumbers(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent; height fits the computed rows plus the header.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (mNumRows * rowHeight) + monthHeader);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        width = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting selects a day; returning true keeps the rest of the gesture
        // coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            getSelectedDay(event.getX(), event.getY());
        }
        return true;
    }

    public void reuse() {
        // Resets the row count to the maximum and asks for a new layout before new params arrive.
        mNumRows = numRows;
        requestLayout();
    }

    public void setMonthRenderers(HashMap<String, Integer> params) {
        if (!params.containsKey(DayMonthView.viewMonth) && !params.containsKey(DayMonthView.viewYear)) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        // Stored as the tag so an adapter can refill the same map when this view is recycled.
        setTag(params);

        if (params.containsKey(viewHeight)) {
            rowHeight = params.get(viewHeight);
            if (rowHeight < minHeight) {
                rowHeight = minHeight;
            }
        }

        if (params.containsKey(viewDay)) {
            selectedDay = params.get(viewDay);
        }

        month = params.get(viewMonth);
        year = params.get(viewYear);

        // Built from this view's month and year with the selected day, so checkDay matches only
        // when the view shows the month and year set through setYear and setMonth.
        GregorianCalendar selectedDate = new GregorianCalendar(year, month, selectedDay);
        isToday = false;
        today = -1;

        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        // Day 1 of the month gives the weekday that fixes the blank-cell offset.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        weekStartDate = calendar.get(Calendar.DAY_OF_WEEK);
        if (params.containsKey(viewWeek)) {
            week = params.get(viewWeek);
        } else {
            // Without a week-start param, the calendar's locale default is used.
            week = calendar.getFirstDayOfWeek();
        }
        totalBoxs = DatePickerDialog.getMonthDays(month, year);
        for (int i = 0; i < totalBoxs; i++) {
            int day = i + 1;
            if (checkDay(day, selectedDate)) {
                isToday = true;
                today = day;
            }
        }
        // onMeasure uses this row count once the layout requested by reuse runs.
        mNumRows = findTotalRows();
    }

    public void initView() {
        // A colour that was never set is 0, which is fully transparent.
        if (datePickerTheme != null && datePickerTheme.equals("dark")) {
            dayTextColor = darkCalendarTextColor;
            monthtitleColor = darkCalendarTitleColor;
            numberColor = darkCalendarSelectionColor;
        } else {
            dayTextColor = lightCalendarTextColor;
            monthtitleColor = lightCalendarTitleColor;
            numberColor = lightCalendarSelectionColor;
        }
        titleColor = new Paint();
        titleColor.setAntiAlias(true);
        titleColor.setTextSize(monthTextSize);
        titleColor.setColor(monthtitleColor);
        titleColor.setTextAlign(Paint.Align.CENTER);
        titleColor.setStyle(Paint.Style.FILL);

        circleColor = new Paint();
        // The circle paint is used only to fill the highlight behind the selected day.
        circleColor.setFakeBoldText(true);
        circleColor.setAntiAlias(true);
        circleColor.setColor(numberColor);
        circleColor.setTextAlign(Paint.Align.CENTER);
        circleColor.setStyle(Paint.Style.FILL);

        dateColor = new Paint();
        dateColor.setAntiAlias(true);
        dateColor.setTextSize(dayTextSize);
        dateColor.setColor(dayTextColor);
        dateColor.setStyle(Paint.Style.FILL);
        dateColor.setTextAlign(Paint.Align.CENTER);
        dateColor.setFakeBoldText(true);

        monthColor = new Paint();
        monthColor.setAntiAlias(true);
        monthColor.setTextSize(numTextSize);
        monthColor.setStyle(Paint.Style.FILL);
        monthColor.setTextAlign(Paint.Align.CENTER);
        monthColor.setFakeBoldText(false);

    }

}
