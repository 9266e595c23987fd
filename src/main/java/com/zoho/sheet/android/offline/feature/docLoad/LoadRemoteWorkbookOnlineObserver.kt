/*
 * Reacts to the online workbook load task once it finishes. A -1 code passes any received error
 * message to handleError. A 200 code reports a parsing error if one was set, or else shows the
 * view model's workbook on the UI thread. The task is then marked 2 and this observer removes
 * itself.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask

class LoadRemoteWorkbookOnlineObserver(private val view: OfflineLoadView):Observer<LoadRemoteWorkbookTask>{
    override fun onChanged(task: LoadRemoteWorkbookTask) {
        if (task != null && task.taskStatus == 1 && task.result != null) {
            val serviceResultCode: Int = task.result.serviceResultCode
            if (serviceResultCode == -1) {
                val onError = task.result.onError
                val onErrorMsgReceived = task.result.onErrorMsgReceived
                if (!TextUtils.isEmpty(onErrorMsgReceived)){
                    view.handleError(onErrorMsgReceived)
                }
            } else if (serviceResultCode == 200) {
                if (!TextUtils.isEmpty(task.result.afterParsingError)){
                    view.handleError(task.result.afterParsingError)
                }else{
                    // Only this callback is posted to the UI thread; the handleError calls above
                    // run on the thread that delivers the change.
                    view.activity.runOnUiThread{ view.onWorkbookLoaded(view.viewModel.workbook) }
                }
            }
            task.taskStatus = 2
            view.viewModel.remoteWorkbookOfflineTaskObserver.removeObserver(this)
        }
    }
}
