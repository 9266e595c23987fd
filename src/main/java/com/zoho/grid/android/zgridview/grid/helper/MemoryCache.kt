/*
 * Backs GridDataController's tile storage with three separate structures: an LruCache of tiles, a
 * queue of spare bitmaps refilled by eviction, and a temporary map plus a set of keys marked as
 * running. get, put and remove go through the LRU, and addAll copies entries from a temporary map
 * into it. The queue is a concurrent queue, the temporary map and the key set are each guarded by
 * their own lock, and the LRU relies on LruCache's own synchronization.
 */
package com.zoho.grid.android.zgridview.grid.helper

import android.graphics.Bitmap
import android.util.LruCache
import com.zoho.grid.android.zgridview.grid.GridDataController
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The tile cache: an LRU map sized in kilobytes of tile bitmaps. Evicted bitmaps go to a queue
 * for reuse; tiles computed before a full refresh wait in the temporary map.
 */
class MemoryCache(maxSizeKb: Int) : GridDataController.BitmapCache {

    private val bitmapQueue = ConcurrentLinkedQueue<Bitmap>()
    private val tempMap = LinkedHashMap<String, TileInfo>()
    private val runningThreads = HashSet<String>()

    /**
     * The maximum is measured in the same kilobyte units sizeOf returns.
     */
    private val cache = object : LruCache<String, TileInfo>(maxSizeKb) {
        override fun sizeOf(key: String, value: TileInfo): Int {
            // The whole kilobytes are rounded down, then 1 is added, so an entry never counts as
            // 0. A tile without a bitmap counts 1. A 256x256 ARGB_8888 bitmap of 262144 bytes
            // counts 257.
            return (value.bitmap?.byteCount ?: 0) / 1024 + 1
        }

        override fun entryRemoved(evicted: Boolean, key: String, oldValue: TileInfo, newValue: TileInfo?) {
            val bitmap = oldValue.bitmap
            // Only eviction recycles the bitmap. Explicit removal and replacement do not, and
            // neither does a new value that holds the same bitmap.
            if (evicted && bitmap != null && bitmap !== newValue?.bitmap) {
                addToBitmapQueue(bitmap)
            }
        }
    }

    override fun get(key: String): TileInfo? = cache.get(key)

    override fun put(key: String, value: TileInfo) {
        cache.put(key, value)
    }

    override fun remove(key: String) {
        cache.remove(key)
    }

    override fun sizeOf(): Int = cache.size()

    override fun clearAll() {
        // Removed, not evicted: the full repaint puts the same tiles back, so their bitmaps must not be handed out again.
        for (key in cache.snapshot().keys) cache.remove(key)
        clearTemp()
    }

    override fun addAll(tempMapCopy: LinkedHashMap<String, TileInfo>) {
        for ((key, value) in tempMapCopy) {
            // Each put may evict older tiles, and their bitmaps then go to the queue.
            cache.put(key, value)
        }
    }

    override fun addToBitmapQueue(bitmap: Bitmap) {
        bitmapQueue.add(bitmap)
    }

    /**
     * Returns null when the queue is empty.
     */
    override fun getBitmapFromQueue(): Bitmap? = bitmapQueue.poll()

    override fun isBitmapQueueEmpty(): Boolean = bitmapQueue.isEmpty()

    override fun sizeOfBitmapQueue(): Int = bitmapQueue.size

    override fun clearBitmapQueue() {
        bitmapQueue.clear()
    }

    override fun clearTemp() {
        synchronized(tempMap) { tempMap.clear() }
    }

    override fun putTemp(key: String, value: TileInfo) {
        synchronized(tempMap) { tempMap[key] = value }
    }

    /**
     * Returns a copy made under the lock, so callers can iterate without holding it.
     */
    override fun getTempMap(): LinkedHashMap<String, TileInfo> = synchronized(tempMap) { LinkedHashMap(tempMap) }

    override fun tempMapSize(): Int = synchronized(tempMap) { tempMap.size }

    override fun isThreadRunning(key: String): Boolean = synchronized(runningThreads) { runningThreads.contains(key) }

    override fun addToRunningThreadsCache(key: String) {
        synchronized(runningThreads) { runningThreads.add(key) }
    }

    override fun removeFromRunningThreadsCache(key: String) {
        synchronized(runningThreads) { runningThreads.remove(key) }
    }

    override fun clearRunningThreadCache() {
        synchronized(runningThreads) { runningThreads.clear() }
    }
}
