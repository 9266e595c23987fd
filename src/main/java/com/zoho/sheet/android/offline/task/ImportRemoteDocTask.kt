/*
 * Wraps a remote-document import service as a task. prepare stores the input and sets taskStatus
 * to 0. dispatch hands a resource to the service and subscribes, and the callback builds the
 * result and sets taskStatus to 1. The resource forwards seven of the input's getters to the
 * service, each read on demand, and the result holds the document id, an integer error, a
 * wrong-password flag and the result code.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import com.zoho.sheet.android.offline.service.ImportRemoteDocWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class ImportRemoteDocTask @Inject constructor() : AbstractBaseTask<ImportRemoteDocTask.ImportRemoteDocTaskResult>(),
    BaseTask<ImportRemoteDocTask.ImportRemoteDocTaskData> {

    /**
     * Each task owns one service instance, created with the task, so terminateTask reaches the
     * same instance that dispatch used.
     */
    private val service: ImportRemoteDocWebService = ImportRemoteDocWebService()
    // resource
    private lateinit var taskData: ImportRemoteDocTaskData

    // result
    private lateinit var result: ImportRemoteDocTaskResult

    /**
     * result is lateinit and is assigned only in the completion callback, so calling this earlier
     * throws UninitializedPropertyAccessException.
     */
    override fun getResult(): ImportRemoteDocTaskResult {
        return result
    }

    /**
     * Must run before dispatch, because taskData is lateinit and dispatch reads it.
     */
    override fun prepare(data: ImportRemoteDocTaskData): BaseTask<*> {
        taskData = data
        taskStatus = 0
        return this
    }

    override fun dispatch() {
        service.create(object : ImportRemoteDocWebService.ImportRemoteDocWebServiceData() {
            override fun URI(): String {
                return taskData!!.URI()
            }

            override fun fileName(): String {
                return taskData!!.fileName()
            }

            override fun type(): String {
                return taskData!!.type()
            }

            override fun password(): String? {
                return taskData!!.password()
            }

            override fun context(): Context {
                return taskData!!.context()
            }

            override fun orgId(): String? {
                return taskData!!.orgId()
            }

            override fun oneTimeImport(): Boolean {
                return taskData!!.oneTimeImport()
            }
        }).subscribe(object : ImportRemoteDocWebService.ImportRemoteDocWebServiceSubscription() {
            override fun onComplete(resultI: ImportRemoteDocWebService.ImportRemoteDocWebServiceResult) {
                result = ImportRemoteDocTaskResult()
                result.docId = (resultI.docId())
                // The service's exception() value is stored under the name errorInt.
                result.errorInt= resultI.exception()
                result.isWrongPassword = resultI.isWrongPassword()
                result.resultCode = (resultI.getResultCode())
                ZSLogger.LOGD("LoadRemoteWorkbookTask", "called for subscriptioin : " + result.docId + "    ")
                taskStatus = 1
            }
        })

    }

    /**
     * Delegates directly to the owned service; the task's status and result are not touched here.
     */
    fun terminateTask() {
        service.terminateService()
    }

    /**
     * The lateinit rule applies here too: reading this before prepare throws.
     */
    val resource: ImportRemoteDocTaskData
        get() = taskData



    abstract class ImportRemoteDocTaskData : PrincipleData() {
        abstract fun URI(): String
        abstract fun fileName(): String
        abstract fun type(): String
        abstract fun password(): String?
        abstract fun orgId(): String?
        abstract fun context(): Context
        abstract fun oneTimeImport(): Boolean
        abstract fun offlineProcess(): Boolean
    }

    class ImportRemoteDocTaskResult : PrincipleResult() {
        var errorInt: Int? = null
        /**
         * Stays -1 until the completion callback overwrites it.
         */
        var resultCode = -1
        var docId: String? = null
        var isWrongPassword = false

    }

}
