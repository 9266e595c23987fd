/*
 * Sends a POST with action 2002 and the values "refresh" and the resource's rid through a new
 * OkHttpRequest. The URL and parameters for that request come from the injected RequestParameters.
 * create must run before subscribe, because subscribe stores the subscriber and then calls execute
 * immediately. The completion listener only logs the response body. The exception listener prints
 * the stack trace.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Arrays
import javax.inject.Inject

class QuitCollabWebService @Inject constructor() : AbstractBaseService<QuitCollabWebService.QuitCollabSubscription>(), BaseService<QuitCollabWebService.QuitCollabServiceResource> {

    @Inject
    lateinit var requestParameters: RequestParameters
    /**
     * Assigned only by create; execute reads it for the rid value and for the URL context.
     */
    lateinit var resource: QuitCollabServiceResource

    override fun create(data: QuitCollabServiceResource): QuitCollabWebService {
        resource = data
        return this
    }

    override fun subscribe(subscription: QuitCollabSubscription): QuitCollabWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute(){
        // The value order is fixed: "refresh" first, then rid.
        val valueList = Arrays.asList("refresh", resource.rid())
        requestParameters.action = 2002
        requestParameters.valueAry = valueList
        // A new OkHttpRequest is built on every execute, after action and valueAry are set, so
        // toMap includes them.
        val okHttpRequest = OkHttpRequest<String>(Request.MethodType.POST, requestParameters.getURL(resource.context()), true, requestParameters.toMap())
        okHttpRequest.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String) {
                ZSLogger.LOGD("QuitCollabWebService","GET_WMS_USER $response")
            }
        })
        okHttpRequest.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                e!!.printStackTrace()
            }
        })
        okHttpRequest.send()
    }

    abstract class QuitCollabSubscription: AbstractBaseService.Subscription<QuitCollabServiceResult>() {
        abstract fun onComplete(serviceResult: QuitCollabServiceResult)
    }
    abstract class QuitCollabServiceResource: AbstractBaseService.ServiceResource(){
        abstract fun context():Context
        abstract fun rid(): String
    }

    class QuitCollabServiceResult: AbstractBaseService.ServiceResult() {
        /**
         * Stays 0 unless a caller assigns it; getResultCode returns it unchanged.
         */
        var result:Int = 0

        override fun getResultCode(): Int {
            return result
        }
    }

}
