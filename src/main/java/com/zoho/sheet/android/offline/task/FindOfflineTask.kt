package com.zoho.sheet.android.offline.task

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService
import com.zoho.sheet.android.reader.task.search.FindActionTask

import javax.inject.Inject

/**
 * Runs find against offline data when taskData reports offline support. Otherwise it uses the
 * parent task's dispatch.
 */
class FindOfflineTask @Inject constructor() : FindActionTask() {

    @Inject
    lateinit var offlineService: FindOfflineService

    override fun dispatch() {
        if (taskData.supportOffline()) {
            // Every getter forwards to taskData at call time. Changes to taskData before the
            // service reads a value are picked up.
            offlineService.create(object : FindOfflineService.FindOfflineServiceResource() {

                override fun getResourceId(): String? {
                    return taskData.getResourceId()
                }

                override fun getActiveSheetId(): String? {
                    return taskData.getActiveSheetId()
                }

                override fun getStartRow(): Int {
                    return taskData.getStartRow()
                }

                override fun getStartCol(): Int {
                    return taskData.getStartCol()
                }

                override fun getTextToFind(): String? {
                    return taskData.getTextToFind()
                }

                override fun isNext(): Boolean {
                    return taskData.isNext()
                }

                override fun isCaseSensitive(): Boolean {
                    return taskData.isCaseSensitive()
                }

                override fun isExactMatch(): Boolean {
                    return taskData.isExactMatch()
                }

                override fun getTraverseMode(): Int {
                    return taskData.getTraverseMode()
                }

                override fun getContext(): Context {
                    return taskData.getContext()
                }

                override fun getActiveInfo(): ActiveInfo? {
                    return taskData.getActiveInfo()
                }

                override fun getActiveInfoMap(): Map<String, ActiveInfo>? {
                    return taskData.getActiveInfoMap()
                }
            }).subscribe(
                object : FindOfflineService.FindOfflineServiceSubscription() {
                    override fun onComplete(serviceResult: FindOfflineService.FindOfflineServiceResult) {
                        // A new result object is made on every completion. Values from an earlier
                        // search cannot leak into this one through fields the service leaves
                        // unset.
                        taskResult = FindActionTaskResult()
                        taskResult.setRequestCode(serviceResult.getResultCode())
                        taskResult.setResponse(serviceResult.getResponse())
                        taskResult.setSheetName(serviceResult.getSheetName())
                        taskResult.setNext((serviceResult.isNext()))
                        taskResult.setNewCol(serviceResult.newCol)
                        taskResult.setNewRow(serviceResult.newRow)
                        // Completion is marked only after all result fields are copied.
                        taskStatus = 1
                    }
                }
            )
        } else {
            super.dispatch()
        }
    }
}
