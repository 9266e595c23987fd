/*
 * Drives sheet loading in the reader once a workbook is in place. loadSheetData either starts a
 * deferred data fetch for the active sheet or, when no active sheet is named, selects the first
 * cell of the first sheet and switches to it. In both cases it then starts the post-load task.
 * SheetLoadViewModel prepares and dispatches each task, and this view watches the task's
 * TaskObserver with the injected activity as lifecycle owner, detaching its observer itself once
 * the task reports the status it waits for. A successful deferred fetch refreshes the grid and
 * hides the loading progress bar.
 */
package com.zoho.sheet.android.reader.feature.loadsheet

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ActivityScope
open class SheetLoadView @Inject constructor(owner: LifecycleOwner,
                                        private var viewModel: SheetLoadViewModel)
    : ZSBaseView<SheetLoadViewModel>(owner,viewModel) {

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var sheetListView: SheetListView

    @BindView(resId = 2873)
    lateinit var spreadsheetLoadingProgressBar: View

    var eventListener = ArrayList<SheetLoadEvent>()

    override fun init() {

    }

    /**
     * The active-sheet check picks one of two start paths. The post-load observer and action below
     * run after either path.
     */
    fun loadSheetData(){
        val workbook = viewModel.workbook
        ZSLogger.LOGD("DocLoadView: EditorImpl", "performPostCompleteRequests called ")

        val activeSheet = workbook.activeSheet
        // A null active sheet or an empty associatedName counts as no active sheet and falls to
        // the else branch.
        if(!TextUtils.isEmpty(activeSheet?.associatedName)){
            ZSLogger.LOGD("SheetLoadView","loadSheetData active sheet id present")
            callDeferredFetch()
        }
        else{
            // No active sheet: select the first cell of the first sheet and switch to it
            if((workbook.sheetList != null)&&(workbook.sheetList!!.size > 0)){
                val sheetId = workbook.sheetList!![0]!!.id
                // Rows 0 to 0 and columns 0 to 0 make a single-cell range at the top-left corner.
                // The same range object is used for both the selection and the active cell.
                val range: Range<SelectionProps> = RangeImpl(0, 0, 0, 0)
                workbook.getSheet(sheetId)?.activeInfo?.addSelection(range, IDGenerator.get(), "")
                workbook.getSheet(sheetId)?.setActiveCell(range)

                ZSLogger.LOGD("SheetLoadView", "updateResponse sheet does not exist in response as well switching to sheet #0 " + workbook.sheetList!!.size)
                // Posting to the main looper runs the event log and sheet switch on the UI thread,
                // after the current main-thread work finishes, whichever thread calls
                // loadSheetData.
                Handler(Looper.getMainLooper()).post {
                    JanalyticsEventUtil.addEvent("FATAL_SHEET_DOES_NOT_EXIST_SWITCHING_TO_SHEET_ZERO", "zsandroid_reload_document")
                    sheetListView.loadFirstSheet()
                }
            }
        }

        // This observer only unregisters itself when the task reports status 1. It does nothing
        // else with the task's result.
        viewModel.postdocLoadObserver.observe(activity,object: Observer<PostDocLoadTask>{
            override fun onChanged(postDocLoadTask: PostDocLoadTask) {
                if(postDocLoadTask.taskStatus == 1) {
                    viewModel.postdocLoadObserver.removeObserver(this)
                }
            }
        })

        // Skipped when the active sheet or its name is null. The view model also ignores the call
        // unless the post-load task is still at status 0.
        viewModel.workbook.activeSheet?.name?.let { viewModel.performPostDocLoadAction(it) }
    }

    /**
     * The observer is attached before the fetch is dispatched, so the fetch's status changes reach
     * this view.
     */
    open fun callDeferredFetch(){
        viewModel.deferredFetchDataTaskObserver.observe(activity,object : Observer<DeferredFetchTask> {
            override fun onChanged(deferredFetchTask: DeferredFetchTask) {
                // Any other status, or a service result other than 200, leaves the observer
                // attached, so it keeps waiting for a later change.
                if(deferredFetchTask != null && (deferredFetchTask.taskStatus == 1) && (deferredFetchTask.result.serviceResultCode == 200)) {

                    viewModel.deferredFetchDataTaskObserver.removeObserver(this)

                    ZSLogger.LOGD("SheetLoadView","onChanged deferred fetch observer called")

                    // The grid is rebuilt and its layout views are set up only after a successful
                    // fetch. The progress bar is hidden last, so it stays visible until the grid
                    // is ready.
                    gridViewManager.updateGridView(true, false)
                    gridLayoutCallbackView.initViews()
                    if(spreadsheetLoadingProgressBar?.visibility == View.VISIBLE)
                        spreadsheetLoadingProgressBar?.visibility = View.GONE
                }
            }
        })

        // Returns without dispatching if the task has left status 0, so a second call does not
        // restart it.
        viewModel.performDeferredFetchData()
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
    }

    interface SheetLoadEvent {
        fun onLoadComplete()
    }
}
