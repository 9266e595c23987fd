package com.zoho.sheet.android.reader.task.fetchdata

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService.FetchDataWebServiceResource
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService.FetchDataWebServiceResult
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService.FetchDataWebServiceSubscription
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService.PreFetchViewportWebServiceResource
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService.PreFetchViewportWebServiceResult
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService.PreFetchViewportWebServiceSubscription
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService.TimerServiceResource
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService.TimerServiceResult
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService.TimerServiceSubscription
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask.PrincipleData
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask.PrincipleResult
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class FetchDataTask @Inject constructor() : AbstractBaseTask<FetchDataTask.FetchDataTaskResult>(), BaseTask<FetchDataTask.FetchDataTaskData> {

    @Inject
    lateinit var timerService: TimerService
    @Inject
    lateinit var fetchDataWebService: FetchDataWebService
    @Inject
    lateinit var preFetchWebService: PreFetchViewportWebService

    lateinit var taskResult: FetchDataTaskResult
    lateinit var taskData: FetchDataTaskData

    /**
     * Reads the lateinit taskResult, so calling this before any completion callback throws rather
     * than returning null.
     */
    override fun getResult(): FetchDataTaskResult? {
        return taskResult
    }

    /**
     * Resets taskStatus to 0. Each completion callback sets it to 1. The previous taskResult is
     * kept until a new completion replaces it.
     */
    override fun prepare(data: FetchDataTaskData): FetchDataTask {
        taskStatus = 0
        taskData = data
        return this@FetchDataTask
    }

    override fun dispatch() {
        // Nothing is sent while offline support is on. Fetch takes precedence over sparkline when
        // both flags are true. When neither is set, taskResult is never assigned and getResult()
        // throws UninitializedPropertyAccessException.
        if (!taskData.supportOffline()) {
            if (taskData.isFetchData()) {
                executeTimerService()
            } else if(taskData.sparklineFetch()){
                executeSparklineFetch()
            }
        }
    }

    private fun executeTimerService() {
        // These getters read the taskData property on each call, not when the object is built. A
        // prepare() with new data before the timer fires changes what the timer and later services
        // see.
        timerService.create(object : TimerServiceResource() {
            override fun isFetch(): Boolean {
                return taskData.isFetchData();
            }

            override fun isSparklineFetch(): Boolean {
                return taskData.sparklineFetch()
            }

            override fun getViewportBoundaries(): ViewportBoundaries {
                return taskData.getViewportBoundaries()
            }

            override fun getResourceId(): String {
                return taskData.getResourceId()
            }

            override fun getContext(): Context {
                return taskData.getContext()
            }

            override fun getIspersist(): String {
                return taskData.ispersist()
            }

            override fun isTruncateViewPort(): String {
                return taskData.isTruncateViewPort()
            }

            override fun getWorkbook(): Workbook {
                return taskData.getWorkbook()
            }

            override fun getSheet(): Sheet {
                return taskData.getSheet()
            }

            override fun counter(): Int {
                return taskData.fetchDataCounter();
            }

        })
                .subscribe(object : TimerServiceSubscription() {
                    // The web request is sent only after the timer completes, using the resource
                    // the timer hands back rather than taskData.
                    override fun onComplete(serviceResult: TimerServiceResult) {
                        executeFetchDataWebService(serviceResult.resource)
                    }

                })
    }

    /**
     * Each getter forwards to the timer's resource, so the fetch sees exactly what the timer was
     * given.
     */
    private fun executeFetchDataWebService(resource: TimerServiceResource) {
        // Passes the timer resource on to the fetch data web service
        fetchDataWebService.create(object : FetchDataWebServiceResource() {
            override fun isFetch(): Boolean {
                return resource.isFetch()
            }

            override fun isSparklineFetch(): Boolean {
                return resource.isSparklineFetch()
            }

            override fun getViewportBoundaries(): ViewportBoundaries {
                return resource.viewportBoundaries
            }

            override fun getResourceId(): String {
                return resource.resourceId
            }

            override fun getContext(): Context {
                return resource.context
            }

            override fun getIspersist(): String {
                return resource.ispersist
            }

            override fun isTruncateViewPort(): String {
                return resource.isTruncateViewPort()
            }

            override fun getWorkbook(): Workbook {
                return resource.workbook
            }

            override fun getSheet(): Sheet {
                return resource.sheet
            }

            override fun counter(): Int {
                return resource.counter()
            }

        })
                .subscribe(object : FetchDataWebServiceSubscription() {
                    // Each completion builds a new result object, so at most one of isFetch,
                    // isSparklineFetch or isPrefetch is true in the stored result.
                    override fun onComplete(serviceResult: FetchDataWebServiceResult) {
                        taskResult = FetchDataTaskResult()
                        taskResult.requestCode = serviceResult.resultCode
                        taskResult.response = serviceResult.response
                        taskResult.serviceResource = serviceResult.currentServiceResource
                        taskResult.isFetch = true
                        taskStatus = 1

                        // A prefetch is started only when the fetch returned a current resource
                        // and that resource's workbook allows editing. Its completion builds a new
                        // result object, so the fetch result (serviceResource, isFetch) is
                        // replaced once the prefetch finishes.
                        if (serviceResult.currentServiceResource != null && serviceResult.currentServiceResource!!.workbook.isEditEnabled) {
                            executePrefetchWebService(serviceResult.currentServiceResource!!)
                        }
                    }


                })
    }

    private fun executePrefetchWebService(tempResource: FetchDataWebServiceResource) {
        // Passes the fetched resource on to the prefetch web service
        preFetchWebService.create(object : PreFetchViewportWebServiceResource() {
            override fun isFetch(): Boolean {
                return tempResource.isFetch()
            }

            override fun isSparklineFetch(): Boolean {
                return tempResource.isSparklineFetch()
            }

            override fun getViewportBoundaries(): ViewportBoundaries {
                return tempResource.viewportBoundaries
            }

            override fun getResourceId(): String {
                return tempResource.resourceId
            }

            override fun getContext(): Context {
                return tempResource.context
            }

            override fun getIspersist(): String {
                return tempResource.ispersist
            }

            override fun isTruncateViewPort(): String {
                return tempResource.isTruncateViewPort()
            }

            override fun getWorkbook(): Workbook {
                return tempResource.workbook
            }

            override fun getSheet(): Sheet {
                return tempResource.sheet
            }

            override fun counter(): Int {
                return tempResource.counter()
            }

        })
                .subscribe(object : PreFetchViewportWebServiceSubscription() {
                    override fun onComplete(serviceResult: PreFetchViewportWebServiceResult) {
                        // A fresh result replaces the one stored by the fetch, so only isPrefetch
                        // is true here and serviceResource is left null.
                        taskResult = FetchDataTaskResult()
                        taskResult.requestCode = serviceResult.resultCode
                        taskResult.response = serviceResult.response
                        taskResult.boundaryRange = serviceResult.boundaryRange
                        taskResult.isPrefetch = true
                        taskStatus = 1
                    }
                })
    }

    /**
     * Sparkline data skips the timer and goes straight to the fetch service. There is no prefetch
     * step afterwards.
     */
    private fun executeSparklineFetch() {
        fetchDataWebService.create(object : FetchDataWebServiceResource() {
            override fun isFetch(): Boolean {
                return taskData.isFetchData();
            }

            override fun isSparklineFetch(): Boolean {
               return taskData.sparklineFetch()
            }

            override fun getViewportBoundaries(): ViewportBoundaries {
                return taskData.getViewportBoundaries()
            }

            override fun getResourceId(): String {
                return taskData.getResourceId()
            }

            override fun getContext(): Context {
                return taskData.getContext()
            }

            override fun getIspersist(): String {
                return taskData.ispersist()
            }

            override fun isTruncateViewPort(): String {
                return taskData.isTruncateViewPort()
            }

            override fun getWorkbook(): Workbook {
                return taskData.getWorkbook()
            }

            override fun getSheet(): Sheet {
                return taskData.getSheet()
            }

            override fun counter(): Int {
                return taskData.fetchDataCounter();
            }

        }).subscribe(object : FetchDataWebServiceSubscription() {
            override fun onComplete(serviceResult: FetchDataWebServiceResult) {
                taskResult = FetchDataTaskResult()
                taskResult.requestCode = serviceResult.resultCode
                taskResult.response = serviceResult.response
                taskResult.serviceResource = serviceResult.currentServiceResource
                taskResult.isSparklineFetch = true
                // rangesLength is set only on this path. On fetch and prefetch results it stays 0.
                taskResult.rangesLength = serviceResult.rangesLength
                taskStatus = 1
            }
        })
    }

    /**
     * Holds the outcome of whichever service completed last. Fields not set by that path keep
     * their defaults: 0, null or false.
     */
    class FetchDataTaskResult : PrincipleResult() {
        var requestCode: Int = 0
        var response: String? = null
        var ranges: String? = null
        var rangesLength: Int = 0
        var boundaryRange: Range<*>? = null
        var isFetch: Boolean = false
        var isSparklineFetch : Boolean = false;
        var isPrefetch: Boolean = false

        var serviceResource: FetchDataWebServiceResource? = null
    }


    /**
     * Supplies the inputs for one dispatch. The task reads these values when the services call the
     * resource getters, not once up front.
     */
    abstract class FetchDataTaskData : PrincipleData() {
        abstract fun getContext(): Context
        abstract fun getSheet(): Sheet
        abstract fun getResourceId(): String
        abstract fun getWorkbook(): Workbook
        abstract fun getViewportBoundaries(): ViewportBoundaries
        abstract fun isFetchData(): Boolean
        abstract fun sparklineFetch(): Boolean
        abstract fun ispersist(): String
        abstract fun supportOffline(): Boolean
        abstract fun isTruncateViewPort(): String
        abstract fun fetchDataCounter(): Int
    }

}
