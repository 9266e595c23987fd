/*
 * Shows the editable handles of a connector as an overlay view and turns touches on them into
 * changes to the connector's transform and modifier values. render sizes a frame from the
 * transform and modifiers, places the head, tail and up to three modifier handles, rotates and
 * flips them, and then sets the view's translation and layout size so that everything sits inside
 * a padded box. reRender repeats this from a ConnectorView. On touch-down, dispatchTouchEvent
 * picks a touch mode by hit-testing the handles and then the path. Move events go through
 * handleMove into updateTransform or updateModifier, which rebuild the immutable transform and
 * report each change to the BBoxEventListener. The raw position of the previous event is kept in
 * initX and initY, so each move applies only the delta since that event, divided by zoom for every
 * end-point and drag move and also by scale in updateTransform.
 */
package com.zoho.shapes.editor.bboxView.bboxConnectorView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.util.Pair
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

import com.zoho.shapes.ConnectorProtos
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.editor.ITalkToZoomView
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.container.BboxContainer
import com.zoho.shapes.editor.perceiver.BBoxEventListener
import com.zoho.shapes.view.ConnectorView

/**
 * This class is responsible to draw bounding box for [ConnectorProtos.Connector]
 */
@Deprecated(
    message = "will be removed shortly",
    replaceWith = ReplaceWith("BBoxNewConnectorView")
)
internal class BBoxConnectorView : BBoxView {
    /**
     * The handle grabbed by the current gesture. It is set on ACTION_DOWN in dispatchTouchEvent or
     * by updateTransform, and it goes back to NONE on ACTION_UP.
     */
    private var bBoxTouchMode: BBoxTouchMode? = null
    /**
     * How far the rotated frame reaches left of and above the origin, made non-negative in
     * transformAndTranslate. offSetPoint then adds bBoxPadding, and offSetPath shifts the path by
     * the result.
     */
    private var diffX = 0f
    private var diffY = 0f
    private lateinit var path: Path
    /**
     * View-space coordinates of each handle, keyed by touch mode. The FloatArrays are changed in
     * place by the mapping and offset steps, so they end up holding the final positions used for
     * drawing and hit tests. HEADEND_POINT and TAILEND_POINT are always present; modifier keys
     * appear only when handles exist.
     */
    private lateinit var touchModePointFMap: MutableMap<BBoxTouchMode, FloatArray>

    /**
     * Modifier values of the preset geometry. setFrame and updateModifier read even indexes as
     * fractions of width and odd indexes as fractions of height.
     */
    private lateinit var modifierList: ArrayList<Float>
    /**
     * Connector size in view pixels: the transform dimension times scale.
     */
    private var width: Float = 0.toFloat()
    private var height: Float = 0.toFloat()
    private val paint: Paint

    /**
     * Frame of the connector widened by modifier overshoot, mapped through rotation and flips,
     * then moved so its corner sits at (bBoxPadding, bBoxPadding).
     */
    private lateinit var box: RectF

    /**
     * Extra x and y offset added to the path's translation in offSetPath, on top of diffX and
     * diffY.
     */
    @Suppress("ComplexMethod", "ComplexCondition", "ReturnCount")
    private var connPathPadding = Pair(0f, 0f)
    /**
     * Raw screen coordinates of the previous touch event, stored at the end of onTouchEvent
     * (except on a declined DRAG down), so handleMove applies only the movement since that event.
     */
    private var initX: Float = 0.toFloat()
    private var initY: Float = 0.toFloat()
    /**
     * Factor from document units to view pixels; updateTransform divides deltas by it to return to
     * document units.
     */
    internal var scale: Float = 1f
    internal lateinit var transform: TransformProtos.Transform

    // use to highlight targeting shapeconnetor
    private lateinit var snapHandler: SnapHandler

    /**
     * @param fillPaths collection of [Path] to be rendered
     * @param modifierList modifiers points to change shape boundary dynamically
     * @param padding pair of translationX and translationY
     * @param transform transformation values of connector
     * @param scale factor to resize the path coordinates
     * @param isSnapEnable boolean to enable and disable [SnapHandler]
     * @param iTalkToZoomView using to fetch the zoom changes
     * @param connectorPointsMap using to find closest shape connector points
     * @param shapeID shape id corresponding to its [ConnectorProtos.Connector]
     * @param context context of app
     */
    constructor(
        context: Context,
        modifierList: ArrayList<Float>,
        transform: TransformProtos.Transform,
        handles: ArrayList<PointF>?,
        fillPaths: ArrayList<Path>,
        padding: Pair<Float, Float>,
        scale: Float,
        shapeID: String,
        connectorPointsMap: ConnectorPointsMap,
        snapVolume: Float,
        isSnapEnable: Boolean,
        iTalkToZoomView: ITalkToZoomView
    ) : super(context, shapeID, isSnapEnable, iTalkToZoomView, false) {
        // The snap range is five times snapVolume.
        snapHandler = SnapHandler(
            iTalkToZoomView,
            connectorPointsMap,
            5 * snapVolume
        )
        gDetector = GestureDetector(context, this)
        render(modifierList, transform, handles, fillPaths, padding, scale)
        // A FrameLayout skips onDraw by default, so this line is what makes the handle circles get
        // drawn.
        setWillNotDraw(false)
        paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true

    }

