package com.zoho.shapes.editor.bboxView.bboxShapeView

import android.graphics.PointF
import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.GridLines
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxView.BBoxTouchMode
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import kotlin.math.abs

/**
 * Snaps a shape's box while it is moved or resized: its edges and centre to the guide lines of the
 * other shapes (gridLines), and a connector's end to the connection points of other shapes. The
 * box is the bbox view at offset (its translation) less bBoxPadding on each side. Distances are in
 * slide units; snapVolume (screen pixels) is divided by the zoom.
 */
class SnapHandler(
    private val iTalkToZoomView: ITalkToZoomView,
    private val connectorPointsMap: ConnectorPointsMap,
    val gridLines: GridLines,
    private val snapVolume: Float,
    private val radiusDisp: Float
) {
    private var offsetX = 0f
    private var offsetY = 0f
    private var totalWidth = 0f
    private var totalHeight = 0f
    private var bBoxPadding = 0f
    private var rotation = 0f
    private var maintainAspectRatio = false
    private var bBoxTouchMode = BBoxTouchMode.NONE
    private var initialWidth = 0f
    private var initialHeight = 0f
    private var flipH = false
    private var flipV = false
    private var minEmbedWidth = 0f
    private var minEmbedHeight = 0f
    private var volumeFactor = 1f

    private val volume: Float
        get() = snapVolume * volumeFactor / iTalkToZoomView.getZoomScale()

    fun setOffset(x: Float, y: Float) {
        offsetX = x
        offsetY = y
    }

    fun setTotalWidthAndTotalHeight(width: Float, height: Float) {
        totalWidth = width
        totalHeight = height
    }

    fun setbBoxPadding(padding: Float) {
        bBoxPadding = padding
    }

    fun updateRotation(rotation: Float) {
        this.rotation = rotation
    }

    fun setMaintainAspectRatio(maintainAspectRatio: Boolean) {
        this.maintainAspectRatio = maintainAspectRatio
    }

    fun setBBoxTouchMode(bBoxTouchMode: BBoxTouchMode) {
        this.bBoxTouchMode = bBoxTouchMode
    }

    fun setInitialWidthAndHeight(width: Float, height: Float) {
        initialWidth = width
        initialHeight = height
    }

    fun setFlip(flipH: Boolean, flipV: Boolean) {
        this.flipH = flipH
        this.flipV = flipV
    }

    fun setMinEmbedDimensions(width: Float, height: Float) {
        minEmbedWidth = width
        minEmbedHeight = height
    }

    /** A connector end is caught from twice as far. */
    fun increaseSnapVolume() {
        volumeFactor = 2f
    }

    fun resetAllowances() {
        volumeFactor = 1f
    }

    /**
     * The move (diffX, diffY) changed so that the box's nearest edge or centre lies on a guide line
     * within the snap volume, with the guide segments to show (horizontal, vertical).
     */
    fun snapTranslate(diffX: Float, diffY: Float):
            Pair<Pair<Float, Float>, Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>> {
        val left = offsetX + bBoxPadding + diffX
        val top = offsetY + bBoxPadding + diffY
        val width = totalWidth - 2 * bBoxPadding
        val height = totalHeight - 2 * bBoxPadding
        val hGrids = ArrayList<Pair<PointF, PointF>>()
        val vGrids = ArrayList<Pair<PointF, PointF>>()
        var snappedX = diffX
        var snappedY = diffY
        nearestShift(floatArrayOf(left, left + width / 2, left + width), gridLines.cornerVLines, gridLines.centerVLines)?.let { (shift, line) ->
            snappedX += shift
            vGrids.add(PointF(line.first, minOf(line.second.first, top)) to PointF(line.first, maxOf(line.second.second, top + height)))
        }
        nearestShift(floatArrayOf(top, top + height / 2, top + height), gridLines.cornerHLines, gridLines.centerHLines)?.let { (shift, line) ->
            snappedY += shift
            hGrids.add(PointF(minOf(line.second.first, left), line.first) to PointF(maxOf(line.second.second, left + width), line.first))
        }
        return (snappedX to snappedY) to (hGrids to vGrids)
    }

    /** A dragged handle point (left, top) put on the nearest guide lines within the snap volume. */
    fun snapResize(left: Float, top: Float):
            Pair<Pair<Float, Float>, Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>> {
        val hGrids = ArrayList<Pair<PointF, PointF>>()
        val vGrids = ArrayList<Pair<PointF, PointF>>()
        var snappedX = left
        var snappedY = top
        nearestShift(floatArrayOf(left), gridLines.cornerVLines, gridLines.centerVLines)?.let { (shift, line) ->
            snappedX += shift
            vGrids.add(PointF(line.first, minOf(line.second.first, top)) to PointF(line.first, maxOf(line.second.second, top)))
        }
        // With the aspect ratio kept, the height follows the width, so only one side snaps.
        if (!maintainAspectRatio) {
            nearestShift(floatArrayOf(top), gridLines.cornerHLines, gridLines.centerHLines)?.let { (shift, line) ->
                snappedY += shift
                hGrids.add(PointF(minOf(line.second.first, left), line.first) to PointF(maxOf(line.second.second, left), line.first))
            }
        }
        return (snappedX to snappedY) to (hGrids to vGrids)
    }

    /**
     * The angle put on the nearest quarter turn within 3 degrees; turning shows no guide lines.
     */
    fun snapRotate(angle: Float): Pair<Float, Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>> {
        val quarter = Math.round(angle / 90f) * 90f
        val snapped = if (abs(quarter - angle) <= 3f) quarter else angle
        return snapped to (ArrayList<Pair<PointF, PointF>>() to ArrayList())
    }

    /** A turned box does not line up with the guide lines, so it is not snapped. */
    fun snapResizeAngular(left: Float, top: Float):
            Pair<Pair<Float, Float>, Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>> =
        (left to top) to (ArrayList<Pair<PointF, PointF>>() to ArrayList())

    fun snapTranslateAngular(left: Float, top: Float):
            Pair<Pair<Float, Float>, Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>> =
        (left to top) to (ArrayList<Pair<PointF, PointF>>() to ArrayList())

    /**
     * A connector end at (left, top) put on the nearest connection point of another shape within
     * the snap volume; connectedConnectorInfo is set to that shape and point, or cleared. Also
     * gives the connection points of the shape the end is over, to show them.
     */
    fun snapResizeConnector(left: Float, top: Float, connectedConnectorInfo: ConnectedConnectorInfo): Pair<Pair<Float, Float>, List<PointF?>> {
        var best: Triple<String, Int, PointF>? = null
        var bestDistance = volume
        var shownPoints: List<PointF?> = emptyList()
        for ((shapeId, data) in connectorPointsMap) {
            if (data == null) continue
            val points = data.getVisibleShapeConnectorPoints().map { PointF(it[0], it[1]) }
            points.forEachIndexed { index, point ->
                val distance = abs(point.x - left) + abs(point.y - top)
                if (distance <= bestDistance) {
                    bestDistance = distance
                    best = Triple(shapeId, index, point)
                    shownPoints = points
                }
            }
        }
        val found = best
        return if (found != null) {
            connectedConnectorInfo.shapeId = found.first
            connectedConnectorInfo.connectorIndex = found.second
            (found.third.x to found.third.y) to shownPoints
        } else {
            connectedConnectorInfo.shapeId = ""
            connectedConnectorInfo.connectorIndex = -1
            (left to top) to shownPoints
        }
    }

    /** The connection point of the shape (in its own box) nearest the point, and its index. */
    fun getNearestConnectorPointPair(point: PointF, shapeId: String): Pair<PointF, Int> {
        val data = connectorPointsMap[shapeId] ?: return PointF(point.x, point.y) to -1
        var nearestIndex = -1
        var nearestDistance = Float.MAX_VALUE
        data.shapeConnectorPoints.forEachIndexed { index, connectorPoint ->
            val distance = abs(connectorPoint[0] - point.x) + abs(connectorPoint[1] - point.y)
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearestIndex = index
            }
        }
        if (nearestIndex < 0) return PointF(point.x, point.y) to -1
        val nearest = data.shapeConnectorPoints[nearestIndex]
        return PointF(nearest[0], nearest[1]) to nearestIndex
    }

    /** The smallest shift that puts one of the values on a line within the volume, and the line. */
    private fun nearestShift(values: FloatArray, vararg lines: GridLines.Line): Pair<Float, Pair<Float, Pair<Float, Float>>>? {
        var best: Pair<Float, Pair<Float, Pair<Float, Float>>>? = null
        for (line in lines) {
            for ((offset, span) in line) {
                for (value in values) {
                    val shift = offset - value
                    if (abs(shift) <= volume && (best == null || abs(shift) < abs(best.first))) {
                        best = shift to (offset to span)
                    }
                }
            }
        }
        return best
    }
}
