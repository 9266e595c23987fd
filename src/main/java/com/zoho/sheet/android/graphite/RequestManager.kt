/*
 * Creates image load requests, gives each one a process-wide numeric id and records it in a shared
 * queue keyed by that id, so it can later be cancelled by id or all at once. Network, gallery and
 * storage requests each receive the queue along with the cache they read from. One background
 * HandlerThread is started lazily before requests are built and is shut down by
 * destroyLiveThreads. Gallery batch loads share a single BatchGalleryRequest that keeps
 * accumulating uris.
 */
package com.zoho.sheet.android.graphite

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.HandlerThread
import android.util.LongSparseArray

class RequestManager(context: Context?) {
    private val networkCache: NetworkCache
    private val mscache: MediaStoreCache
    /**
     * Started lazily by checkIfThreadIsRunning; after destroyLiveThreads sets it to null, every
     * get, getBatchLoadRequest and clean call throws NullPointerException from its !! access.
     */
    var thread:HandlerThread? = HandlerThread("IMAGE_BACKGROUND_THREAD")
    @JvmField
    var internalStorage: InternalStorage
    /**
     * Each request also holds this same queue, so it can remove its own entry when it finishes
     * (StorageRequest does this on a cache hit).
     */
    private val requestqueue:LongSparseArray<ImageRequest> =  LongSparseArray()
    private var batchRequest: BatchGalleryRequest? = null


    init {
        // A null context throws here, and InternalStorage receives the thread before it has been
        // started.
        internalStorage = InternalStorage(context!!,thread!!)
        networkCache = NetworkCache(context,internalStorage)
        mscache = MediaStoreCache(context)
    }

    fun get(url: String?): NetworkRequest {
        checkIfThreadIsRunning()
        // The counter lives in the companion object, so ids are unique across every RequestManager
        // in the process; it starts at -1, so the first id is 0.
        requestCounter += 1
        val request = NetworkRequest(requestCounter, url!!, networkCache, requestqueue)
        requestqueue.put(requestCounter, request)
        return request
    }

    fun get(cr: ContentResolver?, uri:Uri?): GalleryRequest {
        checkIfThreadIsRunning()
        requestCounter += 1
        val request = GalleryRequest(requestCounter,cr!!, uri!!, mscache, requestqueue)
        requestqueue.put(requestCounter, request)
        return request
    }

    fun get(path: StringBuilder): StorageRequest {
        checkIfThreadIsRunning()
        requestCounter += 1
          val request = StorageRequest(requestCounter, path.toString(), requestqueue, thread,mscache);
          requestqueue.put(requestCounter, request)
            return request;
    }

    fun getBatchLoadRequest(cr: ContentResolver?, uri: Uri?):BatchGalleryRequest{
        checkIfThreadIsRunning()
        requestCounter += 1
        // Only the first call creates the batch; cr from later calls is ignored and their uris are
        // added to the same batch, even after cancelBatchRequest.
        if(batchRequest == null){
            batchRequest = BatchGalleryRequest(cr,mscache)
        }
        return batchRequest!!.addToQueue(requestCounter,uri)
    }

    fun cancel(id:Long){
        val imgRequest = requestqueue[id]
        imgRequest?.cancel()
    }

    fun cancelBatchRequest(){
        batchRequest?.cancel()
    }

    fun destroyLiveThreads(){
        thread!!.quitSafely()
        thread = null
    }

    fun writeToSharedPreferences(){
        networkCache.writeUrlFilenameMap()
    }

      /**
       * Requests are cancelled but stay in the queue; only the requests themselves remove entries.
       */
      fun cancelAllOngoingRequests(){
          for (i in 0 until requestqueue.size()) {
              val key = requestqueue.keyAt(i)
              val imgRequest = requestqueue[key]
              imgRequest.cancel()
          }

          batchRequest?.cancel()
      }

    private fun checkIfThreadIsRunning() {
        // A HandlerThread can be started only once, so start is skipped while it is alive.
        if(!thread!!.isAlive){
            thread!!.start()
        }
    }

    fun clean(activity: Activity?, maxStorageLimitInMb: Int) {
        checkIfThreadIsRunning()
        internalStorage.clean(activity, maxStorageLimitInMb)
    }

    fun deleteFromMediaStoreCache(filename: String?) {
        mscache.removeFromCache(filename!!)
    }

    companion object{
        private var requestCounter = -1L
    }
}
