/*
 * Runs one data fetch against the locally held offline workbook and reports the outcome to a
 * subscriber. Callers call create with a resource first, then subscribe, which stores the
 * subscriber and starts execute at once. execute picks a request string from the resource flags
 * and fills the injected RequestParameters. It then runs FetchDataAction on the IO dispatcher and
 * passes the response to ResponseManager. Finally it delivers a DeferredFetchOfflineResult holding
 * either 200, the response and an OLE flag, or -1 on any exception.
 */
package com.zoho.sheet.android.offline.service

import android.content.Context

import com.zoho.sheet.action.FetchDataAction
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves as both the factory and the running service, so each create replaces the
 * resource that later executions read.
 */
class DeferredFetchOfflineService @Inject constructor():AbstractBaseService<DeferredFetchOfflineService.DeferredFetchOfflineSubscription>(),
                                                        BaseService<DeferredFetchOfflineService.DeferredFetchOfflineResource>{


    @Inject
    lateinit var requestParameters : RequestParameters

    @Inject
    lateinit var responseManager: ResponseManager

    lateinit var resource : DeferredFetchOfflineResource

    /**
     * The scope is created on first use. Launches start on the main dispatcher, and the fetch
     * itself switches to IO.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    /**
     * This must run before subscribe, because reading the lateinit resource before it is set
     * throws.
     */
    override fun create(data: DeferredFetchOfflineResource): DeferredFetchOfflineService {
        resource = data
        return this
    }

    /**
     * Each subscribe call starts a new fetch right away.
     */
    override fun subscribe(subscription: DeferredFetchOfflineSubscription): DeferredFetchOfflineService {
        setSubscriber(subscription)
        execute()
        return this
    }



    fun execute(){
        coroutineScope.launch{
            withContext(Dispatchers.IO) {
                // There are four request variants. If isGetDiscussionAction is true and
                // isReloadDocument is true, the fourth string is chosen. If no flag is set, this
                // default stays.
                var requestString ="{\"23\":24448,\"77\":268427760,\"78\":0}"
                //sheet switch and reload use a different request
                if (resource.isSheetSwitch() || resource.isReloadDocument()) {
                    requestString = "{\"23\":22400,\"77\":536870908,\"78\":0}"
                }
                // The discussion check runs after the switch/reload check and overrides its
                // choice, then applies the switch/reload distinction again within its own pair.
                if(resource.isGetDiscussionAction()){
                    requestString = "{\"23\":32640,\"77\":268427760,\"78\":0}"
                    if (resource.isSheetSwitch() || resource.isReloadDocument()) {
                        requestString = "{\"23\":30592,\"77\":536870908,\"78\":0}"
                    }
                }
                // The value array is positional. A null sheetId becomes the text "null" through
                // Kotlin's toString on a nullable value.
                val list = listOf<String?>(resource.sheetId().toString(), "null", requestString, resource.workbook()!!.resourceId,
                    "false",
                    "null",
                    "null",
                    "null"
                )

                // requestParameters is a single injected object, so every execution overwrites its
                // action and values.
                requestParameters.action = 902
                requestParameters.valueAry = list
                requestParameters.toMap()
                ZSLogger.LOGD("DeferredFetchOfflineService","OfflineSheetLoadView values " + requestParameters.valueAry)


                var result: DeferredFetchOfflineResult
                try {
                    // The offline container is looked up by the workbook's resource id.
                    val response = FetchDataAction.execute(
                    ZSheetOfflineContainer.getOfflineWorkbookContainer(resource.workbook()!!.resourceId),
                    requestParameters.toJsonString()
                )
                    ZSLogger.LOGD("DeferredFetchOfflineService", "OfflineSheetLoadView onComplete $response")
                    // The workbook is updated from the response before the result is built, so
                    // subscribers see the applied data.
                    responseManager.executeResponseAndNotifyCallbacks(resource.workbook()!!, response, false,null);
                    result = DeferredFetchOfflineResult().apply {
                        this.result = 200
                        this.responseString = response
                        this.containsOle = checkForOle(response, resource.workbook()!!.resourceId)
                    }
                } catch (e: Exception) {
                    ZSLogger.LOGD("DeferredFetchOfflineService", "OfflineSheetLoadView onComplete error>> $e")
                    result = DeferredFetchOfflineResult().apply {
                        this.result = -1
                    }
                }
                // onComplete is called inside withContext(Dispatchers.IO), so subscribers run on
                // an IO thread, not the main thread.
                subscriber!!.onComplete(result)
            }
        }
    }

    // the sheet's info carries key 115 set to 1 when the document contains OLE data
    internal fun checkForOle(response : String,rid : String?) : Boolean{
        // The entry is looked up by the rid passed in. The result stays false when key 23 or 115
        // is absent or 115 is not 1. It also stays false when the rid entry is missing or 115 is
        // not an int, since the JSONException is caught.
        var containsOle : Boolean = false
        try {
            val  responseObject = JSONObject(response)
            if(responseObject.has(23.toString())){
                val sheet: String = rid.toString()
                val sheetWiseOleCheckObject = responseObject.getJSONObject(23.toString())
                val jsonObject = sheetWiseOleCheckObject.getJSONObject(sheet)

                if(jsonObject.has(115.toString())) {
                    ZSLogger.LOGD("OFFLINE"," ------- DOCUMENT HAS OLE------ ")
                    if(jsonObject.getInt(115.toString()) == 1){
                        containsOle = true
                    }
                }
            }
        }catch(e : JSONException){
        }
        return containsOle
    }

    /**
     * Subscribers get exactly one onComplete call per fetch that reaches its end.
     */
    abstract class DeferredFetchOfflineSubscription : Subscription<DeferredFetchOfflineResult>(){
        abstract fun onComplete(serviceResult: DeferredFetchOfflineResult)
    }

    /**
     * result is 200 on success and -1 on failure; 0 is only the initial value before execute
     * assigns one. getResultCode exposes it to the base service machinery.
     */
    class DeferredFetchOfflineResult : ServiceResult(){
        @AbstractBaseService.ServiceResult.AllowedServiceResult
        var result : Int = 0
        var responseString  : String?= null
        var containsOle : Boolean = false

        override fun getResultCode(): Int {
            return result
        }
    }

    /**
     * The three boolean flags select the request variant. workbook() must return non-null, because
     * execute dereferences it with !!.
     */
    abstract class DeferredFetchOfflineResource : ServiceResource(){
        abstract fun workbook() : Workbook?
        abstract fun context() : Context?
        abstract fun sheetId() : String?
        abstract fun isSheetSwitch() : Boolean
        abstract fun isReloadDocument() : Boolean
        abstract fun isGetDiscussionAction() : Boolean
    }
}
