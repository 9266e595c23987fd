/*
 * Builds a new crash listener on the core's context on each call.
 */
package com.zoho.apptics.crash

import com.zoho.apptics.core.AppticsCore

internal object CrashTrackerProvider : () -> AppticsCrashListener {
    override fun invoke(): AppticsCrashListener {
        return AppticsCrashListener(AppticsCore.context)
    }
}
