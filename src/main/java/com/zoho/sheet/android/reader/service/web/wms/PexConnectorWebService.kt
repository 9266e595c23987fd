/*
 * Opens a per-user real-time messaging connection for the sheet reader, either as an anonymous
 * guest or with OAuth tokens, and reports the outcome to a subscriber. A caller passes a resource
 * to create() first, then calls subscribe(), which stores the subscriber and runs execute().
 * execute() picks a path only when PEXLibrary reports no connection for the user. The guest path
 * connects and reports at once on the calling thread. The authenticated path runs on the main
 * dispatcher, fetches an IAM token and then a WMS token, and reports from whichever callback ends
 * that chain. Each path that gets far enough registers the connection, collaboration and message
 * handlers under the same user id.
 */
package com.zoho.sheet.android.reader.service.web.wms

import android.content.Context

import com.zoho.messenger.api.PEXLibrary
import com.zoho.messenger.api.ZohoMessenger
import com.zoho.messenger.api.ZohoService
import com.zoho.messenger.api.config.WmsConfig
import com.zoho.messenger.api.handler.OauthUpdateHandler
import com.zoho.sheet.android.httpclient.IAMTokenFetchCallback
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.pex.PexConnectionListeners
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetConnectionHandler
import com.zoho.sheet.android.pex.SheetMessageHandler
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.WmsService
import com.zoho.wms.common.pex.credentials.OauthToken
import com.zoho.wms.common.pex.credentials.PEXCredentials
import com.zoho.wms.common.pex.credentials.WMSAnnonUser

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State shared across calls: the resource set by create(), the subscriber held by the base class,
 * and serviceResult, which each attempt overwrites. A later create() replaces the resource, so one
 * instance serves one resource at a time.
 */
class PexConnectorWebService @Inject constructor() : AbstractBaseService<PexConnectorWebService.PexConnectorWebSericeSubscription>(), BaseService<PexConnectorWebService.PexConnectorServiceResource> {
   /**
    * Must be set through create() before subscribe(); reading it earlier throws
    * UninitializedPropertyAccessException.
    */
   private  lateinit var resource : PexConnectorServiceResource
    /**
     * Each outcome assigns a new object here before onComplete, so a result a subscriber already
     * holds is not changed by later attempts.
     */
    lateinit var serviceResult : PexConnectorServiceResult
    /**
     * The injected handler instances are registered by setHandlers() for every user this instance
     * connects.
     */
    @Inject
    lateinit var sheetCollaborationHandler: SheetCollaborationHandler
    @Inject
    lateinit var sheetMessageHandler: SheetMessageHandler
    /**
     * The authenticated path launches on this scope, so its first getToken call is made on the
     * main thread.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)



    /**
     * The subscriber is stored before execute() because the guest path calls onComplete
     * synchronously inside execute().
     */
    override fun subscribe(subscription : PexConnectorWebSericeSubscription) : PexConnectorWebService{
        super.setSubscriber(subscription)
        execute()
        return this
    }

    fun execute() {
        // If resource.userId() returns null, the stored user's zuid is used as the id for the
        // connection check and for every later registration.
        var userId = resource.userId()?:UserDataContainer.getInstance().userZuid
        ZSLogger.LOGD("PexConnectionService ","initialising --------  "+userId + " "+resource.isAuthenticated())
        // When the user is already connected, neither path runs and onComplete is not called for
        // this subscription.
        if(!PEXLibrary.isConnected(userId)){
            if(!resource.isAuthenticated()) establishUnAuthenticatedConnection(resource.context(),userId,resource.domain(),resource.subdomain())
            else establishAuthenticatedConnection(resource.context(),userId,resource.domain(),resource.subdomain())
        }
    }

