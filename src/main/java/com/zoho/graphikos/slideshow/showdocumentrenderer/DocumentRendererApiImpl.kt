/*
 * Builds Android views for a slide by stacking background, master, layout and slide shape layers
 * in a FrameLayout, and renders those stacks into thumbnail bitmaps. getEtchedSlide does the
 * layering, using two renderBG overloads to pick a background and renderWhiteBg to put white
 * beneath it. Thumbnails take the path getThumbnailBitmap, then generateThumbnailBitmap on an IO
 * coroutine, then getEtchedSlide, then generateBitmap. The finished bitmap is pushed to a relay,
 * not returned. The scale is held by shapeApi, so changing it changes the size of every slide view
 * built afterwards.
 */
package com.zoho.graphikos.slideshow.showdocumentrenderer

import Show.Fields

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.jakewharton.rxrelay2.PublishRelay
import com.zoho.common.PageSetupProtos.PageSetup
import com.zoho.graphikos.slideshow.model.SlideBitmapRenderData
import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.graphikos.slideshow.util.RenderUtils
import com.zoho.graphikos.slideshow.util.SlideUtil
import com.zoho.shapes.ColorProtos
import com.zoho.shapes.FillProtos
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.SolidFillProtos
import com.zoho.show.BackgroundProtos.Background
import com.zoho.show.SlideProtos

import io.reactivex.Observable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * By default each instance creates its own relay, and gets a Glide request manager bound to the
 * given context.
 */
