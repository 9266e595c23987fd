/*
 * Translates a picture's luminance and color-mode properties into a single Android ColorMatrix.
 * Component matrices are chained with postConcat, so each later one acts on the output of the
 * earlier ones: contrast first, then brightness, then at most one color mode. When a property is
 * absent, its step is skipped, and a picture with none of them yields the identity matrix.
 */
package com.zoho.shapes.util

import android.graphics.ColorMatrix
import com.zoho.shapes.ColorProtos
import com.zoho.shapes.PictureProtos
import com.zoho.shapes.PicturePropertiesProtos.PictureProperties.ColorMode.Mode
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

object PictureColorMatrix {
    fun getColorMatrixColorFilter(picture: PictureProtos.Picture): ColorMatrix {
        var colorMatrix = ColorMatrix()
        if (picture.hasPictureProps()) {
            val properties = picture.pictureProps
            if (properties.hasLuminance()) {
                val luminance = properties.luminance
                if (luminance.hasContrast()) {
                    colorMatrix = ColorMatrix()
                    val contrast = getContrastColorMatrix(luminance.contrast)
                    colorMatrix.postConcat(contrast)
                }
                if (luminance.hasBrightness()) {
                    // A brightness of 0 would give scale 1, the identity, so skipping it changes
                    // nothing.
                    if (luminance.brightness != 0f) {
                        val brightness = getBrightnessColorMatrix(luminance.brightness)
                        colorMatrix.postConcat(brightness)
                    }
                }
            }
            if (properties.hasColorMode()) {
                val colorMode = properties.colorMode
                if (colorMode.hasMode()) {
                    when (colorMode.mode) {
                        Mode.GRAYSCALE -> colorMatrix.postConcat(
                            getGrayScaleColorMatrix()
                        )
                        Mode.SEPIA -> colorMatrix.postConcat(
                            getSepiaColorMatrix()
                        )
                        Mode.DUOTONE -> {
                            val duotoneList = colorMode.duotoneList
                            colorMatrix.postConcat(
                                getDuoToneColorMatrix(
                                    duotoneList
                                )
                            )
                        }
                        Mode.BILEVEL -> colorMatrix.postConcat(
                            getBilevelColorMatrix()
                        )
                        else -> {
                        }
                    }
                }
            }
        }
        return colorMatrix
    }

    /**
     * Duotone tints a grayscale image toward the second color (with its tweaks applied), keeping
     * black dark. If that color is at or near white (all channels at least 254), it instead uses
     * the first color's raw RGB and lightens, so black becomes that color. The list needs at least
     * two entries, each with at least three RGB values.
     */
    private fun getDuoToneColorMatrix(duoToneList: List<ColorProtos.Color>): ColorMatrix {
        var isDarker = true
        var colorValue = duoToneList[1]
        var rgbList: List<Int> = colorValue.rgbList
        if (colorValue.hasTweaks()) {
            rgbList = ColorUtil.applyTweaks(rgbList, colorValue.tweaks)
        }
        var red = rgbList[0]
        var green = rgbList[1]
        var blue = rgbList[2]
        if (red >= 254 && green >= 254 && blue >= 254) {
            isDarker = false
            colorValue = duoToneList[0]
            val tempList: List<Int> = colorValue.rgbList
            red = tempList[0]
            green = tempList[1]
            blue = tempList[2]
        }
        return getColorMatrix(red, green, blue, isDarker)
    }

