/*
 * Wraps one HTTP call made with OkHttp behind the Request interface. Callers set the method, URL,
 * form parameters or a JSON body, headers and numbered listeners, then call send. send picks a
 * per-document OkHttpClient, asks IAMOAuth2SDK for a token when a user is signed in (otherwise it
 * builds an unauthenticated request), and runs the call either blocking or through enqueue.
 * Success codes reach the completion listeners, and other codes go through handleError, which logs
 * an analytics event, notifies the error listeners and re-sends on 408 and 999. Before each
 * listener call, statusValue is set to that listener's number in setListener, and messages are
 * kept in shared StringBuffers read back through the getters.
 */
package com.zoho.sheet.android.httpclient

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.sheet.android.httpclient.Request.MethodType
import com.zoho.sheet.android.reader.base.IAMErrorEvent
import com.zoho.sheet.android.reader.base.ReOpenDocEvent
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger

import java.io.IOException

import javax.inject.Inject

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * X is the type of a caller-chosen value stored through setCustomProperty; this class only stores
 * it and hands it back.
 */
class OkHttpRequest<X> : Request<X> {

    /**
     * Stays null until setCustomProperty runs, and getCustomProperty throws on null because it
     * uses !!.
     */
    var customPropertyObj: X? = null
    /**
     * Replaced with a fresh Call on every send and retry, so cancel only reaches the most recent
     * one.
     */
    protected var call: Call? = null
    /**
     * Set only in the 999 branch, after cookies were already cleared and proxyURL equals
     * "cookbook"; from then on a 999 is reported as "9991" instead of "999".
     */
    var maxFailureReached = false
    /**
     * The first 999 that exhausts the retries clears cookies and sets this flag. Every later
     * exhausted 999 takes the other branch, which either reopens the document or sets
     * maxFailureReached.
     */
    var cookieCleared = false

    /**
     * Chosen in buildClient and kept between sends. It is replaced only when a keyed branch
     * matches there, or when the 999 path resets it.
     */
    private var client: OkHttpClient? = null

    /**
     * Counts re-sends made for 408 and 999 responses. It is compared with max_retry and reset to 0
     * only by retry().
     */
    private var requestCounter = 0

    /**
     * Holds the number of the last listener invoked, which matches its type number in setListener:
     * 1 process, 2 complete, 3 after-complete, 4 disconnect, 5 server error, 6 error, 7 raw
     * response, 8 timeout, 9 exception, 10 error message. It stays 0 while no listener has fired.
     */
    var statusValue = 0
    /**
     * Emptied and refilled by setResponseBuffer. The blocking path instead swaps in the buffer
     * returned by Util.getStringFromResponse.
     */
    var responseBuffer = StringBuffer()
    /**
     * Holds only the most recent error text. When several error listeners fire for one response,
     * each overwrite leaves getErrorMessage returning the last one written.
     */
    var errorBuffer = StringBuffer()
    /**
     * Recorded only when exceptionCallback is set, because both assignment sites sit inside that
     * check.
     */
    var exceptionObj: Exception? = null

    /**
     * All listeners are optional. Every use is guarded by isInitialized, so an unset listener is
     * skipped silently, and once set a listener cannot be cleared.
     */
    private lateinit var onProcessListener: Request.OnProcessListener
    private lateinit var onCompleteListener: Request.OnCompleteListener
    private lateinit var onDisconnectListener: Request.OnDisconnectListener
    private lateinit var onBeforeSendListener: Request.OnBeforeSendListener
    private lateinit var onAfterCompleteListener: Request.OnAfterCompleteListener
    private lateinit var onServerErrorListener: Request.OnServerErrorListener
    private lateinit var onErrorListener: Request.OnErrorListener
    private lateinit var onCompleteRawResponseListener: Request.OnCompleteRawResponseListener
    private lateinit var onTimeoutListener: Request.OnTimeoutListener
    private lateinit var exceptionCallback: Request.ExceptionCallback
    private lateinit var errorMessageListener: Request.ErrorMessageListener
    private lateinit var errorResponseListener: Request.ErrorResponseListener

    /**
     * Starts true, so every request is sent with a no-cache CacheControl unless a caller assigns
     * false directly.
     */
    var skipCache: Boolean = true