    /**
     * The order of steps matters. width and height must exist before setFrame builds the frame.
     * Touch points must be placed before transformAndTranslate maps and offsets them together with
     * the frame. SnapHandler gets the final pixel size last.
     */
    private fun render(
        modifierList: ArrayList<Float>,
        transform: TransformProtos.Transform,
        handles: ArrayList<PointF>?,
        fillPaths: ArrayList<Path>,
        pathPadding: Pair<Float, Float>,
        scale: Float
    ) {
        this.scale = scale
        this.transform = transform
        width = transform.dim.width * scale
        height = transform.dim.height * scale
        // Only the first fill path is used. It is copied, so the transforms below don't change the
        // path held by the caller.
        path = Path(fillPaths[0])
        connPathPadding = pathPadding
        this.modifierList = modifierList
        // One modifier is read per handle, so modifierList is expected to hold at least
        // handles.size entries.
        setFrame(handles?.size ?: 0)
        setTouchPoints(handles)
        transformAndTranslate()
        snapHandler.setInitialWidthAndHeight(width, height)
    }

    /**
     * Rebuilds all geometry from the current state of the rendered connector. The modifiers are
     * copied into a fresh list, which handleMove may then edit.
     */
    fun reRender(view: ConnectorView) {
        render(
            ArrayList(view.connector.props.geom.preset.modifiersList),
            view.connector.props.transform,
            view.handles,
            view.fillPaths,
            view.pathPadding,
            view.scale
        )
    }

    /**
     * Widens the frame where modifiers point outside the unit square. An even-index value above 1
     * pushes right out to value*width, and a value below 0 pulls left to value*width. For example,
     * with width 200 and modifier 1.5, right becomes 300.
     */
    private fun setFrame(numOfModifier: Int) {
        box = RectF(0f, 0f, width, height)
        modifierList?.let {
            if (it.isNotEmpty()) {
                for (i in 0 until numOfModifier) {
                    if (i % 2 == 0) {
                        var z: Float = it[i] * width

                        if (it[i] > 1.0f) {
                            box.right = if (box.right > z) box.right else z

                        } else if (it[i] < 0.0f) {
                            box.left = if (box.left < z) box.left else z
                        }


                    } else {
                        // For y, an overshoot above 1 counts only the part beyond 1, and it adds
                        // to any earlier growth. For example, with height 100 and value 1.3,
                        // bottom grows by 30. A value of -0.2 moves top up by 20.
                        var t = if (it[i] > 1)
                            it[i] - 1
                        else
                            it[i]

                        t *= height
                        t = Math.abs(t)
                        if (it[i] < 0.0f) {
                            box.top -= t
                        } else if (it[i] > 1.0f) {
                            box.bottom += t
                        }
                    }
                }
            }
        }
    }

    /**
     * Places the head at the local origin and the tail at (width, height), before any rotation.
     * Modifier handles keep the positions given by the ConnectorView.
     */
    private fun setTouchPoints(handles: ArrayList<PointF>?) {
        touchModePointFMap = HashMap()

        val startPoint = PointF(0f, 0f)
        val endPoint = PointF(width, height)

        touchModePointFMap[BBoxTouchMode.HEADEND_POINT] =
            floatArrayOf(startPoint.x, startPoint.y)
        touchModePointFMap[BBoxTouchMode.TAILEND_POINT] =
            floatArrayOf(endPoint.x, endPoint.y)

        // A handle count other than 1 to 3 adds no modifier keys.
        handles?.run {
            when (handles.size) {
                1 -> touchModePointFMap[BBoxTouchMode.MODIFIER_FIRST] =
                    floatArrayOf(handles[0].x, handles[0].y)
                2 -> {
                    touchModePointFMap[BBoxTouchMode.MODIFIER_SECOND] =
                        floatArrayOf(handles[1].x, handles[1].y)
                    touchModePointFMap[BBoxTouchMode.MODIFIER_FIRST] =
                        floatArrayOf(handles[0].x, handles[0].y)
                }
                3 -> {
                    touchModePointFMap[BBoxTouchMode.MODIFIER_THIRD] =
                        floatArrayOf(handles[2].x, handles[2].y)
                    touchModePointFMap[BBoxTouchMode.MODIFIER_SECOND] =
                        floatArrayOf(handles[1].x, handles[1].y)
                    touchModePointFMap[BBoxTouchMode.MODIFIER_FIRST] =
                        floatArrayOf(handles[0].x, handles[0].y)
                }
            }
        }
    }

    /**
     * Rotates and flips the frame and all handle points about the frame centre, then moves the
     * view so the rotated content starts at the padding corner. The path is only translated here;
     * it is not rotated.
     */
    private fun transformAndTranslate() {
        val matrix = getTransformMatrix(
            rotate = true,
            flipXY = true,
            translate = false
        )
        matrix.mapRect(box)

        for (mode in touchModePointFMap.keys) {
            val points = touchModePointFMap[mode]
            matrix.mapPoints(points)
        }

        // Example: width 100, height 0, rotated 90 about (50, 0). The frame maps to left 50, top
        // -50, right 50, bottom 50, so diffX is 0 and diffY is 50.
        diffX = box.left
        diffY = box.top

        // Keeps only the negative overshoot, as a positive amount. This is the same as max(0,
        // -left) and max(0, -top).
        if (diffX >= 0 && diffY >= 0) {
            diffX = 0f
            diffY = 0f
        } else if (diffX < 0 && diffY >= 0) {
            diffX = Math.abs(diffX)
            diffY = 0f
        } else if (diffX >= 0 && diffY < 0) {
            diffX = 0f
            diffY = Math.abs(diffY)
        } else {
            diffX = Math.abs(diffX)
            diffY = Math.abs(diffY)
        }
        // Starts from the document position in pixels, then moves the view up and left by the
        // padding and by the overshoot. This keeps the rotated content at its place on screen
        // while it is drawn from the padding corner inward.
        translationX = (transform.pos.left * scale) - bBoxPadding - diffX
        translationY = (transform.pos.top * scale) - bBoxPadding - diffY

        // After this call box.left equals bBoxPadding. offSetPoint relies on that when it adds it
        // to diffX and diffY.
        box.offsetTo(bBoxPadding, bBoxPadding)
        offSetPoint()

        offSetPath()
        offSetView()
        // The view is the frame plus padding on each side, rounded to whole pixels.
        layoutParams = FrameLayout.LayoutParams(
            Math.round(box.width() + 2 * bBoxPadding),
            Math.round(box.height() + 2 * bBoxPadding)
        )
    }

