/*
 * Runs two timers for checking sync status. setWaitingTimer sets a one-shot timeout after
 * waitingTime; if no grid response for rid has arrived within that time, the timeout calls
 * getStatus. getStatus then starts a repeating timer every syncCheckTime that calls the
 * subscriber's onComplete with an HTTP_OK result. create stores the resource and subscribe
 * registers the subscriber, which must happen before any tick. clearTimers stops and nulls both
 * timers, so the timer calls do nothing until resumeTimers creates new ones.
 */
package com.zoho.sheet.android.reader.service.offline

import android.content.Context

import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.network.response.TimerImpl
import com.zoho.sheet.android.network.response.TimerListener
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService
import com.zoho.sheet.android.utils.ZSLogger

import java.net.HttpURLConnection

import javax.inject.Inject
import javax.inject.Named

@PanelScope
class SyncCheckTimerImplService @Inject constructor() :
    AbstractBaseService<SyncCheckTimerImplService.SyncCheckTimerSubscription>(), BaseService<SyncCheckTimerImplService.SyncCheckTimerResource> {

    @Inject
    @Named("rid")
    lateinit var rid :StringBuffer

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var syncWebService: DocumentSyncStatusWebService


    /**
     * Nullable because clearTimers drops both timers; every use goes through ?., so calls made
     * after clearing are skipped.
     */
    var syncTimer:  TimerImpl? = TimerImpl()
    var waiting: TimerImpl? = TimerImpl()
    var syncCheckTime = 30000L
    /**
     * Compared against differences of System.currentTimeMillis, so it is in milliseconds.
     */
    var waitingTime = 10000L



    lateinit var resource: SyncCheckTimerResource
    override fun create(data: SyncCheckTimerResource): SyncCheckTimerImplService {
        resource = data
        return this
    }

    override fun subscribe(subscription: SyncCheckTimerSubscription): SyncCheckTimerImplService {
        setSubscriber(subscription)
        return this
    }





    fun setWaitingTimer() {
        // The waiting timer is stopped before a new timeout is set, so repeated calls restart the
        // wait.
        removeWaitingTimer()
            waiting?.setTimeOut(waitingTime, TimerListener {
               val lastReTime  = UserDataContainer.getGridActions(rid.toString()).lastResponseReceivedTime
                ZSLogger.LOGD("SyncCheckTimerImplService", "setWaitingTimer ${(System.currentTimeMillis() - lastReTime)}  >=  ${waitingTime}")
                // With the last response at 1000 ms and the check at 11000 ms, the gap of 10000
                // reaches waitingTime and getStatus runs; if the response came at 5000 ms, the gap
                // of 6000 does nothing and no new wait is scheduled here.
                if((System.currentTimeMillis() - lastReTime) >= waitingTime) {
                    getStatus()
                }
            })
    }


    fun getStatus(){
                    // Stops the current interval before a new one is set.
                    removeSyncTimer()
                    ZSLogger.LOGD("SyncCheckTimerImplService","getStatus ")
                    syncTimer?.setInterval(syncCheckTime, TimerListener {
                       // Throws NullPointerException if subscribe was never called; each tick
                       // reports the same HTTP_OK result.
                       subscriber!!.onComplete(SyncCheckTimerResult())
                    })


    }



    fun removeSyncTimer(){
        syncTimer?.stopTimer()
    }

    fun removeWaitingTimer(){
        waiting?.stopTimer()
    }

    fun resumeTimers(){
        // New instances replace any existing timers, and their stop flags are then cleared.
        waiting = TimerImpl()
        syncTimer = TimerImpl()
        waiting?.setIsStop(false)
        syncTimer?.setIsStop(false)
    }

    fun clearTimers(){
        // The stop flags are set before the timers are stopped and released.
        waiting?.setIsStop(true)
        syncTimer?.setIsStop(true)
        removeSyncTimer()
        removeWaitingTimer()
        waiting = null
        syncTimer = null
    }

    fun resetSyncCheckImpl(){
        syncTimer?.reset()
        waiting?.reset()
    }

    class SyncCheckTimerResult : AbstractBaseService.ServiceResult() {
        /**
         * Defaults to HTTP_OK (200), and nothing in this class changes it.
         */
        var result = HttpURLConnection.HTTP_OK
        override fun getResultCode(): Int {
            return result
        }
    }

    abstract class SyncCheckTimerSubscription : AbstractBaseService.Subscription<SyncCheckTimerResult>() {
        abstract fun onComplete(serviceResult: SyncCheckTimerResult)
    }

    abstract class SyncCheckTimerResource : AbstractBaseService.ServiceResource()

}
