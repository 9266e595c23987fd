package com.zoho.shapes

/**
 * Handed with a gif request by the view that asked for the animation.
 */
interface GifDrawableCallBack