    /**
     * If the translated path still pokes out of the padded view, moves the view by the overflow
     * and moves the path and handles back by the same amount. Screen positions stay unchanged, and
     * the path's bounds then start at (bBoxPadding, bBoxPadding).
     */
    private fun offSetView() {
        val bound = RectF()
        path.computeBounds(bound, true)
        val rect = RectF(0f, 0f, 2 * bBoxPadding + box.width(), 2 * bBoxPadding + box.height())
        if (!rect.contains(bound)) {
            val x = bound.left - bBoxPadding
            val y = bound.top - bBoxPadding
            translationX += x
            translationY += y

            touchModePointFMap.keys.forEach {
                val fArray = touchModePointFMap[it]
                fArray!![0] = fArray!![0] - x
                fArray!![1] = fArray!![1] - y
            }

            val matrix = getTransformMatrix(
                rotate = false,
                flipXY = false,
                translate = false
            )
            // With all flags false the matrix starts as identity, so the path only gets this
            // shift.
            matrix.postTranslate(-x, -y)

            path.transform(matrix)
        }
    }

    /**
     * Shifts the path by diffX and diffY, which now include bBoxPadding, plus connPathPadding.
     */
    private fun offSetPath() {
        path.transform(
            getTransformMatrix(
                rotate = false,
                flipXY = false,
                translate = true
            )
        )
    }

    /**
     * Builds a matrix about the centre of the pixel-sized frame. Rotation and flip are
     * pre-applied, so the flip acts before the rotation on each point. The optional translation is
     * post-applied after both.
     */
    private fun getTransformMatrix(rotate: Boolean, flipXY: Boolean, translate: Boolean): Matrix {
        val pivotX = width / 2
        val pivotY = height / 2
        val matrix = Matrix()
        if (rotate) {
            // A float rotAngle is used when present; otherwise the integer rotate field is used.
            if (transform.hasRotAngle())
                matrix.preRotate(transform.rotAngle, pivotX, pivotY)
            else
                matrix.preRotate(transform.rotate.toFloat(), pivotX, pivotY)
        }

        if (flipXY) {
            val flipX = if (transform.fliph) -1f else 1f
            val flipY = if (transform.flipv) -1f else 1f
            matrix.preScale(flipX, flipY, pivotX, pivotY)
        }
        if (translate) {
            matrix.postTranslate(diffX + connPathPadding.first, diffY + connPathPadding.second)
        }
        return matrix
    }

    /**
     * box.left and box.top equal bBoxPadding here, so every handle moves by the overshoot plus the
     * padding. This is the same shift offSetPath later gives the path.
     */
    private fun offSetPoint() {
        diffX += box.left
        diffY += box.top
        touchModePointFMap.keys.forEach {
            val fArray = touchModePointFMap[it]
            fArray?.set(0, fArray[0] + diffX)
            fArray?.set(1, fArray[1] + diffY)
        }
    }

    /**
     * Draws the touch points of the connector.
     */
    override fun onDraw(canvas: Canvas) {
        val radiusDisp = radiusDisp

        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.color = Color.argb(100, 0, 100, 200)
        paint.strokeWidth = radiusDisp
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#01579B")
        // Draws a filled circle of radius radiusDisp at every handle in touchModePointFMap: head,
        // tail and any modifiers.
        for (mode in touchModePointFMap.keys) {
            val points = touchModePointFMap[mode]
            canvas.drawCircle(points!![0], points[1], radiusDisp, paint)
        }
        invalidate()
    }

    fun settingBBoxEventListener(bBoxListener: BBoxEventListener) {
        bBoxEventListener = bBoxListener
    }

    private fun handleMove(motionEvent: MotionEvent) {
        // End handles turn raw movement into a fraction of width and height. updateTransform
        // multiplies this by the same size again, so only the raw delta matters. Modifier handles
        // instead take an absolute value from the touch position.
        bBoxTouchMode?.let { touchMode ->
            when (touchMode) {
                BBoxTouchMode.HEADEND_POINT, BBoxTouchMode.TAILEND_POINT -> {
                    val changePos = if (isSnapEnable) {
                        snapPosition(
                            motionEvent.rawX,
                            motionEvent.rawY
                        )
                    } else Pair(motionEvent.rawX, motionEvent.rawY)
                    // to indicate the percentage positional value i-e. x/width & y/height respectively
                    val xPer = (changePos.first - initX) / width
                    val yPer = (changePos.second - initY) / height
                    updateTransform(touchMode, xPer, yPer)
                }

                BBoxTouchMode.MODIFIER_FIRST -> {
                    // An empty modifier list gets one slot so MODIFIER_FIRST can be written. The
                    // second and third handles need the list to already hold those indexes.
                    if (modifierList.size == 0) {
                        modifierList = ArrayList()
                        modifierList.add(0, 0f)
                    }
                    modifierList[0] = updateModifier(motionEvent, 0)

                    bBoxEventListener!!.onBBoxConnectorModified(shapeID, transform, modifierList)
                }
                BBoxTouchMode.MODIFIER_SECOND -> {
                    modifierList[1] = updateModifier(motionEvent, 1)
                    bBoxEventListener!!.onBBoxConnectorModified(shapeID, transform, modifierList)
                }
                BBoxTouchMode.MODIFIER_THIRD -> {
                    modifierList[2] = updateModifier(motionEvent, 2)
                    bBoxEventListener!!.onBBoxConnectorModified(shapeID, transform, modifierList)
                }
                else -> {
                }
            }
        }
    }

