/*
 * An activity that relays events to the ActivityEventObserver instances added through
 * ActivityEventOwner. Network connect and disconnect are passed on to every observer after the
 * superclass has handled them. Back presses go only to the observers, in place of the default
 * handling.
 */
package com.zoho.sheet.android.reader.feature.applink

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.pex.PexConnectionActivity
import com.zoho.sheet.android.utils.ZSLogger

class ReaderApplinkActivity : PexConnectionActivity(), ActivityEventOwner {

    /**
     * Observers are kept in the order they were added, and duplicates are allowed. An observer
     * added twice is notified twice, and each remove drops only one copy.
     */
    private val observers : ArrayList<ActivityEventObserver> = ArrayList()
    var waitingForLogin : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setSystemTheme(this, lightNavigation = false, lightStatus = true)

        ZSLogger.LOGD("ApplinkViewActivity", "onCreate starting ${System.currentTimeMillis()}")

        ViewModelProvider.AndroidViewModelFactory.getInstance(application)

    }

    override fun addObserver(observer: ActivityEventObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: ActivityEventObserver) {
        observers.remove(observer)
    }

    override fun onNetworkConnected() {
        super.onNetworkConnected()
        observers.forEach {
            it.onNetworkConnected()
        }
    }

    override fun onNetworkDisconnected() {
        super.onNetworkDisconnected()
        observers.forEach {
            it.onNetworkDisconnected()
        }
    }

    /**
     * super.onBackPressed is not called, so with no observers registered a back press does nothing
     * at this level.
     */
    override fun onBackPressed() {
       observers.forEach {
           it.onBackPress()
       }
    }
}
