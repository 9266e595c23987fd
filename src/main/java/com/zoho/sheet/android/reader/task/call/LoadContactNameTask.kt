/*
 * Looks up a contact name and an edit URI for a phone number. Callers call prepare() with a
 * LoadContactNameTaskData, then dispatch(), then getResult(). dispatch() hands the phone number
 * and context to a LoadContactNameService. It then builds a LoadContactNameTaskResult in the
 * subscription callback, and taskStatus goes from 0 to 1 there.
 */
package com.zoho.sheet.android.reader.task.call

import android.content.Context
import android.net.Uri
import com.zoho.sheet.android.reader.service.offline.call.LoadContactNameService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

class LoadContactNameTask: AbstractBaseTask<LoadContactNameTask.LoadContactNameTaskResult>(), BaseTask<LoadContactNameTask.LoadContactNameTaskData> {

    /**
     * Created once in init and reused by every dispatch() of this instance.
     */
    val service: LoadContactNameService
    lateinit var loadContactNameTaskResult: LoadContactNameTaskResult
    lateinit var loadContactNameTaskData: LoadContactNameTaskData

    init {
        service = LoadContactNameService()
    }

    /**
     * loadContactNameTaskResult is lateinit, so calling this before onComplete has run throws
     * UninitializedPropertyAccessException.
     */
    override fun getResult(): LoadContactNameTaskResult {
        return loadContactNameTaskResult
    }


    /**
     * Must run before dispatch(), which reads loadContactNameTaskData through the resource below.
     * It returns this so calls can be chained.
     */
    override fun prepare(data: LoadContactNameTaskData): LoadContactNameTask {
        taskStatus = 0
        loadContactNameTaskData = data
        return this
    }


    override fun dispatch() {

        // The resource forwards each getter to the prepared data when the service calls it, not
        // when dispatch() runs.
        service.create(object : LoadContactNameService.LoadContactNameServiceResource() {
            override fun getPhoneNumber(): String {
                return loadContactNameTaskData.getPhoneNumber()
            }

            override fun context(): Context {
                return loadContactNameTaskData.context()
            }
        }).subscribe(object : LoadContactNameService.LoadContactNameServiceSubscription() {
            override fun onComplete(serviceResult: LoadContactNameService.LoadContactNameServiceResult) {
                loadContactNameTaskResult = LoadContactNameTaskResult()
                // On any other code the result still exists, but contactName and contactToEditUri
                // stay null.
                if ( serviceResult.resultCode == 200 ) {
                    loadContactNameTaskResult.contactName = serviceResult.contactName
                    loadContactNameTaskResult.contactToEditUri = serviceResult.contactToEditUri
                }
                // Set after both success and failure, so a status of 1 does not mean a name was
                // found.
                taskStatus = 1
            }
        })
    }

    abstract class LoadContactNameTaskData: PrincipleData() {
        abstract fun getPhoneNumber(): String
        abstract fun context(): Context
    }

    class LoadContactNameTaskResult: PrincipleResult() {
        var contactToEditUri: Uri? = null
        var contactName: String? = null
    }
}
