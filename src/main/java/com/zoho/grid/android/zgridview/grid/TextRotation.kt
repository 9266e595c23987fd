/*
 * Lays out and draws cell text rotated by drawText.degree, either as several lines or as one
 * value, inside the cell given by left, top, right and bottom points. All measurement goes through
 * one scratch Rect. Every result is written onto the shared DrawText: the longest line's size, the
 * container width and height, per-line x and y offsets, the container rectangle and the rotation
 * origin. The calls must therefore run in order: measure the longest line, compute per-line
 * offsets, grow the container, place it in the cell, then pass the origin and offsets to
 * DrawGridComponent for drawing. Icon-set cells reserve extra horizontal room through their own
 * sizing step before the same placement step.
 */
package com.zoho.grid.android.zgridview.grid

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.BOTTOM_CENTER_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.BOTTOM_LEFT_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.BOTTOM_RIGHT_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.CENTER_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.CENTER_LEFT_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.CENTER_RIGHT_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.TOP_CENTER_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.TOP_LEFT_ALIGN
import com.zoho.grid.android.zgridview.utils.ZGridConstants.Companion.TOP_RIGHT_ALIGN
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Keeps no layout state of its own apart from the scratch Rect. canvas is passed to each
 * DrawGridComponent draw call, and drawText is both the input (angle, padding, clip flag, paints)
 * and the store for every computed value.
 */
class TextRotation(val canvas: Canvas, private val drawGridComponent: DrawGridComponent, val drawText: DrawText) {

    /**
     * Scratch bounds reused by every getTextBounds call in this class, so each read of its width
     * or height must follow directly after the measurement it belongs to.
     */
    private var textRect = Rect()

