package com.zoho.shapes.editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.ShapeView

@SuppressLint("ViewConstructor")
class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {
    private lateinit var connectorPointsMap: ConnectorPointsMap
    private lateinit var currentSlideState: SlideState

    /**
     * Collects the connectors that must be rerouted: those not selected and attached at one end or
     * both. Frame-internal connectors are keyed "connectorId_frameId", so they cannot collide with
     * top-level entries.
     */
    private fun getUpdatedConnectorData(): HashMap<String, ConnectorData> {
        val connectorWithParentInfo = HashMap<String, ConnectorData>()
        for (index in 0..<editorContainer.childCount) {
            // Every child is assumed to be a BaseShapeView; any other child type throws
            // ClassCastException here.
            val view = editorContainer.getChildAt(index) as BaseShapeView

            if (view is ConnectorView) {
                val connectorId = view.connector.nvOProps.nvDProps.id
                // Selected connectors are skipped.
                if (currentSlideState.selectedShapesList.contains(connectorId)) {
                    continue
                }
                val startConnection = view.connector.nvOProps.nvODProps.start
                val endConnection = view.connector.nvOProps.nvODProps.end
                // A connector with neither end attached to anything is skipped.
                if (startConnection.id.isEmpty() && endConnection.id.isEmpty()) {
                    continue
                }
                // A top-level connector is kept only when one of its attached shape ids is in
                // connectorPointsMap. Frame-internal connectors below have no such check.
                if (connectorPointsMap.containsKey(startConnection.id) || connectorPointsMap.containsKey(endConnection.id)) {
                    val transform = TransformProtos.Transform.newBuilder().apply {
                        posBuilder.left = view.shapeLeft
                        posBuilder.top = view.shapeTop
                        dimBuilder.width = view.shapeWidth
                        dimBuilder.height = view.shapeHeight
                        fliph = view.flipH
                        flipv = view.flipV
                        rotAngle = view.shapeRotation
                        rotate = view.shapeRotation.toInt()
                    }
                    connectorWithParentInfo[connectorId] = ConnectorData(
                            left = view.shapeLeft,
                            top = view.shapeTop,
                            width = view.shapeWidth,
                            height = view.shapeHeight,
                            flipH = view.flipH,
                            flipV = view.flipV,
                            shapeRotation = view.shapeRotation,
                            presetType = view.presetType,
                            modifiersList = view.modifiersList,
                            startConnectorInfo = ConnectedConnectorInfo(view.startConnection.id, view.startConnection.index),
                            endConnectorInfo = ConnectedConnectorInfo(view.endConnection.id, view.endConnection.index)
                    )
                }
            } else if (view is FrameView) {
                val frameId = view.shapeId
                view.allInnerShapes.filterIsInstance<ConnectorView>().forEach { shape ->
                    val connectorId = shape.shapeId
                    if (currentSlideState.selectedShapesList.contains(connectorId)) {
                        return@forEach
                    }
                    val startConnection = shape.connector.nvOProps.nvODProps.start
                    val endConnection = shape.connector.nvOProps.nvODProps.end
                    if (startConnection.id.isEmpty() && endConnection.id.isEmpty()) {
                        return@forEach
                    }
                    connectorWithParentInfo["${connectorId}_${frameId}"] = ConnectorData(
                            left = shape.shapeLeft,
                            top = shape.shapeTop,
                            width = shape.shapeWidth,
                            height = shape.shapeHeight,
                            flipH = shape.flipH,
                            flipV = shape.flipV,
                            shapeRotation = shape.shapeRotation,
                            presetType = shape.presetType,
                            modifiersList = shape.modifiersList,
                            startConnectorInfo = ConnectedConnectorInfo(shape.startConnection.id, shape.startConnection.index),
                            endConnectorInfo = ConnectedConnectorInfo(shape.endConnection.id, shape.endConnection.index)
                    )
                }
            }
        }

        return connectorWithParentInfo
    }

    // A point is inside when, for every edge of the rotated frame, it lies on the same side as the frame's center.
    private fun isPointInsideFrameBoundary(frameTransform: TransformProtos.Transform, x: Float, y: Float): Boolean {
        // The angle is truncated to an Int before the corners are rotated, so any fractional
        // rotation is dropped.
        val rotation = frameTransform.rotAngle.toInt()
        // The corners are rotated about this center, which lies inside the frame on every edge's
        // side.
        val currentPosition = PointF(frameTransform.pos.left + frameTransform.dim.width / 2, frameTransform.pos.top + frameTransform.dim.height / 2)
        val point = PointF(x, y)

        val point1 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left, frameTransform.pos.top, currentPosition.x, currentPosition.y)
        val point2 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left + frameTransform.dim.width, frameTransform.pos.top, currentPosition.x, currentPosition.y)
        val point3 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left + frameTransform.dim.width, frameTransform.pos.top + frameTransform.dim.height, currentPosition.x, currentPosition.y)
        val point4 = MathUtil.getRotatedValue(rotation, frameTransform.pos.left, frameTransform.pos.top + frameTransform.dim.height, currentPosition.x, currentPosition.y)

        // Only the signs matter: a non-negative product means the point is on the center's side of
        // that edge. A zero product counts as inside, so points on an edge pass.
        var isPointExist = lineFunction(currentPosition, point1, point2) * lineFunction(point, point1, point2) >= 0
        isPointExist = isPointExist && (lineFunction(currentPosition, point2, point3) * lineFunction(point, point2, point3) >= 0)
        isPointExist = isPointExist && (lineFunction(currentPosition, point3, point4) * lineFunction(point, point3, point4) >= 0)
        isPointExist = isPointExist && (lineFunction(currentPosition, point4, point1) * lineFunction(point, point4, point1) >= 0)
        return isPointExist
    }

    // Evaluates a*x + b*y + c for the line through point1 and point2.
    private fun lineFunction(currentPosition: PointF, point1: PointF, point2: PointF): Float {
        val a: Float
        val b: Float
        val c: Float
        // A vertical edge would divide by zero in the slope form, so it uses x - x1 instead.
        if (point1.x != point2.x) {
            // This gives y - y1 - m(x - x1). For example, with an edge from (0,0) to (2,2), a =
            // -1, b = 1 and c = 0. The point (3,1) gives -2 and (1,3) gives 2, so they lie on
            // opposite sides.
            a = -((point2.y - point1.y) / (point2.x - point1.x))
            b = 1f
            c = -a * point1.x - point1.y
        } else {
            b = 0f
            a = 1f
            c = -point2.x
        }

        var s = a * currentPosition.x
        var t = b * currentPosition.y
        return s + t + c
    }

}
