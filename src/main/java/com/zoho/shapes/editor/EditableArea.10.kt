package com.zoho.shapes.editor

import android.content.Context
import android.widget.FrameLayout
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.CapsuleView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.PictureView
import com.zoho.shapes.view.ShapeView

class EditableArea(context: Context) : FrameLayout(context),
    ShapeEventListener,
    ZoomViewListener,
    SlideRenderer,
    ShapeView.AutoFitListener {

    // A shape inside a group is offset by the left edges of all enclosing groups
    private fun getShapeLeft(baseShapeView: BaseShapeView): Float {
        // Recursion walks up while the parent is a CapsuleView, adding each enclosing group's
        // left. For example, a child at 10 in a group at 40, itself in a group at 100, gives 150.
        // A capsule whose parent is not a GroupShapeView throws ClassCastException.
        return if (baseShapeView.parent is CapsuleView) {
            val childLeft = baseShapeView.shapeLeft
            // The group is two levels up because the capsule sits between the group and its
            // children.
            val groupShapeView = baseShapeView.parent.parent as GroupShapeView
            childLeft + getShapeLeft(groupShapeView)
        } else {
            baseShapeView.shapeLeft
        }
    }

    /**
     * Builds snap rectangles in container coordinates. The first entry is the container itself, so
     * its edges are always present even with no shapes.
     */
    private fun getGridLines(): GridLines {
        val lines = GridLines()
        lines.add(0f, 0f, editorContainer.layoutParams.width.toFloat(), editorContainer.layoutParams.height.toFloat())
        for (i in 0 until editorContainer.childCount) {
            // Every direct child must be a BaseShapeView, or this cast throws.
            val view = editorContainer.getChildAt(i) as BaseShapeView
            // Connectors add no snap lines. Other shapes use rotated bounds, so a rotated shape
            // snaps by its visible box, not its unrotated frame.
            if (view !is ConnectorView) {
                lines.add(
                    view.rotatedLeft,
                    view.rotatedTop,
                    view.rotatedShapeWidth,
                    view.rotatedShapeHeight
                )
            }
        }
        return lines
    }

    /**
     * Collects connection points for every shape a connector can attach to, including shapes
     * nested inside groups and frames.
     */
    private fun getConnectorPointsMap(): ConnectorPointsMap {
        val connectorPointsMap = ConnectorPointsMap()

        for (i in 0 until editorContainer.childCount) {
            val baseShapeView = editorContainer.getChildAt(i) as BaseShapeView

            // Children matching no branch, such as ConnectorView, add no points.
            when (baseShapeView) {
                is ShapeView -> {
                    // Shapes and pictures without connectors are skipped. The check guards the !!
                    // below, which reads the property again.
                    if (baseShapeView.connectors != null) {
                        connectorPointsMap.addConnectorPoint(
                            baseShapeView.shapeId,
                            baseShapeView.shape.props.geom.preset.type.toString(),
                            baseShapeView.connectors!!,
                            baseShapeView.shapeLeft,
                            baseShapeView.shapeTop,
                            baseShapeView.shapeWidth,
                            baseShapeView.shapeHeight,
                            baseShapeView.flipH,
                            baseShapeView.flipV,
                            baseShapeView.shapeRotation,
                            baseShapeView.isAspectRatioMaintained,
                            baseShapeView.modifiers
                        )
                    }
                }

                is PictureView -> {
                    if (baseShapeView.connectors != null){
                        connectorPointsMap.addConnectorPoint(
                            baseShapeView.shapeId,
                            baseShapeView.picture.props.geom.preset.type.toString(),
                            baseShapeView.connectors!!,
                            baseShapeView.shapeLeft,
                            baseShapeView.shapeTop,
                            baseShapeView.shapeWidth,
                            baseShapeView.shapeHeight,
                            baseShapeView.flipH,
                            baseShapeView.flipV,
                            baseShapeView.shapeRotation,
                            baseShapeView.isAspectRatioMaintained,
                            baseShapeView.modifiers
                        )
                    }
                }

                is GroupShapeView -> {
                    // Groups resolve their own nested shapes and return the finished entries.
                    connectorPointsMap.putAll(baseShapeView.getAllShapeObjectsConnectorPointsMap())
                }

                is FrameView -> {
                    // Add frame container's connector points to the map
                    connectorPointsMap.addConnectorPoint(
                        baseShapeView.shapeId,
                        baseShapeView.preset.toString(),
                        baseShapeView.connectors,
                        baseShapeView.shapeLeft,
                        baseShapeView.shapeTop,
                        baseShapeView.shapeWidth,
                        baseShapeView.shapeHeight,
                        baseShapeView.flipH,
                        baseShapeView.flipV,
                        baseShapeView.shapeRotation,
                        baseShapeView.isAspectRatioMaintained,
                        emptyList()
                    )

                    // Get the exact transformed positions from CreateBBox
                    baseShapeView.allInnerShapes.forEach { innerShape ->
                        // Get the precise transformation using CreateBBox's generateTransform
                        val transform = CreateBBox.generateTransform(innerShape, baseShapeView)

                        // Only shapes, pictures and groups inside a frame add points. Any other
                        // inner type is silently ignored. A nested group receives the frame's
                        // transform so its points are placed relative to the frame.
                        when (innerShape) {
                            is ShapeView -> {
                                if (innerShape.connectors != null){
                                    connectorPointsMap.addConnectorPoint(
                                        innerShape.shapeId,
                                        innerShape.shape.props.geom.preset.type.toString(),
                                        innerShape.connectors!!,
                                        transform.pos.left,
                                        transform.pos.top,
                                        transform.dim.width,
                                        transform.dim.height,
                                        transform.fliph,
                                        transform.flipv,
                                        transform.rotAngle,
                                        innerShape.isAspectRatioMaintained,
                                        innerShape.modifiers
                                    )
                                }
                            }
                            is PictureView -> {
                                if (innerShape.connectors != null){
                                    connectorPointsMap.addConnectorPoint(
                                        innerShape.shapeId,
                                        innerShape.picture.props.geom.preset.type.toString(),
                                        innerShape.connectors!!,
                                        transform.pos.left,
                                        transform.pos.top,
                                        transform.dim.width,
                                        transform.dim.height,
                                        transform.fliph,
                                        transform.flipv,
                                        transform.rotAngle,
                                        innerShape.isAspectRatioMaintained,
                                        innerShape.modifiers
                                    )
                                }
                            }
                            is GroupShapeView -> connectorPointsMap.putAll(innerShape.getAllShapeObjectsConnectorPointsMap(transform))
                        }
                    }
                }
            }
        }

        return connectorPointsMap
    }

}
