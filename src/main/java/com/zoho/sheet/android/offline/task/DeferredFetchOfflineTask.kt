/*
 * Routes a deferred fetch to an offline service when the workbook is offline, and otherwise falls
 * back to the inherited dispatch. The offline path wraps the task's data in a resource whose
 * getters read data on each call, then subscribes. On completion it copies the result code and OLE
 * flag into taskResult and sets taskStatus to 1.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask

import javax.inject.Inject

class DeferredFetchOfflineTask @Inject constructor() : DeferredFetchTask() {

    /**
     * Injected, and used only on the offline branch.
     */
    @Inject
    lateinit var engineService: DeferredFetchOfflineService

    override fun dispatch() {
        // The offline check is made once per dispatch, against the workbook returned at that
        // moment.
        if (data.workbook().isOffline) {
            engineService.create(object : DeferredFetchOfflineService.DeferredFetchOfflineResource() {

                override fun workbook(): Workbook {
                    return data.workbook()
                }

                override fun isSheetSwitch(): Boolean {
                    return data.isSheetSwitch()
                }

                override fun sheetId(): String? {
                    return data.sheetId()
                }

                override fun isGetDiscussionAction(): Boolean {
                    return data.isGetDiscussionAction()
                }

                override fun isReloadDocument(): Boolean {
                    return data.isReloadDocument()
                }

                override fun context(): Context? {
                    return data.context()
                }
            }).subscribe(object : DeferredFetchOfflineService.DeferredFetchOfflineSubscription() {
                override fun onComplete(serviceResult: DeferredFetchOfflineService.DeferredFetchOfflineResult) {
                    taskResult.serviceResultCode = serviceResult.getResultCode()
                    // Only these two fields are written; the other taskResult fields keep whatever
                    // they already held.
                    taskResult.containsOle = serviceResult.containsOle
                    println("OfflineSheetLoadView: , onComplete task ")
                    taskStatus = 1
                }
            })
        } else {
            super.dispatch()
        }
    }
}
