/*
 * Shows a dialog where the user picks a time of day on a dial, with an hour/minute header,
 * optional AM/PM selectors and a done button. Callers configure it with the public setters and
 * then show it. onCreate builds the views in initViews, which reads the current theme, color,
 * format, period and vibration fields once, and then passes the stored hour and minute to the
 * dial. Pressing done sends the dial's time string, with an AM/PM suffix in 12-hour mode, to the
 * listener, may show it in a toast, and dismisses the dialog.
 */
package com.zoho.docs.apps.android.zohoutils.timepickerdial;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.zohoutils.timepickerdial.views.AmPmIndicator;
import com.zoho.docs.apps.android.zohoutils.timepickerdial.views.DialCanvas;

/**
 * A dialog to choose time of day.
 *
 */
public class TimePickerDialDialog extends Dialog {

	/**
	 * These flags are read only in onCreate/initViews. Setting them after the dialog has been
	 * created does not change the views already built.
	 */
	boolean mIs24HourFormat;
	boolean mIsVibrationEnabled;
	boolean mIsShowingHours;
	/**
	 * Starting period shown in 12-hour mode. initViews maps "AM", "PM" or any other value onto one
	 * of the two side selectors.
	 */
	String mAmOrPm = "AM";
	
	TimePickerListener mTimePickerListener;

	/**
	 * When true, the done button also shows the picked time in a short Toast.
	 */
	boolean mIsTimeToastEnabled = true;

	DialCanvas mPickerDial;
	Button mSetButton;

	EditText mHourEditView;
	EditText mMinuteEditView;

	View doneSeparator;
	AmPmIndicator mAmPmIndicator, mAmPmIndicatorLeft, mAmPmIndicatorRight;

	TextView colonSeperator;
	
	FrameLayout timeDialLayout;
	LinearLayout timeLayout;


	//Colors
	Resources res = getContext().getResources();
	
	/**
	 * Default colors are loaded from resources when the dialog is constructed. res comes from
	 * getContext(), which is available because field initializers run after super(context). The
	 * color setters below overwrite one light or dark field each, and initViews picks the set that
	 * matches dialTheme.
	 */
	int  darkDoneSeperator = res.getColor(R.color.darkdone_separator_bar);
	int  lightDoneSeperator = res.getColor(R.color.lightdone_separator_bar);
	int  darkThemeTextColor = res.getColor(R.color.darkthemenormal_text);
	int  darkThemeTextSelColor = res.getColor(R.color.darkthemeactive_text);
	int  lightThemeTextColor = res.getColor(R.color.lightthemenormal_text);
	int  lightThemeTextSelColor = res.getColor(R.color.lightthemeactive_text);

	int  darkHeaderBackground = res.getColor(R.color.darkdial_background);
	int  lightHeaderBackground = res.getColor(R.color.lightheader_background);

	int  darkThemeBackground = res.getColor(R.color.darkpicker_background);
	int  lightThemeBackground = res.getColor(R.color.picker_background);
	int  darkDialBackground = res.getColor(R.color.darkdial_background);
	int  lightDialBackground = res.getColor(R.color.dial_background);

	int  darkTouchCircle = res.getColor(R.color.darktouchcircle);

	int  darkRadiusLine = res.getColor(R.color.darkradiusline);
	int  lightTouchCircle = res.getColor(R.color.lighttouchcircle);

	int  lightRadiusLine = res.getColor(R.color.lightradiusline);
	int  darkThemeInnerTimeColor = res.getColor(R.color.dark_inner_marker_text);
	int  darkThemeOuterTimeColor = res.getColor(R.color.dark_outer_marker_text);
	int  lightThemeInnerTimeColor = res.getColor(R.color.inner_marker_text);

	int  lightThemeOuterTimeColor = res.getColor(R.color.outer_marker_text);
	int  darkThemeAMPMTextColor = res.getColor(R.color.darkampmnormal_text);
	int  darkThemeAMPMActiveColor = res.getColor(R.color.darkampmactive_text);
	int  lightThemeAMPMTextColor = res.getColor(R.color.lightampmnormal_text);
	int  lightThemeAMPMActiveColor = res.getColor(R.color.lightampmactive_text);

