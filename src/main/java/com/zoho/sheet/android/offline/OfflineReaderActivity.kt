/*
 * Opens a spreadsheet for offline reading inside the current task. onCreate builds its dependency
 * graph from the panel's components, then picks a load path from the intent extras and saved
 * state. Native documents, and non-native ones without a file path, go through openDocument; a
 * non-native document with a file path goes through openRemoteWorkbookOffline, which splits the
 * file name before loading. Both load paths check ZSheetContainer first, and if another task
 * already holds the rid, that task is brought forward and this one closes. Key, back, permission
 * and activity-result events reach the registered observers, and onDestroy releases the rid's task
 * mapping.
 */
package com.zoho.sheet.android.offline

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.DaggerOfflineViewComponent
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.panel.PanelLifeCycleCallback
import java.io.File
import javax.inject.Inject
import javax.inject.Named

class OfflineReaderActivity : AppCompatActivity(), ActivityEventOwner ,PanelLifeCycleCallback<OfflinePanel>{

    /**
     * Assigned only by onPanelCreated. onCreate reads this panel's components, so the panel must
     * arrive before onCreate, or the lateinit access throws.
     */
    lateinit var panel : OfflinePanel
    /**
     * Events are dispatched in the order observers were added. Duplicates are allowed, and remove
     * drops only the first match.
     */
    private val activityObservers = ArrayList<ActivityEventObserver>()

    override fun addObserver(observer : ActivityEventObserver) {
        activityObservers.add(observer)
    }

    override fun removeObserver(observer : ActivityEventObserver) {
        activityObservers.remove(observer)
    }

    override fun onPanelCreated(panel : OfflinePanel) {
        this.panel = panel
    }

    companion object{
        val START_FOR_RESULT_REQUEST_CODE = 5695
    }

    /**
     * Filled in place rather than replaced. onDestroy reads its content to decide whether to
     * release the rid's task mapping.
     */
    @Inject
    @Named("rid")
    lateinit var  resourceId : StringBuffer

    @Inject
    lateinit var docLoadView: OfflineLoadView

    @Inject
    lateinit var context : Context

    @Inject
    lateinit var offlineDocumentStateHandler: OfflineDocumentStateHandler

    @Inject
    lateinit var workbook: Workbook

