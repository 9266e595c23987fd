/*
 * Drives the loading of a spreadsheet inside the offline reader activity. After injection it binds
 * to the activity's views, then runs a forced-update check before it starts the remote workbook
 * load. When the workbook arrives, it waits for one global layout pass, loads the sheet data and
 * signals completion through the view model's observable onDocLoadingFinished flag. On errors it
 * parses server error JSON into string resource ids and shows dialogs. The @Receiver methods
 * handle the click events those dialogs post: they either retry the load, or remove the workbook
 * from ZSheetContainer, clear ZSheetOfflineContainer and finish the task.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.DocStoppedWorkingDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.OfflineParsingAlertDialog
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.WorkbookErrorDialogEvent
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.DocLoadErrorMsgDialog
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.UnSupportedUrlDialog
import com.zoho.sheet.android.reader.feature.dialogevents.confirmationdialog.WorkbookLoadErrorDialog
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog
import com.zoho.sheet.android.zscomponents.dialog.ImportSheetPasswordDialog
import com.zoho.sheet.android.zscomponents.dialog.TextInputDialog
import com.zoho.sheet.android.zscomponents.dialog.TextInputDialogBackPressEvent
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.sql.Timestamp
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException
import org.json.JSONObject

/**
 * The view model passed to the constructor goes both to ZSBaseView and to this class's own
 * viewModel field, so both refer to the same instance.
 */
@OfflineViewScope
class OfflineLoadView @Inject constructor(owner: LifecycleOwner, viewModel: OfflineLoadViewModel) : ZSBaseView<OfflineLoadViewModel>(owner, viewModel) {


    @Inject
    lateinit var activity: OfflineReaderActivity

    /**
     * Injected as a StringBuffer and read through toString() at each use, so logging, grid-action
     * lookup and reloads all see whatever the buffer holds at that moment.
     */
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var offlineDocumentStateHandler: OfflineDocumentStateHandler

    @Inject
    lateinit var sheetLoadView: OfflineSheetLoadView

    @Inject
    lateinit var documentEditingEnabled: DocumentEditingEnabled

    @Inject
    lateinit var documentState: DocumentState

    @Inject
    lateinit var toolbarView: OfflineToolBarView

    /**
     * These lateinit view fields and context are assigned only in initView; reading them before it
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var spreadsheetTitle: TextView

    lateinit var rootCoordinatorView: View
    lateinit var spreadsheetLoadingProgressBar: View // Loading progress bar
    val viewModel: OfflineLoadViewModel

    lateinit var context: Context

    /**
     * Entries accumulate across calls and are not cleared in this class, so each analytics event
     * carries every key put so far; a repeated key such as "onWorkbookLoadError " keeps only its
     * latest value.
     */
    var analyticsMap: HashMap<String, String> = HashMap()

    init {
        this.viewModel = viewModel
    }

    /**
     * Acts only on BR.onDocLoadingFinished and only while the activity reports an orientation
     * change. This is how a recreated activity picks up the flag that onWorkbookLoaded sets.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (propertyId == BR.onDocLoadingFinished) {
            if (activity.isOrientationChange) {
                if (viewModel.onDocLoadingFinished) {
                    if (spreadsheetLoadingProgressBar.visibility == View.VISIBLE)
                        spreadsheetLoadingProgressBar.visibility = View.GONE
                }

                // Saved state is restored whenever the activity has a saved bundle, even if
                // loading has not finished, so restoreState must tolerate a partly loaded
                // document.
                val savedInstanceState = activity.savedInstanceState
                if (savedInstanceState != null)
                    offlineDocumentStateHandler.restoreState(savedInstanceState)
            }
        }
    }

    /**
     * Called by the injector after construction and field injection, so activity is available
     * here; every method that touches the view fields depends on this having run.
     */
    @Inject
    fun initView() {
        rootCoordinatorView = activity.findViewById(R.id.activity_main)
        spreadsheetTitle = activity.findViewById(R.id.sheetTitleName)
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
        context = activity.applicationContext
        // Because this runs after construction, the null initializer on referrer's declaration has
        // already executed and does not overwrite the value stored here.
        referrer = activity.intent.getStringExtra("ORIGIN_URL")
        activity.setTaskDescription(ActivityManager.TaskDescription(activity.getString(R.string.app_name)))
        // Starts the document state at 0; onWorkbookLoaded later moves it to 7, or to 2 for a
        // signed-out user with a remote workbook.
        documentState.setStateValue(0)
    }

    /**
     * Holds the intent's ORIGIN_URL extra, or null if the intent has none.
     */
    var referrer: String? = null


