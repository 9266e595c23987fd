/*
 * Tracks whether the open workbook has joined real-time collaboration and shows this in the UI.
 * joinCollaboration sends a join request through the view model when the messaging library is
 * connected, and it observes the task's LiveData for the reply. Later status changes arrive as bus
 * events at the @Receiver methods. Both paths end in the same handlers. These set numeric document
 * states, update the context menu, show or dismiss snackbars and notify the registered
 * CollaborationHandlerEvents listeners. initViews must finish before any handler runs, because
 * every handler touches the lateinit snackbars.
 */
package com.zoho.sheet.android.reader.feature.collaboration

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.zoho.messenger.api.PEXLibrary
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.pex.PexConnectionListeners
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.base.JoinCollabEvents
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.reader.network.WMSResponseProcessor
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.ZSFactory
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import javax.inject.Inject
import org.json.JSONException

@ReaderViewScope
open class CollaborationHandler @Inject constructor(owner: LifecycleOwner, private val viewModel: CollaborationViewModel) : ZSBaseView<CollaborationViewModel>(owner, viewModel) {
    /**
     * Shown by onCollabRemoved; its action button only dismisses it.
     */
    lateinit var collabLostSnackbar: Snackbar
    /**
     * Shown on a join timeout and dismissed once collaboration is joined or fails.
     */
    lateinit var collabWaitingSnackbar: Snackbar
    /**
     * Shown by onCollabJoinFailed; its action button also retries the join.
     */
    lateinit var collabFailedSnackbar: Snackbar
    /**
     * This class never shows this snackbar. It only checks isShownOrQueued so that a collaboration
     * snackbar does not appear on top of it.
     */
    lateinit var networkConnectionLostSnackbar: Snackbar
    lateinit var rootCoordinatorView: View
    /**
     * Callers add listeners directly. Each one is called in insertion order on join, removal and
     * failure, but not on timeout.
     */
    val eventListeners : ArrayList<CollaborationHandlerEvents> = ArrayList()

    /**
     * Ensures the LiveData observer is registered only once. Without it, each call to
     * joinCollaboration would add another observer, and every task result would be handled once
     * per observer.
     */
    private var joinCollabObserverAdded = false

    @Inject
    lateinit var activity: AppCompatActivity;

    @Inject
    lateinit var toolbarView: ToolbarView

    @Inject
    lateinit var documentState: DocumentState

    @Inject
    lateinit var networkController: ReaderNetworkController

    @Inject
    lateinit var contextMenuPresenter: ContextMenuPresenter

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    fun initViews() {

        // Requires the activity's content view to be set already.
        rootCoordinatorView = activity.findViewById(R.id.activity_main)
        val sheetLayout = rootCoordinatorView.findViewById<View>(R.id.sheetLayout)
        collabLostSnackbar = ZSFactory.getCustomSnackbar(sheetLayout, activity.getString(R.string.collab_edit_failed_message), activity.getString(R.string.got_it_label))
        collabLostSnackbar.view.findViewById<View>(R.id.action_button)
                .setOnClickListener { collabLostSnackbar.dismiss() }

        collabWaitingSnackbar = ZSFactory.getCustomSnackbar(sheetLayout, activity.getString(R.string.collab_edit_failed_message), activity.getString(R.string.got_it_label))
        collabWaitingSnackbar.view.findViewById<View>(R.id.action_button)
                .setOnClickListener { collabWaitingSnackbar.dismiss() }


        collabFailedSnackbar = ZSFactory.getCustomSnackbar(sheetLayout, activity.getString(R.string.collab_edit_failed_message), activity.getString(R.string.got_it_label))
        collabFailedSnackbar.view.findViewById<View>(R.id.action_button)
                .setOnClickListener {
                    collabFailedSnackbar.dismiss()
                    // Calls the view model directly, which skips the offline, already-joined and
                    // connection checks in joinCollaboration.
                    viewModel.joinCollab()
                }

        // Indefinite duration, so it stays until something else dismisses it.
        networkConnectionLostSnackbar = ZSFactory.getSnackbar(sheetLayout, R.string.no_network_connection_label, 0, null, Snackbar.LENGTH_INDEFINITE)
    }

    /**
     * Property changes from the view model are ignored.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }

    fun joinCollaboration() {
        // Any of these cases is treated as joined without sending a request. For example, with
        // editing enabled and the messaging library disconnected, onCollabJoined runs at once.
        // With editing disabled and the library disconnected, control reaches the else branch and
        // only logs.
        if (viewModel.workbook.isOffline || viewModel.workbook.isCollabJoined || (!PEXLibrary.isConnected() && viewModel.workbook.isEditEnabled)) {
            ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration doc is offline or collab already joined")
            onCollabJoined()
        } else {
            ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration called ")
            if (PEXLibrary.isConnected()) {
                ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration PEX connected attempting Collab join ")
                if (!joinCollabObserverAdded) {
                joinCollabObserverAdded = true
                // Bound to the activity's lifecycle. Only results with taskStatus 1 are handled,
                // and any other status is ignored.
                viewModel.HJoinCollabTaskObserver.observe(activity, Observer { hJoinCollabTask: HJoinCollabTask ->
                    if (hJoinCollabTask.taskStatus == 1) {
                        ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "onChanged " + hJoinCollabTask.result.msgKey)
                        if (hJoinCollabTask.result.msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED) {
                            ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration COLLAB_EVENT_MSG_COLLAB_JOINED collab joined succesfully")
                            val collabId = hJoinCollabTask.result.collabId
                            // The collab id is stored only when present; otherwise the earlier id
                            // stays, and receiveJoinCollabStatus still matches events against it.
                            if (collabId != null)
                                viewModel.workbook.setCollabId(collabId);
                            onCollabJoined()
                        } else if (hJoinCollabTask.result.msgKey == JoinCollabEvents.COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED) {
                            // Changes neither the state nor the snackbars. It only passes the
                            // response to WMSResponseProcessor, and JSON errors are printed and
                            // swallowed.
                            try {
                                if (hJoinCollabTask.result.responseObj != null) {
                                    ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED")
                                    WMSResponseProcessor.handleError(activity, hJoinCollabTask.result.responseObj!!)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else if (hJoinCollabTask.result.msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_TIMEOUT) {
                            ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration COLLAB_EVENT_MSG_COLLAB_TIMEOUT")
                            onCollabJoinedOrWaiting()
                        } else if (hJoinCollabTask.result.msgKey == JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED) {
                            ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED")
                            onCollabJoinFailed()
                        }
                    }
                })
                }
                //join collab
                viewModel.joinCollab()
            } else {
                // Nothing is retried here. onPexConnected calls back in once the connection comes
                // up.
                ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "joinCollaboration PEX not connected, join collab could not be sent")
            }
        }
    }


    /** The messaging connection came up (PexConnectionListeners): a workbook already shown (state 7) joins now. */
    @Receiver
    fun onPexConnected(event: PexConnectionListeners.JoinCollabEvent) {
        // Ignored when joinCollab is false or when the document is in any other state.
        if (event.joinCollab && documentState.stateValue == 7) joinCollaboration()
    }

