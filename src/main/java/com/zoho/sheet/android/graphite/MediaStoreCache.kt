/*
 * Wraps a MemoryLruCache capped at an eighth of the per-app memory class, counted in bitmap bytes;
 * a null key reads as a miss without touching the cache.
 */
package com.zoho.sheet.android.graphite

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap

/** Decoded gallery and file images in memory, keyed by their path or uri. */
class MediaStoreCache(context: Context) {
    private val memoryCache: MemoryLruCache

    init {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A memory class of 256 gives 268,435,456 bytes, so cached bitmaps may total 33,554,432
        // bytes before eviction.
        val maxMemory = activityManager.memoryClass * 1024 * 1024
        memoryCache = MemoryLruCache(maxMemory, maxMemory / 8)
    }

    fun getBitmap(key: String?): Bitmap? {
        return if (key != null) memoryCache.get(key) else null
    }

    fun storeBitmap(key: String, bitmap: Bitmap) {
        memoryCache.put(key, bitmap)
    }

    fun removeFromCache(key: String) {
        memoryCache.remove(key)
    }
}
