package com.zoho.shapes.editor.bboxView.bboxConnectorView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent

import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.GridLines
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.util.MathUtil
import kotlin.math.PI
import kotlin.math.hypot
import kotlin.math.sqrt

/**
 * Bounding box for a connector. Its two ends sit at opposite inner corners chosen by the flips, up
 * to four modifier handles can be dragged, and the snap distance passed on is five times
 * snapVolume.
 */
class BBoxNewConnectorView(context: Context, shapeId: String, flipH: Boolean, flipV: Boolean, connectorPointsMap: ConnectorPointsMap, gridLines: GridLines, snapVolume: Float, isSnapEnable: Boolean, iTalkToZoomView: ITalkToZoomView) : BBoxShapeView(context, shapeId, flipH, flipV, connectorPointsMap, gridLines, 5f * snapVolume, isSnapEnable, BBoxView.BBoxDesign.ANCHOR_ON_TOP, iTalkToZoomView, false) {

    /**
     * Offsets caused by the modifiers of the connector.
     *
     * When the modifiers change, the left and top of the modifier padding are saved here; they are
     * applied to the handles and the touch point and reset on the next touch.
     * */
    private var shiftLeft = 0f
    private var shiftTop = 0f


    val startConnectedConnectorInfo = ConnectedConnectorInfo()
    val endConnectedConnectorInfo = ConnectedConnectorInfo()

    private var currentPresetType = ""

    override fun obtainTouchMode(event: MotionEvent): BBoxTouchMode {
        // Undo the shift from setHandles and getModifierPaddingRectF so hit testing works in
        // unshifted view coordinates. Clearing shiftLeft and shiftTop and the padding rect afterwards
        // means this happens once per touch.
        renderingHandles.forEach {
            it.x = it.x + shiftLeft
            it.y = it.y + shiftTop
        }
        xOffset -= modifierPaddingRectF.left
        yOffset -= modifierPaddingRectF.top
        modifierPaddingRectF.set(0f, 0f, 0f, 0f)
        // The touch is shifted by the same amount as the handles so both are in the same frame.
        val currentTouch = PointF(event.x + shiftLeft, event.y + shiftTop)
        shiftLeft = 0f
        shiftTop = 0f

        var bBoxTouchMode = BBoxTouchMode.NONE
        val boxTouchThreshold = 2f * radiusTouch
        var leastDistance = Float.MAX_VALUE
        for (i in 0 until renderingHandles.size) {
            val touchDistance = hypot(currentTouch.x - (renderingHandles[i].x + bBoxPadding), currentTouch.y - (renderingHandles[i].y + bBoxPadding))
            // Picks the nearest handle within twice radiusTouch. On a tie the earlier index wins
            // because the comparison is strict.
            if (boxTouchThreshold > touchDistance && touchDistance < leastDistance) {
                // Only the first four handles map to modifier modes. Any later handle resets the
                // mode to NONE.
                bBoxTouchMode = when (i) {
                    0 -> BBoxTouchMode.MODIFIER_FIRST
                    1 -> BBoxTouchMode.MODIFIER_SECOND
                    2 -> BBoxTouchMode.MODIFIER_THIRD
                    3 -> BBoxTouchMode.MODIFIER_FOURTH
                    else -> BBoxTouchMode.NONE
                }
                leastDistance = touchDistance
            }
        }

        // With exactly one flip, the ends lie on the top-right/bottom-left diagonal; otherwise
        // they lie on top-left/bottom-right. These corners are checked after the handles, so a
        // corner wins only if it is strictly closer.
        if (flipH xor flipV) {
            val topRightTouchDistance = hypot(currentTouch.x - (totalWidth - bBoxPadding), currentTouch.y - bBoxPadding)
            if (boxTouchThreshold > topRightTouchDistance && topRightTouchDistance < leastDistance) {
                bBoxTouchMode = BBoxTouchMode.TOP_RIGHT
                leastDistance = topRightTouchDistance
            }
            val bottomLeftTouchDistance = hypot(currentTouch.x - bBoxPadding, currentTouch.y - (totalHeight - bBoxPadding))
            if (boxTouchThreshold > bottomLeftTouchDistance && bottomLeftTouchDistance < leastDistance) {
                bBoxTouchMode = BBoxTouchMode.BOTTOM_LEFT
            }
        } else {
            val topLeftTouchDistance = hypot(currentTouch.x - bBoxPadding, currentTouch.y - bBoxPadding)
            if (boxTouchThreshold > topLeftTouchDistance && topLeftTouchDistance < leastDistance) {
                bBoxTouchMode = BBoxTouchMode.TOP_LEFT
                leastDistance = topLeftTouchDistance
            }
            val bottomRightTouchDistance = hypot(currentTouch.x - (totalWidth - bBoxPadding), currentTouch.y - (totalHeight - bBoxPadding))
            if (boxTouchThreshold > bottomRightTouchDistance && bottomRightTouchDistance < leastDistance) {
                bBoxTouchMode = BBoxTouchMode.BOTTOM_RIGHT
            }
        }

        // A miss on every handle and corner refreshes the layout.
        if (bBoxTouchMode == BBoxTouchMode.NONE) {
            updateLayoutParams()
        }
        return bBoxTouchMode
    }

