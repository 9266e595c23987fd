package com.zoho.graphikos.slideshow.glide.external

import com.bumptech.glide.load.model.GlideUrl

/**
 * An image on another site, fetched as it is, without credentials.
 */
class ExternalImageUrlGlide(url: String) : GlideUrl(url)
