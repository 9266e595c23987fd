/*
 * Runs a sheet data fetch as a chain of asynchronous services whose outcome lands in a shared
 * result object. When offline support is off and a data fetch is requested, a timer service runs
 * first. Its completion feeds the fetch web service, and an editable workbook then triggers a
 * viewport prefetch. A sparkline request skips the timer and goes straight to the fetch web
 * service. prepare must run before dispatch, and each service completion replaces taskResult and
 * sets taskStatus to 1, so getResult reflects whichever step finished last.
 */
package com.zoho.sheet.android.reader.task.fetchdata

import android.content.Context
import android.os.Handler
import android.os.Looper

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

/**
 * The constructor takes nothing and the three services arrive by field injection, so they are set
 * only once the injector has run. They are read when dispatch calls a service.
 */
class FetchDataTask @Inject constructor() : AbstractBaseTask<FetchDataTask.FetchDataTaskResult>(), BaseTask<FetchDataTask.FetchDataTaskData> {

    @Inject
    lateinit var timerService: TimerService
    @Inject
    lateinit var fetchDataWebService: FetchDataWebService
    @Inject
    lateinit var preFetchWebService: PreFetchViewportWebService

    /**
     * This is written only inside service completion callbacks, and each callback assigns a new
     * object rather than mutating the old one. A reference a caller already holds keeps the
     * earlier step's values.
     */
    lateinit var taskResult: FetchDataTaskResult
    lateinit var taskData: FetchDataTaskData

    /**
     * Call this only after taskStatus becomes 1. Before any completion the lateinit property is
     * unset, and reading it throws UninitializedPropertyAccessException instead of returning null.
     */
    override fun getResult(): FetchDataTaskResult? {
        return taskResult
    }

    /**
     * Resets taskStatus to 0 (pending) and returns the same instance, so prepare(data).dispatch()
     * can be chained. A taskResult left over from an earlier run is not cleared.
     */
    override fun prepare(data: FetchDataTaskData): FetchDataTask {
        taskStatus = 0
        taskData = data
        return this@FetchDataTask
    }

    /**
     * When supportOffline is true nothing starts and taskStatus stays 0. The fetch flag is checked
     * first, so if both isFetchData and sparklineFetch are true, only the timer path runs. If both
     * are false, nothing runs.
     */
    override fun dispatch() {
        if (!taskData.supportOffline()) {
            if (taskData.isFetchData()) {
                executeTimerService()
            } else if(taskData.sparklineFetch()){
                executeSparklineFetch()
            }
        }
    }

    private fun executeTimerService() {
        // Each property below delegates to taskData on every access instead of copying, so the
        // timer service sees whatever taskData returns at the moment it reads.
        timerService.create(object : TimerServiceResource() {
            override val isFetch: Boolean
                get() = taskData.isFetchData()

            override val isSparklineFetch: Boolean
                get() = taskData.sparklineFetch()

            override val viewportBoundaries: ViewportBoundaries
                get() = taskData.getViewportBoundaries()

            override val resourceId: String
                get() = taskData.getResourceId()

            override val context: Context
                get() = taskData.getContext()

            override val ispersist: String
                get() = taskData.ispersist()

            override val isTruncateViewPort: String
                get() = taskData.isTruncateViewPort()

            override val workbook: Workbook
                get() = taskData.getWorkbook()

            override val sheet: Sheet
                get() = taskData.getSheet()

            // Forwards the caller's fetch counter unchanged; the fetch resource later forwards it
            // again via resource.counter().
            override fun counter(): Int {
                return taskData.fetchDataCounter();
            }

        })
                .subscribe(object : TimerServiceSubscription() {
                    override fun onComplete(serviceResult: TimerServiceResult) {
                        // Passes the timer's resource, not taskData, so the fetch service works
                        // from what the timer result carries.
                        executeFetchDataWebService(serviceResult.resource)
                    }

                })
    }

    /**
     * Wraps the timer resource by delegation, in the same way executeTimerService wraps taskData.
     */
    private fun executeFetchDataWebService(resource: TimerServiceResource) {
        // Passes the timer resource on to the fetch data web service
        fetchDataWebService.create(object : FetchDataWebServiceResource() {
            override val isFetch: Boolean
                get() = resource.isFetch

            override val isSparklineFetch: Boolean
                get() = resource.isSparklineFetch

            override val viewportBoundaries: ViewportBoundaries
                get() = resource.viewportBoundaries

            override val resourceId: String
                get() = resource.resourceId

            override val context: Context
                get() = resource.context

            override val ispersist: String
                get() = resource.ispersist

            override val isTruncateViewPort: String
                get() = resource.isTruncateViewPort

            override val workbook: Workbook
                get() = resource.workbook

            override val sheet: Sheet
                get() = resource.sheet

            override fun counter(): Int {
                return resource.counter()
            }

        })
                .subscribe(object : FetchDataWebServiceSubscription() {
                    override fun onComplete(serviceResult: FetchDataWebServiceResult) {
                        // For a plain fetch the new result has isFetch true while isPrefetch and
                        // isSparklineFetch stay false. If a prefetch follows, its result has
                        // isPrefetch true and isFetch false.
                        taskResult = FetchDataTaskResult()
                        taskResult.requestCode = serviceResult.resultCode
                        taskResult.response = serviceResult.getResponse()
                        taskResult.serviceResource = serviceResult.getCurrentServiceResource()
                        taskResult.isFetch = true
                        // Marked done before any prefetch is posted, so a caller polling
                        // taskStatus can see 1 here and again after the prefetch completes.
                        taskStatus = 1

                        // A prefetch is started only when the fetch returned a current resource
                        // and that resource's workbook allows editing. Its completion builds a new
                        // result object, so the fetch result (serviceResource, isFetch) is
                        // replaced once the prefetch finishes; it starts on the main thread after
                        // the fetch result posted above has reached the observers.
                        if (serviceResult.getCurrentServiceResource() != null && serviceResult.getCurrentServiceResource()!!.workbook.isEditEnabled) {
                            // The posted lambda runs only after this callback returns, even when
                            // already on the main thread. It calls getCurrentServiceResource again
                            // at that later time.
                            Handler(Looper.getMainLooper()).post { executePrefetchWebService(serviceResult.getCurrentServiceResource()!!) }
                        }
                    }


                })
    }

