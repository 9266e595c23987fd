/*
 * Tracks whether the user should be reminded to rate the app, and shows that reminder as a
 * tappable strip at the bottom of an activity. The rated flag is a boolean in the private
 * SharedPreferences file named by ZDocsDelegate.PREFS_FILE_NAME. The reminder timestamp is read
 * and written through ZDocsDelegate.delegate. isRateDialogTimeExpired combines both values with
 * the current time to decide whether the reminder is due. The single enum instance owns at most
 * one pop-up, and each show dismisses the previous one first.
 */
package com.zoho.docs.apps.android.zohoutils.customapprate;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;

/**
 * The rate-the-app reminder: whether the user rated the app, when they asked to be reminded, and
 * the small pop-up window shown once that reminder is due. Kept in the app's ZDocsPrefs.
 */
public enum CustomAppRate {
    INSTANCE;

    private static final String APP_RATED = "is_app_rated";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Shared by every caller through INSTANCE; it is null whenever no pop-up is pending or
     * showing.
     */
    private PopupWindow popupWindow;

    public long getRateDialogRemindedTime(Context context) {
        return ZDocsDelegate.delegate.getRateDialogRemindedTime();
    }

    public void saveRateUsDialogRemindedTime(long timeStamp, Context context) {
        ZDocsDelegate.delegate.saveRateUsDialogRemindedTime(timeStamp);
    }

    public boolean isAppRated(Context context) {
        return context.getSharedPreferences(ZDocsDelegate.PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(APP_RATED, false);
    }

    public void saveRateUsEntry(boolean rated, Context context) {
        context.getSharedPreferences(ZDocsDelegate.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(APP_RATED, rated).apply();
    }

    /**
     * True when the user chose "remind me later" more than the given number of days ago and has
     * not rated the app since.
     */
    public boolean isRateDialogTimeExpired(Context context, int days) {
        long remindedTime = getRateDialogRemindedTime(context);
        // A stored time of zero counts as no reminder saved, so nothing is due. With days = 7 the
        // limit is 7 × 86,400,000 = 604,800,000 ms, and the elapsed time must be strictly greater
        // than that.
        return remindedTime != 0 && !isAppRated(context) && System.currentTimeMillis() - remindedTime > days * DAY;
    }

    public void showRateUsPopUpWindow(final Activity activity, Window window, LayoutInflater inflater) {
        dismissPopUpWindow();
        TextView text = new TextView(activity);
        text.setText(R.string.zohodocs_android_feedback_rateapp_dialog_title);
        text.setPadding(32, 32, 32, 32);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setTextColor(0xFF000000);
        popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping restarts the reminder clock from now rather than marking the app rated,
                // so isRateDialogTimeExpired stays false until the days pass again.
                saveRateUsDialogRemindedTime(System.currentTimeMillis(), activity);
                dismissPopUpWindow();
            }
        });
        final View anchor = window.getDecorView();
        // Showing waits for the decor view's message queue. If the pop-up was dismissed in the
        // meantime (popupWindow is null) or the activity is finishing, nothing is shown.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && !activity.isFinishing()) {
                    popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    public void dismissPopUpWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
