/*
 * Draws and drives the selection box around one shape on the editing canvas: a dashed outline with
 * corner and edge handles, a rotation anchor, yellow modifier diamonds and, optionally, connector
 * squares. onTouchEvent hit-tests a touch with obtainTouchMode, then turns each move into resize
 * fractions, rotation steps, modifier values or connector drags, and hands them to the
 * BBoxEventListener. SnapHandler snaps these values, and the BboxContainer parent shows the guide
 * lines. onBBoxDown and onBBoxResize take a drag's mode and fractions, possibly from a box at
 * another angle, and handleResize changes totalWidth, totalHeight and the offsets so the opposite
 * handle stays put, flipping the shape when a handle crosses it. updateLayoutParams pushes size,
 * position and rotation to the view, and getTransform turns them into the model's Transform; the
 * maintainAspectRatio setter, through setInitialDimen, takes the baseline that move deltas are
 * divided by.
 */
package com.zoho.shapes.editor.bboxView.bboxShapeView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zoho.shapes.DimensionProtos
import com.zoho.shapes.PositionProtos
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.build.PresetShapeProtos.PresetShape
import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.GridLines
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.BBoxView.BBoxDesign
import com.zoho.shapes.editor.bboxView.BBoxView.BBoxTouchMode
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.container.BboxContainer
import com.zoho.shapes.editor.perceiver.BBoxEventListener
import com.zoho.shapes.util.MathUtil
import com.zoho.shapes.util.PresetShapeCreator
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The view is the shape's size plus bBoxPadding on every side, so handles, the anchor and
 * connector squares can sit outside the shape's outline. connectorPointsMap, gridLines and
 * snapVolume are handed only to the SnapHandler, together with radiusDisp. bBoxDesign picks where
 * the anchor and connector squares go, and isInnerShapeSelected turns the outline and the handle
 * fill gray. The constructor passes false to BBoxView as its last argument.
 */
