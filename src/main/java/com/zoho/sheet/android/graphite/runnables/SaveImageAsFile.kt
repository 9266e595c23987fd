/*
 * Writes an image into the private GraphiteCache directory under a given name, either as raw bytes
 * or as a bitmap compressed to PNG. Each of the two constructors fills one of the two sources, and
 * run prefers bytes when they are present. An existing file with the same name is overwritten. I/O
 * failures are only logged, so callers get no signal of success.
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SaveImageAsFile : Runnable {
    var context: Context

    var filename: String

    /**
     * Set only by the byte-array constructor; when non-null it takes precedence over bitmap in
     * run.
     */
    var bytes: ByteArray? = null

    var bitmap: Bitmap? = null

    constructor(context: Context,
                filename: String,
                bytes: ByteArray?) {
        this.context = context
        this.filename = filename
        this.bytes = bytes
    }

    constructor(context: Context, filename: String, bitmap: Bitmap?) {
        this.context = context
        this.filename = filename
        this.bitmap = bitmap
    }

    override fun run() {

        var outputStream: FileOutputStream? = null
        try {
            Log.d(SaveImageAsFile::class.java.simpleName, "run: saving file <$filename> with bytes >> $bytes")
            val cacheDir = context.getDir("GraphiteCache", Context.MODE_PRIVATE)
            val newFile = File(cacheDir, filename)
            outputStream = FileOutputStream(newFile)

            // When bytes is null, a non-null bitmap is required. PNG is lossless, so the quality
            // argument of 100 does not change the output.
            if (bytes != null)
                outputStream.write(bytes!!)
            else
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

        } catch (e: FileNotFoundException) {
            Log.d(SaveImageAsFile::class.java.simpleName, "run: " + e.message)
        } catch (e: IOException) {
            Log.d(IOException::class.java.simpleName, "run: " + e.message)

        } finally {
            try {
                // Closing in finally releases the file even when writing fails.
                outputStream?.close()
            } catch (e: IOException) {
                Log.d(SaveImageAsFile::class.java.simpleName, "run: " + e.message)
            }

        }
    }
}
