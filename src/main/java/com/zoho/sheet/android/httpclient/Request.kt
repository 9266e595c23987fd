package com.zoho.sheet.android.httpclient

import androidx.annotation.IntDef
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * X is the type of customProperty, data the caller attaches to the request.
 */
interface Request<X> {

    fun setAsync(async: Boolean): Request<X>

    /**
     * setMaxRetry, setType and addHeader return Unit, so unlike the other setters they cannot be
     * chained.
     */
    fun setMaxRetry(maxRetry: Int)

    fun setMethod(method: MethodType): Request<X>

    fun setUrl(urlString: String): Request<X>

    fun setParameters(params: Map<String, String?>): Request<X>

    fun setType(type:String?)

    fun setJsonBody(jsonParams: JSONObject): Request<X>

    fun addReferrerHeader(value:String):Request<*>

    fun skipCache():Request<*>

    fun addHeader(key: String, value: String)

    fun send()

    fun sendUnAuthenticatedRequest()

    fun cancel()

    fun retry()


    fun addZohoPcHeader():Request<*>

    fun addFileScopeHeader():Request<*>

    /**
     * T is unbounded, so nothing at compile time checks that the listener matches the type
     * constant.
     */
    fun <T> setListener(@ListenerType type: Int, listener: T)

    var customProperty: X?

    fun getStatus(): Int

    fun getResponseString(): String?

    fun getException(): Exception?

    fun getErrorMessage(): String?


    enum class MethodType{
        POST,GET,PATCH,DELETE
    }

    /**
     * Source retention means only lint checks the listener type; at runtime any Int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(ON_BEFORE_SEND,ON_PROGRESS,ON_COMPLETE,ON_AFTER_COMPLETE,ON_DISCONNECT,ON_SERVER_ERROR, ON_ERROR, ON_TIMEOUT, ON_COMPLETE_RAW_RESPONSE, ON_EXCEPTION, ON_ERROR_MESSAGE_RECEIVED, ON_ERROR_RESPONSE_RECEIVED)
    annotation class ListenerType
    interface OnBeforeSendListener{
        fun onBeforeSend()
    }
    interface OnProcessListener{
        fun onProcess()
    }

    interface OnCompleteListener{
        /**
         * Declared so Java implementations may throw JSONException while parsing the response.
         */
        @Throws(JSONException::class)
        fun onComplete(response: String)
    }

    interface OnAfterCompleteListener{
        fun onAfterComplete()
    }

    interface OnDisconnectListener{
        fun onDisconnect()
    }

    interface OnServerErrorListener{
        fun onServerError(error:String)
    }

    interface OnErrorListener{
        fun onError(error: String)
    }

    interface OnCompleteRawResponseListener{
        fun onResponse(response: Response)
    }

    interface OnTimeoutListener{
        fun onTimeout()
    }

    interface ExceptionCallback{
        fun onException(e:Exception)
    }

    interface ErrorMessageListener{
        fun onErrorMessageReceived(errorMessage: String)
    }

    interface ErrorResponseListener{
        fun onErrorResponseReceived(errorCode:String, errorResponse: String)
    }

    companion object {
        const val ON_BEFORE_SEND = 0
        const val ON_PROGRESS = 1
        const val ON_COMPLETE = 2
        const val ON_AFTER_COMPLETE = 3
        const val ON_DISCONNECT = 4
        const val ON_SERVER_ERROR = 5
        const val ON_ERROR = 6
        /**
         * ON_TIMEOUT is 8 and ON_COMPLETE_RAW_RESPONSE 7; the values, not declaration order,
         * identify listeners, so each must stay unique.
         */
        const val ON_TIMEOUT = 8
        const val ON_COMPLETE_RAW_RESPONSE = 7
        const val ON_EXCEPTION = 9
        const val ON_ERROR_MESSAGE_RECEIVED = 10
        const val ON_ERROR_RESPONSE_RECEIVED = 11
    }

}
