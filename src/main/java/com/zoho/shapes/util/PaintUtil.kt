package com.zoho.shapes.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.zoho.shapes.ColorProtos
import com.zoho.shapes.FillProtos.Fill
import Show.Fields

object PaintUtil {

    /**
     * Hue in degrees (0-360), saturation and brightness in 0-1; returns red, green and blue in 0-1.
     */
    @JvmStatic
    fun HSVtoRGB(hue: Float, saturation: Float, brightness: Float): FloatArray {
        val color = Color.HSVToColor(floatArrayOf(hue, saturation, brightness))
        return floatArrayOf(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f)
    }

    /**
     * The ARGB colour of a proto colour: rgb (with tweaks) when it has three channels, else hsb,
     * else black. The tweaks' alpha (0-1) sets the opacity.
     */
    @JvmStatic
    fun getColor(color: ColorProtos.Color): Int {
        var rgb: List<Int> = color.rgbList
        if (rgb.size < 3) {
            rgb = if (color.hasHsb()) {
                HSVtoRGB(color.hsb.hue, color.hsb.saturation, color.hsb.brightness).map { (it * 255).toInt() }
            } else listOf(0, 0, 0)
        }
        if (color.hasTweaks()) rgb = ColorUtil.applyTweaks(rgb, color.tweaks)
        val alpha = if (color.hasTweaks() && color.tweaks.hasAlpha()) (color.tweaks.alpha * 255).toInt() else 255
        return Color.argb(alpha, rgb[0], rgb[1], rgb[2])
    }

    /**
     * The paint of a fill: a solid colour, a pattern shader, or null when nothing is painted.
     */
    @JvmStatic
    fun getFillPaint(fill: Fill): Paint? {
        if (fill.hidden) return null
        return when (fill.type) {
            Fields.FillField.FillType.SOLID -> Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = getColor(fill.solid.color)
            }
            Fields.FillField.FillType.PATTERN -> getPatternPaints(fill.pattern, Matrix(), null, null).firstOrNull()
            else -> null
        }
    }

    /**
     * A pattern is an 8x8 tile of foreground lines on the background, repeated; scale and rotation
     * (degrees) are applied to the tile when given.
     */
    @JvmStatic
    fun getPatternPaints(pattern: Fill.PatternFill, matrix: Matrix, scale: Float?, rotation: Float?): ArrayList<Paint> {
        val tile = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(tile)
        canvas.drawColor(if (pattern.hasBg()) getColor(pattern.bg) else Color.WHITE)
        val linePaint = Paint().apply { color = if (pattern.hasFg()) getColor(pattern.fg) else Color.BLACK }
        if (pattern.type.contains("vert", true)) {
            canvas.drawRect(0f, 0f, 2f, 8f, linePaint)
        } else {
            canvas.drawRect(0f, 0f, 8f, 2f, linePaint)
        }
        scale?.let { matrix.postScale(it, it) }
        rotation?.let { matrix.postRotate(it) }
        val shader = BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        shader.setLocalMatrix(matrix)
        return arrayListOf(Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
    }
}