    /**
     * Set true only when the activity is recreated from saved state with a non-empty rid.
     */
    var isOrientationChange = false
    var savedInstanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.zs_activity_main)
        // GridViewPresenter binds the loading indicator's spinner by the literal id 2873, which aapt can't give a layout view.
        findViewById<android.view.ViewGroup>(R.id.editor_loading_progress_bar).getChildAt(0).id = 2873

        // The panel's app and panel components feed the factory, so the view-model graph hangs off
        // the panel's graph.
        val viewModelContainerFactory = OfflineViewModelContainerFactory(application,panel.offlinePanelComponent,panel.offlineAppComponent)

        // ViewModelProvider returns the same container across configuration changes, so its
        // component outlives a rotation, while the view component below is rebuilt for each
        // activity instance.
        val viewModelContainer = ViewModelProvider(this.viewModelStore,viewModelContainerFactory).get(OfflineViewModelContainer::class.java)

        // Injection must come before the resourceId, workbook and docLoadView uses further down,
        // since those fields are lateinit.
        DaggerOfflineViewComponent.builder().offlineActivity(this).activity(this).viewModelComponent(viewModelContainer.viewModelComponent).build().inject(this)

        UiChannel.register(this,taskId)

        // The density is recorded only while the holder still has its null marker, so the first
        // activity created sets it and later ones leave it alone.
        if(SpreadsheetHolder.getInstance().deviceDensity == SpreadsheetHolder.device_density_null){
            val density : Float = this.resources.displayMetrics.density;
            SpreadsheetHolder.getInstance().deviceDensity = density
        }

        // The buffer is reset only on a fresh launch. On recreation it keeps whatever content it
        // was injected with.
        if(savedInstanceState==null) {
            // The elvis default turns a missing extra into an empty string, so the later rid!!
            // calls only narrow the type.
            val rid : String? = intent.getStringExtra("RESOURCE_ID") ?: ""
            resourceId.delete(0,resourceId.length)
            resourceId.append(rid)
        }

        this.savedInstanceState = savedInstanceState
        var action = intent.action
        var serviceId = intent.getStringExtra("SERVICE_TYPE")
        var isAppLink = intent.getBooleanExtra("KEY_IS_APPLINK", false)

        val rid : String? = intent.getStringExtra("RESOURCE_ID") ?: ""

        val documentTitle = intent.getStringExtra("KEY_DOCUMENT_TITLE")
        val folderId = intent.getStringExtra("FOLDER_ID")
        val docType = intent.getStringExtra("DOCUMENT_TYPE")
        val path : String? = getIntent().getStringExtra("FILE_PATH")
        ZSLogger.LOGD("OFFLINE ","OfflineReaderActivity opening >>>>  $path")
        // On recreation with a non-empty rid, the document is reopened here, and the return below
        // skips the action-based branch.
        if(savedInstanceState != null) {
            if(!TextUtils.isEmpty(rid)){
                // The title for a native reopen comes from the injected workbook, not from the
                // intent's KEY_DOCUMENT_TITLE.
                val title = workbook.workbookName
                isOrientationChange = true
                if(docType == "NON_NATIVE"){
                    ZSLogger.LOGD("OFFLINE ","OfflineReaderActivity rid already available DOCUMENT_TYPE_NON_NATIVE  $path")
                    if(path != null && path.isNotEmpty()){
                        openRemoteWorkbookOffline(rid!!, path)
                    }
                    else{
                        if(rid!!.isNotEmpty()){
                            openDocument(rid, "", "", "NON_NATIVE",serviceId,isAppLink)
                        }
                    }
                }
                else{
                    if(rid!!.isNotEmpty()) {
                        openDocument(rid, title, "", "NATIVE",serviceId,isAppLink)
                    }
                }
                return
            }
        }
        // With this action, the intent's own document type and folder id are passed through, and
        // rid is not checked for emptiness.
        if ("com.zoho.sheet.android.OPEN_DOCUMENT" == action) {
            openDocument(rid!!, documentTitle, folderId, docType,serviceId,isAppLink)
        }else{
            // Without that action, a non-native document loads from its file path when one is
            // given. Otherwise it loads by rid with an empty title.
            if(docType == "NON_NATIVE"){
                var map: HashMap<String, String> = HashMap()
                ZSLogger.LOGD("OFFLINE ","OfflineReaderActivity opening for first time DOCUMENT_TYPE_NON_NATIVE  $path")
                if(path != null && path.isNotEmpty()){
                    openRemoteWorkbookOffline(rid!!,path)
                }
                else{
                    if(rid!!.isNotEmpty()){
                        openDocument(rid, "", "", "NON_NATIVE",serviceId,isAppLink)
                    }
                }
            }
            else{
                // An empty rid loads nothing, and the activity stays open with only its layout.
                if(rid!!.isNotEmpty()) {
                    openDocument(rid, documentTitle, "", "NATIVE",serviceId,isAppLink)
                }
            }
        }
    }


    private fun openDocument(rid : String, documentTitle : String?, folderid: String?, documentType : String?, serviceId: String?, isAppLink : Boolean) {
        ZSLogger.LOGD("OfflineReaderActivity", "openDocument $rid")
        // If the container maps the rid to another task, for example rid mapped to task 12 while
        // this is task 15, task 12 is moved to the front and task 15 is finished and removed
        // without loading.
        val taskId: Int? = ZSheetContainer.getTaskId(rid)
        if (taskId != null && taskId != getTaskId()) {
            bringTaskToFront(taskId)
            finishAndRemoveTask()
            return
        }
        // The rid is mapped to this task before loading, so a later launch for the same rid is
        // redirected here.
        ZSheetContainer.addTask(rid, getTaskId())
        docLoadView.setScreenTitle(documentTitle)
        ZSLogger.LOGD("EditorActivity", "load $rid")
        docLoadView.loadWorkbook(rid, documentTitle, documentType)
    }

    // Splits the file name at the end of the path into document name and extension
    private fun openRemoteWorkbookOffline(rid : String, path : String){
        // For example, "/files/Report.xlsx" gives documentName "Report.xlsx", extnIndex 6, extn
        // "xlsx" and docname "Report"; "a.b.c" would give extn "c" and docname "a.b".
        var i : Int = path.lastIndexOf(File.separator);
        ZSLogger.LOGD("OFFLINE ","openRemoteWorkbookOffline >>>>  $i")
        if (i != -1) {
            var documentName : String = path.substring(i + 1)
            var extnIndex : Int = documentName.lastIndexOf(".");
            ZSLogger.LOGD("OFFLINE ","OfflineReaderActivity openRemoteDocOffline  path    " + path +
                    " extnIndex " + extnIndex + " docName " + documentName)
            // A path with no separator, or a file name with no dot, opens nothing.
            if (extnIndex != -1) {
                var extn : String = documentName.substring(extnIndex + 1)
                var docname : String = documentName.substring(0, extnIndex)
                // The rid and the workbook are marked offline before the load starts.
                ZSheetContainer.setIsOffline(rid,true)
                workbook.setOffline(true)
                ZSLogger.LOGD("OFFLINE ","OfflineReaderActivity openRemoteDocOffline  extn       " +
                        "$extn" + " rid " + " $rid")
                val properties = HashMap<String, String>();
                properties.put("offline file details : " , "docname = " + docname +",rid = " + rid )
                openRemoteWorkbook(rid, docname, path, extn)
            }
        }
    }

    private fun openRemoteWorkbook(rid : String, documentTitle : String?, filePath : String?, extn: String?) {
        ZSLogger.LOGD("OfflineReaderActivity", "openRemoteWorkbook called " + " " + rid +"  "+ZSheetContainer.getTaskId(rid) )
        // Same task check as openDocument, but loading goes through loadRemoteWorkbook with the
        // file path and extension.
        val taskId: Int? = ZSheetContainer.getTaskId(rid)
        if (taskId != null && taskId != getTaskId()) {
            bringTaskToFront(taskId)
            finishAndRemoveTask()
            return
        }
        ZSheetContainer.addTask(rid, getTaskId())
        docLoadView.setScreenTitle(documentTitle)
        docLoadView.loadRemoteWorkbook(rid, documentTitle, filePath, extn)
    }

    fun bringTaskToFront(taskId: Int) {
        var activityManager  : ActivityManager  = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks : MutableList<ActivityManager.AppTask> = activityManager.getAppTasks()
        for(task : ActivityManager.AppTask in appTasks) {
            // Tasks are matched by persistentId. If none matches, nothing moves, yet the callers
            // still finish this task.
            if (task.getTaskInfo().persistentId == taskId) task.moveToFront()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The first observer that returns true consumes the event. Otherwise the default dispatch
        // handles it.
        for(observer:ActivityEventObserver in activityObservers){
            if(observer.dispatchKeyEvent(event)){
                return true;
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // The first observer that consumes the back press (a panel or the find bar it closed) ends
        // it, and the reader stays open.
        for(observer : ActivityEventObserver in activityObservers){
            if (observer.onBackPress()) {
                return
            }
        }

        // If the state handler does not consume the back press, the task is closed, which reports
        // RESULT_CANCELED through the override below.
        if(!offlineDocumentStateHandler.backPressed()){
            ZSLogger.LOGD("ReaderActivity", "onBackPressed super")
            finishAndRemoveTask();
        }
    }

    override fun finish() {
        // When launched with START_FOR_RESULT, every close through finish reports RESULT_CANCELED.
        if (intent.getBooleanExtra("START_FOR_RESULT",false)) {
            setResult(Activity.RESULT_CANCELED)
        }
        super.finish()
    }

    override fun finishAndRemoveTask() {
        // Same result rule as finish, because onBackPressed and the task redirection close through
        // this method instead.
        if (intent.getBooleanExtra("START_FOR_RESULT",false)) {
            setResult(Activity.RESULT_CANCELED)
        }
        super.finishAndRemoveTask();
    }

    override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<String>, grantResults : IntArray) {
        // Every observer is notified. None can consume the result.
        for(observer : ActivityEventObserver in activityObservers){
            observer.onRequestPermissionResult(requestCode,permissions,grantResults)
        }
    }

    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then every observer gets the result in the order observers were added.
        for(observer : ActivityEventObserver in activityObservers){
            observer.onActivityResult(requestCode,resultCode,data)
        }
    }


    override fun onDestroy() {
        // The activity leaves UiChannel before super.onDestroy tears it down.
        UiChannel.unregister(this,taskId)
        super.onDestroy()
        // The rid mapping is removed using the buffer's current content, which is the rid set at
        // first launch, and only while it still maps to this task.
        if (ZSheetContainer.getTaskId(resourceId.toString()) == taskId) {
            ZSheetContainer.removeTask(resourceId.toString());
        }
    }


}
