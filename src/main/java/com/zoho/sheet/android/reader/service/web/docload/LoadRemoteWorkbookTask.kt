/*
 * Loads a workbook through the injected web service and exposes the outcome as one result object.
 * prepare stores the caller's data, and dispatch either returns early or calls the service. The
 * subscription then copies the service's outcome into that result. taskStatus, inherited from the
 * base task, is set to 1 when a load completes, and it gates repeat dispatches when the data asks
 * to execute once. retry resets the status to 0 and dispatches again. prepare must run before
 * dispatch, or reading taskData throws.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
open class LoadRemoteWorkbookTask @Inject constructor() :
        AbstractBaseTask<LoadRemoteWorkbookTask.RemoteWorkbookTaskResult>(),
        BaseTask<LoadRemoteWorkbookTask.RemoteWorkbookTaskData> {

    @Inject lateinit var webService: LoadRemoteWorkbookWebService
    /**
     * Set only by prepare; dispatch or retry before prepare throws
     * UninitializedPropertyAccessException.
     */
    lateinit var taskData: RemoteWorkbookTaskData
    /**
     * One instance is reused across dispatches, so values from an earlier run stay until
     * onComplete overwrites them.
     */
    private var taskResult: RemoteWorkbookTaskResult = RemoteWorkbookTaskResult()

    override fun getResult(): RemoteWorkbookTaskResult {
        return taskResult
    }

    override fun prepare(data: RemoteWorkbookTaskData): LoadRemoteWorkbookTask {
        this.taskData = data
        return this
    }

    override fun dispatch() {
        taskResult.taskData = taskData
        // Skips only when the status is 1 and executeOnce is true; with status 1 and executeOnce
        // false, the load runs again.
        if (taskStatus == 1) {
            if (taskData.executeOnce()) {
                ZSLogger.LOGD("LoadRemoteWorkbookTask", "dispatch task already completed returning")
                taskStatus = 1
                return
            }
        }

        ZSLogger.LOGD("LoadRemoteWorkbookTask", "dispatch task : ${taskData.processOffline()} ")
        // The offline path returns without changing the result codes or taskStatus, so both keep
        // their earlier values.
        if (taskData.processOffline()) {
            return
        } else {
            webService.create(
                    object : LoadRemoteWorkbookWebService.RemoteWorkbookWebServiceResource() {
                        override fun docId(): String {
                            return taskData.docId()
                        }

                        override fun context(): Context {
                            return taskData.context()
                        }

                        override fun documentType(): String? {
                            return taskData.documentType()
                        }

                        override fun workbook(): Workbook {
                            return taskData.workbook()
                        }
                    }).subscribe(object :
                    LoadRemoteWorkbookWebService.LoadRemoteWorkbookSubscription() {
                override fun onComplete(serviceResult: LoadRemoteWorkbookWebService.RemoteWorkbookWebServiceResult) {
                    taskResult.serviceResultCode = serviceResult.resultCode
                    taskResult.onError = serviceResult.onError
                    taskResult.onErrorMsgReceived = serviceResult.onErrorMsgReceived
                    taskResult.exception = serviceResult.exception
                    taskResult.afterParsingError = serviceResult.afterParsingError
                    // Completion is marked only after every service field is copied; isOffline and
                    // containsOle are not set here.
                    taskStatus = 1
                }
            })
        }

    }

    override fun retry() {
        // Clearing the status first means the executeOnce guard in dispatch cannot end the rerun
        // early.
        taskStatus = 0
        dispatch()
    }


    abstract class RemoteWorkbookTaskData : AbstractBaseTask.PrincipleData() {

        abstract fun context(): Context
        abstract fun uri(): String?
        abstract fun extension(): String?
        abstract fun fileName(): String?
        abstract fun filePath(): String?
        abstract fun documentType(): String?
        abstract fun docId(): String
        abstract fun executeOnce(): Boolean
        abstract fun workbook(): Workbook
        abstract fun processOffline(): Boolean
    }

    class RemoteWorkbookTaskResult : AbstractBaseTask.PrincipleResult() {

        var serviceResultCode: Int = 0
        var onError: String? = null
        var isOffline: Boolean = false
        var onErrorMsgReceived: String? = null
        var afterParsingError: String? = null
        /**
         * Assigned at the start of every dispatch, even when dispatch then returns early.
         */
        var taskData: RemoteWorkbookTaskData? = null
        var containsOle: Boolean = false
        var exception: Exception? = null

    }

}
