/*
 * Downloads the profile photo for a zuid from the contacts service, scales it and stores it in the
 * shared SpreadsheetHolder image cache. create stores the resource that supplies the zuid and
 * target size. subscribe stores the subscriber and sends the request at once, so create must come
 * first. The response body is decoded into a bitmap, scaled to a square of imageSize pixels and
 * cached under the zuid unless an entry already exists. The subscriber is notified only when
 * decoding succeeds; errors, exceptions and undecodable bodies produce no callback.
 */
package com.zoho.sheet.android.reader.service.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.NetworkUtil

import javax.inject.Inject

class FetchPhotoUsingZUIDService @Inject constructor() : AbstractBaseService<FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceSubscription>(), BaseService<FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceResource> {

    @Inject
    lateinit var context: Context

    /**
     * Set by create and read by subscribe, so create must be called first.
     */
    lateinit var resource: FetchPhotoUsingZUIDServiceResource

    override fun subscribe(subscription: FetchPhotoUsingZUIDServiceSubscription): FetchPhotoUsingZUIDService {
        setSubscriber(subscription)
        fetchPhotoForZUID(getSubscriber(), resource.zuid(), context, resource.imageSize())
        return this
    }


    override fun create(data: FetchPhotoUsingZUIDServiceResource): FetchPhotoUsingZUIDService {
        resource = data
        return this
    }

    abstract class FetchPhotoUsingZUIDServiceResource : ServiceResource() {
        abstract fun zuid(): String
        abstract fun imageSize(): Int
    }

    abstract class FetchPhotoUsingZUIDServiceResult : ServiceResult() {
        var photoBitmap: Bitmap? = null
        abstract override fun getResultCode(): Int
    }

    abstract class FetchPhotoUsingZUIDServiceSubscription : Subscription<FetchPhotoUsingZUIDServiceResult>() {

        abstract fun onComplete(serviceResult: FetchPhotoUsingZUIDServiceResult)

    }

    companion object {

        /**
         * Lives in the companion, so it holds no reference to the service instance; everything it
         * needs is passed in as arguments.
         */
        private fun fetchPhotoForZUID(subscriber: FetchPhotoUsingZUIDServiceSubscription?, z_uid: String, context: Context, imageSize : Int) {
            val url = NetworkUtil.getContactsUrl()
                    .append("/file/download")
                    .append("?ID=" + z_uid)
                    .toString()
            val request = OkHttpRequest<String>(Request.MethodType.POST, url, true, null)
            request.setListener(
                    7, Request.OnCompleteRawResponseListener { response ->
                val result: FetchPhotoUsingZUIDServiceResult = object : FetchPhotoUsingZUIDServiceResult() {
                    override fun getResultCode(): Int {
                        return 0
                    }
                }
                // A null response or body gives a null stream, and decodeStream then returns null,
                // so no callback is made.
                val inputStream = response?.body?.byteStream()
                val inputBitmap = BitmapFactory.decodeStream(inputStream)
                var outputBitmap: Bitmap?

                if (inputBitmap != null) {
                    outputBitmap = Bitmap.createScaledBitmap(inputBitmap, imageSize, imageSize, true)
                    // An image already cached for this zuid is kept, and the newly scaled bitmap
                    // is then not stored.
                    if (SpreadsheetHolder.getInstance().cachedImages?.get(z_uid) == null) {
                        SpreadsheetHolder.getInstance().addImageToCache(z_uid, outputBitmap)
                    }

                    // The result's photoBitmap is left null and its code is 0, so the scaled image
                    // is reached through the SpreadsheetHolder cache under the zuid.
                    subscriber?.onComplete(result)
                }
            })
            // errors and exceptions are ignored
            request.setListener(9, Request.ExceptionCallback { })
            request.setListener(6, Request.OnErrorListener { })
            request.send()
        }
    }
}
