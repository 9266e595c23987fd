/*
 * Reacts to connection callbacks by recording client ids and telling each open task of the app to
 * join collaboration. onConnect stores both ids in UserDataContainer before posting, while
 * onReconnect and onNetworkUp post the same event without touching the ids. Posting is deferred to
 * the main looper, and each task gets its own JoinCollabEvent addressed by task id through
 * UiChannel.
 */
package com.zoho.sheet.android.pex

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Hashtable

class PexConnectionListeners {
    /**
     * Event sent through UiChannel; doJoinCollab sets joinCollab to true before each post.
     */
    class JoinCollabEvent {
        var joinCollab: Boolean = false
    }

    fun onConnect(context: Context, wmsid: String?, orgid: String?, rsid: String, sid: String?, xa: String?, addinfo: Hashtable<*, *>?) {

        val instance = IAMOAuth2SDK.getInstance(context)
        ZSLogger.LOGD("PexConnectionListeners", "onConnect " + instance.isUserSignedIn + " " + rsid)
        // rsid becomes the raw client id that PexConnector checks before connecting, and sid the
        // plain client id later reused by reconnects.
        UserDataContainer.getInstance().setRawClientId(rsid)
        UserDataContainer.getInstance().setClientId(sid)
        doJoinCollab(context, pexId = rsid)
    }

    // Posts a join-collab event to every task of the app on the main thread
    private fun doJoinCollab(context: Context, pexId: String) {
        Handler(Looper.getMainLooper()).post {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appTasks = activityManager.appTasks
            // With no app tasks nothing is posted and nothing is retried.
            if (appTasks != null && !appTasks.isEmpty()) {
                for (task in appTasks) {
                    val taskID = task.taskInfo.id
                    val event = JoinCollabEvent()
                    event.joinCollab = true
                    UiChannel.postEvent(event, taskID)
                }
            }
        }
    }

    fun onReconnect(context: Context) {
        doJoinCollab(context, UserDataContainer.getInstance().clientId)
    }

    fun onNetworkUp(context: Context) {
        doJoinCollab(context, UserDataContainer.getInstance().clientId)
    }

    /**
     * Disconnection leaves the stored client ids in place.
     */
    fun onDisconnect() {
    }
}
