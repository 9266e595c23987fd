/*
 * Turns the grid's draw requests into Android Canvas calls. Most methods that take a clip box go
 * through clipped, which saves the canvas, clips when asked, draws and restores, so a clip,
 * rotation or translation made inside does not carry into later draws. Selection boxes are all
 * drawn by drawBox, either straight onto the canvas or inside the area right of the row header and
 * below the column header. Filter, picker and pivot filter buttons share drawDropDown, and fixed
 * marks are scaled by screen density.
 */
package com.zoho.grid.android.zgridview.grid

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.StaticLayout
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.CellStyleUtil

/**
 * Draws the grid's pieces on a canvas. Where a clip box (lp, tp, rp, bp) is given, the drawing is
 * kept inside it.
 */
class DrawGridComponentImpl(private val context: Context, private val gridDataController: GridDataController?) : DrawGridComponent {

    /**
     * Screen density scales the fixed sizes below; at density 2 the selection outline is 4 pixels
     * wide.
     */
    private val density = context.resources.displayMetrics.density
    /**
     * Both paints are shared by the draw methods and re-colored before each use, so they keep
     * whatever color and width the last call set.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /**
     * The restore pairs with the save even when clip is false, because draw may rotate or
     * translate the canvas.
     */
    private inline fun clipped(canvas: Canvas, clip: Boolean, lp: Float, tp: Float, rp: Float, bp: Float, draw: () -> Unit) {
        canvas.save()
        if (clip) canvas.clipRect(lp, tp, rp, bp)
        draw()
        canvas.restore()
    }

