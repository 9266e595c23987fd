/*
 * Turns WMS push messages for the reader into UI effects through static methods. handleMessage
 * unescapes &quot; entities, parses the JSON, and hands every parsed message in turn to the
 * user-presence parser, the error check and the waiting timer before testing whether it is a full
 * update. Error and warning messages show a dismissable snackbar kept in a shared companion field,
 * so a later update can dismiss it. That field is cleared when the activity that showed it is
 * destroyed.
 */
package com.zoho.sheet.android.reader.network

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory

import org.json.JSONException
import org.json.JSONObject

class WMSResponseProcessor {
    companion object {
        /**
         * Shared by all callers; it holds the last error snackbar created and is read and written
         * inside runOnUiThread blocks.
         */
        var errorHandleSnackbar : Snackbar?=null

        fun handleSyncResponse(activity: AppCompatActivity, response: String?,resourceId: String?, networkController: ReaderNetworkController) {
            handleMessage(activity, response,resourceId, networkController)
        }

        private fun handleUserPresence(
            activity: AppCompatActivity,
            responseObj: JSONObject,
            controller: ReaderNetworkController
        ) {
            if (controller.userPresenceParser != null) controller.userPresenceParser!!.parseUserPresenceResp(
                responseObj
            )
        }

        fun handleMessage(
            activity: AppCompatActivity,
            msg: String?,
            resourceId: String?,
            networkController: ReaderNetworkController
        ) {
            try {
                // A null message is ignored, and malformed JSON is caught below and only printed.
                var message = msg ?: return
                if (message.indexOf("&quot;") != -1) {
                    val start = "&quot;".toRegex()
                    message = message.replace(start, "\"")
                }
                ZSLogger.LOGD("WMS", "WMS RESPONSE :- $message")
                val responseObj = JSONObject(message)
                handleUserPresence(activity, responseObj, networkController)
                handleError(activity,responseObj)
                startWaitingTimer(activity,resourceId,networkController)
                // Only a message holding both keys "43" and "23" counts as an update: it goes to
                // the response manager and any visible error snackbar is dismissed.
                if (responseObj.has(43.toString()) && responseObj.has(23.toString())) {
                    val sheetID: String =
                        responseObj.getJSONObject(23.toString()).keys().next() as String
                    networkController.responseManager?.updateResponse(responseObj)
                    activity.runOnUiThread(Runnable {
                        if(errorHandleSnackbar!=null&&errorHandleSnackbar!!.isShown){
                            errorHandleSnackbar?.dismiss()
                        }
                    })
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        fun handleError(activity: AppCompatActivity,responseObj: JSONObject) {
            // mt is matched case-insensitively, so "error" and "Warning" both show a snackbar, and
            // any other type does nothing.
            if (responseObj.has("mt") &&
                (responseObj.getString("mt").equals("ERROR",true) || responseObj.getString("mt").equals(
                    "WARNING", true))
            ) {
                var key=if (responseObj.has("mk")){
                    responseObj.getString("mk")
                }
                else{
                    ""
                }
                // Text from the first # onward is cut, so "Foo#12" looks up the string resource
                // named Foo.
                if (key.contains("#")) {
                    key = key.substring(0, key.indexOf("#"))
                }
                val errorRes = activity.resources.getIdentifier(
                    key,
                    "string",
                    activity.packageName
                )
                // getIdentifier returns 0 when no resource matches, so unknown keys fall back to
                // the generic internal server error text.
                val errorResID = if (errorRes != 0) errorRes else R.string.Error_Internal_Server
                activity.runOnUiThread(Runnable {
                    errorHandleSnackbar = ZSFactory.getSnackbar(
                        activity.findViewById(R.id.sheetLayout),
                        errorResID, R.string.dismiss_label,
                        View.OnClickListener { errorHandleSnackbar!!.dismiss() }, -2)
                    val shownSnackbar = errorHandleSnackbar
                    if(shownSnackbar!=null){
                        shownSnackbar.show()
                        activity.lifecycle.addObserver(object : LifecycleEventObserver {
                            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                if (event == Lifecycle.Event.ON_DESTROY) {
                                    // The identity check keeps a newer snackbar from being cleared
                                    // when an older activity is destroyed, and the observer
                                    // removes itself so it acts once.
                                    if (errorHandleSnackbar === shownSnackbar) errorHandleSnackbar = null
                                    source.lifecycle.removeObserver(this)
                                }
                            }
                        })
                    }
                })
            }
        }

        private fun startWaitingTimer(activity: AppCompatActivity, fileName: String?, controller: ReaderNetworkController) {
            // The timer is started on the UI thread, and only when a resource id was passed in.
            if (fileName != null) {
                activity.runOnUiThread(Runnable { controller.setWaitingTimer() })
            }
        }

    }
}
