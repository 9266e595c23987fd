/*
 * Both functions start from a builder and merge the text body's text style first, then the
 * element's own message. Through protobuf mergeFrom, fields set in the later message win, nested
 * messages merge and repeated fields are appended.
 */
package com.zoho.shapes.util

import com.zoho.shapes.ParaStyleProtos.ParaStyle
import com.zoho.shapes.ParagraphProtos.Paragraph
import com.zoho.shapes.PortionPropsProtos.PortionProps
import com.zoho.shapes.PortionProtos.Portion
import com.zoho.shapes.TextBodyProtos.TextBody

/**
 * Resolves the style a portion or paragraph is drawn with: its own values over the text body's
 * text style, over the defaults.
 */
object TextStyleUtil {
    private const val DEFAULT_FONT_SIZE = 18f

    @JvmStatic
    fun getConsolidatedPortionProps(portion: Portion, textBody: TextBody, paraIndex: Int): PortionProps {
        // The size of 18 remains only when neither the text style nor the portion sets a size;
        // paraIndex is not read.
        val builder = PortionProps.newBuilder().setSize(DEFAULT_FONT_SIZE)
        if (textBody.props.hasTextStyle() && textBody.props.textStyle.hasProps()) {
            builder.mergeFrom(textBody.props.textStyle.props)
        }
        if (portion.hasProps()) builder.mergeFrom(portion.props)
        return builder.build()
    }

    @JvmStatic
    fun getConsolidatedParaStyle(paragraph: Paragraph.Builder, textBody: TextBody): ParaStyle {
        // No defaults here: with no text style and no paragraph style the result is an empty
        // ParaStyle.
        val builder = ParaStyle.newBuilder()
        if (textBody.props.hasTextStyle() && textBody.props.textStyle.hasParaStyle()) {
            builder.mergeFrom(textBody.props.textStyle.paraStyle)
        }
        if (paragraph.hasStyle()) builder.mergeFrom(paragraph.style)
        return builder.build()
    }
}
