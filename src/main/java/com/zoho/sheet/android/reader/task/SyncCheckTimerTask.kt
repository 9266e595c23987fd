/*
 * Runs a repeating check of a document's sync status while the document is not handled offline.
 * dispatch subscribes to the timer service and then starts its waiting timer. Each time the timer
 * completes, the task calls the sync-status web service with the injected rid and context, but
 * only if the timer is still set and there have been at most four failures in a row. Every
 * response is written into one shared result object, which getResult returns. prepare must be
 * called before dispatch because data is lateinit.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context
import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import javax.inject.Named

@PanelScope
class SyncCheckTimerTask @Inject constructor() : AbstractBaseTask<SyncCheckTimerTask.SyncCheckTimerTaskResult>(), BaseTask<SyncCheckTimerTask.SyncCheckTimerTaskData> {


    /**
     * Counts non-200 responses in a row and is reset to 0 by a 200 response. After five failures
     * it is 5, so the check of at most 4 in the timer callback fails and no further requests are
     * sent.
     */
    var requestFailureCount:Int = 0

    @Inject
    lateinit var context: Context

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var syncCheckTimerImplService: SyncCheckTimerImplService


    @Inject
    lateinit var syncAction: DocumentSyncStatusWebService


    private lateinit var data: SyncCheckTimerTaskData

    /**
     * One instance is reused across dispatches and responses, so each response overwrites the
     * fields set by the one before.
     */
    private var taskResult = SyncCheckTimerTaskResult()


    /**
     * Must run before dispatch, or reading the lateinit data there throws.
     */
    override fun prepare(data: SyncCheckTimerTaskData): SyncCheckTimerTask {
        this.data = data
        return this
    }

    override fun dispatch() {
        taskResult.taskData = data

        // In offline mode, dispatch only records the task data and starts no timer or request.
        if (!data.processOffline()) {

            ZSLogger.LOGD("SyncCheckTimerTask", "dispatch called !data.processOffline()")

            // The subscription is registered first, and the timer is started afterwards at the end
            // of this block.
            syncCheckTimerImplService.create(object : SyncCheckTimerImplService.SyncCheckTimerResource() {}).subscribe(object : SyncCheckTimerImplService.SyncCheckTimerSubscription() {
                override fun onComplete(serviceResult: SyncCheckTimerImplService.SyncCheckTimerResult) {

                    // Query the sync status only while the timer is active and failures are few
                    if (requestFailureCount <= 4 && syncCheckTimerImplService.syncTimer!=null) {


                        syncAction.create(object : DocumentSyncStatusWebService.DocumentSyncStatusServiceResource() {
                            override fun rid(): String {
                                return rid.toString()
                            }

                            override fun context(): Context {
                                return context
                            }

                        }).subscribe(object : DocumentSyncStatusWebService.DocumentSyncStatusSubscription() {
                            override fun onComplete(serviceResult: DocumentSyncStatusWebService.DocumentSyncWebServiceResult) {
                                ZSLogger.LOGD("SyncCheckTimerTask", "onComplete ")
                                taskResult.serviceResultCode = serviceResult.resultCode
                                taskResult.lastXaid = serviceResult.lastXaid

                                // Only 200 counts as success; any other code, including a second
                                // 200-range code, adds to the failure count.
                                if (serviceResult.resultCode == 200) {
                                    requestFailureCount = 0
                                } else {
                                    requestFailureCount++
                                    if (requestFailureCount > 4) {
                                        // This runs once the count passes 4. The count is not
                                        // reset here, so later timer callbacks also skip the
                                        // request until a success resets it.
                                        syncCheckTimerImplService.waiting = null
                                    }
                                }
                                taskResult.requestFailureCount = requestFailureCount
                                setTaskStatus(1)
                            }

                        })
                    }
                }

            })
            syncCheckTimerImplService.setWaitingTimer()
        }
    }

    /**
     * When processOffline returns true, dispatch does nothing beyond recording this data.
     */
    abstract class SyncCheckTimerTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun processOffline():Boolean
    }

    class SyncCheckTimerTaskResult() : AbstractBaseTask.PrincipleResult() {
        lateinit var taskData: SyncCheckTimerTaskData
        var serviceResultCode = 0
        /**
         * Holds 0 until the first response arrives.
         */
        var lastXaid:Long = 0
        var requestFailureCount = 0
    }

    override fun getResult(): SyncCheckTimerTaskResult {
        return taskResult
    }

}