    /**
     * Draws the start and end points of the connector and, unless resizing, its modifiers.
     *
     * @param canvas The canvas to which you want to draw.
     */

    override fun onDraw(canvas: Canvas) {
        val boxAnchorRadius = radiusDisp
        paint.color = Color.parseColor("#6F6F6F")
        paint.strokeWidth = strokeWidth
        if (!shapeLock) {
            paint.color = Color.parseColor("#0A88FB")
        } else {
            paint.color = Color.GRAY// gray
        }
        paint.style = Paint.Style.FILL
        drawBboxPoints(canvas, boxAnchorRadius)
        paint.color = Color.YELLOW
        paint.alpha = 200
        // Modifiers are hidden while resizing, in both the fill pass and the stroke pass.
        if (!isResizing) drawModifiers(canvas, boxAnchorRadius)
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.strokeWidth = strokeWidth
        drawBboxPoints(canvas, boxAnchorRadius)
        paint.color = Color.BLACK
        if (!isResizing) drawModifiers(canvas, boxAnchorRadius)
    }

    /**
     * Draws the start and end points of the bbox on the canvas. Connected points are drawn as squares, the others as circles.
     */

    private fun drawBboxPoints(canvas: Canvas, boxAnchorRadius: Float) {

        // startpoint


        val startPoint = getStartPoint()
        if (startConnectedConnectorInfo.shapeId.isNotEmpty()) {

            // A side of sqrt(pi) * r gives the square the same area as the circle of radius r. For
            // r = 10 the side is about 17.72.
            val squareSide = sqrt(PI).toFloat() * boxAnchorRadius

            // The colour is swapped to red only in the fill pass, so the stroke pass keeps its
            // white outline. It is restored for the next shape.
            val currentPaintColor = paint.color
            if (paint.style == Paint.Style.FILL) paint.color = Color.RED
            drawSquare(canvas, startPoint.x, startPoint.y, squareSide, paint)

            if (paint.style == Paint.Style.FILL) paint.color = currentPaintColor

        } else {
            canvas.drawCircle(startPoint.x, startPoint.y, boxAnchorRadius, paint)
        }

        // endPoint
        val endPoint = getEndPoint()
        if (endConnectedConnectorInfo.shapeId.isNotEmpty()) {

            val squareSide = sqrt(PI).toFloat() * boxAnchorRadius

            val currentPaintColor = paint.color
            if (paint.style == Paint.Style.FILL) paint.color = Color.RED
            drawSquare(canvas, endPoint.x, endPoint.y, squareSide, paint)

            if (paint.style == Paint.Style.FILL) paint.color = currentPaintColor

        } else {
            canvas.drawCircle(endPoint.x, endPoint.y, boxAnchorRadius, paint)
        }

    }

    /**
     * Returns the start point of the connector inside the view, based on the flips and shifted by (-shiftLeft, -shiftTop).
     */
    private fun getStartPoint(): PointF {
        // Unflipped, the start is the top-left inner corner. flipH mirrors x and flipV mirrors y;
        // the end is always the opposite corner.
        val startPoint = when {
            !flipH && !flipV -> {
                PointF(bBoxPadding, bBoxPadding)
            }
            !flipH && flipV -> {
                PointF(bBoxPadding, totalHeight - bBoxPadding)
            }
            flipH && !flipV -> {
                PointF(totalWidth - bBoxPadding, bBoxPadding)
            }
            else -> {
                PointF(totalWidth - bBoxPadding, totalHeight - bBoxPadding)
            }
        }
        // shiftLeft and shiftTop are never positive, so subtracting them moves the point right and down by
        // the padding.
        startPoint.x -= shiftLeft
        startPoint.y -= shiftTop
        return startPoint
    }

