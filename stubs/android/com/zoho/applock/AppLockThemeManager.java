// Stand-in for the app-lock library (com.zoho.applock), not served by any registry.
package com.zoho.applock;

import android.graphics.Typeface;

public interface AppLockThemeManager {
    int getThemeId();

    int getPrimaryColor();

    int getAccentColor();

    Typeface getTextTypeface();

    int getErrorLabelColor();

    int getDefaultLabelColor();

    int getAlertDialogButtonColor();

    int getSettingsActionBarTitleColor();
}
