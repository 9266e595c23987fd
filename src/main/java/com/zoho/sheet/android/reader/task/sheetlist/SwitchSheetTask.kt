/*
 * Makes a requested sheet the workbook's active sheet, fetching that sheet's data through
 * DeferredFetchTask when needed. After injection, init wraps the injected fetch task in an
 * observer. prepare stores the input, starts a fresh result and sets status 0. dispatch then
 * either finishes at once with status 1, or makes the sheet active, ensures a sheet instance
 * exists and starts a fetch. A one-shot observer copies the fetch's result code and sets status 1
 * when the fetch finishes.
 */
package com.zoho.sheet.android.reader.task.sheetlist

import android.content.Context
import androidx.lifecycle.Observer
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

open class SwitchSheetTask @Inject constructor(): AbstractBaseTask<SwitchSheetTask.SwitchSheetTaskResult>(), BaseTask<SwitchSheetTask.SwitchSheetTaskData>{

    /**
     * Built eagerly so that getResult before prepare returns an empty result instead of throwing;
     * prepare replaces it.
     */
    var taskResult = SwitchSheetTaskResult()
    lateinit var taskData: SwitchSheetTaskData
    @Inject
    lateinit var deferredFetchTask: DeferredFetchTask
    lateinit var deferredFetchTaskObserver: TaskObserver<DeferredFetchTask>

    /**
     * This is an injected method, which runs after field injection, so deferredFetchTask is
     * already set when the observer wraps it.
     */
    @Inject
    fun init()
    {
        deferredFetchTaskObserver = TaskObserver(deferredFetchTask)
    }


    override fun getResult(): SwitchSheetTaskResult {
        return taskResult
    }

    override fun prepare(data: SwitchSheetTaskData): SwitchSheetTask {
        taskData = data
        // A new result on each prepare keeps the flags from an earlier switch from carrying over.
        taskResult = SwitchSheetTaskResult()
        taskResult.taskData = taskData
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        val workbook = taskData.workbook()
        val sheetId = taskData.sheetIdtoSwitch()
        // A null or empty id, or the sheet that is already active, counts as success. For example,
        // if the id "s1" equals activeSheetId, the code is set to 200, the status to 1, and
        // nothing is fetched or switched.
        if (sheetId.isNullOrEmpty() || workbook.activeSheetId == sheetId)
        {
            ZSLogger.LOGD("SwitchSheetTask","dispatch sheetId == null || sheetId.isEmpty() || workbook.activeSheetId == sheetId")
            taskResult.serviceResultCode = 200
            setTaskStatus(1)
            return
        }
        // Skipping validation bypasses the visited and faulty checks and always refetches.
        if (taskData.skipValidation())
        {
            ZSLogger.LOGD("SwitchSheetTask","dispatch skip validation")
            workbook.setActiveSheet(sheetId)
            createNewSheet()
            fetchSheetData()
        }
        else {
            if (workbook.getIsVisited(sheetId)) {
                workbook.setActiveSheet(sheetId)
                // The active sheet's last viewport is reset to a default ViewportBoundaries.
                workbook.activeSheet?.setLastUpdatedViewport(
                    ViewportBoundaries()
                )
                // A visited sheet marked faulty is rebuilt and fetched again, like a first visit.
                if (workbook.isSheetFaulty(sheetId))
                {
                    createNewSheet()
                    fetchSheetData()
                }
                else{
                    ZSLogger.LOGD("SwitchSheetTask","dispatch switching already visited sheet - is not faulty")
                    // This is the only path that sets isSheetVisited, and it completes without any
                    // fetch.
                    taskResult.isSheetSwitched = true
                    taskResult.isSheetVisited = true
                    taskResult.serviceResultCode = 200
                    setTaskStatus(1)
                }
            }
            else{
                ZSLogger.LOGD("SwitchSheetTask","dispatch Switching first time any sheet")
                workbook.setActiveSheet(sheetId)
                createNewSheet()
                fetchSheetData()
            }
        }

    }

    /**
     * Creates a sheet instance only when the workbook has a worksheet and no instance for this id
     * exists yet. If workSheet is null, nothing happens.
     */
    private fun createNewSheet() {
        ZSLogger.LOGD("SheetListView SwitchSheetTask", "createNewSheet ${taskData.sheetIdtoSwitch()}")
        val workSheet = taskData.workbook().workSheet
        if (workSheet != null) {
            if (!workSheet.doesSheetInstanceExists(taskData.sheetIdtoSwitch())) {
                taskData.workbook().instantiateSheet(taskData.sheetIdtoSwitch())
            }
        }
    }

    /**
     * Declared open, so a subclass can replace how the sheet data is fetched.
     */
    open fun fetchSheetData() {
        deferredFetchTask.prepare(object : DeferredFetchTask.DeferredFetchTaskData(){
            override fun workbook(): Workbook {
                return taskData.workbook()
            }

            override fun processOffline(): Boolean {
                return taskData.processOffline()
            }

            override fun sheetId(): String {
                ZSLogger.LOGD("SwitchSheetTask","sheetId deferred fetch for ${taskData.sheetIdtoSwitch()}")
                // dispatch only reaches the fetch with a non-empty id, so !! holds on these paths.
                return taskData.sheetIdtoSwitch()!!
            }

            override fun context(): Context {
                return taskData.context()
            }

            // These three flags mark the fetch as a sheet switch, rather than a discussion fetch
            // or a document reload.
            override fun isGetDiscussionAction(): Boolean {
                return false
            }

            override fun isReloadDocument(): Boolean {
                return false
            }

            override fun isSheetSwitch(): Boolean {
                return true
            }


        }).dispatch()

        // The observer is attached after dispatch and ignores every state except status 1.
        deferredFetchTaskObserver.observeForever(object : Observer<DeferredFetchTask>{
            override fun onChanged(t: DeferredFetchTask) {
                if (t.taskStatus == 1)
                {
                    // The observer removes itself so it acts only once, and does not react when
                    // the shared fetch task runs again later.
                    deferredFetchTaskObserver.removeObserver(this)
                    // The active sheet is set again, to the id that the fetch reports.
                    taskData.workbook().setActiveSheet(t.result.taskData.sheetId())
                    // The switch counts as successful only on code 200. For example, with code
                    // 500, isSheetSwitched is false but the status still becomes 1.
                    taskResult.isSheetSwitched = t.result.serviceResultCode == 200
                    taskResult.serviceResultCode = t.result.serviceResultCode
                    ZSLogger.LOGD("SwitchSheetTask","fetchSheetData complete isSheetSwitched = ${taskResult.isSheetSwitched} ${t.result.taskData.sheetId()}")
                    setTaskStatus(1)
                }
            }

        })
    }

    class SwitchSheetTaskResult: AbstractBaseTask.PrincipleResult(){
        lateinit var taskData: SwitchSheetTaskData
        var serviceResultCode: Int = 0
        var isSheetSwitched: Boolean = false
        var isSheetVisited: Boolean = false
    }
    abstract class SwitchSheetTaskData: AbstractBaseTask.PrincipleData(){
        abstract fun workbook(): Workbook
        /**
         * The id is nullable, and dispatch treats null or empty as an immediate success.
         */
        abstract fun sheetIdtoSwitch(): String?
        abstract fun processOffline(): Boolean
        abstract fun context(): Context
        abstract fun skipValidation(): Boolean
    }
}
