package com.zoho.graphikos.slideshow.model

import com.zoho.common.PageSetupProtos.PageSetup
import com.zoho.show.SlideProtos

/**
 * What one slide is drawn from: the slide, its layout and master, and the page size.
 */
open class SlideRenderData(
    val slide: SlideProtos.Slide? = null,
    val layout: SlideProtos.Slide? = null,
    val master: SlideProtos.Slide? = null,
    val slideSize: PageSetup? = null
)
