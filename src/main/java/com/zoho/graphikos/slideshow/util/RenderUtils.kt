package com.zoho.graphikos.slideshow.util

import com.zoho.shapes.DimensionProtos
import com.zoho.shapes.PositionProtos
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.TransformProtos
import com.zoho.show.SlideProtos

object RenderUtils {

    /**
     * A plain shape at the given place and size, with the given id; the caller fills in the rest.
     */
    fun makeShapeObject(left: Int, top: Int, width: Float, height: Float, id: String): ShapeObject.Builder {
        val shapeObject = ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE)
        val shape = shapeObject.shapeBuilder
        shape.nvOPropsBuilder.nvDPropsBuilder.id = id
        shape.propsBuilder.transform = TransformProtos.Transform.newBuilder()
            .setPos(PositionProtos.Position.newBuilder().setLeft(left.toFloat()).setTop(top.toFloat()))
            .setDim(DimensionProtos.Dimension.newBuilder().setWidth(width).setHeight(height))
            .build()
        return shapeObject
    }

    /**
     * A missing layout or master is drawn as an empty slide.
     */
    fun getSlideToRender(slide: SlideProtos.Slide?): SlideProtos.Slide {
        return slide ?: SlideProtos.Slide.getDefaultInstance()
    }
}
