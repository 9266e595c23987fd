/*
 * Every getter, reRender and onDraw reads props through the lateinit adapter, so setAdapter must
 * run before any of them. setAdapter stores the adapter and calls reRender, which re-places the
 * view from the graphic frame's transform and requests a redraw. onDraw then fills and outlines
 * the whole view rectangle.
 */
package com.zoho.shapes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.util.PaintUtil
import com.zoho.shapes.view.chart.adapter.ChartAdapterFactory

/**
 * A chart's graphic frame: placed and drawn (fill and stroke of its box) once its adapter is set.
 */
class ChartView(
    context: Context,
    private val shapeApi: ShapeApiImpl,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    private val networkRequestCallback: NetworkRequestCallback?,
    slideType: ShapeApiImpl.SlideType
) : BaseShapeView(context, shapeNetworkRequestApi, shapeApi.scale, slideType) {

    /**
     * Reading this before setAdapter throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ChartAdapterFactory.ChartAdapter
        private set

    init {
        // A FrameLayout skips onDraw by default; without this line the box would never be painted.
        setWillNotDraw(false)
    }

    fun setAdapter(adapter: ChartAdapterFactory.ChartAdapter) {
        this.adapter = adapter
        reRender()
    }

    /**
     * Re-read on every access, so a newly set adapter takes effect at once.
     */
    private val props get() = adapter.graphicFrame.props

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A null fill paint means no fill is drawn; likewise a null stroke paint below means no
        // outline.
        PaintUtil.getFillPaint(props.fill)?.let { canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), it) }
        ShapeView.strokePaint(props, scale)?.let {
            // Forced to STROKE so the rectangle is outlined rather than filled.
            it.style = Paint.Style.STROKE
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), it)
        }
    }

    override fun getShapeType(): ShapeNodeType = ShapeNodeType.GRAPHICFRAME

    override fun reRender() {
        placeByTransform(props.transform)
        invalidate()
    }

    override fun getShapeLeft(): Float = props.transform.pos.left

    override fun getShapeTop(): Float = props.transform.pos.top

    override fun getShapeWidth(): Float = props.transform.dim.width

    override fun getShapeHeight(): Float = props.transform.dim.height

    override fun getShapeRotation(): Float = ShapeView.rotationOf(props)

    override fun isAspectRatioMaintained(): Boolean = false

    /**
     * Moves only the view's translation; the model's position is unchanged.
     */
    override fun updatePosition(initLeft: Float, initTop: Float) {
        translationX = initLeft * scale
        translationY = initTop * scale
    }

    override fun isShapeLocked(): Boolean = false

    override fun getShapeId(): String = adapter.graphicFrame.nvOProps.nvDProps.id

    override fun getRotationValue(): Int = getShapeRotation().toInt()

    override fun getFlipH(): Boolean = props.transform.fliph

    override fun getFlipV(): Boolean = props.transform.flipv

    /**
     * The hit area is the whole view box in its own coordinates, edges included, not the chart's
     * drawing.
     */
    override fun isTouchOnShapePath(x: Float, y: Float): Boolean =
        x in 0f..width.toFloat() && y in 0f..height.toFloat()

    override fun removeFocus() {}
}
