/*
 * Runs one-shot and repeating callbacks on an Android Handler, with a shared stop flag that makes
 * a pending run return without acting. setTimeOut and setInterval store their Runnable in the same
 * field and share one lazily made Handler, so stopTimer clears whatever either queued. The
 * one-shot check measures from a start stamp that reset() and clear() move.
 */
package com.zoho.sheet.android.network.response

import android.os.Handler
import com.zoho.sheet.android.utils.ZSLogger

class TimerImpl {
    var timer : Long = 0
    var isStop : Boolean = false
    fun setTimeOut(maxTime : Long, listener: TimerListener){
        timer = System.currentTimeMillis();
        isUnorderedWaitingTimerEnabled = true;

        runnable = object : Runnable {
            public override fun run() {
                ZSLogger.LOGD(TimerImpl::class.java.simpleName, "setTimeOut " + isStop + "  ")
                if(isStop && handler != null){
                    handler?.removeCallbacks(this)
                    return;
                }
                // Elapsed time counts from the stored stamp, not from scheduling: if reset() ran
                // 2000 ms into a 5000 ms timeout, this sees 3000 ms, skips the listener and is not
                // rescheduled.
                val actualTimer = System.currentTimeMillis() - timer
                if (actualTimer >= maxTime) {
                    listener.listen()
                }

            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so the first call must
        // come from such a thread.
        if(handler == null){
            handler = Handler()
        }
        handler?.postDelayed(runnable!!,maxTime)
    }
    private var runnable : Runnable? = null
    private var handler : Handler? = null
    fun setInterval(maxTime: Long, listener: TimerListener) {
        runnable = object : Runnable {
            public override fun run() {
                ZSLogger.LOGD(TimerImpl::class.java.simpleName, "setInterval " + isStop + "  ")
                if(isStop && handler != null){
                    handler?.removeCallbacks(this)
                    return;
                }
                listener.listen()

                if(handler == null){
                    handler = Handler()
                }
                // Reschedule itself so the listener fires every maxTime ms
                handler?.removeCallbacks(this)
                handler?.postDelayed(this, maxTime)
            }
        };

        // The first tick runs synchronously on the caller's thread, so the listener fires at once
        // and then every maxTime ms.
        runnable?.run()
    }

    var isUnorderedWaitingTimerEnabled = false
        private set
    fun reset(){
        timer =  System.currentTimeMillis();
        isUnorderedWaitingTimerEnabled = false;
    }
    fun clear(){
        timer = 0
    }
     fun stopTimer(){
         if(handler != null) {
             ZSLogger.LOGD(TimerImpl::class.java.simpleName,"removeCallbacks "+ runnable)
             runnable?.let { handler?.removeCallbacks(it) }
             handler?.removeCallbacksAndMessages(null)
         }
    }

    /**
     * Neither scheduling method clears this flag, so after setIsStop(true) new timers stop on
     * their first tick.
     */
    fun setIsStop(isStop : Boolean){
        ZSLogger.LOGD(TimerImpl::class.java.simpleName, "setIsStop " + isStop)
        this.isStop = isStop
    }
}
