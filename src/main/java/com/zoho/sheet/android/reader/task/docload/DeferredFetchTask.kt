/*
 * Runs a deferred-fetch web request for a workbook and records the request's result code. prepare
 * stores the input, creates a fresh result that carries it, and sets the task status to 0.
 * dispatch, unless the input asks for offline processing, builds a service resource that forwards
 * the input's workbook, sheet id and flags, and subscribes to the service. On completion the
 * result code is stored and the status is set to 1. data is lateinit, so prepare must run before
 * dispatch.
 */
package com.zoho.sheet.android.reader.task.docload

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

open class DeferredFetchTask @Inject constructor() : AbstractBaseTask<DeferredFetchTask.DeferredFetchTaskResult>(),
    BaseTask<DeferredFetchTask.DeferredFetchTaskData> {
    @Inject
    lateinit var webService: DeferredFetchWebService
    /**
     * prepare replaces this on each call, so a reused task never reports a result code left from
     * an earlier run.
     */
    var taskResult: DeferredFetchTaskResult = DeferredFetchTaskResult()
    lateinit var data: DeferredFetchTaskData

    override fun prepare(data: DeferredFetchTaskData): DeferredFetchTask {
        this.data = data
        this.taskResult = DeferredFetchTaskResult()
        // Consumers of getResult can read back the input that produced this result.
        taskResult.taskData = data

        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        // In offline mode no request is sent, so the result keeps its default code of 0 and the
        // status stays at the value prepare set.
        if (!data.processOffline()) {
            webService.create(object : DeferredFetchWebService.DeferredFetchServiceResource() {
                // Each resource method reads from data when the service calls it, so it reflects
                // data at that moment rather than at dispatch time.
                override fun workbook(): Workbook = data.workbook()

                override fun isSheetSwitch(): Boolean = data.isSheetSwitch()

                override fun isGetDiscussionAction(): Boolean = data.isGetDiscussionAction()

                override fun isReloadDocument(): Boolean = data.isReloadDocument()

                override fun sheetId(): String? = data.sheetId()
            }).subscribe(object : DeferredFetchWebService.DeferredFetchSubscription() {
                override fun onComplete(serviceResult: DeferredFetchWebService.DeferredFetchServiceResult) {
                    onServiceComplete(serviceResult.resultCode, serviceResult.responseString)
                }
            })
        }
    }

    private fun onServiceComplete(resultCode: Int, responseString: String?) {
        ZSLogger.LOGD("DeferredFetchTask", "onServiceComplete ${resultCode}")
        taskResult.serviceResultCode = resultCode
        // This is the only place the status moves past the 0 set in prepare.
        setTaskStatus(1)
    }

    override fun getResult(): DeferredFetchTaskResult = taskResult

    /**
     * The values this class returns are forwarded to the web service, and processOffline decides
     * whether any request is made at all.
     */
    abstract class DeferredFetchTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun workbook(): Workbook
        abstract fun context(): Context?
        abstract fun processOffline(): Boolean
        abstract fun isSheetSwitch(): Boolean
        abstract fun isGetDiscussionAction(): Boolean
        abstract fun isReloadDocument(): Boolean
        abstract fun sheetId(): String?
    }

    class DeferredFetchTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode = 0
        lateinit var taskData: DeferredFetchTaskData
        var containsOle = false
    }
}
