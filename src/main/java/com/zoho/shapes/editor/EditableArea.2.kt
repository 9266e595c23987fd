package com.zoho.shapes.editor

import android.content.Context
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.ShapeView

class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener,
    SlideRenderer, ShapeView.AutoFitListener {

    /**
     * Provides access to the `editorEventListener` in Editor.
     * `EditorEventListener.onEventTriggered()` of the editor must be called
     * passing `ViewEventType` as a parameter.
     * */
    private lateinit var editorEventListener: EditorEventListener

    private lateinit var connectorPointsMap: ConnectorPointsMap

    private lateinit var currentSlideState: SlideState

    private var isShapeEditing = false

    /**
     * Forwards the touch-down to every other selected shape's bbox. Returns false while a shape is
     * being edited and true otherwise.
     */
    override fun onBBoxDown(shapeID: String, bBoxTouchMode: BBoxView.BBoxTouchMode, angle: Float): Boolean {
            currentSlideState.selectedShapesList.forEach { shapeId ->
                val shape = run {
                    // A selected ID that cannot be found anywhere in the hierarchy throws at once,
                    // so the selection list must stay in sync with the views.
                    val shapeByID = getShapeByID(shapeId, findInHierarchy = true)
                    shapeByID ?: throw NullPointerException("The shape is missing...  $shapeId")
                }

                val bbox = getBboxContainer().getBboxByID(shapeId)
                // The touched shape's own bbox is skipped. Only the other selected bboxes get
                // setInitialDimen and the down event, and only if they are BBoxShapeView.
                if (shape.shapeId != shapeID) {
                    (bbox as? BBoxShapeView)?.apply {
                        setInitialDimen()
                        onBBoxDown(bBoxTouchMode, angle)
                    }
                }
            }

            // checkNotNull throws IllegalStateException when no slide is current.
            editorEventListener.onEventTriggered(ViewEventType.BBox.Down(checkNotNull(currentSlideState.currentSlideID)))

        return !isShapeEditing
    }

    override fun onFlowChartConnectorEventEnded(
        rawX: Float,
        rawY: Float,
        endPointX: Float,
        endPointY: Float
    ) {
        // The first connector child of the bbox container is the one being dragged.
        val connectorBbox = getBboxContainer().run {
            // The !! throws if the container holds no ConnectorView child.
            getChildAt(
                (0 until childCount).firstOrNull { getChildAt(it) is ConnectorView }!!
            )
        } as ConnectorView
        val connectorProps = CreateBBox.generateTransform(connectorBbox, null)
        val connectorEditingData = ConnectorEditingData(
            connectorProps.pos.left,
            connectorProps.pos.top,
            connectorProps.dim.width,
            connectorProps.dim.height,
            connectorProps.fliph,
            connectorProps.flipv,
            connectorProps.rotAngle,
            connectorBbox.isAspectRatioMaintained,
            connectorBbox.presetType,
            connectorBbox.modifiersList.toMutableList()
        )
        val startConnectedShapeInfo = ConnectedConnectorInfo(
            connectorBbox.startConnection.id,
            connectorBbox.startConnection.index
        )
        val endConnectedShapeInfo = ConnectedConnectorInfo(
            connectorBbox.endConnection.id,
            connectorBbox.endConnection.index
        )
        // Rerouting uses the connector's current geometry, the connector points map and both end
        // connections.
        ConnectorReRouting.getReRoutedConnector(
            connectorEditingData,
            connectorPointsMap,
            startConnectedShapeInfo,
            endConnectedShapeInfo
        ).let {
            val reRoutedTransformBuilder = TransformProtos.Transform.newBuilder().apply {
                posBuilder.left = it.left
                posBuilder.top = it.top
                dimBuilder.width = it.width
                dimBuilder.height = it.height
                fliph = it.flipH
                flipv = it.flipV
                // rotate takes the truncated whole degrees while rotAngle keeps the float, so 45.7
                // gives rotate 45 and rotAngle 45.7.
                rotate = it.rotation.toInt()
                rotAngle = it.rotation
            }
            // No shape at the end point: a new shape is created from the UI.
            if (endConnectedShapeInfo.shapeId.isEmpty()) {
                editorEventListener.onEventTriggered(
                    ViewEventType.BBox.ConnectorPointUp.NewShapeFromUI(
                        checkNotNull(currentSlideState.currentSlideID),
                        rawX,
                        rawY,
                        reRoutedTransformBuilder.build(),
                        it.presetType,
                        it.modifiersList,
                        startConnectedShapeInfo,
                        endPointX,
                        endPointY,
                        it.angleOfAttachment.second.toFloat()
                    )
                )
            } else {
                editorEventListener.onEventTriggered(
                    ViewEventType.BBox.ConnectorPointUp.ExistingShape(
                        checkNotNull(currentSlideState.currentSlideID),
                        reRoutedTransformBuilder.build(),
                        it.presetType,
                        it.modifiersList,
                        startConnectedShapeInfo,
                        endConnectedShapeInfo
                    )
                )
                // Connector points are hidden only when the end attaches to an existing shape. In
                // the new-shape branch they stay visible.
                getBboxContainer().hideShapeConnectorPoints()
            }
        }
    }

}
