/*
 * Handles sheet switching in the offline reader: a switch request shows the loading bar, then
 * either completes at once or asks the view model for a deferred fetch and completes when the
 * fetch observer reports success. validateSheetSwitchForData also makes the requested sheet active
 * in the workbook, and the fetch later builds its sheet id from that active sheet.
 * initTaskObserver runs as an injected method, so the observer is registered on the activity's
 * lifecycle before a switch relies on it. Both paths end in onSheetSwitchComplete.
 */
package com.zoho.sheet.android.offline.feature.sheetlist

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetSwitchListener
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

@OfflineViewScope
class OfflineSheetListView @Inject constructor(
    activity : OfflineReaderActivity,
    viewModel : OfflineSheetListViewModel
    ) : SheetListView(activity, viewModel) {

    /**
     * Holds the injected view model under its offline type, so this class can reach
     * performDeferredFetchData and the fetch observer.
     */
    val viewModel : OfflineSheetListViewModel = viewModel

    override fun sendSheetswitchRequest(sheetId: String?, sheetSwitchListener: SheetSwitchListener?) {
        ZSLogger.LOGD("OfflineSheetListView", "sendSheetswitchRequest : $sheetId")
        // Hidden again in onSheetSwitchComplete, once the switch has completed directly or
        // through the deferred fetch observer, or by that observer when the fetch fails.
        spreadsheetLoadingProgressBar!!.visibility = View.VISIBLE
        loadSheet(sheetId)
    }

    fun loadSheet(sheetId : String?){
        // A false result means the sheet is already active but has no data yet; the fetch is
        // flagged as a sheet switch, so it dispatches whatever the task status is.
        if(false == validateSheetSwitchForData(sheetId)){
            viewModel.performDeferredFetchData(activity as Context, true)
        } else {
            // Null, empty and already active ids take this branch too, as do visited sheets.
            ZSLogger.LOGD("OfflineSheetLoadView", "onChanged loadFirstSheet observer called")
            onSheetSwitchComplete(sheetId!!)
        }
    }

    // Returns false when the sheet has never been visited and its data still has to be fetched
    private fun validateSheetSwitchForData(sheetId: String?): Boolean {
        if (sheetId == null || sheetId.isEmpty() || viewModel.workbook.activeSheetId == sheetId) {
            ZSLogger.LOGD("OfflineSheetLoadView", "dispatch sheetId == null || sheetId.isEmpty() || workbook.activeSheetId == sheetId")
            return true
        }
        // Set before the visited check, so a fetch that follows reads this sheet as the active
        // one.
        viewModel.workbook.setActiveSheet(sheetId)
        if (viewModel.workbook.getIsVisited(sheetId)) {
            viewModel.workbook.activeSheet?.lastUpdatedViewport = ViewportBoundaries()
            ZSLogger.LOGD("OfflineSheetLoadView", "dispatch switching already visited sheet - is not faulty")
            return true
        }
        ZSLogger.LOGD("OfflineSheetLoadView", "dispatch Switching first time any sheet")
        return false
    }

    /**
     * Called by the injector after construction, which registers the observer without any explicit
     * call.
     */
    @Inject
    fun initTaskObserver() {
        viewModel.deferredFetchOfflineTaskObserver.observe(activity as LifecycleOwner, Observer { it ->
            when(it.taskStatus){
                // Only status 1 with result code 200 completes the switch; any other code only
                // hides the progress bar, and other statuses are ignored here.
                1 -> {
                    if (it.result.serviceResultCode == 200) {
                        ZSLogger.LOGD("OfflineSheetListView", "onChanged deferred fetch observer called")
                        // The id comes from the task's data, which is the active sheet's
                        // associated name at fetch time.
                        onSheetSwitchComplete(it.data.sheetId()!!)
                    } else {
                        spreadsheetLoadingProgressBar!!.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Shared end point of the direct and deferred paths: views are reinitialised for the new
     * active sheet, then onSheetSwitched runs, and the loading bar is hidden last.
     */
    fun onSheetSwitchComplete(sheetId : String) {
        gridViewPresenter.initViews()
        selectionView.initViews()
        gridLayoutCallbackView.initViews()
        onSheetSwitched(sheetId)
        spreadsheetLoadingProgressBar!!.visibility = View.GONE
    }
}
