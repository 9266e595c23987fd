/*
 * Asks a server for a WMS domain with an asynchronous POST and passes the outcome to the
 * registered subscriber. Call create with a resource before subscribe, because subscribe runs
 * execute at once and execute reads that resource. No request is sent when no user name is known
 * or PEXLibrary already reports that user as connected, and then the subscriber is not called. The
 * success, error and exception listeners each end in the subscriber's onComplete.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context

import com.zoho.messenger.api.PEXLibrary
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class FetchWMSDomainService @Inject constructor(
) : AbstractBaseService<FetchWMSDomainService.FetchWMSDomainServiceSubscription>(), BaseService<FetchWMSDomainService.FetchWMSDomainServiceResource> {

    /**
     * This one injected request is reconfigured and sent again on each execute call.
     */
    @Inject
    lateinit var request: com.zoho.sheet.android.httpclient.Request<*>

    /**
     * Set only by create; reading it before create throws UninitializedPropertyAccessException.
     */
    private lateinit var resource: FetchWMSDomainServiceResource


    override fun subscribe(subscription: FetchWMSDomainServiceSubscription): FetchWMSDomainService {
        // The subscriber is stored before the request starts so the async listeners can reach it.
        setSubscriber(subscription)
        execute()
        return this
    }

    override fun create(data: FetchWMSDomainServiceResource): FetchWMSDomainService {
        this.resource = data
        return this
    }

    fun execute() {
        val context = resource.context()
        var url = NetworkUtil.getWMSDomainFetchUrl(context, resource.domain())
        // Falls back to the stored user zuid only when rmName is null; an empty rmName is kept, so
        // the check below stops the fetch.
        val rmUserName = if(resource.rmName() == null) UserDataContainer.getInstance().userZuid else resource.rmName()
        if(rmUserName != null && rmUserName.isNotEmpty()) {
            if(!PEXLibrary.isConnected(rmUserName))  //wms connector already Connected Don't fetch
            {
                ZSLogger.LOGD("FetchWMSDomainService ", "fetching WMS domain --------  "+ url + "   "+resource.rmName())

                val params = HashMap<String, String>()

                // Only a non-empty rmName from the resource is sent; the zuid fallback is used
                // just for the connection check.
                if (resource.rmName() != null && resource.rmName()!!.isNotEmpty())
                    params["rmUserName"] = resource.rmName()!!

                request.setMethod(com.zoho.sheet.android.httpclient.Request.MethodType.POST)

                // Both conditions are true exactly when rmName was not added, so parameters are
                // either null or the single rmUserName entry.
                request.setParameters(if ( params.isEmpty() || !params.containsKey("rmUserName")) null else  params)

                request.setAsync(true)

                request.setUrl(url)
                request.setListener(
                    2,
                    object : com.zoho.sheet.android.httpclient.Request.OnCompleteListener {
                        override fun onComplete(responseString: String?) {
                            ZSLogger.LOGD("FetchWMSDomainService ", "WMS doamin result --------  "+ responseString)
                            // A completed response always reports result code 0, whatever the body
                            // says.
                            val result = object : FetchWMSDomainWebServiceResult() {
                                override fun getResultCode(): Int {
                                    return 0
                                }
                            }
                            try {
                                result.responseObj = JSONObject(responseString)
                            } catch (e: JSONException) {
                                // a malformed response leaves responseObj unset
                            }
                            subscriber?.onComplete(result)
                        }
                    }
                )
                request.setListener(
                    6,
                    object : com.zoho.sheet.android.httpclient.Request.OnErrorListener {
                        override fun onError(errorMessage: String?) {
                            // Error and exception results carry a null responseObj and code 0 from
                            // the base field, the same as a malformed success body, so a null
                            // responseObj is the only sign of failure.
                            subscriber?.onComplete(object : FetchWMSDomainWebServiceResult() {})
                        }
                    }
                )
                request.setListener(
                    9,
                    object : com.zoho.sheet.android.httpclient.Request.ExceptionCallback {
                        override fun onException(e: Exception?) {
                            subscriber?.onComplete(object : FetchWMSDomainWebServiceResult() {})
                        }
                    }
                )

                request.send()
            }
        }

    }

    /**
     * Supplies the context and domain used to build the URL, plus an optional rm name.
     */
    abstract class FetchWMSDomainServiceResource() : AbstractBaseService.ServiceResource() {
         abstract fun context(): Context

        abstract fun domain(): String

        abstract fun rmName(): String?

    }

    abstract class FetchWMSDomainWebServiceResult : AbstractBaseService.ServiceResult() {
        var responseObj: JSONObject? = null
        /**
         * Nothing here assigns this, so getResultCode returns 0 unless a caller changes it.
         */
        var result: Int = 0
        override fun getResultCode(): Int {
            return result
        }

    }

    /**
     * Every call in this service passes a non-null result, although the type argument allows null.
     */
    abstract class FetchWMSDomainServiceSubscription : AbstractBaseService.Subscription<FetchWMSDomainWebServiceResult?>() {
        abstract fun onComplete(serviceResult: FetchWMSDomainWebServiceResult)
    }


}
