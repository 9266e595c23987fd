/*
 * Loads one image for one URL and delivers it to a weakly held ImageView, a Target, or both. A
 * call to into records the requested size, then serves the request from the memory cache, from
 * internal storage through NetworkRequestReadListener, or, when freshLoad is set, from the
 * network. A network response is decoded in two passes so it can be downsampled, then stored in
 * both caches and handed to onLoad on the main thread. Requests are shared through requestQueue:
 * only the first request for a URL, ignoring case, sends a call, and its onLoad hands the bitmap
 * to the others and removes them.
 */
package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import android.widget.ImageView
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class NetworkRequest(
        var reqId: Long,
        var url: String,
        var cache: NetworkCache,
        private var requestQueue: LongSparseArray<ImageRequest>
) : ImageRequest {



    /**
     * noCache makes OkHttp refuse any unvalidated cached HTTP response; headers added later
     * through header() go onto this same builder.
     */
    private val requestBuilder =
            Request.Builder().cacheControl(CacheControl.Builder().noCache().build()).url(url)
    private var requestCall:Call? = null
    var skipCache = false
    private var freshLoad = false
    /**
     * Weak references let the view and progress view be garbage-collected while the download is
     * still running.
     */
    private var viewref: WeakReference<ImageView>? = null  // target imageview
    private var progressref:WeakReference<View>? = null
    var t: Target<Bitmap>? = null                                // target for the loaded bitmap
    private var loadIdentifierRef:WeakReference<MutableBoolean>? = null
    var width = 0
    var height = 0
    private var requestHeader:HashMap<String, String>? = null
    // network request type
    override val type: Int
        get() = 0

    private val callBack = object :Callback {
        override fun onFailure(call: Call, e: IOException) {
            // OkHttp calls back on its own thread, so every result is posted to the main looper
            // before onLoad touches views.
            Handler(Looper.getMainLooper()).post(Runnable {
                log("onFailure: request failed for id $reqId")
                onLoad(null)
            })
        }

        override fun onResponse(call: Call, response: Response) {
            // todo what to do in case of error
            if (response.code == 200 || response.code == 201 || response.code == 204) {
                val options = BitmapFactory.Options()
                // The first decode reads only the image dimensions, which the sample-size
                // calculation needs before any pixels are allocated.
                options.inJustDecodeBounds = true
                try {
                    val result = response.body!!.bytes()
                    BitmapFactory.decodeByteArray(result, 0, result.size, options)
                    // A width or height of 0 or less means no size was requested, so the image is
                    // decoded at full resolution.
                    if(width>0 && height>0)
                        options.inSampleSize = GraphiteUtil.calculateInSampleSize(
                                options,
                                width,
                                height
                        )
                    else
                        options.inSampleSize = 1
                    options.inJustDecodeBounds = false
                    Log.d(TAG, "onResponse: decoding bitmap with size $width $height for request id $reqId sampled at ${options.inSampleSize}")
                    val imageBitmap =
                            BitmapFactory.decodeByteArray(result, 0, result.size, options)
                    // With skipCache set the bitmap is delivered but written to neither cache.
                    if (!skipCache && imageBitmap!=null) {    // todo verify, check other checks before it
                        cache.storeInInternalStorage(
                                url,
                                reqId,
                                result
                        )
                        cache.storeInMemory(url, reqId, imageBitmap)
                    }
                    Handler(Looper.getMainLooper()).post(Runnable {
                        log("onResponse: calling on load")
                        onLoad(imageBitmap)
                    })// todo if onload does not get called see this

                } catch (e: IOException) {
                    Log.d(TAG, "onResponse: " + e.message)
                    Handler(Looper.getMainLooper()).post(Runnable {
                        onLoad(null)
                    })
                }

            } else {
                Handler(Looper.getMainLooper()).post(Runnable {
                    log("onResponse: unexpected status ${response.code} for id $reqId")
                    onLoad(null)
                })
            }
            // The body bytes have already been read at this point, so closing here releases the
            // connection without losing data.
            response.close()
        }
    }

    private fun updateUi(bitmap: Bitmap?) {

        // added for lazy loading, url text should not be set if cancelled
        if (loadIdentifierRef!=null && loadIdentifierRef!!.get()!=null) {
            loadIdentifierRef!!.get()!!.setValue(true)
        }
        if(viewref !=null && viewref!!.get()!=null) {
            val view = viewref!!.get()!!
            Log.d(TAG, "updateUi: doing if check ")
            // into() tags the view with this reqId; if the view has since been tagged by a newer
            // request (for example a recycled list row), the stale bitmap is not set.
            if(view.tag!=null && view.tag is Long && view.tag as Long == reqId) {  // todo what to do with else case if lazy load opted
                log("updateUi: setting image to bitmap ")
                view.setImageBitmap(bitmap)
            }
        } else {
            log("View lost or not set")
        }
        if (progressref!=null && progressref!!.get()!=null) {
            // The progress view is hidden on failure too, since this runs for null bitmaps as
            // well.
            progressref!!.get()!!.visibility = View.GONE
        }
    }

    internal fun onLoad(bitmap: Bitmap?) {
        log("${requestQueue.size()} NETWORK REQUEST onLoad called  $reqId    $url")
        // Removing this request first keeps the loop below from matching its own entry.
        requestQueue.remove(reqId)
        // set the bitmap to target
        updateUi(bitmap)
        if(t!=null) {
            t!!.onLoadFinished(bitmap)
        } else {
            log("target lost or not set")
        }
        // Ids are collected and removed after the loop because removing while indexing by position
        // would shift later entries.
        val requestIdToBeRemoved = ArrayList<Long>()
        for(i in 0 until requestQueue.size()) {
            val key = requestQueue.keyAt(i)
            val requestObject = requestQueue.get(key)
            if (requestObject != null) {
                val type = requestObject.type
                if (type == 0) {
                    // looping through all the requests from path and further filtering based on ignore case url
                    if (url.equals(requestObject.getData() as String?, ignoreCase = true)) {
                        // Queued requests for the same URL, ignoring case, get this bitmap in
                        // their own views or targets; those with neither stay queued.
                        if (requestObject.getImageView() != null || (requestObject as NetworkRequest).t != null) {
                            log("onLoad request id removing object " + requestObject.getId())
                            val obj = requestObject as NetworkRequest
                            obj.updateUi(bitmap)
                            obj.t?.onLoadFinished(bitmap)
                            requestIdToBeRemoved.add(obj.reqId)
                        }
                    }
                }
            }
        }
        for(id in requestIdToBeRemoved) {
            requestQueue.remove(id)
        }
    }

    override fun into(width: Int, height: Int, imageView: ImageView): Long {
        viewref = WeakReference(imageView)
        // The view tag is used to match results to requests, so any non-Long tag is rejected
        // before it is overwritten.
        if(imageView.tag!=null && imageView.tag !is Long) {
            throw RuntimeException(
                    "You must not call set tag on a " +
                            "view Graphite is targeting")
        } else {
            imageView.tag = this.reqId
            return into(width, height)
        }
    }

    override fun into(width: Int, height: Int, target: Target<Bitmap>): Long {
        this.t = target
        return into(width, height)
    }

    private fun into(width: Int, height: Int):Long {
        this.width = width
        this.height = height
        // freshLoad skips both caches and goes straight to the network.
        if (freshLoad) {  // this request will be served from network only
            fireIfNotAlready()
            return reqId
        }
        var bitmap = cache.getBitmap(url)      // get image from mem cache
        // The cached bitmap must be strictly larger in both dimensions: with a request of 200x100,
        // a cached 400x300 is used, but a cached 200x300 is not, since its width is not greater
        // than 200.
        if (bitmap != null
            && bitmap.height > height
            && bitmap.width > width
            && !skipCache  // getting from lru cache requires req height and width
        ) {
            Log.d(TAG, "into: image present in LruCache for request id $reqId")
            onLoad(bitmap)
        } else {
            if (bitmap != null) {
                log("into cached image reqHeight and reqWidth ${bitmap.height} ${bitmap.width}")
            }
            // On a memory miss the disk read is tried with the requested size; what happens next
            // is up to NetworkRequestReadListener.
            cache.getFromInternalStorage(url, width, height, NetworkRequestReadListener(this))
        }
        return reqId
    }


    override fun setProgressView(progressView: View):ImageRequest {
        progressref = WeakReference(progressView)
        return this
    }

    /*
    added for lazy loading, if cancelled url text should not be set
    object loadIdentifier should have public boolean value which is used an identifier for loading
     */
    override fun setOnLoadIdentifier(loadIdentifier: MutableBoolean):ImageRequest {
        loadIdentifierRef = WeakReference(loadIdentifier)
        return this
    }

    override fun skipCache(): ImageRequest {
        skipCache = true
        return this
    }

    override fun freshLoad(value: Boolean):ImageRequest {
        freshLoad = value
        return this
    }

    override fun getId(): Long {
        return reqId
    }

    override fun getData(): Any? {
        return url
    }

    // returns the imageview for target
    override fun getImageView(): ImageView? {
        return if(viewref!=null )
            viewref!!.get()
        else
            null
    }

    internal fun log(msg: String) {
        Log.d(TAG, "log: $msg")
    }

    override fun cancel() {
        // A request that relied on another request's call never set requestCall, so cancel does
        // nothing for it.
        if(requestCall!=null) {
            requestCall!!.cancel()
        }
    }

    // send request if it is the first request with this URL in the priority queue
    internal fun fireIfNotAlready() {
        // If another queued network request with the same URL, ignoring case, was already sent, no
        // second call is sent, and that request's onLoad passes its bitmap on.
        for(i in 0 until requestQueue.size()) {
            val cur = requestQueue.valueAt(i)
            // Only another request that has already sent its call counts; queued requests that
            // have not fired do not block this one.
            if(cur!=null && cur.type == 0 && cur.getId() != reqId && (cur as NetworkRequest).requestCall != null) {
                if(url.equals(cur.getData() as String?, ignoreCase = true)) {
                    return
                }
            }
        }
        sendRequest()
    }

    private fun sendRequest() {
        val request = requestBuilder.build()
        log("sendRequest:  request builder for id "+reqId)
        // The client is shared through the companion object, so all requests reuse one OkHttp
        // connection pool.
        requestCall = client.newCall(request)
        if(requestCall!=null) {
            requestCall!!.enqueue(callBack)
        }
    }

    companion object {
        /**
         * Only the write timeout is set, to 50 seconds; OkHttp's defaults apply to connect and
         * read timeouts.
         */
        private const val DEFAULT_WRITE_TIME_OUT: Long = 50000
        private val builder = OkHttpClient.Builder()
        private val client =
                builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.MILLISECONDS).build()
        val TAG: String = NetworkRequest::class.java.simpleName
    }

    override fun header(header: HashMap<String, String>) : ImageRequest {
        requestHeader = header
        if(header!=null) {
            // addHeader appends rather than replaces, so calling header twice with the same key
            // sends the header twice; it must be called before the request is sent, since
            // sendRequest builds from this builder.
            for(key in header.keys) {
                requestBuilder.addHeader(key, requestHeader!![key]!!)
            }
        }
        return this
    }
}
