/*
 * Requests a WMS domain through an injected FetchWMSDomainService, using the context, rmName and
 * domain from the task data, unless the data says to process offline. prepare stores the data and
 * sets status 0, and dispatch logs the offline flag and sends the request. The completion callback
 * copies the response object and code into the result and sets status 1.
 */
package com.zoho.sheet.android.reader.task.wms

import android.content.Context

import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONObject

class FetchWMSDomainTask @Inject constructor() : AbstractBaseTask<FetchWMSDomainTask.FetchWMSDomainTaskResult>(),
BaseTask<FetchWMSDomainTask.FetchWMSDomainTaskData>{

    private lateinit var data:FetchWMSDomainTaskData;
    @Inject
    lateinit var fetchWMSDomainService: FetchWMSDomainService
    /**
     * Reused across runs; each completion overwrites both fields.
     */
    var taskResult = FetchWMSDomainTaskResult();

    override fun getResult(): FetchWMSDomainTaskResult {
        return taskResult
    }

    override fun prepare(data: FetchWMSDomainTaskData): FetchWMSDomainTask {
        this.data = data
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        ZSLogger.LOGD("FetchWMSDomainService ", "fetching WMS domain task --------  " + data.processOffline()) ;
        // When processing offline, no request is made and the status stays at the 0 set by
        // prepare.
        if (!data.processOffline())
            fetchWMSDomainService.create(object : FetchWMSDomainService.FetchWMSDomainServiceResource(){
                override fun context(): Context {
                    return data.context()
                }

                override fun rmName(): String {
                    return data.rmName()
                }

                override fun domain(): String {
                    return data.domain()
                }
            }).subscribe(object:FetchWMSDomainService.FetchWMSDomainServiceSubscription(){
                override fun onComplete(serviceResult: FetchWMSDomainService.FetchWMSDomainWebServiceResult) {
                    taskResult.responseObj = serviceResult.responseObj
                    // The code is stored and the status set to 1 for any code, so success must be
                    // judged from serviceResultCode.
                    taskResult.serviceResultCode = serviceResult.getResultCode()
                    setTaskStatus(1)
                }
            })
    }

    abstract class FetchWMSDomainTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun context(): Context
        abstract fun rmName(): String
        abstract fun domain(): String
        abstract fun processOffline(): Boolean
    }

    class FetchWMSDomainTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode = 0;
        var responseObj: JSONObject? = null
    }

}
