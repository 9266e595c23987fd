/*
 * Works as a no-argument function that returns the private "feedback_settings" SharedPreferences,
 * looked up from the core app context on every call.
 */
package com.zoho.apptics.feedback.di

import android.content.Context
import android.content.SharedPreferences
import com.zoho.apptics.core.AppticsCore

internal object FeedbackSharedPreferencesProvider : () -> SharedPreferences{
    override fun invoke(): SharedPreferences {
        return AppticsCore.context.getSharedPreferences("feedback_settings", Context.MODE_PRIVATE)
    }
}
