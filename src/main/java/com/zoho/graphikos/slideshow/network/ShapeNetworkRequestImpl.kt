/*
 * Loads shape images as bitmaps through Glide and blocks the calling thread until each one is
 * decoded or fails. External and internal requests build the same Glide request and differ only in
 * the wrapper around the URL passed to load. Any failure is printed and returned as null.
 */
package com.zoho.graphikos.slideshow.network

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.zoho.graphikos.slideshow.glide.external.ExternalImageUrlGlide
import com.zoho.graphikos.slideshow.glide.internal.InternalImageUrlGlide
import com.zoho.shapes.GifDrawableCallBack
import com.zoho.shapes.GlideCallBacks
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.view.TwitterRequestCallback

class ShapeNetworkRequestImpl(private val context : Context): ShapeNetworkRequestApi {



    override fun requestExternalImage(
        url: String,
        glideCallBacks: GlideCallBacks,
        slideType: ShapeApiImpl.SlideType
    ): Bitmap? {
        return try{


            // With override(1000,1000) and AT_MOST, the bitmap is only ever scaled down, never up,
            // so a 4000x2000 source comes back no larger than 1000x500. submit().get() waits for
            // the result, so callers should run this off the main thread.
            return Glide.with(context)
                .asBitmap()
                .override(1000,1000)
                .downsample(DownsampleStrategy.AT_MOST)
                .load(ExternalImageUrlGlide(url))
              .submit().get()
        }
        catch (e: Exception) {
            // Any exception, including a failed load or an interrupted wait, becomes a null
            // bitmap.
            e.printStackTrace()
            null
        }
    }

    override fun requestInternalImage(
        url: String,
        glideCallBacks: GlideCallBacks,
        slideType: ShapeApiImpl.SlideType
    ): Bitmap? {
        // Only the part before the first comma is the image url
        val arr = url.split(",")
        // A URL without a comma splits into a single element holding the whole string, so arr[0]
        // is always present.
        return try{
            Glide.with(context)
                .asBitmap()
                .override(1000,1000)
                .downsample(DownsampleStrategy.AT_MOST)
                .load(InternalImageUrlGlide(arr[0]))
                .submit().get()
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun requestGifDrawable(url: String, gifDrawablecallBack: GifDrawableCallBack?) {
        // No-op
    }

    override fun requestLiveFeeds(
        zuid: String?,
        keyword: String?,
        twitterResponseCallback: TwitterRequestCallback?
    ) {
        // No-op
    }

    override fun requestMarkedFeeds(
        zuid: String?,
        twitterIdsAsString: String?,
        twitterResponseCallback: TwitterRequestCallback?
    ) {
        // No-op
    }


}
