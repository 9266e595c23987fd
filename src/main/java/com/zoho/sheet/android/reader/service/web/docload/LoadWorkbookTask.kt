/*
 * Runs the workbook-load request through LoadWorkbookWebService and records its outcome. prepare
 * stores the caller's LoadWorkbookTaskData, and it must be called before dispatch, because
 * dispatch dereferences that data with !!. dispatch builds a service resource whose getters
 * forward to that data and subscribes to the service. The subscription copies the service's result
 * and error fields into taskResult and sets taskStatus to 1. retry resets taskStatus to 0 and
 * dispatches again.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService.LoadWorkbookServiceResource
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService.LoadWorkbookServiceResult
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookWebService.LoadWorkbookSubscription
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

@ViewModelScope
class LoadWorkbookTask @Inject constructor() :
        AbstractBaseTask<LoadWorkbookTask.LoadWorkbookTaskResult>(),
        BaseTask<LoadWorkbookTask.LoadWorkbookTaskData> {

    var taskData: LoadWorkbookTaskData? = null
    @JvmField
    @Inject
    var webService: LoadWorkbookWebService? = null
    /**
     * One result object is kept for the task's life and reused, so later dispatches overwrite
     * fields written by earlier ones.
     */
    var taskResult: LoadWorkbookTaskResult = LoadWorkbookTaskResult()

    override fun getResult(): LoadWorkbookTaskResult  = taskResult

    override fun prepare(data: LoadWorkbookTaskData): LoadWorkbookTask {
        this.taskData = data
        return this
    }

    override fun dispatch() {
        // The task data is linked into the result first, so it is set even when the load is
        // skipped or runs offline.
        taskResult.taskData = taskData
        // This skips the request only when a previous dispatch has already finished (status 1) and
        // the data asks to run once. Otherwise, for example with status 0 or with executeOnce
        // false, the load runs again.
        if(taskStatus == 1 && taskData!!.executeOnce()) {
            taskStatus = 1
            return
        }
        // When the data asks for offline processing, no request is made and taskStatus is left
        // unchanged.
        if (!taskData!!.processOffline()) {
            webService!!.create(object : LoadWorkbookServiceResource() {
                // Each getter reads taskData when the service calls it, not when this object is
                // built.
                override val rid: String get() = taskData!!.rid

                override fun context(): Context = taskData!!.context()


                override fun documentType(): String?  = taskData!!.documentType()


                override fun referrer(): String? =  taskData!!.referrer()


                override fun workbook(): Workbook  = taskData!!.workbook()


            }).subscribe(object : LoadWorkbookSubscription() {
                // Runs when the service reports its result. The result code and every error field
                // are copied over before status becomes 1, so a reader that sees status 1 also
                // sees the outcome.
                override fun onComplete(serviceResult: LoadWorkbookServiceResult) {
                    taskResult.serviceResultCode = serviceResult.resultCode
                    taskResult.onError = serviceResult.onError
                    taskResult.onErrorMsgReceived = serviceResult.onErrorMsgReceived
                    taskResult.exception = serviceResult.exception
                    taskResult.afterParsingError = serviceResult.afterParsingError
                    taskResult.onErrorResponseReceived = serviceResult.onErrorResponseReceived
                    taskStatus = 1
                }
            })

        }
    }

    /**
     * Setting status back to 0 first stops the executeOnce check in dispatch from skipping the
     * reload.
     */
    override fun retry() {
        taskStatus = 0
        dispatch()
    }


    /**
     * The caller supplies this through prepare. It drives both the skip/offline decisions and the
     * values passed to the web service.
     */
    abstract class LoadWorkbookTaskData: PrincipleData() {
        abstract fun processOffline(): Boolean
        abstract fun executeOnce(): Boolean
        abstract val rid: String
        abstract fun context(): Context
        abstract fun documentType(): String?
        abstract fun referrer(): String?
        abstract fun workbook(): Workbook
    }

    //---- Result --------------------------


    class LoadWorkbookTaskResult : PrincipleResult(){
        @JvmField
        var serviceResultCode: Int = 0
        @JvmField
        var onError: String? = null
        @JvmField
        var onErrorMsgReceived: String? = null
        var exception: Exception? = null
        @JvmField
        var afterParsingError: String? = null
        @JvmField
        var taskData: LoadWorkbookTaskData? = null
        @JvmField
        var onErrorResponseReceived: String? = null
    }

}
