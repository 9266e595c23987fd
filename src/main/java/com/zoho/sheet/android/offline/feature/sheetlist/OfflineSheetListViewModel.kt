/*
 * Starts the offline deferred data fetch and exposes its progress through a TaskObserver that
 * views observe. The observer wraps the injected task and is created in the injected inject
 * method, so it exists only once injection has finished. performDeferredFetchData builds the task
 * input from the workbook when it is called and dispatches it.
 */
package com.zoho.sheet.android.offline.feature.sheetlist

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

@ViewModelScope
class OfflineSheetListViewModel @Inject constructor() : SheetListViewModel() {

    @Inject
    lateinit var deferredFetchOfflineTask : DeferredFetchOfflineTask

    /**
     * Assigned in inject; being lateinit, reading it before that throws.
     */
    lateinit var deferredFetchOfflineTaskObserver : TaskObserver<DeferredFetchOfflineTask>

    @Inject
    fun inject() {
        deferredFetchOfflineTaskObserver = TaskObserver(deferredFetchOfflineTask)
    }

    fun performDeferredFetchData(context : Context, isSheetSwitch : Boolean){
        // Dispatches when the task status is 0 or for any sheet switch; for example a non-switch
        // call while the status is 1 does nothing.
        if (deferredFetchOfflineTaskObserver.value!!.taskStatus == 0 || isSheetSwitch) {
            ZSLogger.LOGD("OfflineSheetLoadView", "onPreperformDeferredFetchData>>> } ")
            deferredFetchOfflineTaskObserver.value!!.prepare(object : DeferredFetchTask.DeferredFetchTaskData() {
                override fun workbook(): Workbook {
                    return this@OfflineSheetListViewModel.workbook
                }

                override fun processOffline(): Boolean {
                    return this@OfflineSheetListViewModel.workbook.isOffline
                }

                override fun isSheetSwitch(): Boolean {
                    return isSheetSwitch
                }

                // Discussion data is requested only when the fetch is not a sheet switch.
                override fun isGetDiscussionAction(): Boolean {
                    return !isSheetSwitch
                }

                // Read when the task asks for it, so it follows the sheet active then, which
                // OfflineSheetListView sets before starting a switch fetch.
                override fun sheetId(): String {
                    return this@OfflineSheetListViewModel.workbook.getActiveSheet()?.associatedName!!
                }

                override fun context(): Context {
                    return context
                }

                // Reload is never requested from this path.
                override fun isReloadDocument(): Boolean {
                    return false
                }
            }).dispatch()
        }
    }
}
