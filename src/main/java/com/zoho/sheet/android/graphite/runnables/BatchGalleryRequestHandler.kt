/*
 * Loads gallery images on this handler's looper and hands each decoded bitmap to its ImageView on
 * the main thread. A caller first registers a view under a numeric id with addViewToMap, then
 * sends a MESSAGE_LOAD message whose data carries that id under "ID" and the image Uri under
 * "IMAGE". Views are held weakly, so a pending load does not keep a discarded view alive.
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.util.LongSparseArray
import android.widget.ImageView
import com.zoho.sheet.android.graphite.BatchGalleryRequest

import java.io.IOException
import java.lang.ref.WeakReference

class BatchGalleryRequestHandler(looper: Looper, var cr: ContentResolver) : Handler(looper) {
    /**
     * Entries are keyed by the id that load messages carry, so a view must be registered before
     * its message is handled.
     */
    var viewrefs: LongSparseArray<IData> = LongSparseArray()
    override fun handleMessage(msg: Message) {
        if (msg.what == BatchGalleryRequest.MESSAGE_LOAD) {
            val id = msg.data.getLong("ID")
            val imageuri = msg.data.getParcelable<Uri>("IMAGE")
            val idata = viewrefs[id]
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(cr, Uri.parse("file://$imageuri"))
                // The view is checked here and again inside the posted block, because it can be
                // collected before the main thread runs it.
                if (idata.viewref.get() != null && bitmap != null) {
                    // image views may only be touched on the main thread
                    Handler(Looper.getMainLooper()).post {
                        idata.viewref.get()?.setImageBitmap(bitmap)
                    }
                }
            } catch (e: IOException) {
                Log.d(BatchGalleryRequestHandler::class.java.simpleName,
                        "handleMessage: " + e.message)
            }

        }
    }

    inner class IData (var viewref: WeakReference<ImageView>, var width: Int, var height: Int)

    fun addViewToMap(id: Long, viewref: WeakReference<ImageView>, width: Int, height: Int) {
        this.viewrefs.put(id, IData(viewref, width, height))
    }
}