    override fun drawText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint, x: Float, y: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        clipped(canvas, clipRect, lp, tp, rp, bp) { canvas.drawText(text, x, y, paint) }
    }

    override fun drawRotatedText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint, originX: Float, originY: Float, lp: Float, tp: Float, rp: Float, bp: Float, degree: Double) {
        clipped(canvas, clipRect, lp, tp, rp, bp) {
            // The angle is negated, so a positive degree turns the text counterclockwise on screen
            // about its origin, since Canvas.rotate turns clockwise for positive angles.
            canvas.rotate(-degree.toFloat(), originX, originY)
            canvas.drawText(text, originX, originY, paint)
        }
    }

    override fun drawCircle(canvas: Canvas, x: Float, y: Float, radius: Float, paint: Paint, lp: Float, tp: Float, rp: Float, bp: Float) {
        clipped(canvas, true, lp, tp, rp, bp) { canvas.drawCircle(x, y, radius, paint) }
    }

    override fun drawSelectionRect(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float) {
        drawBox(csb, canvas, true)
    }

    /**
     * Here the first four floats are the rectangle and the last four the clip box.
     */
    override fun drawRectangle(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, paint: Paint, leftPoint: Float, topPoint: Float, rightPoint: Float, borderPoint: Float) {
        clipped(canvas, true, leftPoint, topPoint, rightPoint, borderPoint) { canvas.drawRect(lp, tp, rp, bp, paint) }
    }

    override fun drawNotePath(canvas: Canvas, notePaint: Paint, path: Path, leftPoint: Float, topPoint: Float, rightPoint: Float, bottomPoint: Float) {
        clipped(canvas, true, leftPoint, topPoint, rightPoint, bottomPoint) { canvas.drawPath(path, notePaint) }
    }

    /**
     * The canvas turns about originX, originY but the text is drawn at xPoint, yPoint, so each
     * line of a multiline cell can sit at its own place within the same rotation.
     */
    override fun drawMultilineRotatedText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint, originX: Float, originY: Float, lp: Float, tp: Float, rp: Float, bp: Float, degree: Double, xPoint: Float, yPoint: Float) {
        clipped(canvas, clipRect, lp, tp, rp, bp) {
            canvas.rotate(-degree.toFloat(), originX, originY)
            canvas.drawText(text, xPoint, yPoint, paint)
        }
    }

    override fun drawSelectAllImg(canvas: Canvas, left: Int, wt: Int, ht: Int, zoomVal: Float, rotate: Boolean) {
        // A small triangle in the corner where the headers meet.
        val size = minOf(wt, ht) / 2f
        val path = Path()
        // With wt 40 and ht 30, size is 15; unrotated, the right-angle corner sits at (left +
        // 36.25, 26.25) with legs running left and up, and rotated it moves to left + 7.5 with one
        // leg running right.
        if (rotate) {
            path.moveTo(left.toFloat() + size / 2, ht - size / 4)
            path.lineTo(left.toFloat() + size / 2 + size, ht - size / 4)
            path.lineTo(left.toFloat() + size / 2, ht - size / 4 - size)
        } else {
            path.moveTo(left + wt - size / 4, ht - size / 4)
            path.lineTo(left + wt - size / 4 - size, ht - size / 4)
            path.lineTo(left + wt - size / 4, ht - size / 4 - size)
        }
        path.close()
        fillPaint.color = Color.GRAY
        canvas.drawPath(path, fillPaint)
    }

    /**
     * The main box is drawn with its fill first and the active range box after it without fill, so
     * the range outline lies on top; a null box is skipped.
     */
    override fun drawMainSelectionBox(mainSelectionBox: CustomSelectionBox?, canvas: Canvas, zoom: Float, rowHeaderWidth: Float, colHeaderHeight: Float, activeRangeBox: CustomSelectionBox?) {
        mainSelectionBox?.let { drawClippedBox(it, canvas, rowHeaderWidth, colHeaderHeight, true) }
        activeRangeBox?.let { drawClippedBox(it, canvas, rowHeaderWidth, colHeaderHeight, false) }
    }

    override fun drawActiveSelectionBox(csb: CustomSelectionBox?, canvas: Canvas, zoom: Float, rowHeaderWidth: Float, colHeaderHeight: Float) {
        csb?.let { drawClippedBox(it, canvas, rowHeaderWidth, colHeaderHeight, false) }
    }

    override fun drawSelectionBox(csb: CustomSelectionBox?, canvas: Canvas, zoomVal: Float, rowHeaderWt: Float, colHeaderHt: Float) {
        csb?.let { drawClippedBox(it, canvas, rowHeaderWt, colHeaderHt, true) }
    }

    override fun drawUpSelectionBox(csb: CustomSelectionBox?, canvas: Canvas, zoomVal: Float, rowHeaderWt: Float, colHeaderHt: Float, showResizeCircle: Boolean, isRtl: Boolean) {
        csb?.let { drawClippedBox(it, canvas, rowHeaderWt, colHeaderHt, false) }
    }

    override fun drawCopyPasteSelection(csb: CustomSelectionBox?, canvas: Canvas, zoomVal: Float) {
        csb?.let { drawBox(it, canvas, false) }
    }

    private fun drawClippedBox(csb: CustomSelectionBox, canvas: Canvas, rowHeaderWidth: Float, colHeaderHeight: Float, fill: Boolean) {
        // The clip starts at the header width and height, so a box scrolled under the headers is
        // cut off there instead of covering them.
        clipped(canvas, true, rowHeaderWidth, colHeaderHeight, canvas.width.toFloat(), canvas.height.toFloat()) {
            drawBox(csb, canvas, fill)
        }
    }

    private fun drawBox(csb: CustomSelectionBox, canvas: Canvas, fill: Boolean) {
        // Nothing is drawn unless visibility is 0; the fill, which needs both the caller's flag
        // and the box's doFillSelection, goes down before the outline so the outline stays
        // visible.
        if (csb.visibility != 0) return
        val left = csb.getmLeft()
        val top = csb.getmTop()
        if (fill && csb.doFillSelection) {
            canvas.drawRect(left, top, left + csb.getWt(), top + csb.getHt(), csb.getFillSelectionPaint())
        }
        strokePaint.color = csb.selectionColor
        strokePaint.strokeWidth = 2 * density
        canvas.drawRect(left, top, left + csb.getWt(), top + csb.getHt(), strokePaint)
    }

    override fun drawBackgroundColor(canvas: Canvas, color: Int, lp: Float, tp: Float, rp: Float, bp: Float) {
        fillPaint.color = color
        canvas.drawRect(lp, tp, rp, bp, fillPaint)
    }

    override fun drawWrapText(canvas: Canvas, sl: StaticLayout, lp: Float, tp: Float, rp: Float, bp: Float, tx: Float, ty: Float, isClipRect: Boolean) {
        clipped(canvas, isClipRect, lp, tp, rp, bp) {
            canvas.translate(tx, ty)
            sl.draw(canvas)
        }
    }

    override fun drawImage(canvas: Canvas, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        // The image has not been loaded yet: a light frame stands in its place.
        fillPaint.color = Color.LTGRAY
        canvas.drawRect(lp, tp, rp, bp, fillPaint)
    }

    override fun drawRotatedIconSetText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint, originX: Float, originY: Float, lp: Float, tp: Float, rp: Float, bp: Float, degree: Double, dx: Float) {
        clipped(canvas, clipRect, lp, tp, rp, bp) {
            canvas.rotate(-degree.toFloat(), originX, originY)
            canvas.drawText(text, originX + dx, originY, paint)
        }
    }

    override fun drawIconSets(canvas: Canvas, name: String, color: String, rotation: Float, iconWidth: Float, iconHeight: Float, lp: Float, tp: Float, rp: Float, bp: Float, drawable: Array<Drawable>) {
        // Only the first drawable is drawn, and an empty array draws nothing. The icon turns by
        // rotation about its own center, clockwise for positive values, unlike the negated text
        // angles. The color filter is set on the drawable itself, so it stays after this call.
        val icon = drawable.firstOrNull() ?: return
        clipped(canvas, true, lp, tp, rp, bp) {
            icon.setBounds(lp.toInt(), tp.toInt(), (lp + iconWidth).toInt(), (tp + iconHeight).toInt())
            if (CellStyleUtil.checkForStyle(color)) {
                icon.colorFilter = PorterDuffColorFilter(CellStyleUtil.convertColorCodeToInt(color), PorterDuff.Mode.SRC_IN)
            }
            canvas.rotate(rotation, lp + iconWidth / 2, tp + iconHeight / 2)
            icon.draw(canvas)
        }
    }

    override fun drawLineChart(canvas: Canvas, path: Path, sparklinePaint: Paint, lp: Float, rp: Float, tp: Float, bp: Float) {
        clipped(canvas, true, lp, tp, rp, bp) { canvas.drawPath(path, sparklinePaint) }
    }

    override fun drawBorderLine(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, borderPaint: Paint) {
        canvas.drawLine(lp, tp, rp, bp, borderPaint)
    }

    override fun drawDashedBorderLine(canvas: Canvas, dashPath: Path, lp: Float, tp: Float, rp: Float, bp: Float, borderPaint: Paint) {
        // The caller's path is reset and reused, so afterwards it holds only this one segment.
        dashPath.reset()
        dashPath.moveTo(lp, tp)
        dashPath.lineTo(rp, bp)
        canvas.drawPath(dashPath, borderPaint)
    }

    override fun drawLockCell(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float) {
        // A small grey mark in the cell's top right corner.
        val size = minOf(6 * density, (rp - lp) / 2, (bp - tp) / 2)
        // At density 2 in a 100 by 20 cell, size is min(12, 50, 10) = 10.
        fillPaint.color = Color.GRAY
        canvas.drawRect(rp - size, tp, rp, tp + size, fillPaint)
    }

    override fun drawLockSheet(canvas: Canvas, wt: Int, ht: Int) {
        fillPaint.color = Color.argb(24, 0, 0, 0)
        canvas.drawRect(0f, 0f, wt.toFloat(), ht.toFloat(), fillPaint)
    }

    override fun drawCheckBox(canvas: Canvas, text: String, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        // The box is 12 * density * zoomVal, capped by the cell and centered; at density 2, zoom 1
        // and a 40 by 20 cell, size is 20 and the box spans 10 to 30 across. The tick appears only
        // for the text true in any letter case.
        val size = minOf(12 * density * zoomVal, rp - lp, bp - tp)
        val left = (lp + rp - size) / 2
        val top = (tp + bp - size) / 2
        strokePaint.color = Color.DKGRAY
        strokePaint.strokeWidth = density
        canvas.drawRect(left, top, left + size, top + size, strokePaint)
        if (text.equals("true", ignoreCase = true)) {
            canvas.drawLine(left + size * 0.2f, top + size * 0.5f, left + size * 0.45f, top + size * 0.75f, strokePaint)
            canvas.drawLine(left + size * 0.45f, top + size * 0.75f, left + size * 0.8f, top + size * 0.25f, strokePaint)
        }
    }

    override fun drawLine(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, paint: Paint) {
        canvas.drawLine(lp, tp, rp, bp, paint)
    }

    override fun drawPivotFilterImg(canvas: Canvas, iconType: Int, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float) {
        // Icon type 0 draws gray and any other type blue.
        drawDropDown(canvas, rp, bp, minOf(14 * density * zoomVal, bp - tp), if (iconType == 0) Color.GRAY else Color.BLUE)
    }

    override fun drawPickerImg(canvas: Canvas, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float, imgSize: Int) {
        drawDropDown(canvas, rp, bp, minOf(imgSize.toFloat(), bp - tp), Color.GRAY)
    }

    override fun drawFilterImg(canvas: Canvas, text: String, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float, imgSize: Int) {
        drawDropDown(canvas, rp, bp, minOf(imgSize.toFloat(), bp - tp), Color.DKGRAY)
    }

    /** A square button at the cell's bottom right with a down-pointing triangle. */
    private fun drawDropDown(canvas: Canvas, rp: Float, bp: Float, size: Float, color: Int) {
        // A cell with no height gives size 0 or less and draws nothing. With rp 100, bp 40 and
        // size 20 the square spans 80 to 100 across, and the triangle's corners are (85, 28), (95,
        // 28) and (90, 34).
        if (size <= 0) return
        strokePaint.color = color
        strokePaint.strokeWidth = density
        canvas.drawRect(rp - size, bp - size, rp, bp, strokePaint)
        val path = Path()
        path.moveTo(rp - size * 0.75f, bp - size * 0.6f)
        path.lineTo(rp - size * 0.25f, bp - size * 0.6f)
        path.lineTo(rp - size * 0.5f, bp - size * 0.3f)
        path.close()
        fillPaint.color = color
        canvas.drawPath(path, fillPaint)
    }
}
