/*
 * Dispatches on a ShapeObject's node type to the matching sub-message, because id and properties
 * sit under a different field for each of the six handled types. getShapeId and getShapeProps
 * throw IllegalArgumentException for any other type. getTransform goes through getShapeProps and
 * so throws on the same types. getAutoFitType looks only at plain shapes.
 */
package com.zoho.shapes.util

import com.zoho.shapes.AutoFitProtos.AutoFit.AutoFitType
import com.zoho.shapes.PropertiesProtos.Properties
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.TransformProtos.Transform

/**
 * Reads what every kind of shape object has, whatever node type carries it.
 */
object ShapeObjectUtil {

    @JvmStatic
    fun getShapeId(shapeObject: ShapeObject): String = when (shapeObject.type) {
        // For every handled type the id is read from nvOProps.nvDProps.
        ShapeNodeType.SHAPE -> shapeObject.shape.nvOProps.nvDProps.id
        ShapeNodeType.GROUPSHAPE -> shapeObject.groupshape.nvOProps.nvDProps.id
        ShapeNodeType.PICTURE -> shapeObject.picture.nvOProps.nvDProps.id
        ShapeNodeType.CONNECTOR -> shapeObject.connector.nvOProps.nvDProps.id
        ShapeNodeType.GRAPHICFRAME -> shapeObject.graphicframe.nvOProps.nvDProps.id
        ShapeNodeType.COMBINEDOBJECT -> shapeObject.combinedobject.nvOProps.nvDProps.id
        else -> throw IllegalArgumentException("Unknown shape type ${shapeObject.type}")
    }

    @JvmStatic
    fun getShapeProps(shapeObject: ShapeObject.Builder): Properties.Builder = when (shapeObject.type) {
        // Returns the nested builder, so edits through it change the ShapeObject builder passed
        // in.
        ShapeNodeType.SHAPE -> shapeObject.shapeBuilder.propsBuilder
        ShapeNodeType.GROUPSHAPE -> shapeObject.groupshapeBuilder.propsBuilder
        ShapeNodeType.PICTURE -> shapeObject.pictureBuilder.propsBuilder
        ShapeNodeType.CONNECTOR -> shapeObject.connectorBuilder.propsBuilder
        ShapeNodeType.GRAPHICFRAME -> shapeObject.graphicframeBuilder.propsBuilder
        ShapeNodeType.COMBINEDOBJECT -> shapeObject.combinedobjectBuilder.propsBuilder
        else -> throw IllegalArgumentException("Unknown shape type ${shapeObject.type}")
    }

    /**
     * Converts to a builder only to reuse getShapeProps; the transform is read and the builder
     * discarded.
     */
    @JvmStatic
    fun getTransform(shapeObject: ShapeObject): Transform = getShapeProps(shapeObject.toBuilder()).transform

    /** The auto-fit of the shape's text; NONE for a shape without text or a table. */
    @JvmStatic
    fun getAutoFitType(shapeObject: ShapeObject): AutoFitType =
        if (shapeObject.type == ShapeNodeType.SHAPE && shapeObject.shape.textBody.props.autoFit.hasType())
            /**
             * Reached only when hasType is set, so an unset type reports NONE rather than the
             * enum's default value.
             */
            shapeObject.shape.textBody.props.autoFit.type
        else AutoFitType.NONE
}
