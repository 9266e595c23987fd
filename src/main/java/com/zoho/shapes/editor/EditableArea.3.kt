package com.zoho.shapes.editor

import android.content.Context
import android.graphics.PointF
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos
import com.zoho.shapes.editor.bboxView.BBoxView
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.ChartView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

// Handlers that apply bounding-box resize and rotation gestures to the shapes,
// connectors and pictures on the current slide, and push the results to the
// editor and to the iApps listener.
class EditableArea(context: Context) : FrameLayout(context), ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    //region fake update
    override fun onBBoxResize(
        shapeID: String,
        bBox_touch_mode: BBoxView.BBoxTouchMode,
        angle: Float,
        xPer: Float,
        yPer: Float
    ) {
        if (currentSlideState.selectedInnerShapeID != null) {
            if (shapeID == currentSlideState.selectedInnerShapeID.orEmpty()) {
                // An inner selection requires the first selected shape to be a GroupShapeView.
                // first() throws on an empty list, and the cast throws for any other view.
                val selectedShape = getShapeByID(currentSlideState.selectedShapesList.first().orEmpty(), true) as GroupShapeView

                // Inner shapes of smart elements are not resized here.
                if (!selectedShape.isSmartElement) {

                    val selectedBbox = getBboxContainer().getBboxByID(shapeID)!! as BBoxShapeView

                    selectedBbox.onBBoxResize(xPer, yPer, angle)
                    selectedBbox.updateLayoutParams()
                }
            }
            // Inner-shape edits return early, so connected connectors are not fake-updated for
            // them.
            return
        } else {

            for (connectedId in currentSlideState.selectedShapesList) {
                val shapeInformation = getShapeInformation(connectedId.orEmpty(), findInHierarchy = true)
                // Throws if the selected id has no shape view, even when it is nested.
                val baseShapeView = shapeInformation.shapeView!!
                val shapeParent = shapeInformation.parentShapeView
                val selectedBbox = getBboxContainer().getBboxByID(connectedId)
                if (selectedBbox is BBoxFakePictureView) {

                    val pictureView = baseShapeView
                    // When the resized id is the picture itself, the fake picture box moves.
                    // Otherwise the gesture came from the crop box, and its result is copied into
                    // the fake picture box.
                    if (pictureView.shapeId == shapeID) {
                        selectedBbox.onBBoxResize(xPer, yPer, angle)
                        selectedBbox.updateLayoutParams()
                        val transform = selectedBbox.transform
                        editorEventListener.cropFakeUpdatePictureTransform(
                            shapeID,
                            transform.pos.left,
                            transform.pos.top,
                            transform.dim.width,
                            transform.dim.height,
                            transform.fliph,
                            transform.flipv
                        )

                    } else {
                        // The crop box is found by this fixed id, and the cast throws if it is
                        // absent.
                        val cropPictureBBox = getBboxContainer().getBboxByID("BBOX_CROP_PICTURE_VIEW") as BBoxCropPictureView
                        cropPictureBBox.onBBoxResize(xPer, yPer, angle)
                        cropPictureBBox.updateLayoutParams()
                        val transform2 = cropPictureBBox.transform

                        (selectedBbox).setCropPictureDimensions(
                            transform2.pos.left,
                            transform2.pos.top,
                            transform2.dim.width,
                            transform2.dim.height,
                            transform2.fliph,
                            transform2.flipv
                        )

                        selectedBbox.reDrawBBoxView()
                    }
                    // This return leaves the whole method, not just the loop, so later selected
                    // ids are not processed and fakeUpdateConnectedConnectors below is not reached
                    // after a fake picture box is handled.
                    return
                }
                if (selectedBbox is BBoxNewConnectorView) {
                    selectedBbox.onBBoxResize(xPer, yPer, angle)
                    selectedBbox.updateLayoutParams()
                    val transform = selectedBbox.transform

                    if (baseShapeView.shapeId == shapeID) {


                        val connector = ConnectorEditingData(transform.pos.left, transform.pos.top, transform.dim.width,transform.dim.height,transform.fliph,transform.flipv,transform.rotAngle,selectedBbox.maintainAspectRatio, selectedBbox.shapeGeometryType, selectedBbox.modifiersList)
                        // When the connector itself is resized, it is re-routed using the stored
                        // connection points so that its ends stay attached to the shapes it joins.
                        val reRoutedConnector = ConnectorReRouting.getReRoutedConnector(connector, connectorPointsMap, selectedBbox.startConnectedConnectorInfo, selectedBbox.endConnectedConnectorInfo)

                        val updatedTransform = TransformProtos.Transform.newBuilder().apply {
                            posBuilder.left = reRoutedConnector.left
                            posBuilder.top = reRoutedConnector.top
                            dimBuilder.width = reRoutedConnector.width
                            dimBuilder.height = reRoutedConnector.height
                            fliph = reRoutedConnector.flipH
                            flipv = reRoutedConnector.flipV
                            // rotate keeps only the whole-degree part, so 45.7 gives 45, while
                            // rotAngle keeps 45.7.
                            rotate = reRoutedConnector.rotation.toInt()
                            rotAngle = reRoutedConnector.rotation
                        }.build()

                        // The transform is recomputed against the parent shape view before it is
                        // sent out.
                        val generatedTransform = CreateBBox.reGenerateTransform(updatedTransform, shapeParent)

                        editorEventListener.fakeUpdateConnector(
                            selectedBbox.shapeID,
                            generatedTransform.pos.left,
                            generatedTransform.pos.top,
                            generatedTransform.dim.width,
                            generatedTransform.dim.height,
                            generatedTransform.fliph,
                            generatedTransform.flipv,
                            generatedTransform.rotAngle,
                            reRoutedConnector.presetType,
                            reRoutedConnector.modifiersList
                        )

                        iAppsEventListener?.performEvent(
                            OnEventType.OnFakeUpdate.UpdateConnectorData(selectedBbox.shapeID, generatedTransform, reRoutedConnector.presetType, reRoutedConnector.modifiersList),
                        )

                    } else {

                        val generatedTransform = CreateBBox.reGenerateTransform(transform, shapeParent)

                        editorEventListener.fakeUpdateConnector(
                            selectedBbox.shapeID,
                            generatedTransform.pos.left,
                            generatedTransform.pos.top,
                            generatedTransform.dim.width,
                            generatedTransform.dim.height,
                            generatedTransform.fliph,
                            generatedTransform.flipv,
                            generatedTransform.rotAngle,
                            selectedBbox.currentPresetType,
                            selectedBbox.modifiersList
                        )

                        iAppsEventListener?.performEvent(
                            OnEventType.OnFakeUpdate.UpdateConnectorData(selectedBbox.shapeID, generatedTransform, selectedBbox.shapeGeometryType, selectedBbox.modifiersList),
                        )
                    }

                    // The points map takes the box transform, not the re-routed one.
                    connectorPointsMap.resize(mapOf(selectedBbox.shapeID to transform))
                } else if (selectedBbox is BBoxShapeView) {
                    selectedBbox.run {
                        onBBoxResize(xPer, yPer, angle)
                        updateLayoutParams()
                        // For a group, the connector points of every inner shape are rebuilt from
                        // the group transform. A single shape only resizes its own entry.
                        if (innerShapeIdSet.isNotEmpty()) {
                            val groupShapeView = getShapeByID(selectedBbox.shapeID, true) as GroupShapeView
                            connectorPointsMap.putAll(groupShapeView.getAllShapeObjectsConnectorPointsMap(transform))
                        } else {
                            connectorPointsMap.resize(mapOf(selectedBbox.shapeID to transform))
                        }

                        iAppsEventListener?.performEvent(
                            OnEventType.OnFakeUpdate.UpdateShapeTransform(shapeID = selectedBbox.shapeID, transform = transform),
                        )
                    }
                } else {
                    (selectedBbox as? BBoxConnectorView)?.updateTransform(bBox_touch_mode, xPer, yPer)
                }
            }
        }
        // Runs once after all selected shapes are handled, so connectors attached to them follow
        // the updated points map.
        fakeUpdateConnectedConnectors()
    }

    override fun onBboxRotate(shapeId: String, incrementedAngle: Float, rotationAnglePoint: PointF) {
        // A fake picture box returns from the whole method, which skips the remaining ids and the
        // connected-connector update at the end.
        currentSlideState.selectedShapesList.forEach { id ->
            when (val bBoxShape = getBboxContainer().getBboxByID(id)) {
                // Ids without a box are skipped.
                null -> Unit
                is BBoxConnectorView -> bBoxShape.setRotate(incrementedAngle)
                is BBoxFakePictureView -> return
                is BBoxNewConnectorView -> {
                    val transform = bBoxShape.transform
                    // Wraps the summed angle. For example, 350 + 20 = 370 becomes 10, and 10 +
                    // (-30) = -20 becomes 370 - 30 = 340. Any other sum, including exactly 360, is
                    // kept as is.
                    bBoxShape.rotation = if ((bBoxShape.rotation.plus(incrementedAngle)) > 360) {
                        (bBoxShape.rotation + incrementedAngle) - 360
                    } else (if (bBoxShape.rotation + incrementedAngle < 0) (360 + bBoxShape.rotation)
                    else bBoxShape.rotation) + incrementedAngle

                    editorEventListener.fakeUpdateConnector(
                        bBoxShape.shapeID,
                        transform.pos.left,
                        transform.pos.top,
                        transform.dim.width,
                        transform.dim.height,
                        transform.fliph,
                        transform.flipv,
                        transform.rotAngle,
                        bBoxShape.currentPresetType,
                        bBoxShape.modifiersList
                    )

                    connectorPointsMap.rotate(mapOf(bBoxShape.shapeID to bBoxShape.rotation))
                }
                else -> (bBoxShape as? BBoxShapeView)?.run {
                    // Tables and charts keep their rotation but still report it
                    if (getShapeByID(id, false) !is TableView && getShapeByID(id, false) !is ChartView) {
                        // Same wrap as for connectors. For example, 300 + 70 = 370 becomes 10, and
                        // 5 + (-15) becomes 365 - 15 = 350.
                        rotation = (rotation.plus(incrementedAngle)).let {
                            if (it > 360) {
                                (rotation + incrementedAngle) - 360
                            } else (if (rotation + incrementedAngle < 0) (360 + rotation).plus(incrementedAngle)
                            else rotation.plus(incrementedAngle))
                        }
                        // Stores the point the rotation gesture is acting on, set together with
                        // the new angle.
                        setRotationTouchPoint(rotationAnglePoint)
                        if (innerShapeIdSet.isNotEmpty()) {
                            val groupShapeView = getShapeByID(shapeID, false) as GroupShapeView
                            connectorPointsMap.putAll(groupShapeView.getAllShapeObjectsConnectorPointsMap(transform))
                        } else {
                            connectorPointsMap.rotate(mapOf(shapeID to rotation))
                        }
                    }
                    // Reported for tables and charts too, with their rotation unchanged.
                    iAppsEventListener?.performEvent(OnEventType.OnFakeUpdate.UpdateShapeRotation(shapeID, rotation))

                }
            }
        }

        // Attached connectors follow the rotated shapes, except when a fake picture box returned
        // early.
        fakeUpdateConnectedConnectors()
    }
    //endregion
}
