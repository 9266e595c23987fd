/*
 * Loads a bitmap for a file path into an ImageView or a Target. It first checks MediaStoreCache
 * synchronously, and only on a miss posts a LoadFromPath runnable to the background thread's
 * looper. Width, height and skipCache are captured when into is called, so the builder setters
 * must be called before into. The shared request queue entry is removed here on a cache hit, and
 * the same queue is handed to LoadFromPath on a miss.
 */
package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView
import com.zoho.sheet.android.graphite.runnables.LoadFromPath
import java.lang.ref.WeakReference
import java.util.HashMap

class StorageRequest(private var id: Long,var path :String,var rQ:LongSparseArray<ImageRequest>,
                     var bgThread: HandlerThread?,var cache:MediaStoreCache):ImageRequest {
    private var reqHeight = 0
    private var reqWidth = 0
    private var loadIdentifier: WeakReference<MutableBoolean>? = null
    private var progressView: WeakReference<View>? = null
    var freshLoad = false
    var skipCache = false
    private var viewref: WeakReference<ImageView>? = null
    private var loadfrompath: Runnable? = null
    private var handler: Handler? = null


    override fun into(width: Int, height: Int, imageView: ImageView): Long {

        reqWidth = width
        reqHeight = height
        viewref = (WeakReference<ImageView>(imageView))
        var bitmap = cache.getBitmap(path)

        if(bitmap != null){
            // On a hit the load finishes at once on the calling thread, so the entry leaves the
            // queue and cancel has nothing left to stop.
            rQ.remove(id);
            if(viewref == null) throw NullPointerException() else if(viewref!!.get() != null) viewref!!.get()!!.setImageBitmap(bitmap)


        } else {
            // The cache lookup above runs regardless of skipCache; the flag only reaches
            // LoadFromPath, which gets the image view through a weak reference so a discarded view
            // can be collected.
            loadfrompath = LoadFromPath(id , path, reqWidth, reqHeight,rQ,viewref, cache,skipCache)
            // bgThread must be non-null and started, which RequestManager's get ensures; a null
            // thread throws here.
            handler = Handler(bgThread?.looper!!)
            if (handler != null) handler!!.post(loadfrompath!!)
        }
        return id
    }

    override fun into(width: Int, height: Int, target: Target<Bitmap>): Long {
        reqHeight = height
        reqWidth = width
        var bitmap = cache.getBitmap(path)

        if(bitmap != null){
              rQ.remove(id)
            target.onLoadFinished(bitmap)

        }
        else {
            loadfrompath = LoadFromPath(id, path, reqWidth, reqHeight,rQ, target, cache,skipCache)
            handler = Handler(bgThread?.looper!!)
            handler!!.post(loadfrompath!!)
        }
        return id
    }

    override fun setProgressView(progressView: View): ImageRequest {
        this.progressView = WeakReference<View>(progressView)
        return this

    }

    override fun setOnLoadIdentifier(loadIdentifier: MutableBoolean): ImageRequest {
        this.loadIdentifier = WeakReference<MutableBoolean>(loadIdentifier)
        return this
    }

    override fun freshLoad(value: Boolean): ImageRequest {
        freshLoad = value
        return this
    }

    override fun skipCache(): ImageRequest {
        skipCache = true
        return this
    }

    /**
     * removeCallbacks drops the runnable only if it has not begun; a load already running is not
     * stopped. Clearing handler makes a second cancel a no-op.
     */
    override fun cancel() {
        if (loadfrompath != null && handler != null) {
            handler!!.removeCallbacks(loadfrompath!!)
            handler = null
        }
    }

    override fun getData(): Any {
        return path
    }

    override fun getImageView(): ImageView? {
        return viewref?.get()
    }

    /**
     * Headers are ignored for file paths; the request is returned unchanged so call chains still
     * work.
     */
    override fun header(header: HashMap<String, String>): ImageRequest {
        return this;
    }

    /**
     * Type code 2 distinguishes storage requests from other ImageRequest kinds.
     */
    override val type: Int
        get() = 2

    override fun getId(): Long {
        return id
    }
}