    /**
     * position will fix to snap point on shapeconnector if available in range of snap potential
     */
    private fun snapPosition(rawX: Float, rawY: Float): Pair<Float, Float> {
        // SnapHandler returns the connection points to highlight and the possibly snapped raw
        // position.
        val triple = snapHandler.snapPosition(rawX, rawY)
        drawShapeConnectors(triple.first)
        return Pair(triple.second.first, triple.second.second)
    }

    /**
     * This view must sit inside a BboxContainer; otherwise the cast throws ClassCastException.
     */
    private fun drawShapeConnectors(pointList: List<PointF>?) {
        (parent as BboxContainer).setShapeConnectorPoints(pointList)
    }

    /**
     * Only ACTION_DOWN is filtered here. Later events of the gesture always reach super. A down
     * counts as a hit if it falls within radiusTouch of a handle, or if a square of that radius
     * around it overlaps the filled path region.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        val left = Math.round(motionEvent.x - radiusTouch)
        val top = Math.round(motionEvent.y - radiusTouch)
        val right = Math.round(motionEvent.x + radiusTouch)
        val bottom = Math.round(motionEvent.y + radiusTouch)

        val xy = Region(left, top, right, bottom)
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            path?.let { path ->
                for (Key in touchModePointFMap.keys) {
                    val points = touchModePointFMap[Key]
                    // Each handle is tested as a square of side 2*radiusTouch. When squares
                    // overlap, the first match in HashMap iteration order wins, and HashMap does
                    // not fix that order.
                    val circleLeft = Math.round(points!![0] - radiusTouch)
                    val circleTop = Math.round(points!![1] - radiusTouch)
                    val circleRight = Math.round(points!![0] + radiusTouch)
                    val circleBottom = Math.round(points!![1] + radiusTouch)

                    val circle = Region(circleLeft, circleTop, circleRight, circleBottom)
                    if (circle.contains(Math.round(motionEvent.x), Math.round(motionEvent.y))) {
                        bBoxTouchMode = Key
                        return super.dispatchTouchEvent(motionEvent)
                    }
                }

                // The path region is clipped to its own bounds, truncated to ints.
                val rectF = RectF()
                path.computeBounds(rectF, true)
                val region = Region()
                region.setPath(
                    path,
                    Region(
                        rectF.left.toInt(),
                        rectF.top.toInt(),
                        rectF.right.toInt(),
                        rectF.bottom.toInt()
                    )
                )
                // Region.op returns true when the intersection is not empty, so any overlap of the
                // touch square with the path starts a DRAG. A miss returns false so the touch can
                // reach views below.
                return if (region.op(xy, Region.Op.INTERSECT)) {
                    bBoxTouchMode = BBoxTouchMode.DRAG
                    super.dispatchTouchEvent(motionEvent)
                } else false
            }
            return false
        } else {
            return super.dispatchTouchEvent(motionEvent)
        }
    }

    /**
     * On ACTION_DOWN this returns what onBBoxDown reports; move and up events return false.
     * bBoxEventListener must be set through settingBBoxEventListener before a handle is touched,
     * or the !! throws.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        super.onTouchEvent(motionEvent)
        var isAnyTriggered = false
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A DRAG down is declined before initX, initY and the gesture detector are
                // updated.
                if (bBoxTouchMode == BBoxTouchMode.DRAG) return false
                parent.requestDisallowInterceptTouchEvent(true)
                isAnyTriggered = bBoxEventListener!!.onBBoxDown(shapeID, bBoxTouchMode!!, rotation)
            }
            MotionEvent.ACTION_MOVE -> handleMove(motionEvent)
            MotionEvent.ACTION_UP -> {
                // Ending callbacks and the reset to NONE happen only when a listener is set, which
                // also clears snap state for the next gesture.
                if (bBoxEventListener != null) {
                    bBoxTouchMode?.let { bboxTouchMode ->
                        when (bboxTouchMode) {
                            BBoxTouchMode.HEADEND_POINT,
                            BBoxTouchMode.TAILEND_POINT -> {
                                bBoxEventListener!!.onBboxEventEnded(shapeID, transform)
                            }
                            BBoxTouchMode.MODIFIER_FIRST,
                            BBoxTouchMode.MODIFIER_SECOND,
                            BBoxTouchMode.MODIFIER_THIRD -> {
                                bBoxEventListener!!.onModifiersChange(shapeID, modifierList)
                            }

                            else -> {
                            }
                        }
                    }
                    bBoxTouchMode = BBoxTouchMode.NONE
                    isDoubleTapConfirmed = false
                    snapHandler.resetAllowances()
                }
            }
        }

        // Stored after handleMove has used the old values, so the next move measures from this
        // event.
        initX = motionEvent.rawX
        initY = motionEvent.rawY

        gDetector.onTouchEvent(motionEvent)

        return isAnyTriggered
    }

    /**
     * Moves the connector by a screen delta. Dividing by zoom gives document units; for example,
     * 30 px at zoom 1.5 moves pos by 20. The size, flips and modifiers are kept.
     */
    fun translate(left: Float, top: Float) {
        val xy = FloatArray(2)
        xy[0] = transform.pos.left
        xy[1] = transform.pos.top

        // shift position by the delta adjusted for the zoom scale
        xy[0] = xy[0] + left / iTalkToZoomView.getZoomScale()
        xy[1] = xy[1] + top / iTalkToZoomView.getZoomScale()

        setTransform(xy, null, null)


        bBoxEventListener!!.onBBoxConnectorModified(shapeID, transform, modifierList)
    }

