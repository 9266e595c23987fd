/*
 * Loads the sheet data for the offline screen. loadSheetData makes one of three choices: it starts
 * the deferred fetch for the active sheet, it finishes a sheet switch, or it falls back to the
 * first sheet with a top-left selection. The view model's deferredFetchOfflineTaskObserver joins
 * the two halves. When the task reports completed with HTTP 200, the observer redraws the grid,
 * sets up the grid layout views, hides the loading spinner and shows the OLE error if the result
 * holds OLE objects. The injected fields are read only when the observer fires or when
 * loadSheetData runs, not during registration.
 */
package com.zoho.sheet.android.offline.feature.sheetload

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import java.net.HttpURLConnection

import javax.inject.Inject

@OfflineViewScope
class OfflineSheetLoadView  @Inject constructor(val activity: AppCompatActivity, lifecycleOwner: LifecycleOwner, val viewModel: OfflineSheetLoadViewModel) : ZSBaseView<OfflineSheetLoadViewModel>(lifecycleOwner,viewModel) {

    /**
     * Looked up once from the activity layout in init. The code here only hides it and never makes
     * it visible again.
     */
    var spreadsheetLoadingProgressBar: View

    init {
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar)
    }

    /**
     * Dagger calls this after injection. The activity, not the constructor's lifecycleOwner, is
     * the owner of this registration.
     */
    @Inject
    fun initTaskObserver() {
        viewModel.deferredFetchOfflineTaskObserver.observe(activity as LifecycleOwner, Observer<DeferredFetchOfflineTask> {
            it?.let {
                ZSLogger.LOGD(OfflineSheetLoadView::class.java.simpleName, "onChanged >>>>> ")
                // status 1: task completed
                if(it.taskStatus == 1 && it.result.serviceResultCode == HttpURLConnection.HTTP_OK) {
                    // Only a finished task with HTTP 200 gets past the check above. Any other
                    // status or result code changes nothing here.
                    ZSLogger.LOGD(OfflineSheetLoadView::class.java.simpleName, "onChanged deferred fetch observer called")
                    gridViewManager.updateGridView(true, false)
                    gridLayoutCallbackView.initViews()
                    if (spreadsheetLoadingProgressBar.visibility == View.VISIBLE) {
                        spreadsheetLoadingProgressBar.visibility = View.GONE
                    }
                    // The OLE notice is shown after the grid is already updated and visible, so
                    // the loaded data stays on screen.
                    if (it.result.containsOle) {
                        olePresenter.showOleObjectError()
                    }
                }
            }
        })
    }

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var olePresenter: OlePresenter

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var sheetListView: OfflineSheetListView

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
    }

    /**
     * Example: the active sheet's associatedName is "s1" and the task status is 0, so the fetch
     * starts. With a non-zero status, onSheetSwitchComplete("s1") runs. With no name and a sheet
     * list [A, B], cell A1 of A is selected and loadSheet(A.id) is posted. With no name and a null
     * or empty list, nothing happens.
     */
    fun loadSheetData() {
        val workbook = viewModel.workbook
        ZSLogger.LOGD("OfflineSheetLoadView: ", "performPostCompleteRequests called ")
        if (!TextUtils.isEmpty(workbook.activeSheet?.associatedName)) {
            ZSLogger.LOGD("OfflineSheetLoadView","loadSheetData active sheet id present")
            // Asserted non-null because the view model's inject builds this observer from the
            // injected task.
            val deferredFetchOfflineTaskInst = viewModel.deferredFetchOfflineTaskObserver.value
            // status 0: task not started yet
            if (deferredFetchOfflineTaskInst!!.taskStatus == 0) {
                // performDeferredFetchData checks status 0 again before it prepares and dispatches
                // the task.
                viewModel.performDeferredFetchData()
            } else {
                sheetListView.onSheetSwitchComplete(workbook.activeSheet!!.associatedName!!)
            }
        } else {
            if (workbook.sheetList != null && workbook.sheetList!!.isNotEmpty()) {
                val firstSheetId = workbook.sheetList!![0].id
                // The same single-cell range is used as both the selection and the active cell.
                val selectionProps = RangeImpl<SelectionProps>(0, 0, 0, 0) // First Cell
                val selection: Range<SelectionProps> = selectionProps
                // getSheet may return null. The safe calls then skip the selection quietly, but
                // loadSheet is still posted below.
                workbook.getSheet(firstSheetId)?.activeInfo?.addSelection(
                    selection,
                    IDGenerator.get(),
                    ""
                )
                workbook.getSheet(firstSheetId)
                    ?.setActiveCell(
                        selection
                    )
                ZSLogger.LOGD(
                    "OfflineSheetLoadView",
                    "updateResponse sheet does not exist in response as well switching to sheet #0 " + workbook.sheetList!!.size
                )
                // Posted to the main looper, so the analytics event and loadSheet run after the
                // current message. The sheet list is read again at that time through
                // viewModel.workbook.
                Handler(Looper.getMainLooper()).post {
                    JanalyticsEventUtil.addEvent(
                        "FATAL_SHEET_DOES_NOT_EXIST_SWITCHING_TO_SHEET_ZERO",
                        "zsandroid_reload_document"
                    )
                    sheetListView.loadSheet(
                        viewModel.workbook.sheetList!![0].id!!
                    )
                }
            }
        }
    }
}
