/*
 * Broadcast receiver that, on each delivery, decides whether the device is connected and calls the
 * matching method of its callback. isConnected trusts the active network when there is one and
 * otherwise falls back to the mobile network and then the Wi-Fi network. getConnectivityStatus and
 * getConnectivityStatusString report the active network's type and a text label for it.
 */
package com.zoho.sheet.android.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.zoho.sheet.android.utils.ZSLogger

class NetworkStateReceiver(var callback: NetworkStateReceiverCallback): BroadcastReceiver(){

    companion object {
        const val ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    }

    interface NetworkStateReceiverCallback {
        fun onNetworkConnected()
        fun onNetworkDisconnected()
    }

    override fun onReceive(context: Context, intent: Intent) {
        getConnectivityStatusString(context)
        ZSLogger.LOGD(NetworkStateReceiver::class.java.simpleName,"onReceive ")
        if (isConnected(context)) {
            callback.onNetworkConnected()
        } else {
          callback.onNetworkDisconnected()
        }
    }

    fun isConnected(context:Context): Boolean{
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager != null) {
            // When an active network exists, its isConnected answer is final, even if false; the
            // mobile and Wi-Fi lookups run only when there is no active network.
            var networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }

            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }

            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    fun getConnectivityStatus(context: Context): Int{
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        if (null != activeNetwork) {
            // Connecting also counts here, unlike in isConnected, so Wi-Fi that is still coming up
            // returns TYPE_WIFI.
            if (activeNetwork.isConnectedOrConnecting) {
                return activeNetwork.type
            }
        }
        return -1
    }

    /**
     * Gives null for a connected type other than Wi-Fi or mobile.
     */
    fun getConnectivityStatusString(context: Context): String? {
        val connectivityStatus = getConnectivityStatus(context)
        var status: String? = null
        if (connectivityStatus == ConnectivityManager.TYPE_WIFI) {
            status = "Wifi enabled"
        } else if (connectivityStatus == ConnectivityManager.TYPE_MOBILE) {
            status = "Mobile data enabled"
        } else if (connectivityStatus == -1) {
            status = "Not connected to Internet"
        }
        return status
    }
}
