/*
 * Snaps a dragged screen point to a connector point of the nearest shape. snapPosition scores
 * every shape in connectorPointsMap with getDistanceFromShape, which works in screen coordinates
 * (container location plus bounds times zoom scale) and uses lineFunction to reject shapes whose
 * bounds, grown by snapVolume, don't contain the point. If a shape lies within snapVolume,
 * getNearestConnectorPointPair picks its closest visible connector point in container-local
 * coordinates, which is shifted back to screen coordinates.
 */
package com.zoho.shapes.editor.bboxView.bboxConnectorView

import android.graphics.PointF

import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.util.MathUtil
import kotlin.math.abs

internal class SnapHandler(
    private val iTalkToZoomView: ITalkToZoomView,
    private val connectorPointsMap: ConnectorPointsMap,
    private val snapVolume: Float
) {
    private var initialWidth = 0f
    private var initialHeight = 0f
    private var hResizeAllowance = 0f
    private var vResizeAllowance = 0f

    /**
     * Returns the nearest shape's connector points (empty when no shape is within snapVolume) and
     * the position to use: the closest of those points if within snapVolume, else the input.
     */
    internal fun snapPosition(x: Float, y: Float) : Pair<List<PointF>, Pair<Float, Float>> {
        val currentPoint = PointF(x, y, )
        var nearestShapeId = ""
        var minDistance = Float.MAX_VALUE
        // Strict less-than keeps the first of equally near shapes; rejected shapes report
        // Float.MAX_VALUE and never win.
        for(entry in connectorPointsMap) {
            val tempDist = getDistanceFromShape(entry.value!!, currentPoint)
            if(tempDist < minDistance) {
                nearestShapeId = entry.key
                minDistance = tempDist
            }
        }
        val nearestConnectorlist = mutableListOf<PointF>()
        // nearestShapeId is looked up only once minDistance fell below snapVolume, so the loop has
        // assigned it a real key.
        if(minDistance < snapVolume) {
            connectorPointsMap[nearestShapeId]!!.getVisibleShapeConnectorPoints().forEach {
                nearestConnectorlist.add(PointF(it[0], it[1]))
            }
        }
        if(!nearestConnectorlist.isNullOrEmpty()) {
            val containerLoc = iTalkToZoomView.getEditorContainerLocation()
            // Example: container at (100, 50) and touch at (130, 80) give local (30, 30); a
            // connector at (32, 29) within snapVolume returns (132, 79).
            val localPoint = PointF(x - containerLoc[0], y - containerLoc[1])
            val (minDist, nearestPoint) = getNearestConnectorPointPair(nearestConnectorlist, localPoint)
            if(minDist < snapVolume) {
                return Pair(nearestConnectorlist, Pair(nearestPoint.x + containerLoc[0], nearestPoint.y + containerLoc[1]))
            }
        }
        return Pair(nearestConnectorlist, Pair(x, y))
    }

    /**
     * Returns the smallest distance from the point to an edge of the zoomed shape bounds, or
     * Float.MAX_VALUE when the point is outside those bounds grown by snapVolume; points inside
     * the shape get their distance to the closest edge.
     */
    private fun getDistanceFromShape(shapeConnectorData: ConnectorPointsMap.ShapeConnectorData, currentPoint: PointF) : Float {
        val containerLoc = iTalkToZoomView.getEditorContainerLocation()
        val containerX = containerLoc[0].toFloat()
        val containerY = containerLoc[1].toFloat()
        val left = shapeConnectorData.shapeLeft
        val top = shapeConnectorData.shapeTop
        val width = shapeConnectorData.shapeWidth
        val height = shapeConnectorData.shapeHeight
        val zoomScale = iTalkToZoomView.getZoomScale()
        val topLeft = PointF(containerX + (left*zoomScale) - snapVolume, containerY + (top * zoomScale)- snapVolume)
        val topRight = PointF(containerX + ((left + width)*zoomScale) + snapVolume, containerY + (top * zoomScale)- snapVolume)
        val bottomRight = PointF(containerX + ((left + width)*zoomScale) + snapVolume, containerY + ((top + height)* zoomScale) + snapVolume)
        val bottomLeft = PointF(containerX + (left*zoomScale) - snapVolume, containerY + ((top + height)* zoomScale) + snapVolume)
        val diagnolPoint = PointF(containerX + (left + width/2f)*zoomScale, containerY + (top + height/2f)*zoomScale)
        // The point is outside an edge when lineFunction gives it the opposite sign from the
        // centre; a zero product still passes. Example: for a top edge along y = 0, centre y 5
        // gives 5, point y -3 gives -3, product -15, so the shape is rejected.
        if(lineFunction(diagnolPoint, topLeft, topRight) * lineFunction(currentPoint, topLeft, topRight)<0) return Float.MAX_VALUE
        if(lineFunction(diagnolPoint, topRight, bottomRight) * lineFunction(currentPoint, topRight, bottomRight)<0) return Float.MAX_VALUE
        if(lineFunction(diagnolPoint, bottomRight, bottomLeft) * lineFunction(currentPoint, bottomRight, bottomLeft)<0) return Float.MAX_VALUE
        if(lineFunction(diagnolPoint, bottomLeft, topLeft) * lineFunction(currentPoint, bottomLeft, topLeft)<0) return Float.MAX_VALUE

        // Shrink the boundary back by the snap volume before measuring distances
        topLeft.x += snapVolume
        topLeft.y += snapVolume
        topRight.x -= snapVolume
        topRight.y += snapVolume
        bottomRight.x -= snapVolume
        bottomRight.y -= snapVolume
        bottomLeft.x += snapVolume
        bottomLeft.y -= snapVolume
        val dTop = abs(MathUtil.shortestDistanceToLineSegment(currentPoint, topLeft, topRight))
        val dLeft = abs(MathUtil.shortestDistanceToLineSegment(currentPoint, topRight, bottomRight))
        val dBottom = abs(MathUtil.shortestDistanceToLineSegment(currentPoint, bottomRight, bottomLeft))
        val dRight = abs(MathUtil.shortestDistanceToLineSegment(currentPoint, bottomLeft, topLeft))
        return listOf(dTop, dLeft, dBottom, dRight).min()!!
    }

    /**
     * Ties keep the earlier point, and the winner is copied into a new PointF; an empty list would
     * give Float.MAX_VALUE with (0, 0), which the caller avoids.
     */
    private fun getNearestConnectorPointPair(pointList: List<PointF>, currentPoint: PointF) : Pair<Float, PointF> {
        var minDist = Float.MAX_VALUE
        val nearestPoint = PointF()
        for(i in pointList.indices) {
            val tempDist = MathUtil.distanceBetweenPoints(pointList[i], currentPoint)
            if(tempDist < minDist) {
                minDist = tempDist
                nearestPoint.set(pointList[i])
            }
        }
        return Pair(minDist, nearestPoint)
    }

    /**
     * Evaluates the implicit line through from and to; callers use only the sign. A vertical line
     * gives x - from.x, otherwise y - from.y - slope * (x - from.x).
     */
    private fun lineFunction(currentPoint: PointF, from: PointF, to: PointF) : Float {
        var a=1.0f;var b: Float;var c: Float
        if(to.x == from.x) {
            b=0.0f
            c= -to.x
        } else {
            a = -1.0f *((to.y - from.y)/(to.x - from.x))
            b= 1.0f
            c= -a*from.x - from.y
        }
        return currentPoint.x * a + currentPoint.y*b + c
    }

    internal fun resetAllowances() {
        hResizeAllowance = 0f
        vResizeAllowance = 0f
    }

    fun setInitialWidthAndHeight(initialWidth: Float, initialHeight: Float) {
        this.initialWidth = initialWidth
        this.initialHeight = initialHeight
    }
}