    /**
     * Splits text on line breaks, sizes and places every line, then draws each line at the shared
     * origin, shifted by that line's xPoint and yPoint entries. bigWidth, bigHeight, containerWdt,
     * containerHt and xOld are only raised here, and xPoint and yPoint are only appended to, so
     * they build on whatever they held before the call.
     */
    fun drawMultilineRotatedText(
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        textAlign: String,
        tempTextPaint: TextPaint,
        text: String, clipRect: Boolean
    ) {

        //Split the string based on line breaks
        val textls = text.split("\n")
            .dropLastWhile { it.isEmpty() }.toTypedArray()

        // Must run before calculateIntent and calculateContainerDimensions, which both read
        // bigWidth and bigHeight.
        calcLongestLength(textls, tempTextPaint)

        var sAlignment = Layout.Alignment.ALIGN_NORMAL  //default setting

        // A value outside the nine alignment constants keeps ALIGN_NORMAL, so that text is offset
        // as left-aligned.
        when (textAlign) {
            TOP_LEFT_ALIGN, CENTER_LEFT_ALIGN, BOTTOM_LEFT_ALIGN -> {
                sAlignment = Layout.Alignment.ALIGN_NORMAL
            }
            TOP_CENTER_ALIGN, CENTER_ALIGN, BOTTOM_CENTER_ALIGN -> {
                sAlignment = Layout.Alignment.ALIGN_CENTER
            }
            TOP_RIGHT_ALIGN, CENTER_RIGHT_ALIGN, BOTTOM_RIGHT_ALIGN -> {
                sAlignment = Layout.Alignment.ALIGN_OPPOSITE
            }
        }

        // For a positive angle the lines are visited from last to first, so the first entries
        // appended to xPoint and yPoint belong to the last line. j counts the calls so that
        // calculateIntent can find the entry it appended just before.
        if(drawText.degree > 0) {
            //Add intent and set xPoint, Y point
            var j = 0
            for (i in textls.lastIndex downTo  0) {
                calculateIntent(i, sAlignment, textls[i], textls.size - 1, j++)
            }
        } else {
            //Add intent and set xPoint, Y point
            var j = 0
            for (i in textls.indices) {
                calculateIntent(i, sAlignment, textls[i], textls.size - 1, j++)
            }
        }

        // The intent read inside calculateContainerDimensions is the value left by the final
        // calculateIntent call, so every line's width candidate adds the same offset. xOld grows
        // by one line-height projection per line.
        for (i in textls.indices) {
            calculateContainerDimensions(textls[i], tempTextPaint, true, textls.size-1-i)
        }

        // Each call overwrites containerRect and the origin. containerWdt and containerHt are
        // already final here, so only the line's own measured height changes the result, and the
        // values from the last line are the ones used for drawing.
        for (i in textls.indices) {
            calculatePoints(
                textls[i],
                i,
                tempTextPaint,
                topPoint,
                rightPoint,
                leftPoint,
                bottomPoint - drawText.verticalTextPadding, //Subtracting vertical padding of text
                textAlign,
                true
            )
        }

        for (i in textls.indices) {
            // Called with the whole text once per line, before each draw.
            drawText.splitTextForCellOverlay(text,leftPoint,rightPoint,topPoint,bottomPoint,drawText.row,drawText.col,textAlign,drawText.colEndPaint,tempTextPaint,drawText.key)
            // With a positive angle, xPoint[i] and yPoint[i] were appended while walking the lines
            // backwards, so they belong to textls[size-1-i]; this indexing keeps each line with
            // its own offset.
            if(drawText.degree > 0) {
                // With the clip flag off, the horizontal bounds mix cell and co-prefixed points.
                // Left-aligned text uses leftPoint with coRightPoint, right-aligned uses
                // coLeftPoint with rightPoint, and centered uses both co points. An alignment
                // outside the nine constants draws nothing in this branch.
                if (!drawText.textRotationClipRect) {
                    when (textAlign) {
                        TOP_LEFT_ALIGN, CENTER_LEFT_ALIGN, BOTTOM_LEFT_ALIGN -> {
                            drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[textls.size-1-i], tempTextPaint as Paint,
                                drawText.originX, drawText.originY, leftPoint,topPoint,drawText.coRightPoint,bottomPoint,
                                drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                        }
                        TOP_CENTER_ALIGN, CENTER_ALIGN, BOTTOM_CENTER_ALIGN -> {
                            drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[textls.size-1-i], tempTextPaint as Paint,
                                drawText.originX, drawText.originY, drawText.coLeftPoint,topPoint,drawText.coRightPoint,bottomPoint,
                                drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                        }
                        TOP_RIGHT_ALIGN, CENTER_RIGHT_ALIGN, BOTTOM_RIGHT_ALIGN -> {
                            drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[textls.size-1-i], tempTextPaint,
                                drawText.originX, drawText.originY, drawText.coLeftPoint,topPoint,rightPoint,bottomPoint,
                                drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                        }
                    }
                } else {
                    // With the clip flag on, the cell's own four points are passed whatever the
                    // alignment.
                    drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[textls.size-1-i], tempTextPaint as Paint,
                        drawText.originX, drawText.originY, leftPoint,topPoint,rightPoint,bottomPoint,
                        drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                }
            } else {
                // Zero and negative angles walk the lines in order, so xPoint[i] and yPoint[i]
                // match textls[i] directly.
                if (!drawText.textRotationClipRect) {
                    when (textAlign) {
                        TOP_LEFT_ALIGN, CENTER_LEFT_ALIGN, BOTTOM_LEFT_ALIGN -> {
                            drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[i], tempTextPaint as Paint,
                                drawText.originX, drawText.originY, leftPoint,topPoint,drawText.coRightPoint,bottomPoint,
                                drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                        }
                        TOP_CENTER_ALIGN, CENTER_ALIGN, BOTTOM_CENTER_ALIGN -> {
                            drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[i], tempTextPaint as Paint,
                                drawText.originX, drawText.originY, drawText.coLeftPoint,topPoint,drawText.coRightPoint,bottomPoint,
                                drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                        }
                        TOP_RIGHT_ALIGN, CENTER_RIGHT_ALIGN, BOTTOM_RIGHT_ALIGN -> {
                            drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[i],
                                tempTextPaint as Paint,
                                drawText.originX, drawText.originY, drawText.coLeftPoint,topPoint,rightPoint,bottomPoint,
                                drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                        }
                    }
                } else {
                    drawGridComponent.drawMultilineRotatedText(canvas,drawText.textRotationClipRect,textls[i], tempTextPaint as Paint,
                        drawText.originX, drawText.originY, leftPoint,topPoint,rightPoint,bottomPoint,
                        drawText.degree,drawText.xPoint[i],drawText.yPoint[i])
                }
            }
        }
    }

