/*
 * Runs one vibration of the requested length through the system Vibrator service.
 */
package com.zoho.sheet.android.reader.feature.hapticfeedback

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** A short vibration, as feedback to a long press. */
object HapticFeedback {
    @JvmStatic
    fun triggerVibration(context: Context, milliseconds: Long) {
        // Returns silently when the service is missing or is not a Vibrator, and the next line
        // does the same on devices without vibration hardware.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        // From API 26 a one-shot effect at default amplitude is used; older releases use the
        // duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(milliseconds)
        }
    }
}
