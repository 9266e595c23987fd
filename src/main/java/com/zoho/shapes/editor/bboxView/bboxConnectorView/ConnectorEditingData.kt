/*
 * Holds the geometry of a connector shape being edited (unrotated box, flips, rotation, preset
 * type and modifiers) and turns drags on its start or end handle into updated geometry.
 * resizeStartPoint and resizeEndPoint turn a screen-space drag into the box's own axes and pick,
 * from the flips, the corner that end sits on. They then call resize, which keeps the diagonally
 * opposite corner fixed on screen while the box grows, shrinks or flips. The private
 * widthDuplicate and heightDuplicate carry a signed free size from call to call, so one drag's run
 * of incremental deltas must go to the same instance. getStartPoint, getEndPoint, the visible-size
 * getters and getAngleOfAttachment read the current state back out as rotated end positions,
 * screen spans and the directions in which the connector leaves its ends.
 */
package com.zoho.shapes.editor.bboxView.bboxConnectorView

import Show.Fields
import android.graphics.PointF
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.util.MathUtil
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Editable connector state: left, top, width and height describe the box before rotation, and
 * rotation is in degrees about the box centre, as every MathUtil call below passes that centre.
 * flipH and flipV decide which corners hold the two ends. modifiersList is read by index in
 * getAngleOfAttachment. As a data class, equals, hashCode and copy cover only these constructor
 * values; the two duplicate fields below are outside them, and copy() re-seeds them from the width
 * and height it is given.
 */
