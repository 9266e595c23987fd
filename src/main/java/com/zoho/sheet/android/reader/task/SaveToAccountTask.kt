/*
 * Saves a workbook to the user's account through the save web service, unless the caller's data
 * asks for offline processing. prepare resets taskStatus to 0 and stores the data. dispatch
 * forwards the workbook details to the service through a resource that reads that data lazily.
 * onComplete copies the returned rid, error message and result code into a
 * SaveToAccountTaskResult, then sets taskStatus to 1.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context

import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class SaveToAccountTask @Inject
constructor() : AbstractBaseTask<SaveToAccountTask.SaveToAccountTaskResult>(), BaseTask<SaveToAccountTask.SaveToAccountTaskData> {

    lateinit var data: SaveToAccountTaskData
    lateinit var taskResult: SaveToAccountTaskResult

    @Inject
    lateinit var saveToMyAccountWebService: SaveToMyAccountWebService

    override fun prepare(data: SaveToAccountTaskData): SaveToAccountTask {
        taskStatus = 0
        this.data = data
        return this
    }

    // Throws UninitializedPropertyAccessException until onComplete has run, which never happens
    // when processOffline returns true.
    override fun getResult(): SaveToAccountTaskResult {
        return this.taskResult
    }

    override fun dispatch() {
        // When processOffline is true, dispatch does nothing: no request is sent, taskStatus stays
        // 0 and taskResult is never assigned.
        if(!data.processOffline()){

            saveToMyAccountWebService.create(object : SaveToMyAccountWebService.SaveToMyAccountResource() {

                override fun workbookName(): String {
                    return data.workbookName()
                }

                override fun isWorbookRemote(): Boolean {
                    return data.isWorbookRemote()
                }

                override fun rid(): String {
                    return data.rid()
                }

                override fun docId(): String {
                    return data.docId()
                }

                override fun context(): Context {
                    return data.context()
                }

            }).subscribe(object : SaveToMyAccountWebService.SaveToMyAccountSubscription() {
                // taskStatus becomes 1 whatever resultCode came back, so callers tell success
                // apart through serviceResultCode and msg, which holds the service's errorMsg.
                override fun onComplete(serviceResult: SaveToMyAccountWebService.SaveToMyAccountResult) {
                    taskResult = SaveToAccountTaskResult()
                    taskResult.responseRid = serviceResult.responseRid
                    taskResult.data = data
                    taskResult.msg = serviceResult.errorMsg
                    taskResult.serviceResultCode = serviceResult.resultCode
                    taskStatus = 1
                }
            })
        }
    }


    abstract class SaveToAccountTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun workbookName(): String

        abstract fun isWorbookRemote(): Boolean

        abstract fun rid(): String

        abstract fun docId(): String

        abstract fun context(): Context

        /**
         * Checked first in dispatch; true skips the web service entirely.
         */
        abstract fun processOffline(): Boolean
    }

    class SaveToAccountTaskResult : AbstractBaseTask.PrincipleResult() {
        /**
         * Null until onComplete copies in the rid returned by the service.
         */
        var responseRid: String? = null
        var data: SaveToAccountTaskData? = null
        var msg: String? = null
        var serviceResultCode: Int = 0

    }
}
