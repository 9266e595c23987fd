/*
 * Starts Glide bitmap loads for the internal image requests that pass a URL check, and re-renders
 * the thumbnail once every pending load has ended. onImageRequest checks the first comma-separated
 * part of the url, counts the load in imageCount and picks the signed-in or external model. Both
 * listener callbacks decrement that shared count, and whichever brings it to zero calls
 * getThumbnailBitMap with a null callback.
 */
package com.zoho.graphikos.slideshow.showdocumentrenderer

import android.graphics.Bitmap
import android.util.Pair
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zoho.graphikos.slideshow.glide.external.ExternalImageUrlGlide
import com.zoho.graphikos.slideshow.glide.internal.InternalImageUrlGlide
import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.shapes.NetworkRequestCallback
import kotlinx.coroutines.CoroutineScope
import java.net.MalformedURLException
import java.net.URL

class ThumbnailNetworkRequestCallback(private val renderData: SlideRenderData, private val glideRequestManager: RequestManager, private val isUserSignedIn: Boolean, private val thumbnailSize: Pair<Float, Float>, private val coroutineScope: CoroutineScope, private val getThumbnailBitMap: (SlideRenderData, Pair<Float, Float>, NetworkRequestCallback?, CoroutineScope) -> Unit) : NetworkRequestCallback {
    /**
     * Number of submitted loads that have neither succeeded nor failed; it is shared by all
     * listeners of this instance.
     */
    private var imageCount: Int = 0
    override fun onImageRequest(url: String, isInternal: Boolean) {
        if (isInternal) {
            // Only arr[0] is used; split always returns at least one element, so it exists even
            // with no comma.
            val arr = url.split(Regex(","))
            val requestBuilder = if (isValidImageRequestURL(arr[0])) {
                // The increment happens before submit, so each listener decrement pairs with it.
                imageCount++
                if (isUserSignedIn) {
                    glideRequestManager.asBitmap().load(InternalImageUrlGlide(arr[0]))
                } else {
                    glideRequestManager.asBitmap().load(ExternalImageUrlGlide(arr[0]))
                }
            } else {
                null
            }
            // For an invalid URL the builder is null, so nothing is submitted and the count stays
            // unchanged.
            requestBuilder?.listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    imageCount--
                    if (imageCount == 0) {
                        getThumbnailBitMap.invoke(renderData, thumbnailSize, null, coroutineScope)
                    }
                    // Returning false lets Glide go on with its normal target handling.
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    imageCount--
                    if (imageCount == 0) {
                        getThumbnailBitMap.invoke(renderData, thumbnailSize, null, coroutineScope)
                    }
                    return false
                }
            })?.submit()
        }
    }

    // A URL is valid when its query has both "id" and "rid" and neither contains '-'
    fun isValidImageRequestURL(url: String): Boolean {
        try {
            val query = (URL(url).query ?: return false).split("&")
            val imageProperties: MutableMap<String, String> = mutableMapOf()
            for (str in query) {
                val keyValueArr = str.split("=")
                // A repeated key keeps its last value.
                imageProperties[keyValueArr[0]] = keyValueArr[1]
            }
            val resId = imageProperties["id"]
            val requestId = imageProperties["rid"]
            // With id=12 and rid=34 this is true; rid=3-4 or a missing id makes it false.
            return requestId != null && resId != null && !requestId.contains('-') && !resId.contains('-')
        } catch (mue: MalformedURLException) {
            return false
        }
    }
}
