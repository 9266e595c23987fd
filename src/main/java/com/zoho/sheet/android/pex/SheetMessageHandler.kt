/*
 * Receives messages from the messaging service and turns them into DocumentEvents, which are
 * posted to UiChannel on the main looper. onZohoMessage forwards the raw text as a collab message.
 * onCustomMessage passes the text to SheetMessageParser, with a listener bound to the app's
 * current task id. onCrossProductMessage converts a map to JSON and routes on ACTION: first on
 * whether the message is a link share, then on whether OWNER differs from the current user's zuid.
 * Each handler replaces the shared events field with a new object and captures it in a local
 * before posting; ACS and generic messages are only logged.
 */
package com.zoho.sheet.android.pex

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zoho.messenger.api.handler.MessageHandler
import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.reader.base.CopyClipEvents
import com.zoho.sheet.android.reader.base.DocumentEvents
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.WmsService
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

/**
 * A single injected instance serves every callback, so events only ever holds the event built most
 * recently.
 */
@Singleton
class SheetMessageHandler @Inject constructor()  : MessageHandler() {

    /**
     * Set by field injection after construction; it must be in place before onCustomMessage, which
     * reads it to get the ActivityManager.
     */
    @Inject
    lateinit var  applicationContext:Context

    /**
     * Reassigned by every handler that posts; queued blocks read their own captured copy, not this
     * field.
     */
    var events:DocumentEvents=DocumentEvents()

