/*
 * Draws a named, rotatable rectangular frame that holds other shape views as children, and
 * converts their transforms between frame-local and page coordinates. The constructor's Transform
 * sets the view's size, offset and rotation, and every getter and conversion reads from it.
 * generateTransform and generateInnerShapeTransform lift a child's local box into page space, and
 * reGenerateTransform maps a page box back. generateTransformForInnerShapes re-expresses every
 * child against a candidate frame transform. After construction, a posted pass measures how far
 * the children reach past the frame and registers an enlarged touch area with the parent's
 * CompositeTouchDelegate.
 */
package com.zoho.shapes.view

import Show.Fields.GeometryField.PresetShapeGeometry

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.core.graphics.component1
import androidx.core.graphics.component2

import com.zoho.shapes.DimensionProtos.Dimension
import com.zoho.shapes.PositionProtos.Position
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.view.delegate.CompositeTouchDelegate
import com.zoho.shapes.view.delegate.ShowTouchDelegate

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * frameName is painted just above the top edge. frameId serves as this view's shape id and as the
 * key for its entry in the parent's touch delegate.
 */
class FrameView(
    context: Context,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    isSlideshow: ShapeApiImpl.SlideType,
    private val frameName: String,
    private val transform: Transform,
    private val frameId: String
) : BaseShapeView(
    context, shapeNetworkRequestApi, scale, isSlideshow
) {
    /**
     * Thickness of the boundary stroke in pixels. isTouchOnShapePath also widens its edge band by
     * half of this value, so drawing and hit-testing use the same width.
     */
    private val frameBoundaryStrokeWidth: Float = 5f
    /**
     * Shared by drawFrameBoundary and drawFrameName. Each one sets its own width and style before
     * drawing, so neither relies on what the other left on the paint; the colour is set once in
     * init.
     */
    private val paint: Paint = Paint()

    init {
        // Lets inner shapes that extend past the frame's bounds still draw, instead of being cut
        // off at its edges.
        clipChildren = false
        // The size comes from the transform and is truncated, so a frame 120.9 wide lays out 120
        // pixels wide.
        layoutParams = FrameLayout.LayoutParams(
            transform.dim.width.toInt(),
            transform.dim.height.toInt()
        )
        // Placement uses translation, so pos.left and pos.top shift the drawn view away from its
        // laid-out spot at the parent's origin.
        translationX = transform.pos.left
        translationY = transform.pos.top
        // View rotation turns about the pivot, which defaults to the view centre. This is the same
        // centre, width/2 and height/2, that the transform helpers rotate around.
        rotation = getShapeRotation()
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        // ViewGroups skip onDraw by default; without this line the boundary and the name would
        // never paint.
        setWillNotDraw(false)
        // Called before the view is attached; the posted body is queued until the view is
        // attached.
        updateFrameViewDelegate()
    }

    /**
     * Adds or removes this frame's enlarged touch area on the parent. The body is posted so that
     * it runs after attach, when parent and getHitRect are available; the parent must then be a
     * View. If a delegate is already present, it is treated as a CompositeTouchDelegate: a null
     * expansion removes the frameId entry, and otherwise a ShowTouchDelegate carrying the rotation
     * and frame size is added under frameId. If no delegate exists, one is created from the
     * expansion; a null expansion installs nothing.
     */
    fun updateFrameViewDelegate() {
        post {
            val hitRect = Rect()
            // The plain hit rect is only logged; the delegate is built from the expanded rect.
            getHitRect(hitRect)
            Log.d("jdoe_hitRect", "hitRectBeforeExpansion: $hitRect, rotation : ${getShapeRotation()}")
            val hitRectAfterExpansion = getTouchRectExpansion().apply {
                Log.d("jdoe_hitRect", "hitRectAfterExpansion: $this, rotation : ${getShapeRotation()}")
            }
            val parentView = parent as View
            if (parentView.touchDelegate != null) {
                if (hitRectAfterExpansion == null) {
                    (parentView.touchDelegate as CompositeTouchDelegate).removeDelegate(frameId)
                } else {
                    val showTouchDelegate = ShowTouchDelegate(
                        hitRectAfterExpansion,
                        arrayListOf(this),
                        getShapeRotation(),
                        transform.dim.width,
                        transform.dim.height
                    )
                    (parentView.touchDelegate as CompositeTouchDelegate).addDelegate(
                        frameId,
                        showTouchDelegate
                    )
                }
            } else if (hitRectAfterExpansion != null) {
                parentView.touchDelegate = CompositeTouchDelegate(
                    hitRectAfterExpansion,
                    arrayListOf(this),
                    getShapeRotation(),
                    transform.dim.width,
                    transform.dim.height
                )
            }
        }
    }

    // Grows the frame's rotated bounds to cover its inner shapes; null when none reach outside.
    private fun getTouchRectExpansion(): Rect? {
        // Starts from the frame's own rotated bounds, as supplied by the base class, so the result
        // can only grow.
        val showRect = RectF(
            getRotatedLeft(),
            getRotatedTop(),
            getRotatedLeft() + getRotatedShapeWidth(),
            getRotatedTop() + getRotatedShapeHeight()
        )

        // Each child's box is lifted to page space and replaced by its axis-aligned rotated bounds
        // before merging. Example: frame bounds (0,0,200,100) and a child spanning (-30,20) to
        // (50,60) give (-30,0,200,100).
        getAllInnerShapes().forEach {
            val innerShapeTransform = generateInnerShapeTransform(it)
            val innerShapeLeft = getInnerRotatedShapeLeft(innerShapeTransform)
            val innerShapeTop = getInnerRotatedShapeTop(innerShapeTransform)
            val innerShapeRight =
                innerShapeLeft + getInnerRotatedShapeWidth(innerShapeTransform)
            val innerShapeBottom =
                innerShapeTop + getInnerRotatedShapeHeight(innerShapeTransform)
            showRect.left = min(innerShapeLeft, showRect.left)
            showRect.top = min(innerShapeTop, showRect.top)
            showRect.right = max(innerShapeRight, showRect.right)
            showRect.bottom = max(innerShapeBottom, showRect.bottom)
        }
        // The comparison is exact on floats, so a child reaching even a fraction past an edge
        // produces a rect. With no children the bounds stay unchanged and null is returned.
        return if (showRect.left == getRotatedLeft()
            && showRect.top == getRotatedTop()
            && showRect.right == getRotatedLeft() + getRotatedShapeWidth()
            && showRect.bottom == getRotatedTop() + getRotatedShapeHeight()
        ) {
            null
        } else {
            // toInt truncates toward zero, so -30.6 becomes -30 and 200.9 becomes 200.
            Rect(
                showRect.left.toInt(),
                showRect.top.toInt(),
                showRect.right.toInt(),
                showRect.bottom.toInt()
            )
        }
    }

    /**
     * The boundary and the name paint before the children, which ViewGroup draws afterwards in
     * dispatchDraw. Inner shapes therefore cover the boundary wherever they overlap it.
     */
    override fun onDraw(canvas: Canvas) {
        drawFrameBoundary(canvas, paint)
        drawFrameName(canvas, frameName, paint)
        super.onDraw(canvas)
    }

    private fun drawFrameBoundary(canvas: Canvas, paint: Paint) {
        paint.strokeWidth = frameBoundaryStrokeWidth
        paint.style = Paint.Style.STROKE
        // Drawn in unrotated view coordinates, and the view's own rotation turns it. The stroke is
        // centred on the edges, so half of its width lies outside 0..width and 0..height.
        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            paint
        )
    }

    private fun drawFrameName(canvas: Canvas, frameName: String, paint: Paint) {
        paint.strokeWidth = 1f
        paint.textSize = 20f * 1f
        paint.style = Paint.Style.FILL
        // The baseline sits at y = -10, so the 20-pixel text starts at the left corner just above
        // the top edge.
        canvas.drawText(frameName, 0f, -10f * 1, paint)
    }

    /**
     * The index sets drawing order among the children, and higher indices draw on top. The touch
     * delegate is not recomputed here; updateFrameViewDelegate does that.
     */
    internal fun insertInnerShape(baseShapeView: BaseShapeView, index: Int) {
        addView(baseShapeView, index)
    }

    fun deleteInnerShape(baseShapeView: BaseShapeView) {
        removeView(baseShapeView)
    }

    /**
     * A linear scan that returns the first child with a matching id. Every child must be a
     * BaseShapeView, or the cast throws.
     */
    fun getInnerShapeById(shapeId: String): BaseShapeView? {
        (0 until childCount).forEach { index ->
            val shapeView = getChildAt(index) as BaseShapeView
            if (shapeView.getShapeId() == shapeId) {
                return shapeView
            }
        }
        return null
    }

    /**
     * An out-of-range index makes getChildAt return null, and the cast to a non-null type then
     * throws.
     */
    fun getInnerShapeByIndex(index: Int): BaseShapeView {
        return getChildAt(index) as BaseShapeView
    }

    /**
     * Returns a new list in child order, so later changes to the children do not change a list
     * already returned.
     */
    internal fun getAllInnerShapes(): List<BaseShapeView> {
        val result = mutableListOf<BaseShapeView>()
        (0 until childCount).forEach { index ->
            result.add(getInnerShapeByIndex(index))
        }
        return result
    }

    /**
     * Packs a child's current local left, top, size, flips and rotation into a Transform, then
     * lifts it to page space through generateTransform. rotate receives the truncated angle and
     * rotAngle the exact one.
     */
    private fun generateInnerShapeTransform(innerShapeView: BaseShapeView): Transform {
        val innerShapeTransform =  Transform.newBuilder().apply {
            pos = Position.newBuilder().apply {
                left = innerShapeView.getShapeLeft()
                top = innerShapeView.getShapeTop()
            }.build()
            dim = Dimension.newBuilder().apply {
                width = innerShapeView.getShapeWidth()
                height = innerShapeView.getShapeHeight()
            }.build()
            fliph = innerShapeView.getFlipH()
            flipv = innerShapeView.getFlipV()
            rotAngle = innerShapeView.getShapeRotation()
            rotate = innerShapeView.getShapeRotation().toInt()
        }.build()
        return generateTransform(innerShapeTransform)
    }

    /**
     * Maps a frame-local box to page coordinates using this frame's current transform. The box's
     * size and flips pass through unchanged. Its position becomes the unrotated top-left of a box
     * whose centre lands where the frame's rotation carries the child's centre. Its angles become
     * the sum of the child's and the frame's angles.
     */
    internal fun generateTransform(transform: Transform): Transform {
        val frameLeft = getShapeLeft()
        val frameTop = getShapeTop()
        val frameWidth = getShapeWidth()
        val frameHeight = getShapeHeight()
        val frameRotation = getShapeRotation()

        val posLeft  = transform.pos.left
        val posTop   = transform.pos.top
        val dimWidth = transform.dim.width
        val dimHeight= transform.dim.height

        // The child's top-left corner and its centre are each turned by the frame angle around the
        // frame centre (frameWidth/2, frameHeight/2), in frame-local units. The point rotation
        // uses whole degrees, so 30.7 becomes 30.
        val  (newPosLeft, newPosTop) = MathUtil.getRotatedValue(
            frameRotation.toInt(),
            posLeft,
            posTop,
            frameWidth.div(2f),
            frameHeight.div(2f),
        )

        val ( newPosLeftWithDimension,
        newPosTopWithDimension) = MathUtil.getRotatedValue(
            frameRotation.toInt(),
            posLeft + dimWidth.div(2f),
            posTop + dimHeight.div(2f),
            frameWidth.div(2f),
            frameHeight.div(2f),
        )

        // The turned corner is turned back by the opposite angle around the turned centre. This
        // gives the top-left of the box before its own rotation is applied, still relative to the
        // frame.
        val   (transformedPosLeft, transformedPosTop) = MathUtil.getRotatedValue(
            -frameRotation.toInt(),
            newPosLeft,
            newPosTop,
            newPosLeftWithDimension,
            newPosTopWithDimension,
        )

        // Adding the frame offset moves the box to page space. Example: frame at (100,50) with
        // rotation 0 and child at (10,20) gives (110,70), and a child rotAngle of 15 inside a
        // 30-degree frame gives 45.
        return Transform.newBuilder().apply {
            pos = Position.newBuilder().apply {
                left = frameLeft + transformedPosLeft
                top = frameTop + transformedPosTop
            }.build()
            dim = Dimension.newBuilder().apply {
                width = transform.dim.width
                height = transform.dim.height
            }.build()
            fliph = transform.fliph
            flipv = transform.flipv
            rotAngle = transform.rotAngle + frameRotation
            rotate = (transform.rotate + frameRotation).toInt()
        }.build()
    }

    /**
     * The inverse of generateTransform: it takes a page-space box and re-expresses it relative to
     * this frame. The same three rotations are used with negated angles. The centre of rotation is
     * the frame centre in page units, and the frame offset is subtracted at the end.
     */
    internal fun reGenerateTransform(transform: Transform): Transform {
        val frameLeft  = getShapeLeft()
        val frameTop   = getShapeTop()
        val frameWidth = getShapeWidth()
        val frameHeight= getShapeHeight()
        val frameRotation = getShapeRotation()

        val posLeft    = transform.pos.left
        val posTop     = transform.pos.top
        val dimWidth   = transform.dim.width
        val dimHeight  = transform.dim.height


        // The centre here is frameLeft + width/2 and frameTop + height/2, because the input is in
        // page coordinates and not frame-local ones.
        val  (newPosLeft, newPosTop) = MathUtil.getRotatedValue(
            -frameRotation.toInt(),
            posLeft,
            posTop,
            frameLeft + frameWidth.div(2f),
            frameTop + frameHeight.div(2f),
        )
        val  ( newPosLeftWithDimension,
            newPosTopWithDimension) = MathUtil.getRotatedValue(
            -frameRotation.toInt(),
            posLeft + dimWidth.div(2f),
            posTop + dimHeight.div(2f),
            frameLeft + frameWidth.div(2f),
            frameTop + frameHeight.div(2f),
        )

        val  ( transformedPosLeft,
            transformedPosTop) = MathUtil.getRotatedValue(
            frameRotation.toInt(),
            newPosLeft,
            newPosTop,
            newPosLeftWithDimension,
            newPosTopWithDimension,
        )

        // The frame angle is subtracted from rotAngle. Example: a page-space shape at rotAngle 45
        // inside a 30-degree frame becomes 15 locally.
        return Transform.newBuilder().apply {
            pos = Position.newBuilder().apply {
                left = transformedPosLeft - frameLeft
                top = transformedPosTop - frameTop
            }.build()
            dim = Dimension.newBuilder().apply {
                width = transform.dim.width
                height = transform.dim.height
            }.build()
            fliph = transform.fliph
            flipv = transform.flipv
            rotAngle = transform.rotAngle - frameRotation
            rotate = (transform.rotAngle - frameRotation).toInt()
        }.build()
    }

    /**
     * Computes each child's local transform as it would be if the frame took on the given
     * transform, while the children keep their current page placement. The result is keyed by
     * childId + "_" + frameId. No children gives an empty map, and duplicate child ids leave only
     * the last one.
     */
    internal fun generateTransformForInnerShapes(transform: Transform): Map<String, Transform> {
        val result = hashMapOf<String, Transform>()
        val frameLeft  = transform.pos.left
        val frameTop   = transform.pos.top
        val frameWidth = transform.dim.width
        val frameHeight= transform.dim.height
        // rotAngle is used when it is set, otherwise the integer rotate; either way the angle is
        // truncated to whole degrees.
        val frameRotation = if (transform.hasRotAngle()) {
            transform.rotAngle
        } else {
            transform.rotate.toFloat()
        }.toInt()

        // The child's current page box comes from this frame's existing transform. It is then
        // un-rotated around the new frame's centre, and the new frame's offset is removed.
        getAllInnerShapes().forEach {
            val innerShapeTransform = generateInnerShapeTransform(it)
            val posLeft    = innerShapeTransform.pos.left
            val posTop     = innerShapeTransform.pos.top
            val dimWidth   = innerShapeTransform.dim.width
            val dimHeight  = innerShapeTransform.dim.height


            val  (newPosLeft, newPosTop) = MathUtil.getRotatedValue(
                -frameRotation,
                posLeft,
                posTop,
                frameLeft + frameWidth.div(2f),
                frameTop + frameHeight.div(2f),
            )
            val  ( newPosLeftWithDimension,
                newPosTopWithDimension) = MathUtil.getRotatedValue(
                -frameRotation,
                posLeft + dimWidth.div(2f),
                posTop + dimHeight.div(2f),
                frameLeft + frameWidth.div(2f),
                frameTop + frameHeight.div(2f),
            )

            val  ( transformedPosLeft,
                transformedPosTop) = MathUtil.getRotatedValue(
                frameRotation,
                newPosLeft,
                newPosTop,
                newPosLeftWithDimension,
                newPosTopWithDimension,
            )

            // Only the position is recomputed here; size, flips and both angle fields keep the
            // child's present local values.
            result[it.getShapeId() + "_" + getShapeId()] = Transform.newBuilder().apply {
                pos = Position.newBuilder().apply {
                    left = transformedPosLeft - frameLeft
                    top = transformedPosTop - frameTop
                }.build()
                dim = Dimension.newBuilder().apply {
                    width = it.getShapeWidth()
                    height = it.getShapeHeight()
                }.build()
                fliph = it.getFlipH()
                flipv = it.getFlipV()
                rotate = it.getShapeRotation().toInt()
                rotAngle = it.getShapeRotation()
            }.build()
        }
        return result
    }

    /**
     * Width of the axis-aligned box around the rotated shape: w·|cos| + h·|sin|. Example: 100×50
     * at 90° gives 50, and at 45° gives about 106.07.
     */
    private fun getInnerRotatedShapeWidth(innerShapeTransform: Transform): Float {
        val rotationAngle = Math.toRadians(innerShapeTransform.rotAngle.toDouble())
        return (innerShapeTransform.dim.width * abs(cos(rotationAngle)) +
                innerShapeTransform.dim.height * abs(sin(rotationAngle))).toFloat()
    }

    /**
     * The counterpart of the width: h·|cos| + w·|sin|. Example: 100×50 at 90° gives 100.
     */
    private fun getInnerRotatedShapeHeight(innerShapeTransform: Transform): Float {
        val rotationAngle = Math.toRadians(innerShapeTransform.rotAngle.toDouble())
        return (innerShapeTransform.dim.height * abs(cos(rotationAngle)) +
                innerShapeTransform.dim.width * abs(sin(rotationAngle))).toFloat()
    }

    /**
     * Centres the bounding box on the shape. Example: 100×50 at 90° with left 0 gives 0 + (100 −
     * 50)/2 = 25.
     */
    private fun getInnerRotatedShapeLeft(innerShapeTransform: Transform): Float {
        return innerShapeTransform.pos.left + (innerShapeTransform.dim.width - getInnerRotatedShapeWidth(innerShapeTransform)) / 2
    }

    /**
     * For the same 100×50 shape at 90°, top 0 gives 0 + (50 − 100)/2 = -25, because the bounding
     * box is taller than the shape.
     */
    private fun getInnerRotatedShapeTop(innerShapeTransform: Transform): Float {
        return innerShapeTransform.pos.top + (innerShapeTransform.dim.height - getInnerRotatedShapeHeight(innerShapeTransform)) / 2
    }

    /**
     * Returns the transform passed to the constructor; nothing in this class replaces it.
     */
    internal fun getFrameTransform(): Transform {
        return transform
    }

    /**
     * The same preset is returned on every call; getConnectors builds its path from it.
     */
    fun getPreset(): PresetShapeGeometry {
        return PresetShapeGeometry.RECT
    }

    /**
     * Connector points come from a rectangle path at the origin with the frame's size, an empty
     * list and 0 for the last argument. They are therefore in frame-local units and not rotated.
     */
    fun getConnectors(): List<Array<Float>> {
        return PathGenerator.getPathInfo(
            getPreset(), 0f, 0f, transform.dim.width, transform.dim.height,
            arrayListOf(), 0
        ).connectors
    }

    /**
     * A frame has no shape type of its own, so this returns null.
     */
    override fun getShapeType(): Nothing? {
        return null
    }

    override fun reRender() {
        TODO("Not yet implemented")
    }

    override fun getShapeLeft(): Float {
        return transform.pos.left
    }

    override fun getShapeTop(): Float {
        return transform.pos.top
    }

    override fun getShapeWidth(): Float {
        return transform.dim.width
    }

    override fun getShapeHeight(): Float {
        return transform.dim.height
    }

    /**
     * rotAngle takes priority whenever the field is set, even when it is 0; otherwise the integer
     * rotate is used. Example: with rotAngle unset and rotate 90, the result is 90f.
     */
    override fun getShapeRotation(): Float {
        return if (transform.hasRotAngle()) {
            transform.rotAngle
        } else {
            transform.rotate.toFloat()
        }
    }

    /**
     * A frame reports no aspect lock and, below, never reports itself as locked.
     */
    override fun isAspectRatioMaintained(): Boolean {
        return false
    }

    override fun updatePosition(initLeft: Float, initTop: Float) {
        TODO("Not yet implemented")
    }

    override fun isShapeLocked(): Boolean {
        return false
    }

    /**
     * The frame id serves as the shape id. It also forms the suffix of the keys in
     * generateTransformForInnerShapes and keys the touch-delegate entry.
     */
    override fun getShapeId(): String {
        return frameId
    }

    /**
     * Makes the same choice as getShapeRotation but truncates the result: rotAngle 45.9 gives 45.
     */
    override fun getRotationValue(): Int {
        return if (transform.hasRotAngle()) {
            transform.rotAngle.toInt()
        } else {
            transform.rotate
        }
    }

    override fun getFlipH(): Boolean {
       return transform.fliph
    }

    override fun getFlipV(): Boolean {
        return transform.flipv
    }

    /**
     * A touch counts only in a band along any of the four edges, so taps in the interior go
     * elsewhere. The band depth is the base class's radiusTouch × 5 divided by the zoom scale,
     * plus half the stroke. Example: with a scaled radius of 10 and width 200, x in 0..12.5 or
     * 187.5..200 matches.
     */
    override fun isTouchOnShapePath(x: Float, y: Float): Boolean {
        val updatedRadiusTouch = radiusTouch * 5 / iTalkToZoomView.getZoomScale()
        return (x in 0f..(updatedRadiusTouch + frameBoundaryStrokeWidth / 2) ||
                x in (width - frameBoundaryStrokeWidth / 2 - updatedRadiusTouch)..width.toFloat() ||
                y in 0f..(updatedRadiusTouch + frameBoundaryStrokeWidth / 2) ||
                y in (height - frameBoundaryStrokeWidth / 2 - updatedRadiusTouch)..height.toFloat())
    }

    /**
     * The frame holds no focus of its own, so the call is forwarded to every child.
     */
    override fun removeFocus() {
        (0 until childCount).map { getChildAt(it) as BaseShapeView }
            .forEach { it.removeFocus() }
    }

    override fun fakeUpdateFillTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateStrokeColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateLeft(left: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateWidth(width: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateHeight(height: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShapeLeft(left: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShapeTop(top: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTop(top: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateRotation(rotation: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFlipH(flipH: Boolean) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFlipV(flipV: Boolean) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateStrokeTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowFill(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowAngle(angle: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowDistance(distance: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShadowBlur(radius: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateStrokeWidth(width: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateReflectionSize(size: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateReflectionTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateReflectionDistance(distance: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientAngle(angle: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientTransparency(transparency: Float, gradientStop: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdatePictureTransparency(transparency: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientColor(color: Int, gradientStop: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillGradientStopPosition(positionValue: Float, position: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatternForegroundColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatternBackgroundColor(color: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatterScale(scale: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateFillPatternRotation(rotateAngle: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextFontColor(color: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextFontSize(size: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxTop(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxLeft(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxRight(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextBoxBottom(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextLineSpace(value: Double, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextIndentBefore(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextIndentSpecial(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextParaSpaceBefore(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateTextParaSpaceAfter(value: Int, startIndex: Int, endIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateShapePictureTransparency(value: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgLeft(left: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgRight(right: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgTop(top: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgBottom(bottom: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgOffsetX(offsetX: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgOffsetY(offsetY: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgScaleX(scaleX: Float) {
        TODO("Not yet implemented")
    }

    override fun fakeUpdateBgScaleY(scaleY: Float) {
        TODO("Not yet implemented")
    }
}
