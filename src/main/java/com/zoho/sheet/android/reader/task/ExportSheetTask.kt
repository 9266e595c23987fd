/*
 * Runs a sheet export through the export web service. prepare stores the caller's
 * ExportSheetTaskData, and dispatch subscribes to the service with a resource whose accessors
 * forward to that data. The completion callback copies the service's message and result code into
 * an ExportSheetTaskResult and sets taskStatus to 1. Both taskData and taskResult are lateinit, so
 * prepare must run before dispatch, and getResult must wait for completion.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context

import com.zoho.sheet.android.reader.service.web.ExportSheetWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class ExportSheetTask @Inject
constructor() : AbstractBaseTask<ExportSheetTask.ExportSheetTaskResult>(), BaseTask<ExportSheetTask.ExportSheetTaskData> {

    @Inject
    lateinit var exportSheetWebService: ExportSheetWebService
    lateinit var taskData: ExportSheetTaskData
    lateinit var taskResult: ExportSheetTaskResult

    // Throws UninitializedPropertyAccessException if called before onComplete has assigned
    // taskResult.
    override fun getResult(): ExportSheetTaskResult {
        return taskResult
    }

    // Returns this so that prepare and dispatch can be chained on one instance.
    override fun prepare(data: ExportSheetTaskData): ExportSheetTask {
        taskData = data
        return this
    }

    override fun dispatch() {
        // Each override reads taskData when the service calls it, so the values come from whatever
        // data prepare last stored, not from a snapshot taken here.
        exportSheetWebService.create(object : ExportSheetWebService.ExportSheetServiceResource() {
            override fun extension(): String {
                return taskData.extension()
            }

            override fun rid(): String {
                return taskData.rid()
            }

            override fun rname(): String {
                return taskData.rname()
            }

            override fun activeSheetName(): String {
                return taskData.activeSheetName()
            }

            override fun context(): Context {
                return taskData.context()
            }

            override fun docId(): String {
                return taskData.docId()
            }

            override fun accessIdentity(): String {
                return taskData.accessIdentity()
            }

            override fun accessType(): String {
                return taskData.accessType()
            }

            override fun responseKey(): String {
                return taskData.responseKey()
            }

            override fun remoteZuid(): String {
                return taskData.remoteZuid()
            }
        })
                .subscribe(object : ExportSheetWebService.ExportSheetSubscription() {
                    override fun onComplete(serviceResult: ExportSheetWebService.ExportSheetServiceResult) {
                        // A new result object is built on each completion, and attaching taskData
                        // keeps the export inputs next to the service outcome.
                        taskResult = ExportSheetTaskResult()
                        taskResult.data = taskData
                        taskResult.msg = serviceResult.msg
                        taskResult.serviceResultCode = serviceResult.resultCode
                        // taskStatus becomes 1 whatever resultCode the service reported, so
                        // success has to be judged from serviceResultCode.
                        taskStatus = 1
                    }
                })
    }


    // These are the inputs for one export; each is read lazily through the resource built in
    // dispatch.
    abstract class ExportSheetTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun extension(): String

        abstract fun rid(): String

        abstract fun rname(): String

        abstract fun activeSheetName(): String

        abstract fun context(): Context

        abstract fun docId(): String

        abstract fun accessIdentity(): String

        abstract fun accessType(): String

        abstract fun responseKey(): String

        abstract fun remoteZuid(): String
    }

    class ExportSheetTaskResult : AbstractBaseTask.PrincipleResult() {
        lateinit var data: ExportSheetTaskData
        /**
         * msg starts empty and serviceResultCode starts at 0 until onComplete copies in the
         * service values.
         */
        var msg = ""
        var serviceResultCode: Int = 0
    }
}
