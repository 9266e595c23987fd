/*
 * Requests cell data for sheet ranges from the server and reports the outcome to the subscriber. A
 * caller must first pass a resource to create, because subscribe stores the subscription and
 * starts the work at once. Depending on the resource flags, the ranges come either from the
 * visible scroll area of the current sheet or from sparkline boundaries spread over several
 * sheets. Each batch of ranges is posted through the injected request. When a reply arrives, the
 * sent ranges are marked available on their sheets and the reply goes to the response manager;
 * only then is the subscriber told.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.DataMissed
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONException

/**
 * The listeners read serviceResource when they fire, so calling create again before a reply
 * arrives changes the resource that reply is applied to.
 */
class FetchDataWebService @Inject constructor() : AbstractBaseService<FetchDataWebService.FetchDataWebServiceSubscription>(),
    BaseService<FetchDataWebService.FetchDataWebServiceResource> {

    /**
     * The same injected request and its parameters are set up again on every fetchDataAction call,
     * including each of the several calls made in one sparkline pass.
     */
    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var responseManager: ResponseManager

    /**
     * Set by create; since it is lateinit, reading it before create throws.
     */
    lateinit var serviceResource: FetchDataWebServiceResource

    override fun create(data: FetchDataWebServiceResource): FetchDataWebService {
        serviceResource = data
        return this
    }

    override fun subscribe(subscription: FetchDataWebServiceSubscription): FetchDataWebService {
        subscriber = subscription
        executefetchDataAction()
        return this
    }

    /**
     * isFetch takes priority over isSparklineFetch; if neither is set, nothing is sent and the
     * subscriber hears nothing. In the fetch path, a null sheet, a null range array or a null
     * associatedName also ends without a callback. viewportBoundaries must be non-null whenever
     * sheet is.
     */
    private fun executefetchDataAction() {
        var array: JSONArray? = null
        if (serviceResource.isFetch) {
            if (serviceResource.sheet != null) {
                array = GridUtils.getScrollRanges(serviceResource.sheet!!, false, serviceResource.workbook,serviceResource.viewportBoundaries!!)
            }
            if (array != null) {
                val sheet = serviceResource.sheet
                if (sheet != null) {
                    val sheetId = sheet.associatedName
                    if (sheetId != null) {
                        this.fetchDataAction(sheetId, array, true)
                    }
                }
            }
        } else if (serviceResource.isSparklineFetch) {
            getDataForSparkline()
        }
    }

    private fun getDataForSparkline() {

        var diffSheetRanges: JSONArray
        if (serviceResource.sheet != null) {
            val sameSheetRanges = GridUtils.getSparklineFetchBoundry(serviceResource.sheet!!, false, serviceResource.workbook)
            ZSLogger.LOGD("FetchRangeData", "getCellDataForSparkline called in Sheetdetails " + sameSheetRanges!!.length())

            if (sameSheetRanges.length() > 0) {

                var isSameSheetRanges = false
                var activeSheetId: String? = null

                activeSheetId = serviceResource.workbook!!.activeSheet?.associatedName


                // ranges of other sheets are fetched one by one and removed, the active sheet's ranges are fetched together afterwards
                var j = 0
                // Example: for the entries [A on the active sheet, B on another sheet, C without
                // sheetId], A sets the flag and j becomes 1. B is posted alone with sameSheet
                // false and then removed; j steps back and forward, so it stays at 1, which now
                // points at C. C is skipped, which leaves [A, C].
                while (j >= 0 && j < sameSheetRanges.length()) {
                    val jsonObj = sameSheetRanges.getJSONObject(j)
                    if (jsonObj.has("sheetId")) {
                        if (activeSheetId == jsonObj.getString("sheetId")) {
                            isSameSheetRanges = true
                            j++
                            continue
                        } else {

                            diffSheetRanges = JSONArray()

                            diffSheetRanges.put(jsonObj)

                            val sheetId = jsonObj.getString("sheetId")
                            fetchForRange(sheetId, diffSheetRanges, false)

                            // Removing an entry shifts the later ones down, so j-- cancels the j++
                            // below and the same index is checked again.
                            sameSheetRanges.remove(j)
                            j--
                        }
                    }
                    j++
                }

                // The combined batch uses serviceResource.sheet's associatedName, not the
                // activeSheetId compared above, and keeps entries without sheetId. It is sent only
                // if at least one entry matched the active sheet.
                if (isSameSheetRanges) {
                    val sheetId = serviceResource.sheet!!.associatedName
                    if (sheetId != null)
                        fetchForRange(sheetId, sameSheetRanges, true)
                }

            }

        }
    }

    private fun fetchForRange(sheetId: String, sameSheetRanges: JSONArray, sameSheet: Boolean) {
        this.fetchDataAction(sheetId, sameSheetRanges, sameSheet)
    }

    private fun fetchDataAction(sheetId: String, ranges: JSONArray, sameSheet: Boolean) {
        // The fixed JSON string and the last request value both depend only on sameSheet, and they
        // are passed through unchanged.
        val samesheet = if (sameSheet) "{\"23\":0,\"77\":1,\"78\":65535}" else "{\"23\":0,\"77\":6657,\"78\":65535}"
        val isCnteridthere = if (sameSheet) "null" else true.toString()
        if (ranges.length() > 0) {
            var scrollDataBoundary = false
            val length = ranges.length()
            // Any range that has "missed" or "cfMissed" sets the flag and stops the scan; an entry
            // that fails to read is logged and the scan goes on.
            for (i in 0 until length) {
                try {
                    if (ranges.getJSONObject(i).has("missed") || ranges.getJSONObject(i).has("cfMissed")) {
                        scrollDataBoundary = true
                        break
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            // The values are positional, so their order matters; the two optional resource strings
            // may be null.
            val valueAry = listOf(sheetId, ranges.toString(), samesheet, serviceResource.resourceId, serviceResource.ispersist,
                    serviceResource.isTruncateViewPort, scrollDataBoundary.toString(),isCnteridthere)

            ZSLogger.LOGD("FetchDataAction", "updateGrid  $ranges")

            // The action and values must be set on the shared parameters before toMap is read
            // below.
            requestParameters.action = 902
            requestParameters.valueAry = valueAry

            request.setMethod(Request.MethodType.POST)
            request.setUrl(requestParameters.getURL(serviceResource.context)!!)
            request.setAsync(true)
            request.setParameters(requestParameters.toMap())
            // 2: completion listener
            request.setListener(2, object : Request.OnCompleteListener {
                // ranges and sameSheet are captured for each call, so every reply is paired with
                // the batch that produced it.
                override fun onComplete(result: String) {
                    ZSLogger.LOGD("FetchDataAction", "fetch result = $result")
                    this@FetchDataWebService.onComplete(result, ranges.toString(),serviceResource,sameSheet)
                    // Code 200 is reported only after onComplete above has updated the workbook;
                    // if that call throws, the subscriber is not notified.
                    subscriber!!.onComplete(object : FetchDataWebServiceResult() {
                        override fun getCurrentServiceResource(): FetchDataWebServiceResource? {
                            return serviceResource
                        }

                        override fun getResultCode(): Int {
                            return 200
                        }

                        override fun getRangesLength(): Int {
                            return ranges.length()
                        }

                        override fun getResponse(): String? {
                            return result
                        }
                    })

                }
            })

            // 9: exception listener
            request.setListener(9, object : Request.ExceptionCallback {
                override fun onException(e: Exception?) {
                    // A failure reports code -2 with no resource, zero ranges and no response.
                    subscriber!!.onComplete(object : FetchDataWebServiceResult() {
                        override fun getCurrentServiceResource(): FetchDataWebServiceResource? {
                            return null
                        }

                        override fun getResultCode(): Int {
                            return -2
                        }

                        override fun getRangesLength(): Int {
                            return 0
                        }

                        override fun getResponse(): String? {
                            return null
                        }
                    })
                    ZSLogger.LOGD("FetchDataAction", "onException $e")
                }
            })

            request.send()


        } else {
            // An empty batch is reported as -2 only in the scroll fetch path; a sparkline caller
            // gets no callback.
            if (serviceResource.isFetch) {
                subscriber!!.onComplete(object : FetchDataWebServiceResult() {
                    override fun getCurrentServiceResource(): FetchDataWebServiceResource? {
                        return null
                    }

                    override fun getResultCode(): Int {
                        return -2
                    }

                    override fun getRangesLength(): Int {
                        return 0
                    }

                    override fun getResponse(): String? {
                        return null
                    }
                })

            }
        }
    }

    /**
     * The sent ranges are applied first. Then same-sheet replies go to
     * executeResponseAndNotifyCallbacks with a null last argument, and other-sheet replies go to
     * executeSheetMetaResponse.
     */
    internal fun onComplete(result: String, ranges: String, serviceResource: FetchDataWebServiceResource, isSameSheet: Boolean) {
        parseResponse(ranges, serviceResource.workbook)
        if(isSameSheet)
            responseManager.executeResponseAndNotifyCallbacks(serviceResource.workbook, result, true,null)
        else
            responseManager.executeSheetMetaResponse(serviceResource.workbook, result, true)

    }

    /**
     * This reads the ranges string that was sent, not the server result. Each "boundry" must hold
     * at least four ints. Entries with an unknown sheet or without "sheetId" are skipped.
     */
    private fun parseResponse(ranges: String?, workbook: Workbook?) {

        if(ranges!=null && ranges.isNotEmpty()){
            val scrollRanges = JSONArray(ranges)

            val scrollRangesLength = scrollRanges.length()
            var i = 0

            while (i < scrollRangesLength) {

                val jsonObj = scrollRanges.getJSONObject(i)
                if (jsonObj.has("sheetId")) {
                    val sheet = workbook!!.getSheet(jsonObj.getString("sheetId"))
                    var cf: DataMissed? = sheet?.cf

                    if (jsonObj.has("boundry")) {
                        val boundary = jsonObj.getJSONArray("boundry")

                        // The first four ints go to setAvailable in order; a sheet whose cf is
                        // null is skipped by the safe call.
                        cf?.setAvailable(boundary.getInt(0), boundary.getInt(1), boundary.getInt(2), boundary.getInt(3))
                    }
                }
                ++i
            }

        }

    }


    /**
     * onComplete is called from each posted batch's completion or exception listener, so a
     * sparkline pass over several sheets can call it more than once.
     */
    abstract class FetchDataWebServiceSubscription : AbstractBaseService.Subscription<FetchDataWebServiceResult>() {
        abstract fun onComplete(serviceResult: FetchDataWebServiceResult)
    }

    /**
     * Supplied through create. isFetch and isSparklineFetch choose the path, resourceId, ispersist
     * and isTruncateViewPort go straight into the request values, and context is used to build the
     * URL.
     */
    abstract class FetchDataWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract val workbook: Workbook
        abstract val sheet: Sheet?
        abstract val context: Context
        abstract val resourceId: String
        abstract fun counter(): Int
        abstract val isFetch: Boolean
        abstract val isSparklineFetch: Boolean
        abstract val isTruncateViewPort: String?
        abstract val ispersist: String?
        abstract val viewportBoundaries: ViewportBoundaries?
    }

    /**
     * getResultCode, inherited from ServiceResult, is 200 for a reply and -2 for an exception or
     * an empty scroll fetch; getRangesLength counts the ranges of that batch.
     */
    abstract class FetchDataWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun getCurrentServiceResource(): FetchDataWebServiceResource?
        abstract fun getRangesLength(): Int
        abstract fun getResponse(): String?
    }
}