    /**
     * Turns the line breaks chosen by the StaticLayout into explicit newlines so that
     * drawMultilineRotatedText can split on them. sl must be laid out from this same text, because
     * its line offsets are used as indices into text. For example, layout lines "total " and
     * "cost" become "total \ncost". Measuring then uses drawText.tempTextPaint rather than the
     * layout's paint.
     */
    fun drawRotatedWrapText(text: String, canvas: Canvas, sl: StaticLayout, leftPoint: Float,
                            topPoint: Float, rightPoint: Float, bottomPoint: Float, clipRect: Boolean, textAlign: String) {          //This method is used to Rotate the text in wrap text

        val textLineCount = sl.lineCount
        var stringwithNewLine = ""
        for (i in 0 until textLineCount) {
            if (i == 0) {
                val firstSplit = text.substring(sl.getLineStart(i), sl.getLineEnd(i))
                stringwithNewLine = firstSplit
            } else {
                // Checks the last character built so far; a hard break copied from the source
                // already separates the lines, so no second newline is added.
                stringwithNewLine += if (stringwithNewLine[stringwithNewLine.length - 1] == '\n') {
                    text.substring(sl.getLineStart(i), sl.getLineEnd(i))
                } else {
                    "\n" + text.substring(sl.getLineStart(i), sl.getLineEnd(i))
                }
            }
        }
        drawMultilineRotatedText(leftPoint, rightPoint, topPoint, bottomPoint, textAlign, drawText.tempTextPaint, stringwithNewLine, clipRect)
    }

    /**
     * Raises bigWidth and bigHeight to the widest and tallest bounds among the lines. A larger
     * value already on drawText is kept, because the comparisons only ever raise these fields.
     */
    private fun calcLongestLength(textls: Array<String>, tempTextPaint: Paint) {            //To get height and width of longest line

        for (i in textls.indices) {
            tempTextPaint.getTextBounds(textls[i], 0, textls[i].length, textRect)
            if (drawText.bigWidth < textRect.width()) {
                drawText.bigWidth = textRect.width().toDouble()
            }
            if (drawText.bigHeight < textRect.height()) {
                drawText.bigHeight = textRect.height().toDouble()
            }
        }
    }

    /**
     * Keeps containerHt as the largest value seen; a NaN argument compares false and leaves it
     * unchanged.
     */
    private fun calcHeight(value: Double) {
        drawText.containerHt = if (value > drawText.containerHt) value else drawText.containerHt
    }

    private fun calcWidth(value: Double) {
        drawText.containerWdt = if (value > drawText.containerWdt) value else drawText.containerWdt
    }

    /**
     * Grows containerHt and containerWdt to fit this line after rotation. With d as the angle,
     * 180-(90+d) is 90-d, so x1 is a height times |sin d| and x5 is the width times |cos d|. These
     * are the horizontal projections of the line's height and width.
     */
    private fun calculateContainerDimensions(text: String, textPaint: TextPaint, isMultiline: Boolean,index: Int) {

        textPaint.getTextBounds(text, 0, text.length, textRect)
        val textHeight = textRect.height()

        if (isMultiline) {
            // Multiline sizing uses the tallest line's height for every line, so all lines share
            // one step.
            val x1 = abs(drawText.bigHeight * cos(Math.toRadians(180-(90+drawText.degree))))
            val x2 = abs(drawText.bigHeight / tan(Math.toRadians(drawText.degree)))
            val x3 = abs((cos(Math.toRadians(drawText.degree))) * x2)
            val x5 = abs((cos(Math.toRadians(drawText.degree))) * textRect.width())
            val y2 = abs(x3+x5)
            // y reduces to bigHeight·|cos d| + width·|sin d|, the vertical extent of the rotated
            // line. For d = 30, bigHeight 10 and width 100 it is about 8.66 + 50 = 58.66. At d =
            // 0, tan is zero, x2 is infinite and y is NaN, so calcHeight leaves containerHt as it
            // was.
            val y = abs(tan(Math.toRadians(drawText.degree)) *y2)
            calcHeight(y)
            // This line's width candidate is the accumulated shift xOld plus its own projections
            // plus intent. At 30 degrees with x1 = 5 and x5 = 86.6, the second line starts from
            // xOld 5 and gives 96.6 plus intent.
            calcWidth(drawText.xOld+x1 +x5+ drawText.intent)
            drawText.xOld += x1
        } else {
            // A single value uses its own measured height and adds no per-line shift.
            val x1 = textHeight * abs(cos(Math.toRadians(180 - (90 + drawText.degree))))
            val x2 = abs(textHeight / tan(Math.toRadians(drawText.degree)))
            val x3 = abs(cos(Math.toRadians(drawText.degree)) * x2)
            val x5 = abs((cos(Math.toRadians(drawText.degree))) * textRect.width())
            val y2 = abs(x3+x5)
            val y = abs(tan(Math.toRadians(drawText.degree)) * y2)
            calcHeight(y)
            calcWidth(x1+x5)
        }
    }

