package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/**
 * Ends a network request's storage lookup: a stored image is kept in memory and delivered, a miss
 * (or a request that skips the cache) goes to the network.
 */
class NetworkRequestReadListener(private val request: NetworkRequest) : InternalStorage.OnReadComplete {
    override fun onRead(bitmap: Bitmap?) {
        Handler(Looper.getMainLooper()).post {
            if (bitmap != null && !request.skipCache) {
                request.cache.storeInMemory(request.url, request.reqId, bitmap)
                request.onLoad(bitmap)
            } else {
                request.fireIfNotAlready()
            }
        }
    }
}
