/*
 * Adapts ImportUrlWebService into a task. prepare stores the URL input. dispatch passes it through
 * create and subscribe, which sends the request at once. The callback copies the id, error and
 * code into the result before setting taskStatus to 1.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import com.zoho.sheet.android.offline.service.ImportUrlWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class ImportUrlTask @Inject constructor() :
    AbstractBaseTask<ImportUrlTask.ImportUrlTaskResult>(),
    BaseTask<ImportUrlTask.ImportUrlTaskData> {

    /**
     * One service instance per task; subscribe on it triggers the network request.
     */
    val service = ImportUrlWebService()
    lateinit var taskData: ImportUrlTaskData
    /**
     * Created eagerly, so calling getResult before completion returns the defaults: code -1 and a
     * null id and error.
     */
    private var taskResult: ImportUrlTaskResult? = ImportUrlTaskResult()

    override fun getResult(): ImportUrlTaskResult {
        return taskResult!!
    }

    override fun prepare(data: ImportUrlTaskData): ImportUrlTask {
        taskData = data
        taskStatus = 0
        return this
    }

    override fun dispatch() {
        service.create(object : ImportUrlWebService.ImportUrlWebServiceData() {
            override fun context(): Context {
                return taskData.context()
            }

            override fun url(): String? {
                return taskData.url()
            }
        }).subscribe(object : ImportUrlWebService.ImportUrlWebServiceSubscription() {
            override fun onComplete(serviceResult: ImportUrlWebService.ImportUrlWebServiceResult) {
                // The same result object is updated in place, so a second dispatch overwrites the
                // previous values.
                taskResult!!.docId = serviceResult.docId()
                taskResult!!.error = serviceResult.error()
                taskResult!!.resultCode = serviceResult.getResultCode()
                taskStatus = 1
            }
        })
    }


    abstract class ImportUrlTaskData : PrincipleData() {
        abstract fun url(): String?
        abstract fun context(): Context
    }

    class ImportUrlTaskResult : PrincipleResult() {
        /**
         * The service also reports -1 on failure, so resultCode alone does not separate a failed
         * import from an unfinished one.
         */
        var resultCode = -1
        var error: String? = null
        var docId: String? = null
    }
}
