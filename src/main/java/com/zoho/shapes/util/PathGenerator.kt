/*
 * Turns a preset type and a box into a PathInfo: a fill path, a separate stroke copy, a text
 * rectangle, and connection sites as [x, y, angle] arrays. Only the first modifier is read. Closed
 * shapes fall through to a shared tail that adds the paths and the four side midpoints. The
 * triangle and the line-like types return early with their own sites. Any type not listed is drawn
 * as the plain box.
 */
package com.zoho.shapes.util

import Show.Fields.GeometryField.PresetShapeGeometry
import android.graphics.Path
import android.graphics.RectF
import com.zoho.shapes.view.data.PathInfo

/**
 * Builds the geometry of a preset shape in the box (left, top, width, height). Modifiers are the
 * preset's adjust values as fractions of the box (see PresetShapeCreator for the defaults).
 */
object PathGenerator {

    @JvmStatic
    fun getPathInfo(
        type: PresetShapeGeometry,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        modifiers: ArrayList<Float>,
        touchModifier: Int
    ): PathInfo {
        val right = left + width
        val bottom = top + height
        val box = RectF(left, top, right, bottom)
        // An empty list gives 0.5, so an elbow or curved connector then turns halfway across.
        val modifier = modifiers.getOrElse(0) { 0.5f }
        val path = Path()
        val pathInfo: PathInfo
        when (type) {
            PresetShapeGeometry.ELLIPSE -> {
                path.addOval(box, Path.Direction.CW)
                // the largest rectangle inside the ellipse
                val insetX = width * 0.1464f
                val insetY = height * 0.1464f
                pathInfo = PathInfo(RectF(left + insetX, top + insetY, right - insetX, bottom - insetY))
            }
            PresetShapeGeometry.ROUND_RECT -> {
                // The radius is a fraction of the shorter side: modifier 0.1667 on a 120x60 box
                // gives a radius of 10.
                val radius = modifier * minOf(width, height)
                path.addRoundRect(box, radius, radius, Path.Direction.CW)
                val inset = radius * 0.29f
                pathInfo = PathInfo(RectF(left + inset, top + inset, right - inset, bottom - inset))
            }
            PresetShapeGeometry.TRIANGLE -> {
                // The apex slides along the top edge: modifier 0 puts it over the left corner, 1
                // over the right.
                val apexX = left + width * modifier
                path.moveTo(apexX, top)
                path.lineTo(right, bottom)
                path.lineTo(left, bottom)
                path.close()
                // Text sits in the middle half of the width and the lower half of the height.
                pathInfo = PathInfo(RectF(left + width / 4, top + height / 2, right - width / 4, bottom))
                // Connection sites here are the apex, both base corners and the base midpoint, not
                // the side midpoints.
                pathInfo.connectors.add(arrayOf(apexX, top, 270f))
                pathInfo.connectors.add(arrayOf(right, bottom, 0f))
                pathInfo.connectors.add(arrayOf(left + width / 2, bottom, 90f))
                pathInfo.connectors.add(arrayOf(left, bottom, 180f))
                pathInfo.fillPaths.add(path)
                // The stroke gets its own Path copy, so editing one path leaves the other
                // unchanged.
                pathInfo.strokePaths.add(Path(path))
                // Returns early so the shared tail does not add a second path or the side
                // midpoints.
                return pathInfo
            }
            PresetShapeGeometry.LINE, PresetShapeGeometry.STRAIGHT_CONNECTOR1 -> {
                // Runs from the top-left to the bottom-right corner of the box.
                path.moveTo(left, top)
                path.lineTo(right, bottom)
                return openPath(box, path)
            }
            PresetShapeGeometry.ELBOW_CONNECTOR2, PresetShapeGeometry.ELBOW_CONNECTOR3,
            PresetShapeGeometry.ELBOW_CONNECTOR4, PresetShapeGeometry.ELBOW_CONNECTOR5 -> {
                // Goes across the top to midX, down, then across the bottom. The 2 to 5 variants
                // all get this same three-segment route.
                val midX = left + width * modifier
                path.moveTo(left, top)
                path.lineTo(midX, top)
                path.lineTo(midX, bottom)
                path.lineTo(right, bottom)
                return openPath(box, path)
            }
            PresetShapeGeometry.CURVED_CONNECTOR2, PresetShapeGeometry.CURVED_CONNECTOR3,
            PresetShapeGeometry.CURVED_CONNECTOR4, PresetShapeGeometry.CURVED_CONNECTOR5 -> {
                val midX = left + width * modifier
                path.moveTo(left, top)
                // Both control points sit at midX, so the curve leaves and arrives horizontally.
                path.cubicTo(midX, top, midX, bottom, right, bottom)
                return openPath(box, path)
            }
            else -> {
                // Any type not listed above is drawn as its box, with the box as text area.
                path.addRect(box, Path.Direction.CW)
                pathInfo = PathInfo(RectF(box))
            }
        }
        pathInfo.fillPaths.add(path)
        pathInfo.strokePaths.add(Path(path))
        // the middles of the top, right, bottom and left sides
        pathInfo.connectors.add(arrayOf(left + width / 2, top, 270f))
        pathInfo.connectors.add(arrayOf(right, top + height / 2, 0f))
        pathInfo.connectors.add(arrayOf(left + width / 2, bottom, 90f))
        pathInfo.connectors.add(arrayOf(left, top + height / 2, 180f))
        return pathInfo
    }

    /** A line-like shape: stroked only, connected at its two ends. */
    private fun openPath(box: RectF, path: Path): PathInfo {
        val pathInfo = PathInfo(RectF(box))
        pathInfo.strokePaths.add(path)
        // The start faces 180 (left) and the end 0 (right), matching the first and last points of
        // each line-like path.
        pathInfo.connectors.add(arrayOf(box.left, box.top, 180f))
        pathInfo.connectors.add(arrayOf(box.right, box.bottom, 0f))
        return pathInfo
    }
}
