package com.zoho.graphikos.slideshow

import android.graphics.Bitmap

/**
 * A newly drawn slide image, handed to the reading pane for the slide it belongs to.
 */
class SlideImageRefreshType(val bitmap: Bitmap)
