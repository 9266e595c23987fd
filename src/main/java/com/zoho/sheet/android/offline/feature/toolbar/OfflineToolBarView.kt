/*
 * Gives the offline document screen a reduced toolbar built on ToolbarView. The `more` touch
 * target is taken from the activity layout during construction. After the parent builds the appbar
 * menu, the edit item gets the shared popup click listener. Network and refresh callbacks only
 * enable or dim `more`. Choosing edit either shows a short no-network snackbar, or reopens the
 * document through an OPEN_DEVICE_DOCUMENT intent built from the current intent's data and extras
 * and then finishes this activity.
 */
package com.zoho.sheet.android.offline.feature.toolbar

import android.content.Intent
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory

import javax.inject.Inject

@OfflineViewScope
class OfflineToolBarView @Inject constructor(
        private val activity: AppCompatActivity,
        lifecycleOwner: LifecycleOwner,
        val viewModel: ToolbarViewModel
    ) : ToolbarView(activity, lifecycleOwner, viewModel) {

    var networkConnectionLostSnackbar: Snackbar? = null

    init {
        // The lookup goes through the activity, so its layout must already contain
        // more_options_touch when this object is constructed.
        more = activity.findViewById(R.id.more_options_touch)
    }

    /**
     * With method injection the injector calls this after construction. The parent builds
     * appbarMenuView first, so the edit item exists to receive the listener; if it is missing, the
     * safe call skips it.
     */
    @Inject
    override fun createAppbarMenuView() {
        super.createAppbarMenuView()
        appbarMenuView.findViewById<View>(R.id.option_edit)?.setOnClickListener(appbarPopupItemClickListener)
    }

    /**
     * The empty body keeps the parent's reaction to a regained connection from running here.
     */
    override fun onNetworkConnected() {
    }

    override fun refreshToolbar(
        isDocLoading: Boolean?,
        isNetworkConnected: Boolean?,
        isEditingEnabled: Boolean?,
        isCommentable: Boolean?,
        undoRedoRefresh: Boolean?,
        refreshToolbarView: Boolean?,
    ) {
        // Only isEditingEnabled is read, and null counts as enabled. For example, null or true
        // gives an enabled button at alpha 1f, while false disables it at alpha 0.26f.
        val isToolbarEnable = isEditingEnabled?:true
        more.isEnabled = isToolbarEnable
        more.alpha = if(isToolbarEnable) 1f else 0.26f
    }

    override fun refreshAppbarMenuStatus() {
        // The flag passed in tells whether this activity was started with the same action that the
        // edit option launches. Each map entry pairs a view id with a visibility value.
        toolbarViewModel.refreshMenuStatus("com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT" == activity.intent.action).forEach {
            // zia_container is looked up in the activity layout rather than in the appbar menu
            // view; ids not found are ignored by the safe call.
            if(it.key == R.id.zia_container) {
                activity.findViewById<View>(it.key)?.visibility = it.value
            } else {
                appbarMenuView.findViewById<View>(it.key)?.visibility = it.value
            }
        }
    }

    override fun onOverflowMenuItemClick(id: Int) {
        // The parent handles every id first; only option_edit adds offline behaviour.
        super.onOverflowMenuItemClick(id)
        if (id == R.id.option_edit) {
            val map = HashMap<String, String>()
            if (!NetworkUtil.isUserOnline(activity)) {
                map["action"] = "displaying network connection msg"
                // The snackbar is created once, anchored to the grid's sheet layout, and reused on
                // later taps.
                if (networkConnectionLostSnackbar == null) {
                    networkConnectionLostSnackbar = ZSFactory.getSnackbar(gridViewPresenter.sheetLayout as View,
                        R.string.no_network_connection_label, 0, null, Snackbar.LENGTH_INDEFINITE)
                }
                // Repeated taps while it is visible do nothing. Each show uses indefinite length
                // and posts a dismiss after 2000 ms, so the handler sets how long it stays.
                if (!networkConnectionLostSnackbar!!.isShownOrQueued) {
                    networkConnectionLostSnackbar!!.show()
                    Handler().postDelayed({ networkConnectionLostSnackbar!!.dismiss() }, 2000)
                }
            } else {
                map["action"] = "starting import activity and destroying offline activity"
                // The multiple-task and new-document flags open the target in a separate task.
                val openInDocsOffline = Intent("com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT")
                openInDocsOffline.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                openInDocsOffline.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                openInDocsOffline.putExtra("offlineDataUri", activity.intent.data)
                openInDocsOffline.putExtra("document_name", activity.intent.getStringExtra("document_name"))
                openInDocsOffline.putExtra("SERVICE_TYPE", "SERVICE_NON_NATIVE_DOCUMENT")
                openInDocsOffline.putExtra("DOCUMENT_TYPE", "NON_NATIVE")
                openInDocsOffline.putExtra("device_docs_path_uri", activity.intent.getStringExtra("FILE_PATH"))
                // device_docs_uri is copied only when the current intent carries it.
                if(activity.intent.getStringExtra("device_docs_uri") != null)
                    openInDocsOffline.putExtra("device_docs_uri", activity.intent.getStringExtra("device_docs_uri"))
                openInDocsOffline.putExtra("RESOURCE_ID", activity.intent.getStringExtra("RESOURCE_ID"))
                activity.startActivity(openInDocsOffline)
                // Finishing right after starting the new activity removes this offline screen from
                // the back stack.
                activity.finish()
            }
            // The event is logged whether or not the device is online, and then any open overflow
            // menu is closed.
            JanalyticsEventUtil.addEvent("OFFLINE_APPBARMENU_EDIT", "zsandroid_offline")
            overflowMenu?.dismiss()
        }
    }

}
