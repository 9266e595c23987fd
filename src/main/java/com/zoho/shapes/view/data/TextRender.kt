/*
 * Turns a shape's text body into a styled, measurable ShapeEditText, used to size text and to pick
 * auto-fit scales. getEditText builds an unfocusable edit text and stores the shape's text-box
 * geometry in the shared pathInfo. renderText then writes the paragraphs as plain text and lays
 * character spans per portion and paragraph spans per paragraph over matching index ranges.
 * getHeight measures the view at a width-limited spec and adds explicitly set insets back.
 * pathInfo, scaleList and LineChange are single shared instances that each call overwrites, so
 * margin code reads the geometry of whichever shape was last given to setPathInfo, getPathInfo or
 * getTextBox.
 */
package com.zoho.shapes.view.data

import Show.Fields
import Show.Fields.PortionField.FontWeight

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.ParagraphStyle
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import android.widget.RelativeLayout

import com.zoho.shapes.AutoFitProtos.AutoFit.AutoFitType
import com.zoho.shapes.HorizontalAlignTypeProtos.HorizontalAlignType
import com.zoho.shapes.LineTypeProtos.LineType
import com.zoho.shapes.MarginProtos.Margin
import com.zoho.shapes.ParaStyleProtos.ParaStyle
import com.zoho.shapes.ParaStyleProtos.ParaStyle.LangDirection
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle
import com.zoho.shapes.PortionPropsProtos.PortionProps
import com.zoho.shapes.PropertiesProtos.Properties
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.ShapeProtos.Shape
import com.zoho.shapes.TextBodyProtos.TextBody
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps
import com.zoho.shapes.VerticalAlignTypeProtos.VerticalAlignType
import com.zoho.shapes.build.PresetShapeProtos.PresetShape
import com.zoho.shapes.editor.renderer.TextUpdateType
import com.zoho.shapes.text.FontHandler
import com.zoho.shapes.text.TypeFaceStore
import com.zoho.shapes.text.spans.CharBulletSpan
import com.zoho.shapes.text.spans.FontTypefaceSpan
import com.zoho.shapes.text.spans.NumberBulletSpan
import com.zoho.shapes.text.spans.PatternFillSpan
import com.zoho.shapes.util.BulletUtil
import com.zoho.shapes.util.ColorUtil
import com.zoho.shapes.util.Constants
import com.zoho.shapes.util.PaintUtil
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.util.PresetShapeCreator
import com.zoho.shapes.util.ProtoMigrationUtil
import com.zoho.shapes.util.ShapeUtil
import com.zoho.shapes.util.TextBodyUtils
import com.zoho.shapes.util.TextStyleUtil
import com.zoho.shapes.view.ShapeEditText
import com.zoho.shapes.view.ShapeView

import kotlin.math.abs

/**
 * Keeps no per-call state apart from the shared fields below. Every helper writes spans into the
 * Editable it is given, at start and end offsets that the render loops compute.
 */
object TextRender {

    /**
     * Result holder for hasLineWrap. Because it is an object there is only one instance: each
     * hasLineWrap call overwrites its three fields and returns that same instance, so a result
     * kept from an earlier call changes with the next one.
     */
    object LineChange {
        var hasLineWrap = false
        var oldLineCount = 0
        var newLineCount = 0
    }

    /**
     * Text-box geometry of the last shape passed to setPathInfo, getPathInfo or getTextBox.
     * getConsolidatedMargin and the shape-based getTextBodyHeight read it with !!, so one of those
     * must first run for the shape being rendered.
     */
    private var pathInfo: PathInfo? = null
    /**
     * Backing list that getScaleList clears and refills; every call returns this same instance.
     */
    private val scaleList = ArrayList<Pair<Float, Float>>()

    /**
     * Measures a bare text body that has no shape geometry, as used for chart and comment text.
     * Rendering goes through renderChartAndCommentsText, which sets margins straight from the
     * scaled insets, so pathInfo is neither needed nor changed. maxWidth is the full available
     * width, and getHeight takes the horizontal insets off it. The result's x is the measured
     * width and y the measured height, each plus any explicitly set insets.
     */
    fun getTextBodyHeight(
        context: Context,
        textBody: TextBody,
        maxWidth: Float,
        scale: Float
    ): PointF {

        // A start position of 0/0 makes the render begin at the first portion of the first
        // paragraph.
        val textBodyFromData = TextCharData().apply {
            this.paraNum = 0
            this.portionNum = 0
        }
        // The end position is one past the last paragraph, carrying the last paragraph's portion
        // count. With no paragraphs it is 0/0, and the render loops then do nothing.
        val textBodyToData = TextCharData().apply {

            this.paraNum = textBody.parasCount
            this.portionNum = if (textBody.parasCount > 0) {
                val portionCount = textBody.getParas(textBody.parasCount - 1).portionsCount
                portionCount
            } else
                0
        }

        // A throwaway view with no background, focus, cursor or padding, so its measured size
        // comes from the text and spans alone.
        val editText = ShapeEditText(context, null, 0, ShapeView.TextDraw.NORMAL_DRAW)

        editText.apply {
            background = null
            isFocusable = false
            isCursorVisible = false
            setPadding(0, 0, 0, 0)
            // RelativeLayout params are needed because the margin setters cast layoutParams to
            // RelativeLayout.LayoutParams.
            layoutParams = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }

        renderChartAndCommentsText(
            textBodyFromData,
            textBodyToData,
            textBody,
            editText,
            scale
        )
        // getHeight does not read pathInfo, so this overload works for text that has no shape.
        return getHeight(
            textBody,
            editText,
            maxWidth,
            scale
        )
    }

    /**
     * Measures a shape's text at the given scale against the width of its own text box.
     * getEditText recomputes pathInfo for this shape, which is why the pathInfo!! below is only
     * reached after that call. The width then used is the scaled text-box width.
     */
    fun getTextBodyHeight(
        context: Context?,
        shapeObject: ShapeObject,
        scale: Float
    ): PointF {

        val editText = getEditText(context, shapeObject, scale)

        val textBody = shapeObject.shape.textBody

        return getHeight(
            textBody,
            editText,
            pathInfo!!.textBox.width(),
            scale
        )
    }

    /**
     * Builds a styled edit text for a shape's whole text body. Order matters: setPathInfo runs
     * before renderText because renderText ends in setTextbodyProps, whose margin step reads
     * pathInfo!!, and the RelativeLayout params must exist before that step casts them. A null
     * context throws on context!!. Placeholder shapes get their hint added last.
     */
    internal fun getEditText(
        context: Context?,
        shapeObject: ShapeObject,
        scale: Float
    ): ShapeEditText {
        val textBody = shapeObject.shape.textBody

        val textBodyFromData = TextCharData().apply {
            this.paraNum = 0
            this.portionNum = 0
        }
        val textBodyToData = TextCharData().apply {

            this.paraNum = textBody.parasCount
            this.portionNum = if (textBody.parasCount > 0) {
                val portionCount = textBody.getParas(textBody.parasCount - 1).portionsCount
                portionCount
            } else
                0
        }

        val editText = ShapeEditText(context!!, null, 0, ShapeView.TextDraw.NORMAL_DRAW)

        editText.apply {
            background = null
            isFocusable = false
            isCursorVisible = false
            setPadding(0, 0, 0, 0)
            // Fills the shared pathInfo from this shape's geometry at the given scale, and throws
            // if no path info can be built.
            setPathInfo(shapeObject.shape, scale)
            layoutParams = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        }

        renderText(
            textBodyFromData,
            textBodyToData,
            textBody,
            editText,
            scale
        )

        // Only a shape marked as a placeholder gets a hint; other shapes keep what the render
        // produced.
        if (shapeObject.shape.nvOProps.nvProps.hasPlaceHolder())
            renderPlaceHolder(shapeObject, editText)

        return editText
    }

