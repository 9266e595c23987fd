/*
 * Routes presence tests on paragraph, text box, margin and portion messages through one place.
 * Some are a single has call. Others chain the parents, so hasName is true only when font,
 * fontFamily and name are all set. The chained checks build on one another rather than repeating
 * the parent tests.
 */
package com.zoho.shapes.util

import com.zoho.shapes.MarginProtos.Margin
import com.zoho.shapes.ParaStyleProtos.ParaStyle
import com.zoho.shapes.PortionPropsProtos.PortionProps
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps

/**
 * Presence checks on the text model: a value counts as set only when every message on the way to
 * it is set, so an older document that lacks a level reads as "not set" rather than as defaults.
 */
object ProtoMigrationUtil {
    @JvmStatic fun hasHalign(paraStyle: ParaStyle) = paraStyle.hasHalign()
    @JvmStatic fun hasIndent(paraStyle: ParaStyle) = paraStyle.hasIndent()
    @JvmStatic fun hasDir(paraStyle: ParaStyle) = paraStyle.hasDir()
    @JvmStatic fun hasListStyle(paraStyle: ParaStyle) = paraStyle.hasListStyle()
    @JvmStatic fun hasSpacing(paraStyle: ParaStyle) = paraStyle.hasSpacing()
    /**
     * The line, before and after checks each require spacing to be set first.
     */
    @JvmStatic fun hasLine(paraStyle: ParaStyle) = paraStyle.hasSpacing() && paraStyle.spacing.hasLine()
    @JvmStatic fun hasBefore(paraStyle: ParaStyle) = paraStyle.hasSpacing() && paraStyle.spacing.hasBefore()
    @JvmStatic fun hasAfter(paraStyle: ParaStyle) = paraStyle.hasSpacing() && paraStyle.spacing.hasAfter()
    /**
     * spacingValue is passed in on its own, so its hasType is tested whatever it came from.
     * paraStyle only supplies the hasSpacing gate.
     */
    @JvmStatic fun hasType(paraStyle: ParaStyle, spacingValue: ParaStyle.Spacing.SpacingValue) =
        paraStyle.hasSpacing() && spacingValue.hasType()
    @JvmStatic fun hasMarginLeft(margin: Margin) = margin.hasLeft()

    @JvmStatic fun hasVAlign(textBoxProps: TextBoxProps) = textBoxProps.hasValign()
    /**
     * Tests textStyle, not the props inside it; hasProps below is the check one level deeper.
     */
    @JvmStatic fun hasTextboxProps(textBoxProps: TextBoxProps) = textBoxProps.hasTextStyle()
    @JvmStatic fun hasProps(textStyle: TextBoxProps.TextStyle) = textStyle.hasProps()

    @JvmStatic fun hasFill(portionProps: PortionProps) = portionProps.hasFill()
    /**
     * hasColor builds on hasSolid, which builds on hasFill, so a missing fill makes all three
     * false.
     */
    @JvmStatic fun hasSolid(portionProps: PortionProps) = hasFill(portionProps) && portionProps.fill.hasSolid()
    @JvmStatic fun hasColor(portionProps: PortionProps) = hasSolid(portionProps) && portionProps.fill.solid.hasColor()
    @JvmStatic fun hasSize(portionProps: PortionProps) = portionProps.hasSize()
    @JvmStatic fun hasItalic(portionProps: PortionProps) = portionProps.hasItalic()
    @JvmStatic fun hasFontweight(portionProps: PortionProps) = portionProps.hasFontweight()
    @JvmStatic fun hasUnderline(portionProps: PortionProps) = portionProps.hasUnderline()
    @JvmStatic fun hasStrike(portionProps: PortionProps) = portionProps.hasStrike()
    @JvmStatic fun hasBaseline(portionProps: PortionProps) = portionProps.hasBaseline()
    @JvmStatic fun hasFont(portionProps: PortionProps) = portionProps.hasFont()
    /**
     * Same chain for fonts: hasName needs hasFontFamily, which needs hasFont.
     */
    @JvmStatic fun hasFontFamily(portionProps: PortionProps) = hasFont(portionProps) && portionProps.font.hasFontFamily()
    @JvmStatic fun hasName(portionProps: PortionProps) = hasFontFamily(portionProps) && portionProps.font.fontFamily.hasName()
}
