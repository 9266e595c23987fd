/*
 * Holds the sheet-tab list's selection and colour-picker state and passes tab move, insert, delete
 * and rename edits on to injected use cases. Sheet switches go through a SwitchSheetTask wrapped
 * in a TaskObserver. Dependencies are field-injected, and init runs after them, so the observer
 * exists before any switch call. Insert and delete each reuse one input object, whose fields are
 * overwritten on every call before the use case reads them.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.content.Context
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.DeleteSheetTabUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.FetchSheetTabPositionUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.InsertSheetTabUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.MoveSheetTabUseCase
import com.zoho.sheet.android.reader.feature.sheetlist.usecase.RenameSheetTabUseCase
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

@ViewModelScope
open class SheetListViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var moveSheetUseCase: MoveSheetTabUseCase

    @Inject
    lateinit var deleteSheetUseCase: DeleteSheetTabUseCase

    @Inject
    lateinit var insertSheetUseCase: InsertSheetTabUseCase

    @Inject
    lateinit var renameSheetUseCase: RenameSheetTabUseCase

    @Inject
    lateinit var switchSheetTask: SwitchSheetTask

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var sheetTabPosUseCase: FetchSheetTabPositionUseCase

    /**
     * Assigned only in init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var switchSheetTaskObserver: TaskObserver<SwitchSheetTask>

    var selectedSheet: SheetProperties? = null

    var isMoreColorVisible = false

    var sheetTabColorVisible = false

    var selectedTabColor: String? = null

    /**
     * Besides outside writes, updateSheetListOnDelete overwrites this with the active sheet id
     * left after a delete.
     */
    var selectedSheetID: String? = null

    /**
     * Built during construction, while selectedSheet is still null, so sheetId starts null;
     * updateSheetListOnInsert sets both vars before every use.
     */
    private val insertSheetUseCaseInputs = object : InsertSheetTabUseCase.InsertSheetTabUseCaseInputs() {

        override var adapterSheetList: ArrayList<SheetProperties> = ArrayList()

        override var sheetId: String? = selectedSheet?.id

        // A getter rather than a stored value, so each read gets the workbook's current order and
        // the lateinit workbook is not touched during construction.
        override val updatedSheetList: ArrayList<SheetProperties>
            get() = workbook.getOrderedSheetPropertiesList()

        // Forwards to the outer method so that position lookups from the use case also go through
        // sheetTabPosUseCase.
        override fun getAdapterPositionForSheetId(sheetId: String?, sheetList: ArrayList<SheetProperties>): Int {
            return this@SheetListViewModel.getAdapterPositionForSheetId(sheetId, sheetList)
        }
    }

    private val deleteSheetUseCaseInput = object : DeleteSheetTabUseCase.DeleteSheetTabUseCaseInputs() {

        override var adapterSheetList: ArrayList<SheetProperties> = ArrayList()

        override var deleteSheetId: String? = selectedSheet?.id

        override var activeSheetId: String? = selectedSheet?.id

        override fun getAdapterPositionForSheetId(sheetId: String, sheetlist: ArrayList<SheetProperties>): Int {
            return this@SheetListViewModel.getAdapterPositionForSheetId(sheetId, sheetlist)
        }
    }

    @Inject
    fun init() {
        switchSheetTaskObserver = TaskObserver(switchSheetTask)
    }

    /**
     * Uses safe calls: if the observer holds no task, or prepare returns null, nothing is
     * dispatched. Validation is kept (skipValidation is false).
     */
    fun switchSheet(sheetIdToSwitch: String?) {
        switchSheetTaskObserver.value?.apply {
            prepare(object : SwitchSheetTask.SwitchSheetTaskData() {
                override fun context() = this@SheetListViewModel.context

                override fun sheetIdtoSwitch() = sheetIdToSwitch

                override fun workbook() = this@SheetListViewModel.workbook

                override fun processOffline() = this@SheetListViewModel.workbook.isOffline()

                override fun skipValidation()  = false
            })?.dispatch()
        }
    }

    /**
     * Same task data as switchSheet, except that validation is skipped. The !! throws if the
     * observer holds no task.
     */
    fun switchUnvisitedInactiveSheet(sheetIdToSwitch: String?) {
        switchSheetTaskObserver.value!!.prepare(object : SwitchSheetTask.SwitchSheetTaskData() {
            override fun context() = this@SheetListViewModel.context

            override fun sheetIdtoSwitch() = sheetIdToSwitch

            override fun workbook() = this@SheetListViewModel.workbook

            override fun processOffline() = workbook.isOffline()

            override fun skipValidation() = true

        }).dispatch()
    }

    /**
     * Returns true only when a sheet is selected, it has a non-null id, and the workbook reports
     * that id as locked; otherwise false.
     */
    fun isLockedSheet(): Boolean {
        selectedSheet?.apply {
            id?.let {
                if (workbook.isLocked(it))
                    return true
            }
        }
        return false
    }

    fun getAdapterPositionForSheetId(sheetId: String?, sheetList : ArrayList<SheetProperties>): Int {
        return sheetTabPosUseCase.getAdapterPositionForSheetId(sheetId, sheetList)
    }

    fun updateSheetListOnMove(sheetList: ArrayList<SheetProperties>, from: Int, to: Int): ArrayList<SheetProperties> {
        return moveSheetUseCase.moveSheetPropertiesPosition(sheetList, from, to)
    }

    /**
     * Rewrites the shared insert inputs and returns the use case's Int result unchanged.
     */
    fun updateSheetListOnInsert(sheetList: ArrayList<SheetProperties>, sheetId: String): Int {
        insertSheetUseCaseInputs.adapterSheetList = sheetList
        insertSheetUseCaseInputs.sheetId = sheetId
        return insertSheetUseCase.insertSheetProperties(insertSheetUseCaseInputs)
    }

    fun updateSheetListOnDelete(sheetList: ArrayList<SheetProperties>, sheetId: String): Int {
        deleteSheetUseCaseInput.adapterSheetList = sheetList
        deleteSheetUseCaseInput.deleteSheetId = sheetId
        // Read fresh from the workbook on each call, not from selectedSheet.
        deleteSheetUseCaseInput.activeSheetId = workbook.getActiveSheetId()
        ZSLogger.LOGD("SheetListViewModel", "DeleteSheet before:" + selectedSheetID + "   " + deleteSheetUseCaseInput.activeSheetId)
        val activeSheetIdOnDelete = deleteSheetUseCase.getActiveSheetIdOnDeleteSheetProperties(deleteSheetUseCaseInput)
        // Read back after the use case has run, so selectedSheetID picks up any change the use
        // case made to activeSheetId.
        selectedSheetID = deleteSheetUseCaseInput.activeSheetId
        ZSLogger.LOGD("SheetListViewModel", "DeleteSheet after:" + activeSheetIdOnDelete + " " + selectedSheetID)
        return activeSheetIdOnDelete
    }

    /**
     * Delegates directly; the list is passed in by the caller and is not stored here.
     */
    fun updateSheetListOnRename(sheetId: String, newName: String?, list : ArrayList<SheetProperties>): Int {
        return renameSheetUseCase.renameSheetPropertiesForSheetId(sheetId, newName, list)
    }

}
