/*
 * Sends one GET or POST request to a link URL and reports the response body and its Set-Cookie
 * header to a subscriber. create stores the resource, then subscribe stores the subscription and
 * runs execute, so that order is required. execute chooses a GET, a JSON POST or a form-encoded
 * POST from the resource, then adds Cookie and Accept headers. If the request cannot be built, or
 * the network call fails, the subscriber gets an empty response and a null cookie. If no OkHttp
 * client is returned, nothing is enqueued and the subscriber is not called.
 */
package com.zoho.sheet.android.reader.service.web.externalshare

import android.content.Context

import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class FetchExternalShareLinkDataWebService: AbstractBaseService<FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceSubscription>(), BaseService<FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceResource> {

    private lateinit var res: FetchExternalShareLinkDataServiceResource;
    /**
     * Holds the call from the latest execute, or null when no client was available.
     */
    private var requestcall: Call? = null;

    private lateinit var subscription: FetchExternalShareLinkDataServiceSubscription

    override fun subscribe(subscription: FetchExternalShareLinkDataServiceSubscription): AbstractBaseService<*> {
        this.subscription = subscription
        execute(res.externalShareLink(), res.methodType(), res.cookie(), res.params(), res.isFromUserdata())
        return this
    }

    override fun create(data: FetchExternalShareLinkDataServiceResource): FetchExternalShareLinkDataWebService {
        res = data
        return this
    }

    private fun execute(url: String, methodType: String, cookie: String?, parameters: JSONObject?, isFromUserdata: Boolean) {
        // An unparsable URL gives null here, so every branch below leaves builder null and the
        // empty result is sent.
        val urlBuilder = url.toHttpUrlOrNull()?.newBuilder()
        val url = urlBuilder?.build()
        var builder:Request.Builder? = null
        // The comparison is case-sensitive, so "GET" or "Post" falls to the last else and no
        // request is built.
        if (methodType.equals("get") && url!=null) {
            builder = Request.Builder()
                    .url(url)
                    .get()
        }
        else if(methodType.equals("post") && url!=null){
            if(isFromUserdata){
                val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
                // With null params, toString() on the nullable object yields the text "null",
                // which becomes the JSON body.
                val body = RequestBody.create(JSON, parameters.toString())
                builder = Request.Builder()
                        .url(url)
                        .post(body)

            }
            else{
                val FORM = "application/x-www-form-urlencoded".toMediaType()
                ZSLogger.LOGD("FetchExternalShareLinkDataWebService", "parameters" + parameters?.keys())
                try{
                    var exparameter: RequestBody? = null
                    if(parameters != null){
                        // form body: key=value pairs joined by '&'
                        var parms: String = ""
                        // Keys and values are URL-encoded as UTF-8 before they are joined, so a
                        // '&' or '=' inside a value stays part of that value.
                        for ( key in parameters.keys() ) {
                            ZSLogger.LOGD("FetchExternalShareLinkDataWebService", "parameters 1   " + key)
                            var value = parameters.getString(key)
                            parms += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&"
                        }
                        // Worked example: {"a":"1","b":"x y"} builds "a=1&b=x+y&", and cutting at
                        // the last '&' leaves "a=1&b=x+y". With no keys, parms stays empty and ssn
                        // is -1.
                        val ssn = parms.lastIndexOf("&")
                        if (ssn >= 0) {
                            parms = parms.substring(0, ssn)
                        }

                        exparameter = RequestBody.create(FORM,parms)
                    }
                    builder = Request.Builder()
                            .url(url)
                            .post(exparameter ?: RequestBody.create(FORM, ""))
                }
                catch(e: JSONException){
                    // A JSON error while building the form drops the whole request, which leads to
                    // the empty result below.
                    builder = null
                    ZSLogger.LOGD("FetchExternalShareLinkDataWebService", "JSONException parameter setting  " + parameters)
                }
            }
        }
        else{
            builder = null
        }

        // The Cookie header is added only when the resource gives a cookie and a request exists.
        if(cookie!=null && builder !=null){
            builder.header("Cookie",cookie)
        }
        if(builder != null) {
            // Tells the server that a JSON:API body or HTML is acceptable.
            builder.header("Accept", "application/vnd.api+json;charset=UTF-8,text/html")
        }


        val request = builder?.build()
        // This path calls onComplete synchronously on the caller's thread, unlike the network
        // callbacks.
        if (request == null) {
            subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                override fun response(): String = ""
                override fun cookie(): String? = null
            })
            return
        }
        val client = NetworkClient.getOkHttpClient(res.context(),null)
        var call: Call? = null;
        // A null client leaves call null, so the safe-call enqueue below does nothing.
        if(client != null){
            call = client!!.newCall(request!!)
        }
        this.requestcall = call
        call?.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                ZSLogger.LOGD("FetchExternalShareLinkDataWebService", "Fetching Link ID and RID failed " + e)
                subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                    override fun response(): String = ""
                    override fun cookie(): String? = null
                })
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read fully, and any HTTP status, including an error, is reported as
                // a normal response.
                val resString = response.body!!.string()
                ZSLogger.LOGD("FetchExternalShareLinkDataWebService", "Fetching resp : " + resString)
                try{
                    subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                        override fun response(): String = resString
                        // Evaluated each time cookie() is called and returns a single Set-Cookie
                        // value, or null when the header is absent.
                        override fun cookie(): String? = response.header("Set-Cookie")
                    })
                }
                catch (e: JSONException){
                    ZSLogger.LOGD("FetchExternalShareLinkDataWebService", "Fetching Link ID and RID Exception Parsing Response "+e)
                    subscription.onComplete(object : FetchExternalShareLinkDataServiceResult() {
                        override fun response(): String = ""
                        override fun cookie(): String? = null
                    })
                }
            }

        })
    }

    /**
     * All request inputs come from here; subscribe reads each one once when it starts execute.
     */
    abstract class FetchExternalShareLinkDataServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun externalShareLink(): String;
        abstract fun methodType(): String;
        abstract fun isFromUserdata():Boolean;
        abstract fun cookie(): String?;
        abstract fun context(): Context;
        abstract fun params(): JSONObject?
    }

    abstract class FetchExternalShareLinkDataServiceSubscription: AbstractBaseService.Subscription<FetchExternalShareLinkDataServiceResult>(){
        abstract fun onComplete(serviceResult: FetchExternalShareLinkDataServiceResult)
    }

    /**
     * Every failure path gives an empty response() together with a null cookie().
     */
    abstract class FetchExternalShareLinkDataServiceResult: AbstractBaseService.ServiceResult(){
        abstract fun response(): String
        abstract fun cookie(): String?
    }

}