    /**
     * Receives the outcome of calls started by sendAsync. OkHttp runs these methods on its own
     * worker threads, so the listeners called from here run off the thread that called send.
     */
    var callback: Callback = object : Callback {
        // Covers failures without any HTTP response, such as connection errors or a cancelled
        // call. They are reported only through exceptionCallback and never pass through
        // handleError.
        override fun onFailure(call: Call, e: IOException) {
            log("Asynchronous callback failure")
            if (::exceptionCallback.isInitialized) {
                statusValue = 9
                exceptionObj = e
                exceptionCallback.onException(e)
            }
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            Log.d(TAG, "onResponse: ${response.code} ${urlstring}")
            // The async path treats 200, 201 and 204 as success. sendSync accepts only 200 and
            // 201.
            if(response.code == 200 || response.code == 201 || response.code == 204) {
                log("Triggering onCompleteRaw")
                // When a raw-response listener is set, it takes priority: onComplete and
                // onAfterComplete do not run. The response is closed right after it returns, so
                // the listener has to read the body during the call.
                if (::onCompleteRawResponseListener.isInitialized) {
                    statusValue = 7
                    onCompleteRawResponseListener.onResponse(response)
                }else  {
                    if(!::onCompleteListener.isInitialized) {
                        log("OnComplete empty")
                    } else {
                        // An exception from reading the body or from onComplete is caught and only
                        // logged, and onAfterComplete still runs afterwards.
                        try {
                            statusValue = 2
                            // string() reads the entire body into memory, and a 204 yields an
                            // empty string.
                            val responseBufferStr = response.body!!.string()
                            setResponseBuffer(responseBufferStr)
                            onCompleteListener.onComplete(getResponseString())
                            log("Triggering onComplete ${responseBuffer}")
                        } catch (e: Exception) {
                            log("onResponse: ${e.message}")
                        }
                        if (::onAfterCompleteListener.isInitialized) {
                            statusValue = 3
                            onAfterCompleteListener.onAfterComplete()
                        }
                    }
                }
                response.close()
            }
            else {
                // handleError returns true for the codes it knows. Any other code, for example a
                // 429, goes to the generic branch below, where onError receives text such as "429
                // Error could not be handled by handleError <SendAsync>".
                val handled = handleError(response.code, response)
                response.close()
                if(!handled) {
                    response.body!!.close()
                    if (::onErrorListener.isInitialized) {
                        statusValue = 6
                        setErrorBuffer(response.code.toString() + " Error could not be handled by handleError <SendAsync>")
                        onErrorListener.onError(response.code.toString() + " Error could not be handled by handleError <SendAsync>")
                    }
                    // response.message is the HTTP reason phrase. It overwrites the errorBuffer
                    // text set just above, so getErrorMessage returns the phrase when both
                    // listeners are set.
                    if (::errorMessageListener.isInitialized) {
                        statusValue = 10
                        val errorMsg = response.message
                        setErrorBuffer(errorMsg)
                        errorMessageListener.onErrorMessageReceived(getErrorMessage())
                    }
                }
            }
        }
    }

    /**
     * Sent as the Accept header, but only on the authenticated path, and only when it is
     * non-empty.
     */
    var typeString: String? = null
    internal var method: MethodType? = null
    /**
     * Used for the GET query string, for the form body when jsonParams is null, and by buildClient
     * to choose a client by its rid or docId key.
     */
    var params: Map<String, String>? = null
    /**
     * When it is non-null, POST, PATCH and DELETE send it as the JSON body and params is not used
     * for the body. GET ignores it.
     */
    var jsonParams: JSONObject? = null
    private var request: okhttp3.Request? = null
    /**
     * Has to be non-null by the time send runs, because buildClient and the request builders read
     * it with !!.
     */
    internal var urlstring: String? = null
    /**
     * Whether the request is sent asynchronously.
     */
    internal var async = false
    /**
     * With the counter starting at 0, the default of 3 gives a request answered by 408 every time
     * four attempts in total: the counter goes 0→1→2→3, and the fourth 408 fails the check 3 < 3
     * and is reported as an error.
     */
    private var max_retry = 3
    fun log(str: String) {
    }

    /**
     * Persists across sends and retries. On each token fetch the Authorization entry is
     * overwritten, so a re-sent request carries the latest token.
     */
    internal val headermap = HashMap<String,String>()

    /**
     * Sets only the companion context shared by every instance. The method, URL and parameters
     * must then be supplied through the setters.
     */
    @Inject
    constructor(c: Context) {
        context = c
    }

    /**
     * Does not set the shared context, so send relies on setContext or the injected constructor
     * having run earlier.
     */
    constructor(method: MethodType?, urlstring: String?, async: Boolean, params: Map<String, String>?) {
        this.method = method
        this.urlstring = urlstring
        this.async = async
        this.params = params
    }

    /**
     * dummy is not read. The JSON object is stored as the request body in place of form
     * parameters.
     */
    constructor(method: MethodType?, urlstring: String?, async: Boolean, params: JSONObject?, dummy: Boolean) {
        this.method = method
        this.urlstring = urlstring
        this.async = async
        this.jsonParams = params
    }

