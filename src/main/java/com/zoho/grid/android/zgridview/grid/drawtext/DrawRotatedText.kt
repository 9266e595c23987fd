/*
 * Keeps a cell's rotation angle between calls. rotatedDegree reads it from the cell content and
 * sets isRotated, and applyTextRotatedStyles later draws with that stored angle. The text is
 * centred on the midpoint of the padded text area, while the clip box adds the padding back so it
 * covers the whole cell.
 */
package com.zoho.grid.android.zgridview.grid.drawtext

import android.graphics.Canvas
import android.text.TextPaint
import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.DrawGridComponent

/**
 * Draws text turned by the cell's text rotation (degrees, counter-clockwise), centred on the text
 * area and clipped to the cell.
 */
class DrawRotatedText(
    private val drawText: DrawText, private val canvas: Canvas, private val drawGridComponent: DrawGridComponent,
    private val gridMetaData: GridMetaData, private val computeGridData: ComputeGridData, private val sheetGridMeta: SheetGridMeta?
) {
    /**
     * Only rotatedDegree changes this flag, and it is false for an angle of exactly 0.
     */
    var isRotated: Boolean = false
        private set
    private var degree = 0.0
    private var row = 0
    private var col = 0

    fun rotatedDegree(cellContent: CellContent) {
        degree = cellContent.textRotation.toDouble()
        isRotated = degree != 0.0
    }

    fun initializeTextRotationValues(row: Int, col: Int) {
        this.row = row
        this.col = col
    }

    fun resetCalculatedDimensions() {
    }

    fun applyTextRotatedStyles(
        cellContent: CellContent, lp: Float, tp: Float, rp: Float, bp: Float, text: String, textAlign: String,
        tempTextPaint: TextPaint, textSize: Float, isContDrawned: Boolean, key: String
    ) {
        val centerX = (lp + rp) / 2
        val centerY = (tp + bp) / 2
        val metrics = tempTextPaint.fontMetrics
        val hPad = drawText.horizontalTextPadding
        val vPad = drawText.verticalTextPadding
        // The start point is centerX minus half the measured width, with the baseline at centerY
        // minus half of ascent plus descent. With ascent -20 and descent 5, the baseline lands 7.5
        // below centerY, which puts the glyphs' middle on the centre.
        drawGridComponent.drawMultilineRotatedText(canvas, true, text, tempTextPaint, centerX, centerY,
            lp - hPad, tp - vPad, rp + hPad, bp + vPad, degree,
            centerX - tempTextPaint.measureText(text) / 2, centerY - (metrics.ascent + metrics.descent) / 2)
    }
}