	int  darkThemeAMPMIndicatorColor = res.getColor(R.color.darkampmactive_text);
	int  lightThemeAMPMIndicatorColor = res.getColor(R.color.lightampmactive_text);
	int  lightampmActiveCircleColor = res.getColor(R.color.light_active_indicator);
	int  lightampmDefaultCircleColor = res.getColor(R.color.light_normal_indicator);

	int  darkampmActiveCircleColor = res.getColor(R.color.dark_active_indicator);
	int  darkampmDefaultCircleColor = res.getColor(R.color.dark_normal_indicator);

	/**
	 * Each done-button background is a single Drawable instance that initViews assigns to the
	 * button.
	 */
	Drawable darkThemeDoneButton = new ColorDrawable(res.getColor(R.color.dark_done_background));
	Drawable lightThemeDoneButton = new ColorDrawable(res.getColor(R.color.light_done_background));

	int  darkThemeDoneText = res.getColor(R.color.dark_done_text_color);
	int  lightThemeDoneText = res.getColor(R.color.light_done_text_color);
	

	public final static String KEY_TIME = "time_array_int";
	public final static String KEY_TIME_HOUR = "time_hour";
	public final static String KEY_TIME_MINUTE = "time_minute";

	/**
	 * Starting time handed to the dial in onCreate. Both stay 0 unless setTime is called before
	 * the dialog is shown.
	 */
	int mHour = 0;
	int mMinute = 0;
	/**
	 * Only the exact string "dark" selects the dark colors. null or any other value falls back to
	 * the light set everywhere the theme is checked.
	 */
	String dialTheme = null;

	public TimePickerDialDialog(Context context) {
		super(context);

	}
	
	/**
	 * Same as the one-argument constructor, but stores the theme, so color setters called
	 * afterwards update the matching set.
	 */
	public TimePickerDialDialog(Context context, String theme) {
		super(context);
		dialTheme = theme;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before initViews calls setContentView, because
		// Android rejects requestFeature once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// initialize views
		initViews();
		// Initialize time
		setTime(mHour, mMinute, mIs24HourFormat, mIsShowingHours);

	}
	/*
	 * Returns TimePickerListener
	 */
	public TimePickerListener getTimePickerListener() {
		return mTimePickerListener;
	}
	/*
	 * Sets TimePickerListener
	 * You can get the selected time as a String  in TimePickerListener@timePicked callback
	 */
	public void setTimePickerListener(TimePickerListener timePickerListener) {
		this.mTimePickerListener = timePickerListener;
	}
	/*
	 * Returns if  the Toast is enabled after time is selected or not
	 */
	public boolean isIsTimeToastEnabled() {
		return mIsTimeToastEnabled;
	}
	/*
	 * Sets whether the Toast is enabled or not after time is selected. Default is true
	 * 
	 */
	public void setTimeToastEnabled(boolean isTimeToastEnabled) {
		this.mIsTimeToastEnabled = isTimeToastEnabled;
	}
	/*
	 * set the initial TIme for the dialPicker
	 */
	public void setTime(int hours, int minutes){
		// Only stores the values. They reach the dial when onCreate runs, so calling this after
		// the dialog is created has no visible effect.
		this.mHour = hours;
		this.mMinute = minutes;
	}
	
   /*
    * Set whether 24 hour format or not. Default is false
    */
	public void setIs24HourFormat(boolean is24HourFormat){
		this.mIs24HourFormat = is24HourFormat;
	}
	
