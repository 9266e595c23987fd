package com.zoho.shapes.util

import com.zoho.shapes.ColorProtos.Color.ColorTweaks

object ColorUtil {

    /**
     * Tint moves each channel toward white by its fraction, shade toward black. Alpha is not part of
     * the rgb list and is left to the caller.
     */
    @JvmStatic
    fun applyTweaks(rgb: List<Int>, tweaks: ColorTweaks): MutableList<Int> {
        return rgb.map { channel ->
            var value = channel.toFloat()
            if (tweaks.hasTint()) value += (255 - value) * tweaks.tint
            if (tweaks.hasShade()) value *= (1 - tweaks.shade)
            value.toInt().coerceIn(0, 255)
        }.toMutableList()
    }
}
