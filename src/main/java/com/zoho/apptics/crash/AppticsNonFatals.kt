package com.zoho.apptics.crash

import com.zoho.apptics.core.AppticsCore
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.getEdgeStatus
import com.zoho.apptics.core.getNetworkStatus
import com.zoho.apptics.core.getOrientation
import com.zoho.apptics.core.getServiceProvider
import com.zoho.apptics.core.getTotalRAM
import com.zoho.apptics.core.getTotalROM
import org.json.JSONObject

/**
 * Singleton to record non fatal exceptions.
 * !!!This apis should be accessed after you call [AppticsCrashTracker.init]
 */
object AppticsNonFatals {
    /**
     * To record non fatal exception with custom properties
     *
     * @param throwable Instance of handled exception.
     * @param customProperties json object with custom data for debug purpose.
     */
    fun recordException(throwable: Throwable, customProperties: JSONObject?) {
        // Uses AppticsCore.exceptionManager, so AppticsCrashTracker.init must have run first.
        AppticsCore.exceptionManager.addNonFatal(buildException(throwable, customProperties))
    }

    /**
     * To record non fatal exception
     *
     * @param throwable Instance of handled exception.
     */
    fun recordException(throwable: Throwable) {
       // Null properties fall back to AppticsCrashTracker.customProperties.
       recordException(throwable,null)
    }


    /**
     * helper function to build json object from throwable.
     *
     * @param throwable
     * @return build crash instance json object.
     */
    private fun buildException(
        throwable: Throwable,
        customProperties: JSONObject?
    ): JSONObject {
        val e = JSONObject()
        e.put("issuename", throwable.message ?: "")
        // Same fields as a crash report, but the trace is stored under "nonfatal" instead of
        // "crash".
        e.put("nonfatal", with(StackTrace) { throwable.processThrowable() })
        e.put("happendat", getCurrentTime())
        // Per-call properties win over the tracker-wide ones, and with neither an empty object is
        // sent. Per-call objects skip the 5000 character check done by the tracker's setter.
        e.put(
            "customproperties", customProperties
                ?: AppticsCrashTracker.customProperties
                ?: JSONObject()
        )
        AppticsCore.lifeCycleDispatcher.currentActivity?.get()?.let {
            e.put("screenname", it.javaClass.canonicalName)
        } ?: let {
            e.put("screenname", "")
        }

        e.put("sessionstarttime", AppticsCore.sessionStartTime)
        // Device details are read at recording time, not when the exception was thrown.
        e.put("ram", getTotalRAM(AppticsCore.context))
        e.put("rom", getTotalROM())
        e.put("edge", getEdgeStatus(AppticsCore.context))
        e.put("batteryin", AppticsCore.batteryLevelIn)
        e.put("orientation", getOrientation(AppticsCore.context).value)
        e.put("serviceprovider", getServiceProvider(AppticsCore.context))
        // Bandwidth is not measured and is always sent empty.
        e.put("networkbandwidth", "")
        e.put("networkstatus", getNetworkStatus(AppticsCore.context))
        return e
    }
}