    /**
     * cleanValue(360, 180) clamps to 180, so lightDir is π and the null return is not taken.
     */
    private fun getBilevelColorMatrix(): ColorMatrix? {
        val lightDir: Float =
            cleanValue(
                360f,
                180f
            ) / 180f * Math.PI.toFloat()
        if (lightDir == 0f) return null
        val Sx = cos(lightDir.toDouble()).toFloat()
        val Sy = sin(lightDir.toDouble()).toFloat()
        val d = 1f / 3f
        val brightness = 255
        // Each output channel is 85 × (r + g + b) − 29325, so after Android clamps results to
        // 0–255 the image becomes two-level. For example, a channel sum of 300 gives a negative
        // value (black), and a sum of 400 gives 4675 (white).
        val emboss = ColorMatrix(
            floatArrayOf(
                brightness * d, brightness * d, brightness * d, 0f, -255f * 115f,
                brightness * d, brightness * d, brightness * d, 0f, -255f * 115f,
                brightness * d, brightness * d, brightness * d, 0f, -255f * 115f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val matrix = ColorMatrix()
        matrix.postConcat(emboss)
        return matrix
    }

    /**
     * Each output channel is the equal-weight average of the input channels, so red, green and
     * blue come out identical.
     */
    private fun getGrayScaleColorMatrix(): ColorMatrix {
        return ColorMatrix(
            floatArrayOf(
                .33f, .33f, .33f, 0f, 0f,
                .33f, .33f, .33f, 0f, 0f,
                .33f, .33f, .33f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    /**
     * Gray first, then each channel is scaled separately to warm the tone. For example, white 255
     * becomes about 252 gray, then roughly 245, 227 and 207 for red, green and blue.
     */
    private fun getSepiaColorMatrix(): ColorMatrix {
        val grayScale = ColorMatrix(
            floatArrayOf(
                .33f, .33f, .33f, 0f, 0f,
                .33f, .33f, .33f, 0f, 0f,
                .33f, .33f, .33f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val sepia = ColorMatrix(
            floatArrayOf(
                .97f, 0f, 0f, 0f, 0f,
                0f, .9f, 0f, 0f, 0f,
                0f, 0f, .82f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        grayScale.postConcat(sepia)
        return grayScale
    }

    /**
     * scale = contrast + 1, and the translation keeps mid-gray 127.5 fixed. For example, contrast
     * 0.5 gives scale 1.5 and translate −63.75, so 127.5 stays 127.5 while 255 maps to 318.75 and
     * clamps to 255.
     */
    private fun getContrastColorMatrix(contrast: Float): ColorMatrix {
        val scale = contrast + 1f
        val translate = ((-.5f * scale + .5f) * 255f)
        return ColorMatrix(
            floatArrayOf(
                scale, 0f, 0f, 0f, translate,
                0f, scale, 0f, 0f, translate,
                0f, 0f, scale, 0f, translate,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    /**
     * Brightness 1 maps every color to white. A negative value scales channels by bright + 1, so
     * −0.25 multiplies them by 0.75. Positive values other than 1 use a polynomial in x = 100 ×
     * bright whose constant term makes x = 0 give scale 1.
     */
    private fun getBrightnessColorMatrix(bright: Float): ColorMatrix {
        val scale: Float
        if (bright == 1f) {
            return ColorMatrix(
                floatArrayOf(
                    0f, 0f, 0f, 0f, 255f,
                    0f, 0f, 0f, 0f, 255f,
                    0f, 0f, 0f, 0f, 255f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        } else if (bright < 0) {
            scale = bright + 1f
            return ColorMatrix(
                floatArrayOf(
                    scale, 0f, 0f, 0f, 0f,
                    0f, scale, 0f, 0f, 0f,
                    0f, 0f, scale, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        }
        val x = (100 * bright)
        scale = (1.81739 * 10.0.pow(-21.0) * x.toDouble().pow(13.0) - 1.08005
            * 10.0.pow(-18.0) * x.toDouble().pow(12.0) + 2.89312
                * 10.0.pow(-16.0) * x.toDouble().pow(11.0) - 4.61016 * 10.0.pow(-14.0) * x.toDouble().pow(
            10.0
        ) + 4.85753
                * 10.0.pow(-12.0) * x.toDouble().pow(9.0) - 3.55736 * 10.0.pow(-10.0) * x.toDouble().pow(8.0) + 1.85191
                * 10.0.pow(-8.0) * x.toDouble().pow(7.0) - 6.88383 * 10.0.pow(-7.0) * x.toDouble().pow(6.0) + 1.80646E-5
                * x.toDouble().pow(5.0) - 3.24773E-4 * x.toDouble().pow(4.0) + 0.0037737
                * x.toDouble().pow(3.0) - 0.0250879 * x.toDouble().pow(2.0) + 0.0820697 * x + 1).toFloat()
        return ColorMatrix(
            floatArrayOf(
                scale, 0f, 0f, 0f, 0f,
                0f, scale, 0f, 0f, 0f,
                0f, 0f, scale, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }

    /**
     * Clamps p_val into [−p_limit, p_limit]; for example, (360, 180) gives 180.
     */
    private fun cleanValue(p_val: Float, p_limit: Float): Float {
        return Math.min(p_limit, Math.max(-p_limit, p_val))
    }

    /**
     * After graying, the darker mode multiplies each channel by c/255, so black stays black and
     * white becomes the color. The lighter mode maps gray v to v × (1 − c/255) + c, so black
     * becomes the color and white stays at 255. For example, with r = 200, v = 0 gives 200 and v =
     * 255 gives 55 + 200 = 255.
     */
    private fun getColorMatrix(r: Int, g: Int, b: Int, isDarker: Boolean): ColorMatrix {
        val grayScale = ColorMatrix(
            floatArrayOf(
                .33f, .33f, .33f, 0f, 0f,
                .33f, .33f, .33f, 0f, 0f,
                .33f, .33f, .33f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        if (isDarker) {
            val colorMatrix = ColorMatrix(
                floatArrayOf(
                    (r / 255f), 0f, 0f, 0f, 0f,
                    0f, (g / 255f), 0f, 0f, 0f,
                    0f, 0f, (b / 255f), 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            grayScale.postConcat(colorMatrix)
        } else {
            val colorMatrix = ColorMatrix(
                floatArrayOf(
                    (1f - (r / 255f)), 0f, 0f, 0f, (r.toFloat()),
                    0f, (1f - (g / 255f)), 0f, 0f, (g.toFloat()),
                    0f, 0f, (1f - (b / 255f)), 0f, (b.toFloat()),
                    0f, 0f, 0f, 1f, 0f
                )
            )
            grayScale.postConcat(colorMatrix)
        }
        return grayScale
    }
}
