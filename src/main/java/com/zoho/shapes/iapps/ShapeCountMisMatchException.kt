package com.zoho.shapes.iapps

/** Thrown when the shapes handed in for an update are not as many as the selected shapes. */
class ShapeCountMisMatchException(newShapeCount: Int, selectedShapeCount: Int) :
    Exception("$newShapeCount shapes given for $selectedShapeCount selected shapes")
