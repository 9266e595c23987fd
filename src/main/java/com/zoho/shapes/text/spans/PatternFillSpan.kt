package com.zoho.shapes.text.spans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** Fills the glyphs with the shader of the given pattern paint. */
class PatternFillSpan(private val paint: Paint) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.shader = paint.shader
    }
}
