/*
 * Shows the miscellaneous popup, a transparent 300 dp square dialog anchored top-right just below
 * the action bar. The dialog is built once and kept in the static miscDialog, so later calls reuse
 * it and its view. Each call shows the dialog and reports the open to DialogListener as
 * "MISC_DIALOG".
 */
package com.zoho.show.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.listeners.DialogListener;

/*
 * Displays the Miscellaneous window and handles all the events in it
 */
public class MiscellaneousUtil {

	public static View view;
	public static View lastDialogView = null;
	public static Dialog miscDialog = null;

	public static void showPopup(ShowMainActivity showActivity)
	{
		if (miscDialog == null)
		{
			view = showActivity.getLayoutInflater().inflate(R.layout.miscelleneous_window, null, false);
			miscDialog = new Dialog(showActivity, R.style.ShowDialogBackgroundStyle){
				@Override
				public boolean onTouchEvent(MotionEvent event)
				{
					boolean retVal = true;
					int ev = event.getAction();
					// Only touches that reach the dialog's own touch handler come here; a touch-up
					// dismisses the dialog, and other actions return false.
					if(ev == MotionEvent.ACTION_UP) 
						miscDialog.dismiss();
					else
						retVal = false;
					
					return retVal;
				}
				
			};
			Window miscDialogWindow = miscDialog.getWindow();
			miscDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			miscDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			miscDialog.setContentView(view);
			miscDialog.setCanceledOnTouchOutside(true);
			// 300 dp on both sides; a density of 2 gives 600 by 600 px.
			int dialogWidth = (int) (ShowMainActivity.deviceDencity*300); 
			miscDialogWindow.setLayout(dialogWidth, dialogWidth);
			miscDialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			
			// The action bar height is read only when the dialog is first built and becomes the
			// window's offset from the top.
			int windowHeight = showActivity.getSupportActionBar().getHeight();
					
			android.view.WindowManager.LayoutParams params = miscDialogWindow.getAttributes();
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			params.y = windowHeight;
		
			miscDialogWindow.setAttributes(params);
			
		}

		miscDialog.show();
		DialogListener.onDialogOpen("MISC_DIALOG");

	}
}
