/*
 * Receives the results that SheetMessageParser finds for server clipboard messages. It stores the
 * clip in UserDataContainer and posts CopyClipEvents to UiChannel on the main looper. A single
 * collaborationEvents object is reused for every post, so each queued block sends whatever that
 * object holds at the moment the block runs.
 */
package com.zoho.sheet.android.pex

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip
import com.zoho.sheet.android.reader.base.CopyClipEvents
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.ZSLogger

class SheetMessageParserListenerImpl : SheetMessageParser.SheetMessageParserListener {
    var collaborationEvents: CopyClipEvents
    var context : Context
    /**
     * Passed to UiChannel for clip-added and paste events only; the removal post sends no task id.
     */
    var taskId:Int

    constructor(context: Context,taskId: Int)  {
        this.context = context
        this.taskId=taskId
        ZSLogger.LOGD("TTT","taskId : "+taskId)
        collaborationEvents = CopyClipEvents()
    }

    override fun serverClipData(
        serverClipType: String,
        inopAvailabilityStatus: Boolean,
        serverClip: ServerClip,
        isFromPostDocLoad: Boolean
    ) {
        // Any clip type is stored and flagged as available before the branch on its type.
        UserDataContainer.setClipObject(serverClip)
        UserDataContainer.getInstance().serverClipUtil.isClipObjectAvailable = true
        ZSLogger.LOGD("COPYPASTE"," activeClientId = " +  UserDataContainer.getInstance().rawClientId + " clipClientId = " + serverClip.rsid)
        UserDataContainer.getInstance().serverClipUtil.isFromPostDocLoad = isFromPostDocLoad
        // A Sheet clip only enables the snackbar flag and posts no event.
        if (serverClipType == "Sheet") {
            UserDataContainer.getInstance().serverClipUtil.isRange = false
            UserDataContainer.setDisplayServerClipSnackbar(true)
        } else if (serverClipType == "Range") {
            UserDataContainer.getInstance().serverClipUtil.isRange = true
            collaborationEvents.collabId=serverClip.resourceId
            // Range clips reported after a document load update state silently.
            if (!isFromPostDocLoad) {
                if (inopAvailabilityStatus) {
                    collaborationEvents.action= CopyClipEvents.COLLAB_EVENT_MSG_CLIP_ADDED
                }else{
                    collaborationEvents.action= CopyClipEvents.COLLAB_EVENT_MSG_PASTE
                }
                Handler(Looper.getMainLooper()).post {
                    UiChannel.postEvent(collaborationEvents,taskId)
                }
            }
        }
    }

    override fun removeClipData(removeAfterPaste: Boolean) {
        val tempServerClip = UserDataContainer.getClipObject()
        // When removeAfterPaste is true, only a clip whose action equals 761 is cleared; when it
        // is false, any stored clip is cleared.
        if (tempServerClip != null && (!removeAfterPaste || removeAfterPaste && tempServerClip.action == 761)) {
            UserDataContainer.getInstance().serverClipUtil.isClipObjectAvailable = false
            // The removed event is posted only for a clip whose rsid matches this client's raw id,
            // but the stored clip is cleared in every case.
            if (tempServerClip.rsid == UserDataContainer.getInstance().rawClientId){
                collaborationEvents.collabId=tempServerClip.resourceId
                collaborationEvents.action= CopyClipEvents.COLLAB_EVENT_MSG_CLIP_REMOVED
                Handler(Looper.getMainLooper()).post {
                    UiChannel.postEvent(collaborationEvents)
                }
            }
            UserDataContainer.setClipObject(null)
        }
    }
}
