package com.zoho.shapes

/**
 * Handed with an image request by the view that asked for the image.
 */
interface GlideCallBacks
