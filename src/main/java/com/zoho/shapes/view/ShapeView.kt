package com.zoho.shapes.view

import Show.Fields
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.view.Gravity
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.PropertiesProtos.Properties
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.ShapeProtos.Shape
import com.zoho.shapes.build.PresetShapeProtos.PresetShape
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.util.PaintUtil
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.util.PresetShapeCreator
import com.zoho.shapes.util.ShapeUtil
import com.zoho.shapes.view.data.PathInfo
import com.zoho.shapes.view.data.TextRender

/**
 * A geometric shape: its preset or custom geometry filled and stroked from its properties, with
 * its text body laid out by TextRender in the geometry's text box.
 */
class ShapeView(
    context: Context,
    var shape: Shape,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    private val networkRequestCallback: NetworkRequestCallback?,
    slideType: ShapeApiImpl.SlideType,
    val textDraw: TextDraw,
    private val isRemoteBoardResize: Boolean
) : BaseShapeView(context, shapeNetworkRequestApi, scale, slideType) {

    /** CUSTOM_DRAW is asked for when slideshow animations draw the text themselves. */
    enum class TextDraw { NORMAL_DRAW, CUSTOM_DRAW }

    /** Told the new heights, shapes and scales when text auto-fit changes a shape. */
    interface AutoFitListener {
        fun applyAutoFitData(
            newHeightList: HashMap<String, Float>,
            newShapeObjects: HashMap<String, ShapeObject>?,
            scaleMap: HashMap<String, Pair<Float, Float>>
        )
    }

    var autoFitListener: AutoFitListener? = null
    val textContainer = TextContainer()
    private var pathInfo: PathInfo = buildPathInfo(shape.props)

    init {
        clipChildren = false
        setWillNotDraw(false)
        placeByTransform(shape.props.transform)
        addView(textContainer)
        textContainer.renderText()
    }

    /** The text box of the shape, holding its text laid out from the text body. */
    inner class TextContainer : RelativeLayout(context) {
        lateinit var editText: ShapeEditText

        /** The cursor's point on screen while the text has focus, else null. */
        val cursorPosition: Array<Float>?
            get() {
                if (!::editText.isInitialized || !editText.hasFocus()) return null
                val layout = editText.layout ?: return null
                val line = layout.getLineForOffset(editText.selectionStart)
                val location = IntArray(2)
                editText.getLocationOnScreen(location)
                return arrayOf(
                    location[0] + editText.totalPaddingLeft + layout.getPrimaryHorizontal(editText.selectionStart),
                    location[1] + editText.totalPaddingTop + layout.getLineBottom(line).toFloat()
                )
            }

        fun renderText() {
            removeAllViews()
            val shapeObject = ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE).setShape(shape).build()
            editText = TextRender.getEditText(context, shapeObject, scale)
            val textBox = pathInfo.textBox
            layoutParams = FrameLayout.LayoutParams(textBox.width().toInt(), textBox.height().toInt()).apply {
                leftMargin = textBox.left.toInt()
                topMargin = textBox.top.toInt()
            }
            // The vertical alignment TextRender set on the text places the text inside the box.
            gravity = editText.gravity and Gravity.VERTICAL_GRAVITY_MASK
            addView(editText)
        }

        /** Shows the placeholder hint again, as a fresh render of the text. */
        fun setHint() {
            renderText()
        }
    }

    private fun buildPathInfo(props: Properties, scale: Float = this.scale): PathInfo {
        val dim = props.transform.dim
        return if (props.geom.type == Fields.GeometryField.ShapeGeometryType.CUSTOM) {
            ShapeUtil.getPathInfo(props.geom.custom, dim.width * scale, dim.height * scale)
        } else {
            PathGenerator.getPathInfo(props.geom.preset.type, 0f, 0f, dim.width * scale, dim.height * scale, getModifiers(), 0)
        }
    }

    /** The preset's modifiers, or its defaults when the shape gives none. */
    fun getModifiers(): ArrayList<Float> {
        val preset = shape.props.geom.preset
        if (preset.modifiersCount > 0) return ArrayList(preset.modifiersList)
        val presetShape = PresetShapeCreator.getPresetShapesMap()[preset.type.toString()]
        return ArrayList(presetShape?.modifiersList ?: emptyList())
    }

    /** Shows the shape with new modifiers while its handle is dragged. */
    fun fakeUpdateModifiers(modifiersList: List<Float>) {
        shape = shape.toBuilder().apply {
            propsBuilder.geomBuilder.presetBuilder.clearModifiers().addAllModifiers(modifiersList)
        }.build()
        pathInfo = buildPathInfo(shape.props)
        invalidate()
    }

    /** The connection points in the shape's own box, in slide units ({x, y, angle} each). */
    fun getConnectors(): List<Array<Float>> = buildPathInfo(shape.props, 1f).connectors

    val modifiers: List<Float>
        get() = getModifiers()

    /**
     * On the editable surface the shape takes the gestures itself (select, move, double tap);
     * only text that has focus for typing gets the touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        shapeTouchListener != null && !textContainer.editText.hasFocus()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGeometry(canvas, shape.props, pathInfo, scale)
    }

    override fun setShapeObject(shapeObject: ShapeObject) {
        shape = shapeObject.shape
    }

    /** The modifier handles in view pixels, or null when the preset has none. */
    val handles: ArrayList<PointF>?
        get() = presetHandles(shape.props, scale)

    override fun getShapeType(): ShapeNodeType = ShapeNodeType.SHAPE

    override fun reRender() {
        fillPaintOverride = null
        pathInfo = buildPathInfo(shape.props)
        placeByTransform(shape.props.transform)
        textContainer.renderText()
        invalidate()
    }

    /** Gives the text focus for typing; focus 1 also shows the keyboard. */
    fun requestTextFocus(shapeEventListener: ShapeEventListener, focus: Int) {
        val editText = textContainer.editText
        editText.editTextActionListener = shapeEventListener
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isCursorVisible = true
        editText.requestFocus()
        if (focus == 1) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun getShapeLeft(): Float = shape.props.transform.pos.left

    override fun getShapeTop(): Float = shape.props.transform.pos.top

    override fun getShapeWidth(): Float = shape.props.transform.dim.width

    override fun getShapeHeight(): Float = shape.props.transform.dim.height

    override fun getShapeRotation(): Float = rotationOf(shape.props)

    override fun isAspectRatioMaintained(): Boolean = false

    override fun updatePosition(initLeft: Float, initTop: Float) {
        translationX = initLeft * scale
        translationY = initTop * scale
    }

    override fun isShapeLocked(): Boolean = false

    override fun getShapeId(): String = shape.nvOProps.nvDProps.id

    override fun getRotationValue(): Int = getShapeRotation().toInt()

    override fun getFlipH(): Boolean = shape.props.transform.fliph

    override fun getFlipV(): Boolean = shape.props.transform.flipv

    override fun isTouchOnShapePath(x: Float, y: Float): Boolean = isTouchOnPath(pathInfo, x, y, radiusTouch)

    override fun removeFocus() {
        textContainer.editText.clearFocus()
        textContainer.editText.isCursorVisible = false
    }

    override fun fakeUpdateFillColor(color: Int) {
        fillPaintOverride = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        invalidate()
    }

    override fun fakeUpdateRotation(rotation: Float) {
        this.rotation = rotation
    }

    override fun fakeUpdateShapeLeft(left: Float) {
        translationX = left * scale
    }

    override fun fakeUpdateShapeTop(top: Float) {
        translationY = top * scale
    }

    private var fillPaintOverride: Paint? = null

    private fun drawGeometry(canvas: Canvas, props: Properties, pathInfo: PathInfo, scale: Float) {
        canvas.save()
        canvas.scale(if (props.transform.fliph) -1f else 1f, if (props.transform.flipv) -1f else 1f, width / 2f, height / 2f)
        val fillPaint = fillPaintOverride ?: PaintUtil.getFillPaint(props.fill)
        if (fillPaint != null) pathInfo.fillPaths.forEach { canvas.drawPath(it, fillPaint) }
        strokePaint(props, scale)?.let { paint -> pathInfo.strokePaths.forEach { canvas.drawPath(it, paint) } }
        canvas.restore()
    }

    companion object {
        /**
         * Where the handles of a preset's modifiers sit: along the top edge at the modifier's
         * fraction (a rounded corner's radius, a triangle's apex).
         */
        internal fun presetHandles(props: Properties, scale: Float): ArrayList<PointF>? {
            val preset = props.geom.preset
            val presetShape = PresetShapeCreator.getPresetShapesMap()[preset.type.toString()] ?: return null
            if (presetShape.handlesCount == 0) return null
            val modifier = if (preset.modifiersCount > 0) preset.getModifiers(0) else presetShape.getModifiers(0)
            val dim = props.transform.dim
            val x = if (preset.type == Fields.GeometryField.PresetShapeGeometry.ROUND_RECT)
                modifier * minOf(dim.width, dim.height) else modifier * dim.width
            return arrayListOf(PointF(x * scale, 0f))
        }

        /** rotAngle when set, else the whole-degree rotate. */
        internal fun rotationOf(props: Properties): Float =
            if (props.transform.hasRotAngle()) props.transform.rotAngle else props.transform.rotate.toFloat()

        /** The paint of the first stroke, scaled, or null when it has no visible fill. */
        internal fun strokePaint(props: Properties, scale: Float): Paint? {
            if (props.strokesCount == 0) return null
            val stroke = props.getStrokes(0)
            val fillPaint = PaintUtil.getFillPaint(stroke.fill) ?: return null
            return fillPaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = (if (stroke.hasWidth()) stroke.width else 1f) * scale
                strokeCap = when (stroke.captype) {
                    Fields.StrokeField.CapType.ROUND_CAP -> Paint.Cap.ROUND
                    Fields.StrokeField.CapType.SQUARE -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                strokeJoin = when (stroke.jointype) {
                    Fields.StrokeField.JoinType.ROUND_JOIN -> Paint.Join.ROUND
                    Fields.StrokeField.JoinType.BEVEL -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
            }
        }

        /** Inside a filled path, or within radius of a stroked one. */
        internal fun isTouchOnPath(pathInfo: PathInfo, x: Float, y: Float, radius: Float): Boolean {
            val bounds = RectF()
            for (path in pathInfo.fillPaths) {
                path.computeBounds(bounds, true)
                val region = Region()
                region.setPath(path, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt() + 1, bounds.bottom.toInt() + 1))
                if (region.contains(x.toInt(), y.toInt())) return true
            }
            for (path in pathInfo.strokePaths) {
                val outline = Path()
                android.graphics.Paint().apply { style = Paint.Style.STROKE; strokeWidth = radius * 2 }.getFillPath(path, outline)
                outline.computeBounds(bounds, true)
                val region = Region()
                region.setPath(outline, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt() + 1, bounds.bottom.toInt() + 1))
                if (region.contains(x.toInt(), y.toInt())) return true
            }
            return false
        }
    }
}
