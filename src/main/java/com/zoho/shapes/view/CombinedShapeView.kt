/*
 * Places itself by the combined object's transform and builds one child view per part through
 * shapeApi.getShapeView. setShapeObject only swaps the model, so reRender must follow to re-place
 * the box and rebuild the parts from it.
 */
package com.zoho.shapes.view

import android.content.Context
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject

/**
 * A combined object: its parts' views, made by the shape API, drawn together in its box. Part
 * transforms are relative to the object.
 */
class CombinedShapeView(
    context: Context,
    var combinedObject: ShapeObject.CombinedObject,
    private val shapeApi: ShapeApi,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    private val networkRequestCallback: NetworkRequestCallback?,
    slideType: ShapeApiImpl.SlideType
) : BaseShapeView(context, shapeNetworkRequestApi, scale, slideType) {

    init {
        clipChildren = false
        // The box is placed before parts are added, so the parts lay out inside the already-sized
        // frame.
        placeByTransform(combinedObject.props.transform)
        addParts()
    }

    private fun addParts() {
        // Clearing first keeps reRender from stacking a second set of part views on the old one.
        removeAllViews()
        for (shapeObject in combinedObject.shapesList) {
            // A part for which the API returns no view is left out.
            shapeApi.getShapeView(shapeObject, networkRequestCallback, slideType)?.let { addView(it) }
        }
    }

    override fun setShapeObject(shapeObject: ShapeObject) {
        // Stores the new model only; nothing is redrawn until reRender.
        combinedObject = shapeObject.combinedobject
    }

    override fun getShapeType(): ShapeNodeType = ShapeNodeType.COMBINEDOBJECT

    override fun reRender() {
        placeByTransform(combinedObject.props.transform)
        addParts()
    }

    override fun getShapeLeft(): Float = combinedObject.props.transform.pos.left

    override fun getShapeTop(): Float = combinedObject.props.transform.pos.top

    override fun getShapeWidth(): Float = combinedObject.props.transform.dim.width

    override fun getShapeHeight(): Float = combinedObject.props.transform.dim.height

    override fun getShapeRotation(): Float = ShapeView.rotationOf(combinedObject.props)

    /**
     * Resizing this object may change its proportions.
     */
    override fun isAspectRatioMaintained(): Boolean = false

    /**
     * Moves the view's translation only; the model keeps its position.
     */
    override fun updatePosition(initLeft: Float, initTop: Float) {
        translationX = initLeft * scale
        translationY = initTop * scale
    }

    override fun isShapeLocked(): Boolean = false

    override fun getShapeId(): String = combinedObject.nvOProps.nvDProps.id

    override fun getRotationValue(): Int = getShapeRotation().toInt()

    override fun getFlipH(): Boolean = combinedObject.props.transform.fliph

    override fun getFlipV(): Boolean = combinedObject.props.transform.flipv

    /**
     * The hit area is the whole view box in its own coordinates, edges included, regardless of the
     * parts' paths.
     */
    override fun isTouchOnShapePath(x: Float, y: Float): Boolean =
        x in 0f..width.toFloat() && y in 0f..height.toFloat()

    override fun removeFocus() {}
}
