package com.zoho.sheet.android.reader.task.search

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.service.web.search.FindWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

/**
 * Runs a find request through FindWebService and exposes the located cell as a
 * FindActionTaskResult.
 */
class FindActionTask @Inject constructor(): AbstractBaseTask<FindActionTask.FindActionTaskResult>(), BaseTask<FindActionTask.FindActionTaskData> {

    lateinit var taskResult: FindActionTaskResult
    lateinit var taskData: FindActionTaskData

    @Inject
    lateinit var webService: FindWebService
    /**
     * Call only after status reaches 1, because taskResult is lateinit and first assigned in
     * onComplete, so an earlier call throws.
     */
    override fun getResult(): FindActionTaskResult {
        return taskResult
    }

    /**
     * Resets status to 0 and stores the data, while the request itself is sent by dispatch.
     */
    override fun prepare(data: FindActionTaskData): FindActionTask {
        setTaskStatus(0)

        taskData = data
        return this
    }

    override fun dispatch() {
        // Only the online path issues a request, so when supportOffline() is true nothing is sent
        // and status stays 0.
        if (!taskData.supportOffline()) {
            // Each getter reads taskData when called, so a prepare made before the service reads
            // them changes what it sees.
            val webServiceResource = object : FindWebService.FindWebServiceResource(){

                override fun getResourceId(): String {
                    return taskData.resourceId
                }

                override fun getActiveSheetId(): String {
                    return taskData.activeSheetId
                }

                override fun getStartRow(): Int {
                    return taskData.startRow
                }

                override fun getStartCol(): Int {
                    return taskData.startCol
                }

                override fun getTextToFind(): String {
                    return taskData.textToFind
                }

                override fun isNext(): Boolean {
                    return taskData.isNext
                }

                override fun isCaseSensitive(): Boolean {
                    return taskData.isCaseSensitive
                }

                override fun isExactMatch(): Boolean {
                    return taskData.isExactMatch
                }

                override fun getTraverseMode(): Int {
                    return taskData.traverseMode
                }

                override fun getContext(): Context {
                    return taskData.context
                }

                override fun getActiveInfo(): ActiveInfo {
                    return taskData.activeInfo
                }

                override fun getActiveInfoMap(): MutableMap<String, ActiveInfo> {
                    return taskData.activeInfoMap
                }

            }
            webService.create(webServiceResource).subscribe(object : FindWebService.FindWebServiceSubscription() {
                override fun onComplete(result: FindWebService.FindWebServiceResult) {
                    taskResult = FindActionTaskResult().apply {
                        requestCode = result.resultCode
                        response = result.response
                        sheetName = result.sheetName
                        isNext = result.isNext
                        newCol = result.newCol
                        newRow = result.newRow
                    }
                    // Status moves to 1 only after taskResult is fully assigned, so observers
                    // never read a partial result.
                    setTaskStatus(1)

                }
            })
        }
    }



    abstract class FindActionTaskData : AbstractBaseTask.PrincipleData() {
        abstract val activeInfo: ActiveInfo
        abstract val activeInfoMap: MutableMap<String, ActiveInfo>
        abstract val resourceId: String
        abstract val activeSheetId: String
        abstract val startRow: Int
        abstract val startCol: Int
        abstract val textToFind: String
        abstract val isNext: Boolean
        abstract val isCaseSensitive: Boolean
        abstract val isExactMatch: Boolean
        abstract val traverseMode: Int
        abstract val context: Context
        abstract fun supportOffline(): Boolean
    }

    class FindActionTaskResult : AbstractBaseTask.PrincipleResult() {
        var requestCode: Int
        var response: String?
        var sheetName: String?
        var isNext: Boolean
        /**
         * The value -1 means no position until a find result sets it.
         */
        var newRow = -1
        var newCol = -1

        init {
            requestCode = 0
            response = null
            sheetName = null
            isNext = false
        }
    }
}
