/*
 * Drives the reader's document load on screen. It shows the progress bar and runs a forced-update
 * check, then loads the workbook through the view model and reacts to the task results it
 * observes. A successful load copies a chart template asset into private storage and sets the
 * title. After the next global layout it updates the views, sets the document state, decides edit
 * mode, loads sheet data, joins collaboration and shows the install banner. Failures become
 * dialogs: server error responses are turned into a string resource by parseErrorResponse, and
 * remote-load error codes such as 301, 999 and 9991 pick their own alerts, whose button clicks
 * come back as events to the @Receiver methods that either end the task or retry the load.
 */
package com.zoho.sheet.android.reader.feature.docload

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.collaboration.CollaborationHandler
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.DocStoppedWorkingDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.OfflineParsingAlertDialog
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.WorkbookErrorDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.DocLoadErrorMsgDialog
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.UnSupportedUrlDialog
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.WorkbookLoadErrorDialog
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.installzs.InstallBannerView
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadView
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialogEvent
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.sql.Timestamp
import java.util.HashMap

import javax.inject.Inject
import javax.inject.Named

import kotlin.Pair

import org.json.JSONObject

@ReaderViewScope
open class ReaderLoadView @Inject constructor(
    owner: LifecycleOwner,
    private val viewModel: ReaderLoadViewModel
) : ZSBaseView<ReaderLoadViewModel>(owner, viewModel) {

    /**
     * Set in initView to the application context, not the activity, so it is not tied to the
     * activity's lifetime.
     */
    lateinit  var context   : Context

    @Inject lateinit  var activity  : AppCompatActivity

    /**
     * Saved by loadWorkbook so that onForcedUpdateCheckResult, which runs later from an observer,
     * can pass it on; it must be non-null by then because that call uses !!.
     */
    var documentType        : String? = null

    /**
     * A shared buffer holding the document id; it is read with toString for analytics, for the
     * grid-actions lookup in onWorkbookLoaded and for the retry in onClickWorkbookLoadError.
     */
    @Named("rid")
    @Inject lateinit    var rid                     : StringBuffer

    @Inject lateinit    var toolbarView         : ToolbarView

    @Inject lateinit    var sheetLoadView       : SheetLoadView

    @Inject lateinit    var sheetListView       : SheetListView

    @Inject lateinit    var installBannerView   : InstallBannerView

    @Inject lateinit    var gridLayoutCallbackView   :   GridLayoutCallbackView

    @Inject lateinit    var collaborationHandler  : CollaborationHandler

    @Inject lateinit    var selectionView           : SelectionView

    @Inject lateinit    var gridViewManager         : GridViewManager

    @Inject lateinit    var gridViewPresenter       : GridViewPresenter

    @Inject lateinit    var readerDocumentStateHandler    : ReaderDocumentStateHandler

    @Inject lateinit    var documentEditingEnabled  : DocumentEditingEnabled

    @Inject lateinit    var documentState                 : DocumentState

    /**
     * One map is kept for the whole view and each handler only adds its own key, so every later
     * analytics event also carries the entries put by earlier calls.
     */
    var analyticsMap: HashMap<String, String> = HashMap()

    lateinit var rootCoordinatorView        : View

    lateinit var spreadsheetLoadingProgressBar  : View

    lateinit var spreadsheetTitle               : TextView

    /**
     * Null when the launching intent has no ORIGIN_URL extra; it is handed to
     * viewModel.loadWorkbook.
     */
    var referrer: String? = null

    @Inject
    fun initView() {

        // The !! lookups throw right away if the activity layout lacks these ids, instead of
        // failing later on first use.
        rootCoordinatorView = activity.findViewById(R.id.activity_main)!!

        spreadsheetTitle = activity.findViewById<View>(R.id.sheetTitleName) as TextView

        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)!!

        context = activity.applicationContext

        referrer = activity.intent.getStringExtra("ORIGIN_URL")

        val label = activity.getString(R.string.app_name)

        activity.setTaskDescription(ActivityManager.TaskDescription(label))

        // Reset to 0 here; onWorkbookLoaded moves it to 7 only after the first layout pass
        // following a successful load.
        documentState.stateValue = 0
    }

    override fun init() {
        super.init()
    }

    /**
     * The workbook load is chained behind the forced-update check. It starts when that check
     * finishes with status 1; a failed check (no 200, so no response) is read as an empty one.
     */
    open fun loadWorkbook(documentType: String?) {

        this.documentType = documentType

        // The progress bar stays visible until later views take over; nothing in this class hides
        // it again.
        spreadsheetLoadingProgressBar.visibility = View.VISIBLE

        toolbarView.refreshToolbar(true, null, null, null, true, true)

        val   forcedUpdateCheckTaskObserver: TaskObserver<ForcedUpdateCheckTask> = viewModel.forceupdateTaskObserver

        // The observer is registered before the check starts, and it is bound to the activity's
        // lifecycle so callbacks stop once the activity is destroyed.
        forcedUpdateCheckTaskObserver.observe(activity as LifecycleOwner, this.forcedUpdateCheckTaskObserver)

        viewModel.checkForForcedUpdate()
    }

    /**
     * Statuses other than 1 are ignored, so the workbook load starts only once the check has
     * finished.
     */
    private val forcedUpdateCheckTaskObserver: Observer<ForcedUpdateCheckTask> =
        object : Observer<ForcedUpdateCheckTask> {
            override fun onChanged(task: ForcedUpdateCheckTask) {
                if (task.taskStatus == 1) {
                    // Only a 200 carries a response; a failed check loads without version info.
                    onForcedUpdateCheckResult(task.taskResult.response ?: "{}")
                }
            }
        }

    /**
     * Example: a response of {"isNewUrl":true} sets the global NetworkUtil.switch_new_url flag,
     * while "{}" leaves it unchanged. Malformed JSON is only logged, so the workbook load below
     * runs whatever the check returned.
     */
    private fun onForcedUpdateCheckResult(response: String) {

        try {
            val jsonObject = JSONObject(response)
            ZSLogger.LOGD("ReaderLoadView", "onComplete $response")
            if (jsonObject.has("isNewUrl")) {
                NetworkUtil.switch_new_url = jsonObject.getBoolean("isNewUrl")
            }
        }
        catch (e: Exception) {
            ZSLogger.LOGD("ReaderLoadView", "onForcedUpdateCheckResult $e")
        }

        viewModel.loadWorkbookTaskObserver.observe(activity as LifecycleOwner, loadWorkbookTaskObserver)

        // Throws if loadWorkbook did not store a document type first.
        viewModel.loadWorkbook(documentType!!, referrer)
    }

    /**
     * Acts only on task status 1. For result code -1, an error dialog appears only when onError is
     * non-empty, and the dialog is built from the raw error response rather than the message. For
     * 200, a non-empty afterParsingError is shown as an error, otherwise the load completes; other
     * result codes are ignored.
     */
    private var loadWorkbookTaskObserver: Observer<LoadWorkbookTask> = object : Observer<LoadWorkbookTask> {
        override fun onChanged(task: LoadWorkbookTask) {
            if (task.taskStatus == 1) {
                when (task.result.serviceResultCode) {
                    -1 -> {
                        val error = task.result.onError
                        val onErrorMsgReceived = task.result.onErrorMsgReceived
                        val onErrorResponseReceived = task.result.onErrorResponseReceived
                        if (!TextUtils.isEmpty(error)) {
                            handleError(onErrorResponseReceived)
                        }
                    }
                    200 -> {
                        ZSLogger.LOGD("ReaderLoadView", "onChanged AbstractBaseService.ServiceResult.SUCCESS loading workbook ${task.result.afterParsingError} ${task.result}")
                        if (!TextUtils.isEmpty(task.result.afterParsingError)) {
                            // Reads the parsing error from the view model's own task, not from the
                            // task object passed to the observer.
                            handleError(viewModel.loadWorkbookTask.result.afterParsingError)
                        } else {
                            onWorkbookLoaded(viewModel.workbook)
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the failure in analytics and ends the timed load event. It then keeps only the
     * string resource id from parseErrorResponse and drops the errorInfo part.
     */
    fun  handleError(onErrorMsgReceived: String?) {
        analyticsMap["handleError "] = "rid = $rid" + "  ErrorMessage: " + onErrorMsgReceived
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)
        displayErrorMessageDialog(parseErrorResponse(onErrorMsgReceived).first)
    }

    /**
     * Posted to the UI thread because it is called from task observers. An id of 0, which
     * parseErrorResponse returns when the response has no ERROR or WARNING "mt" or cannot be
     * parsed, shows nothing.
     */
    fun displayErrorMessageDialog(message : Int) {
        ZSLogger.LOGD("ReaderLoadView", "displayErrorMessageDialog ")
        activity.runOnUiThread(Runnable {
            if (message!=0) {

                val confirmationDialog = getDocLoadErrorMsgDialog(message)

                val fragmentManager = activity.supportFragmentManager

                confirmationDialog.show(fragmentManager, "REQUEST_ACCESS_DIALOG")
            }
        })
    }

    /**
     * When activeSheet is null, the load is only reported to analytics under two events and no
     * view, state or dialog changes. Otherwise setup is split into work done now and work deferred
     * until the next global layout.
     */
    fun onWorkbookLoaded(workbook: Workbook) {

        analyticsMap["onWorkbookLoaded "] = rid.toString()

        ZSLogger.LOGD("ReaderLoadView: LoadListenerImpl", "onWorkbookLoaded " + workbook.activeSheet)

        JanalyticsEventUtil.stopTimedEvent(
            "DOCUMENT_LOAD_STATUS",
            "zsandroid_doclisting",
            analyticsMap
        )

        if (workbook.activeSheet != null) {

            // The chart template is copied before the grid setup, and it is rewritten on every
            // successful load.
            readfileFromAsset()

            ZSLogger.LOGD("ReaderLoadView", "performOncompleteOperation $rid")

            // Seeds the response queue kept for this rid with the workbook's executed action id.
            UserDataContainer.getGridActions(rid.toString()).getResponseQueue().setLastExecutedActionId(workbook.getExecutedActionId())

            spreadsheetTitle.rootView.requestFocus()

            setScreenTitle(GridUtils.getDecodedString(workbook.getWorkbookName()))

            ZSLogger.LOGD("ReaderLoadView", "onWorkbookLoaded spreadsheetTitle ${spreadsheetTitle.text}")

            // Forces a layout pass so that the global layout listener below is sure to fire.
            rootCoordinatorView.requestLayout()

            rootCoordinatorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    // The listener removes itself on its first call, so the setup below runs once
                    // per load even though global layout fires repeatedly.
                    rootCoordinatorView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    ZSLogger.LOGD("DocLoadView: EditorImpl", "onGlobalLayout ")

                    readerDocumentStateHandler.updateViews()

                    viewModel.onDocLoadingFinished = true

                    ZSLogger.LOGD("ReaderLoadView", "onGlobalLayout called ")

                    // Edit is enabled and the state is set to 7 before the edit flag and sheet
                    // data are handled, so those later steps see the loaded state.
                    workbook.setEnableEdit(true)

                    documentState.stateValue = 7

                    /**
                     * Editing is enabled only when the workbook is editable and has editing turned on.
                     * */
                    documentEditingEnabled.setDocEditEnabled(workbook.isEditable == 1 && workbook.isEditEnabled)

                    val iamOAuth2SDK: IAMOAuth2SDK = IAMOAuth2SDK.getInstance(activity.applicationContext)

                    // For a user who is not signed in, the workbook is marked as already joined to
                    // collaboration before joinCollaboration runs.
                    if(!iamOAuth2SDK.isUserSignedIn()) {
                        workbook.isCollabJoined = true
                    }

                    sheetLoadView.loadSheetData();

                    collaborationHandler.joinCollaboration()

                    installBannerView.showBannerWithDelay()
                }
            })
        }
        else {
            analyticsMap["onWorkbookLoadError "] = "RID = $rid  TIMESTAMP= ${Timestamp(System.currentTimeMillis())}"
            JanalyticsEventUtil.addEvent(
                "DOCUMENT_LOAD_ERROR",
                "zsandroid_doclisting",
                analyticsMap
            )

            JanalyticsEventUtil.addEvent(
                "ACTIVE_SHEET_NULL",
                "zsandroid_error",
                analyticsMap
            )
        }
    }

    /**
     * Turns a server error JSON into a string resource id and extra info. Example:
     * {"mt":"ERROR","mk":"ErrorMsg_Resource_Trashed#x","IS_OWNER":false} trims mk to
     * ErrorMsg_Resource_Trashed and resolves it by name. Because IS_OWNER is false, it switches to
     * ErrorMsg_Shared_Resource_Trashed and returns errorInfo {"IS_OWNER":false}.
     */
    private fun parseErrorResponse(onErrorResponseReceived: String?): Pair<Int, JSONObject?> {

        var errorMessage    = 0

        var errorInfo       : JSONObject? = null

        try {

            // A null or unparsable response ends in the catch block, which returns whatever was
            // set so far, (0, null) in that case, so no dialog follows.
            val jsonObject = if (onErrorResponseReceived != null) JSONObject(onErrorResponseReceived) else null

            if (jsonObject!!.has("mt") && (jsonObject!!.getString("mt")!!.equals("ERROR", ignoreCase = true) || jsonObject!!.getString("mt")!!.equals("WARNING", ignoreCase = true))) {

                var mk  = ""

                if(jsonObject!!.has("mk")){
                    mk = jsonObject.getString("mk")
                }

                // Everything from the first '#' on is dropped; for example "Key#12" becomes "Key"
                // before the resource lookup.
                if (mk.contains("#")) {
                    mk = mk.substring(0, mk.indexOf("#"))
                }

                var identifier = activity.resources.getIdentifier(mk, "string", activity.packageName)

                // getIdentifier returns 0 when no string resource has that name, so an unknown key
                // falls back to the generic processing error.
                if (identifier == 0) identifier = R.string.ErrorMsg_Spreadsheet_ErrorWhileProcessingRequest

                errorMessage    = identifier
            }

            if (jsonObject!!.has("errorInfo")) {
                errorInfo = jsonObject!!.getJSONObject("errorInfo")
            }

            // When IS_OWNER is present it replaces any errorInfo read just above with a new object
            // holding only that flag.
            if(jsonObject!!.has("IS_OWNER")) {

                errorInfo = JSONObject()

                if ((errorMessage == R.string.ErrorMsg_Resource_Trashed) && !jsonObject!!.getBoolean("IS_OWNER")) {
                    errorMessage = R.string.ErrorMsg_Shared_Resource_Trashed
                }

                errorInfo!!.put("IS_OWNER", jsonObject!!.getBoolean("IS_OWNER"))
            }
        } catch (e: Exception) {

            // A local map that shadows the field, so this event carries only this one entry.
            val analyticsMap = HashMap<String,String>()
            analyticsMap["handleError onException "] = "rid = $rid" + "  ErrorMessage: " + onErrorResponseReceived
            JanalyticsEventUtil.addEvent(
                "DOCUMENT_LOAD_ERROR",
                "zsandroid_doclisting",
                analyticsMap
            )
        }

        return Pair(errorMessage, errorInfo)

    }

    // Copies the chart template from the assets into the app's private files.
    private fun readfileFromAsset() {

        var fos: FileOutputStream? = null

        try {

            // Reads the whole asset in one read sized by available(), decodes it as UTF-8 and
            // writes it back out as Chart.html; an IOException is logged and the load goes on.
            val `is` = activity.assets.open("Chart/ChartView.html")

            val size = `is`.available()

            val buffer = ByteArray(size)

            `is`.read(buffer)
            `is`.close()

            val text = String(buffer, Charset.forName("UTF-8"))

            // MODE_PRIVATE replaces any Chart.html left by an earlier load.
            fos = activity.openFileOutput("Chart.html", Context.MODE_PRIVATE)

            fos.write(text.toByteArray())

        } catch (e: IOException) {

            ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $e")

        } finally {
            try {
                // If the asset could not be opened, fos is still null here; the resulting
                // exception is caught and logged like a failed close.
                fos!!.close()
            } catch (e: Exception) {
                ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $e")
            }

        }
    }

    /**
     * Branches first on whether the result is offline. Online results behave like the normal load,
     * but a non-empty onError goes to onWorkbookLoadError with its error code, and otherwise a
     * non-empty message goes to handleError. Offline results finish the load at status 2, while
     * status 1 either refreshes the grid on 200 or, on -1, shows the parsing alert when the device
     * is offline and otherwise clears the workbook's offline flag.
     */
    var remoteWorkbookTaskObserver: Observer<LoadRemoteWorkbookTask> = object : Observer<LoadRemoteWorkbookTask> {
        override fun onChanged(loadTask: LoadRemoteWorkbookTask) {
            if(!loadTask.result.isOffline) {
                if (loadTask.taskStatus == 1) {
                    when (loadTask.result.serviceResultCode) {
                        -1 -> {
                            val error = loadTask.result.onError
                            val onErrorMsgReceived = loadTask.result.onErrorMsgReceived
                            if (!TextUtils.isEmpty(error)) {
                                onWorkbookLoadError(rid.toString(), loadTask.result.taskData!!.documentType()!!, error, loadTask)
                            } else if (!TextUtils.isEmpty(onErrorMsgReceived)) {
                                handleError(onErrorMsgReceived)
                            }
                        }
                        200 -> if (!TextUtils.isEmpty(loadTask.result.afterParsingError)) {
                            handleError(loadTask.result.afterParsingError)
                        } else {
                            onWorkbookLoaded(viewModel.workbook)
                        }
                    }
                }
            }else{
                if (loadTask.taskStatus == 2) {
                    onWorkbookLoaded(viewModel.workbook)
                }
                else if(loadTask.taskStatus == 1){
                    when (loadTask.result.serviceResultCode) {
                        200 -> {
                            gridViewManager.updateGridView(false, false)
                        }
                        -1 -> {
                            if(!NetworkUtil.isOnline()){
                                showParsingExceptionAlert()
                            }else if(viewModel.workbook.isOffline){
                                viewModel.workbook.isOffline = false
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }

    /**
     * Marks the intent's document type as NON_NATIVE, observes the remote task and passes the
     * device_docs_uri extra along with the given file details, any of which may be null.
     */
    fun loadRemoteWorkbook(docId : String, fileName : String?, filePath : String?, extn : String?) {

        ZSLogger.LOGD("DocLoadView", "loadRemoteWorkbook  $docId")

        ZSLogger.LOGD("NEWIMPORT", "docId :- $docId")

        // The busy state (progress bar shown, more-options disabled and dimmed to 0.26 alpha) is
        // applied only for a task at status 0; a retry resets the status to 0 so that this runs
        // again.
        if(viewModel.remoteWorkbookTask!!.taskStatus == 0) {
            activity.findViewById<View>(R.id.editor_loading_progress_bar)!!.visibility = View.VISIBLE
            activity.findViewById<View>(R.id.more_options_touch)!!.isEnabled = false
            activity.findViewById<View>(R.id.more_options_touch)!!.findViewById<View>(R.id.more_editor_options)!!.alpha = 0.26f
        }

        activity.intent.putExtra("DOCUMENT_TYPE", "NON_NATIVE")

        viewModel.remoteWorkbookTaskObserver!!.observe(activity as LifecycleOwner, remoteWorkbookTaskObserver)

        viewModel.loadRemoteWorkbook("NON_NATIVE", docId, fileName, filePath, extn, activity.intent.getStringExtra("device_docs_uri"))
    }

    /**
     * Chooses the dialog from errorCode. 301 shows the public-access-removed alert and 999 offers
     * to reload the failed task, both skipped if the activity is going away. 9991 shows the
     * layout-based error dialog. Any other code except 401, including null (the null-safe equals
     * returns false, so it falls through), shows the layout-based dialog when a sheet layout
     * exists and the confirmation dialog otherwise. 401 only records analytics.
     */
    fun onWorkbookLoadError(rid: String, documentType: String, errorCode: String?, task: AbstractBaseTask<*>) {

        analyticsMap["onWorkbookLoadError "] = "rid = $rid  errorcode= $errorCode"

        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)

        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)

        if (errorCode.equals("301",true)) {
            if (activity!!.isDestroyed || activity!!.isFinishing) {
                return
            } else {
                displayPublicAccessRemovedMessage()
            }

        } else if (errorCode.equals("999",true)) {
            if (activity!!.isDestroyed || activity.isFinishing) {
                return
            } else {
                spreadsheetStoppedWorking(task)
            }
        }
        else if (errorCode.equals("9991",true)) {
            displayWorkbookLoadErrorDialog(false, rid, documentType, gridViewPresenter.sheetLayout)
        }else if ("999" != errorCode && "401" != errorCode) {
            if(gridViewPresenter != null && gridViewPresenter.sheetLayout != null) {
                displayWorkbookLoadErrorDialog(false, rid, documentType,gridViewPresenter.sheetLayout)
            }else {
                displayWorkbookLoadErrorDialog(false, rid, documentType)
            }
        }

    }

    /**
     * Does nothing when saveStateCalled is true. Otherwise it builds a non-cancelable dialog from
     * the error layout on the UI thread, with report-bug and retry buttons, and wires its close
     * icon to the same WorkbookErrorDialogEvent. The button colours are set after show.
     */
    fun displayWorkbookLoadErrorDialog(saveStateCalled: Boolean, rid: String?, documentType: String, sheetLayout: ViewGroup?) {

        ZSLogger.LOGD("DocLoadView", "displayWorkbookLoadErrorDialog ")

        if (saveStateCalled) {
            return
        }

        try {

            activity.runOnUiThread(Runnable {

                // Checked inside the runnable because the activity can finish between posting and
                // running.
                if (activity.isDestroyed || activity.isFinishing) {
                    return@Runnable
                }

                val view: View = LayoutInflater.from(activity)!!.inflate(R.layout.zs_workbook_load_error_dialog,null)

                val dialog = ZSAlertDialog()

                dialog.setContentView(view)
                dialog.isCancelable = false
                dialog.setNegativeActionLabel(R.string.report_bug)
                dialog.setPositiveActionLabel(R.string.retry_label)

                val workbookErrorDialogEvent = WorkbookErrorDialogEvent(documentType)

                dialog.eventInstance = workbookErrorDialogEvent

                val closeDialog = view.findViewById<View>(R.id.close_error_dialog)

                setWorkbookErrorDialogClickListener(closeDialog,workbookErrorDialogEvent, activity.taskId)

                dialog.show(activity, "workbook_load_error_dialog")

                dialog.negativeButtonColor = Color.GRAY
                dialog.positiveButtonColor = ContextCompat.getColor(activity.baseContext, R.color.zs_green)

            })

        } catch (e: Exception) {
            ZSLogger.LOGD(this.javaClass.simpleName, "displayWorkbookLoadErrorDialog "+e.message)
        }
    }

    /**
     * Same guards as the layout-based variant, but it shows the shared non-cancelable confirmation
     * dialog from getWorkbookLoadErrorDialog.
     */
    fun displayWorkbookLoadErrorDialog(saveStateCalled: Boolean, rid: String?, documentType: String) {
        ZSLogger.LOGD("DocLoadView", "displayWorkbookLoadErrorDialog ")
        if (saveStateCalled) {
            return
        }

        try {
            activity.runOnUiThread(Runnable {

                if (activity.isDestroyed || activity.isFinishing) {
                    return@Runnable
                }

                val confirmationDialog = getWorkbookLoadErrorDialog()

                confirmationDialog.isCancelable = false

                val fragmentManager = activity.supportFragmentManager

                confirmationDialog.show(fragmentManager, "DOC_LOAD_ERROR")
            })
        } catch (e: Exception) {
            ZSLogger.LOGD(this.javaClass.simpleName, "displayWorkbookLoadErrorDialog "+e.message)
        }
    }

    /**
     * Has a neutral OK button only and no click event instance.
     */
    fun displayPublicAccessRemovedMessage() {
        val dialog = ZSAlertDialog()
            .setTitle(R.string.error)
            .setMessage(R.string.publish_removed_301_msg)
            .setNeutralActionLabel(R.string.ok)
        dialog.show(activity, "displayPublicAccessRemovedMessage")
    }

    /**
     * The event keeps the failed task so that the reload button can retry it.
     */
    fun spreadsheetStoppedWorking(task: AbstractBaseTask<*>) {

        val dialog = ZSAlertDialog()
            .setTitle(R.string.error)
            .setMessage(R.string.reload_document_on_999_msg)
            .setPositiveActionLabel(R.string.reload)
            .setOnClickEventInstance(DocStoppedWorkingDialogEvent(task))
            .setNegativeActionLabel(R.string.close)

        dialog.show(activity, "spreadsheetStoppedWorking")
    }

    @Receiver
    fun onClickDocStoppedWorkingDialog(event: DocStoppedWorkingDialogEvent) {

        // The negative button closes the whole task. The positive button dismisses the dialog and
        // retries the same task that failed with 999.
        if (event!!.clickedButton == ZSAlertDialogEvent.NEGATIVE) {
            event!!.dialog.dismiss()
            activity.finishAndRemoveTask()
        } else if (event!!.clickedButton == ZSAlertDialogEvent.POSITIVE) {
            event!!.dialog.dismiss()
            event!!.task.retry()
        }
    }

    /**
     * The close icon (go back) and the dialog's negative button end the reader. Retry loads a
     * NON_NATIVE document again.
     */
    @Receiver
    fun onClickWorkbookLoadError(event: WorkbookErrorDialogEvent) {
        if (event.clickedButton == ZSAlertDialogEvent.NEGATIVE || event.goBackToDoclisting) {
            event.dialog.dismiss()
            activity.finishAndRemoveTask()
        } else if (event.clickedButton == ZSAlertDialogEvent.POSITIVE) {
            event.dialog.dismiss()
            if ("NON_NATIVE" == event.documentType) {
                // Resetting the status to 0 restores the busy state in loadRemoteWorkbook; the
                // same rid is reloaded with no file name, path or extension.
                viewModel.remoteWorkbookTask!!.taskStatus = 0
                loadRemoteWorkbook(rid.toString(), null, null, null)
            }
        }
    }

    /** The load error message's positive button ends the reader, as in the offline reader. */
    @Receiver
    fun onDocLoadErrorDialogClickEvent(docLoadErrorMsgDialog: DocLoadErrorMsgDialog) {
        if (docLoadErrorMsgDialog.clickedButton == ConfirmationDialogEvent.POSITIVE) activity.finishAndRemoveTask()
    }

    /**
     * Non-cancelable and has a single close button; its clicks are sent as an
     * OfflineParsingAlertDialog event.
     */
    private fun showParsingExceptionAlert() {
        val dialog = ZSAlertDialog()
            .setTitle(R.string.error)
            .setMessage(R.string.document_corrupted_or_parsing_exception)
            .setPositiveActionLabel(R.string.close)
            .setOnClickEventInstance(OfflineParsingAlertDialog())

        dialog.isCancelable = false

        dialog.show(activity, "OfflineParsingAlertDialog")
    }


    /**
     * Called with the decoded workbook name once the load succeeds.
     */
    fun setScreenTitle(title: String?) {
        spreadsheetTitle.text = title
    }

    /**
     * These builders use only resources and event objects, not instance state, so they can be
     * called without a view.
     */
    companion object {

        /**
         * Example: ErrorMsg_Access_Denial gives a permission-denied title, a request-access button
         * and a cancel button. ErrorMsg_Resource_Trashed gives go-to-trash and cancel.
         * ErrorMsg_Resource_Deleted or any other id gives an error title and a single OK.
         */
        fun getDocLoadErrorMsgDialog(error_message: Int): ConfirmationDialog {

            val isPermissionDenied: Boolean = (error_message == R.string.ErrorMsg_Access_Denial)
            val isTrashed: Boolean = (error_message == R.string.ErrorMsg_Resource_Trashed)
            val isDocDeleted: Boolean = (error_message == R.string.ErrorMsg_Resource_Deleted)

            val confirmationDialog = ConfirmationDialog()
                .setMessage(error_message)
                .setTitle(if (isPermissionDenied) R.string.permission_denied else R.string.error)
                .setPositiveActionLabel(if (isPermissionDenied) R.string.request_access else if (isTrashed && !isDocDeleted) R.string.go_to_trash else R.string.ok)

            if (isPermissionDenied || isTrashed) {
                confirmationDialog.setNegativeActionLabel(R.string.cancel_label)
            }

            confirmationDialog.setOnClickEventInstance(DocLoadErrorMsgDialog())

            return confirmationDialog
        }

        /**
         * Retry and go-back buttons; clicks are sent as a WorkbookLoadErrorDialog event.
         */
        fun getWorkbookLoadErrorDialog(): ConfirmationDialog {
            return ConfirmationDialog()
                .setMessage(R.string.editor_load_failure_msg)
                .setTitle(R.string.editor_load_failure_title)
                .setPositiveActionLabel(R.string.retry_label)
                .setNegativeActionLabel(R.string.editor_load_failure_dialog_go_back_action)
                .setOnClickEventInstance(WorkbookLoadErrorDialog())
        }

        /**
         * The close icon sets the go-back flag and posts the event for the given task id, and
         * onClickWorkbookLoadError treats that flag like the negative button.
         */
        fun setWorkbookErrorDialogClickListener(closeDialog: View, workbookErrorDialogEvent: WorkbookErrorDialogEvent, taskId : Int) {

            closeDialog.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    workbookErrorDialogEvent.setGoBackToDoclisting(true)
                    UiChannel.postEvent(workbookErrorDialogEvent, taskId)
                }
            })
        }

        /**
         * Single OK button; clicks are sent as an UnSupportedUrlDialog event.
         */
        fun getUnSupportedUrlDialog(): ConfirmationDialog {

            val confirmationDialog: ConfirmationDialog = ConfirmationDialog()
                .setMessage(R.string.editor_load_unsupported_url_msg)
                .setTitle(R.string.unsupported_url)
                .setPositiveActionLabel(R.string.ok)
                .setOnClickEventInstance(UnSupportedUrlDialog())

            return confirmationDialog
        }
    }
}
