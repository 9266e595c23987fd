/*
 * Asks a web service for the users present on a resource and exposes the raw response. prepare
 * sets status 0 and stores the request. If the request does not support offline, dispatch sends
 * its resource id and context. The callback then stores the result code and response string and
 * sets status 1. When supportOffline is true, dispatch does nothing, so status stays 0 and
 * taskResult stays unset.
 */
package com.zoho.sheet.android.reader.task.userpresence

import android.content.Context

import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class GetWMSUsersTask @Inject constructor() : AbstractBaseTask<GetWMSUsersTask.GetWMSUsersTaskResult>(), BaseTask<GetWMSUsersTask.GetWMSUsersTaskData> {

    lateinit var taskResult: GetWMSUsersTaskResult

    @Inject
    lateinit var service: GetWMSUsersWebService

    lateinit var taskData: GetWMSUsersTaskData

    override fun prepare(data: GetWMSUsersTaskData): GetWMSUsersTask {
        this.setTaskStatus(0)
        taskData = data
        return this
    }

    override fun dispatch() {
        if (!taskData.supportOffline()) {
            val resource = object : GetWMSUsersWebService.GetWMSUsersWebServiceResource() {
                override fun getResourceId(): String {
                    return taskData.getResourceId()
                }

                override fun getContext(): Context {
                    return taskData.getContext()
                }

            }
            service.create(resource).subscribe(object : GetWMSUsersWebService.GetWMSUsersWebServiceSubscription() {
                override fun onComplete(serviceResult: GetWMSUsersWebService.GetWMSUsersWebServiceResult) {
                    // Code and response are copied into fields when the callback runs.
                    taskResult = GetWMSUsersTaskResult().apply {
                        requestCode = serviceResult.getResultCode()
                        response = serviceResult.response
                    }
                    setTaskStatus(1)
                }

            })


        }
    }

    /**
     * Throws for any dispatch where supportOffline was true, because no callback ever assigns
     * taskResult.
     */
    override fun getResult(): GetWMSUsersTaskResult {
        return taskResult
    }

    class GetWMSUsersTaskResult : AbstractBaseTask.PrincipleResult() {
        /**
         * Raw string from the service, kept as is and not parsed. It is null when the service
         * gives none.
         */
        var response: String? = null
        /**
         * Holds the service's result code; 0 is only the default before the callback assigns it.
         */
        var requestCode: Int = 0
    }

    abstract class GetWMSUsersTaskData : AbstractBaseTask.PrincipleData() {

        abstract fun supportOffline(): Boolean
        abstract fun getContext(): Context

        abstract fun getResourceId(): String
    }
}
