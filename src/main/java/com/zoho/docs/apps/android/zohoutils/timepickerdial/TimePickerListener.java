/*
 * Callback that receives the picked time as text from the dialog.
 */
package com.zoho.docs.apps.android.zohoutils.timepickerdial;

public interface TimePickerListener {
	public void timePicked(String timeInString);
}
