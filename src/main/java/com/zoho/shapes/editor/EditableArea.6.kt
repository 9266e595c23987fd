package com.zoho.shapes.editor

import android.content.Context
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectedConnectorInfo
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.BaseShapeView
import com.zoho.shapes.view.ConnectorView
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.ShapeView

/**
 * This FrameLayout is a slide editing surface that also receives shape, zoom and auto-fit events
 * through the interfaces it implements.
 */
class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    private lateinit var editorEventListener: EditorEventListener
    private lateinit var currentSlideState: SlideState

    /**
     * This map is keyed by shape id. It must be initialised, like the other lateinit fields,
     * before fakeUpdateConnectedConnectors runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectorPointsMap: ConnectorPointsMap

    /**
     * When null, re-routed connectors are reported only to editorEventListener.
     */
    private var iAppsEventListener: IAppsEventListener ?= null


    // Re-routes the unselected connectors attached to shapes on the slide and fake-updates them
    private fun fakeUpdateConnectedConnectors() {
        // Only direct children and the inner shapes of FrameView children are visited. Connectors
        // found any other way are not re-routed.
        for (i in 0 until editorContainer.childCount) {
            // Every child of editorContainer must be a BaseShapeView. Any other view type makes
            // this cast throw ClassCastException, which ends the whole pass.
            val currentView = editorContainer.getChildAt(i) as BaseShapeView
            if (currentView is ConnectorView) {
                val connectedConnectorView = currentView as ConnectorView
                val connectorId = connectedConnectorView.connector.nvOProps.nvDProps.id

                // Connectors in the current selection are skipped. Only unselected connectors are
                // re-routed here to follow the shapes they are attached to.
                if (connectorId !in currentSlideState.selectedShapesList) {
                    val start =
                        connectedConnectorView.connector.nvOProps.nvODProps.start
                    val end =
                        connectedConnectorView.connector.nvOProps.nvODProps.end

                    // A connector whose start and end ids are both empty is skipped, so no editing
                    // data is built for it.
                    if (start.id.isNotEmpty() || end.id.isNotEmpty()) {
                        // The editing data starts from the view's current geometry, rotation and
                        // aspect lock. The preset modifiers are copied into a new ArrayList, so
                        // the preset's own list is not handed over.
                        val connectorEditingData = ConnectorEditingData(
                            left = connectedConnectorView.shapeLeft,
                            top = connectedConnectorView.shapeTop,
                            width = connectedConnectorView.shapeWidth,
                            height = connectedConnectorView.shapeHeight,
                            flipH = connectedConnectorView.flipH,
                            flipV = connectedConnectorView.flipV,
                            rotation = connectedConnectorView.shapeRotation,
                            noAspectChange = connectedConnectorView.connector.nvOProps.nvODProps.locks.noAspectChange,
                            presetType = connectedConnectorView.connector.props.geom.preset.type.toString(),
                            modifiersList = connectedConnectorView.connector.props.geom.preset.modifiersList.toCollection(
                                ArrayList()
                            )
                        )

                        // An end is snapped only when its shape id has an entry in
                        // connectorPointsMap. If neither the start id nor the end id is found, the
                        // when in the else branch matches nothing and the connector keeps its
                        // current geometry.
                        if (connectorPointsMap.containsKey(start.id) && connectorPointsMap.containsKey(
                                end.id
                            )
                        ) {
                            // Calculate start and end points of the connector
                            val startPoint = connectorEditingData.startPoint
                            // Both endpoints, and both offsets below, are read from the unmodified
                            // editing data before either resize call changes it.
                            val endPoint = connectorEditingData.endPoint

                            // Get changed points of connected shapes
                            val startDifference =
                                (connectorPointsMap[start.id]!!.visibleShapeConnectorPoints[start.index].let {
                                    // This is the offset from the connector's current start to the
                                    // shape's connection point at start.index. For example, point
                                    // (120, 80) and start (100, 50) give (20, 30). start.index
                                    // must be a valid index into visibleShapeConnectorPoints, or
                                    // the lookup throws. The !! holds because containsKey was
                                    // checked just above.
                                    floatArrayOf(
                                        it[0] - startPoint.x,
                                        it[1] - startPoint.y
                                    )
                                })

                            val endDifference =
                                (connectorPointsMap[end.id]!!.visibleShapeConnectorPoints[end.index].let {
                                    floatArrayOf(
                                        it[0] - endPoint.x,
                                        it[1] - endPoint.y
                                    )
                                })

                            // Update connector points based on the changes
                            connectorEditingData.resizeStartPoint(
                                startDifference[0], startDifference[1]
                            )
                            // This uses the end offset measured before resizeStartPoint ran, not
                            // one recomputed after the start moved.
                            connectorEditingData.resizeEndPoint(
                                endDifference[0], endDifference[1]
                            )


                            // Calculate new layout for the connector
                            val connectorRerouting = ConnectorReRouting.getReRoutedConnector(
                                connectorEditingData,
                                connectorPointsMap,
                                ConnectedConnectorInfo(start.id, start.index),
                                ConnectedConnectorInfo(end.id, end.index)
                            )
                            // The editor and the iApps listener below receive the same re-routed
                            // geometry, preset type and modifiers.
                            editorEventListener.fakeUpdateConnector(
                                connectorId,
                                connectorRerouting.left,
                                connectorRerouting.top,
                                connectorRerouting.width,
                                connectorRerouting.height,
                                connectorRerouting.flipH,
                                connectorRerouting.flipV,
                                connectorRerouting.rotation,
                                connectorRerouting.presetType,
                                connectorRerouting.modifiersList
                            )
                            // The iApps notification is optional. With no listener set, only
                            // editorEventListener is updated.
                            iAppsEventListener?.let { listener ->
                                val updatedTransform = Transform.newBuilder().apply {
                                    posBuilder.setLeft(connectorRerouting.left)
                                    posBuilder.setTop(connectorRerouting.top)
                                    dimBuilder.setWidth(connectorRerouting.width)
                                    dimBuilder.setHeight(connectorRerouting.height)
                                    setFliph(connectorRerouting.flipH)
                                    setFlipv(connectorRerouting.flipV)
                                    setRotAngle(connectorRerouting.rotation)
                                    // rotAngle keeps the float rotation and rotate gets only its
                                    // integer part. toInt truncates toward zero, so 45.7 becomes
                                    // 45 and -10.5 becomes -10.
                                    rotate = connectorRerouting.rotation.toInt()
                                }.build()
                                listener.performEvent(
                                    OnEventType.OnFakeUpdate.UpdateConnectorData(
                                        shapeId = connectorId,
                                        updatedTransform = updatedTransform,
                                        presetType = connectorRerouting.presetType,
                                        modifiersList = connectorRerouting.modifiersList
                                    )
                                )
                            }
                        } else {
                            when {
                                connectorPointsMap.containsKey(start.id) -> {
                                    val startPoint = connectorEditingData.startPoint
                                    val startDifference =
                                        (connectorPointsMap[start.id]!!.visibleShapeConnectorPoints[start.index].let {
                                            floatArrayOf(
                                                it[0] - startPoint.x,
                                                it[1] - startPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeStartPoint(
                                        startDifference[0], startDifference[1]
                                    )

                                    // Only the start was moved here. Both ConnectedConnectorInfo
                                    // values are still passed, so the re-routing also receives the
                                    // end's id and index even though that id has no entry in
                                    // connectorPointsMap.
                                    val connectorRerouting =
                                        ConnectorReRouting.getReRoutedConnector(
                                            connectorEditingData,
                                            connectorPointsMap,
                                            ConnectedConnectorInfo(start.id, start.index),
                                            ConnectedConnectorInfo(end.id, end.index)
                                        )

                                    // Update the connector
                                    editorEventListener.fakeUpdateConnector(
                                        id = connectorId,
                                        left = connectorRerouting.left,
                                        top = connectorRerouting.top,
                                        width = connectorRerouting.width,
                                        height = connectorRerouting.height,
                                        flipH = connectorRerouting.flipH,
                                        flipV = connectorRerouting.flipV,
                                        rotation = connectorRerouting.rotation,
                                        presetType = connectorRerouting.presetType,
                                        modifiersList = connectorRerouting.modifiersList
                                    )
                                    iAppsEventListener?.let { listener ->
                                        val updatedTransform = Transform.newBuilder().apply {
                                            posBuilder.setLeft(connectorRerouting.left)
                                            posBuilder.setTop(connectorRerouting.top)
                                            dimBuilder.setWidth(connectorRerouting.width)
                                            dimBuilder.setHeight(connectorRerouting.height)
                                            setFliph(connectorRerouting.flipH)
                                            setFlipv(connectorRerouting.flipV)
                                            setRotAngle(connectorRerouting.rotation)
                                            rotate = connectorRerouting.rotation.toInt()
                                        }.build()
                                        listener.performEvent(
                                            OnEventType.OnFakeUpdate.UpdateConnectorData(
                                                shapeId = connectorId,
                                                updatedTransform = updatedTransform,
                                                presetType = connectorRerouting.presetType,
                                                modifiersList = connectorRerouting.modifiersList
                                            )
                                        )
                                    }
                                }

                                // This mirrors the start-only case. Only the end is snapped to its
                                // shape, and the start is not resized.
                                connectorPointsMap.containsKey(end.id) -> {
                                    val endPoint = connectorEditingData.endPoint

                                    val endDifference =
                                        (connectorPointsMap[end.id]!!.visibleShapeConnectorPoints[end.index].let {
                                            floatArrayOf(
                                                it[0] - endPoint.x,
                                                it[1] - endPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeEndPoint(
                                        endDifference[0], endDifference[1]
                                    )

                                    val connectorRerouting =
                                        ConnectorReRouting.getReRoutedConnector(
                                            connectorEditingData,
                                            connectorPointsMap,
                                            ConnectedConnectorInfo(start.id, start.index),
                                            ConnectedConnectorInfo(end.id, end.index)
                                        )

                                    editorEventListener.fakeUpdateConnector(
                                        id = connectorId,
                                        left = connectorRerouting.left,
                                        top = connectorRerouting.top,
                                        width = connectorRerouting.width,
                                        height = connectorRerouting.height,
                                        flipH = connectorRerouting.flipH,
                                        flipV = connectorRerouting.flipV,
                                        rotation = connectorRerouting.rotation,
                                        presetType = connectorRerouting.presetType,
                                        modifiersList = connectorRerouting.modifiersList
                                    )
                                    iAppsEventListener?.let { listener ->
                                        val updatedTransform = Transform.newBuilder().apply {
                                            posBuilder.setLeft(connectorRerouting.left)
                                            posBuilder.setTop(connectorRerouting.top)
                                            dimBuilder.setWidth(connectorRerouting.width)
                                            dimBuilder.setHeight(connectorRerouting.height)
                                            setFliph(connectorRerouting.flipH)
                                            setFlipv(connectorRerouting.flipV)
                                            setRotAngle(connectorRerouting.rotation)
                                            rotate = connectorRerouting.rotation.toInt()
                                        }.build()
                                        listener.performEvent(
                                            OnEventType.OnFakeUpdate.UpdateConnectorData(
                                                shapeId = connectorId,
                                                updatedTransform = updatedTransform,
                                                presetType = connectorRerouting.presetType,
                                                modifiersList = connectorRerouting.modifiersList
                                            )
                                        )
                                    }
                                }
                            }
                        }

                    }
                }
            } else if (currentView is FrameView) {
                // Connectors nested in a frame are reached through allInnerShapes. Here the
                // selection check comes before the empty-id check, the reverse of the top-level
                // order, with the same outcome.
                currentView.allInnerShapes.forEach {
                    if (it is ConnectorView) {
                        val connectorId = it.connector.nvOProps.nvDProps.id
                        val start = it.connector.nvOProps.nvODProps.start
                        val end = it.connector.nvOProps.nvODProps.end

                        if (connectorId !in currentSlideState.selectedShapesList) {
                            // If there are no active IDs, continue to the next connected connector
                            if (start.id.isEmpty() && end.id.isEmpty()) {
                                // return@forEach ends only this lambda call. The loop moves on to
                                // the next inner shape and does not leave
                                // fakeUpdateConnectedConnectors.
                                return@forEach
                            }

                            // A nested connector's geometry comes from
                            // CreateBBox.generateTransform with its frame. Top-level connectors
                            // use the view's shapeLeft, shapeTop and related fields instead.
                            val connectorTransform: Transform = CreateBBox.generateTransform(it, currentView)

                            // Extract left, top, width, height, flipH, flipV, rotation from transform
                            val connectorLeft = connectorTransform.pos.left
                            val connectorTop = connectorTransform.pos.top
                            val connectorWidth = connectorTransform.dim.width
                            val connectorHeight = connectorTransform.dim.height
                            val connectorFlipH = connectorTransform.fliph
                            val connectorFlipV = connectorTransform.flipv
                            val connectorRotation = connectorTransform.rotAngle

                            val connectorEditingData = ConnectorEditingData(
                                left = connectorLeft,
                                top = connectorTop,
                                width = connectorWidth,
                                height = connectorHeight,
                                flipH = connectorFlipH,
                                flipV = connectorFlipV,
                                rotation = connectorRotation,
                                noAspectChange = it.connector.nvOProps.nvODProps.locks.noAspectChange,
                                presetType = it.connector.props.geom.preset.type.toString(),
                                modifiersList = it.connector.props.geom.preset.modifiersList.toCollection(
                                    ArrayList()
                                )
                            )


                            // These are the same three cases as the top-level branch, folded into
                            // one expression. null means neither attached shape id is in
                            // connectorPointsMap.
                            val connectorRerouting: ConnectorEditingData? = when {
                                connectorPointsMap.containsKey(start.id) && connectorPointsMap.containsKey(
                                    end.id
                                ) -> {
                                    val startPoint = connectorEditingData.startPoint
                                    val endPoint = connectorEditingData.endPoint

                                    val startDifference =
                                        (connectorPointsMap[start.id]!!.visibleShapeConnectorPoints[start.index].let {
                                            floatArrayOf(
                                                it[0] - startPoint.x,
                                                it[1] - startPoint.y
                                            )
                                        })

                                    val endDifference =
                                        (connectorPointsMap[end.id]!!.visibleShapeConnectorPoints[end.index].let {
                                            floatArrayOf(
                                                it[0] - endPoint.x,
                                                it[1] - endPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeStartPoint(
                                        startDifference[0], startDifference[1]
                                    )
                                    connectorEditingData.resizeEndPoint(
                                        endDifference[0], endDifference[1]
                                    )

                                   ConnectorReRouting.getReRoutedConnector(
                                        connectorEditingData,
                                        connectorPointsMap,
                                        ConnectedConnectorInfo(start.id, start.index),
                                        ConnectedConnectorInfo(end.id, end.index)
                                    )
                                }

                                connectorPointsMap.containsKey(start.id) -> {
                                    val startPoint = connectorEditingData.startPoint
                                    val startDifference =
                                        (connectorPointsMap[start.id]!!.visibleShapeConnectorPoints[start.index].let {
                                            floatArrayOf(
                                                it[0] - startPoint.x,
                                                it[1] - startPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeStartPoint(
                                        startDifference[0], startDifference[1]
                                    )

                                    ConnectorReRouting.getReRoutedConnector(
                                        connectorEditingData,
                                        connectorPointsMap,
                                        ConnectedConnectorInfo(start.id, start.index),
                                        ConnectedConnectorInfo(end.id, end.index)
                                    )


                                }

                                connectorPointsMap.containsKey(end.id) -> {
                                    val endPoint = connectorEditingData.endPoint

                                    val endDifference =
                                        (connectorPointsMap[end.id]!!.visibleShapeConnectorPoints[end.index].let {
                                            floatArrayOf(
                                                it[0] - endPoint.x,
                                                it[1] - endPoint.y
                                            )
                                        })
                                    connectorEditingData.resizeEndPoint(
                                        endDifference[0], endDifference[1]
                                    )

                                    ConnectorReRouting.getReRoutedConnector(
                                        connectorEditingData,
                                        connectorPointsMap,
                                        ConnectedConnectorInfo(start.id, start.index),
                                        ConnectedConnectorInfo(end.id, end.index)
                                    )
                                }

                                else -> null
                            }

                            // With a null result nothing is sent for this connector and its
                            // geometry is left as it was.
                            if (connectorRerouting != null) {
                                // The re-routed values go back through
                                // CreateBBox.reGenerateTransform with the same frame. The editor
                                // gets that transform's position, size, flips and rotation, while
                                // preset type and modifiers come straight from the re-routing. On
                                // this path only editorEventListener is called and no iApps event
                                // is sent.
                                val updatedTransform: Transform = CreateBBox.reGenerateTransform(
                                    Transform.newBuilder().apply {
                                        posBuilder.setLeft(connectorRerouting.left)
                                        posBuilder.setTop(connectorRerouting.top)
                                        dimBuilder.setWidth(connectorRerouting.width)
                                        dimBuilder.setHeight(connectorRerouting.height)
                                        setFliph(connectorRerouting.flipH)
                                        setFlipv(connectorRerouting.flipV)
                                        setRotAngle(connectorRerouting.rotation)
                                        rotate = connectorRerouting.rotation.toInt()
                                    }.build(), currentView
                                )
                                editorEventListener.fakeUpdateConnector(
                                    connectorId,
                                    updatedTransform.pos.left,
                                    updatedTransform.pos.top,
                                    updatedTransform.dim.width,
                                    updatedTransform.dim.height,
                                    updatedTransform.fliph,
                                    updatedTransform.flipv,
                                    updatedTransform.rotAngle,
                                    connectorRerouting.presetType,
                                    connectorRerouting.modifiersList
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
