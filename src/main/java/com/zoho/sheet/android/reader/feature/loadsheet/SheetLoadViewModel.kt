/*
 * Holds the workbook and the two document-load tasks and dispatches them for SheetLoadView. After
 * injection, each task is wrapped in a TaskObserver that the view observes. Each perform method
 * prepares its task with data read from the workbook and dispatches it, but only while the task's
 * status is 0.
 */
package com.zoho.sheet.android.reader.feature.loadsheet

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask

import javax.inject.Inject

@ViewModelScope
open class SheetLoadViewModel @Inject constructor() : ZSBaseViewModel(){
    @Inject
    public lateinit var context: Context
    @Inject
    public lateinit var workbook: Workbook

    @Inject
    public lateinit var deferredFetchTask: DeferredFetchTask
    /**
     * Assigned in initTaskObserver. Because it is lateinit, reading it before injection completes
     * throws.
     */
    lateinit var deferredFetchDataTaskObserver: TaskObserver<DeferredFetchTask>

    @Inject
    public lateinit var postdocLoadTask: PostDocLoadTask
    public lateinit var postdocLoadObserver : TaskObserver<PostDocLoadTask>

    @Inject
    fun initTaskObserver(){
        deferredFetchDataTaskObserver = TaskObserver<DeferredFetchTask>(deferredFetchTask)
        postdocLoadObserver = TaskObserver<PostDocLoadTask>(postdocLoadTask)
    }

    open fun performDeferredFetchData() {

        // Only a task at status 0 is prepared and dispatched. With any other status, a repeat call
        // does nothing.
        if((deferredFetchDataTaskObserver.value!!.taskStatus != 0)) return

        // The task reads its inputs from this anonymous object whenever it asks. Offline mode
        // follows the workbook, discussions are requested, and the load is marked as neither a
        // reload nor a sheet switch.
        deferredFetchDataTaskObserver.value!!.prepare(object : DeferredFetchTask.DeferredFetchTaskData() {
            override fun processOffline() : Boolean {
                return workbook.isOffline()
            }

            override fun workbook(): Workbook {
                return workbook
            }

            override fun context(): Context {
                return context
            }

            override fun isGetDiscussionAction(): Boolean {
                return true
            }

            override fun isReloadDocument() : Boolean {
                return false
            }

            override fun isSheetSwitch(): Boolean {
                return false
            }

            // Returns the active sheet's associatedName, the same value SheetLoadView checks
            // before starting this fetch.
            override fun sheetId(): String {
                return workbook.activeSheet?.associatedName!!
            }
        }).dispatch()
    }

    fun performPostDocLoadAction(activeSheetName: String){
        // Uses the same status-0 guard as the deferred fetch, so repeat calls do nothing.
        if(postdocLoadTask.taskStatus != 0)
            return
        // The sheet name comes from the caller's argument rather than being read from the workbook
        // when the task asks for it.
        postdocLoadObserver.value!!.prepare(object : PostDocLoadTask.PostDocLoadTaskData() {
            override fun activeSheetName(): String {
                return activeSheetName
            }

            override fun processOffline(): Boolean {
                return workbook.isOffline()
            }

            override fun workbook(): Workbook {
                return workbook
            }
        }).dispatch()
    }
}
