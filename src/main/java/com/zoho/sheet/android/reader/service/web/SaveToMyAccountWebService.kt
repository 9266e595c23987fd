/*
 * Saves a workbook into the current user's account by sending one POST request, then reports the
 * outcome to a single subscriber. Call create with a resource before subscribe, because subscribe
 * registers the subscriber and then builds and sends the request straight from that resource.
 * Remote and local workbooks send different parameter lists. A response that has a "di" key
 * becomes a result with code 200, and a transport exception becomes a result with code -2. Error
 * responses are only logged.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONObject

class SaveToMyAccountWebService @Inject constructor() : AbstractBaseService<SaveToMyAccountWebService.SaveToMyAccountSubscription>()
        , BaseService<SaveToMyAccountWebService.SaveToMyAccountResource> {

    @Inject
    lateinit var requestParameters: RequestParameters

    @Inject
    lateinit var request: Request<*>

    /**
     * Set by create; any use before create throws UninitializedPropertyAccessException.
     */
    lateinit var resource: SaveToMyAccountResource


    override fun create(data: SaveToMyAccountResource): SaveToMyAccountWebService {
        this.resource = data
        return this
    }

    override fun subscribe(subscription: SaveToMyAccountSubscription): SaveToMyAccountWebService {
        setSubscriber(subscription)
        callSaveToMyAcc()
        return this
    }

    /**
     * Both branches build a list of seven values in the same positions. The remote branch fills
     * the user zuid and the doc id and leaves the last slot null. The local branch leaves those
     * two slots null and fills the last slot with the resource id.
     */
    private fun callSaveToMyAcc() {
        var list: List<String?>
        var name = resource.workbookName()
        // If decoding returns null, the raw name is kept, so this step never puts a null name into
        // the list.
        name = GridUtils.getDecodedString(name) ?: name
        // Remote workbooks are identified by owner and doc id, local ones by resource id
        if (resource.isWorbookRemote()) {
            list = listOf("false", "true", name,
                    UserDataContainer.getInstance().userZuid,
                    resource.docId(),
                    "android",
                    null)
        } else {
            list = listOf(null, "false", name,
                    null,
                    null,
                    "android",
                    resource.rid())

        }

        requestParameters.action = 212
        requestParameters.valueAry = list
        request.setMethod(Request.MethodType.POST)
        // The !! throws NullPointerException if getURL returns null, which happens before any
        // listener is set or the request is sent.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters!!.toMap())

        request.setListener(2, Request.OnCompleteListener listener@{

            ZSLogger.LOGD("SaveToMyAccountWebService", "saveToMyAcc resp  " + it + "  " + resource.rid())
            try {
                val jsonObject = JSONObject(it)
                // A response without "di" produces no callback. Malformed JSON is caught below and
                // only logged, so in both cases the subscriber never gets a result.
                if (jsonObject.has("di")) {
                    val responseRid = jsonObject.getString("di")
                    val result = object : SaveToMyAccountResult() {
                        override fun getResultCode(): Int {
                            return 200
                        }
                    }.also {
                        it.resource = resource
                        it.responseRid = responseRid
                    }
                    subscriber!!.onComplete(result)
                }
            } catch (e: Exception) {
                ZSLogger.LOGD("Exception", "" + e)
            }
        })

        // The exception result carries only the resource, so responseRid stays null for code -2.
        request.setListener(9, Request.ExceptionCallback {

            val result = object : SaveToMyAccountResult() {
                override fun getResultCode(): Int {
                    return -2
                }
            }.also { it.resource = resource }

            subscriber!!.onComplete(result)


            ZSLogger.LOGD("SaveToMyAccountWebService", "saveToMyAcc exception  " + it)

        })

        // Error responses are logged but never passed on to the subscriber.
        request.setListener(6, Request.OnErrorListener {
            ZSLogger.LOGD("SaveToMyAccountWebService", "saveToMyAcc error  " + it)
        })

        request.send()
    }


    abstract class SaveToMyAccountResource : ServiceResource() {

        abstract fun context(): Context

        abstract fun isWorbookRemote(): Boolean

        abstract fun workbookName(): String

        abstract fun docId(): String

        abstract fun rid(): String


    }

    abstract class SaveToMyAccountResult : ServiceResult() {
        var resource: SaveToMyAccountResource? = null
        @JvmField
        var errorMsg: String? = null
        @JvmField
        var responseRid: String? = null

        abstract override fun getResultCode(): Int
    }

    abstract class SaveToMyAccountSubscription : Subscription<SaveToMyAccountResult>() {
        abstract fun onComplete(serviceResult: SaveToMyAccountResult)
    }
}