    /**
     * The forced update check runs first. The remote load starts once that check reaches status 1;
     * only a 200 with a non-null response is read for its version info, and a failed check still
     * starts the load.
     */
    fun loadWorkbook(rid: String, documentTitle: String?, documentType: String?) {
        // The progress bar and the toolbar refresh happen before the update check, so loading is
        // visible even while the check is still pending.
        spreadsheetLoadingProgressBar.visibility = View.VISIBLE
        toolbarView.refreshToolbar(true, null, null, null, true, true)
        val forceupdateTaskObserver: TaskObserver<ForcedUpdateCheckTask> = viewModel.forceupdateTaskObserver
        // The observer is bound to the activity's lifecycle and ignores every change until the
        // task reports status 1.
        forceupdateTaskObserver.observe(activity, object : Observer<ForcedUpdateCheckTask> {
            override fun onChanged(forcedUpdateCheckTask: ForcedUpdateCheckTask) {
                if (forcedUpdateCheckTask != null && forcedUpdateCheckTask.getTaskStatus() == 1) {
                    // Any result code other than 200, or a null response, skips the version
                    // comparison but still falls through to start the load below.
                    if (forcedUpdateCheckTask.taskResult.serviceResultCode == 200) {
                        val response: String? = forcedUpdateCheckTask.taskResult.response
                        if (response != null) {
                            onForcedUpdateCheckResult(response, documentType, rid, documentTitle)
                        }
                    }
                    // Marks the workbook as not offline before the load starts. It passes null for
                    // file path, extension and device URI, so this path loads purely by rid.
                    viewModel.workbook.setOffline(false)
                    viewModel.remoteWorkbookOfflineTaskObserver.observe(activity, this@OfflineLoadView.remoteWorkbookTaskObserver)
                    viewModel.loadRemoteWorkbook("NON_NATIVE", rid, documentTitle, null, null, null)
                }
            }
        })
        // The check is triggered only after its observer is attached above.
        viewModel.checkForForcedUpdate()
    }


