package com.zoho.graphikos.slideshow.showdocumentrenderer

import android.graphics.Bitmap
import android.util.Pair
import android.view.ViewGroup
import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.ShapeApiImpl
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope

interface DocumentRendererApi {

    /**
     * Each drawn slide image, with the render data it was drawn from.
     */
    val thumbnailBitMapStream: Observable<Pair<Bitmap, SlideRenderData>>

    var scale: Float

    fun getEtchedSlide(
        slideRenderData: SlideRenderData,
        isSlideshow: ShapeApiImpl.SlideType,
        networkRequestCallback: NetworkRequestCallback?
    ): ViewGroup

    /**
     * Draws the slide in the background; the image arrives on thumbnailBitMapStream.
     */
    fun getThumbnailBitmap(
        slideRenderData: SlideRenderData,
        thumbnailSize: Pair<Float, Float>,
        coroutineScope: CoroutineScope
    )
}