    /**
     * Connects as an anonymous user without fetching any token. domain and subdomain are only
     * logged.
     */
    private fun establishUnAuthenticatedConnection(context: Context,userId:String,domain:String?,subdomain:String?){

        ZSLogger.LOGD("PexConnectionService ","unauth connection initialising --------  "+domain + " "+subdomain)
        val pexConnectionListeners = PexConnectionListeners()
        // The connection handler is registered before connect() so that it is already set when
        // connect() runs.
        ZohoMessenger.setConnectionHandler(userId,SheetConnectionHandler(context.applicationContext,pexConnectionListeners))
        var  pexCredentials: PEXCredentials = WMSAnnonUser(userId)
        pexCredentials.userId = userId
        // Falls back to "guest" when no external share info or user name is stored for this id.
        pexCredentials.displayName = UserDataContainer.getInstance().getExternalShareInfo(userId)?.userName?:"guest"

        try {
            var wmsconfig = WmsConfig()
            // Cross-product messaging is enabled only on the guest connection; the authenticated
            // path passes WmsConfig(111) instead.
            wmsconfig.enableCrossProductMessage()
            ZohoMessenger.connect(userId, null,pexCredentials, WmsService.SHEET,wmsconfig,null);
            // connect() returning without throwing counts as success, and the result then has a
            // null exceptionMessage.
            serviceResult = object : PexConnectorServiceResult() {}
        }catch (e:Exception){
            serviceResult = object : PexConnectorServiceResult() {}
            serviceResult.exceptionMessage = e.message
            ZSLogger.LOGD("PexConnectionService" , "PexConnection Unauth Exception " + e.message)
        }
        // onComplete runs before setHandlers() here. The subscriber therefore hears of the outcome
        // before the collaboration and message handlers are registered, and the handlers are
        // registered even when connect() threw.
        subscriber?.onComplete(serviceResult)
        setHandlers(userId,context)

    }

