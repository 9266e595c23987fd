package com.zoho.sheet.android.network.response

/** Called by TimerImpl when a time-out passes or an interval ticks. */
fun interface TimerListener {
    fun listen()
}
