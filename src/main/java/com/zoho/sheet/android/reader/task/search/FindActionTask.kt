/*
 * Runs a find-in-sheet request through FindWebService and copies the service's answer into a
 * FindActionTaskResult. Callers first call prepare, which stores the input and sets status 0.
 * dispatch then wraps that input in a web-service resource whose getters read taskData each time
 * they are accessed, and subscribes to the service. When the service completes, taskResult is
 * filled and status becomes 1. If supportOffline returns true, dispatch sends nothing and the
 * status stays 0.
 */
package com.zoho.sheet.android.reader.task.search

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.service.web.search.FindWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

open class FindActionTask @Inject constructor(): AbstractBaseTask<FindActionTask.FindActionTaskResult>(), BaseTask<FindActionTask.FindActionTaskData> {

    /**
     * Assigned only inside onComplete, so calling getResult before the service completes throws,
     * because the property is lateinit.
     */
    lateinit var taskResult: FindActionTaskResult
    lateinit var taskData: FindActionTaskData

    @Inject
    lateinit var webService: FindWebService
    override fun getResult(): FindActionTaskResult {
        return taskResult
    }

    /**
     * Status is set to 0 here and to 1 only after a result has been stored.
     */
    override fun prepare(data: FindActionTaskData): FindActionTask {
        setTaskStatus(0)

        taskData = data
        return this
    }

    override fun dispatch() {
        // When offline support is reported, no request is made and no result is created.
        if (!taskData.supportOffline()) {
            // Every getter reads taskData at the moment the service asks for it, not when the
            // resource is built. The !! getters throw NullPointerException if the matching
            // nullable data getter returns null.
            val webServiceResource = object : FindWebService.FindWebServiceResource(){

                override val resourceId: String get() {
                    return taskData.getResourceId()
                }

                override val activeSheetId: String get() {
                    return taskData.getActiveSheetId()!!
                }

                override val startRow: Int get() {
                    return taskData.getStartRow()
                }

                override val startCol: Int get() {
                    return taskData.getStartCol()
                }

                override val textToFind: String get() {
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
                    return taskData.getTraverseMode()
                }

                override val context: Context get() {
                    return taskData.getContext()
                }

                override val activeInfo: ActiveInfo get() {
                    return taskData.getActiveInfo()!!
                }

                override val activeInfoMap: MutableMap<String, ActiveInfo> get() {
                    return taskData.getActiveInfoMap()!!
                }

            }
            // Only onComplete is overridden. The status flips to 1 only after every result field
            // has been copied, so anything that watches the status never sees a half-filled
            // result.
            webService.create(webServiceResource).subscribe(object : FindWebService.FindWebServiceSubscription() {
                override fun onComplete(result: FindWebService.FindWebServiceResult) {
                    taskResult = FindActionTaskResult().apply {
                        // The service's resultCode is kept under the name requestCode.
                        requestCode = result.resultCode
                        response = result.response
                        sheetName = result.sheetName
                        isNext = result.isNext
                        newCol = result.newCol
                        newRow = result.newRow
                    }
                    setTaskStatus(1)

                }
            })
        }
    }



    /**
     * The nullable getters are declared nullable here, but dispatch requires them to be non-null
     * whenever it goes online.
     */
    abstract class FindActionTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun getActiveInfo(): ActiveInfo?
        abstract fun getActiveInfoMap(): MutableMap<String, ActiveInfo>?
        abstract fun getResourceId(): String
        abstract fun getActiveSheetId(): String?
        abstract fun getStartRow(): Int
        abstract fun getStartCol(): Int
        abstract fun getTextToFind(): String?
        abstract fun isNext(): Boolean
        abstract fun isCaseSensitive(): Boolean
        abstract fun isExactMatch(): Boolean
        abstract fun getTraverseMode(): Int
        abstract fun getContext(): Context
        abstract fun supportOffline(): Boolean
    }

    /**
     * A freshly built result holds requestCode 0, null texts, isNext false and row and column -1.
     * onComplete overwrites every one of these fields.
     */
    class FindActionTaskResult : AbstractBaseTask.PrincipleResult() {
        var requestCode: Int
        var response: String?
        var sheetName: String?
        var isNext: Boolean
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
