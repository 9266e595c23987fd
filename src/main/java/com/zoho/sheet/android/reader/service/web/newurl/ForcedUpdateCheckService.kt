/*
 * Asks a server for version information with one unauthenticated asynchronous GET and passes the
 * outcome to a single subscriber. A caller hands over a resource through create, then a
 * subscription through subscribe, which stores the subscriber and at once configures and sends the
 * injected request. The completion, error and exception listeners each end by calling the stored
 * subscription's onComplete, whichever of them fires. The context and request must be injected
 * before subscribe runs, since the URL is built from the context.
 */
package com.zoho.sheet.android.reader.service.web.newurl

import android.content.Context

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class ForcedUpdateCheckService @Inject constructor() : AbstractBaseService<ForcedUpdateCheckService.ForcedUpdateCheckServiceSubscription>(), BaseService<ForcedUpdateCheckService.ForcedUpdateCheckServiceResource> {

    lateinit var resource: ForcedUpdateCheckServiceResource
    @Inject
    lateinit var context: Context
    /**
     * Set by subscribe before the request is built, and read by every listener only when the
     * answer arrives. A second subscribe on the same instance replaces it and sends another
     * request, so pending answers then reach the newer subscriber.
     */
    lateinit var subscription: ForcedUpdateCheckServiceSubscription
    lateinit var serviceResult: ForcedUpdateCheckServiceResult
    @Inject
    lateinit var request: Request<*>

    abstract class ForcedUpdateCheckServiceResource : AbstractBaseService.ServiceResource() {

    }

    abstract class ForcedUpdateCheckServiceSubscription : AbstractBaseService.Subscription<ForcedUpdateCheckServiceResult>() {

        abstract fun onComplete(serviceResult: ForcedUpdateCheckServiceResult)
    }

    abstract class ForcedUpdateCheckServiceResult : AbstractBaseService.ServiceResult() {

        /**
         * Set only on the completion path. On the error and exception results it stays unset, and
         * reading an unset lateinit property throws UninitializedPropertyAccessException.
         */
        lateinit var response: String
    }

    override fun create(data: ForcedUpdateCheckServiceResource): ForcedUpdateCheckService {
        this.resource = data
        return this

    }

    override fun subscribe(subscription: ForcedUpdateCheckServiceSubscription): ForcedUpdateCheckService {
        this.subscription = subscription
        checkForcedUpdate()
        return this

    }

    private fun checkForcedUpdate() {
        val url = NetworkUtil.getVersionInfoUrl(context)
        ZSLogger.LOGD("CheckWalk", "url : $url")
        request.setMethod(Request.MethodType.GET)
        request.setParameters(null)
        request.setAsync(true)
        request.setUrl(url)
        // Listener slots: 2 = completion, 6 = error, 9 = exception
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                // Each completion builds a new result that carries the raw response body.
                // Completion is called for a 2xx answer only, which the task reads as 200.
                var serviceResult : ForcedUpdateCheckServiceResult = object : ForcedUpdateCheckServiceResult() { override fun getResultCode() = 200 }
                ZSLogger.LOGD(ForcedUpdateCheckService::class.java.simpleName, "response : $response")
                // A null body throws NullPointerException here, before the subscriber is called.
                serviceResult.response = response!!
                subscription.onComplete(serviceResult)
            }
        })
        // Errors and exceptions complete with a result of code 0 and no response, so the
        // subscriber hears about a failed check too.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(errorMsg: String?) {
                ZSLogger.LOGD(ForcedUpdateCheckService::class.java.simpleName, "onError $errorMsg")
                subscription.onComplete(object : ForcedUpdateCheckServiceResult() {})
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                ZSLogger.LOGD(ForcedUpdateCheckService::class.java.simpleName, "onException $e")
                e!!.printStackTrace()
                subscription.onComplete(object : ForcedUpdateCheckServiceResult() {})
            }
        })
        // Sent last, once the method, parameters, async mode, URL and all three listeners are in
        // place on the request.
        request.sendUnAuthenticatedRequest()

    }

}
