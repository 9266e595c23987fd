/*
 * Shows a date-picking dialog whose header shows the weekday, month, day and year of one Calendar,
 * above a frame holding two lists: a month-by-month calendar list and a list of years from minYear
 * to maxYear. The date starts in cal, set by init, setDate or resumeState. updateValues copies it
 * into selectedYear, selectedMonth and selectedDay and refreshes the header and both adapters. The
 * Done button reports those three fields to the DatePickerListener and dismisses. Tapping the
 * header's month or date shows the calendar list, tapping the year shows the year list, and
 * picking a year rebuilds the calendar adapter and returns to it. Colours are kept in dark and
 * light pairs chosen by the theme string, and most are applied only when onCreate builds the
 * views, so setTheme and the colour setters belong before the dialog is first shown.
 */
package com.zoho.docs.apps.android.zohoutils.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.zohoutils.datepicker.adapter.DayMonthViewAdapter;
import com.zoho.docs.apps.android.zohoutils.datepicker.adapter.YearViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own click listener for the three header fields; onClick routes their taps to
 * setView.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener{

    /**
     * Last constructed or started dialog, shared by all instances. onStop clears it only when it
     * still refers to the stopping dialog, so a newer dialog stays reachable through getInstance.
     */
    public static DatePickerDialog dialog;
    TextView dayTextView,monthTextView,dateTextView,yearTextView;
    RelativeLayout centerLayout;

    FrameLayout animator;

    ListView monthLayout,yearLayout;
    DayMonthViewAdapter dayAdapter;
    YearViewAdapter adapter;

    Button done;


    /**
     * Copies of cal's year, month (0-based, January = 0) and day of month. The Done button and
     * getDate read these, not cal. They are written by updateValues, resumeState,
     * onSaveInstanceState and the year-list click.
     */
    int selectedYear,selectedMonth,selectedDay;

    /**
     * Which list setView last switched to: 0 for the calendar list, 1 for the year list, and -1
     * before the first switch. It decides whether setView updates the header fields' selected
     * state.
     */
    private int currentView = -1;

    /**
     * Static, so the year range is shared by every dialog in the process. init checks years
     * against it, and the year list and the row offsets are computed from it.
     */
    private static int minYear = 1900;
    private static int maxYear = 2037;

    /**
     * Holds the date being edited. Calendar.getInstance returns a lenient calendar by default, so
     * out-of-range fields such as day 31 in April roll into the next month when the time is next
     * computed.
     */
    Calendar cal = Calendar.getInstance();

    /**
     * Values passed to setView; they match its case 0 and case 1.
     */
    private int monthView=0,yearView=1;

    /**
     * Header formatters: full weekday name, short month name, two-digit day and four-digit year,
     * all in the default locale.
     */
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE",
            Locale.getDefault());

    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM",
            Locale.getDefault());

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd",
            Locale.getDefault());

    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy",
            Locale.getDefault());

    /**
     * Typefaces loaded by getTypeFace, keyed by asset path and held per dialog.
     */
    private HashMap<String,Typeface> fonts= new HashMap<String,Typeface>();

    private DatePickerListener dateListener = null;

    View doneSeperator;

    /**
     * Field initialisers run after super(context) returns, so getContext is usable here. Every
     * colour and drawable below is read once, when the dialog is constructed.
     */
    Resources res=getContext().getResources();

    /**
     * Each colour comes as a dark and light pair. The setters overwrite only the member of the
     * pair that matches the current theme.
     */
    int darkDoneSeperator=res.getColor(R.color.darkthemedone_seperator);
    int lightDoneSeperator=res.getColor(R.color.lightthemedone_seperator);

    int darkBackgroundColor=res.getColor(R.color.darkTheme_Bg);
    int lightBackgroundColor=res.getColor(R.color.lightTheme_Bg);

    int darkHeaderBackgroundColor=res.getColor(R.color.datedarkheader_background);
    int lightHeaderBackgroundColor=res.getColor(R.color.datelightheader_background);

    int darkHeaderTextColor=res.getColor(R.color.darkheadertext_color);
    int lightHeaderTextColor=res.getColor(R.color.lightheadertext_color);

    int darkBodyBackgroundColor=res.getColor(R.color.darkcenter_background);
    int lightBodyBackgroundColor=res.getColor(R.color.lightcenter_background);

    int darkTextColor=res.getColor(R.color.datedarkthemenormal_text);
    int darkSelectedTextColor=res.getColor(R.color.datedarkthemeactive_text);

    int lightTextColor=res.getColor(R.color.datelightthemenormal_text);
    int lightSelectedTextColor=res.getColor(R.color.datelightthemeactive_text);

    Drawable darkDoneBackgroundColor=new ColorDrawable(res.getColor(R.color.darkthemedone_bg));
    Drawable lightDoneBackgroundColor=new ColorDrawable(res.getColor(R.color.lightthemedone_bg));

    int darkDoneTextColor=res.getColor(R.color.darkthemedonetext);
    int lightDoneTextColor=res.getColor(R.color.lightthemedonetext);

    int darkThemeCalendarTitleColor = res.getColor(R.color.darkcalendartitle);
    int lightThemeCalendarTitleColor = res.getColor(R.color.lightcalendartitle);

    /**
     * Same resources as darkTextColor and lightTextColor, but separate fields. This lets list text
     * (setCalendarTextColor) and header text (setTextColor) change independently.
     */
    int darkThemeCalendarTextColor=res.getColor(R.color.datedarkthemenormal_text);
    int lightThemeCalendarTextColor=res.getColor(R.color.datelightthemenormal_text);

    /**
     * Theme-independent colours for the selected day and year, handed to the adapters when they
     * are built.
     */
    int selectedDayTextColor = Color.WHITE;
    int selectedYearTextColor = Color.WHITE;

    int darkThemeCalendarSelectionColor=res.getColor(R.color.darktheme_touchcircle);
    int lightThemeCalendarSelectionColor=res.getColor(R.color.lighttheme_touchcircle);

    /**
     * Drawables given to the year adapter as its selection; setYearSelectionColor tints them in
     * place.
     */
    Drawable darkYearSelection = res.getDrawable(R.drawable.darkovalshape);
    Drawable lightYearSelection = res.getDrawable(R.drawable.lightovalshape);

    /**
     * Only the exact string "dark" selects the dark colours; null or any other value selects the
     * light ones.
     */
    String datePickerTheme;



    /**
     * Leaves the theme null, so the light colours apply unless setTheme is called before the
     * dialog is created.
     */
    public DatePickerDialog(Context context) {
        super(context);

        dialog = this;
    }

    /**
     * Returns the most recently constructed or shown dialog, or null once that dialog has stopped.
     */
    public static DatePickerDialog getInstance()
    {
        return dialog;
    }

    /**
     * The theme is stored before onCreate, so it applies to every view built there.
     */
    public DatePickerDialog(Context context,String datePickerTheme) {
        super(context);
        this.datePickerTheme = datePickerTheme;
        dialog = this;
    }

    /**
     *
     * Creates a new instance of Datepicker
     *
     * @param context
     * 				The context the dialog is built and shown in.
     * @param dateListener
     * 				Not used; set the listener with setDatePickerListener.
     * @param year
     * 				The year to be displayed in the DateView. It must be between minYear and maxYear.
     * @param monthOfYear
     * 				The month to be displayed in the DateView. It must be between 0 and 11.
     * @param dayOfMonth
     * 				The day to be displayed in the DateView. It must be between 1 and
     * 				the last day of the month.
     */
    public static DatePickerDialog newInstance(Context context,DatePickerListener dateListener,int year,int monthOfYear,int dayOfMonth)
    {
        return newInstance(context, dateListener, year, monthOfYear, dayOfMonth,true);
    }

    /**
     * Creates a new instance of Datepicker
     *
     * @param context
     * 				The context the dialog is built and shown in.
     * @param dateListener
     * 				Not used; set the listener with setDatePickerListener.
     * @param year
     * 				The year to be displayed in the DateView. It must be between minYear and maxYear.
     * @param monthOfYear
     * 				The month to be displayed in the DateView. It must be between 0 and 11.
     * @param dayOfMonth
     * 				The day to be displayed in the DateView. It must be between 1 and
     * 				the last day of the month.
     * @param showYearView
     * 				Not used.
     */
    public static DatePickerDialog newInstance(Context context,DatePickerListener dateListener,int year,int monthOfYear,int dayOfMonth,boolean showYearView)
    {
        // Uses the theme-less constructor. init validates the year and throws before any dialog is
        // returned if it is out of range.
        DatePickerDialog dialog=new DatePickerDialog(context);

        dialog.init(dateListener, year, monthOfYear, dayOfMonth, showYearView);

        return dialog;
    }

    public void init(DatePickerListener dateListener,int year,int monthOfYear,int dayOfMonth,boolean showYearView)
    {

        // Both checks run before cal is touched, so a rejected year leaves the date unchanged. For
        // example, 2040 with the default maxYear of 2037 throws IllegalArgumentException. Month
        // and day are not checked; the lenient calendar rolls out-of-range values into
        // neighbouring months.
        if(year > maxYear)
            throw new IllegalArgumentException("year end must < " + maxYear);

        if(year < minYear)
            throw new IllegalArgumentException("year end must > " + minYear);

        this.cal.set(Calendar.YEAR, year);
        this.cal.set(Calendar.MONTH, monthOfYear);
        this.cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

    }

    /**
     * Will set date of the DatePicker. Use this to change date of an
     * already instantiated DatePicker.
     */
    public void setDate(int year,int monthOfYear,int dayOfMonth)
    {
        // Unlike init, makes no range check. Only cal changes: the header and the selected fields
        // keep their old values until updateValues runs, as it does in onCreate and on list
        // clicks.
        this.cal.set(Calendar.YEAR, year);
        this.cal.set(Calendar.MONTH, monthOfYear);
        this.cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }


    public Date getDate()
    {
        // Built from the selected fields rather than cal, with the time of day at midnight in the
        // default time zone.
        GregorianCalendar calendar=new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
        return calendar.getTime();
    }
    public DatePickerListener getDatePickerListener() {
        return dateListener;
    }


    public void setDatePickerListener(DatePickerListener dateListener) {
        // Read only when Done is pressed, so it can be set or replaced at any time before that.
        this.dateListener = dateListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before content is added to the window, so it precedes initViews
        // and its setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers this dialog as the shared instance each time it starts.
        dialog = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check keeps a newer dialog registered when an older one stops.
        if(dialog == this)
            dialog = null;
    }
    public void onSaveInstanceState(Bundle bundle)
    {
        // Refreshes the selected fields from cal, then stores them as strings under year, month
        // and date, with the month 0-based. Its signature differs from Dialog's own
        // onSaveInstanceState, so the framework does not call it; the owner must.
        selectedYear = cal.get(Calendar.YEAR);
        selectedMonth = cal.get(Calendar.MONTH);
        selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        bundle.putString("year",String.valueOf(selectedYear));
        bundle.putString("month",String.valueOf(selectedMonth));
        bundle.putString("date",String.valueOf(selectedDay));
    }
    public void resumeState(Bundle resumeState)
    {
        // Integer.parseInt throws NumberFormatException when a key is missing, so the bundle must
        // come from onSaveInstanceState. Only cal and the selected fields change here; the views
        // follow when updateValues next runs.
        int savedYear = Integer.parseInt(resumeState.getString("year"));
        int savedMonth = Integer.parseInt(resumeState.getString("month"));
        int savedDay = Integer.parseInt(resumeState.getString("date"));
        selectedYear = savedYear;
        cal.set(Calendar.YEAR,savedYear);
        selectedMonth = savedMonth;
        cal.set(Calendar.MONTH,savedMonth);
        selectedDay = savedDay;
        cal.set(Calendar.DAY_OF_MONTH, savedDay);
    }
    public void setTheme(String datePickerTheme) {
        this.datePickerTheme = datePickerTheme;
    }
    public void setSelectedTextColor(int color)
    {
        // Like the other paired setters, this writes only the current theme's colour, so setTheme
        // must come first. The selected text colour marks the header fields of the list in view,
        // and setView reapplies it on each switch.
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkSelectedTextColor = color;
        }
        else
        {

            lightSelectedTextColor = color;
        }
    }
    public void setCalendarTitleColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkThemeCalendarTitleColor = color;
        }
        else
        {

            lightThemeCalendarTitleColor = color;
        }
    }
    public void setCalendarSelectionColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkThemeCalendarSelectionColor = color;
        }
        else
        {

            lightThemeCalendarSelectionColor = color;
        }
    }
    public void setSelectedDayTextColor(int color)
    {
        // Theme-independent; passed to each DayMonthViewAdapter as it is built in addMonthView or
        // in the year click.
        selectedDayTextColor = color;
    }
    public void setSelectedYearTextColor(int color)
    {
        // Theme-independent; passed to the year adapter only in addYearView.
        selectedYearTextColor = color;
    }
    public void setCalendarTextColor(int color)
    {
        // Read when a calendar or year adapter is built, so it affects list text and not the
        // header.
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkThemeCalendarTextColor = color;
        }
        else
        {

            lightThemeCalendarTextColor = color;
        }
    }
    public void setTextColor(int color)
    {
        // Header text colour for the fields of the list not in view; read by initViews and
        // setView.
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkTextColor = color;
        }
        else
        {

            lightTextColor = color;
        }
    }
    public void setHeaderTextColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkHeaderTextColor = color;
        }
        else
        {

            lightHeaderTextColor = color;
        }
    }
    public void setBodyBackgroundColor(int color)
    {
        // Like the background, header background and Done colours, this is read only by initViews,
        // so a later change does not reach views already built.
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkBodyBackgroundColor = color;
        }
        else
        {

            lightBodyBackgroundColor = color;
        }
    }
    public void setBackgroundColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkBackgroundColor = color;
        }
        else
        {

            lightBackgroundColor = color;
        }
    }
    public void setHeaderBackgroundColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkHeaderBackgroundColor = color;
        }
        else
        {

            lightHeaderBackgroundColor = color;
        }
    }
    public void setDoneButton(Drawable d)
    {
        // Replaces the Done button background for the current theme; read only by initViews.
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkDoneBackgroundColor = d;
        }
        else
        {

            lightDoneBackgroundColor = d;
        }
    }
    public void setDoneTextColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkDoneTextColor = color;
        }
        else
        {

            lightDoneTextColor = color;
        }
    }
    public void setMaxYear(int maxYear)
    {
        // Writes the static field, so the range changes for every dialog. It must be set before
        // init validates a year and before onCreate builds the year list.
        DatePickerDialog.maxYear = maxYear;
    }
    public void setMinYear(int minYear)
    {
        DatePickerDialog.minYear = minYear;
    }
    public void updateValues(Calendar mCalendar)
    {
        // Every call in this class passes cal itself, so the cal.set calls below write back the
        // same values. Calling getTime first makes the lenient calendar normalise, so 31 April is
        // read as 1 May.
        Date date = mCalendar.getTime();
        // The weekday is upper-cased using the default locale's rules.
        dayTextView.setText(weekFormat.format(date).toUpperCase(Locale.getDefault()));
        monthTextView.setText(monthFormat.format(date));
        dateTextView.setText(dateFormat.format(date));
        yearTextView.setText(yearFormat.format(date));
        selectedYear = mCalendar.get(Calendar.YEAR);
        cal.set(Calendar.YEAR,selectedYear);
        selectedMonth = mCalendar.get(Calendar.MONTH);
        cal.set(Calendar.MONTH,selectedMonth);
        selectedDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, selectedDay);
        // Both adapters are null until addMonthView and addYearView run, and initViews calls this
        // method before them.
        if(dayAdapter !=null)
        {
            dayAdapter.setDefaults(selectedYear,selectedMonth, selectedDay);
        }
        if(adapter != null)
        {
            // Passes the header's four-digit year string to the year adapter and redraws its rows.
            adapter.setName(yearTextView.getText().toString());
            adapter.notifyDataSetChanged();
        }
    }
    public void setDoneSeperatorColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {

            darkDoneSeperator = color;
        }
        else
        {

            lightDoneSeperator = color;
        }
    }

    public void setYearSelectionColor(int color)
    {
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {
            // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the given
            // one.
            darkYearSelection.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        else
        {
            lightYearSelection.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Method to initialize child views.
     *
     * */
    private void initViews()
    {
        // Initializing view instance
        setContentView(R.layout.activity_date_picker);
        // Every lookup below searches the layout that setContentView has just inflated.
        Window window = getWindow();
        dayTextView = (TextView) findViewById(R.id.date_picker_day);
        monthTextView = (TextView) findViewById(R.id.date_picker_month);
        monthTextView.setOnClickListener(this);
        dateTextView = (TextView) findViewById(R.id.date_picker_date);
        dateTextView.setOnClickListener(this);
        yearTextView = (TextView) findViewById(R.id.date_picker_year);
        yearTextView.setOnClickListener(this);
        centerLayout = (RelativeLayout) findViewById(R.id.centerLayout);
        animator = (FrameLayout) findViewById(R.id.animator);
        monthLayout = (ListView) findViewById(R.id.monthLayout);
        yearLayout = (ListView) findViewById(R.id.yearLayout);
        doneSeperator = findViewById(R.id.done_seperator1);
        done = (Button) findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Reports the selected fields, not cal, then closes. With no listener set, it only
                // closes.
                if(dateListener != null)
                {
                    dateListener.onDateSelected(selectedYear, selectedMonth,selectedDay);
                }
                dismiss();
            }
        });
        // Header, body, window, frame and Done colours are applied once here. Later colour changes
        // reach only the header text, through setView.
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {
            dayTextView.setBackgroundColor(darkHeaderBackgroundColor);
            dayTextView.setTextColor(darkHeaderTextColor);
            window.setBackgroundDrawable(new ColorDrawable(darkBackgroundColor));
            centerLayout.setBackgroundColor(darkBodyBackgroundColor);
            monthTextView.setTextColor(darkSelectedTextColor);
            dateTextView.setTextColor(darkSelectedTextColor);
            yearTextView.setTextColor(darkTextColor);
            done.setBackgroundDrawable(darkDoneBackgroundColor);
            done.setTextColor(darkDoneTextColor);
            doneSeperator.setBackgroundColor(darkDoneSeperator);
            animator.setBackgroundColor(darkBackgroundColor);
        }
        else
        {
            dayTextView.setBackgroundColor(lightHeaderBackgroundColor);
            dayTextView.setTextColor(lightHeaderTextColor);
            window.setBackgroundDrawable(new ColorDrawable(lightBackgroundColor));
            centerLayout.setBackgroundColor(lightBodyBackgroundColor);
            monthTextView.setTextColor(lightSelectedTextColor);
            dateTextView.setTextColor(lightSelectedTextColor);
            yearTextView.setTextColor(lightTextColor);
            done.setBackgroundDrawable(lightDoneBackgroundColor);
            done.setTextColor(lightDoneTextColor);
            doneSeperator.setBackgroundColor(lightDoneSeperator);
            animator.setBackgroundColor(lightBackgroundColor);
        }

        // A local variable that shadows the field. updateValues runs first so the selected fields
        // are filled before setView scrolls the calendar list, and passing true forces the header
        // selected states to be set.
        int currentView = monthView;
        updateValues(cal);
        setView(currentView,true);
        this.setCurrentDate();

        // Clears the frame before the two lists are added. addView throws IllegalStateException
        // for a view that still has a parent. The year list is added first, then the calendar
        // list.
        animator.removeAllViews();
        addYearView();
        addMonthView();

    }

    /**
     * Method to update list of years.
     *
     * */
    private void addYearView()
    {

        // One string per year from minYear to maxYear inclusive, so position 0 is minYear. With
        // the defaults that is 138 rows, 1900 to 2037.
        ArrayList<String> yearsList = new ArrayList<String>();
        for(int i=minYear;i<=maxYear;i++)
            yearsList.add(String.format("%d", i));

        adapter = new YearViewAdapter(getContext(), R.layout.year_layout, yearsList,datePickerTheme);
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {
            adapter.setTextColor(darkThemeCalendarTextColor);
            adapter.setSelection(darkYearSelection);
        }
        else
        {
            adapter.setTextColor(lightThemeCalendarTextColor);
            adapter.setSelection(lightYearSelection);
        }
        adapter.setSelectedYearTextColor(selectedYearTextColor);
        // A ColorDrawable with no colour set is transparent, so taps on the year list draw no
        // highlight.
        yearLayout.setSelector(new ColorDrawable());
        yearLayout.setAdapter(adapter);
        String year = yearTextView.getText().toString();
        adapter.setName(year);
        yearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                // Takes the year from the tapped row's text rather than its position.
                // Integer.valueOf throws NumberFormatException if that text is not a plain number.
                String selectedyear = ((TextView)view.findViewById(R.id.yearvalue)).getText().toString();
                adapter.setName(selectedyear);
                adapter.notifyDataSetChanged();
                selectedYear = Integer.valueOf(selectedyear);
                cal.set(Calendar.YEAR, selectedYear);
                // Row of the chosen month in the calendar list, at 12 rows per year counted from
                // minYear. For 2024 and March (2) with minYear 1900: (124 × 12) + 2 = 1490.
                int month_selection = ((selectedYear - minYear)*12)+selectedMonth;
                // A fresh calendar adapter is built from the new year and configured the same way
                // as in addMonthView.
                dayAdapter = new DayMonthViewAdapter(getContext(),minYear,maxYear,selectedYear,selectedMonth,selectedDay,datePickerTheme);
                if(datePickerTheme != null && datePickerTheme.equals("dark"))
                {
                    dayAdapter.setCalendarTextColor(darkThemeCalendarTextColor);
                    dayAdapter.setCalendarTitleColor(darkThemeCalendarTitleColor);
                    dayAdapter.setCalendarSelectionColor(darkThemeCalendarSelectionColor);
                }
                else
                {
                    dayAdapter.setCalendarTextColor(lightThemeCalendarTextColor);
                    dayAdapter.setCalendarTitleColor(lightThemeCalendarTitleColor);
                    dayAdapter.setCalendarSelectionColor(lightThemeCalendarSelectionColor);
                }
                dayAdapter.setSelectedDayTextColor(selectedDayTextColor);
                monthLayout.setAdapter(dayAdapter);
                dayAdapter.notifyDataSetChanged();
                monthLayout.setSelection(month_selection);

                // Switches back to the calendar list. updateValues then lets the lenient cal
                // normalise, so a 29 February with a non-leap year picked becomes 1 March, and the
                // header and selected fields follow.
                setView(monthView);
                updateValues(cal);
            }

        });
        animator.addView(yearLayout);
    }

    /**
     * Method to update list of months.
     *
     * */
    private void addMonthView()
    {

        // Built from the selected fields, which updateValues has already filled by the time
        // initViews calls this.
        dayAdapter = new DayMonthViewAdapter(getContext(),minYear,maxYear,selectedYear,selectedMonth,selectedDay,datePickerTheme);
        if(datePickerTheme != null && datePickerTheme.equals("dark"))
        {
            dayAdapter.setCalendarTextColor(darkThemeCalendarTextColor);
            dayAdapter.setCalendarTitleColor(darkThemeCalendarTitleColor);
            dayAdapter.setCalendarSelectionColor(darkThemeCalendarSelectionColor);
        }
        else
        {
            dayAdapter.setCalendarTextColor(lightThemeCalendarTextColor);
            dayAdapter.setCalendarTitleColor(lightThemeCalendarTitleColor);
            dayAdapter.setCalendarSelectionColor(lightThemeCalendarSelectionColor);
        }
        dayAdapter.setSelectedDayTextColor(selectedDayTextColor);
        monthLayout.setAdapter(dayAdapter);
        // With minYear 1900, January 1900 is row 0 and December 2037 is row (137 × 12) + 11 =
        // 1655.
        int month_selection = ((selectedYear - minYear)*12)+selectedMonth;

        monthLayout.setSelection(month_selection);

        monthLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Ignores the tapped position; it re-reads cal and refreshes the header and both
                // adapters.
                updateValues(cal);
            }

        });
        animator.addView(monthLayout);
    }

    /**
     * Method to set Default Date to Date picker.
     *
     * */
    private void setCurrentDate()
    {
        // Sets the month, day and year header fields from cal; the weekday field is set only by
        // updateValues.
        Date date = cal.getTime();
        monthTextView.setText(monthFormat.format(date));
        dateTextView.setText(dateFormat.format(date));
        yearTextView.setText(yearFormat.format(date));
    }


    @Override
    public void onClick(View v)
    {

        // The date and month fields both show the calendar list, and the year field shows the year
        // list. Any other id does nothing.
        switch(v.getId())
        {

            case R.id.date_picker_date:

                setView(monthView);
                break;

            case R.id.date_picker_month:

                setView(monthView);
                break;

            case R.id.date_picker_year:

                setView(yearView);
                break;
        }
    }

    /**
     * Method to return True,if the list of years are displayed to users.
     *
     * @return it will return True (or) False
     * */
    public boolean isShowingYearView()
    {
        // Reads the year list's visibility, so it works only after onCreate has found the views.
        return yearLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * This method will mimic year view tap.
     *
     * */
    public void showYearView()
    {
        // Relies on the views and year adapter set up in onCreate.
        setView(yearView);
    }


    private void setView(int currentView)
    {
        // With override false, visibility and colours are always reapplied, but the header
        // selected states change only when the view actually switches.
        setView(currentView, false);
    }
    /**
     * Method to Switch between Date picker & Year List
     *
     * @param currentView it must 0 (or) 1       0 ---> Date picker ,  1 ---> Year List.
     * */
    private void setView(int currentView,boolean override)
    {
        // Case 0 shows the calendar list and case 1 the year list; any other value changes
        // nothing.
        switch(currentView)
        {
            case 0:
                if(datePickerTheme != null && datePickerTheme.equals("dark"))
                {
                    monthTextView.setTextColor(darkSelectedTextColor);
                    dateTextView.setTextColor(darkSelectedTextColor);
                    yearTextView.setTextColor(darkTextColor);
                }
                else
                {
                    monthTextView.setTextColor(lightSelectedTextColor);
                    dateTextView.setTextColor(lightSelectedTextColor);
                    yearTextView.setTextColor(lightTextColor);
                }
                yearLayout.setVisibility(View.GONE);//For Date picker.
                monthLayout.setVisibility(View.VISIBLE);
                // Re-scrolls the calendar list to the selected month each time it is shown, using
                // the same 12-rows-per-year formula.
                int month_selection = ((selectedYear - minYear)*12)+selectedMonth;
                monthLayout.setSelection(month_selection);
                if(this.currentView != currentView || override)
                {
                    dateTextView.setSelected(true);
                    monthTextView.setSelected(true);
                    yearTextView.setSelected(false);
                    this.currentView = currentView;
                }
                break;

            case 1:
                if(datePickerTheme != null && datePickerTheme.equals("dark"))
                {
                    monthTextView.setTextColor(darkTextColor);
                    dateTextView.setTextColor(darkTextColor);
                    yearTextView.setTextColor(darkSelectedTextColor);
                }
                else
                {

                    monthTextView.setTextColor(lightTextColor);
                    dateTextView.setTextColor(lightTextColor);
                    yearTextView.setTextColor(lightSelectedTextColor);
                }
                // Row of the selected year in the list built by addYearView: 2024 with minYear
                // 1900 gives 124. The line after uses adapter, so addYearView must already have
                // run.
                int year_selection = selectedYear - minYear;
                adapter.setName(String.valueOf(selectedYear));
                yearLayout.setSelection(year_selection);

                monthLayout.setVisibility(View.GONE);// For year list.
                yearLayout.setVisibility(View.VISIBLE);

                if(this.currentView != currentView || override)
                {
                    dateTextView.setSelected(false);
                    monthTextView.setSelected(false);
                    yearTextView.setSelected(true);
                    this.currentView = currentView;
                }
                break;

        }
    }

    public Typeface getTypeFace(String font,Context context)
    {

        // Loads each asset font once per dialog and reuses the cached Typeface afterwards.
        // createFromAsset throws if the asset path is not found.
        Typeface tf=fonts.get(font);
        if(tf == null)
        {
            tf=Typeface.createFromAsset(context.getAssets(), font);
            fonts.put(font, tf);
        }
        return tf;
    }
    public static int getMonthDays(int month,int year) {
        // month uses Calendar's 0-based constants; any value outside 0 to 11 throws
        // IllegalArgumentException.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                // February asks a calendar set to that year: 2024 gives 29 and 2023 gives 28. Day
                // 1 is set so the current day of month cannot roll the date into March before
                // getActualMaximum reads it.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(year, month, 1);
                return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            default:
                throw new IllegalArgumentException("Invalid Month");
        }

    }

}
