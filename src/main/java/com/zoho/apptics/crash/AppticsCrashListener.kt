/*
 * Turns an uncaught throwable into a JSON crash record and hands it to the exception manager, then
 * schedules work. The record holds the stack trace, custom properties, the current screen, the
 * session start and device state. All of this runs on the IO dispatcher. If building or processing
 * the record throws, scheduling is skipped. Failures in scheduling are swallowed.
 */
package com.zoho.apptics.crash

import android.content.Context
import com.zoho.apptics.core.AppticsCore
import com.zoho.apptics.core.exceptions.AppticsCrashCallback
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.getEdgeStatus
import com.zoho.apptics.core.getNetworkStatus
import com.zoho.apptics.core.getOrientation
import com.zoho.apptics.core.getServiceProvider
import com.zoho.apptics.core.getTotalRAM
import com.zoho.apptics.core.getTotalROM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class AppticsCrashListener(private val context: Context) : AppticsCrashCallback {

    /**
     * callback get triggered when an uncaught exception happened.
     *
     */
    override suspend fun onAppCrash(thread: Thread, throwable: Throwable) {
        withContext(Dispatchers.IO) {
            try {
                // A throw from buildException or processCrash returns early, so no work is
                // scheduled for a crash that was not recorded.
                AppticsCore.exceptionManager.processCrash(buildException(throwable))
            } catch (e: Exception) {
                return@withContext
            }
            try {
                AppticsCore.scheduleWork()
            } catch (e: Exception) {}
        }
    }


    /**
     * helper function to build json object from throwable.
     *
     * @param throwable
     * @return build crash instance json object.
     */
    private fun buildException(throwable: Throwable): JSONObject {
        val crash = JSONObject()
        // A throwable with no message gets an empty issue name rather than null.
        crash.put("issuename", throwable.message ?: "")
        // Walks the throwable and up to ten levels of causes into one string.
        crash.put("crash", with(StackTrace) { throwable.processThrowable() })
        crash.put("happendat", getCurrentTime())
        crash.put(
            "customproperties",
            AppticsCrashTracker.customProperties ?: JSONObject()
        )
        // The let returns the non-null result of put, so the elvis branch runs only when there is
        // no current activity, and "screenname" is present in both cases.
        AppticsCore.lifeCycleDispatcher.currentActivity?.get()?.let {
            crash.put("screenname", it.javaClass.canonicalName)
        } ?: let {
            crash.put("screenname", "")
        }

        crash.put("sessionstarttime", AppticsCore.sessionStartTime)
        crash.put("ram", getTotalRAM(context))
        crash.put("rom", getTotalROM())
        crash.put("edge", getEdgeStatus(context))
        crash.put("batteryin", AppticsCore.batteryLevelIn)
        crash.put("orientation", getOrientation(context).value)
        crash.put("serviceprovider", getServiceProvider(context))
        // Always sent as an empty string.
        crash.put("networkbandwidth", "")
        crash.put("networkstatus", getNetworkStatus(context))

        return crash
    }
}