    /**
     * Changes only the integer rotate field, truncating the sum: 45 plus 135.0 gives 180. rotAngle
     * is left as it is, and the listener is notified right away.
     */
    fun setRotate(angleDiff: Float) {
        val transformBuilder = transform.toBuilder()
        transformBuilder.rotate = (transformBuilder.rotate + angleDiff).toInt()
        transform = transformBuilder.build()
        bBoxEventListener!!.onBBoxConnectorModified(shapeID, transform, modifierList)
    }


    /**
     * This function change transform attribute of [TransformProtos]
     *
     */
    private fun setTransform(
        pos: FloatArray?,
        dim: FloatArray?,
        flipXY: BooleanArray?
    ): TransformProtos.Transform {
        // Copies the current transform and overwrites only the parts whose arrays are non-null.
        // Each array must hold two entries.
        val transformBuilder = transform.toBuilder()
        dim?.run {
            transformBuilder.dimBuilder.width = dim[0]
            transformBuilder.dimBuilder.height = dim[1]
        }

        flipXY?.run {
            transformBuilder.fliph = flipXY[0]
            transformBuilder.flipv = flipXY[1]
        }

        pos?.run {
            transformBuilder.posBuilder.left = pos[0]
            transformBuilder.posBuilder.top = pos[1]
        }

        transform = transformBuilder.build()
        return transform
    }

