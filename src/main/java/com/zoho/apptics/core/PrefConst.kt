/*
 * Holds string constants: a core file name plus keys for crash tracking, version archiving,
 * tracking status and its dirty flag, update-flag time and time zone.
 */
package com.zoho.apptics.core

object PrefConst {

    const val CORE_PREF_FILE = "apptics-core"

    const val IS_LAST_CRASH_TRACKED = "isLastCrashTracked"
    const val LAST_CRASH_INFO = "lastCrashInfo"
    const val IS_VERSION_ARCHIVED = "is_version_archived"
    const val TRACKING_STATUS = "deviceTrackingStatus"
    const val TRACKING_STATUS_IS_DIRTY = "isTrackingStatusDirty"
    const val GET_UPDATES_FLAG_TIME = "getUpdatesFlagTime"
    const val TIME_ZONE_PREFERENCE = "timezone_pref"
}
