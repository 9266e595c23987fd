/*
 * Sends a join request for one resource to the server and hands the outcome to a single
 * subscriber. A caller first passes the resource to create and then calls subscribe, which stores
 * the subscriber and sends the POST at once; calling subscribe first fails on the uninitialized
 * resource. The completion listener reports code 200 with the response text, and the exception
 * listener reports -2 with no text. When no usable URL can be built, only an analytics event is
 * recorded and the subscriber is never called.
 */
package com.zoho.sheet.android.reader.service.web.userpresence

import android.content.Context
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Arrays
import javax.inject.Inject

class GetWMSUsersWebService @Inject constructor(): AbstractBaseService<GetWMSUsersWebService.GetWMSUsersWebServiceSubscription>(), BaseService<GetWMSUsersWebService.GetWMSUsersWebServiceResource> {

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    /**
     * Set by create and read when subscribe sends the request.
     */
    lateinit var serviceResource: GetWMSUsersWebServiceResource

    override fun subscribe(subscription: GetWMSUsersWebServiceSubscription): GetWMSUsersWebService {
        // Must be stored before sending, since both listeners dereference the subscriber with a
        // non-null assertion.
        subscriber = subscription
        joinCollaboratorAction()
        return this
    }

    override fun create(data: GetWMSUsersWebServiceResource): GetWMSUsersWebService {
        serviceResource = data
        return this
    }
    private fun joinCollaboratorAction() {

        // Positional values: the literal "init" first, then the resource id; Arrays.asList gives a
        // fixed-size list.
        val valueAry: MutableList<String> = Arrays.asList("init", serviceResource.getResourceId())

        requestParameters.action = 2002
        requestParameters.valueAry = valueAry
        val url: String? = requestParameters.getURL(serviceResource.getContext())
        // A null or empty URL skips the request entirely.
        if (url != null && url.isNotEmpty()) {
            request.setMethod(Request.MethodType.POST)
            request.setParameters(requestParameters.toMap())
            request.setUrl(url)
            request.setAsync(true)
            // event 2: request completed
            request.setListener(2,
                    object : Request.OnCompleteListener {
                        override fun onComplete(result: String?) {

                            subscriber!!.onComplete(object : GetWMSUsersWebServiceResult() {
                                // Any completion is reported as 200, carrying the raw result text,
                                // which may be null.
                                override fun getResultCode(): Int =
                                        200
                                override val response: String?
                                    get() = result
                            })
                        }
                    })
            // event 9: request failed with an exception
            request.setListener(9,
                    object : Request.ExceptionCallback {
                        override fun onException(e: Exception) {
                            ZSLogger.LOGD(GetWMSUsersWebService::class.java.simpleName, "Exception = " + e)
                            subscriber!!.onComplete(object : GetWMSUsersWebServiceResult() {
                                // -2 with a null response is how the subscriber tells an exception
                                // apart from a completed request.
                                override fun getResultCode(): Int =
                                        -2
                                override val response: String?
                                    get() = null
                            })
                        }
                    })
            request.send()
        } else {
            // The URL that was not usable is recorded under the key "url"; no result is delivered
            // to the subscriber in this branch.
            val arguments: HashMap<String?, String?> = HashMap()
            arguments.put("url", url)
            JanalyticsEventUtil.addEvent("zsandroid_url_error", "join_collaborator_request", arguments)
        }
    }

    abstract class GetWMSUsersWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract val response: String?
    }

    abstract class GetWMSUsersWebServiceSubscription : AbstractBaseService.Subscription<GetWMSUsersWebServiceResult>() {
        abstract fun onComplete(serviceResult: GetWMSUsersWebServiceResult)
    }

    abstract class GetWMSUsersWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun getContext(): Context
        abstract fun getResourceId(): String
    }
}
