/*
 * Sends a URL to the server as a POST import request and reports the resulting document id, or an
 * error, through a single subscription callback. The caller passes context and URL with create.
 * subscribe then stores the subscription and runs execute at once, so create must come first.
 * execute percent-encodes the URL, builds the request, attaches five listeners and sends it. Only
 * a JSON reply holding a "doc" key counts as success. Every other outcome goes to handleError,
 * which reports code -1 with the message: an empty reply, a missing key, a parse exception, an
 * error, a server error, an exception or a timeout.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context
import android.util.Log

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONObject

class ImportUrlWebService :
    AbstractBaseService<ImportUrlWebService.ImportUrlWebServiceSubscription>(),
    BaseService<ImportUrlWebService.ImportUrlWebServiceData> {
    /**
     * Set by create and read by execute, so it must be assigned before subscribe runs.
     */
    lateinit var resource: ImportUrlWebServiceData

    /**
     * Set by subscribe just before execute. Every listener path ends in its onComplete, either
     * directly or through handleError.
     */
    lateinit var subscription: ImportUrlWebServiceSubscription

    fun execute() {
        var encodedUrl = resource.url()
        try {
            encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // If UTF-8 encoding is refused, encodedUrl keeps the raw URL and the request still
            // goes out with it.
            Log.d("ImportUrlWebService", "init: ")
        }

        val importUrlRequest : Request<String> = OkHttpRequest<String>(Request.MethodType.POST, NetworkUtil.getUrlImportUrl(
            resource.context(),
            encodedUrl
        ).toString(), true, null)
        // The context is set through OkHttpRequest itself, not on this request, and this happens
        // before send.
        OkHttpRequest.setContext(resource.context())
        // 2: completion listener
        importUrlRequest.setListener(2, object :
            Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                var responseObj: JSONObject

                ZSLogger.LOGD("import", "service onComplete >>>  : $response  ")

                // Only a non-null empty string takes this branch; a null reply goes on to the
                // parser below.
                if (response?.isEmpty() == true) {
                    handleError("response empty")
                    return
                }

                try {
                    responseObj = JSONObject(response)
                    // A reply that parses but lacks "doc" is treated as a failure, not as a
                    // success with no id.
                    if (responseObj.has("doc")) {
                        subscription.onComplete(object : ImportUrlWebServiceResult() {
                            override fun docId(): String {
                                // The id is read from the parsed object each time docId() is
                                // called; it is not copied here.
                                return responseObj.getString("doc")
                            }

                            override fun error(): String? {
                                return null
                            }

                            override fun getResultCode(): Int {
                                // Success reports a fixed 200; the code is not taken from the
                                // reply.
                                return 200
                            }
                        })
                    } else {
                        handleError("response structure mismatch")
                    }

                } catch (e: Exception) {
                    // Any exception from parsing, or from the subscriber's own onComplete inside
                    // the try, lands here. A subscriber that throws therefore gets a second
                    // onComplete call carrying the error.
                    handleError(e.message)
                }
            }
        })


        // 6: error listener
        importUrlRequest.setListener(6, object :
            Request.OnErrorListener {
            override fun onError(response: String?) {
                handleError(response)
            }

        })

        // 9: exception callback
        importUrlRequest.setListener(9, object :
            Request.ExceptionCallback {
            override fun onException(e: java.lang.Exception?) {
                handleError(e?.message)
            }
        })

        // 5: server error listener
        importUrlRequest.setListener(5, object :
            Request.OnServerErrorListener {
            override fun onServerError(error: String?) {
                handleError(error)
            }

        })

        // 8: timeout listener
        importUrlRequest.setListener(8, object :
            Request.OnTimeoutListener {
            override fun onTimeout() {
                handleError("timeout")
            }
        })

        importUrlRequest.send()
    }

    /**
     * Builds the failure result: docId is null, error carries the given message (which may be
     * null), and the code is -1.
     */
    fun handleError(exception: String?) {
        ZSLogger.LOGD("import", "service handleError  : $exception  ")

        subscription.onComplete(object : ImportUrlWebServiceResult() {
            override fun docId(): String? {
                return null
            }

            override fun error(): String? {
                return exception
            }

            override fun getResultCode(): Int {
                return -1
            }
        })
    }

    /**
     * Sends the request immediately and returns this for chaining.
     */
    override fun subscribe(subscription: ImportUrlWebServiceSubscription): ImportUrlWebService {
        this.subscription = subscription
        execute()
        return this
    }

    override fun create(data: ImportUrlWebServiceData): ImportUrlWebService {
        this.resource = data
        return this
    }

    abstract class ImportUrlWebServiceResult : ServiceResult() {
        abstract fun error(): String?
        abstract fun docId(): String?
    }

    abstract class ImportUrlWebServiceSubscription : Subscription<ImportUrlWebServiceResult>() {
        abstract fun onComplete(serviceResult: ImportUrlWebServiceResult)
    }

    /**
     * Input supplied by the caller through create; url may be null.
     */
    abstract class ImportUrlWebServiceData : ServiceResource() {
        abstract fun context(): Context
        abstract fun url(): String?
    }
}
