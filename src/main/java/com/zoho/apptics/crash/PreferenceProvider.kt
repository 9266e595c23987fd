/*
 * Returns the core context's private "apptics_crash_settings" shared preferences each time it is
 * invoked.
 */
package com.zoho.apptics.crash

import android.content.Context
import android.content.SharedPreferences
import com.zoho.apptics.core.AppticsCore

internal object PreferenceProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return AppticsCore.context.getSharedPreferences("apptics_crash_settings", Context.MODE_PRIVATE)
    }

}
