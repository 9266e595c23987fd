/*
 * Tracks whether a dialog or popup is open through the shared dialogOpened flag. Callers report an
 * opening through onDialogOpen, which hides the clipboard menu and sets the flag. Callers also
 * attach one of the two dismiss listeners, which clear the flag. The dialog dismiss listener also
 * runs cleanup for the animation and insert dialogs.
 */
package com.zoho.show.listeners;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.PopupWindow;

import com.zoho.show.AndroidUtil;
import com.zoho.show.DesignUtil;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.menu.ClipBoardMenu;
import com.zoho.show.util.AnimationUtil;
import com.zoho.show.util.InsertPopupUtil;

public class DialogListener {

    /**
     * SLIDEFORMAT_DIALOG and FORMAT_DIALOG share the value "FORMAT_DIALOG", so equals checks treat
     * them as the same dialog.
     */
    public static final String SLIDEFORMAT_DIALOG = "FORMAT_DIALOG";
    public static final String ANIMATION_DIALOG = "ANIMATION_DIALOG";
    public static final String TRANSITION_DIALOG = "TRANSITION_DIALOG";
    public static final String FORMAT_DIALOG = "FORMAT_DIALOG";
    public static final String THEME_DIALOG = "THEME_DIALOG";
    public static final String CHANGE_LAYOUT_DIALOG = "CHANGE_LAYOUT_DIALOG";
    public static final String NOTES_DIALOG = "NOTES_DIALOG";
    public static final String MISC_DIALOG = "MISC_DIALOG";
    public static final String INSERT_DIALOG = "INSERT_DIALOG";
    public static final String FEEDBACK_DIALOG = "FEEDBACK_DIALOG";
    public static final String NEWSLIDE_DIALOG = "NEWSLIDE_DIALOG";
    public static final String PASTE_DIALOG = "PASTE_DIALOG";
    public static final String SLIDE_MENU = "SLIDE_MENU";
    public static boolean dialogOpened = false;

    public static void onDialogOpen(String dialogName) {
        ClipBoardMenu.hide();
        dialogOpened = true;
        AndroidUtil.sActivity.handleDocName();
        // Only the theme dialog refreshes the design selection when it opens.
        if(dialogName.equals(THEME_DIALOG)){
            DesignUtil.updateSelection();
        }
    }

    public static class PopupWindowDismissListener implements PopupWindow.OnDismissListener {

        private String dialogName;

        /**
         * The name is stored but onDismiss clears the flag for every popup, whatever its name.
         */
        public PopupWindowDismissListener(String dName) {
            dialogName = dName;
        }

        @Override
        public void onDismiss() {
            dialogOpened = false;
        }

    }

    public static class DialogDismissListener implements DialogInterface.OnDismissListener {

        private String dialogName;

        public DialogDismissListener(String dName) {
            dialogName = dName;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if(dialogName.equals(ANIMATION_DIALOG)) {
                ShowMainActivity.animView.selectAnimNumber(null);
                // animDialogOpened is cleared 1000 ms later on the calling thread's Looper, while
                // the other animation state is reset at once.
                final Handler mHandler = new Handler();
                final Runnable reloadRun = new Runnable() {
                    public void run() {
                        AnimationUtil.animDialogOpened = false;
                    }
                };
                mHandler.postDelayed(reloadRun, 1000);

                AnimationUtil.lastExpandAnimId = "";
                AnimationUtil.resetSelectedAnimId();
            }
            if(dialogName.equals(INSERT_DIALOG)) {
                InsertPopupUtil.saveFooterText();
            }

            dialogOpened = false;
        }

    }

}
