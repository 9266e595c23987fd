package com.zoho.apptics.crash

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AlertDialog
import com.zoho.apptics.core.AppticsCore
import com.zoho.apptics.core.LocaleContextWrapper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Entry class to access crash tracking related API and configurations.
 */
object AppticsCrashTracker {

    /**
     * Flips to true on the first init and never resets.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * Custom properties associated with crash for debug purpose.
     * Values longer than 5000 characters are ignored.
     *
     */
    var customProperties: JSONObject? = null
        set(value) {
            // A null value stringifies to "null" and is always accepted. A JSON object over 5000
            // characters is dropped silently, keeping the previous value.
            if (value.toString().length > 5000) return
            field = value
        }

    /**
     * Initialize the Apptics SDK. !!!Make sure the init is calling in Application class only.
     *
     * @param application Pass your application instance
     * @param automaticCrashTrackingStatus Status of automatic crash tracking.
     */
    @JvmOverloads
    fun init(
        application: Application,
        automaticCrashTrackingStatus: Boolean = true,
    ) {
        // getAndSet lets only the first call proceed, even under concurrent calls. Later calls are
        // no-ops whatever flag they pass.
        val initialized = isInitialized.getAndSet(true)
        if (initialized) return

        AppticsCore.init(application)

        if (automaticCrashTrackingStatus) {
            // The crash listener is registered only when automatic tracking is requested on that
            // first call.
            AppticsCore.addCrashObserver(AppticsCrashGraph.crashTracker)
        }
    }

    /**
     * returns last crash info in a string.
     *
     * @return crash info in string if exist else null.
     */
    fun getLastCrashInfo(): String? {
        return AppticsCore.exceptionManager.getLastCrashInfo()
    }

    /**
     * function to show the consent popup for last crash if exist, and allowed
     *
     * @param activity
     */
    fun showLastSessionCrashedPopup(activity: Activity) {
        // No popup once the user chose "don't show again", or when the last crash is already
        // tracked.
        if (AppticsCrashGraph.preference.getBoolean("dontShowPopupAgain", false)) return
        if (AppticsCore.exceptionManager.isLastCrashTracked()) return

        // Missing or unparseable last-crash info shows no popup.
        val json = kotlin.runCatching {
            AppticsCore.exceptionManager.getLastCrashInfo()?.let { JSONObject(it) }
        }.getOrNull() ?: return

        // Strings come from the locale-wrapped context, while the dialog is built on the activity
        // with the core popup theme.
        LocaleContextWrapper.wrap(activity).let {
            AlertDialog.Builder(
                activity,
                AppticsCore.getPopupThemeRes()
            ).apply {
                // Falls back to "App" when the application label is null.
                setTitle(it.resources.getString(R.string.apptics_crash_consent_title,activity.applicationInfo.loadLabel(activity.packageManager)?:"App"))
                setMessage(it.resources.getString(R.string.apptics_crash_consent_desc))
                setPositiveButton(
                    it.resources.getString(
                        R.string.apptics_crash_consent_opt1
                    )
                ) { _, _ ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // Marking the crash tracked after sending it stops this popup from
                        // appearing again for the same crash.
                        AppticsCore.exceptionManager.processCrash(json, true)
                        AppticsCore.exceptionManager.setLastCrashTracked(true)
                    }

                }
                // Declining leaves the crash untracked, so the popup can show again on a later
                // call.
                setNegativeButton(
                    it.resources.getString(
                        R.string.apptics_crash_consent_opt2
                    )
                ) { _, _ -> }
                setNeutralButton(
                    it.resources.getString(
                        R.string.apptics_crash_consent_opt3
                    )
                ) { _, _ ->
                    AppticsCrashGraph.preference.edit().putBoolean("dontShowPopupAgain", true)
                        .apply()
                }
                create().show()
            }
        }

    }

}
