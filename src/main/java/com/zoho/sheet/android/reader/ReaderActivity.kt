/*
 * Hosts the spreadsheet reader. On creation it inflates the layout, builds the injection graph
 * from a component held by a ViewModel, and sends the launching intent down one of three open
 * paths: a native document, a remote workbook, or a device file opened offline. Each open path
 * first asks ZSheetContainer whether another task already shows the same resource id. If one does,
 * that task is moved to the front and this one finishes and removes itself. Activity callbacks go
 * out to the observers registered through addObserver, and onDestroy undoes the UiChannel
 * registration and the task mapping.
 */
package com.zoho.sheet.android.reader

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.reader.DaggerReaderViewComponent
import com.zoho.sheet.android.pex.PexConnectionActivity
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.reader.feature.docload.ReaderDocumentStateHandler
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadView
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.utils.ZSLogger.LOGD
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.panel.PanelLifeCycleCallback
import java.io.File
import javax.inject.Inject
import javax.inject.Named

/**
 * readerPanel is lateinit, so onPanelCreated must have run before onCreate builds
 * ReaderViewModelFactory. Reading the property unset throws.
 */
open class ReaderActivity : PexConnectionActivity(), ActivityEventOwner, PanelLifeCycleCallback<ReaderPanel> {
    lateinit var readerPanel:ReaderPanel
    @Inject
    lateinit var workbook: Workbook
    @Inject
    @Named("rid")
    lateinit var resourceId: StringBuffer
    @Inject
    lateinit var networkController: ReaderNetworkController
    @Inject
    lateinit var docLoadView: ReaderLoadView
    @Inject
    lateinit var documentStateHandler: ReaderDocumentStateHandler;

    override fun onPanelCreated(panel: ReaderPanel) {
        this.readerPanel = panel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zs_activity_main)
        // SheetLoadView and GridViewPresenter bind the loading indicator's spinner by the literal id 2873, which aapt can't give a layout view.
        findViewById<android.view.ViewGroup>(R.id.editor_loading_progress_bar).getChildAt(0).id = 2873
        // The ViewModelProvider keeps the container across configuration changes, so
        // viewModelComponent survives a rotation while the activity component below is rebuilt on
        // each onCreate.
        val viewModelContainer = ViewModelProvider(this, ReaderViewModelFactory(application, readerPanel)).get(
            ReaderViewModelContainer::class.java)
        DaggerReaderViewComponent.builder().activity(this).viewModelComponent(viewModelContainer.viewModelComponent)
            .build().inject(this)
        // Registered under this task's id; onDestroy unregisters with the same pair before calling
        // super.
        UiChannel.register(this, taskId)


        // Density is stored once in the shared holder and only while it still equals the
        // device_density_null sentinel, so later activities keep the first value.
        if (SpreadsheetHolder.getInstance().getDeviceDensity() == SpreadsheetHolder.device_density_null) {
            val density:Float = resources.getDisplayMetrics().density
            SpreadsheetHolder.getInstance().setDeviceDensity(density)
        }
        var workbookName: String = ""
        // Only a fresh start overwrites the shared id from the RESOURCE_ID extra, and a missing
        // extra leaves it empty.
        if (savedInstanceState == null) {
            val resourceId = if (intent.getStringExtra("RESOURCE_ID") != null)
                intent.getStringExtra("RESOURCE_ID")!! else ""
            this.resourceId.delete(0, this.resourceId.length)
            this.resourceId.append(resourceId)
        }

        val data:HashMap<String, String> = HashMap<String, String>()
        val action:String? = intent.getAction()

