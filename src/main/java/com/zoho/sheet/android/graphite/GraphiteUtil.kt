package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface

object GraphiteUtil {
    /** The largest power of two that keeps both sides of the decoded image at least the requested size. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        val halfHeight = options.outHeight / 2
        val halfWidth = options.outWidth / 2
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
        return inSampleSize
    }

    /** An EXIF orientation (or a media store orientation already in degrees) as degrees to rotate. */
    @JvmStatic
    fun exifToDegrees(orientation: Int): Int {
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90, 90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180, 180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270, 270 -> 270
            else -> 0
        }
    }

    @JvmStatic
    fun getRotatedBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
