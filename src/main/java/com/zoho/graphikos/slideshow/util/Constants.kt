package com.zoho.graphikos.slideshow.util

/**
 * Set by ShowPreviewActivity: where slide images are fetched from.
 */
object Constants {
    var showURL: String = ""
    var imageApi: String = "/m_image.do"
}
