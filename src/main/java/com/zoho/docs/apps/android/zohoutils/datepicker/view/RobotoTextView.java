package com.zoho.docs.apps.android.zohoutils.datepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zoho.docs.apps.android.zohoutils.datepicker.DatePickerDialog;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        String customFont = "Regular";
        // Loads the Roboto-Regular font from the assets' fonts folder.
        setFont(context, "fonts/Roboto-" + customFont + ".ttf");
    }

    protected void setFont(Context context, String asset) {
        // Skipped in the layout editor preview, where isInEditMode is true, and outside the date
        // picker, whose font cache it uses (a screen's text keeps the default font).
        if (!isInEditMode() && DatePickerDialog.getInstance() != null) {
            setTypeface(DatePickerDialog.getInstance().getTypeFace(asset, context));
        }
    }

    public void setNotes(String string) {
        setText(string);
    }
}
