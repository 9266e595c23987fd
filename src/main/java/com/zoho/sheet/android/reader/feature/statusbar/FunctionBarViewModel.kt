/*
 * Backs the function/status bar by turning the active selection into compute-sum actions, running
 * a quick-function computation task and deciding whether the result and the status bar should be
 * shown. The view model supplies workbook state to the injected use cases and the task through two
 * long-lived anonymous input objects and one anonymous task-data object. Those objects read the
 * workbook when they are called, not when they are built. Callers set the mode flags on the shared
 * inputs just before each check, so the latest call's flags win.
 */
package com.zoho.sheet.android.reader.feature.statusbar

import android.content.Context
import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase
import com.zoho.sheet.android.reader.network.useraction.actionObject.ActionObject
import com.zoho.sheet.android.reader.network.useraction.actionObject.ComputeSum
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask
import javax.inject.Inject

@ViewModelScope
class FunctionBarViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject lateinit var showResultUseCase : ShowFunctionBarResultUseCase
    @Inject lateinit var showStatusBarUseCase : ShowStatusBarUseCase
    @Inject lateinit var dateAvailabilityCheckUseCase : DataAvailabilityCheckUseCase
    @Inject lateinit var quickFunctionComputationTask : QuickFunctionComputationTask
    lateinit var quickFunctionComputationTaskObserver : TaskObserver<QuickFunctionComputationTask>
    @Inject lateinit var actionStringUseCase : FunctionBarActionStringUseCase
    @Inject lateinit var context: Context
    @Inject lateinit var workbook: Workbook
    /**
     * Every assignment, even of an equal value, notifies data binding through BR.functionResult so
     * that bound views re-read the result.
     */
    @Bindable var functionResult : Function ?= null
        set(value) {
            field = value
            notifyPropertyChanged(BR.functionResult)
        }

    /**
     * Dagger runs injected methods after field injection, so quickFunctionComputationTask is
     * already set here. Until this runs, getQuickFunctionResult would throw on the lateinit
     * observer.
     */
    @Inject fun initializeTaskObserver(){
        quickFunctionComputationTaskObserver = TaskObserver(quickFunctionComputationTask)
    }


    /**
     * The type is mapped to an action string and packed with the active sheet name, the range
     * bounds and the resource id. The double-bang throws if the use case returns no string for the
     * type.
     */
    fun getComputeSumActionData(type: Int, activeRange: Range<*>) : ActionObject {
        val actionString = actionStringUseCase.getActionStringForFunctionType(type)
        return ComputeSum(workbook.activeSheet?.associatedName, activeRange.startRow, activeRange.startCol,activeRange.endRow, activeRange.endCol,actionString!!,workbook.resourceId,workbook.activeInfoMap as MutableMap<String, ActiveInfo>)
    }

    fun getQuickFunctionResult(isOnStop : Boolean){

        // If the observer holds no task, prepare is skipped and nothing is dispatched.
        val preparedTask = quickFunctionComputationTaskObserver.value?.prepare(object : QuickFunctionComputationTask.QuickFunctionComputationTaskData(){
            override fun rid(): String {
                return workbook.resourceId
            }
            override fun sheetId(): String {
                // Throws if there is no active sheet when the task asks for it.
                return workbook.activeSheet!!.associatedName
            }
            override fun range(): Range<Any> {
                // Unchecked cast: a missing active range surfaces as a cast failure rather than as
                // null.
                return workbook.activeSheet?.activeInfo?.activeRange as Range<Any>
            }

            override fun context() : Context{
                return context
            }

            override fun isDataAvailable() : Boolean {
                // The shared input keeps its flag between calls, so the flag is refreshed right
                // before each presence check.
                dateAvailabilityUseCaseInput.setOnStop(isOnStop)
                return dateAvailabilityCheckUseCase.checkDataPresence(dateAvailabilityUseCaseInput)
            }

            override fun isOffline(): Boolean {
                return workbook.isOffline
            }

            override fun activeInfoMap(): MutableMap<String, ActiveInfo> {
                return workbook.activeInfoMap as MutableMap<String, ActiveInfo>
            }

        })
        preparedTask?.dispatch()
    }

    /**
     * Answers the availability use case's queries from the current active sheet. With no active
     * sheet, data presence is false and the merge and range lookups give null.
     */
    private val dateAvailabilityUseCaseInput = object : DataAvailabilityCheckUseCase.DataAvailabilityUseCaseInput{
        private var isOnStop : Boolean = false
        override fun isDataPresent(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
            return workbook.activeSheet?.isCellDataAvailable(startRow, startCol, endRow, endCol) ?: false
        }

        override fun getMergeRange(row: Int, col: Int): Range<Any>? {
            return workbook.activeSheet?.getMergeCell(row,col)
        }

        override fun activeRange(): Range<*>? {
            return workbook.activeSheet?.activeInfo?.activeRange
        }

        // The row, column and sheet checks all pass the active sheet, its active range and the
        // workbook's permitted limits to GridUtils.
        override fun isRow(): Boolean {
            return GridUtils.isRow(workbook.activeSheet, workbook.activeSheet?.activeInfo?.activeRange, workbook.maxPermittedCols)
        }

        override fun isCol(): Boolean {
            return GridUtils.isCol(workbook.activeSheet, workbook.activeSheet?.activeInfo?.activeRange, workbook.maxPermittedRows)
        }

        override fun isSheet(): Boolean {
            return GridUtils.isSheet(workbook.activeSheet, workbook.activeSheet?.activeInfo?.activeRange, workbook.maxPermittedRows,workbook.maxPermittedCols)
        }

        override fun isOnStop(): Boolean {
            return isOnStop
        }

        override fun setOnStop(isOnStop: Boolean) {
            this.isOnStop = isOnStop
        }
    }

    fun determineFunctionResultStatus() : Boolean{
        // Judges the current functionResult against the current active range, so it should be
        // called after functionResult is updated.
        return showResultUseCase.validateToShowResult(functionResult, workbook.activeSheet?.activeInfo?.activeRange)
    }

    fun determineStatusBarVisibility(isFindMode: Boolean, isMultiSelectionMode: Boolean): Boolean {
        // Both flags are written to the shared input first because the use case reads them back
        // through its getters.
        showStatusBarUseCaseInput.setFindMode(isFindMode)
        showStatusBarUseCaseInput.setMultiSelectionMode(isMultiSelectionMode)
        return showStatusBarUseCase.shouldShowStatusBar(showStatusBarUseCaseInput)
    }

    /**
     * Holds the find and multi-selection flags between calls; each starts false until
     * determineStatusBarVisibility sets it.
     */
    private val showStatusBarUseCaseInput = object : ShowStatusBarUseCase.ShowStatusBarUseCaseInput(){
        override fun activeRange(): Range<SelectionProps>? {
            return workbook.activeSheet?.activeInfo?.activeRange
        }

        override fun isEditable(): Boolean {
            return workbook.isEditEnabled
        }

        private var isFindMode : Boolean = false
        override fun isFindMode(): Boolean {
            return isFindMode
        }

        override fun setFindMode(isFindMode: Boolean) {
            this.isFindMode = isFindMode
        }

        private var isMultiSelectionMode : Boolean = false
        override fun isMultiSelectionMode(): Boolean {
            return isMultiSelectionMode
        }

        override fun setMultiSelectionMode(isMultiSelectionMode: Boolean) {
            this.isMultiSelectionMode = isMultiSelectionMode
        }

    }
}