    /**
     * change transform attribute of [TransformProtos] according to [BBoxTouchMode] and
     * xPer (percentage change in x) and yPer (percentage change in y)
     *
     * @param bBox_touch_mode - [BBoxView.BBoxTouchMode]
     * @param xPer - to indicate the percentage positional value i-e. x/width
     * @param yPer - to indicate the percentage positional value i-e. y/height
     */
    fun updateTransform(bBox_touch_mode: BBoxTouchMode, xPer: Float, yPer: Float) {
        // Applies one move step of an end or drag handle to the transform. The delta is turned
        // into unzoomed pixels here, then into document units by dividing by scale. The
        // head-to-tail vector, in view pixels, decides which side of the frame is being moved and
        // the resulting flips.
        this.bBoxTouchMode = bBox_touch_mode

        // original Changes
        val originalChange = FloatArray(2)
        // xPer times width gives back the raw pixel delta; for example, 20 px at zoom 2 becomes
        // 10.
        originalChange[0] = xPer * width
        originalChange[1] = yPer * height

        // changed change as per zoom scale change
        originalChange[0] = originalChange[0] / iTalkToZoomView.getZoomScale()
        originalChange[1] = originalChange[1] / iTalkToZoomView.getZoomScale()

        // original Tranform vAlues
        val tfPos = FloatArray(2)
        tfPos[0] = transform.pos.left
        tfPos[1] = transform.pos.top

        val tfDim = FloatArray(2)
        tfDim[0] = transform.dim.width
        tfDim[1] = transform.dim.height

        val tfFlips = BooleanArray(2)
        tfFlips[0] = transform.fliph
        tfFlips[1] = transform.flipv

        // initial Values
        val relTailPos = FloatArray(2)
        // Tail minus head, in view coordinates after rotation and flip. relHeadPos is the same
        // vector negated.
        relTailPos[0] = touchModePointFMap[BBoxTouchMode.TAILEND_POINT]!![0] - touchModePointFMap[BBoxTouchMode.HEADEND_POINT]!![0]
        relTailPos[1] = touchModePointFMap[BBoxTouchMode.TAILEND_POINT]!![1] - touchModePointFMap[BBoxTouchMode.HEADEND_POINT]!![1]

        val relHeadPos = FloatArray(2)
        relHeadPos[0] = touchModePointFMap[BBoxTouchMode.HEADEND_POINT]!![0] - touchModePointFMap[BBoxTouchMode.TAILEND_POINT]!![0]
        relHeadPos[1] = touchModePointFMap[BBoxTouchMode.HEADEND_POINT]!![1] - touchModePointFMap[BBoxTouchMode.TAILEND_POINT]!![1]


        when (bBox_touch_mode) {
            BBoxTouchMode.TAILEND_POINT -> {

                // A float rotAngle is truncated to an int for the right-angle checks below.
                val rotate =
                    if (transform.hasRotAngle()) transform.rotAngle.toInt() else transform.rotate

                // For any other angle, setRotate adds 180 minus the integer rotate, which brings
                // that field to 180 (for example 30 plus 150). The local rotate value keeps the
                // old angle for the checks below.
                if (!(rotate == 0 || rotate == 90 || rotate == 180 || rotate == 270))
                    setRotate(180f - transform.rotate)

                // The tail crosses the head on an axis when that component's sign would change.
                // rePosition then collapses that dimension at the crossing and leaves only the
                // remaining delta, and the crossed component restarts from 0.
                if (Math.signum(relTailPos[0]) != Math.signum(relTailPos[0] + originalChange[0])
                    || Math.signum(relTailPos[1]) != Math.signum(relTailPos[1] + originalChange[1])) {
                    // need to change pos and keep end point fixed
                    val reposition = rePosition(tfPos, tfDim, relTailPos, originalChange)
                    if (reposition[0])
                        relTailPos[0] = 0f
                    if (reposition[1])
                        relTailPos[1] = 0f
                }

                // new required height
                originalChange[0] = originalChange[0] / scale
                // Unzoomed pixels become document units, which the rest of this branch adds to pos
                // and dim.
                originalChange[1] = originalChange[1] / scale
                relTailPos[0] += originalChange[0]
                relTailPos[1] += originalChange[1]


                // At 90 or 270 the screen x axis runs along the shape's height, so the deltas are
                // swapped. handelRotation then fixes pos for the centre shift; it may negate
                // originalChange in place before the size update below.
                if (rotate == 90 || rotate == 270) {
                    swapDiff(originalChange)
                    handelRotation(tfPos, relTailPos, originalChange)
                }

                // The quadrant of the tail relative to the head tells which frame edge the tail
                // sits on. Example: the tail is left of the head, width 50 and dx -10. The width
                // becomes 60 and left moves by -10, so the far edge stays put.
                if (relTailPos[0] >= 0 && relTailPos[1] >= 0) { //This is Original
                    tfDim[0] += originalChange[0]
                    tfDim[1] += originalChange[1]
                } else if (relTailPos[0] < 0 && relTailPos[1] >= 0) { // flip h
                    tfDim[0] -= originalChange[0]
                    tfDim[1] += originalChange[1]
                    tfPos[0] += originalChange[0]
                } else if (relTailPos[0] >= 0 && relTailPos[1] < 0) { //flip V
                    tfDim[0] += originalChange[0]
                    tfDim[1] -= originalChange[1]
                    tfPos[1] += originalChange[1]
                } else if (relTailPos[0] < 0 && relTailPos[1] < 0) { // flipH and flipV
                    tfDim[0] -= originalChange[0]
                    tfDim[1] -= originalChange[1]
                    tfPos[0] += originalChange[0]
                    tfPos[1] += originalChange[1]
                }
                // Sizes are kept non-negative; direction is carried by the flips instead.
                tfDim[0] = Math.abs(tfDim[0])
                tfDim[1] = Math.abs(tfDim[1])


                // modifier and rotation since height was updated.
                if (transform.hasRotAngle()) {
                    // The flips are read off the new head-to-tail quadrant for the current angle.
                    getFlips(transform.rotAngle.toInt(), tfFlips, relTailPos)
                } else {
                    getFlips(transform.rotate, tfFlips, relTailPos)
                }
                setTransform(tfPos, tfDim, tfFlips)

            }


            BBoxTouchMode.HEADEND_POINT -> {

                // Mirrors the tail branch for the head. The difference is that the angle
                // normalisation uses rotAngle when it is present.
                val rotate =
                    if (transform.hasRotAngle()) transform.rotAngle.toInt() else transform.rotate

                if (!(rotate == 0 || rotate == 180 || rotate == 90 || rotate == 270))
                    if (transform.hasRotAngle()) {
                        setRotate(180 - transform.rotAngle)
                    } else {
                        setRotate(180f - transform.rotate)
                    }

                // check if need to change pos and keep end point fixed
                if (Math.signum(relHeadPos[0]) != Math.signum(relHeadPos[0] + originalChange[0])
                    || Math.signum(relHeadPos[1]) != Math.signum(relHeadPos[1] + originalChange[1])) {
                    // Both vectors lose the crossed component, so the later quadrant and flip
                    // tests start from the crossing point.
                    val reposition = rePosition(tfPos, tfDim, relHeadPos, originalChange)
                    if (reposition[0]) {
                        relTailPos[0] = 0f
                        relHeadPos[0] = 0f
                    }

                    if (reposition[1]) {
                        relHeadPos[1] = 0f
                        relTailPos[1] = 0f
                    }
                }

                // new required height
                originalChange[0] = originalChange[0] / scale
                originalChange[1] = originalChange[1] / scale

                // Moving the head by the delta moves the tail-relative vector the opposite way.
                relTailPos[0] -= originalChange[0]
                relTailPos[1] -= originalChange[1]
                relHeadPos[0] += originalChange[0]
                relHeadPos[1] += originalChange[1]

                if (rotate == 90 || rotate == 270) {
                    swapDiff(originalChange)
                    handelRotation(tfPos, relHeadPos, originalChange)
                }

                // The quadrant of the head relative to the tail picks the edge to move, as in the
                // tail branch. The flips are still read from relTailPos.
                if (relHeadPos[0] < 0 && relHeadPos[1] < 0) { // flipH and flipV
                    tfDim[0] -= originalChange[0]
                    tfDim[1] -= originalChange[1]
                    tfPos[0] += originalChange[0]
                    tfPos[1] += originalChange[1]
                } else if (relHeadPos[0] >= 0 && relHeadPos[1] < 0) { //flip V
                    tfDim[0] += originalChange[0]
                    tfDim[1] -= originalChange[1]
                    tfPos[1] += originalChange[1]
                } else if (relHeadPos[0] < 0 && relHeadPos[1] >= 0) { // flip h
                    tfDim[0] -= originalChange[0]
                    tfDim[1] += originalChange[1]
                    tfPos[0] += originalChange[0]
                } else if (relHeadPos[0] >= 0 && relHeadPos[1] >= 0) { //This is Original
                    tfDim[0] += originalChange[0]
                    tfDim[1] += originalChange[1]
                }
                tfDim[0] = Math.abs(tfDim[0])
                tfDim[1] = Math.abs(tfDim[1])


                // modifier and rotation since height was updated.
                if (transform.hasRotAngle()) {
                    getFlips(transform.rotAngle.toInt(), tfFlips, relTailPos)
                } else {
                    getFlips(transform.rotate, tfFlips, relTailPos)
                }
                setTransform(tfPos, tfDim, tfFlips)

            }

            // A drag moves the whole connector; size and flips are written back unchanged.
            BBoxTouchMode.DRAG -> {
                // new position
                tfPos[0] = tfPos[0] + originalChange[0] / scale
                tfPos[1] = tfPos[1] + originalChange[1] / scale
                setTransform(tfPos, tfDim, tfFlips)
            }


            else -> {
            }
        }

        // Every branch ends by reporting the transform, including an unchanged one for modes not
        // listed above.
        bBoxEventListener!!.onBBoxConnectorModified(shapeID, transform, modifierList)

    }

