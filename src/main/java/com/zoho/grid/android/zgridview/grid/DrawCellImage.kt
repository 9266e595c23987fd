/*
 * Draws a cell's bitmap inside the cell rectangle given by lp, tp, rp and bp, choosing the layout
 * from property.mode. Mode 1 keeps the natural size, shrinks it only if it overflows, and places
 * it by alignment. Mode 3 scales it to cover the cell, centered. Mode 2 stretches it to the cell.
 * Each mode clips to the cell between save and restore, and any other mode value draws nothing.
 * When property.image is null, drawing is handed to DrawGridComponent.drawImage instead.
 */
package com.zoho.grid.android.zgridview.grid

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.zoho.grid.android.zgridview.CellimageProperty

class DrawCellImage {

    /**
     * Bitmap filtering smooths the bitmap when drawBitmap scales it, which happens in every mode.
     */
    private val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    internal var matrix: android.graphics.Matrix

    init {
        matrix = android.graphics.Matrix()
    }

    fun drawImage(drawGridComponent: DrawGridComponent, canvas: Canvas, vAlign: String?, hAlign: String?,
                  lp: Float, tp: Float, rp: Float, bp: Float, property: CellimageProperty, zoomVal: Float) {

        var hAlign = hAlign
        var vAlign = vAlign

        // A null or empty value, or the literal text "null", is treated as top alignment.
        vAlign = if (vAlign == null || vAlign.isEmpty() || vAlign == "null") "top"
        else vAlign

        // The same fallback makes horizontal alignment centered.
        hAlign = if (hAlign == null || hAlign.isEmpty() || hAlign == "null") "center"
        else hAlign

        val image = property.image

        if (image != null) {
            when (property.mode) {
                // Keeps the image size (shrunk to fit if needed) and places it by the cell alignment
                1 -> {

                    var cwidth = property.imageWidth * 1f
                    var cheight = property.imageHeight * 1f


                    var imgWidth = rp - lp
                    var imgHeight = bp - tp

                    // Only a ratio below 1 shrinks the image, and then by the smaller ratio, so
                    // the image never grows. Example: a 100x50 cell and a 200x80 image give widthR
                    // 0.5 and heightR 0.625, so the image is scaled by 0.5 to 100x40.
                    val widthR = imgWidth / cwidth
                    val heightR = imgHeight / cheight

                    if (widthR < 1 && widthR <= heightR) {
                        cwidth *= widthR
                        cheight *= widthR
                    } else if (heightR < 1 && widthR > heightR) {
                        cwidth *= heightR
                        cheight *= heightR
                    }

                    var startX: Float
                    var startY: Float

                    // Alignment is matched by substring. A vertical value without "top" or
                    // "middle" is aligned to the bottom.
                    if (vAlign.contains("top")) {
                        startY = tp
                    } else {
                        if (vAlign.contains("middle")) {
                            // Example: a cell 50 high and an image 40 high give startY = 25 - 20 =
                            // 5, which is then offset by tp.
                            startY = (imgHeight / 2 - cheight / 2)

                        } else {
                            startY = (imgHeight - cheight)
                        }
                        startY += tp
                    }

                    // A horizontal value without left, start, right or end falls through to
                    // centered.
                    if (hAlign.contains("left") || hAlign.contains("start")) {
                        startX = lp
                    } else {
                        if (hAlign.contains("right") || hAlign.contains("end")) {
                            startX = (imgWidth - cwidth)
                        } else {
                            startX = (imgWidth / 2 - cwidth / 2)
                        }

                        startX += lp

                    }

                    var dRect = RectF(startX, startY, startX + cwidth, startY + cheight)

                    // The clip keeps the bitmap inside the cell, and save/restore removes the clip
                    // before later drawing.
                    canvas.save()
                    canvas.clipRect(lp, tp, rp, bp)
                    canvas.drawBitmap(image, null, dRect, this.bitmapPaint)
                    canvas.restore()

                }
                // Scales the image to cover the whole cell, centered and clipped
                3 -> {
                    var imgWidth = rp - lp
                    var imgHeight = bp - tp

                    // The larger ratio is used so both dimensions reach the cell edges. Example: a
                    // 100x50 cell and a 200x200 image give diffX 0.5 and diffY 0.25, so the image
                    // becomes 100x100 with top = tp - 25, and the overflow is clipped.
                    var diffX = imgWidth / property.imageWidth
                    var diffY = imgHeight / property.imageHeight

                    var cwidth: Float
                    var cheight: Float

                    if (diffX > diffY) {
                        cwidth = property.imageWidth * diffX
                        cheight = property.imageHeight * diffX
                    } else {
                        cwidth = property.imageWidth * diffY
                        cheight = property.imageHeight * diffY
                    }

                    var left = (imgWidth / 2 - cwidth / 2 + lp)
                    var top = (imgHeight / 2 - cheight / 2 + tp)
                    var right = (left + cwidth)
                    var bottom = (top + cheight)
                    var dRect = RectF(left, top, right, bottom)

                    canvas.save()
                    canvas.clipRect(lp, tp, rp, bp)
                    canvas.drawBitmap(image, null, dRect, this.bitmapPaint)
                    canvas.restore()
                }
                // Stretches the image over the cell
                2 -> {
                    // A null source rect draws the whole bitmap into exactly the cell, without
                    // keeping its aspect ratio.
                    var dRect = RectF(lp, tp, rp, bp)
                    canvas.save()
                    canvas.clipRect(lp, tp, rp, bp)
                    canvas.drawBitmap(image, null, dRect, this.bitmapPaint)
                    canvas.restore()
                }
            }
        } else {
            // This path is taken only when the property carries no bitmap.
            drawGridComponent.drawImage(canvas, zoomVal, lp, tp, rp, bp)
        }

    }
}
