/*
 * Fetches data for an external share link through FetchExternalShareLinkDataWebService, passing
 * the link, cookie, params, context, user-data flag and method type from the task data. prepare
 * stores the data and sets status 0, and dispatch sends the request. The completion callback
 * copies the response, code and cookie into the shared result and sets status 1 whatever the code
 * is. retry sends again under a counter that caps how many resends are allowed.
 */
package com.zoho.sheet.android.reader.task.externalshare

import android.content.Context

import com.zoho.sheet.android.reader.service.web.externalshare.FetchExternalShareLinkDataWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import org.json.JSONObject

class FetchExternalShareLinkDataTask : AbstractBaseTask<FetchExternalShareLinkDataTask.FetchExternalShareLinkTaskResult>(), BaseTask<FetchExternalShareLinkDataTask.FetchExternalShareLinkTaskData>{
    private lateinit var taskData: FetchExternalShareLinkTaskData
    /**
     * One result object is kept for the task's lifetime, and each completion overwrites its
     * fields, so resultCode stays -1 until a response arrives.
     */
    var taskResult: FetchExternalShareLinkTaskResult = FetchExternalShareLinkTaskResult();
    private val service: FetchExternalShareLinkDataWebService = FetchExternalShareLinkDataWebService();
    /**
     * prepare does not reset this, so retries already used carry over if the task is prepared
     * again.
     */
    var retryCount: Int = 0;
    val RETRY_EXCEED = 3;

    override fun getResult(): FetchExternalShareLinkTaskResult {
        return taskResult
    }

    override fun prepare(data: FetchExternalShareLinkTaskData): BaseTask<*> {
        taskData = data;
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        service.create(object : FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceResource(){
            override fun externalShareLink(): String {
                return taskData.externalShareLink()
            }

            override fun cookie(): String? {
                return taskData.cookie()
            }

            override fun params(): JSONObject? {
                return taskData.params()
            }

            override fun context(): Context {
                return taskData.context()
            }

            override fun isFromUserdata(): Boolean {
                return taskData.isFromUserdata()
            }

            override fun methodType(): String {
                return taskData.methodType()
            }
        }).subscribe(object: FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceSubscription(){
            override fun onComplete(serviceResult: FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceResult) {
                taskResult.response = serviceResult.response()
                // Non-success codes are stored too, so callers must read resultCode to tell
                // success from failure.
                taskResult.resultCode = serviceResult.getResultCode()
                taskResult.cookie = serviceResult.cookie()
                setTaskStatus(1)
            }
        })
    }

    override fun retry() {
        // Dispatch again until the retry limit is passed, then report RETRY_EXCEED as the status
        if (++retryCount < RETRY_EXCEED + 1) {
            setTaskStatus(0)
            dispatch()
        }else{
            setTaskStatus(RETRY_EXCEED)
        }
    }

    abstract class FetchExternalShareLinkTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun externalShareLink(): String
        abstract fun cookie(): String?
        abstract fun params(): JSONObject?
        abstract fun context(): Context
        abstract fun isFromUserdata(): Boolean
        abstract fun methodType(): String
    }

    class FetchExternalShareLinkTaskResult : AbstractBaseTask.PrincipleResult() {
        var resultCode = -1;
        var response: String? = null
        var cookie: String? = null
    }


}
