package com.zoho.shapes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import com.zoho.shapes.ConnectorProtos.Connector
import com.zoho.shapes.NonVisualConnectorPropsProtos.NonVisualConnectorProps.ConnectorDrawingProps.Connection
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.util.PathGenerator
import com.zoho.shapes.view.data.PathInfo

/**
 * A connector: the preset line, elbow or curve through its box, stroked from its properties. Its
 * ends may be tied to connection points of other shapes (start and end connections).
 */
class ConnectorView(
    context: Context,
    var connector: Connector,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    slideType: ShapeApiImpl.SlideType
) : BaseShapeView(context, shapeNetworkRequestApi, scale, slideType) {

    private var pathInfo: PathInfo = buildPathInfo()

    init {
        clipChildren = false
        setWillNotDraw(false)
        placeByTransform(connector.props.transform)
    }

    val presetType: String
        get() = connector.props.geom.preset.type.toString()

    val modifiersList: ArrayList<Float>
        get() = ArrayList(connector.props.geom.preset.modifiersList)

    /** The start's glue (an empty id when the start is free). */
    val startConnection: Connection
        get() = connector.nvOProps.nvODProps.start

    val endConnection: Connection
        get() = connector.nvOProps.nvODProps.end

    /** The modifier handles on the path, in view pixels: the middle of an elbow or curve. */
    val handles: ArrayList<PointF>?
        get() {
            val modifiers = connector.props.geom.preset.modifiersList
            if (modifiers.isEmpty()) return null
            val dim = connector.props.transform.dim
            return arrayListOf(PointF(dim.width * scale * modifiers[0], dim.height * scale / 2))
        }

    /** The connector's path in view pixels (its only path). */
    val fillPaths: ArrayList<Path>
        get() = ArrayList(pathInfo.strokePaths)

    /** How far the path is inset in the view, horizontally and vertically. */
    val pathPadding: android.util.Pair<Float, Float>
        get() = android.util.Pair(0f, 0f)

    private fun buildPathInfo(): PathInfo {
        val dim = connector.props.transform.dim
        return PathGenerator.getPathInfo(
            connector.props.geom.preset.type, 0f, 0f, dim.width * scale, dim.height * scale,
            ArrayList(connector.props.geom.preset.modifiersList), 0
        )
    }

    /** Shows the connector in a new box, preset and modifiers (and end glue) while it is dragged. */
    fun fakeUpdateConnectorData(
        left: Float, top: Float, width: Float, height: Float, flipH: Boolean, flipV: Boolean,
        rotAngle: Float, presetType: String, modifiers: List<Float>,
        endShapeId: String? = null, endConnectorIndex: Int = -1
    ) {
        connector = connector.toBuilder().apply {
            propsBuilder.transformBuilder.apply {
                posBuilder.setLeft(left).setTop(top)
                dimBuilder.setWidth(width).setHeight(height)
                setFliph(flipH).setFlipv(flipV).setRotAngle(rotAngle)
            }
            propsBuilder.geomBuilder.presetBuilder
                .setType(Show.Fields.GeometryField.PresetShapeGeometry.valueOf(presetType))
                .clearModifiers().addAllModifiers(modifiers)
            // the end is glued anew when the drag ended on a shape
            if (endShapeId != null) {
                nvOPropsBuilder.nvODPropsBuilder.endBuilder.setId(endShapeId).setIndex(endConnectorIndex)
            }
        }.build()
        reRender()
    }

    /** Shows the connector as the given model while it is dragged. */
    fun fakeUpdatePosition(connector: Connector) {
        this.connector = connector
        reRender()
    }

    override fun setShapeObject(shapeObject: ShapeObject) {
        connector = shapeObject.connector
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = ShapeView.strokePaint(connector.props, scale) ?: return
        canvas.save()
        canvas.scale(if (flipH) -1f else 1f, if (flipV) -1f else 1f, width / 2f, height / 2f)
        pathInfo.strokePaths.forEach { canvas.drawPath(it, paint) }
        canvas.restore()
    }

    override fun getShapeType(): ShapeNodeType = ShapeNodeType.CONNECTOR

    override fun reRender() {
        pathInfo = buildPathInfo()
        placeByTransform(connector.props.transform)
        invalidate()
    }

    override fun getShapeLeft(): Float = connector.props.transform.pos.left

    override fun getShapeTop(): Float = connector.props.transform.pos.top

    override fun getShapeWidth(): Float = connector.props.transform.dim.width

    override fun getShapeHeight(): Float = connector.props.transform.dim.height

    override fun getShapeRotation(): Float = ShapeView.rotationOf(connector.props)

    override fun isAspectRatioMaintained(): Boolean = connector.nvOProps.nvODProps.locks.noAspectChange

    override fun updatePosition(initLeft: Float, initTop: Float) {
        translationX = initLeft * scale
        translationY = initTop * scale
    }

    override fun isShapeLocked(): Boolean = false

    override fun getShapeId(): String = connector.nvOProps.nvDProps.id

    override fun getRotationValue(): Int = getShapeRotation().toInt()

    override fun getFlipH(): Boolean = connector.props.transform.fliph

    override fun getFlipV(): Boolean = connector.props.transform.flipv

    override fun isTouchOnShapePath(x: Float, y: Float): Boolean = ShapeView.isTouchOnPath(pathInfo, x, y, radiusTouch)

    override fun removeFocus() {}
}
