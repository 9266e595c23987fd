/*
 * Decodes on whichever thread runs it and delivers through the main looper, where the request id
 * leaves the shared queue before the view or target gets the result. Which of the two receives it
 * is fixed by the secondary constructor used.
 */
package com.zoho.sheet.android.graphite.runnables

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LongSparseArray
import android.widget.ImageView
import com.zoho.sheet.android.graphite.GraphiteUtil
import com.zoho.sheet.android.graphite.ImageRequest
import com.zoho.sheet.android.graphite.MediaStoreCache
import com.zoho.sheet.android.graphite.Target
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Decodes the image file at path, sampled to the requested size and turned upright by its EXIF
 * orientation, keeps it in the cache unless skipCache, and hands it to the view or the target on
 * the main thread.
 */
class LoadFromPath private constructor(
    var id: Long, var path: String, var reqWidth: Int, var reqHeight: Int,
    var rQ: LongSparseArray<ImageRequest>, var cache: MediaStoreCache, var skipCache: Boolean
) : Runnable {
    /**
     * Weak so a pending decode does not keep the view alive; null when the target constructor was
     * used.
     */
    private var viewref: WeakReference<ImageView>? = null
    private var target: Target<Bitmap>? = null

    constructor(id: Long, path: String, reqWidth: Int, reqHeight: Int, rQ: LongSparseArray<ImageRequest>,
                viewref: WeakReference<ImageView>?, cache: MediaStoreCache, skipCache: Boolean) :
            this(id, path, reqWidth, reqHeight, rQ, cache, skipCache) {
        this.viewref = viewref
    }

    constructor(id: Long, path: String, reqWidth: Int, reqHeight: Int, rQ: LongSparseArray<ImageRequest>,
                target: Target<Bitmap>, cache: MediaStoreCache, skipCache: Boolean) :
            this(id, path, reqWidth, reqHeight, rQ, cache, skipCache) {
        this.target = target
    }

    override fun run() {
        val options = BitmapFactory.Options()
        // The first pass reads only the image's dimensions into options and allocates no pixels,
        // so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // A zero or negative requested width or height skips sampling and decodes at full size.
        options.inSampleSize = if (reqWidth > 0 && reqHeight > 0)
            GraphiteUtil.calculateInSampleSize(options, reqWidth, reqHeight) else 1
        options.inJustDecodeBounds = false
        var bitmap = BitmapFactory.decodeFile(path, options)
        if (bitmap != null) {
            try {
                // If reading EXIF throws IOException, the bitmap stays unrotated and is still
                // cached and delivered.
                val orientation = ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                bitmap = GraphiteUtil.getRotatedBitmap(bitmap, GraphiteUtil.exifToDegrees(orientation))
            } catch (e: IOException) {
                Log.d(LoadFromPath::class.java.simpleName, "run: " + e.message)
            }
            if (!skipCache) cache.storeBitmap(path, bitmap!!)
        }
        // Posted even when decoding returned null, so the id is still removed, the view is cleared
        // with null and the target receives null.
        Handler(Looper.getMainLooper()).post {
            // LongSparseArray is not synchronized, so the queue is changed here on the main thread
            // rather than on the decoding thread.
            rQ.remove(id)
            viewref?.get()?.setImageBitmap(bitmap)
            target?.onLoadFinished(bitmap)
        }
    }
}
