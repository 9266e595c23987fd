/*
 * Asks the server for the status-bar quick functions (sum, min, max, average, count and numeric
 * count) of the selection in one sheet, and returns them in a Function object. Callers must call
 * create with a resource before subscribe, because subscribe stores the subscriber and then builds
 * and sends the asynchronous POST from that resource at once. The request values come from a
 * RequestParamConstructor over a one-element sheet list. Whenever the response listener runs, it
 * fills what it can into the Function and then reports to the subscriber with code 200.
 */
package com.zoho.sheet.android.reader.service.web.statusbar

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.feature.statusbar.Function
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

class QuickFunctionComputationWebService @Inject constructor() : AbstractBaseService<QuickFunctionComputationWebService.QuickFunctionComputationWebServiceSubscription>(),
    BaseService<QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResource> {

    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var requestParameters : RequestParameters

    /**
     * Set only by create; reading it before create throws UninitializedPropertyAccessException
     * inside computeForQuickFunctions.
     */
    lateinit var resource: QuickFunctionComputationWebServiceResource

    override fun create(data: QuickFunctionComputationWebServiceResource): QuickFunctionComputationWebService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: QuickFunctionComputationWebServiceSubscription): QuickFunctionComputationWebService {
        // The subscriber is stored before the request goes out, because the response listener
        // reads it through subscriber!!.
        super.setSubscriber(subscription)
        computeForQuickFunctions()
        return this
    }

    private fun computeForQuickFunctions() {

        val sheetList = JSONArray()
        sheetList.put(resource.sheetId())
        val context = resource.context()
        val function = Function(context)
        val requestConstructor = RequestParamConstructor(sheetList)
        val sheetListAry: String = requestConstructor.sheetList.toString()
        val rangeList: String = requestConstructor.rangeList(resource.activeInfoMap()).toString()
        // The active-info map must hold an entry for the resource's sheet id, or !! throws here
        // and no request is sent.
        val activeCellInActiveSheet: String = requestConstructor.activeCellInActiveSheet(resource.activeInfoMap().get(resource.sheetId())!!).toString()
        val resourceId: String = resource.rid()


        // These four values go into valueAry in this order: sheet list, range list, active cell,
        // resource id.
        val requestParamArgument = arrayListOf(sheetListAry, rangeList, activeCellInActiveSheet, resourceId)


        requestParameters.action = 155
        requestParameters.valueAry = requestParamArgument

        val value: String? = requestParameters.getURL(resource.context())
        // A null URL throws here, before send, so the subscriber is never called.
        request.setUrl(value!!)
        request.setAsync(true)
        request.setMethod(Request.MethodType.POST)
        request.setParameters(requestParameters.toMap())
        request.setListener(2, object: Request.OnCompleteListener {
            override fun onComplete(responseObj: String?) {
                try{
                    // A null or empty response, or one without statusFunc, skips parsing, and the
                    // subscriber still gets a Function with no values set.
                    if (responseObj != null && !responseObj.isEmpty() && JSONObject(responseObj).has("statusFunc")) {

                        var sumValue: String? = "0"
                        var minValue: String? = "0"
                        var maxValue: String? = "0"
                        var avgValue: String? = "0"
                        var countValue: String? = "0"
                        var numericCountValue: String? = "0"
                        // getJSONObject throws a JSONException if statusFunc is not an object; the
                        // catch below absorbs it.
                        var jsonObject: JSONObject = JSONObject(responseObj).getJSONObject("statusFunc")
                        if (jsonObject != null) {
                            // Each missing key falls back to "0", and present values are turned
                            // into text with toString, so a numeric 12.5 becomes "12.5".
                            sumValue = if (jsonObject.has("sum")) jsonObject.get("sum").toString() else "0"

                            minValue = if(jsonObject.has("min")) jsonObject.get("min").toString() else "0"
                            maxValue = if (jsonObject.has("max")) jsonObject.get("max").toString() else "0"
                            avgValue = if (jsonObject.has("avg")) jsonObject.get("avg").toString() else "0"
                            countValue = if (jsonObject.has("count")) jsonObject.get("count").toString() else "0"
                            numericCountValue = if (jsonObject.has("cn")) jsonObject.get("cn").toString() else "0"

                            function.setActiveRange(resource.range())

                            // Without numeric cells only the count can be shown
                            if (Integer.parseInt(numericCountValue) == 0) {
                                function.disableArithmeticOps()
                                function.setFunctionValue(4, countValue)
                            } else {
                                function.enableArithmeticOps()
                                if (sumValue != null) {
                                    // Slots 0 to 5 hold sum, min, max, average, count and numeric
                                    // count, in the same order as these calls.
                                    function.setFunctionValue(0, sumValue)
                                }
                                if (minValue != null) {
                                    function.setFunctionValue(1, minValue)
                                }
                                if (maxValue != null) {
                                    function.setFunctionValue(2, maxValue)
                                }
                                if (avgValue != null) {
                                    function.setFunctionValue(3, avgValue)
                                }
                                function.setFunctionValue(4, countValue)
                                function.setFunctionValue(5, numericCountValue)
                            }
                        }
                    }
                }catch ( ex: Exception) {
                    // Parsing errors are only printed, so the subscriber still gets the possibly
                    // partly filled Function.
                    ex.printStackTrace()
                }

                // The subscriber always receives result code 200, whether or not parsing
                // succeeded.
                subscriber!!.onComplete(object : QuickFunctionComputationWebServiceResult() {
                    override fun getResult(): Function {
                        return function
                    }

                    override fun getResultCode(): Int {
                        return 200
                    }
                })
            }
        })
        request.send()
    }

    /**
     * Callers implement onComplete to receive the filled Function on the request's completion
     * callback.
     */
    abstract class QuickFunctionComputationWebServiceSubscription : AbstractBaseService.Subscription<QuickFunctionComputationWebServiceResult>() {
        abstract fun onComplete(serviceResult: QuickFunctionComputationWebServiceResult)
    }

    abstract class QuickFunctionComputationWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun getResult(): Function
    }

    /**
     * Supplies the sheet id, context, selection range and resource id, plus an active-info map
     * keyed by sheet id that holds the selection for each sheet.
     */
    abstract class QuickFunctionComputationWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun isDataAvailable(): Boolean
        abstract fun range(): Range<Any>
        abstract fun context(): Context
        abstract fun sheetId(): String
        abstract fun activeInfoMap(): Map<String, ActiveInfo>
        abstract fun rid(): String
        abstract fun isOffline(): Boolean
    }
}
