/*
 * Loads a spreadsheet workbook from the server for the reader and reports the outcome to one
 * subscriber through a shared LoadWorkbookServiceResult. A caller first passes a
 * LoadWorkbookServiceResource to create, then calls subscribe, which stores the subscriber and
 * starts execute right away. execute sends either the published-document request or a regular POST
 * built with the injected Request; createScratchWorkbook sends its own unauthenticated GET. Every
 * successful response goes through onResponseReceived, which configures the workbook, registers it
 * in ZSheetContainer and parses the response into it. Failures set resCode to -1 or -2 and call
 * onComplete.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import java.util.HashMap
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class LoadWorkbookWebService @Inject constructor() : AbstractBaseService<LoadWorkbookWebService.LoadWorkbookSubscription>(), BaseService<LoadWorkbookWebService.LoadWorkbookServiceResource> {
    @Inject
    lateinit var request : Request<*>
    /**
     * Set only by create, and every other method reads it, so calling subscribe or
     * createScratchWorkbook before create throws UninitializedPropertyAccessException.
     */
    lateinit var resource: LoadWorkbookServiceResource
    /**
     * One result object is shared by all callbacks of this instance, so each path writes resCode
     * and its own field onto the same object before calling onComplete.
     */
    var serviceResult : LoadWorkbookServiceResult = LoadWorkbookServiceResult()
    override fun create(data: LoadWorkbookServiceResource): LoadWorkbookWebService {
        resource = data
        return this
    }

    override fun subscribe(subscription: LoadWorkbookSubscription): LoadWorkbookWebService {
        // The subscriber must be stored before execute, because every callback dereferences
        // subscriber with !!.
        setSubscriber(subscription)
        execute()
        return this
    }

    private fun execute(){
        val url :String?
        val rid: String = resource.rid
        val documentType : String? = resource.documentType()
        val referrer : String? = resource.referrer()
        val context : Context = resource.context()

        ZSLogger.LOGD("LoadWorkbookWebService", "execute called ")

        // Published documents are recognised from the referrer; when there is no referrer, the
        // regular load path is always taken.
        if (referrer != null && NetworkUtil.isPublishedUrl(context, referrer,rid)) {
            ZSLogger.LOGD("LoadWorkbookWebService", "execute loading published url")
            loadPublishedWorkbook(rid, documentType)

        }else {
            ZSLogger.LOGD("LoadWorkbookWebService", "execute loading usual workbook")

            url = NetworkUtil.getCookbookUrl(context, rid, null, null)

            val mParams = HashMap<String, String>()
            // The id parameter name depends on the type: null and "NATIVE" send rid, while any
            // other value sends docId.
            if (documentType == null) {
                /*no document type given: treat it as a native document and report it*/
                mParams.put("rid", rid)
                JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_document_load_error",
                    HashMap<String, String>().apply { put("documentType",
                        "value is $documentType so assuming type is native doc" + "[rid]=$rid") })
            } else if ("NATIVE" == documentType) {
                mParams.put("rid", rid)
            } else {
                mParams.put("docId", rid)
            }

            mParams.put("proxyURL", "cookbook")
            mParams.put("mode", "android")
            mParams.put("tabType", "cached")
            // From API 24 the configuration holds a locale list, so its first entry is used; older
            // versions read the single locale field.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                mParams.put("userLocale", NetworkUtil.getLocaleAsString(context.resources.configuration.locales.get(0)))
            }
            else {
                mParams.put("userLocale", NetworkUtil.getLocaleAsString(context.resources.configuration.locale))
            }
            // rsid is added only when a raw client id exists.
            if(UserDataContainer.getInstance().rawClientId!=null){
                mParams.put("rsid", UserDataContainer.getInstance().rawClientId)
            }

            request.setMethod(Request.MethodType.POST)
            request.setUrl(url)
            request.setAsync(true)
            request.setParameters(mParams)
            request.addReferrerHeader(referrer)
            // Success goes to onResponseReceived with the same rid and documentType. The
            // error-style listeners set resCode -1, and the exception callback sets -2.
            request.setListener(2, Request.OnCompleteListener { responseObj ->
                ZSLogger.LOGD("responseObj ", "cookbookresp $responseObj")
                onResponseReceived(rid,responseObj,false,documentType)
            }).setListener(6, Request.OnErrorListener { error ->
                ZSLogger.LOGD("LoadWorkbookWebService", "onError $error")
                serviceResult.onError = error
                serviceResult.resCode = -1
                subscriber!!.onComplete(serviceResult)
            }).setListener(9, Request.ExceptionCallback {
                ZSLogger.LOGD("LoadWorkbookWebService", "onException called ")
                serviceResult.exception = it
                serviceResult.resCode = -2
                subscriber!!.onComplete(serviceResult)
            }).setListener(10, Request.ErrorMessageListener {
                ZSLogger.LOGD("LoadWorkbookWebService", "onErrorMessageReceived ")
                serviceResult.onErrorMsgReceived = it
                serviceResult.resCode = -1
                subscriber!!.onComplete(serviceResult)
            })
                    .setListener(11, Request.ErrorResponseListener{ error, response ->
                        serviceResult.onError = error
                        serviceResult.onErrorResponseReceived = response
                        serviceResult.resCode = -1
                        subscriber!!.onComplete(serviceResult)
                    })

                    .send()
                }
    }

    /**
     * Any exception thrown while configuring, registering or parsing the workbook, or while
     * reading the response as JSON, is reported as resCode -2 with the exception attached.
     */
    private fun onResponseReceived(rid: String?, response : String,
                                   isRemoteDocument : Boolean, documentType: String?){
        try {
            val wb : Workbook = resource.workbook()
            // Zoom is 1.2 when the smallest_width_600dp boolean resource is true and 1.0
            // otherwise.
            wb.setZoom(if(resource.context().resources.getBoolean(R.bool.smallest_width_600dp)) (1.2).toFloat() else 1.0.toFloat())
            wb.enableClientFirstOperation(true);
            wb.setAccessType("auth")
            wb.setIsOpen(true)
            // The workbook is registered under rid before Container.parseWorkbookData fills it
            // from the response.
            ZSheetContainer.addWorkbook(rid, wb)

            val modelState = ModelState.getInstance()
            // Model state is set to skip UI updates and not to update the faulty list before the
            // parse uses it.
            modelState.setSkipUIUpdate(true)
            modelState.setUpdateFaultyList(false)

            val workbookData = object : WorkbookData {
                override var wb: Workbook = wb
                override var response: String? = response
                // The raw response text is passed along with parseSheetMeta set to false and the
                // current user's rsid and zuid.
                override var parseSheetMeta: Boolean = false
                override var rsid: String? = UserDataContainer.getInstance().rawClientId
                override var zuid: String? = UserDataContainer.getInstance().userZuid
            }

            Container.parseWorkbookData(workbookData, modelState, SpreadsheetHolder.getInstance().iconSetStyleHolder.iconSetStyleStyle)

            // Success is reported before the message-type check, so the subscriber first receives
            // resCode 200 with the three string error fields cleared.
            serviceResult.resCode = 200
            serviceResult.onError = null
            serviceResult.onErrorResponseReceived = null
            serviceResult.onErrorMsgReceived = null
            subscriber!!.onComplete(serviceResult)

            val responseObj = JSONObject(response);
            // A top-level mt of ERROR or WARNING, compared ignoring case, triggers a second
            // onComplete with the whole response in afterParsingError. For example,
            // {"mt":"warning"} matches, and an object without mt does not.
            if (responseObj.has("mt") && (responseObj.getString("mt").equals("ERROR",true)|| responseObj.getString("mt").equals("WARNING",true))) {
                serviceResult.resCode = 200
                serviceResult.afterParsingError = response
                subscriber!!.onComplete(serviceResult)
            }

        }catch (exception : Exception){
            ZSLogger.LOGD("LoadWorkbookWebService", "onResponseReceived $exception")
            exception.printStackTrace()
            serviceResult.resCode = -2
            serviceResult.exception = exception
            subscriber!!.onComplete(serviceResult)
        }
    }

    /**
     * Returns the first key of the nested object stored under the key "23", or null when that key
     * is absent; text that is not a JSON object makes JSONObject throw JSONException, which the
     * scratch caller catches.
     */
    private fun parseRid(data: String): String? {
        val obj = JSONObject(data)
        val code: String = java.lang.Integer.toString(23)
        if (obj.has(code)) {
            val codeObject: JSONObject = obj.getJSONObject(code)
            return codeObject.keys().next()
        }
        return null
    }

    /**
     * Public entry point that needs create and a subscriber to be set first; it sends a GET to the
     * sheets URL plus /sheet/mscratch with an empty parameter map and without authentication.
     */
    fun createScratchWorkbook(){
        val mParams = HashMap<String, String>()
        val urlString: String = NetworkUtil.getSheetsUrl(resource.context()).toString()
        val tempURL = "$urlString/sheet/mscratch?device=android"

        val scratchRequest = OkHttpRequest<String>(Request.MethodType.GET, tempURL, true, mParams)
        scratchRequest.setListener(2,
                Request.OnCompleteListener { responseObj ->
                    ZSLogger.LOGD("responseObj ", "cookbookresp $responseObj")
                    try {
                        // The rid is read from the response body itself, and the document type is
                        // passed as an empty string.
                        onResponseReceived(parseRid(responseObj), responseObj, true,"")
                    } catch (e: JSONException) {
                        ZSLogger.LOGD("DocLoadView", "onComplete " + e)
                        serviceResult.resCode = -2
                        serviceResult.exception = e
                        subscriber!!.onComplete(serviceResult)
                    }
                })
                .setListener(6, Request.OnErrorListener { error ->
                    ZSLogger.LOGD("LoadWorkbookWebService", "onError $error")
                    serviceResult.resCode = -1
                    serviceResult.onError = error
                    subscriber!!.onComplete(serviceResult)
                }).setListener(9, Request.ExceptionCallback {
                    ZSLogger.LOGD("LoadWorkbookWebService", "onException ")
                    serviceResult.resCode = -2
                    serviceResult.exception = it
                    subscriber!!.onComplete(serviceResult)
                }).sendUnAuthenticatedRequest()
    }

    private fun loadPublishedWorkbook(rid: String, documentType: String?){

        var url :String?
        var postParams: HashMap<String, String>? = null
        // switch_new_url chooses the request form. When it is off, the request is a POST with rid
        // and isHandheldDevice in the body. When it is on, the request is a GET with
        // isHandheldDevice in the query string and null parameters.
        if (!NetworkUtil.switch_new_url)
        {
            postParams = HashMap<String, String>()
            postParams["rid"] = rid
            postParams["isHandheldDevice"] = true.toString()
        }

        url = NetworkUtil.getPublishedDocUrl(resource.context(), rid)

        if(NetworkUtil.switch_new_url){
            url += "?isHandheldDevice=true"
        }

        val request = OkHttpRequest<String>(if (NetworkUtil.switch_new_url) Request.MethodType.GET
        else Request.MethodType.POST, url, true, postParams)
        request.addReferrerHeader(resource.referrer())
        request.setListener(2, Request.OnCompleteListener { responseObj ->
            ZSLogger.LOGD("responseObj ", "publishresp $responseObj")
            onResponseReceived(rid, responseObj,false,documentType)
            // Runs after onResponseReceived returns, so the subscriber's onComplete has already
            // been called when the workbook is marked as published.
            resource.workbook().setPublishedDoc(true);
        }).setListener(6, Request.OnErrorListener { error ->
            ZSLogger.LOGD("LoadWorkbookWebService", "onError $error")
            serviceResult.resCode = -1
            serviceResult.onError = error
            subscriber!!.onComplete(serviceResult)
        }).setListener(9, Request.ExceptionCallback { error ->
            ZSLogger.LOGD("LoadWorkbookWebService", "onException $error")
            serviceResult.resCode = -2
            serviceResult.exception = error
            subscriber!!.onComplete(serviceResult)
        }).setListener(10, Request.ErrorMessageListener { error ->
            ZSLogger.LOGD("LoadWorkbookWebService", "onErrorMessageReceived $error")
            serviceResult.resCode = -1
            serviceResult.onErrorMsgReceived = error
            subscriber!!.onComplete(serviceResult)
        }).send()
    }

    /**
     * Implementations receive every outcome here, and onComplete can be called twice for one load
     * when the response carries an ERROR or WARNING message type.
     */
    abstract class LoadWorkbookSubscription : Subscription<LoadWorkbookServiceResult>(){
        abstract fun onComplete(serviceResult: LoadWorkbookServiceResult)
    }

    class LoadWorkbookServiceResult : ServiceResult(){
        /**
         * 200 on success, -1 for error responses or error messages, and -2 for exceptions; it
         * stays 0 until a callback sets it.
         */
        var resCode: Int = 0
        @JvmField var onError : String? = null
        @JvmField var onErrorMsgReceived : String? = null
        @JvmField var afterParsingError : String? = null
        @JvmField var onErrorResponseReceived: String? = null
        @JvmField var exception : java.lang.Exception? = null
        override fun getResultCode(): Int = resCode
    }

    /**
     * Supplies the inputs read by every request path. The published path calls workbook() again
     * after parsing, so setPublishedDoc reaches the parsed workbook only if the same instance is
     * returned each time.
     */
    abstract class LoadWorkbookServiceResource : ServiceResource() {
        abstract val rid: String
        abstract fun referrer(): String?
        abstract fun documentType(): String?
        abstract fun context(): Context
        abstract fun workbook(): Workbook
    }
}
