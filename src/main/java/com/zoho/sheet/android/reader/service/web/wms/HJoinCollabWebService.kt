/*
 * Sends a join-collaboration POST for the document named by the resource's rid and reports each
 * outcome to the subscriber as a JoinCollabWebServiceResult. create must run before subscribe,
 * because subscribe stores the subscriber and then calls execute at once, and execute reads the
 * resource. execute fills the injected RequestParameters with an action code and a positional
 * value list, then configures the injected Request. It registers completion, timeout, error and
 * exception listeners, and each of them reports through sendResult. A parsed response is checked
 * for a cid and an xaid, and the xaid is compared with, then stored as, the last executed action
 * id of that document's response queue.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.base.JoinCollabEvents
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Arrays
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class HJoinCollabWebService @Inject constructor() : AbstractBaseService<HJoinCollabWebService.JoinCollabWebServiceSubscription>(), BaseService<HJoinCollabWebService.HJoinCollabWebServiceResource> {

    /**
     * Supplies what execute reads: the context for building the URL, the active sheet id and rid
     * as request values, and rid again as the key for UserDataContainer grid actions.
     */
    abstract class HJoinCollabWebServiceResource : AbstractBaseService.ServiceResource(){
        abstract fun context(): Context
        abstract fun activeSheetId(): String
        abstract fun rid(): String
    }

    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var requestParameters: RequestParameters

    /**
     * Assigned only by create; reading it before create throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var resource: HJoinCollabWebServiceResource

    override fun create(data: HJoinCollabWebServiceResource): HJoinCollabWebService {
        resource = data
        return this
    }

    /**
     * The subscriber is set before execute so that every listener callback can reach it through
     * getSubscriber; each subscribe call runs execute again.
     */
    override fun subscribe(subscription: JoinCollabWebServiceSubscription): HJoinCollabWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {
        ZSLogger.LOGD("JoinCollabWebService", "doJoinCollab called")
        // Arrays.asList keeps the null entries, so every later value stays at its fixed index in
        // valueAry.
        val valueList = Arrays.asList(resource.activeSheetId(), null, UserDataContainer.getInstance().clientId, null, resource.rid(), "{\"23\":1,\"77\":1,\"78\":1023}")

        ZSLogger.LOGD("JoinCollabWebService", requestParameters.toString())
        // These writes go into the shared injected RequestParameters, so they must come before
        // getURL and toMap read it.
        requestParameters.action = 903
        requestParameters.valueAry = valueList
        request.setMethod(Request.MethodType.POST)
        // The !! means a null URL throws NullPointerException here, before any listener is
        // registered or the request is sent.
        request.setUrl(requestParameters.getURL(resource.context())!!)
        request.setAsync(true)
        request.setParameters(requestParameters.toMap())
        request.setListener(2, object : Request.OnCompleteListener {
            // One response can call sendResult several times in sequence, so the subscriber may
            // receive more than one result for a single request.
            override fun onComplete(result: String) {
                ZSLogger.LOGD("JoinCollabWebService", "onComplete joinCollabRequest for <resid=" + resource.rid() + "> " + result)
                try {
                    val jsonObject = JSONObject(result)
                    sendResult(null, JoinCollabEvents.COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED, jsonObject, null, 200)
                    // A body containing "cid" reports joined with that id, for example
                    // {"cid":"abc"} gives collabId "abc"; a body without it reports a failed join.
                    if (jsonObject.has("cid")) {
                        val cid = jsonObject.getString("cid")
                        sendResult(cid, JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED, jsonObject, null, 200)
                    } else {
                        sendResult(null, JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED, null, null, 200)
                    }
                    // No xaid means the stored last executed action id is left unchanged.
                    if (jsonObject.has("xaid")) {
                        val xaid = jsonObject.getLong("xaid")
                        // A reload is reported only when an id is already known and differs; for
                        // example, a stored 40 and an xaid of 42 send RELOAD_DOCUMENT with 42. A
                        // stored -1 sends nothing.
                        if ((UserDataContainer.getGridActions(resource.rid())).responseQueue.lastExecutedActionId != -1L && xaid != (UserDataContainer.getGridActions(resource.rid())).responseQueue.lastExecutedActionId) {
                            ZSLogger.LOGD("HJoinCollabWebService", "joinCollaboration COLLAB_EVENT_MSG_RELOAD_DOCUMENT do Reload document")
                            sendResult(null, JoinCollabEvents.COLLAB_EVENT_MSG_RELOAD_DOCUMENT, null, xaid, 200)
                        }
                        ZSLogger.LOGD("HJoinCollabWebService", "joinCollaboration setting xaid $xaid")
                        (UserDataContainer.getGridActions(resource.rid())).getResponseQueue().setLastExecutedActionId(xaid)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    sendResult(null, JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED, null, null, 200)
                }
            }
        })

        request.setListener(8, object : Request.OnTimeoutListener {
            override fun onTimeout() {
                sendResult(null, JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_TIMEOUT, null, null, 200)
            }
        })

        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String) {
                // No result is sent for these error codes
                when (error) {
                    "999" -> {
                    }
                    "408" -> {
                    }
                    else -> sendResult(null, JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED, null, null, 200)
                }
            }
        })

        // The safe call tolerates a null exception and still reports the failure.
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                e?.printStackTrace()
                sendResult(null, JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED, null, null, 200)
            }
        })

        request.send()
    }

    /**
     * Builds a new result for each call. getSubscriber()!! throws if no subscriber is set, which
     * subscribe prevents by setting it before execute.
     */
    private fun sendResult(collabId: String?, msgKey : String?, jsonObject: JSONObject?, xaid: Long?, code: Int){
        ZSLogger.LOGD("HJoinCollabWebService", "sendResult $msgKey $xaid")
        val result = JoinCollabWebServiceResult()
        result.setResult(code)
        result.setCollabId(collabId)
        result.setMsgKey(msgKey)
        result.setResponseObj(jsonObject)
        result.setXaid(xaid)
        getSubscriber()!!.onComplete(result)
    }

    /**
     * Plain holder; getResultCode returns whatever setResult stored, 0 by default.
     */
    class JoinCollabWebServiceResult : AbstractBaseService.ServiceResult() {
        override fun getResultCode(): Int = result

        private var result: Int = 0
        private var xaid: Long? = null
        private var collabId: String? = null
        private var msgKey : String? = null
        private var responseObj: JSONObject? = null

        fun getCollabId(): String? = collabId
        fun setCollabId(collabId: String?) { this.collabId = collabId }
        fun getMsgKey(): String? = msgKey
        fun setMsgKey(msgKey: String?) { this.msgKey = msgKey }
        fun getResponseObj(): JSONObject? = responseObj
        fun setResponseObj(responseObj: JSONObject?) { this.responseObj = responseObj }
        fun getXaid(): Long? = xaid
        fun setXaid(xaid: Long?) { this.xaid = xaid }
        fun getResult(): Int = result
        fun setResult(result: Int) { this.result = result }
    }

    /**
     * onComplete may run several times per request, once for each sendResult call.
     */
    abstract class JoinCollabWebServiceSubscription: AbstractBaseService.Subscription<JoinCollabWebServiceResult>() {
        abstract fun onComplete(serviceResult: JoinCollabWebServiceResult)
    }
}
