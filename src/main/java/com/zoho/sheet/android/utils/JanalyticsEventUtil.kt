package com.zoho.sheet.android.utils

/**
 * The reader's analytics events (name, group and optional properties). They are written to the
 * debug log; timed events end with stopTimedEvent.
 */
object JanalyticsEventUtil {
    @JvmStatic
    @JvmOverloads
    fun addEvent(event: String?, group: String?, properties: Map<out String?, String?>? = null) {
        ZSLogger.LOGD("JanalyticsEvent", "$group:$event ${properties ?: ""}")
    }

    @JvmStatic
    @JvmOverloads
    fun stopTimedEvent(event: String?, group: String?, properties: Map<out String?, String?>? = null) {
        addEvent(event, group, properties)
    }
}