@SuppressLint("ViewConstructor")
open class BBoxShapeView(
    context: Context,
    shapeID: String,
    flipH: Boolean,
    flipV: Boolean,
    connectorPointsMap: ConnectorPointsMap,
    gridLines: GridLines,
    snapVolume: Float,
    isSnapEnable: Boolean,
    private val bBoxDesign: BBoxDesign,
    iTalkToZoomView: ITalkToZoomView,
    private val isInnerShapeSelected: Boolean = false
) : BBoxView(context, shapeID, isSnapEnable, iTalkToZoomView, false) {

    /**
     * Full view size in pixels: the shape plus bBoxPadding on both sides, so the shape itself is
     * totalWidth - 2 * bBoxPadding. Example: a 200 px wide shape with padding 20 gives totalWidth
     * 240. setLayoutParams and handleResize write these, and every hit test and drawing call
     * measures from them.
     */
    protected var totalWidth = 0f
    protected var totalHeight = 0f

    /**
     * Top-left of the view in the parent's coordinates. The setTranslationX and setTranslationY
     * overrides keep these equal to the view's translation, handleResize moves them so the pinned
     * handle keeps its place, and updateLayoutParams writes them back as the translation.
     */
    protected var xOffset = 0f
    protected var yOffset = 0f

    /**
     * Mirror state of the shape. handleResize toggles them when a drag pushes a handle past the
     * opposite edge; getTransform reports them, setHandles mirrors handle positions with them, and
     * the touch code uses them to map points between mirrored and unmirrored coordinates.
     */
    protected var flipH: Boolean
    protected var flipV: Boolean

    /**
     * Running size that follows the finger's summed steps during corner drags. In aspect mode,
     * totalWidth and totalHeight are pulled toward the ratio while these keep the raw sum, and the
     * corner flip tests read these rather than the totals. The maintainAspectRatio setter and the
     * end of a plain drag take them again from the totals.
     */
    private var totalWidthDuplicate = 0f
    private var totalHeightDuplicate = 0f

    /**
     * -1 means unset. updateLayoutParams and setWidthAndHeight store float sizes here. Once both
     * are set, the setLayoutParams override uses them in place of the params' rounded integer
     * size, so fractional sizes survive a layout pass.
     */
    private var totalHeightFloat = -1f
    private var totalWidthFloat = -1f

    /**
     * Extra space around the box for modifiers. Its left and top are subtracted from the offsets
     * in getTransform and in the snap offset, so the reported position stays that of the shape.
     */
    protected val modifierPaddingRectF = RectF()

    /**
     * Local touch point of the last ACTION_DOWN; getAnchorRotation treats it as the start point of
     * an anchor drag.
     */
    private var initX = 0f
    private var initY = 0f

    /**
     * rotationValue mirrors the view's rotation through the setRotation override, and
     * updateLayoutParams writes it back. rotationValueDup is the absolute anchor angle seen at the
     * previous move, so each ACTION_MOVE adds only the change since then; the maintainAspectRatio
     * setter seeds it with the current rotation.
     */
    private var rotationValue = 0f
    private var rotationValueDup = 0f
    /**
     * Shape size at the last setInitialDimen, with a zero side replaced by 1. ACTION_MOVE divides
     * pixel steps by these to get fractions, onBBoxResize multiplies the fractions back, and
     * handleResize takes the aspect ratio from them.
     */
    private var initialWidth = 0f
    private var initialHeight = 0f
    /**
     * Reference angle in whole degrees. setInitialDimen copies the current rotation,
     * ACTION_POINTER_DOWN stores the two-finger angle, and getAnchorRotation adds the measured
     * turn to it.
     */
    private var initRotation = 0
    /**
     * Divisor from view pixels to model units in getTransform; at 1 they are equal.
     */
    internal var scale = 1f
    
    internal val innerShapeIdSet = mutableSetOf<String>()

    /**
     * Setting the flag, even to its current value, snapshots the current size and rotation as the
     * new baseline. It pushes size, offset, ratio mode, padding and rotation into the SnapHandler
     * and then calls setInitialDimen, the only caller of that method here. So the move fractions
     * and the aspect ratio always refer to the size the box had when this was last set.
     */
    internal var maintainAspectRatio = false
        set(value) {
            field = value
            totalWidthDuplicate = totalWidth
            totalHeightDuplicate = totalHeight
            rotationValueDup = rotationValue

            snapHandler.setTotalWidthAndTotalHeight(totalWidth, totalHeight)
            // The snap offset is the view's top-left minus the modifier padding; the padding
            // inside the box reaches the SnapHandler separately through setbBoxPadding.
            snapHandler.setOffset(xOffset - modifierPaddingRectF.left, yOffset - modifierPaddingRectF.top)
            snapHandler.setMaintainAspectRatio(value)
            snapHandler.setbBoxPadding(bBoxPadding)
            snapHandler.updateRotation(rotation)
            setInitialDimen()
        }

    /**
     * Handle being dragged; null until the first touch. onBBoxDown replaces it, handleResize
     * replaces it when a flip moves the drag to the mirrored handle, and ACTION_POINTER_UP sets
     * NONE so later moves change nothing.
     */
    protected var bBoxTouchMode: BBoxTouchMode? = null

    /**
     * Previous event's raw point turned by -rotation. It is stored after each processed event, so
     * ACTION_MOVE differences are per-event steps along the shape's own axes.
     */
    private var initRX = 0f
    private var initRY = 0f
    /**
     * Set by onBBoxResize. While it is true, onDraw draws a solid outline, hides the anchor,
     * modifiers and connector squares, and shows the size labels.
     */
    internal var isResizing = false
    /**
     * Shows the connector squares and makes obtainTouchMode test them; both happen only with
     * ANCHOR_ON_CORNER.
     */
    internal var isConnectorPointsVisible = false

    /**
     * used when shape is locked
     */
    internal var shapeLock = false

    /**
     * Turned off by translate. It hides the anchor, its stem and the modifier diamonds, and stops
     * obtainTouchMode from returning ANCHOR.
     */
    internal var isAnchorVisible = true
    /**
     * Modifier handle points in shape-local model coordinates, as supplied; configureModifiersFor
     * reads them by handle number. renderingHandles holds the same points mirrored for the current
     * flips; obtainTouchMode hit-tests them and drawModifiers draws them, both shifted by
     * bBoxPadding.
     */
    internal var handles = ArrayList<PointF>()
    protected val renderingHandles = ArrayList<PointF>()
    /**
     * Key into PresetShapeCreator's shape map. configureModifiersFor and getModifiers look it up
     * with !!, so it must name a known preset before a modifier handle is dragged.
     */
    internal var shapeGeometryType = ""
    /**
     * Current modifier values of the shape, filled by setModifiers. When it is empty,
     * configureModifiersFor falls back to the preset's defaults.
     */
    internal val modifiersList = ArrayList<Float>()
    /**
     * Built on ACTION_DOWN over a modifier handle and read by the MOVE and UP events that follow,
     * so those events rely on that DOWN having come first.
     */
    private lateinit var modifierInfo: ModifierInfo

    /**
     * Width and height of the box spanned at ACTION_DOWN by the touch point and the nearest
     * connector point. The connector branch of ACTION_MOVE measures its fractions against this
     * box.
     */
    private var initialWidth_Connector = 0f
    private var initialHeight_Connector = 0f

    /**
     * The same instance goes to snapResizeConnector and then to onResizeFlowChartConnector on
     * every connector move.
     */
    private val endConnectedConnectorInfo = ConnectedConnectorInfo()

    /**
     * Receives size, offset, flips, rotation and touch mode from this view where they change, and
     * answers the snap calls for translate, resize, rotate and connector drags.
     */
    private val snapHandler: SnapHandler
    protected val paint: Paint
    private val pathEffect: DashPathEffect

    init {
        this.flipH = flipH
        this.flipV = flipV

        // Built from the constructor's snapping inputs plus radiusDisp from the base view.
        snapHandler = SnapHandler(
            iTalkToZoomView,
            connectorPointsMap,
            gridLines,
            snapVolume,
            radiusDisp,
        )

        // Gets every processed event at the end of onTouchEvent, with this view as its listener.
        gDetector = GestureDetector(context, this)

        // ViewGroups such as FrameLayout skip onDraw by default; this turns drawing on so the box
        // is painted.
        setWillNotDraw(false)

        paint = Paint()
        // Dash pattern of 16 px on and 8 px off for the idle outline; onDraw takes it off while
        // resizing.
        pathEffect = DashPathEffect(floatArrayOf(16f, 8f), 0f)
        paint.isDither = true
        paint.isAntiAlias = true
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    /**
     * Converts view state to the model: left = (xOffset + bBoxPadding - modifier left) / scale and
     * width = (totalWidth - 2 * bBoxPadding) / scale. Example: xOffset 100, padding 20, scale 2,
     * no modifier padding and totalWidth 240 give left 60 and width 100. rotate gets the angle cut
     * to an int, and rotAngle keeps the float.
     */
    fun getTransform(): TransformProtos.Transform {
        val transformBuilder = TransformProtos.Transform.newBuilder()
        val positionBuilder = PositionProtos.Position.newBuilder()
        val dimensionBuilder = DimensionProtos.Dimension.newBuilder()

        positionBuilder.setLeft((xOffset + bBoxPadding - modifierPaddingRectF.left) / scale)
        positionBuilder.setTop((yOffset + bBoxPadding - modifierPaddingRectF.top) / scale)
        dimensionBuilder.setWidth((totalWidth - 2 * bBoxPadding) / scale)
        dimensionBuilder.setHeight((totalHeight - 2 * bBoxPadding) / scale)
        transformBuilder.setDim(dimensionBuilder)
        transformBuilder.setPos(positionBuilder)

        transformBuilder.rotate = rotation.toInt()
        transformBuilder.rotAngle = rotation
        transformBuilder.fliph = flipH
        transformBuilder.flipv = flipV

        return transformBuilder.build()
    }

    fun setbBoxEventListener(bBoxEventListener: BBoxEventListener) {
        this.bBoxEventListener = bBoxEventListener
    }

    internal fun setMinEmbedDimensions(width: Float, height: Float) {
        snapHandler.setMinEmbedDimensions(width, height)
    }

    /**
     * Appends rather than replaces, so each call adds to both lists. A render point is the handle
     * mirrored across the shape's width or height when flipped: width 200 and x 30 become 170 with
     * flipH. totalWidth and totalHeight must already hold the current size.
     */
    internal open fun setHandles(handlesList: List<PointF>) {
        handlesList.forEach { point ->
            handles.add(point)

            val renderPoint = PointF()
            renderPoint.x = if (flipH) (totalWidth - 2 * bBoxPadding) - point.x else point.x
            renderPoint.y = if (flipV) (totalHeight - 2 * bBoxPadding) - point.y else point.y
            renderingHandles.add(renderPoint)
        }
    }

    /**
     * Appends; earlier values stay in the list.
     */
    open fun setModifiers(modifiers: List<Float>) {
        modifiersList.addAll(modifiers)
    }

    /**
     * Nothing is handled while shapeLock is set or the view is detached. pointF is the raw screen
     * point turned by -rotation about the origin, so the difference between two events comes out
     * along the shape's own axes whatever its rotation. The result is true unless a double tap has
     * been confirmed, and a DOWN on a handle is always consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var consumed = false
        val pointF = MathUtil.getRotatedValue(
            -rotation.roundToInt(),
            event.rawX,
            event.rawY,
            0f,
            0f
        )

        if (!shapeLock && isAttachedToWindow) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    consumed = true
                    initX = event.x
                    initY = event.y

                    val obtainedMode = obtainTouchMode(event)
                    bBoxTouchMode = obtainedMode
                    snapHandler.setBBoxTouchMode(obtainedMode)

                    // A touch away from every handle returns false before the gesture detector and
                    // the initRX update run. Under Android's touch rules, a view that declines
                    // ACTION_DOWN gets no further events from that gesture.
                    if (bBoxTouchMode == BBoxTouchMode.NONE) {
                        return false
                    } else if (bBoxTouchMode == BBoxTouchMode.MODIFIER_FIRST
                        || bBoxTouchMode == BBoxTouchMode.MODIFIER_SECOND
                        || bBoxTouchMode == BBoxTouchMode.MODIFIER_THIRD
                        || bBoxTouchMode == BBoxTouchMode.MODIFIER_FOURTH
                    ) {
                        // The modifier mode doubles as the handle's index into handles,
                        // renderingHandles and the preset's handle list.
                        val modifierNumber = when (bBoxTouchMode) {
                            BBoxTouchMode.MODIFIER_FIRST -> {
                                0
                            }

                            BBoxTouchMode.MODIFIER_SECOND -> {
                                1
                            }

                            BBoxTouchMode.MODIFIER_THIRD -> {
                                2
                            }

                            BBoxTouchMode.MODIFIER_FOURTH -> {
                                3
                            }

                            else -> throw Exception("NOT POSSIBLE AS SHAPE HAS ONLY THREE MODIFIERS")
                        }
                        // The touch is put in page coordinates by removing the padding and adding
                        // the shape's position, the same form that ACTION_MOVE and ACTION_UP pass
                        // to getModifiers.
                        modifierInfo = configureModifiersFor(modifierNumber, PointF(event.x - bBoxPadding + getTransform().pos.left, event.y - bBoxPadding + getTransform().pos.top))
                    } else if (bBoxTouchMode == BBoxTouchMode.TOP_MIDDLE_CONNECTOR_POINT
                        || bBoxTouchMode == BBoxTouchMode.BOTTOM_MIDDLE_CONNECTOR_POINT
                        || bBoxTouchMode == BBoxTouchMode.MIDDLE_LEFT_CONNECTOR_POINT
                        || bBoxTouchMode == BBoxTouchMode.MIDDLE_RIGHT_CONNECTOR_POINT
                    ) {
                        // Connector drag: finds this shape's nearest connector point and asks the
                        // listener to insert a connector from it to the finger. It then primes the
                        // SnapHandler as if a plain, unrotated box spanning the two points were
                        // being resized from the corner under the finger.
                        val currentPointF = PointF(
                            event.x - bBoxPadding,
                            event.y - bBoxPadding
                        )
                        val localShapeTransform = getTransform()

                        // The connector lookup works in unmirrored shape coordinates, so the touch
                        // is mirrored back first: width 200 and x 150 become 50 with flipH.
                        if (flipH) {
                            currentPointF.x =
                                localShapeTransform.dim.width - currentPointF.x
                        }
                        if (flipV) {
                            currentPointF.y =
                                localShapeTransform.dim.height - currentPointF.y
                        }

                        // The pair holds the connector point and its index; the index is stored in
                        // the ConnectedConnectorInfo sent to the listener.
                        val shapeConnectorPointPair =
                            snapHandler.getNearestConnectorPointPair(
                                currentPointF,
                                shapeID
                            )

                        val rawNearestShapeConnectorPoint =
                            shapeConnectorPointPair.first
                        val connectorIndex = shapeConnectorPointPair.second

                        //finding global position
                        currentPointF.set(
                            event.x - bBoxPadding,
                            event.y - bBoxPadding
                        )
                        // Page position of the finger: the shape-local point is rotated about the
                        // shape's centre by the whole-degree rotation and shifted by the shape's
                        // position.
                        val p1 = MathUtil.getRotatedValue(
                            getTransform().rotate,
                            currentPointF.x,
                            currentPointF.y,
                            localShapeTransform.dim.width / 2f,
                            localShapeTransform.dim.height / 2f
                        )
                        val globalCurrentPointF = PointF(
                            p1.x + localShapeTransform.pos.left,
                            p1.y + localShapeTransform.pos.top
                        )

                        // The connector point came back unmirrored; mirroring it again puts it
                        // where it is drawn, before it is rotated into page coordinates.
                        if (flipH) {
                            rawNearestShapeConnectorPoint.x =
                                localShapeTransform.dim.width - rawNearestShapeConnectorPoint.x
                        }
                        if (flipV) {
                            rawNearestShapeConnectorPoint.y =
                                localShapeTransform.dim.height - rawNearestShapeConnectorPoint.y
                        }

                        //finding global position
                        val p2 = MathUtil.getRotatedValue(
                            getTransform().rotate,
                            rawNearestShapeConnectorPoint.x,
                            rawNearestShapeConnectorPoint.y,
                            localShapeTransform.dim.width / 2f,
                            localShapeTransform.dim.height / 2f
                        )
                        val globalNearestShapeConnectorPoint = PointF(
                            p2.x + localShapeTransform.pos.left,
                            p2.y + localShapeTransform.pos.top
                        )

                        val shapeConnectedConnectorInfo =
                            ConnectedConnectorInfo(shapeID, connectorIndex.toInt())
                        bBoxEventListener?.onInsertFlowChartConnector(
                            globalNearestShapeConnectorPoint.x,
                            globalNearestShapeConnectorPoint.y,
                            globalCurrentPointF.x,
                            globalCurrentPointF.y, shapeConnectedConnectorInfo
                        )

                        // Box spanned by the two page points, with its top-left at the smaller
                        // coordinates. Example: connector point (300, 100) and finger (250, 180)
                        // give left 250, top 100, width 50 and height 80, with isFlipH true and
                        // isFlipV false.
                        val rectLeft = min(
                            globalCurrentPointF.x,
                            globalNearestShapeConnectorPoint.x
                        )
                        val rectTop = min(
                            globalCurrentPointF.y,
                            globalNearestShapeConnectorPoint.y
                        )
                        val rectWidth =
                            abs(globalCurrentPointF.x - globalNearestShapeConnectorPoint.x)
                        val rectHeight =
                            abs(globalCurrentPointF.y - globalNearestShapeConnectorPoint.y)

                        val isFlipH = globalNearestShapeConnectorPoint.x > globalCurrentPointF.x
                        val isFlipV =
                            globalNearestShapeConnectorPoint.y > globalCurrentPointF.y

                        initialWidth_Connector = rectWidth
                        initialHeight_Connector = rectHeight

                        snapHandler.setInitialWidthAndHeight(
                            rectWidth,
                            rectHeight
                        )

                        snapHandler.setFlip(isFlipH, isFlipV)

                        val totalLocalWidth = rectWidth + 2 * bBoxPadding
                        val totalLocalHeight = rectHeight + 2 * bBoxPadding
                        snapHandler.setTotalWidthAndTotalHeight(
                            totalLocalWidth,
                            totalLocalHeight
                        )

                        snapHandler.updateRotation(0f)

                        // Corner of that box under the finger. In the example above the connector
                        // point lies to the right and above, so the finger drags BOTTOM_LEFT.
                        val touchMode = when {
                            !isFlipH && !isFlipV -> BBoxTouchMode.BOTTOM_RIGHT
                            !isFlipH && isFlipV -> BBoxTouchMode.TOP_RIGHT
                            isFlipH && !isFlipV -> BBoxTouchMode.BOTTOM_LEFT
                            else -> BBoxTouchMode.TOP_LEFT
                        }
                        snapHandler.setBBoxTouchMode(touchMode)
                        // The offset places the padded box so its inner edge lies on the spanned
                        // box, matching the totals of width plus 2 * bBoxPadding set above.
                        snapHandler.setOffset(
                            rectLeft - bBoxPadding,
                            rectTop - bBoxPadding
                        )
                        snapHandler.setMaintainAspectRatio(false)
                        snapHandler.increaseSnapVolume()
                    }

                    // Stops ancestors from intercepting the rest of this gesture.
                    parent.requestDisallowInterceptTouchEvent(true)
                    // bBoxTouchMode was set just above, so !! cannot fail here.
                    bBoxEventListener?.onBBoxDown(shapeID, bBoxTouchMode!!, rotation)
                }

                MotionEvent.ACTION_MOVE -> {
                    // Step since the previous event, as a fraction of the baseline size: moving 10
                    // px along the shape's x with initialWidth 200 gives 0.05.
                    val difX = (pointF.x - initRX) / initialWidth
                    val difY = (pointF.y - initRY) / initialHeight

                    if (bBoxTouchMode == BBoxTouchMode.ANCHOR) {
                        // rotatePoint is the touch turned about the view centre by the current
                        // rotation. It is shifted by the offsets into parent coordinates and sent
                        // to the listener as the point of rotation.
                        val rotatePoint = MathUtil.getRotatedValue(
                            rotationValue.toInt(),
                            event.x,
                            event.y,
                            totalWidth / 2,
                            totalHeight / 2
                        )

                        // getAnchorRotation returns an absolute angle, so subtracting the previous
                        // one leaves only this event's turn, which may then be snapped.
                        // rotationValueDup keeps the unsnapped angle, so the next step is measured
                        // from the finger's real angle and not the snapped one.
                        val deltaRotation = getAnchorRotation(event.x, event.y)
                        val snappedRotation = if (isSnapEnable) {
                            snapRotate(deltaRotation - rotationValueDup)
                        } else {
                            deltaRotation - rotationValueDup
                        }
                        val sumRotation = snappedRotation
                        rotationValueDup = deltaRotation.toFloat()
                        // Keeps rotationValue within 0..360. At 350, a step of 15 would give 365,
                        // so 15 - 360 is added and the result is 5; at 10, a step of -20 becomes
                        // +340 and the result is 350. The listener gets the unwrapped step.
                        rotationValue += if (rotationValue + sumRotation > 360) {
                            sumRotation - 360
                        } else if (rotationValue + sumRotation < 0) {
                            sumRotation + 360
                        } else sumRotation

                        bBoxEventListener?.onBboxRotate(
                            shapeID, sumRotation, PointF(
                                rotatePoint.x + xOffset,
                                rotatePoint.y + yOffset
                            )
                        )

                    } else {
                        if (bBoxTouchMode == BBoxTouchMode.MODIFIER_FIRST
                            || bBoxTouchMode == BBoxTouchMode.MODIFIER_SECOND
                            || bBoxTouchMode == BBoxTouchMode.MODIFIER_THIRD
                            || bBoxTouchMode == BBoxTouchMode.MODIFIER_FOURTH
                        ) {
                            // Modifier values are recomputed from the current page point on each
                            // move rather than summed, so they don't depend on how many moves
                            // arrived.
                            val localShapeTransform = getTransform()

                            // finding global position
                            val currentPointF = PointF(
                                event.x - bBoxPadding + localShapeTransform.pos.left,
                                event.y - bBoxPadding + localShapeTransform.pos.top
                            )

                            val modifiersList = getModifiers(modifierInfo, currentPointF.x, currentPointF.y)
                            bBoxEventListener?.onBBoxModifiersBeingResized(
                                shapeID,
                                modifiersList
                            )
                        } else if (bBoxTouchMode == BBoxTouchMode.TOP_MIDDLE_CONNECTOR_POINT
                            || bBoxTouchMode == BBoxTouchMode.BOTTOM_MIDDLE_CONNECTOR_POINT
                            || bBoxTouchMode == BBoxTouchMode.MIDDLE_LEFT_CONNECTOR_POINT
                            || bBoxTouchMode == BBoxTouchMode.MIDDLE_RIGHT_CONNECTOR_POINT
                        ) {
                            // Converts this step into a fraction of the connector box: difX 0.05
                            // with initialWidth 200 is 10 px, which is 0.2 of a 50 px box. The
                            // pair is then turned by the view's rotation into page axes, because
                            // the SnapHandler was primed with rotation 0.
                            val resizeFlowChartWidth =
                                initialWidth * difX / initialWidth_Connector
                            val resizeFlowChartHeight =
                                initialHeight * difY / initialHeight_Connector

                            val angle = Math.toRadians(rotation.toDouble())

                            val difX_1 =
                                (cos(angle) * resizeFlowChartWidth - sin(angle) * resizeFlowChartHeight).toFloat()
                            val difY_1 =
                                (sin(angle) * resizeFlowChartWidth + cos(angle) * resizeFlowChartHeight).toFloat()

                            val pointF =
                                snapResizeConnector(difX_1, difY_1, endConnectedConnectorInfo)

                            // The snapped fractions go back to pixels and are divided by the zoom:
                            // 0.2 * 50 = 10 px becomes 5 at zoomScale 2.
                            val scaledWidth = pointF.first * initialWidth_Connector
                            val scaledWidth2 = scaledWidth / iTalkToZoomView.zoomScale

                            val scaledHeight = pointF.second * initialHeight_Connector
                            val scaledHeight2 = scaledHeight / iTalkToZoomView.zoomScale

                            bBoxEventListener?.onResizeFlowChartConnector(
                                scaledWidth2,
                                scaledHeight2,
                                endConnectedConnectorInfo
                            )
                        } else if (bBoxTouchMode != BBoxTouchMode.NONE) {
                            // Corner and edge handles. The view does not resize itself here; the
                            // listener gets the mode, rotation and fractions, and handleResize
                            // runs only when onBBoxResize is called.
                            val pointF = if (isSnapEnable) {
                                snapResize(difX, difY)
                            } else {
                                Pair(difX, difY)
                            }
                            val difX = pointF.first
                            val difY = pointF.second

                            bBoxEventListener?.onBBoxResize(
                                shapeID,
                                bBoxTouchMode!!,
                                rotation,
                                difX,
                                difY
                            )
                        }
                    }
                }

                // Lifting one of two fingers ends the drag: with NONE, later moves match no
                // branch.
                MotionEvent.ACTION_POINTER_UP -> {
                    bBoxTouchMode = BBoxTouchMode.NONE
                    updateLayoutParams()
                }

                // Each finish path reports final values to the listener. With no listener set,
                // nothing is reported, and the redraw and the double-tap reset are skipped as
                // well.
                MotionEvent.ACTION_UP -> {
                    if (bBoxEventListener != null) {
                        if (bBoxTouchMode == BBoxTouchMode.MODIFIER_FIRST
                            || bBoxTouchMode == BBoxTouchMode.MODIFIER_SECOND
                            || bBoxTouchMode == BBoxTouchMode.MODIFIER_THIRD
                            || bBoxTouchMode == BBoxTouchMode.MODIFIER_FOURTH
                        ) {
                            val localShapeTransform = getTransform()

                            // finding global position
                            val currentPointF = PointF(
                                event.x - bBoxPadding + localShapeTransform.pos.left,
                                event.y - bBoxPadding + localShapeTransform.pos.top
                            )

                            // The final values are computed as during moves and sent as the end of
                            // the modifier edit.
                            val modifiersList = getModifiers(
                                modifierInfo,
                                currentPointF.x,
                                currentPointF.y
                            )
                            bBoxEventListener!!.onBBoxModifiersResizeEventEnded(
                                shapeID,
                                modifiersList
                            )
                        } else if (bBoxTouchMode == BBoxTouchMode.TOP_MIDDLE_CONNECTOR_POINT
                            || bBoxTouchMode == BBoxTouchMode.BOTTOM_MIDDLE_CONNECTOR_POINT
                            || bBoxTouchMode == BBoxTouchMode.MIDDLE_LEFT_CONNECTOR_POINT
                            || bBoxTouchMode == BBoxTouchMode.MIDDLE_RIGHT_CONNECTOR_POINT
                        ) {
                            // The finger's page point is computed as at ACTION_DOWN, and the raw
                            // screen coordinates are sent with it.
                            val currentPointF = PointF(
                                event.x - bBoxPadding,
                                event.y - bBoxPadding
                            )
                            val localShapeTransform = getTransform()

                            //finding global position
                            val p1 = MathUtil.getRotatedValue(
                                localShapeTransform.rotate,
                                currentPointF.x,
                                currentPointF.y,
                                localShapeTransform.dim.width / 2f,
                                localShapeTransform.dim.height / 2f
                            )
                            val globalCurrentPointF = PointF(
                                p1.x + localShapeTransform.pos.left,
                                p1.y + localShapeTransform.pos.top
                            )

                            bBoxEventListener!!.onFlowChartConnectorEventEnded(
                                event.rawX, event.rawY,
                                globalCurrentPointF.x, globalCurrentPointF.y
                            )
                        } else {
                            // End of a plain drag: reports the final transform, clears the snap
                            // allowances, and rebases the SnapHandler and the running sizes on the
                            // new totals, so the next drag starts from this one's result.
                            bBoxEventListener!!.onBboxEventEnded(shapeID, getTransform())
                            snapHandler.resetAllowances()
                            snapHandler.setTotalWidthAndTotalHeight(
                                totalWidth,
                                totalHeight
                            )
                            snapHandler.setOffset(xOffset, yOffset)
                            totalWidthDuplicate = totalWidth
                            totalHeightDuplicate = totalHeight
                        }
                        reDrawBBoxView()
                        // Cleared so that this gesture's double tap doesn't affect the next
                        // gesture's return value.
                        isDoubleTapConfirmed = false
                    }
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger switches to ROTATE and stores the angle of the finger pair
                    // as 1..360: -90 becomes 270 and 0 becomes 360.
                    bBoxTouchMode = BBoxTouchMode.ROTATE
                    initRotation = if (getRotation(event) > 0) {
                        getRotation(event)
                    } else {
                        getRotation(event) + 360
                    }
                }
            }

            // Runs for every processed event, DOWN included, so the first MOVE measures from the
            // DOWN point. updateLayoutParams then applies the current size, offsets and rotation
            // to the view.
            initRX = pointF.x
            initRY = pointF.y
            updateLayoutParams()

            gDetector.onTouchEvent(event)
        }
        return !isDoubleTapConfirmed || consumed
    }

    /**
     * Nearest-hit test within twice radiusTouch. Modifier handles are tested first, then corners,
     * edge midpoints, the anchor and the connector squares, and each wins only if it is closer
     * than the best so far. Example with a 24 px target: a touch 6 px from modifier 0 and 10 px
     * from TOP_LEFT stays MODIFIER_FIRST. Handles past the fourth map to NONE but still claim
     * their distance.
     */
    protected open fun obtainTouchMode(event: MotionEvent): BBoxTouchMode {
        var result = BBoxTouchMode.NONE
        val tgt: Float = radiusTouch * 2
        var tgtD = Float.MAX_VALUE
        for (i in renderingHandles.indices) {
            val dist = sqrt(
                (event.x - (renderingHandles[i].x + bBoxPadding)).toDouble()
                    .pow(2.0).toFloat()
                        + (event.y - (renderingHandles[i].y + bBoxPadding)).toDouble()
                    .pow(2.0).toFloat()
            )

            if (tgt > dist && dist < tgtD) {
                tgtD = dist
                result = when (i) {
                    0 -> {
                        BBoxTouchMode.MODIFIER_FIRST
                    }

                    1 -> {
                        BBoxTouchMode.MODIFIER_SECOND
                    }

                    2 -> {
                        BBoxTouchMode.MODIFIER_THIRD
                    }

                    3 -> {
                        BBoxTouchMode.MODIFIER_FOURTH
                    }

                    else -> BBoxTouchMode.NONE
                }
            }
        }

        // Corners sit on the padding line, bBoxPadding in from each side, and edge midpoints at
        // half the total size on that line.
        var dist = sqrt(
            (event.x - bBoxPadding).toDouble().pow(2.0).toFloat()
                    + (event.y - bBoxPadding).toDouble().pow(2.0).toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.TOP_LEFT
        }

        dist = sqrt(
            (event.x - (totalWidth - bBoxPadding)).toDouble().pow(2.0)
                .toFloat()
                    + (event.y - bBoxPadding).toDouble().pow(2.0).toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.TOP_RIGHT
        }

        dist = sqrt(
            (event.x - (totalWidth - bBoxPadding)).toDouble().pow(2.0)
                .toFloat()
                    + (event.y - (totalHeight - bBoxPadding)).toDouble().pow(2.0)
                .toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.BOTTOM_RIGHT
        }

        dist = sqrt(
            (event.x - bBoxPadding).toDouble().pow(2.0).toFloat()
                    + (event.y - (totalHeight - bBoxPadding)).toDouble().pow(2.0)
                .toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.BOTTOM_LEFT
        }

        dist = sqrt(
            (event.x - totalWidth / 2).toDouble().pow(2.0).toFloat()
                    + (event.y - bBoxPadding).toDouble().pow(2.0).toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.TOP_MIDDLE
        }

        dist = sqrt(
            (event.x - totalWidth / 2).toDouble().pow(2.0).toFloat()
                    + (event.y - (totalHeight - bBoxPadding)).toDouble().pow(2.0)
                .toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.BOTTOM_MIDDLE
        }

        dist = sqrt(
            (event.x - bBoxPadding).toDouble().pow(2.0).toFloat()
                    + (event.y - totalHeight / 2).toDouble().pow(2.0).toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.MIDDLE_LEFT
        }

        dist = sqrt(
            (event.x - (totalWidth - bBoxPadding)).toDouble().pow(2.0)
                .toFloat()
                    + (event.y - totalHeight / 2).toDouble().pow(2.0).toFloat()
        )
        if (tgt > dist && dist < tgtD) {
            tgtD = dist
            result = BBoxTouchMode.MIDDLE_RIGHT
        }
        when (bBoxDesign) {
            // ANCHOR_ON_TOP puts the anchor 6 * radiusDisp above the centre of the top edge. A hit
            // here doesn't update tgtD, but no test follows it.
            BBoxDesign.ANCHOR_ON_TOP -> {
                dist = sqrt(
                    (event.x - totalWidth / 2).toDouble().pow(2.0).toFloat()
                            + (event.y - (bBoxPadding - 6 * radiusDisp)).toDouble().pow(2.0)
                        .toFloat()
                )
                if (tgt > dist && dist < tgtD && isAnchorVisible) {
                    result = BBoxTouchMode.ANCHOR
                }
            }

            @Suppress("KotlinConstantConditions")
            BBoxDesign.ANCHOR_ON_CORNER -> {
                // ANCHOR_ON_CORNER puts the anchor 3√2 * radiusDisp out on each axis from the
                // top-right corner, which is 6 * radiusDisp along the diagonal. Connector squares
                // sit the same 3√2 * radiusDisp outside each edge's midpoint and are tested after
                // the anchor, so a closer connector square wins.
                dist = sqrt(
                    (event.x -
                            (totalWidth - bBoxPadding + (3 * sqrt(2f)) * radiusDisp)).toDouble()
                        .pow(2.0).toFloat()
                            + (event.y - (bBoxPadding - (3 * sqrt(2.0)
                        .toFloat()) * radiusDisp)).toDouble().pow(2.0).toFloat()
                )
                if (tgt > dist && dist < tgtD && isAnchorVisible) {
                    tgtD = dist
                    result = BBoxTouchMode.ANCHOR
                }
                if (isConnectorPointsVisible) {
                    dist = sqrt(
                        (event.x - totalWidth / 2).toDouble().pow(2.0)
                            .toFloat()
                                + (event.y - (bBoxPadding - (3 * sqrt(2.0)
                            .toFloat()) * radiusDisp)).toDouble().pow(2.0)
                            .toFloat()
                    )
                    if (tgt > dist && dist < tgtD) {
                        tgtD = dist
                        result = BBoxTouchMode.TOP_MIDDLE_CONNECTOR_POINT
                    }
                    dist = sqrt(
                        (event.x - totalWidth / 2).toDouble().pow(2.0)
                            .toFloat()
                                + (event.y - (totalHeight - bBoxPadding + (3 * sqrt(2.0)
                            .toFloat()) * radiusDisp)).toDouble().pow(2.0)
                            .toFloat()
                    )
                    if (tgt > dist && dist < tgtD) {
                        tgtD = dist
                        result = BBoxTouchMode.BOTTOM_MIDDLE_CONNECTOR_POINT
                    }
                    dist = sqrt(
                        (event.x - (bBoxPadding - (3 * sqrt(2.0)
                            .toFloat()) * radiusDisp)).toDouble().pow(2.0)
                            .toFloat()
                                + (event.y - totalHeight / 2).toDouble().pow(2.0)
                            .toFloat()
                    )
                    if (tgt > dist && dist < tgtD) {
                        tgtD = dist
                        result = BBoxTouchMode.MIDDLE_LEFT_CONNECTOR_POINT
                    }
                    dist = sqrt(
                        (event.x -
                                (totalWidth - bBoxPadding + (3 * sqrt(2.0)
                            .toFloat()) * radiusDisp)).toDouble().pow(2.0)
                            .toFloat()
                                + (event.y - totalHeight / 2).toDouble().pow(2.0)
                            .toFloat()
                    )
                    if (tgt > dist && dist < tgtD) {
                        result = BBoxTouchMode.MIDDLE_RIGHT_CONNECTOR_POINT
                    }
                }
            }

            else -> {}
        }
        return result
    }

    /**
     * Adopts a touch mode picked on a box at another angle. checkAngle is this box's rotation
     * minus that angle, brought into 0..360: at 30 against 300 it is -270 + 360 = 90, so TOP_LEFT
     * becomes BOTTOM_LEFT.
     */
    fun onBBoxDown(bboxTouchMode: BBoxTouchMode, angle: Float) {
        var checkAngle = this.rotation - angle
        if (checkAngle < 0) {
            checkAngle += 360
        }
        val bboxTouchMode1 = getRotatedBboxTouchMode(checkAngle, bboxTouchMode)
        this.bBoxTouchMode = bboxTouchMode1
    }

    /**
     * Maps a handle through a quarter, half or three-quarter turn for angles in 45..134, 135..224
     * and 225..314; any other angle keeps the mode. In a turned band, modes other than the eight
     * box handles become NONE. The bounds are inclusive whole degrees, so a fractional angle such
     * as 134.5 goes to the last branch.
     */
    private fun getRotatedBboxTouchMode(
        checkAngle: Float,
        bboxTouchMode: BBoxTouchMode?
    ): BBoxTouchMode? {
        return if (checkAngle >= 45 && checkAngle <= 134) {
            when (bboxTouchMode) {
                BBoxTouchMode.TOP_LEFT -> {
                    BBoxTouchMode.BOTTOM_LEFT
                }
                BBoxTouchMode.TOP_MIDDLE -> {
                    BBoxTouchMode.MIDDLE_LEFT
                }
                 BBoxTouchMode.TOP_RIGHT -> {
                    BBoxTouchMode.TOP_LEFT
                }
                BBoxTouchMode.MIDDLE_RIGHT -> {
                    BBoxTouchMode.TOP_MIDDLE
                }
                BBoxTouchMode.BOTTOM_RIGHT -> {
                    BBoxTouchMode.TOP_RIGHT
                }
                BBoxTouchMode.BOTTOM_MIDDLE -> {
                    BBoxTouchMode.MIDDLE_RIGHT
                }
                BBoxTouchMode.BOTTOM_LEFT -> {
                    BBoxTouchMode.BOTTOM_RIGHT
                }
                BBoxTouchMode.MIDDLE_LEFT -> {
                    BBoxTouchMode.BOTTOM_MIDDLE
                }
                else -> {
                    BBoxTouchMode.NONE
                }
            }
        } else if (checkAngle >= 135 && checkAngle <= 224) {
            when (bboxTouchMode) {
                BBoxTouchMode.TOP_LEFT -> {
                    BBoxTouchMode.BOTTOM_RIGHT
                }
                BBoxTouchMode.TOP_MIDDLE -> {
                    BBoxTouchMode.BOTTOM_MIDDLE
                }
                BBoxTouchMode.TOP_RIGHT -> {
                    BBoxTouchMode.BOTTOM_LEFT
                }
                BBoxTouchMode.MIDDLE_RIGHT -> {
                    BBoxTouchMode.MIDDLE_LEFT
                }
                BBoxTouchMode.BOTTOM_RIGHT -> {
                    BBoxTouchMode.TOP_LEFT
                }
                BBoxTouchMode.BOTTOM_MIDDLE -> {
                    BBoxTouchMode.TOP_MIDDLE
                }
                BBoxTouchMode.BOTTOM_LEFT -> {
                    BBoxTouchMode.TOP_RIGHT
                }
                BBoxTouchMode.MIDDLE_LEFT -> {
                    BBoxTouchMode.MIDDLE_RIGHT
                }
                else -> {
                    BBoxTouchMode.NONE
                }
            }
        } else if (checkAngle >= 225 && checkAngle <= 314) {
            when (bboxTouchMode) {
                BBoxTouchMode.TOP_LEFT -> {
                    BBoxTouchMode.TOP_RIGHT
                }
                BBoxTouchMode.TOP_MIDDLE -> {
                    BBoxTouchMode.MIDDLE_RIGHT
                }
                BBoxTouchMode.TOP_RIGHT -> {
                    BBoxTouchMode.BOTTOM_RIGHT
                }
                BBoxTouchMode.MIDDLE_RIGHT -> {
                    BBoxTouchMode.BOTTOM_MIDDLE
                }
                BBoxTouchMode.BOTTOM_RIGHT -> {
                    BBoxTouchMode.BOTTOM_LEFT
                }
                BBoxTouchMode.BOTTOM_MIDDLE -> {
                    BBoxTouchMode.MIDDLE_LEFT
                }
                BBoxTouchMode.BOTTOM_LEFT -> {
                    BBoxTouchMode.TOP_LEFT
                }
                BBoxTouchMode.MIDDLE_LEFT -> {
                    BBoxTouchMode.TOP_MIDDLE
                }
                else -> {
                    BBoxTouchMode.NONE
                }
            }
        } else {
            bboxTouchMode
        }
    }

    /**
     * Ignored while the shape is locked. The fractions are turned into this box's axes by the same
     * bands as onBBoxDown: in 45..134, (x, y) becomes (y, -x); in 135..224, (-x, -y); in 225..314,
     * (-y, x). Example: (0.1, 0.2) at 90 gives (0.2, -0.1).
     */
    internal fun onBBoxResize(diffX: Float, diffY: Float, angle: Float) {
        if (shapeLock) {
            return
        }

        var checkAngle = this.rotation - angle
        if (checkAngle < 0) {
            checkAngle += 360
        }

        var difX = diffX
        var difY = diffY
        if (checkAngle >= 45 && checkAngle <= 134) {
            difX = -difX
            val hold = difX
            difX = difY
            difY = hold
        } else if (checkAngle >= 135 && checkAngle <= 224) {
            difX = -difX
            difY = -difY
        } else if (checkAngle >= 225 && checkAngle <= 314) {
            difY = -difY
            val hold = difX
            difX = difY
            difY = hold
        }

        // Fractions become pixels of the baseline and are divided by the zoom: 0.05 with
        // initialWidth 200 is 10 px, or 5 at zoomScale 2. The mode must already be set by a touch
        // or by onBBoxDown.
        val scaledWidth = difX * initialWidth
        val scaledHeight = difY * initialHeight
        val bBoxTouchMode = this.bBoxTouchMode
        handleResize(bBoxTouchMode, scaledWidth / iTalkToZoomView.zoomScale, scaledHeight / iTalkToZoomView.zoomScale)
        isResizing = true
    }

    /**
     * Asks the SnapHandler to snap a move, shows the matching guide lines in the container, and
     * returns the snapped pair.
     */
    open fun snapTranslate(diffX: Float, diffY: Float): Pair<Float, Float> {
        val pair = snapHandler.snapTranslate(diffX, diffY)
        drawGridLines(pair.second)
        return pair.first
    }

    protected open fun snapResize(
        left: Float,
        top: Float
    ): Pair<Float, Float> {
        val pair = snapHandler.snapResize(left, top)
        drawGridLines(pair.second)
        return pair.first
    }

    /**
     * Requires the parent to be a BboxContainer; any other parent throws ClassCastException here
     * and in the other container calls.
     */
    protected open fun drawShapeConnectors(pointList: List<PointF?>) {
        (parent as BboxContainer).setShapeConnectorPoints(pointList)
    }

    /**
     * Unlike snapResize, this sends the guide lines to the two-argument hook, which draws nothing
     * in this class.
     */
    protected fun snapResizeAngular(
        left: Float,
        top: Float
    ): Pair<Float, Float> {
        val pair = snapHandler.snapResizeAngular(left, top)
        drawGridLines(pair.second, false)
        return pair.first
    }

    protected fun snapTranslateAngular(
        left: Float,
        top: Float
    ): Pair<Float, Float> {
        val pair = snapHandler.snapTranslateAngular(left, top)
        drawGridLines(pair.second, true)
        return pair.first
    }

    /**
     * The snapped connector targets go to the container as connector points, not as guide lines.
     */
    protected fun snapResizeConnector(
        left: Float,
        top: Float,
        connectedConnectorInfo: ConnectedConnectorInfo
    ): Pair<Float, Float> {
        val pair = snapHandler.snapResizeConnector(left, top, connectedConnectorInfo)
        drawShapeConnectors(pair.second)
        return pair.first
    }

    /**
     * Replaces the SnapHandler's guide lines with the lines of one rectangle.
     */
    protected fun updateGridLines(left: Float, top: Float, width: Float, height: Float) {
        val gridLines = snapHandler.gridLines
        gridLines.clearAllLines()
        gridLines.add(left, top, width, height)
    }

    /**
     * Hides the anchor and redraws, then moves the view by the step divided by the zoom: 20 px at
     * zoomScale 2 moves it 10. The translation setters update xOffset and yOffset, and the
     * SnapHandler gets the new offset.
     */
    fun translate(diffX: Float, diffY: Float) {
        isAnchorVisible = false
        reDrawBBoxView()

        translationX = translationX + diffX / iTalkToZoomView.zoomScale
        translationY = translationY + diffY / iTalkToZoomView.zoomScale

        snapHandler.setOffset(translationX, translationY)
    }

    /**
     * With the default empty rect, the view is exactly totalWidth by totalHeight; a given rect
     * widens the view and moves it by its left and top. The float sizes are stored before the
     * params are assigned, so the setLayoutParams override restores them: totalWidth 200.6 gives a
     * 201 px view but stays 200.6.
     */
    fun updateLayoutParams(modifierPaddingRectF: RectF = RectF()) {
        val params = FrameLayout.LayoutParams(
            (totalWidth + modifierPaddingRectF.width()).roundToInt(),
            (totalHeight + modifierPaddingRectF.height()).roundToInt()
        )
        totalWidthFloat = totalWidth
        totalHeightFloat = totalHeight
        layoutParams = params
        // Going through the translation setters also updates xOffset and yOffset, so a non-empty
        // rect moves the offsets along with the view.
        translationX = xOffset + modifierPaddingRectF.left
        translationY = yOffset + modifierPaddingRectF.top
        this.rotation = rotationValue
    }

    /**
     * Draws a diamond at each rendering handle, shifted by the padding, with a radius of √π/2
     * times the given radius. The caller sets the paint's colour and style first.
     */
    protected fun drawModifiers(canvas: Canvas, radius: Float) {
        val diamondRadius = sqrt(Math.PI).toFloat() / 2 * radius
        for (point in renderingHandles) {
            drawDiamond(
                canvas, point.x + bBoxPadding, point.y + bBoxPadding,
                diamondRadius, paint
            )
        }
    }

    /**
     * Outline colour: gray for an inner shape, otherwise a fixed parsed colour.
     */
    private val bBoxRectColor = if (isInnerShapeSelected) Color.GRAY else Color.parseColor("#6F6F6F")
    private val bBoxEndPointColor = Color.parseColor("#0A88FB")
    /**
     * Draws in layers with one shared Paint, so each step sets the colour, style and effect it
     * needs. The order is: outline, anchor stem, filled handles, the same handles stroked in white
     * to give them an edge, modifiers filled yellow and stroked black, connector squares and,
     * while resizing, the size labels.
     */
    override fun onDraw(canvas: Canvas) {
        val rDisp = radiusDisp

        //Stroke Rectangle Style Code
        paint.color = bBoxRectColor
        paint.style = Paint.Style.STROKE
        // Solid while resizing, dashed otherwise.
        if (isResizing) {
            paint.pathEffect = null
        } else {
            paint.pathEffect = pathEffect
        }
        paint.strokeWidth = strokeWidth
        canvas.drawRect(
            bBoxPadding,
            bBoxPadding,
            totalWidth - bBoxPadding,
            totalHeight - bBoxPadding,
            paint
        )

        // Anchor linear location Code
        if (isAnchorVisible && !isResizing) {
            // Stem from the top edge, or from the top-right corner, to the anchor circle, at the
            // positions obtainTouchMode tests.
            when (bBoxDesign) {
                @Suppress("KotlinConstantConditions")
                BBoxDesign.ANCHOR_ON_TOP -> {
                    canvas.drawLine(
                        totalWidth / 2,
                        bBoxPadding - 6 * rDisp,
                        totalWidth / 2,
                        bBoxPadding,
                        paint
                    )
                }

                BBoxDesign.ANCHOR_ON_CORNER -> {
                    canvas.drawLine(
                        totalWidth - bBoxPadding + (3 * sqrt(2f)) * rDisp,
                        bBoxPadding - (3 * sqrt(2f)) * rDisp, totalWidth -
                                bBoxPadding, bBoxPadding, paint
                    )
                }

                else -> {}
            }
        }

        //Filled Rectangle BackGround Colour Code
        if (!shapeLock) {
            // Locked shapes and inner shapes get gray handles.
            if(isInnerShapeSelected){
                paint.color = Color.GRAY
            }
            else {
                paint.color = bBoxEndPointColor
            }
        } else {
            paint.color = Color.GRAY
        }

        //Filled Rectangle BackGround Colour Stroke Style Code
        paint.style = Paint.Style.FILL
        paint.pathEffect = null
        drawBboxPoints(canvas, rDisp)

        // Filled pass for the modifier diamonds.
        paint.color = Color.YELLOW
        // Modifiers Code
        if (isAnchorVisible && !isResizing) {
            drawModifiers(canvas, rDisp)
        }

        //Filled Rectangle Stroke Style Code
        paint.style = Paint.Style.STROKE
        // The white stroke pass over the same points outlines each filled handle.
        paint.color = Color.WHITE
        paint.strokeWidth = strokeWidth
        drawBboxPoints(canvas, rDisp)

        paint.color = Color.BLACK

        // Modifiers Code
        if (isAnchorVisible && !isResizing) {
            drawModifiers(canvas, rDisp)
        }

        // Connector BackGround Colour
        if (isConnectorPointsVisible && !isResizing) {
            // Connector squares are drawn with the paint left by the previous step: a black
            // stroke.
            drawConnectorPoints(canvas, rDisp)
        }
        
        if(isResizing){
            drawBboxDimensions(canvas)
        }

    }

    /**
     * Writes the shape's size in view pixels, rounded, in the padding margin. The canvas is turned
     * by a multiple of a quarter turn, chosen from the view's rotation, so the numbers read
     * upright on screen. At rotation 0, rotate(90) sends a point (a, b) to (-b, a), so
     * (totalHeight / 2, -(totalWidth - bBoxPadding / 2)) puts the height in the middle of the
     * right margin.
     */
    protected fun drawBboxDimensions(canvas: Canvas) {
        paint.setColor(Color.GRAY)
        paint.setTextSize(radiusDisp * 1.25f)
        paint.setStyle(Paint.Style.FILL)
        paint.setTextAlign(Paint.Align.CENTER)
        val currRotation: Float = rotation
        // Near 90°: the width goes in the top margin, and the height is turned 270°, so
        // (-totalHeight / 2, bBoxPadding / 2) lands at (bBoxPadding / 2, totalHeight / 2) in the
        // left margin.
        if (currRotation >= 45 && currRotation <= 134) {
            canvas.drawText(
                ((totalWidth - 2 * bBoxPadding).roundToInt().toString()),
                totalWidth / 2,
                bBoxPadding / 2,
                paint
            )
            canvas.save()
            canvas.rotate(270f)
            canvas.drawText(
                ((totalHeight - 2 * bBoxPadding).roundToInt().toString()),
                -totalHeight / 2,
                bBoxPadding / 2,
                paint
            )
            canvas.restore()
        } else if (currRotation >= 135 && currRotation <= 224) {
            // Near 180°: the width is turned 180°, so it lands at (totalWidth / 2, totalHeight -
            // bBoxPadding / 2) in the bottom margin, upside down in the view and so upright on
            // screen.
            canvas.save()
            canvas.rotate(180f)
            canvas.drawText(
                ((totalWidth - 2 * bBoxPadding).roundToInt().toString()),
                -(totalWidth / 2),
                -(totalHeight - bBoxPadding / 2),
                paint
            )
            canvas.restore()
            canvas.save()
            canvas.rotate(270f)
            canvas.drawText(
                ((totalHeight - 2 * bBoxPadding).roundToInt().toString()),
                -(totalHeight / 2),
                bBoxPadding / 2,
                paint
            )
            canvas.restore()
        } else if (currRotation >= 225 && currRotation <= 314) {
            // Near 270°: the width goes in the bottom margin as above, and the height is turned
            // 90° into the right margin.
            canvas.save()
            canvas.rotate(180f)
            canvas.drawText(
                ((totalWidth - 2 * bBoxPadding).roundToInt().toString()),
                -(totalWidth / 2),
                -(totalHeight - bBoxPadding / 2),
                paint
            )
            canvas.restore()
            canvas.save()
            canvas.rotate(90f)
            canvas.drawText(
                ((totalHeight - 2 * bBoxPadding).roundToInt().toString()),
                totalHeight / 2,
                -(totalWidth - bBoxPadding / 2),
                paint
            )
            canvas.restore()
        } else {
            canvas.drawText(
                ((totalWidth - 2 * bBoxPadding).roundToInt().toString()),
                totalWidth / 2,
                bBoxPadding / 2,
                paint
            )
            canvas.save()
            canvas.rotate(90f)
            canvas.drawText(
                ((totalHeight - 2 * bBoxPadding).roundToInt().toString()),
                totalHeight / 2,
                -(totalWidth - bBoxPadding / 2),
                paint
            )
            canvas.restore()
        }
    }

    /**
     * Squares exist only for ANCHOR_ON_CORNER, each 3√2 * radius outside an edge's midpoint,
     * matching obtainTouchMode.
     */
    private fun drawConnectorPoints(canvas: Canvas, radius: Float) {
        val sqrtPi = sqrt(Math.PI).toFloat() * radius
        when (bBoxDesign) {
            BBoxDesign.ANCHOR_ON_CORNER -> {
                drawSquare(
                    canvas,
                    totalWidth / 2,
                    bBoxPadding - (3 * sqrt(2f)) * radius,
                    sqrtPi, paint
                )
                drawSquare(
                    canvas,
                    totalWidth / 2,
                    totalHeight - bBoxPadding + (3 * sqrt(2f)) * radius,
                    sqrtPi, paint
                )
                drawSquare(
                    canvas, bBoxPadding - (3 * sqrt(2f)) * radius,
                    totalHeight / 2, sqrtPi, paint
                )
                drawSquare(
                    canvas,
                    totalWidth - bBoxPadding + (3 * sqrt(2f)) * radius,
                    totalHeight / 2, sqrtPi, paint
                )
            }

            else -> {}
        }
    }

    /**
     * Called twice per frame, once filled and once stroked. Corner circles are always drawn;
     * edge-midpoint squares only when that side of the shape is at least 6 radii long. With radius
     * 8, a 48 px width shows the top and bottom squares and a 47 px width doesn't.
     */
    private fun drawBboxPoints(canvas: Canvas, bsR: Float) {
        canvas.drawCircle(bBoxPadding, bBoxPadding, bsR, paint)
        canvas.drawCircle(totalWidth - bBoxPadding, bBoxPadding, bsR, paint)
        canvas.drawCircle(
            totalWidth - bBoxPadding,
            totalHeight - bBoxPadding,
            bsR,
            paint
        )
        canvas.drawCircle(bBoxPadding, totalHeight - bBoxPadding, bsR, paint)
        val sqrtPi = sqrt(Math.PI).toFloat() * bsR
        if (totalWidth - 2 * bBoxPadding >= 6 * bsR) {
            drawSquare(canvas, totalWidth / 2, bBoxPadding, sqrtPi, paint)
            drawSquare(canvas, totalWidth / 2, totalHeight - bBoxPadding, sqrtPi, paint)
        }
        if (totalHeight - 2 * bBoxPadding >= 6 * bsR) {
            drawSquare(canvas, bBoxPadding, totalHeight / 2, sqrtPi, paint)
            drawSquare(
                canvas,
                totalWidth - bBoxPadding,
                totalHeight / 2, sqrtPi, paint
            )
        }
        if (isAnchorVisible && !isResizing) {
            when (bBoxDesign) {
                @Suppress("KotlinConstantConditions")
                BBoxDesign.ANCHOR_ON_TOP -> canvas.drawCircle(
                    totalWidth / 2,
                    bBoxPadding - 6 * bsR,
                    bsR,
                    paint
                )

                BBoxDesign.ANCHOR_ON_CORNER -> {
                    canvas.drawCircle(
                        totalWidth - bBoxPadding + (3 * sqrt(2f)) * bsR,
                        bBoxPadding - (3 * sqrt(2f)) * bsR, bsR, paint
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Takes the current shape size as the baseline for move fractions and the aspect ratio. A zero
     * side becomes 1, so ACTION_MOVE never divides by zero and the ratio stays finite. It also
     * resets initRotation to the current rotation and hands size and flips to the SnapHandler.
     */
    fun setInitialDimen() {
        initialWidth = totalWidth - 2 * bBoxPadding
        initialHeight = totalHeight - 2 * bBoxPadding
        val h = initialHeight

        if (initialWidth == 0f) {
            initialWidth = 1f
        }
        if (h == 0f) {
            initialHeight = 1f
        }

        initRotation = rotationValue.toInt()
        snapHandler.setInitialWidthAndHeight(initialWidth, initialHeight)
        snapHandler.setFlip(flipH, flipV)
    }

    /**
     * Resizes from one handle while the opposite handle stays fixed on screen: it records that
     * handle's rotated page position, changes the totals, and adds getRotatedPos's displacement to
     * the offsets. A size below 2 * bBoxPadding, an empty shape, is mirrored and flips the shape,
     * and the drag continues on the mirrored handle, which is stored in bBoxTouchMode at the end.
     */
    private fun handleResize(
        bBoxTouchMode: BBoxTouchMode?,
        diffX: Float,
        diffY: Float
    ) {
        // The total size of a shape with zero width or height.
        val minDistance = 2 * bBoxPadding
        var currentBBoxMode: BBoxTouchMode? = null
        var pointF: PointF
        val rotate = rotation.roundToInt()
        // Baseline width over height, e.g. 200 x 100 gives 2; it holds for the whole drag until
        // the baseline is taken again.
        val aspectRatio = initialWidth / initialHeight
        when (bBoxTouchMode) {
            BBoxTouchMode.TOP_LEFT -> {
                // Page position of the bottom-right corner, the pivot for a top-left drag, before
                // the size changes.
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth,
                    yOffset + totalHeight,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                /******** ASPECT RATIO ********/
                if (maintainAspectRatio) {
                    // Aspect mode: primary is the running size before this step and secondary
                    // after it. The sign of lineFunction says whether a size is wider than the
                    // ratio; when both signs agree, the leading axis drives and the other follows
                    // by the ratio. Example: ratio 2, 200 x 100 to 220 x 105 gives limit1 0 and
                    // limit2 10, so width leads with +20 and height gets +10, ending at 2:1.
                    val primaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding)
                    val primaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding)
                    val secondaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding - diffX)
                    val secondaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding - diffY)

                    val widthDif = secondaryWidth - primaryWidth
                    val heightDif = secondaryHeight - primaryHeight

                    val limit1 = lineFunction(primaryWidth, primaryHeight, aspectRatio)
                    val limit2 = lineFunction(secondaryWidth, secondaryHeight, aspectRatio)

                    // When the step crosses the ratio line, only the part of the change beyond the
                    // line, found with getXVal or getYVal, is applied to the axis that ends up
                    // leading.
                    if (limit1 * limit2 < 0) {
                        if (limit2 > 0) {
                            if (getXVal(primaryHeight, aspectRatio) < secondaryWidth) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______361______")
                                totalWidth =
                                    totalWidth + (widthDif - (getXVal(primaryHeight, aspectRatio) - primaryWidth))
                                totalHeight =
                                    totalHeight + ((widthDif - (getXVal(
                                        primaryHeight,
                                        aspectRatio
                                    ) - primaryWidth)) / aspectRatio)

                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______366______")
                                totalHeight = totalHeight + (heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight))
                                totalWidth = totalWidth + ((heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight)) * aspectRatio)
                            }
                        } else {
                            if (getYVal(
                                    totalWidth - 2 * bBoxPadding,
                                    aspectRatio
                                ) > secondaryHeight
                            ) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______373______")
                                totalWidth = totalWidth + (widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth))
                                totalHeight = totalHeight + ((widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth)) / aspectRatio)
                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______378______")
                                totalHeight = totalHeight + (heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight))
                                totalWidth = totalWidth + ((heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight)) * aspectRatio)
                            }
                        }
                    } else if (limit1 * limit2 >= 0) {
                        if (limit2 > 0 || limit1 > 0) {
                            Log.d("aspect", "X - increment")
                            Log.d("aspect", "______387______")
                            totalWidth = totalWidth + widthDif
                            totalHeight = totalHeight + (widthDif / aspectRatio)
                        } else {
                            Log.d("aspect", "Y - increment")
                            Log.d("aspect", "______392______")
                            totalHeight = totalHeight + heightDif
                            totalWidth = totalWidth + (heightDif * aspectRatio)
                        }
                    }
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }
                // The running size always takes the raw step: dragging the top-left corner 10 px
                // right shrinks it by 10. Without aspect mode it also becomes the new total.
                totalWidthDuplicate += -diffX
                val primary_TopLeft_X = totalWidthDuplicate
                totalHeightDuplicate += -diffY
                val primary_TopLeft_Y = totalHeightDuplicate

                if (!maintainAspectRatio) {
                    totalWidth = primary_TopLeft_X
                    totalHeight = primary_TopLeft_Y
                }

                // Re-pin: the pivot's old position minus its new one moves the offsets so the
                // bottom-right corner stays where it was.
                pointF = getRotatedPos(BBoxTouchMode.BOTTOM_RIGHT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth,
                    yOffset + totalHeight,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                // A shape width of exactly zero is nudged down 1 px, so the next test flips it
                // instead of leaving an empty shape.
                if (totalWidthDuplicate == minDistance) {
                    totalWidthDuplicate -= 1f
                    if (totalWidth == minDistance)
                        totalWidth -= 1f
                }
                // Mirroring below the minimum: padding 20 gives a minimum of 40, and a width of 30
                // has addition -20 and becomes 50, a 10 px shape on the other side. flipH is
                // toggled and the drag moves to TOP_RIGHT.
                if (totalWidthDuplicate < minDistance) {
                    flipH = !flipH
                    val additionWidth = 2 * (totalWidthDuplicate - minDistance)
                    totalWidthDuplicate -= additionWidth
                    if (!maintainAspectRatio)
                        totalWidth -= additionWidth
                    currentBBoxMode = BBoxTouchMode.TOP_RIGHT
                }
                if (totalHeightDuplicate == minDistance) {
                    totalHeightDuplicate -= 1f
                    if (totalHeight == minDistance)
                        totalHeight -= 1f
                }
                // A vertical flip alone moves the drag to BOTTOM_LEFT; after a horizontal flip as
                // well, to BOTTOM_RIGHT.
                if (totalHeightDuplicate < minDistance) {
                    flipV = !flipV
                    val additionHeight = 2 * (totalHeightDuplicate - minDistance)
                    totalHeightDuplicate -= additionHeight
                    if (!maintainAspectRatio)
                        totalHeight -= additionHeight
                    currentBBoxMode = if (currentBBoxMode == null) BBoxTouchMode.BOTTOM_LEFT else BBoxTouchMode.BOTTOM_RIGHT
                }

                pointF = getRotatedPos(BBoxTouchMode.BOTTOM_RIGHT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                // a flip moves the dragged corner to the opposite side
                when (currentBBoxMode) {
                    // The box is still pinned on the old side of the pivot, so it is shifted by
                    // the new shape size along its rotated axes. At rotation 0 a horizontal flip
                    // adds the width to xOffset; at 90° the same shift goes into yOffset.
                    BBoxTouchMode.BOTTOM_RIGHT -> {
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        Log.d("flip", "::topLeft -> bottomRight::")
                        yOffset += (totalWidth - minDistance) * sin(radianRotate).toFloat()
                        xOffset += (totalWidth - minDistance) * cos(radianRotate).toFloat()
                        yOffset += (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset -= (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    }
                    BBoxTouchMode.TOP_RIGHT -> {
                        Log.d("flip", "::topLeft -> topRight::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset += (totalWidth - minDistance) * sin(radianRotate).toFloat()
                        xOffset += (totalWidth - minDistance) * cos(radianRotate).toFloat()
                    }
                    BBoxTouchMode.BOTTOM_LEFT -> {
                        Log.d("flip", "::topLeft -> bottomLeft::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset += (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset -= (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    }
                    else -> {}
                }
            }
            // Same scheme with the bottom-left corner pinned: the width grows with diffX and the
            // height shrinks with diffY.
            BBoxTouchMode.TOP_RIGHT -> {
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset,
                    yOffset + totalHeight,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )

                /******** ASPECT RATIO ********/
                if (maintainAspectRatio) {
                    val primaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding)
                    val primaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding)
                    val secondaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding + diffX)
                    val secondaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding - diffY)

                    val widthDif = secondaryWidth - primaryWidth
                    val heightDif = secondaryHeight - primaryHeight

                    val limit1 = lineFunction(primaryWidth, primaryHeight, aspectRatio)
                    val limit2 = lineFunction(secondaryWidth, secondaryHeight, aspectRatio)

                    if (limit1 * limit2 < 0) {
                        if (limit2 > 0) {
                            if (getXVal(primaryHeight, aspectRatio) < secondaryWidth) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______493______")
                                totalWidth =
                                    totalWidth + (widthDif - (getXVal(primaryHeight, aspectRatio) - primaryWidth))
                                totalHeight =
                                    totalHeight + ((widthDif - (getXVal(
                                        primaryHeight,
                                        aspectRatio
                                    ) - primaryWidth)) / aspectRatio)

                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______498______")
                                totalHeight = totalHeight + (heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight))
                                totalWidth = totalWidth + ((heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight)) * aspectRatio)
                            }
                        } else {
                            if (getYVal(
                                    totalWidth - 2 * bBoxPadding,
                                    aspectRatio
                                ) > secondaryHeight
                            ) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______505______")
                                totalWidth = totalWidth + (widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth))
                                totalHeight = totalHeight + ((widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth)) / aspectRatio)
                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______510______")
                                totalHeight = totalHeight + (heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight))
                                totalWidth = totalWidth + ((heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight)) * aspectRatio)
                            }
                        }
                    } else if (limit1 * limit2 >= 0) {
                        if (limit2 > 0 || limit1 > 0) {
                            Log.d("aspect", "X - increment")
                            Log.d("aspect", "______519______")
                            totalWidth = totalWidth + widthDif
                            totalHeight = totalHeight + (widthDif / aspectRatio)
                        } else {
                            Log.d("aspect", "Y - increment")
                            Log.d("aspect", "______524______")
                            totalHeight = totalHeight + heightDif
                            totalWidth = totalWidth + (heightDif * aspectRatio)
                        }
                    }
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }
                totalWidthDuplicate += diffX
                val primary_TopLeft_X = totalWidthDuplicate
                totalHeightDuplicate += -diffY
                val primary_TopLeft_Y = totalHeightDuplicate

                if (!maintainAspectRatio) {
                    totalWidth = primary_TopLeft_X
                    totalHeight = primary_TopLeft_Y
                }

                pointF = getRotatedPos(BBoxTouchMode.BOTTOM_LEFT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset,
                    yOffset + totalHeight,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                if (totalWidthDuplicate == minDistance) {
                    totalWidthDuplicate -= 1f
                    if (totalWidth == minDistance)
                        totalWidth -= 1f
                }
                // A horizontal flip moves the drag to TOP_LEFT, a vertical one to BOTTOM_RIGHT,
                // and both together to BOTTOM_LEFT.
                if (totalWidthDuplicate < minDistance) {
                    flipH = !flipH
                    val additionWidth = 2 * (totalWidthDuplicate - minDistance)
                    totalWidthDuplicate -= additionWidth
                    if (!maintainAspectRatio)
                        totalWidth -= additionWidth
                    currentBBoxMode = BBoxTouchMode.TOP_LEFT
                }
                if (totalHeightDuplicate == minDistance) {
                    totalHeightDuplicate -= 1f
                    if (totalHeight == minDistance)
                        totalHeight -= 1f
                }
                if (totalHeightDuplicate < minDistance) {
                    flipV = !flipV
                    val additionHeight = 2 * (totalHeightDuplicate - minDistance)
                    totalHeightDuplicate -= additionHeight
                    if (!maintainAspectRatio)
                        totalHeight -= additionHeight
                    currentBBoxMode = if (currentBBoxMode == null) BBoxTouchMode.BOTTOM_RIGHT else BBoxTouchMode.BOTTOM_LEFT
                }
                pointF = getRotatedPos(BBoxTouchMode.BOTTOM_LEFT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                // Shifts for these flips go back along the rotated x axis for a horizontal flip
                // and forward along the rotated y axis, (-sin, cos), for a vertical one.
                when (currentBBoxMode) {
                    BBoxTouchMode.BOTTOM_LEFT -> {
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        Log.d("flip", "::topRight -> bottomLeft::")
                        yOffset -= (totalWidth - minDistance) * sin(radianRotate).toFloat()
                        xOffset -= (totalWidth - minDistance) * cos(radianRotate).toFloat()
                        yOffset += (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset -= (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    }

                    BBoxTouchMode.TOP_LEFT -> {
                        Log.d("flip", "::topRight -> topLeft::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset -= (totalWidth - minDistance) * (sin(radianRotate).toFloat())
                        xOffset -= (totalWidth - minDistance) * (cos(radianRotate).toFloat())
                    }

                    BBoxTouchMode.BOTTOM_RIGHT -> {
                        Log.d("flip", "::topRight -> bottomRight::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset += (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset -= (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    }

                    else -> {}
                }
            }
            // Edge drags change one side directly, with no running copy, and in aspect mode the
            // other side follows by the ratio. The midpoint of the right edge is the pivot.
            BBoxTouchMode.MIDDLE_LEFT -> {
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth,
                    yOffset + totalHeight / 2,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                totalWidth += -diffX
                if (maintainAspectRatio) {
                    totalHeight += -diffX / aspectRatio
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }

                pointF = getRotatedPos(BBoxTouchMode.MIDDLE_RIGHT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth,
                    yOffset + totalHeight / 2,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                // Same zero nudge and mirroring as for corners, but the re-pin happens inside the
                // flip block and the drag switches to MIDDLE_RIGHT.
                if (totalWidth == minDistance) {
                    totalWidth -= 1f
                    if (maintainAspectRatio) {
                        totalHeight -= 1f / aspectRatio
                    }
                }
                if (totalWidth < minDistance) {
                    flipH = !flipH
                    val additionWidth = 2 * (totalWidth - minDistance)
                    totalWidth -= additionWidth
                    if (maintainAspectRatio) {
                        totalHeight -= additionWidth / aspectRatio
                    }
                    pointF = getRotatedPos(BBoxTouchMode.MIDDLE_RIGHT, pointF)
                    xOffset += pointF.x
                    yOffset += pointF.y

                    val radianRotate = Math.toRadians(rotate.toDouble())
                    // Shift by the new width along the rotated x axis, so the box lies on the
                    // other side of the pivot.
                    yOffset += (totalWidth - minDistance) * sin(radianRotate).toFloat()
                    xOffset += (totalWidth - minDistance) * cos(radianRotate).toFloat()
                    currentBBoxMode = BBoxTouchMode.MIDDLE_RIGHT
                }
            }
            // Mirror of MIDDLE_LEFT with the left edge pinned; a flip moves the box back along the
            // rotated x axis and switches the drag to MIDDLE_LEFT.
            BBoxTouchMode.MIDDLE_RIGHT -> {
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset,
                    yOffset + totalHeight / 2,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                totalWidth += diffX
                if (maintainAspectRatio) {
                    totalHeight += diffX / aspectRatio
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }

                pointF = getRotatedPos(BBoxTouchMode.MIDDLE_LEFT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset,
                    yOffset + totalHeight / 2,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                if (totalWidth == minDistance) {
                    totalWidth -= 1f
                    if (maintainAspectRatio) {
                        totalHeight -= 1f / aspectRatio
                    }
                }
                if (totalWidth < minDistance) {
                    flipH = !flipH
                    val additionWidth = 2 * (totalWidth - minDistance)
                    totalWidth -= additionWidth
                    if (maintainAspectRatio) {
                        totalHeight -= additionWidth / aspectRatio
                    }
                    pointF = getRotatedPos(BBoxTouchMode.MIDDLE_LEFT, pointF)
                    xOffset += pointF.x
                    yOffset += pointF.y

                    val radianRotate = Math.toRadians(rotate.toDouble())
                    yOffset -= (totalWidth - minDistance) * sin(radianRotate).toFloat()
                    xOffset -= (totalWidth - minDistance) * cos(radianRotate).toFloat()
                    currentBBoxMode = BBoxTouchMode.MIDDLE_LEFT
                }
            }
            // The height follows -diffY with the bottom edge pinned. In aspect mode the width
            // follows by the height times the ratio, so ratio 2 and 10 px taller give 20 px wider.
            // A flip shifts the box along the rotated y axis and switches to BOTTOM_MIDDLE.
            BBoxTouchMode.TOP_MIDDLE -> {
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                totalHeight += -diffY
                if (maintainAspectRatio) {
                    totalWidth += -diffY * aspectRatio
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }

                pointF = getRotatedPos(BBoxTouchMode.BOTTOM_MIDDLE, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                if (totalHeight == minDistance) {
                    totalHeight -= 1f
                    if (maintainAspectRatio) {
                        totalWidth -= 1f * aspectRatio
                    }
                }
                if (totalHeight < minDistance) {
                    flipV = !flipV
                    val additionHeight = 2 * (totalHeight - minDistance)
                    totalHeight -= additionHeight
                    if (maintainAspectRatio) {
                        totalWidth -= 1f * additionHeight * aspectRatio
                    }
                    pointF = getRotatedPos(BBoxTouchMode.BOTTOM_MIDDLE, pointF)
                    xOffset += pointF.x
                    yOffset += pointF.y

                    val radianRotate = Math.toRadians(rotate.toDouble())
                    yOffset += (totalHeight - minDistance) * cos(radianRotate).toFloat()
                    xOffset -= (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    currentBBoxMode = BBoxTouchMode.BOTTOM_MIDDLE
                }
            }
            // Mirror of TOP_MIDDLE with the top edge pinned; a flip shifts the box back along the
            // rotated y axis and switches to TOP_MIDDLE.
            BBoxTouchMode.BOTTOM_MIDDLE -> {
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth / 2,
                    yOffset,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                totalHeight += diffY
                if (maintainAspectRatio) {
                    totalWidth += diffY * aspectRatio
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }

                pointF = getRotatedPos(BBoxTouchMode.TOP_MIDDLE, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth / 2,
                    yOffset,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                if (totalHeight == minDistance) {
                    totalHeight -= 1f
                    if (maintainAspectRatio) {
                        totalWidth -= 1f * aspectRatio
                    }
                }
                if (totalHeight < minDistance) {
                    flipV = !flipV
                    val additionHeight = 2 * (totalHeight - minDistance)
                    totalHeight -= additionHeight
                    if (maintainAspectRatio) {
                        totalWidth -= 1f * additionHeight * aspectRatio
                    }
                    pointF = getRotatedPos(BBoxTouchMode.TOP_MIDDLE, pointF)
                    xOffset += pointF.x
                    yOffset += pointF.y

                    val radianRotate = Math.toRadians(rotate.toDouble())
                    yOffset -= (totalHeight - minDistance) * cos(radianRotate).toFloat()
                    xOffset += (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    currentBBoxMode = BBoxTouchMode.TOP_MIDDLE
                }
            }
            // Top-right corner pinned: the width shrinks with diffX and the height grows with
            // diffY. Flips move the drag to BOTTOM_RIGHT, TOP_LEFT or, after both, TOP_RIGHT.
            BBoxTouchMode.BOTTOM_LEFT -> {
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth,
                    yOffset,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )

                /******** ASPECT RATIO ********/
                if (maintainAspectRatio) {
                    val primaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding)
                    val primaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding)
                    val secondaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding - diffX)
                    val secondaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding + diffY)

                    val widthDif = secondaryWidth - primaryWidth
                    val heightDif = secondaryHeight - primaryHeight

                    val limit1 = lineFunction(primaryWidth, primaryHeight, aspectRatio)
                    val limit2 = lineFunction(secondaryWidth, secondaryHeight, aspectRatio)

                    if (limit1 * limit2 < 0) {
                        if (limit2 > 0) {
                            if (getXVal(primaryHeight, aspectRatio) < secondaryWidth) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______796______")
                                totalWidth =
                                    totalWidth + (widthDif - (getXVal(primaryHeight, aspectRatio) - primaryWidth))
                                totalHeight =
                                    totalHeight + ((widthDif - (getXVal(
                                        primaryHeight,
                                        aspectRatio
                                    ) - primaryWidth)) / aspectRatio)

                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______801______")
                                totalHeight = totalHeight + (heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight))
                                totalWidth = totalWidth + ((heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight)) * aspectRatio)
                            }
                        } else {
                            if (getYVal(
                                    totalWidth - 2 * bBoxPadding,
                                    aspectRatio
                                ) > secondaryHeight
                            ) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______808______")
                                totalWidth = totalWidth + (widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth))
                                totalHeight = totalHeight + ((widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth)) / aspectRatio)
                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______813______")
                                totalHeight = totalHeight + (heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight))
                                totalWidth = totalWidth + ((heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight)) * aspectRatio)
                            }
                        }
                    } else if (limit1 * limit2 >= 0) {
                        if (limit2 > 0 || limit1 > 0) {
                            Log.d("aspect", "X - increment")
                            Log.d("aspect", "______822______")
                            totalWidth = totalWidth + widthDif
                            totalHeight = totalHeight + (widthDif / aspectRatio)
                        } else {
                            Log.d("aspect", "Y - increment")
                            Log.d("aspect", "______827______")
                            totalHeight = totalHeight + heightDif
                            totalWidth = totalWidth + (heightDif * aspectRatio)
                        }
                    }
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }
                totalWidthDuplicate += -diffX
                val primary_BottomLeft_X = totalWidthDuplicate
                totalHeightDuplicate += diffY
                val primary_BottomLeft_Y = totalHeightDuplicate

                if (!maintainAspectRatio) {
                    totalWidth = primary_BottomLeft_X
                    totalHeight = primary_BottomLeft_Y
                }

                pointF = getRotatedPos(BBoxTouchMode.TOP_RIGHT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth,
                    yOffset,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                if (totalWidthDuplicate == minDistance) {
                    totalWidthDuplicate -= 1f
                    if (totalWidth == minDistance)
                        totalWidth -= 1f
                }
                if (totalWidthDuplicate < minDistance) {
                    flipH = !flipH
                    val additionWidth = 2 * (totalWidthDuplicate - minDistance)
                    totalWidthDuplicate -= additionWidth
                    if (!maintainAspectRatio)
                        totalWidth -= additionWidth
                    currentBBoxMode = BBoxTouchMode.BOTTOM_RIGHT
                }
                if (totalHeightDuplicate == minDistance) {
                    totalHeightDuplicate -= 1f
                    if (totalHeight == minDistance)
                        totalHeight -= 1f
                }
                if (totalHeightDuplicate < minDistance) {
                    flipV = !flipV
                    val additionHeight = 2 * (totalHeightDuplicate - minDistance)
                    totalHeightDuplicate -= additionHeight
                    if (!maintainAspectRatio)
                        totalHeight -= additionHeight
                    currentBBoxMode = if (currentBBoxMode == null) BBoxTouchMode.TOP_LEFT else BBoxTouchMode.TOP_RIGHT
                }

                pointF = getRotatedPos(BBoxTouchMode.TOP_RIGHT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y
                when (currentBBoxMode) {
                    BBoxTouchMode.TOP_RIGHT -> {
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        Log.d("flip", "::bottomLeft -> topRight::")
                        yOffset += (totalWidth - minDistance) * sin(radianRotate).toFloat()
                        xOffset += (totalWidth - minDistance) * cos(radianRotate).toFloat()
                        yOffset -= (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset += (totalHeight - minDistance) * sin(radianRotate).toFloat()

                    }

                    BBoxTouchMode.BOTTOM_RIGHT -> {
                        Log.d("flip", "::bottomLeft -> bottomRight::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset += (totalWidth - minDistance) * sin(radianRotate).toFloat()
                        xOffset += (totalWidth - minDistance) * cos(radianRotate).toFloat()
                    }

                    BBoxTouchMode.TOP_LEFT -> {
                        Log.d("flip", "::bottomLeft -> topLeftt::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset -= (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset += (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    }

                    else -> {}
                }
            }
            // Top-left corner pinned: both running sizes grow with the step. Flips move the drag
            // to BOTTOM_LEFT, TOP_RIGHT or, after both, TOP_LEFT, with shifts back along the
            // rotated axes.
            BBoxTouchMode.BOTTOM_RIGHT -> {
                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset,
                    yOffset,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )

                /******** ASPECT RATIO ********/
                if (maintainAspectRatio) {
                    val primaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding)
                    val primaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding)
                    val secondaryWidth: Float =
                        abs(totalWidthDuplicate - 2 * bBoxPadding + diffX)
                    val secondaryHeight: Float =
                        abs(totalHeightDuplicate - 2 * bBoxPadding + diffY)

                    val widthDif = secondaryWidth - primaryWidth
                    val heightDif = secondaryHeight - primaryHeight

                    val limit1 = lineFunction(primaryWidth, primaryHeight, aspectRatio)
                    val limit2 = lineFunction(secondaryWidth, secondaryHeight, aspectRatio)

                    if (limit1 * limit2 < 0) {
                        if (limit2 > 0) {
                            if (getXVal(primaryHeight, aspectRatio) < secondaryWidth) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______928______")
                                totalWidth =
                                    totalWidth + (widthDif - (getXVal(primaryHeight, aspectRatio) - primaryWidth))
                                totalHeight =
                                    totalHeight + ((widthDif - (getXVal(
                                        primaryHeight,
                                        aspectRatio
                                    ) - primaryWidth)) / aspectRatio)

                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______933______")
                                totalHeight = totalHeight + (heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight))
                                totalWidth = totalWidth + ((heightDif + (getYVal(
                                    secondaryWidth,
                                    aspectRatio
                                ) - secondaryHeight)) * aspectRatio)
                            }
                        } else {
                            if (getYVal(
                                    totalWidth - 2 * bBoxPadding,
                                    aspectRatio
                                ) > secondaryHeight
                            ) {
                                Log.d("aspect", "X - increment")
                                Log.d("aspect", "______940______")
                                totalWidth = totalWidth + (widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth))
                                totalHeight = totalHeight + ((widthDif + (getXVal(
                                    secondaryHeight,
                                    aspectRatio
                                ) - secondaryWidth)) / aspectRatio)
                            } else {
                                Log.d("aspect", "Y - increment")
                                Log.d("aspect", "______945______")
                                totalHeight = totalHeight + (heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight))
                                totalWidth = totalWidth + ((heightDif - (getYVal(
                                    primaryWidth,
                                    aspectRatio
                                ) - primaryHeight)) * aspectRatio)
                            }
                        }
                    } else if (limit1 * limit2 >= 0) {
                        if (limit2 > 0 || limit1 > 0) {
                            Log.d("aspect", "X - increment")
                            Log.d("aspect", "______954______")
                            totalWidth = totalWidth + widthDif
                            totalHeight = totalHeight + (widthDif / aspectRatio)
                        } else {
                            Log.d("aspect", "Y - increment")
                            Log.d("aspect", "______959______")
                            totalHeight = totalHeight + heightDif
                            totalWidth = totalWidth + (heightDif * aspectRatio)
                        }
                    }
                    Log.d(
                        "aspect",
                        "::::${aspectRatio}____" + (totalWidth - bBoxPadding * 2) / (totalHeight - bBoxPadding * 2) + "::::"
                    )
                }
                totalWidthDuplicate += diffX
                val last_X = totalWidthDuplicate
                totalHeightDuplicate += diffY
                val last_Y = totalHeightDuplicate

                if (!maintainAspectRatio) {
                    totalWidth = last_X
                    totalHeight = last_Y
                }

                pointF = getRotatedPos(BBoxTouchMode.TOP_LEFT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                pointF = MathUtil.getRotatedValue(
                    rotate,
                    xOffset,
                    yOffset,
                    xOffset + totalWidth / 2,
                    yOffset + totalHeight / 2
                )
                if (totalWidthDuplicate == minDistance) {
                    totalWidthDuplicate -= 1f
                    if (totalWidth == minDistance)
                        totalWidth -= 1f
                }
                if (totalWidthDuplicate < minDistance) {
                    flipH = !flipH
                    val additionWidth = 2 * (totalWidthDuplicate - minDistance)
                    totalWidthDuplicate -= additionWidth
                    if (!maintainAspectRatio)
                        totalWidth -= additionWidth
                    currentBBoxMode = BBoxTouchMode.BOTTOM_LEFT
                }
                if (totalHeightDuplicate == minDistance) {
                    totalHeightDuplicate -= 1f
                    if (totalHeight == minDistance)
                        totalHeight -= 1f
                }
                if (totalHeightDuplicate < minDistance) {
                    flipV = !flipV
                    val additionHeight = 2 * (totalHeightDuplicate - minDistance)
                    totalHeightDuplicate -= additionHeight
                    if (!maintainAspectRatio)
                        totalHeight -= additionHeight
                    currentBBoxMode = if (currentBBoxMode == null) BBoxTouchMode.TOP_RIGHT else BBoxTouchMode.TOP_LEFT
                }

                pointF = getRotatedPos(BBoxTouchMode.TOP_LEFT, pointF)
                xOffset += pointF.x
                yOffset += pointF.y

                when (currentBBoxMode) {
                    BBoxTouchMode.TOP_LEFT -> {
                        Log.d("flip", "::bottomRight -> topLeft::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset -= (totalWidth - minDistance) * sin(radianRotate).toFloat()
                        xOffset -= (totalWidth - minDistance) * cos(radianRotate).toFloat()
                        yOffset -= (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset += (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    }

                    BBoxTouchMode.BOTTOM_LEFT -> {
                        Log.d("flip", "::bottomRight -> bottomLeft::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset -= (totalWidth - minDistance) * sin(radianRotate).toFloat()
                        xOffset -= (totalWidth - minDistance) * cos(radianRotate).toFloat()
                    }

                    BBoxTouchMode.TOP_RIGHT -> {
                        Log.d("flip", "::bottomRight -> topRight::")
                        val radianRotate = Math.toRadians(rotate.toDouble())
                        yOffset -= (totalHeight - minDistance) * cos(radianRotate).toFloat()
                        xOffset += (totalHeight - minDistance) * sin(radianRotate).toFloat()
                    }

                    else -> {}
                }
            }
            else -> {}
        }
        // The new mode is kept for the next resize step of the same drag.
        if (currentBBoxMode != null) {
            this.bBoxTouchMode = currentBBoxMode
        }
        // This only redraws; updateLayoutParams, which runs after each touch event, is what moves
        // and resizes the view.
        invalidate()
    }

    /**
     * Converts a raw screen point into this box's unrotated local frame: it subtracts the editor
     * container's screen location, divides by the zoom, subtracts the offsets, and rotates by
     * -rotation about the box centre.
     */
    @Deprecated("some issues with full screen application settings in Samsung devices")
    protected fun getCurrentPoint(rawX: Float, rawY: Float): PointF {
        val editorContainerLocation = iTalkToZoomView.editorContainerLocation
        val eventX = rawX - editorContainerLocation[0]
        val eventX1 = eventX / iTalkToZoomView.zoomScale
        val eventY1 = rawY - editorContainerLocation[1]
        val eventY = eventY1 / iTalkToZoomView.zoomScale
        val rotate = -(rotation.toInt())
        val tX = eventX1 - xOffset
        val tY = eventY - yOffset
        return MathUtil.getRotatedValue(
            rotate, tX, tY,
            totalWidth / 2,
            totalHeight / 2
        )
    }

    /**
     * Once stored via [updateLayoutParams] or [setWidthAndHeight], the float dimensions override the params' integer size.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        // The stored floats win only when both are set; only setWidthAndHeight(-1f, -1f) brings
        // back the params' integer size.
        totalWidth = params.width.toFloat()
        totalHeight = params.height.toFloat()
        if (totalHeightFloat != -1f && totalWidthFloat != -1f) {
            totalWidth = totalWidthFloat
            totalHeight = totalHeightFloat
        }
        super.setLayoutParams(params)
    }

    /**
     * Dimensions applied by the next layout params update.
     */
    fun setWidthAndHeight(totalWidth: Float, totalHeight: Float) {
        // Takes effect only at the next setLayoutParams call.
        totalWidthFloat = totalWidth
        totalHeightFloat = totalHeight
    }

    /**
     * Returns the given old position minus the pivot handle's current rotated position, which is
     * the step to add to the offsets so the pivot stays put. Example at rotation 0: the old
     * bottom-right is (300, 200), and after the width grows by 10 the corner is at (310, 200), so
     * (-10, 0) is returned. Modes without a case give (0, 0).
     */
    private fun getRotatedPos(
        pivot: BBoxTouchMode,
        pointF: PointF
    ): PointF {
        val rotate = rotation.roundToInt()
        var pointF2 = PointF(pointF.x, pointF.y)
        when (pivot) {
            BBoxTouchMode.TOP_LEFT -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset, yOffset,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            BBoxTouchMode.TOP_RIGHT -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth, yOffset,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            BBoxTouchMode.BOTTOM_RIGHT -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth, yOffset + totalHeight,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            BBoxTouchMode.BOTTOM_LEFT -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset, yOffset + totalHeight,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            BBoxTouchMode.TOP_MIDDLE -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth / 2, yOffset,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            BBoxTouchMode.MIDDLE_LEFT -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset, yOffset + totalHeight / 2,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            BBoxTouchMode.MIDDLE_RIGHT -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth, yOffset + totalHeight / 2,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            BBoxTouchMode.BOTTOM_MIDDLE -> {
                pointF2 = MathUtil.getRotatedValue(
                    rotate,
                    xOffset + totalWidth / 2, yOffset + totalHeight,
                    xOffset + totalWidth / 2, yOffset + totalHeight / 2
                )
            }

            else -> {}
        }

        return PointF((pointF.x - pointF2.x), (pointF.y - pointF2.y))
    }

    /**
     * Every translation change, including the one from updateLayoutParams, updates the offsets, so
     * the resize maths and the view's position stay in step.
     */
    override fun setTranslationY(translationY: Float) {
        yOffset = translationY
        super.setTranslationY(translationY)
    }

    override fun setTranslationX(translationX: Float) {
        xOffset = translationX
        super.setTranslationX(translationX)
    }

    /**
     * Keeps rotationValue in step with the view's rotation in the same way.
     */
    override fun setRotation(rotation: Float) {
        this.rotationValue = rotation
        super.setRotation(rotation)
    }

    /**
     * Angle in degrees of the vector from (x2, y2) to (x1, y1), from atan of the slope. To the
     * right of the centre it is wrapped into 0..360; to the left, 180 is added. Example: dx -10
     * and dy 10 give atan(-1) = -45, plus 180 = 135.
     */
    private fun rotationFromVertices(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return if (x1 - x2 > 0) {
            val rotationValue = Math.toDegrees(atan((y1 - y2) / (x1 - x2).toDouble()))
            if (rotationValue < 0) rotationValue + 360
            else rotationValue
        } else {
            Math.toDegrees(atan((y1 - y2) / (x1 - x2).toDouble())) + 180
        }
    }

    /**
     * The current touch, turned by the current rotation, and the down point, turned by
     * initRotation, are each measured against the box centre. initR comes from the current point;
     * initR minus finR, rounded, is added to initRotation. The result is absolute, so ACTION_MOVE
     * subtracts the previous value.
     */
    private fun getAnchorRotation(eventX: Float, eventY: Float): Int {
        val angleDeg = rotationValue.toInt()
        val finXY = MathUtil.getRotatedValue(
            angleDeg, eventX, eventY,
            totalWidth / 2,
            totalHeight / 2
        )
        val initXY = MathUtil.getRotatedValue(
            initRotation, initX, initY,
            totalWidth / 2,
            totalHeight / 2
        )
        val initR = rotationFromVertices(
            finXY.x, finXY.y,
            totalWidth / 2,
            totalHeight / 2
        )
        val finR = rotationFromVertices(
            initXY.x, initXY.y,
            totalWidth / 2,
            totalHeight / 2
        )
        return ((initR - finR)).roundToInt() + initRotation
    }

    /**
     * Angle between the first two pointers in screen coordinates, from atan2, rounded to whole
     * degrees in -180..180; the event must carry at least two pointers.
     */
    private fun getRotation(event: MotionEvent): Int {
        val firstPoint = getRawPoint(event, 0)
        val secondPoint = getRawPoint(event, 1)
        return Math.round(
            Math.toDegrees(
                atan2(
                    (firstPoint.y - secondPoint.y).toDouble(),
                    (firstPoint.x - secondPoint.x).toDouble()
                )
            )
        ).toInt()
    }

    /**
     * Maps a pointer's local point to the screen: its vector from the view's origin is turned by
     * the view's rotation and added to the view's on-screen location. Example: at rotation 90, a
     * local (10, 0) ends up 10 px below that location.
     */
    private fun getRawPoint(ev: MotionEvent, index: Int): PointF {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val x = ev.getX(index)
        val y = ev.getY(index)
        val theta =
            Math.toDegrees(atan2(y.toDouble(), x.toDouble())) + rotation
        val length = PointF.length(x, y).toDouble()
        val rx = (cos(Math.toRadians(theta)) * length).toFloat() + location[0]
        val ry = (sin(Math.toRadians(theta)) * length).toFloat() + location[1]
        return PointF(rx, ry)
    }

    /**
     * Snaps a rotation step, shows the matching guide lines, and returns the snapped angle.
     */
    fun snapRotate(angle: Float): Float {
        val pair = snapHandler.snapRotate(angle)
        drawGridLines(pair.second)
        return pair.first
    }

    /**
     * The first list holds horizontal guides and the second vertical ones; an empty list hides
     * that set in the container.
     */
    protected fun drawGridLines(hAndVGrids: Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>) {
        val hGrids = hAndVGrids.first
        val vGrids = hAndVGrids.second
        if (vGrids.size > 0) {
            (parent as BboxContainer).setVGrid(vGrids)
        } else {
            (parent as BboxContainer).hideVGrid()
        }
        if (hGrids.size > 0) {
            (parent as BboxContainer).setHGrid(hGrids)
        } else {
            (parent as BboxContainer).hideHGrid()
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected open fun drawGridLines(hAndVGrids: Pair<ArrayList<Pair<PointF, PointF>>, ArrayList<Pair<PointF, PointF>>>, isTranslation: Boolean) {
    }

    /**
     * Gives the container the rotation point and the whole-degree angle and marks it as rotating;
     * isRotating(false) clears the mark.
     */
    fun setRotationTouchPoint(point: PointF) {
        val parent: BboxContainer = parent as BboxContainer
        parent.setRotationTouchPoints(point, rotation.toInt())
        isRotating(true)
    }

    fun isRotating(isRotating: Boolean) {
        val parent: BboxContainer = parent as BboxContainer
        parent.isRotating = isRotating
    }

    /**
     * Replaces the SnapHandler's guide lines with the given ones.
     */
    internal fun updateGridLines(gridLines: GridLines) {
        snapHandler.gridLines.clearAllLines()
        snapHandler.gridLines.addAll(gridLines)
    }

    /**
     * For each value a handle controls, builds a reference segment in shape-local coordinates and
     * records the down point's distance to it, plus a second segment for angle and radius values.
     * getModifiers later measures the finger against the same segments. Requires shapeGeometryType
     * to be in the preset map and hdlNumber to be valid for both handles and the preset's handle
     * list.
     */
    private fun configureModifiersFor(hdlNumber: Int, initialPoint: PointF): ModifierInfo {
        val shape: PresetShape = PresetShapeCreator.getPresetShapesMap().get(shapeGeometryType)!!
        val handleValue: PresetShape.HandleValue = shape.getHandlesList().get(hdlNumber)
        val handleList: List<PresetShape.HandleValue.Handle> = handleValue.getValuesList()
        val dimensions = getTransform().dim

        // Uses the shape's own values, or the preset defaults when none are set; the returned info
        // keeps this list, and getModifiers copies it.
        val modifiers: ArrayList<Float> = if (modifiersList.isEmpty()) {
            val presetShape: PresetShape = PresetShapeCreator.getPresetShapesMap().get(shapeGeometryType)!!
            ArrayList(presetShape.getModifiersList())
        } else {
            modifiersList
        }

        val fliph = getTransform().fliph
        val flipv = getTransform().flipv

        val p1: MutableList<PointF> = ArrayList()
        val p2: MutableList<PointF> = ArrayList()
        val p3: MutableList<PointF> = ArrayList()
        val p4: MutableList<PointF> = ArrayList()
        val point: MutableList<Float> = ArrayList()
        // This local list shadows the field and collects only the values this handle touches.
        val modifiersList: MutableList<Float> = ArrayList()
        var eP1 = PointF()
        var eP2 = PointF()
        var eP3 = PointF()
        var eP4 = PointF()

        for (modValue in handleList) {
            // Handle positions come from handles, which are unmirrored, and are mirrored here as
            // needed.
            var startX = handles[hdlNumber].x
            var startY: Float
            var endX = dimensions.width
            var endY = dimensions.height
            val handleY = handles[hdlNumber].y

            val modifier: PresetShape.HandleValue.Modifier = modValue.modifier
            if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.X || modifier.type == PresetShape.HandleValue.Modifier.ModifierType.Y) {

                // The segment's x is the handle's x, mirrored with flipH: width 200 and x 50 give
                // x 150. It runs bottom to top when the origin is END without a flip, or when
                // there is no origin and the shape is flipped, and top to bottom otherwise.
                if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.X) {
                    // vertical line through the handle
                    if (fliph) {
                        startX = dimensions.width - startX
                    }
                    endX = startX

                    if (modifier.hasOrigin() && modifier.origin == PresetShape.HandleValue.Modifier.Origin.END && !fliph || !modifier.hasOrigin() && fliph) {
                        startY = endY
                        endY = 0f
                    } else {
                        startY = 0f
                    }
                } else {
                    // horizontal line through the handle
                    startY = if (flipv) dimensions.height - handleY else handleY

                    // The segment's y is the handle's y, mirrored with flipV. It runs right to
                    // left with no origin and no flip, or with origin END and a flip, and left to
                    // right otherwise.
                    if (!modifier.hasOrigin() && !flipv || modifier.hasOrigin() && modifier.origin == PresetShape.HandleValue.Modifier.Origin.END && flipv) {
                        startX = endX
                        endX = 0f
                    } else {
                        startX = 0f
                    }
                    endY = startY
                }
            } else {
                // angle and radius handles are measured against a vertical and a horizontal edge
                if (fliph) {
                    // Without flipH the first segment is the left edge, (0, 0) to (0, height);
                    // with flipH it is the right edge, (width, height) to (width, 0). The second
                    // segment is the top edge, or the bottom edge when flipped vertically.
                    startX = dimensions.width
                    startY = dimensions.height
                    endY = 0f
                } else {
                    startX = 0f
                    startY = 0f
                    endX = 0f
                }

                eP3 = if (flipv) PointF(0f, dimensions.height) else PointF(dimensions.width, 0f)
                eP4 = if (flipv) PointF(dimensions.width, dimensions.height) else PointF(0f, 0f)
            }

            eP1 = PointF(startX, startY)
            eP2 = PointF(endX, endY)

            // Page point back to shape-local by removing the position; getModifiers does the same,
            // so the distances match.
            val initialPointX = initialPoint.x - getTransform().pos.left
            val initialPointY = initialPoint.y - getTransform().pos.top
            point.add(
                MathUtil.shortestDistanceToLineSegment(
                    PointF(initialPointX, initialPointY),
                    eP1,
                    eP2
                )
            )
            // modValue.num indexes the full modifier list, which can be longer than this handle's
            // list.
            modifiersList.add(modifiers[modValue.num])

            p1.add(eP1)
            p2.add(eP2)
            p3.add(eP3)
            p4.add(eP4)
        }

        return ModifierInfo(
            p1, p2, p3, p4, hdlNumber, modifiers, point, modifiersList
        )
    }

    /**
     * Returns a copy of the stored modifier values, with the ones this handle controls recomputed
     * from the finger's distance to the reference segments and clamped by the preset's limits.
     * With no stored values, the empty copy comes back unchanged. The preset lookup must succeed,
     * as in configureModifiersFor.
     */
    private fun getModifiers(
        modifierInfo: ModifierInfo,
        pageX: Float,
        pageY: Float
    ): ArrayList<Float> {
        val modifiers = ArrayList(modifierInfo.modifiers)
        val dimensions = getTransform().dim
        val position = getTransform().pos
        if (!modifiers.isEmpty()) {
            val shape: PresetShape =
                PresetShapeCreator.getPresetShapesMap().get(shapeGeometryType)!!
            val handleValue: PresetShape.HandleValue = shape.getHandlesList().get(modifierInfo.num)
            val handleList = handleValue.getValuesList()
            var i = 0
            for (modValue in handleList) {
                val p1 = modifierInfo.p1[i]
                val p2 = modifierInfo.p2[i]

                val modifier: PresetShape.HandleValue.Modifier = modValue.modifier

                val x1 = pageX - position.left
                val y1 = pageY - position.top

                val shortestDistance = MathUtil.shortestDistanceToLineSegment(
                    PointF(x1,
                        y1), p1, p2
                )

                val minDim = min(dimensions.width, dimensions.height)
                var updatedModVal: Float
                // MathUtil turns the two edge distances into an angle on the ellipse around the
                // centre. A radius value is then how far inside that ellipse point the finger
                // lies, as a fraction of the shorter side; it is 0 on or beyond the ellipse.
                if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.ANGLE || modifier.type == PresetShape.HandleValue.Modifier.ModifierType.RADIUS) {
                    val p3 = modifierInfo.p3[i]
                    val p4 = modifierInfo.p4[i]
                    val distance = MathUtil.shortestDistanceToLineSegment(
                        PointF(x1, y1), p3, p4
                    )
                    val centerX = dimensions.width * 0.5f
                    val centerY = dimensions.height * 0.5f
                    val angle = MathUtil.getAngleForPointOnEllipse(
                        shortestDistance,
                        distance, centerX, centerY
                    )
                    updatedModVal = angle
                    if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.RADIUS) {
                        val pointDistance =
                            MathUtil.distanceBetweenPoints(centerX, centerY, x1, y1)
                        val point =
                            MathUtil.getEllipseCoOrdinates(angle, PointF(centerX, centerY))
                        val radius = MathUtil.distanceBetweenPoints(
                            centerX, centerY,
                            point[0], point[1]
                        )
                        updatedModVal = (radius - MathUtil.limit(pointDistance, 0f, radius)) / minDim
                    }
                } else {
                    // Distance over width or height, or over the shorter side when ssDependent is
                    // set or the type is neither X nor Y: 50 px at width 200 gives 0.25, and a
                    // multiplier of 2 makes it 0.5. The down-point entry from
                    // configureModifiersFor is then added.
                    if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.X && !modValue.ssDependent) {
                        updatedModVal = shortestDistance / dimensions.width
                    } else if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.Y && !modValue.ssDependent) {
                        updatedModVal = shortestDistance / dimensions.height
                    } else {
                        updatedModVal = shortestDistance / minDim
                    }

                    // the multiplier is applied only to x and y modifiers
                    if (modifier.hasMultiplier() && modifier.multiplier != 0f) {
                        updatedModVal *= modifier.multiplier
                    }
                    updatedModVal += modifierInfo.point[i]
                }
                // A computed limit on an ssDependent X value is stretched by width over the
                // shorter side, so max 0.5 on a 300 x 150 shape becomes 1.0. The max is applied
                // before the min, so the min wins if they conflict.
                if (modValue.hasMax()) {
                    val maxLimit: PresetShape.HandleValue.Handle.Limit = modValue.max
                    var maxVal = maxLimit.`val`
                    if (maxLimit.compute) {
                        if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.X && modValue.ssDependent) {
                            maxVal *= (dimensions.width
                                    / minDim)
                        } else if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.Y && modValue.ssDependent) {
                            maxVal *= (dimensions.height
                                    / minDim)
                        }
                    }
                    updatedModVal = min(updatedModVal, maxVal)
                }
                if (modValue.hasMin()) {
                    val minLimit: PresetShape.HandleValue.Handle.Limit = modValue.min
                    var minVal = minLimit.`val`
                    if (minLimit.compute) {
                        if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.X && modValue.ssDependent) {
                            minVal *= (dimensions.width
                                    / minDim)
                        } else if (modifier.type == PresetShape.HandleValue.Modifier.ModifierType.Y && modValue.ssDependent) {
                            minVal *= (dimensions.height
                                    / minDim)
                        }
                    }
                    updatedModVal = max(updatedModVal, minVal)
                }
                modifiers[modValue.num] = updatedModVal
                i++
            }
        }
        return modifiers
    }


    /**
     * Width on the ratio line for a given height: height 100 at ratio 2 gives 200. getYVal is the
     * inverse.
     */
    private fun getXVal(y: Float, aspectRatio: Float): Float {
        return y * aspectRatio
    }

    private fun getYVal(x: Float, aspectRatio: Float): Float {
        return x / aspectRatio
    }

    /**
     * Sign tells on which side of the aspect-ratio line the size lies.
     */
    private fun lineFunction(x: Float, y: Float, aspectRatio: Float): Float {
        // Example: ratio 2 and 220 x 100 give 20, wider than the ratio; 180 x 100 gives -20.
        return x - (y * aspectRatio)
    }

}
