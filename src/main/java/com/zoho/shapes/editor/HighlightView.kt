/*
 * Draws either a dashed path with start and end markers or, when the path is empty, a translucent
 * amber rectangle outline. The init block configures the paint for one of these modes, and onDraw
 * repeats the same emptiness test to choose what to draw. In path mode the end points are found
 * once, at construction, through PathMeasure. In rectangle mode the size comes from the public
 * width and height fields, which start at 0.
 */
package com.zoho.shapes.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.util.TypedValue
import android.view.View

class HighlightView(context: Context, val path: Path, val pointF: PointF) : View(context) {

    val paint = Paint()
    val pathMeasure = PathMeasure()
    val start = FloatArray(2)
    val end = FloatArray(2)
    val anchorPaint = Paint()
    var width = 0f
    var height = 0f

    init {
        if (path.isEmpty) {
            paint.color = Color.parseColor("#FFD368")
            paint.style = Paint.Style.STROKE
            paint.alpha = 150
            paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics)
        } else {
            pathMeasure.setPath(path, false)
            // Distance 0 yields the path's first point; the tangent is written to a discarded
            // array.
            pathMeasure.getPosTan(0f, start, FloatArray(2))
            // The path is measured with forceClosed false, so this is the last point of the first
            // contour.
            pathMeasure.getPosTan(pathMeasure.length, end, FloatArray(2))
            paint.color = Color.BLACK
            paint.style = Paint.Style.STROKE
            paint.pathEffect = DashPathEffect(floatArrayOf(15f, 5f), 2f)
            paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
            anchorPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!path.isEmpty) {
            // This translation stays in force after restore, so the markers are offset by pointF
            // as well.
            canvas?.translate(pointF.x, pointF.y)
            // The paint is reset to black on each draw because the copy drawn below leaves it
            // gray.
            paint.color = Color.BLACK
            canvas?.drawPath(path, paint)
            canvas?.save()
            canvas?.translate(paint.strokeWidth, paint.strokeWidth)
            paint.color = Color.GRAY
            canvas?.drawPath(path, paint)
            canvas?.restore()
            anchorPaint.color = Color.GREEN
            anchorPaint.style = Paint.Style.FILL
            canvas?.drawCircle(start[0], start[1], 5f, anchorPaint)
            anchorPaint.color = Color.GRAY
            anchorPaint.style = Paint.Style.STROKE
            canvas?.drawCircle(start[0], start[1], 5f, anchorPaint)
            anchorPaint.color = Color.RED
            anchorPaint.style = Paint.Style.FILL
            canvas?.drawCircle(end[0], end[1], 5f, anchorPaint)
            anchorPaint.color = Color.GRAY
            anchorPaint.style = Paint.Style.STROKE
            canvas?.drawCircle(end[0], end[1], 5f, anchorPaint)
        } else {
            canvas?.drawRect(0f, 0f, width, height, paint)
        }
    }
}
