package com.zoho.sheet.android.base

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

/** Receives the activity events that an ActivityEventOwner hands on to its views. */
interface ActivityEventObserver {
    fun onNetworkConnected()
    fun onNetworkDisconnected()
    fun onRestoreInstanceState(savedInstanceState: Bundle?)
    fun onBackPress(): Boolean
    fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    fun dispatchKeyEvent(event: KeyEvent?): Boolean
    fun onKeyBoardConfigChanged()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
