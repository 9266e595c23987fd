/*
 * Draws a picture's preset frame geometry scaled to view pixels. Its paths are filled with the
 * fill's paint or the placeholder, stroked with the first stroke, and mirrored for flips. The
 * geometry is cached in pathInfo and drawn by onDraw. setShapeObject only swaps the model, so
 * reRender must follow to rebuild the paths, re-place the view and redraw. Position, size,
 * rotation and flips are all read from the picture's transform.
 */
package com.zoho.shapes.view

import Show.Fields
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.PictureProtos.Picture
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.util.PaintUtil
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.view.data.PathInfo

/**
 * A picture in its preset frame: the frame's fill (grey while no image is shown) and stroke. The
 * picture model carries no image source, so no image is requested.
 */
class PictureView(
    context: Context,
    var picture: Picture,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    private val networkRequestCallback: NetworkRequestCallback?,
    slideType: ShapeApiImpl.SlideType
) : BaseShapeView(context, shapeNetworkRequestApi, scale, slideType) {

    /**
     * Built from the model at construction and stale after setShapeObject until reRender rebuilds
     * it.
     */
    private var pathInfo: PathInfo = buildPathInfo()
    /**
     * Used when the fill type is NONE or when PaintUtil gives no paint for the fill.
     */
    private val placeholderPaint = Paint().apply { color = 0xFFBDBDBD.toInt() }

    init {
        setWillNotDraw(false)
        placeByTransform(picture.props.transform)
    }

    /**
     * With the default scale the paths are in view pixels, for drawing and hit testing, while
     * scale 1 gives slide units, as getConnectors uses; for width 200 and height 100 at scale 1.5
     * the box is 300 by 150.
     */
    private fun buildPathInfo(scale: Float = this.scale): PathInfo {
        val dim = picture.props.transform.dim
        return PathGenerator.getPathInfo(
            picture.props.geom.preset.type, 0f, 0f, dim.width * scale, dim.height * scale,
            ArrayList(picture.props.geom.preset.modifiersList), 0
        )
    }

    /** The connection points in the picture's own box, in slide units ({x, y, angle} each). */
    fun getConnectors(): List<Array<Float>> = buildPathInfo(1f).connectors

    /**
     * Read straight from the preset, with no fallback to the preset's defaults when the list is
     * empty.
     */
    val modifiers: List<Float>
        get() = picture.props.geom.preset.modifiersList

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val fillPaint = if (picture.props.fill.type == Fields.FillField.FillType.NONE) placeholderPaint
        else PaintUtil.getFillPaint(picture.props.fill) ?: placeholderPaint
        val dim = picture.props.transform.dim
        canvas.save()
        // Mirrors about the centre of the scaled box: width 100 at scale 2 puts the pivot at x
        // 100, so a point at x 30 lands at 170.
        canvas.scale(if (getFlipH()) -1f else 1f, if (getFlipV()) -1f else 1f, dim.width * scale / 2, dim.height * scale / 2)
        pathInfo.fillPaths.forEach { canvas.drawPath(it, fillPaint) }
        // No stroke is drawn when the picture has no strokes or the first stroke's fill gives no
        // paint.
        ShapeView.strokePaint(picture.props, scale)?.let { paint -> pathInfo.strokePaths.forEach { canvas.drawPath(it, paint) } }
        canvas.restore()
    }

    /**
     * Only swaps the model; call reRender to rebuild the paths and the placement.
     */
    override fun setShapeObject(shapeObject: ShapeObject) {
        picture = shapeObject.picture
    }

    /** The modifier handles in view pixels, or null when the preset has none. */
    val handles: ArrayList<PointF>?
        get() = ShapeView.presetHandles(picture.props, scale)

    override fun getShapeType(): ShapeNodeType = ShapeNodeType.PICTURE

    override fun reRender() {
        pathInfo = buildPathInfo()
        placeByTransform(picture.props.transform)
        invalidate()
    }

    override fun getShapeLeft(): Float = picture.props.transform.pos.left

    override fun getShapeTop(): Float = picture.props.transform.pos.top

    override fun getShapeWidth(): Float = picture.props.transform.dim.width

    override fun getShapeHeight(): Float = picture.props.transform.dim.height

    override fun getShapeRotation(): Float = ShapeView.rotationOf(picture.props)

    override fun isAspectRatioMaintained(): Boolean = true

    /**
     * Converts slide units to pixels, so left 50 at scale 2 gives translationX 100.
     */
    override fun updatePosition(initLeft: Float, initTop: Float) {
        translationX = initLeft * scale
        translationY = initTop * scale
    }

    override fun isShapeLocked(): Boolean = false

    override fun getShapeId(): String = picture.nvOProps.nvDProps.id

    override fun getRotationValue(): Int = getShapeRotation().toInt()

    override fun getFlipH(): Boolean = picture.props.transform.fliph

    override fun getFlipV(): Boolean = picture.props.transform.flipv

    /**
     * Tests against the cached paths, with radiusTouch as the tolerance around stroked paths.
     */
    override fun isTouchOnShapePath(x: Float, y: Float): Boolean = ShapeView.isTouchOnPath(pathInfo, x, y, radiusTouch)

    /**
     * A picture has no text to take focus, so there is nothing to clear.
     */
    override fun removeFocus() {}
}
