/*
 * Publishes the current user's presence in a sheet to the collaboration server: the active sheet,
 * selected range, active cell, display name, color and edit state. create stores the resource, and
 * subscribe stores the subscriber and immediately builds and POSTs the values, so create must come
 * first. On completion the subscriber receives an empty result, because the response is only
 * logged. A second routine packs similar fields into a JSON message and sends it through
 * ZohoChatAPI to the collaboration id, notifying the subscriber from the handler's onComplete.
 */
package com.zoho.sheet.android.reader.service.web.userpresence

import android.content.Context
import com.zoho.messenger.api.ZohoChatAPI
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.pex.SheetPEXEventHandler
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.exception.WMSCommunicationException
import com.zoho.wms.common.pex.PEXError
import com.zoho.wms.common.pex.PEXEvent
import com.zoho.wms.common.pex.PEXException
import com.zoho.wms.common.pex.PEXResponse
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SendPresenceWebService @Inject constructor() : AbstractBaseService<SendPresenceWebService.SendPresenceWebServiceSubscription>(), BaseService<SendPresenceWebService.SendPresenceWebServiceResource>  {

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    /**
     * Supplied by create; every value sent is read from it at send time.
     */
    lateinit var resource: SendPresenceWebServiceResource

    override fun subscribe(subscription: SendPresenceWebServiceSubscription): SendPresenceWebService {
        subscriber = subscription
        sendOurPresenceWebAction()
        return this
    }

    override fun create(data: SendPresenceWebServiceResource): SendPresenceWebService {
        resource = data
        return this
    }

    private fun sendOurPresenceWebAction() {
        // Only the one sheet id from the resource is put in the sheet list.
        val sheetIdsAry = JSONArray()
        sheetIdsAry.put(resource.getSheetId())

        val activeRangeAry = JSONArray()
        // With no active range the array stays empty; otherwise its bounds are copied into a
        // RangeImpl, e.g. rows 2 to 5 and columns 0 to 3 stay the same four numbers.
        resource.getActiveRange()?.let {
            val range = RangeImpl<Any>(it.getStartRow(), it.getStartCol(), it.getEndRow(), it.getEndCol())
            activeRangeAry.put(range)
        }


        val requestParamConstructor = RequestParamConstructor(sheetIdsAry)
        // Nine positional values in a fixed order; edit mode becomes "true" or "false", and
        // getActiveSheetInfo must not return null or the assertion throws before anything is sent.
        val valueList = listOf(requestParamConstructor.sheetList.toString(),
                requestParamConstructor.getCustomRangeList(activeRangeAry, -1).toString(), requestParamConstructor.activeCellInActiveSheet(resource.getActiveSheetInfo()!!).toString(),
                resource.getDisplayName(), resource.getCollabId(),
                resource.getUserColor(), "${resource.isInEditMode()}", resource.getRid()
                , resource.getSheetName())
        requestParameters.action = 166
        requestParameters.valueAry = valueList
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setMethod(Request.MethodType.POST)
        // getURL must return a non-null URL here, otherwise the assertion throws and no request is
        // sent.
        request.setUrl(requestParameters.getURL(resource.getContext())!!)
        // event 2: request completed
        request.setListener(2,
                object : Request.OnCompleteListener {
                    // The response text is only logged; the result handed on carries nothing from
                    // it.
                    override fun onComplete(s: String) {
                        ZSLogger.LOGD("USER_PRESENCE", "ON_COMPLETE = $s")
                        subscriber!!.onComplete(object : SendPresenceWebServiceResult(){})
                    }
                })
        request.send()
    }

    // Sends our presence over the PEX messaging channel instead of a web request.
    private fun sendOurPresenceAction() {
        val final = JSONObject()
        val rangesParams = JSONObject()

        // Order matters to the receiver: client id, sheet name, the four range bounds as strings,
        // display name, zuid, color, edit mode, tab id, sheet id; with no active range each bound
        // becomes the string "null".
        val varArgs = JSONArray()
        try {
            varArgs.put(
                resource.getRawClientId()
            )
            varArgs.put(resource.getSheetName())
            varArgs.put("${resource.getActiveRange()?.getStartRow()}")
            varArgs.put("${resource.getActiveRange()?.getStartCol()}")
            varArgs.put("${resource.getActiveRange()?.getEndRow()}")
            varArgs.put("${resource.getActiveRange()?.getEndCol()}")
            varArgs.put(resource.getDisplayName())
            varArgs.put(resource.getUserZuid())
            varArgs.put(resource.getUserColor())
            varArgs.put("${resource.isInEditMode()}")
            varArgs.put(resource.getTabId())
            varArgs.put(resource.getSheetId())

            // The array is nested under key "166" inside key "a", giving {"a":{"166":[...]}}.
            rangesParams.put(166.toString(), varArgs)
            final.put("a", rangesParams)

            ZSLogger.LOGD("USER_PRESENCE","send our user presence "+ final.toString())
        }  catch (e: JSONException) {
            // If a put throws, the trace is printed and sending still goes ahead with whatever
            // final holds.
            e.printStackTrace()
        }

        try {
        // Only onComplete reaches the subscriber; the failure, timeout and progress callbacks are
        // empty, so those outcomes notify no one.
        ZohoChatAPI.sendMessage(resource.getCollabId(), resource.getDisplayName(), final.toString(), null,
                object : SheetPEXEventHandler() {
                    override fun getMessage(): String? {
                        return null
                    }

                    override fun getRemoteMessage(): String? {
                        return null
                    }

                    override fun onBeforeSend(pexEvent: PEXEvent) {
                    }

                    override fun onFailure(pexError: PEXError) {
                    }

                    override fun onProgress(pexResponse: PEXResponse) {
                    }

                    override fun onSuccess(pexResponse: PEXResponse) {
                    }

                    override fun onComplete(pexResponse: PEXResponse, b: Boolean) {
                        subscriber!!.onComplete(object : SendPresenceWebServiceResult(){})
                    }

                    override fun onTimeOut(pexEvent: PEXEvent) {
                    }

                    override fun isCompleted(): Boolean {
                        return false
                    }
                })
        } catch (e: PEXException) {
            // Send errors are printed and the subscriber gets no result.
            e.printStackTrace()
        } catch (e: WMSCommunicationException) {
            e.printStackTrace()
        }
    }

    /**
     * Carries no data; its arrival only signals that the send finished.
     */
    abstract class SendPresenceWebServiceResult: AbstractBaseService.ServiceResult()

    abstract class SendPresenceWebServiceSubscription: AbstractBaseService.Subscription<SendPresenceWebServiceResult>() {
        abstract fun onComplete(serviceResult: SendPresenceWebServiceResult)
    }

    abstract class SendPresenceWebServiceResource : AbstractBaseService.ServiceResource(){
        abstract fun getActiveSheetInfo(): ActiveInfo?
        abstract fun getContext(): Context?
        abstract fun getRid(): String?
        abstract fun getSheetId(): String?
        abstract fun getActiveRange(): Range<*>?
        abstract fun getDisplayName(): String?
        abstract fun getUserZuid(): String?
        abstract fun getUserColor(): String?
        abstract fun isInEditMode(): Boolean
        abstract fun getCollabId(): String?
        abstract fun getRawClientId(): String?
        abstract fun getSheetName(): String?
        abstract fun getTabId(): String?
    }

}