    /**
     * The jsFileInfo value is itself a JSON string, so it is parsed a second time. The download
     * runs when no static version is stored, or when the stored and server versions differ and a
     * path exists. For example: stored null gives a store and a download attempt; stored "a" with
     * server "b" and path "p" stores "b" and downloads "p"; stored "a" with server "a" does
     * nothing; stored "a" with server "b" and no path does nothing. documentType, docId and
     * documentTitle are not read here.
     */
    internal fun onForcedUpdateCheckResult(response: String?, documentType: String?, docId: String?, documentTitle: String?) {
        try {
            val jsonObject = JSONObject(response)
            ZSLogger.LOGD("ReaderLoadView", "onComplete $response")
            if (jsonObject.has("jsFileInfo")) {
                val info = jsonObject.getString("jsFileInfo")
                try {
                    val jsFileInfo = JSONObject(info)

                    val jsBuildVersion: String? = if (jsFileInfo.has("jsBuildVersion")) jsFileInfo.getString("jsBuildVersion") else null
                    val jsCompressedPath: String? = if (jsFileInfo.has("jsCompressionPath")) jsFileInfo.getString("jsCompressionPath") else null

                    val staticFileVersion: String? = PreferencesUtil.getStaticFilesVersion(activity.applicationContext)

                    // When no version was stored, jsBuildVersion is written even if it is null.
                    // downloadChartJS then returns without doing anything if jsCompressionPath was
                    // absent.
                    if (staticFileVersion == null || (jsBuildVersion != null && staticFileVersion != jsBuildVersion && jsCompressedPath != null)) {
                        PreferencesUtil.setStaticFilesVersion(activity.applicationContext, jsBuildVersion)
                        downloadChartJS(jsCompressedPath)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } catch (exp: Exception) {
            ZSLogger.LOGD("ReaderLoadView", "onForcedUpdateCheckResult $exp")
        }

    }

    /**
     * Chooses a dialog by error code. A null code fails every equals check and matches neither
     * literal in the last condition, so it gets the generic load-error dialog. "401" shows nothing
     * here.
     */
    fun onWorkbookLoadError(rid: String, documentType: String, errorCode: String?, task: AbstractBaseTask<*>) {
        analyticsMap.put("onWorkbookLoadError ", "rid = $rid" + "  errorcode= $errorCode")
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)
        // The 301 alert reuses the OfflineParsingAlertDialog event, so its OK button goes through
        // onClickOfflineParsingExceptionAlertDialog and closes the document.
        if (errorCode.equals("301", ignoreCase = true)) {
            // Dialogs are shown only while the activity is neither destroyed nor finishing,
            // because a fragment cannot be shown on a dead activity.
            if (!activity.isDestroyed()) {
                if (!activity.isFinishing) {
                    val alertDialog: ZSAlertDialog = ZSAlertDialog()
                            .setTitle(R.string.error)
                            .setMessage(R.string.publish_removed_301_msg)
                    alertDialog.setCancelable(false)
                    alertDialog.setOnClickEventInstance(OfflineParsingAlertDialog())
                    alertDialog.positiveButtonColor = ContextCompat.getColor(context, R.color.zs_green)
                    alertDialog.setPositiveActionLabel(R.string.ok)
                            .show(activity as AppCompatActivity, "displayPublicAccessRemovedMessage")
                }
            }
        } else if (errorCode.equals("999", ignoreCase = true)) {
            if (!activity.isDestroyed()) {
                if (!activity.isFinishing()) {
                    // The dialog carries the failed task inside DocStoppedWorkingDialogEvent, so
                    // onClickDocStoppedWorkingDialog can retry that same task.
                    val alertDialog: ZSAlertDialog = ZSAlertDialog()
                            .setTitle(R.string.error)
                            .setMessage(R.string.reload_document_on_999_msg)
                            .setPositiveActionLabel(R.string.reload)
                            .setOnClickEventInstance(DocStoppedWorkingDialogEvent(task))
                            .setNegativeActionLabel(R.string.close)
                    alertDialog.setCancelable(false)
                    alertDialog.negativeButtonColor = Color.GRAY
                    alertDialog.positiveButtonColor = ContextCompat.getColor(context, R.color.zs_green)
                    alertDialog.show(activity as AppCompatActivity, "spreadsheetStoppedWorking")
                }
            }
        } else if (errorCode.equals("9991", ignoreCase = true)) {
            // Passes gridViewPresenter.sheetLayout even when it is null; the layout-taking
            // overload does not read that argument.
            displayWorkbookLoadErrorDialog(false, rid, documentType, gridViewPresenter.sheetLayout)
        } else if ("999" != errorCode && "401" != errorCode) {
            // Without a sheet layout, the variant built from ReaderLoadView's confirmation dialog
            // is used.
            if (gridViewPresenter.sheetLayout != null) {
                displayWorkbookLoadErrorDialog(false, rid, documentType, gridViewPresenter.sheetLayout)
            } else {
                displayWorkbookLoadErrorDialog(false, rid, documentType)
            }
        }
    }

    /**
     * Task status 0 means the offline load has not run yet. Only then is the progress bar shown
     * and the more-options view disabled.
     */
    fun loadRemoteWorkbook(docId: String, fileName: String?, filePath: String?, extn: String?) {
        ZSLogger.LOGD("OfflineLoadView", "loadOfflinrRemoteWorkbook  $docId")
        ZSLogger.LOGD("OfflineLoadView NEWIMPORT", "docId :- $docId")
        if (viewModel.remoteWorkbookOfflineTask.taskStatus == 0) {
            spreadsheetLoadingProgressBar.visibility = View.VISIBLE
            val view: View = activity.findViewById(R.id.more_options_touch)
            view.setEnabled(false)
        }
        // After a rotation with the load already at status 1, the workbook held by the view model
        // is reused instead of being fetched again.
        if (activity.isOrientationChange && viewModel.remoteWorkbookOfflineTask.getTaskStatus() == 1) {
            onWorkbookLoaded(viewModel.workbook)
            return
        }
        // Records NON_NATIVE in the intent before loading. The device_docs_uri extra is passed
        // along, so the loader can read a device document when one is present.
        activity.getIntent().putExtra("DOCUMENT_TYPE", "NON_NATIVE")
        viewModel.remoteWorkbookOfflineTaskObserver.observe(activity, remoteWorkbookTaskObserver)
        viewModel.loadRemoteWorkbook("NON_NATIVE", docId, fileName, filePath, extn, activity.getIntent().getStringExtra("device_docs_uri"))
    }

    /**
     * An active sheet is required. Without one, only analytics events are sent and no UI change is
     * made here, so the caller sees no dialog from this path.
     */
    fun onWorkbookLoaded(workbook: Workbook) {
        analyticsMap.put("onWorkbookLoaded ", "${rid}")
        ZSLogger.LOGD("ReaderLoadView: LoadListenerImpl", "onWorkbookLoaded " + workbook.getActiveSheet())
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        if (workbook.getActiveSheet() != null) {
            // Copies the chart HTML asset into app storage before any sheet data loads.
            readfileFromAsset()
            ZSLogger.LOGD("ReaderLoadView", "performOncompleteOperation $rid")
            // Seeds the response queue for this rid with the workbook's executed action id, so
            // later responses are counted from the loaded state.
            UserDataContainer.getGridActions(rid.toString()).getResponseQueue().setLastExecutedActionId(workbook.getExecutedActionId())
            run {
                spreadsheetTitle.getRootView().requestFocus()
                setScreenTitle(GridUtils.getDecodedString(workbook.getWorkbookName()))
                rootCoordinatorView.requestLayout()
                // The listener removes itself on its first call, so the block below runs exactly
                // once. It runs after the requested layout, when the views have been measured.
                rootCoordinatorView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        ZSLogger.LOGD("LoadRemoteWorkbookTask ", "onGlobalLayout ")
                        rootCoordinatorView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        offlineDocumentStateHandler.updateViews()
                        workbook.setEnableEdit(true)
                        // State 7 is set first. For a signed-out user with a remote workbook it is
                        // then replaced by 2, and the editing status is refreshed.
                        documentState.setStateValue(7)
                        documentEditingEnabled.setDocEditEnabled(false)
                        if (!IAMOAuthController.getInstance().isUserSignedIn() && workbook.isRemote()) {
                            workbook.setCollabJoined(true)
                            documentState.setStateValue(2)
                            offlineDocumentStateHandler.updateDocumentEditingStatus()
                        }
                        sheetLoadView.loadSheetData()
                        // The flag is set and notified only after sheet data loading has been
                        // started; the notification reaches onPropertyChanged.
                        viewModel.onDocLoadingFinished = true
                        viewModel.notifyPropertyChanged(BR.onDocLoadingFinished)
                    }
                })
            }
        } else {
            analyticsMap.put("onWorkbookLoadError ", "RID = $rid" + "  TIMESTAMP= " + Timestamp(System.currentTimeMillis()).toString())
            JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)
            JanalyticsEventUtil.addEvent("ACTIVE_SHEET_NULL", "zsandroid_error", analyticsMap)
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. It then
     * writes the result to Chart.html in private app storage, replacing any previous copy.
     */
    private fun readfileFromAsset() {
        var outputStream: FileOutputStream? = null
        try {
            val inputsStream: InputStream = activity.assets.open("Chart/ChartView.html")
            val buffer: ByteArray = inputsStream.use {
                val size: Int = it.available()
                val bytes = ByteArray(size)
                it.read(bytes)
                bytes
            }
            val chart: String = String(buffer, Charset.forName("UTF-8"))
            outputStream = activity.openFileOutput("Chart.html", Context.MODE_PRIVATE)
            // toByteArray encodes as UTF-8, so the written bytes match the decoded asset text.
            outputStream!!.write(chart.toByteArray())
        } catch (e: IOException) {
            ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $e")
        } finally {
            // Close failures are caught and logged, so neither a failed read nor a failed close
            // stops the workbook load.
            try {
                outputStream!!.close()
            } catch (exp: Exception) {
                ZSLogger.LOGD("LoadListenerImpl", "readfileFromAsset $exp")
            }

        }
    }

