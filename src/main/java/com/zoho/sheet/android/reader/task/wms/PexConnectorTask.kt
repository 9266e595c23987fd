/*
 * Sends a connection request through an injected PexConnectorWebService, built from the context,
 * user id, domain, subdomain and authentication flag in the task data, and skips it when the data
 * reports offline. prepare stores the data and sets status 0, and dispatch creates the request and
 * subscribes to it. The completion callback records the result code and exception message and sets
 * status 1. No response body is kept, so callers learn the outcome from the code and the message.
 */
package com.zoho.sheet.android.reader.task.wms

import android.content.Context

import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class PexConnectorTask @Inject constructor() : AbstractBaseTask<PexConnectorTask.PexConnectorTaskResult>(),
BaseTask<PexConnectorTask.PexConnectorTaskData> {

    lateinit var pexConnectionData: PexConnectorTaskData
    @Inject
    lateinit var pexConnectionWebService:PexConnectorWebService
    /**
     * Created once and reused, so a later run overwrites the previous code and message.
     */
    val pexConnectionResult= PexConnectorTaskResult()

    override fun getResult(): PexConnectorTaskResult {
        return pexConnectionResult;
    }

    override fun prepare(data: PexConnectorTaskData): PexConnectorTask {
        pexConnectionData=data
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        // Offline data leaves the status at the 0 set by prepare, because no callback ever runs.
        if(!pexConnectionData.isOffline())
            pexConnectionWebService.create(object:PexConnectorWebService.PexConnectorServiceResource(){
                override fun context(): Context {
                    return pexConnectionData.context();
                }

                override fun userId(): String? {
                    return pexConnectionData.userId();
                }

                // Nullable values are passed to the service as they are, with no defaults.
                override fun domain(): String? {
                    return pexConnectionData.domain();
                }

                override fun subdomain(): String? {
                    return pexConnectionData.subdomain();
                }

                override fun isAuthenticated(): Boolean {
                    return pexConnectionData.isAuthenticated();
                }
            }).subscribe(object:PexConnectorWebService.PexConnectorWebSericeSubscription(){
                override fun onComplete(serviceResult: PexConnectorWebService.PexConnectorServiceResult) {
                    pexConnectionResult.serviceResultCode=serviceResult.getResultCode()
                    pexConnectionResult.exception=serviceResult.exceptionMessage
                    setTaskStatus(1)
                }
            })
    }

    abstract class PexConnectorTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun context(): Context
        abstract fun domain(): String?
        abstract fun subdomain(): String?
        abstract fun userId(): String?
        abstract fun isOffline(): Boolean
        abstract fun isAuthenticated(): Boolean
    }

    class PexConnectorTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode=0;
        var exception: String?=null
    }
}
