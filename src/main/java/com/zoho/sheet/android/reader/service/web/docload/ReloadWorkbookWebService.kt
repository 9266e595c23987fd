/*
 * Sends a POST request that reloads a workbook from the server and parses the reply into a
 * ModelState for a subscriber. create stores the resource and subscribe sets the subscriber, then
 * sends the request at once, so create must run first or the lateinit resource throws. On
 * completion the raw reply goes out through onNext, the ResponseManager is reset, the last
 * executed action id is recorded if present, and the workbook is parsed with UI updates skipped.
 * Errors, exceptions and JSON failures all end in onComplete with errorMsg or exception set.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReloadWorkbookWebService @Inject constructor() :
    AbstractBaseService<ReloadWorkbookWebService.ReloadWorkbookSubscription>(),
    BaseService<ReloadWorkbookWebService.ReloadWorkbookServiceResource> {

    private val TAG = "ReloadWorkbookWebService"

    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var responseManager: ResponseManager
    @Inject
    lateinit var requestParameters: RequestParameters

    private lateinit var resource: ReloadWorkbookServiceResource


    /**
     * Returns this so callers can chain subscribe; reload reads resource, so this must be called
     * beforehand.
     */
    override fun create(data: ReloadWorkbookServiceResource): ReloadWorkbookWebService {
        this.resource = data
        return this
    }


    /**
     * Each call sends a new reload request through the shared injected request object.
     */
    override fun subscribe(subscription: ReloadWorkbookSubscription): ReloadWorkbookWebService {
        setSubscriber(subscription)
        reload()
        return this
    }


    private fun reload() {
        ZSLogger.LOGD(TAG, "reload ${resource.ranges()}")

        // Values are positional; the last entry is the text "null" produced by null.toString(),
        // not a null value.
        var list = listOf<String?>(null, null, resource.meta(),
                resource.rid(), true.toString(), true.toString(), true.toString(), null.toString())

        requestParameters.action = 902
        requestParameters.valueAry = list

        request.setMethod(Request.MethodType.POST)
        // The URL is forced non-null, so a null result throws before any listener is set.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String?) {
                ZSLogger.LOGD(TAG, "onComplete result = $result")

                // One result object serves both callbacks: onNext sees code 1 and the raw reply,
                // and later onComplete gets the same object with modelState filled and code 200.
                var reloadWorkbookServiceResult =
                    ReloadWorkbookServiceResult().apply {
                        serviceResultCode = 1
                        response = result
                    }
                subscriber?.onNext(reloadWorkbookServiceResult)

                // The reset happens before the action id below is written into responseQueue.
                responseManager.resetResponseManager()

                try {
                    val json = JSONObject(result)
                    val sessionResponseJson = if (json.has(23.toString())) {
                        json.getJSONObject(23.toString())
                    } else null


                    var responseJsonObject: JSONObject? = null
                    if (sessionResponseJson != null) {
                        if(sessionResponseJson.has(resource.rid()))
                            responseJsonObject = sessionResponseJson.getJSONObject(resource.rid())
                    }

                    // Walks key 23, then the entry under rid, then key 3; if any level is missing,
                    // lastExecutedActionId stays as it was after the reset.
                    if(responseJsonObject != null && responseJsonObject.has(3.toString())){
                        val initialDataJson = responseJsonObject.getJSONObject(3.toString())

                        if(initialDataJson.has(93.toString())){
                            var actionId = initialDataJson.getInt(93.toString()).toLong()
                            responseManager.responseQueue.lastExecutedActionId = actionId
                        }
                    }

                    // UI updates are skipped and updateFaultyList is cleared on the shared
                    // instance before parsing writes into it.
                    val modelState = ModelState.getInstance().apply {
                        setSkipUIUpdate(true)
                        updateFaultyList = false
                    }
                    val workbookData = object : WorkbookData {
                        // The workbook is forced non-null; a NullPointerException here is not
                        // caught by the JSONException handler below.
                        override var wb = resource.workbook()!!
                        override var response: String? = result.toString()
                        override var rsid = UserDataContainer.getInstance().rawClientId
                        override var zuid = UserDataContainer.getInstance().userZuid
                        override var parseSheetMeta = false
                    }


                    // The parser's return value is cast back to ModelState and kept on the result.
                    reloadWorkbookServiceResult.modelState =
                        Container.parseWorkbookData(workbookData, modelState
                            , SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle) as ModelState

                    reloadWorkbookServiceResult.serviceResultCode = 200

                    subscriber?.onComplete(reloadWorkbookServiceResult)
                } catch (e: JSONException) {
                    ZSLogger.LOGD(TAG, "onComplete $e")
                    reloadWorkbookServiceResult.exception = e
                    subscriber?.onComplete(reloadWorkbookServiceResult)
                }

            }
        })

        // The error and exception paths log and pass the failure to the subscriber's onComplete.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                ZSLogger.LOGD(TAG, "onError ")
                // A fresh result is used, so serviceResultCode stays 0 and only errorMsg is set.
                subscriber?.onComplete(ReloadWorkbookServiceResult().apply { errorMsg = error })
            }
        })

        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                ZSLogger.LOGD(TAG, "onException $e")
                subscriber?.onComplete(ReloadWorkbookServiceResult().apply { exception = e })
            }
        })
        request.send()
    }


    /**
     * Carries the raw reply, the parsed model or the failure; which fields are set depends on
     * which listener fired.
     */
    class ReloadWorkbookServiceResult : AbstractBaseService.ServiceResult() {
        var serviceResultCode: Int = 0
        var response: String? = null
        var errorMsg: String? = null
        var exception: Exception? = null
        var modelState: ModelState? = null

        /**
         * 0 after onError or onException, 1 for the onNext emission or a JSON failure, 200 after a
         * successful parse.
         */
        override fun getResultCode(): Int = serviceResultCode

    }

    abstract class ReloadWorkbookSubscription : AbstractBaseService.Subscription<ReloadWorkbookServiceResult>() {
        abstract fun onComplete(serviceResult: ReloadWorkbookServiceResult)
    }


    /**
     * Supplies the request id, meta value, target workbook, logged ranges and the Context used to
     * build the URL.
     */
    abstract class ReloadWorkbookServiceResource : AbstractBaseService.ServiceResource() {

        abstract fun rid(): String?

        abstract fun meta(): String?

        abstract fun workbook(): Workbook?

        abstract fun ranges(): JSONArray?

        abstract fun context(): Context?

    }

}
