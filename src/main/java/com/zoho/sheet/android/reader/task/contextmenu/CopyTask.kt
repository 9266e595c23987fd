/*
 * Runs a copy of a cell range on a sheet, either through a web service or an offline service, as
 * CopyTaskData.processOffline() decides. Callers call prepare(), then dispatch(), then
 * getResult(). The two branches pass the same range, sheet and action values to their service and
 * handle results the same way. A CopyTaskResult is built in the subscription callback, and
 * taskStatus is set to 1 only when the service reports 200.
 */
package com.zoho.sheet.android.reader.task.contextmenu

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

/**
 * Built by injection; both services are field-injected and must be present before dispatch() picks
 * one.
 */
class CopyTask @Inject constructor(): AbstractBaseTask<CopyTask.CopyTaskResult>(), BaseTask<CopyTask.CopyTaskData> {

    @Inject
    lateinit var copyOfflineService: CopyOfflineService
    @Inject
    lateinit var copyWebService: CopyWebService
    lateinit var taskResult: CopyTaskResult
    lateinit var taskData: CopyTaskData

    /**
     * Throws UninitializedPropertyAccessException if neither service callback has run yet, because
     * taskResult is lateinit.
     */
    override fun getResult(): CopyTaskResult {
        return taskResult
    }

    /**
     * Resets taskStatus to 0 for a new run. It must come before dispatch(), which reads taskData.
     */
    override fun prepare(data: CopyTaskData): CopyTask {
        taskStatus = 0
        taskData = data
        return this
    }

    override fun dispatch() {
        // false sends the copy to the web service; true uses the offline service.
        if ( !taskData.processOffline() ) {
            copyWebService.create(object : CopyWebService.CopyWebServiceResource() {
                override fun resourceId(): String {
                    return taskData.resourceId()
                }

                override fun actionId(): Int {
                    return taskData.actionId()
                }

                override fun startRow(): Int {
                    return taskData.startRow()
                }

                override fun endRow(): Int {
                    return taskData.endRow()
                }

                override fun startCol(): Int {
                    return taskData.startCol()
                }

                override fun endCol(): Int {
                    return taskData.endCol()
                }

                override fun sheetId(): String {
                    return taskData.sheetId()
                }

                override fun currentSheetName(): String {
                    return taskData.currentSheetName()
                }

                // The resource's activeInfo() is filled from the data's activeSheetInfo(); the
                // names differ but carry the same value.
                override fun activeInfo(): ActiveInfo {
                    return taskData.activeSheetInfo()
                }
            }).subscribe(object : CopyWebService.CopyWebServiceSubscription() {
                override fun onComplete(serviceResult: CopyWebService.CopyWebServiceResult) {
                    taskResult = CopyTaskResult()
                    // With any code other than 200, the result keeps its defaults
                    // (serviceResultCode 0, null response and data), and this callback leaves
                    // taskStatus unchanged. For example, a 500 gives a result with code 0, not
                    // 500.
                    if ( serviceResult.resultCode == 200 ) {
                        // Holds the same CopyTaskData object that was prepared, so the caller can
                        // read back the range and sheet that were copied.
                        taskResult.data = taskData
                        taskResult.response = serviceResult.response
                        taskResult.serviceResultCode = serviceResult.resultCode
                        taskStatus = 1
                    }
                }
            })
        } else {
            // Mirrors the web branch getter for getter, so a new field in CopyTaskData has to be
            // wired into both resources.
            copyOfflineService.create(object : CopyOfflineService.CopyOfflineServiceResource() {
                override fun resourceId(): String {
                    return taskData.resourceId()
                }

                override fun actionId(): Int {
                    return taskData.actionId()
                }

                override fun startRow(): Int {
                    return taskData.startRow()
                }

                override fun endRow(): Int {
                    return taskData.endRow()
                }

                override fun startCol(): Int {
                    return taskData.startCol()
                }

                override fun endCol(): Int {
                    return taskData.endCol()
                }

                override fun sheetId(): String {
                    return taskData.sheetId()
                }

                override fun currentSheetName(): String {
                    return taskData.currentSheetName()
                }

                override fun activeInfo(): ActiveInfo {
                    return taskData.activeSheetInfo()
                }
            }).subscribe(object : CopyOfflineService.CopyOfflineServiceSubscription() {
                override fun onComplete(serviceResult: CopyOfflineService.CopyOfflineServiceResult) {
                    taskResult = CopyTaskResult()
                    // Same success rule as the web branch: only 200 fills the result and moves
                    // taskStatus to 1.
                    if ( serviceResult.resultCode == 200 ) {
                        taskResult.data = taskData
                        taskResult.response = serviceResult.response
                        taskResult.serviceResultCode = serviceResult.resultCode
                        taskStatus = 1
                    }
                }
            })
        }
    }

    /**
     * Callers subclass this to supply the range bounds, the sheet identity and the offline flag;
     * each getter is read when the chosen service asks for it.
     */
    abstract class CopyTaskData: PrincipleData() {
        abstract fun processOffline(): Boolean
        abstract fun resourceId(): String
        abstract fun actionId(): Int
        abstract fun startRow(): Int
        abstract fun endRow(): Int
        abstract fun startCol(): Int
        abstract fun endCol(): Int
        abstract fun sheetId(): String
        abstract fun currentSheetName(): String
        abstract fun activeSheetInfo(): ActiveInfo
    }

    class CopyTaskResult: PrincipleResult() {
        /**
         * Keeps 0 unless the copy succeeded, so a value of 200 here matches taskStatus 1.
         */
        var serviceResultCode: Int = 0
        var response: String? = null
        var data: CopyTaskData? = null
    }

}
