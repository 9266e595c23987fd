package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import java.util.HashMap

/**
 * One image load handed out by Graphite. type tells the source: 0 network, 1 gallery, 2 storage
 * path. into() starts the load and returns the request id.
 */
interface ImageRequest {
    val type: Int
    fun getId(): Long
    fun getData(): Any?
    fun getImageView(): ImageView?
    fun into(width: Int, height: Int, imageView: ImageView): Long
    fun into(width: Int, height: Int, target: Target<Bitmap>): Long
    fun setProgressView(progressView: View): ImageRequest
    fun setOnLoadIdentifier(loadIdentifier: MutableBoolean): ImageRequest
    fun skipCache(): ImageRequest
    fun freshLoad(value: Boolean): ImageRequest
    fun header(header: HashMap<String, String>): ImageRequest
    fun cancel()
}
