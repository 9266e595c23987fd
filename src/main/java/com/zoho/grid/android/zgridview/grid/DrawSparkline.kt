/*
 * Scales the sparkline data into the cell's box less a 2 * density padding and hands the drawing
 * to DrawGridComponent, as filled bars through drawBackgroundColor or as one stroked path through
 * drawLineChart.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.zoho.grid.android.zgridview.SparklineProperty
import com.zoho.grid.android.zgridview.utils.CellStyleUtil

/**
 * Draws a cell's sparkline from its data (values, minimum, maximum): a line through the values,
 * or one bar a value for the column and win/loss types. Non-numeric values are skipped.
 */
class DrawSparkline(context: Context) {

    private val density = context.resources.displayMetrics.density
    private val sparklinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun drawSparkline(drawGridComponent: DrawGridComponent, canvas: Canvas, leftPoint: Float, topPoint: Float,
                      rightPoint: Float, bottomPoint: Float, property: SparklineProperty?) {
        val data = property?.getData() ?: return
        // Numbers are used as they are and other values are parsed from their text; a value that
        // fails to parse stays null but keeps its slot, so later points keep their x positions.
        val values = data.first.map { (it as? Number)?.toFloat() ?: it.toString().toFloatOrNull() }
        if (values.isEmpty()) return
        val min = data.second
        val max = data.third
        // Equal minimum and maximum would divide by zero, so the range falls back to 1 and a value
        // equal to the minimum sits at the bottom.
        val range = if (max - min == 0f) 1f else max - min
        val padding = 2 * density
        val left = leftPoint + padding
        val top = topPoint + padding
        val width = rightPoint - leftPoint - 2 * padding
        val height = bottomPoint - topPoint - 2 * padding
        val color = colorOf(property.getSparklineColor(), Color.BLUE)
        // A line uses one gap fewer than its values so the last point lands on the right edge,
        // while bars take one slot each; with width 100 and 5 values, step is 25 for a line and 20
        // for bars.
        val step = width / maxOf(1, values.size - (if (isBars(property)) 0 else 1))
        fun yOf(v: Float) = top + height - (v - min) / range * height
        if (isBars(property)) {
            values.forEachIndexed { i, v ->
                if (v != null) {
                    val barColor = if (v < 0) colorOf(property.getNegativePointColor(), color) else color
                    // Bars grow from the zero line when the data spans zero, from the top when all
                    // of it is negative, and from the bottom otherwise.
                    val base = if (min < 0 && max > 0) yOf(0f) else if (min < 0) top else top + height
                    drawGridComponent.drawBackgroundColor(canvas, barColor, left + i * step + step * 0.1f,
                            minOf(yOf(v), base), left + (i + 1) * step - step * 0.1f, maxOf(yOf(v), base))
                }
            }
        } else {
            val path = Path()
            var started = false
            values.forEachIndexed { i, v ->
                if (v != null) {
                    // The first parsed value starts the path and later ones join it, so a skipped
                    // value is bridged by a straight segment.
                    if (started) path.lineTo(left + i * step, yOf(v)) else path.moveTo(left + i * step, yOf(v))
                    started = true
                }
            }
            sparklinePaint.style = Paint.Style.STROKE
            sparklinePaint.strokeWidth = density
            sparklinePaint.color = color
            drawGridComponent.drawLineChart(canvas, path, sparklinePaint, leftPoint, rightPoint, topPoint, bottomPoint)
        }
    }

    private fun isBars(property: SparklineProperty): Boolean {
        val type = property.getSparklineType()?.lowercase() ?: return false
        return type.contains("column") || type.contains("win")
    }

    private fun colorOf(code: String?, fallback: Int): Int {
        return if (code != null && CellStyleUtil.checkForStyle(code)) CellStyleUtil.convertColorCodeToInt(code) else fallback
    }
}
