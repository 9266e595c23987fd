package com.zoho.sheet.android.graphite

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import com.zoho.sheet.android.graphite.runnables.ReadImageFromFile
import com.zoho.sheet.android.graphite.runnables.SaveImageAsFile
import java.io.File

/**
 * Image files in the app's private GraphiteCache dir. Reads and writes run on the given thread,
 * which must be started before the first of them.
 */
class InternalStorage(context: Context, private val thread: HandlerThread) {
    private val context: Context = context.applicationContext
    private val handler: Handler by lazy { Handler(thread.looper) }

    interface OnReadComplete {
        fun onRead(bitmap: Bitmap?)
    }

    fun store(filename: String, bytes: ByteArray?) {
        handler.post(SaveImageAsFile(context, filename, bytes))
    }

    fun read(filename: String, reqwidth: Int, reqheight: Int, onReadComplete: OnReadComplete) {
        handler.post(ReadImageFromFile(context, filename, onReadComplete, reqwidth, reqheight))
    }

    fun delete(filename: String) {
        File(cacheDir(), filename).delete()
    }

    /** Deletes the least recently written files until the dir holds at most maxStorageLimitInMb. */
    fun clean(activity: Activity?, maxStorageLimitInMb: Int) {
        handler.post {
            val files = cacheDir().listFiles() ?: return@post
            var total = files.sumOf { it.length() }
            val limit = maxStorageLimitInMb.toLong() * 1024 * 1024
            for (file in files.sortedBy { it.lastModified() }) {
                if (total <= limit) break
                total -= file.length()
                file.delete()
            }
        }
    }

    private fun cacheDir(): File = context.getDir("GraphiteCache", Context.MODE_PRIVATE)
}
