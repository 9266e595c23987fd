/*
 * Callback that receives the year, month and day the user picks.
 */
package com.zoho.docs.apps.android.zohoutils.datepicker;

public interface DatePickerListener {
    public void onDateSelected(int year, int month, int day);
}
