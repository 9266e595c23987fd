/*
 * Relays connection lifecycle callbacks from the messaging library to a PexConnectionListeners,
 * and supplies the domain the library connects to. Before-connect and open only log and defer to
 * the base handler. Connect, reconnect, network-up and disconnect call the base handler first and
 * then the listener.
 */
package com.zoho.sheet.android.pex

import android.content.Context
import com.zoho.messenger.api.PEXLibrary
import com.zoho.messenger.api.handler.ConnectionHandler
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Hashtable

/**
 * Only the application context of this context is handed on, to the listener or to NetworkUtil.
 */
class SheetConnectionHandler(val context: Context, private val pexConnectionListeners: PexConnectionListeners) : ConnectionHandler() {

    override fun onBeforeconnect() {
        ZSLogger.LOGD("SConnectionhand", "befoerconnect")
        super.onBeforeconnect()
    }

    override fun onOpen() {
        ZSLogger.LOGD("SConnectionhand", "onOpen "+PEXLibrary.isConnected())
        super.onOpen()
    }

    override fun onConnect(wmsid: String, orgid: String, rsid: String, sid: String, xa: String, addinfo: Hashtable<*, *>) {
        super.onConnect(wmsid, orgid, rsid, sid, xa, addinfo)
        pexConnectionListeners.onConnect(context.applicationContext,wmsid, orgid, rsid, sid, xa, addinfo)
        // Logged after the listener returns, so an exception thrown by the listener skips this log
        // line.
        ZSLogger.LOGD("SConnectionhand", "onConnect wmsid " +wmsid+" rsid "+rsid +" orgid "+orgid+" xa "+xa +"  addinfo "+addinfo)
    }

    override fun onReconnect() {
        ZSLogger.LOGD("SConnectionhand", "onReconnect")
        super.onReconnect()
        pexConnectionListeners.onReconnect(context.applicationContext)
    }

    override fun onNetworkUp() {
        ZSLogger.LOGD("SConnectionhand", "onNetworkUp")
        super.onNetworkUp()
        pexConnectionListeners.onNetworkUp(context.applicationContext)
    }

    override fun onDisconnect(isforcedisconnect: Boolean) {
        ZSLogger.LOGD("SConnectionhand", "onDisconnect  isforcedisconnect " +isforcedisconnect)
        super.onDisconnect(isforcedisconnect)
        // Unlike the other forwards, no context is passed here.
        pexConnectionListeners.onDisconnect()
    }

    override fun getDCLBD(): String {
        // Computed on each call with no caching, so a change in what NetworkUtil returns takes
        // effect on the next call.
        return NetworkUtil.getWMSTransformedDomain(context.applicationContext)
    }
}
