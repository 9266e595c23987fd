/*
 * Turns collaboration callbacks from the messaging library into UI events for every task of the
 * app. The message, join and remove callbacks each read the app's task list from ActivityManager
 * and pass the call to the base handler. Each then builds a JoinCollabEvents with an action code
 * and the channel id, and posts it through UiChannel on the main looper, once per task. Every post
 * carries its own event object, while the shared `events` field only keeps the last one built.
 */
package com.zoho.sheet.android.pex

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zoho.messenger.api.handler.CollaborationHandler
import com.zoho.sheet.android.reader.base.JoinCollabEvents
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Hashtable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single shared instance, so one `events` field is shared by every callback and every task.
 */
@Singleton
class SheetCollaborationHandler @Inject constructor() : CollaborationHandler() {

    /**
     * Injected after construction, and every callback reads it to get the ActivityManager, so a
     * callback that arrives before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var context : Context
    /**
     * Starts as an empty event and is overwritten by each event built. With two tasks it ends up
     * holding the event for the second task, not the one posted to the first.
     */
    var events: JoinCollabEvents = JoinCollabEvents()

    /**
     * Each message is handed to the base class once and posted to the UI once per app task.
     */
    override fun onMessage(chid: String, sender: String, dname: String, issecret: String?, msg: Any, msgid: String?, time: String, newchat: Boolean, addinfo: String, meta: Any?, m: String?, extras: Hashtable<*, *>?) {

        ZSLogger.LOGD("SheetCollaborationHandler", "child : " + chid + " sender : " + sender + ", dname : " + dname + ", isSecret : " + issecret + ", msg : " + msg + ", msgId : " + msgid +
               ", meta : " + meta)

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var appTasks = activityManager.appTasks

        super.onMessage(chid, sender, dname, issecret, msg, msgid, time, newchat, addinfo, meta, m, extras)
        // With no app tasks, no UI event is posted.
        if (!appTasks.isNullOrEmpty()) {

            for(task in appTasks) {
                // Read into a val so each posted lambda keeps its own task id after the loop moves
                // on.
                val taskId = task.taskInfo.id
                ZSLogger.LOGD("SCollaborationHandler" , "chid  "+chid +" onMessage   " +msg +" taskId "+taskId)

                if (chid != null) {
                    val ev = JoinCollabEvents()
                    ev.action = JoinCollabEvents.COLLAB_EVENT_MSG_WMS_RESPONSE
                    // msg is untyped, so the event holds whatever its toString returns.
                    ev.collabMessage = msg.toString()
                    ev.collabId = chid
                    events = ev
                    // UI events must be delivered on the main thread
                    val main = Handler(Looper.getMainLooper())
                    // The post runs later, after onMessage has returned. Posts on the main looper
                    // run in the order they were queued, so tasks receive their events in appTasks
                    // order.
                    main.post {
                        // taskId routes each event to the UI of that one task; the lambda posts
                        // the event built for this message.
                        UiChannel.postEvent(ev, taskId)
                    }
                }
            }
        }

    }


    /**
     * Joins fan out per task like messages, each with its own event.
     */
    override fun onJoin(chid: String, title: String, issecret: String, users: ArrayList<*>, blockpnsinterval: String?, addinfo: String, pcount: String, extras: Hashtable<*, *>?) {

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var appTasks = activityManager.appTasks
        super.onJoin(chid, title, issecret, users, blockpnsinterval, addinfo, pcount, extras)

        if (!appTasks.isNullOrEmpty()) {
            for(task in appTasks) {
                val taskId = task.taskInfo.id
                ZSLogger.LOGD("SCollaborationHandler" , "onJoin chid "+chid +" title "+title +" issecret  "+issecret +" users "+users +" blockpnsinterval "+blockpnsinterval +" addinfo "+addinfo +" pcount "+pcount)

                val ev = JoinCollabEvents()
                ev.action = JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED
                // Only the channel id goes into the event. The title, users, pcount and other
                // arguments reach only the base handler and the log.
                ev.collabId = chid
                events = ev
                val main = Handler(Looper.getMainLooper())
                main.post {
                    UiChannel.postEvent(ev, taskId)
                }
            }
        }
    }

    /**
     * Removal uses the same per-task fan-out with the removed action. Who removed the channel is
     * passed to the base handler but is not put in the event.
     */
    override fun onRemove(chid: String, deletedby: String, deletedby_dname: String) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var appTasks = activityManager.appTasks
        super.onRemove(chid, deletedby, deletedby_dname)

        if (!appTasks.isNullOrEmpty()) {
            for(task in appTasks) {
                val taskId = task.taskInfo.id
                ZSLogger.LOGD("SCollaborationHandler" , "onRemove")

                val ev = JoinCollabEvents()
                ev.action = JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_REMOVED
                ev.collabId = chid
                events = ev
                val main = Handler(Looper.getMainLooper())
                main.post {
                    UiChannel.postEvent(ev, taskId)
                }
            }
        }
    }


}
