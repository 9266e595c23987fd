/*
 * Requests a print of a named workbook through PrintFileWebService and reports whether it
 * succeeded or was cancelled. prepare resets taskStatus to 0 and stores the data, and dispatch
 * starts the request. Either the service completion or cancel then fills taskResult and sets
 * status to 1, whichever comes first.
 */
package com.zoho.sheet.android.reader.task.print

import android.content.Context

import com.zoho.sheet.android.reader.service.web.print.PrintFileWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

class PrintFileTask: AbstractBaseTask<PrintFileTask.PrintFileTaskResult>(), BaseTask<PrintFileTask.PrintFileTaskData> {

    var webService = PrintFileWebService()
    lateinit var taskData: PrintFileTaskData
    lateinit var taskResult: PrintFileTaskResult

    override fun getResult(): PrintFileTaskResult {
        return taskResult
    }

    override fun prepare(data: PrintFileTaskData): PrintFileTask {
        taskStatus = 0
        taskData = data
        return this
    }

    override fun dispatch() {
        // Data that supports offline use skips the request entirely, and so does a null workbook
        // name. In both cases taskResult stays unset and status stays at 0 unless cancel runs.
        if(taskData.supportOffline()) return
        taskData.getWorkbookName()?.let {
            webService.create(object : PrintFileWebService.PrintFileWebServiceResource() {
                override val context: Context get() {
                    return taskData.getContext()
                }

                override val url: String get() {
                    return taskData.getUrl()
                }

                override val workbookName: String get() {
                    return it
                }

            }).subscribe(object: PrintFileWebService.PrintFileWebServiceSubscription() {
                override fun onComplete(serviceResult: PrintFileWebService.PrintFileWebServiceResult) {
                    // This guard keeps a cancel that happened first. For example, cancel sets
                    // isTaskCancelled to true; a later 200 response is then dropped, which leaves
                    // requestCode at 0.
                    if(taskStatus != 1) {
                        taskResult = PrintFileTaskResult()
                        taskResult.requestCode = serviceResult.resultCode
                        taskResult.isSuccessFull = serviceResult.isSucess
                        taskResult.isTaskCancelled = false
                        taskStatus = 1
                    }
                }
            })
        }
    }

    /**
     * Records a cancelled result without calling webService. It overwrites any result the service
     * has already delivered.
     */
    override fun cancel() {
        taskResult = PrintFileTaskResult()
        taskResult.isTaskCancelled = true
        taskStatus = 1
    }

    class PrintFileTaskResult: AbstractBaseTask.PrincipleResult() {
        var requestCode: Int = 0
        var isTaskCancelled: Boolean = false
        var isSuccessFull: Boolean = false
    }

    abstract class PrintFileTaskData: AbstractBaseTask.PrincipleData() {
        abstract fun supportOffline(): Boolean
        abstract fun getContext(): Context
        abstract fun getUrl(): String
        abstract fun getWorkbookName(): String?
    }
}
