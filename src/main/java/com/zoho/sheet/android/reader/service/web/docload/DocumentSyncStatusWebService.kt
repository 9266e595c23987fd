/*
 * Asks the server for a document's sync status through one asynchronous POST and passes a result
 * code plus the last xaid to a single subscriber. create stores the resource and must precede
 * subscribe, which stores the subscription and runs execute immediately. execute loads the action
 * and the resource id into the injected RequestParameters and resolves the URL with the resource's
 * own context. It sends only when that URL exists. Outcomes map to codes: 200 with the parsed
 * xaid; -1 for a missing URL or an error response; -2 for an empty reply, a parse failure or an
 * exception.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONObject

class DocumentSyncStatusWebService @Inject constructor() : AbstractBaseService<DocumentSyncStatusWebService.DocumentSyncStatusSubscription>(),
    BaseService<DocumentSyncStatusWebService.DocumentSyncStatusServiceResource> {

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    lateinit var resource: DocumentSyncStatusServiceResource

    override fun create(data: DocumentSyncStatusServiceResource): DocumentSyncStatusWebService {
        resource = data
        return this
    }

    override fun subscribe(subscription: DocumentSyncStatusSubscription): DocumentSyncStatusWebService {
        subscriber = subscription
        execute()
        return this
    }

    fun execute() {
        ZSLogger.LOGD("DocumentSyncStatusWebService", "execute called ")
        val valueAry = listOf(resource.rid(), "null", "null")
        requestParameters.apply {
            action = 455
            this.valueAry = valueAry
        }
        val baseUrl = requestParameters.getURL(resource.context())
        // A missing URL reports -1, the same code as a server error, and returns without sending,
        // so none of the listeners below ever fire.
        if(baseUrl == null) {
            ZSLogger.LOGD("DocumentSyncStatusWebService", "execute sync status url is null")
            val webServiceResult = DocumentSyncWebServiceResult()
            webServiceResult.result = -1
            subscriber!!.onComplete(webServiceResult)
            return
        }

        request.apply {
            setMethod(Request.MethodType.POST)
            setAsync(true)
            setUrl(baseUrl)
            setParameters(requestParameters.toMap())
            setListener(2, object : Request.OnCompleteListener{
                override fun onComplete(result: String?) {
                    ZSLogger.LOGD("doSyncCheck ", "response $result")
                    try {
                        // A null or empty body skips parsing and reports -2 directly.
                        if (result != null && result!!.isNotEmpty()) {
                            val json = JSONObject(result!!)
                            val webServiceResult = DocumentSyncWebServiceResult()
                            // A reply without an xaid key still counts as success. For example, a
                            // body of {} yields result 200 with lastXaid -1, so a lastXaid of -1
                            // alone does not mean failure.
                            webServiceResult.lastXaid = if (json.has("xaid")) json.getLong("xaid") else -1L
                            webServiceResult.result = 200
                            subscriber!!.onComplete(webServiceResult)
                        } else {
                            val webServiceResult = DocumentSyncWebServiceResult()
                            webServiceResult.result = -2
                            subscriber!!.onComplete(webServiceResult)
                        }
                    } catch (e: Exception) {
                        // Any exception raised in the try block lands here and is reported as -2,
                        // the same as an empty body. This includes a body that is not JSON or an
                        // xaid value that cannot be read as a long.
                        ZSLogger.LOGD("DocumentSyncStatusWebService ", "error while parsing $e")
                        val webServiceResult = DocumentSyncWebServiceResult()
                        webServiceResult.result = -2
                        subscriber!!.onComplete(webServiceResult)
                    }
                }
            })

            // Server errors carry no parsed data: only code -1 is set, and lastXaid keeps its
            // default of -1.
            setListener(6, object : Request.OnErrorListener{
                override fun onError(error: String?) {
                    val webServiceResult = DocumentSyncWebServiceResult()
                    webServiceResult.result = -1
                    subscriber!!.onComplete(webServiceResult)
                }
            })

            // Exceptions from the request map to -2, sharing that code with empty and unparseable
            // replies.
            setListener(9, object : Request.ExceptionCallback{
                override fun onException(e: Exception) {
                    ZSLogger.LOGD("DocumentSyncStatusWebService", "execute $e")
                    val webServiceResult = DocumentSyncWebServiceResult()
                    webServiceResult.result = -2
                    subscriber!!.onComplete(webServiceResult)
                }
            })

            send()
        }
    }

    abstract class DocumentSyncStatusServiceResource(): ServiceResource() {
        abstract fun rid(): String
        abstract fun context(): Context
    }

    /**
     * lastXaid starts at -1 and is overwritten only on a 200 reply whose JSON has an xaid key;
     * result stays 0 until a path sets it.
     */
    class DocumentSyncWebServiceResult: ServiceResult() {
        var result: Int = 0
        var lastXaid: Long = -1L
        override fun getResultCode(): Int {
            return result
        }
    }

    abstract class DocumentSyncStatusSubscription: Subscription<DocumentSyncWebServiceResult>() {
        abstract fun onComplete(serviceResult: DocumentSyncWebServiceResult)
    }
}
