/*
 * Downloads a resource through ChartJSDownloadService, using the path and context from the task
 * data, and records the body and code only when the service answers 200. Callers call prepare,
 * then dispatch. dispatch turns the task data into a service resource, and the subscription
 * callback builds the result and sets status 1. A task already at status 1 whose data asks to
 * execute once returns without a new request.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context

import com.zoho.sheet.android.reader.service.web.ChartJSDownloadService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class ChartJSDownloadTask @Inject constructor() : AbstractBaseTask<ChartJSDownloadTask.ChartJSDownloadTaskResult>(), BaseTask<ChartJSDownloadTask.ChartJSDownloadTaskData> {
    /**
     * Set only by prepare, so calling dispatch first throws an uninitialized property error.
     */
    lateinit var taskData: ChartJSDownloadTaskData
    /**
     * Assigned only inside the completion callback, so getResult throws until the service has
     * completed at least once.
     */
    lateinit var taskResult: ChartJSDownloadTaskResult
    private val chartJSDownloadService: ChartJSDownloadService = ChartJSDownloadService()

    override fun getResult(): ChartJSDownloadTaskResult {
        return taskResult;
    }

    /**
     * The status is left as it is here, so a task prepared again after completing keeps status 1
     * and, with executeOnce, is skipped by dispatch.
     */
    override fun prepare(data: ChartJSDownloadTaskData): ChartJSDownloadTask {
        this.taskData = data;
        return this;
    }

    override fun dispatch() {
        // Already completed and only meant to run once: keep the completed status and skip the download
        if(getTaskStatus() == 1 && taskData.executeOnce()) {
            setTaskStatus(1)
            return
        }

        chartJSDownloadService.create(object : ChartJSDownloadService.ChartJSDownloadServiceResource() {
            override fun path(): String {
                return taskData.path();
            }

            override fun context(): Context {
                return taskData.context();
            }
        }).subscribe(object : ChartJSDownloadService.ChartJSDownloadServiceSubscription() {
            override fun onComplete(serviceResult: ChartJSDownloadService.ChartJSDownloadServiceResult) {
                taskResult = ChartJSDownloadTaskResult();
                // Any other code leaves response null, serviceResultCode at 0 and the status
                // unchanged.
                if(serviceResult.getResultCode() == 200) {
                    taskResult.response = serviceResult.response
                    taskResult.serviceResultCode = serviceResult.getResultCode()
                    setTaskStatus(1)
                }
            }
        })
    }

    abstract class ChartJSDownloadTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun path(): String
        abstract fun context(): Context
        abstract fun executeOnce(): Boolean
    }

    class ChartJSDownloadTaskResult : AbstractBaseTask.PrincipleResult() {
        var response: String? = null
        var serviceResultCode: Int = 0
    }
}
