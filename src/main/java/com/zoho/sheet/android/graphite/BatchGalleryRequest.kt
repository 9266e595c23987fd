package com.zoho.sheet.android.graphite

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.HandlerThread
import android.widget.ImageView
import com.zoho.sheet.android.graphite.runnables.BatchGalleryRequestHandler
import java.lang.ref.WeakReference

/**
 * Gallery images loaded one after another on one background thread: addToQueue names the next
 * image, into() queues it for its view; cancel drops what has not been decoded yet.
 */
class BatchGalleryRequest(cr: ContentResolver?, var cache: MediaStoreCache) {
    private val thread = HandlerThread("BATCH_GALLERY_THREAD").apply { start() }
    private val handler = BatchGalleryRequestHandler(thread.looper, cr!!)
    private var nextId = 0L
    private var nextUri: Uri? = null

    fun addToQueue(id: Long, uri: Uri?): BatchGalleryRequest {
        nextId = id
        nextUri = uri
        return this
    }

    fun into(width: Int, height: Int, imageView: ImageView): Long {
        handler.addViewToMap(nextId, WeakReference(imageView), width, height)
        val message = handler.obtainMessage(MESSAGE_LOAD)
        message.data = Bundle().apply {
            putLong("ID", nextId)
            putParcelable("IMAGE", nextUri)
        }
        handler.sendMessage(message)
        return nextId
    }

    fun cancel() {
        handler.removeMessages(MESSAGE_LOAD)
    }

    companion object {
        const val MESSAGE_LOAD = 2695
    }
}
