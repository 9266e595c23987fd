/*
 * Drives the reader panel's network timers by pairing the injected response manager with the
 * sync-check timer task, so clearing or resuming acts on both sets of timers. After injection the
 * timer task is wrapped in a task observer, and setWaitingTimer uses that observer to prepare and
 * dispatch the task.
 */
package com.zoho.sheet.android.reader.network

import com.zoho.sheet.android.di.ReaderPanelScope
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import javax.inject.Named

/**
 * Holds the timer task for sync check service
 */
@ReaderPanelScope
class ReaderNetworkController @Inject constructor(@Named("rid") resourceId: StringBuffer) {

    @Inject
    lateinit var responseManager: ResponseManager

    @Inject
    lateinit var syncCheckTimerTask: SyncCheckTimerTask

    @Inject
    lateinit var userPresenceParser: UserPresenceParser

    lateinit var syncCheckTimerTaskObserver: TaskObserver<SyncCheckTimerTask>

    /**
     * Method injection runs after field injection, so syncCheckTimerTask is already set when the
     * observer is built.
     */
    @Inject
    fun initTaskObserver() {
        syncCheckTimerTaskObserver = TaskObserver(syncCheckTimerTask)
    }

    fun reset() {
        responseManager.resetResponseManager()
    }

    fun clearTimers() {
        ZSLogger.LOGD(TAG, "clearTimers")
        responseManager.clearTimers()
        syncCheckTimerTask.syncCheckTimerImplService.clearTimers()
    }

    fun resumeTimer() {
        ZSLogger.LOGD(TAG, "resumeTimer ")
        responseManager.resumeTimers()
        syncCheckTimerTask.syncCheckTimerImplService.resumeTimers()
    }

    fun setWaitingTimer() {
        // processOffline reads the workbook's offline flag whenever the task calls it, not at
        // prepare time; the non-null assertion throws if the observer holds no task.
        syncCheckTimerTaskObserver.getValue()!!.prepare(object : SyncCheckTimerTask.SyncCheckTimerTaskData() {
            override fun processOffline(): Boolean {
                return responseManager.workbook.isOffline
            }
        }).dispatch()
    }

    companion object {
        private const val TAG = "ReaderNetworkController"
    }
}
