/*
 * Fetches an image bitmap for a resource URL at a requested width and height through
 * GraphiteUrlService and exposes it as a task result. Callers pass a GraphiteTaskData to prepare
 * and then call dispatch, which builds a service resource that forwards each query to that data. A
 * successful completion stores the bitmap and sets taskStatus to 1, after which getResult can read
 * it.
 */
package com.zoho.sheet.android.reader.task.imagepicker

import android.content.Context
import android.graphics.Bitmap

import com.zoho.sheet.android.reader.service.web.imagepicker.GraphiteUrlService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

class GraphiteUrlTask: AbstractBaseTask<GraphiteUrlTask.GraphiteTaskResult>(), BaseTask<GraphiteUrlTask.GraphiteTaskData> {

    private val graphiteService = GraphiteUrlService()
    lateinit var taskData : GraphiteTaskData
    /**
     * Assigned only when the service reports code 200. Until then getResult throws, because this
     * property is lateinit and has no value yet.
     */
    lateinit var taskResult : GraphiteTaskResult

    override fun getResult(): GraphiteTaskResult {
        return this.taskResult
    }

    override fun prepare(data: GraphiteTaskData): GraphiteUrlTask {
        this.taskData = data
        return this
    }

    override fun dispatch() {
        ZSLogger.LOGD("LibImagePreviewView","dispatch called : ${taskStatus} once : ${taskData.doExecuteOnce()}")
        // If the task has already finished (status 1) and the data asks for a single run, the
        // request is skipped and the earlier result stays in place. Otherwise a fresh request is
        // made, even after a completed run.
        if(taskStatus == 1)
            if(taskData.doExecuteOnce()) {
                taskStatus = 1
                return
            }

        // The anonymous resource reads each value from taskData at the moment the service asks for
        // it, so prepare must set taskData before dispatch is called.
        graphiteService.create(object : GraphiteUrlService.GraphiteUrlServiceResource() {
            override fun doSkipCache(): Boolean {
                return taskData.doSkipCache()
            }

            override fun context(): Context {
                return taskData.context()
            }

            override fun resourceUrl(): String {
                return taskData.resourceUrl()
            }

            override fun width(): Int {
                return taskData.width()
            }

            override fun height(): Int {
                return taskData.height()
            }
        }).subscribe(object : GraphiteUrlService.GraphiteUrlServiceSubscription() {
                override fun onComplete(urlServiceResult: GraphiteUrlService.GraphiteUrlServiceResult) {
                    // Any other code leaves both taskResult and taskStatus untouched, so a failed
                    // fetch produces no result and no status change.
                    if(urlServiceResult.resultCode == 200) {
                        ZSLogger.LOGD("LibImagePreviewView","onComplete called")
                        taskResult = GraphiteTaskResult()
                        taskResult.bitmap = urlServiceResult.bitmap
                        taskResult.serviceResultCode = urlServiceResult.resultCode
                        ZSLogger.LOGD("LibImagePreviewView","task status changed")
                        taskStatus = 1
                    }
                }
            })
    }

    abstract class GraphiteTaskData: AbstractBaseTask.PrincipleData() {
        abstract fun doSkipCache(): Boolean
        abstract fun context(): Context
        abstract fun resourceUrl(): String
        abstract fun width(): Int
        abstract fun height(): Int
        abstract fun doExecuteOnce(): Boolean
        abstract val row:Int
        abstract val col:Int
    }

    class GraphiteTaskResult: AbstractBaseTask.PrincipleResult() {
        var serviceResultCode: Int = 0
        lateinit var bitmap: Bitmap
    }
}
