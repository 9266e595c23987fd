package com.zoho.graphikos.slideshow.util

import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.show.SlideProtos
import com.zoho.show.datahandler.DocumentDataProtos

object SlideUtil {

    /**
     * The slide at position with the layout and master it names (the first ones when it names
     * none), and the document's page size. A placeholder shape of the slide without a transform
     * takes the place and size of the layout's (or else the master's) placeholder of the same type
     * and index.
     */
    fun getMergeCompositeRenderData(documentData: DocumentDataProtos.DocumentData, position: Int): SlideRenderData {
        val doc = documentData.doc
        val slide = doc.getSlides(position)
        val layout = doc.layoutsList.firstOrNull { it.data.id == slide.data.layoutId } ?: doc.layoutsList.firstOrNull()
        val masterId = if (slide.data.hasMasterId()) slide.data.masterId else layout?.data?.masterId
        val master = doc.mastersList.firstOrNull { it.data.id == masterId } ?: doc.mastersList.firstOrNull()

        val merged = slide.toBuilder().clearShapes()
        for (shapeObject in slide.shapesList) {
            merged.addShapes(mergePlaceHolder(shapeObject, listOfNotNull(layout, master)))
        }
        return SlideRenderData(merged.build(), layout, master, doc.slideSetup)
    }

    private fun mergePlaceHolder(shapeObject: ShapeObject, parents: List<SlideProtos.Slide>): ShapeObject {
        val shape = shapeObject.shape
        val nvProps = shape.nvOProps.nvProps
        if (!shapeObject.hasShape() || !nvProps.hasPlaceHolder() || shape.props.hasTransform()) return shapeObject
        val parentShape = parents.asSequence().flatMap { it.shapesList.asSequence() }
            .firstOrNull { it.hasShape() && it.shape.props.hasTransform() && samePlaceHolder(it.shape.nvOProps, nvProps.placeHolder) }
            ?: return shapeObject
        return shapeObject.toBuilder().apply {
            shapeBuilder.propsBuilder.transform = parentShape.shape.props.transform
        }.build()
    }

    private fun samePlaceHolder(parent: NonVisualProps, placeHolder: NonVisualProps.PlaceHolder): Boolean {
        val parentPlaceHolder = parent.nvProps.placeHolder
        return parent.nvProps.hasPlaceHolder() && parentPlaceHolder.type == placeHolder.type &&
                parentPlaceHolder.index == placeHolder.index
    }
}
