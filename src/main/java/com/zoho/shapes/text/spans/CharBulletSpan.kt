/*
 * Draws a paragraph's bullet as the text charCode in the leading margin of the paragraph's first
 * line, using its own size, typeface and colour. The opacity comes from the text and selection
 * state at draw time. Placement follows the paragraph's horizontal alignment. The span also
 * provides numbering helpers: getParaIndex counts a paragraph's position within a numbered run of
 * paraList, and getAlphabetString and getRomanString turn a number into list labels.
 */
package com.zoho.shapes.text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.Selection
import android.text.Spanned
import android.text.style.BulletSpan
import com.zoho.shapes.HorizontalAlignTypeProtos.HorizontalAlignType
import com.zoho.shapes.ParaStyleProtos.ParaStyle
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData
import com.zoho.shapes.ParagraphProtos.Paragraph
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.util.ProtoMigrationUtil
import com.zoho.shapes.util.TextBodyUtils

open class CharBulletSpan(var charCode: String,
        gapWidth: Int,
        color: Int,
        paraStyle: ParaStyle,
        private val isLastPara: Boolean,
        val paraIndex: Int,
        private val paraList: List<Paragraph>,
        val isCursorVisible: Boolean,
                          val isSlideShow:ShapeApiImpl.SlideType) : BulletSpan(gapWidth, color) {

    internal var bulletColor: Int = 0
    private var isSpanStart: Boolean = false
    var paraStyle: ParaStyle

    /**
     * Paint alpha in 0..255, set by drawLeadingMargin before each render; cases that assign
     * nothing keep the value from the previous draw.
     */
    var alpha = 0f

    /**
     * Holds gapWidth; centre alignment uses it to place the bullet that far left of the line's
     * left edge.
     */
    private val space: Int

    init {
        this.bulletColor = color
        this.space = gapWidth
        this.paraStyle = paraStyle
        this.isSpanStart = true
    }

    var bulletSize = 14f

    var typeface: Typeface = Typeface.DEFAULT

    /**
     * Only the paragraph's first line gets BulletSpan's margin; wrapped lines get 0, so they start
     * at the left edge.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return if (first) {
            super.getLeadingMargin(first)
        } else {
            0
        }
    }

    protected open fun getBulletChar(): String {
        return charCode
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?) {

        // Layout calls this for every line the span covers; the bullet is drawn only when the line
        // starts where the span starts.
        isSpanStart = (text as Spanned).getSpanStart(this) == start
        val selectionStart = Selection.getSelectionStart(text)
        val selectionEnd = Selection.getSelectionEnd(text)

        // Example: a line whose text is not empty and is not just a newline gets full 255 opacity.
        if (text.length != 0) {

            if (start != end && text.subSequence(start, end).isNotEmpty() && text.subSequence(start, end) != "\n") {
                this.alpha = 255F

            }

            if (start == end) {

                // && binds tighter than ||: an empty line shows at 150 when the selection spans
                // exactly this offset, or when it is at offset 1 with the selection at 0. It shows
                // at 0 if isCursorVisible is false.
                if (start == 1 && selectionStart == 0 || start == selectionStart && end == selectionEnd) {
                    this.alpha = 150F

                    if (!isCursorVisible) this.alpha = 0F

                } else {
                    // Otherwise an empty line is hidden unless the selection starts on it.
                    if (selectionStart != start) this.alpha = 0F
                }
            }

        } else {

            if (text.length == 0 && start == 0 && start == end) {
                // empty text: start == end == 0
                this.alpha = 255F
            }
        }

        // layout must not be null here; the x position depends on the paragraph's alignment.
        var xvalue = getBulletXPos(layout!!, start, x)

        if (isSpanStart) {
            renderCharBullet(canvas, paint, xvalue, dir, top, baseline, bottom, text, charCode)
        }
    }

    private fun renderCharBullet(c: Canvas?, p: Paint?, x: Int, dir: Int,
                                 top: Int, baseline: Int, bottom: Int,
                                 text: CharSequence?, charCode: String) {
        val shapeRect = Rect()
        val bulletSizePaint = Paint()
        bulletSizePaint.typeface = typeface
        bulletSizePaint.textSize = bulletSize
        text?.takeIf { text.isNotEmpty() }?.let {
            // The height comes from the text's first character, not the bullet, measured at the
            // bullet's size and typeface.
            bulletSizePaint.getTextBounds(it.subSequence(0, 1).toString(), 0, it.subSequence(0, 1).length, shapeRect)
        }


        // style, textSize, typeface, color and alpha are restored on the shared paint afterwards.
        val style = p?.style
        val savedTextSize = p?.textSize
        val savedTypeface = p?.typeface
        val savedColor = p?.color
        val savedAlpha = p?.alpha
        p?.textSize = bulletSize
        p?.typeface = typeface
        p?.style = Paint.Style.FILL
        p?.color = bulletColor
        p?.alpha = alpha.toInt()
        // Nothing is drawn on a software canvas unless the slide type is PDFSLIDE, but the paint
        // is still restored below.
        if (c!!.isHardwareAccelerated || isSlideShow ==ShapeApiImpl.SlideType.PDFSLIDE) {
            c.save()

            // The two vertical offsets cancel: with a height of 10 the canvas moves to baseline-5
            // and text is drawn at 5, so the bullet sits on the baseline; x is shifted by dir.
            c.translate((x + dir).toFloat(), baseline - (shapeRect.height() / 2f))
            c.drawText(charCode, 0f, (shapeRect.height() / 2f), p!!)

            c.restore()
        }
        p?.style = style
        // style is always restored, but the other four values only when the paint and all saved
        // values are non-null.
        if (p != null && savedTextSize != null && savedColor != null && savedAlpha != null) {
            p.textSize = savedTextSize
            p.typeface = savedTypeface
            p.color = savedColor
            p.alpha = savedAlpha
        }
    }

    /**
     * Alignment defaults to LEFT when absent. Example for RIGHT: layout width 400, line width 250,
     * x 0 gives 150. Example for CENTER: line left 120, gap 20 gives 100. Any other alignment
     * returns x.
     */
    private fun getBulletXPos(layout: Layout, start: Int, x: Int): Int {
        return when (if (ProtoMigrationUtil.hasHalign(paraStyle)) paraStyle.halign else HorizontalAlignType.LEFT) {
            HorizontalAlignType.RIGHT -> {
                val lastLineEnd = layout.getLineForOffset(start)
                val lineWidth = layout.getLineWidth(lastLineEnd)
                val viewWidth = layout.width
                val viewPadding = (viewWidth - lineWidth).toInt()
                x + viewPadding
            }
            HorizontalAlignType.CENTER -> {
                val lastLineEnd = layout.getLineForOffset(start)
                val leadingMargin = layout.getLineLeft(lastLineEnd).toInt()
                leadingMargin - space
            }
            else -> x
        }
    }

    /**
     * Returns the top of the layout line holding offset start.
     */
    private fun getBulletTop(layout: Layout, start: Int): Int {
        val lastLineStart = layout.getLineForOffset(start)
        return layout.getLineTop(lastLineStart)
    }

    /**
     * Returns the bottom of the layout line holding offset start.
     */
    private fun getBulletBottom(layout: Layout, start: Int): Int {
        val lastLineStart = layout.getLineForOffset(start)
        return layout.getLineBottom(lastLineStart)
    }

    /**
     * Walks paragraphs 0..paraIndex and returns a zero-based count. A missing bullet, NONE,
     * CHARACTER, or a startat differing from the previous paragraph resets it to 0. A NUMBER
     * paragraph adds one when the previous paragraph has text. For three numbered paragraphs where
     * the second is empty, the results are 0, 1, 1. A negative paraIndex, or one not below
     * paraList's size, yields 0 without reading the list.
     */
    fun getParaIndex(paraIndex: Int): Int {
        var alphaNumIndex = 0
        if (paraIndex >= 0) {
            alphaNumIndex = 0

            var i = 0
            while (true) {
                if (alphaNumIndex == -1) {
                    alphaNumIndex = 0
                }

                if (paraList.size > paraIndex) {
                    if (!paraList[i].style.listStyle.hasBullet() || !paraList[i].style.listStyle.hasBullet() || paraList[i].style.listStyle.bullet.type == BulletData.BulletType.NONE) {
                        alphaNumIndex = 0
                    } else if (paraList[i].style.listStyle.bullet.type != BulletData.BulletType.CHARACTER) {
                        if (paraList[i].style.listStyle.hasBullet() && paraList[i].style.listStyle.bullet.type == BulletData.BulletType.NUMBER) {
                            if (i != 0 && TextBodyUtils.getParaText(paraList[i - 1]).isNotEmpty()) {
                                ++alphaNumIndex
                            }
                            if (i != 0 && paraList[i].style.listStyle.bullet.number.startat != paraList[i - 1].style.listStyle.bullet.number.startat) {
                                alphaNumIndex = 0
                            }
                        }
                    } else {
                        alphaNumIndex = 0
                    }
                }
                if (i == paraIndex) {
                    break
                }
                ++i
            }
        }

        return alphaNumIndex
    }

    /**
     * Repeats one letter ceil(n/26) times, at least once. A remainder of 1..25 maps to A..Y and 0
     * maps to Z. Examples: 3 gives "C", 28 gives "BB", 26 gives "Z", 52 gives "ZZ", and 0 gives
     * "Z".
     */
    fun getAlphabetString(paraIndex: Int): StringBuilder {
        var i: Int
        var j: Int
        val builder = StringBuilder()
        j = paraIndex % 26
        i = Math.ceil((paraIndex.toFloat() / 26).toDouble()).toInt()
        var k = 0
        do {
            if (j == 0) {
                builder.append("Z")
            } else {
                builder.append("${'A' + (j - 1)}")
            }
        } while (++k < i)
        //reverse string
        return builder.reverse()
    }

    /**
     * Builds the numeral digit by digit from lookup tables, so 1994 becomes M, CM, XC and IV,
     * giving MCMXCIV. 0 yields an empty string. thousands has entries only for 0-3, so values from
     * 4000 up, or negative values, throw ArrayIndexOutOfBoundsException.
     */
    fun getRomanString(paraIndex: Int): StringBuilder {
        val builder = StringBuilder()
        //predefined initial
        val thousands = arrayOf("", "M", "MM", "MMM")
        val hundreds = arrayOf("", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM")
        val tens = arrayOf("", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC")
        val ones = arrayOf("", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X")
        //convert the particular digit to roman
        val th = paraIndex / 1000
        val h = paraIndex / 100 % 10
        val t = paraIndex / 10 % 10
        val o = paraIndex % 10
        return builder.append(thousands[th] + hundreds[h] + tens[t] + ones[o])
    }
}