    /**
     * Chains two asynchronous token fetches. Every branch of the chain ends in exactly one
     * onComplete call, either after connect() or after a failed fetch.
     */
    private fun establishAuthenticatedConnection(context: Context,userId:String,domain:String?,subdomain:String?){

        ZSLogger.LOGD("PexConnectionService ","auth connection initialising --------  "+userId + " "+domain + " "+subdomain)
        // Nothing to do when the client is already registered and connected
        if (UserDataContainer.getInstance().getRawClientId() != null && PEXLibrary.isConnected(userId)) return
        coroutineScope.launch {

            IAMOAuthController.getInstance().getToken(object : IAMTokenFetchCallback() {
                override fun onTokenFetchComplete(iamToken: String?, expiryTime: Long) {
                    super.onTokenFetchComplete(iamToken, expiryTime)
                    // Handlers are registered as soon as the IAM token arrives, before the WMS
                    // token is requested, so they stay registered even if the WMS fetch below
                    // fails.
                    setHandlers(userId, context)

                    IAMOAuthController.getInstance().getWMSToken(object : IAMTokenFetchCallback() {
                        override fun onTokenFetchComplete(iamWmsToken: String?, expiryWmsTime: Long) {
                            super.onTokenFetchComplete(iamWmsToken, expiryWmsTime)
                            // The WMS token is wrapped together with a refresh handler, so the
                            // messaging library can ask for a new token later without going back
                            // through this service.
                            var token = OauthToken.getInstance(iamWmsToken, object : OauthUpdateHandler{
                                // An expired token is replaced by a freshly fetched WMS token; a
                                // failed fetch answers with none, so the refresh still completes.
                                override fun fetchToken(listener: OauthUpdateHandler.OauthTokenListener) {
                                    IAMOAuthController.getInstance().getWMSToken(object : IAMTokenFetchCallback() {
                                        override fun onTokenFetchComplete(freshWmsToken: String?, freshExpiryTime: Long) {
                                            super.onTokenFetchComplete(freshWmsToken, freshExpiryTime)
                                            listener.onToken(OauthToken(freshWmsToken, freshExpiryTime))
                                        }

                                        override fun onTokenFetchFailed(errorDescription: String?, errorCodeDescription: String?) {
                                            super.onTokenFetchFailed(errorDescription, errorCodeDescription)
                                            listener.onToken(null)
                                        }
                                    })
                                }
                            })
                            // The scopes are set on the token object after it is built and before
                            // connect() receives it.
                            token.orgscope = "ZohoSheet"
                            token.userscope = "ClientAPI"
                            token.oprscope = "UPDATE"
                            try {
                                var pexConnectionListeners = PexConnectionListeners()
                                // Passes the given context, whereas the guest path passes its
                                // applicationContext to SheetConnectionHandler.
                                ZohoMessenger.setConnectionHandler(userId,SheetConnectionHandler(context,pexConnectionListeners))
                                ZohoMessenger.connect(userId,null, token, WmsService.SHEET, WmsConfig(111),null)
                                serviceResult = object : PexConnectorServiceResult() {}
                            }catch (e:Exception) {
                                serviceResult = object : PexConnectorServiceResult() {}
                                serviceResult.exceptionMessage = e.message
                                ZSLogger.LOGD("PexConnectionService" , "PexConnection Auth Exception " + e.message)

                            }
                            // Reached on both connect success and connect exception;
                            // exceptionMessage tells them apart.
                            subscriber?.onComplete(serviceResult)
                        }

                        // A WMS token failure is logged to analytics, with the error text in a map
                        // when one is given. It reports "Token fetch failed", and connect() is
                        // never called.
                        override fun onTokenFetchFailed(errorDescription: String?, errorCodeDescription: String?) {
                            super.onTokenFetchFailed(errorDescription, errorCodeDescription)
                            if(errorDescription!=null){
                                val errorMap = HashMap<String, String>()
                                errorMap.put("TOKEN_FETCH_ERROR_ON_PEX_CONNECTION", errorDescription)
                                JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED",
                                        "zsandroid_pex_connection", errorMap)

                            }else{
                                JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED",
                                        "zsandroid_pex_connection")

                            }
                            serviceResult = object : PexConnectorServiceResult() {}
                            serviceResult.exceptionMessage = "Token fetch failed"
                            subscriber?.onComplete(serviceResult)
                        }

                    })
                }

                // An IAM token failure ends the chain before setHandlers() and the WMS fetch, so
                // no handlers are registered for this user. It reports the same message as the WMS
                // failure.
                override fun onTokenFetchFailed(errorDescription: String?, errorCodeDescription: String?) {
                    super.onTokenFetchFailed(errorDescription, errorCodeDescription)
                    if(errorDescription!=null){
                        val errorMap = HashMap<String, String>()
                        errorMap.put("TOKEN_FETCH_ERROR_ON_PEX_CONNECTION", errorDescription)
                        JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED",
                                "zsandroid_pex_connection", errorMap)

                    }else{
                        JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED",
                                "zsandroid_pex_connection")

                    }
                    serviceResult = object : PexConnectorServiceResult() {}
                    serviceResult.exceptionMessage = "Token fetch failed"
                    subscriber?.onComplete(serviceResult)
                }


            })
        }
    }

    // Registers the collaboration and message handlers for the given user
    internal fun setHandlers(userId: String, context: Context) {
        ZohoService.setCollaborationHandler(userId, sheetCollaborationHandler)
        ZohoMessenger.setMessageHandler(userId, sheetMessageHandler)
    }

    /**
     * Only stores the resource and returns this, so calls chain as
     * create(resource).subscribe(subscription).
     */
    override fun create(data : PexConnectorServiceResource) : PexConnectorWebService{
       this.resource = data
       return this
   }
    /**
     * onComplete is the only callback these paths invoke, at most once per execute() call.
     */
    abstract class PexConnectorWebSericeSubscription : AbstractBaseService.Subscription<PexConnectorServiceResult>() {
        abstract fun onComplete(serviceResult: PexConnectorServiceResult)
    }
    abstract class PexConnectorServiceResult : AbstractBaseService.ServiceResult(){
        /**
         * None of the paths here set result, so getResultCode() returns 0 for success and failure
         * alike; a non-null exceptionMessage is the only failure signal.
         */
        var result : Int = 0
        var exceptionMessage : String? = null
        override fun getResultCode(): Int {
            return  result
        }
    }

    /**
     * Supplies the inputs execute() reads. isAuthenticated() chooses the path, userId() may be
     * null, and domain() and subdomain() are used only in log messages.
     */
    abstract class PexConnectorServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun isAuthenticated() : Boolean
        abstract fun userId() : String?
        abstract fun context() : Context
        abstract fun domain(): String?
        abstract fun subdomain(): String?
    }

}
