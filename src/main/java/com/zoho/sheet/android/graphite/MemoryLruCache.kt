package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.util.LruCache

/** Decoded bitmaps by key, bounded by their byte count (cacheSize of the app's maxMemory bytes). */
class MemoryLruCache(val maxMemory: Int, cacheSize: Int) : LruCache<String, Bitmap>(cacheSize) {
    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.byteCount
    }
}
