/*
 * Shows a time picker dialog from a button and keeps its time, AM/PM period, hour-or-minute view
 * and open state across pauses, stops and recreation. onCreate and onRestoreInstanceState copy
 * saved values into fields. onResume builds and configures a new picker from those fields and
 * reopens it if it was open. onStop records and dismisses it, and onSaveInstanceState reads the
 * picker's current values back. Picked times are only logged.
 */
package com.zoho.docs.apps.android.zohoutils.timepickerdial;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zoho.docs.R;

public class HomeActivity extends Activity {
	boolean isPickerShowing = false;
	boolean mIs24HourTimeFormat = false;
	boolean mIsShowingHours = true;
	String mAmOrPm = "AM";
	/**
	 * Hour and minute, used until a saved bundle replaces them.
	 */
	int[] mTime = { 9, 43 };

	private final String mKEY_IS_PICKER_SHOWING = "key_is_picker_showing";
	private final String mKEY_TIME = "key_array_time";
	private final String mKEY_AM_OR_PM = "key_am_or_pm";
	private final String mKEY_IS_SHOWING_HOUR = "key_is_showing_hour";
	private final boolean mEnableVibration = true;
	Button invoker;
	TimePickerDialDialog picker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// With no saved time this falls back to 0:00, so onResume can still read both entries.
			mTime = savedInstanceState.getIntArray(mKEY_TIME);
			if (mTime == null) {
				mTime = new int[] { 0, 0 };
			}
			isPickerShowing = savedInstanceState
					.getBoolean(mKEY_IS_PICKER_SHOWING);
			mAmOrPm = savedInstanceState.getString(mKEY_AM_OR_PM);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoker_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIs24HourTimeFormat = DateFormat.is24HourFormat(getApplicationContext());

		// A fresh picker is built on resume from the saved fields, because onStop dismisses the
		// previous one; a picker still showing after a pause alone is kept.
		if (picker != null && picker.isShowing()) {
			return;
		}
		picker = new TimePickerDialDialog(this);
		picker.setTime(mTime[0], mTime[1]);
		picker.setIs24HourFormat(mIs24HourTimeFormat);
		picker.setPeriod(mAmOrPm);
		picker.setIsVibrationEnabled(mEnableVibration);
		picker.setIsShowingHours(mIsShowingHours);

		init();
		if (isPickerShowing) {
			picker.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPickerShowing = picker.isShowing();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (picker != null) {
			isPickerShowing = picker.isShowing();
			// It is dismissed only after its open state is recorded, so the next onResume builds a
			// fresh picker and can reopen it.
			picker.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (picker != null) {
			String time = picker.getTime();
			if (time != null) {
				// Splits on a colon or a space, so a string like "9:43 AM" gives hour 9 and minute
				// 43; the period comes from getPeriod instead.
				String[] values = time.split(":|\\ ");
				mTime[0] = Integer.parseInt(values[0]);
				mTime[1] = Integer.parseInt(values[1]);
			}
			// Saved only when a picker exists; otherwise only the superclass state is kept.
			outState.putIntArray(mKEY_TIME, mTime);
			outState.putBoolean(mKEY_IS_PICKER_SHOWING, isPickerShowing);
			outState.putString(mKEY_AM_OR_PM, picker.getPeriod());
			outState.putBoolean(mKEY_IS_SHOWING_HOUR,
					picker.isPlottingHours());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mTime = savedInstanceState.getIntArray(mKEY_TIME);
		isPickerShowing = savedInstanceState
				.getBoolean(mKEY_IS_PICKER_SHOWING);
		mAmOrPm = savedInstanceState.getString(mKEY_AM_OR_PM);
		// Android calls this after onCreate and before onResume, so these are the values the new
		// picker is configured with.
		mIsShowingHours = savedInstanceState.getBoolean(mKEY_IS_SHOWING_HOUR);
	}

	private void init() {
		invoker = (Button) findViewById(R.id.invoker);
		invoker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picker.show();
				// Keeps the flag in step, so a save right after opening records the dialog as
				// open.
				isPickerShowing = picker.isShowing();
			}
		});

		picker.setTimePickerListener(new TimePickerListener() {

			@Override
			public void timePicked(String timeInString) {
				Log.e("TimeValue", timeInString);

			}
		});

		picker.setTimeToastEnabled(false);
	}


}
