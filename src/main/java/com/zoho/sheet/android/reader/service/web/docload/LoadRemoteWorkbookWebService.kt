/*
 * Loads a workbook in remote mode: it sends a GET request to a remote-workbook URL, reads a
 * resource id and response key out of the JSON reply, sets up and registers the workbook, then
 * parses the reply into it. create must run before subscribe, because subscribe calls execute at
 * once and execute reads the lateinit serviceResource. Every outcome reaches the subscriber
 * through onComplete with one shared serviceResult. resCode is 200 after a successful parse, -1
 * for empty, id-less or server-reported errors, and -2 when an exception is caught.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.sheet.android.data.Container
import com.zoho.sheet.android.data.parser.WorkbookData
import com.zoho.sheet.android.data.workbook.Workbook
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
import java.sql.Timestamp
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException
import org.json.JSONObject

class LoadRemoteWorkbookWebService
    @Inject constructor():AbstractBaseService<LoadRemoteWorkbookWebService.LoadRemoteWorkbookSubscription>(),BaseService<LoadRemoteWorkbookWebService.RemoteWorkbookWebServiceResource> {

    @Inject
    lateinit var context: Context

    @Inject
    @Named("rid")
    lateinit var resourceId: StringBuffer

    // Set only by create; any use before create throws UninitializedPropertyAccessException.
    lateinit var serviceResource: RemoteWorkbookWebServiceResource

    @Inject
    lateinit var request: Request<*>

    // One result object per service instance; each callback overwrites its fields before
    // notifying, so fields from an earlier notification can remain set.
    var serviceResult: RemoteWorkbookWebServiceResult = RemoteWorkbookWebServiceResult()

    override fun create(data: RemoteWorkbookWebServiceResource): LoadRemoteWorkbookWebService {
        this.serviceResource = data
        return this
    }

    // Registers the subscriber before execute so that async callbacks always find it set; returns
    // this for chaining.
    override fun subscribe(subscription: LoadRemoteWorkbookSubscription): LoadRemoteWorkbookWebService {
        setSubscriber(subscription)
        execute()
        return this
    }

    private fun execute() {
        // The workbook is marked remote before any network call; onResponseReceived sets it again
        // with its isScratchDocument argument.
        serviceResource.workbook().setRemoteMode(true)
        val sdk = IAMOAuth2SDK.getInstance(context.applicationContext)
        val url = NetworkUtil.getRemoteWorkbookUrl(context, serviceResource.docId())
        // A URL containing neither "remoteview" nor "officeapi" counts as an authenticated open.
        // For example, a URL holding "officeapi" logs UNAUTH_REMOTE_OPEN; the completion listener
        // repeats the same test for its success event.
        if (!url.contains("remoteview") && !url.contains("officeapi")) {
            JanalyticsEventUtil.addEvent("AUTH_REMOTE_OPEN", "zsandroid_remotedoc")
        } else {
            JanalyticsEventUtil.addEvent("UNAUTH_REMOTE_OPEN", "zsandroid_remotedoc")
        }
        request.setMethod(Request.MethodType.GET)
        request.setUrl(url)
        request.setAsync(true)
        // The GET carries no parameters, so the document is chosen only by the URL built from
        // docId.
        request.setParameters(null)

        request.setListener(
                2,
                object : Request.OnCompleteListener {
                    override fun onComplete(result: String?) {

                        ZSLogger.LOGD(TAG, "onComplete $result ${result?.isEmpty()}")
                            if (!url.contains("remoteview") && !url.contains("officeapi")) {
                                JanalyticsEventUtil.addEvent(
                                    "AUTH_REMOTE_OPEN_SUCCESS",
                                    "zsandroid_remotedoc"
                                )
                            } else {
                                JanalyticsEventUtil.addEvent(
                                    "UNAUTH_REMOTE_OPEN_SUCCESS",
                                    "zsandroid_remotedoc"
                                )

                            }
                            try {
                                // A null or empty body is reported as -1 with "empty response" and
                                // is never parsed.
                                if (result != null && result.isNotEmpty()) {
                                    val rId = parseRid(result)
                                    // A reply that has no key 23 gives a null rid; the raw reply
                                    // goes back in afterParsingError with -1 and nothing more
                                    // runs.
                                    if (rId == null) {
                                        serviceResult.resCode = -1
                                        serviceResult.afterParsingError = result
                                        (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
                                        return
                                    }
                                    // The injected buffer is cleared and refilled in place, not
                                    // replaced, so any other holder of this same instance sees the
                                    // new resource id.
                                    resourceId.delete(0, resourceId.length)
                                    resourceId.append(rId)
                                    serviceResource.workbook().setResourceId(rId)
                                    // The final true reaches setRemoteMode, so a successful load
                                    // leaves the workbook in remote mode.
                                    this@LoadRemoteWorkbookWebService.onResponseReceived(serviceResource.docId(), rId, result, true)
                                } else {
                                    serviceResult.resCode = -1
                                    serviceResult.onError = "empty response"
                                    (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
                                }
                            } catch (e: JSONException) {
                                ZSLogger.LOGD("DocLoadView", "run $e")
                                serviceResult.resCode = -2
                                serviceResult.exception = e
                                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
                            }
                    }
                })
        // A listener reports a server error string with -1 after logging an analytics event that
        // carries docId, a timestamp and the error.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {

                    val eventMap = HashMap<String, String?>()
                    eventMap["RID"] = serviceResource.docId()
                    eventMap["TIMESTAMP"] = Timestamp(System.currentTimeMillis()).toString()
                    eventMap["ERROR_CODE"] = error
                    JanalyticsEventUtil.addEvent(
                        "DOCUMENT_LOAD_ERROR",
                        "zsandroid_doclisting",
                        eventMap
                    )
                    serviceResult.resCode = -1
                    serviceResult.onError = error
                    (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)

            }
        })
        // A listener reports a request exception with -2; it logs the same event as the error
        // listener but stores the exception text.
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(e: Exception?) {
                ZSLogger.LOGD(TAG, "onException $e")
                    val eventMap = HashMap<String, String?>()
                    eventMap["RID"] = serviceResource.docId()
                    eventMap["TIMESTAMP"] = Timestamp(System.currentTimeMillis()).toString()
                    eventMap["EXCEPTION"] = "$e"
                    JanalyticsEventUtil.addEvent(
                        "DOCUMENT_LOAD_ERROR",
                        "zsandroid_doclisting",
                        eventMap
                    )
                    serviceResult.exception = e
                    serviceResult.resCode = -2
                    (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
                }

        })
        // A server-supplied error message is kept apart from onError, in onErrorMsgReceived, and
        // is reported with -1.
        request.setListener(10,object:Request.ErrorMessageListener{
            override fun onErrorMessageReceived(errorMessage: String?) {
                ZSLogger.LOGD(TAG, "onErrorMessageReceived $errorMessage")
                serviceResult.onErrorMsgReceived = errorMessage
                serviceResult.resCode = -1
                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
            }
        })


        // Every listener is attached before sending; signed-in users get an authenticated request
        // and others the unauthenticated variant.
        if (sdk.isUserSignedIn) {
            request.send()
        } else {
            request.sendUnAuthenticatedRequest()
        }
    }

    // Turns a parsed reply into an open, registered workbook. Any exception thrown here, JSON or
    // parsing, ends as -2 with the exception stored.
    private fun onResponseReceived(docId: String?, rid: String?, result: String, isScratchDocument: Boolean) {
        try {
            val responseKey = getResponseKey(result)
            val workbook = serviceResource.workbook()
            workbook.enableClientFirstOperation(true)
            workbook.setDocId(docId)

            // The response key is optional; when key 25 is absent, the workbook keeps whatever key
            // it already had.
            if (responseKey != null) {
                workbook.setResponseKey(responseKey)
            }
            workbook.setRemoteMode(isScratchDocument)
            workbook.setIsOpen(true)
            // A task recorded under docId is moved to rid, so later lookups by resource id find it
            // and the docId entry is dropped.
            val taskId = ZSheetContainer.getTaskId(docId)
            if (taskId != null) {
                ZSheetContainer.addTask(rid, taskId)
                ZSheetContainer.removeTask(docId)
            }

            // The workbook is registered under rid before parsing, so it is already present in
            // ZSheetContainer while Container.parseWorkbookData runs.
            ZSheetContainer.addWorkbook(rid, workbook)


             // The shared ModelState is set to skip UI updates and to leave the faulty list alone
             // before parsing; these flags are not reset in this method.
             val modelState = ModelState.getInstance();
            modelState.setSkipUIUpdate(true);
            modelState.setUpdateFaultyList(false);
            // WorkbookData bundles the workbook, the raw reply, client id and zuid; parseSheetMeta
            // false tells the parser to skip sheet metadata.
            val data: WorkbookData = object : WorkbookData{
                override var wb: Workbook = workbook
                override var response: String? =  result.toString()
                override var rsid: String? = UserDataContainer.getInstance().getRawClientId()
                override var zuid: String? = UserDataContainer.getInstance().getUserZuid()
                override var parseSheetMeta: Boolean = false
            }

            Container.parseWorkbookData(data,modelState,SpreadsheetHolder.getInstance().getIconSetStyleHolder().iconSetStyleStyle)

            // Access type depends on sign-in state at parse time, which is checked again here
            // rather than reused from execute.
            if (IAMOAuth2SDK.getInstance(context).isUserSignedIn) {
                workbook.setAccessType("auth_remote")
            } else {
                workbook.setAccessType("remote")
            }

            // Success is reported before the reply's "mt" field is checked.
            serviceResult.resCode = 200
            (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)

            val json = JSONObject(result)
            // An "mt" of ERROR or WARNING, in any letter case, sets -1 with the raw reply and
            // notifies the subscriber again after the 200 notification.
            if (json.has("mt") && (json.getString("mt").equals("ERROR", ignoreCase = true) || json.getString("mt").equals("WARNING", ignoreCase = true))) {
                serviceResult.resCode = -1
                serviceResult.afterParsingError = result
                (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
            }
        } catch (e:Exception) {
            ZSLogger.LOGD(TAG, "onResponseReceived $e")
            serviceResult.resCode = -2
            serviceResult.exception = e
            (subscriber as LoadRemoteWorkbookSubscription).onComplete(serviceResult)
        }

    }

    // the response key is stored under key 25
    @Throws(JSONException::class)
    private fun getResponseKey(result: String): String? {
        val json = JSONObject(result)
        // A missing key 25 returns null rather than throwing; malformed JSON still throws
        // JSONException to the caller.
        return if (json.has(Integer.toString(25))) {
            json.getString(Integer.toString(25))
        } else null
    }

    // the resource id is the first key of the object stored under key 23
    @Throws(JSONException::class)
    private fun parseRid(result: String): String? {
        val json = JSONObject(result)
        return if (json.has(Integer.toString(23))) {
            // Only the nested object's keys matter: for {"23":{"abc":{}}} the rid is "abc".
            val rid = json.getJSONObject(Integer.toString(23))
            rid.keys().next()
        } else {
            null
        }
    }

    abstract class LoadRemoteWorkbookSubscription:AbstractBaseService.Subscription<RemoteWorkbookWebServiceResult>(){

        abstract fun onComplete(serviceResult: RemoteWorkbookWebServiceResult)

    }

    // Callers supply the workbook to fill and the docId used both for the URL and for analytics;
    // this class never reads documentType or context.
    abstract class RemoteWorkbookWebServiceResource:AbstractBaseService.ServiceResource(){
        abstract fun documentType():String?
        abstract fun docId():String?
        abstract fun workbook():Workbook
        abstract fun context():Context
    }

    // Carries the outcome; getResultCode exposes resCode, which is 0 until a callback sets it.
    class RemoteWorkbookWebServiceResult:AbstractBaseService.ServiceResult(){
         var onError:String? = null
        var resCode = 0
        override fun getResultCode(): Int =
                resCode
        var exception:Exception? = null

        var afterParsingError :String? = null

        var onErrorMsgReceived :String? = null
    }

    companion object {
        private val TAG = "LoadRemoteWorkbookWebService"
    }
}
