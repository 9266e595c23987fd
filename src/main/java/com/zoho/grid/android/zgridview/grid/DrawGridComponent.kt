/*
 * Declares the drawing operations the grid needs on a Canvas. They cover plain, rotated and
 * wrapped text, shapes and lines, cell borders and backgrounds, selection and copy-paste boxes,
 * icon sets, sparklines, lock overlays, checkboxes and header images. Implementers supply the
 * painting. DrawCellImage calls drawImage with the cell rectangle when a cell has no bitmap of its
 * own.
 */
package com.zoho.grid.android.zgridview.grid

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.StaticLayout

import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox

interface DrawGridComponent {
    /**
     * Most methods take the cell rectangle as lp, tp, rp, bp, the same left, top, right and bottom
     * edges DrawCellImage clips to. The clipRect flag selects whether output is confined to it.
     */
    fun drawText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint, x: Float, y: Float, lp: Float, tp: Float, rp: Float, bp: Float)
    /**
     * The rotation angle is a Double here and in the other text-rotation methods, while
     * drawIconSets takes a Float rotation.
     */
    fun drawRotatedText(canvas : Canvas, clipRect: Boolean, text : String, paint : Paint, originX : Float, originY : Float, lp : Float, tp : Float, rp : Float, bp : Float, degree : Double)
    fun drawCircle(canvas : Canvas, x : Float, y : Float, radius : Float, paint : Paint, lp : Float, tp : Float, rp : Float, bp : Float)
    fun drawSelectionRect(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float)
    /**
     * Takes two rectangles: the cell edges and a second set of left, top, right and border points.
     */
    fun drawRectangle(canvas : Canvas, lp : Float, tp : Float, rp : Float, bp : Float, paint : Paint, leftPoint: Float, topPoint : Float, rightPoint: Float, borderPoint: Float)
    fun drawNotePath(canvas: Canvas, notePaint: Paint, path: Path, leftPoint: Float, topPoint : Float, rightPoint: Float, bottomPoint : Float)
    fun drawMultilineRotatedText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint,
                                 originX: Float, originY : Float, lp: Float, tp: Float, rp: Float, bp: Float, degree: Double, xPoint : Float, yPoint : Float)
    /**
     * Takes integer pixel extents rather than a float cell rectangle.
     */
    fun drawSelectAllImg(canvas: Canvas, left: Int, wt: Int, ht: Int, zoomVal : Float, rotate: Boolean)

    /**
     * Both boxes are nullable, so implementations must accept a missing main or active selection.
     */
    fun drawMainSelectionBox(mainSelectionBox: CustomSelectionBox?, canvas: Canvas, zoom: Float, rowHeaderWidth: Float, colHeaderHeight: Float, activeRangeBox: CustomSelectionBox?)
    fun drawActiveSelectionBox(csb: CustomSelectionBox?, canvas : Canvas, zoom: Float, rowHeaderWidth: Float, colHeaderHeight: Float)

    fun drawSelectionBox(csb: CustomSelectionBox?, canvas : Canvas, zoomVal: Float, rowHeaderWt: Float, colHeaderHt: Float)
    fun drawUpSelectionBox(csb: CustomSelectionBox?, canvas: Canvas, zoomVal: Float, rowHeaderWt: Float, colHeaderHt: Float, showResizeCircle: Boolean, isRtl: Boolean)
    fun drawCopyPasteSelection(csb: CustomSelectionBox?, canvas: Canvas, zoomVal: Float)
    fun drawBackgroundColor(canvas: Canvas, color: Int, lp: Float, tp: Float, rp: Float, bp: Float)

    fun drawWrapText(canvas: Canvas, sl: StaticLayout, lp: Float, tp: Float, rp: Float, bp: Float, tx: Float, ty: Float, isClipRect: Boolean)
    /**
     * DrawCellImage forwards its zoom and cell edges here unchanged.
     */
    fun drawImage(canvas: Canvas, zoomVal: Float, lp: Float, tp : Float, rp: Float, bp: Float)
    fun drawRotatedIconSetText(canvas: Canvas, clipRect: Boolean, text: String, paint: Paint, originX: Float, originY: Float, lp: Float, tp: Float, rp: Float, bp: Float, degree: Double, dx : Float)
    /**
     * The icons arrive as an array of Drawable, with color passed as a String.
     */
    fun drawIconSets(canvas: Canvas, name: String, color: String, rotation: Float, iconWidth: Float, iconHeight: Float, lp: Float, tp: Float, rp: Float, bp: Float, drawable: Array<Drawable>)

    /**
     * Unlike the other methods, the edges come in the order lp, rp, tp, bp, so callers must pass
     * arguments in that order.
     */
    fun drawLineChart(canvas: Canvas, path: Path, sparklinePaint: Paint, lp: Float, rp: Float, tp : Float, bp: Float)
    fun drawBorderLine(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, borderPaint: Paint)
    fun drawDashedBorderLine(canvas: Canvas, dashPath: Path, lp: Float, tp: Float, rp: Float, bp: Float, borderPaint: Paint)
    fun drawLockCell(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float)
    /**
     * Covers the whole sheet by integer width and height instead of a cell rectangle.
     */
    fun drawLockSheet(canvas: Canvas, wt: Int, ht: Int)
    fun drawCheckBox(canvas: Canvas, text: String, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float)

    fun drawLine(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, paint: Paint)
    fun drawPivotFilterImg(canvas: Canvas, iconType: Int, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float)
    fun drawPickerImg(canvas: Canvas, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float, imgSize: Int)
    fun drawFilterImg(canvas: Canvas, text: String, zoomVal: Float, lp: Float, tp: Float, rp: Float, bp: Float, imgSize: Int)
}
