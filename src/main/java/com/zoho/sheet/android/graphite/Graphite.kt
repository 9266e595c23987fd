/*
 * Holds one RequestManager for the process, created on the first synchronized getInstance call
 * with the application context, so later contexts are ignored and no activity is kept alive.
 */
package com.zoho.sheet.android.graphite

import android.content.Context

/** The app's one image loader: memory, then private storage, then the network. */
class Graphite private constructor(context: Context) {
    private val requestManager = RequestManager(context.applicationContext)

    fun loadFromUrl(url: String): ImageRequest {
        return requestManager.get(url)
    }

    fun cancelRequest(id: Long) {
        requestManager.cancel(id)
    }

    companion object {
        private var instance: Graphite? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Graphite {
            if (instance == null) instance = Graphite(context)
            return instance!!
        }
    }
}
