/*
 * Handles an app crash by dispatching an ON_STOP lifecycle event and then processing the
 * engagements held in memory.
 */
package com.zoho.apptics.core

import com.zoho.apptics.core.engage.AppticsEngagementManager
import com.zoho.apptics.core.exceptions.AppticsCrashCallback
import com.zoho.apptics.core.lifecycle.AppLifeCycleEvents
import com.zoho.apptics.core.lifecycle.LifeCycleDispatcher

class CrashListener(
    private val engagementManager: AppticsEngagementManager,
    private val lifeCycleDispatcher: LifeCycleDispatcher
) : AppticsCrashCallback {

    override suspend fun onAppCrash(thread: Thread, throwable: Throwable) {
        // Stop is dispatched before engagements are processed.
        lifeCycleDispatcher.dispatchAppLifeCycleEvent(AppLifeCycleEvents.ON_STOP)
        engagementManager.processInMemEngagements()
    }
}
