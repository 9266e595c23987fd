/*
 * Schedules a check 100 ms later on the main thread and tells the subscriber that a data fetch may
 * go ahead, but only if no newer request has changed the shared FetchDataUtil.fetchDataCounter in
 * the meantime. create stores the resource and subscribe stores the subscriber, then starts the
 * timer. create must run before subscribe, because startTimer reads the resource. Each Fetch
 * runnable records the counter when it is built and compares it with the global value when it
 * runs.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import javax.inject.Inject

class TimerService @Inject constructor() : AbstractBaseService<TimerService.TimerServiceSubscription>(),
    BaseService<TimerService.TimerServiceResource> {

    /**
     * Set by create. startTimer reads it, so subscribe before create throws, because the lateinit
     * is still unset.
     */
    lateinit var serviceResource: TimerServiceResource

    @Inject
    lateinit var responseManager: ResponseManager

    override fun create(data: TimerServiceResource): TimerService {
        serviceResource = data
        return this
    }

    /**
     * Every call replaces the shared subscriber and schedules another check. Runnables that are
     * already pending will report to whichever subscriber is current when they run.
     */
    override fun subscribe(subscription: TimerServiceSubscription): TimerService {
        subscriber = subscription
        startTimer()
        return this
    }

    private fun startTimer() {
        val fetch = Fetch(serviceResource)
        // The delay lets later requests advance the global counter. For example, if this Fetch
        // records 5 and another request moves the counter to 6 before 100 ms pass, this run
        // reports nothing.
        Handler(Looper.getMainLooper()).postDelayed(fetch, 100L)
    }

    private inner class Fetch(resourceValue: TimerServiceResource) : Runnable {
        val currentServiceResource: TimerServiceResource = resourceValue
        /**
         * This snapshot is taken when the runnable is built, not when it runs. The comparison in
         * run depends on that.
         */
        val counter: Int = resourceValue.counter()

        override fun run() {
            // Only report if no newer fetch was requested during the delay
            if (counter == FetchDataUtil.fetchDataCounter) {
                // The !! throws if the subscriber is null when the delayed run happens.
                subscriber!!.onComplete(object : TimerServiceResult() {
                    override fun getResultCode(): Int {
                        return 200
                    }

                    override val resource: TimerServiceResource
                        get() {
                            // This returns the service's field as it is when the getter is read,
                            // so a later create changes what the result exposes.
                            return serviceResource
                        }
                })
            }
        }
    }

    abstract class TimerServiceResource : ServiceResource() {
        abstract val context: Context
        abstract val workbook: Workbook
        abstract val sheet: Sheet
        abstract val resourceId: String
        abstract val viewportBoundaries: ViewportBoundaries
        abstract val isTruncateViewPort: String
        abstract val ispersist: String
        abstract fun counter(): Int
        abstract val isFetch: Boolean
        abstract val isSparklineFetch: Boolean
    }

    abstract class TimerServiceResult : ServiceResult() {
        abstract val resource: TimerServiceResource
    }

    abstract class TimerServiceSubscription : Subscription<TimerServiceResult>() {
        abstract fun onComplete(serviceResult: TimerServiceResult)
    }

}
