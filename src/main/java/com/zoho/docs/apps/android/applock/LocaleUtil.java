/*
 * Exposes the current default Locale through a single static accessor.
 */
package com.zoho.docs.apps.android.applock;

import java.util.Locale;

public class LocaleUtil {
    public static Locale getDisplayLocale() {
        return Locale.getDefault();
    }
}