class DocumentRendererApiImpl(
    private val context: Context,
    private val shapeApi: ShapeApi,
    private val thumbnailBitmapStream: PublishRelay<Pair<Bitmap, SlideRenderData>> = PublishRelay.create(),
    private val glideRequestManager: RequestManager = Glide.with(context)
) : DocumentRendererApi {

    /**
     * The relay is exposed only as an Observable, so callers can subscribe to thumbnails but
     * cannot emit into the stream.
     */
    override val thumbnailBitMapStream: Observable<Pair<Bitmap, SlideRenderData>> = thumbnailBitmapStream

    /**
     * The scale lives in shapeApi, so a value set here also applies to the shape views that
     * shapeApi builds.
     */
    override var scale: Float
        get() = shapeApi.scale
        set(value) {
            shapeApi.scale = value
        }

    /**
     * Wraps the background in a shape that covers the page from 0,0 to the page setup's width and
     * height. ps must not be null because of the !! calls. A null slideId still yields an id,
     * because Kotlin concatenates null as the text "null".
     */
    private fun renderBG(
        bg: Background?,
        ps: PageSetup?,
        slideId: String?,
        networkRequestCallback: NetworkRequestCallback?,
        isSlideShow: ShapeApiImpl.SlideType
    ): View {
        //get Background of Slide
        val backGround = bg
        // A null background or one equal to the empty default message falls through to the solid
        // white branch.
        if (backGround != null && backGround != Background.getDefaultInstance()) {
            val fill = backGround.fill
            val size = ps!!.size
            val bgSObj = RenderUtils.makeShapeObject(
                0,
                0,
                size.width,
                size.height,
                slideId + "" + "_BG_Shape"
            )
            val bgShape = bgSObj.shapeBuilder
            val sp = bgShape.propsBuilder
            // Only the fill of the background is copied onto the shape's properties.
            sp.fill = fill
            // The view is tagged with the id stored in the built shape's properties.
            return shapeApi.getShapeView(bgSObj.build(), networkRequestCallback, isSlideShow).apply {
                tag = bgSObj.shape.nvOProps.nvDProps.id
            }
        } else {
            val size = ps!!.size
            val bgSObj = RenderUtils.makeShapeObject(
                0,
                0,
                size.width,
                size.height,
                slideId + "" + "_BG_Shape"
            )
            //default white background
            val fill = FillProtos.Fill.newBuilder().setType(Fields.FillField.FillType.SOLID)
                .setSolid(
                    SolidFillProtos.SolidFill.newBuilder().setColor(
                        ColorProtos.Color.newBuilder()
                            .setType(ColorProtos.Color.ColorReference.CUSTOM)
                            .addRgb(255).addRgb(255).addRgb(255) //white color
                    )
                )
            val bgShape = bgSObj.shapeBuilder
            val sp = bgShape.propsBuilder
            sp.setFill(fill)
            return shapeApi.getShapeView(bgSObj.build(), networkRequestCallback, isSlideShow).apply {
                tag = bgSObj.shape.nvOProps.nvDProps.id
            }
        }
    }

    /**
     * Picks the first background found on the slide, then the layout, then the master. For
     * example, a slide without a bg whose layout has one gets the layout's bg. The slide must be
     * non-null because its data id is read with !!.
     */
    private fun renderBG(
        slideRenderData: SlideRenderData,
        isSlideshow: ShapeApiImpl.SlideType,
        networkRequestCallback: NetworkRequestCallback?
    ): View {
        var bg: Background? = null
        val slide = slideRenderData.slide
        if (slide?.hasBg() == true) {
            bg = slide.bg
        }

        val layout = slideRenderData.layout
        if (bg == null && layout?.hasBg() == true) {
            bg = layout.bg
        }

        val master = slideRenderData.master
        if (bg == null && master?.hasBg() == true) {
            bg = master.bg
        }

        return renderBG(
            bg,
            slideRenderData.slideSize,
            slideRenderData.slide!!.data.id,
            networkRequestCallback,
            isSlideshow
        )
    }

    /**
     * Passing the default Background instance always selects the white branch of renderBG.
     */
    private fun renderWhiteBg(
        ps: PageSetup?,
        isSlideShow: ShapeApiImpl.SlideType,
        networkRequestCallback: NetworkRequestCallback?
    ): View {
        return renderBG(
            Background.getDefaultInstance(),
            ps,
            null,
            networkRequestCallback,
            isSlideShow
        )
    }

    /**
     * Child order gives the z-order from bottom to top: white, background, master shapes, layout
     * shapes, slide shapes. The size is the page size times the scale, truncated to an int. For
     * example, 960x540 at scale 0.5 gives a 480x270 container.
     */
    override fun getEtchedSlide(
        slideRenderData: SlideRenderData,
        isSlideshow: ShapeApiImpl.SlideType,
        networkRequestCallback: NetworkRequestCallback?
    ): ViewGroup {

        val slide = slideRenderData.slide
        val layout: SlideProtos.Slide? = slideRenderData.layout
        val master: SlideProtos.Slide? = slideRenderData.master
        val layoutToRender = RenderUtils.getSlideToRender(layout)
        val masterToRender = RenderUtils.getSlideToRender(master)

        val slideSize = slideRenderData.slideSize
        val size = slideSize!!.size
        val width = getScaledValue(size.width.toFloat())
            .toInt()
        val height = getScaledValue(size.height.toFloat())
            .toInt()
        //container holding all layers of the slide
        val clp = FrameLayout.LayoutParams(width, height)
        clp.gravity = Gravity.CENTER
        val slideView = FrameLayout(context).apply {
            layoutParams = clp
        }

        val bg = renderBG(slideRenderData, isSlideshow, networkRequestCallback)
        val whiteBg =
            renderWhiteBg(
                slideRenderData.slideSize,
                isSlideshow,
                networkRequestCallback
            )
        // The cast requires shapeApi to return FrameLayout params. The same params object is then
        // given to the white view, so the centre gravity applies to both.
        val fg: ViewGroup.LayoutParams = bg.getLayoutParams()
        val layoutParamsBg = fg as FrameLayout.LayoutParams
        layoutParamsBg.gravity = Gravity.CENTER
        whiteBg.setLayoutParams(fg)
        // White is added first so that any see-through parts of the slide background show white
        // rather than the parent.
        slideView.addView(whiteBg)
        slideView.addView(bg)

        val slideData = slideRenderData.slide!!.data
        val hideMasterData = slideData.hideMaster
        // When the slide hides master shapes, both the master and layout layers are left out.
        if (!hideMasterData.shapes) {

            // The master layer is also left out when the layout itself hides master shapes.
            if (layoutToRender.data == null || !layoutToRender.data.hasHideMaster()
                || !layoutToRender.data.hideMaster.hasShapes()
                || !layoutToRender.data.hideMaster.shapes
            ) {

                val masterView = shapeApi.getImmutableLayout(
                    masterToRender.shapesList,
                    networkRequestCallback,
                    isSlideshow
                ).apply {
                    // Reaching this point needs a non-null master because of the !!. Every layer
                    // shares the container's params object.
                    tag = master!!.data.id
                    layoutParams = clp
                }
                slideView.addView(masterView)
            }

            if (slide!!.data == null || !slide.data.hasHideMaster()
                || !slide.data.hideMaster.hasShapes() || !slide.data.hideMaster.shapes
            ) {

                // The layout layer is added after the master, so its shapes draw above the
                // master's.
                val layoutView = shapeApi.getImmutableLayout(
                    layoutToRender.shapesList,
                    networkRequestCallback,
                    isSlideshow
                ).apply {
                    tag = layout!!.data.id
                    layoutParams = clp
                }
                slideView.addView(layoutView)
            }
        }

        // The slide's own shapes are always added last, on top, built through getEtchedLayout
        // rather than getImmutableLayout.
        val slideImmute = shapeApi.getEtchedLayout(
            slide!!.shapesList, networkRequestCallback,
            isSlideshow
        ).apply {
            layoutParams = clp
            tag = slide.data.id
        }
        slideView.addView(slideImmute)

        return slideView
    }

    /**
     * Only SlideBitmapRenderData produces a thumbnail; any other input does nothing. The slide is
     * rebuilt from the document data and position as merged composite data. It is rendered as
     * PDFSLIDE with no network callback, and emitted paired with that merged data rather than with
     * the input.
     */
    private fun generateThumbnailBitmap(
        slideRenderData: SlideRenderData,
        size: Pair<Float, Float>, networkRequestCallback: NetworkRequestCallback?,
        coroutineScope: CoroutineScope
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            if (slideRenderData is SlideBitmapRenderData) {
                val mergedCompositeSlideRenderData =
                    SlideUtil.getMergeCompositeRenderData(slideRenderData.documentData, slideRenderData.position)
                val frameLayout = FrameLayout(context).apply {
                    addView(
                        getEtchedSlide(
                            mergedCompositeSlideRenderData, ShapeApiImpl.SlideType.PDFSLIDE, null
                        ) as View
                    )
                }

                thumbnailBitmapStream.accept(
                    Pair(
                        generateBitmap(
                            frameLayout,
                            size
                        ), mergedCompositeSlideRenderData
                    )
                )
            }
        }
    }

    /**
     * With no size, the bitmap matches the view's unconstrained measured size. Otherwise the
     * bitmap takes the requested size, with a zero side raised to 1. RGB_565 stores no alpha.
     */
    private fun generateBitmap(view: View, size: Pair<Float, Float>?): Bitmap {

        return if (size == null) {
            // Create the bitmap using the measured dimensions
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            bitmap
        } else {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val bitmap = Bitmap.createBitmap(
                if (size.first.toInt() == 0) 1 else size.first.toInt(),
                if (size.second.toInt() == 0) 1 else size.second.toInt(),
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // One factor based on width scales both axes. For example, a view measured 960 wide
            // drawn into 240x135 uses 0.25, so a 960x540 view fits exactly. Other aspect ratios
            // are cropped at the bottom or leave it unfilled.
            val widthScale: Float = size.first / view.measuredWidth
            canvas.scale(widthScale, widthScale)
            view.draw(canvas)
            bitmap
        }
    }

    /**
     * This returns nothing. The bitmap arrives later on thumbnailBitMapStream. The callback passed
     * along is built with the slide data, Glide, the size, the scope and a reference to
     * generateThumbnailBitmap.
     */
    override fun getThumbnailBitmap(
        slideRenderData: SlideRenderData,
        thumbnailSize: Pair<Float, Float>, coroutineScope: CoroutineScope
    ) {
        generateThumbnailBitmap(
            slideRenderData, thumbnailSize, ThumbnailNetworkRequestCallback(
                slideRenderData,
                glideRequestManager, true, thumbnailSize, coroutineScope, ::generateThumbnailBitmap
            ), coroutineScope
        )
    }


    /**
     * Multiplies by the current shapeApi scale. For example, 960 at 0.5 gives 480.
     */
    private fun getScaledValue(value: Float): Float {
        return value * shapeApi.scale
    }
}
