/*
 * View model for offline search that runs find requests through an injected offline find task.
 * After injection, inject wraps that task in a TaskObserver, which the view observes for results.
 * findAction prepares the task with a data object that supplies the caller's search arguments and
 * the current workbook state, then dispatches it.
 */
package com.zoho.sheet.android.offline.feature.find

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.FindOfflineTask
import com.zoho.sheet.android.reader.feature.search.SearchViewModel
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.search.FindActionTask

import javax.inject.Inject

@ViewModelScope
open class OfflineSearchViewModel @Inject constructor() : SearchViewModel(){

    lateinit var findOfflineTaskObserver: TaskObserver<FindOfflineTask>


    @Inject
    lateinit var findOfflineTask: FindOfflineTask

    /**
     * Dagger calls this after it sets findOfflineTask, so the observer wraps the injected task;
     * findAction relies on this because findOfflineTaskObserver is lateinit.
     */
    @Inject
    fun inject(){
        findOfflineTaskObserver = TaskObserver(findOfflineTask)
    }

    override fun findAction(textToFind : String , isNext : Boolean , isCaseSensitive : Boolean , isExactMatch : Boolean , traverseMode : Int , startRow : Int , startCol : Int){
        // If the observer holds no value, the safe calls skip both prepare and dispatch, so the
        // find does nothing. The workbook getters in this object read the workbook each time the
        // task calls them, while the search arguments are fixed at the values passed to this call.
        findOfflineTaskObserver.value?.prepare(object : FindActionTask.FindActionTaskData(){
            override fun getActiveInfoMap(): MutableMap<String, ActiveInfo>? {
                return workbook.activeInfoMap as MutableMap<String, ActiveInfo>
            }

            override fun getActiveInfo(): ActiveInfo? {
                // The !! throws if the workbook has no active sheet, whereas getActiveSheetId
                // returns null in the same case.
                return workbook.activeSheet!!.activeInfo
            }

            override fun supportOffline(): Boolean {
                return workbook.isOffline
            }

            override fun getResourceId(): String {
                return workbook.resourceId
            }

            override fun getActiveSheetId(): String? {
                return workbook.activeSheet?.associatedName
            }

            override fun getStartRow(): Int {
                return startRow
            }

            override fun getStartCol(): Int {
                return startCol
            }

            override fun getTextToFind(): String? {
                return textToFind
            }

            override fun isNext(): Boolean {
                return isNext
            }

            override fun isCaseSensitive(): Boolean {
                return isCaseSensitive
            }

            override fun isExactMatch(): Boolean {
                return isExactMatch
            }

            override fun getTraverseMode(): Int {
                return traverseMode
            }

            override fun getContext(): Context {
                return applicationContext
            }
        })?.dispatch()
    }
}
