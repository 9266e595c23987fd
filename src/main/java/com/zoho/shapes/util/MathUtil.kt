package com.zoho.shapes.util

import android.graphics.Matrix
import android.graphics.PointF
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * Plane geometry shared by the shape views, the boxes around them and the scribble surface.
 * Angles are in degrees, clockwise on screen (y grows downward).
 */
object MathUtil {

    /** The point (x, y) turned by angle degrees about (centerX, centerY). */
    @JvmStatic
    fun getRotatedValue(angle: Float, x: Float, y: Float, centerX: Float, centerY: Float): PointF {
        val theta = Math.toRadians(angle.toDouble())
        val dx = x - centerX
        val dy = y - centerY
        return PointF(
            (centerX + dx * cos(theta) - dy * sin(theta)).toFloat(),
            (centerY + dx * sin(theta) + dy * cos(theta)).toFloat()
        )
    }

    @JvmStatic
    fun getRotatedValue(angle: Int, x: Float, y: Float, centerX: Float, centerY: Float): PointF =
        getRotatedValue(angle.toFloat(), x, y, centerX, centerY)

    @JvmStatic
    fun getMidPoint(first: PointF, second: PointF): PointF = getRatioPoint(first, second, 1f, 1f)

    /** The point dividing first..second internally in the ratio m:n (1:2 lies a third of the way). */
    @JvmStatic
    fun getRatioPoint(first: PointF, second: PointF, m: Float, n: Float): PointF =
        PointF((m * second.x + n * first.x) / (m + n), (m * second.y + n * first.y) / (m + n))

    @JvmStatic
    fun distanceBetweenPoints(x1: Float, y1: Float, x2: Float, y2: Float): Float = hypot(x2 - x1, y2 - y1)

    @JvmStatic
    fun distanceBetweenPoints(first: PointF, second: PointF): Float =
        distanceBetweenPoints(first.x, first.y, second.x, second.y)

    /** Distance from point to the nearest point of the segment start..end. */
    @JvmStatic
    fun shortestDistanceToLineSegment(point: PointF, start: PointF, end: PointF): Float {
        val dx = end.x - start.x
        val dy = end.y - start.y
        val lengthSquare = dx * dx + dy * dy
        if (lengthSquare == 0f) return distanceBetweenPoints(point, start)
        val t = limit(((point.x - start.x) * dx + (point.y - start.y) * dy) / lengthSquare, 0f, 1f)
        return distanceBetweenPoints(point.x, point.y, start.x + t * dx, start.y + t * dy)
    }

    @JvmStatic
    fun limit(value: Float, min: Float, max: Float): Float = if (value < min) min else if (value > max) max else value

    /**
     * Angle (degrees, 0..360) of a point seen from the centre of an ellipse with radii centerX and
     * centerY, given its distances to the ellipse's vertical axis (xDistance) and horizontal axis
     * (yDistance), both signed as screen offsets.
     */
    @JvmStatic
    fun getAngleForPointOnEllipse(xDistance: Float, yDistance: Float, centerX: Float, centerY: Float): Float {
        val angle = Math.toDegrees(atan2((yDistance / centerY).toDouble(), (xDistance / centerX).toDouble())).toFloat()
        return if (angle < 0) angle + 360f else angle
    }

    /** [x, y] of the point at angle degrees on the ellipse inscribed in the box whose centre is given. */
    @JvmStatic
    fun getEllipseCoOrdinates(angle: Float, center: PointF): FloatArray {
        val theta = Math.toRadians(angle.toDouble())
        return floatArrayOf(
            (center.x + center.x * cos(theta)).toFloat(),
            (center.y + center.y * sin(theta)).toFloat()
        )
    }

    /** The [x0, y0, x1, y1, ...] points mapped through the matrix. */
    @JvmStatic
    fun getTransformedPoint(points: FloatArray, matrix: Matrix): FloatArray {
        val result = points.copyOf()
        matrix.mapPoints(result)
        return result
    }

    /**
     * Two points at distance / 2 on either side of pointBetween, on the line through it parallel
     * to firstPoint..secondPoint: the first toward firstPoint, the second toward secondPoint.
     */
    @JvmStatic
    fun getEquiDistancePointsParallelToTheLine(
        firstPoint: PointF, secondPoint: PointF, pointBetween: PointF, distance: Float
    ): Array<PointF> {
        val length = distanceBetweenPoints(firstPoint, secondPoint)
        if (length == 0f) return arrayOf(PointF(pointBetween.x, pointBetween.y), PointF(pointBetween.x, pointBetween.y))
        val ux = (secondPoint.x - firstPoint.x) / length * distance / 2
        val uy = (secondPoint.y - firstPoint.y) / length * distance / 2
        return arrayOf(
            PointF(pointBetween.x - ux, pointBetween.y - uy),
            PointF(pointBetween.x + ux, pointBetween.y + uy)
        )
    }
}
