/*
 * Sends fetch-data requests for the grid's viewport through an injected task wrapped in a
 * TaskObserver. Field injection sets the workbook, the context and both tasks, and then the
 * injected initObserver wraps each task in an observer; this is why the observers are assigned
 * there and not at construction. fetchDataAction builds a request whose getters read the workbook
 * only when the task calls them, then dispatches it through the observer.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask

import javax.inject.Inject

@ViewModelScope
class GridViewViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook : Workbook

    @Inject
    lateinit var context : Context

    lateinit var fetchDataObserver : TaskObserver<FetchDataTask>

    @Inject
    lateinit var fetchDataTask : FetchDataTask

    lateinit var reloadObserver: TaskObserver<ReloadWorkbookTask>

    @Inject
    lateinit var reloadWorkbookTask : ReloadWorkbookTask

    var isOrientationChange = false

    /**
     * Method injection runs after field injection, so both tasks are already set here.
     * fetchDataAction depends on this having run first.
     */
    @Inject
    fun initObserver(){
        fetchDataObserver = TaskObserver(fetchDataTask)
        reloadObserver = TaskObserver(reloadWorkbookTask)

    }

    fun fetchDataAction(isPersist: String, fetchDataCounter: Int, viewportBoundaries: ViewportBoundaries) {

        // Workbook, sheet, resource id and offline state are read when the task asks for them, not
        // captured now, and getSheet needs an active sheet at that moment.
        val fetchDataRequest = object : FetchDataTask.FetchDataTaskData() {
            override fun getWorkbook(): Workbook = this@GridViewViewModel.workbook

            override fun getSheet(): Sheet = this@GridViewViewModel.workbook.activeSheet!!

            override fun getResourceId(): String = this@GridViewViewModel.workbook.resourceId

            override fun ispersist(): String = isPersist

            override fun isFetchData(): Boolean = true

            override fun isTruncateViewPort(): String = "null"

            override fun fetchDataCounter(): Int = fetchDataCounter

            override fun getContext(): Context = this@GridViewViewModel.context

            override fun sparklineFetch(): Boolean = false

            override fun getViewportBoundaries(): ViewportBoundaries = viewportBoundaries

            override fun supportOffline(): Boolean = this@GridViewViewModel.workbook.isOffline()

        }
        // If the observer holds no task value, nothing is prepared or dispatched.
        fetchDataObserver.value?.prepare(fetchDataRequest)?.dispatch()
    }

}