    /**
     * Sets a placeholder prompt as the edit text's hint, styled like the shape's empty text.
     * Picture placeholders get no hint. The hint is set only when the body is exactly one
     * paragraph holding one portion whose text is empty. Any typed text, extra paragraph or extra
     * portion leaves the hint unset.
     */
    private fun renderPlaceHolder(shapeObject: ShapeObject, editText: ShapeEditText) {
        val placeHolder = shapeObject.shape.nvOProps.nvProps.placeHolder ?: return

        if (placeHolder.type == Fields.ShapeField.PlaceHolderType.PICT)
            return

        // The prompt depends on the placeholder type. Every type other than title and subtitle
        // shares the generic text prompt.
        val ssb = SpannableStringBuilder()

        when (placeHolder.type) {
            Fields.ShapeField.PlaceHolderType.TITLE ->
                ssb.append("Double tap to add title")

            Fields.ShapeField.PlaceHolderType.SUBTITLE ->
                ssb.append("Double tap to add subtitle")

            Fields.ShapeField.PlaceHolderType.TXT, Fields.ShapeField.PlaceHolderType.TXTBODY ->
                ssb.append("Double tap to add text")

            else -> ssb.append("Double tap to add text")
        }

        val shape = shapeObject.shape
        val textBody = shape.textBody

        if (shape.nvOProps.nvProps.hasPlaceHolder()) {

            if (shape.textBody.parasCount == 1) {

                if (shape.textBody.getParas(0).portionsCount == 1) {
                    val portion = shape.textBody.getParas(0).getPortions(0)
                    if (TextBodyUtils.getText(portion).isEmpty()) {
                        val paraObj = textBody.getParas(0)
                        // Only one portion exists here, so this loop applies that portion's
                        // consolidated style across the full hint length. Scale 1 is passed, so
                        // sizes become points times 1.33 without the view scale.
                        paraObj.portionsList.forEach { portionObj ->

                            val consolidatedPortionProps =
                                TextStyleUtil.getConsolidatedPortionProps(
                                    portionObj, textBody, 0
                                )
                            setPortionProps(
                                textBody,
                                consolidatedPortionProps,
                                ssb,
                                0,
                                ssb.length,
                                1F
                            )
                        }
                        // Paragraph styles (alignment, indent, direction, spacing, list bullets)
                        // are also laid over the whole hint, treated as paragraph 0.
                        val consolidatedParaProps = TextStyleUtil.getConsolidatedParaStyle(
                            paraObj.toBuilder(), textBody
                        )
                        setParaProps(
                            textBody,
                            consolidatedParaProps,
                            ssb,
                            0,
                            ssb.length,
                            0,
                            1F
                        )
                        // Reapplies margins, vertical gravity and any pattern fill, then hands the
                        // styled text to the view as its hint.
                        setTextbodyProps(textBody, ssb, editText)
                        editText.hint = ssb
                    }
                }
            }
        }
    }

    /**
     * Computes the text-box geometry of a shape with its origin at 0,0 and its size multiplied by
     * scale, and stores it in pathInfo. A preset shape with no modifiers of its own takes the
     * preset's default modifiers. The map lookup is cast to PresetShape, so a preset type missing
     * from the map throws. Custom geometry goes through ShapeUtil. A null result throws
     * RuntimeException rather than leaving pathInfo null.
     */
    private fun setPathInfo(shape: Shape, scale: Float) {
        val shapeProps = shape.props
        val shapeType = shapeProps.geom.type
        val dim = shapeProps.transform.dim
        if (shapeType == Fields.GeometryField.ShapeGeometryType.PRESET) {
            val type = shapeProps.geom.preset.type
            val modifiersList =
                ArrayList(shapeProps.geom.preset.modifiersList)
            // Copies the modifiers into a mutable list so that defaults can be added without
            // touching the proto.
            if (modifiersList.isEmpty()) {
                val presetShape =
                    PresetShapeCreator.getPresetShapesMap()[type.toString()] as PresetShape
                modifiersList.addAll(presetShape.modifiersList)
            }
            pathInfo =
                PathGenerator.getPathInfo(
                    type,
                    0F,
                    0F,
                    dim.width * scale,
                    dim.height * scale,
                    modifiersList,
                    0
                )
        } else {
            val custGeom = shapeProps.geom.custom
            pathInfo = ShapeUtil.getPathInfo(custGeom, dim.width * scale, dim.height * scale)
        }
        if (pathInfo == null) throw RuntimeException("Path Info Not Generated.. Check with setPathInfo(int touchModifier)")
    }

    /**
     * Public entry to setPathInfo. It also replaces the shared pathInfo, which later margin
     * calculations read.
     */
    fun getPathInfo(shape: Shape, scale: Float): PathInfo? {
        setPathInfo(shape, scale)
        return pathInfo
    }

    /**
     * A text body with no vertical alignment is treated as MIDDLE for margins, although setValign
     * leaves the view's gravity untouched in that case.
     */
    private fun getVerticalAlignType(textBody: TextBody): VerticalAlignType {
        return if (ProtoMigrationUtil.hasVAlign(textBody.props))
            textBody.props.valign
        else
            VerticalAlignType.MIDDLE
    }

    /**
     * Turns the text body's insets into layout margins that fit the current text box. Only one
     * vertical margin survives: the alignment decides whether top or bottom is kept, and the kept
     * one is cut when both insets together are taller than the box. Horizontally, right is dropped
     * when left plus right is wider than the box. Inset values are compared with the pathInfo box
     * as they stand, with no scale applied.
     */
    private fun getConsolidatedMargin(textBody: TextBody): Margin {
        val textBox = pathInfo!!.textBox
        val inset = textBody.props.inset
        val verticalAlignType: VerticalAlignType = getVerticalAlignType(textBody)

        val builder = Margin.newBuilder()
        var top: Float
        var left: Float
        var right: Float
        var bottom: Float

        val margin = getMargin(inset)
        top = margin.top
        bottom = margin.bottom
        left = margin.left
        right = margin.right

        val tBoxHeight = textBox.height()
        val tBoxWidth = textBox.width()

        // Vertical Space Calculation
        when (verticalAlignType) {
            // Example for TOP: box height 6 with top and bottom both 4.8. Their sum of 9.6 exceeds
            // 6, so top becomes (6 + 0) / 2 = 3. When the insets fit, top keeps its value. Bottom
            // is zero in both cases.
            VerticalAlignType.TOP -> {
                if (top + bottom > tBoxHeight) {
                    top = (tBoxHeight + (top - bottom)) / 2
                    bottom = 0F
                } else {
                    bottom = 0F
                }
            }
            // MIDDLE keeps half the difference between top and bottom as the top margin: top 10
            // and bottom 4 give 3, and equal insets give 0. A negative difference is not halved,
            // so top 2 and bottom 6 give -4, which setMargins later clamps to 0.
            VerticalAlignType.MIDDLE -> {
                top -= bottom
                top = if (top > 0) top / 2 else top
                bottom = 0F
            }
            // Example for BOTTOM: box height 6 with top and bottom both 4.8. The overflow of 3.6
            // is halved and taken from bottom, leaving 3.0, and top becomes 0. When the insets
            // fit, bottom keeps its value.
            VerticalAlignType.BOTTOM -> {
                if (top + bottom > tBoxHeight) {
                    bottom -= (top + bottom - tBoxHeight) / 2
                    top = 0F
                } else if (top + bottom <= tBoxHeight) {
                    top = 0F
                } else {
                    top = 0F
                    bottom = 0F
                }
            }
            else -> {
                top = 0F
                bottom = 0F
            }
        }

        // Horizontal Space Calculation
        if (left + right <= tBoxWidth) {
            left = margin.left
            right = margin.right
        } else {
            // Example: a box 15 wide with default left and right of 9.6 each sums to 19.2, so only
            // the left margin is kept.
            left = margin.left
            right = 0F
        }

        builder.apply {
            this.top = top
            this.left = left
            this.right = right
            this.bottom = bottom
        }

        return builder.build()
    }

    /**
     * Measures the edit text with its width capped at maxWidth minus the scaled left and right
     * margins (explicit or default) and with no height limit. Example: maxWidth 200, scale 2 and
     * no inset give 200 - (9.6 + 9.6) * 2 = 161.6, passed as at most 161 px.
     */
    private fun getHeight(
        textBody: TextBody,
        editText: ShapeEditText,
        maxWidth: Float,
        scale: Float
    ): PointF {
        val inset = textBody.props.inset
        val margin = getMargin(inset)
        editText.measure(
            MeasureSpec.makeMeasureSpec(
                (maxWidth - (margin.left * scale + margin.right * scale)).toInt(),
                MeasureSpec.AT_MOST
            ),
            MeasureSpec.UNSPECIFIED
        )
        // Only insets that are set explicitly are added back, and they are added scaled.
        // Defaulted sides count in the measure width above but not here.
        var width = 0F
        var height = 0F
        if (textBody.hasProps()) {
            if (textBody.props.hasInset()) {
                val inset = textBody.props.inset
                if (inset.hasLeft())
                    width += inset.left * scale
                if (inset.hasTop())
                    height += inset.top * scale
                if (inset.hasRight())
                    width += inset.right * scale
                if (inset.hasBottom())
                    height += inset.bottom * scale
            }
        }
        // Example: measuredHeight 40 with a top inset of 5, no bottom inset and scale 2 gives y =
        // 50.
        return PointF(
            width + editText.measuredWidth,
            height + editText.measuredHeight
        )
    }