        val serviceType:String? = intent.getStringExtra("SERVICE_TYPE")
        val isAppLink:Boolean = intent.getBooleanExtra("KEY_IS_APPLINK", false)
        val rid:String? = intent.getStringExtra("RESOURCE_ID")
        val documentTitle:String? = intent.getStringExtra("KEY_DOCUMENT_TITLE")
        val folderId:String? = intent.getStringExtra("FOLDER_ID")
        val documentType:String? = intent.getStringExtra("DOCUMENT_TYPE")
        val devicePath:String? = intent.getStringExtra("device_docs_path_uri")
        // On recreation with a non-empty rid, the document is reopened under the workbook's
        // current name instead of the intent title. NON_NATIVE documents open offline when a
        // device path is set and remotely otherwise. Every other type reopens as NATIVE with an
        // empty folder id.
        if (savedInstanceState != null && !TextUtils.isEmpty(rid)) {

            if (workbook.getWorkbookName() != null) {
                workbookName = workbook.getWorkbookName()
            }

            if (documentType == "NON_NATIVE") {
                ZSLogger.LOGD("OFFLINE ", "EditorActivity rid already available DOCUMENT_TYPE_NON_NATIVE  " + devicePath)
                if (devicePath != null && devicePath.isNotEmpty()) { //open offline document
                    openRemoteWorkbookOffline(rid!!, devicePath)
                } else { //open remote document
                    openRemoteWorkbook(rid!!, workbookName, null, null)
                }
            } else {
                openDocument(rid!!, workbookName, "", "NATIVE", serviceType, isAppLink)
            }
        } else if ("com.zoho.sheet.android.OPEN_DOCUMENT" == action) {
            /* Check if Intent is Open Document*/
            openDocument(rid!!, documentTitle, folderId, documentType, serviceType, isAppLink)
        } else if ("com.zoho.sheet.android.OPEN_DEVICE_DOCUMENT" == action) {
            // A first-time device document opens offline when a device path is present, and
            // otherwise as a remote workbook titled from the intent.
            data["rid"] = rid!!;
            LOGD("OFFLINE ", "EditorActivity opening for first time DOCUMENT_TYPE_NON_NATIVE  " + devicePath)
            if (devicePath != null && devicePath.isNotEmpty()) { //open offline document
                openRemoteWorkbookOffline(rid, devicePath)
            } else { //open remote document
                openRemoteWorkbook(rid, documentTitle, null, null)
            }
        }
    }

    /**
     * Refuses to open an id that another task already owns. In that case the owning task is raised
     * and this task finishes. Otherwise this task is recorded as the owner before loading starts.
     */
    open fun openDocument(rid: String, documentTitle: String?, folderid:String?, documentType: String?, serviceType: String?, isAppLink: Boolean) {
        LOGD("EditorActivity", "openDocument " + rid);
        val task:Int? = ZSheetContainer.getTaskId(rid)
        // A null lookup means no task owns the id yet. A match with this task falls through, so
        // reopening after recreation reloads in place.
        if (task!=null) {
            if (task != getTaskId()) {
                bringTaskToFront(task)
                finishAndRemoveTask()
                return
            }
        }
        ZSheetContainer.addTask(rid, getTaskId())

        docLoadView.setScreenTitle(documentTitle);
        LOGD("EditorActivity", "load " + rid);
        docLoadView.loadWorkbook(documentType);
    }


    /**
     * Uses the same owner check as openDocument. filePath and extn are passed on to
     * loadRemoteWorkbook, and they are non-null only when called from openRemoteWorkbookOffline.
     */
    open fun openRemoteWorkbook(rid: String, documentTitle: String?, filePath:String?, extn: String?) {
        LOGD("EditorActivity", "openRemoteWorkbook called  " + rid + "  " + ZSheetContainer.getTaskId(rid));
        val task = ZSheetContainer.getTaskId(rid)
        if (task!=null) {
            if (task != getTaskId()) {
                bringTaskToFront(task)
                finishAndRemoveTask()
                return
            }
        }

        ZSheetContainer.addTask(rid, getTaskId())

         docLoadView.setScreenTitle(documentTitle);
        docLoadView.loadRemoteWorkbook(rid, documentTitle, filePath, extn);
    }

    /**
     * Matches the stored id against each app task's persistentId and moves every match to the
     * front. If no task matches, nothing moves, but the callers still finish this task.
     */
    fun bringTaskToFront( taskId:Int){
        LOGD("ReaderActivity", "bringTaskToFront ")
        val manager: ActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val appTasks: MutableList<ActivityManager.AppTask?> = manager.getAppTasks()
        for (task: ActivityManager.AppTask? in appTasks) {
            if (task!!.getTaskInfo().persistentId == taskId) {
                task.moveToFront();
            }
        }
    }


    /**
     * Kept in registration order. dispatchKeyEvent and onBackPressed stop at the first observer
     * that returns true, while permissions, network and activity results reach all observers.
     */
    private val activityObservers: ArrayList<ActivityEventObserver> = ArrayList()
    override fun addObserver(observer: ActivityEventObserver) {
        activityObservers.add(observer)
    }

    override fun removeObserver(observer: ActivityEventObserver) {
        activityObservers.remove(observer)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        for (aObserver: ActivityEventObserver in activityObservers) {
            aObserver.onRequestPermissionResult(requestCode, permissions, grantResults)
        }
    }
    override fun onNetworkConnected() {
        super.onNetworkConnected();
        for (aObserver: ActivityEventObserver in activityObservers) {
            aObserver.onNetworkConnected();
        }
    }

    override fun onNetworkDisconnected() {
        super.onNetworkDisconnected();
        for (aObserver: ActivityEventObserver in activityObservers) {
            aObserver.onNetworkDisconnected();
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LOGD("ReaderActivity", "onActivityResult ")
        for (aObserver: ActivityEventObserver in activityObservers) {
            aObserver.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A key event handled by any observer never reaches the default activity handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        for (aObserver: ActivityEventObserver in activityObservers) {
            if(aObserver.dispatchKeyEvent(event)){
                return true
            };
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        LOGD("ReaderActivity", "backpress called observers list : " + activityObservers.size)

        // The first observer that consumes the back press (a panel or the find bar it closed) ends
        // it, and the reader stays open.
        for (aObserver: ActivityEventObserver in activityObservers) {
            if (aObserver.onBackPress()) {
                return
            }
        }
        // When neither an observer nor the document state handler consumes the back press, the
        // whole task is closed, not just this activity.
        if (!documentStateHandler.backPressed()) {
            LOGD("ReaderActivity", "onBackPressed super")
            finishAndRemoveTask()
        }
    }

    /**
     * Splits the path at the last separator and the name at its last dot. For example,
     * "/docs/Budget.xlsx" gives folder "/docs", name "Budget" and extension "xlsx". A path with no
     * separator, or a name with no dot, opens nothing and marks nothing offline.
     */
    fun openRemoteWorkbookOffline(resourceId: String, filePath:String) {
        val data:HashMap<String, String> = HashMap()
        val separatorIndex = filePath.lastIndexOf(File.separator);
        if(separatorIndex != -1) {
            val docName = filePath.substring(separatorIndex + 1)
            val folderPath = filePath.substring(0, separatorIndex)
            val extnIndex = docName.lastIndexOf(".");
            LOGD("OFFLINE ", "EditorActivity openRemoteDocOffline  path    " + folderPath + " extnIndex " + extnIndex + " docName " + docName)
            if (extnIndex != -1) {
                val extn = docName.substring(extnIndex + 1);
                val dDocName = docName.substring(0, extnIndex)
                // The offline flag is set on both the container entry and the workbook before the
                // remote load starts, so the load sees the document as offline.
                ZSheetContainer.setIsOffline(resourceId, true);
                workbook.setOffline(true)
                LOGD("OFFLINE ","EditorActivity openRemoteDocOffline  extn       "+extn+" rid  "+ resourceId)
                openRemoteWorkbook(resourceId, dDocName , folderPath,extn);
            }
        }
    }

    /**
     * Timers are cleared only when the activity is really ending, so a rotation leaves them
     * running for the recreated activity.
     */
    override fun onDestroy() {
        UiChannel.unregister(this, taskId)
        super.onDestroy()
        if(!isChangingConfigurations) {
            networkController.clearTimers()
        }
        // Drops the task mapping for the id currently held in the shared buffer, only while it
        // still maps to this task.
        if (ZSheetContainer.getTaskId(resourceId.toString()) == taskId) {
            ZSheetContainer.removeTask(resourceId.toString())
        }
    }
}