    /**
     * @param method
     *
     * setMethod sets the request method and returns this request.
     */
    override fun setMethod(method: MethodType): OkHttpRequest<X> {
        this.method = method
        return this
    }

    /**
     * @param urlString
     *
     * setURl will accept a string which will be the URL on which the specific request type is made.
     */
    override fun setUrl(urlString: String): OkHttpRequest<X> {
        this.urlstring = urlString
        return this
    }

    /**
     * @param async
     *
     * Information whether Asynchronous request or Synchronous is required
     */
    override fun setAsync(async: Boolean): OkHttpRequest<X> {
        this.async = async
        return this
    }

    /**
     * @param params
     *
     * setParameters sets the request parameters.
     */
    override fun setParameters(params: Map<String, String>?): OkHttpRequest<X> {
        this.params = params
        return this
    }

    /**
     * @param jsonParams
     *
     * setJsonBody sets the JSON body of the request.
     */
    override fun setJsonBody(jsonParams: JSONObject): OkHttpRequest<X> {
        this.jsonParams = jsonParams
        return this
    }

    /**
     * Signing-in decides the path. A signed-in user gets an asynchronous token fetch, and the
     * request is only built and sent later in authenticatedRequestBuilder.onTokenFetchComplete.
     * Otherwise the request is built and sent right away. Both paths use client, so buildClient
     * has to run first, which send ensures.
     */
    private fun buildRequest() {
        if (IAMOAuth2SDK.getInstance(context).isUserSignedIn){
            IAMOAuth2SDK.getInstance(context).getToken(authenticatedRequestBuilder)
        } else {
            sendUnAuthenticatedRequest()
        }
    }

    /**
     * Picks a client keyed by document, in priority order: the doc query parameter, then
     * params["rid"], then params["docId"], and otherwise the default client fetched with a null
     * key. For example, a URL containing "?doc=abc" gets the client keyed "abc", whatever params
     * holds.
     */
    private fun buildClient() {

        when{
            // Only matches when doc comes right after the "?", so a URL with "&doc=" falls through
            // to the params checks.
            urlstring!!.contains("?doc=") -> {
                val httpUrl = Util.getHttpUrl(urlstring, params)
                client = NetworkClient.getOkHttpClient(context!!, httpUrl!!.queryParameter("doc")!!)
            }
            params != null -> {
                when  {
                    params!!.containsKey("rid") -> client = NetworkClient.getOkHttpClient(context!!, params!!["rid"]!!)
                    params!!.containsKey("docId") -> client = NetworkClient.getOkHttpClient(context!!, params!!["docId"]!!)
                }
            }
            else -> {}
        }
        // Runs when no key matched and no client was kept from an earlier send.
        if(client == null)
            client = NetworkClient.getOkHttpClient(context!!, null)
    }


    override fun setType(type: String?) {
        typeString = type
    }

    /**
     * This method is used to add extra headers to OkHttp requests
     * @param key key of the header e.g. oauth-service
     * @param value value of the header e.g. ZohoPC
     */
    override fun addHeader(key: String?, value: String?) {
        // A null value is stored as an empty string, and a null key throws because of !!.
        headermap[key!!] = value ?: ""
    }

    /**
     * Sets the maximum number of retries for 408 and 999 errors.
     */
    override fun setMaxRetry(maxretry: Int) {
        // The limit is shared by 408 and 999 responses, which both count through requestCounter.
        max_retry = maxretry
    }

    /**
     * The number selects the listener slot, from 0 for before-send to 11 for error response. A
     * listener of the wrong interface for its number fails the cast with ClassCastException, and
     * numbers outside 0–11 are ignored without any error.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> setListener(type: Int, listener: T): OkHttpRequest<X> {
        when (type) {
            0 -> {
                onBeforeSendListener = listener as Request.OnBeforeSendListener
            }
            1 -> {
                onProcessListener = listener as Request.OnProcessListener
            }
            2 -> {
                onCompleteListener = listener as Request.OnCompleteListener
            }

            3 -> {
                onAfterCompleteListener = listener as Request.OnAfterCompleteListener
            }

            4 -> {
                onDisconnectListener = listener as Request.OnDisconnectListener
            }

            5 -> {
                onServerErrorListener = listener as Request.OnServerErrorListener
            }

            6 -> {
                onErrorListener = listener as Request.OnErrorListener
            }

            7 -> {
                onCompleteRawResponseListener = listener as Request.OnCompleteRawResponseListener
            }

            8 -> {
                onTimeoutListener = listener as Request.OnTimeoutListener
            }

            9 -> {
                exceptionCallback = listener as Request.ExceptionCallback
            }

            10 -> {
                errorMessageListener = listener as Request.ErrorMessageListener
            }
            11 -> {
                errorResponseListener = listener as Request.ErrorResponseListener
            }
        }
        return this
    }

    /**
     * send function is called when a Request has to be initiated
     *
     */
    override fun send() {
        // Client selection must come before buildRequest, because both the unauthenticated path
        // and the token callback create the Call from client.
        buildClient()
        buildRequest()
    }