    /**
     * Writes the text body into the edit text and styles it. The plain text is the portions' text
     * joined, with one newline between paragraphs, and updateText applies it as a diff-match
     * update. Styling happens only when the view's text then equals TextBodyUtils.convertToString
     * of the body. In that case all character and paragraph spans are removed and rebuilt. If the
     * texts differ, the text is updated but left unstyled, and the text-body props are not
     * applied.
     */
    private fun renderText(
        fromData: TextCharData, toData: TextCharData,
        textBody: TextBody, editText: ShapeEditText, scale: Float
    ) {

        val spannedStringBuilder = SpannableStringBuilder()
        val paragraphs = textBody.parasList
        // fromData picks the first paragraph and the portion to start from. Both shown callers set
        // toData.paraNum to the paragraph count, which never matches an index in this loop, so
        // later paragraphs start at portion 0.
        for (i in fromData.paraNum until paragraphs.size) {
            if (i != fromData.paraNum) {
                spannedStringBuilder.append("\n")
            }
            val paragraph = paragraphs.get(i)
            val portions = paragraph.portionsList
            val portionNum = if (i == fromData.paraNum) {
                fromData.portionNum
            } else if (i == toData.paraNum) {
                toData.portionNum
            } else {
                0
            }
            for (j in portionNum until portions.size) {
                var portion = portions.get(j)
                spannedStringBuilder.append(TextBodyUtils.getText(portion))
            }
        }
        // The range covers the view's entire current text, so the body's text replaces all of it.
        editText.updateText(
            0,
            editText.editableText.length,
            spannedStringBuilder,
            TextUpdateType.UPDATE_TEXT_DIFF_MATCH
        )

        val updatedEditableText = editText.editableText
        if (updatedEditableText.toString() == TextBodyUtils.convertToString(textBody)) {

            // Removing both span kinds before the rebuild keeps any existing styling from stacking
            // under the new spans.
            val styleSpans = updatedEditableText.getSpans(
                0,
                updatedEditableText.length,
                CharacterStyle::class.java
            )
            for (span in styleSpans)
                updatedEditableText.removeSpan(span)

            val paraStyleSpans = updatedEditableText.getSpans(
                0,
                updatedEditableText.length,
                ParagraphStyle::class.java
            )
            for (span in paraStyleSpans)
                updatedEditableText.removeSpan(span)

            // startIndex and endIndex walk the text in step with the string built above. Each
            // portion covers its own text. The last portion of every paragraph except the final
            // one also covers the newline after it, so paragraph ranges end on a paragraph
            // boundary, as SPAN_PARAGRAPH requires. Example: paragraphs ["Hi", " there"] and
            // ["Yo"] give "Hi there\nYo". The portions span 0-2, 2-9 and 9-11, and the paragraphs
            // span 0-9 and 9-11.
            var startIndex = 0
            var endIndex = 0
            for (i in fromData.paraNum until paragraphs.size) {
                val paragraph = paragraphs.get(i)
                val portions = paragraph.portionsList
                val paraStartIndex = startIndex
                val portionNum = if (i == fromData.paraNum) {
                    fromData.portionNum
                } else if (i == toData.paraNum) {
                    toData.portionNum
                } else {
                    0
                }
                for (j in portionNum until portions.size) {
                    var portion = portions.get(j)
                    endIndex += TextBodyUtils.getText(portion).length
                    // The +1 takes in the newline appended between paragraphs; the final paragraph
                    // has none.
                    if (j == portions.size - 1 && i != paragraphs.size - 1) {
                        endIndex++
                    }

                    // Portion props are merged with inherited styles before they are applied, and
                    // the paragraph index is passed for that lookup.
                    val consolidatedPortionProps =
                        TextStyleUtil.getConsolidatedPortionProps(portion, textBody, i)
                    setPortionProps(
                        textBody,
                        consolidatedPortionProps,
                        updatedEditableText,
                        startIndex,
                        endIndex,
                        scale
                    )
                    startIndex = endIndex
                }
                // The paragraph span runs from where this paragraph began to where its last
                // portion ended. An empty last paragraph gives an empty range, which setParaProps
                // skips.
                val paraStyleSource = paragraph.toBuilder()
                val consolidatedParaStyle =
                    TextStyleUtil.getConsolidatedParaStyle(paraStyleSource, textBody)
                setParaProps(
                    textBody,
                    consolidatedParaStyle,
                    updatedEditableText,
                    paraStartIndex,
                    startIndex,
                    i,
                    scale
                )
            }
            // Margins, vertical gravity and pattern fill apply to the view and to the whole text,
            // so they come after all span ranges are set.
            setTextbodyProps(textBody, updatedEditableText, editText)
        }
    }

    /**
     * Builds the text and rebuilds the spans the same way as renderText, for text that has no
     * shape geometry. It differs in two ways. Spans are rebuilt whatever text the view ends up
     * holding. The final step sets margins from the scaled insets and sets gravity only; it does
     * not read pathInfo or add a pattern fill.
     */
    private fun renderChartAndCommentsText(
        fromData: TextCharData, toData: TextCharData,
        textBody: TextBody, editText: ShapeEditText, scale: Float
    ) {

        val spannedStringBuilder = SpannableStringBuilder()
        val paragraphs = textBody.parasList
        for (i in fromData.paraNum until paragraphs.size) {
            if (i != fromData.paraNum) {
                spannedStringBuilder.append("\n")
            }

            val paragraph = paragraphs.get(i)
            val portions = paragraph.portionsList
            val portionNum = if (i == fromData.paraNum) {
                fromData.portionNum
            } else if (i == toData.paraNum) {
                toData.portionNum
            } else {
                0
            }
            for (j in portionNum until portions.size) {
                var portion = portions.get(j)
                spannedStringBuilder.append(TextBodyUtils.getText(portion))
            }
        }
        editText.updateText(
            0,
            editText.editableText.length,
            spannedStringBuilder,
            TextUpdateType.UPDATE_TEXT_DIFF_MATCH
        )

        val updatedEditableText = editText.editableText
        val styleSpans = updatedEditableText.getSpans(
            0,
            updatedEditableText.length,
            CharacterStyle::class.java
        )
        for (span in styleSpans)
            updatedEditableText.removeSpan(span)

        val paraStyleSpans = updatedEditableText.getSpans(
            0,
            updatedEditableText.length,
            ParagraphStyle::class.java
        )
        for (span in paraStyleSpans)
            updatedEditableText.removeSpan(span)

        var startIndex = 0
        var endIndex = 0
        for (i in fromData.paraNum until paragraphs.size) {
            val paragraph = paragraphs.get(i)
            val portions = paragraph.portionsList
            val paraStartIndex = startIndex
            val portionNum = if (i == fromData.paraNum) {
                fromData.portionNum
            } else if (i == toData.paraNum) {
                toData.portionNum
            } else {
                0
            }
            for (j in portionNum until portions.size) {
                var portion = portions.get(j)
                endIndex += TextBodyUtils.getText(portion).length
                if (j == portions.size - 1 && i != paragraphs.size - 1) {
                    endIndex++
                }

                val consolidatedPortionProps =
                    TextStyleUtil.getConsolidatedPortionProps(portion, textBody, i)
                setPortionProps(
                    textBody,
                    consolidatedPortionProps,
                    updatedEditableText,
                    startIndex,
                    endIndex,
                    scale
                )
                startIndex = endIndex
            }
            val paraStyleSource = paragraph.toBuilder()
            val consolidatedParaStyle =
                TextStyleUtil.getConsolidatedParaStyle(paraStyleSource, textBody)
            setParaProps(
                textBody,
                consolidatedParaStyle,
                updatedEditableText,
                paraStartIndex,
                startIndex,
                i,
                scale
            )
        }

        setTextbodyPropsForChartAndComments(textBody, editText, scale)
    }