    /**
     * Returns the end point of the connector inside the view, based on the flips and shifted by (-shiftLeft, -shiftTop).
     */
    private fun getEndPoint(): PointF {
        val endPoint = when {
            !flipH && !flipV -> {
                PointF(totalWidth - bBoxPadding, totalHeight - bBoxPadding)
            }
            !flipH && flipV -> {
                PointF(totalWidth - bBoxPadding, bBoxPadding)
            }
            flipH && !flipV -> {
                PointF(bBoxPadding, totalHeight - bBoxPadding)
            }
            else -> {
                PointF(bBoxPadding, bBoxPadding)
            }

        }

        endPoint.x -= shiftLeft
        endPoint.y -= shiftTop
        return endPoint
    }


    /**
     * This calculates the top bottom left, right of the bounding box required for connectors(elbow curved).
     * This is calculated by finding the minimum and maximum of all modifiers; even indices are horizontal, odd ones vertical.
     *
     */
    private fun getModifierPaddingRectF(modifierList: List<Float>): RectF {

        var minLeft = 0f
        var maxRight = 0f
        var minTop = 0f
        var maxBottom = 0f

        if (modifierList.isNotEmpty()) {
            val geometryType = shapeGeometryType
            if (geometryType.startsWith("ELBOW_CONNECTOR") || geometryType.startsWith("CURVED_CONNECTOR")) {
                // the geometry type ends with a digit; the modifier count is that digit minus 2
                val modifierCount =
                        (geometryType.last().toString()).toInt() - 2
                for (i in 0 until modifierCount) {
                    val modifierVal = modifierList[i]
                    // Even indices are fractions of the inner width and odd ones of the inner
                    // height. Only values outside 0..1 extend the box. With an inner width of 200,
                    // -0.25 gives minLeft -50 and 1.5 gives maxRight 100.
                    if (i % 2 == 0) {
                        if (modifierVal < 0) {
                            val new = modifierVal * (totalWidth - 2 * bBoxPadding)
                            if (minLeft > new) {
                                minLeft = new
                            }
                        } else if (modifierVal > 1) {
                            val new = (modifierVal - 1) * (totalWidth - 2 * bBoxPadding)
                            if (maxRight < new) {
                                maxRight = new
                            }
                        }
                    } else {
                        if (modifierVal < 0) {
                            val new =
                                    modifierVal * (totalHeight - 2 * bBoxPadding)
                            if (minTop > new) {
                                minTop = new
                            }
                        } else if (modifierVal > 1) {
                            val new = (modifierVal - 1) * (totalHeight - 2 * bBoxPadding)
                            if (maxBottom < new) {
                                maxBottom = new
                            }
                        }
                    }
                }
            }
        }
        // Mirroring turns a left extension into a right one. For example, minLeft -50 and maxRight
        // 0 become 0 and 50.
        if (flipH) {
            val temp = minLeft
            minLeft = -maxRight
            maxRight = -temp
        }
        if (flipV) {
            val temp = minTop
            minTop = -maxBottom
            maxBottom = -temp
        }

        // Saved so that handles, end points and touches can be shifted into the enlarged view.
        shiftLeft = minLeft
        shiftTop = minTop
        // The corner is rotated about the old centre and then back about the centre of the
        // enlarged box. This gives where the top-left lands when the enlarged box rotates about
        // its own centre. At rotation 0, left is just minLeft and top is minTop.
        val unrotatedCenter = PointF(xOffset + bBoxPadding + (totalWidth - (bBoxPadding * 2)) / 2, yOffset + bBoxPadding + (totalHeight - (bBoxPadding * 2)) / 2)
        val unrotatedLeftTop = MathUtil.getRotatedValue(rotation.toInt(), xOffset + bBoxPadding, yOffset + bBoxPadding, unrotatedCenter.x, unrotatedCenter.y)
        val unrotatedRightBottom = MathUtil.getRotatedValue(rotation.toInt(), xOffset + bBoxPadding + minLeft + ((totalWidth - (bBoxPadding * 2)) + maxRight - minLeft) / 2, yOffset + bBoxPadding + minTop + ((totalHeight - (bBoxPadding * 2)) + maxBottom - minTop) / 2, unrotatedCenter.x, unrotatedCenter.y)
        val rotatedLeftTop = MathUtil.getRotatedValue(-(rotation.toInt()), unrotatedLeftTop.x, unrotatedLeftTop.y, unrotatedRightBottom.x, unrotatedRightBottom.y)

        val left = rotatedLeftTop.x - xOffset - bBoxPadding + minLeft
        val top = rotatedLeftTop.y - yOffset - bBoxPadding + minTop
        // The width is maxRight - minLeft, which is never negative.
        val right = left + maxRight - minLeft
        val bottom = top + maxBottom - minTop
        return RectF(left, top, right, bottom)
    }

