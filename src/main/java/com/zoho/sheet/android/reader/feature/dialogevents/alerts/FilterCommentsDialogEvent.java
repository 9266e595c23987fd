package com.zoho.sheet.android.reader.feature.dialogevents.alerts;

import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent;

/** Carries the index of the sort choice tapped in the comments filter; -1 until one is tapped. */
public class FilterCommentsDialogEvent extends ZSAlertDialogEvent {
    private int which = -1;

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }
}
