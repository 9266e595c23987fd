/*
 * Shows the help overlay: a full-screen transparent dialog with HTML-formatted help sections and
 * callouts placed under the theme and undo/redo buttons. Callers set the static pixel offsets
 * themeButPos and undoButPos before calling showHelp, which turns them into padding and margins.
 * The action bar height keeps the undo callout and the background below the bar.
 */
package com.zoho.show.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;

/*
 * Handles the help UI
 */
public class HelpUtil {

	/**
	 * Horizontal pixel positions of the theme and undo buttons; they stay 0 until other code sets
	 * them.
	 */
	public static int themeButPos = 0;
	public static int undoButPos = 0;
	private Dialog helpDialog;
	private static View helpView;

	@SuppressWarnings("deprecation")
	public void showHelp () {
		helpView = AndroidUtil.sActivity.getLayoutInflater().inflate(R.layout.help, null);
		final int actionBarHgt = AndroidUtil.sActivity.getSupportActionBar().getHeight();
		helpDialog = new Dialog(AndroidUtil.sActivity, R.style.ShowDialogBackgroundStyle);
		Window helpDialogWindow = helpDialog.getWindow();
		// Not-touch-modal lets touches outside the window pass to the windows behind, and
		// watch-outside still reports them so setCanceledOnTouchOutside can close the dialog.
		helpDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		helpDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		helpDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		helpDialogWindow.setContentView(helpView);

//insert help text
		TextView insertHelp = (TextView) helpView.findViewWithTag("help_insert");
		// Html.fromHtml lets the help resource strings carry markup.
		insertHelp.setText(Html.fromHtml(AndroidUtil.sActivity.getString(R.string.helpInsertText)));

//format help text
		TextView formatHelp = (TextView) helpView.findViewWithTag("help_format");
		formatHelp.setText(Html.fromHtml(AndroidUtil.sActivity.getString(R.string.helpFormatText)));

//animation help text
		TextView animHelp = (TextView) helpView.findViewWithTag("help_animation");
		animHelp.setText(Html.fromHtml(AndroidUtil.sActivity.getString(R.string.helpAnimationText)));

//misc help text
		TextView miscHelp = (TextView) helpView.findViewWithTag("help_misc");
		miscHelp.setText(Html.fromHtml(AndroidUtil.sActivity.getString(R.string.helpMiscText)));

		helpDialog.setCanceledOnTouchOutside(true);
		helpDialogWindow.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// A fully transparent window background, so only the layout's own views show.
		helpDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		helpDialog.show();

//theme help text
		LinearLayout themesView = (LinearLayout) helpView.findViewWithTag("themes");
		// Shifts the theme callout right by the theme button's offset.
		themesView.setPadding(themeButPos, 0,0,0);

//undo redo help text
		LinearLayout undoView = (LinearLayout) helpView.findViewWithTag("UndoRedo");
		// Top padding equal to the action bar height puts the undo callout just below the bar.
		undoView.setPadding(undoButPos, actionBarHgt,0,0);
		View undoViewArrow = helpView.findViewWithTag("UndoRedoArrow");

		int sizeParam = (int) (9 * ShowMainActivity.deviceDencity);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(sizeParam, sizeParam);
	 		// The arrow is a 9 dp square sitting 25 dp right of the undo button; at density 2 with
	 		// undoButPos 600 it is 18 px square with a 650 px left margin.
	 		int undoArrowPos = (int) (undoButPos + 25 * ShowMainActivity.deviceDencity);
	 		lparams.setMargins(undoArrowPos, 0, 0, 0);
			undoViewArrow.setLayoutParams(lparams);

		TextView UndoRedoText = (TextView) helpView.findViewWithTag("UndoRedoText");
		int hgt = (int) (40 * ShowMainActivity.deviceDencity);
 		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, hgt);
 		// The text box is 40 dp high and starts 30 dp left of the undo button; with the same
 		// numbers its margin is 540 px, and it goes negative when undoButPos is under 30 dp.
 		int undoTextPos = (int) (undoButPos - 30 * ShowMainActivity.deviceDencity);
 		params.setMargins(undoTextPos, 0, 0, 0);
 		UndoRedoText.setLayoutParams(params);

//keep the background below the action bar
		LinearLayout bgView = (LinearLayout) helpView.findViewWithTag("bgview");
		RelativeLayout.LayoutParams bgViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Offsets the background by the action bar height so the bar stays uncovered.
		bgViewParams.setMargins(0, actionBarHgt, 0, 0);
		bgView.setLayoutParams(bgViewParams);
	}

}
