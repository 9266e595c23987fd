/*
 * Loads one gallery image for a content uri and delivers it to an ImageView, a Target or both.
 * into() records the destination and calls load(), which uses a bitmap cached under the uri string
 * unless skipCache or freshLoad is set, and otherwise runs FetchSingleImageTask. onLoad then
 * removes the request from the shared rQ map, flags the load identifier, fills the view, hides the
 * progress view and notifies the target. Set the builder options before into(), because load()
 * reads them at once.
 */
package com.zoho.sheet.android.graphite

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView
import com.zoho.sheet.android.graphite.runnables.FetchSingleImageTask
import java.lang.ref.WeakReference
import java.util.HashMap

/** Loads one image of the device's gallery by its content uri (type 1). */
class GalleryRequest(
    private var reqId: Long, var cr: ContentResolver, var uri: Uri,
    var cache: MediaStoreCache, var rQ: LongSparseArray<ImageRequest>
) : ImageRequest {
    /**
     * Weak references let the view, progress view and flag be collected while the load is pending;
     * a collected one is skipped.
     */
    private var viewref: WeakReference<ImageView>? = null
    private var progressref: WeakReference<View>? = null
    private var loadIdentifierRef: WeakReference<MutableBoolean>? = null
    private var target: Target<Bitmap>? = null
    private var skipCache = false
    private var freshLoad = false
    private var task: FetchSingleImageTask? = null

    override val type: Int
        get() = 1

    override fun getId(): Long = reqId

    override fun getData(): Any? = uri

    override fun getImageView(): ImageView? = viewref?.get()

    override fun into(width: Int, height: Int, imageView: ImageView): Long {
        viewref = WeakReference(imageView)
        return load()
    }

    override fun into(width: Int, height: Int, target: Target<Bitmap>): Long {
        this.target = target
        return load()
    }

    private fun load(): Long {
        // With freshLoad(true) alone, the cache is bypassed here but the fetched bitmap is still
        // stored, replacing the one under that uri.
        val cached = if (skipCache || freshLoad) null else cache.getBitmap(uri.toString())
        if (cached != null) {
            onLoad(cached)
        } else {
            task = FetchSingleImageTask(object : FetchSingleImageTask.AfterLoad {
                override fun afterLoad(bitmap: Bitmap?) {
                    if (bitmap != null && !skipCache) cache.storeBitmap(uri.toString(), bitmap)
                    onLoad(bitmap)
                }
            }, cr, uri)
            task!!.execute()
        }
        return reqId
    }

    private fun onLoad(bitmap: Bitmap?) {
        rQ.remove(reqId)
        // The flag turns true only on a non-null bitmap; a failed load still clears the view and
        // hides the progress view.
        if (bitmap != null) loadIdentifierRef?.get()?.setValue(true)
        viewref?.get()?.setImageBitmap(bitmap)
        progressref?.get()?.visibility = View.GONE
        target?.onLoadFinished(bitmap)
    }

    override fun setProgressView(progressView: View): ImageRequest {
        progressref = WeakReference(progressView)
        return this
    }

    override fun setOnLoadIdentifier(loadIdentifier: MutableBoolean): ImageRequest {
        loadIdentifierRef = WeakReference(loadIdentifier)
        return this
    }

    override fun skipCache(): ImageRequest {
        skipCache = true
        return this
    }

    override fun freshLoad(value: Boolean): ImageRequest {
        freshLoad = value
        return this
    }

    /** Headers do not apply to gallery loads. */
    override fun header(header: HashMap<String, String>): ImageRequest = this

    override fun cancel() {
        // Only a task started by load() can be cancelled; a cache hit has already delivered.
        task?.cancel(true)
    }
}