    override fun sendUnAuthenticatedRequest() {
        buildClient()
        // This path applies neither headermap nor typeString. Only GET, POST, PATCH and DELETE
        // build a request here.
        if(method == MethodType.GET) {
            // For GET, params are merged into the URL by Util.getHttpUrl, and jsonParams is not
            // sent.
            val httpUrl = Util.getHttpUrl(urlstring, params)
            val requestBuilder = okhttp3.Request.Builder()
            if (skipCache) {
                requestBuilder.cacheControl(CacheControl.Builder().noCache().build())
            }
            request = requestBuilder
                    .url(httpUrl!!)
                    .build()
        } else if (method == MethodType.POST || method == MethodType.PATCH || method == MethodType.DELETE) {
            val requestBuilder = okhttp3.Request.Builder()
            // A non-null jsonParams becomes a JSON body with the JSON media type. Otherwise params
            // become a form body through Util.getFormBody.
            jsonParams?.also {
                val body = RequestBody.create(JSON, it.toString())
                requestBuilder.url(urlstring!!)
                if (method == MethodType.POST)
                    requestBuilder.post(body)
                else if (method == MethodType.PATCH)
                    requestBuilder.patch(body)
                else if (method == MethodType.DELETE) {
                    requestBuilder.delete(body)
                }
            } ?: kotlin.run{
                val formBody = Util.getFormBody(params)
                requestBuilder.url(urlstring!!)
                if (method == MethodType.POST)
                    requestBuilder.post(formBody)
                else if (method == MethodType.PATCH)
                    requestBuilder.patch(formBody)
                else if (method == MethodType.DELETE)
                    requestBuilder.delete(formBody)
                Unit
            }

            if (skipCache) {
                requestBuilder.cacheControl(CacheControl.Builder().noCache().build())
            }
            request = requestBuilder.build()
        }

        // A fresh Call is needed for each send, because an OkHttp Call can be executed only once.
        call = client!!.newCall(request!!)

        if(client == null) {
            log("Cannot Send request. Client is empty. You must set a client before sending.")
        } else {
            // In the blocking path, this catch also receives IOExceptions from execute and
            // exceptions thrown by listeners. In the async path it only sees exceptions raised
            // before enqueue.
            try {
                if(async)
                    sendAsync()
                else
                    sendSync()
            }catch (exception: Exception) {
                Log.d(TAG, "sendUnAuthenticatedRequest: ${exception.message}")
                if (::exceptionCallback.isInitialized) {
                    statusValue = 9
                    exceptionObj = exception
                    exceptionCallback.onException(exception)
                }
            }
        }
    }

    /**
     * Cancelling an enqueued call makes OkHttp report it through callback.onFailure, so a set
     * exceptionCallback is notified with statusValue 9.
     */
    override fun cancel() {
        if (call != null)
            call!!.cancel()
    }

    /**
     * Only ever sets true, so it cannot undo a direct assignment of false and otherwise leaves the
     * default unchanged.
     */
    override fun skipCache(): Request<*>? {
        skipCache = true
        return this
    }

    /**
     * Headers in headermap are applied only on the authenticated path. sendUnAuthenticatedRequest
     * does not send them.
     */
    override fun addZohoPcHeader(): Request<*>? {
        headermap["oauth-service"] = "ZohoPC"
        return this
    }

    override fun addFileScopeHeader(): Request<*>? {
        headermap["oauth-scope"] = "files"
        return this
    }

    override fun addReferrerHeader(value: String?): Request<*>?{
        // A null or empty value returns without touching headermap, so any earlier Referer stays.
        if(TextUtils.isEmpty(value)){
            return this
        }
        headermap["Referer"] = value!!
        return this
    }

    /**
     * onBeforeSend and onProcess run on the calling thread before enqueue. The outcome arrives
     * later through callback on an OkHttp thread.
     */
    private fun sendAsync() {
        log("Triggering onBeforeSend")
        if (::onBeforeSendListener.isInitialized) {
            onBeforeSendListener.onBeforeSend()
        } else {
            log("onBeforeSend empty")
        }
        log("Triggering OnProcess")
        if (::onProcessListener.isInitialized) {
            statusValue = 1
            onProcessListener.onProcess()
        } else {
            log("OnProcess empty")
        }
        call!!.enqueue(callback)
    }

