/*
 * Sends a post-document-load web request naming a workbook and its active sheet, and builds the
 * task result only when the service completes. prepare sets the status to 0 and stores the input.
 * dispatch skips the request in offline mode; otherwise the completion callback creates a new
 * result holding the input, the service's error message and its code, then sets the status to 1.
 * taskResult is lateinit and assigned only in that callback, so getResult may be called only after
 * completion.
 */
package com.zoho.sheet.android.reader.task.docload

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class PostDocLoadTask @Inject constructor() : AbstractBaseTask<PostDocLoadTask.PostDocLoadTaskResult>(), BaseTask<PostDocLoadTask.PostDocLoadTaskData> {

    lateinit var taskResult: PostDocLoadTaskResult
    lateinit var data: PostDocLoadTaskData
    @Inject
    lateinit var postDocLoadWebService: PostDocLoadWebService

    override fun prepare(data: PostDocLoadTaskData): PostDocLoadTask {
        // Unlike the sibling tasks, prepare does not create a result here; the result exists only
        // once the service reports back.
        setTaskStatus(0)
        this.data = data
        return this
    }

    override fun getResult(): PostDocLoadTaskResult = taskResult

    override fun dispatch() {
        if (!data.processOffline()) {

            postDocLoadWebService.create(object : PostDocLoadWebService.PostDocLoadServiceResource() {
                // Evaluated when the service asks for it, so a change to the input's active sheet
                // name before then is picked up.
                override fun activeSheetName(): String = data.activeSheetName()

                override fun workbook(): Workbook = data.workbook()
            }).subscribe(object : PostDocLoadWebService.PostDocLoadSubscription() {
                override fun onComplete(serviceResult: PostDocLoadWebService.PostDocLoadServiceResult) {
                    // A fresh result per completion keeps the message and code of one request from
                    // mixing with another.
                    taskResult = PostDocLoadTaskResult()
                    taskResult.data = data
                    taskResult.msg = serviceResult.errorMsg
                    taskResult.serviceResultCode = serviceResult.code
                    setTaskStatus(1)
                }
            })
        }
    }

    abstract class PostDocLoadTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun processOffline(): Boolean
        abstract fun workbook(): Workbook
        abstract fun activeSheetName(): String
    }

    class PostDocLoadTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode: Int = 0
        var msg: String? = null
        var data: PostDocLoadTaskData? = null
        var responseRid: String? = null
    }


}