    //Calculate Points
    fun calculatePoints(text: String,index: Int, paint: TextPaint, topPoint: Float,
                        rightPoint: Float, leftPoint: Float, bottomPoint: Float, align: String,isMultiline: Boolean) {
        // Places a box of containerWdt by containerHt inside the cell according to align, stores
        // it as containerRect and derives the rotation origin from it. For a centered cell
        // spanning 50 to 150 with containerWdt 60, left is 100 - 30 = 70 and right is 130.
        var left: Double
        var top: Double
        var right: Double
        var bottom: Double
        var strAlignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL

        // The measured height here feeds only the origin offset at the end.
        paint.getTextBounds(text, 0, text.length, textRect)

        when (align) {
            TOP_LEFT_ALIGN, CENTER_LEFT_ALIGN, BOTTOM_LEFT_ALIGN -> {
                strAlignment = Layout.Alignment.ALIGN_NORMAL
            }
            TOP_CENTER_ALIGN, CENTER_ALIGN, BOTTOM_CENTER_ALIGN -> {
                strAlignment = Layout.Alignment.ALIGN_CENTER
            }
            TOP_RIGHT_ALIGN, CENTER_RIGHT_ALIGN, BOTTOM_RIGHT_ALIGN -> {
                strAlignment = Layout.Alignment.ALIGN_OPPOSITE
            }
        }

        val textHeight = textRect.height()

        when(strAlignment) {
            Layout.Alignment.ALIGN_NORMAL -> {
                left = leftPoint.toDouble()
                right = (leftPoint + drawText.containerWdt)
            }
            Layout.Alignment.ALIGN_OPPOSITE -> {
                left = (rightPoint - drawText.containerWdt)
                right = rightPoint.toDouble()
            }
            else -> {
                left = ((rightPoint + leftPoint) / 2 - (drawText.containerWdt / 2))
                right = ((rightPoint + leftPoint) / 2 + (drawText.containerWdt / 2))
            }
        }

        // Any alignment that is neither a center nor a top constant falls to the bottom case. That
        // case anchors the box's bottom at bottomPoint, which the callers have already reduced by
        // the vertical padding.
        when(align) {
            CENTER_LEFT_ALIGN, CENTER_ALIGN, CENTER_RIGHT_ALIGN -> {
                top = ((bottomPoint + topPoint) / 2 - (drawText.containerHt / 2))
                bottom = ((bottomPoint + topPoint) / 2 + (drawText.containerHt / 2))
            }
            TOP_LEFT_ALIGN, TOP_CENTER_ALIGN, TOP_RIGHT_ALIGN -> {
                top = topPoint.toDouble()
                bottom = (topPoint + drawText.containerHt)
            }
            else -> {
                top = (bottomPoint - drawText.containerHt)
                bottom = bottomPoint.toDouble()
            }
        }

        val dimension: Rect
        // For positive angles, a box that would start at or above topPoint is moved down to start
        // at topPoint with its height kept, so an oversized box extends past the bottom instead of
        // the top. Non-positive angles apply the same rule only to right-aligned text or
        // CENTER_LEFT_ALIGN and otherwise keep the computed box.
        if (drawText.degree > 0) {
            dimension = if (top > topPoint) {
                Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
            } else {
                Rect(left.toInt(), topPoint.toInt(), right.toInt(), (topPoint + drawText.containerHt).toInt())
            }
        } else {
            if(strAlignment == Layout.Alignment.ALIGN_OPPOSITE || align == CENTER_LEFT_ALIGN || align == CENTER_LEFT_ALIGN || align == CENTER_LEFT_ALIGN){
                dimension = if (top > topPoint) {
                    Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                } else {
                    Rect(left.toInt(), topPoint.toInt(), right.toInt(), (topPoint + drawText.containerHt).toInt())
                }
            }else{
                dimension = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
            }
        }
        // toInt truncates toward zero, so fractional coordinates lose up to a pixel.
        drawText.containerRect = dimension

        // Negative angles pivot at the box's bottom, shifted right by textHeight·|sin d|. Other
        // angles pivot at the box's left edge, lowered by textHeight·|cos d|, for example 8.66 for
        // height 10 at 30 degrees.
        if (drawText.degree < 0) {
            drawText.originX = drawText.containerRect.left + abs(textHeight * cos(Math.toRadians(180 - (90 + drawText.degree)))).toFloat()
            drawText.originY = drawText.containerRect.bottom.toFloat()
        } else {
            drawText.originX = drawText.containerRect.left.toFloat()
            drawText.originY = drawText.containerRect.top + abs(textHeight * sin(Math.toRadians(180 - (90 + drawText.degree)))).toFloat()
        }
    }

