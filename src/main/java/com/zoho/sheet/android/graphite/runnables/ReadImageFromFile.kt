/*
 * Reads a cached image by exact file name from the private GraphiteCache directory, the same
 * directory SaveImageAsFile writes to. It decodes the image, downsampled if a size was requested,
 * and reports the bitmap to an OnReadComplete listener. As a Runnable, it calls the listener on
 * whatever thread runs it. The whole file is buffered in memory, decoded once for its bounds and
 * then again for pixels. When no file matches or reading fails, the listener gets null.
 */
package com.zoho.sheet.android.graphite.runnables

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log

import com.zoho.sheet.android.graphite.GraphiteUtil
import com.zoho.sheet.android.graphite.InternalStorage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FilenameFilter
import java.io.IOException

class ReadImageFromFile(var context: Context, var filename: String, var listener: InternalStorage.OnReadComplete, var reqwidth: Int, var reqheight: Int) : Runnable {
    /**
     * Accepts only the entry whose name equals filename exactly, so listFiles yields at most one
     * file.
     */
    class FileNameChecker(var filename: String) : FilenameFilter {

        override fun accept(dir: File, name: String): Boolean {

            return this.filename == name
        }
    }

    override fun run() {
        val outputstream = ByteArrayOutputStream()
        var fis: FileInputStream? = null
        try {
            val listFiles = context.getDir("GraphiteCache", Context.MODE_PRIVATE)
                    .listFiles(FileNameChecker(filename))

            if (listFiles.size > 0) {

                fis = FileInputStream(listFiles[0])

                // Copies the file in 4096-byte chunks; read returns -1 at end of file, which ends
                // the loop.
                val bytes = ByteArray(4096)
                var read = fis.read(bytes)
                while (read > 0) {
                    outputstream.write(bytes, 0, read)
                    read = fis.read(bytes)
                }

                val bytz = outputstream.toByteArray()

                val decodeOptions = BitmapFactory.Options()
                // With this flag set, the first decode builds no bitmap and only fills outWidth
                // and outHeight, which calculateInSampleSize reads.
                decodeOptions.inJustDecodeBounds = true

                BitmapFactory.decodeByteArray(bytz, 0, bytz.size, decodeOptions)
                // A non-positive requested width or height means full size. A sample size of 1
                // keeps every pixel, while 4 would decode a 4000x3000 image as 1000x750.
                if (reqwidth > 0 && reqheight > 0) {
                    decodeOptions.inSampleSize = GraphiteUtil.calculateInSampleSize(decodeOptions, reqwidth, reqheight)
                } else
                    decodeOptions.inSampleSize = 1
                // Cleared so that the second decode of the same bytes produces the actual bitmap.
                decodeOptions.inJustDecodeBounds = false


                // decodeByteArray returns null for bytes it cannot decode, so the listener can
                // receive null here as well.
                listener.onRead(BitmapFactory.decodeByteArray(bytz, 0, bytz.size, decodeOptions))

            } else
                listener.onRead(null)

        } catch (e: FileNotFoundException) {
            Log.d(ReadImageFromFile::class.java.simpleName, "run: " + e.message)
            listener.onRead(null)
        } catch (e: IOException) {
            Log.d(ReadImageFromFile::class.java.simpleName, "run: " + e.message)
            listener.onRead(null)
        } finally {
            try {
                // Closing in finally releases the file even when reading or decoding throws.
                fis?.close()
            } catch (e: IOException) {
                Log.d(ReadImageFromFile::class.java.simpleName, "run: " + e.message)
            }

        }
    }
}
