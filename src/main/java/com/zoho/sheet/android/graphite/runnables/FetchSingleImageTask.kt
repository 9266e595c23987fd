/*
 * Decodes one image from a content Uri off the main thread, rotates it using the media store's
 * orientation column, and passes the result to an AfterLoad callback on the main thread.
 * doInBackground stores the bitmap in a field that onPostExecute later reads. If decoding throws
 * an IOException, the callback receives null.
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log

import com.zoho.sheet.android.graphite.GraphiteUtil

import java.io.IOException

class FetchSingleImageTask(var afterLoad: AfterLoad, var cr: ContentResolver, var uri: Uri) : AsyncTask<Void, Void, Void>() {
    var bitmap: Bitmap? = null
    override fun doInBackground(vararg voids: Void): Void? {
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cr, uri)

            val cursor = MediaStore.Images.Media.query(cr, uri,
                    arrayOf(MediaStore.Images.ImageColumns.ORIENTATION))
            try {
                // Rotation is applied only when the query returns a row with at least one column;
                // otherwise the bitmap is delivered as decoded.
                if (cursor != null && cursor.count > 0 && cursor.columnCount > 0 && cursor.moveToFirst()) {
                    val orientation = cursor.getInt(0)
                    val rotateTo = GraphiteUtil.exifToDegrees(orientation)
                    bitmap = GraphiteUtil.getRotatedBitmap(bitmap!!, rotateTo)
                }
            } finally {
                // Closing in finally releases the cursor even if rotation throws.
                cursor?.close()
            }
        } catch (e: IOException) {
            Log.d(FetchSingleImageTask::class.java.simpleName, "doInBackground $e")
        }

        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        Log.d(FetchSingleImageTask::class.java.simpleName, "onPostExecute $bitmap")
        // Runs on the main thread after doInBackground has finished.
        afterLoad.afterLoad(bitmap)

    }

    interface AfterLoad {
        fun afterLoad(bitmap: Bitmap?)
    }
}
