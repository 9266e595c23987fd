/*
 * A LinearLayout form for a public share link that collects an optional password and an optional
 * expiry date. setMode switches between password-protected and plain public modes; for free users
 * it either replaces the form with a notice or disables the expiry box and shows an upgrade link.
 * Ticking the expiry box or tapping the date text opens a date picker whose kind depends on the
 * API level. A date before today is refused with a toast, and any other date is formatted into the
 * text and kept in currentDate. The view saves currentDate, whether a picker was open and its
 * children's state itself, so a picker left open is opened again after restore.
 */
package com.zoho.docs.apps.android.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;
import com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PasswordPublicShareDialog extends LinearLayout {
	
	public static final int PASSWORD_PUBLIC = 1;
	public static final int PUBLIC = 2;
	public static final int PREMIUM_USER = 1;
	public static final int FREE_USER = 0;
	/**
	 * Defaults show the password fields for a paying user until setMode is called.
	 */
	private int mode = PASSWORD_PUBLIC;
	private int userType = PREMIUM_USER;
	/**
	 * Stops a second picker from opening; cleared when a date is picked or the picker is
	 * cancelled.
	 */
	private boolean dialogShowing = false;
	private CheckBox setExpiryDate;
	private EditText passwordTextView;
	private CheckBox showPassword;
	private TextView datePicker;
	/**
	 * Epoch milliseconds of the date last opened in or picked from the picker; 0 until a picker
	 * has been opened.
	 */
	private long currentDate;
	private LayoutInflater inflator;
	private Dialog datePickerDialog;

	private View customView;


	public PasswordPublicShareDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setOrientation(VERTICAL);
		
		customView = inflate(context, R.layout.password_public_share_visibility, this);

		passwordTextView = customView.findViewById(R.id.password_share);
		showPassword = customView.findViewById(R.id.show_password_share); 
		setExpiryDate = customView.findViewById(R.id.expiry_date_share);
		datePicker = customView.findViewById(R.id.date_picker_text_viewdsfdsf);
		datePicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker at the date last stored, so the current choice can be edited.
				selectDate(new Date(currentDate));
			}
		});
		
		showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Switches the field between a visible and a masked password without clearing the
				// typed text.
				if(isChecked) {
					passwordTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);	
				}
				else {
					passwordTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		
		setExpiryDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check state has already toggled when the click arrives: ticking opens the
				// picker at today, unticking clears the shown date.
				if(((CheckBox)v).isChecked()) {
					selectDate(new Date());
				}
				else {
					datePicker.setText("");
				}
			}
		});

		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  

		// Applies the default mode once the child views exist; setModeView returns early without
		// them.
		setModeView();
	}
	
	private void selectDate(Date currentdate) {
		// Stored before the picker opens, so a save during picking still has a date to reopen
		// with.
		currentDate = currentdate.getTime();

		Calendar cal = Calendar.getInstance();
		cal.setTime(currentdate);
		if(!dialogShowing) {
			// Below API 21 the custom picker uses its plain look, on API 21 exactly the platform
			// DatePickerDialog is used, and above it the custom picker gets the "light" look;
			// getDate must follow the same split.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				showDatePickerForPreLandMarshmallow(false, cal);
			}
			else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						dateSelected(year, monthOfYear, dayOfMonth);
					}

				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
			}
			else {
				showDatePickerForPreLandMarshmallow(true, cal);
			}
			dialogShowing = true;
			// A cancel with no date chosen unticks the box, so isExpiryDateSet stays true only
			// when a date is shown.
			datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialogShowing = false;
					if(datePicker.getText().toString().equals("")) {
						setExpiryDate.setChecked(false);
					}
				}
			});
		}		


	}

    public void showDatePickerForPreLandMarshmallow(boolean isMaterialTheme, Calendar cal) {

        com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerDialog differentBuild;

        if (!isMaterialTheme) {
            differentBuild = new com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerDialog(getContext());
        } else {
            differentBuild = new com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerDialog(getContext(), "light");
        }

        differentBuild.setDatePickerListener(new DatePickerListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                dateSelected(year, month, day);
            }
        });
		// Kept in the shared field so the cancel listener, onSaveInstanceState and
		// onDetachedFromWindow can reach it.
		datePickerDialog = differentBuild;
		datePickerDialog.show();
        // The starting date is set on the picker after show is called.
        differentBuild.updateValues(cal);
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Closes any picker still open when this view leaves its window.
		if (datePickerDialog != null) {
			datePickerDialog.dismiss();
		}
	}

	private void dateSelected(int year, int monthOfYear, int dayOfMonth) {
		dialogShowing = false;
		// set changes only year, month and day, so the current time of day is kept.
		Calendar date = Calendar.getInstance();
		date.set(year, monthOfYear, dayOfMonth);
		Date tmpDate = date.getTime();


		// Midnight today is the cut-off: today at 15:30 is not before today at 00:00 and is
		// accepted, while any time yesterday is refused.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if(date.before(cal)) {
			// A refused date unticks the box only when no earlier valid date is shown, so an
			// earlier choice survives.
			if(datePicker.getText().toString().equals("")) {
				setExpiryDate.setChecked(false);
			}
			ZDocsUtil.INSTANCE.showToast(ZDocsDelegate.delegate.getString(R.string.date_greater));
			return;
		}

		// The display pattern comes from a string resource and uses the default locale.
		SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.date_format),
				Locale.getDefault());

		String title = format.format(tmpDate);

		currentDate = tmpDate.getTime();

		datePicker.setText(title);
	}
	
	/**
	 * Applies the new mode and user type to the views right away.
	 */
	public void setMode(int mode, int userType) {
		this.mode = mode;
		this.userType = userType;
		setModeView();
	}
	
	public void reset() {
		passwordTextView.setText("");
		showPassword.setChecked(false);
		datePicker.setText("");
		setExpiryDate.setChecked(false);
	}
	
	private void setModeView() {
		// Guards against calls made before the child views are looked up.
		if(showPassword == null || passwordTextView == null) {
			return;
		}
		switch(mode) {
			case PASSWORD_PUBLIC:
				if(userType == FREE_USER) {
					// Takes the whole inflated form out of this layout and puts a single notice in
					// its place.
					removeAllViews();

					TextView freeUserView = (TextView) inflator.inflate(R.layout.simple_text, null);
					freeUserView.setTextSize(18f);
					freeUserView.setSingleLine(false);
					freeUserView.setText(ZDocsDelegate.delegate.getString(R.string.feature_not_free_user));
					addView(freeUserView);
					return;
				}
				showPassword.setVisibility(View.VISIBLE);
				passwordTextView.setVisibility(View.VISIBLE);
				break;
			case PUBLIC:
				showPassword.setVisibility(View.GONE);
				passwordTextView.setVisibility(View.GONE);
				// A free user in public mode keeps the link but cannot set an expiry date; the
				// upgrade button opens the docs server URL joined with the upgrade path in a
				// browser.
				if(userType == FREE_USER) {
					datePicker.setText("");
					setExpiryDate.setEnabled(false);
					View upgradeButton = customView.findViewById(R.id.upgrade);
					upgradeButton.setVisibility(VISIBLE);
					upgradeButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(APIUtil.INSTANCE.getDocsServerUrl()+ZDocsDelegate.delegate.getString(R.string.upgrade_url)));
						    getContext().startActivity(browserIntent);					
						}
					});
				}
				break;
			default:
				break;
		}
	}
	
	public String getPassword() {
		return passwordTextView.getText().toString();
	}
	
	public boolean isExpiryDateSet() {
		return setExpiryDate.isChecked();
	}
	
	public long getExpiryDate() {
		return currentDate;
	}
	
	/**
	 * Reads the date shown in the given picker, casting it to the type selectDate chose for this
	 * API level.
	 */
	public Date getDate(Dialog dialog) {
		Date date = null;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			date = ((com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerDialog)dialog).getDate();
		}
		else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
			DatePicker datePicker = ((DatePickerDialog)dialog).getDatePicker();
			// This Date constructor takes the year minus 1900, so 2024 is passed as 124; month and
			// day come straight from the picker.
			date = new Date(datePicker.getYear() - 1900, 
					datePicker.getMonth(),
					datePicker.getDayOfMonth());
		}
		else {
			date = ((com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerDialog)dialog).getDate();
		}
		return date;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		 Parcelable superState = super.onSaveInstanceState();
	     SavedState ss = new SavedState(superState);
	     ss.currentDate = currentDate;
		if(datePickerDialog != null) {
			// Once any picker has been created, the date shown in it replaces currentDate, so an
			// unfinished choice survives.
			ss.currentDate = getDate(datePickerDialog).getTime();
		}
	     // Children are saved here by hand, because dispatchSaveInstanceState saves only this view
	     // itself.
	     ss.childrenState = new SparseArray();
	     ss.showDialog = dialogShowing;
	     for(int i =0;i<this.getChildCount();i++)
	         this.getChildAt(i).saveHierarchyState(ss.childrenState);
		// An empty date text unticks the box during save.
		if(datePicker.getText().toString().equalsIgnoreCase("")) {
			setExpiryDate.setChecked(false);
		}
	     return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState)state;
	    super.onRestoreInstanceState(ss.getSuperState());
	    currentDate = ss.currentDate;
		// Reopens the picker if one was showing, at the saved date or at now when none was ever
		// set.
		if(ss.showDialog) {
			long tmpDate = currentDate;
			if(tmpDate == 0) {
				tmpDate = new Date().getTime();
			}
			selectDate(new Date(tmpDate));
		}
		// Children are restored from the state saved with this view, as
		// dispatchRestoreInstanceState restores only this view.
		for(int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).restoreHierarchyState(ss.childrenState);
		}
	}
		
	/**
	 * Keeps the framework from saving each child under its own id; the children's state travels
	 * inside SavedState instead.
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		dispatchThawSelfOnly(container);
	}

		
	/**
	 * Fields are written and read in one order: super state, children's array, currentDate, then
	 * showDialog as 1 or 0.
	 */
	static class SavedState extends BaseSavedState {
        SparseArray childrenState;
		public long currentDate;
		public boolean showDialog;

		public SavedState(Parcelable superState) {
            super(superState);
        }
		public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            childrenState = source.readSparseArray(loader);
            currentDate = source.readLong();
            showDialog = source.readInt() == 1;
        }
		
		@Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(childrenState);
            out.writeLong(currentDate);
            out.writeInt(showDialog ? 1 : 0);
        }
		
		 public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR
         = new Parcelable.ClassLoaderCreator<SavedState>() {
				@Override
				public SavedState createFromParcel(Parcel in) {
					// Without a class loader, null is passed to readSparseArray.
					return new SavedState(in, null);
				}
				@Override
				public SavedState[] newArray(int size) {
					return new SavedState[size];
				}
				
				@Override
				public SavedState createFromParcel(Parcel in, ClassLoader loader) {
					return new SavedState(in, loader);
				}
		 };
    };	
}
