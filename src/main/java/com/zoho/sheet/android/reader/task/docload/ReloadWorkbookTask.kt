/*
 * Reloads a workbook from the server and restores the view state of the sheet that was active
 * before the reload. dispatch, unless in offline mode, subscribes to the reload service. When
 * onNext sees result code 1, resetWorkbook saves the workbook's access, identity and permission
 * settings, clears the workbook, restores those settings and returns the old active sheet. When
 * completion arrives with code 200, the model state is recorded and refreshGrid looks for a
 * reloaded sheet matching the old one, makes it active and copies the old sheet's viewport, rows,
 * columns, view, gridlines, filter and direction onto it. Status 1 is set only inside refreshGrid.
 */
package com.zoho.sheet.android.reader.task.docload

import android.content.Context
import android.util.Log

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.model.ModelState
import com.zoho.sheet.android.reader.service.web.docload.ReloadWorkbookWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONArray

class ReloadWorkbookTask @Inject constructor() : AbstractBaseTask<ReloadWorkbookTask.ReloadWorkbookTaskResult>(),
    BaseTask<ReloadWorkbookTask.ReloadWorkbookTaskData> {

    @Inject
    lateinit var webService: ReloadWorkbookWebService

    var taskResult: ReloadWorkbookTaskResult = ReloadWorkbookTaskResult()
    var taskData: ReloadWorkbookTaskData? = null

    override fun getResult(): ReloadWorkbookTaskResult = taskResult
    /**
     * Only the input is replaced; taskResult is not recreated, so a reused task keeps earlier
     * field values until they are overwritten.
     */
    override fun prepare(data: ReloadWorkbookTaskData): BaseTask<*> {
        taskData = data
        return this
    }

    override fun dispatch() {
        // taskData is force-unwrapped here and in every resource method, so prepare must run
        // before dispatch.
        if (!taskData!!.processOffline()) {
            webService.create(object : ReloadWorkbookWebService.ReloadWorkbookServiceResource() {
                override fun workbook(): Workbook = taskData!!.workbook()

                override fun context(): Context? = taskData!!.context()

                override fun rid(): String = taskData!!.rid()

                override fun ranges(): JSONArray = taskData!!.ranges()

                override fun meta(): String = taskData!!.meta()

            }).subscribe(object : ReloadWorkbookWebService.ReloadWorkbookSubscription() {
                // Holds the pre-reset active sheet, carrying it from onNext to onComplete within
                // this one subscription.
                var tempSheet: Sheet? = null
                override fun onNext(serviceResult: ReloadWorkbookWebService.ReloadWorkbookServiceResult): Boolean {
                    // Only result code 1 resets the workbook; any other code passes straight to
                    // the superclass, whose return value is returned.
                    if (serviceResult.resultCode == 1) tempSheet = resetWorkbook()
                    return super.onNext(serviceResult)
                }

                override fun onComplete(serviceResult: ReloadWorkbookWebService.ReloadWorkbookServiceResult) {
                    // Any other completion code leaves the model state and task status untouched.
                    if (serviceResult.resultCode == 200) {
                        taskResult.modelState = serviceResult.modelState
                        refreshGrid(tempSheet)
                    }
                }
            })
        }
    }

    private fun resetWorkbook(): Sheet {
        with(taskData!!.workbook()) {
            //Remember to set the equivalents of all fields discarded inside reset() .
            val oldActiveSheet = this.getActiveSheet()
            val accessType = this.getAccessType()
            val tabId = this.getTabId()
            val responseKey = this.getResponseKey()
            val zdoc = this.getDocId()
            val accessIdentity = this.getAccessIdentity()
            val configId = this.getCollabId()
            val remote = this.isRemote()
            val isAllowExport = this.isAllowExport()
            val enableClientFirstOperation = this.isClientFirstOperationEnabled()
            val isAllowCopy = this.isAllowCopy()
            val isCollabJoined = this.isCollabJoined()
            val isEditEnabled = this.isEditEnabled()
            val isTeamResource = this.isTeamResource()

            reset()

            // The cleared workbook is marked open again before the saved settings are put back.
            this.setIsOpen(true)
            // Nullable settings are restored only when they were non-null, leaving whatever reset
            // produced otherwise; the boolean flags below are always restored.
            accessType?.let { this.setAccessType(it) }
            tabId?.let { this.setTabId(it) }
            responseKey?.let { this.setResponseKey(it) }
            zdoc?.let { this.setDocId(it) }
            this.setRemoteMode(remote)
            this.setAllowExport(isAllowExport)
            this.setAllowCopy(isAllowCopy)
            accessIdentity?.let { this.setAccessIdentity(accessIdentity) }
            this.enableClientFirstOperation(enableClientFirstOperation)
            configId?.let { this.setCollabId(it) }
            this.setCollabJoined(isCollabJoined)
            this.setEnableEdit(isEditEnabled)
            this.setIsTeamResource(isTeamResource)
            // Throws if the workbook had no active sheet before the reset.
            return oldActiveSheet!!
        }
    }

    fun refreshGrid(tempSheet: Sheet?) {
        var isSheetAvailable = false
        with(taskData!!.workbook()) {
            if (sheetList != null) {
                for (sheet in sheetList!!) {
                    // Case-insensitive match of a reloaded sheet id against the old sheet's
                    // associated name, so an id of ABC matches abc; the loop stops at the first
                    // match.
                    if (sheet.id.equals(tempSheet!!.associatedName, true)) {
                        isSheetAvailable = true
                        break
                    }
                }
            }

            taskResult.taskData = taskData
            // False means the old sheet no longer exists after the reload.
            taskResult.isActiveSheetAvailable = isSheetAvailable
            if (isSheetAvailable) {
                Log.d("ReloadWorkbookTask", "updateResponse: sheet exists")
                // The matching sheet becomes active and is reset before the old state is copied,
                // so the copied values are not cleared afterwards.
                tempSheet!!.associatedName?.let { this.setActiveSheet(it) }
                this.getActiveSheet()?.reset()
                this.getActiveSheet()?.setViewportBoundaries(tempSheet.viewportBoundaries)
                this.getActiveSheet()?.setCachedViewportBoundaries(tempSheet.cachedViewportBoundaries)
                this.getActiveSheet()?.setActiveInfo(tempSheet.activeInfo)
                this.getActiveSheet()?.rowObject = tempSheet.rowObject
                this.getActiveSheet()?.colObject = tempSheet.colObject
                this.getActiveSheet()?.updateSheetView(tempSheet.sheetView, true)
                this.getActiveSheet()?.setGridlineVisible(tempSheet.isGridlineVisible)
                // A null filter on the old sheet is not copied, so any filter already on the
                // active sheet is kept.
                if (tempSheet.dataFilter != null) this.getActiveSheet()?.dataFilter = tempSheet.dataFilter
                this.getActiveSheet()?.setRtl(tempSheet.isRtl())
                ZSLogger.LOGD("ReloadWorkbookTask", "updateResponse end ${this.getExecutedActionId()} ${tempSheet.viewportBoundaries.startRow} ${tempSheet.viewportBoundaries.startCol} ${tempSheet.viewportBoundaries.endRow} ${tempSheet.viewportBoundaries.endCol}")
                setTaskStatus(1)
            } else {
                // The active sheet chosen by the reload stays in place, and the task still
                // completes with status 1.
                ZSLogger.LOGD("ReloadWorkbookTask", "updateResponse active sheet old=NA new=${this.getActiveSheet()?.name}")
                setTaskStatus(1)
            }
        }
    }

    /**
     * Every value here is forwarded to the reload service; processOffline alone decides whether a
     * request is made.
     */
    abstract class ReloadWorkbookTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun workbook(): Workbook
        abstract fun context(): Context?
        abstract fun rid(): String
        abstract fun ranges(): JSONArray
        abstract fun meta(): String
        abstract fun processOffline(): Boolean
    }

    class ReloadWorkbookTaskResult : AbstractBaseTask.PrincipleResult() {
        var taskData: ReloadWorkbookTaskData? = null
        /**
         * Set only when the reload completes with code 200.
         */
        var modelState: ModelState? = null
        var isActiveSheetAvailable = false
    }

}
