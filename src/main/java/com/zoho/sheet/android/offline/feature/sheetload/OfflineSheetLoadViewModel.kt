/*
 * Holds the offline deferred-fetch task and wraps it in the TaskObserver that the view observes.
 * performDeferredFetchData works only while the task status is 0. It then prepares the task with
 * an anonymous DeferredFetchTaskData that answers from this view model's workbook and context, and
 * dispatches it. inject must run before the observer is used, because the observer is built from
 * the injected task.
 */
package com.zoho.sheet.android.offline.feature.sheetload

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class OfflineSheetLoadViewModel @Inject constructor(): SheetLoadViewModel(){

    @Inject
    lateinit var deferredFetchOfflineTask: DeferredFetchOfflineTask
    /**
     * lateinit, so reading it before inject runs throws UninitializedPropertyAccessException.
     */
    lateinit var deferredFetchOfflineTaskObserver: TaskObserver<DeferredFetchOfflineTask>

    @Inject
    fun inject() {
        // Dagger runs @Inject methods after field injection, so deferredFetchOfflineTask is
        // already set here.
        deferredFetchOfflineTaskObserver = TaskObserver(deferredFetchOfflineTask)
    }

    override fun performDeferredFetchData() {
        val deferredFetchTaskInst = deferredFetchOfflineTaskObserver.value
        // status 0: task not started yet
        if (deferredFetchTaskInst!!.taskStatus == 0) {
            ZSLogger.LOGD(OfflineSheetLoadView::class.java.simpleName, "onPreperformDeferredFetchData>>> } ")
            // If prepare returns null, the safe call skips dispatch. The data methods are called
            // back later, so they read the workbook as it is at that time.
            deferredFetchOfflineTaskObserver.value!!.prepare(object : DeferredFetchTask.DeferredFetchTaskData() {
                override fun isReloadDocument(): Boolean {
                    return false
                }

                override fun workbook(): Workbook {
                    return this@OfflineSheetLoadViewModel.workbook
                }

                override fun sheetId(): String {
                    // Throws if the active sheet or its name is null. loadSheetData calls this
                    // path only after checking that the name is non-empty.
                    return this@OfflineSheetLoadViewModel.workbook.activeSheet?.associatedName!!
                }

                override fun context(): Context {
                    return this@OfflineSheetLoadViewModel.context
                }

                // Fixed to false, so isGetDiscussionAction below always returns true.
                override fun isSheetSwitch(): Boolean {
                    return false
                }

                override fun processOffline(): Boolean {
                    return this@OfflineSheetLoadViewModel.workbook.isOffline
                }

                override fun isGetDiscussionAction(): Boolean {
                    return !isSheetSwitch()
                }
            })?.dispatch()
        }
    }

}