    /**
     * A non-cancelable alert whose single button is routed through OfflineParsingAlertDialog to
     * onClickOfflineParsingExceptionAlertDialog.
     */
    internal fun showParsingExceptionAlert() {
        val alertDialog: ZSAlertDialog = ZSAlertDialog()
                .setTitle(R.string.error)
                .setMessage(R.string.document_corrupted_or_parsing_exception)
                .setPositiveActionLabel(R.string.close)
                .setOnClickEventInstance(OfflineParsingAlertDialog())
        alertDialog.positiveButtonColor = ContextCompat.getColor(context, R.color.zs_green)
        alertDialog.setCancelable(false)
        alertDialog.show(activity as AppCompatActivity, "OfflineParsingAlertDialog")
    }

    fun setScreenTitle(title: String?) {
        spreadsheetTitle.text = title
    }

    @Receiver
    fun onClickOfflineParsingExceptionAlertDialog(parsingAlertDialog: OfflineParsingAlertDialog) {
        // Posted to the UI thread, since the dialog dismissal and the activity finish must run
        // there.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                // Buttons 1 and 2 both tear down the document and end the task; any other value
                // leaves the dialog open.
                if (parsingAlertDialog.clickedButton == 2 || parsingAlertDialog.clickedButton == 1) {
                    ZSheetContainer.removeWorkbook(viewModel.workbook.getResourceId())
                    ZSheetOfflineContainer.removeOfflineContainer()
                    parsingAlertDialog.dialog.dismiss()
                    activity.finishAndRemoveTask()
                }
            }
        })
    }

    /**
     * Only the message id from the parsed pair is used. An id of 0 means the response was
     * unparseable, not of type ERROR or WARNING, or had no "mt" key, and in that case no dialog is
     * shown.
     */
    fun handleError(errorMessage: String?) {
        analyticsMap.put("handleError ", "rid = $rid" + "  ErrorMessage: $errorMessage")
        JanalyticsEventUtil.stopTimedEvent("DOCUMENT_LOAD_STATUS", "zsandroid_doclisting", analyticsMap)
        JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", analyticsMap)
        val pair: Pair<Int, JSONObject?> = parseErrorResponse(errorMessage)
        val message: Int = pair.first
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (message != 0) {
                    val dialog: ConfirmationDialog = ReaderLoadView.getDocLoadErrorMsgDialog(message)
                    val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
                    dialog.show(fragmentManager, "OFFLINE_REQUEST_ACCESS_DIALOG")
                }
            }
        })
    }

    /**
     * Maps an error JSON to a string resource id plus extra info. Example:
     * {"mt":"ERROR","mk":"ErrorMsg_Resource_Trashed#x","IS_OWNER":false}. The key is cut at "#" to
     * ErrorMsg_Resource_Trashed and resolved by name. Because IS_OWNER is false it becomes
     * ErrorMsg_Shared_Resource_Trashed, and errorInfo becomes {"IS_OWNER":false}.
     */
    private fun parseErrorResponse(errorMessage: String?): Pair<Int, JSONObject?> {
        var errorInfo: JSONObject? = null
        var errorMessageId = 0
        try {
            val response = JSONObject(errorMessage)
            if (response.has("mt")) {
                val messageType = response.getString("mt")
                if (messageType.equals("ERROR", true) || messageType.equals("WARNING", true)) {
                    // A missing "mk" becomes an empty key. getIdentifier returns 0 for it, which
                    // falls through to the default message below.
                    var messageKey: String? = if (response.has("mk")) response.getString("mk") else ""
                    if (messageKey!!.contains("#")) {
                        messageKey = messageKey.substring(0, messageKey.indexOf("#"))
                    }
                    val res: Resources = activity.getResources()
                    errorMessageId = res.getIdentifier(messageKey, "string", activity.getPackageName())
                    //if no match found, then the following condition will change the id to default error message
                    if (errorMessageId == 0) errorMessageId = R.string.ErrorMsg_Spreadsheet_ErrorWhileProcessingRequest
                }
            }
            if (response.has("errorInfo")) {
                errorInfo = response.getJSONObject("errorInfo")
            }
            // When IS_OWNER is present, any errorInfo read just above is replaced by a new object
            // holding only IS_OWNER.
            if (response.has("IS_OWNER")) {
                errorInfo = JSONObject()
                // process if error is due to trashed resource and show message accordingly
                if (errorMessageId == R.string.ErrorMsg_Resource_Trashed && !response.getBoolean("IS_OWNER")) {
                    errorMessageId = R.string.ErrorMsg_Shared_Resource_Trashed
                }
                errorInfo.put("IS_OWNER", response.getBoolean("IS_OWNER"))
            }
            // On an exception, a separate analytics map is sent and whatever was resolved before
            // the failure is still returned; a null or non-JSON message gives (0, null).
            return Pair(errorMessageId, errorInfo)
        } catch (e: Exception) {
            var map: HashMap<String, String> = HashMap()
            map.put("handleError onException ", "rid = $rid" + "  ErrorMessage: $errorMessage")
            JanalyticsEventUtil.addEvent("DOCUMENT_LOAD_ERROR", "zsandroid_doclisting", map)
        }
        return Pair(errorMessageId, errorInfo)
    }

    /**
     * One shared observer instance is created during construction. Initializers run in declaration
     * order, so it exists before the injector calls initView or any load method.
     */
    private var remoteWorkbookTaskObserver: Observer<LoadRemoteWorkbookOfflineTask> = RemoteWorkbookTaskObserver(this)

    /**
     * Clears earlier observers and resets the last task's status to 0 before re-observing, so a
     * retry with a password does not trigger on the previous attempt's result.
     */
    fun importRemoteWorkbook(filePath: String, fileName: String, type: String?, password: String?) {
        viewModel.importRemoteDocTaskOberver.removeObservers(activity)
        viewModel.importRemoteDocTaskOberver.getValue()?.setTaskStatus(0)
        viewModel.importRemoteDocTaskOberver.observe(activity, ImportRemoteWorkbookObserver(this, fileName, filePath))
        var file_path: String = filePath
        // The device_docs_uri extra, when present, takes priority over the given file path.
        file_path = activity.getIntent().getStringExtra("device_docs_uri") ?: file_path
        // A null type defaults to the xlsx MIME type.
        viewModel.importRemoteDoc(file_path, fileName, type ?: "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", password)
    }

    /**
     * Uses LoadRemoteWorkbookOnlineObserver instead of the shared observer. It resets any existing
     * task's status to 0 so the new load is not mistaken for a finished one.
     */
    fun loadRemoteWorkbookOnline(docId: String, fileName: String?, filePath: String?) {
        viewModel.remoteWorkbookOfflineTaskObserver.observe(activity, LoadRemoteWorkbookOnlineObserver(this))
        viewModel.workbook.setOffline(false)
        if (viewModel.remoteWorkbookOfflineTaskObserver.getValue() != null) {
            viewModel.remoteWorkbookOfflineTaskObserver.getValue()!!.setTaskStatus(0)
        }
        viewModel.loadRemoteWorkbook("NON_NATIVE", docId, fileName, filePath, null, activity.getIntent().getStringExtra("device_docs_uri"))
    }

    /**
     * Builds a non-cancelable password prompt whose OK button is disabled while the input is
     * empty. An error line appears only after a wrong password.
     */
    fun askForPassword(filePath: String, fileName: String, type: String, isWrongPassword: Boolean) {

        val textInputDialog = TextInputDialog()
        textInputDialog.setRetainInstance(true)
        textInputDialog.setTitle(activity.getResources().getString(com.zoho.sheet.android.offline.R.string.password_protected_title))
        textInputDialog.setText("")
        textInputDialog.setHint(activity.getResources().getString(com.zoho.sheet.android.offline.R.string.enter_password_hint))
        textInputDialog.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
        textInputDialog.setPasswordTransformation()
        textInputDialog.setMarginTop(activity.getResources().getDimension(com.zoho.sheet.android.offline.R.dimen.zs_dp_20))

        if (isWrongPassword) {
            textInputDialog.setError(activity.getString(com.zoho.sheet.android.offline.R.string.wrong_password_hint))
        } else {
            textInputDialog.setError("")
        }

        textInputDialog.disablePositiveActionOnEmptyInput(true)
        textInputDialog.setCancelable(false)

        textInputDialog.setPositiveActionLabel(activity.getResources().getString(com.zoho.sheet.android.offline.R.string.ok))
        textInputDialog.setNegativeActionLabel(activity.getResources().getString(com.zoho.sheet.android.offline.R.string.cancel))

        // Carries the file path, name and type, so setPasswordDialog can resubmit the import with
        // the typed password.
        val importSheetPasswordDialog: ImportSheetPasswordDialog = ImportSheetPasswordDialog()
        importSheetPasswordDialog.setFileName(fileName)
        importSheetPasswordDialog.setType(type)
        importSheetPasswordDialog.setFilePath(filePath)
        textInputDialog.setButtonClickEventInstance(importSheetPasswordDialog)
        // The back-press listener returns true for every back press.
        textInputDialog.setBackPressListener(object : TextInputDialog.BackPressListener { override fun onBackPressed() = true })
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the risk of it not being restored.
        activity.getSupportFragmentManager().beginTransaction().add(textInputDialog, "OfflinePasswordDialog").commitAllowingStateLoss()
    }

    /**
     * Button 1 re-imports with the entered text as the password. Button 0 dismisses the dialog and
     * ends the task; other values do nothing.
     */
    @Receiver
    fun setPasswordDialog(importSheetPasswordDialog: ImportSheetPasswordDialog) {
        if (importSheetPasswordDialog.clickedButton == 1) {
            importRemoteWorkbook(importSheetPasswordDialog.getFilePath()!!, importSheetPasswordDialog.getFileName()!!, importSheetPasswordDialog.getType()!!, importSheetPasswordDialog.textInputDialog.text)
        } else if (importSheetPasswordDialog.clickedButton == 0) {
            importSheetPasswordDialog.textInputDialog.dismiss()
            activity.finishAndRemoveTask()
        }
    }

    /**
     * Dismisses the dialog and ends the task whenever a back-press event arrives from the text
     * input dialog.
     */
    @Receiver
    fun dialogBackPressEvent(passwordDialogEvent: TextInputDialogBackPressEvent) {
        passwordDialogEvent.dialogInterface.dismiss()
        activity.finishAndRemoveTask()
    }

    override fun onDestroy() {
        // The open-document task is cancelled before the base class tears down the view.
        viewModel.cancelOpenDocTask()
        super.onDestroy()
    }

    /**
     * The UnSupportedUrlDialog event routes this dialog's clicks to onImportErrorDialogClickEvent.
     */
    fun getImportErrorDialog(errorMsgID: Int): ConfirmationDialog {
        val confimationDialog: ConfirmationDialog = ConfirmationDialog()
        confimationDialog.setMessage(errorMsgID)
        confimationDialog.setTitle(R.string.editor_load_failure_title)
        confimationDialog.setPositiveActionLabel(R.string.close)
                .setCancelable(false)
        confimationDialog.setOnClickEventInstance(UnSupportedUrlDialog())
        return confimationDialog
    }

    /**
     * Returns at once when saveStateCalled is true; every caller in this class passes false. rid
     * and sheetLayout are not read.
     */
    fun displayWorkbookLoadErrorDialog(saveStateCalled: Boolean, rid: String?, documentType: String, sheetLayout: ViewGroup?) {
        if (saveStateCalled) return
        try {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    // Re-checked inside the posted runnable, because the activity can finish
                    // between posting and running.
                    if (activity.isDestroyed() || activity.isFinishing()) return
                    val contentView: View = LayoutInflater.from(activity).inflate(R.layout.zs_workbook_load_error_dialog, null)
                    val alertDialog: ZSAlertDialog = ZSAlertDialog()
                    alertDialog.setContentView(contentView)
                    alertDialog.setCancelable(false)
                    alertDialog.setNegativeActionLabel(R.string.close)
                    alertDialog.setPositiveActionLabel(R.string.retry_label)
                    // The event carries the document type, so onClickWorkbookLoadError can decide
                    // whether a retry applies. The inflated close button is wired to the same
                    // event with this task's id.
                    val event: WorkbookErrorDialogEvent = WorkbookErrorDialogEvent(documentType)
                    alertDialog.eventInstance = event
                    val closeButton: View = contentView.findViewById(R.id.close_error_dialog)
                    ReaderLoadView.setWorkbookErrorDialogClickListener(closeButton, event, activity.getTaskId())
                    alertDialog.show(activity as AppCompatActivity, "workbook_load_error_dialog")
                    // Button colors are assigned after show is called on the dialog.
                    alertDialog.negativeButtonColor = Color.GRAY
                    alertDialog.positiveButtonColor = ContextCompat.getColor(activity.getBaseContext(), R.color.zs_green)
                }
            })
        } catch (ex: Exception) {
            ZSLogger.LOGD(this.javaClass.getSimpleName(), "displayWorkbookLoadErrorDialog " + ex.message)
        }
    }

    /**
     * Shows the confirmation-style load error dialog obtained from ReaderLoadView, guarded by the
     * same saveStateCalled and activity-state checks as the overload above.
     */
    fun displayWorkbookLoadErrorDialog(saveStateCalled: Boolean, rid: String?, documentType: String) { // use this only when the gridlayout is not accessible
        if (saveStateCalled) return
        try {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    if (activity.isDestroyed() || activity.isFinishing()) return
                    val dialog: ConfirmationDialog = ReaderLoadView.getWorkbookLoadErrorDialog()
                    dialog.setCancelable(false)
                    val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
                    dialog.show(fragmentManager, "DOC_LOAD_ERROR")
                }
            })
        } catch (ex: Exception) {
            ZSLogger.LOGD(this.javaClass.getSimpleName(), "displayWorkbookLoadErrorDialog " + ex.message)
        }
    }

    /**
     * Button 1 retries the task carried by the event. Button 0 ends the task; other values are
     * ignored.
     */
    @Receiver
    fun onClickDocStoppedWorkingDialog(event: DocStoppedWorkingDialogEvent) {
        if (event.clickedButton == 1) {
            event.dialog.dismiss()
            event.getTask().retry()
        } else if (event.clickedButton == 0) {
            event.dialog.dismiss()
            activity.finishAndRemoveTask()
        }
    }

    @Receiver
    fun onClickWorkbookLoadError(event: WorkbookErrorDialogEvent) {
        ZSLogger.LOGD("DocLoadView", "onClickWorkbookLoadError called " + event.documentType)
        // Closing, or a request to go back to the document list, removes the workbook and offline
        // container, then finishes the task on the UI thread.
        if (event.clickedButton == 0 || event.getGoBackToDoclisting()) {
            event.dialog.dismiss()
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    ZSheetContainer.removeWorkbook(viewModel.workbook.getResourceId())
                    ZSheetOfflineContainer.removeOfflineContainer()
                    activity.finishAndRemoveTask()
                }
            })
        } else if (event.clickedButton == 1) {
            event.dialog.dismiss()
            // Retry applies only to NON_NATIVE documents. It resets remoteWorkbookTask's status
            // and reloads by the injected rid; other types are only dismissed.
            if ("NON_NATIVE" == event.documentType) {
                viewModel.remoteWorkbookTask.taskStatus = 0
                loadRemoteWorkbook(rid.toString(), null, null, null)
            }

        }
    }


    @Receiver
    fun onDocLoadErrorDialogClickEvent(docLoadErrorMsgDialog: DocLoadErrorMsgDialog) {
        // The offline task's afterParsingError is parsed again only to report whether it was an
        // access denial. Only button 1 leads to teardown.
        val pair: Pair<Int, JSONObject?> = parseErrorResponse(viewModel.remoteWorkbookOfflineTask.getResult().afterParsingError)
        val accessDeniedError: Boolean = pair.first == R.string.ErrorMsg_Access_Denial

        if (docLoadErrorMsgDialog.clickedButton == 1) {
            analyticsMap.put("accessDenied ", "value = ${accessDeniedError}")
            JanalyticsEventUtil.addEvent("PERMISSION_DENIAL", "zsandroid_doclisting", analyticsMap)
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    ZSheetContainer.removeWorkbook(viewModel.workbook.getResourceId())
                    ZSheetOfflineContainer.removeOfflineContainer()
                    activity.finishAndRemoveTask()
                }
            })
        }
    }

    @Receiver
    fun onWorkbookLoadErrorDialogClickEvent(workbookLoadErrorDialog: WorkbookLoadErrorDialog) {
        workbookLoadErrorDialog.dialog.dismiss()
        // The document type comes from the load task's data and is null if there is none. A retry
        // click with a null or other type therefore does nothing beyond the dismissal.
        var documentType: String? = viewModel.loadWorkbookTask.result.taskData?.documentType()
        if (workbookLoadErrorDialog.clickedButton == 1) {
            if ("NON_NATIVE" == documentType) {
                viewModel.remoteWorkbookTask.setTaskStatus(0)
                loadRemoteWorkbook(rid.toString(), null, null, null)
            }
        } else {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    ZSheetContainer.removeWorkbook(viewModel.workbook.getResourceId())
                    ZSheetOfflineContainer.removeOfflineContainer()
                    activity.finishAndRemoveTask()
                }
            })
        }
    }

    @Receiver
    fun onImportErrorDialogClickEvent(importDocErrorDialog: UnSupportedUrlDialog) {
        // The dialog is always dismissed; only button 1 also removes the workbook and ends the
        // task.
        importDocErrorDialog.dialog.dismiss()
        if (importDocErrorDialog.clickedButton == 1) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    ZSheetContainer.removeWorkbook(viewModel.workbook.getResourceId())
                    ZSheetOfflineContainer.removeOfflineContainer()
                    activity.finishAndRemoveTask()
                }
            })
        }
    }

    /**
     * A null path does nothing. Each call attaches a new observer, and on a 200 response with a
     * body that observer writes the body to chart_compressed.js in private storage.
     */
    private fun downloadChartJS(path: String?) {
        if (path != null) {
            viewModel.chartJSDownloadTaskObserver.observe(activity, object : Observer<ChartJSDownloadTask> {

                override fun onChanged(chartJSDownloadTask: ChartJSDownloadTask) {
                    if (chartJSDownloadTask != null && chartJSDownloadTask.getTaskStatus() == 1) {
                        if (chartJSDownloadTask.taskResult.serviceResultCode == 200) {
                            val response: String? = chartJSDownloadTask.taskResult.response
                            if (response != null) {
                                var outputStream: FileOutputStream? = null
                                ZSLogger.LOGD("filePath response", "CHARTJS $response")
                                try {
                                    outputStream = activity.openFileOutput("chart_compressed.js", Context.MODE_PRIVATE)
                                    outputStream!!.write(response.toByteArray())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    try {
                                        // Close failures are printed, so a failed write does not
                                        // break the load.
                                        outputStream!!.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                        }
                    }
                }

            })
            // The download is started only after its observer is attached above.
            viewModel.downloadChartJS(path)
        }
    }

}