	/*
	 *Set the initial period (AM or PM) when dialog is shown
	 */
	public void setPeriod(String amOrPm ){
		// A null argument keeps the previous period, which is "AM" by default. Any non-null string
		// is stored as given.
		if(amOrPm != null)
		this.mAmOrPm = amOrPm;
	}
	/*
	 * Controls the haptic feedback
	 */
	public void setIsVibrationEnabled(boolean mIsVibrationEnabled) {
		// Must be set before the dialog is created. initViews attaches the vibrating text watcher
		// only if this flag is true at that moment.
		this.mIsVibrationEnabled = mIsVibrationEnabled;
	}
	/*
	 * Sets whether the dialog shows hours first
	 */
	public void setIsShowingHours(boolean mIsShowingHours) {
		this.mIsShowingHours = mIsShowingHours;
	}
	
	/*
	 * Sets the theme of the dialog ( dark or light )
	 */
	public void setTheme(String theme){
		// Call this before any color setter. Each setter checks dialTheme at the time it is called
		// to decide whether to change the dark or the light field.
		this.dialTheme = theme;
	}
	
	//Color functions

/*
 * Sets the color of the selected text
 */
	public void setSelectedTextColor(int darkThemeTextSelColor) {
		// All the color setters follow this pattern. With theme "dark", only the dark field
		// changes; otherwise only the light field changes. The value is applied to views only in
		// initViews, so it must be set before the dialog is first shown.
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeTextSelColor = darkThemeTextSelColor;		
		}else {
			this. lightThemeTextSelColor = darkThemeTextSelColor;
		}
		
	}
/*
 * Sets the color of the normal dial text
 */
	public void setTextColor(int darkThemeTextColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			
			this.darkThemeTextColor = darkThemeTextColor;
			
		}else {
			this. lightThemeTextColor = darkThemeTextColor;
		}
	}	
	
/*
 * Sets the background for the whole dialog
 */
	public void setBackgroundColor(int darkThemeBackground) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeBackground = darkThemeBackground;
		}
			else {
			this.lightThemeBackground = darkThemeBackground;
		}
		
	}

/*
 * Sets the touch pointer color in the Dial
 */	
	
	public void setTouchCircle(int darkTouchCircle) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkTouchCircle = darkTouchCircle;
		}
			else {
			this. lightTouchCircle = darkTouchCircle;
		}
	}

/*
 * Sets the radius line color in the dial
 */
	public void setRadiusLine(int darkRadiusLine) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkRadiusLine = darkRadiusLine;

		}else {
			this. lightRadiusLine = darkRadiusLine;
		}
	}
	/*
	 * sets the Inner Dial text color
	 */
	public void setDialInnerTextColor(int darkTimeColor) {
		
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeInnerTimeColor = darkTimeColor;
		}
			else {
			this.lightThemeInnerTimeColor = darkTimeColor;
		}
	} 
/*
 * sets the Outer Dial text color
 */
	public void setDialOuterTextColor(int darkTimeColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeOuterTimeColor = darkTimeColor;

		}else {
			this. lightThemeOuterTimeColor = darkTimeColor;
		}
	}
/*
 * sets the background color in the header
 */	
	public void setHeaderBackgroundColor(int HeaderBackground) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkHeaderBackground = HeaderBackground;
		}
			else {
			this.lightHeaderBackground = HeaderBackground;
		}
	}

/*
 * sets the background in the dial view
 */	
	public void setDialBackgroundColor(int dialBackground) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkDialBackground = dialBackground;
		}
			else {
			this.lightDialBackground = dialBackground;
		}
	}

/*
 * sets the color for the AMPM text which are not selected
 */
	public void setAMPMTextColor(int darkThemeAMPMTextColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this. darkThemeAMPMTextColor = darkThemeAMPMTextColor;
		}
			else {
			this.lightThemeAMPMTextColor = darkThemeAMPMTextColor;
		}
	}


