/*
 * Runs a join-collaboration request for a spreadsheet. prepare stores the input data and must run
 * before dispatch, because data is lateinit. dispatch copies that data into the result and, unless
 * the data asks for offline processing, builds a web service resource from it and subscribes to
 * the service. When the service completes, its result code, collab id, msg key and xaid are copied
 * into the shared result and the task status is set to 1. getResult returns that same object, so
 * those fields are filled only once the completion callback has run.
 */
package com.zoho.sheet.android.reader.task.wms

import android.content.Context

import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONObject

class HJoinCollabTask @Inject constructor() : AbstractBaseTask<HJoinCollabTask.JoinCollabTaskResult>(), BaseTask<HJoinCollabTask.JoinCollabTaskData> {

    @Inject
    lateinit var HJoinCollabWebService: HJoinCollabWebService
    private lateinit var data: JoinCollabTaskData
    /**
     * One result object per task instance; a repeated dispatch writes into the same object rather
     * than a fresh one.
     */
    private var taskResult : JoinCollabTaskResult = JoinCollabTaskResult()


    override fun prepare(data: JoinCollabTaskData): HJoinCollabTask {
        this.data = data

        return this
    }

    override fun dispatch() {

        // Set before the offline check so the result carries its input even when no request is
        // sent.
        taskResult.taskData = data

        // When processOffline returns true, no request is made and dispatch does not change the
        // task status.
        if (!data.processOffline()) {

            // Each accessor reads from data when the service calls it, not when the resource is
            // built.
            val webServiceResource = object : HJoinCollabWebService.HJoinCollabWebServiceResource(){
                override fun context(): Context = data.context()
                override fun rid(): String = data.rid()
                override fun activeSheetId(): String = data.activeSheetId()
            }

            val service = HJoinCollabWebService.create(webServiceResource)
            service.subscribe(object : HJoinCollabWebService.JoinCollabWebServiceSubscription() {
                override fun onComplete(serviceResultH: HJoinCollabWebService.JoinCollabWebServiceResult) {
                    ZSLogger.LOGD("HJoinCollabTask","onComplete msgKey=${serviceResultH.getMsgKey()}")
                    taskResult.serviceResultCode = serviceResultH.resultCode
                    taskResult.collabId = serviceResultH.getCollabId()
                    taskResult.msgKey = serviceResultH.getMsgKey()
                    taskResult.xaid = serviceResultH.getXaid()

                    // marks the task as finished
                    setTaskStatus(1)
                }
            })
        }
    }

    override fun getResult(): JoinCollabTaskResult {
        return taskResult
    }

    abstract class JoinCollabTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun context() : Context
        abstract fun rid() : String
        abstract fun activeSheetId() : String
        abstract fun processOffline() : Boolean
    }

    class JoinCollabTaskResult : AbstractBaseTask.PrincipleResult() {
        lateinit var taskData: JoinCollabTaskData
        var responseObj: JSONObject? = null
        var msgKey: String? = null
        var collabId : String? = null
        var xaid : Long? = null
        var serviceResultCode : Int = 0
    }

}
