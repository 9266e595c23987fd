/*
 * Sends one asynchronous POST for a workbook's deferred data and reports the outcome to a single
 * subscriber. create stores the resource and must come before subscribe, because subscribe stores
 * the subscription and runs execute at once, and execute reads the lateinit resource. execute
 * picks a JSON payload string from the resource's flags and builds the positional value list. It
 * then loads the action and list into the injected RequestParameters and configures and sends the
 * injected Request. A reply is first handed to ResponseManager for the workbook, then reported
 * with code 200; error and exception paths report -1 and -2.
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

class DeferredFetchWebService @Inject constructor() : AbstractBaseService<DeferredFetchWebService.DeferredFetchSubscription>(),
        BaseService<DeferredFetchWebService.DeferredFetchServiceResource> {

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var responseManager: ResponseManager

    lateinit var resource: DeferredFetchServiceResource

    override fun create(data: DeferredFetchServiceResource): DeferredFetchWebService {
        resource = data
        return this
    }

    override fun subscribe(subscription: DeferredFetchSubscription): DeferredFetchWebService {
        subscriber = subscription
        execute()
        return this
    }

    fun execute() {
        // Payload differs for sheet switch / reload and for discussion fetches
        var exceptiondt = "{\"23\":155520,\"77\":268427760,\"78\":0}"
        // Sheet switch and reload choose the same string, so either flag alone replaces the
        // default, and setting both gives the same result.
        if(resource.isSheetSwitch()) {
            exceptiondt = "{\"23\":153536,\"77\":536870908,\"78\":0}"
        } else if(resource.isReloadDocument()) {
            exceptiondt = "{\"23\":153536,\"77\":536870908,\"78\":0}"
        }

        // This block runs after the first one and overwrites its choice whenever the discussion
        // flag is set. For example, a sheet switch with discussion ends with the inner
        // sheet-switch string, not the earlier one.
        if(resource.isGetDiscussionAction()) {
            exceptiondt = "{\"23\":163712,\"77\":268427760,\"78\":0}"
            if(resource.isSheetSwitch()) {
                exceptiondt = "{\"23\":161728,\"77\":536870908,\"78\":0}"
            } else if(resource.isReloadDocument()) {
                exceptiondt = "{\"23\":161728,\"77\":536870908,\"78\":0}"
            }
        }

        // The list is positional: sheet id, a literal "null", the payload, the workbook resource
        // id, then fixed literals. A null sheetId stays in place as a null element.
        val valueAry = listOf(resource.sheetId(), "null", exceptiondt, resource.workbook().resourceId,
                "false", "null",  "null", "null")

        // The injected RequestParameters is changed in place, so the map and URL read below
        // reflect this action and list.
        requestParameters.apply {
            action = 902
            this.valueAry = valueAry
        }


        request.apply {
            setParameters(requestParameters.toMap() as MutableMap<String, String>)
            setMethod(Request.MethodType.POST)
            setAsync(true)
            setUrl(requestParameters.getURL(context)!!)
            setListener(2, Request.OnCompleteListener { response ->
                ZSLogger.LOGD("DeferredFetchWebService", "onComplete $response")
                // The workbook is updated from the response before the subscriber is notified.
                responseManager.executeResponseAndNotifyCallbacks(resource.workbook(), response, false, null)

                val deferredFetch = DeferredFetchServiceResult().apply {
                    result = 200
                    responseString = response
                }
                subscriber!!.onComplete(deferredFetch)
            })

            // Error and exception listeners report through the same onComplete; only the code (-1
            // here, -2 below) tells them apart, and responseString stays null.
            setListener(6, Request.OnErrorListener {
                val deferredFetch = DeferredFetchServiceResult().apply {
                    result = -1
                }
                subscriber!!.onComplete(deferredFetch)

            })

            setListener(9, Request.ExceptionCallback {
                val deferredFetch = DeferredFetchServiceResult().apply {
                    result = -2
                }
                subscriber!!.onComplete(deferredFetch)
            })
            send()
        }

    }

    abstract class DeferredFetchServiceResource(): ServiceResource() {
        abstract fun workbook(): Workbook
        abstract fun isReloadDocument(): Boolean
        abstract fun isSheetSwitch(): Boolean
        abstract fun isGetDiscussionAction(): Boolean
        abstract fun sheetId(): String?

    }

    /**
     * result stays 0 until a listener sets 200, -1 or -2, and getResultCode returns it unchanged.
     */
    class DeferredFetchServiceResult: ServiceResult() {
        var responseString: String? = null
        var result: Int = 0
        override fun getResultCode(): Int {
            return result
        }
    }


    abstract class DeferredFetchSubscription: Subscription<DeferredFetchServiceResult>() {
        abstract fun onComplete(serviceResult: DeferredFetchServiceResult)
    }
}