/*
 * sets the color for the selected AMPM text
 */
	public void setSelectedAMPMTextColor(int darkThemeAMPMActiveColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeAMPMActiveColor = darkThemeAMPMActiveColor;
		}
			else {
			this.lightThemeAMPMActiveColor = darkThemeAMPMActiveColor;
		}
	}

	/*
	 * sets the selected AMPM circle color
	 */
	public void setSelectedAMPMCircleColor(int darkAmPmActiveCircleColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkampmActiveCircleColor = darkAmPmActiveCircleColor;

		}else {
			this. lightampmActiveCircleColor = darkAmPmActiveCircleColor;
		}
		
	}
	/*
	 * sets the non-selected AMPM circle color
	 */
	public void setAMPMCircleColor(int darkAmPmDefaultCircleColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkampmDefaultCircleColor = darkAmPmDefaultCircleColor;

		}else {
			this. lightampmDefaultCircleColor = darkAmPmDefaultCircleColor;
		}
	}


	/*
	 * sets the done button background
	 */
	public void setDoneButton(Drawable darkDoneButton) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeDoneButton = darkDoneButton;

		}else {
			this. lightThemeDoneButton = darkDoneButton;
		}
	}
	
	/*
	 * sets the done text color
	 */
	public void setDoneTextColor(int darkDoneTextColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeDoneText = darkDoneTextColor;

		}else {
			this.lightThemeDoneText = darkDoneTextColor;
		}
	}
	

	/**
	 * Stores all four values and, once the views exist, forwards them to the dial. onCreate calls
	 * this after initViews so the dial is already present.
	 */
	private void setTime(int hour, int minute, boolean is24HourFormat,
			boolean isShowingHours) {
		this.mHour = hour;
		this.mMinute = minute;
		this.mIs24HourFormat = is24HourFormat;
		this.mIsShowingHours = isShowingHours;
		// Before initViews the dial is null, so only the fields are updated.
		if (mPickerDial != null)
			mPickerDial.setTimeVars(hour, minute, is24HourFormat, isShowingHours);
	}
	
