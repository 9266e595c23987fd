/*
 * Downloads the file "chart_compressed.js" with a single GET request and passes its body as text
 * to a subscriber. create must run before subscribe, because subscribe starts the download at once
 * and reads the stored resource for the base path and the Context. The request is enqueued on
 * OkHttp, so onComplete runs on an OkHttp callback thread, not on the caller's thread. A network
 * failure still calls onComplete, with an empty string as the response.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context

import com.zoho.sheet.android.httpclient.NetworkClient
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class ChartJSDownloadService: AbstractBaseService<ChartJSDownloadService.ChartJSDownloadServiceSubscription>(),BaseService<ChartJSDownloadService.ChartJSDownloadServiceResource>{

    /**
     * Set by create and read by both downloadChartJs and sendRequest; using it before create
     * throws because it is lateinit.
     */
    lateinit var serviceResource: ChartJSDownloadServiceResource
    lateinit var subscription: ChartJSDownloadServiceSubscription
    /**
     * Replaced by a new anonymous result on each callback, so it holds only the latest outcome.
     */
    lateinit var serviceResult: ChartJSDownloadServiceResult

    override fun create(data: ChartJSDownloadServiceResource): ChartJSDownloadService {
        this.serviceResource = data
        return this
    }

    override fun subscribe(subscription: ChartJSDownloadServiceSubscription): ChartJSDownloadService {
        this.subscription = subscription
        downloadChartJs()
        return this
    }


    private fun downloadChartJs(){
        ZSLogger.LOGD("filePath","CHARTJS "+ serviceResource.path())
        val url = serviceResource.path()+ "chart_compressed.js"
        val builder = Request.Builder()
        builder.url(url)
        builder.get()
        sendRequest(builder.build())
    }

    private fun sendRequest(request: Request){
        val client = NetworkClient.getOkHttpClient(serviceResource.context(),null)
        val call = client!!.newCall(request)

        call.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                ZSLogger.LOGD("filePath","CHARTJS download failed "+ e.message)
                // An empty response is the only failure signal the subscriber receives.
                serviceResult = object : ChartJSDownloadServiceResult() {}
                serviceResult.response = ""
                subscription.onComplete(serviceResult)
            }

            override fun onResponse(call: Call, response: Response) {
                serviceResult = object : ChartJSDownloadServiceResult() {}
                // The whole body is read into memory, and any HTTP status reaches this point with
                // its body passed on.
                serviceResult.response = response.body?.string()!!
                subscription.onComplete(serviceResult)
            }

        })
        call.request()
    }


    abstract class ChartJSDownloadServiceResource: AbstractBaseService.ServiceResource(){
        abstract fun path(): String
        abstract fun context(): Context
    }

    abstract class ChartJSDownloadServiceSubscription: AbstractBaseService.Subscription<ChartJSDownloadServiceResult>(){
        abstract fun onComplete(serviceResult: ChartJSDownloadServiceResult)
    }

    abstract class ChartJSDownloadServiceResult: AbstractBaseService.ServiceResult(){
        lateinit var response: String
    }
}