    @Receiver
    open fun receiveJoinCollabStatus(event: JoinCollabEvents) {
        ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "receiveJoinCollabStatus " + event.action)
        // Accepts events whose id matches either the resource id or the stored collab id. Events
        // for other workbooks, and actions not listed below, do nothing.
        if (viewModel.workbook.resourceId == event.collabId || viewModel.workbook.collabId == event.collabId) {
            ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "receiveJoinCollabStatus collab id matches ")
            when (event.action) {
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_JOINED -> onCollabJoined()
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_REMOVED -> onCollabRemoved()
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_TIMEOUT -> onCollabJoinedOrWaiting()
                JoinCollabEvents.COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED -> onCollabJoinFailed()
                JoinCollabEvents.COLLAB_EVENT_MSG_COLLAB_REJOIN -> {
                    ZSLogger.LOGD("DocLoadView", "receiveJoinCollabStatus " + event.action)
                    reloadWorkbook()
                }
                JoinCollabEvents.COLLAB_EVENT_MSG_WMS_RESPONSE -> {
                    val message = event.collabMessage
                    val resourceId = viewModel.workbook.resourceId
                    WMSResponseProcessor.handleMessage(activity, message, resourceId, networkController)
                }
            }
        }
    }

    open fun onCollabJoined(){
        ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "onCollabJoined called")
        // Setting isCollabJoined makes later joinCollaboration calls skip sending a request and
        // take the short-circuit path.
        documentState.setStateValue(2)
        viewModel.workbook.isCollabJoined = true
        collabWaitingSnackbar.dismiss()
        collabLostSnackbar.dismiss()
        collabFailedSnackbar.dismiss()
        contextMenuPresenter.updateDocumentState(2)
        eventListeners.forEach {
            it.onCollabJoined()
        }
    }

    fun onCollabJoinedOrWaiting(){
        ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "onCollabJoinedOrWaiting called ")
        // State 0 stays only while offline. Online, it moves to 7 at once, while the context menu
        // is given 7 in both cases.
        documentState.setStateValue(0)
        if (NetworkUtil.isUserOnline(activity.applicationContext)) {
            if (!networkConnectionLostSnackbar.isShownOrQueued)
                collabWaitingSnackbar.show()
            documentState.setStateValue(7)
        }
        contextMenuPresenter.updateDocumentState(7)
    }

    fun onCollabRemoved(){
        ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "onCollabRemoved called")
        documentState.setStateValue(3)
        if (NetworkUtil.isUserOnline(activity.applicationContext)) {
            // Remote workbooks change state and notify listeners but never show this snackbar.
            if (!networkConnectionLostSnackbar.isShownOrQueued && !viewModel.workbook.isRemote)
                collabLostSnackbar.show()
            documentState.setStateValue(7)
        }
        contextMenuPresenter.updateDocumentState(7)
        // Cleared so that the next joinCollaboration sends a fresh join request.
        viewModel.workbook.isCollabJoined = false
        eventListeners.forEach {
            it.onCollabRemoved()
        }
    }

    fun onCollabJoinFailed(){
        ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "onCollabJoinFailed called ")
        documentState.setStateValue(4)
        if (NetworkUtil.isUserOnline(activity.applicationContext)) {
            documentState.setStateValue(7)
            // The waiting snackbar is dismissed before the failed one is shown, so only one of
            // them is visible.
            if (!networkConnectionLostSnackbar.isShownOrQueued && !viewModel.workbook.isRemote) {
                collabWaitingSnackbar.dismiss()
                collabFailedSnackbar.show()
            }
        }
        contextMenuPresenter.updateDocumentState(7)
        viewModel.workbook.isCollabJoined = false
        eventListeners.forEach {
            it.onCollabJoinFailed()
        }
    }

    /**
     * Only logs in this class; being open, a subclass may override it to reload for
     * COLLAB_EVENT_MSG_COLLAB_REJOIN.
     */
    open fun reloadWorkbook() {
        ZSLogger.LOGD(CollaborationHandler::class.java.simpleName, "reloadWorkbook called")
    };

    /**
     * Every method defaults to a no-op, so a listener overrides only the callbacks it needs.
     */
    abstract class CollaborationHandlerEvents {

        open fun onCollabJoined(){};
        open fun onCollabJoinFailed(){}
        open fun onCollabRemoved(){}

    }

}