    /**
     * This method is overridden to make adjustments for the (shiftLeft, shiftTop) values.
     * The handles are shifted by (-shiftLeft, -shiftTop) here; obtainTouchMode shifts them back.
     *
     * @param handlesList The list of handle points to be set.
     */
    override fun setHandles(handlesList: List<PointF>) {
        // The shift is applied after super so it acts on the handles that super has just set.
        super.setHandles(handlesList)
        renderingHandles.forEach {
            it.x = it.x - shiftLeft
            it.y = it.y - shiftTop
        }
    }

    override fun setModifiers(modifiers: List<Float>) {
        super.setModifiers(modifiers)
        // Padding is recomputed only when modifiers exist; otherwise
        // shiftLeft, shiftTop and modifierPaddingRectF stay as they were.
        if (modifiers.isNotEmpty()) {
            val tempRectF = getModifierPaddingRectF(modifiersList)
            modifierPaddingRectF.set(tempRectF)
            updateLayoutParams(tempRectF)
        }
    }

    /**
     * Snap Functions are used to adjust the alignment of points to the nearest values or specified positions.
     *  Here the snapResize action depends on the bBoxTouchMode
     */
    override fun snapResize(left: Float, top: Float): Pair<Float, Float> = when (bBoxTouchMode) {
        // Only flipH decides which end a corner belongs to. In every flip combination the start is
        // on the left exactly when flipH is false.
        BBoxTouchMode.TOP_LEFT -> snapResizeConnector(left, top, if (flipH) endConnectedConnectorInfo else startConnectedConnectorInfo)
        BBoxTouchMode.TOP_RIGHT -> snapResizeConnector(left, top, if (flipH) startConnectedConnectorInfo else endConnectedConnectorInfo)
        BBoxTouchMode.BOTTOM_LEFT -> snapResizeConnector(left, top, if (flipH) endConnectedConnectorInfo else startConnectedConnectorInfo)
        BBoxTouchMode.BOTTOM_RIGHT -> snapResizeConnector(left, top, if (flipH) startConnectedConnectorInfo else endConnectedConnectorInfo)
        // Rotation applies no snap offset. Any mode other than a corner or ROTATE throws.
        BBoxTouchMode.ROTATE -> Pair(0f, 0f)
        else -> {
            throw Exception("connector bboxTouchMode is ${bBoxTouchMode}, which is in incorrect")
        }
    }

    override fun snapTranslate(diffX: Float, diffY: Float): Pair<Float, Float> {
        // Moving the whole connector detaches both ends from their shapes.
        removeConnectedConnectors()
        return Pair(diffX, diffY)
    }

    //remove connectedConnectors
    private fun removeConnectedConnectors() {
        startConnectedConnectorInfo.apply {//startConnector
            // -1 and an empty shapeId mark an unattached end, which is then drawn as a circle.
            connectorIndex = -1
            shapeId = ""
        }

        endConnectedConnectorInfo.apply {//endConnector
            connectorIndex = -1
            shapeId = ""
        }
    }

    /**
     * Returns the current preset type, or the shape geometry type when no preset type is set.
     */
    @Deprecated("to be removed shortly")
    internal fun getCurrentPresetType(): String {
        // An empty preset type falls back to the geometry type.
        return currentPresetType.ifEmpty { shapeGeometryType }
    }

}