    /**
     * execute blocks the calling thread until a response arrives. The listeners and handleError
     * then run on that same thread, before send returns.
     */
    private fun sendSync() {
        log("Triggering onBeforeSend")
        if (::onBeforeSendListener.isInitialized) {
            onBeforeSendListener.onBeforeSend()
        } else {
            log("onBeforeSend empty")
        }
        log("Triggering OnProcess")
        if (::onProcessListener.isInitialized) {
            statusValue = 1
            onProcessListener.onProcess()
        } else {
            log("OnProcess empty")
        }
        val response = call!!.execute()
        // Only 200 and 201 count as success here. A 204 reaches handleError, which returns false
        // for it, so it is reported through the generic error branch.
        if (response.code == 200 || response.code == 201) {
            log("Triggering onComplete")
            if (::onCompleteListener.isInitialized) {
                statusValue = 2
                // Replaces the responseBuffer object itself, whereas the async path refills the
                // existing buffer.
                responseBuffer = Util.getStringFromResponse(response)
                onCompleteListener.onComplete(getResponseString())
                if (::onAfterCompleteListener.isInitialized) {
                    statusValue = 3
                    onAfterCompleteListener.onAfterComplete()
                }
            }else {
                log("OnComplete empty")
            }
        } else {
            if (!handleError(response.code, response)) {
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer(response.code.toString() + " Could not handle error <Send Sync>")
                    onErrorListener.onError(response.code.toString() + " Could not handle error <Send Sync>")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
            }
        }
        // Closed only after every listener and handleError have finished, so handleError can still
        // read the body for 400 and 401.
        response.close()
    }

    /**
     * Token callback used by buildRequest for signed-in users. Building the request, creating the
     * Call and sending it all happen inside onTokenFetchComplete, so nothing is sent until a token
     * arrives.
     */
    private val authenticatedRequestBuilder: SimpleTokenFetchCallback = object : SimpleTokenFetchCallback() {
        // No listener of this request is notified on a token failure. The error is logged to
        // analytics and an IAMErrorEvent is posted to UiChannel from the main looper.
        override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
            super.onTokenFetchFailed(iamErrorCodes)
            Handler(Looper.getMainLooper()).post(Runnable {
                val errorData = HashMap<String, String?>()
                errorData["error_message"] = iamErrorCodes.description
                errorData["error_trace"] = iamErrorCodes.trace.message

                JanalyticsEventUtil.addEvent("IAM_Error", "OkhttpRequest", errorData)
                val iamErrorEvent = IAMErrorEvent()
                iamErrorEvent.errorCode = iamErrorCodes
                UiChannel.postEvent(iamErrorEvent)
            })
        }

