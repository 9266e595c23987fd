/*
 * Loads a remote workbook either through the inherited online path or, for a workbook flagged
 * offline, through an injected offline service. For the offline path, dispatch builds a resource
 * object that forwards every getter to taskData and subscribes to the service. Each reported
 * result code, error flag, exception and OLE flag is copied into the shared result, and taskStatus
 * moves to 2 on progress and to 1 on completion.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class LoadRemoteWorkbookOfflineTask @Inject constructor() : LoadRemoteWorkbookTask(){
	/**
	 * Set by injection after construction; the offline branch of dispatch reads it, so it must be
	 * injected before dispatch runs or the lateinit access throws.
	 */
	@Inject
	lateinit var offlineService: LoadRemoteWorkbookOfflineService

	override fun dispatch() {
		// Assigned before the early return, so even a skipped dispatch leaves the result pointing
		// at the current task data.
		result.taskData = taskData
		// status 1: completed
		if(taskStatus== 1&&taskData.executeOnce()){
			ZSLogger.LOGD("LoadRemoteWorkbookOfflineTask", "dispatch task already completed returning")
			taskStatus= 1
			return
		}
		// Only the workbook's isOffline flag chooses the path; the parent's dispatch handles every
		// online workbook.
		if(!taskData.workbook().isOffline){
			super.dispatch()
		}else {
			// Each override calls taskData when the service invokes it, so the service sees
			// whatever taskData holds at that moment.
			offlineService.create(object :LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResource(){
				override fun docId(): String = taskData.docId()

				override fun context(): Context = taskData.context()

				override fun documentType(): String? = taskData.documentType()

				override fun workbook(): Workbook = taskData.workbook()


				override fun fileName(): String? = taskData.fileName()

				override fun filePath(): String? = taskData.filePath()

				override fun extn(): String? = taskData.extension()
				override fun uri(): String? = taskData.uri()
			}).subscribe(object : LoadRemoteWorkbookOfflineService.LoadRemoteWorkbookOfflineSubscription(){
				override fun onNext(serviceResult: LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResult): Boolean {
					this@LoadRemoteWorkbookOfflineTask.result.serviceResultCode = serviceResult.resultCode
					this@LoadRemoteWorkbookOfflineTask.result.onError = serviceResult.onError
					this@LoadRemoteWorkbookOfflineTask.result.exception = serviceResult.exception
					this@LoadRemoteWorkbookOfflineTask.result.containsOle = serviceResult.containsOLE
					// status 2: in progress
					this@LoadRemoteWorkbookOfflineTask.taskStatus = 2
					// Returns the parent subscription's answer, so the base onNext still decides
					// what the returned flag is.
					return super.onNext(serviceResult)
				}

				override fun onComplete(serviceResult: LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResult) {
					this@LoadRemoteWorkbookOfflineTask.result.serviceResultCode = serviceResult.resultCode
					this@LoadRemoteWorkbookOfflineTask.result.onError = serviceResult.onError
					this@LoadRemoteWorkbookOfflineTask.result.exception = serviceResult.exception
					this@LoadRemoteWorkbookOfflineTask.result.containsOle = serviceResult.containsOLE
					this@LoadRemoteWorkbookOfflineTask.taskStatus = 1
				}

			})
		}

	}

}
