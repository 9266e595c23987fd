/*
 * Fetches a user's photo by zuid and image size. prepare resets taskStatus to 0 and stores the
 * data, and dispatch subscribes to the photo service with a resource that forwards to that data.
 * onComplete marks the task done only when the service reports 200. prepare must run before
 * dispatch because taskData is lateinit.
 */
package com.zoho.sheet.android.reader.task

import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class FetchPhotoUsingZUIDTask @Inject
constructor() : AbstractBaseTask<FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskResult>(), BaseTask<FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskData> {

    @Inject
    lateinit var fetchPhotoUsingZUIDService: FetchPhotoUsingZUIDService
    lateinit var taskData: FetchPhotoUsingZUIDTaskData
    lateinit var taskResult: FetchPhotoUsingZUIDTaskResult

    override fun getResult(): FetchPhotoUsingZUIDTaskResult {
        return taskResult
    }

    override fun prepare(data: FetchPhotoUsingZUIDTaskData): FetchPhotoUsingZUIDTask {
        // Resetting to 0 lets a reused instance show a pending state again before each new
        // dispatch.
        taskStatus = 0
        taskData = data
        return this
    }

    override fun dispatch() {
        fetchPhotoUsingZUIDService.create(object : FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceResource() {
            override fun zuid(): String {
                return taskData.zuid()
            }

            override fun imageSize(): Int {
                return taskData.imageSize()
            }
        }).subscribe(object : FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceSubscription() {
            override fun onComplete(serviceResult: FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceResult) {
                // The result is created even on failure. For any code other than 200, getResult
                // returns an object with null data and serviceResultCode 0, and taskStatus keeps
                // the 0 set by prepare.
                taskResult = FetchPhotoUsingZUIDTaskResult()
                if(serviceResult.resultCode == 200) {
                    taskResult.data = taskData
                    taskResult.serviceResultCode = serviceResult.resultCode
                    taskStatus = 1
                }
            }
        })
    }

    abstract class FetchPhotoUsingZUIDTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun zuid(): String
        abstract fun imageSize(): Int
    }


    class FetchPhotoUsingZUIDTaskResult : AbstractBaseTask.PrincipleResult() {
        /**
         * Nullable because it is filled only on a 200 response.
         */
        var data: FetchPhotoUsingZUIDTaskData? = null
        var serviceResultCode: Int = 0
    }
}
