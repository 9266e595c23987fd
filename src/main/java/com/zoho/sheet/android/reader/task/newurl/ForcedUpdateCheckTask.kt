/*
 * Runs a forced-update check through ForcedUpdateCheckService and holds the response text as a
 * task result. prepare stores the data, and dispatch subscribes to the service. On completion it
 * builds a result and sets taskStatus to 1, and getResult then returns that result. Calling
 * getResult before any completion throws, because taskResult is lateinit.
 */
package com.zoho.sheet.android.reader.task.newurl

import com.zoho.sheet.android.reader.service.web.newurl.ForcedUpdateCheckService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class ForcedUpdateCheckTask @Inject constructor(): AbstractBaseTask<ForcedUpdateCheckTask.ForcedUpdateCheckTaskResult>(), BaseTask<ForcedUpdateCheckTask.ForcedUpdateCheckTaskData> {

    /**
     * Supplied by injection. Reading it on an instance that was never injected throws, because the
     * property is lateinit.
     */
    @Inject
    lateinit var forcedUpdateCheckService: ForcedUpdateCheckService
    lateinit var taskData: ForcedUpdateCheckTask.ForcedUpdateCheckTaskData
    lateinit var taskResult: ForcedUpdateCheckTask.ForcedUpdateCheckTaskResult
    val tag: String = ForcedUpdateCheckTask::class.java.simpleName

    override fun getResult(): ForcedUpdateCheckTask.ForcedUpdateCheckTaskResult {
        return taskResult
    }

    override fun prepare(data: ForcedUpdateCheckTask.ForcedUpdateCheckTaskData): ForcedUpdateCheckTask {
        taskData = data
        return this
    }

    override fun dispatch() {
        ZSLogger.LOGD(tag, "dispatch called status : ${taskStatus} isOnce : ${taskData.executeOnce()} ")
        // A finished task whose data requests a single run returns early and keeps its previous
        // result. The task reads only this flag from taskData.
        if(taskStatus == 1)
            if (taskData.executeOnce()) {
                taskStatus = 1
                return
            }
        // The resource overrides nothing, so the request carries no values from taskData.
        forcedUpdateCheckService.create(object : ForcedUpdateCheckService.ForcedUpdateCheckServiceResource() {})
            .subscribe(object : ForcedUpdateCheckService.ForcedUpdateCheckServiceSubscription(){
                override fun onComplete(serviceResult: ForcedUpdateCheckService.ForcedUpdateCheckServiceResult) {
                    // A result is created on every completion, so getResult works even on failure.
                    // On a non-200 result, response stays null and serviceResultCode stays 0;
                    // taskStatus is set to 1 either way, so observers hear of a failed check too.
                    taskResult = ForcedUpdateCheckTaskResult()
                    if(serviceResult.resultCode == 200) {
                        taskResult.response = serviceResult.response
                        taskResult.serviceResultCode = 200
                    }
                    taskStatus = 1
                }
            })

    }

    abstract class ForcedUpdateCheckTaskData: AbstractBaseTask.PrincipleData() {
        abstract fun executeOnce(): Boolean
    }

    class ForcedUpdateCheckTaskResult: AbstractBaseTask.PrincipleResult() {
        /**
         * Callers can check serviceResultCode == 200 to tell a real response apart from a failed
         * check.
         */
        var response: String? = null
        var serviceResultCode = 0
    }

}
