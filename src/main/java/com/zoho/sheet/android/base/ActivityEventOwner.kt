package com.zoho.sheet.android.base

/** An activity that hands its events on to the observers added to it. */
interface ActivityEventOwner {
    fun addObserver(observer: ActivityEventObserver)
    fun removeObserver(observer: ActivityEventObserver)
}
