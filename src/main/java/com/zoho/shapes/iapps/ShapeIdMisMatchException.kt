package com.zoho.shapes.iapps

/** Thrown when no shape handed in for an update has the id of a selected shape. */
class ShapeIdMisMatchException(selectedShapeId: String) :
    Exception("No updated shape has the selected shape's id $selectedShapeId")
