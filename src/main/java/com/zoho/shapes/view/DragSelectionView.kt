/*
 * Keeps the rectangle between the drag's start point and the latest point, normalised so left ≤
 * right and top ≤ bottom. It is drawn with a translucent fill and a solid outline only while a
 * drag is in progress.
 */
package com.zoho.shapes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The rectangle dragged out to select shapes: down (0) starts it, move (1) stretches it to the
 * point, up (2) clears it.
 */
class DragSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** The dragged-out rectangle in this view's coordinates. */
    val rectF = RectF()
    private var startX = 0f
    private var startY = 0f
    private var isDragging = false
    private val fillPaint = Paint().apply { color = 0x332196F3; style = Paint.Style.FILL }
    private val strokePaint = Paint().apply { color = 0xFF2196F3.toInt(); style = Paint.Style.STROKE; strokeWidth = 2f }

    fun onDragEvent(dragEventType: Int, x: Float, y: Float) {
        when (dragEventType) {
            0 -> {
                startX = x
                startY = y
                rectF.set(x, y, x, y)
                isDragging = true
            }
            // Example: a start of (50, 80) and a move to (20, 100) give the rectangle (20, 80, 50,
            // 100).
            1 -> rectF.set(minOf(startX, x), minOf(startY, y), maxOf(startX, x), maxOf(startY, y))
            else -> {
                isDragging = false
                rectF.setEmpty()
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // After the drag ends nothing is drawn, even though invalidate ran.
        if (!isDragging) return
        canvas.drawRect(rectF, fillPaint)
        canvas.drawRect(rectF, strokePaint)
    }
}
