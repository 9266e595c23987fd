/*
 * Sends the current user's presence to a web service: active sheet and range, edit mode, identity,
 * colour, tab and collaboration ids. prepare sets status 0 and stores the request. dispatch runs
 * only when supportOffline is false. It builds a resource whose getters forward to data and
 * subscribes, and the callback stores the service's result code and sets status 1. With
 * supportOffline true nothing is sent, status stays 0, and getResult throws because taskResult is
 * never assigned.
 */
package com.zoho.sheet.android.reader.task.userpresence

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class SendPresenceTask @Inject constructor() : AbstractBaseTask<SendPresenceTask.SendPresenceTaskResult>(), BaseTask<SendPresenceTask.SendPresenceTaskData> {

    lateinit var taskResult: SendPresenceTaskResult

    @Inject
    lateinit var service: SendPresenceWebService

    /**
     * Read afresh on each resource call, so calling prepare again while a send is pending changes
     * the values that send reports.
     */
    lateinit var data: SendPresenceTaskData

    override fun prepare(data: SendPresenceTaskData): SendPresenceTask {
        this.setTaskStatus(0)
        this.data =  data
        return this
    }

    override fun dispatch() {
        if (!data.supportOffline()) {
            val resource = object : SendPresenceWebService.SendPresenceWebServiceResource() {
                // The resource's getActiveSheetInfo maps to the data's activeSheetInfo. Every
                // other getter keeps the same name on both sides.
                override fun getActiveSheetInfo(): ActiveInfo {
                    return data.activeSheetInfo()
                }

                override fun getRid(): String {
                    return data.getRid()
                }

                override fun getRawClientId(): String {
                    return data.getRawClientId()
                }

                // Sheet name, active range and sheet id may be null. They pass through to the
                // service as null, unchanged.
                override fun getSheetName(): String? {
                    return data.getSheetName()
                }

                override fun getActiveRange(): Range<*>? {
                    return data.getActiveRange()
                }

                override fun getDisplayName(): String {
                    return data.getDisplayName()
                }

                override fun getUserZuid(): String {
                    return data.getUserZuid()
                }

                override fun getUserColor(): String {
                    return data.getUserColor()
                }

                override fun isInEditMode(): Boolean {
                    return data.isInEditMode()
                }

                override fun getTabId(): String {
                    return data.getTabId()
                }

                override fun getSheetId(): String? {
                    return data.getSheetId()
                }

                override fun getCollabId(): String {
                    return data.getCollabId()
                }

                override fun getContext(): Context {
                    return data.getContext()
                }

            }
            service.create(resource).subscribe(object : SendPresenceWebService.SendPresenceWebServiceSubscription() {
                override fun onComplete(serviceResult: SendPresenceWebService.SendPresenceWebServiceResult) {
                    // Only the result code is kept. Nothing else from serviceResult is retained.
                    taskResult = SendPresenceTaskResult().apply {
                        requestStatus = serviceResult.getResultCode()
                    }
                    setTaskStatus(1)
                }

            })


        }
    }

    override fun getResult(): SendPresenceTaskResult {
        return taskResult
    }

    /**
     * Being an inner class, each result holds a reference to its task and can only be created
     * through a task instance. requestStatus stays 0 unless the callback sets it.
     */
    inner class SendPresenceTaskResult : AbstractBaseTask.PrincipleResult() {
        var requestStatus: Int = 0
    }

    abstract class SendPresenceTaskData : AbstractBaseTask.PrincipleData() {

        /**
         * Returning true makes dispatch skip sending altogether.
         */
        abstract fun supportOffline(): Boolean

        abstract fun activeSheetInfo(): ActiveInfo
        abstract fun getRid(): String
        abstract fun getRawClientId(): String
        abstract fun getSheetName(): String?
        abstract fun getActiveRange(): Range<*>?
        abstract fun getDisplayName(): String
        abstract fun getUserZuid(): String
        abstract fun getUserColor(): String
        abstract fun isInEditMode(): Boolean
        abstract fun getTabId(): String
        abstract fun getSheetId(): String?
        abstract fun getCollabId(): String
        abstract fun getContext(): Context
    }
}
