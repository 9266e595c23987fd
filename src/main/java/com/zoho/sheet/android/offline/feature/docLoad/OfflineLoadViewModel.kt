/*
 * View model that prepares and dispatches the tasks for opening a remote workbook: the offline
 * parse, the remote import and the chart script download. Each task is held in a TaskObserver
 * wrapper, and observer classes elsewhere watch these wrappers for results. Every data object
 * reads its values lazily through overridden methods, so workbook state and org id are read when
 * the task asks for them, not when it is prepared. The wrappers are built only after injection has
 * filled in the task fields.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.task.ChartJSDownloadTask
import com.zoho.sheet.android.reader.task.base.TaskObserver

import javax.inject.Inject

@ViewModelScope
open class OfflineLoadViewModel @Inject constructor(): ReaderLoadViewModel() {

    @Inject
    lateinit var remoteWorkbookOfflineTask: LoadRemoteWorkbookOfflineTask

    @Inject
    lateinit var importRemoteDocTask: ImportRemoteDocTask

    /**
     * Assigned in initTaskObserver; reading this or importRemoteDocTaskOberver before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var remoteWorkbookOfflineTaskObserver: TaskObserver<LoadRemoteWorkbookOfflineTask>

    lateinit var importRemoteDocTaskOberver: TaskObserver<ImportRemoteDocTask>

    /** Wraps the chart script download task, injected by ReaderLoadViewModel_MembersInjector. */
    val chartJSDownloadTaskObserver by lazy { TaskObserver(chartJSDownloadTask) }

    /**
     * Dagger calls injected methods after injecting fields, so both tasks are set when the
     * wrappers are built here.
     */
    @Inject
    fun initTaskObserver(){
        remoteWorkbookOfflineTaskObserver = TaskObserver(remoteWorkbookOfflineTask)
        importRemoteDocTaskOberver = TaskObserver(importRemoteDocTask)
    }

    /**
     * Loads the remote workbook through the offline task; RemoteWorkbookTaskObserver reads the
     * outcome.
     */
    override fun loadRemoteWorkbook(
        documentType: String?,
        docId: String,
        fileName: String?,
        filePath: String?,
        extn: String?,
        uri: String?
    ) {
        // The !! throws if the wrapper has no task, unlike importRemoteDoc and downloadChartJS,
        // which skip dispatching when the value is null.
        remoteWorkbookOfflineTaskObserver.value!!.prepare(object :
            LoadRemoteWorkbookTask.RemoteWorkbookTaskData() {
            override fun processOffline(): Boolean {
                // Read each time the task asks, so a workbook reset before then is seen by the
                // task.
                return workbook.isOffline
            }

            override fun docId(): String {
                //Remote file docId
                return docId
            }

            override fun filePath(): String? {
                return filePath
            }

            override fun documentType(): String? {
                return documentType
            }

            override fun context(): Context {
                return context
            }

            override fun fileName(): String? {
                return fileName
            }

            override fun extension(): String? {
                return extn
            }

            override fun uri(): String? {
                return uri
            }

            override fun workbook(): Workbook {
                // Throws a NullPointerException if the workbook is null when the task asks for it.
                return workbook!!
            }

            override fun executeOnce(): Boolean {
                return true
            }

        }).dispatch()
    }

    /**
     * Starts the remote import; ImportRemoteWorkbookObserver handles the result, including the
     * password prompt, which can lead to another call with a password.
     */
    fun importRemoteDoc(uri: String, fileName: String, type: String, password: String?) {
        importRemoteDocTaskOberver.value?.prepare(object: ImportRemoteDocTask.ImportRemoteDocTaskData(){
            override fun offlineProcess(): Boolean {
                // Qualified with the outer class, because the anonymous data object would
                // otherwise resolve these names on itself.
                return this@OfflineLoadViewModel.workbook.isOffline
            }

            override fun URI(): String {
                return uri
            }

            override fun fileName(): String {
                return fileName
            }

            override fun type(): String {
                return type
            }

            override fun password(): String? {
                return password
            }

            override fun context(): Context {
                return this@OfflineLoadViewModel.context
            }

            override fun orgId(): String? {
                // Read from the UserDataContainer singleton at the time the task asks, so a
                // changed org is used.
                return UserDataContainer.getInstance().currentOrgId
            }

            override fun oneTimeImport(): Boolean {
                // Returns true, and the chart download data below uses the same run-once flag.
                return true
            }
        })?.dispatch()


    }
    /** Downloads the chart script at path once; the outcome reaches chartJSDownloadTaskObserver. */
    fun downloadChartJS(path: String) {
        chartJSDownloadTaskObserver.value?.prepare(object : ChartJSDownloadTask.ChartJSDownloadTaskData() {
            override fun path(): String = path

            override fun context(): Context = this@OfflineLoadViewModel.context

            override fun executeOnce(): Boolean = true
        })?.dispatch()
    }

    /**
     * Terminates the import task held by the wrapper; nothing happens when it holds none.
     */
    fun cancelOpenDocTask(){
        importRemoteDocTaskOberver.value?.terminateTask()
    }

}
