/*
 * Prepares and dispatches the print-file task for the injected workbook. printFileAction packs the
 * URL, the application context and the decoded workbook name into the task input, with offline
 * support off. cancelPrintTask cancels the task instance created with this view model.
 */
package com.zoho.sheet.android.reader.feature.print

import android.content.Context
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.print.PrintFileTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

@ViewModelScope
class PrintViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var appContext : Context

    @Inject
    lateinit var workbook: Workbook

    var printFileTask = PrintFileTask()

    var printFileTaskTaskObserver = TaskObserver(printFileTask)

    init {
        ZSLogger.LOGD("PrintViewModel", "PrintViewModel")
    }


    fun printFileAction(url: String) {
        // The safe calls mean nothing is prepared or dispatched when the observer holds no value
        // or prepare returns null.
        printFileTaskTaskObserver.value?.prepare(object : PrintFileTask.PrintFileTaskData() {
            override fun getUrl(): String {
                return url
            }

            override fun getContext(): Context {
                return appContext
            }

            override fun getWorkbookName(): String {
                // The non-null assertion throws if decoding the workbook name yields null.
                return GridUtils.getDecodedString(workbook.workbookName)!!
            }

            override fun supportOffline(): Boolean {
                return false
            }
        })?.dispatch()
    }

    fun cancelPrintTask(){
        printFileTask.cancel()
    }

}
