/*
 * Runs a text search on the server and reports the found cell to a subscriber. A caller passes a
 * FindWebServiceResource to create, which stores it; subscribe then registers the subscriber and
 * at once builds a Find action from that resource, fills RequestParameters and sends an
 * asynchronous POST. The JSON reply becomes a row, column and sheet name delivered through
 * onComplete with code 200. Request exceptions and unparseable replies both yield row and column
 * -1 with code -2.
 */
package com.zoho.sheet.android.reader.service.web.search

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.useraction.actionObject.Find
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

class FindWebService @Inject constructor() : AbstractBaseService<FindWebService.FindWebServiceSubscription>(), BaseService<FindWebService.FindWebServiceResource> {

    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var requestParameters: RequestParameters
    lateinit var serviceResource: FindWebServiceResource

    /**
     * The request starts immediately, so create must run first; otherwise reading the lateinit
     * serviceResource throws UninitializedPropertyAccessException.
     */
    override fun subscribe(subscription: FindWebServiceSubscription): FindWebService {
        setSubscriber(subscription)
        executeFindAction()
        return this
    }

    override fun create(data: FindWebServiceResource): FindWebService {
        serviceResource = data
        return this
    }

    private fun executeFindAction() {
        val resourceId = serviceResource.resourceId
        val activeSheetId = serviceResource.activeSheetId
        val startRow = serviceResource.startRow
        val startCol = serviceResource.startCol
        val textToFind = serviceResource.textToFind
        val isNext = serviceResource.isNext
        val isCaseSensitive = serviceResource.isCaseSensitive
        val isExactMatch = serviceResource.isExactMatch
        val traverseMode = serviceResource.traverseMode
        val activeInfo: ActiveInfo = serviceResource.activeInfo
        val activeInfoMap = serviceResource.activeInfoMap
        // The action code and value array taken from this object are what the POST carries.
        val actionObject = Find(resourceId, activeSheetId, startRow, startCol, textToFind, isNext, isCaseSensitive, isExactMatch, traverseMode, activeInfo, activeInfoMap)
        requestParameters.action = actionObject.getAction()
        requestParameters.valueAry = actionObject.values
        request.setAsync(true)
        // If getURL returns null, the !! throws here and nothing is sent or reported.
        val url = requestParameters.getURL(serviceResource.context)!!
        request.setUrl(url)
        request.setParameters(requestParameters.toMap())
        request.setMethod(Request.MethodType.POST)
        // Shared by the request's exception listener and by JSON parse errors, so both report the
        // same shape: no sheet, no response text, row and column -1, code -2. The subscriber!!
        // relies on subscribe having set it.
        val onFailure = object : Request.ExceptionCallback {
            override fun onException(ex: Exception) {
                ZSLogger.LOGD("FindWebService ", "onException $ex")
                subscriber!!.onComplete(object : FindWebServiceResult() {
                    override var sheetName: String? = null
                    override var newRow: Int = -1
                    override var newCol: Int = -1
                    override var isNext: Boolean = false
                    override val response: String? = null
                    override fun getResultCode(): Int {
                        return -2
                    }
                })
            }
        }
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(result: String) {
                var sheetName: String? = null
                var newRow = -1
                var newCol = -1
                try {
                    val findResultObj = JSONObject(result)
                    newRow = findResultObj.getInt("row")
                    newCol = findResultObj.getInt("col")
                    // The sheet is read only when both coordinates are found, so a reply like
                    // {"row":-1,"col":-1} succeeds with a null sheet. A reply like
                    // {"row":4,"col":2,"sheet":"S1"} gives row 4, col 2, sheet S1. If the "sheet"
                    // key is missing from such a reply, getString throws and the failure path runs
                    // instead.
                    if(newRow!=-1 && newCol!=-1){
                        sheetName = findResultObj.getString("sheet")
                    }
                } catch (e: JSONException) {
                    onFailure.onException(e)
                    return
                }
                // The parsed values are copied into vals so the getters below return these fixed
                // values.
                val foundSheet = sheetName; val foundRow = newRow; val foundCol = newCol
                subscriber!!.onComplete(object : FindWebServiceResult() {
                    // Each getter ignores its backing field, so reads always return the captured
                    // value and assigning to the property has no visible effect.
                    override var sheetName: String? = null
                        get() = foundSheet
                    override var newRow: Int = -1
                        get() = foundRow
                    override var newCol: Int = -1
                        get() = foundCol
                    // Read from serviceResource at access time, so it reflects whatever resource
                    // is stored when the subscriber reads it.
                    override var isNext: Boolean = false
                        get() = serviceResource.isNext
                    override val response: String
                        get() = result
                    override fun getResultCode(): Int {
                        return 200
                    }
                })
            }
        })
        // Exceptions reported by the request go to the same failure handler used for bad JSON.
        request.setListener(9, onFailure)
        request.send()
    }

    /**
     * One search's inputs; context is used here only to build the request URL.
     */
    abstract class FindWebServiceResource: AbstractBaseService.ServiceResource(){
       abstract val resourceId: String
       abstract val activeSheetId: String
       abstract val startRow: Int
       abstract val startCol: Int
       abstract val textToFind: String
       abstract val isNext: Boolean
       abstract val isCaseSensitive: Boolean
       abstract val isExactMatch: Boolean
       abstract val traverseMode: Int
       abstract val activeInfo: ActiveInfo
       abstract val activeInfoMap: Map<String, ActiveInfo>
       abstract val context: Context
    }

    abstract class FindWebServiceSubscription: AbstractBaseService.Subscription<FindWebServiceResult>(){
        abstract fun onComplete(serviceResult: FindWebServiceResult)
    }

    /**
     * response holds the raw reply text on success and is null on failure.
     */
    abstract class FindWebServiceResult: AbstractBaseService.ServiceResult(){
        abstract var sheetName: String?
        abstract var newRow: Int
        abstract var newCol: Int
        abstract val response: String?
        abstract var isNext: Boolean
    }
}
