/*
 * Sends one asynchronous POST, with action 177, for a workbook after its document has loaded, and
 * reports the outcome to a single subscriber. create stores the resource, and subscribe stores the
 * subscriber and starts execute at once, so create must come first. Each of the three registered
 * listeners fills a fresh PostDocLoadServiceResult and calls the subscriber's onComplete. The code
 * is 200 for a response, -1 for an error message and -2 for an exception.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

class PostDocLoadWebService @Inject constructor() : AbstractBaseService<PostDocLoadWebService.PostDocLoadSubscription>(), BaseService<PostDocLoadWebService.PostDocLoadServiceResource>{
    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var requestParameters: RequestParameters
    @Inject
    lateinit var responseManager: ResponseManager
    lateinit var serviceResult: PostDocLoadServiceResult
    lateinit var resource: PostDocLoadServiceResource
    @Inject
    lateinit var context: Context



    override fun create(data: PostDocLoadServiceResource): PostDocLoadWebService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: PostDocLoadSubscription): PostDocLoadWebService {
        this.subscriber = subscription
        execute()
        return this
    }

    private fun execute() {
        // A new result object is made for each execution, so fields from an earlier run never leak
        // into this one.
        serviceResult = PostDocLoadServiceResult()
        // The values are positional. Index 0 is the active sheet name, index 3 is the string
        // "false" and index 5 is the workbook's resourceId. The remaining slots are null.
        val strArray: Array<String?> = arrayOf(resource.activeSheetName(), null, null, "false", null, resource.workbook().resourceId)
        requestParameters.action = 177
        requestParameters.valueAry = strArray.toList()
        request.setMethod(Request.MethodType.POST)
        request.setUrl(requestParameters.getURL(context)!!)
        // Because the request is async, execute returns before any listener fires, and subscribe
        // returns while the request is still in flight.
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLogger.LOGD("PostDocLoadWebService ", "Response $response")
                // The response is passed to the ResponseManager together with the workbook before
                // the subscriber is notified. Any work that call does on the workbook therefore
                // happens first, and the code is set to 200 whatever the response contains.
                responseManager.executeResponseAndNotifyCallbacks(resource.workbook(), response, false, null)
                serviceResult.code = 200
                subscriber!!.onComplete(serviceResult)
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: java.lang.Exception) {
                ZSLogger.LOGD("PostDocLoadWebService", "execute $exception")
                // On an exception, the code is -2 and the exception is kept so the subscriber can
                // inspect it.
                serviceResult.code = -2
                serviceResult.exception = exception
                subscriber!!.onComplete(serviceResult)
            }

        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(message: String?) {
                ZSLogger.LOGD("PostDocLoadWebService", "execute $message")
                // On an error message, the code is -1 and the message is stored in errorMsg.
                serviceResult.code = -1
                serviceResult.errorMsg = message!!
                subscriber!!.onComplete(serviceResult)
            }

        })
        request.send()
    }


    abstract class PostDocLoadServiceResource: AbstractBaseService.ServiceResource() {
        abstract fun workbook(): Workbook
        abstract fun activeSheetName(): String
    }


    abstract class PostDocLoadSubscription : Subscription<PostDocLoadServiceResult>() {
        abstract fun onComplete(serviceResult: PostDocLoadServiceResult)
    }

    /**
     * code starts at 0, which means no outcome has been reported yet. getResultCode exposes it to
     * callers that only see ServiceResult.
     */
    class PostDocLoadServiceResult : ServiceResult() {
        var code: Int = 0
        var exception: Exception? = null
        var errorMsg = ""
        override fun getResultCode(): Int {
            return code
        }
    }

}
