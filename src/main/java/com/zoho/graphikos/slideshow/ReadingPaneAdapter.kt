/*
 * Shows each slide of a document as one fixed-size image in a RecyclerView, drawing slides only
 * when they are first bound. Binding a slide with no cached bitmap asks documentRendererApi to
 * draw it, at most once per slide id. Finished bitmaps come back through notifyDataChange, which
 * caches them in slideImages by slide id and rebinds that row.
 */
package com.zoho.graphikos.slideshow

import android.graphics.Bitmap
import android.util.Pair
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.graphikos.slideshow.model.SlideBitmapRenderData
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.show.datahandler.DocumentDataProtos
import kotlinx.coroutines.CoroutineScope

/**
 * One image a slide, each slideSize pixels large. A slide's image is asked for when it is first
 * bound and shown once notifyDataChange hands it in.
 */
class ReadingPaneAdapter(
    private val slideSize: Pair<Float, Float>,
    private val documentRendererApi: DocumentRendererApi,
    private val documentData: DocumentDataProtos.DocumentData,
    private val coroutineScope: CoroutineScope
) : RecyclerView.Adapter<ReadingPaneAdapter.SlideViewHolder>() {

    private val slideImages = HashMap<String, Bitmap>()
    /**
     * Slide ids already sent for drawing. add returns false for a repeat, so scrolling back to a
     * slide that is still being drawn does not request it again.
     */
    private val requestedSlides = HashSet<String>()

    class SlideViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        val imageView = ImageView(parent.context)
        // The float size is truncated to whole pixels, so (320.7, 180.2) gives a 320 by 180 view.
        imageView.layoutParams = RecyclerView.LayoutParams(slideSize.first.toInt(), slideSize.second.toInt()).apply {
            setMargins(0, 10, 0, 10)
        }
        return SlideViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        val slideId = documentData.doc.getSlides(position).data.id
        val image = slideImages[slideId]
        // A null image clears a recycled view, so it does not show another slide's bitmap while
        // this slide is being drawn.
        holder.imageView.setImageBitmap(image)
        if (image == null && requestedSlides.add(slideId)) {
            documentRendererApi.getThumbnailBitmap(SlideBitmapRenderData(documentData, position), slideSize, coroutineScope)
        }
    }

    override fun getItemCount(): Int = documentData.doc.slidesCount

    fun notifyDataChange(slideId: String, slideImageRefreshType: SlideImageRefreshType) {
        slideImages[slideId] = slideImageRefreshType.bitmap
        // A slide id missing from the document gives -1; the bitmap is still cached, but no row is
        // refreshed.
        val position = documentData.doc.slidesList.indexOfFirst { it.data.id == slideId }
        if (position >= 0) notifyItemChanged(position)
    }
}
