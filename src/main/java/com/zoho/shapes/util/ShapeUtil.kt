/*
 * Turns a custom geometry's path lists into Android paths scaled to a target size, gathered in a
 * PathInfo whose box starts at the origin. Each path list yields one stroke path, plus a fill path
 * when any of its objects closes. After all lists are processed, four fixed connection points on
 * the box's edge midpoints are added.
 */
package com.zoho.shapes.util

import android.graphics.Path
import android.graphics.RectF
import com.zoho.shapes.PathObjectProtos.PathObject
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry.CustomGeometry
import com.zoho.shapes.view.data.PathInfo

object ShapeUtil {

    /**
     * Builds a custom geometry at the origin in (width, height). Each path list is drawn in its own
     * coordinate space (its dim, or the given size when it has none) and is scaled to the size.
     * Paths that close are filled as well as stroked.
     */
    @JvmStatic
    fun getPathInfo(custom: CustomGeometry, width: Float, height: Float): PathInfo {
        val pathInfo = PathInfo(RectF(0f, 0f, width, height))
        for (pathList in custom.pathListList) {
            // Scales a list's own coordinates to the target size: a dim width of 100 drawn at
            // width 200 gives scaleX 2. A missing or zero dim leaves coordinates unscaled (1), so
            // there is no division by zero.
            val scaleX = if (pathList.hasDim() && pathList.dim.width > 0) width / pathList.dim.width else 1f
            val scaleY = if (pathList.hasDim() && pathList.dim.height > 0) height / pathList.dim.height else 1f
            val path = Path()
            var closed = false
            for (pathObject in pathList.listList) {
                when (pathObject.type) {
                    PathObject.PathType.M -> path.moveTo(pathObject.m.x * scaleX, pathObject.m.y * scaleY)
                    PathObject.PathType.L -> path.lineTo(pathObject.l.x * scaleX, pathObject.l.y * scaleY)
                    // A quadratic needs a control point and an end point, so objects with fewer
                    // points are skipped without error, as are types other than the four handled
                    // here.
                    PathObject.PathType.QC -> if (pathObject.qcCount >= 2) path.quadTo(
                        pathObject.getQc(0).x * scaleX, pathObject.getQc(0).y * scaleY,
                        pathObject.getQc(1).x * scaleX, pathObject.getQc(1).y * scaleY
                    )
                    PathObject.PathType.CC -> if (pathObject.ccCount >= 3) path.cubicTo(
                        pathObject.getCc(0).x * scaleX, pathObject.getCc(0).y * scaleY,
                        pathObject.getCc(1).x * scaleX, pathObject.getCc(1).y * scaleY,
                        pathObject.getCc(2).x * scaleX, pathObject.getCc(2).y * scaleY
                    )
                    else -> {}
                }
                // The close applies after this object's segment, and closed stays true for the
                // rest of the list.
                if (pathObject.c) {
                    path.close()
                    closed = true
                }
            }
            if (closed) pathInfo.fillPaths.add(path)
            // The stroke list gets its own Path copy, so the fill and stroke entries are separate
            // objects.
            pathInfo.strokePaths.add(Path(path))
        }
        // Each connector is [x, y, angle]. For a 200 by 100 box they are (100, 0, 270), (200, 50,
        // 0), (100, 100, 90) and (0, 50, 180).
        pathInfo.connectors.add(arrayOf(width / 2, 0f, 270f))
        pathInfo.connectors.add(arrayOf(width, height / 2, 0f))
        pathInfo.connectors.add(arrayOf(width / 2, height, 90f))
        pathInfo.connectors.add(arrayOf(0f, height / 2, 180f))
        return pathInfo
    }
}
