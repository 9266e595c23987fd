package com.zoho.graphikos.slideshow.glide.internal

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zoho.graphikos.slideshow.api.ShowPreview
import com.zoho.graphikos.slideshow.util.Constants
import java.net.URL

/**
 * An image stored with the presentation: its query (id, rid) is sent to the image api of the
 * current server, with the user's token.
 */
class InternalImageUrlGlide(url: String) : GlideUrl(
    Constants.showURL + Constants.imageApi + "?" + URL(url).query,
    LazyHeaders.Builder()
        .addHeader("Authorization", "Zoho-oauthtoken " + ShowPreview.authenticationHelper.getOauthToken())
        .build()
)
