/*
 * Reacts to the offline load task on the UI thread and branches on whether the workbook is
 * offline. For an online workbook, a finished task gives either an error path or the loaded
 * workbook. For an offline workbook, the workbook is shown once, on status 2 or on a 200 result,
 * whichever comes first, and a 200 also redraws the grid. A -1 result falls back to importing the
 * file online when the network is up, or else shows a parsing alert. Unlike the other observers,
 * this one neither marks the task nor removes itself.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

class RemoteWorkbookTaskObserver(private val view: OfflineLoadView): Observer<LoadRemoteWorkbookOfflineTask> {
    /** Whether the loaded workbook was shown; status 2 is passed over when the load completes before its post arrives. */
    private var workbookShown = false

    override fun onChanged(task: LoadRemoteWorkbookOfflineTask) {
        // The whole decision runs inside the posted block, so the task status is read when the
        // block runs, not when the change was delivered.
        view.activity.runOnUiThread {
            if (!task.taskData.workbook().isOffline) {
                if (task.taskStatus == 1) {
                    val serviceResultCode: Int = task.result.serviceResultCode
                    if (serviceResultCode == -1) {
                        val onError = task.result.onError
                        val onErrorMsgReceived = task.result.onErrorMsgReceived
                        if (!TextUtils.isEmpty(onError)) {
                            // onError takes priority over the received message; documentType()!!
                            // throws if the task data has no type.
                            view.onWorkbookLoadError(view.rid.toString(), task.result.taskData!!.documentType()!!, onError, task)
                        } else if (!TextUtils.isEmpty(onErrorMsgReceived)) {
                            view.handleError(onErrorMsgReceived)
                        } else {
                            view.handleError(onErrorMsgReceived)
                        }
                    } else if (serviceResultCode == 200) {
                        if (!TextUtils.isEmpty(task.result.afterParsingError)) {
                            view.handleError(task.result.afterParsingError)
                        } else {
                            view.onWorkbookLoaded(view.viewModel.workbook)
                        }
                    }
                }
            } else if (task.taskStatus == 2 && !workbookShown) {
                ZSLogger.LOGD("LoadRemoteWorkbookTask", "engine remoteWorkbookTaskObserve started eprkbook loaded  ")
                workbookShown = true
                view.onWorkbookLoaded(view.viewModel.workbook)
            } else if (task.taskStatus == 1) {
                val serviceResultCode: Int = task.result.serviceResultCode
                ZSLogger.LOGD("LoadRemoteWorkbookTask", "engine remoteWorkbookTaskObserve completed : $serviceResultCode  ")
                if (serviceResultCode == 200) {
                    // A 200 for an offline workbook redraws the grid, after showing the workbook
                    // if status 2 was not seen.
                    if (!workbookShown) {
                        workbookShown = true
                        view.onWorkbookLoaded(view.viewModel.workbook)
                    }
                    // The grid is redrawn on every 200, even when the workbook was already shown.
                    view.gridViewManager.updateGridView(false,false)
                } else if (serviceResultCode == -1) {
                    ZSLogger.LOGD("LoadRemoteWorkbookTask", "error on engine remoteWorkbookTaskObserver ? online : " + NetworkUtil.isOnline() + "  ")
                    // offline parsing failed: fall back to importing the file online
                    if (NetworkUtil.isOnline() && view.viewModel.workbook.isOffline) {
                        val data = task.taskData
                        // The workbook is reset before the online import starts, so the next load
                        // begins from a reset workbook.
                        view.viewModel.workbook.reset()
                        // The name and extension are joined with a dot, for example "report" and
                        // "xlsx" give "report.xlsx", which is passed both as the file name and to
                        // GridUtils.extensionValidation.
                        view.importRemoteWorkbook(data.filePath()!!, data.fileName() + "." + data.extension(), GridUtils.extensionValidation(data.fileName() + "." + data.extension()), null)
                    } else {
                        // Reached both when the network is down and when the workbook is no longer
                        // offline.
                        view.showParsingExceptionAlert()
                    }
                }
            }
        }
    }

}