    /**
     *  This function change rePosition and keep other point fixed and resolve
     *  height or width to minimum if cross the point
     */
    private fun rePosition(tfPos: FloatArray,
                           tfDim: FloatArray,
                           relTailPos: FloatArray,
                           originalChange: FloatArray): Array<Boolean> {
        // Called when the moving end crosses the fixed one on an axis. It changes the caller's
        // pos, dim and delta in place and returns, per axis, whether that axis was collapsed. At 0
        // or 180, the delta keeps only the part beyond the crossing. For example, relative x 30
        // and dx -50 leave -20 and set the width to 0. When the end was on the negative side, pos
        // moves by the old size, to the far edge.
        var isOrderChange = arrayOf(false, false)
        val rotate =
            if (transform.hasRotAngle()) transform.rotAngle.toInt() else transform.rotate
        if (Math.signum(relTailPos[0]) != Math.signum(relTailPos[0] + originalChange[0])) {
            if (rotate == 0 || rotate == 180) {
                originalChange[0] += relTailPos[0]
                if (relTailPos[0] < 0)
                    tfPos[0] += tfDim[0]
                tfDim[0] = 0f
                isOrderChange[0] = true
            } else if (rotate == 90 || rotate == 270) {
                // At 90 or 270 an x crossing collapses the height, since the axes are swapped.
                // handelRotation and the extra pos steps move the position for the centre shift,
                // depending on the quadrant.
                originalChange[0] += relTailPos[0]
                if (relTailPos[0] >= 0 && relTailPos[1] >= 0)
                    handelRotation(tfPos, relTailPos, floatArrayOf(0f, -relTailPos[0] / scale))
                else if (relTailPos[0] < 0 && relTailPos[1] < 0)
                    handelRotation(tfPos, relTailPos, floatArrayOf(0f, relTailPos[0] / scale))
                else if (relTailPos[0] < 0 && relTailPos[1] >= 0) {
                    handelRotation(tfPos, relTailPos, floatArrayOf(0f, relTailPos[0] / scale))
                    tfPos[1] -= relTailPos[0] / scale
                } else if (relTailPos[0] >= 0 && relTailPos[1] < 0) {
                    handelRotation(tfPos, relTailPos, floatArrayOf(0f, -relTailPos[0] / scale))
                    tfPos[1] += relTailPos[0] / scale
                }

                if (relTailPos[0] < 0)
                    tfPos[0] += tfDim[1]
                tfDim[1] = 0f
                isOrderChange[0] = true
            }
        }

        // A y crossing is handled the same way. At 90 or 270 it collapses the width.
        if (Math.signum(relTailPos[1]) != Math.signum(relTailPos[1] + originalChange[1])) {
            if (rotate == 0 || rotate == 180) {
                originalChange[1] += relTailPos[1]
                if (relTailPos[1] < 0)
                    tfPos[1] += tfDim[1]
                tfDim[1] = 0f
                isOrderChange[1] = true
            } else if (rotate == 90 || rotate == 270) {
                originalChange[1] += relTailPos[1]
                if (relTailPos[0] >= 0 && relTailPos[1] >= 0)
                    handelRotation(tfPos, relTailPos, floatArrayOf(-relTailPos[1] / scale, 0f))
                else if (relTailPos[0] < 0 && relTailPos[1] < 0)
                    handelRotation(tfPos, relTailPos, floatArrayOf(relTailPos[1] / scale, 0f))
                else if (relTailPos[0] < 0 && relTailPos[1] >= 0) {
                    handelRotation(tfPos, relTailPos, floatArrayOf(relTailPos[1] / scale, 0f))
                    tfPos[1] -= 2 * relTailPos[1] / scale
                } else if (relTailPos[0] >= 0 && relTailPos[1] < 0) {
                    handelRotation(tfPos, relTailPos, floatArrayOf(-relTailPos[1] / scale, 0f))
                }

                if (relTailPos[0] < 0)
                    tfPos[1] += tfDim[0]
                tfDim[0] = 0f
                isOrderChange[1] = true
            }
        }
        return isOrderChange
    }

    /**
     * Swaps the x and y deltas in place, turning a screen delta into the shape's own axes for a
     * quarter-turn rotation.
     */
    private fun swapDiff(originalChange: FloatArray) {
        val temp = originalChange[0]
        originalChange[0] = originalChange[1]
        originalChange[1] = temp
    }

    /**
     * This function change position of connector as per its orientation
     */
    private fun handelRotation(tfPos: FloatArray, relPos: FloatArray, originalChange: FloatArray) {
        // Rotation is about the frame centre, so a change in size moves that centre. pos is
        // adjusted by half the difference of the two deltas to compensate. Example, original
        // quadrant: dx 10, dy 30 moves left by 10 and top by -10.
        if (relPos[0] >= 0 && relPos[1] >= 0) { //This is Original
            tfPos[0] += originalChange[1] / 2 - originalChange[0] / 2
            tfPos[1] -= originalChange[1] / 2 - originalChange[0] / 2
        } else if (relPos[0] < 0 && relPos[1] >= 0) { // flip h
            // This negates the caller's delta array in place, so updateTransform's size update
            // that follows uses the negated values.
            originalChange[0] = -originalChange[0]
            originalChange[1] = -originalChange[1]

            tfPos[0] -= originalChange[1] / 2 + originalChange[0] / 2
            tfPos[1] -= originalChange[1] / 2 + originalChange[0] / 2
        } else if (relPos[0] >= 0 && relPos[1] < 0) { //flip V
            originalChange[0] = -originalChange[0]
            originalChange[1] = -originalChange[1]

            tfPos[0] -= originalChange[1] / 2 + originalChange[0] / 2
            tfPos[1] -= originalChange[1] / 2 + originalChange[0] / 2
        } else if (relPos[0] < 0 && relPos[1] < 0) { // flipH and flipV

            tfPos[0] += originalChange[1] / 2 - originalChange[0] / 2
            tfPos[1] -= originalChange[1] / 2 - originalChange[0] / 2
        }
    }

