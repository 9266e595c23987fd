/*
 * Builds the visible marker text for a numbered list paragraph and hands it to CharBulletSpan,
 * which draws it as a character bullet. The superclass is constructed with "1", and the init block
 * then overwrites charCode with the computed marker, so the computed text is what later drawing
 * sees.
 */
package com.zoho.shapes.text.spans

import com.zoho.shapes.ParaStyleProtos
import com.zoho.shapes.ParagraphProtos
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType

class NumberBulletSpan(val paranum: Int, gapWidth: Int, bulletColor: Int, paraStyle: ParaStyleProtos.ParaStyle,
                       paraList: List<ParagraphProtos.Paragraph>, isLastPara: Boolean, isCursorVisible: Boolean,
                       isSlideShow: ShapeApiImpl.SlideType)
    : CharBulletSpan("1", gapWidth, bulletColor, paraStyle, isLastPara, paranum, paraList, isCursorVisible, isSlideShow) {
    /**
     * Runs after the CharBulletSpan constructor, so paraStyle and getParaIndex are already usable
     * here.
     */
    init {
        getNumberChar()
    }

    /**
     * The marker is (paragraph index + startat) formatted by the bullet's numbering type, followed
     * by the style's suffix. For example, an index of 2, startat 1 and suffix "." give "3." for
     * NUMERIC.
     */
    private fun getNumberChar() {
        val numVal = StringBuilder()
        var paraIndex:Int = getParaIndex(paranum)
        // A null type, or any type not listed below, falls back to "1" with no suffix.
        val numberType: NumberedBulletType? = paraStyle.listStyle.bullet.number.type
        val suffux: String = paraStyle.listStyle.bullet.number.suffix
        val str: String
        str = if ( numberType != null) {
            when (numberType) {
                NumberedBulletType.NUMERIC -> numVal.append((paraIndex +
                        paraStyle.listStyle.bullet.number.startat)).append(suffux).toString()
                // The case of the roman and alphabet text is forced here, so one helper serves
                // both the upper- and lower-case variants.
                NumberedBulletType.UCROMAN -> numVal.append(
                        getRomanString((paraIndex + paraStyle.listStyle.bullet.number.startat)).toString()
                                .uppercase()).append(suffux).toString()
                NumberedBulletType.LCROMAN -> numVal.append(getRomanString((paraIndex + paraStyle.listStyle.bullet.number.startat))
                        .toString().lowercase()).append(suffux).toString()
                NumberedBulletType.UCALPHABET -> numVal.append(getAlphabetString((paraIndex + paraStyle.listStyle.bullet.number.startat))
                        .toString().uppercase()).append(suffux).toString()
                NumberedBulletType.LCALPHABET -> numVal.append(getAlphabetString((paraIndex + paraStyle.listStyle.bullet.number.startat))
                        .toString().lowercase()).append(suffux).toString()
                else -> "1"
            }
        } else "1"
        charCode = str
    }
}
