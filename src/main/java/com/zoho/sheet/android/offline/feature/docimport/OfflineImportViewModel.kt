package com.zoho.sheet.android.offline.feature.docimport

import android.content.Context
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.offline.task.ImportUrlTask
import com.zoho.sheet.android.reader.task.base.TaskObserver

/** The import screen's state, kept across configuration changes: whether the intent was handled, and the URL import. */
class OfflineImportViewModel : ZSBaseViewModel() {
    var resolved = false
    var importing = false
    var dialogVisible = false
    val importURLTaskObserver = TaskObserver(ImportUrlTask())

    /** Imports the spreadsheet at url; the outcome reaches importURLTaskObserver. */
    fun importUrl(url: String, context: Context) {
        importing = true
        importURLTaskObserver.value?.prepare(object : ImportUrlTask.ImportUrlTaskData() {
            override fun context(): Context = context.applicationContext
            override fun url(): String? = url
        })?.dispatch()
    }
}
