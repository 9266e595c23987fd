/*
 * Switches sheets offline by handing the fetch to an injected deferred-fetch task and waiting for
 * it to finish. When taskData asks for offline processing, fetchSheetData prepares that task with
 * data naming the target sheet, dispatches it, and registers an observer on its TaskObserver. Once
 * the deferred task reports status 1, the observer detaches itself, makes the fetched sheet active
 * and copies the result code into taskResult.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import androidx.lifecycle.Observer

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask
import com.zoho.sheet.android.utils.ZSLogger

import java.net.HttpURLConnection

import javax.inject.Inject

class SwitchSheetOfflineTask
@Inject constructor() :SwitchSheetTask() {

	@Inject
	lateinit var deferredFetchOfflineTask: DeferredFetchOfflineTask
	lateinit var deferredFetchOfflineTaskObserver: TaskObserver<DeferredFetchOfflineTask>

	// Method injection runs after field injection, so deferredFetchOfflineTask is already set when
	// the observer wrapping it is built.
	@Inject
	fun initOfflineTask() {
		deferredFetchOfflineTaskObserver = TaskObserver<DeferredFetchOfflineTask>(deferredFetchOfflineTask)
	}

	override fun fetchSheetData() {

		if(!taskData.processOffline()) {
			super.fetchSheetData()
		}else{
			deferredFetchOfflineTask.prepare(object: DeferredFetchTask.DeferredFetchTaskData(){

				override fun workbook(): Workbook = taskData.workbook()

				override fun processOffline(): Boolean = taskData.processOffline()
				override fun sheetId(): String {
					ZSLogger.LOGD("SwitchSheetTask", "sheetId deferred fetch for " + taskData.sheetIdtoSwitch())
					// Throws if taskData has no sheet id to switch to, so one must be set before
					// an offline switch.
					return taskData.sheetIdtoSwitch()!!
				}
				override fun context(): Context = taskData.context()
				override fun isGetDiscussionAction(): Boolean = false
				override fun isSheetSwitch(): Boolean = true
				override fun isReloadDocument(): Boolean = false
			}).dispatch()

			deferredFetchOfflineTaskObserver.observeForever(object : Observer<DeferredFetchOfflineTask> {
				override fun onChanged(t: DeferredFetchOfflineTask) {

					// status 1: completed
					if(t.taskStatus == 1){
						deferredFetchOfflineTaskObserver.removeObserver(this)
						taskData.workbook().setActiveSheet(t.result.taskData.sheetId())
						// Only a 200 code counts as switched; any other code leaves
						// isSheetSwitched false, while the code itself is still copied below.
						taskResult.isSheetSwitched = t.result.serviceResultCode == HttpURLConnection.HTTP_OK
						taskResult.serviceResultCode = t.result.serviceResultCode

						ZSLogger.LOGD("SwitchSheetTask", "fetchSheetData complete isSheetSwitched = ${taskResult.isSheetSwitched} ${t.result.taskData.sheetId()}")
						taskStatus = 1

					}
				}
			})


		}
	}


}
