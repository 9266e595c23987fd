package com.zoho.shapes.editor

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.MenuItem
import android.widget.FrameLayout
import com.zoho.shapes.TransformProtos.Transform
import com.zoho.shapes.editor.bboxView.CreateBBox
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.BBoxNewConnectorView
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorEditingData
import com.zoho.shapes.editor.bboxView.bboxConnectorView.ConnectorReRouting
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxCropPictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxFakePictureView
import com.zoho.shapes.editor.bboxView.bboxShapeView.BBoxShapeView
import com.zoho.shapes.editor.perceiver.ShapeEventListener
import com.zoho.shapes.editor.perceiver.ZoomViewListener
import com.zoho.shapes.editor.renderer.PictureViewType
import com.zoho.shapes.editor.renderer.SlideRenderer
import com.zoho.shapes.editor.renderer.SlideState
import com.zoho.shapes.iapps.IAppsEventListener
import com.zoho.shapes.iapps.OnEventType
import com.zoho.shapes.view.FrameView
import com.zoho.shapes.view.GroupShapeView
import com.zoho.shapes.view.ShapeView
import com.zoho.shapes.view.TableView

class EditableArea(context: Context) : FrameLayout(context),
    ShapeEventListener, ZoomViewListener, SlideRenderer, ShapeView.AutoFitListener {

    /**
     * ************************************************************************************************
     * Variables
     * **************************************************************************************************
     * */

    private lateinit var currentSlideState: SlideState
    private lateinit var iTalkToZoomView: ITalkToZoomView
    private lateinit var editorEventListener: EditorEventListener

    private lateinit var connectorPointsMap: ConnectorPointsMap

    private var iAppsEventListener: IAppsEventListener? = null

    fun onItemSelected(item: MenuItem): Boolean {
        return editorEventListener.onItemSelected(item)
    }

    private fun onShapeMove(
        shapeID: String,
        diffX: Float,
        diffY: Float,
        isSnapEnable: Boolean = currentSlideState.isSnapEnabled
    ) {
        updateBBoxPosition(diffX, diffY, shapeID, isSnapEnable)
    }

    private fun onShapeRotate(shapeID: String, angle: Float, point: PointF) {
        val bboxView = getBboxContainer().getBboxByID(shapeID)
        // Snap the angle only for shape bboxes when snapping is on
        onBboxRotate(
            shapeID,
            if (bboxView is BBoxShapeView && currentSlideState.isSnapEnabled) bboxView.snapRotate(angle) else angle,
            point
        )
    }

    /**
     * Expects the raw x at index 0 and the raw y at index 1.
     */
    private fun onShapeDoubleTap(rawXY: Array<Float>) {
        iTalkToZoomView.onShapeDoubleTap(rawXY[0], rawXY[1])
    }

    /**
     * Ends a drag, resize or rotate. Crop-picture and inner-shape events report their own update
     * and return early. Any other ID, selected or not, falls through and updates every selected
     * shape.
     */
    private fun onShapeEventEnded(shapeID: String, isEventFromBBox: Boolean) {
        when (shapeID) {
            "BBOX_CROP_PICTURE_VIEW" -> {
                val bboxCropPictureView =
                    getBboxContainer().getBboxByID(shapeID) as BBoxCropPictureView
                // Assumes crop mode is active. Any other pictureViewType makes this cast throw.
                val updatedCropData = getUpdatedCropData(
                    bboxCropPictureView.transform,
                    (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData
                )
                editorEventListener.onUpdateCropData(updatedCropData)
                hideGridLines()
                return
            }
            in currentSlideState.selectedShapesList -> {
                // No need of remapping
            }
            currentSlideState.selectedInnerShapeID -> {
                // Treats the first selected shape as the parent of the inner shape, so the
                // selection must not be empty here.
                val parentShapeID = currentSlideState.selectedShapesList.first()
                val parentShapeView = getShapeInformation(parentShapeID, true).parentShapeView
                val innerChild = getBboxContainer().getBboxByID(shapeID)!! as BBoxShapeView
                val reGeneratedTransform = CreateBBox.reGenerateTransform(innerChild.transform, parentShapeView)
                editorEventListener.onInnerShapeModified(reGeneratedTransform, getUpdatedConnectorData())
                return
            }
        }

        // Transforms keyed by the IDs built below, shapes that changed container, and row/column
        // pairs per shape.
        val selectedShapesWithUpdatedTransform = HashMap<String, Transform>()
        val selectedShapesWithDifferentFrameId = HashMap<String, Transform>()
        val selectedShapesWithUpdatedRowNCol = HashMap<String, Pair<Int, Int>>()

        currentSlideState.selectedShapesList.forEach { shapeId ->
            var rowCol = Pair(0, 0)

            val info = getShapeInformation(shapeId, true)
            val parentShapeView = info.parentShapeView
            val bboxShape = getBboxContainer().getBboxByID(shapeId)
            // This return is inside an inline forEach, so it leaves onShapeEventEnded entirely. It
            // skips the remaining shapes and the onShapeModified call.
            if (bboxShape is BBoxFakePictureView) {
                val updatedCropData = getUpdatedCropData(
                    bboxShape.transform,
                    (currentSlideState.pictureViewType as PictureViewType.CropMode).cropData, true
                )

                editorEventListener.onUpdateCropData(updatedCropData)
                hideGridLines()
                return
            } else if (currentSlideState.selectedShapesList.size == 1 && bboxShape is BBoxNewConnectorView && isEventFromBBox) {
                val updatedConnectorViewTransform =
                    ConnectorEditingData(bboxShape.transform.pos.left,
                        bboxShape.transform.pos.top,
                        bboxShape.transform.dim.width,
                        bboxShape.transform.dim.height,
                        bboxShape.transform.fliph,
                        bboxShape.transform.flipv,
                        bboxShape.transform.rotAngle,
                        bboxShape.maintainAspectRatio,
                        bboxShape.shapeGeometryType,
                        bboxShape.modifiersList
                    )
                val reRoutedConnectorData = ConnectorReRouting.getReRoutedConnector(
                    updatedConnectorViewTransform,
                    connectorPointsMap,
                    bboxShape.startConnectedConnectorInfo,
                    bboxShape.endConnectedConnectorInfo
                )
                val reRoutedConnectorTransform = Transform.newBuilder().apply {
                    posBuilder.left = reRoutedConnectorData.left
                    posBuilder.top = reRoutedConnectorData.top

                    dimBuilder.width = reRoutedConnectorData.width
                    dimBuilder.height = reRoutedConnectorData.height

                    fliph = reRoutedConnectorData.flipH
                    flipv = reRoutedConnectorData.flipV
                    // rotate keeps only the truncated whole degrees, while rotAngle keeps the
                    // fraction, e.g. 45.7 gives rotate 45 and rotAngle 45.7.
                    rotate = reRoutedConnectorData.rotation.toInt()
                    rotAngle = reRoutedConnectorData.rotation
                }.build()

                // A connector inside a parent is reported as "connectorId_parentId". A top-level
                // connector keeps its own ID.
                val connectorId =
                    parentShapeView?.let { "${bboxShape.shapeID}_${it.shapeId}" } ?: bboxShape.shapeID
                editorEventListener.onConnectorModified(
                    connectorId,
                    reRoutedConnectorTransform,
                    reRoutedConnectorData.presetType,
                    reRoutedConnectorData.modifiersList,
                    bboxShape.startConnectedConnectorInfo,
                    bboxShape.endConnectedConnectorInfo
                )

                iAppsEventListener?.performEvent(
                    OnEventType.OnEventEnded.UpdateConnector(
                        bboxShape.shapeID,
                        ConnectorData(
                            reRoutedConnectorData.left,
                            reRoutedConnectorData.top,
                            reRoutedConnectorData.width,
                            reRoutedConnectorData.height,
                            reRoutedConnectorData.flipH,
                            reRoutedConnectorData.flipV,
                            reRoutedConnectorData.rotation,
                            reRoutedConnectorData.presetType,
                            reRoutedConnectorData.modifiersList,
                            bboxShape.startConnectedConnectorInfo,
                            bboxShape.endConnectedConnectorInfo
                        )
                    )
                )
            } else if (bboxShape is BBoxShapeView) {
                bboxShape.setResizing(false)
                bboxShape.isRotating(false)
                bboxShape.reDrawBBoxView()
                if (parentShapeView == null) {
                    val shapeView = info.shapeView!!
                    if (shapeView is FrameView) {
                        // A frame's own transform is keyed by its ID twice, e.g. "f1" gives
                        // "f1_f1".
                        selectedShapesWithUpdatedTransform.put(
                            "${shapeId}_$shapeId",
                            bboxShape.transform
                        )
                        // Inner shapes are repositioned only when the bbox raised the event.
                        if (isEventFromBBox) {
                            val updatedInnerShapesTransform =
                                shapeView.generateTransformForInnerShapes(bboxShape.transform)
                            selectedShapesWithUpdatedTransform.putAll(updatedInnerShapesTransform)
                        }
                    } else {
                        // The target frame is chosen from the bbox centre, e.g. left 100 and width
                        // 50 give x 125.
                        val reArrangedFrameId = findPossibleFrameId(
                            bboxShape.transform.pos.left + bboxShape.transform.dim.width / 2,
                            bboxShape.transform.pos.top + bboxShape.transform.dim.height / 2
                        )
                        // For a top-level shape the slide ID stands as the current container. A
                        // mismatch means the shape moved into a frame.
                        if (reArrangedFrameId != currentSlideState.currentSlideID!!) {
                            // Key format is "shapeId_fromContainer_toContainer". return@forEach
                            // also skips the row/column entry for this shape.
                            selectedShapesWithDifferentFrameId["${shapeId}_${currentSlideState.currentSlideID!!}_$reArrangedFrameId"] =
                                bboxShape.transform
                            return@forEach
                        } else {
                            selectedShapesWithUpdatedTransform.put(shapeId, bboxShape.transform)
                        }
                    }
                } else {
                    // Only a frame parent gives a container ID. A group or any other parent gives
                    // "", and the transform is then keyed by the bare shape ID.
                    val frameId = when (parentShapeView) {
                        is FrameView -> parentShapeView.shapeId
                        is GroupShapeView -> ""
                        else -> ""
                    }
                    val reArrangedFrameId = findPossibleFrameId(
                        bboxShape.transform.pos.left + bboxShape.transform.dim.width / 2,
                        bboxShape.transform.pos.top + bboxShape.transform.dim.height / 2
                    )

                    if (reArrangedFrameId != frameId) {
                        selectedShapesWithDifferentFrameId["${shapeId}_${frameId}_$reArrangedFrameId"] =
                            bboxShape.transform
                        return@forEach
                    } else {
                        val transformId =
                            if (frameId.isEmpty()) shapeId else {
                                "${shapeId}_$frameId"
                            }

                        // Converts the bbox transform back into the parent's space before it is
                        // reported.
                        val modifiedTransform = CreateBBox.reGenerateTransform(bboxShape.transform, parentShapeView)
                        selectedShapesWithUpdatedTransform[transformId] = modifiedTransform
                    }
                }
            } else if (bboxShape is BBoxConnectorView) {
                selectedShapesWithUpdatedTransform[shapeId] =
                    bboxShape.transform!!.toBuilder().build()
            }
            // Tables report shapeHeight and shapeWidth truncated to Int as rows and columns. Every
            // other shape reports (0, 0).
            if (getShapeByID(shapeId, true) is TableView) {
                val rows = getShapeByID(shapeId, true)!!.shapeHeight.toInt()
                val column = getShapeByID(shapeId, true)!!.shapeWidth.toInt()
                rowCol = Pair(rows, column)
            }
            selectedShapesWithUpdatedRowNCol[shapeId] = rowCol
        }

        editorEventListener.onShapeModified(
            selectedShapesWithUpdatedTransform,
            getUpdatedConnectorData().apply {
                // Removing connector update as shape is getting updated
                selectedShapesWithUpdatedTransform.keys.forEach { key ->
                    remove(key)
                }
            },
            selectedShapesWithUpdatedRowNCol,
            selectedShapesWithDifferentFrameId
        )

        iAppsEventListener?.performEvent(
            OnEventType.OnEventEnded.UpdateShapeTransform(
                selectedShapesWithUpdatedTransform,
                getUpdatedConnectorData().apply {
                    // Removing connector update as shape is getting updated
                    selectedShapesWithUpdatedTransform.keys.forEach { key ->
                        remove(key)
                    }
                }
            )
        )
        // Clears the frame highlight shown while a shape was dragged over a frame.
        getAllFrames().forEach {
            it.setBackgroundColor(Color.TRANSPARENT)
        }
        hideGridLines()
    }

    /**
     * Hides both guide lines and the connector snap points before modifyGridLines runs.
     */
    private fun hideGridLines() {
        getBboxContainer().hideHGrid()
        getBboxContainer().hideVGrid()
        getBboxContainer().hideShapeConnectorPoints()
        modifyGridLines()
    }
}
