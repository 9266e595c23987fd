/*
 * Builds and dispatches a data fetch marked as a sparkline fetch for the active sheet and the
 * given viewport. It also exposes the sheet's pending sparkline destination ranges to the view.
 * fetchDataObserver wraps the injected fetch task, and the view observes it for results.
 */
package com.zoho.sheet.android.reader.feature.sparkline

import android.content.Context
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask
import javax.inject.Inject

@ViewModelScope
class SparklineViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var fetchDataTask: FetchDataTask

    /**
     * This is assigned by initObserver during injection. fetchDataAction reads its value to
     * prepare and dispatch the task.
     */
    lateinit var fetchDataObserver: TaskObserver<FetchDataTask>

    fun getSheet() = workbook.activeSheet

    fun getSparklineRanges() =
        workbook.activeSheet?.sparklineDestiRange as List<Range<SparklineData>>

    // fetch data for sparkline range.
    fun fetchDataAction(isPersist: String, fetchDataCounter: Int, viewportBoundaries: ViewportBoundaries) {
        // The task reads its parameters lazily from this object. getSheet uses !!, so an active
        // sheet must exist when the task calls it.
        val fetchDataTaskData = object : FetchDataTask.FetchDataTaskData() {
            // This marks the request as a sparkline fetch rather than a plain data fetch. The view
            // relies on isSparklineFetch in the result to tell the two apart.
            override fun isFetchData(): Boolean = false
            override fun getContext(): Context = this@SparklineViewModel.context
            override fun getResourceId(): String = this@SparklineViewModel.workbook.resourceId
            override fun getSheet(): Sheet = this@SparklineViewModel.getSheet()!!
            override fun ispersist(): String {
                return isPersist
            }
            // This is the string "null", not a null reference.
            override fun isTruncateViewPort(): String = "null"
            override fun getViewportBoundaries(): ViewportBoundaries = viewportBoundaries
            override fun fetchDataCounter(): Int {
                return fetchDataCounter
            }
            override fun getWorkbook(): Workbook = this@SparklineViewModel.workbook
            override fun supportOffline(): Boolean {
                return this@SparklineViewModel.workbook.isOffline
            }
            override fun sparklineFetch(): Boolean {
                return true
            }
        }
        // If the observer holds no task, or prepare returns null, nothing is dispatched.
        fetchDataObserver.value?.let { task -> task.prepare(fetchDataTaskData)?.dispatch() }
    }

    @Inject
    fun initObserver(){
        fetchDataObserver = TaskObserver(fetchDataTask)
    }
}
