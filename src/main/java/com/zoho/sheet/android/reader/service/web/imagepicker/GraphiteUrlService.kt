/*
 * Loads a bitmap from a URL through Graphite and first tries to attach an OAuth Authorization
 * header taken from IAMOAuth2SDK. create stores the resource and subscribe stores the
 * subscription, then requests a token. Both the success and the failure callback end in
 * fetchBitmap, with a header on success and none on failure. fetchBitmap sets up the request
 * builder and loads into a target sized by the resource. Only a non-null bitmap produces
 * onComplete with result code 200. create must come first, since subscribe and fetchBitmap read
 * the resource.
 */
package com.zoho.sheet.android.reader.service.web.imagepicker

import android.content.Context
import android.graphics.Bitmap
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.sheet.android.graphite.Graphite
import com.zoho.sheet.android.graphite.Target
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

class GraphiteUrlService : AbstractBaseService<GraphiteUrlService.GraphiteUrlServiceSubscription>(),
    BaseService<GraphiteUrlService.GraphiteUrlServiceResource> {

    /**
     * Set by create. subscribe, fetchBitmap and the token callbacks all read it, so an unset
     * lateinit throws.
     */
    lateinit var resourceUrl: GraphiteUrlServiceResource
    lateinit var subscription: GraphiteUrlServiceSubscription
    /**
     * Replaced on every successful load, so it holds the latest result delivered.
     */
    lateinit var urlServiceResult: GraphiteUrlServiceResult

    override fun create(data: GraphiteUrlServiceResource): GraphiteUrlService {
        resourceUrl = data
        return this
    }

    override fun subscribe(subscriptionUrl: GraphiteUrlServiceSubscription): GraphiteUrlService {
        subscription = subscriptionUrl

        // Both outcomes of the token request lead to a load, so a token failure still fetches the
        // image, only without authorization.
        IAMOAuth2SDK.getInstance(resourceUrl.context()).getToken(object : SimpleTokenFetchCallback() {
            override fun onTokenFetchComplete(iamToken: IAMToken) {
                super.onTokenFetchComplete(iamToken)
                var header: HashMap<String, String>? = HashMap()
                // The header value is the token scheme prefix followed by the raw access token.
                header?.put("Authorization", "Zoho-oauthtoken " + iamToken.token)
                fetchBitmap(header)
            }

            override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                super.onTokenFetchFailed(iamErrorCodes)
                fetchBitmap(null)
            }
        })
        return this
    }

    private fun fetchBitmap(header: HashMap<String, String>?) {
        var builder = Graphite.getInstance(resourceUrl.context()).loadFromUrl(resourceUrl.resourceUrl())
        // The cache is skipped only when the resource asks for it. The header is attached only
        // when a token was obtained.
        if (resourceUrl.doSkipCache()) builder.skipCache()
        if (header != null) builder.header(header)
        // The bitmap is requested at the resource's width and height.
        builder.into(
            resourceUrl.width(),
            resourceUrl.height(),
            object : Target<Bitmap> {
                override fun onLoadFinished(bitmap: Bitmap?) {
                    // When the bitmap is null, no result is sent, so the subscription gets no
                    // callback at all for a failed load.
                    if (bitmap != null) {
                        urlServiceResult = object : GraphiteUrlServiceResult() {
                            override fun getResultCode(): Int {
                                return 200
                            }
                        }
                        urlServiceResult.bitmap = bitmap
                        subscription.onComplete(urlServiceResult)
                    }
                }
            }
        )
    }

    abstract class GraphiteUrlServiceResource : ServiceResource() {
        abstract fun resourceUrl(): String
        abstract fun context(): Context
        abstract fun width(): Int
        abstract fun height(): Int
        abstract fun doSkipCache(): Boolean
    }

    abstract class GraphiteUrlServiceResult : ServiceResult() {
        abstract override fun getResultCode(): Int
        /**
         * Assigned right after the result object is built and before onComplete is called. Reading
         * it earlier throws.
         */
        lateinit var bitmap: Bitmap
    }

    abstract class GraphiteUrlServiceSubscription : Subscription<GraphiteUrlServiceResult>() {
        abstract fun onComplete(urlServiceResult: GraphiteUrlServiceResult)
    }
}
