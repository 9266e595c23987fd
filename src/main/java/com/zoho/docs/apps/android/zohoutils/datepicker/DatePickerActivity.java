/*
 * Shows a button that opens a DatePickerDialog in the "dark" theme and logs each date the user
 * picks. Whether the dialog is open is kept in the showing flag. The flag is saved under a Bundle
 * key in onSaveInstanceState, read back in onCreate and onRestoreInstanceState, and used by
 * onResume to reopen the dialog. The dialog's date starts at today's date on a fresh launch, or is
 * restored from the same Bundle through resumeState.
 */
package com.zoho.docs.apps.android.zohoutils.datepicker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zoho.docs.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * <h3>Android DatePicker</h3>
 * <p>
 * Hosts a {@link DatePickerDialog} opened from a button and keeps its shown state across restarts.
 * </p>
 */
public class DatePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Read before the dialog is built so that onResume can reopen it after a restart.
            showing = savedInstanceState.getBoolean(isPickerShowing);
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.datepicker_main);
        picker = new DatePickerDialog(DatePickerActivity.this, "dark");
        // Calendar.MONTH is zero-based, so March is passed to setDate as 2.
        if (savedInstanceState == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            picker.setDate(year, month, date);
        } else {
            picker.resumeState(savedInstanceState);
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the dialog only when it was open before the pause or the restart.
        if (showing) {
            picker.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records visibility as the activity leaves the foreground so onResume can restore it.
        showing = picker.isShowing();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (picker != null) {
            showing = picker.isShowing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picker != null) {
            // Dismissed here so the dialog window does not outlive the activity.
            picker.dismiss();
            showing = picker.isShowing();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the flag, then lets the dialog add its own state to the same Bundle; onCreate
        // reads both back.
        outState.putBoolean(isPickerShowing, picker.isShowing());
        picker.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        showing = savedInstanceState.getBoolean(isPickerShowing);
    }

    DatePickerDialog picker;
    Button invoker;
    /**
     * Bundle key for the dialog-open flag.
     */
    private final String isPickerShowing = "key_is_picker_showing";
    boolean showing = false;

    private void init() {
        invoker = (Button) findViewById(R.id.dateinvoker);
        invoker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.show();
                // Updated right after show so a pause from here on reopens the dialog on resume.
                showing = picker.isShowing();
            }
        });

        // Call this method to receive date selection call backs in this activity
        picker.setDatePickerListener(new DatePickerListener() {

            @Override
            public void onDateSelected(int year, int month, int day) {
                // GregorianCalendar reads month as zero-based, with 0 for January.
                Log.e("Selected Date", new GregorianCalendar(year, month, day).getTime().toString());
            }
        });

    }

}
