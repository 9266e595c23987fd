/*
 * Runs a find-in-sheet search through an offline service when the task data says offline is
 * supported, and defers to the inherited dispatch otherwise. The resource passed to the service
 * exposes each search parameter as a getter that reads taskData when the service asks, so nothing
 * is copied up front. On completion a new FindActionTaskResult is built from the service result,
 * replacing any earlier one, and taskStatus is set to 1.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService
import com.zoho.sheet.android.reader.task.search.FindActionTask

import javax.inject.Inject

class FindOfflineTask @Inject constructor() : FindActionTask() {

    @Inject
    lateinit var offlineService: FindOfflineService

    override fun dispatch() {
        if (taskData.supportOffline()) {
            offlineService.create(object : FindOfflineService.FindOfflineServiceResource() {

                override val resourceId: String get() {
                    return taskData.getResourceId()
                }

                override val activeSheetId: String get() {
                    // The !! makes a null sheet id throw NullPointerException when the service
                    // reads it, not when the resource is built.
                    return taskData.getActiveSheetId()!!
                }

                override val startRow: Int get() {
                    return taskData.getStartRow()
                }

                override val startCol: Int get() {
                    return taskData.getStartCol()
                }

                override val textToFind: String get() {
                    // The same rule applies to the search text here, and to the active info and
                    // its map below.
                    return taskData.getTextToFind()!!
                }

                override val isNext: Boolean get() {
                    return taskData.isNext()
                }

                override val isCaseSensitive: Boolean get() {
                    return taskData.isCaseSensitive()
                }

                override val isExactMatch: Boolean get() {
                    return taskData.isExactMatch()
                }

                override val traverseMode: Int get() {
                    // The traversal mode is passed through as a plain int, without any range
                    // check.
                    return taskData.getTraverseMode()
                }

                override val context: Context get() {
                    return taskData.getContext()
                }

                override val activeInfo: ActiveInfo get() {
                    return taskData.getActiveInfo()!!
                }

                override val activeInfoMap: Map<String, ActiveInfo> get() {
                    return taskData.getActiveInfoMap()!!
                }
            }).subscribe(
                object : FindOfflineService.FindOfflineServiceSubscription() {
                    override fun onComplete(serviceResult: FindOfflineService.FindOfflineServiceResult) {
                        // A new result object is built each time, so fields from a previous search
                        // never carry over.
                        taskResult = FindActionTaskResult()
                        taskResult.requestCode = serviceResult.getResultCode()
                        taskResult.response = serviceResult.getResponse()
                        taskResult.sheetName = serviceResult.getSheetName()
                        taskResult.isNext = serviceResult.isNext
                        taskResult.newCol = serviceResult.newCol
                        // The next search position comes back as newRow and newCol and is copied
                        // as is.
                        taskResult.newRow = serviceResult.newRow
                        taskStatus = 1
                    }
                }
            )
        } else {
            super.dispatch()
        }
    }
}
