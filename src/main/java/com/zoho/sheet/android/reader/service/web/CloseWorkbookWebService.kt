/*
 * Sends the current sheet's view state to the server in a POST with action 904: freeze counts,
 * active cell, scroll position and, when panes are frozen, the frozen offsets. create stores the
 * resource, and subscribe registers the subscriber and then calls execute at once. execute resets
 * FetchDataUtil.fetchDataCounter, builds a JSON object keyed by sheet id and packs it with the rid
 * into the request parameters. It then sends the request asynchronously. Both listeners only log,
 * and no code here calls the subscriber's onComplete.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONObject

class CloseWorkbookWebService @Inject constructor() :
    AbstractBaseService<CloseWorkbookWebService.CloseWorkbookSubscription>(),
        BaseService<CloseWorkbookWebService.CloseWorkbookServiceResource> {

    @Inject
    lateinit var request:Request<*>
    @Inject
    lateinit var requestParameters: RequestParameters
    lateinit var resource: CloseWorkbookServiceResource

    override fun create(data:CloseWorkbookServiceResource): CloseWorkbookWebService {
        resource=data
        return this
    }

    override fun subscribe(subscription: CloseWorkbookSubscription):CloseWorkbookWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute(){
        // Resets this shared static counter every time a close is sent, before any request work.
        FetchDataUtil.fetchDataCounter=0
        val  currentSheet = resource.sheetId()
        val sheetJson = JSONObject()
        val sheetObj = JSONObject()
        sheetObj.put("FreezedRow", resource.freezeRows())
        sheetObj.put("FreezedCol", resource.freezeCols())
        sheetObj.put("activeRowIndex", resource.activeRowIndex())
        sheetObj.put("activeColIndex", resource.activeColIndex())
        val rangeArray = JSONArray()
        // The selection is sent as a single one-cell range at the active cell. For example, active
        // row 4 and column 2 give startRow=endRow=4 and startCol=endCol=2.
        val range = JSONObject()
        range.put("startRow", resource.activeRowIndex())
        range.put("startCol", resource.activeColIndex())
        range.put("endRow", resource.activeRowIndex())
        range.put("endCol", resource.activeColIndex())
        rangeArray.put(range)
        sheetObj.put("currRanges", rangeArray)
        // Float positions are rounded to the nearest Int, so 12.5 becomes 13. roundToInt throws
        // IllegalArgumentException on NaN.
        sheetObj.put("positionTop", resource.positionTop().roundToInt())
        sheetObj.put("positionLeft", resource.positionLeft().roundToInt())

        // The frozen offsets are added only when at least one row or column is frozen. With
        // freezeRows 0 and freezeCols 0 both keys are left out.
        if (resource.freezeRows() > 0 || resource.freezeCols() > 0) {
            sheetObj.put("FreezedPositionLeft", resource.freezedPositionLeft().roundToInt())
            sheetObj.put("FreezedPositionTop", resource.freezedPositionTop().roundToInt())
        }
        sheetJson.put(currentSheet, sheetObj)
        val sheetValue = sheetJson.toString()
        val tempAst = "false"
        // The values are positional: sheet id, the sheet JSON as a string, the literal "false",
        // null, then rid.
        val paramArray = arrayOf(resource.sheetId(), sheetValue, tempAst, null, resource.rid())

        // The action and value list are set on the shared requestParameters before getURL and
        // toMap are called on it.
        requestParameters.action = 904
        requestParameters.valueAry = paramArray.toList()
        request.setMethod(Request.MethodType.POST)
        // The !! throws NullPointerException if getURL returns null, and the request is then never
        // sent.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        // The response is only logged; no result object is created or sent to the subscriber.
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLogger.LOGD("CloseWorkbookWebService","onComplete "+ response)
            }

        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                ZSLogger.LOGD("CloseWorkbookWebService","onException "+ e)
            }

        })
        request.send()
    }

    abstract class CloseWorkbookSubscription :
        AbstractBaseService.Subscription<CloseWorkbookServiceResult>() {
        abstract fun onComplete(serviceResult: CloseWorkbookServiceResult)
    }

    abstract class CloseWorkbookServiceResource : ServiceResource() {
        abstract fun sheetId(): String?
        abstract fun freezeRows(): Int
        abstract fun freezeCols(): Int
        abstract fun activeRowIndex(): Int
        abstract fun activeColIndex(): Int
        abstract fun positionTop(): Float
        abstract fun positionLeft(): Float
        abstract fun freezedPositionTop(): Float
        abstract fun freezedPositionLeft(): Float
        abstract fun rid(): String
        abstract fun context(): Context

    }

    /**
     * result stays 0 unless a caller assigns it, and getResultCode returns whatever it holds.
     */
    class CloseWorkbookServiceResult : ServiceResult() {
        var result = 0

        override fun getResultCode(): Int {
            return result
        }
    }
}