    /**
     * Builds the prefetch request from the fetched resource through the overridden getters. Its
     * completion records the boundary range of the prefetched area.
     */
    private fun executePrefetchWebService(tempResource: FetchDataWebServiceResource) {
        // Passes the fetched resource on to the prefetch web service
        preFetchWebService.create(object : PreFetchViewportWebServiceResource() {
            fun isFetch(): Boolean {
                return tempResource.isFetch
            }

            fun isSparklineFetch(): Boolean {
                return tempResource.isSparklineFetch
            }

            override fun getViewportBoundaries(): ViewportBoundaries? {
                return tempResource.viewportBoundaries
            }

            override fun getResourceId(): String {
                return tempResource.resourceId
            }

            override fun getContext(): Context {
                return tempResource.context
            }

            fun getIspersist(): String? {
                return tempResource.ispersist
            }

            fun isTruncateViewPort(): String? {
                return tempResource.isTruncateViewPort
            }

            override fun getWorkbook(): Workbook {
                return tempResource.workbook
            }

            override fun getSheet(): Sheet? {
                return tempResource.sheet
            }

            fun counter(): Int {
                return tempResource.counter()
            }

        })
                .subscribe(object : PreFetchViewportWebServiceSubscription() {
                    override fun onComplete(serviceResult: PreFetchViewportWebServiceResult) {
                        // The fresh result leaves serviceResource null and rangesLength 0, because
                        // only the fetch and sparkline paths set them.
                        taskResult = FetchDataTaskResult()
                        taskResult.requestCode = serviceResult.resultCode
                        taskResult.response = serviceResult.getResponse()
                        taskResult.boundaryRange = serviceResult.getBoundaryRange()
                        taskResult.isPrefetch = true
                        taskStatus = 1
                    }
                })
    }

    /**
     * Reads taskData directly with no timer step. No prefetch follows this path, even for an
     * editable workbook.
     */
    private fun executeSparklineFetch() {
        fetchDataWebService.create(object : FetchDataWebServiceResource() {
            override val isFetch: Boolean
                get() = taskData.isFetchData()

            override val isSparklineFetch: Boolean
               get() = taskData.sparklineFetch()

            override val viewportBoundaries: ViewportBoundaries
                get() = taskData.getViewportBoundaries()

            override val resourceId: String
                get() = taskData.getResourceId()

            override val context: Context
                get() = taskData.getContext()

            override val ispersist: String
                get() = taskData.ispersist()

            override val isTruncateViewPort: String
                get() = taskData.isTruncateViewPort()

            override val workbook: Workbook
                get() = taskData.getWorkbook()

            override val sheet: Sheet
                get() = taskData.getSheet()

            override fun counter(): Int {
                return taskData.fetchDataCounter();
            }

        }).subscribe(object : FetchDataWebServiceSubscription() {
            override fun onComplete(serviceResult: FetchDataWebServiceResult) {
                taskResult = FetchDataTaskResult()
                taskResult.requestCode = serviceResult.resultCode
                taskResult.response = serviceResult.getResponse()
                taskResult.serviceResource = serviceResult.getCurrentServiceResource()
                taskResult.isSparklineFetch = true
                // Only this path copies the ranges length. For example, if the service reports 3,
                // taskResult.rangesLength is 3, while fetch and prefetch results keep it at 0.
                taskResult.rangesLength = serviceResult.getRangesLength()
                taskStatus = 1
            }
        })
    }

    /**
     * One instance is built per service completion. In each shown callback exactly one of isFetch,
     * isSparklineFetch or isPrefetch is set to true, which tells the reader which step produced
     * it.
     */
    class FetchDataTaskResult : PrincipleResult() {
        /**
         * Copied from the service's resultCode on every path.
         */
        var requestCode: Int = 0
        var response: String? = null
        var ranges: String? = null
        var rangesLength: Int = 0
        /**
         * Set only by the prefetch completion and null otherwise.
         */
        var boundaryRange: Range<*>? = null
        var isFetch: Boolean = false
        var isSparklineFetch : Boolean = false;
        var isPrefetch: Boolean = false

        /**
         * Set by the fetch and sparkline completions and may be null when the service reports no
         * current resource. A null value here also means no prefetch was started.
         */
        var serviceResource: FetchDataWebServiceResource? = null
    }


    /**
     * The caller implements this to supply inputs. The resource objects call these getters each
     * time a service reads a property, not once at dispatch.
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
        /**
         * When true, dispatch returns without starting any service.
         */
        abstract fun supportOffline(): Boolean
        abstract fun isTruncateViewPort(): String
        /**
         * Reaches the services through the counter() method on both the timer and fetch resources.
         */
        abstract fun fetchDataCounter(): Int
    }

}
