/*
 * Base activity that tracks connectivity, mirroring it in isOnline and the shared
 * NetworkUtil.isOnline flag and forwarding changes to onNetworkConnected and onNetworkDisconnected
 * for subclasses. On API 29 and above it registers a default-network callback; below that, a
 * NetworkStateReceiver listens for the connectivity broadcast, and onDestroy takes down whichever
 * one onCreate set up. The activity registers with UiChannel under its task id for its lifetime.
 * It also offers a helper that styles the status and navigation bars, and it recreates itself on a
 * dark-mode event on API 28 and below.
 */
package com.zoho.sheet.android.common

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.zoho.sheet.android.reader.base.BroadCastEvents
import com.zoho.sheet.android.reader.base.DarkModeEvent
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

open class LibBaseActivity : AppCompatActivity(), NetworkStateReceiver.NetworkStateReceiverCallback {

    var isOnline:Boolean = false
    /**
     * ConnectivityManager calls these methods off the main thread. The flags are set here, and the
     * hooks are posted to the UI thread, so subclass overrides run on the main thread.
     */
    private var networkCallback = object : ConnectivityManager.NetworkCallback(){
        override fun onAvailable(network: Network) {
            ZSLogger.LOGD(LTAG, "NetworkCallback onAvailable called")
            isOnline = true
            NetworkUtil.isOnline = true
            runOnUiThread {
                onNetworkConnected()
            }
        }

        override fun onLost(network: Network) {
            ZSLogger.LOGD(LTAG, "NetworkCallback onLost ")
            isOnline = false
            NetworkUtil.isOnline = false
            runOnUiThread {
                onNetworkDisconnected()
            }
        }

        override fun onUnavailable() {
            ZSLogger.LOGD(LTAG, "NetworkCallback onUnavailable ")
            isOnline = false
            NetworkUtil.isOnline = false
            runOnUiThread {
                onNetworkDisconnected()
            }
        }
    }

    var networkStateReceiver: NetworkStateReceiver? = null
    var networkFilter: IntentFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiChannel.register(this,taskId);


        // The two SDK checks split exactly at 29, so the receiver exists only when the else branch
        // below registers it.
        if(Build.VERSION.SDK_INT < 29) {
            networkStateReceiver = NetworkStateReceiver(this)
            networkFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        }

        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q){
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
        } else {
            // The receiver was given this activity as its callback, so broadcasts reach the same
            // onNetworkConnected and onNetworkDisconnected hooks.
            registerReceiver(networkStateReceiver, networkFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UiChannel.unregister(this, taskId)
        // Same split as in onCreate, so the object removed is the one that was registered.
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q){
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        } else {
            unregisterReceiver(networkStateReceiver)
        }
    }

    override fun onNetworkConnected() {
        isOnline = true
        NetworkUtil.isOnline = true
        ZSLogger.LOGD(LTAG, "onNetworkConnected called")
    }

    override fun onNetworkDisconnected() {
        isOnline = false
        NetworkUtil.isOnline = false
        ZSLogger.LOGD(LTAG, "onNetworkDisconnected called ")
    }

    fun setSystemTheme(activity: Activity, lightNavigation: Boolean, lightStatus: Boolean){
        // Light navigation icons need API 26; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
        // colour the bars itself.
        val newVisibility: Int = if (lightNavigation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR //Dark navigation bar icons
        } else {
            0
        }
        val edittedVisibility: Int =
                if (lightStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&& AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                    newVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //Dark status bar icons
                } else {
                    newVisibility
                }

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) activity.window.statusBarColor = Color.BLACK
        // Set whenever lightNavigation is true, even below API 26 where the icon flag is left out.
        if (lightNavigation) activity.window.navigationBarColor = Color.WHITE

        // Replaces the whole visibility value, so flags set earlier elsewhere are cleared.
        activity.window.decorView.systemUiVisibility = edittedVisibility
    }

    @Receiver
    fun receiveTheme(event: DarkModeEvent){
        // Only on API 28 and below; on newer versions this receiver does not recreate the
        // activity.
        if(event.action == BroadCastEvents.DARK_MODE_EVENT && Build.VERSION.SDK_INT <= 28){
            recreate()
        }
    }

    companion object {
        private const val LTAG = "LibBaseActivity"
    }
}