        override fun onTokenFetchComplete(iamToken: IAMToken) {
            super.onTokenFetchComplete(iamToken)
            val oauthToken = super.getToken()
            if(method == MethodType.GET) {
                val httpUrl = Util.getHttpUrl(urlstring, params)
                val requestBuilder = okhttp3.Request.Builder()
                if (skipCache) {
                    requestBuilder.cacheControl(CacheControl.Builder().noCache().build())
                }

                requestBuilder.url(httpUrl!!)

                // The value is OATUH_PREFIX followed by the token. Because headermap is reused,
                // each fetch replaces the previous token rather than adding a second Authorization
                // header.
                headermap[AUTHORIZATION] = OATUH_PREFIX + oauthToken
                for (key in headermap.keys) {
                    requestBuilder.addHeader(key, headermap[key]!!)
                }

                // addHeader appends rather than replaces, so an "Accept" entry already in
                // headermap would be sent together with this one.
                if (!TextUtils.isEmpty(typeString)) {
                    requestBuilder.addHeader("Accept", typeString!!)
                }

                request = requestBuilder.build()
            } else if (method == MethodType.POST || method == MethodType.PATCH || method == MethodType.DELETE) {
                val requestBuilder = okhttp3.Request.Builder()
                headermap[AUTHORIZATION] = OATUH_PREFIX + oauthToken
                for (key in headermap.keys) {
                    requestBuilder.addHeader(key, headermap[key]!!)
                }
                // The body choice matches the unauthenticated path: JSON when jsonParams is set,
                // otherwise a form body from params.
                if(jsonParams != null) {
                    val body = RequestBody.create(JSON, jsonParams.toString())
                    ZSLogger.LOGD("OkHttpRequest","onTokenFetchComplete json body" + jsonParams.toString())
                    requestBuilder.url(urlstring!!)
                    if (method == MethodType.POST)
                        requestBuilder.post(body)
                    else if (method == MethodType.PATCH)
                        requestBuilder.patch(body)
                    else if (method == MethodType.DELETE) {
                        requestBuilder.delete(body)
                    }
                }
                else {
                    ZSLogger.LOGD("OkHttpRequest","onTokenFetchComplete formbody")
                    val formBody = Util.getFormBody(params)
                    requestBuilder.url(urlstring!!)
                    if (method == MethodType.POST)
                        requestBuilder.post(formBody)
                    else if (method == MethodType.PATCH)
                        requestBuilder.patch(formBody)
                    else if (method == MethodType.DELETE)
                        requestBuilder.delete(formBody)
                }
                if (!TextUtils.isEmpty(typeString)) {
                    requestBuilder.addHeader("Accept", typeString!!)
                }
                if (skipCache) {
                    requestBuilder.cacheControl(CacheControl.Builder().noCache().build())
                }
                request = requestBuilder.build()
            }

            // Same rule as in sendUnAuthenticatedRequest: every send needs a new Call.
            call = client!!.newCall(request!!)

            if(client == null) {
                log("Cannot Send request. Client is empty. You must set a client before sending.")
            } else {
                try {
                    if(async)
                        sendAsync()
                    else
                        sendSync()
                }catch (exception: Exception) {
                    Log.d(TAG, "onTokenFetchComplete ${exception.message}")
                    if (::exceptionCallback.isInitialized) {
                        statusValue = 9
                        exceptionObj = exception
                        exceptionCallback.onException(exception)
                    }
                }
            }
        }
    }

    /**
     * Every call first logs a REQUEST_ERROR analytics event with the status code, URL and params.
     * The return value says whether the code was handled: true for 0, 999, 400–417 and 500–505,
     * false for anything else, in which case the caller runs its generic error listeners.
     */
    private fun handleError(code: Int, response: Response): Boolean {
        val map = HashMap<String, String?>()
        map.put("STATUS_CODE", code.toString())
        map.put("URL", urlstring + " PARAMS=" + params)
        JanalyticsEventUtil.addEvent("REQUEST_ERROR", "ZSAndroid_ERROR", map)
        when (code) {
            0 -> {
                log("Server down, Network connection lost")
                if (::onDisconnectListener.isInitialized) {
                    statusValue = 4
                    onDisconnectListener.onDisconnect()
                }
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("0")
                    onErrorListener.onError("0")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
            // Until max_retry re-sends have been made, each 999 calls send again. That rebuilds
            // the client and request and, for signed-in users, fetches a token again.
            999 -> {
                log("MAYDAY MAYDAY 999")
                if (requestCounter < max_retry) {
                    call = client!!.newCall(request!!)
                    requestCounter++
                    send()
                }
                else {
                    // Once retries are exhausted, the first time through the code looks up the
                    // client key, preferring rid over docId. It then clears that client's
                    // SimpleCookieJar, drops and recreates the client, and calls retry. retry
                    // resets requestCounter, which allows another full round of max_retry
                    // re-sends.
                    var rid : String? = null
                    if(!cookieCleared) {
                        if (params != null) {
                            if (params!!.containsKey("rid")) {
                                rid = params!!.get("rid")
                                JanalyticsEventUtil.addEvent("rid is rid", "999")
                            } else if (params!!.containsKey("docId")) {
                                rid = params!!.get("docId")
                                JanalyticsEventUtil.addEvent("rid is docId", "999")
                            }
                        }

                        //Clear Cookies and Reset the Client.
                        if (context != null) {
                            if (rid != null) {
                                val okHttpClient = NetworkClient.getOkHttpClient(context!!, rid)!!
                                val cookiejar = okHttpClient.cookieJar

                                if (cookiejar is SimpleCookieJar) {
                                    cookiejar.clearCookies()
                                    cookieCleared = true

                                    NetworkClient.removeOkhttpClient(rid)
                                    client = NetworkClient.getOkHttpClient(context!!, rid)
                                    JanalyticsEventUtil.addEvent("creating new network client", "999 Trial 2")
                                }

                                if (params != null) {
                                    // The comparison ignores case, and a missing proxyURL never
                                    // equals "cookbook", so such requests are retried.
                                    if (!"cookbook".equals(params!!.get("proxyURL"), true)) {
                                        JanalyticsEventUtil.addEvent("retrying request for proxyURL also rid was null so cookie was cleared for unique client", "999")
                                        retry()
                                    }
                                }

                            } else {
                                // Without a rid or docId, the default client's cookies are cleared
                                // instead, and the client itself is kept.
                                var okHttpClient = NetworkClient.getDefaultHttpClient(context!!)

                                if (okHttpClient != null && okHttpClient.cookieJar is SimpleCookieJar) {
                                    val cookiejar = okHttpClient.cookieJar
                                    (cookiejar as SimpleCookieJar).clearCookies()
                                    cookieCleared = true
                                    if (params != null) {
                                        if (!"cookbook".equals(params!!.get("proxyURL"), true)) {
                                            JanalyticsEventUtil.addEvent("retrying request for proxyURL also rid was null so cookie was cleared for default client", "999")
                                            retry()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if(!maxFailureReached) {
                            // After cookies were cleared once, the code looks for a limiter from
                            // CustomCookieJar.HASH_URL_LIMITERS in the URL. Only the first limiter
                            // found in a request that has a proxyURL is acted on, because of the
                            // break below.
                            for (hashurl in CustomCookieJar.HASH_URL_LIMITERS) {
                                if (urlstring!!.contains(hashurl)) {
                                    // The limiter is treated as a regular expression, and the text
                                    // after its last match becomes the hash. For example, with
                                    // limiter "L" the URL "aLb" gives "b".
                                    val array = urlstring!!.split(Regex(hashurl)).toTypedArray()
                                    val hash = array[array.size - 1]
                                    if (params != null) {
                                        if (params!!.containsKey(("proxyURL"))) {
                                            if (params!!.get("proxyURL").equals("cookbook", true)) {
                                                JanalyticsEventUtil.addEvent("maxfailurereached", "999")
                                                maxFailureReached = true
                                            } else {
                                                val reopenDocEvent = ReOpenDocEvent()
                                                reopenDocEvent.action = ReOpenDocEvent.BROADCAST_ACTION_REOPEN_DOCUMENT
                                                reopenDocEvent.collabId = hash
                                                if (context != null) {
                                                    UiChannel.postEvent(reopenDocEvent)

                                                    JanalyticsEventUtil.addEvent("triggering reload document", "999")
                                                } else {
                                                    JanalyticsEventUtil.addEvent("triggering reload document -- but appContext null", "999")
                                                }
                                            }
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached on every exhausted 999, including the branch that has just called
                    // retry. onError receives "9991" once maxFailureReached is set, and "999"
                    // otherwise.
                    if (::onErrorListener.isInitialized) {
                        statusValue = 6
                        setErrorBuffer(if(maxFailureReached) "9991" else "999")
                        onErrorListener.onError(if(maxFailureReached) "9991" else "999")
                    }
                    if (::errorMessageListener.isInitialized) {
                        statusValue = 10
                        val errorMsg = response.message
                        setErrorBuffer(errorMsg)
                        errorMessageListener.onErrorMessageReceived(getErrorMessage())
                    }
                }
                // Returns true even while a re-send is in progress, so the caller does not also
                // report a generic error.
                return true
            }

            /*
                //Client Errors.
                400 Bad Request
                401 Operation not permissible/Authorization required
                402 Payment Required
                403 Forbidden
                404 Not Found
                405 Method Not allowed
                406 Not Acceptable.
                407 Proxy Authentication Required
                408 Request Timeout.
                409 Conflict
                410 Gone
                411 Length Required
                412 Precondition failed
                413 request entity too large
                414 Request URI too long
                415 Unsupported Media Type
                416 Request Range not satisfiable
                417 Expectation Failed
            */
            401-> {
                // Only 400 and 401 also pass the body text to errorResponseListener. Reading it
                // consumes the body.
                log("Error.operationNotPermissable")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("401")
                    onErrorListener.onError("401")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                if(::errorResponseListener.isInitialized) {
                    try {
                        // The 401 and 400 cases pass the response body on. If reading it fails,
                        // the body is closed instead.
                        errorResponseListener.onErrorResponseReceived("401", response.body!!.string())
                    }catch (e: IOException) {
                        response.body!!.close()
                    }
                }
                return true
            }
            400-> {
                log("Bad Request fetchAllSpreadsheets to server")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("400")
                    onErrorListener.onError("400")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                if(::errorResponseListener.isInitialized) {
                    try {
                        errorResponseListener.onErrorResponseReceived("400", response.body!!.string())
                    }catch (e: IOException) {
                        response.body!!.close()
                    }
                }
                return true
            }
            402, 403, 404-> {
                log("Payment error, Forbidden or Not found")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("402-404")
                    onErrorListener.onError("402-404")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
            405, 406, 407-> {
                log("Method not allowed, Not acceptable, Proxy Authentication Required")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("405-407")
                    onErrorListener.onError("405-407")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
            // onTimeout fires before each re-send. After max_retry re-sends, the 408 is reported
            // through onError and errorMessageListener instead.
            408-> {
                log("Request Timeout")
                if (requestCounter < max_retry) {
                    if (::onTimeoutListener.isInitialized) {
                        statusValue = 8
                        onTimeoutListener.onTimeout()
                    }
                    requestCounter++
                    send()
                } else {
                    if (::onErrorListener.isInitialized) {
                        statusValue = 6
                        setErrorBuffer("408")
                        onErrorListener.onError("408")
                    }
                    if (::errorMessageListener.isInitialized) {
                        statusValue = 10
                        val errorMsg = response.message
                        setErrorBuffer(errorMsg)
                        errorMessageListener.onErrorMessageReceived(getErrorMessage())
                    }
                }
                return true
            }
            409, 410-> {
                log("Conflict, Gone")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("409, 410")
                    onErrorListener.onError("409, 410")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
            411-> {
                log("Length Required")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("411")
                    onErrorListener.onError("411")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
            412-> {
                log("Precondition failed")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("412")
                    onErrorListener.onError("412")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
            413-> {
                log("request entity too large")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("413")
                    onErrorListener.onError("413")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
            414, 415, 416, 417-> {
                log("Request URI too long, Unsupported Media Type, Request Range not satisfiable, Expectation Failed")
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("414-417")
                    onErrorListener.onError("414-417")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }

            //Server Errors
            500, 501, 502, 503, 504, 505-> {
                log("Internal Server Error, Not Implemented, Bad Gateway, Service Unavailable, Gateway timeout, HTTP version not supported")
                if (::onServerErrorListener.isInitialized) {
                    statusValue = 5
                    setErrorBuffer("Internal Server Error, Not Implemented, Bad Gateway, Service Unavailable, Gateway timeout, HTTP version not supported")
                    onServerErrorListener.onServerError("Internal Server Error, Not Implemented, Bad Gateway, Service Unavailable, Gateway timeout, HTTP version not supported")
                }
                if (::onErrorListener.isInitialized) {
                    statusValue = 6
                    setErrorBuffer("500-505")
                    onErrorListener.onError("500-505")
                }
                if (::errorMessageListener.isInitialized) {
                    statusValue = 10
                    val errorMsg = response.message
                    setErrorBuffer(errorMsg)
                    errorMessageListener.onErrorMessageReceived(getErrorMessage())
                }
                return true
            }
        }
        // A false return makes sendSync or callback report the code through their generic error
        // messages.
        return false
    }

    /**
     * This method is used resend a request in case it was unable to be executed once.
     * The retry counter is reset before sending.
     */
    override fun retry() {
        // The counter reset means a retried request gets max_retry new re-sends for 408 and 999.
        // request must already have been built by an earlier send, because of request!!.
        requestCounter = 0
        call = client!!.newCall(request!!)
        // send rebuilds the client and request, so the Call created on the line above is replaced
        // before anything executes.
        send()
    }

    override fun getResponseString(): String {
        return responseBuffer.toString()
    }

    override fun getStatus(): Int {
        return statusValue
    }

    override fun getErrorMessage(): String {
        return errorBuffer.toString()
    }

    override fun getException(): Exception? {
        return exceptionObj
    }
    /**
     * Clears and refills the same StringBuffer instead of replacing it, so the buffer keeps its
     * identity and holds only the latest message.
     */
    private fun setErrorBuffer(msg: String) {
        errorBuffer.delete(0, errorBuffer.length)
        errorBuffer.append(msg)
    }

    private fun setResponseBuffer(responseStr: String) {
        responseBuffer.delete(0, responseBuffer.length)
        responseBuffer.append(responseStr)
    }

    /**
     * Throws if setCustomProperty has not been called, because of !!.
     */
    override fun getCustomProperty(): X {
        return customPropertyObj!!
    }

    override fun setCustomProperty(property: X) {
        customPropertyObj = property
    }

    /**
     * context is static, so every instance shares it. Both setContext and the injected constructor
     * overwrite it for all requests.
     */
    companion object {
        internal var context: Context? = null
        /**
         * The JSON media type used for every JSON request body. The string is a valid media type,
         * so toMediaTypeOrNull returns a non-null value.
         */
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val TAG = OkHttpRequest::class.java.simpleName
        const val AUTHORIZATION            = "Authorization"
        /**
         * Ends with a space so the token can be appended directly to form the Authorization value.
         */
        const val OATUH_PREFIX             = "Zoho-oauthtoken "
        /**
         * Stores the application context of the argument, so passing an Activity does not keep
         * that Activity referenced.
         */
        fun setContext(applicationContext: Context) {
            this.context = applicationContext.applicationContext
        }
    }
}
