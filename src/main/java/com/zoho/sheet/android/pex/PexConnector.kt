/*
 * Opens the app's messaging connection for a signed-in user. Because initConnection carries
 * @Inject, the injector calls it after field injection, and it starts init() only when the library
 * reports no connection. The authenticated path fetches an IAM token through a callback, registers
 * the collaboration and message handlers, then runs IAMTokenFetchTask, which fetches a token again
 * off the main thread, wraps it in a scoped OauthToken that can supply fresh tokens, installs a
 * SheetConnectionHandler and connects. Failures are logged or recorded as analytics events instead
 * of being thrown.
 */
package com.zoho.sheet.android.pex

import android.content.Context
import android.os.AsyncTask
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.messenger.api.PEXLibrary
import com.zoho.messenger.api.ZohoMessenger
import com.zoho.messenger.api.ZohoService
import com.zoho.messenger.api.config.WmsConfig
import com.zoho.messenger.api.handler.OauthUpdateHandler
import com.zoho.messenger.comm.WMSPEXAdapter
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.WmsService
import com.zoho.wms.common.pex.PEXException
import com.zoho.wms.common.pex.credentials.OauthToken
import com.zoho.wms.common.pex.credentials.PEXCredentials
import com.zoho.wms.common.pex.credentials.WMSAnnonUser
import javax.inject.Inject

class PexConnector  @Inject constructor(){
    @Inject
    lateinit var context : Context

    @Inject
    lateinit var sheetCollaborationHandler : SheetCollaborationHandler

    @Inject
    lateinit var sheetMessageHandler : SheetMessageHandler

    private val ISC_SCOPE = "DataAPI"

    init{
        ZSLogger.LOGD("PexConnector", "init called")
    }

    /**
     * An Exception from init, including one from the token SDK, is logged and swallowed, so it
     * does not abort injection.
     */
    @Inject
    fun initConnection(){
        try {
            ZSLogger.LOGD("PexConnectionActivity", "onNetworkConnected Pex connected " + PEXLibrary.isConnected())
            if (!PEXLibrary.isConnected()) {
               init()
            }
        }catch (e : Exception){
            ZSLogger.LOGD("PexConnectionActivity","onNetworkConnected "+e)
        }
    }

    @Throws(Exception::class)
    fun init(){
        val instance = IAMOAuth2SDK.getInstance(context.applicationContext)
        // A signed-out user gets no connection attempt, and an existing connection is not
        // reopened.
        if (instance.isUserSignedIn && !PEXLibrary.isConnected()) {
            establishAuthenticatedConnection(context.applicationContext)
        }
    }

    fun disconnect(){
        PEXLibrary.disconnect()
    }

    private fun establishAuthenticatedConnection(context: Context) {
        ZSLogger.LOGD("PexConnector", "establishAuthenticatedConnection called rawClientId=" + UserDataContainer.getInstance().getRawClientId())
        // Connects when no raw client id is stored yet or the library is disconnected;
        // PexConnectionListeners.onConnect stores that id after a connection.
        if (UserDataContainer.getInstance().getRawClientId() == null || !PEXLibrary.isConnected()) {
            IAMOAuth2SDK.getInstance(context.applicationContext).getToken(object : SimpleTokenFetchCallback() {
                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    super.onTokenFetchComplete(iamToken)
                    // The token is read back from the callback base class; a null there throws at
                    // the non-null assertion below.
                    var token = super.getToken()
                    pexOAuthConnection(context, token!!)
                }
            })
        }
    }

    private fun pexOAuthConnection(context: Context, oauthToken: String) {
        // Handlers are registered before the connect task starts, so they are in place when
        // connect runs.
        setHandlers()
        IAMTokenFetchTask(context, oauthToken).execute()
    }

    /**
     * AsyncTask whose work is all in doInBackground; it keeps the fetched IAMToken in iamToken and
     * adds nothing on completion.
     */
    class IAMTokenFetchTask(val context: Context, val oauthToken: String) : AsyncTask<Void?, Void?, Void?>() {
        var iamToken: IAMToken? = null

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
        }

        override fun doInBackground(vararg params: Void?): Void? {
            val instance = IAMOAuth2SDK.getInstance(context)
            // The blocking getToken() runs on the worker thread, and its status decides whether a
            // connection is attempted at all.
            instance.getToken().also { iamToken = it }

            if (iamToken?.getStatus() == IAMErrorCodes.OK) {
                val pexOAuthToken = OauthToken.getInstance(iamToken?.getToken(), object : OauthUpdateHandler {
                    // Supplies a fresh token on request; if the WMS token fetch fails it records
                    // an analytics event and returns null.
                    override fun getToken(): OauthToken? {
                        var pexToken: OauthToken? = null

                        val instance = IAMOAuth2SDK.getInstance(context)
                        val iamToken = instance.getTokenForWMS()
                        if (iamToken.getStatus() === IAMErrorCodes.OK) {
                            pexToken = OauthToken(iamToken.getToken(), iamToken.getExpiresIn())
                        }
                        else{
                            JanalyticsEventUtil.addEvent("GET_OAUTH_TOKEN_FAILED","zsandroid_pex_connection")
                        }
                        return pexToken
                    }
                })
                // Org, user and operation scopes are attached here because connect receives this
                // same token object.
                pexOAuthToken.setOrgscope("ZohoSheet")
                pexOAuthToken.setUserscope("ClientAPI")
                pexOAuthToken.setOprscope("UPDATE")

                try{
                    val listener = PexConnectionListeners()
                    // Each attempt installs a new SheetConnectionHandler around a new
                    // PexConnectionListeners before connecting.
                    ZohoMessenger.setConnectionHandler( SheetConnectionHandler(context.applicationContext, listener))
                    WMSPEXAdapter.connect(pexOAuthToken, WmsService.SHEET,WmsConfig(111))
                }catch (e : PEXException){
                    e.printStackTrace()
                }
            }
            else{
                JanalyticsEventUtil.addEvent("GET_IAM_TOKEN_FAILED","zsandroid_pex_connection")
            }
            return null
        }
    }

    /**
     * Connects as an anonymous guest with chat, presence and multi-protocol enabled; unlike the
     * authenticated path, handlers are registered only after connect returns.
     */
    private fun establishUnAuthenticatedConnection(context: Context) {
        val listener = PexConnectionListeners()
        ZohoMessenger.setConnectionHandler( SheetConnectionHandler(context.applicationContext, listener))
        val currentUserData: PEXCredentials = WMSAnnonUser("anonymous", "guest")
        try {
            val wmsConfig = WmsConfig()
            wmsConfig.enableChat()
            wmsConfig.enableChatPresence()
            wmsConfig.enableMultiProtocol()
            ZohoMessenger.connect(currentUserData, WmsService.SHEET, wmsConfig)
        } catch (e: PEXException) {
            e.printStackTrace()
        }
        setHandlers()
    }

    private fun setHandlers() {
        ZohoService.setCollaborationHandler( sheetCollaborationHandler)
        ZohoMessenger.setMessageHandler( sheetMessageHandler)
    }
}
