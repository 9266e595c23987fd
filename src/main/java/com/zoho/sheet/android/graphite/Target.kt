package com.zoho.sheet.android.graphite

/** Receives the loaded image, or null when it could not be loaded. */
interface Target<in T> {
    fun onLoadFinished(result: T?)
}
