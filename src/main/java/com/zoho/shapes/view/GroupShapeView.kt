/*
 * Member views are built into capsuleView in init and rebuilt on reRender; setShapeObject only
 * swaps the model, so reRender must follow it. Connection-point and id queries walk capsuleView's
 * child views, recursing into nested group views. getInnerShapeTransform walks the model instead,
 * and builds a throwaway GroupShapeView for each nested group it searches.
 */
package com.zoho.shapes.view

import android.content.Context
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType
import com.zoho.shapes.ShapeObjectProtos.ShapeObject
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.ConnectorPointsMap
import com.zoho.shapes.util.ShapeObjectUtil

/**
 * A group: its members' views, made by the shape API, in a CapsuleView (child 0) within the
 * group's box. Member transforms are relative to the group.
 */
class GroupShapeView(
    context: Context,
    var groupShape: ShapeObject.GroupShape,
    private val shapeApi: ShapeApi,
    shapeNetworkRequestApi: ShapeNetworkRequestApi,
    scale: Float,
    private val networkRequestCallback: NetworkRequestCallback?,
    slideType: ShapeApiImpl.SlideType
) : BaseShapeView(context, shapeNetworkRequestApi, scale, slideType) {

    /**
     * Created with the view, then added as the only direct child in init.
     */
    private val capsuleView = CapsuleView(context)

    /** A smart element's members move only with it. */
    var isSmartElement = false

    /**
     * The group's box is placed before members are added, so the members lay out in the sized
     * frame.
     */
    init {
        clipChildren = false
        placeByTransform(groupShape.props.transform)
        addView(capsuleView)
        addMembers()
    }

    private fun addMembers() {
        // Clearing first keeps reRender from doubling the member views.
        capsuleView.removeAllViews()
        for (shapeObject in groupShape.shapesList) {
            // A member for which the API returns no view is left out.
            shapeApi.getShapeView(shapeObject, networkRequestCallback, slideType)?.let { capsuleView.addView(it) }
        }
    }

    fun getCapsuleView(): CapsuleView = capsuleView

    /**
     * The connection points of the shapes and pictures in the group (nested groups opened up),
     * placed on the slide as if the group stood at the given transform: member boxes are scaled by
     * the group's change of size and moved with it.
     */
    fun getAllShapeObjectsConnectorPointsMap(groupTransform: Transform = groupShape.props.transform): Map<String, ConnectorPointsMap.ShapeConnectorData?> {
        // Keyed by shape id, so a later member with the same id replaces an earlier entry.
        val result = HashMap<String, ConnectorPointsMap.ShapeConnectorData?>()
        val own = groupShape.props.transform.dim
        // Ratio of the target size to the group's own size. A group 200 wide shown at 300 gives
        // 1.5, so a member at left 40 lands at target left + 60. A zero own size gives 1.
        val scaleX = if (own.width > 0) groupTransform.dim.width / own.width else 1f
        val scaleY = if (own.height > 0) groupTransform.dim.height / own.height else 1f
        for (i in 0 until capsuleView.childCount) {
            // Every capsule child is expected to be a BaseShapeView; any other child throws
            // ClassCastException here.
            val member = capsuleView.getChildAt(i) as BaseShapeView
            // Only ShapeView and PictureView members add entries; nested groups recurse, and all
            // other member types are skipped.
            val (presetType, connectors, modifiers) = when (member) {
                is ShapeView -> Triple(member.shape.props.geom.preset.type.toString(), member.getConnectors(), member.modifiers)
                is PictureView -> Triple(member.picture.props.geom.preset.type.toString(), member.getConnectors(), member.modifiers)
                is GroupShapeView -> {
                    // The nested group keeps its other transform fields but gets its position and
                    // size mapped into this group's target placement, so its own members are
                    // scaled in turn.
                    val memberTransform = member.groupShape.props.transform.toBuilder().apply {
                        posBuilder.left = groupTransform.pos.left + member.getShapeLeft() * scaleX
                        posBuilder.top = groupTransform.pos.top + member.getShapeTop() * scaleY
                        dimBuilder.width = member.getShapeWidth() * scaleX
                        dimBuilder.height = member.getShapeHeight() * scaleY
                    }.build()
                    result.putAll(member.getAllShapeObjectsConnectorPointsMap(memberTransform))
                    continue
                }
                else -> continue
            }
            val width = member.getShapeWidth() * scaleX
            val height = member.getShapeHeight() * scaleY
            // Connection point x and y are scaled, while the angle, flips and rotation pass
            // through unchanged.
            result[member.shapeId] = ConnectorPointsMap.ShapeConnectorData(
                member.shapeId, presetType,
                connectors.map { arrayOf(it[0] * scaleX, it[1] * scaleY, it[2]) },
                groupTransform.pos.left + member.getShapeLeft() * scaleX,
                groupTransform.pos.top + member.getShapeTop() * scaleY,
                width, height, member.flipH, member.flipV, member.getShapeRotation(),
                member.isAspectRatioMaintained, modifiers
            )
        }
        return result
    }

    /** The ids of the shapes in the group, nested groups opened up. */
    fun getSetOfShapeIdInGroupShape(): Set<String> {
        val shapeIds = mutableSetOf<String>()
        // Recursion flattens nested groups, and the set drops repeated ids.
        for (i in 0 until capsuleView.childCount) {
            val member = capsuleView.getChildAt(i) as BaseShapeView
            if (member is GroupShapeView) shapeIds.addAll(member.getSetOfShapeIdInGroupShape()) else shapeIds.add(member.shapeId)
        }
        return shapeIds
    }

    /**
     * The transform of a shape in the group (nested groups searched too), moved from the group's
     * box onto the group's parent; null when the group holds no such shape.
     */
    fun getInnerShapeTransform(shapeId: String?): Transform? {
        // Searches the model, not the child views, so it follows groupShape even before reRender
        // rebuilds the members.
        for (shapeObject in groupShape.shapesList) {
            val inner = when {
                ShapeObjectUtil.getShapeId(shapeObject) == shapeId -> ShapeObjectUtil.getTransform(shapeObject)
                // Building the temporary view also places it and creates its member views through
                // shapeApi, only to search its model.
                shapeObject.type == ShapeNodeType.GROUPSHAPE ->
                    GroupShapeView(context, shapeObject.groupshape, shapeApi, shapeNetworkRequestApi, scale, networkRequestCallback, slideType)
                        .getInnerShapeTransform(shapeId)
                else -> null
            } ?: continue
            // The first match wins. Only this group's left and top are added, with no scaling or
            // rotation: an inner left of 10 in a group at left 100 gives 110. A nested match is
            // shifted by each enclosing group in turn.
            return inner.toBuilder().apply {
                posBuilder.left = inner.pos.left + getShapeLeft()
                posBuilder.top = inner.pos.top + getShapeTop()
            }.build()
        }
        return null
    }

    override fun setShapeObject(shapeObject: ShapeObject) {
        // Stores the new model only; the member views stay as they are until reRender.
        groupShape = shapeObject.groupshape
    }

    override fun getShapeType(): ShapeNodeType = ShapeNodeType.GROUPSHAPE

    override fun reRender() {
        placeByTransform(groupShape.props.transform)
        addMembers()
    }

    override fun getShapeLeft(): Float = groupShape.props.transform.pos.left

    override fun getShapeTop(): Float = groupShape.props.transform.pos.top

    override fun getShapeWidth(): Float = groupShape.props.transform.dim.width

    override fun getShapeHeight(): Float = groupShape.props.transform.dim.height

    override fun getShapeRotation(): Float = ShapeView.rotationOf(groupShape.props)

    /**
     * Group resizing always keeps its proportions.
     */
    override fun isAspectRatioMaintained(): Boolean = true

    override fun updatePosition(initLeft: Float, initTop: Float) {
        translationX = initLeft * scale
        translationY = initTop * scale
    }

    override fun isShapeLocked(): Boolean = false

    override fun getShapeId(): String = groupShape.nvOProps.nvDProps.id

    override fun getRotationValue(): Int = getShapeRotation().toInt()

    override fun getFlipH(): Boolean = groupShape.props.transform.fliph

    override fun getFlipV(): Boolean = groupShape.props.transform.flipv

    /** On a member's path, the point taken into the member's own coordinates. */
    override fun isTouchOnShapePath(x: Float, y: Float): Boolean {
        for (i in 0 until capsuleView.childCount) {
            val member = capsuleView.getChildAt(i) as BaseShapeView
            // Subtracting the member's translation, which placeByTransform set from its left and
            // top, moves the point into that member's box; the first hit ends the search.
            if (member.isTouchOnShapePath(x - member.translationX, y - member.translationY)) return true
        }
        return false
    }

    override fun removeFocus() {
        // Focus is cleared on every direct member; nested groups pass it on to their own members.
        for (i in 0 until capsuleView.childCount) (capsuleView.getChildAt(i) as BaseShapeView).removeFocus()
    }
}