    /**
     * change mirror (horizontal or vertical) of connector using rotation and [relOrigin] difference
     *
     * @param rotate multiple of 90 i.e.0,90,180,270
     * @param flipXY flipXY[0] for flipH and [false if flip is not changed or true for changed] flipY[1]
     * for flipV[false if flip is not changed or true for changed]
     * @param relOrigin below are the convention for expected value
     * //      relOrigin[0] >= 0 && relOrigin[1] >= 0     : head end point is below(0<upward change 360<)  and towards right(>=0 towards right) of tailend point
     * //      relOrigin[0] >=  0 && relOrigin[1]  < 0    : head end point is above(0<upward change 360<)  and toward  left(< 0 toward left) of tailend point
     * //      relOrigin[0] < 0 && relOrigin[1]  >= 0     : head end point is above(0<upward change 360<)  and toward right(>=0 towards right) of tailend point
     * //      relOrigin[0] < 0 && relOrigin[1]  <  0     : head end point is below(0<upward change 360<)  and toward left(< 0 toward left) of tailend point
     *
     */
    private fun getFlips(rotate: Int, flipXY: BooleanArray, relOrigin: FloatArray) {
        // Both flips are cleared first. Angles other than 0, 90, 180 and 270 leave both false.
        flipXY[0] = false
        flipXY[1] = false
        // relOrigin is tail minus head. Example: at rotation 0, a tail left of and above the head
        // sets both flips. At rotation 180, the same quadrant sets neither.
        when (rotate) {
            0 -> {
                if (relOrigin[0] >= 0 && relOrigin[1] >= 0) { //This is Original

                } else if (relOrigin[0] < 0 && relOrigin[1] >= 0) { // flip h
                    flipXY[0] = true

                } else if (relOrigin[0] >= 0 && relOrigin[1] < 0) { //flip V
                    flipXY[1] = true

                } else if (relOrigin[0] < 0 && relOrigin[1] < 0) { // flipH and flipV
                    flipXY[0] = true
                    flipXY[1] = true
                }
            }
            90 -> {
                if (relOrigin[0] >= 0 && relOrigin[1] >= 0) { //This is Original
                    flipXY[1] = true
                } else if (relOrigin[0] < 0 && relOrigin[1] >= 0) { // flip h

                } else if (relOrigin[0] >= 0 && relOrigin[1] < 0) { //flip V
                    flipXY[0] = true
                    flipXY[1] = true

                } else if (relOrigin[0] < 0 && relOrigin[1] < 0) { // flipH and flipV
                    flipXY[0] = true

                }
            }
            180 -> {
                if (relOrigin[0] >= 0 && relOrigin[1] >= 0) { //This is Original
                    flipXY[0] = true
                    flipXY[1] = true

                } else if (relOrigin[0] < 0 && relOrigin[1] >= 0) { // flip h
                    flipXY[1] = true

                } else if (relOrigin[0] >= 0 && relOrigin[1] < 0) { //flip V
                    flipXY[0] = true

                } else if (relOrigin[0] < 0 && relOrigin[1] < 0) { // flipH and flipV

                }
            }
            270 -> {
                if (relOrigin[0] >= 0 && relOrigin[1] >= 0) { //This is Original
                    flipXY[0] = true
                } else if (relOrigin[0] < 0 && relOrigin[1] >= 0) { // flip h
                    flipXY[0] = true
                    flipXY[1] = true
                } else if (relOrigin[0] >= 0 && relOrigin[1] < 0) { //flip V

                } else if (relOrigin[0] < 0 && relOrigin[1] < 0) { // flipH and flipV
                    flipXY[1] = true

                }
            }
        }
    }

    /**
     * Undoes the rotation about the frame centre for both the touch point and the head handle. It
     * then returns their offset as a fraction of width for even indexes or of height for odd ones.
     * For example, head x 10, touch x 60 and width 200 give 0.25, negated when the matching flip
     * is set.
     */
    private fun updateModifier(motionEvent: MotionEvent, index: Int): Float {
        val point = floatArrayOf(motionEvent.x, motionEvent.y)
        val headPoint = floatArrayOf(
            touchModePointFMap[BBoxTouchMode.HEADEND_POINT]!![0],
            touchModePointFMap[BBoxTouchMode.HEADEND_POINT]!![1]
        )
        val matrix = Matrix()
        if (transform.hasRotAngle()) {
            matrix.postRotate(-transform.rotAngle, width / 2, height / 2)
        } else {
            matrix.postRotate(
                -transform.rotate.toFloat(),
                width / 2,
                height / 2
            )
        }
        matrix.mapPoints(point)
        matrix.mapPoints(headPoint)

        // Odd indexes are vertical modifiers, matching how setFrame reads them.
        if (index % 2 != 0) {
            var result = (point[1] - headPoint[1]) / height
            return if (transform.flipv)
                -result
            else
                result
        } else {
            var result = (point[0] - headPoint[0]) / width
            return if (transform.fliph)
                -result
            else
                result
        }
    }
}
