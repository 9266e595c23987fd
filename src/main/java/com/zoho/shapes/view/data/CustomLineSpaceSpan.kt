package com.zoho.shapes.view.data

import android.graphics.Paint
import android.text.style.LineHeightSpan

/**
 * Line height of a paragraph, as a multiple of the font's own line height, plus the space before
 * its first line and after its last line.
 */
class CustomLineSpaceSpan(
    private val lineHeight: Float,
    private val spaceBefore: Float,
    private val spaceAfter: Float
) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        val spanned = text as? android.text.Spanned
        val spanStart = spanned?.getSpanStart(this) ?: start
        val spanEnd = spanned?.getSpanEnd(this) ?: end
        if (this.lineHeight > 1f) {
            val extra = ((this.lineHeight - 1f) * (fm.descent - fm.ascent)).toInt()
            if (extra > 0) {
                fm.descent += extra
                fm.bottom = maxOf(fm.bottom, fm.descent)
            }
        }
        if (start == spanStart) {
            fm.ascent -= spaceBefore.toInt()
            fm.top = minOf(fm.top, fm.ascent)
        }
        if (end >= spanEnd) {
            fm.descent += spaceAfter.toInt()
            fm.bottom = maxOf(fm.bottom, fm.descent)
        }
    }
}
