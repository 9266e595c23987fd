package com.zoho.grid.android.zgridview.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint

/**
 * Small helpers the grid's drawing code shares: paint set-up, clearing the reused tile-key builder,
 * scaling to the tile bitmaps' zoom and clearing a reused bitmap.
 */
fun setFillPaint(paint: Paint, color: Int, antiAlias: Boolean) {
    paint.isAntiAlias = antiAlias
    paint.style = Paint.Style.FILL
    paint.color = color
}

@JvmName("fillPaint")
fun Paint.setFillPaint(color: Int, antiAlias: Boolean) {
    setFillPaint(this, color, antiAlias)
}

@JvmName("strokePaintWithWidth")
fun Paint.setStrokePaint(strokeWidth: Float, color: Int, antiAlias: Boolean) {
    setStrokePaint(this, strokeWidth, color, antiAlias)
}

fun setStrokePaint(paint: Paint, strokeWidth: Float, color: Int, antiAlias: Boolean) {
    setStrokePaint(paint, color, antiAlias)
    paint.strokeWidth = strokeWidth
}

@JvmName("strokePaint")
fun Paint.setStrokePaint(color: Int, antiAlias: Boolean) {
    setStrokePaint(this, color, antiAlias)
}

fun setStrokePaint(paint: Paint, color: Int, antiAlias: Boolean) {
    paint.isAntiAlias = antiAlias
    paint.style = Paint.Style.STROKE
    paint.color = color
}

@JvmName("clearBuilder")
fun StringBuilder.delete() {
    setLength(0)
}

fun delete(builder: StringBuilder) {
    builder.setLength(0)
}

/** Device pixels of an unzoomed size at the tile bitmaps' zoom. */
fun Float.multiplyFactor(): Float = this * SpreadsheetHolder.instance.deviceDensity * ZGridConstants.DEFAULT_BITMAP_ZOOM

fun Bitmap.eraseColor() {
    eraseColor(Color.TRANSPARENT)
}