    override fun onZohoMessage(
        prd: WmsService?,
        msg: Any?,
        url: String?,
        urlstring: String?,
        category: String?,
        sender: String?,
        attachments: Any?,
        params: String?,
        id: String?,
        dname: String?,
        orgs: String?,
        groups: String?
    ) {
        super.onZohoMessage(prd, msg, url, urlstring, category, sender, attachments, params, id, dname, orgs, groups)
        ZSLogger.LOGD("messagehandler", "onZohoMessage  " + msg)
        events = DocumentEvents()
        events.action=DocumentEvents.COLLAB_EVENT_MSG_ON_ZOHO_MSG
        // A null msg becomes the text "null" through Kotlin's nullable toString.
        events.collabMessage=msg.toString()
        // Each message gets its own events object, which the posted block reads on the main
        // thread.
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    override fun onCustomMessage(msg: Any?) {
        super.onCustomMessage(msg)
        ZSLogger.LOGD("messagehandler", "onCustomMessage  " + msg)
        val manager: ActivityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Id of the app's current task, or 0 when no task is running
        val currentlyRunningTasks = manager.appTasks
        // The listener later passes this id to UiChannel.postEvent, so clip-added and paste events
        // are tied to that task.
        val result = if (!currentlyRunningTasks.isNullOrEmpty()) currentlyRunningTasks[0].taskInfo.id else 0
        val serverClipListenerImpl = SheetMessageParserListenerImpl(applicationContext,result)
        serverClipListenerImpl.collaborationEvents = CopyClipEvents()
        val sheetMessageParser = SheetMessageParser()
        sheetMessageParser.listener = serverClipListenerImpl
        // A null message is never parsed; the parser reports its results through the listener
        // callbacks set above.
        msg?.toString()?.let { sheetMessageParser.parseMessage(it, false) }
    }

    override fun onACSMessage(type: String?, data: Any?) {
        super.onACSMessage(type, data)
        ZSLogger.LOGD("messagehandler", "onACSMessage  " + type)
    }

    override fun onMessage(mtype: Int?, msg: Any?) {
        super.onMessage(mtype, msg)
        ZSLogger.LOGD("messagehandler", "onMessage  " + msg + " mtype  " + mtype)
    }

    override fun onCrossProductMessage(prd: WmsService?, msg: Any?) {
        super.onCrossProductMessage(prd, msg)
        ZSLogger.LOGD("messagehandler", "onCrossProductMessage  " + msg)
        parseCrossProductMessage(msg)
    }

    /**
     * Routes a cross-product message to one event poster, chosen by ACTION. A JSONException from
     * any missing key drops the message after printing the stack trace.
     */
    private fun parseCrossProductMessage(prdmsg : Any?){
        if (prdmsg != null) {
            try {
                // The message is expected to be a Map whose entries become the JSON fields.
                val prdMessage = JSONObject(prdmsg as MutableMap<*, *>?)
                if (prdMessage.has("ACTION")) {
                    // Link shares are decided first, and isLinkShare may already have posted
                    // unshare events itself.
                    if(isLinkShare(prdMessage)){
                        when(prdMessage.getString("ACTION")){
                            "CREATE_NEW_DOCUMENT" ->{
                                documentCreated()
                            }
                            "RESOURCE_TRASHED" -> {
                                documentTrashed(prdMessage)
                            }
                            "RESOURCE_LOCKED" ->{
                                documentLocked(prdMessage)
                            }
                            "RESOURCE_UNLOCKED" ->{
                                // Unlock also goes to documentLocked, which chooses lock or unlock
                                // from ACTION again.
                                documentLocked(prdMessage)
                            }
                        }
                    }  else if(prdMessage.getString("OWNER") != UserDataContainer.getInstance().userZuid){
                        when(prdMessage.getString("ACTION")){
                            "RESOURCE_TRASHED" -> {
                                documentTrashed(prdMessage)
                            }
                            "RESOURCE_UNSHARED" -> {
                                documentUnshared(prdMessage)
                            }
                            "RESOURCE_LOCKED" ->{
                                documentLocked(prdMessage)
                            }
                            "RESOURCE_UNLOCKED" ->{
                                documentLocked(prdMessage)
                            }
                            "RESOURCE_SHARED"->{
                                documentShared()
                            }
                            "RESOURCE_RENAMED" -> {
                                documentRenamed(prdMessage)
                            }
                            "RESOURCE_PERMISSION_CHANGED" -> {
                                changePermission(prdMessage)
                            }
                        }
                    }  else {
                        when(prdMessage.getString("ACTION")){
                            "RESOURCE_SHARED","RESOURCE_UNSHARED"->{
                                updateSharedDetailsList()
                            }
                            "RESOURCE_TRASHED" ->{
                                documentTrashed(prdMessage)
                            }
                            "RESOURCE_UNLOCKED" ->{
                                documentLocked(prdMessage)
                            }
                            "RESOURCE_LOCKED" -> {
                                documentLocked(prdMessage)
                            }
                        }
                    }
                } else {
                    // Messages without ACTION may carry a lowercase action key; only
                    // RENAME_DOCUMENT is handled, and it uses the camelCase keys read in
                    // documentRenamed.
                    if (prdMessage.has("action")) {
                        if(prdMessage.getString("action")=="RENAME_DOCUMENT"){
                            documentRenamed(prdMessage)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts a creation event that carries no id or message.
     */
    private fun documentCreated(){
        events = DocumentEvents()
        events.action= DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_CREATED
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    /**
     * Returns true only when ACTION_INFO is non-empty JSON containing a SHARED_TYPE other than 2.
     * For example, SHARED_TYPE "1" gives true, while "2", a missing SHARED_TYPE or a missing
     * ACTION_INFO give false.
     */
    private fun isLinkShare(prdMessage : JSONObject):Boolean{
        if (prdMessage.has("ACTION_INFO")) {
            try {
                val action = prdMessage.getString("ACTION")
                var actionInfo: String? = null
                if (prdMessage.has("ACTION_INFO")) {
                    actionInfo = prdMessage.getString("ACTION_INFO")
                }
                var sharedType: String? = null
                if (actionInfo != null && actionInfo.isNotEmpty()) {
                    val actionInfoJson = JSONObject(actionInfo)
                    if (actionInfoJson.has("SHARED_TYPE")) {
                        sharedType = actionInfoJson.getString("SHARED_TYPE")
                    }
                }

                var Owner: String? = null
                if (prdMessage.has("OWNER")) {
                    Owner = prdMessage.getString("OWNER")
                }

                if (sharedType != null && sharedType.toInt() != 2) {
                    // Another owner's unshare of a link share is posted here, because the caller's
                    // link-share branch has no RESOURCE_UNSHARED case.
                    if (Owner != UserDataContainer.getInstance().userZuid && action == "RESOURCE_UNSHARED") {
                        documentUnshared(prdMessage)
                    }
                    return true
                } else {
                    return false
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            return false
        }
        // Reached only after a JSONException has been caught above.
        return false
    }

    /**
     * Posts a share event without a resource id, so listeners refresh rather than target one
     * document.
     */
    private fun documentShared(){
        events = DocumentEvents()
        events.action= DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_SHARED
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    /**
     * Posts the shared event, then the unshared event with the resource id. Each post reads its
     * own events object.
     */
    private fun documentUnshared(prdMessage : JSONObject){
        documentShared()
        events = DocumentEvents()
        events.action= DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_UNSHARED
        // If RESOURCE_ID is missing, getString throws after the shared event is already queued;
        // the caller's catch handles the exception.
        var resourceId = prdMessage.getString("RESOURCE_ID")
        events.collabId = resourceId
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    /**
     * Posts a trashed event whose collabId is the RESOURCE_ID; a missing id throws to the caller's
     * catch.
     */
    private fun documentTrashed(prdMessage : JSONObject){
        events = DocumentEvents()
        events.action= DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_TRASHED
        var resourceId = prdMessage.getString("RESOURCE_ID")
        events.collabId = resourceId
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    /**
     * ACTION messages carry RESOURCE_ID and NAME, while lowercase action messages carry resourceId
     * and newDocumentName. With neither id key, the event is still posted, with null id and name.
     */
    private fun documentRenamed(productMsg: JSONObject) {
        var newName :String? =null
        var resourceId :String? =null
        if (productMsg.has("RESOURCE_ID")) {
            resourceId = productMsg.getString("RESOURCE_ID")
            newName = productMsg.getString("NAME")
        } else if (productMsg.has("resourceId")) {
            resourceId = productMsg.getString("resourceId")
            newName = productMsg.getString("newDocumentName")
        }
        events = DocumentEvents()
        events.action= DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_RENAMED
        events.collabId=resourceId
        events.collabMessage=newName
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    /**
     * Sends the whole message as JSON text, so the receiver can read whatever permission fields it
     * needs.
     */
    private fun changePermission(prdMessage: JSONObject){
        var resourceId = prdMessage.getString("RESOURCE_ID")

        events = DocumentEvents()
        events.action = DocumentEvents.COLLAB_EVENT_MSG_PERMISSION_CHANGED
        events.collabId = resourceId
        events.collabMessage = prdMessage.toString()

        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    /**
     * collabMessage is a JSON object with the actor's name and id, which are copied only when both
     * keys exist; otherwise it is "{}".
     */
    private fun documentLocked(prdMessage: JSONObject){
        val resourceId = prdMessage.getString("RESOURCE_ID")
        val docLockInfo = JSONObject()

        if (prdMessage.has("ACTION_BY_USERNAME") && prdMessage.has("ACTION_BY")) {
            docLockInfo.put("ACTION_BY_USERNAME", prdMessage.getString("ACTION_BY_USERNAME"))
            docLockInfo.put("ACTION_BY", prdMessage.getString("ACTION_BY"))
        }

        events = DocumentEvents()
        // Any ACTION other than RESOURCE_LOCKED, in practice RESOURCE_UNLOCKED, yields
        // DOCUMENT_UNLOCKED.
        events.action= if(prdMessage.getString("ACTION") == "RESOURCE_LOCKED") DocumentEvents.DOCUMENT_LOCKED else DocumentEvents.DOCUMENT_UNLOCKED
        events.collabId=resourceId
        events.collabMessage= docLockInfo.toString()
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }

    private fun updateSharedDetailsList(){
        // Only the action is set; collabId and collabMessage stay null.
        events = DocumentEvents()
        // The plain string "SHARE" is used here instead of a DocumentEvents constant.
        events.action="SHARE"
        val posted = events
        Handler(Looper.getMainLooper()).post {
            UiChannel.postEvent(posted)
        }
    }
}
