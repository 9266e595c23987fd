package com.zoho.shapes

/**
 * Told by the shape views each time they need an image that they could not load themselves, so
 * the caller can fetch it and render again.
 */
interface NetworkRequestCallback {
    fun onImageRequest(url: String, isInternal: Boolean)
}
