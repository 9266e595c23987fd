/*
 * View model that starts the reader's document-loading tasks. Dependency injection fills the task,
 * workbook and context fields, then calls initObservers, which wraps three of the tasks in
 * TaskObservers. loadWorkbook, loadRemoteWorkbook and checkForForcedUpdate each prepare their
 * observed task with an anonymous data object and then dispatch it. That data object hands back
 * the call's arguments and the injected workbook and context whenever the task asks for them. Each
 * load method depends on initObservers having already run.
 */
package com.zoho.sheet.android.reader.feature.docload

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.service.web.docload.LoadWorkbookTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask
import com.zoho.sheet.android.reader.task.wms.FetchWMSDomainTask
import com.zoho.sheet.android.reader.task.wms.PexConnectorTask

import javax.inject.Inject
import javax.inject.Named

@ViewModelScope
open class ReaderLoadViewModel @Inject constructor() : ZSBaseViewModel() {
    @Inject
    lateinit var loadWorkbookTask: LoadWorkbookTask
    lateinit var loadWorkbookTaskObserver: TaskObserver<LoadWorkbookTask>
    @Inject
    lateinit var remoteWorkbookTask: LoadRemoteWorkbookTask
    lateinit var remoteWorkbookTaskObserver: TaskObserver<LoadRemoteWorkbookTask>
    @Inject
    lateinit var forceUpdateTask :ForcedUpdateCheckTask
    lateinit var forceupdateTaskObserver: TaskObserver<ForcedUpdateCheckTask>
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer
    @Inject
    lateinit var workbook: Workbook
    @Inject
    lateinit var context : Context
    var onDocLoadingFinished : Boolean = false
    @Inject
    lateinit var chartJSDownloadTask: ChartJSDownloadTask
    @Inject
    lateinit var fetchWMSDomainTask: FetchWMSDomainTask
    @Inject
    lateinit var pexConnectorTask: PexConnectorTask

    @Inject
    open fun initObservers(){
        this.loadWorkbookTaskObserver = TaskObserver(this.loadWorkbookTask)
        this.remoteWorkbookTaskObserver = TaskObserver(this.remoteWorkbookTask)
        this.forceupdateTaskObserver = TaskObserver(this.forceUpdateTask)
    }

    /**
     * Loads the injected workbook with executeOnce set to true and processOffline set to false.
     * The !! throws if the observer currently holds no task.
     */
    fun loadWorkbook(documentType:String?,referrer:String?){
        this.loadWorkbookTaskObserver.value!!.prepare(object : LoadWorkbookTask.LoadWorkbookTaskData(){
            // This getter reads workbook.resourceId each time the task accesses it, so the id is
            // taken at read time rather than at dispatch time.
            override val rid: String
                get() = workbook.resourceId
            override fun executeOnce(): Boolean {
                return true
            }

            override fun processOffline(): Boolean {
                return false
            }

            override fun context(): Context {
                return context
            }

            override fun documentType(): String? {
                return documentType
            }

            override fun referrer(): String? {
                return referrer
            }

            override fun workbook(): Workbook {
                return workbook
            }

        }).dispatch()
    }

    /**
     * Identifies the document entirely from the arguments. The nullable ones are passed through
     * unchanged, and the !! throws if the observer holds no task.
     */
    open fun loadRemoteWorkbook(documentType: String?,docId:String,fileName:String?,filePath:String?,extn:String?,uri:String?){
        this.remoteWorkbookTaskObserver.value!!.prepare(object : LoadRemoteWorkbookTask.RemoteWorkbookTaskData(){
            override fun executeOnce(): Boolean {
                return true
            }

            override fun processOffline(): Boolean {
                // This reads workbook.isOffline when the task asks for it, so the task sees the
                // workbook's current mode.
                return workbook.isOffline
            }

            override fun context(): Context {
                return context
            }

            override fun documentType(): String? {
                return documentType
            }

            override fun workbook(): Workbook {
                return workbook
            }

            override fun docId(): String {
                return docId
            }

            override fun fileName(): String? {
                return fileName
            }

            override fun filePath(): String? {
                return filePath
            }

            override fun extension(): String? {
                return extn
            }

            override fun uri(): String? {
                return uri
            }

        }).dispatch()
    }

    /**
     * Unlike the two load methods, this one uses safe calls, so nothing is prepared or dispatched
     * when the observer holds no task.
     */
    fun checkForForcedUpdate(){
        this.forceupdateTaskObserver.value?.prepare(object : ForcedUpdateCheckTask.ForcedUpdateCheckTaskData(){
            override fun executeOnce(): Boolean {
                return true
            }

            fun processOffline(): Boolean {
                return false
            }
        })?.dispatch()
    }

}
