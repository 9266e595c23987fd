package com.zoho.graphikos.slideshow.model

import com.zoho.show.datahandler.DocumentDataProtos

/**
 * Asks for the image of the slide at position in the document; the renderer resolves its layout
 * and master.
 */
class SlideBitmapRenderData(
    val documentData: DocumentDataProtos.DocumentData,
    val position: Int
) : SlideRenderData()
