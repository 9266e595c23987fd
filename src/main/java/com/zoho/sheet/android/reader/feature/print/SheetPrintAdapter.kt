/*
 * Serves a file that already exists on disk to the Android print framework as a print document.
 * onLayout reports a PDF named after the decoded name of the workbook for resourceId, with an
 * unknown page count. onWrite then copies the file at path into the destination descriptor in 8 KB
 * chunks and reports the page ranges given at construction. Copying runs only after the storage
 * permission check passes. If that check fails, it may start a permission request, and the write
 * fails.
 */
package com.zoho.sheet.android.reader.feature.print

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import androidx.core.app.ActivityCompat
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.ZSheetContainer
import com.zoho.sheet.android.utils.ZSLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class SheetPrintAdapter(activity: Activity, filePath: String, pageRng: Array<PageRange>?, val resourceId: String) : PrintDocumentAdapter() {

    val context: Context = activity
    var path: String = filePath
    private var printPageRange: Array<PageRange>? = pageRng
    val activity = activity

    override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?, callback: LayoutResultCallback?, extras: Bundle?) {
        // A layout cancelled before it starts reports the cancellation and returns without
        // building any document info.
        if (cancellationSignal != null) {
            if (cancellationSignal != null && cancellationSignal.isCanceled) {
                callback?.onLayoutCancelled()
                return
            }
        }
        val pdi = PrintDocumentInfo.Builder(GridUtils.getDecodedString(ZSheetContainer.getWorkbook(resourceId).workbookName) + ".pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build()
        // The layout counts as changed unless there are no new attributes or they equal the old
        // ones. For example, a first layout with null old attributes and non-null new ones gives
        // true.
        val changed = !(newAttributes == null || newAttributes.equals(oldAttributes))
        callback?.onLayoutFinished(pdi, changed)
    }

    override fun onWrite(pageRanges: Array<PageRange>?, destination: ParcelFileDescriptor?, cancellationSignal: CancellationSignal?, callback: WriteResultCallback?) {
        var input: InputStream? = null
        var output: OutputStream? = null

        try {
            if(isReadStoragePermissionGranted()) {
                val file = File(path)
                ZSLogger.LOGD("DeleteFileCheck"," file path : " + file.absolutePath)
                input = FileInputStream(file)
                output = FileOutputStream(destination?.fileDescriptor)

                val buf = ByteArray(8192)
                var bytesRead: Int
                if (cancellationSignal != null) {
                    if (!cancellationSignal.isCanceled) {
                        // read returns -1 at end of file, which ends the loop. A cancel signalled
                        // mid-copy takes effect only after the current chunk is written.
                        do {
                            bytesRead = input.read(buf)
                            if (bytesRead >= 0) {
                                output?.write(buf, 0, bytesRead)
                            }
                        } while (bytesRead >= 0 && !cancellationSignal.isCanceled)
                    }
                }

                // Cancellation is checked again after copying, so a cancel during the loop reports
                // onWriteCancelled instead of finishing with a partial copy.
                if (cancellationSignal != null && cancellationSignal.isCanceled) {
                    ZSLogger.LOGD("DocumentPrintAdapter", "on write cancelled")
                    if (callback != null) {
                        callback.onWriteCancelled()
                    }
                } else {
                    if (callback != null) {
                        // This reports the ranges given at construction rather than the requested
                        // pageRanges, and falls back to all pages when none were given.
                        callback.onWriteFinished(printPageRange ?: arrayOf(PageRange.ALL_PAGES))
                    }
                }
            } else {
                // The permission check may have just started a request, but this write still fails
                // and is not retried here.
                callback?.onWriteFailed("Read storage permission not granted")
            }
        } catch (e: IOException) {
            ZSLogger.LOGD("DocumentPrintAdapter", "IO exception : " + e)
            if (callback != null) {
                callback.onWriteFailed(e.toString())
            }
        } finally {
            // Closing in finally covers success, cancellation, permission denial and IO failure
            // alike.
            closeStreams(input, output)
        }
    }


    /**
     * Close errors are only logged, so they never reach the write callback.
     */
    private fun closeStreams(input: InputStream?, output: OutputStream?) {
        try {
            input?.close()
            output?.close()

        } catch (e: IOException) {
            ZSLogger.LOGD("DocumentPrintAdapter", "exception : " + e)
        }

    }

    // to check whether read storage permission is granted or not
    private fun isReadStoragePermissionGranted(): Boolean {
        // Runtime permission checks exist only from API 23 (M). Below that, permissions are
        // granted at install, so the method returns true directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                ZSLogger.LOGD("DocumentPrint", "Permission is  granted")
                true
            } else {
                ZSLogger.LOGD("DocumentPrint", "Permission is not granted hence requesting")
                // The user's answer arrives later through the activity's permission callback, not
                // here, so this call still returns false.
                ActivityCompat.requestPermissions(activity, Array(1){Manifest.permission.READ_EXTERNAL_STORAGE}, 3)
                false
            }
        } else {
            ZSLogger.LOGD("DocumentPrint", "Permission is granted1")
            true
        }
    }
}