/*
 * Returns the selected time as a String ( HH:MM) . In case of 12-hour format ( HH:MM AM/PM)
 */
	public String getTime() {
		// Before the views exist this returns null. In 12-hour mode it appends a space and the
		// header indicator's text, for example a dial value "07:30" with the right selector active
		// gives "07:30 PM".
		if (mPickerDial != null) {
			String time = mPickerDial.getTime();
			return mIs24HourFormat ? time : time + " "
					+ mAmPmIndicator.getText().toString();
		} else
			return null;
	}

	/**
	 * Reads the period from the header indicator's text, which the side selectors set. Before the
	 * views are built it reports "AM", whatever setPeriod stored.
	 */
	public String getPeriod() {
		if (mAmPmIndicator != null)
			return mAmPmIndicator.getText().toString();
		else
			return "AM";
	}

	/**
	 * Asks the dial whether it is showing hours. Before the views exist it reports true.
	 */
	public boolean isPlottingHours() {
		if (mPickerDial != null) {

			return mPickerDial.getIsPlottingHours();

		} else
			return true;
	}

	/*
	 * Sets the radius line color in the dial
	 */
	public void setRadiusLineColor(int radiusLineColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkRadiusLine = radiusLineColor;

		}else {
			this.lightRadiusLine = radiusLineColor;
		}
	}

	/*
	 * Sets the touch pointer color in the dial
	 */
	public void setTouchCircleColor(int touchCircleColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkTouchCircle = touchCircleColor;

		}else {
			this.lightTouchCircle = touchCircleColor;
		}
	}

	/*
	 * sets the done seperator showing top of the done Button
	 */
	public void setDoneSeperatorColor(int doneSeperatorColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkDoneSeperator = doneSeperatorColor;

		}else {
			this.lightDoneSeperator = doneSeperatorColor;
		}
	}

	/*
	 * sets the AM PM text color
	 */
	public void setAMPMIndicatorTextColor(int darkThemeAmPmIndicatorColor) {
		if (dialTheme != null && dialTheme.equals("dark")) {
			this.darkThemeAMPMIndicatorColor = darkThemeAmPmIndicatorColor;

		}else {
			this. lightThemeAMPMIndicatorColor = darkThemeAmPmIndicatorColor;
		}
	}
	
	/**
	 * Initiate views and their callback methods/listeners
	 */
	private void initViews() {

		// Every findViewById below depends on this layout, so it must stay first in initViews.
		this.setContentView(R.layout.timepicker_dial_main);
		timeLayout = (LinearLayout) findViewById(R.id.time);

		mHourEditView = (EditText) findViewById(R.id.hourEdit);

		colonSeperator = (TextView) findViewById(R.id.colon_separator);

		mMinuteEditView = (EditText) findViewById(R.id.minuteEdit);

		timeDialLayout = (FrameLayout) findViewById(R.id.time_dial);
		mPickerDial = (DialCanvas) findViewById(R.id.dial_canvas);
		// The dial receives the theme name and then every color from the set that matches the
		// theme. Colors changed after this point do not reach it.
		mPickerDial.setTheme(dialTheme);
		if (dialTheme != null && dialTheme.equals("dark")) {
			mPickerDial.setDialBackground(darkDialBackground);
			mPickerDial.setTextColor(darkThemeTextColor);
			mPickerDial.setSelectedTextColor(darkThemeTextSelColor);
			mPickerDial.setInnerTimeColor(darkThemeInnerTimeColor);
			mPickerDial.setOuterTimeColor(darkThemeOuterTimeColor);
			mPickerDial.setTouchCircle(darkTouchCircle);
			mPickerDial.setRadiusLine(darkRadiusLine);
		

		} else {
			mPickerDial.setDialBackground(lightDialBackground);
			mPickerDial.setTextColor(lightThemeTextColor);
			mPickerDial.setSelectedTextColor(lightThemeTextSelColor);
			mPickerDial.setInnerTimeColor(lightThemeInnerTimeColor);
			mPickerDial.setOuterTimeColor(lightThemeOuterTimeColor);
			mPickerDial.setTouchCircle(lightTouchCircle);
			mPickerDial.setRadiusLine(lightRadiusLine);
			
		}

		doneSeparator = findViewById(R.id.done_separator);
		mSetButton = (Button) findViewById(R.id.done_btn);
		// The listener is called before the toast and the dismissal. Both use getTime(), which is
		// non-null here because the dial has been found.
		mSetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTimePickerListener != null) {
					mTimePickerListener.timePicked(getTime());
				}
				// The Toast uses the dialog's context, and dismiss follows whether or not a
				// listener is set.
				if (mIsTimeToastEnabled)
					Toast.makeText(getContext(), getTime(), Toast.LENGTH_SHORT)
							.show();
				TimePickerDialDialog.this.dismiss();
			}
		});

		// Initialize AM PM Indicator
		mAmPmIndicator = (AmPmIndicator) findViewById(R.id.amPmIndicator);
		mAmPmIndicator.setBackgroundCircle(false);
		// The raw stored period is shown first. In 12-hour mode the performClick below replaces it
		// with "AM" or "PM" and colors the side selectors.
		mAmPmIndicator.setText(mAmOrPm);
		if (dialTheme != null && dialTheme.equals("dark")) {
			mAmPmIndicator.setTextColor(darkThemeAMPMIndicatorColor);
		} else {
			mAmPmIndicator.setTextColor(lightThemeAMPMIndicatorColor);
		}

		mAmPmIndicatorLeft = (AmPmIndicator) findViewById(R.id.AmPmIndicatorLeft);
		mAmPmIndicatorRight = (AmPmIndicator) findViewById(R.id.AmPmIndicatorRight);

		// Hide AM PM Indicator in 24 Hour format
		if (mIs24HourFormat) {
			// In 24-hour format all three indicators are hidden and made unclickable, and getTime
			// adds no suffix.
			mAmPmIndicator.setClickable(false);
			mAmPmIndicator.setVisibility(View.GONE);
			mAmPmIndicatorLeft.setClickable(false);
			mAmPmIndicatorLeft.setVisibility(View.GONE);
			mAmPmIndicatorRight.setClickable(false);
			mAmPmIndicatorRight.setVisibility(View.GONE);
		} else {
			// One listener instance serves both side selectors and tells them apart by view id.
			AmPmIndicatorSideOnClickListener onClickListener = new AmPmIndicatorSideOnClickListener();
			mAmPmIndicatorLeft.setOnClickListener(onClickListener);
			mAmPmIndicatorRight.setOnClickListener(onClickListener);
			// performClick calls the listener at once, so the header text and circle colors are
			// set before the dialog appears. A period other than "AM" or "PM", such as "am", is
			// shown as AM.
			if(mAmOrPm.equals("AM"))
				mAmPmIndicatorLeft.performClick();
			else if( mAmOrPm.equals("PM"))
				mAmPmIndicatorRight.performClick();
			else
				mAmPmIndicatorLeft.performClick();
		
		}

		// A single watcher is shared by the hour and minute fields, so their edits share one
		// timing state.
		if (mIsVibrationEnabled) {
			TimeViewTextWatcher timeViewTextWatcher = new TimeViewTextWatcher();
			// Vibration for text change
			mHourEditView.addTextChangedListener(timeViewTextWatcher);
			mMinuteEditView.addTextChangedListener(timeViewTextWatcher);
		}

		// The window background is set to the same color as the dial frame.
		Window window = getWindow();
		if (dialTheme != null && dialTheme.equals("dark")) {
			timeLayout.setBackgroundColor(darkHeaderBackground);
			mHourEditView.setTextColor(darkThemeTextColor);
			mMinuteEditView.setTextColor(darkThemeTextColor);
			colonSeperator.setTextColor(darkThemeTextColor);
			timeDialLayout.setBackgroundColor(darkThemeBackground);
			doneSeparator.setBackgroundColor(darkDoneSeperator);
			mSetButton.setBackgroundDrawable(darkThemeDoneButton);
			mSetButton.setTextColor(darkThemeDoneText);
			window.setBackgroundDrawable(new ColorDrawable(darkThemeBackground));
		} else {
			timeLayout.setBackgroundColor(lightHeaderBackground);
			mHourEditView.setTextColor(lightThemeTextColor);
			mMinuteEditView.setTextColor(lightThemeTextColor);
			colonSeperator.setTextColor(lightThemeTextColor);
			timeDialLayout.setBackgroundColor(lightThemeBackground);
			mSetButton.setBackgroundDrawable(lightThemeDoneButton);
			doneSeparator.setBackgroundColor(lightDoneSeperator);
			mSetButton.setTextColor(lightThemeDoneText);
			window.setBackgroundDrawable(new ColorDrawable(lightThemeBackground));

		}

	}

	/**
	 * Makes the clicked side active: it sets the header text to "AM" or "PM" and gives the clicked
	 * side the active circle and text colors. The other side gets the default colors, using the
	 * dark or light set by theme. Views with any other id are ignored.
	 */
	private class AmPmIndicatorSideOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.AmPmIndicatorLeft) {
				mAmPmIndicator.setText("AM");

				if (dialTheme != null && dialTheme.equals("dark")) {
					mAmPmIndicatorLeft.setCircleColor(darkampmActiveCircleColor);
					mAmPmIndicatorRight.setCircleColor(darkampmDefaultCircleColor);
					mAmPmIndicatorLeft.setTextColor(darkThemeAMPMActiveColor);
					mAmPmIndicatorRight.setTextColor(darkThemeAMPMTextColor);
				} else {
					mAmPmIndicatorLeft.setCircleColor(lightampmActiveCircleColor);
					mAmPmIndicatorRight.setCircleColor(lightampmDefaultCircleColor);
					mAmPmIndicatorLeft.setTextColor(lightThemeAMPMActiveColor);
					mAmPmIndicatorRight.setTextColor(lightThemeAMPMTextColor);

				}
			} else if (v.getId() == R.id.AmPmIndicatorRight) {
				mAmPmIndicator.setText("PM");
				if (dialTheme != null && dialTheme.equals("dark")) {
					
					mAmPmIndicatorRight.setCircleColor(darkampmActiveCircleColor);
					mAmPmIndicatorLeft.setCircleColor(darkampmDefaultCircleColor);
					mAmPmIndicatorRight.setTextColor(darkThemeAMPMActiveColor);
					mAmPmIndicatorLeft.setTextColor(darkThemeAMPMTextColor);
				}
				else {
					mAmPmIndicatorRight.setCircleColor(lightampmActiveCircleColor);
					mAmPmIndicatorLeft.setCircleColor(lightampmDefaultCircleColor);
					mAmPmIndicatorRight.setTextColor(lightThemeAMPMActiveColor);
					mAmPmIndicatorLeft.setTextColor(lightThemeAMPMTextColor);
				}
			}
		}

	};

	/**
	 * Vibrates when the text of the hour or minute field actually changes, using timing read from
	 * integer string resources. Integer.parseInt throws NumberFormatException while this watcher
	 * is being built if any of those strings is not a whole number.
	 */
	private class TimeViewTextWatcher implements TextWatcher {
		// Milliseconds
		private final int mVIBRATE_DURATION_LONG = Integer.parseInt(getContext()
				.getApplicationContext().getResources()
				.getString(R.string.vibrate_duration_long));
		private final int mVIBRATE_DURATION_SHORT = Integer.parseInt(getContext()
				.getApplicationContext().getResources()
				.getString(R.string.vibrate_duration_short));
		// Maximum time interval for text change in milliseconds to vibrate
		private final int mMAX_VIBRATE_INTERVAL = Integer.parseInt(getContext()
				.getApplicationContext().getResources()
				.getString(R.string.vibrate_max_interval));
		// Inactive time for text change in milliseconds to longer vibrate
		private final int mINACTIVE_INTERVAL_LONG = Integer.parseInt(getContext()
				.getApplicationContext().getResources()
				.getString(R.string.long_inactive_period));

		/**
		 * The vibrator is looked up once. If it is null, afterTextChanged skips the timing logic
		 * and only records the text.
		 */
		Vibrator mVibrator = (Vibrator) getContext().getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		/**
		 * Timing state runs from when the watcher is built in initViews, so the first real change
		 * is measured from dialog creation.
		 */
		String mOldText = new String();
		long mOldTime = System.currentTimeMillis();
		boolean mCanVibrate = false;
		int mVibrateDuration = mVIBRATE_DURATION_LONG;
		long mInterval = 0;

		@Override
		public void afterTextChanged(Editable s) {
			// Changes are counted only when the new text differs from the previous one. A change
			// arriving no more than the max interval after the previous one gives no vibration.
			if (mVibrator != null && !mOldText.equals(s.toString())) {
				mInterval = System.currentTimeMillis() - mOldTime;
				if (mInterval > mMAX_VIBRATE_INTERVAL)
					mCanVibrate = true;
				else
					mCanVibrate = false;

				// After a long quiet period the vibration is long, otherwise it is short. For
				// example, with a max interval of 50 and a long-inactive period of 1000, a change
				// 300 ms after the last one vibrates short, and one 1500 ms after vibrates long.
				if (mInterval >= mINACTIVE_INTERVAL_LONG)
					mVibrateDuration = mVIBRATE_DURATION_LONG;
				else
					mVibrateDuration = mVIBRATE_DURATION_SHORT;

				if (mCanVibrate)
					mVibrator.vibrate(mVibrateDuration);

				// The clock restarts only on a real change, so repeated identical text does not
				// reset the quiet period.
				mOldTime = System.currentTimeMillis();
			}
			// The text is recorded on every call, including unchanged text and the case with no
			// vibrator.
			mOldText = s.toString();
		}

		/**
		 * Nothing happens before or during an edit. All timing is done in afterTextChanged.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

}