data class ConnectorEditingData(
    internal var left: Float,
    internal var top: Float,
    internal var width: Float,
    internal var height: Float,
    internal var flipH: Boolean,
    internal var flipV: Boolean,
    internal var rotation: Float,
    val maintainAspectRatio: Boolean,
    val presetType: String,
    val modifiersList: ArrayList<Float>) {

    /**
     * Signed free width: every resize adds the raw drag delta to it, even when the aspect ratio is
     * kept, so it tracks where the pointer has taken the edge. Within resize it can go negative,
     * which is read as a horizontal flip and negated again, so after any resize it is above zero.
     */
    private var widthDuplicate: Float = width
    /**
     * Vertical counterpart of widthDuplicate, with the same rules; a negative value marks a
     * vertical flip.
     */
    private var heightDuplicate: Float = height

    /**
     * Returns the (start, end) attachment angles in degrees within [0, 360), or (-1, -1) for
     * presets not listed. Example: ELBOW_CONNECTOR4 with modifiers [-0.5, 1.5], flipH true, flipV
     * false and rotation 90 gives start 180, mirrored to 0, and end 90, unchanged; adding rotation
     * yields (90, 180). Any rotation other than exactly 0, 90, 180 or 270 throws.
     */
    fun getAngleOfAttachment(): Pair<Float, Float> {
        val startAngleOfAttachment: Float; val endAngleOfAttachment: Float
        when (presetType) {
            // Two-segment connectors have fixed angles: start 0, end 270, whatever the modifiers.
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2.toString(), Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2.toString() -> {
                startAngleOfAttachment = 0f; endAngleOfAttachment = 270f
            }
            // A negative first modifier sends the start leg the other way (180 instead of 0); the
            // end is always 180. modifiersList needs at least one value here.
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3.toString(), Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3.toString() -> {
                startAngleOfAttachment = if(modifiersList[0] < 0) 180f else 0f; endAngleOfAttachment = 180f
            }
            // modifiersList needs two values here; a second modifier above 1 selects 90 for the
            // end, otherwise 270.
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4.toString(), Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4.toString() -> {
                startAngleOfAttachment = if(modifiersList[0] < 0) 180f else 0f; endAngleOfAttachment = if(modifiersList[1]>1) 90f else 270f
            }
            // A second modifier above 1 selects 0 for the end, otherwise 180.
            Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5.toString(), Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5.toString() -> {
                startAngleOfAttachment = if(modifiersList[0] < 0) 180f else 0f; endAngleOfAttachment = if(modifiersList[1]>1) 0f else 180f
            }
            else -> return  -1f to -1f
        }
        // The start angle is only ever 0 or 180, so only a horizontal flip changes it, by
        // mirroring 0 and 180 into each other.
        val angleOfAttachment1 = when (startAngleOfAttachment) {
            0f -> { if (flipH) 180f else 0f }
            180F -> { if (!flipH) 180f else 0f }
            else -> {
                throw Exception("startAngleOfAttachment is "+startAngleOfAttachment+", should be 0 or 180 ")
            }
        }
        // Horizontal end angles (0, 180) are mirrored by flipH, and vertical ones (90, 270) by
        // flipV.
        val angleOfAttachment2 = when (endAngleOfAttachment) {
            0f -> { if(flipH) 180f else 0f }
            90F -> { if(flipV) 270f else 90f }
            180f -> { if(flipH) 0f else 180f }
            270f -> { if(flipV) 90f else 270f }
            else -> {
                throw Exception("endAngleOfAttachment is "+endAngleOfAttachment+", should be 0,90,180,270 ")
            }
        }
        // The test is for exact equality, so 360, -90 or 89.9 are rejected too, even though they
        // are right angles or close to one.
        if (rotation != 0f && rotation != 90f && rotation != 180f && rotation != 270f) {
            // for now we are not rotating connector arbitrarily, else we need to rotate by angle
           throw Exception("something wrong with connector ReRouting contact alex.r")
        }
        // Adding rotation can exceed 359, e.g. 270 + 180 = 450, which normalises to 90.
        return roundAngleToDefaultRange(angleOfAttachment1 + rotation) to roundAngleToDefaultRange(angleOfAttachment2 + rotation)
    }

    /**
     * Brings an angle into [0, 360) by adding or subtracting 360 once per recursive call: 450
     * becomes 90, -90 becomes 270, 720 takes two steps to reach 0.
     */
    private fun roundAngleToDefaultRange(angle: Float): Float {
        return if (angle >= 0f && angle < 360f) angle else if (angle >= 360f) roundAngleToDefaultRange(angle-360f) else roundAngleToDefaultRange(angle+360f)
    }

    /**
     * Corner holding the start point, consistent with getStartPoint: flipH puts it on the right
     * edge, flipV on the bottom edge, so the unflipped start is top-left.
     */
    private fun getStartPointBBoxTouchMode(): BBoxView.BBoxTouchMode {
        return if (!flipH && !flipV)
            // top-left
            BBoxView.BBoxTouchMode.TOP_LEFT
        else if (!flipH && flipV)
            // bottom-left
            BBoxView.BBoxTouchMode.BOTTOM_LEFT
        // top-right
        else if (flipH && !flipV) BBoxView.BBoxTouchMode.TOP_RIGHT else BBoxView.BBoxTouchMode.BOTTOM_RIGHT
    }

    /**
     * The end always sits on the corner diagonally opposite the start, so the unflipped end is
     * bottom-right.
     */
    private fun getEndPointBBoxTouchMode(): BBoxView.BBoxTouchMode {
        return if (!flipH && !flipV)
            // bottom-right
            BBoxView.BBoxTouchMode.BOTTOM_RIGHT
        else if (!flipH && flipV)
            // top-right
            BBoxView.BBoxTouchMode.TOP_RIGHT
        // bottom-left
        else if (flipH && !flipV) BBoxView.BBoxTouchMode.BOTTOM_LEFT else BBoxView.BBoxTouchMode.TOP_LEFT
    }

    /**
     * Picks the unrotated start corner from the flips, then rotates it about the box centre.
     * Example: left 10, top 20, width 100, height 50 with flipH only gives (110, 20) before
     * rotation. rotation.toInt() drops any fractional degrees, whereas resize rounds them.
     */
    internal fun getStartPoint(): PointF {
        val pointF = PointF()
        pointF.x = if (flipH) left + width else left
        pointF.y = if (flipV) top + height else top
        return MathUtil.getRotatedValue(
            rotation.toInt(),
            pointF.x,
            pointF.y,
            left + width / 2,
            top + height / 2
        )
    }

    /**
     * Same as getStartPoint but on the opposite x and y edges, so both ends always share the same
     * centre and rotation.
     */
    internal fun getEndPoint(): PointF {
        val pointF = PointF()
        pointF.x = if (flipH) left else left + width
        pointF.y = if (flipV) top else top + height
        return MathUtil.getRotatedValue(
            rotation.toInt(),
            pointF.x,
            pointF.y,
            left + width / 2,
            top + height / 2
        )
    }

    /**
     * Horizontal screen distance between the two rotated ends, never negative. Without rotation it
     * equals the absolute width; at 90 degrees it follows the height instead.
     */
    internal fun getVisibleWidth() = abs(getStartPoint().x - getEndPoint().x)

    /**
     * Vertical screen distance between the two rotated ends, never negative.
     */
    internal fun getVisibleHeight() = abs(getStartPoint().y - getEndPoint().y)

    /**
     * Moves the start handle by a screen-space delta. The delta must be the change since the
     * previous call, not since the drag began, because resize adds each delta onto widthDuplicate
     * and heightDuplicate.
     */
    fun resizeStartPoint(
        diffX: Float,
        diffY: Float
    ) {
        // The unrounded rotation is used to turn the delta, while resize itself works with the
        // rounded value.
        val rotationInDegree = rotation.toDouble()
        val theta = Math.toRadians(rotationInDegree)
        // rotating x
        val resultantDiffX = (diffX * cos(theta) + diffY * sin(theta)).toFloat()
        // rotating y
        val resultantDiffY = (diffY * cos(theta) - diffX * sin(theta)).toFloat()
        // The pair is the drag turned by minus the rotation, i.e. measured along the box's own
        // axes. Example: at rotation 90 a screen drag of (10, 0) becomes about (0, -10), a move
        // along the box's local y axis.
        resize(
            deltaX = resultantDiffX,
            deltaY = resultantDiffY,
            touchMode = getStartPointBBoxTouchMode()
        )
    }

    /**
     * End-handle version of resizeStartPoint; the only difference is the corner chosen from the
     * flips.
     */
    fun resizeEndPoint(diffX: Float, diffY: Float) {
        val rotationInDegree = rotation.toDouble()
        val theta = Math.toRadians(rotationInDegree)
        // rotating x
        val resultantDiffX = (diffX * cos(theta) + diffY * sin(theta)).toFloat()
        // rotating y
        val resultantDiffY = (diffY * cos(theta) - diffX * sin(theta)).toFloat()
        resize(
            deltaX = resultantDiffX,
            deltaY = resultantDiffY,
            touchMode = getEndPointBBoxTouchMode()
        )
    }

    /**
     * Applies a local-axis delta to the dragged corner while the opposite corner stays fixed on
     * screen. Each branch follows the same order: capture the anchor's screen position, compute
     * the new size (stepwise along the ratio or straight from the free size), shift left/top so
     * the anchor returns to its spot, turn negative free sizes into flips, re-anchor, then move
     * the box to the far side of the anchor for each flipped axis. Touch modes other than the four
     * corners change nothing.
     */
    private fun resize(
        deltaX: Float, deltaY: Float,
        touchMode: BBoxView.BBoxTouchMode
    ) {
        // Every rotation in this method uses this rounded whole-degree value, and getRotatedPos
        // rounds the same way, so the anchor is measured before and after in the same frame.
        val roundedRotation = Math.round(rotation)
        // Taken before any branch changes width or height, so the ratio of the box at the time of
        // the call governs the whole step; a zero height makes this division infinite or NaN.
        val aspectRatio = width / height
        val isFlippedHorizontally: Boolean
        val isFlippedVertically: Boolean
        // Screen position of the anchored corner, captured before the size changes and captured
        // again before the flip step.
        var tempRect: PointF
        when (touchMode) {
            // Top-left handle dragged, bottom-right anchored. A positive deltaX moves the left
            // edge right and a positive deltaY moves the top edge down, so both shrink the free
            // size, hence the subtractions below.
            BBoxView.BBoxTouchMode.TOP_LEFT -> {
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left + width,
                        top + height,
                        left + width / 2,
                        top + height / 2
                    )
                // Ratio-keeping path. Neg values are the current absolute free size, Pos values
                // the absolute free size after this delta, Diff values the change. lineFunction is
                // positive when a size is wider than the ratio, negative when taller, and zero
                // exactly on the ratio line; the sign decides which dimension leads.
                if (maintainAspectRatio) {
                    val absOfAbsXAnchoredXNeg = abs(widthDuplicate)
                    val absOfAbsYAnchoredXNeg = abs(heightDuplicate)
                    val absOfAbsXAnchoredXPos = abs(widthDuplicate - deltaX)
                    val absOfAbsYAnchoredXPos = abs(heightDuplicate - deltaY)
                    val absOfAbsXAnchoredXDiff = absOfAbsXAnchoredXPos - absOfAbsXAnchoredXNeg
                    val absOfAbsYAnchoredXDiff = absOfAbsYAnchoredXPos - absOfAbsYAnchoredXNeg
                    val x1 =
                        lineFunction(absOfAbsXAnchoredXNeg, absOfAbsYAnchoredXNeg, aspectRatio)
                    val x2 =
                        lineFunction(absOfAbsXAnchoredXPos, absOfAbsYAnchoredXPos, aspectRatio)
                    // The drag crosses the ratio line, so only the part of the move beyond the
                    // crossing resizes the box. Example with ratio 2 (width 100, height 50) and
                    // free size 90x50: dragging x by +30 gives Pos 120x50 and x1 = -10, x2 = 20;
                    // the leading width grows by 30 - (100 - 90) = 20, so the box becomes 120x60.
                    if (x1 * x2 < 0) {
                        if (x2 > 0) {
                            // The new point is wider than the ratio: the box is width-led if the
                            // new free width goes past the width that matches the old free height;
                            // otherwise the height gap to the ratio line decides the change and
                            // the width follows at ratio times that amount.
                            if (getXVal(absOfAbsYAnchoredXNeg, aspectRatio) < absOfAbsXAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg))
                                height = height + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos))
                                width =
                                    width + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos)) * aspectRatio
                            }
                        } else {
                            // The crossing runs from wider to taller. This branch compares the
                            // current box width divided by the ratio against the new free height
                            // to choose which dimension leads; the other follows by the ratio.
                            if (getYVal(width, aspectRatio) > absOfAbsYAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos))
                                height = height + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg))
                                width =
                                    width + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg)) * aspectRatio
                            }
                        }
                    } else if (x1 * x2 >= 0) {
                        // Both points on the same side, or one exactly on the line. If either is
                        // wider than the ratio, width grows by the free-width change and height by
                        // that change over the ratio; otherwise height leads. Example: 100x50 box,
                        // free size the same, BOTTOM_RIGHT drag (20, 5) gives x1 = 0, x2 = 10, so
                        // the box becomes 120x60.
                        if (x2 > 0 || x1 > 0) {
                            width = width + absOfAbsXAnchoredXDiff
                            height = height + absOfAbsXAnchoredXDiff / aspectRatio
                        } else {
                            height = height + absOfAbsYAnchoredXDiff
                            width = width + absOfAbsYAnchoredXDiff * aspectRatio
                        }
                    }
                }
                // The free size always takes the raw delta, in either mode, so the next call
                // measures the pointer against the unconstrained size, not against the ratio-bound
                // box.
                widthDuplicate -= deltaX
                heightDuplicate -= deltaY
                // Without a ratio the box simply takes the free size, which may be negative until
                // the flip step below.
                if (!maintainAspectRatio) {
                    width = widthDuplicate
                    height = heightDuplicate
                }
                // Shifts the box by the distance the bottom-right corner has moved from its
                // captured position. Rotation is about the box centre, which moves with left/top,
                // so one shift puts the corner back exactly.
                val diffPoint = getRotatedPos(
                    BBoxView.BBoxTouchMode.BOTTOM_RIGHT,
                    tempRect
                )
                left += diffPoint.x
                top += diffPoint.y
                // Captures the anchor again with the new size so the second re-anchor after
                // flipping has a reference.
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left + width,
                        top + height,
                        left + width / 2,
                        top + height / 2
                    )
                // A free width of exactly 0 is nudged to -1 and then flipped to 1 below, so the
                // step never leaves a zero free width, and in free mode a zero width also ends as
                // 1.
                if (widthDuplicate == 0f) {
                    widthDuplicate--
                    if (width == 0f) width--
                }
                // A negative free width means the dragged edge has passed the anchor: flipH is
                // toggled and the value negated (d - 2d = -d, e.g. -50 with shift -100 becomes
                // 50). In free mode width is negated the same way; in ratio mode width keeps its
                // computed value.
                isFlippedHorizontally = widthDuplicate < 0f
                if (isFlippedHorizontally) {
                    flipH = !flipH
                    val widthShift = 2 * widthDuplicate
                    widthDuplicate -= widthShift
                    if (!maintainAspectRatio) {
                        width -= widthShift
                    }
                }
                // The same zero nudge for the free height, so it ends at 1 rather than 0.
                if (heightDuplicate == 0f) {
                    heightDuplicate--
                    if (height == 0f) height--
                }
                isFlippedVertically = heightDuplicate < 0f
                if (isFlippedVertically) {
                    flipV = !flipV
                    val heightShift = 2 * heightDuplicate
                    heightDuplicate -= heightShift
                    if (!maintainAspectRatio) {
                        height -= heightShift
                    }
                }
                // The negation can move the rotated bottom-right corner, so the box is shifted
                // back onto the anchor a second time.
                val diffPoint2 = getRotatedPos(BBoxView.BBoxTouchMode.BOTTOM_RIGHT, tempRect)
                left += diffPoint2.x
                top += diffPoint2.y
                // After a flip the positive-sized box must lie on the other side of the anchor:
                // left/top move by width along the rotated x axis (cos, sin) and/or by height
                // along the rotated y axis (-sin, cos). At rotation 0 with both flipped, left
                // gains width and top gains height, so the anchor becomes the top-left corner.
                val angleInRadians = Math.toRadians(roundedRotation.toDouble())
                if (isFlippedHorizontally && isFlippedVertically) {
                    top += width * sin(angleInRadians).toFloat()
                    left += width * cos(angleInRadians).toFloat()
                    top += height * cos(angleInRadians).toFloat()
                    left -= height * sin(angleInRadians).toFloat()
                } else if (isFlippedHorizontally) {
                    top += width * sin(angleInRadians).toFloat()
                    left += width * cos(angleInRadians).toFloat()
                } else if (isFlippedVertically) {
                    top += height * cos(angleInRadians).toFloat()
                    left -= height * sin(angleInRadians).toFloat()
                }
                return
            }
            // Top-right handle dragged, bottom-left anchored. A positive deltaX widens the box and
            // a positive deltaY lowers the top edge, so the free width adds and the free height
            // subtracts; the ratio logic is the same as for TOP_LEFT.
            BBoxView.BBoxTouchMode.TOP_RIGHT -> {
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left,
                        top + height,
                        left + width / 2,
                        top + height / 2
                    )
                if (maintainAspectRatio) {
                    val absOfAbsXAnchoredXNeg = abs(widthDuplicate)
                    val absOfAbsYAnchoredXNeg = abs(heightDuplicate)
                    // The right edge moves with the pointer, so the proposed free width adds
                    // deltaX.
                    val absOfAbsXAnchoredXPos = abs(widthDuplicate + deltaX)
                    val absOfAbsYAnchoredXPos = abs(heightDuplicate - deltaY)
                    val absOfAbsXAnchoredXDiff = absOfAbsXAnchoredXPos - absOfAbsXAnchoredXNeg
                    val absOfAbsYAnchoredXDiff = absOfAbsYAnchoredXPos - absOfAbsYAnchoredXNeg
                    val x1 =
                        lineFunction(absOfAbsXAnchoredXNeg, absOfAbsYAnchoredXNeg, aspectRatio)
                    val x2 =
                        lineFunction(absOfAbsXAnchoredXPos, absOfAbsYAnchoredXPos, aspectRatio)
                    if (x1 * x2 < 0) {
                        if (x2 > 0) {
                            if (getXVal(absOfAbsYAnchoredXNeg, aspectRatio) < absOfAbsXAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg))
                                height = height + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos))
                                width =
                                    width + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos)) * aspectRatio
                            }
                        } else {
                            if (getYVal(width, aspectRatio) > absOfAbsYAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos))
                                height = height + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg))
                                width =
                                    width + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg)) * aspectRatio
                            }
                        }
                    } else if (x1 * x2 >= 0) {
                        if (x2 > 0 || x1 > 0) {
                            width = width + absOfAbsXAnchoredXDiff
                            height = height + absOfAbsXAnchoredXDiff / aspectRatio
                        } else {
                            height = height + absOfAbsYAnchoredXDiff
                            width = width + absOfAbsYAnchoredXDiff * aspectRatio
                        }
                    }
                }
                // Signed update matching this corner: right edge out, top edge in.
                widthDuplicate += deltaX
                heightDuplicate -= deltaY
                if (!maintainAspectRatio) {
                    width = widthDuplicate
                    height = heightDuplicate
                }
                // The anchor here is the bottom-left corner, so its movement is measured with
                // BOTTOM_LEFT.
                val diffPoint = getRotatedPos(
                    BBoxView.BBoxTouchMode.BOTTOM_LEFT,
                    tempRect
                )
                left += diffPoint.x
                top += diffPoint.y
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left,
                        top + height,
                        left + width / 2,
                        top + height / 2
                    )
                if (widthDuplicate == 0f) {
                    widthDuplicate--
                    if (width == 0f) width--
                }
                isFlippedHorizontally = widthDuplicate < 0f
                // Same negation as TOP_LEFT: flipH toggles and the free width becomes positive; in
                // free mode width is negated too.
                if (isFlippedHorizontally) {
                    flipH = !flipH
                    val widthShift = 2 * widthDuplicate
                    widthDuplicate -= widthShift
                    if (!maintainAspectRatio) {
                        width -= widthShift
                    }
                }
                if (heightDuplicate == 0f) {
                    heightDuplicate--
                    if (height == 0f) height--
                }
                isFlippedVertically = heightDuplicate < 0f
                if (isFlippedVertically) {
                    flipV = !flipV
                    val heightShift = 2 * heightDuplicate
                    heightDuplicate -= heightShift
                    if (!maintainAspectRatio) {
                        height -= heightShift
                    }
                }
                val diffPoint2 = getRotatedPos(BBoxView.BBoxTouchMode.BOTTOM_LEFT, tempRect)
                left += diffPoint2.x
                top += diffPoint2.y
                val angleInRadians = Math.toRadians(roundedRotation.toDouble())
                // The anchor was the left edge, so a horizontal flip moves the box back by width
                // along the rotated x axis, putting it left of the anchor; a vertical flip moves
                // it down by height, as in TOP_LEFT.
                if (isFlippedHorizontally && isFlippedVertically) {
                    top -= width * sin(angleInRadians).toFloat()
                    left -= width * cos(angleInRadians).toFloat()
                    top += height * cos(angleInRadians).toFloat()
                    left -= height * sin(angleInRadians).toFloat()
                } else if (isFlippedHorizontally) {
                    top -= width * sin(angleInRadians).toFloat()
                    left -= width * cos(angleInRadians).toFloat()
                } else if (isFlippedVertically) {
                    top += height * cos(angleInRadians).toFloat()
                    left -= height * sin(angleInRadians).toFloat()
                }
                return
            }
            // Bottom-left handle dragged, top-right anchored. A positive deltaX narrows the box
            // and a positive deltaY lowers the bottom edge, so the free width subtracts and the
            // free height adds.
            BBoxView.BBoxTouchMode.BOTTOM_LEFT -> {
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left + width,
                        top,
                        left + width / 2,
                        top + height / 2
                    )
                if (maintainAspectRatio) {
                    val absOfAbsXAnchoredXNeg = abs(widthDuplicate)
                    val absOfAbsYAnchoredXNeg = abs(heightDuplicate)
                    val absOfAbsXAnchoredXPos = abs(widthDuplicate - deltaX)
                    // The bottom edge follows the pointer, so the proposed free height adds
                    // deltaY.
                    val absOfAbsYAnchoredXPos = abs(heightDuplicate + deltaY)
                    val absOfAbsXAnchoredXDiff = absOfAbsXAnchoredXPos - absOfAbsXAnchoredXNeg
                    val absOfAbsYAnchoredXDiff = absOfAbsYAnchoredXPos - absOfAbsYAnchoredXNeg
                    val x1 =
                        lineFunction(absOfAbsXAnchoredXNeg, absOfAbsYAnchoredXNeg, aspectRatio)
                    val x2 =
                        lineFunction(absOfAbsXAnchoredXPos, absOfAbsYAnchoredXPos, aspectRatio)
                    if (x1 * x2 < 0) {
                        if (x2 > 0) {
                            if (getXVal(absOfAbsYAnchoredXNeg, aspectRatio) < absOfAbsXAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg))
                                height = height + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos))
                                width =
                                    width + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos)) * aspectRatio
                            }
                        } else {
                            if (getYVal(width, aspectRatio) > absOfAbsYAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos))
                                height = height + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg))
                                width =
                                    width + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg)) * aspectRatio
                            }
                        }
                    } else if (x1 * x2 >= 0) {
                        if (x2 > 0 || x1 > 0) {
                            width = width + absOfAbsXAnchoredXDiff
                            height = height + absOfAbsXAnchoredXDiff / aspectRatio
                        } else {
                            height = height + absOfAbsYAnchoredXDiff
                            width = width + absOfAbsYAnchoredXDiff * aspectRatio
                        }
                    }
                }
                // Signed update for this corner: left edge in, bottom edge out.
                widthDuplicate -= deltaX
                heightDuplicate += deltaY
                if (!maintainAspectRatio) {
                    width = widthDuplicate
                    height = heightDuplicate
                }
                // The anchored corner here is the top-right, so it is measured with TOP_RIGHT.
                val diffPoint = getRotatedPos(
                    BBoxView.BBoxTouchMode.TOP_RIGHT,
                    tempRect
                )
                left += diffPoint.x
                top += diffPoint.y
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left + width,
                        top,
                        left + width / 2,
                        top + height / 2
                    )
                if (widthDuplicate == 0f) {
                    widthDuplicate--
                    if (width == 0f) width--
                }
                isFlippedHorizontally = widthDuplicate < 0f
                if (isFlippedHorizontally) {
                    flipH = !flipH
                    val widthShift = 2 * widthDuplicate
                    widthDuplicate -= widthShift
                    if (!maintainAspectRatio) {
                        width -= widthShift
                    }
                }
                if (heightDuplicate == 0f) {
                    heightDuplicate--
                    if (height == 0f) height--
                }
                isFlippedVertically = heightDuplicate < 0f
                if (isFlippedVertically) {
                    flipV = !flipV
                    val heightShift = 2 * heightDuplicate
                    heightDuplicate -= heightShift
                    if (!maintainAspectRatio) {
                        height -= heightShift
                    }
                }
                val diffPoint2 = getRotatedPos(BBoxView.BBoxTouchMode.TOP_RIGHT, tempRect)
                left += diffPoint2.x
                top += diffPoint2.y
                val angleInRadians = Math.toRadians(roundedRotation.toDouble())
                // The anchor was the right and top edges: a horizontal flip moves the box forward
                // by width and a vertical flip moves it up by height, along the rotated axes, so
                // it ends on the far side of the anchor.
                if (isFlippedHorizontally && isFlippedVertically) {
                    top += width * sin(angleInRadians).toFloat()
                    left += width * cos(angleInRadians).toFloat()
                    top -= height * cos(angleInRadians).toFloat()
                    left += height * sin(angleInRadians).toFloat()
                } else if (isFlippedHorizontally) {
                    top += width * sin(angleInRadians).toFloat()
                    left += width * cos(angleInRadians).toFloat()
                } else if (isFlippedVertically) {
                    top -= height * cos(angleInRadians).toFloat()
                    left += height * sin(angleInRadians).toFloat()
                }
                return
            }
            // Bottom-right handle dragged, top-left anchored; both deltas add. Free-mode example
            // at rotation 0: left 0, top 0, 100x50, drag (-150, 0) gives free width -50, which
            // flips to 50 with flipH toggled. The flip offset then subtracts 50 from left, so the
            // box spans -50 to 0 and the old anchor becomes its right edge.
            BBoxView.BBoxTouchMode.BOTTOM_RIGHT -> {
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left,
                        top,
                        left + width / 2,
                        top + height / 2
                    )
                if (maintainAspectRatio) {
                    val absOfAbsXAnchoredXNeg = abs(widthDuplicate)
                    val absOfAbsYAnchoredXNeg = abs(heightDuplicate)
                    // Both edges follow the pointer, so both proposed free sizes add their delta.
                    val absOfAbsXAnchoredXPos = abs(widthDuplicate + deltaX)
                    val absOfAbsYAnchoredXPos = abs(heightDuplicate + deltaY)
                    val absOfAbsXAnchoredXDiff = absOfAbsXAnchoredXPos - absOfAbsXAnchoredXNeg
                    val absOfAbsYAnchoredXDiff = absOfAbsYAnchoredXPos - absOfAbsYAnchoredXNeg
                    val x1 =
                        lineFunction(absOfAbsXAnchoredXNeg, absOfAbsYAnchoredXNeg, aspectRatio)
                    val x2 =
                        lineFunction(absOfAbsXAnchoredXPos, absOfAbsYAnchoredXPos, aspectRatio)
                    if (x1 * x2 < 0) {
                        if (x2 > 0) {
                            if (getXVal(absOfAbsYAnchoredXNeg, aspectRatio) < absOfAbsXAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg))
                                height = height + (absOfAbsXAnchoredXDiff - (getXVal(
                                    absOfAbsYAnchoredXNeg,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXNeg)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos))
                                width =
                                    width + (absOfAbsYAnchoredXDiff + (getYVal(
                                        absOfAbsXAnchoredXPos,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXPos)) * aspectRatio
                            }
                        } else {
                            if (getYVal(width, aspectRatio) > absOfAbsYAnchoredXPos) {
                                width = width + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos))
                                height = height + (absOfAbsXAnchoredXDiff + (getXVal(
                                    absOfAbsYAnchoredXPos,
                                    aspectRatio
                                ) - absOfAbsXAnchoredXPos)) / aspectRatio
                            } else {
                                height =
                                    height + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg))
                                width =
                                    width + (absOfAbsYAnchoredXDiff - (getYVal(
                                        absOfAbsXAnchoredXNeg,
                                        aspectRatio
                                    ) - absOfAbsYAnchoredXNeg)) * aspectRatio
                            }
                        }
                    } else if (x1 * x2 >= 0) {
                        if (x2 > 0 || x1 > 0) {
                            width = width + absOfAbsXAnchoredXDiff
                            height = height + absOfAbsXAnchoredXDiff / aspectRatio
                        } else {
                            height = height + absOfAbsYAnchoredXDiff
                            width = width + absOfAbsYAnchoredXDiff * aspectRatio
                        }
                    }
                }
                // Signed update for this corner: both edges move outward with positive deltas.
                widthDuplicate += deltaX
                heightDuplicate += deltaY
                if (!maintainAspectRatio) {
                    width = widthDuplicate
                    height = heightDuplicate
                }
                // The top-left is the anchor, so its movement decides the shift of left/top.
                val diffPoint =
                    getRotatedPos(
                        BBoxView.BBoxTouchMode.TOP_LEFT,
                        tempRect
                    )
                left += diffPoint.x
                top += diffPoint.y
                tempRect =
                    MathUtil.getRotatedValue(
                        roundedRotation,
                        left,
                        top,
                        left + width / 2,
                        top + height / 2
                    )
                if (widthDuplicate == 0f) {
                    widthDuplicate--
                    if (width == 0f) width--
                }
                isFlippedHorizontally = widthDuplicate < 0f
                if (isFlippedHorizontally) {
                    flipH = !flipH
                    val widthShift = 2 * widthDuplicate
                    widthDuplicate -= widthShift
                    if (!maintainAspectRatio) {
                        width -= widthShift
                    }
                }
                if (heightDuplicate == 0f) {
                    heightDuplicate--
                    if (height == 0f) height--
                }
                isFlippedVertically = heightDuplicate < 0f
                if (isFlippedVertically) {
                    flipV = !flipV
                    val heightShift = 2 * heightDuplicate
                    heightDuplicate -= heightShift
                    if (!maintainAspectRatio) {
                        height -= heightShift
                    }
                }
                val diffPoint2 =
                    getRotatedPos(BBoxView.BBoxTouchMode.TOP_LEFT, tempRect)
                left += diffPoint2.x
                top += diffPoint2.y
                val angleInRadians = Math.toRadians(roundedRotation.toDouble())
                // The anchor was the left and top edges: each flipped axis moves the box back by
                // its size along the rotated axes, so the box ends up before the anchor on that
                // axis.
                if (isFlippedHorizontally && isFlippedVertically) {
                    top -= width * sin(angleInRadians).toFloat()
                    left -= width * cos(angleInRadians).toFloat()
                    top -= height * cos(angleInRadians).toFloat()
                    left += height * sin(angleInRadians).toFloat()
                } else if (isFlippedHorizontally) {
                    top -= width * sin(angleInRadians).toFloat()
                    left -= width * cos(angleInRadians).toFloat()
                } else if (isFlippedVertically) {
                    top -= height * cos(angleInRadians).toFloat()
                    left += height * sin(angleInRadians).toFloat()
                }
                return
            }
            else -> return  // Unknown handle
        }
    }

    /**
     * Returns fixedPos minus the current rotated position of the given handle; adding it to
     * left/top moves the box so that handle lands on fixedPos. Edge-midpoint handles are supported
     * here, though resize passes only corners.
     */
    private fun getRotatedPos(
        touchMode: BBoxView.BBoxTouchMode,
        fixedPos: PointF
    ): PointF {
        // For touch modes not listed, rPos stays equal to fixedPos and the result is a zero shift.
        var rPos = PointF(fixedPos.x, fixedPos.y)
        // Local rounded copy that shadows the property; it matches the rounding in resize so that
        // both positions of a corner are computed in the same frame.
        val rotation = Math.round(rotation)
        when (touchMode) {
            BBoxView.BBoxTouchMode.TOP_LEFT -> rPos = MathUtil.getRotatedValue(
                rotation,
                left,
                top,
                left + width / 2,
                top + height / 2
            )

            BBoxView.BBoxTouchMode.TOP_RIGHT -> rPos = MathUtil.getRotatedValue(
                rotation,
                left + width,
                top,
                left + width / 2,
                top + height / 2
            )

            BBoxView.BBoxTouchMode.BOTTOM_RIGHT -> rPos = MathUtil.getRotatedValue(
                rotation,
                left + width,
                top + height,
                left + width / 2,
                top + height / 2
            )

            BBoxView.BBoxTouchMode.BOTTOM_LEFT -> rPos = MathUtil.getRotatedValue(
                rotation,
                left,
                top + height,
                left + width / 2,
                top + height / 2
            )

            BBoxView.BBoxTouchMode.TOP_MIDDLE -> rPos = MathUtil.getRotatedValue(
                rotation,
                left + width / 2,
                top,
                left + width / 2,
                top + height / 2
            )

            BBoxView.BBoxTouchMode.MIDDLE_LEFT -> rPos = MathUtil.getRotatedValue(
                rotation,
                left,
                top + height / 2,
                left + width / 2,
                top + height / 2
            )

            BBoxView.BBoxTouchMode.MIDDLE_RIGHT -> rPos = MathUtil.getRotatedValue(
                rotation,
                left + width,
                top + height / 2,
                left + width / 2,
                top + height / 2
            )

            BBoxView.BBoxTouchMode.BOTTOM_MIDDLE -> rPos = MathUtil.getRotatedValue(
                rotation,
                left + width / 2,
                top + height,
                left + width / 2,
                top + height / 2
            )

            else -> {}
        }
        // The difference is target minus current. The pivot is the box centre, which moves
        // together with left/top, so the offset does not depend on the rotation.
        return PointF(fixedPos.x - rPos.x, fixedPos.y - rPos.y)
    }

    /**
     * Width that lies on the ratio line for a given height: y times the ratio, e.g. 50 with ratio
     * 2 gives 100.
     */
    private fun getXVal(y: Float, aspectRatio: Float): Float {
        return y * aspectRatio
    }

    /**
     * Height that lies on the ratio line for a given width: x over the ratio, e.g. 100 with ratio
     * 2 gives 50.
     */
    private fun getYVal(x: Float, aspectRatio: Float): Float {
        return x / aspectRatio
    }

    /**
     * Signed offset of a size from the ratio line: zero on the line, positive when wider than the
     * ratio, negative when taller. Example: 120x50 at ratio 2 gives 20; 90x50 gives -10.
     */
    private fun lineFunction(x: Float, y: Float, aspectRatio: Float): Float {
        return x - y * aspectRatio
    }

}
