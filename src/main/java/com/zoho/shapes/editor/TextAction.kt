package com.zoho.shapes.editor

import com.zoho.collaboration.CollaborationProtos
import com.zoho.shapes.AutoFitProtos
import com.zoho.shapes.ShapeObjectProtos
import com.zoho.shapes.util.ShapeObjectUtil

/**
 * One text edit made in a shape: the text inserted at, or deleted from, startIndex..endIndex of
 * the shape's text, and the shape as it stands after the edit. childShapeID names the table cell
 * when the text lies in a table.
 */
data class TextAction(
    val startIndex: Int,
    val endIndex: Int,
    val text: String,
    val operationType: CollaborationProtos.DocumentContentOperation.Component.OperationType,
    val autoFitType: AutoFitProtos.AutoFit.AutoFitType,
    val shapeObject: ShapeObjectProtos.ShapeObject
) {
    var childShapeID: String? = null
    val shapeID: String get() = ShapeObjectUtil.getShapeId(shapeObject)
}
