/*
 * Reacts to the result of a remote document import. A 200 with an empty docId asks the user for a
 * password. A 200 with a docId first runs a forced-update check, then opens the workbook online.
 * Any other code shows an error dialog when the result carries an errorInt. The UI work is posted
 * to the UI thread, while the status change and observer removal run at once on the delivering
 * thread.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.offline.task.ImportRemoteDocTask
import com.zoho.sheet.android.reader.task.newurl.ForcedUpdateCheckTask
import com.zoho.sheet.android.zscomponents.dialog.ConfirmationDialog

/**
 * fileName and filePath are handed on to the forced-update and online-load calls, in place of the
 * names held by the task's resource.
 */
class ImportRemoteWorkbookObserver(
    private val view: OfflineLoadView,
    private val fileName: String,
    private val filePath: String): Observer<ImportRemoteDocTask> {
    override fun onChanged(task: ImportRemoteDocTask) {
        // Only a finished task that has a result is handled; the task is marked 2 below, so a
        // later delivery of the same task is skipped.
        if(task!=null && task.taskStatus == 1 && task.result != null){
            view.activity.runOnUiThread {
                if(task.result.resultCode == 200){
                    // A 200 with an empty docId means the file needs a password. isWrongPassword tells
                    // the prompt whether an earlier password was rejected.
                    if(task.result.docId.isNullOrEmpty()){
                        view.askForPassword(task.resource.URI(),
                            task.resource.fileName(),task.resource.type(),task.result.isWrongPassword)
                    }else{
                        //force update
                        view.viewModel.forceupdateTaskObserver.observe(view.activity as LifecycleOwner,
                            object : Observer<ForcedUpdateCheckTask>{
                                // Called for each forced-update task value until this observer
                                // removes itself after a finished check.
                                override fun onChanged(forcedTask: ForcedUpdateCheckTask) {
                                    if(forcedTask!=null && forcedTask.taskStatus == 1 &&
                                        forcedTask.taskResult.serviceResultCode == 200){
                                        // Only a check that returned a response is read for its
                                        // version info.
                                        if(forcedTask.taskResult.response != null){
                                            // The version response is passed on before the
                                            // workbook opens, since the open call follows in the
                                            // next block.
                                            view.onForcedUpdateCheckResult(
                                                forcedTask.taskResult.response!!,
                                                null,
                                                task.result.docId!!,
                                                fileName
                                            )
                                        }
                                    }
                                    // The workbook opens online once the check ends, failed or not.
                                    if(forcedTask!=null && forcedTask.taskStatus == 1){
                                        view.loadRemoteWorkbookOnline(task.result.docId!!,
                                            fileName, filePath)
                                        // Removing the observer stops a later check from opening
                                        // the same workbook again.
                                        view.viewModel.forceupdateTaskObserver.removeObserver(this)
                                    }
                                }
                            })
                        // The check starts only after the observer is registered, so its outcome
                        // reaches the block above.
                        view.viewModel.checkForForcedUpdate()
                    }
                }else{
                    // A non-200 result without an errorInt shows nothing.
                    if(task.result.errorInt != null){
                        val dialog: ConfirmationDialog = view.getImportErrorDialog(task.result.errorInt!!)
                        dialog.show(view.activity.supportFragmentManager, "IMPORT_REMOTE_DOC_ERROR")
                    }
                }
            }
            // This runs before the posted block may have run, and that block still reads
            // task.result afterwards.
            task.taskStatus = 2
            view.viewModel.importRemoteDocTaskOberver.removeObserver(this)
        }
    }
}