    /**
     * Applies one paragraph's style over [startIndex, endIndex). An empty range returns at once,
     * because there is no paragraph text to attach spans to. Each setter adds its own span type.
     * paranum is used by spacing to drop the space before the first paragraph and after the last,
     * and by list styles to read that paragraph's first portion.
     */
    private fun setParaProps(
        textBody: TextBody,
        paraStyle: ParaStyle,
        stringBuilder: Editable,
        startIndex: Int,
        endIndex: Int,
        paranum: Int,
        scale: Float
    ) {
        if (startIndex == endIndex) {
            return
        }
        setHalign(paraStyle, startIndex, endIndex, stringBuilder)
        setIndent(paraStyle, startIndex, endIndex, stringBuilder)
        setDir(paraStyle, startIndex, endIndex, stringBuilder)
        setSpacing(paraStyle, startIndex, endIndex, stringBuilder, textBody, paranum, scale)
        setListStyle(paraStyle, startIndex, endIndex, stringBuilder, textBody, paranum)
    }

    /**
     * Adds a bullet span to a list paragraph. A range whose text is exactly a newline is an empty
     * paragraph that is not the last, and it gets no bullet. Bullet size, colour and typeface
     * follow the paragraph's first portion: its own size if set, otherwise the consolidated size,
     * and its consolidated solid colour unless the list style supplies one. Each bullet span also
     * receives the whole paragraph list and whether this is the last paragraph.
     */
    private fun setListStyle(
        paraStyle: ParaStyle, startIndex: Int, endIndex: Int, stringBuilder: Editable,
        textBody: TextBody, paranum: Int
    ) {


        if (ProtoMigrationUtil.hasListStyle(paraStyle) &&
            stringBuilder.subSequence(startIndex, endIndex).toString() != "\n"
        ) {

            if (paraStyle.listStyle.hasBullet()) {
                val bullet: ListStyle.BulletData = paraStyle.listStyle.bullet
                if (bullet.type != ListStyle.BulletData.BulletType.NONE) {
                    val type = bullet.type
                    val indent = if (paraStyle.hasIndent()) abs(paraStyle.indent).toInt() else 0
                    if (ProtoMigrationUtil.hasHalign(paraStyle))
                        paraStyle.halign
                    else
                        HorizontalAlignType.LEFT

                    var typefaceName: String? = null

                    // The bullet typeface comes only from the list style's font family. Without
                    // one, the span keeps its own default typeface.
                    if (paraStyle.listStyle.hasFont()) {
                        if (paraStyle.listStyle.font.hasFontFamily()) {
                            typefaceName = paraStyle.listStyle.font.fontFamily.name
                        }
                    }

                    var customTypeface: Typeface? = null

                    if (typefaceName != null) {
                        // The weight comes from the first portion's own props. For italics, what
                        // is passed is whether that portion has an italic value set at all.
                        var fontType: Fields.PortionField.FontWeight? = null
                        if (textBody.getParas(paranum).getPortions(0).props.hasFontweight()) {
                            fontType =
                                textBody.getParas(paranum).getPortions(0).props.fontweight
                        }

                        val fontName = FontHandler.getFontNameWithDefaultStyle(
                            typefaceName,
                            fontType,
                            textBody.getParas(paranum).getPortions(0).props.hasItalic()
                        )

                        customTypeface = TypeFaceStore.getTypeFace(
                            fontName,
                            typefaceName,
                            null,
                            null
                        )
                    }

                    val consolidatedPortionProps = TextStyleUtil.getConsolidatedPortionProps(
                        textBody.getParas(paranum).getPortions(0),
                        textBody,
                        paranum
                    )

                    val size: Float =
                        if (textBody.getParas(paranum).getPortions(0).props.hasSize()) {
                            textBody.getParas(paranum).getPortions(0).props.size
                        } else {
                            consolidatedPortionProps.size
                        }

                    // Colour is taken in this order: the consolidated portion's RGB list, then its
                    // HSB converted to 0-255, then white when neither exists or the fill is not
                    // solid.
                    val rgb = if (consolidatedPortionProps.fill.hasSolid()) {
                        if (consolidatedPortionProps.fill.solid.hasColor()) {
                            if (consolidatedPortionProps.fill.solid.color.rgbList.isNotEmpty()) {
                                Color.rgb(
                                    consolidatedPortionProps.fill.solid.color.rgbList[0],
                                    consolidatedPortionProps.fill.solid.color.rgbList[1],
                                    consolidatedPortionProps.fill.solid.color.rgbList[2]
                                )
                            } else {
                                if (consolidatedPortionProps.fill.solid.color.hasHsb()) {
                                    val hsv = PaintUtil.HSVtoRGB(
                                        consolidatedPortionProps.fill.solid.color.hsb.hue,
                                        consolidatedPortionProps.fill.solid.color.hsb.saturation,
                                        consolidatedPortionProps.fill.solid.color.hsb.brightness
                                    )
                                    Color.rgb(
                                        (hsv[0] * 255).toInt(),
                                        (hsv[1] * 255).toInt(),
                                        (hsv[2] * 255).toInt()
                                    )
                                } else {
                                    Color.rgb(255, 255, 255)
                                }
                            }
                        } else {
                            Color.rgb(255, 255, 255)
                        }
                    } else {
                        Color.rgb(255, 255, 255)
                    }

                    // A list-style colour with RGB values, after its tweaks are applied, overrides
                    // the text colour for the bullet.
                    val rgbFinal = if (paraStyle.listStyle.hasColor()) {
                        if (paraStyle.listStyle.color.rgbList.isNotEmpty()) {
                            val rgbfiln = ColorUtil.applyTweaks(
                                paraStyle.listStyle.color.rgbList,
                                paraStyle.listStyle.color.tweaks
                            )
                            Color.rgb(rgbfiln[0], rgbfiln[1], rgbfiln[2])
                        } else
                            rgb
                    } else {
                        rgb
                    }

                    // the bullet indent is at least as wide as the bullet size
                    val bulletIndent = if (indent < size) size.toInt() else indent

                    // Worked values: indent 0 with size 18 gives a bullet indent of 18, and indent
                    // 24 gives 24. The size is truncated, so indent 0 with size 18.6 gives 18.
                    when (type) {
                        ListStyle.BulletData.BulletType.CHARACTER -> {
                            // A character starting with 'x' holds a hex code after the x, which is
                            // turned into its decimal string; for example "x41" becomes "65". The
                            // result is parsed with toInt() as a key into BulletUtil.bulletMap, so
                            // a value that is not a decimal number at that point throws
                            // NumberFormatException. A key with no entry falls back to "•".
                            var bulletChar = bullet.character.ch as String
                            if (bulletChar[0] == 'x') {
                                bulletChar = getDecimal(bulletChar.substring(1)).toString()
                            }

                            // With the Wingdings family, the BULLET167 code is swapped for
                            // BULLET9642 before the map lookup.
                            if (typefaceName != null && typefaceName == Constants.WINGDINGS && bulletChar == Constants.BULLET167) {
                                bulletChar = Constants.BULLET9642
                            }


                            val bulletStrFinal =
                                if (BulletUtil.bulletMap[bulletChar.toInt()] != null)
                                    BulletUtil.bulletMap[bulletChar.toInt()].toString()
                                else
                                    "•"

                            val isLastPara =
                                paranum == (if (textBody.parasCount > 0) textBody.parasCount - 1 else 0)
                            // SPAN_PARAGRAPH fits the range built by the render loop, which ends
                            // after the paragraph's newline or at the end of the text.
                            val charBulletSpan = CharBulletSpan(
                                bulletStrFinal,
                                bulletIndent,
                                rgbFinal,
                                paraStyle,
                                isLastPara,
                                paranum,
                                textBody.parasList,
                                true,
                                ShapeApiImpl.SlideType.EDITOR
                            )
                            charBulletSpan.bulletSize = size
                            if (customTypeface != null)
                                charBulletSpan.typeface = customTypeface
                            stringBuilder.setSpan(
                                charBulletSpan,
                                startIndex,
                                endIndex,
                                Spanned.SPAN_PARAGRAPH
                            )
                        }
                        // Number bullets receive the paragraph index and the paragraph list
                        // instead of a bullet character. paraStyle is assigned again after
                        // construction.
                        ListStyle.BulletData.BulletType.NUMBER -> {

                            val isLastPara =
                                paranum == (if (textBody.parasCount > 0) textBody.parasCount - 1 else 0)
                            val numbulletspan = NumberBulletSpan(
                                paranum,
                                bulletIndent,
                                rgbFinal,
                                paraStyle,
                                textBody.parasList,
                                isLastPara,
                                true,
                                ShapeApiImpl.SlideType.EDITOR
                            )
                            numbulletspan.bulletSize = size
                            numbulletspan.paraStyle = paraStyle
                            if (customTypeface != null)
                                numbulletspan.typeface = customTypeface
                            stringBuilder.setSpan(
                                numbulletspan,
                                startIndex,
                                endIndex,
                                Spanned.SPAN_PARAGRAPH
                            )
                        }
                        // Picture bullets are drawn as the plain "•" character bullet.
                        ListStyle.BulletData.BulletType.PICTURE -> {
                            val bulletStr = "•"

                            val isLastPara =
                                paranum == (if (textBody.parasCount > 0) textBody.parasCount - 1 else 0)
                            val picbulletspan = CharBulletSpan(
                                bulletStr,
                                bulletIndent,
                                rgbFinal,
                                paraStyle,
                                isLastPara,
                                paranum,
                                textBody.parasList,
                                true,
                                ShapeApiImpl.SlideType.EDITOR
                            )
                            picbulletspan.bulletSize = size
                            if (customTypeface != null)
                                picbulletspan.typeface = customTypeface
                            stringBuilder.setSpan(
                                picbulletspan,
                                startIndex,
                                endIndex,
                                Spanned.SPAN_PARAGRAPH
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a hex string digit by digit. After upper-casing, so that a-f also work, each step
     * multiplies the total by 16 and adds the digit's position in the digit string. "1f" gives 1 *
     * 16 + 15 = 31. Any other character adds -1, because indexOf returns -1 for it. Long inputs
     * wrap around on Int overflow.
     */
    fun getDecimal(hex: String): Int {
        var hex = hex
        hex = hex.uppercase()
        var `val` = 0
        val len = hex.length
        for (i in 0 until len) {
            `val` = `val` * 16 + "0123456789ABCDEF".indexOf(hex.get(i))
        }
        return `val`
    }

    /**
     * Adds one CustomLineSpaceSpan per paragraph when the style has spacing. Line height defaults
     * to 1.0. It is replaced by the percent or absolute line value times the auto-fit line-space
     * scale only when that product is at least 1.0. Example: percent 1.2 with scale 0.9 gives
     * 1.08, while percent 1.0 with scale 0.9 gives 0.9, so 1.0 stays. Only the line height is
     * multiplied by the view scale; the before and after values pass through unscaled.
     */
    private fun setSpacing(
        paraStyle: ParaStyle, startIndex: Int,
        endIndex: Int, stringBuilder: Editable,
        textBody: TextBody, paranum: Int, scale: Float
    ) {
        if (ProtoMigrationUtil.hasSpacing(paraStyle)) {
            var lineHeight = 1.0F
            var spaceBefore = 0f
            var spaceAfter = 0f
            // The line-space scale is used whenever normal auto-fit data exists, without checking
            // the auto-fit type. The font scale in setSize, by contrast, requires the type to be
            // NORMAL.
            val autoFitScaleVal: Float = if (!textBody.props.autoFit.hasNormal()) {
                1f // if no autofit, set scale as 1
            } else {
                if (textBody.props.autoFit.normal.hasLineSpaceScale()) {
                    textBody.props.autoFit.normal.lineSpaceScale
                } else {
                    1f
                }
            }
            if (ProtoMigrationUtil.hasLine(paraStyle) &&
                ProtoMigrationUtil.hasType(paraStyle, paraStyle.spacing.line)
            ) {

                when (paraStyle.spacing.line.type) {
                    ParaStyle.Spacing.SpacingValue.SpacingValueType.PERCENT -> {
                        if ((paraStyle.spacing.line.percent * autoFitScaleVal) >= 1.0)
                            lineHeight = (paraStyle.spacing.line.percent * autoFitScaleVal)
                    }
                    ParaStyle.Spacing.SpacingValue.SpacingValueType.ABSOLUTE -> {
                        if ((paraStyle.spacing.line.absolute * autoFitScaleVal) >= 1.0)
                            lineHeight = (paraStyle.spacing.line.absolute * autoFitScaleVal)
                    }
                    else -> {
                    }
                }
            }

            if (ProtoMigrationUtil.hasBefore(paraStyle) &&
                paraStyle.spacing.before.hasType()
            ) {

                // Before and after keep whichever of percent or absolute the type names; any other
                // type gives 0.
                spaceBefore = when (paraStyle.spacing.before.type) {
                    ParaStyle.Spacing.SpacingValue.SpacingValueType.PERCENT -> {
                        paraStyle.spacing.before.percent
                    }
                    ParaStyle.Spacing.SpacingValue.SpacingValueType.ABSOLUTE -> {
                        paraStyle.spacing.before.absolute
                    }
                    else -> {
                        0f
                    }
                }
            }

            if (ProtoMigrationUtil.hasAfter(paraStyle) &&
                paraStyle.spacing.after.hasType()
            ) {

                spaceAfter = when (paraStyle.spacing.after.type) {
                    ParaStyle.Spacing.SpacingValue.SpacingValueType.PERCENT -> {
                        paraStyle.spacing.after.percent
                    }
                    ParaStyle.Spacing.SpacingValue.SpacingValueType.ABSOLUTE -> {
                        paraStyle.spacing.after.absolute
                    }
                    else -> {
                        0f
                    }
                }
            }
            // The first paragraph gets no space before it and the last gets none after it, so the
            // text's outer edges are left to the margins.
            stringBuilder.setSpan(
                CustomLineSpaceSpan(
                    lineHeight * scale,
                    if (paranum != 0) spaceBefore else 0f,
                    if (paranum == textBody.parasCount - 1) 0f else spaceAfter
                ),
                startIndex,
                endIndex,
                Spanned.SPAN_PARAGRAPH
            )
        }
    }

    /**
     * RTL puts Gravity.RIGHT on the range, while LTR and any other direction put Gravity.LEFT.
     * Nothing is set when the style has no direction.
     */
    private fun setDir(
        paraStyle: ParaStyle, startIndex: Int,
        endIndex: Int, stringBuilder: Editable
    ) {
        // the gravity value itself is set as the span object
        if (ProtoMigrationUtil.hasDir(paraStyle)) {
            when (paraStyle.dir) {
                LangDirection.RTL -> {
                    stringBuilder.setSpan(
                        Gravity.RIGHT,
                        startIndex, endIndex,
                        Spanned.SPAN_MARK_MARK
                    )
                }
                LangDirection.LTR -> {
                    stringBuilder.setSpan(
                        Gravity.LEFT,
                        startIndex, endIndex,
                        Spanned.SPAN_MARK_MARK
                    )
                }
                else -> {
                    stringBuilder.setSpan(
                        Gravity.LEFT,
                        startIndex, endIndex,
                        Spanned.SPAN_MARK_MARK
                    )
                }
            }
        }
    }

    /**
     * LEFT and any unlisted alignment map to ALIGN_NORMAL, and RIGHT maps to ALIGN_OPPOSITE. Both
     * follow the paragraph's text direction in Android layouts, so in right-to-left text
     * ALIGN_NORMAL sits on the right. No span is added when the style has no alignment.
     */
    private fun setHalign(
        paraStyle: ParaStyle, startIndex: Int,
        endIndex: Int, stringBuilder: Editable
    ) {
        if (ProtoMigrationUtil.hasHalign(paraStyle)) {
            when (paraStyle.halign) {
                HorizontalAlignType.LEFT -> {
                    stringBuilder.setSpan(
                        AlignmentSpan.Standard(
                            Layout.Alignment.ALIGN_NORMAL
                        ),
                        startIndex, endIndex,
                        Spanned.SPAN_PARAGRAPH
                    )
                }
                HorizontalAlignType.RIGHT -> {
                    stringBuilder.setSpan(
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                        startIndex, endIndex,
                        Spanned.SPAN_PARAGRAPH
                    )
                }
                HorizontalAlignType.CENTER -> {
                    stringBuilder.setSpan(
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                        startIndex, endIndex,
                        Spanned.SPAN_PARAGRAPH
                    )
                }
                else -> {
                    stringBuilder.setSpan(
                        AlignmentSpan.Standard(
                            Layout.Alignment.ALIGN_NORMAL
                        ),
                        startIndex, endIndex,
                        Spanned.SPAN_PARAGRAPH
                    )
                }
            }
        }
    }

    /**
     * Converts indent and left margin into a LeadingMarginSpan of first-line and other-line
     * widths, truncated to whole units and without the view scale. A zero or positive indent adds
     * to the margin: margin 10 and indent 20 give 30 and 10. A negative indent smaller than the
     * margin hangs the first line: margin 36 and indent -18 give 18 and 36. A negative indent at
     * least as large as the margin gives 0 and 18 for margin 18 and indent -24. A negative indent
     * with no margin gives 0 and 0.
     */
    private fun setIndent(
        paraStyle: ParaStyle, startIndex: Int,
        endIndex: Int, stringBuilder: Editable
    ) {
        if (ProtoMigrationUtil.hasIndent(paraStyle)) {
            val firstLineIndent = paraStyle.indent
            val restOfLinesIndent = if (paraStyle.margin.hasLeft()) paraStyle.margin.left.toInt() else 0
            val indent: Int
            var leftMargin = 0
            if (paraStyle.indent < 0) {
                if (restOfLinesIndent != 0) {
                    if (restOfLinesIndent <= abs(paraStyle.indent)) {
                        leftMargin = 0
                    } else if (restOfLinesIndent > abs(
                            paraStyle.indent
                        )
                    ) {
                        leftMargin = (restOfLinesIndent - abs(paraStyle.indent)).toInt()
                        indent = leftMargin.toInt()
                        leftMargin = restOfLinesIndent
                        stringBuilder.setSpan(
                            LeadingMarginSpan.Standard(indent, leftMargin),
                            startIndex, endIndex,
                            Spanned.SPAN_PARAGRAPH
                        )
                        return

                    }
                } else {
                    indent = leftMargin
                    stringBuilder.setSpan(
                        LeadingMarginSpan.Standard(indent, leftMargin),
                        startIndex, endIndex,
                        Spanned.SPAN_PARAGRAPH
                    )
                    return

                }
            } else {
                leftMargin = (restOfLinesIndent + abs(paraStyle.indent)).toInt()
                indent = leftMargin.toInt()
                leftMargin = restOfLinesIndent
                stringBuilder.setSpan(
                    LeadingMarginSpan.Standard(indent, leftMargin),
                    startIndex, endIndex,
                    Spanned.SPAN_PARAGRAPH
                )
                return

            }
            indent = leftMargin.toInt()
            leftMargin = restOfLinesIndent
            stringBuilder.setSpan(
                LeadingMarginSpan.Standard(indent, leftMargin),
                startIndex, endIndex,
                Spanned.SPAN_PARAGRAPH
            )
        } else if (paraStyle.hasMargin() && !paraStyle.hasIndent()) {
            // With a margin but no indent, the first line and all other lines move in by the same
            // left margin.
            val margin = paraStyle.margin
            if (ProtoMigrationUtil.hasMarginLeft(margin)) {
                val leftMargin = margin.left.toInt()
                stringBuilder.setSpan(
                    LeadingMarginSpan.Standard(leftMargin, leftMargin),
                    startIndex, endIndex,
                    Spanned.SPAN_PARAGRAPH
                )
            }
        }
    }

    /**
     * Applies one portion's character styles over [startIndex, endIndex). Every setter uses the
     * same flag, so all of a portion's spans grow together when text is typed at its end. Bold and
     * italic can both be present as separate StyleSpans, alongside a FontTypefaceSpan chosen for
     * that weight and slant.
     */
    private fun setPortionProps(
        textBody: TextBody, portionProps: PortionProps,
        stringBuilder: Editable, startIndex: Int, endIndex: Int, scale: Float
    ) {
        val spanFlag = if (startIndex == endIndex) {
            // a zero-width span has to take in the text typed at its position
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        } else {
            // Exclusive start and inclusive end mean text typed right after the portion takes its
            // style, while text typed right before it does not.
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        }

        setFont(portionProps, startIndex, endIndex, stringBuilder, spanFlag)
        setSize(portionProps, startIndex, endIndex, stringBuilder, spanFlag, textBody, scale)
        setFill(portionProps, startIndex, endIndex, stringBuilder, spanFlag)
        setItalic(portionProps, startIndex, endIndex, stringBuilder, spanFlag)
        setUnderLine(portionProps, startIndex, endIndex, stringBuilder, spanFlag)
        setStrike(portionProps, startIndex, endIndex, stringBuilder, spanFlag)
        setBaseLine(portionProps, startIndex, endIndex, stringBuilder, spanFlag)
        setFontWeight(portionProps, startIndex, endIndex, stringBuilder, spanFlag)
    }

    /**
     * Only BOLD adds a span. Other weights add nothing here, though setFont still passes the
     * weight when it chooses the font name.
     */
    private fun setFontWeight(
        portionProps: PortionProps,
        startIndex: Int,
        endIndex: Int,
        stringBuilder: Editable,
        spanFlag: Int
    ) {
        if (ProtoMigrationUtil.hasFontweight(portionProps) && portionProps.fontweight == Fields.PortionField.FontWeight.BOLD) {
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                spanFlag
            )
        }
    }

    /**
     * A non-zero baseline shifts the text and shrinks it by the same fraction. For example, 0.3
     * gives a superscript at 0.7 size, and -0.25 gives a subscript at 0.75.
     */
    private fun setBaseLine(
        portionProps: PortionProps, startIndex: Int,
        endIndex: Int, stringBuilder: Editable, spanFlag: Int
    ) {
        if ((ProtoMigrationUtil.hasBaseline(portionProps) && portionProps.baseline != 0.0F)) {
            val subOffset = Math.abs(portionProps.baseline)

            if (portionProps.baseline < 0) {
                stringBuilder.setSpan(
                    SubscriptSpan(),
                    startIndex, endIndex, spanFlag
                )
            } else {
                stringBuilder.setSpan(
                    SuperscriptSpan(),
                    startIndex, endIndex, spanFlag
                )
            }
            stringBuilder.setSpan(
                RelativeSizeSpan(1 - subOffset),
                startIndex, endIndex, spanFlag
            )

        }
    }

    /**
     * Only single strike-through is drawn; other line types add nothing.
     */
    private fun setStrike(
        portionProps: PortionProps, startIndex: Int,
        endIndex: Int, stringBuilder: Editable, spanFlag: Int
    ) {
        if (ProtoMigrationUtil.hasStrike(portionProps)) {
            when (portionProps.strike) {
                LineType.SINGLE -> {
                    stringBuilder.setSpan(
                        StrikethroughSpan(),
                        startIndex, endIndex, spanFlag
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only single underline is drawn; other line types add nothing.
     */
    private fun setUnderLine(
        portionProps: PortionProps,
        startIndex: Int,
        endIndex: Int,
        stringBuilder: Editable,
        spanFlag: Int
    ) {
        if (ProtoMigrationUtil.hasUnderline(portionProps)) {
            when (portionProps.underline) {
                LineType.SINGLE -> {
                    stringBuilder.setSpan(
                        UnderlineSpan(),
                        startIndex,
                        endIndex,
                        spanFlag
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Italic needs the value to be both present and true; an explicit false adds no span.
     */
    private fun setItalic(
        portionProps: PortionProps,
        startIndex: Int,
        endIndex: Int,
        stringBuilder: Editable,
        spanFlag: Int
    ) {
        if (ProtoMigrationUtil.hasItalic(portionProps) && portionProps.italic) {

            stringBuilder.setSpan(
                StyleSpan(Typeface.ITALIC),
                startIndex,
                endIndex,
                spanFlag
            )
        }
    }

    /**
     * Sets the text colour from a solid fill. A group fill with its grp flag set adds no colour.
     * The RGB list is used when it has more than one entry; otherwise HSB is converted to 0-255
     * channels. Having neither throws IndexOutOfBoundsException, and so does an empty result after
     * tweaks, so a solid colour with no values ends in an exception rather than a default.
     */
    private fun setFill(
        portionProps: PortionProps, startIndex: Int, endIndex: Int,
        stringBuilder: Editable, spanFlag: Int
    ) {
        if (ProtoMigrationUtil.hasFill(portionProps)) {
            val fill = portionProps.fill
            if (fill.type == Fields.FillField.FillType.GRP && fill.grp) {
                // group fill: no colour is applied to the text
            } else {
                if (ProtoMigrationUtil.hasSolid(portionProps) && ProtoMigrationUtil.hasColor(portionProps)) {
                    var rgb: MutableList<Int> = arrayListOf()
                    if (fill.solid.color.rgbCount > 1) {
                        rgb = fill.solid.color.rgbList
                    } else {
                        if (fill.solid.color.hasHsb()) {
                            val hsv = PaintUtil.HSVtoRGB(
                                fill.solid.color.hsb.hue,
                                fill.solid.color.hsb.saturation,
                                fill.solid.color.hsb.brightness
                            )
                            // HSVtoRGB results are multiplied by 255 and truncated, so 0.5 gives
                            // 127.
                            rgb.add((hsv[0] * 255).toInt())
                            rgb.add((hsv[1] * 255).toInt())
                            rgb.add((hsv[2] * 255).toInt())
                        }
                    }
                    if (rgb.isEmpty()) {
                        throw IndexOutOfBoundsException("RGB empty")
                    }

                    if (fill.solid.color.hasTweaks()) {
                        rgb = ColorUtil.applyTweaks(rgb, fill.solid.color.tweaks)
                        if (rgb.isEmpty()) {
                            throw IndexOutOfBoundsException("RGB Empty (After tweaks)")
                        }
                    }

                    stringBuilder.setSpan(
                        ForegroundColorSpan(
                            Color.rgb(
                                rgb[0],
                                rgb[1],
                                rgb[2]
                            )
                        ),
                        startIndex, endIndex,
                        spanFlag
                    )
                }
            }
        }
    }


    /**
     * Sets an absolute pixel size from the point size, the view scale and the auto-fit font scale,
     * truncated to Int. The font scale applies only when auto-fit is explicitly NORMAL with a font
     * scale set. Example: 18 pt at scale 1 with font scale 0.925 gives 18 * 1.33 * 0.925 = 22.1,
     * so 22 px. A null textBody throws on the !!.
     */
    private fun setSize(
        portionProps: PortionProps, startIndex: Int, endIndex: Int,
        stringBuilder: Editable, spanFlag: Int, textBody: TextBody?, scale: Float
    ) {
        if (ProtoMigrationUtil.hasSize(portionProps)) {
            val size = portionProps.size
            val autoFitScaleVal: Float =
                if (textBody!!.props.autoFit.hasType() &&
                    textBody.props.autoFit.type == AutoFitType.NORMAL && textBody.props.autoFit.hasNormal() &&
                    textBody.props.autoFit.normal.hasFontScale()
                ) {
                    textBody.props.autoFit.normal.fontScale
                } else {
                    1f // if no autofit, set scale as 1
                }
            // convert pt to px - 1pt = 1.33px
            stringBuilder.setSpan(
                AbsoluteSizeSpan(
                    (size * (scale * 1.33f * autoFitScaleVal)).toInt()
                ),
                startIndex, endIndex, spanFlag
            )
        }
    }

    /**
     * Adds a typeface span when the portion names a font family. The family name, weight and
     * italic flag pick a style-specific font name through FontHandler. If TypeFaceStore returns no
     * typeface for that name, no span is added and the view's default font stays.
     */
    private fun setFont(
        portionProps: PortionProps, startIndex: Int, endIndex: Int,
        stringBuilder: Editable, spanFlag: Int
    ) {
        if (ProtoMigrationUtil.hasFont(portionProps) && ProtoMigrationUtil.hasFontFamily(portionProps) &&
            ProtoMigrationUtil.hasName(portionProps)
        ) {

            val fontStyle: FontWeight? = if (portionProps.hasFontweight()) {
                portionProps.fontweight
            } else {
                null
            }

            val isItalic =
                if (portionProps.hasItalic() && portionProps.italic)
                    true
                else
                    false

            val font = portionProps.font
            val typefaceName = font.fontFamily.name
            val fontName = FontHandler.getFontNameWithDefaultStyle(typefaceName, fontStyle, isItalic)
            TypeFaceStore.getTypeFace(fontName, typefaceName, null, null)?.let {
                stringBuilder.setSpan(
                    FontTypefaceSpan(fontName, it),
                    startIndex, endIndex, spanFlag
                )
            }
        }
    }

    /**
     * Applies properties that belong to the whole body: margins from the consolidated insets
     * (which reads pathInfo), vertical gravity, and a pattern fill over all the text.
     */
    private fun setTextbodyProps(
        textBody: TextBody,
        spannableText: Editable, editText: ShapeEditText
    ) {
        val textBoxProps = textBody.props
        setMargins(textBody, editText)
        setValign(textBoxProps, editText)
        setTextStyle(textBoxProps, spannableText)
    }

    /**
     * The cast needs RelativeLayout.LayoutParams, which the edit-text builders set before
     * rendering. Negative top and bottom values are clamped to 0, while left and right are
     * truncated but not clamped. Assigning the params back requests a new layout with the changed
     * margins.
     */
    private fun setMargins(textBody: TextBody, editText: ShapeEditText) {
        val params = editText.layoutParams as RelativeLayout.LayoutParams
        var margins: Margin = getConsolidatedMargin(textBody)
        params.setMargins(
            margins.left.toInt(),
            if (margins.top < 0) 0 else margins.top.toInt(),
            margins.right.toInt(),
            if (margins.bottom < 0) 0 else margins.bottom.toInt()
        )
        editText.layoutParams = params
    }

    /**
     * Maps vertical alignment to gravity. An unlisted value gives TOP, and a missing alignment
     * leaves the current gravity unchanged.
     */
    private fun setValign(
        textBoxProps: TextBoxProps,
        editText: ShapeEditText
    ) {
        if (ProtoMigrationUtil.hasVAlign(textBoxProps)) {
            when (textBoxProps.valign) {
                VerticalAlignType.TOP -> {
                    editText.gravity = Gravity.TOP
                }
                VerticalAlignType.MIDDLE -> {
                    editText.gravity = Gravity.CENTER_VERTICAL
                }
                VerticalAlignType.BOTTOM -> {
                    editText.gravity = Gravity.BOTTOM
                }
                else -> {
                    editText.gravity = Gravity.TOP
                }
            }
        }
    }

    /**
     * Only a pattern fill on the body's text style is applied. The first paint from PaintUtil
     * becomes a PatternFillSpan over the whole text, inclusive at both ends so that text typed at
     * either edge takes it. Solid and other fill types add nothing here, and an empty paint array
     * adds no span.
     */
    private fun setTextStyle(
        textBoxProps: TextBoxProps,
        spannableText: Editable
    ) {
        if (ProtoMigrationUtil.hasTextboxProps(textBoxProps)) {
            val props = textBoxProps.textStyle
            if (ProtoMigrationUtil.hasProps(props)) {
                if (ProtoMigrationUtil.hasFill(props.props)) {
                    val fill = textBoxProps.textStyle.props.fill
                    if (fill.type == Fields.FillField.FillType.PATTERN) {
                        val paintArray =
                            PaintUtil.getPatternPaints(fill.pattern, Matrix(), null, null)
                        if (paintArray.size > 0) {
                            val paint = paintArray[0]
                            spannableText.setSpan(
                                PatternFillSpan(paint),
                                0, spannableText.length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Margins here are the insets (explicit or default) times scale, with no alignment-based
     * trimming and no clamping. Example: no inset at scale 2 gives left and right of 19 and top
     * and bottom of 9. Gravity follows valign as in setValign. A null scale throws on the !!.
     */
    private fun setTextbodyPropsForChartAndComments(
        textBody: TextBody,
        editText: ShapeEditText, scale: Float?
    ) {
        val textBoxProps = textBody.props
        val inset = textBoxProps.inset
        val margin = getMargin(inset)
        val params = editText.layoutParams as RelativeLayout.LayoutParams

        params.setMargins(
            (margin.left * scale!!).toInt(), (margin.top * scale).toInt(), (margin.right * scale).toInt(),
            (margin.bottom * scale).toInt()
        )
        editText.layoutParams = params
        if (ProtoMigrationUtil.hasVAlign(textBoxProps)) {
            when (textBoxProps.valign) {
                VerticalAlignType.TOP -> {
                    editText.gravity = Gravity.TOP
                }
                VerticalAlignType.MIDDLE -> {
                    editText.gravity = Gravity.CENTER_VERTICAL
                }
                VerticalAlignType.BOTTOM -> {
                    editText.gravity = Gravity.BOTTOM
                }
                else -> {
                    editText.gravity = Gravity.TOP
                }
            }
        }
    }

    /**
     * Rebuilds and returns the shared list of 13 pairs, each a line-space scale and a font scale,
     * which getScalePair tries in order from (1.0, 1.0) down to (0.8, 0.25). The first value
     * reaches 0.8 at the fourth pair and stays there. The second falls from 1.0 to 0.25 in steps
     * of 0.075 where it changes. Because the same list object is returned, a list taken from an
     * earlier call is refilled as well.
     */
    fun getScaleList() :  ArrayList<Pair<Float,Float>>{
        scaleList.clear()
        scaleList.add(Pair(1.00f, 1.00f))
        scaleList.add(Pair(0.90f, 1.00f))
        scaleList.add(Pair(0.90f, 0.925f))
        scaleList.add(Pair(0.80f, 0.925f))
        scaleList.add(Pair(0.80f, 0.85f))
        scaleList.add(Pair(0.80f, 0.775f))
        scaleList.add(Pair(0.80f, 0.70f))
        scaleList.add(Pair(0.80f, 0.625f))
        scaleList.add(Pair(0.80f, 0.55f))
        scaleList.add(Pair(0.80f, 0.475f))
        scaleList.add(Pair(0.80f, 0.40f))
        scaleList.add(Pair(0.80f, 0.325f))
        scaleList.add(Pair(0.80f, 0.25f))
        return scaleList
    }
    /**
     * Pair compares both values by equality, so only a pair with exactly the same Float values
     * matches; the result is -1 when none does.
     */
    fun getIndexOf(scaleList: ArrayList<Pair<Float, Float>>, scale : Pair<Float, Float>) : Int {
        return scaleList.indexOf(scale)
    }

    /**
     * Builds a shape's text box at its real position and unscaled size, unlike setPathInfo, which
     * uses origin 0,0 and scaled size. It replaces the shared pathInfo, so a margin calculation
     * that follows uses this box. A preset missing from the map is tolerated here and simply gets
     * no default modifiers. A null path info throws on the !!.
     */
    fun getTextBox(shapeProps: Properties): RectF {
        val shapeType = shapeProps.geom.type
        if (shapeType == Fields.GeometryField.ShapeGeometryType.PRESET) {
            val type = shapeProps.geom.preset.type
            val modifiersList =
                ArrayList(shapeProps.geom.preset.modifiersList)
            if (modifiersList.isEmpty()) {
                val presetShape =
                    PresetShapeCreator.getPresetShapesMap()[type.toString()]
                if (presetShape != null) {
                    modifiersList.addAll(presetShape.modifiersList)
                }
            }
            pathInfo = PathGenerator.getPathInfo(
                type,
                shapeProps.transform.pos.left,
                shapeProps.transform.pos.top,
                shapeProps.transform.dim.width,
                shapeProps.transform.dim.height,
                modifiersList,
                0
            )
            return pathInfo!!.getTextBox()
        } else {
            pathInfo = ShapeUtil.getPathInfo(
                shapeProps.geom.custom,
                shapeProps.transform.dim.width,
                shapeProps.transform.dim.height
            )
            return pathInfo!!.getTextBox()
        }
    }

    /**
     * Fills each side that the inset does not set with its default, one side at a time. For
     * example, an inset with only left 20 gives left 20 and the defaults for right, top and
     * bottom. getHeight, hasLineWrap and the chart variant all use this, so they count default
     * insets the same way.
     */
    fun getMargin(margin: Margin): Margin {
        var top = 4.8f
        var left = 9.6f
        var right = 9.6f
        var bottom = 4.8f
        val builder: Margin.Builder = Margin.newBuilder()
        left = if (margin.hasLeft()) margin.left else left
        right = if (margin.hasRight()) margin.right else right
        top = if (margin.hasTop()) margin.top else top
        bottom = if (margin.hasBottom()) margin.bottom else bottom
        builder.left = left
        builder.right = right
        builder.top = top
        builder.bottom = bottom
        return builder.build()
    }

    /**
     * Reports whether a shape change alters the number of wrapped lines. Each shape gets its own
     * edit text, measured at its text-box width minus its scaled left and right insets, and the
     * two layout line counts are compared. getEditText and getPathInfo both replace the shared
     * pathInfo, so afterwards it holds the new shape's box. The returned value is the shared
     * LineChange object.
     */
    fun hasLineWrap(oldShape: ShapeObject, newShape : ShapeObject, context: Context?, scale: Float): LineChange {
        var obj = LineChange
        val textBody = oldShape.shape.textBody
        val convertedMargin = getMargin(textBody.props.inset)
        val oldMargin  = convertedMargin.left * scale + convertedMargin.right * scale

        val isConvertedMargin = getMargin(newShape.shape.textBody.props.inset)
        val newMargin  = isConvertedMargin.left * scale + isConvertedMargin.right * scale

        val oldEditText = getEditText(context, oldShape, scale)
        val newEditText = getEditText(context, newShape, scale)
        // measure builds the view's text layout, which the line counts below read.
        oldEditText.measure(
            MeasureSpec.makeMeasureSpec(
                (getPathInfo(oldShape.shape, scale)!!.textBox.width() - (oldMargin)).toInt(),
                MeasureSpec.AT_MOST
            ),
            MeasureSpec.UNSPECIFIED
        )
        newEditText.measure(
            MeasureSpec.makeMeasureSpec(
                (getPathInfo(newShape.shape, scale)!!.textBox.width() - (newMargin)).toInt(),
                MeasureSpec.AT_MOST
            ),
            MeasureSpec.UNSPECIFIED
        )
        // hasLineWrap is true whenever the counts differ, in either direction.
        obj.oldLineCount = oldEditText.layout.lineCount
        obj.newLineCount = newEditText.layout.lineCount
        obj.hasLineWrap = obj.oldLineCount != obj.newLineCount

        return obj
    }

    /**
     * Finds the first pair, from index onward, whose auto-fit scales make the text fit
     * textBoxHeight. Each attempt copies the shape, replaces its auto-fit with NORMAL using the
     * pair's line-space and font scales, and measures the height at scale 1. If it is too tall,
     * recursion moves to the next index. Past the end, the last pair is returned even if the text
     * still overflows. Example: heights 120, 104 and 96 for indices 0-2 against 100 return the
     * third pair.
     */
    fun getScalePair(textBoxHeight: Float, mergedShape : ShapeObject, index: Int, scaleList: ArrayList<Pair<Float, Float>>, context: Context) : Pair<Float, Float> {
        if(index < scaleList.size) {
            val shape = mergedShape.toBuilder()

            // reset
            shape.shapeBuilder.textBodyBuilder.propsBuilder.clearAutoFit()

            shape.shapeBuilder.textBodyBuilder.propsBuilder.autoFitBuilder
                .setType(AutoFitType.NORMAL)

            shape.shapeBuilder.textBodyBuilder.propsBuilder.autoFitBuilder.normalBuilder
                    .setLineSpaceScale(scaleList[index].first)

            shape.shapeBuilder.textBodyBuilder.propsBuilder.autoFitBuilder.normalBuilder
                    .setFontScale(scaleList[index].second)

            val tempShapeObject = shape.build()

            // Measuring at scale 1 means textBoxHeight is compared against unscaled sizes.
            val canvasScaleForContainer = 1.0f

            val h = getTextBodyHeight(context, tempShapeObject, canvasScaleForContainer).y
            if(h > textBoxHeight) {
                return getScalePair(textBoxHeight, tempShapeObject, index + 1, scaleList, context)
            }

            return scaleList[index]
        } else {
            return scaleList.last()
        }
    }
}