    /**
     * Appends one x and one y offset per call, in call order. intent is the running horizontal
     * shift between lines, and each line after the reset one adds bigHeight·|cot d| to it, for
     * example 10 per line at ±45 degrees with bigHeight 10. Text is measured with
     * drawText.tempTextPaint, not the caller's paint.
     */
    fun calculateIntent(index: Int, textAlign: Layout.Alignment, text: String,maxIndex: Int,intentIndex: Int) {      //This method is used to shift the lines of string if the length is not equal.
        drawText.tempTextPaint.getTextBounds(text, 0, text.length, textRect)
        val textheight1 = textRect.height()
        val textwidth1 = textRect.width()

        if (drawText.degree < 0) {
            // Negative angles expect lines in order from index 0, which resets the shift.
            // yPoint[index-1] assumes the list holds exactly the earlier lines of this call, so
            // each line sits bigHeight below the one before it (0, 10, 20 for height 10).
            if (index == 0) {
                drawText.intent = 0f
            } else {
                drawText.intent += abs(tan(Math.toRadians(180 - (drawText.degree+90))) * drawText.bigHeight).toFloat()
            }
            when (textAlign) {
                Layout.Alignment.ALIGN_NORMAL -> {
                    drawText.xPoint.add(drawText.intent)
                    drawText.yPoint.add(if(index==0){0f}else{drawText.yPoint[index-1]+drawText.bigHeight.toFloat()})
                }
                Layout.Alignment.ALIGN_OPPOSITE -> {
                    if (drawText.intent + textwidth1 < drawText.bigWidth) {
                        // Right alignment pushes the line right by its width gap to the longest
                        // line.
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - textwidth1).toFloat())
                    } else {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - textwidth1).toFloat())
                    }
                    drawText.yPoint.add(if(index==0){0f}else{drawText.yPoint[index-1]+drawText.bigHeight.toFloat()})
                }
                else -> {
                    if (drawText.intent + textwidth1 < drawText.bigWidth) {
                        // textwidth1 / 2 is integer division, so for an odd width such as 25 the
                        // line is pushed by bigWidth/2 - 12.
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth / 2 - textwidth1 / 2).toFloat())
                    } else {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth / 2 - textwidth1 / 2).toFloat())
                    }
                    drawText.yPoint.add(if(index==0){0f}else{drawText.yPoint[index-1]+drawText.bigHeight.toFloat()})
                }
            }
        } else {
            // Positive angles are fed from the last line down, so the last line (maxIndex) resets
            // the shift to 0 and sits at y 0. Each later call reads the entry appended just before
            // it through intentIndex-1 and places its line bigHeight higher, giving 0, -10, -20
            // for height 10.
            if (index == maxIndex) {
                drawText.intent = 0f
            } else {
                drawText.intent += abs(tan(Math.toRadians(180 - (drawText.degree+90))) * drawText.bigHeight).toFloat()
            }
            when (textAlign) {
                Layout.Alignment.ALIGN_NORMAL -> {
                    drawText.xPoint.add(drawText.intent)
                    drawText.yPoint.add(if(index==maxIndex){0f}else{drawText.yPoint[intentIndex-1]-drawText.bigHeight.toFloat()})
                }
                Layout.Alignment.ALIGN_OPPOSITE -> {
                    if (drawText.intent + textwidth1 < drawText.bigWidth) {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - textwidth1).toFloat())
                    } else {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth - textwidth1).toFloat())
                    }
                    drawText.yPoint.add(if(index==maxIndex){0f}else{drawText.yPoint[intentIndex-1]-drawText.bigHeight.toFloat()})
                }
                else -> {
                    if (drawText.intent + textwidth1 < drawText.bigWidth) {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth / 2 - textwidth1 / 2).toFloat())
                    } else {
                        drawText.xPoint.add(drawText.intent + (drawText.bigWidth / 2 - textwidth1 / 2).toFloat())
                    }
                    drawText.yPoint.add(if(index==maxIndex){0f}else{drawText.yPoint[intentIndex-1]-drawText.bigHeight.toFloat()})
                }
            }
        }
    }

    /**
     * Sizes, places and draws one unwrapped value. Placement follows the align argument, while the
     * cell-overlay split and the choice of clip bounds read drawText.textAlign.
     */
    fun drawRotatedDigit(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        tempTextPaint: TextPaint
    ) {

        tempTextPaint.getTextBounds(text, 0, text.length, textRect)

        // Must come before calculatePoints, which reads the containerWdt and containerHt grown
        // here.
        calculateContainerDimensions(text, tempTextPaint, false,0)

        calculatePoints(
            text,
            0,
            tempTextPaint,
            topPoint,
            rightPoint,
            leftPoint,
            bottomPoint - drawText.verticalTextPadding, //Subtracting vertical padding of text
            align,
            false
        )

        drawText.splitTextForCellOverlay(text,leftPoint,rightPoint,topPoint,bottomPoint,drawText.row,drawText.col,drawText.textAlign,drawText.colEndPaint,tempTextPaint,drawText.key)

        // Clip bounds follow the same rule as the multiline path; if drawText.textAlign matches
        // none of the nine constants, nothing is drawn.
        if(!drawText.textRotationClipRect) {
            if (drawText.textAlign == TOP_LEFT_ALIGN || drawText.textAlign == CENTER_LEFT_ALIGN || drawText.textAlign == BOTTOM_LEFT_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas, drawText.textRotationClipRect, text, tempTextPaint as Paint,
                    drawText.originX, drawText.originY, leftPoint, topPoint, drawText.coRightPoint,
                    bottomPoint, drawText.degree
                )
            } else if (drawText.textAlign == TOP_CENTER_ALIGN || drawText.textAlign == CENTER_ALIGN || drawText.textAlign == BOTTOM_CENTER_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas, drawText.textRotationClipRect, text, tempTextPaint as Paint,
                    drawText.originX, drawText.originY, drawText.coLeftPoint, topPoint, drawText.coRightPoint, bottomPoint,
                    drawText.degree)
            } else if (drawText.textAlign == TOP_RIGHT_ALIGN || drawText.textAlign == CENTER_RIGHT_ALIGN || drawText.textAlign == BOTTOM_RIGHT_ALIGN) {
                drawGridComponent.drawRotatedText(
                    canvas, drawText.textRotationClipRect, text, tempTextPaint,
                    drawText.originX, drawText.originY, drawText.coLeftPoint, topPoint, rightPoint, bottomPoint,
                    drawText.degree
                )
            }
        } else {
            drawGridComponent.drawRotatedText(
                canvas, drawText.textRotationClipRect, text, tempTextPaint as Paint,
                drawText.originX, drawText.originY, leftPoint, topPoint, rightPoint, bottomPoint,
                drawText.degree
            )
        }
    }

    /**
     * Lays out text in a cell whose width also holds an icon and leaves containerRect and the
     * origin on drawText. The text is drawn here only when isIconSetApplied is false, and then
     * with the cell's own four bounds.
     */
    fun calcIconPosition(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        tempTextPaint: TextPaint,
        clipRect: Boolean,
        isIconSetApplied: Boolean
    ) {
        calculateIconSetDimensions(text, tempTextPaint, leftPoint, rightPoint, align)

        calculatePoints(
            text,
            0,
            tempTextPaint,
            topPoint,
            rightPoint,
            leftPoint,
            bottomPoint - drawText.verticalTextPadding, //Subtracting vertical padding of text
            align,
            false
        )

        //Text is drawn here only when no icon set is applied
        if (!isIconSetApplied) {
            drawGridComponent.drawRotatedText(
                canvas, drawText.textRotationClipRect, text, tempTextPaint as Paint,
                drawText.originX, drawText.originY, leftPoint, topPoint, rightPoint, bottomPoint,
                drawText.degree
            )
        }
    }

    /**
     * Draws icon-set text shifted by xAxis within the cell. Left-aligned text starts textSize + 10
     * in from the left. Centered text starts at half the cell width minus half the text width plus
     * that same offset, for example 50 - 15 + 12 + 10 = 57 for a 100-wide cell, 30-wide text and
     * textSize 12. Other alignments put the text flush against the right edge.
     */
    private fun drawIconSetText(
        text: String,
        leftPoint: Float,
        rightPoint: Float,
        topPoint: Float,
        bottomPoint: Float,
        align: String,
        tempTextPaint: TextPaint,
        textLabel:Int,
        clipRect: Boolean
    ) {
        var xAxis:Float
        tempTextPaint.getTextBounds(text, 0, text.length, textRect)

        when(align){
            TOP_LEFT_ALIGN, CENTER_LEFT_ALIGN, BOTTOM_LEFT_ALIGN->{
                xAxis =tempTextPaint.textSize + 10f
            }
            TOP_CENTER_ALIGN, CENTER_ALIGN, BOTTOM_CENTER_ALIGN->{
                xAxis = (rightPoint - leftPoint) / 2 - textRect.width()/2 + tempTextPaint.textSize + 10f
            }
            else ->{
                xAxis = rightPoint - leftPoint - textRect.width()
            }
        }

        // Sizing and placement run after xAxis is set, so the draw call gets both the shifted
        // start and the fresh origin.
        calculateIconSetDimensions(text, tempTextPaint, leftPoint, rightPoint, align)

        calculatePoints(
            text,
            0,
            tempTextPaint,
            topPoint,
            rightPoint,
            leftPoint,
            bottomPoint - drawText.verticalTextPadding, //Subtracting vertical padding of text
            align,
            false
        )

        drawGridComponent.drawRotatedIconSetText(canvas,clipRect,text,tempTextPaint as Paint,drawText.originX,drawText.originY,leftPoint,topPoint,rightPoint,bottomPoint,drawText.degree,xAxis)
    }

    /**
     * Sizes the container for text plus the icon offset. xAxis is the horizontal extent to cover:
     * it ends at the text's right edge for left and center alignment and spans the whole cell
     * otherwise. The projections are the same as in calculateContainerDimensions with xAxis in
     * place of the text width, so the height is textHeight·|cos d| + xAxis·|sin d|.
     */
    private fun calculateIconSetDimensions(text: String,textPaint: TextPaint,leftPoint: Float,rightPoint: Float,align: String){
        var xAxis:Float

        textPaint.getTextBounds(text, 0, text.length, textRect)
        val textHeight = textRect.height()

        when(align){
            TOP_LEFT_ALIGN, CENTER_LEFT_ALIGN, BOTTOM_LEFT_ALIGN->{
                xAxis =drawText.tempTextPaint.textSize + 10f+textRect.width()
            }
            TOP_CENTER_ALIGN, CENTER_ALIGN, BOTTOM_CENTER_ALIGN->{
                xAxis = (rightPoint - leftPoint) / 2 + textRect.width()/2 +drawText.tempTextPaint.textSize +10f
            }
            else ->{
                xAxis = rightPoint - leftPoint
            }
        }
        val x1 = textHeight *abs(cos(Math.toRadians(180-(90+drawText.degree))))
        val x2 = abs(textHeight / tan(Math.toRadians(drawText.degree)))
        val x3 = abs((cos(Math.toRadians(drawText.degree))) * x2)
        val x5 = abs((cos(Math.toRadians(drawText.degree))) * xAxis)
        val y2 = abs(x3+x5)
        val y = abs(tan(Math.toRadians(drawText.degree)) *y2)
        calcHeight(y)
        // Unlike the other paths, the width candidate here also adds x3, which equals
        // textHeight·cos²d/|sin d| and so grows without bound as the angle nears zero.
        calcWidth(x1+x5+x3)
    }

}
