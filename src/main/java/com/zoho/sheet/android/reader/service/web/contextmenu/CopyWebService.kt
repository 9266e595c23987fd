/*
 * Sends one POST request for a copy-type action over a single rectangular range on one sheet, then
 * passes the raw response string to the subscriber. create stores the resource, and subscribe
 * stores the subscription and sends the request at once, so create must be called first. The
 * action id comes from the resource, so this one flow serves whichever action the caller supplies.
 * Exceptions are only logged, and the subscriber gets no result for them.
 */
package com.zoho.sheet.android.reader.service.web.contextmenu

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONArray

class CopyWebService @Inject constructor() : AbstractBaseService<CopyWebService.CopyWebServiceSubscription>(),BaseService<CopyWebService.CopyWebServiceResource>{


    @Inject
    lateinit var context: Context;

    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var request: Request<*>

    lateinit var  resource: CopyWebServiceResource;

    /**
     * This field is kept here and is not passed to setSubscriber, so the completion listener
     * reaches onComplete only through it.
     */
    lateinit var subscription: CopyWebServiceSubscription;



    override fun create(data: CopyWebServiceResource): CopyWebService {
       resource = data;
       return this;
    }

    override fun subscribe(subscription: CopyWebServiceSubscription ): CopyWebService {


        this.subscription = subscription;
        copy();
        return this;
    }

    private fun copy(){
        val sheetList = JSONArray()
        sheetList.put(resource.sheetId())
        val rangeList = JSONArray()
        // The start and end rows and columns become one RangeImpl, so the request always carries
        // exactly one range.
        rangeList.put(RangeImpl<Any>(resource.startRow(),resource.startCol(),resource.endRow(),resource.endCol()))

        val constructor = RequestParamConstructor(sheetList)
        // The eight values are sent by position: sheet list, custom range list built with -1,
        // active cell of the active sheet, two "false" flags, an empty string, resource id and
        // current sheet name.
        val apiParams :List<String> = listOf(constructor.sheetList.toString(),constructor.getCustomRangeList(rangeList, -1).toString(),constructor.activeCellInActiveSheet(resource.activeInfo()).toString(),"false","false","",resource.resourceId(),resource.currentSheetName())
        requestParameters.action = resource.actionId()
        requestParameters.valueAry = apiParams
        // The !! throws NullPointerException if getURL returns null, which stops the request
        // before it is sent.
        val url :String = requestParameters.getURL(context)!!;
        request.setUrl(url,)
        request.setAsync(true)
        request.setMethod(Request.MethodType.POST)
        request.setParameters(requestParameters.toMap())
        request.setListener(2, Request.OnCompleteListener {
            val copyServiceResult :CopyWebServiceResult = object : CopyWebServiceResult() {
                override fun getResultCode(): Int {
                    return 200
                }
            }
            // The !! throws inside the listener if the response is null, and then onComplete is
            // never called.
            copyServiceResult.response = it!!
            this.subscription!!.onComplete(copyServiceResult)
        })

        request.setListener(9, Request.ExceptionCallback {
            ZSLogger.LOGD("CopyWebService","onException ")

        })

        request.send()

    }

    abstract class  CopyWebServiceResource :ServiceResource(){
        abstract fun actionId() :Int

        abstract fun sheetId(): String

        abstract fun startRow() :Int
        abstract fun endRow() :Int

        abstract fun startCol() :Int
        abstract fun endCol() :Int
        abstract fun activeInfo() :ActiveInfo
        abstract fun resourceId():String
        abstract fun currentSheetName():String
    }

    abstract class CopyWebServiceResult() : ServiceResult()
    {
        var response : String?=null
        abstract override fun getResultCode(): Int
    }

    abstract class CopyWebServiceSubscription() : Subscription<CopyWebServiceResult>()
    {

        abstract fun onComplete(serviceResult: CopyWebServiceResult)

    }
}
