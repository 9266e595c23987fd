/*
 * Chooses between two drawing paths for one cell's text: a StaticLayout for wrapped text, or a
 * single line measured and placed by hand. Both take the text area lp to rp and tp to bp, and both
 * clip to that area widened again by the padding. Horizontal placement is picked by the alignment
 * string's suffix and vertical placement by its prefix, so "topright" draws against the top and
 * right edges.
 */
package com.zoho.grid.android.zgridview.grid.drawtext

import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.DrawGridComponent
import com.zoho.grid.android.zgridview.utils.ZGridConstants

/**
 * Draws a cell's unrotated text inside the text area DrawText worked out (the cell less padding
 * and icons), aligned by the cell's combined alignment ("topleft", "center", "bottomright", ...).
 * Wrapped text is laid out over several lines; other text stays on one line, clipped to the cell.
 */
class DrawSimpleText(
    private val drawText: DrawText, private val drawGridComponent: DrawGridComponent,
    private val computeGridData: ComputeGridData, private val canvas: Canvas,
    private val gridMetaData: GridMetaData, private val sheetGridMeta: SheetGridMeta?
) {

    fun applyTextStyles(
        cellContent: CellContent, lp: Float, tp: Float, rp: Float, bp: Float, row: Int, col: Int,
        isMerged: Boolean, text: String, textAlign: String, tempTextPaint: TextPaint,
        isIconSetApplied: Boolean, key: String, textSize: Float, isContDrawned: Boolean
    ) {
        val hPad = drawText.horizontalTextPadding
        val vPad = drawText.verticalTextPadding
        // The clip is the whole cell, padding included.
        val clipLeft = lp - hPad
        val clipTop = tp - vPad
        val clipRight = rp + hPad
        val clipBottom = bp + vPad
        val width = rp - lp
        // Text wraps only when the cell's wrap value is "wrap" in any case and the area has a
        // positive width. Otherwise it takes the single-line path below.
        if (cellContent.wrap.equals("wrap", ignoreCase = true) && width > 0) {
            val alignment = when {
                isCenter(textAlign) -> Layout.Alignment.ALIGN_CENTER
                isRight(textAlign) -> Layout.Alignment.ALIGN_OPPOSITE
                else -> Layout.Alignment.ALIGN_NORMAL
            }
            // The layout breaks lines at the text area's width, truncated to whole pixels, and
            // aligns each line within that width.
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, tempTextPaint, width.toInt())
                .setAlignment(alignment).build()
            val height = layout.height.toFloat()
            // Places the whole block. It starts at tp, ends at bp, or is centred. With tp 0, bp
            // 100 and a 40 px layout, a centred block starts at 30. A block taller than the area
            // starts above tp and is cut by the clip.
            val ty = when {
                textAlign.startsWith("top") -> tp
                textAlign.startsWith("bottom") -> bp - height
                else -> (tp + bp - height) / 2
            }
            drawGridComponent.drawWrapText(canvas, layout, clipLeft, clipTop, clipRight, clipBottom, lp, ty, true)
            return
        }
        val textWidth = tempTextPaint.measureText(text)
        val x = when {
            isCenter(textAlign) -> (lp + rp) / 2 - textWidth / 2
            // Right-aligned text ends at rp. Text wider than the area starts left of lp and is
            // clipped.
            isRight(textAlign) -> rp - textWidth
            else -> lp
        }
        val metrics = tempTextPaint.fontMetrics
        val y = when {
            // y is a baseline. Ascent is negative, so tp minus ascent puts the top of the glyphs
            // on tp, and bp minus descent puts their bottom on bp.
            textAlign.startsWith("top") -> tp - metrics.ascent
            textAlign.startsWith("bottom") -> bp - metrics.descent
            else -> (tp + bp) / 2 - (metrics.ascent + metrics.descent) / 2
        }
        drawGridComponent.drawText(canvas, true, text, tempTextPaint, x, y, clipLeft, clipTop, clipRight, clipBottom)
    }

    /**
     * "topcenter" and "bottomcenter" also centre horizontally, because only the suffix is tested.
     */
    private fun isCenter(align: String) = align == ZGridConstants.CENTER_ALIGN || align.endsWith("center")

    private fun isRight(align: String) = align.endsWith("right")
}
