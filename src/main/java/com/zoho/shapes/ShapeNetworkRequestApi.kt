package com.zoho.shapes

import android.graphics.Bitmap
import com.zoho.shapes.view.TwitterRequestCallback

/**
 * The two image requests return a nullable Bitmap, so callers must handle null. The gif and feed
 * requests return nothing, so their results can reach the caller only through the given callback.
 * That callback is nullable, as are zuid, keyword and twitterIdsAsString.
 */
interface ShapeNetworkRequestApi {
    /**
     * This method is for performing internal request.
     *
     * @param url
     * @param glideCallBacks
     * @param slideType
     * @return the loaded bitmap, if any
     */
    fun requestInternalImage(url : String, glideCallBacks: GlideCallBacks, slideType: ShapeApiImpl.SlideType) : Bitmap?

    /**
     * This method is for performing external request.
     *
     * @param url
     * @param glideCallBacks
     * @param slideType
     * @return the loaded bitmap, if any
     */
    fun requestExternalImage(url : String, glideCallBacks: GlideCallBacks, slideType: ShapeApiImpl.SlideType) : Bitmap?

    /**
     * This method is for performing animation request.
     *
     * @param url
     * @param gifDrawablecallBack
     */
    fun requestGifDrawable(url: String, gifDrawablecallBack: GifDrawableCallBack?)

    /**
     * Request live feeds
     *
     * @param zuid
     * @param keyword
     * @param twitterResponseCallback
     */
    fun requestLiveFeeds(zuid: String?, keyword: String?, twitterResponseCallback: TwitterRequestCallback?)

    /**
     * Request Marked feeds
     *
     * @param zuid
     * @param twitterIdsAsString
     * @param twitterResponseCallback
     */
    fun requestMarkedFeeds(zuid: String?, twitterIdsAsString: String?, twitterResponseCallback: TwitterRequestCallback?)
}
